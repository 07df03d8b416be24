/*
 * Hosts two swipeable tabs that both show MyJoinActToTFragment: the first with channel id 0 for
 * the user's own activities and the second with channel id 1 for joined ones. The fragment turns
 * that id into its request scene and adapter mode, so the tabs differ only by that argument. The
 * title bar adds a back button and a right-hand text button that opens the publish screen.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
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
 * Description: 我的活动
 */
public class MyJoinActToTActivity extends BaseFragmentActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.topRightIv)
    TextView topRightIv;

    private List<ChannelEntity> chanData = new ArrayList<>();
    private FragmentPagerItemAdapter adapter;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_join_act_tot;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("我的活动");
        topRightIv.setText("添加");
        // Opens PublisActiveActivity as a new task and passes nothing back; the fragments request
        // their data again in their own onResume.
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PublisActiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // The "k_channel_id" key must match what MyJoinActToTFragment reads: 0 selects its "my"
        // scene, 1 selects "join", and the same value goes to its adapter.
        pages.add(FragmentPagerItem.of("我的活动", MyJoinActToTFragment.class, new Bundler().putInt("k_channel_id", 0).get()));
        pages.add(FragmentPagerItem.of("我参加的活动", MyJoinActToTFragment.class, new Bundler().putInt("k_channel_id", 1).get()));
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        // setViewPager builds the tabs from the pager's adapter, so it has to come after
        // setAdapter.
        viewpagertab.setViewPager(viewpager);
    }
}
