/*
 * Loads the list of zone types from the server and turns each one into a tab whose page is a
 * TianQuKJFragment for that type. initData makes the first request and a click on the empty view
 * repeats it; both show a progress dialog that InitTabCallBack dismisses. On success the callback
 * rebuilds the pager adapter from the new list and binds the tab strip to the pager. Otherwise it
 * puts the empty view in a state that depends on the failure.
 */
package com.android.base.app.fragment.art;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.ChannelEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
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

public class TianQuKJMainFragment extends BaseFragment {

    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private FragmentPagerItemAdapter adapter;
    /**
     * Zone types from the last successful reply, one per tab and in the same order.
     */
    private List<ChannelEntity> chanData = new ArrayList<>();

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_tqkj_main;
    }

    @Override
    public void initComponents(View rootView) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                HttpRequest.getZoneTypeData(getActivity(), new InitTabCallBack());
            }
        });
    }

    @Override
    public void initData() {
        showProgressDialog();
        HttpRequest.getZoneTypeData(getActivity(), new InitTabCallBack());
    }

    /**
     * Handles the zone-type reply: state 0 on a network error or a non-200 code, state 2 when a
     * 200 reply has empty data, and tabs otherwise.
     */
    private class InitTabCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取天趣空间标签：" + e.getMessage());
            dismissProgressDialog();
            emptyView.setState(0);
        }


        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "获取天趣空间标签：" + response);
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                if (!StringUtil.isEmpty(resp.getData())) {
                    JSONObject json = JSONObject.parseObject(resp.getData());
                    // This is the only place the empty view is hidden, once type data has arrived.
                    emptyView.setVisibility(View.GONE);
                    chanData.clear();
                    chanData.addAll(JSONArray.parseArray(json.getString("zoneTypeList"), ChannelEntity.class));
                    FragmentPagerItems pages = new FragmentPagerItems(getContext());
                    for (int i = 0; i < chanData.size(); i++) {
                        ChannelEntity entity = chanData.get(i);
                        // Each tab's title is the type name, and its page gets the type id under
                        // "k_channel_id", which TianQuKJFragment reads as its articleTypeId.
                        pages.add(FragmentPagerItem.of(entity.getType_name(), TianQuKJFragment.class, new Bundler()
                                .putInt("k_channel_id", entity.getId()).get()));
                    }
                    // The pages are nested in this fragment, so the adapter uses the child
                    // fragment manager; every successful reply builds a new adapter.
                    adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
                    viewpager.setAdapter(adapter);
                    // The tab strip is bound only after the pager has its adapter, so it can read
                    // the tab titles from that adapter.
                    viewpagertab.setViewPager(viewpager);
                } else {
                    emptyView.setState(2);
                }
            } else {
                emptyView.setState(0);
            }

        }
    }

}
