/*
 * Shows a title bar over two swipeable tabs of video lists. initComponents makes the back button
 * close the screen and sets the title. initData builds the two pages and puts them in an adapter
 * on the ViewPager. It then links the tab strip to that pager, so tab taps and swipes stay in
 * step.
 */
package com.android.base.app.activity.profile.spzphd;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.entity.ChannelEntity;
import com.android.base.widget.EmptyView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的视频
 */

public class MyVideoActivity extends BaseFragmentActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;

    private FragmentPagerItemAdapter adapter;
    private List<ChannelEntity> chanData = new ArrayList<>();

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_video;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("我的视频");
    }

    @Override
    protected void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Each page names its fragment class and carries a k_channel_id argument: 0 for the first
        // tab and 1 for the second. The titles given here become the labels on the tab strip.
        pages.add(FragmentPagerItem.of("我的视频", MyVideoFragment.class, new Bundler().putInt("k_channel_id", 0).get()));
        pages.add(FragmentPagerItem.of("我点播的视频", MyDBVideoFragment.class, new Bundler().putInt("k_channel_id", 1).get()));
        // The support fragment manager lets the adapter add the page fragments as children of this
        // activity.
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        // This has to follow setAdapter, because the tab strip builds its tabs from the pager's
        // adapter when it is linked.
        viewpagertab.setViewPager(viewpager);
    }

}
