/*
 * Assigns ZoneInfoFragment's listview and emptyView from source by id, casting each to the field's
 * type and reporting the quoted field if the id is missing. unbind sets both back to null.
 */
package com.android.base.app.activity.profile.zancollect;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ZoneInfoFragment$$ViewBinder<T extends ZoneInfoFragment> implements ButterKnife.ViewBinder<T> {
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
