/*
 * Connects the six views that UpdatePwdActivity uses to its annotated fields and clears them
 * again. bind looks up each view by resource id in source and casts it to the field's type. unbind
 * sets every one of those fields back to null.
 */
package com.android.base.app.activity.profile.set;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class UpdatePwdActivity$$ViewBinder<T extends UpdatePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so if any of these ids is missing from the inflated
   * layout, binding fails with the quoted field name in its message. The activity's listeners
   * never see a half-bound state.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.oldPwdEt, "field 'oldPwdEt'");
    target.oldPwdEt = finder.castView(view, R.id.oldPwdEt, "field 'oldPwdEt'");
    view = finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'");
    target.newPwdEt = finder.castView(view, R.id.newPwdEt, "field 'newPwdEt'");
    view = finder.findRequiredView(source, R.id.oncePwdEt, "field 'oncePwdEt'");
    target.oncePwdEt = finder.castView(view, R.id.oncePwdEt, "field 'oncePwdEt'");
    view = finder.findRequiredView(source, R.id.submitTv, "field 'submitTv'");
    target.submitTv = finder.castView(view, R.id.submitTv, "field 'submitTv'");
  }

  /**
   * After this runs, all six fields are null, so no code may use them until bind is called again.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.oncePwdEt = null;
    target.submitTv = null;
  }
}
