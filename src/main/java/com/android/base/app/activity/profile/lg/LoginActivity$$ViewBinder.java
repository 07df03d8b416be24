/*
 * Binds LoginActivity's eight widget fields to their views by id when ButterKnife binds the
 * activity, and sets them all back to null on unbind. Every lookup is required, so a layout
 * missing any of these ids fails at bind time. The error message then names the quoted field.
 */
package com.android.base.app.activity.profile.lg;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in error messages; castView checks that the view fits the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.pwdEt, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwdEt, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.registerTv, "field 'registerTv'");
    target.registerTv = finder.castView(view, R.id.registerTv, "field 'registerTv'");
    view = finder.findRequiredView(source, R.id.forgetTv, "field 'forgetTv'");
    target.forgetTv = finder.castView(view, R.id.forgetTv, "field 'forgetTv'");
    view = finder.findRequiredView(source, R.id.thirdLoginTv, "field 'thirdLoginTv'");
    target.thirdLoginTv = finder.castView(view, R.id.thirdLoginTv, "field 'thirdLoginTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views once it is unbound.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.phoneEt = null;
    target.pwdEt = null;
    target.loginBtn = null;
    target.registerTv = null;
    target.forgetTv = null;
    target.thirdLoginTv = null;
  }
}
