/*
 * Looks up six views of a MasterRecomListActivity by their layout ids and stores each one in the
 * matching field of the target, and unbind sets the same six fields back to null. bind has to run
 * once the layout is in place, because findRequiredView throws when an id is missing from the
 * source tree.
 */
package com.android.base.app.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class MasterRecomListActivity$$ViewBinder<T extends MasterRecomListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found view to the field's declared type. The quoted field name
        // goes into the error message when the id is missing or the type does not match.
        target.btnTopReturn = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.topRightIv = finder.castView((View) finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'"), R.id.topRightIv, "field 'topRightIv'");
        target.listview = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
        target.toTop = finder.castView((View) finder.findRequiredView(source, R.id.toTop, "field 'toTop'"), R.id.toTop, "field 'toTop'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is cleared here, so a field added to bind needs a matching
        // line in this method.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.topRightIv = null;
        target.listview = null;
        target.emptyView = null;
        target.toTop = null;
    }
}
