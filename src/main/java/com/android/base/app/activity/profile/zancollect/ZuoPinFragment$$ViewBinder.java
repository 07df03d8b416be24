/*
 * Connects the fragment's list and empty-state view after inflation. bind looks each one up by ID
 * in source, casts it and stores it on the target. unbind sets both fields back to null so the
 * target no longer holds the views.
 */
package com.android.base.app.activity.profile.zancollect;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ZuoPinFragment$$ViewBinder<T extends ZuoPinFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the ID, and the quoted field name appears in
    // that failure.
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
