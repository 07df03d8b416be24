/*
 * Connects SuggestUsActivity's five view fields, including the contentEt input and the accountTv
 * counter, to views in source. The finder fails when an id is missing or holds another view type,
 * and unbind nulls the same fields.
 */
package com.android.base.app.activity.profile.set;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class SuggestUsActivity$$ViewBinder<T extends SuggestUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    // contentEt is bound as an EditText, so the view with this id must be one for the cast to
    // succeed.
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.submitTv, "field 'submitTv'");
    target.submitTv = finder.castView(view, R.id.submitTv, "field 'submitTv'");
    view = finder.findRequiredView(source, R.id.accountTv, "field 'accountTv'");
    target.accountTv = finder.castView(view, R.id.accountTv, "field 'accountTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, the same five.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.contentEt = null;
    target.submitTv = null;
    target.accountTv = null;
  }
}
