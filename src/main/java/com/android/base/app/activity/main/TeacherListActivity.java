/*
 * Shows a paged list of teachers for the "All" scene, using the act_master_recom_list layout, with
 * pull-down refresh, load-more, a tap-to-retry empty view and a search button. Every onResume
 * resets page to 1 and calls reqData, and each request gets a DataCallBack that remembers the page
 * it asked for. The pull listeners read page and isLastPage to decide what to request, and a
 * successful, non-stale response updates them. Replies for a page other than the current one are
 * dropped. Otherwise page 1 replaces the rows, later pages are appended, and page advances only
 * after a full page of 20.
 */
package com.android.base.app.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TeacherAdapter;
import com.android.base.app.activity.main.search.TeacherSearchMainActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 老师数据的列表展示
 */
public class TeacherListActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Cleared and refilled by first-page replies, appended to by later pages.
     */
    private TeacherAdapter adapter;
    /**
     * 分页的参数是否到最后一页
     */
    private boolean isLastPage = false;
    /**
     * Next page to request. It is reset to 1 on resume and on pull-down, and incremented only
     * after a successful, current reply that was not the last page.
     */
    private int page = 1;
    /**
     * Never filled here, so every request receives an empty map.
     */
    private Map<String, String> param = new HashMap<>();
    private  String title;
    /**
     * Scene value passed to every teacher-list request.
     */
    private String scene = "All";

    @Override
    protected void initComponents() {
        topRightIv.setImageResource(R.mipmap.top_main_search);
        topRightIv.setVisibility(View.VISIBLE);
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null when the launching Intent has no "data_title" extra.
        title = getIntent().getStringExtra("data_title");
        topTitleTv.setText(title);
        initPtr();

        adapter = new TeacherAdapter(this, R.layout.item_teacher);
        listview.setAdapter(adapter);

        // Retries with the current page. DataCallBack dismisses the progress dialog on both
        // outcomes.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TeacherSearchMainActivity.class);
                // The search Intent is started from mContext, so NEW_TASK is set on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Pull-down restarts from page 1. Load-more asks for the current page only while isLastPage is
     * false.
     */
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
                if (!isLastPage) {
                    reqData();
                } else {
                    // At the end, load-more is turned off instead of sending a request.
                    listview.setHasMore(false);
                }
            }
        });
        // 初始没有更多数据
        listview.setHasMore(false);

    }

    @Override
    protected void initData() {
        // Same state that every reply sets first. Failures use state 0 and an empty first page
        // uses state 2.
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1, replacing the list.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The callback captures page now, so a later change to page marks its reply as stale.
        HttpRequest.getTeacherList(mContext, param, scene, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends both indicators so none keeps running while the activity is paused.
        if (null != listview && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_master_recom_list;
    }

    /**
     * Handles one list reply by comparing its fixed reqPage with the activity's current page.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors keep page and isLastPage unchanged, so a retry repeats the same page.
            DJLog.e("cdj", "分页获取老师数据列表：" + e.getMessage());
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
            DJLog.e("cdj", "分页获取老师数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A token returned with token_timeout "y" is stored even if the reply is later dropped
            // as stale.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // For example, with page 2 pending, a pull-down sets page to 1. The page-2 reply
                // then only ends its indicator and adds no rows.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                // teacherList is read from the JSON string held in data.
                List<TeacherKJEntity> listDatas = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString("teacherList"), TeacherKJEntity.class);
                // At least 20 rows means more may follow; fewer or none ends paging. For example,
                // 20 rows move page from 1 to 2, and 12 rows turn load-more off.
                if (listDatas != null && listDatas.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                // page equals reqPage here, so this is a first-page reply that replaces all rows.
                if (page == 1) {
                    if (listDatas == null || listDatas.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(listDatas);
                    }
                    listview.refreshComplete();
                } else {
                    if (listDatas != null && listDatas.size() > 0) {
                        adapter.addAll(listDatas);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else if (resp.getCode().equals("40020")) {// 需重新登录
                // Clears cached user data and opens login. CLEAR_TOP drops activities above an
                // existing LoginActivity in its task.
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Other codes end the current indicator, show state 0 on a first page, and show
                // the server's message.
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
}
