/*
 * Connects the four view fields of VipBuyHistoryActivity to views in its layout and releases them
 * again. bind looks up each id in source through the ButterKnife finder, which fails when the view
 * is missing or has the wrong type, and stores the cast view in the matching field. The quoted
 * field name is only passed along for the finder's error message.
 */
package com.android.base.app.activity.profile.kefu;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class VipBuyHistoryActivity$$ViewBinder<T extends VipBuyHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.btnTopReturn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = (AutoMarqueeTextView) finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.listview = (PtrListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.emptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views; the fields must be
        // bound again before use.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.listview = null;
        target.emptyView = null;
    }
}
