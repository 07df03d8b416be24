/*
 * Lists the students' spaces for one channel, 20 entries per request, paging forward on load-more
 * and restarting from page 1 on pull-down, on tapping the empty view and on every resume. page
 * holds the next page to ask for; each DataCallBack records the page it asked for, so replies that
 * no longer match page are dropped. A successful reply replaces the list on page 1 or appends
 * otherwise, and moves page on only when a full page arrived.
 */
package com.android.base.app.fragment.art;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.StudentKJAdapter;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.Call;

/**
 * 学生空间列表: the students' spaces, 20 a page, with pull-to-refresh and load-more
 */
public class StudentKJFragment extends BaseFragment {

    private PtrListView listview;
    private EmptyView emptyView;
    private StudentKJAdapter adapter;
    private int channelId;
    /**
     * 1-based; after a full page arrives it already points at the following page, so load-more
     * simply requests it.
     */
    private int page = 1;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_studentkj;
    }

    @Override
    public void initComponents(View view) {
        listview = (PtrListView) view.findViewById(R.id.listview);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        adapter = new StudentKJAdapter(getActivity(), R.layout.item_student_kj);
        listview.setAdapter(adapter);
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                reqData();
            }
        });
        // Load-more stays off until a reply shows a full page exists.
        listview.setHasMore(false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                page = 1;
                reqData();
            }
        });
    }

    @Override
    public void initData() {
        // The fragment must be created with arguments, or getArguments() returns null here;
        // channel 1 is used when the key is absent.
        channelId = getArguments().getInt("k_channel_id", 1);
        // The empty view's states are set by number: 3 here and on every reply, 0 after a failed
        // first page, 2 when the first page comes back empty.
        emptyView.setState(3);
    }

    /**
     * Every resume reloads from the first page, so pages loaded before are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        reqData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private void reqData() {
        // The page size 20 here must match the full-page test in DataCallBack.
        HttpRequest.getZoneUserList(getActivity(), "student", channelId, page, 20, new DataCallBack());
    }

    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        /**
         * A failed first page shows the error state; a failed later page only stops the load-more
         * spinner and keeps what is listed.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "学生空间列表：" + e.getMessage());
            dismissProgressDialog();
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // Token refresh runs before the staleness check, so even a dropped reply can update
            // the saved token.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page is 2 while a page-2 request is out; a pull-down resets page to 1,
                // so the page-2 reply arrives with reqPage 2 against page 1 and only stops its
                // spinner.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            // Past the staleness check page equals reqPage, so page decides which spinner to stop.
            if (!resp.getCode().equals("200")) {
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(resp.getMsg());
                return;
            }
            // The list sits under zoneUserList inside the data string, which is itself JSON and is
            // parsed a second time.
            List<TeacherKJEntity> tempdata = JSONArray.parseArray(
                    JSONObject.parseObject(resp.getData()).getString("zoneUserList"), TeacherKJEntity.class);
            if (page == 1) {
                // Page 1 replaces the list, so a pull-down does not duplicate rows.
                adapter.clear();
                listview.refreshComplete();
                if (tempdata == null || tempdata.isEmpty()) {
                    emptyView.setState(2);
                }
            } else {
                listview.loadmoreCompelete();
            }
            if (tempdata != null) {
                adapter.addAll(tempdata);
            }
            // 满一页才有下一页
            boolean hasMore = tempdata != null && tempdata.size() >= 20;
            // Example: 20 entries move page from 1 to 2 and keep load-more on; 13 entries leave
            // page at 1 and turn it off, as does an empty or missing list.
            if (hasMore) {
                page++;
            }
            listview.setHasMore(hasMore);
        }
    }
}
