/*
 * Wires six views from ServiceClassifyActivity's layout into its fields, and clears those fields
 * again. bind finds each id in the source through the ButterKnife finder, casts it to the field's
 * type and assigns it. unbind nulls the same six fields so the activity no longer holds those
 * views.
 */
package com.android.base.app.activity.main.service;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class ServiceClassifyActivity$$ViewBinder<T extends ServiceClassifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so if the layout lacks one of these ids, binding
   * fails rather than leaving the field null. The quoted field name is used only in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = (AutoMarqueeTextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = (LinearLayout) finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.lvTab1, "field 'lvTab1'");
    target.lvTab1 = (ListView) finder.castView(view, R.id.lvTab1, "field 'lvTab1'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Clears the fields that bind set. A view added to bind without a matching line here stays
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.searchView = null;
    target.lvTab1 = null;
    target.gridView = null;
    target.emptyView = null;
  }
}
