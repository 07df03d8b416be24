/*
 * Shows a pull-to-refresh list of "teacher" zone users for the channel id passed in the
 * k_channel_id argument, sorted and indexed by first letter. reqData sends the request for the
 * current page. DataCallBack either replaces the list (page 1) or appends to it, keeping dataList
 * and the adapter in step, and rebuilds the sidebar letters on page 1. The sidebar, the
 * back-to-top button and the scroll callback all read dataList or the list position. onResume
 * resets to page 1 and reloads, and tapping emptyView retries the request.
 */
package com.android.base.app.fragment.art;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TeacherZoneAdapter;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.android.base.widget.SideBar;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class TeacherKJFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;//分页列表
    @Bind(R.id.emptyView)
    EmptyView emptyView;//错误面板
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.sidebar)
    SideBar sideBar;
    private boolean isLastPage = false;//是否最后一页
    /**
     * Page 1 selects the replace path in DataCallBack. Pull-down and onResume both reset page to 1
     * before requesting.
     */
    private int page = 1;//当前请求的页面
    private TeacherZoneAdapter adapter;
    private int articleTypeId = 0;//老师空间频道id,默认为0，即老师全部
    /**
     * Mirrors the adapter's contents in the same order. The sidebar search and the letter index
     * both scan it.
     */
    private List<TeacherKJEntity> dataList = new ArrayList<>();//所有分页数据
    @Bind(R.id.toTop)
    ImageView toTop;
    /**
     * Scroll offset, as reported by PtrListView's scroll callback, above which the back-to-top
     * button appears.
     */
    private static final int MIN_DISTANCE = 100;
    @Override
    public void initComponents(View root) {
        initPtr();
        adapter = new TeacherZoneAdapter(getActivity());
        listview.setAdapter(adapter);
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // Linear scan for the first entry whose first letter equals the tapped letter,
                // ignoring case. Because page-1 data is sorted, that entry is the start of the
                // letter's run. If nothing matches, the list stays where it is.
                for (int i = 0; i < dataList.size(); i++) {
                    if (selectStr.equalsIgnoreCase(dataList.get(i).getFirstLetter())) {
                        listview.setSelection(i); // 选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    listview.smoothScrollToPosition(0);
            }
        });
        listview.scrollYCallback(new PtrListView.onScrollY() {
            @Override
            public void onScroll(int yScoll) {
                // For example, an offset of 150 shows the button, and an offset of 100 or less
                // hides it.
                if(yScoll>MIN_DISTANCE){
                    toTop.setVisibility(View.VISIBLE);
                }else{
                    toTop.setVisibility(View.GONE);
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    /**
     * Pull-down always restarts from page 1. Load-more requests only while isLastPage is false;
     * otherwise it switches load-more off.
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more starts disabled, and every successful response disables it again.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the argument is missing. TeacherKJMainFragment passes 0, and this
        // value goes into every list request.
        articleTypeId = getArguments().getInt("k_channel_id", 0);
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment always reloads from page 1, so the response takes the replace
        // path instead of appending.
        page = 1;
        reqData();
    }

    /**
     * 请求老师空间列表数据
     */
    private void reqData() {
        // Sends user type "teacher", the channel id, the current page and a page size of 9999. The
        // reply goes to a new DataCallBack.
        HttpRequest.getZoneUserList(getActivity(), "teacher", articleTypeId, page, 9999, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a refresh is still running when the fragment pauses, this closes both the pull-down
        // and the load-more indicators. The null check covers the case where the view is not
        // bound.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }
    
    /**
     * Returns the index of the first entry whose first letter matches selectStr, ignoring case, or
     * -1 if none matches. It is used to find where each letter's run starts.
     */
    public int getPositionForSection(String selectStr, List<TeacherKJEntity> tempdataList) {
        for (int i = 0; i < tempdataList.size(); i++) {
            if (selectStr.equalsIgnoreCase(tempdataList.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getMainContentViewId() {
        return R.layout.frag_teacherkj;
    }

    /**
     * 请求(下拉或上拉分页加载)老师空间列表
     */
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取老师和学生空间列表：" + e.getMessage());
            dismissProgressDialog();
            // page shows which indicator was active. On page 1 the refresh indicator closes and
            // emptyView goes to state 0; on later pages only load-more closes.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(final String response, int id) {
            Log.d("cdj", "分页获取老师和学生空间列表：" + response);
            dismissProgressDialog();
            // emptyView is set to state 3 on every response before the result is checked. The
            // branches below may change it again.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A reply flagged with token_timeout "y" carries a replacement token. It is stored
            // before the code is checked, so it is kept even when the reply fails.
            if(!StringUtil.isEmpty(resp.getToken_timeout())
                                    && resp.getToken_timeout().equals("y")){
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                JSONObject data = JSONObject.parseObject(resp.getData());
                // tempdata can be null when zoneUserList is absent, and both branches check for
                // that before using it.
                List<TeacherKJEntity> tempdata = JSONArray.parseArray(data.getString("zoneUserList"), TeacherKJEntity.class);
                if (page == 1) {
                    // An empty first page sets state 2 and leaves the previous dataList and
                    // adapter contents unchanged.
                    if (tempdata == null || tempdata.size() == 0) {
                        emptyView.setState(2);
                    } else {
                        dataList.clear();
                        adapter.clear();
                        // initPinyin runs on every entity before Collections.sort, which uses the
                        // entity's own compareTo.
                        for (TeacherKJEntity entity : tempdata) {
                            entity.initPinyin();
                        }
                        Collections.sort(tempdata);
                        dataList.addAll(tempdata);
                        adapter.addAll(tempdata);
                        adapter.notifyDataSetChanged();

                        // Builds the sidebar letters in list order, keeping each letter once, at
                        // its first position. For example, first letters A, A, B, D give indices
                        // 0, 0, 2, 3 from getPositionForSection. i matches at 0, 2 and 3, so
                        // letters becomes [A, B, D, #]. "#" is always appended last.
                        List<String> letters = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            String section = dataList.get(i).getFirstLetter();
                            int sectionPostion = getPositionForSection(section, dataList);
                            if (i == sectionPostion) {
                                letters.add(dataList.get(i).getFirstLetter());
                            }
                        }
                        letters.add("#");

                        Log.d("d", letters.toString());
                        String[] s2 = new String[letters.size()];
                        s2 = letters.toArray(s2);
                        sideBar.setDataResource(s2);
                    }
                    listview.refreshComplete();
                } else {
                    // A later page is sorted on its own and then appended, so the combined list is
                    // ordered only within each page. The sidebar letters are not rebuilt on this
                    // path.
                    if (tempdata != null && tempdata.size() > 0) {
                        for (TeacherKJEntity entity : tempdata) {
                            entity.initPinyin();
                        }
                        Collections.sort(tempdata);
                        dataList.addAll(tempdata);
                        adapter.addAll(tempdata);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }
                // Runs after success on both page 1 and later pages.
                listview.setHasMore(false);
            }else {
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                // On any code other than "200", the matching indicator closes first and then the
                // server's message is shown.
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
