/*
 * Looks up five views of a TeacherListActivity by their layout ids and stores each one in the
 * matching field of the target, and unbind sets them back to null. findRequiredView throws when an
 * id is missing, so bind needs the layout in place.
 */
package com.android.base.app.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class TeacherListActivity$$ViewBinder<T extends TeacherListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is used in the error message if the view is missing or cannot be
        // cast to the field's type.
        target.btnTopReturn = finder.castView((View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.topRightIv = finder.castView((View) finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'"), R.id.topRightIv, "field 'topRightIv'");
        target.listview = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same five fields that bind set, so the activity stops holding its views.
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.topRightIv = null;
        target.listview = null;
        target.emptyView = null;
    }
}
