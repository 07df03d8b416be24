/*
 * Wires the seven view fields of a ForgetPwdActivity to views in its layout and releases them
 * again. bind finds each id in source, casts the view to the field's type and assigns it, failing
 * if the view is absent; unbind clears the same fields. Unlike the binder for BindPhoneActivity,
 * it binds no phone input, and the submit view is submitTv.
 */
package com.android.base.app.activity.profile.lg;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup and cast passes the field description, so a missing or wrongly typed view is
        // reported by that field name.
        target.btnTopReturn = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.signEt = finder.castView((View) finder.findRequiredView(source, R.id.signEt, "field 'signEt'"), R.id.signEt, "field 'signEt'");
        target.newPwdEt = finder.castView((View) finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'"), R.id.newPwdEt, "field 'newPwdEt'");
        target.oncePwdEt = finder.castView((View) finder.findRequiredView(source, R.id.oncePwdEt, "field 'oncePwdEt'"), R.id.oncePwdEt, "field 'oncePwdEt'");
        target.getCodeTv = finder.castView((View) finder.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv'"), R.id.getCodeTv, "field 'getCodeTv'");
        target.submitTv = finder.castView((View) finder.findRequiredView(source, R.id.submitTv, "field 'submitTv'"), R.id.submitTv, "field 'submitTv'");
    }

    @Override
    public void unbind(
            T target) {
        // Clears exactly the seven fields that bind set.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.signEt = null;
        target.newPwdEt = null;
        target.oncePwdEt = null;
        target.getCodeTv = null;
        target.submitTv = null;
    }
}
