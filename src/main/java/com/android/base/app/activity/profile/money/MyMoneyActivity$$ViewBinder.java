/*
 * Binds the five MyMoneyActivity view fields to their layout views and clears them again: bind
 * looks each id up in source and casts it to the field's declared type, and unbind sets the same
 * fields back to null.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyMoneyActivity$$ViewBinder<T extends com.android.base.app.activity.profile.money.MyMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and castView throws if the view is
    // not of the field's type; both name the quoted field in the message.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.chongZhiView, "field 'chongZhiView'");
    target.chongZhiView = finder.castView(view, R.id.chongZhiView, "field 'chongZhiView'");
    view = finder.findRequiredView(source, R.id.tiXianView, "field 'tiXianView'");
    target.tiXianView = finder.castView(view, R.id.tiXianView, "field 'tiXianView'");
  }

  @Override
  public void unbind(T target) {
    target.btnTopReturn = null;
    target.topRightIv = null;
    target.moneyTv = null;
    target.chongZhiView = null;
    target.tiXianView = null;
  }
}
