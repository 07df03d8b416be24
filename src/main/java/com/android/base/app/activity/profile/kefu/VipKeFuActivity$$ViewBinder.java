/*
 * Connects the four view fields of VipKeFuActivity to views in its layout and releases them. bind
 * looks up each id in source through the ButterKnife finder, which fails when a view is missing or
 * of the wrong type, and casts it into its field; topRightIv is cast to TextView.
 */
package com.android.base.app.activity.profile.kefu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class VipKeFuActivity$$ViewBinder<T extends VipKeFuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.btnTopReturn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topRightIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'"), R.id.topRightIv, "field 'topRightIv'");
        target.listview = (PtrListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.emptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the same four fields, so they must be bound again before use.
        target.btnTopReturn = null;
        target.topRightIv = null;
        target.listview = null;
        target.emptyView = null;
    }
}
