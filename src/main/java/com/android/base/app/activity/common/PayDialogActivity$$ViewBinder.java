/*
 * Copies the views of a PayDialogActivity layout into that activity's fields, and clears them
 * again later. bind finds each required view in the given source by its resource id and casts it
 * to the field's declared type. unbind sets the same sixteen fields back to null. bind needs the
 * layout's views to be present in source, and the fields hold usable views only between bind and
 * unbind.
 */
package com.android.base.app.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

/**
 * The type parameter lets one binder serve PayDialogActivity and any subclass of it, because every
 * field is reached through T.
 */
public class PayDialogActivity$$ViewBinder<T extends PayDialogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a view missing from source stops binding at that
   * field instead of leaving it null. The quoted text names the field in that failure message, and
   * castView then converts the found View to the field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local variable holds the result of each lookup in turn, just long enough for the cast
    // and assignment that follow it.
    View view;
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = (TextView) finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = (TextView) finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    target.aipayCheckIv = (ImageView) finder.castView(view, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    view = finder.findRequiredView(source, R.id.aipayView, "field 'aipayView'");
    target.aipayView = (RelativeLayout) finder.castView(view, R.id.aipayView, "field 'aipayView'");
    view = finder.findRequiredView(source, R.id.wxCheckIv, "field 'wxCheckIv'");
    target.wxCheckIv = (ImageView) finder.castView(view, R.id.wxCheckIv, "field 'wxCheckIv'");
    view = finder.findRequiredView(source, R.id.weiXinView, "field 'weiXinView'");
    target.weiXinView = (RelativeLayout) finder.castView(view, R.id.weiXinView, "field 'weiXinView'");
    view = finder.findRequiredView(source, R.id.qbCheckIv, "field 'qbCheckIv'");
    target.qbCheckIv = (ImageView) finder.castView(view, R.id.qbCheckIv, "field 'qbCheckIv'");
    view = finder.findRequiredView(source, R.id.myMoneyView, "field 'myMoneyView'");
    target.myMoneyView = (RelativeLayout) finder.castView(view, R.id.myMoneyView, "field 'myMoneyView'");
    view = finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
    target.sureTv = (TextView) finder.castView(view, R.id.sureTv, "field 'sureTv'");
    // rootView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.integralTv, "field 'integralTv'");
    target.integralTv = (TextView) finder.castView(view, R.id.integralTv, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.integralCheckIv, "field 'integralCheckIv'");
    target.integralCheckIv = (ImageView) finder.castView(view, R.id.integralCheckIv, "field 'integralCheckIv'");
    view = finder.findRequiredView(source, R.id.integralView, "field 'integralView'");
    target.integralView = (RelativeLayout) finder.castView(view, R.id.integralView, "field 'integralView'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.integralIcon, "field 'integralIcon'");
    target.integralIcon = (ImageView) finder.castView(view, R.id.integralIcon, "field 'integralIcon'");
    view = finder.findRequiredView(source, R.id.integralHint, "field 'integralHint'");
    target.integralHint = (TextView) finder.castView(view, R.id.integralHint, "field 'integralHint'");
  }

  /**
   * Clears every field that bind set, so the target keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.moneyTv = null;
    target.descTv = null;
    target.aipayCheckIv = null;
    target.aipayView = null;
    target.wxCheckIv = null;
    target.weiXinView = null;
    target.qbCheckIv = null;
    target.myMoneyView = null;
    target.sureTv = null;
    target.rootView = null;
    target.integralTv = null;
    target.integralCheckIv = null;
    target.integralView = null;
    target.back = null;
    target.integralIcon = null;
    target.integralHint = null;
  }
}
