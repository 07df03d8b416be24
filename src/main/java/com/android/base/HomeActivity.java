package com.android.base;

import com.android.base.app.base.BaseFragmentActivity;
import com.vma.tianq.app.R;

/**
 * 首页: hosts the app's main tabs
 */
public class HomeActivity extends BaseFragmentActivity {

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_home;
    }

    @Override
    protected void initComponents() {
    }

    @Override
    protected void initData() {
    }
}
