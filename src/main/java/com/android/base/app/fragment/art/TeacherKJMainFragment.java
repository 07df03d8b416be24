/*
 * Hosts a ViewPager with a single tab titled "全部", whose page is a TeacherKJFragment for channel
 * id 0, and links the tab strip to the pager in initData. InitTabCallBack can rebuild the pager
 * from the server's teacher type list. On success it refills chanData and replaces the adapter
 * with one page for the first channel; otherwise it sets an emptyView state.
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

public class TeacherKJMainFragment extends BaseFragment {

    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private FragmentPagerItemAdapter adapter;
    /**
     * Holds the teacher type list from the last successful InitTabCallBack reply. It is cleared
     * before each refill.
     */
    private List<ChannelEntity> chanData = new ArrayList<>();

    @Override
    public void initComponents(View root) {
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(getContext());
        // Channel 0 is also the id TeacherKJFragment falls back to when the argument is missing.
        pages.add(FragmentPagerItem.of("全部", TeacherKJFragment.class, new Bundler()
                .putInt("k_channel_id", 0).get()));
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_teacherkj_main;
    }

    /**
     * 获取老师和学生空间分页标题
     */
    private class InitTabCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取老师空间和学生空间标签：" + e.getMessage());
            dismissProgressDialog();
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "获取老师空间和学生空间标签：" + response);
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // There are three outcomes. Code "200" with non-empty data rebuilds the pager. Code
            // "200" with empty data sets state 2. Any other code sets state 0, the same state a
            // network error sets.
            if (resp.getCode().equals("200")) {
                if (!StringUtil.isEmpty(resp.getData())) {
                    JSONObject data = JSONObject.parseObject(resp.getData());
                    emptyView.setVisibility(View.GONE);
                    chanData.clear();
                    chanData.addAll(JSONArray.parseArray(data.getString("teacherTypeList"), ChannelEntity.class));
                    FragmentPagerItems pages = new FragmentPagerItems(getContext());
                    // Only the first channel in the list becomes a page, and its id is passed to
                    // TeacherKJFragment as k_channel_id. get(0) requires the list to hold at least
                    // one entry.
                    ChannelEntity chan = chanData.get(0);
                    pages.add(FragmentPagerItem.of("", TeacherKJFragment.class,
                            new Bundler().putInt("k_channel_id", chan.getId()).get()));
                    // The new adapter replaces the one from initData, so the "全部" page gives way
                    // to an untitled page for that channel.
                    adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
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
