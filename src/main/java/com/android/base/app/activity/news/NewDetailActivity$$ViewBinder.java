/*
 * Binds the detail screen's five view fields, including the web view, to their layout ids and
 * nulls them on unbind.
 */
package com.android.base.app.activity.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.android.base.widget.MyWebView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class NewDetailActivity$$ViewBinder<T extends NewDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T atyp, Object obj) {
        // findRequiredView throws when the id is missing from the layout and castView when the
        // view has another type, naming the field from the string argument, so a layout change
        // shows up at bind time rather than as a null later.
        atyp.btnTopReturn = (ImageView) finder.castView((View) finder.findRequiredView(obj, R.id.btn_top_return, "field 'btnTopReturn'"),R.id.btn_top_return,"field 'btnTopReturn'");
        atyp.topTitleTv = (AutoMarqueeTextView)finder.castView((View) finder.findRequiredView(obj, R.id.topTitleTv, "field 'topTitleTv'"),R.id.topTitleTv,"field 'topTitleTv'");
        atyp.topRightIv = (ImageView)finder.castView((View) finder.findRequiredView(obj, R.id.topRightIv, "field 'topRightIv'"),R.id.topRightIv,"field 'topRightIv'");
        atyp.emptyView = (EmptyView)finder.castView((View) finder.findRequiredView(obj, R.id.emptyView, "field 'emptyView'"),R.id.emptyView,"field 'emptyView'");
        atyp.mWebView = (MyWebView)finder.castView((View) finder.findRequiredView(obj, R.id.mWebView, "field 'mWebView'"),R.id.mWebView,"field 'mWebView'");
    }

    @Override
    public void unbind(T atyp) {
        // Clearing the fields keeps the activity from holding the web view and other views after
        // unbind.
        atyp.btnTopReturn = null;
        atyp.topTitleTv = null;
        atyp.topRightIv = null;
        atyp.emptyView = null;
        atyp.mWebView = null;
    }
}
