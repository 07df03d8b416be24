/*
 * Shows a paged, two-column list of recommended videos with pull-down refresh and load-more.
 * Pull-down, resume, retry and the pay_result event all call reqData with the shared page counter.
 * DataCallBack records that page when it is created, and its reply fills or extends the adapter,
 * decides from the item count whether more pages exist, and advances page. The page and isLastPage
 * fields are shared by the listeners and the callback, so resetting page to 1 anywhere makes
 * replies for older requests be discarded.
 */
package com.android.base.app.activity.main.vedio;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.VedioListAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.app.base.GridAdapter;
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

public class VedioListActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private VedioListAdapter adapter;
    private GridAdapter gadapter;
    /**
     * page is the next page to request and starts at 1; isLastPage is set from the size of the
     * latest accepted reply.
     */
    private boolean isLastPage = false;
    private int page = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_vedio_list;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initPtr();
        adapter = new VedioListAdapter(this, R.layout.item_vedio_list);
        // The list view is given the two-column wrapper, while items are always added to or
        // cleared from the inner adapter.
        gadapter = new GridAdapter(this, adapter);
        gadapter.setNumColumns(2);
        listview.setAdapter(gadapter);
        // Retrying from the empty view requests the current page without resetting it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                reqData();
            }
        });
    }

    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Pull-down always restarts at page 1, so a reply still in flight for a later page
                // no longer matches page and is dropped.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Load-more sends a request only while the last accepted reply had 20 or more
                // items; otherwise it just turns the load-more footer off.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays disabled until a reply of 20 or more items turns it on.
        listview.setHasMore(false);
    }

    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object object) {
        page = 1;
        reqData();
    }

    @Override
    protected void initData() {
        topTitleTv.setText("精彩视频");
        emptyView.setState(3);
        // This only prepares the screen; the request is sent from onResume, and its callback
        // dismisses the progress dialog.
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, and the reply replaces any later pages already shown.
        page = 1;
        reqData();
    }

    private void reqData() {
        // Each request gets a new DataCallBack, so the callback records the value page has at this
        // moment.
        HttpRequest.getVideoInfoList(mContext, "recommend", "", page, new DataCallBack());
    }

    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取视频数据列表：" + e.getMessage());
            dismissProgressDialog();
            // Errors are routed by the requested page: a first-page failure ends the pull-down
            // indicator and changes the empty view state, while a later page only ends the
            // load-more footer. page is not advanced, so the next load-more retries the same page.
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
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The token is replaced whenever the reply marks it as timed out, and this happens
            // before the stale check, so even a dropped reply updates it.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                String data = resp.getData();
                JSONObject j1 = JSONObject.parseObject(data);
                List<VedioEntity> mList = JSONArray.parseArray(j1.getString("videoInfoList"), VedioEntity.class);
                // a page with fewer than 20 items is treated as the last one
                if (mList != null && mList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                // A first page replaces the adapter's contents, so reloading never duplicates
                // items; an empty first page also switches the empty view state.
                if (page == 1) {
                    if (mList == null || mList.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(mList);
                    }
                    listview.refreshComplete();
                } else {
                    if (mList != null && mList.size() > 0) {
                        adapter.addAll(mList);
                    }
                    listview.loadmoreCompelete();
                }
                // page advances only after a full page. For example, 20 items on page 2 make the
                // next load-more request page 3, while 12 items leave page at 2 and turn load-more
                // off.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                // Any other code is treated like an error, and page stays where it was.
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
        // Pausing in the middle of a refresh ends both the pull-down and the load-more indicators.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

}
