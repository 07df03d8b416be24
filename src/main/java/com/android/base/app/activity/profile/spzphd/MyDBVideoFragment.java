/*
 * Shows the same paged, pull-to-refresh list of "buy" videos inside a fragment, with no title bar
 * or back button. The fields page and isLastPage are shared by the pull listeners, the pay_result
 * event, onResume and DataCallBack. Each refresh path resets page to 1, and every return to the
 * fragment reloads from page 1. Each DataCallBack stores the page it was created for in reqPage. A
 * successful reply replaces or extends the list according to reqPage and then sets page to reqPage
 * + 1 when 20 or more items came back. The error branches choose which indicator to stop from the
 * current page.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.DianBoVideoAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VedioEntity;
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

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * 我的-点播视频
 */
public class MyDBVideoFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private DianBoVideoAdapter adapter;

    /**
     * Set by each successful response. While true, load-more makes no request and only turns
     * hasMore off.
     */
    private boolean isLastPage = false;
    /**
     * The 1-based page that the next reqData asks for. It is reset to 1 by refreshes and set from
     * reqPage after a full page.
     */
    private int page = 1;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_my_video;
    }

    @Override
    public void initComponents(View rootView) {
        initPtr();
        // The adapter is built with the hosting activity as its context.
        adapter = new DianBoVideoAdapter(getActivity(), R.layout.item_dian_bo_video);
        listview.setAdapter(adapter);

        // Tapping the empty view retries with whatever page currently holds.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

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
                // The load-more request uses the page that the last full response set.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // hasMore starts off and is turned on only by a successful full page.
        listview.setHasMore(false);
    }

    /**
     * 支付结果
     */
    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object object) {
        // A payment result reloads the list from page 1.
        page = 1;
        reqData();
    }

    @Override
    public void initData() {
        // Only the empty-view state is set here. onResume makes the first request.
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        reqData();
    }

    /**
     * 请求数据
     */
    private void reqData() {
        // Each call creates a new DataCallBack, which captures page as its reqPage.
        HttpRequest.getVideoInfoList(mContext, "buy", "", page, new DataCallBack());
    }

    /**
     * 获取视频列表回调
     */
    private class DataCallBack extends StringCallback {
        /**
         * This is read from page when reqData constructs the callback, and it fixes which page
         * this reply belongs to.
         */
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取视频数据列表：" + e.getMessage());
            dismissProgressDialog();
            // On a transport error, the current page decides the branch: page 1 ends the refresh
            // and sets state 0, and any other page ends load-more.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "分页获取视频数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // The token is saved before the code is checked, so it is updated whatever the
            // outcome.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }

            if (resp.getCode().equals("200")) { //请求成功
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                String videoInfoList = jsonObject.getString("videoInfoList");
                List<VedioEntity> list = JSONArray.parseArray(videoInfoList, VedioEntity.class);

                // The page size is treated as 20. A reply of 20 items keeps paging on, and one of
                // 7 items marks the last page.
                if (list != null && list.size() >= 20) { //有分页
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // This branch uses reqPage, the page this reply was requested for, rather than the
                // current page.
                if (reqPage == 1) { //首次加载
                    // An empty first page clears the adapter and shows state 2. A non-empty one
                    // replaces the adapter contents.
                    if (list == null || list.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(list);
                    }
                    listview.refreshComplete();
                } else { //加载更多
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                    }
                    listview.loadmoreCompelete();
                }

                if (!isLastPage) {
                    // The next page is derived from the page that was answered. For example, a
                    // full reply for reqPage 2 sets page to 3.
                    page = reqPage + 1;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            }  else if (resp.getCode().equals("40020")){
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // For any other code, the current page picks which indicator stops, and only page
                // 1 switches the empty view to state 0.
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }

                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a pull is running when the fragment pauses, both indicators are ended. onResume then
        // requests page 1 again.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }
}
