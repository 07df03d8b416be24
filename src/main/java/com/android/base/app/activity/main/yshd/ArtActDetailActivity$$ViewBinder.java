/*
 * Connects ArtActDetailActivity's five view fields to its layout: bind finds each required view by
 * id, casts it to the field type and stores it, and unbind nulls the same five fields.
 */
package com.android.base.app.activity.main.yshd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class ArtActDetailActivity$$ViewBinder<T extends ArtActDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup fails with the quoted field description if the view is missing from the
		// layout or has another type.
		view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
		target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
		view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
		target.topTitleTv = (AutoMarqueeTextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
		view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
		target.topRightIv = (ImageView) finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
		view = finder.findRequiredView(source, R.id.joinTv, "field 'joinTv'");
		target.joinTv = (TextView) finder.castView(view, R.id.joinTv, "field 'joinTv'");
		view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
	}

	@Override
	public void unbind(T target) {
		// After unbinding, these fields are null and must not be used.
		target.btnTopReturn = null;
		target.topTitleTv = null;
		target.topRightIv = null;
		target.joinTv = null;
		target.listView = null;
	}
}
