/*
 * Binds the fragment's list and empty-state view from the inflated layout by looking each one up
 * by id and casting it to its field type. Unbinding clears both fields, so the fragment keeps no
 * references to old views.
 */
package com.android.base.app.activity.zone;

import android.view.View;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class TeacherPagerFragment$$ViewBinder<T extends TeacherPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name is used
    // in that failure message.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PtrListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.emptyView = null;
  }
}
