/*
 * Shows VIP purchase records from HttpRequest.getVipOrderInfoList as a paged list with pull-down
 * refresh and load-more. Each resume and each pull-down resets page to 1 and sends a request.
 * Load-more sends one for the current page unless the last reply marked the end. Each request gets
 * its own DataCallBack, which records the page it asked for. page, isLastPage and the adapter are
 * shared between the listeners and whichever replies arrive, and page advances only after a full
 * page.
 */
package com.android.base.app.activity.profile.kefu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.VipBuyHistoryAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VipBuyHistoryEntity;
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
 * Vip购买明细
 */
public class VipBuyHistoryActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private VipBuyHistoryAdapter adapter;
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1. It grows by one only after a reply held a full page, so
     * one full first page makes it 2.
     */
    private int page = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_vip_buy_history;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("购买明细");
        initPtr();
        adapter = new VipBuyHistoryAdapter(this, R.layout.item_vip_buy_history);
        listview.setAdapter(adapter);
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
            public void onRefreshing(PtrFrameLayout frame) {
                // Resetting page first makes reqData ask for page 1, and makes replies still
                // pending for later pages count as dropped.
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // After a short page, load-more only clears hasMore and sends nothing.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }

            }
        });

        // Load-more starts off; only a full page turns it on.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        // Only the state and the progress dialog are set here; the first request itself is sent
        // from onResume.
        emptyView.setState(3);
        showProgressDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        reqData();

    }

    private void reqData() {
        // The callback is built here, so it captures the value page has when this request goes
        // out.
        HttpRequest.getVipOrderInfoList(mContext, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends both the refresh and the load-more indicators if one is running, without waiting
        // for the reply.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取vip客服购买数据回调：" + e.getMessage());
            dismissProgressDialog();
            // Errors are not checked against page: reqPage alone picks which indicator to end, and
            // a failed first page sets state 0.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取vip客服购买数据回调：" + response);
            dismissProgressDialog();
            emptyView.setState(3);

            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When token_timeout is "y" the reply's token is stored; this runs before the page
            // check, so dropped replies still update it.
            if (!StringUtil.isEmpty(result.getToken_timeout()) && result.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, result.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page 2 is requested, then a pull-down sets page to 1. The page-2 reply
                // has reqPage 2, so it only ends load-more and leaves the list untouched.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (result.getCode().equals("200")) {
                List<VipBuyHistoryEntity> itemList = JSONArray.parseArray(JSONObject.parseObject(
                        result.getData()).getString("vipOrderInfoList"), VipBuyHistoryEntity.class);

                // a page holds 20 entries; fewer means there is nothing more to load
                if (itemList == null || itemList.size() < 20) {
                    // Example: 20 items leave isLastPage false and page goes from 1 to 2 below. 7
                    // items, or no list at all, end paging.
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
                // A first page replaces the adapter contents. An empty first page empties the
                // list and changes the empty-view state.
                if (page == 1) {
                    if (itemList == null || itemList.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(itemList);
                        adapter.notifyDataSetChanged();

                    }
                    listview.refreshComplete();
                } else {
                    if (itemList != null && itemList.size() > 0) {
                        adapter.addAll(itemList);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }

                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else if (result.getCode().equals("40020")) {
                // Code 40020 shows the message, clears cached user data and opens LoginActivity
                // with NEW_TASK and CLEAR_TOP.
                ToastUtil.showShort(result.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                // Any other code ends the indicator for the current page, sets state 0 on a failed
                // first page and shows the server's message.
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(result.getMsg());


            }


        }


    }


}
