/*
 * Binds TeacherSearchMainActivity's search input and search button fields to their layout views,
 * and sets both references back to null on unbind.
 */
package com.android.base.app.activity.main.search;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TeacherSearchMainActivity$$ViewBinder<T extends TeacherSearchMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so a layout without this id stops binding with an error naming
    // searchContentTv.
    view = finder.findRequiredView(source, R.id.searchContentTv, "field 'searchContentTv'");
    target.searchContentTv = finder.castView(view, R.id.searchContentTv, "field 'searchContentTv'");
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
  }

  @Override public void unbind(T target) {
    target.searchContentTv = null;
    target.searchBtn = null;
  }
}
