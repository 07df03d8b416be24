/*
 * Generated view binding for NewSearchShowFragment: bind looks up the clear button and the tag
 * container by id and stores them in the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.android.base.app.fragment.news;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class NewSearchShowFragment$$ViewBinder<T extends com.android.base.app.fragment.news.NewSearchShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the inflated layout.
    target.clearTv = finder.castView((View) finder.findRequiredView(source, R.id.clearTv, "field 'clearTv'"), R.id.clearTv, "field 'clearTv'");
    target.tagcontainerLayout = finder.castView((View) finder.findRequiredView(source, R.id.tagcontainerLayout, "field 'tagcontainerLayout'"), R.id.tagcontainerLayout, "field 'tagcontainerLayout'");
  }

  @Override public void unbind(T target) {
    target.clearTv = null;
    target.tagcontainerLayout = null;
  }
}
