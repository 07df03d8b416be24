/*
 * Connects seven view fields of a WelcomeActivity to the views of its inflated layout, and lets go
 * of them again. bind looks up each view by id through the ButterKnife finder and casts it to the
 * field's type. unbind sets the same seven fields back to null so the activity no longer holds the
 * views.
 */
package com.android.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails the whole bind when the id is absent from
   * source, and the quoted field name is only used in that error message. castView fails in the
   * same way when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcomeBg, "field 'welcomeBg'");
    target.welcomeBg = (RelativeLayout) finder.castView(view, R.id.welcomeBg, "field 'welcomeBg'");
    view = finder.findRequiredView(source, R.id.director, "field 'director'");
    target.director = (LinearLayout) finder.castView(view, R.id.director, "field 'director'");
    view = finder.findRequiredView(source, R.id.welcome_pager, "field 'welcomePager'");
    target.welcomePager = (ViewPager) finder.castView(view, R.id.welcome_pager, "field 'welcomePager'");
    view = finder.findRequiredView(source, R.id.guidView, "field 'guidView'");
    target.guidView = (RelativeLayout) finder.castView(view, R.id.guidView, "field 'guidView'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.welcomeIv, "field 'welcomeIv'");
    target.welcomeIv = (ImageView) finder.castView(view, R.id.welcomeIv, "field 'welcomeIv'");
    view = finder.findRequiredView(source, R.id.skipTv, "field 'skipTv'");
    target.skipTv = (TextView) finder.castView(view, R.id.skipTv, "field 'skipTv'");
  }

  /**
   * Nulls exactly the fields that bind filled, in the same order; the views themselves are not
   * touched.
   */
  @Override public void unbind(T target) {
    target.welcomeBg = null;
    target.director = null;
    target.welcomePager = null;
    target.guidView = null;
    target.timeTv = null;
    target.welcomeIv = null;
    target.skipTv = null;
  }
}
