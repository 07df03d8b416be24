/*
 * Copies each view the activity's layout needs into the matching field on the activity, looking it
 * up by id in the given source and casting it to the field's type. unbind then sets those same 14
 * fields back to null. findRequiredView fails when an id is absent from the layout, so every view
 * listed here must exist in it.
 */
package com.android.base.app.activity.art;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class TeachStudKJDetailActivity$$ViewBinder<T extends TeachStudKJDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is only used to name the field in the error that is raised when a
   * lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.leftIv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.leftIv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.rightIv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.rightIv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.headerIv, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.headerIv, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.fansTv, "field 'fansTv'");
    target.fansTv = finder.castView(view, R.id.fansTv, "field 'fansTv'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.zpNameTv, "field 'zpNameTv'");
    target.zpNameTv = finder.castView(view, R.id.zpNameTv, "field 'zpNameTv'");
    view = finder.findRequiredView(source, R.id.zpDescTv, "field 'zpDescTv'");
    target.zpDescTv = finder.castView(view, R.id.zpDescTv, "field 'zpDescTv'");
    // bannerView is declared as a plain View on the activity, so the found view is assigned
    // directly without castView.
    view = finder.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
    target.bannerView = view;
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds those views once
   * unbinding has happened.
   */
  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.emptyView = null;
    target.pager = null;
    target.leftIv = null;
    target.rightIv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.fansTv = null;
    target.descTv = null;
    target.zpNameTv = null;
    target.zpDescTv = null;
    target.bannerView = null;
  }
}
