/*
 * Connects the view fields of ApplyTeacherActivity to views in its layout, and releases them
 * again. bind looks up each id in the source through the finder and casts the view to the type
 * declared on the target field. unbind sets the same eighteen fields back to null. The activity's
 * setup code uses these fields with no null checks, so bind has to run before that code does.
 */
package com.android.base.app.activity.profile.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

/**
 * The type parameter is bounded by ApplyTeacherActivity, so the same binder also fills the fields
 * when the target is a subclass of that activity.
 */
public class ApplyTeacherActivity$$ViewBinder<T extends ApplyTeacherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup. Each field assignment reads it
        // right after it is set, so the order of the paired lines matters.
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is missing
        // from the layout, so a layout change that drops an id shows up as soon as the screen
        // binds.
        view = (View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        // castView checks the found view against the type of the field it is assigned to. If the
        // layout uses a different widget class for this id, binding fails here rather than later
        // in the activity.
        target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = (View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = (TextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
        target.phoneEt = (EditText) finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
        view = (View) finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
        target.nameEt = (EditText) finder.castView(view, R.id.nameEt, "field 'nameEt'");
        view = (View) finder.findRequiredView(source, R.id.zoneTv, "field 'zoneTv'");
        target.zoneTv = (TextView) finder.castView(view, R.id.zoneTv, "field 'zoneTv'");
        view = (View) finder.findRequiredView(source, R.id.zoneView, "field 'zoneView'");
        target.zoneView = (RelativeLayout) finder.castView(view, R.id.zoneView, "field 'zoneView'");
        view = (View) finder.findRequiredView(source, R.id.schoolEt, "field 'schoolEt'");
        target.schoolEt = (EditText) finder.castView(view, R.id.schoolEt, "field 'schoolEt'");
        view = (View) finder.findRequiredView(source, R.id.alipayAccountTv, "field 'alipayAccountTv'");
        // The field is typed EditText even though its name ends in Tv, and the cast follows the
        // field's declared type. The layout must therefore declare this id as an editable text
        // view.
        target.alipayAccountTv = (EditText) finder.castView(view, R.id.alipayAccountTv, "field 'alipayAccountTv'");
        view = (View) finder.findRequiredView(source, R.id.alipayNameTv, "field 'alipayNameTv'");
        target.alipayNameTv = (EditText) finder.castView(view, R.id.alipayNameTv, "field 'alipayNameTv'");
        view = (View) finder.findRequiredView(source, R.id.idCardZIV, "field 'idCardZIV'");
        target.idCardZIV = (ImageView) finder.castView(view, R.id.idCardZIV, "field 'idCardZIV'");
        view = (View) finder.findRequiredView(source, R.id.idCardFIv, "field 'idCardFIv'");
        target.idCardFIv = (ImageView) finder.castView(view, R.id.idCardFIv, "field 'idCardFIv'");
        view = (View) finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv'");
        target.cancelTv = (TextView) finder.castView(view, R.id.cancelTv, "field 'cancelTv'");
        view = (View) finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
        target.sureTv = (TextView) finder.castView(view, R.id.sureTv, "field 'sureTv'");
        view = (View) finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
        target.bottomView = (LinearLayout) finder.castView(view, R.id.bottomView, "field 'bottomView'");
        view = (View) finder.findRequiredView(source, R.id.noticeTv, "field 'noticeTv'");
        target.noticeTv = (TextView) finder.castView(view, R.id.noticeTv, "field 'noticeTv'");
        view = (View) finder.findRequiredView(source, R.id.checkIv, "field 'checkIv'");
        target.checkIv = (ImageView) finder.castView(view, R.id.checkIv, "field 'checkIv'");
        view = (View) finder.findRequiredView(source, R.id.ruleView, "field 'ruleView'");
        target.ruleView = (TextView) finder.castView(view, R.id.ruleView, "field 'ruleView'");
        view = (View) finder.findRequiredView(source, R.id.checkView, "field 'checkView'");
        // checkView is the last field bound. The activity later switches its visibility depending
        // on the screen mode.
        target.checkView = (LinearLayout) finder.castView(view, R.id.checkView, "field 'checkView'");
    }

    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.phoneEt = null;
        target.nameEt = null;
        target.zoneTv = null;
        target.zoneView = null;
        target.schoolEt = null;
        target.alipayAccountTv = null;
        target.alipayNameTv = null;
        target.idCardZIV = null;
        target.idCardFIv = null;
        target.cancelTv = null;
        target.sureTv = null;
        target.bottomView = null;
        target.noticeTv = null;
        target.checkIv = null;
        target.ruleView = null;
        target.checkView = null;
    }
}
