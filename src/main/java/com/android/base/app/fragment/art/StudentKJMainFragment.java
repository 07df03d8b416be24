/*
 * Hosts a one-page ViewPager whose page is a StudentKJFragment given channel id 1, and uses the
 * logged-in user's profile to decide whether the VIP layout and the tab strip are shown. It also
 * requests the teacher type list. InitTabCallBack handles the reply by hiding emptyView or
 * changing its state, copying the list into chanData and re-attaching the existing adapter.
 * Tapping emptyView shows the progress dialog and sends the same request again with a fresh
 * callback.
 */
package com.android.base.app.fragment.art;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.ChannelEntity;
import com.android.base.entity.MySelfInfo;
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

public class StudentKJMainFragment extends BaseFragment {

    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.ll_vip)
    LinearLayout ll_vip;
    private FragmentPagerItemAdapter adapter;
    /**
     * Channel list from the last successful reply. It is cleared before each refill, so repeated
     * requests never duplicate entries.
     */
    private List<ChannelEntity> chanData = new ArrayList<>();

    @Override
    public void initComponents(View root) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getTeacherTypeData(getActivity(), new InitTabCallBack());
            }
        });
    }

    @Override
    public void initData() {
        // The request starts before the pager is built. The callback re-attaches adapter, which
        // this method assigns further down.
        showProgressDialog();
        HttpRequest.getTeacherTypeData(getActivity(), new InitTabCallBack());
        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        // A user with is_vip "y" or user_type "teacher" takes this branch, which hides the VIP
        // layout and the tab strip. For example, is_vip "n" with user_type "student" falls to the
        // else branch: ll_vip is shown and the tab strip stays visible. Both branches build the
        // same single channel-1 page.
        if( MySelfInfo.getInstance().getUser().getUserInfoMap().getIs_vip().equals("y")
                ||MySelfInfo.getInstance().getUser().getUserInfoMap().getUser_type().equals("teacher")){
            ll_vip.setVisibility(View.GONE);
            pages.add(FragmentPagerItem.of("", StudentKJFragment.class, new Bundler()
                    .putInt("k_channel_id", 1).get()));
            adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
            viewpager.setAdapter(adapter);
            viewpagertab.setViewPager(viewpager);
            viewpagertab.setVisibility(View.GONE);
        }else{
            ll_vip.setVisibility(View.VISIBLE);
            pages.add(FragmentPagerItem.of("", StudentKJFragment.class, new Bundler()
                    .putInt("k_channel_id", 1).get()));
            adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
            viewpager.setAdapter(adapter);
            viewpagertab.setViewPager(viewpager);
        }

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_studentkj_main;
    }

    /**
     * 获取老师和学生空间分页标题
     */
    private class InitTabCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取老师空间和学生空间标签：" + e.getMessage());
            // The progress dialog is closed on both the error and the success path, matching the
            // showProgressDialog call made before each request.
            dismissProgressDialog();
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取学生空间标签：" + response);
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // There are three outcomes. Code "200" with non-empty data refills chanData. Code
            // "200" with empty data sets emptyView state 2. Any other code sets state 0, the same
            // state a network error sets.
            if (resp.getCode().equals("200")) {
                if (!StringUtil.isEmpty(resp.getData())) {
                    JSONObject data = JSONObject.parseObject(resp.getData());
                    emptyView.setVisibility(View.GONE);
                    chanData.clear();
                    // chanData is replaced, not appended to, with the parsed teacherTypeList
                    // array. The pager still holds only the single channel-1 page.
                    chanData.addAll(JSONArray.parseArray(data.getString("teacherTypeList"), ChannelEntity.class));
                    new FragmentPagerItems(getContext());
                    // Sets the adapter built in initData again; no adapter is built from chanData.
                    viewpager.setAdapter(adapter);
                } else {
                    emptyView.setState(2);
                }
            } else {
                emptyView.setState(0);
            }
        }
    }

}
