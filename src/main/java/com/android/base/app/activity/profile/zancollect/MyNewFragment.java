/*
 * Loads, page by page, the news list the user has praised or collected into a pull-to-refresh
 * list. initData turns k_channel_id into the scene. onResume, pull-down, load-more and the
 * empty-view retry all call reqData for the current page. A DataCallBack per request remembers its
 * page and drops stale replies; otherwise it replaces (page 1) or extends data, sets isLastPage
 * and moves page on. page, isLastPage and data are the state these listeners and callbacks share.
 */
package com.android.base.app.activity.profile.zancollect;

import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyNewAdapter;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.NewsEntity;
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

public class MyNewFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private List<NewsEntity> data = new ArrayList<>();
    private MyNewAdapter adapter;
    //资讯列表是否到底部标志位
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1. It is reset to 1 for a refresh and advanced only after
     * a full page; for example, 20 items on page 1 make it 2 for the next load-more.
     */
    private int page = 1;
    private int articleTypeId = 0;//0表示点赞文章 1表示收藏文章

    private String scene;


    @Override
    public void initComponents(View view) {
        initPtr();
        adapter = new MyNewAdapter(getActivity(), data);
        listview.setAdapter(adapter);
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
                // Restarting at 1 also means a load-more reply still in flight no longer matches
                // page and will be dropped.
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
                    listview.setHasMore(false);
                }
            }
        });
        listview.setHasMore(false);
    }


    @Override
    public void initData() {
        articleTypeId = getArguments().getInt("k_channel_id", 0);
        emptyView.setState(3);
        if (articleTypeId == 0) {
            scene = "my_praise";
        } else {
            scene = "my_collection";
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        reqData();
    }

    private void reqData() {
        // page is not handed to the callback. It is read again when the response arrives and
        // compared with the page the callback took when it was created here, so a reply for a page
        // that is no longer the next one is dropped.
        HttpRequest.getNewsInfoList(mContext, scene, -1, page, new DataCallBack());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both completion calls are made because the code does not track which of the two is in
        // progress.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_new;
    }


    /**
     * A new instance is made for each request, so each reply is judged by the page it asked for,
     * not by the page current when it arrives.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "资讯列表数据回调：" + e.getMessage());
            dismissProgressDialog();
            // This branches on reqPage. Only a failed refresh puts the empty view into state 0. A
            // failed load-more closes the footer and leaves page as it was, so the same page is
            // asked for next time.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "资讯列表数据回调：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The token is stored before the stale check, so even a dropped reply still updates
            // it.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: a load-more for page 3 is pending when a pull-down sets page to 1, so
                // its reply only closes the footer. Two requests for one page also meet here: the
                // first reply advances page, and the second then fails the check.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (baseResp.getCode().equals("200")) {
                List<NewsEntity> entities = JSONArray.parseArray(JSONObject.parseObject(
                        baseResp.getData()).getString("newsInfoList"), NewsEntity.class);
                // Fewer than 20 items, or none, marks the last page. Exactly 20 counts as maybe
                // more, so the next load-more may return nothing.
                if (entities == null || entities.size() < 20) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }

                if (page == 1) {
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

                // page advances only while more may follow. After a short page it stays put, and
                // the load-more listener sends nothing further.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else {
                // A non-200 code leaves data untouched. On page 1 the empty view goes to state 0,
                // on a later page only the footer is closed, and in both cases the server message
                // is toasted.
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
