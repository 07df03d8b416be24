package com.android.base.app.fragment.news;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vma.tianq.app.R;

public class FragmentNewsMain$$ViewBinder<T extends FragmentNewsMain> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.topSearchView, "field 'topSearchView'");
    target.topSearchView = finder.castView(view, R.id.topSearchView, "field 'topSearchView'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.topLeftIv, "field 'topLeftIv'");
    target.topLeftIv = finder.castView(view, R.id.topLeftIv, "field 'topLeftIv'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
  }

  /**
   * Nulls every bound field, so code that runs after unbind sees null views.
   */
  @Override public void unbind(T target) {
    target.topSearchView = null;
    target.viewpagertab = null;
    target.viewpager = null;
    target.emptyView = null;
    target.topRightIv = null;
    target.topLeftIv = null;
    target.badge = null;
  }
}
