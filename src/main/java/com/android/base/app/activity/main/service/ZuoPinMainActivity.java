/*
 * Shows a pull-to-refresh, paged list of works for one service type taken from the launching
 * intent. Each request goes out through reqData with the current page number. Its DataCallBack
 * records that number, so a reply can be checked against the page still expected. An accepted
 * reply replaces the list on page 1 or appends on later pages. page advances only after a batch of
 * at least 20; pull-down and onResume reset it to 1, and load-more only requests while isLastPage
 * is false.
 */
package com.android.base.app.activity.main.service;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ZuoPinToSCDZAdapter;
import com.android.base.app.activity.main.search.TeacherSearchMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.ZuoPinEntity;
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

/**
 * 作品基础页
 */

public class ZuoPinMainActivity extends BaseActivity {


    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private ZuoPinToSCDZAdapter adapter;
    private ServiceEntity entity;

    private boolean isLastPage = false;// 是否是最后一页
    /**
     * Next page to request, starting at 1; it grows only after an accepted reply with at least 20
     * items.
     */
    private int page = 1;
    /**
     * Type filter sent with every request: the entity's id as text, empty until initComponents
     * reads the intent.
     */
    private String works_type = "";

    @Override
    protected void initComponents() {
        topRightIv.setImageResource(R.mipmap.search);
        topRightIv.setVisibility(View.VISIBLE);

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Precondition: the launching intent carries a ServiceEntity under "data_entity"; its name
        // becomes the title and its id the filter.
        entity = (ServiceEntity) getIntent().getSerializableExtra("data_entity");
        topTitleTv.setText(entity.getType_name());
        works_type = String.valueOf(entity.getId());
        initPtr();
        adapter = new ZuoPinToSCDZAdapter(this, R.layout.type_zuo_pin);
        listview.setAdapter(adapter);
        // Retries with whatever page is current, showing the progress dialog that the callback
        // dismisses on success or error.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
        //跳转至搜索页面
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherSearchMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Reset before requesting so the callback records page 1 and its reply replaces
                // the list instead of appending.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // isLastPage changes only in accepted replies, so before the first one it is still
                // false and a request is sent.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);//没有更多数据了
                }
            }
        });
        // Load-more starts disabled and is only switched on by a reply of 20 or more items.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start; the old items stay
        // shown until the page-1 reply clears the adapter.
        page = 1;
        reqData();
    }

    private void reqData() {
        HttpRequest.getWordInfoList(mContext, "works_type", "", works_type, page, new DataCallBack());
    }

    /**
     * Handles one request's reply; a new instance per request keeps each reply tied to the page it
     * asked for.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取作品数据列表：" + e.getMessage());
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
            Log.d("cdj", "分页获取作品数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The token is replaced before the stale check, so even a dropped reply still stores a
            // fresh token.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {//检查token是否过期
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());//更新有效token
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page 2 is in flight when pull-down sets page to 1; the page-2 reply has
                // reqPage 2 ≠ 1, so only its load-more indicator is closed and nothing is added.
                // Two page-1 requests behave alike once the first success moves page to 2.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                List<ZuoPinEntity> entities = JSONArray.parseArray(object.getString("workInfoList"), ZuoPinEntity.class);
                // A batch of 20 or more, say 20, keeps paging on; 19, 0 or a null list marks the
                // last page.
                if (entities != null && entities.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // After the stale check, page equals reqPage here.
                if (page == 1) {
                    if (entities == null || entities.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(entities);
                    }
                    listview.refreshComplete();
                } else {
                    if (entities != null && entities.size() > 0)
                        adapter.addAll(entities);
                    listview.loadmoreCompelete();
                }
                // Advancing only after a full batch makes the next load-more ask for the following
                // page, e.g. 1 then 2.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);//没有更多数据了
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Any other code shows the server message; only a failed first page switches the
                // empty view to state 0.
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
        // Closing both indicators stops a pull-down or load-more animation from staying open while
        // the page is paused.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.zuo_pin_main;
    }


}
