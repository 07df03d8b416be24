/*
 * Connects StudentKJMainFragment's four layout views to its fields. bind looks up each view by
 * resource id in the source through the ButterKnife finder and casts it to the field's type, and
 * unbind clears the same four fields. The quoted description strings only name the field in the
 * finder's error when a required view is absent.
 */
package com.android.base.app.fragment.art;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class StudentKJMainFragment$$ViewBinder<T extends com.android.base.app.fragment.art.StudentKJMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.ll_vip, "field 'll_vip'");
    target.ll_vip = finder.castView(view, R.id.ll_vip, "field 'll_vip'");
  }

  @Override
  public void unbind(T target) {
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
    target.ll_vip = null;
  }
}
