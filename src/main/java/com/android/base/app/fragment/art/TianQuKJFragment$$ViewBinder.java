/*
 * Looks up the list, the empty view and the back-to-top image of a TianQuKJFragment by resource id
 * in the given source, casts each one to its field type and stores it on the fragment; unbind sets
 * the same three fields back to null.
 */
package com.android.base.app.fragment.art;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class TianQuKJFragment$$ViewBinder<T extends TianQuKJFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched with findRequiredView, so a layout that lacks one of these ids fails
    // here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PtrListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.toTop, "field 'toTop'");
    target.toTop = (ImageView) finder.castView(view, R.id.toTop, "field 'toTop'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
    target.toTop = null;
  }
}
