package com.android.base.app.fragment.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.activity.news.NewSearchMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.set.SettingMainActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.ChannelEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.SetBadgeUtil;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

import q.rorbin.badgeview.QBadgeView;

/**
 * Screen with one tab per news channel. It loads the channel list, then builds one NewFragment
 * page per channel and passes each page its channel id under "k_channel_id".
 */
public class FragmentNewsMain extends BaseFragment {

    @Bind(R.id.topSearchView)
    LinearLayout topSearchView;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    @Bind(R.id.emptyView)
    EmptyView emptyView;

    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.topLeftIv)
    ImageView topLeftIv;

    LinearLayout msgLayout;

    QBadgeView badgeView;
    @Bind(R.id.badge)
    ImageView badge;

    private List<ChannelEntity> chanData = new ArrayList<>();

    private FragmentPagerItemAdapter adapter;

    @Override
    public void initComponents(View view) {
        topSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewSearchMainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity context; the same flag is set on every launch in this class.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message list opens only for a logged-in user; otherwise a toast is shown and
                // the login screen opens.
                if (MySelfInfo.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, MsgListMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
        });
        topLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettingMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Tapping the empty view retries the same channel request that initData makes.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getNewsInfoData(getActivity(), new InitTabCallBack());
            }
        });
    }

    @Override
    public void initData() {
        showProgressDialog();
        HttpRequest.getNewsInfoData(getActivity(), new InitTabCallBack());
    }

    /**
     * Runs only for events posted with exactly this tag string.
     */
    @Subscriber(tag = "refresh_unread_message_num")
    private void onEventRefreshUnreadMessageNum(Object data) {
        refreshUnreadNum();
    }

    private void refreshUnreadNum() {
        // Defaults to -1 when no count is stored, so the else branch runs: the badge is hidden and
        // SetBadgeUtil gets 0.
        int unreadNum = SharedPreferencesUtil.getInteger(mContext, "unreadMessageNum", -1);
        if(unreadNum>0){
            badge.setVisibility(View.VISIBLE);
            new SetBadgeUtil(mContext)
                    .setBadge(unreadNum);
        }else{
            badge.setVisibility(View.INVISIBLE);
            new SetBadgeUtil(mContext)
                    .setBadge(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, only the badge view is hidden; the stored count and SetBadgeUtil are
        // left unchanged.
        if(MySelfInfo.getInstance().isLogin()){
            refreshUnreadNum();
        }else{
            badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_news_main;
    }

    /**
     * Both outcomes dismiss the progress dialog shown by initData or by the retry tap.
     */
    private class InitTabCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "资讯栏目数据回调：" + e.getMessage());
            dismissProgressDialog();
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "资讯栏目数据回调：" + response);
            dismissProgressDialog();
            //解析网络数据
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A code other than "200" gets state 0, the same as a network error. A "200" with
            // empty data gets state 2.
            if (resp.getCode().equals("200")) {
                if(!StringUtil.isEmpty(resp.getData())) {
                    JSONObject object = JSONObject.parseObject(resp.getData());
                    emptyView.setVisibility(View.GONE);
                    // The list is cleared first so a retry replaces the channels instead of adding
                    // them twice.
                    chanData.clear();
                    chanData.addAll(JSONArray.parseArray(object.getString("newsTypelist"), ChannelEntity.class));

                    // Every response builds a fresh page set and adapter. setViewPager comes after
                    // setAdapter because the tab strip reads its titles from the pager's adapter.
                    FragmentPagerItems pages = new FragmentPagerItems(getContext());
                    for (int i = 0; i < chanData.size(); i++) {
                        ChannelEntity entity = chanData.get(i);
                        // The key "k_channel_id" must match the key NewFragment.initData reads.
                        pages.add(FragmentPagerItem.of(entity.getNews_type_name(), NewFragment.class, new Bundler().putInt("k_channel_id", entity.getId()).get()));
                    }
                    adapter = new FragmentPagerItemAdapter(
                            getChildFragmentManager(), pages);
                    viewpager.setAdapter(adapter);
                    viewpagertab.setViewPager(viewpager);
                }else{
                    emptyView.setState(2);
                }
            } else {
                emptyView.setState(0);
            }
        }
    }
}
