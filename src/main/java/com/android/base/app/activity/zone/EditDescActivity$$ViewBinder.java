/*
 * Connects the five views of the description editor after inflation: the return button, the title,
 * the confirm control, the text field and the counter. Each lookup goes through findRequiredView,
 * so a layout missing any of the IDs makes binding fail, naming the quoted field. unbind clears
 * the same five fields so the activity stops holding its views.
 */
package com.android.base.app.activity.zone;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class EditDescActivity$$ViewBinder<T extends EditDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
  }

  @Override
  public void unbind(T target) {
    // This list of nulled fields must match the fields that bind assigns, or a view reference
    // outlives unbinding.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.contentEt = null;
    target.numTv = null;
  }
}
