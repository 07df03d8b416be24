/*
 * Binds the five views of a MoneyHistoryToTActivity: the return button, title, tab strip, pager
 * and empty view. bind looks up each required view in the source by its resource id and casts it
 * to the type of its field. unbind clears those same fields to null so the activity keeps no view
 * references afterward.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MoneyHistoryToTActivity$$ViewBinder<T extends MoneyHistoryToTActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
        target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    }

    /**
     * Nulls exactly the fields that bind assigned, leaving any other state of the target
     * untouched.
     */
    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.viewpagertab = null;
        target.viewpager = null;
        target.emptyView = null;
    }
}
