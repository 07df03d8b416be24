/*
 * Binds the six header and tab views of the two-tab activities screen onto MyJoinActToTActivity's
 * fields by resource id. Each view is required, so a layout missing one of these ids fails at bind
 * time. castView converts each view to its field's declared type, which is a TextView for
 * topRightIv. unbind clears the same six fields so the activity no longer references them.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyJoinActToTActivity$$ViewBinder<T extends MyJoinActToTActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.btnTopReturn = null;
    target.topRightIv = null;
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
    target.topTitleTv = null;
  }
}
