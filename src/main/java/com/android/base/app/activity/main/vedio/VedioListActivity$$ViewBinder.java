/*
 * Connects VedioListActivity's four view fields to its layout: bind looks up each view by id,
 * casts it to the field's type and stores it, and unbind sets the same four fields back to null.
 */
package com.android.base.app.activity.main.vedio;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class VedioListActivity$$ViewBinder<T extends VedioListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field description is what ButterKnife reports when a required view is absent
		// or has the wrong type.
		view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
		target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
		view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
		target.topTitleTv = (AutoMarqueeTextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
		view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
		target.listview = (PtrListView) finder.castView(view, R.id.listview, "field 'listview'");
		view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
		target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
	}

	@Override
	public void unbind(T target) {
		// After unbinding, the activity must not touch these fields, because they are null.
		target.btnTopReturn = null;
		target.topTitleTv = null;
		target.listview = null;
		target.emptyView = null;
	}
}
