/*
 * Binds ShaiXuanActivity's two grids, two buttons and outer view to its fields in bind, and sets
 * all five back to null in unbind.
 */
package com.android.base.app.activity.main.service;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ShaiXuanActivity$$ViewBinder<T extends ShaiXuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'");
    target.gridView1 = finder.castView(view, R.id.gridView1, "field 'gridView1'");
    view = finder.findRequiredView(source, R.id.gridView2, "field 'gridView2'");
    target.gridView2 = finder.castView(view, R.id.gridView2, "field 'gridView2'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    // allView is declared as a plain View, so it is assigned without castView; findRequiredView
    // still fails if the id is missing.
    view = finder.findRequiredView(source, R.id.allView, "field 'allView'");
    target.allView = view;
  }

  @Override public void unbind(T target) {
    target.gridView1 = null;
    target.gridView2 = null;
    target.cancelBtn = null;
    target.sureBtn = null;
    target.allView = null;
  }
}
