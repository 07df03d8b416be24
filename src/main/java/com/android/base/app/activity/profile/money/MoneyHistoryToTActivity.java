/*
 * Shows two tabbed fragment pages of money records under a fixed title, and the return button
 * closes the screen. initData builds the page list and hands it to a fragment pager adapter on the
 * ViewPager. It then attaches the tab strip to that pager, so the tabs show the titles given to
 * each page.
 */
package com.android.base.app.activity.profile.money;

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
 * 资金明细
 */
public class MoneyHistoryToTActivity extends BaseFragmentActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    private List<ChannelEntity> chanData = new ArrayList<>();

    private FragmentPagerItemAdapter adapter;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_money_history_tot;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyHistoryToTActivity.this.finish();
            }
        });
        topTitleTv.setText("资金明细");


    }

    @Override
    protected void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(this);

        // Both pages receive the same argument bundle with k_channel_id set to 1. The adapter
        // creates each fragment from its class and these arguments.
        pages.add(FragmentPagerItem.of("收益明细", EarnDetailFragment.class, new Bundler().putInt("k_channel_id", 1).get()));
        pages.add(FragmentPagerItem.of("提现情况", TiXianFragment.class, new Bundler().putInt("k_channel_id", 1).get()));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // The pager gets its adapter before the tab strip is attached, so the strip has pages to
        // build its tabs from.
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);

    }

}
