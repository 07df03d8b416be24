/*
 * Connects the list and empty view of MyDBVideoFragment to its fields, and nulls both in unbind.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MyDBVideoFragment$$ViewBinder<T extends MyDBVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a layout missing either id fails binding with the field name in
   * the message.
   */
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
