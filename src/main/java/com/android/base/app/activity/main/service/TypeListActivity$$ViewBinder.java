/*
 * Connects the views of a TypeListActivity to its fields and detaches them again, in the shape of
 * a ButterKnife view binder. bind looks up each of seven view ids under the given source and
 * assigns the cast view to the matching target field. unbind clears those same seven fields.
 */
package com.android.base.app.activity.main.service;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TypeListActivity$$ViewBinder<T extends TypeListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the source,
   * so a layout missing any of these ids stops binding. castView then converts the found View to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.grid_teacherType, "field 'gridTeacherType'");
    target.gridTeacherType = finder.castView(view, R.id.grid_teacherType, "field 'gridTeacherType'");
    view = finder.findRequiredView(source, R.id.grid_worksType, "field 'gridWorksType'");
    target.gridWorksType = finder.castView(view, R.id.grid_worksType, "field 'gridWorksType'");
    view = finder.findRequiredView(source, R.id.grid_stemType, "field 'gridStemType'");
    target.gridStemType = finder.castView(view, R.id.grid_stemType, "field 'gridStemType'");
    view = finder.findRequiredView(source, R.id.grid_teacherList, "field 'gridTeacherList'");
    target.gridTeacherList = finder.castView(view, R.id.grid_teacherList, "field 'gridTeacherList'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  /**
   * Clears every field set in bind, so the target no longer refers to those views after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.gridTeacherType = null;
    target.gridWorksType = null;
    target.gridStemType = null;
    target.gridTeacherList = null;
    target.emptyView = null;
  }
}
