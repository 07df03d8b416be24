/*
 * Connects JiFenRuleActivity to its layout: bind looks up the close image and the web view by id,
 * casts each to its field type and stores it on the target, and unbind clears both fields again.
 */
package com.android.base.app.activity.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.MyWebView;
import com.vma.tianq.app.R;

public class JiFenRuleActivity$$ViewBinder<T extends JiFenRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.closeIv, "field 'closeIv'");
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.closeIv = null;
    target.mWebView = null;
  }
}
