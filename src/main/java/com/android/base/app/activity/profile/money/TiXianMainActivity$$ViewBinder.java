/*
 * Binds the eight TiXianMainActivity view fields, from the top bar to the amount, account and name
 * inputs and the sureTv button, to the views with matching ids in source; unbind sets all eight
 * back to null.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TiXianMainActivity$$ViewBinder<T extends com.android.base.app.activity.profile.money.TiXianMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws, with the quoted field in its message, when the id is absent,
    // and castView throws when the view is not of the field's declared type, so a layout lacking
    // any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.topAllView, "field 'topAllView'");
    target.topAllView = finder.castView(view, R.id.topAllView, "field 'topAllView'");
    view = finder.findRequiredView(source, R.id.payInputEt, "field 'payInputEt'");
    target.payInputEt = finder.castView(view, R.id.payInputEt, "field 'payInputEt'");
    view = finder.findRequiredView(source, R.id.alipayAccountTv, "field 'alipayAccountTv'");
    target.alipayAccountTv = finder.castView(view, R.id.alipayAccountTv, "field 'alipayAccountTv'");
    view = finder.findRequiredView(source, R.id.alipayNameTv, "field 'alipayNameTv'");
    target.alipayNameTv = finder.castView(view, R.id.alipayNameTv, "field 'alipayNameTv'");
    view = finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
    target.sureTv = finder.castView(view, R.id.sureTv, "field 'sureTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops this target's references to the views after they are no
    // longer used.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.topAllView = null;
    target.payInputEt = null;
    target.alipayAccountTv = null;
    target.alipayNameTv = null;
    target.sureTv = null;
  }
}
