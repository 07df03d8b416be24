/*
 * Connects each view of the detail activity's layout to its matching field. bind looks up every
 * required view by id in the given source and stores it on the target. Each view is cast to its
 * field's type, except bannerView, which stays a plain View. unbind sets the same twelve fields
 * back to null.
 */
package com.android.base.app.activity.art;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TianQuKJDetailActivity$$ViewBinder<T extends TianQuKJDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
        target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.leftIv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.leftIv, "field 'leftIv'");
        view = finder.findRequiredView(source, R.id.rightIv, "field 'rightIv'");
        target.rightIv = finder.castView(view, R.id.rightIv, "field 'rightIv'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'");
        target.collectTv = finder.castView(view, R.id.collectTv, "field 'collectTv'");
        view = finder.findRequiredView(source, R.id.zanTv, "field 'zanTv'");
        target.zanTv = finder.castView(view, R.id.zanTv, "field 'zanTv'");
        // No cast is needed here because the target field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
        target.bannerView = view;
        view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.topRightIv = null;
        target.emptyView = null;
        target.pager = null;
        target.leftIv = null;
        target.rightIv = null;
        target.titleTv = null;
        target.collectTv = null;
        target.zanTv = null;
        target.bannerView = null;
        target.mWebView = null;
    }
}
