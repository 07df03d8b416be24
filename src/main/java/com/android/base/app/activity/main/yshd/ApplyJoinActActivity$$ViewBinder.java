/*
 * Looks up each view the sign-up and payment screen uses by its resource id in the given source,
 * and stores it in the matching field of ApplyJoinActActivity. unbind later sets those same fields
 * to null. Each lookup passes a description naming the target field, so a missing view or a view
 * of the wrong type raises an error that points to that field. bind must run before the activity
 * reads any of these fields, and once unbind has run, every field it touched is null again.
 */
package com.android.base.app.activity.main.yshd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

/**
 * ButterKnife uses this binder for ApplyJoinActActivity and its subclasses. The binder relies on
 * each bound field being non-private, because it assigns the fields directly on the target.
 */
public class ApplyJoinActActivity$$ViewBinder<T extends ApplyJoinActActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder works out how views are found in source, for example an activity's window or a view
   * tree. Every view here is required, so one absent id stops the bind with an exception instead
   * of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view variable is reused for each id: each result is found and cast to the declared
    // field type before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    target.aipayCheckIv = finder.castView(view, R.id.aipayCheckIv, "field 'aipayCheckIv'");
    view = finder.findRequiredView(source, R.id.aipayView, "field 'aipayView'");
    target.aipayView = finder.castView(view, R.id.aipayView, "field 'aipayView'");
    view = finder.findRequiredView(source, R.id.wxCheckIv, "field 'wxCheckIv'");
    target.wxCheckIv = finder.castView(view, R.id.wxCheckIv, "field 'wxCheckIv'");
    view = finder.findRequiredView(source, R.id.weiXinView, "field 'weiXinView'");
    target.weiXinView = finder.castView(view, R.id.weiXinView, "field 'weiXinView'");
    view = finder.findRequiredView(source, R.id.qbCheckIv, "field 'qbCheckIv'");
    target.qbCheckIv = finder.castView(view, R.id.qbCheckIv, "field 'qbCheckIv'");
    view = finder.findRequiredView(source, R.id.myMoneyView, "field 'myMoneyView'");
    target.myMoneyView = finder.castView(view, R.id.myMoneyView, "field 'myMoneyView'");
    view = finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
    target.sureTv = finder.castView(view, R.id.sureTv, "field 'sureTv'");
    view = finder.findRequiredView(source, R.id.totalMTv, "field 'totalMTv'");
    target.totalMTv = finder.castView(view, R.id.totalMTv, "field 'totalMTv'");
    view = finder.findRequiredView(source, R.id.reduseNumTv, "field 'reduseNumTv'");
    target.reduseNumTv = finder.castView(view, R.id.reduseNumTv, "field 'reduseNumTv'");
    view = finder.findRequiredView(source, R.id.joinNumEt, "field 'joinNumEt'");
    target.joinNumEt = finder.castView(view, R.id.joinNumEt, "field 'joinNumEt'");
    view = finder.findRequiredView(source, R.id.addNumTv, "field 'addNumTv'");
    target.addNumTv = finder.castView(view, R.id.addNumTv, "field 'addNumTv'");
    view = finder.findRequiredView(source, R.id.integralTv, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.integralTv, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.integralCheckIv, "field 'integralCheckIv'");
    target.integralCheckIv = finder.castView(view, R.id.integralCheckIv, "field 'integralCheckIv'");
    view = finder.findRequiredView(source, R.id.integralView, "field 'integralView'");
    target.integralView = finder.castView(view, R.id.integralView, "field 'integralView'");
    view = finder.findRequiredView(source, R.id.integralIcon, "field 'integralIcon'");
    target.integralIcon = finder.castView(view, R.id.integralIcon, "field 'integralIcon'");
    view = finder.findRequiredView(source, R.id.integralHint, "field 'integralHint'");
    target.integralHint = finder.castView(view, R.id.integralHint, "field 'integralHint'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds references to its views. Any
   * handler that touches these fields after this point would find them null.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.contentEt = null;
    target.aipayCheckIv = null;
    target.aipayView = null;
    target.wxCheckIv = null;
    target.weiXinView = null;
    target.qbCheckIv = null;
    target.myMoneyView = null;
    target.sureTv = null;
    target.totalMTv = null;
    target.reduseNumTv = null;
    target.joinNumEt = null;
    target.addNumTv = null;
    target.integralTv = null;
    target.integralCheckIv = null;
    target.integralView = null;
    target.integralIcon = null;
    target.integralHint = null;
  }
}
