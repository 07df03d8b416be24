/*
 * Binds six view fields of MyEmailDetailActivity to views from its layout and clears them again.
 * bind looks up each view by resource id through the Finder and casts it to the field's type.
 * unbind sets the same six fields back to null so the activity stops holding the views.
 */
package com.android.base.app.activity.profile.email;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class MyEmailDetailActivity$$ViewBinder<T extends MyEmailDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, the id is looked up and the view cast. The quoted description names the field
   * in the error ButterKnife raises when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = (TextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = (TextView) finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PtrListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.replyTv, "field 'replyTv'");
    target.replyTv = (TextView) finder.castView(view, R.id.replyTv, "field 'replyTv'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.listview = null;
    target.emptyView = null;
    target.replyTv = null;
  }
}
