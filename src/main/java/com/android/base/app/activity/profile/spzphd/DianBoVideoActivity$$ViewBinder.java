/*
 * Connects the four views that DianBoVideoActivity uses to its annotated fields, and nulls them in
 * unbind.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class DianBoVideoActivity$$ViewBinder<T extends DianBoVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All four lookups are required, so if the layout lacks any id, binding fails with that field's
   * name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Once unbound, the list and empty view are null. The activity's onPause checks listview for
   * null before using it.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.listview = null;
    target.emptyView = null;
  }
}
