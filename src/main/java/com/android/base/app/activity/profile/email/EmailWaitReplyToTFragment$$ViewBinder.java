/*
 * Binds EmailWaitReplyToTFragment's listview and emptyView fields to the views with those ids,
 * cast to the field types; unbind nulls both so the views are no longer held.
 */
package com.android.base.app.activity.profile.email;

import android.view.View;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class EmailWaitReplyToTFragment$$ViewBinder<T extends EmailWaitReplyToTFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a bound field is never left null by bind.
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
