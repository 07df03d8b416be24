/*
 * Shows the user's praised items in three swiping tabs, 作品, 资讯 and 空间, beneath a title bar whose
 * return button finishes the activity. initComponents sets up the bar and title. initData builds
 * the tab list, gives it to the pager through a FragmentPagerItemAdapter and then attaches the tab
 * strip. Each tab's bundle carries k_channel_id 0, which MyNewFragment and ZoneInfoFragment turn
 * into the my_praise scene.
 */
package com.android.base.app.activity.profile.zancollect;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.entity.ChannelEntity;
import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞主界面
 */
public class MyZanMainActivity extends BaseFragmentActivity {


    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private FragmentPagerItemAdapter adapter;
    private List<ChannelEntity> chanData = new ArrayList<>();


    @Override
    protected void initComponents() {

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("我的点赞");

    }


    @Override
    protected void initData() {
        // Tabs appear in the order they are added. The fragments read k_channel_id from their
        // arguments, and here it is 0 on every tab.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("作品", ZuoPinFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 0)
                        .get()));

        pages.add(FragmentPagerItem.of("资讯", MyNewFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 0)
                        .get()));

        pages.add(FragmentPagerItem.of("空间", ZoneInfoFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 0)
                        .get()));

        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewpager.setAdapter(adapter);
        // This is called after setAdapter because the tab strip takes its tabs from the pager's
        // adapter.
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    protected int getMainContentViewId() {
        // The layout is shared with MyCollectMainActivity, which binds the same five ids.
        return R.layout.act_my_zan_main;
    }


}
