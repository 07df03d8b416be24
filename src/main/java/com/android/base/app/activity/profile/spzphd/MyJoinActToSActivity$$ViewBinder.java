/*
 * Binds the four views of the joined-activities list screen onto MyJoinActToSActivity's fields by
 * resource id, and clears them again. Each view is looked up as required and then cast to its
 * field's declared type. The quoted text names the field for ButterKnife's error reporting.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyJoinActToSActivity$$ViewBinder<T extends MyJoinActToSActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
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

  @Override
  public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.listview = null;
    target.emptyView = null;
  }
}
