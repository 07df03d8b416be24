/*
 * Looks up each of the twenty widgets of PublisActiveActivity in a layout root and stores it in
 * the matching field of the target, then clears those same fields on unbind. The finder hides
 * where the views come from, so the source is whatever root object the binder was handed. Every
 * lookup is required, so the layout must contain all twenty ids or binding stops at the first one
 * that is missing.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;

/**
 * The type parameter is bounded by PublisActiveActivity so the field writes compile against that
 * class, and those fields must stay non-private for these direct assignments to work.
 */
public class PublisActiveActivity$$ViewBinder<T extends PublisActiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One scratch reference is reused for every lookup; each pair of lines first finds the view by
    // id and then casts it to the declared field type.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // description appears in that error, so it should follow the field name if a field is renamed.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.beginTimeView, "field 'beginTimeView'");
    target.beginTimeView = finder.castView(view, R.id.beginTimeView, "field 'beginTimeView'");
    view = finder.findRequiredView(source, R.id.endTimeView, "field 'endTimeView'");
    target.endTimeView = finder.castView(view, R.id.endTimeView, "field 'endTimeView'");
    view = finder.findRequiredView(source, R.id.joinTimeView, "field 'joinTimeView'");
    target.joinTimeView = finder.castView(view, R.id.joinTimeView, "field 'joinTimeView'");
    view = finder.findRequiredView(source, R.id.placeEt, "field 'placeEt'");
    target.placeEt = finder.castView(view, R.id.placeEt, "field 'placeEt'");
    view = finder.findRequiredView(source, R.id.priceEt, "field 'priceEt'");
    target.priceEt = finder.castView(view, R.id.priceEt, "field 'priceEt'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.numEt, "field 'numEt'");
    target.numEt = finder.castView(view, R.id.numEt, "field 'numEt'");
    view = finder.findRequiredView(source, R.id.addGuidIv, "field 'addGuidIv'");
    target.addGuidIv = finder.castView(view, R.id.addGuidIv, "field 'addGuidIv'");
    view = finder.findRequiredView(source, R.id.deletGuidIv, "field 'deletGuidIv'");
    target.deletGuidIv = finder.castView(view, R.id.deletGuidIv, "field 'deletGuidIv'");
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    // The grid is cast to the custom GridNoScrollView type, so the layout element with this id
    // must be that widget or a subclass of it, or the cast fails at bind time.
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.addTxtIcon, "field 'addTxtIcon'");
    target.addTxtIcon = finder.castView(view, R.id.addTxtIcon, "field 'addTxtIcon'");
    view = finder.findRequiredView(source, R.id.addPicIcon, "field 'addPicIcon'");
    target.addPicIcon = finder.castView(view, R.id.addPicIcon, "field 'addPicIcon'");
    view = finder.findRequiredView(source, R.id.beginTimeTv, "field 'beginTimeTv'");
    target.beginTimeTv = finder.castView(view, R.id.beginTimeTv, "field 'beginTimeTv'");
    view = finder.findRequiredView(source, R.id.endTimeTv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.endTimeTv, "field 'endTimeTv'");
    view = finder.findRequiredView(source, R.id.joinTimeTv, "field 'joinTimeTv'");
    target.joinTimeTv = finder.castView(view, R.id.joinTimeTv, "field 'joinTimeTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields assigned in bind, so the target keeps no references to the released
    // view tree; a field added to bind needs a matching line here.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.topRightIv = null;
    target.nameEt = null;
    target.beginTimeView = null;
    target.endTimeView = null;
    target.joinTimeView = null;
    target.placeEt = null;
    target.priceEt = null;
    target.numTv = null;
    target.numEt = null;
    target.addGuidIv = null;
    target.deletGuidIv = null;
    target.contentEt = null;
    target.gridview = null;
    target.addTxtIcon = null;
    target.addPicIcon = null;
    target.beginTimeTv = null;
    target.endTimeTv = null;
    target.joinTimeTv = null;
  }
}
