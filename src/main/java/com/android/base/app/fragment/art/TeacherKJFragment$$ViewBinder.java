/*
 * Connects TeacherKJFragment's list, emptyView, back-to-top image and letter sidebar to its
 * fields. bind finds each required view by resource id and casts it to the field's type; the
 * sidebar id is bound to the field sideBar. unbind sets all four fields back to null.
 */
package com.android.base.app.fragment.art;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TeacherKJFragment$$ViewBinder<T extends com.android.base.app.fragment.art.TeacherKJFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.toTop, "field 'toTop'");
    target.toTop = finder.castView(view, R.id.toTop, "field 'toTop'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
    target.toTop = null;
    target.sideBar = null;
  }
}
