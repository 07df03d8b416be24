/*
 * Wires the list screen's four view fields to their layout ids and clears them again; bind must
 * run after the layout is inflated, and unbind drops the references.
 */
package com.android.base.app.activity.main.yshd;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

public class ArtActListActivity$$ViewBinder<T extends ArtActListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T atyp, Object obj) {
        // Each lookup goes through findRequiredView, which throws if the id is absent, and
        // castView, which throws if the view is not of the field's type; the field string names
        // the field in those errors.
        atyp.btnTopReturn = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.btn_top_return, "field 'btnTopReturn'"),R.id.btn_top_return,"field 'btnTopReturn'");
        atyp.topTitleTv = (AutoMarqueeTextView)finder.castView((View) finder.findRequiredView(obj, R.id.topTitleTv, "field 'topTitleTv'"),R.id.topTitleTv,"field 'topTitleTv'");
        atyp.listview = (PtrListView)finder.castView((View) finder.findRequiredView(obj, R.id.listview, "field 'listview'"),R.id.listview,"field 'listview'");
        atyp.emptyView = (EmptyView)finder.castView((View) finder.findRequiredView(obj, R.id.emptyView, "field 'emptyView'"),R.id.emptyView,"field 'emptyView'");
    }

    @Override
    public void unbind(T atyp) {
        // Nulling the fields stops the activity from keeping the view tree after unbinding.
        atyp.btnTopReturn = null;
        atyp.topTitleTv = null;
        atyp.listview = null;
        atyp.emptyView = null;
    }
}
