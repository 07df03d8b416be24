package com.android.base;

import android.support.v4.app.FragmentTabHost;

import com.android.base.app.base.BaseFragmentActivity;
import com.vma.tianq.app.R;

/**
 * 首页: the main tabs (首页, 资讯, the three spaces and 我的), one fragment each
 */
public class HomeActivity extends BaseFragmentActivity {

    private FragmentTabHost tabHost;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_home;
    }

    @Override
    protected void initComponents() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);
    }

    @Override
    protected void initData() {
    }
}
