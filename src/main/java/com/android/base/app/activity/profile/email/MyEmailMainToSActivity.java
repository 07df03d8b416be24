/*
 * Shows a tab strip over a ViewPager with one fragment per consultation state. initData builds the
 * pager from pages() and binds SmartTabLayout to it. A subclass therefore changes the tabs only by
 * overriding pages(), as MyEmailMainToTActivity does, while the title, the back button and the
 * pager wiring stay here.
 */
package com.android.base.app.activity.profile.email;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.base.app.base.BaseFragmentActivity;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vma.tianq.app.R;

/**
 * 我的信箱(学生): the consultations asked, by state
 */
public class MyEmailMainToSActivity extends BaseFragmentActivity {

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_zan_main;
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.btn_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((AutoMarqueeTextView) findViewById(R.id.topTitleTv)).setText("我的信箱");
    }

    @Override
    protected void initData() {
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is set before setViewPager because the tab layout reads its titles from the
        // pager's adapter.
        viewpager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages()));
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewpager);
    }

    //待回复, 已回复, 已拒绝
    protected FragmentPagerItems pages() {
        // Tab order follows the order of the add calls, so the first tab shown is 待回复.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("待回复", EmailWaitReplyToSFragment.class));
        pages.add(FragmentPagerItem.of("已回复", EmailReplyToSFragment.class));
        pages.add(FragmentPagerItem.of("已拒绝", EmailRefuseToSFragment.class));
        return pages;
    }
}
