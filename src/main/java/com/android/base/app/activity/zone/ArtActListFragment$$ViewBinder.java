/*
 * Connects the activity-list fragment's list and empty-state view after inflation. bind finds each
 * one by ID in source and stores it on the target. unbind nulls both fields so the target stops
 * holding them.
 */
package com.android.base.app.activity.zone;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ArtActListFragment$$ViewBinder<T extends ArtActListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // castView converts the found view to the field's declared type, so the layout must use
    // compatible widget classes.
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
