/*
 * Base for screens shown as fragments: onCreateView inflates the subclass's layout, binds its
 * fields, subscribes to the default event bus and then hands over to initComponents and initData.
 * onDestroyView closes the dialog and undoes the subscription and binding. A loading dialog is
 * built on first use and reused for the fragment's life.
 */
package com.android.base.app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.simple.eventbus.EventBus;

/**
 * 基础Fragment: inflates getMainContentViewId, binds the views, registers for events,
 * then initComponents(view) and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private ProgressDialog progressDialog;

    /**
     * The order matters: bound fields are filled before initComponents reads them, and the bus
     * subscription is live before initData starts work that may post events. mContext stays null
     * until this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(getMainContentViewId(), container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initComponents(view);
        initData();
        return view;
    }

    public abstract int getMainContentViewId();

    public abstract void initComponents(View view);

    public abstract void initData();

    /**
     * The dialog is built once with a fixed text and cannot be dismissed by touching outside; a
     * second call while it shows does nothing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each step undoes one made in onCreateView, so a view created again later binds and registers
     * against a clean state; the dialog is closed first so it does not outlive its view.
     */
    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
