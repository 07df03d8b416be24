/*
 * Base for activities: onCreate sets the subclass's layout, binds fields, subscribes to the
 * default event bus and calls initComponents then initData, and onDestroy reverses the dialog,
 * subscription and binding. It also keeps a lazily made main-thread Handler, one reusable loading
 * dialog whose text can change per call, and a check that asks at once for whichever of the
 * PERMISSIONS are not yet granted.
 */
package com.android.base.app.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.frame.base.utils.ToastUtil;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础FragmentActivity: layout from getMainContentViewId, view binding, EventBus registration,
 * then initComponents and initData.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    //启动时申请的权限
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    protected Context mContext;
    private ProgressDialog progressDialog;
    private Handler handler;

    /**
     * ToastUtil is given the application context before initComponents and initData, so toasts
     * shown from them have a context that outlives this activity. setContentView must come before
     * bind, which looks up views in the content just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ToastUtil.init(getApplicationContext());
        setContentView(getMainContentViewId());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initComponents();
        initData();
    }

    protected abstract int getMainContentViewId();

    protected abstract void initComponents();

    protected abstract void initData();

    /**
     * Created on the first call and bound to the main looper, so work posted from any thread runs
     * on the UI thread; later calls return the same instance.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    /**
     * The text is set on every call, so calling again while the dialog shows just swaps the
     * message. A finishing activity does not show it, since its window is going away.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 检查权限: true when all are granted, else asks for the missing ones with request code 2
     */
    protected boolean checkPublishPermission() {
        // Example: with storage granted and phone state not, missing holds only READ_PHONE_STATE,
        // only that is requested, and false is returned. The user's answer arrives later through
        // the activity's permission-result callback with request code 2, so false means "asked",
        // not "denied".
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 2);
        return false;
    }

    /**
     * Undoes onCreate's setup; the dialog is closed first so it is not left on a destroyed window.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
