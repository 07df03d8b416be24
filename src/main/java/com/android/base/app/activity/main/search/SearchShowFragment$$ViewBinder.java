/*
 * Binds SearchShowFragment's clear-history text view and its two tag containers to the views with
 * matching ids, and sets those fields back to null on unbind.
 */
package com.android.base.app.activity.main.search;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class SearchShowFragment$$ViewBinder<T extends SearchShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so binding stops with an error at the first id missing from
    // the layout, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.clearTv, "field 'clearTv'");
    target.clearTv = finder.castView(view, R.id.clearTv, "field 'clearTv'");
    view = finder.findRequiredView(source, R.id.tagcontainerLayout, "field 'tagcontainerLayout'");
    target.tagcontainerLayout = finder.castView(view, R.id.tagcontainerLayout, "field 'tagcontainerLayout'");
    view = finder.findRequiredView(source, R.id.tagcontainerLayout1, "field 'tagcontainerLayout1'");
    target.tagcontainerLayout1 = finder.castView(view, R.id.tagcontainerLayout1, "field 'tagcontainerLayout1'");
  }

  /**
   * Unbinding only drops the field references; the click listeners that initComponents attached to
   * these views are not removed here.
   */
  @Override public void unbind(T target) {
    target.clearTv = null;
    target.tagcontainerLayout = null;
    target.tagcontainerLayout1 = null;
  }
}
