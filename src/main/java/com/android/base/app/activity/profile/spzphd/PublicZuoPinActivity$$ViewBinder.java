/*
 * Puts the seven views of a PublicZuoPinActivity into its fields by resource ID: the title-bar
 * views, the two text inputs and the two image buttons. unbind nulls the same fields.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class PublicZuoPinActivity$$ViewBinder<T extends PublicZuoPinActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing ID, or a view whose type does not match its field, stops
   * binding with an error that names the field. Any layout change must keep these IDs and types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.addGuidIv, "field 'addGuidIv'");
    target.addGuidIv = finder.castView(view, R.id.addGuidIv, "field 'addGuidIv'");
    view = finder.findRequiredView(source, R.id.deletGuidIv, "field 'deletGuidIv'");
    target.deletGuidIv = finder.castView(view, R.id.deletGuidIv, "field 'deletGuidIv'");
  }

  @Override public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.nameEt = null;
    target.contentEt = null;
    target.addGuidIv = null;
    target.deletGuidIv = null;
  }
}
