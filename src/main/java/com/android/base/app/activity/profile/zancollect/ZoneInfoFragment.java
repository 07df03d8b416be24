/*
 * Fetches, page by page, the zone info list the user has praised or collected and shows it in a
 * pull-to-refresh list. initData turns k_channel_id into the scene. onResume, pull-down, load-more
 * and the empty-view retry all call reqData for the current page. Each request's DataCallBack
 * remembers its page and drops stale replies; otherwise it replaces or extends data, recomputes
 * isLastPage and advances page, following the same paging rules as MyNewFragment.
 */
package com.android.base.app.activity.profile.zancollect;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TQKJAdapter;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TQKJEntity;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 天趣空间
 */
public class ZoneInfoFragment extends BaseFragment {


    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.listview)
    PtrListView listview;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private TQKJAdapter adapter;
    private String scene;
    //空间作品列表是否到底部标志位
    private boolean isLastPage = false;
    private int page = 1;
    private int articleTypeId = 0;//0表示点赞文章 1表示收藏文章
    /**
     * This list is given to the adapter when the adapter is created. Replies clear or extend it in
     * place and then notify the adapter.
     */
    private List<TQKJEntity> data = new ArrayList<>();


    @Override
    public void initComponents(View view) {
        initPtr();
        adapter = new TQKJAdapter(getActivity(), data);
        listview.setAdapter(adapter);
        // Retry after a failure: shows the progress dialog and repeats the request for page as it
        // stands, which is still 1 after a failed first load.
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
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // After a short page no request is sent, and the footer is simply switched off.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        listview.setHasMore(false);
    }

    private void reqData() {
        // The callback keeps the page this request asked for; when the response arrives it is
        // compared with page, and a response for a page that is no longer next is dropped.
        HttpRequest.getZoneInfoList(getActivity(), scene, "", "", page, new DataCallBack());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1 and reloads, so the list is fetched again each time the
        // fragment is resumed.
        page = 1;
        reqData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }


    @Override
    public void initData() {
        //0为我的点赞，1为我的收藏
        articleTypeId = getArguments().getInt("k_channel_id", 0);
        emptyView.setState(3);
        // Only 0 selects my_praise; 1 and any other value select my_collection.
        if (articleTypeId == 0) {
            scene = "my_praise";
        } else {
            scene = "my_collection";
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_zone_info;
    }


    /**
     * 天趣空间列表返回
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取天趣空间列表：" + e.getMessage());
            dismissProgressDialog();
            // reqPage, not page, decides this branch. A failed refresh marks the empty view with
            // state 0, while a failed load-more only closes its footer and leaves page where it
            // was.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "分页获取天趣空间列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The refreshed token is saved even if the reply is then dropped as stale.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page is 2 and a load-more for page 2 is in flight when the user pulls
                // down, setting page to 1. The reply for page 2 fails the check and only closes
                // the load-more footer, while the page-1 reply fills the list.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (baseResp.getCode().equals("200")) {
                List<TQKJEntity> entities = JSONArray.parseArray(JSONObject.parseObject(baseResp.getData())
                        .getString("zoneInfoList"), TQKJEntity.class);
                // For example, 20 items leave isLastPage false and page then goes up by one.
                // Twelve items, or a missing list, set it true and page stays put.
                isLastPage = entities == null || entities.size() < 20;
                if (page == 1) {
                    // An empty first page also clears the old rows and puts the empty view into
                    // state 2.
                    if (entities == null || entities.size() == 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setState(2);
                    } else {
                        data.clear();
                        data.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }
                    listview.refreshComplete();
                } else {
                    if (entities != null && entities.size() > 0) {
                        data.addAll(entities);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }

                // Advancing page only here keeps it pointing at the next page still to fetch.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else {
                // With a non-200 code nothing in data changes. The page-1 case reuses error state
                // 0, and the server message is toasted.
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
