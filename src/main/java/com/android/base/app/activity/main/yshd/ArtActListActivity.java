/*
 * Shows a paged list of recommended activities in a pull-to-refresh list, loaded from
 * HttpRequest.getActivityInfoList with 20 rows counted as a full page. Pull-down, onResume and
 * taps on the empty view reset or reuse the page counter and call reqData; DataCallBack then fills
 * the adapter, decides whether another page exists and advances page. page and isLastPage are the
 * state shared between the listeners and the callback: page only grows in onResponse and is reset
 * to 1 before a full reload.
 */
package com.android.base.app.activity.main.yshd;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ArtActAdapter;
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

public class ArtActListActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Holds every row shown; page 1 responses replace its contents and later pages append to it.
     */
    private ArtActAdapter adapter;
    private boolean isLastPage = false;// 判断是不是本栏目信息的最后一页
    private int page = 1;// 数据从第几页开始请求。

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPtr();

        adapter = new ArtActAdapter(this, R.layout.item_art_act2);
        listview.setAdapter(adapter);
        // Tapping the empty view reloads whatever page is current, with the progress dialog shown
        // until the callback dismisses it.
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
                // A pull-down always restarts from page 1, so the response replaces the list
                // instead of appending.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Load-more only requests when the last response had a full page; otherwise it
                // just turns the footer off again.
                if(!isLastPage)
                    reqData();
                else
                    listview.setHasMore(false);
            }
        });

        // 先设置为false，根据上拉刷新的情况来决定设置为true。
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        topTitleTv.setText("艺术活动");
        // The dialog shown here is dismissed by the next DataCallBack result, success or error.
        emptyView.setState(3);
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads from page 1, replacing the rows so they reflect the
        // server's current list.
        page = 1;
        reqData();
    }

    private void reqData(){
        // The current value of page is read when the callback is constructed, so DataCallBack
        // remembers which page this request was for.
        HttpRequest.getActivityInfoList(mContext,"recommend","",page,new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listview != null) {
            // Ends both indicators only when a refresh is still showing, so the spinner is not
            // left running while the screen is in the background.
            if (listview.isRefreshing()) {
                listview.refreshComplete();
                listview.loadmoreCompelete();
            }
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_artact_list;
    }

    /**
     * Handles one request's result: errors and non-200 codes end the matching indicator, 200 fills
     * the list, and code 40020 clears the cached user and opens the login screen.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int i) {
            DJLog.e("cdj","分页获取活动数据列表：" + e.getMessage());
            dismissProgressDialog();
            // On error the page counter is not changed, so the next pull or tap asks for the same
            // page again.
            if(page == 1){
                listview.refreshComplete();
                emptyView.setState(0);
            }else{
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int i) {
            DJLog.e("cdj","分页获取活动数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);

            CaiJianBaseResp caijianRes = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the response flags token_timeout as y, its token is stored before the code is
            // checked, so later requests use it.
            if(!StringUtil.isEmpty(caijianRes.getToken_timeout()) && caijianRes.getToken_timeout().equals("y")){
                MySelfInfo.getInstance().setToken(mContext,caijianRes.getToken());
            }
            if(caijianRes.getCode().equals("200")){
                // A response for a page that is no longer the next one to request is dropped.
                if (reqPage != page) {
                    if (reqPage == 1) {
                        listview.refreshComplete();
                    } else {
                        listview.loadmoreCompelete();
                    }
                    return;
                }
                JSONObject jsonData = JSONObject.parseObject(caijianRes.getData());
                List<ActEntity> datas = JSONArray.parseArray(jsonData.getString("activityInfoList"), ActEntity.class);
                // Twenty rows is taken as a full page: 20 rows means another page may exist, while
                // 13, 0 or a missing array mark this page as the last.
                if (datas != null && datas.size() >= 20)
                    isLastPage = false;
                else
                    isLastPage = true;

                if(page == 1){ // 下拉刷新操作
                    // The first page replaces the rows. An empty first page empties the list and
                    // shows empty state 2.
                    if (datas != null && datas.size() != 0) {
                        adapter.clear();
                        adapter.addAll(datas);
                    } else {
                        adapter.clear();
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                }else{// 上拉加载更多操作
                    if (datas != null && datas.size() > 0) {
                        adapter.addAll(datas);
                    }
                    listview.loadmoreCompelete();
                }
                // 设置[是否还有更多数据/后续的分页页数]
                if(!isLastPage){
                    // Example: page 1 returns 20 rows, so page becomes 2 and the footer is
                    // enabled; page 2 then returns 7 rows, they are appended, page stays 2 and the
                    // next load-more makes no request.
                    page++;
                    listview.setHasMore(true);
                }else{
                    listview.setHasMore(false);
                }
            }else if(caijianRes.getCode().equals("40020")){
                ToastUtil.showShort(caijianRes.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext,LoginActivity.class);
                // The flags start the login screen in a new task and clear activities above it if
                // it already exists in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }else{// 提示数据接口调用异常..
                if(page == 1){
                    listview.refreshComplete();
                    emptyView.setState(0);
                }else{
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(caijianRes.getMsg());
            }
        }
    }
}
