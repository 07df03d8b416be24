/*
 * Binds the eight views of the top-up screen into the matching fields of a ChongZhiMainActivity,
 * and clears them again. bind looks up each view by its resource id through the finder, which
 * fails with the quoted field name when a required view is missing. It then casts the view to the
 * field's declared type. unbind sets the same eight fields back to null so the activity drops its
 * view references, so any field added to bind must also be cleared there.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ChongZhiMainActivity$$ViewBinder<T extends com.android.base.app.activity.profile.money.ChongZhiMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the one view variable: it finds the view first, then casts it, so a layout
    // view of the wrong type fails at the cast for that field.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.payInputEt, "field 'payInputEt'");
    target.payInputEt = finder.castView(view, R.id.payInputEt, "field 'payInputEt'");
    view = finder.findRequiredView(source, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    target.aipayCheckIv = finder.castView(view, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    view = finder.findRequiredView(source, R.id.aipayView, "field 'aipayView'");
    target.aipayView = finder.castView(view, R.id.aipayView, "field 'aipayView'");
    view = finder.findRequiredView(source, R.id.wxCheckIv, "field 'wxCheckIv'");
    target.wxCheckIv = finder.castView(view, R.id.wxCheckIv, "field 'wxCheckIv'");
    view = finder.findRequiredView(source, R.id.weiXinView, "field 'weiXinView'");
    target.weiXinView = finder.castView(view, R.id.weiXinView, "field 'weiXinView'");
    view = finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
    target.sureTv = finder.castView(view, R.id.sureTv, "field 'sureTv'");
  }

  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.payInputEt = null;
    target.aipayCheckIv = null;
    target.aipayView = null;
    target.wxCheckIv = null;
    target.weiXinView = null;
    target.sureTv = null;
  }
}
