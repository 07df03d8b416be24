/*
 * Shows a paged list either of the users the current user follows or of their followers, chosen by
 * the data_type extra. Every request goes through reqData, which passes the current scene and page
 * to HttpRequest.getAttentionList. The shared page and isLastPage fields decide what the next
 * request asks for, and they change only after a successful reply for the current page. Pull-down,
 * onResume and the empty view start requests, and load-more asks for the next page until a short
 * page marks the end.
 */
package com.android.base.app.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.CareUserAdapter;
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

/**
 * 我关注的老师/粉丝列表
 */
public class MyCareListActivity extends BaseActivity{

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;

    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;

    @Bind(R.id.listview)
    PtrListView listview;

    private CareUserAdapter adapter;

    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private int type = 0;//0:我关注的老师  1:我的粉丝
    private String title;
    private String scene;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = getIntent().getStringExtra("data_title");
        // A missing data_type extra defaults to 0, which selects the attention scene; any value
        // other than 0 selects fans.
        type = getIntent().getIntExtra("data_type", 0);

        topTitleTv.setText(title);
        if(type == 0) {
            scene = "attention";
        }else{
            scene = "fans";
        }

        initPtr();
        adapter = new CareUserAdapter(this, R.layout.item_care, type);
        listview.setAdapter(adapter);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    public void initPtr(){
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Resetting page before the call makes the new DataCallBack record page 1, so its
                // reply replaces the list.
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // isLastPage comes from the last successful reply; once it is true, load-more
                // sends no request and only turns off further loading.
                if(!isLastPage){
                    reqData();
                }else{
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays off until a reply with a full page turns it on.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        emptyView.setState(3);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each return to the screen reloads from page 1, which also makes any pending reply for a
        // later page stale.
        page = 1;
        reqData();
    }

    private boolean isLastPage = false;
    private int page = 1;
    private void reqData(){
        HttpRequest.getAttentionList(mContext,scene,page, new DataCallBack());
    }

    @Override
    public void onPause(){
        super.onPause();
        // Both the pull-down and load-more indicators are stopped, but only while a refresh is
        // running, so neither keeps spinning after the screen is left.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_care_list;
    }

    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取用户关注/粉丝列表：" + e.getMessage());
            dismissProgressDialog();
            if(reqPage == 1){
                listview.refreshComplete();
                emptyView.setState(0);
            }else{
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String result, int id) {
            DJLog.e("cdj", "分页获取用户关注/粉丝列表：" + result);
            dismissProgressDialog();
            // The empty view is set to state 3 for every reply, including replies later dropped as
            // stale; the branches below may change it again.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(result, CaiJianBaseResp.class);
            if(!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")){
                //token刷新
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: a load-more for page 3 is still pending when onResume resets page to 1.
                // Its reply has reqPage 3, so only the load-more indicator is stopped, and the
                // list waits for the reply to page 1.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                List<TeacherKJEntity> list = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString("attentionList"), TeacherKJEntity.class);
                // Twenty items count as a full page: 20 rows lead to a request for the next page,
                // while 7 rows, an empty list or a null list mark the last page.
                if (list != null && list.size() >= 20) {
                    //当前页满了一页，说明还有下一页
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    // A reply for page 1 clears the adapter first, so a pull-down replaces the
                    // list instead of appending to it; an empty first page sets the empty view to
                    // state 2.
                    if(list != null && list.size() != 0) {
                        adapter.clear();
                        adapter.addAll(list);
                    }else{
                        adapter.clear();
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                } else {
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    // page only moves forward here, after a page that was not the last, so a
                    // failed or stale load-more asks for the same page again.
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            }else if(resp.getCode().equals("40020")){
                //token失效
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent i = new Intent(mContext, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
            }else {
                // After the stale check, page equals reqPage. A first-page failure sets the empty
                // view to state 0; a later-page failure only stops the load-more indicator.
                if(page == 1){
                    listview.refreshComplete();
                    emptyView.setState(0);
                }else{
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
