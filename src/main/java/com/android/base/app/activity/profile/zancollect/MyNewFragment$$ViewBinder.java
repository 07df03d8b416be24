/*
 * Assigns MyNewFragment's listview and emptyView from the views with the matching ids in source,
 * failing with the quoted field name if either is absent. unbind nulls both fields again.
 */
package com.android.base.app.activity.profile.zancollect;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyNewFragment$$ViewBinder<T extends MyNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
  }
}
