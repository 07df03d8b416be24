/*
 * Connects ExchangeActivity's view fields to the widgets of an inflated layout through
 * ButterKnife's Finder, and clears them again. bind looks up each id in source and casts the view
 * to the field's type. unbind sets the same ten fields to null, so the activity's code should
 * touch them only between the two calls.
 */
package com.android.base.app.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

/**
 * The type parameter lets this binder fill subclasses of ExchangeActivity as well, because it
 * writes only package-visible fields that they inherit.
 */
public class ExchangeActivity$$ViewBinder<T extends com.android.base.app.activity.common.ExchangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an error naming the field when the layout lacks that id, so
   * bind stops at the first missing view and leaves the remaining fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.minusTv, "field 'minusTv'");
    target.minusTv = (TextView) finder.castView(view, R.id.minusTv, "field 'minusTv'");
    view = finder.findRequiredView(source, R.id.addTv, "field 'addTv'");
    target.addTv = (TextView) finder.castView(view, R.id.addTv, "field 'addTv'");
    view = finder.findRequiredView(source, R.id.integralEt, "field 'integralEt'");
    target.integralEt = (TextView) finder.castView(view, R.id.integralEt, "field 'integralEt'");
    view = finder.findRequiredView(source, R.id.confirmExchangeTv, "field 'confirmExchangeTv'");
    target.confirmExchangeTv = (TextView) finder.castView(view, R.id.confirmExchangeTv, "field 'confirmExchangeTv'");
    view = finder.findRequiredView(source, R.id.ruleTv1, "field 'ruleTv1'");
    target.ruleTv1 = (TextView) finder.castView(view, R.id.ruleTv1, "field 'ruleTv1'");
    view = finder.findRequiredView(source, R.id.ruleTv2, "field 'ruleTv2'");
    target.ruleTv2 = (TextView) finder.castView(view, R.id.ruleTv2, "field 'ruleTv2'");
    view = finder.findRequiredView(source, R.id.ruleTv3, "field 'ruleTv3'");
    target.ruleTv3 = (TextView) finder.castView(view, R.id.ruleTv3, "field 'ruleTv3'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = (TextView) finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    // rootView is declared as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.minusTv = null;
    target.addTv = null;
    target.integralEt = null;
    target.confirmExchangeTv = null;
    target.ruleTv1 = null;
    target.ruleTv2 = null;
    target.ruleTv3 = null;
    target.moneyTv = null;
    target.rootView = null;
    target.back = null;
  }
}
