/*
 * Binds the search box and search button fields to their layout ids, failing at bind time if
 * either is missing or of another type, and nulls them on unbind.
 */
package com.android.base.app.activity.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class NewSearchMainActivity$$ViewBinder<T extends NewSearchMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T atyp, Object obj) {
        atyp.searchContentTv = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.searchContentTv, "field 'searchContentTv'"),R.id.searchContentTv,"field 'searchContentTv'");
        atyp.searchBtn = (TextView)finder.castView((View) finder.findRequiredView(obj, R.id.searchBtn, "field 'searchBtn'"),R.id.searchBtn,"field 'searchBtn'");
    }

    @Override
    public void unbind(T atyp) {
        // Nulling releases both views once the activity unbinds.
        atyp.searchContentTv = null;
        atyp.searchBtn = null;
    }
}
