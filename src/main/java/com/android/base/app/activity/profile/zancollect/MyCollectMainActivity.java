/*
 * Shows the user's collected items in three swiping tabs, 作品, 资讯 and 空间, under a title bar whose
 * return button closes the screen. initComponents wires the bar and sets the title. initData
 * builds the tab pages, gives them to the pager and then attaches the tab strip. Every page gets
 * k_channel_id 1, which MyNewFragment and ZoneInfoFragment read to pick the my_collection scene
 * rather than my_praise.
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
 * 我的收藏主界面
 */
public class MyCollectMainActivity extends BaseFragmentActivity {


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
        topTitleTv.setText("我的收藏");

    }


    @Override
    protected void initData() {
        // Each entry holds a tab title, a fragment class and an argument bundle, and the adapter
        // creates the fragments from these entries. Any argument a page needs must therefore go
        // into its bundle here.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("作品", ZuoPinFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 1)
                        .get()));

        pages.add(FragmentPagerItem.of("资讯", MyNewFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 1)
                        .get()));

        pages.add(FragmentPagerItem.of("空间", ZoneInfoFragment.class,
                new Bundler()
                        .putInt("k_channel_id", 1)
                        .get()));

        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewpager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    protected int getMainContentViewId() {
        // This is the same layout MyZanMainActivity uses, and both activities bind the same five
        // ids from it.
        return R.layout.act_my_zan_main;
    }

}
