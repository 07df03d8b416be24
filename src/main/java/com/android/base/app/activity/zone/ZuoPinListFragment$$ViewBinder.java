/*
 * Binds the list and empty views of a ZuoPinListFragment by id when its layout is inflated,
 * failing if a required view is absent, and releases both references in unbind by setting the
 * fields to null.
 */
package com.android.base.app.activity.zone;

import android.view.View;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class ZuoPinListFragment$$ViewBinder<T extends ZuoPinListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.listview = (PtrListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.emptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
        target.emptyView = null;
    }
}
