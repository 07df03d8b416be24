/*
 * Binds the six view fields of a MyJiFenActivity (or subclass) to views found by resource id in
 * the source, and clears them again. bind must run before the activity reads those fields, and
 * unbind sets each one back to null. Every lookup is required, so a layout lacking one of the ids
 * makes binding fail.
 */
package com.android.base.app.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class MyJiFenActivity$$ViewBinder<T extends MyJiFenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error message raised when the id is missing or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.exchangeTv, "field 'exchangeTv'");
    target.exchangeTv = finder.castView(view, R.id.exchangeTv, "field 'exchangeTv'");
  }

  @Override public void unbind(T target) {
    // Nulls the same six fields that bind sets; a field added to one method must also be added to
    // the other.
    target.btnTopReturn = null;
    target.topRightIv = null;
    target.numTv = null;
    target.listview = null;
    target.descTv = null;
    target.exchangeTv = null;
  }
}
