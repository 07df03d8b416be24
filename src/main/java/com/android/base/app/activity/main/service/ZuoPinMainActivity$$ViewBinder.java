/*
 * Connects the views of a ZuoPinMainActivity layout to its five bound fields and releases them
 * again. bind finds each view by resource id in the source and casts it to the field's type.
 * unbind nulls the same fields, so the activity may touch them only between the two calls.
 */
package com.android.base.app.activity.main.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class ZuoPinMainActivity$$ViewBinder<T extends com.android.base.app.activity.main.service.ZuoPinMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the finder fail and
   * name the quoted field, rather than leave the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = (ImageView) finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = (TextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PtrListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Clears only the references; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.topRightIv = null;
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.listview = null;
    target.emptyView = null;
  }
}
