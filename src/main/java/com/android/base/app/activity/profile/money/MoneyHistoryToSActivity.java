/*
 * Shows a pull-to-refresh list of account money records, loaded from the server page by page.
 * onResume and pull-down both reset page to 1 and call reqData, and load-more calls reqData with
 * the current page unless the last reply marked the end. Each request gets its own DataCallBack,
 * which remembers the page it asked for and drops replies that are no longer current. A successful
 * reply replaces or appends adapter rows, decides from the row count whether more pages exist and
 * advances page. A failed reply ends the refresh and may switch the empty view to the state whose
 * click retries.
 */
package com.android.base.app.activity.profile.money;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MoneyHistoryToSAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MoneyHEntity;
import com.android.base.entity.MySelfInfo;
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

/**
 * 资金明细
 */

public class MoneyHistoryToSActivity extends BaseActivity {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;

    private MoneyHistoryToSAdapter adapter;

    /**
     * Set by each successful current reply; load-more reads it to decide whether to send a request
     * at all.
     */
    private boolean isLastPage = false;// 是否是最后一页
    /**
     * Next page to request, starting at 1. onResume and pull-down reset it, and only a successful
     * non-last reply increments it, so it also marks which reply is current.
     */
    private int page = 1;


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_money_history_to_s;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyHistoryToSActivity.this.finish();
            }
        });
        topTitleTv.setText("资金明细");


        initPtr();
        adapter = new MoneyHistoryToSAdapter(this, R.layout.item_my_money_history_tos);
        listview.setAdapter(adapter);

        // 请求出错后，点击空白页重新加载
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page without resetting it; after a failed first load that is
                // still page 1.
                showProgressDialog();
                reqData();
            }
        });
    }

    /**
     * 初始化下拉刷新控件
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout refreshView) {
                // Restarting at 1 makes the next reply clear the adapter before filling it, and
                // makes any load-more reply still in flight stale.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {

            @Override
            public void onRefreshing(PtrFrameLayout refreshView) {
                // When the end is already known, no request is sent and the footer is only told
                // there is nothing more.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays off until a successful reply with a full page turns it on.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        // Puts the empty view in state 3, the same state onResponse sets first on every reply, and
        // opens the dialog that the first callback dismisses.
        emptyView.setState(3);
        showProgressDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first one after creation, reloads from page 1.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The callback is built here, so its reqPage captures page as it is at the moment of the
        // request.
        HttpRequest.getUserOperateInMoneyList(this.mContext, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listview != null && listview.isRefreshing()) {
            // Both indicators are completed because either the pull-down or the load-more one may
            // be running.
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    /**
     * One instance per request. It reports back to the indicator that matches its page: pull-down
     * for page 1 and load-more for any later page.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {

            DJLog.e("cdj", "获取用户账户明细回调：" + e.getMessage());

            dismissProgressDialog();
            // A failed first page shows state 0 on the empty view, which its click handler turns
            // into a retry. A failed later page only stops the footer and keeps the rows already
            // shown.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取用户账户明细回调：" + response);

            dismissProgressDialog();
            emptyView.setState(3);

            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // When the server flags the token as timed out with "y", the token it returns replaces
            // the stored one before the data is handled.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: a load-more for page 3 is in flight and the user pulls down, so page
                // becomes 1. The page-3 reply then only stops the load-more footer and adds no
                // rows.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }

            if (baseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(baseResp.getData());
                List<MoneyHEntity> jResults = JSONArray.parseArray(jsonObject.getString("moneyList"), MoneyHEntity.class);

                // A page holds 20 rows, so fewer rows or a missing list means no further page.
                // Example: 20 rows on page 2 moves page to 3 and keeps load-more on, while 7 rows
                // leave page at 2 and turn it off.
                if (jResults == null || jResults.size() < 20) {// 最后一页
                    isLastPage = true;
                } else {// 不是最后一页
                    isLastPage = false;
                }

                // page equals reqPage here, so this checks whether the reply is for the first
                // page, which replaces rows instead of appending them.
                if (page == 1) {

                    // An empty first page empties the adapter and switches the empty view.
                    if (jResults == null || jResults.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(jResults);
                        adapter.notifyDataSetChanged();
                    }
                    listview.refreshComplete();
                } else {

                    if (jResults != null && jResults.size() > 0) {
                        adapter.addAll(jResults);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }

                if (!isLastPage) {// 不是最后一页
                    // Advanced only after a successful non-last page, so a failed load-more asks
                    // for the same page again next time.
                    page++;
                    listview.setHasMore(true);
                } else {// 是最后一页
                    listview.setHasMore(false);
                }

            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                // token超时，清空缓存中的数据
                MySelfInfo.getInstance().clearCache(mContext);
                // 跳到登陆页面
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK allows the start from mContext, and CLEAR_TOP removes activities above
                // an existing login screen in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Any other code is handled like a network error, using the same split between
                // page 1 and later pages, and the server message is shown.
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }
}
