/*
 * Shows a paged, pull-to-refresh list of the activities the user has joined, fetched with the
 * "join" scene. Every request goes through reqData with the current page and a DataCallBack that
 * remembers that page. The callback fills or clears the adapter, decides from the item count
 * whether more pages exist, and advances page. Pull-down and onResume reset page to 1 before
 * requesting, while load-more reuses the page already advanced by the last response. A server code
 * of 40020 clears cached user data and opens the login screen.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyJoinActAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.ActEntity;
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
 * Description: 参加的活动分页列表
 */
public class MyJoinActToSActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Created in initComponents and afterwards cleared or appended to only by DataCallBack.
     */
    private MyJoinActAdapter adapter;
    /**
     * Set by every successful response; it becomes true once a page comes back with fewer than 20
     * items, which stops load-more from requesting again.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1; reset to 1 on pull-down and on resume, and raised only
     * after a full page arrives.
     */
    private int page = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_join_act_tos;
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
        adapter = new MyJoinActAdapter(this, R.layout.item_my_join_act, 1);
        listview.setAdapter(adapter);
        // Tapping the empty view retries with whatever page is current and shows the progress
        // dialog, which both callback paths dismiss.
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
                page = 1;
                reqData();
            }
        });
        // Load-more does not change page itself; it relies on the last full response having
        // already set page to the following number.
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays off until the first full page of 20 turns it on in DataCallBack.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        topTitleTv.setText("参加的活动");
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the list is reloaded from the first
        // page.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The page is copied into the callback now, so the reply is handled as the page it was
        // requested for even if page changes in the meantime.
        HttpRequest.getActivityInfoList(mContext, "join", "", page, new DataCallBack(page));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only while a refresh is in progress, and ends both the pull-down and load-more
        // indicators because which one is running isn't tracked here.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private class DataCallBack extends StringCallback {
        private final int reqPage;

        DataCallBack(int reqPage) {
            this.reqPage = reqPage;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取活动数据列表：" + e.getMessage());
            dismissProgressDialog();
            // A failure on page 1 switches the empty view to state 0; a failure on a later page
            // only ends load-more and keeps the items already shown.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "分页获取活动数据列表：" + response);
            dismissProgressDialog();
            // Reset before any branch, so the code below only has to set state 2 or 0 where
            // needed.
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server marks the token as timed out it sends a new one, which is stored
            // before the response code is checked.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            if (baseResp.getCode().equals("200")) {
                JSONObject resultJson = JSONObject.parseObject(baseResp.getData());
                List<ActEntity> dataTmp = JSONArray.parseArray(resultJson.getString("activityInfoList"), ActEntity.class);
                // A full page means more may follow: 20 or more items keep isLastPage false, while
                // 7 items, an empty list or a missing list set it true.
                if (dataTmp != null && dataTmp.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (reqPage == 1) {
                    // An empty or null first page clears the list and switches the empty view to state 2.
                    if (dataTmp == null || dataTmp.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(dataTmp);
                    }
                    listview.refreshComplete();
                } else {
                    // A later page only appends, so a page with no items leaves the list as it is.
                    if (dataTmp != null && dataTmp.size() > 0) {
                        adapter.addAll(dataTmp);
                    }
                    listview.loadmoreCompelete();
                }

                // Worked example: page 1 returns 20 items, so page becomes 2 and load-more is
                // enabled. Page 2 then returns 5 items, so isLastPage turns true, page stays 2 and
                // load-more is switched off.
                if (!isLastPage) {
                    page = reqPage + 1;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Any other code is handled like a network error for the indicators and empty
                // view, and its message is shown as a toast.
                if (reqPage == 1) {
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
