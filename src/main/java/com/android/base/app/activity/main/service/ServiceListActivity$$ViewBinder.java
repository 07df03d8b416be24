/*
 * Binds the views of ServiceListActivity's layout to its fields and releases them again. bind
 * looks up twelve views by resource id in source and casts each one to the type of its field, and
 * unbind sets the same twelve fields back to null.
 */
package com.android.base.app.activity.main.service;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class ServiceListActivity$$ViewBinder<T extends ServiceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is required: findRequiredView fails when the id is absent from source, and
    // castView fails when the view's class does not match the field type. A layout change that
    // drops or retypes one of these ids therefore breaks binding at run time instead of leaving a
    // null field. The quoted string only names the field in the failure message.
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tabAView, "field 'tabAView'");
    target.tabAView = finder.castView(view, R.id.tabAView, "field 'tabAView'");
    view = finder.findRequiredView(source, R.id.tabBTv, "field 'tabBTv'");
    target.tabBTv = finder.castView(view, R.id.tabBTv, "field 'tabBTv'");
    view = finder.findRequiredView(source, R.id.tabBIv, "field 'tabBIv'");
    target.tabBIv = finder.castView(view, R.id.tabBIv, "field 'tabBIv'");
    view = finder.findRequiredView(source, R.id.tabBView, "field 'tabBView'");
    target.tabBView = finder.castView(view, R.id.tabBView, "field 'tabBView'");
    view = finder.findRequiredView(source, R.id.tabCTv, "field 'tabCTv'");
    target.tabCTv = finder.castView(view, R.id.tabCTv, "field 'tabCTv'");
    view = finder.findRequiredView(source, R.id.tabCIv, "field 'tabCIv'");
    target.tabCIv = finder.castView(view, R.id.tabCIv, "field 'tabCIv'");
    view = finder.findRequiredView(source, R.id.tabCView, "field 'tabCView'");
    target.tabCView = finder.castView(view, R.id.tabCView, "field 'tabCView'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field bound above but not cleared here keeps
   * its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.listview = null;
    target.emptyView = null;
    target.tabAView = null;
    target.tabBTv = null;
    target.tabBIv = null;
    target.tabBView = null;
    target.tabCTv = null;
    target.tabCIv = null;
    target.tabCView = null;
  }
}
