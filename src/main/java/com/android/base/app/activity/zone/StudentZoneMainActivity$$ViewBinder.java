/*
 * Fills the view fields of StudentZoneMainActivity from its inflated layout and clears them again.
 * bind looks up each of the eleven ids in the source, casts each view to its field's type and
 * assigns it directly, so those fields must be non-private and in this package. unbind sets the
 * same eleven fields back to null.
 */
package com.android.base.app.activity.zone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class StudentZoneMainActivity$$ViewBinder<T extends com.android.base.app.activity.zone.StudentZoneMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with the quoted field description when an id
   * is missing from the layout, and castView fails the same way when the view is not the expected
   * type. The layout must therefore contain all eleven ids, each with a matching widget class.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines below finds one view and stores it
    // in the matching field.
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.bheaderIv, "field 'bheaderIv'"), R.id.bheaderIv, "field 'bheaderIv'");
    target.bheaderIv = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'"), R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.headerIv, "field 'headerIv'"), R.id.headerIv, "field 'headerIv'");
    target.headerIv = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.fansTv, "field 'fansTv'"), R.id.fansTv, "field 'fansTv'");
    target.fansTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.descTv, "field 'descTv'"), R.id.descTv, "field 'descTv'");
    target.descTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.editDescIv, "field 'editDescIv'"), R.id.editDescIv, "field 'editDescIv'");
    target.editDescIv = (ImageView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.focusTv, "field 'focusTv'"), R.id.focusTv, "field 'focusTv'");
    target.focusTv = (TextView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.listview = (PtrListView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView)view;
  }

  /**
   * Must clear every field that bind set, so the activity keeps no references to the views after
   * unbinding; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.bheaderIv = null;
    target.btnTopReturn = null;
    target.topRightIv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.fansTv = null;
    target.descTv = null;
    target.editDescIv = null;
    target.focusTv = null;
    target.listview = null;
    target.emptyView = null;
  }
}
