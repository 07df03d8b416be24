/*
 * Shows a paged, pull-to-refresh list of videos fetched with HttpRequest.getVideoInfoList, using
 * the type "buy" and an empty second argument. The fields page and isLastPage are shared by the
 * pull listeners, the pay_result event, onResume and DataCallBack. Every refresh path resets page
 * to 1. A successful response with 20 or more items advances page, and a shorter one marks the
 * last page. onResume reloads from page 1 on every return. DataCallBack drops replies for a page
 * that is no longer current, and sets the EmptyView to state 0 after a failed first page, 2 after
 * an empty one, and 3 otherwise.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.DianBoVideoAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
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
 * 点播视频
 */
public class DianBoVideoActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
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
     * The 1-based page that the next reqData asks for. It is changed only by the refresh paths (to
     * 1) and by DataCallBack after a full page.
     */
    private int page = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_dian_bo_video;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initPtr();
        adapter = new DianBoVideoAdapter(this, R.layout.item_dian_bo_video);
        listview.setAdapter(adapter);

        // Tapping the empty view retries with the current page. After a failed first page, that
        // page is still 1, so the whole list is reloaded.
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
                // The load-more request uses the page value that the last full response already
                // advanced.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // hasMore starts off and is turned on only by a successful response of 20 or more items.
        listview.setHasMore(false);
    }

    /**
     * 支付结果
     */
    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object object) {
        // A payment result reloads the list from page 1, the same way a pull-down does.
        page = 1;
        reqData();
    }

    @Override
    protected void initData() {
        topTitleTv.setText("点播视频");
        // No request is made here. The first one comes from onResume, and DataCallBack dismisses
        // the dialog shown here.
        emptyView.setState(3);
        showProgressDialog();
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
        // Each call creates a new DataCallBack, which records page as it stands at this moment.
        HttpRequest.getVideoInfoList(mContext, "buy", "", page, new DataCallBack());
    }

    /**
     * 获取视频列表回调
     */
    private class DataCallBack extends StringCallback {
        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取视频数据列表：" + e.getMessage());
            dismissProgressDialog();
            // Only the indicator that matches the failed request is stopped. A failed page 1 ends
            // the refresh and sets state 0, while a failed later page ends load-more and keeps the
            // items already shown.
            if (reqPage == 1) {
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
            // State 3 is set for every reply before the code is checked. The branches below may
            // replace it with 2 or 0.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                // The token is saved before the stale check below, so even a dropped reply still
                // updates it.
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // The matching spinner is still stopped. For example, page 3 is requested, then a
                // pull-down sets page to 1. When page 3's reply arrives, reqPage 3 differs from
                // page 1, so it is ignored and only load-more completes.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }

            if (resp.getCode().equals("200")) { //请求成功
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                String videoInfoList = jsonObject.getString("videoInfoList");
                List<VedioEntity> list = JSONArray.parseArray(videoInfoList, VedioEntity.class);

                // The page size is treated as 20. A reply of 20 items leaves isLastPage false and
                // moves page from 2 to 3, while a reply of 7 items sets isLastPage and leaves page
                // unchanged.
                if (list != null && list.size() >= 20) { //有分页
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // Past the stale check, page equals reqPage, so this test picks between replacing
                // the list and appending to it.
                if (page == 1) { //首次加载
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

                // page moves forward only after a full page, so load-more after a short page never
                // requests beyond the end.
                if (!isLastPage) {
                    page++;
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
                // For any other code, the matching indicator is stopped and the server message is
                // shown. Only a first-page failure switches the empty view to state 0.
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
        // If a pull is still running when the activity pauses, both the refresh and load-more
        // indicators are ended. onResume then starts a fresh request for page 1.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }
}
