/*
 * Does for MyZanMainActivity what the collect screen's binder does. Each of the five ids is found
 * in source, cast to its field's type and assigned, and the quoted field name is reported if an id
 * is absent from the layout. The ids listed must therefore all exist in the layout the activity
 * uses. unbind nulls all five fields, so the views cannot be reached through them after that call.
 */
package com.android.base.app.activity.profile.zancollect;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyZanMainActivity$$ViewBinder<T extends MyZanMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
  }
}
