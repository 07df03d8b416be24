/*
 * Binds the views of a MoneyHistoryToSActivity. bind finds each required view in the source by its
 * resource id and casts it into the matching field of the target. unbind sets the same four fields
 * back to null.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MoneyHistoryToSActivity$$ViewBinder<T extends MoneyHistoryToSActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the target holds no view references once unbound.
        target.listview = null;
        target.emptyView = null;
        target.btnTopReturn = null;
        target.topTitleTv = null;
    }
}
