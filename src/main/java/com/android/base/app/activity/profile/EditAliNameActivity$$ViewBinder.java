/*
 * Binds the four view fields of EditAliNameActivity to views found by id in a source, and releases
 * them again. bind looks up each required view, casts it to the field's declared type and stores
 * it on the target; unbind sets every one of those fields back to null so the activity no longer
 * holds the views.
 */
package com.android.base.app.activity.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class EditAliNameActivity$$ViewBinder<T extends com.android.base.app.activity.profile.EditAliNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are assigned in declaration order; a missing id or wrong type fails inside the finder,
   * and the description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.nickNameEt, "field 'nickNameEt'");
    target.nickNameEt = finder.castView(view, R.id.nickNameEt, "field 'nickNameEt'");
  }

  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.nickNameEt = null;
  }
}
