/*
 * Connects the five view fields of VipKeFuDetailActivity, among them its web view and buy button,
 * to views in its layout and releases them again. Each id is looked up in source through the
 * ButterKnife finder, which fails when a view is missing or of the wrong type. The view is then
 * cast into its field.
 */
package com.android.base.app.activity.profile.kefu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.MyWebView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class VipKeFuDetailActivity$$ViewBinder<T extends VipKeFuDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.btnTopReturn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = (AutoMarqueeTextView) finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.buyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.buyTv, "field 'buyTv'"), R.id.buyTv, "field 'buyTv'");
        // The progressBar field takes the view whose id is progressBar1, not one named after the
        // field.
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar'"), R.id.progressBar1, "field 'progressBar'");
        target.mWebView = (MyWebView) finder.castView((View) finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls all five fields, so they must be bound again before use.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.buyTv = null;
        target.progressBar = null;
        target.mWebView = null;
    }
}
