/*
 * Binds the fragment's listview and emptyView fields to the views with ids R.id.listview and
 * R.id.emptyView found in source, and clears both fields again on unbind.
 */
package com.android.base.app.activity.profile.email;

import android.view.View;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class EmailReplyToSFragment$$ViewBinder<T extends com.android.base.app.activity.profile.email.EmailReplyToSFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming the quoted field, if the layout has no view with this id.
    target.listview = (PtrListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.emptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are null after this, so fragment code must not touch them after unbind.
    target.listview = null;
    target.emptyView = null;
  }
}
