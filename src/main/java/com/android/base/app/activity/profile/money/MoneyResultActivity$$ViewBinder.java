/*
 * Binds the five views that MoneyResultActivity uses. bind finds each required view in the source
 * by its resource id and casts it to the type of the target field. unbind sets those same fields
 * back to null so that the activity holds no views after it is unbound.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MoneyResultActivity$$ViewBinder<T extends MoneyResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = finder.findRequiredView(source, R.id.toastTv, "field 'toastTv'");
        target.toastTv = finder.castView(view, R.id.toastTv, "field 'toastTv'");
        // The assignments name the activity's fields directly, such as tiemTv and colseTv, so
        // renaming a field there requires this binder to match.
        view = finder.findRequiredView(source, R.id.tiemTv, "field 'tiemTv'");
        target.tiemTv = finder.castView(view, R.id.tiemTv, "field 'tiemTv'");
        view = finder.findRequiredView(source, R.id.colseTv, "field 'colseTv'");
        target.colseTv = finder.castView(view, R.id.colseTv, "field 'colseTv'");
    }

    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.toastTv = null;
        target.tiemTv = null;
        target.colseTv = null;
    }
}
