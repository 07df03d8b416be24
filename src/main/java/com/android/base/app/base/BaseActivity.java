package com.android.base.app.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 基础Activity: as BaseFragmentActivity (layout, binding, events, initComponents and initData),
 * with the screen as mActivity and gotoActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    protected Activity mActivity = this;

    /**
     * 跳转页面, isFinish 为 true 时关闭当前页面
     */
    public void gotoActivity(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(this, cls));
        if (isFinish) {
            finish();
        }
    }
}
