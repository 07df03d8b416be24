/*
 * Binds the four view fields of BlackNameListActivity to views found by id in a source, and
 * releases them again. bind looks up each required view by its id, casts it to the field's
 * declared type and stores it on the target; unbind sets every one of those fields back to null so
 * the activity no longer holds the views.
 */
package com.android.base.app.activity.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class BlackNameListActivity$$ViewBinder<T extends com.android.base.app.activity.profile.BlackNameListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are assigned in declaration order; a missing id or wrong type fails inside the finder,
   * and the description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.listview = null;
    target.emptyView = null;
  }
}
