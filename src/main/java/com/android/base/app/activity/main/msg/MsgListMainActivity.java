package com.android.base.app.activity.main.msg;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.entity.MsgEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.SharedPreferencesUtil;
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

import org.simple.eventbus.EventBus;

/**
 * Paged message list. It reloads from page 1 on every resume so read states changed on detail
 * screens show up.
 */
public class MsgListMainActivity extends BaseFragmentActivity {

    private MsgAdapter adapter;

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;

    @Override

    protected void initData() {
        // 3 is also the state set on every successful response. 0 follows a first-page failure and
        // 2 an empty first page.
        emptyView.setState(3);
        showProgressDialog();
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleTv.setText("我的消息");

        initPtr();

        adapter = new MsgAdapter(mContext);
        listview.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });

    }


    private boolean isLastPage = false;
    /**
     * Number of the next page to request. It only advances after a full page arrives.
     */
    private int page = 1;


    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });

        // Load-more stays off until a response returns a full page.
        listview.setHasMore(false);
    }


    private class InitCallBack extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            Log.d("onDestroy", "unread message num "+s);
            CaiJianBaseResp resp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                if (!StringUtil.isEmpty(jsonObject.getInteger("unreadMessageNum") + ""))
                    SharedPreferencesUtil.setInteger(mContext, "unreadMessageNum", jsonObject.getInteger("unreadMessageNum"));
                else SharedPreferencesUtil.setInteger(mContext, "unreadMessageNum", 0);
                EventBus.getDefault().post(new Object(), "refresh_unread_message_num");

            }

        }


        @Override
        public void onError(Call call, Exception e, int i) {

        }
    }

    @Override
    protected void onDestroy() {

        // Requests home page data on leaving so the stored unread count is refreshed. InitCallBack
        // saves it and posts "refresh_unread_message_num".
        HttpRequest.getHomePageData(mContext, new InitCallBack());

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restart from the first page, which replaces the list instead of appending.
        page = 1;
        reqData();
    }


    private void reqData() {
        HttpRequest.getMessageList(mContext, page, new DataCallBack());
    }


    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int i) {
            DJLog.e("cdj", "分页获取用户消息列表：" + e.getMessage());
            dismissProgressDialog();
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            Log.d("cdj", "分页获取用户消息列表：" + s);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(s, CaiJianBaseResp.class);

            // A token_timeout of "y" means the response carries a new token to store.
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

                JSONObject msgListObject = JSONObject.parseObject(resp.getData());
                List<MsgEntity> msgList = JSONArray.parseArray(msgListObject.getString("messageList"), MsgEntity.class);
                // A page holds 20 items. For example, 20 items means page 2 will be requested,
                // while 7 items or a null list marks the last page.
                if (msgList != null && msgList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    if (msgList != null && msgList.size() != 0) {
                        adapter.clear();
                        adapter.addAll(msgList);
                        // Set again because addAll does not notify the list.
                        listview.setAdapter(adapter);
                    } else {
                        // An empty first page empties the list and switches the empty view.
                        adapter.clear();
                        listview.setAdapter(adapter);
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                } else {
                    if (msgList != null && msgList.size() > 0) {
                        adapter.addAll(msgList);
                        listview.setAdapter(adapter);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort( resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Other codes end whichever indicator is running. Only a first-page failure shows
                // the error state.
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort( resp.getMsg());
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending pull or load indicator so it is not left spinning while paused.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_msg_list_main;
    }
}
