/*
 * ButterKnife binder for RegisterActivity: it looks up the eight widgets of the registration
 * layout by resource id and stores each one, cast to its declared type, in the matching field of
 * the activity. bind fills the fields and unbind clears the same fields again. The activity's
 * listeners read these fields, so bind has to run before its initComponents.
 */
package com.android.base.app.activity.profile.lg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds the view by id in source and casts it to the field's type. The
     * quoted description is what ButterKnife names in its error if the view is missing or has
     * another type. One local view variable is reused for every lookup.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = (View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = (AutoMarqueeTextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.signEt, "field 'signEt'");
        target.signEt = (EditText) finder.castView(view, R.id.signEt, "field 'signEt'");
        view = (View) finder.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv'");
        target.getCodeTv = (TextView) finder.castView(view, R.id.getCodeTv, "field 'getCodeTv'");
        view = (View) finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'");
        target.newPwdEt = (EditText) finder.castView(view, R.id.newPwdEt, "field 'newPwdEt'");
        view = (View) finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
        target.submitBtn = (TextView) finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
        view = (View) finder.findRequiredView(source, R.id.checkIv, "field 'checkIv'");
        target.checkIv = (ImageView) finder.castView(view, R.id.checkIv, "field 'checkIv'");
        view = (View) finder.findRequiredView(source, R.id.ruleView, "field 'ruleView'");
        target.ruleView = (TextView) finder.castView(view, R.id.ruleView, "field 'ruleView'");
    }

    /**
     * Nulls the same eight fields that bind set, so the activity no longer holds the views. Any
     * listener that reads a field after this gets null.
     */
    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.signEt = null;
        target.getCodeTv = null;
        target.newPwdEt = null;
        target.submitBtn = null;
        target.checkIv = null;
        target.ruleView = null;
    }
}
