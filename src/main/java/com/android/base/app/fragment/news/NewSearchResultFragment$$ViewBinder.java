/*
 * Generated view binding for NewSearchResultFragment: bind looks up the list, empty-state
 * container and empty-text views by id and stores them in the fragment's fields, and unbind sets
 * those fields back to null.
 */
package com.android.base.app.fragment.news;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class NewSearchResultFragment$$ViewBinder<T extends com.android.base.app.fragment.news.NewSearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the inflated layout, so the layout must
    // contain all three views.
    target.listview = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    target.emptyTextTv = finder.castView((View) finder.findRequiredView(source, R.id.emptyTextTv, "field 'emptyTextTv'"), R.id.emptyTextTv, "field 'emptyTextTv'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
    target.emptyTextTv = null;
  }
}
