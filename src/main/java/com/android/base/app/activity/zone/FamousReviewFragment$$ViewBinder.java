/*
 * Connects the fragment's empty-state view and web view after inflation. bind finds each one by ID
 * in source and casts it to its field type. unbind nulls both fields so the fragment stops holding
 * the views.
 */
package com.android.base.app.activity.zone;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class FamousReviewFragment$$ViewBinder<T extends FamousReviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.emptyView = null;
    target.mWebView = null;
  }
}
