/*
 * ButterKnife binder for PublishZuoPinTypeActivity. bind looks up the six annotated views by
 * layout id in the source and assigns them to the activity's fields. unbind sets the same fields
 * back to null.
 */
package com.android.base.app.activity.profile.spzphd;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class PublishZuoPinTypeActivity$$ViewBinder<T extends com.android.base.app.activity.profile.spzphd.PublishZuoPinTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup goes through findRequiredView, which fails with the quoted field description if
    // the id is absent; castView then converts the view to the field's declared type.
    target.btnTopReturn = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
    target.topTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
    target.gridView1 = finder.castView((View) finder.findRequiredView(source, R.id.gridView1, "field 'gridView1'"), R.id.gridView1, "field 'gridView1'");
    target.gridView2 = finder.castView((View) finder.findRequiredView(source, R.id.gridView2, "field 'gridView2'"), R.id.gridView2, "field 'gridView2'");
    target.sureTv = finder.castView((View) finder.findRequiredView(source, R.id.sureTv, "field 'sureTv'"), R.id.sureTv, "field 'sureTv'");
    target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Drops the activity's references to the bound views, so any access to these fields after
    // unbind sees null.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.gridView1 = null;
    target.gridView2 = null;
    target.sureTv = null;
    target.emptyView = null;
  }
}
