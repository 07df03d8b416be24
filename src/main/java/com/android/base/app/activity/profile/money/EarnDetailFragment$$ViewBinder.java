/*
 * Binds the pull-to-refresh list and the empty-state view of EarnDetailFragment by resource id,
 * failing with the quoted field name if either is missing from the layout. unbind nulls both
 * fields so the fragment releases them.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class EarnDetailFragment$$ViewBinder<T extends com.android.base.app.activity.profile.money.EarnDetailFragment> implements ButterKnife.ViewBinder<T> {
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
