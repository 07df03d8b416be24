/*
 * Lists VIP service types from HttpRequest.getVipInfoList in a pull-to-refresh list with
 * load-more. The top-right view opens the purchase history. Each resume or pull-down sets page to
 * 1, and reqData then bumps resetSeq and sends the request with a new DataCallBack that records
 * both resetSeq and page. isStale discards replies that arrive after a later page-1 request, so
 * older pages are not merged into a fresh list. An accepted reply fills or extends the adapter and
 * sets isLastPage from the page size, and page advances when more may follow.
 */
package com.android.base.app.activity.profile.kefu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.VipKeFuAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VipTypeEntity;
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

public class VipKeFuActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private VipKeFuAdapter adapter;
    private boolean isLastPage = false;
    /**
     * Page to request next, from 1; it grows by one after each full page of 20.
     */
    private int page = 1;
    /**
     * Bumped each time a page-1 request is sent; replies from before the latest reset are ignored.
     */
    private int resetSeq = 0;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_vip_kefu;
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
        adapter = new VipKeFuAdapter(this, R.layout.item_vip_kefu);
        listview.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view requests the current page again; if that is 1, it also
                // starts a new reset.
                showProgressDialog();
                reqData();
            }
        });
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VipBuyHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    public void initPtr() {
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
                // After a short page, load-more only clears hasMore and sends nothing.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }

            }
        });

        // Load-more stays off until a full page arrives.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        // The dialog shown here is dismissed when the request sent from onResume is handled.
        emptyView.setState(3);
        showProgressDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting page on every resume reloads from the first page, for example on return from
        // the purchase history, and invalidates replies still pending.
        page = 1;
        reqData();

    }

    private void reqData() {
        // Only page-1 requests advance resetSeq, so load-more requests share the sequence of the
        // refresh that came before them.
        if (page == 1) {
            resetSeq++;
        }
        HttpRequest.getVipInfoList(mContext, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();

        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private class DataCallBack extends StringCallback {
        /**
         * seq and reqPage are copied when reqData constructs the callback, after resetSeq was
         * bumped for a page-1 request.
         */
        private final int seq = resetSeq;
        private final int reqPage = page;

        /**
         * A reply is stale once a newer page-1 request was sent. Example: page 2 goes out with seq
         * 3, a pull-down makes resetSeq 4, and the page-2 reply then ends load-more and is
         * skipped. A stale page-1 reply ends nothing and leaves the refresh indicator to the newer
         * request.
         */
        private boolean isStale() {
            if (seq == resetSeq) {
                return false;
            }
            if (reqPage > 1) {
                listview.loadmoreCompelete();
            }
            return true;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "获取vip客服数据回调：" + e.getMessage());
            // A stale error leaves the progress dialog and the empty view untouched.
            if (isStale()) {
                return;
            }
            dismissProgressDialog();
            // Past the check, page rather than reqPage picks which indicator to end; a failed
            // first page sets state 0.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取vip客服数据回调：" + response);
            // Dismissing the dialog and storing a renewed token happen before the staleness check,
            // so they also apply to discarded replies.
            dismissProgressDialog();
            emptyView.setState(3);

            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(result.getToken_timeout()) && result.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, result.getToken());
            }
            if (isStale()) {
                return;
            }
            if (result.getCode().equals("200")) {
                List<VipTypeEntity> itemList = JSONArray.parseArray(JSONObject.parseObject(
                        result.getData()).getString("vipList"), VipTypeEntity.class);

                // a page holds 20 entries; fewer means there is nothing more to load
                if (itemList == null || itemList.size() < 20) {
                    // Example: 20 items leave isLastPage false and page goes from 1 to 2 below. 5
                    // items, or no list, end paging.
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
                // A non-empty first page replaces the adapter contents. An empty one empties it
                // and sets the empty-view state.
                if (page == 1) {
                    if (itemList == null || itemList.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(itemList);

                    }
                    listview.refreshComplete();
                } else {
                    if (itemList != null && itemList.size() > 0) {
                        adapter.addAll(itemList);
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
                // Any other code ends the current indicator, sets state 0 on a failed first page
                // and shows the server's message.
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
