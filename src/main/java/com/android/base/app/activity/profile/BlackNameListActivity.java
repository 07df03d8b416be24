/*
 * Shows the user's blacklist as a paged list loaded from the server, with pull-down refresh
 * reloading page 1 and load-more fetching the next page. onResume and the refresh listeners set
 * page and call reqData, which sends page with a fresh DataCallBack to HttpRequest.getBlackList.
 * Each callback remembers the page it asked for, drops responses that no longer match page, and
 * otherwise replaces or appends rows, advancing page only after a full page of 20 or more items.
 * Code 40020 clears cached user data and opens the login screen; other failures show the server
 * message.
 */
package com.android.base.app.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.BlackNameAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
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

//黑名单列表
public class BlackNameListActivity extends BaseActivity {


    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Holds the shown rows; a page-1 response replaces its contents and later pages append to it.
     */
    private BlackNameAdapter adapter;

    /**
     * Set by each successful, non-stale response: true when the list is null or has fewer than 20
     * items.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1; reset to 1 on resume and pull-down, and incremented
     * only after a full page arrives.
     */
    private int page = 1;

    @Override
    protected void initComponents() {


        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleTv.setText("黑名单管理");

        initPtr();
        adapter = new BlackNameAdapter(this, R.layout.item_black_name);
        listview.setAdapter(adapter);

        // Retry from the empty view requests whatever page is current, without resetting it to 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_care_list;
    }

    public void initPtr() {

        // Resetting page before reqData makes the new callback capture reqPage 1, so its response
        // replaces the list.
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                page = 1;
                reqData();
            }
        });
        // Load-more asks for the next page only while the last response was full; otherwise it
        // just turns load-more off.
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                if (!isLastPage) {//还有分页数据
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });

        // Load-more starts off; onResponse turns it on once a page of 20 or more items arrives.
        listview.setHasMore(false);
    }


    @Override
    protected void initData() {

        // Sets the empty view to state 3 and shows the dialog; the request itself comes from
        // onResume, and the callback dismisses the dialog.
        emptyView.setState(3);
        showProgressDialog();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so coming back to the screen rebuilds the whole list.
        page = 1;
        reqData();
    }

    private void reqData() {
        // Each call builds a new DataCallBack, which captures the value of page at this moment as
        // its reqPage.
        HttpRequest.getBlackList(mContext, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends both the pull-down and load-more indicators if one is still running when the screen
        // pauses.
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
            DJLog.e("cdj", "黑名单：" + e.getMessage());
            dismissProgressDialog();
            // A failed page-1 request ends pull-down and sets the empty view to state 0; a later
            // page only ends load-more and keeps the rows already shown.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "黑名单：" + response);

            dismissProgressDialog();
            // Resets the empty view to state 3 before the result is handled; an empty page 1 later
            // switches it to 2.
            emptyView.setState(3);

            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // When token_timeout is "y", the response's token is stored before anything else, so
            // it is kept even if the response is then dropped as stale or carries an error code.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()))
                if (baseResp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
                }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // A stale response still ends its own indicator. Example: a load-more for page 3
                // is pending when the user pulls down; page becomes 1, the page-3 response has
                // reqPage 3 ≠ 1, so it only ends load-more and its items are not appended.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }

            if (baseResp.getCode().equals("200")) {
                // The item array sits under the "blackList" key of the data object; a null list is
                // handled below like an empty one.
                JSONObject dataObj = JSONObject.parseObject(baseResp.getData());
                List<TeacherKJEntity> blackList = JSONArray.parseArray(dataObj.getString("blackList"), TeacherKJEntity.class);

                // Example: 20 items mean more may follow, so page goes from 1 to 2 and load-more
                // is turned on; 7 items, or a null list, mark the last page.
                if (blackList != null && blackList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // Page 1 replaces the adapter contents, leaving it empty when no items arrive.
                // Later pages are appended.
                if (page == 1) {
                    // Here page equals reqPage because stale responses have already returned.
                    if (blackList == null || blackList.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(blackList);
                    }
                    listview.refreshComplete();
                } else {
                    if (blackList != null && blackList.size() > 0) {
                        adapter.addAll(blackList);
                    }
                    listview.loadmoreCompelete();
                }

                // page advances only after a full page, so the next load-more asks for the
                // following page.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else if (baseResp.getCode().equals("40020")) {
                // For code 40020 the indicator is ended, the server message is shown, cached user
                // data is cleared, and the login screen is opened.
                if (page == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);

                //前往登录页面
                Intent it = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP finishes activities above an existing login activity in its task;
                // NEW_TASK lets mContext start it even if it is not an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(it);
            } else {//其他错误
                // For any other code, a failed page 1 also sets the empty view to state 0, while a
                // later page keeps its rows.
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
