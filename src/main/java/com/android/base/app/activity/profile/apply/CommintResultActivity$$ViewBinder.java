/*
 * Binds the five views of the submit-result layout (return button, title, message, description,
 * close button) into a CommintResultActivity, and nulls them again on unbind. bind finds each view
 * by resource id through the Finder, which reports the quoted field name if the view is absent,
 * and then casts it to the field's type.
 */
package com.android.base.app.activity.profile.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class CommintResultActivity$$ViewBinder<T extends CommintResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.toastTv, "field 'toastTv'");
    target.toastTv = finder.castView(view, R.id.toastTv, "field 'toastTv'");
    view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.closeTv, "field 'closeTv'");
    target.closeTv = finder.castView(view, R.id.closeTv, "field 'closeTv'");
  }

  /**
   * Resets every field assigned in bind, so bind and unbind must be kept in step when fields
   * change.
   */
  @Override
  public void unbind(T target) {
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.toastTv = null;
    target.descTv = null;
    target.closeTv = null;
  }
}
