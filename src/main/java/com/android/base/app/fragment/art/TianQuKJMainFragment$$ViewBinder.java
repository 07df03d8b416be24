/*
 * Looks up the tab strip, the view pager and the empty view of a TianQuKJMainFragment by resource
 * id, casts each one to its field type and stores it on the fragment; unbind sets those three
 * fields back to null.
 */
package com.android.base.app.fragment.art;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vma.tianq.app.R;

public class TianQuKJMainFragment$$ViewBinder<T extends TianQuKJMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every view, so a layout missing any of these ids makes binding
    // fail at once.
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = (SmartTabLayout) finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
  }
}
