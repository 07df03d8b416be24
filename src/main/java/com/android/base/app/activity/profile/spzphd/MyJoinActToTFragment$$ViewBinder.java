/*
 * Binds the fragment's list and empty view from its inflated layout by resource id, and fails if
 * either is missing. unbind sets both fields back to null so the fragment drops its view
 * references.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyJoinActToTFragment$$ViewBinder<T extends MyJoinActToTFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
  }
}
