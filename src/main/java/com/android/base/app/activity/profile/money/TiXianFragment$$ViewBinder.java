/*
 * Binds TiXianFragment's listview and emptyView fields to the views with those ids in source,
 * casting each to its field's type, and unbind nulls both fields again.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TiXianFragment$$ViewBinder<T extends com.android.base.app.activity.profile.money.TiXianFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is not found or the view has the wrong type, the lookup throws and names the
    // quoted field.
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
