/*
 * Binds the six views of the type-selection layout into an ApplyTeacherTypeActivity and clears
 * them on unbind. For each field, bind finds the required view by resource id through the Finder
 * and casts it to the field's type (image button, marquee title, grid, two text buttons, empty
 * view). The quoted string names the field in the error raised when the view is missing.
 */
package com.android.base.app.activity.profile.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;

public class ApplyTeacherTypeActivity$$ViewBinder<T extends ApplyTeacherTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'");
    target.sureTv = finder.castView(view, R.id.sureTv, "field 'sureTv'");
    view = finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv'");
    target.cancelTv = finder.castView(view, R.id.cancelTv, "field 'cancelTv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity keeps no references to views
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.gridView1 = null;
    target.sureTv = null;
    target.cancelTv = null;
    target.emptyView = null;
  }
}
