/*
 * Copies view references from an inflated layout into the fields of a TeacherZoneMainActivity, and
 * clears them again. ButterKnife calls bind with the activity or view tree as the source and calls
 * unbind when the target is torn down.
 */
package com.android.base.app.activity.zone;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vma.tianq.app.R;

public class TeacherZoneMainActivity$$ViewBinder<T extends TeacherZoneMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the twelve fields is looked up by its layout id with findRequiredView, so a layout
   * without one of these ids fails here with that field's quoted description. castView then
   * converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bheaderIv, "field 'bheaderIv'");
    target.bheaderIv = finder.castView(view, R.id.bheaderIv, "field 'bheaderIv'");
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.headerIv, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.headerIv, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.fansTv, "field 'fansTv'");
    target.fansTv = finder.castView(view, R.id.fansTv, "field 'fansTv'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.editDescIv, "field 'editDescIv'");
    target.editDescIv = finder.castView(view, R.id.editDescIv, "field 'editDescIv'");
    view = finder.findRequiredView(source, R.id.focusTv, "field 'focusTv'");
    target.focusTv = finder.castView(view, R.id.focusTv, "field 'focusTv'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ziXunTv, "field 'ziXunTv'");
    target.ziXunTv = finder.castView(view, R.id.ziXunTv, "field 'ziXunTv'");
  }

  /**
   * Nulls every field that bind set, so the target no longer holds the view hierarchy after
   * unbinding.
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
    target.viewpagertab = null;
    target.viewpager = null;
    target.ziXunTv = null;
  }
}
