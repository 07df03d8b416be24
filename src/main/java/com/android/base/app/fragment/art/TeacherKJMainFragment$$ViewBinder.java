/*
 * Connects TeacherKJMainFragment's tab strip, pager and emptyView to its fields. bind finds each
 * required view by resource id through the finder and casts it to the field's type. unbind sets
 * the three fields back to null.
 */
package com.android.base.app.fragment.art;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TeacherKJMainFragment$$ViewBinder<T extends com.android.base.app.fragment.art.TeacherKJMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
  }
}
