/*
 * Wires the eight view fields of a BindPhoneActivity to views in its layout and releases them
 * again. bind looks up each id in source through the finder, casts the view to the field's
 * declared type and assigns it, failing if the view is absent; unbind clears the same fields. bind
 * must run before the activity reads any of these fields.
 */
package com.android.base.app.activity.profile.lg;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup and cast passes the field description, so a missing or wrongly typed view is
        // reported by field name; the id appears twice, once to find the view and once to cast it.
        target.btnTopReturn = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.phoneEt = finder.castView((View) finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'"), R.id.phoneEt, "field 'phoneEt'");
        target.signEt = finder.castView((View) finder.findRequiredView(source, R.id.signEt, "field 'signEt'"), R.id.signEt, "field 'signEt'");
        target.newPwdEt = finder.castView((View) finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'"), R.id.newPwdEt, "field 'newPwdEt'");
        target.oncePwdEt = finder.castView((View) finder.findRequiredView(source, R.id.oncePwdEt, "field 'oncePwdEt'"), R.id.oncePwdEt, "field 'oncePwdEt'");
        target.getCodeTv = finder.castView((View) finder.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv'"), R.id.getCodeTv, "field 'getCodeTv'");
        target.submitBtn = finder.castView((View) finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'"), R.id.submitBtn, "field 'submitBtn'");
    }

    @Override
    public void unbind(
            T target) {
        // Clears exactly the eight fields that bind set, so the activity holds no view references
        // after unbind.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.phoneEt = null;
        target.signEt = null;
        target.newPwdEt = null;
        target.oncePwdEt = null;
        target.getCodeTv = null;
        target.submitBtn = null;
    }
}
