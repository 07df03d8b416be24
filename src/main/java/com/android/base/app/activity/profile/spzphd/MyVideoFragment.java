/*
 * Loads a video list, requested with the "my" filter, page by page into a pull-to-refresh list.
 * Resume and pull-down reset page to 1; load-more requests whatever page the last reply left. Each
 * request gets a new DataCallBack that remembers the page it was sent for. A reply that comes back
 * after page has changed only stops the load-more spinner. Only the callback moves page forward
 * and sets isLastPage.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyVideoAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VedioEntity;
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
 *  我的视频
 */

public class MyVideoFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private MyVideoAdapter adapter;
    /**
     * Set true when the last accepted reply had fewer than 20 items, which stops further load-more
     * requests.
     */
    private boolean isLastPage = false;
    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;

    @Override
    public void initComponents(View view) {
        initPtr();
        adapter = new MyVideoAdapter(getActivity(), R.layout.item_my_video);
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
                // With page reset to 1, the callback replaces the list instead of appending to it.
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Once a short page has been seen, the gesture only hides the load-more footer and
                // sends no request.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more starts disabled and is turned on only after a full page arrives.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        emptyView.setState(3);
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so the list is replaced each time the fragment comes back
        // into view.
        page = 1;
        reqData();
    }

    private void reqData() {
        HttpRequest.getVideoInfoList(mContext, "my", "", page, new DataCallBack());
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
    public int getMainContentViewId() {
        return R.layout.frag_my_video;
    }

    private class DataCallBack extends StringCallback {
        /**
         * Copied from page when the request is sent. For example, a load-more for page 3 is
         * pending when a pull-down sets page to 1. The page-3 reply then sees 3 != 1 and is
         * dropped.
         */
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            /**分页获取视频数据列表*/
            DJLog.e("cdj", "分页获取视频数据列表：" + e.getMessage());
            dismissProgressDialog();
            // A stale failure only clears the footer spinner and leaves the list to the newer
            // request.
            if (reqPage != page) {
                listview.loadmoreCompelete();
                return;
            }
            // A failed first page sets the empty view to state 0. A failed later page only stops
            // the footer spinner.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            /**分页获取视频数据列表*/
            DJLog.e("cdj", "分页获取视频数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // If the server marks the token as timed out, the new token is stored. This runs
            // before the stale check, so dropped replies still update the token.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            if (reqPage != page) {
                listview.loadmoreCompelete();
                return;
            }

            if (baseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(baseResp.getData());
                List<VedioEntity> list = JSONArray.parseArray(jsonObject.getString("videoInfoList"), VedioEntity.class);

                // A page with 20 or more items means another page may exist. For example, page 1
                // returns 20 items, so page becomes 2 and load-more is enabled. Page 2 then
                // returns 7 items, so isLastPage is true and load-more is disabled. A null list
                // counts as the last page.
                if (list != null && list.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                if (page == 1) {
                    // Page 1 replaces the list. An empty or missing list clears it and sets the
                    // empty view to state 2.
                    if (list != null && list.size() != 0) {
                        /**第一页数据*/
                        adapter.clear();
                        adapter.addAll(list);
                    } else {
                        adapter.clear();
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                } else {
                    /**分页加载数据*/
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                    }
                    listview.loadmoreCompelete();
                }

                // page moves forward only here, so it always names the next page not yet loaded.
                if (!isLastPage) {
                    page++;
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
                // Any other code is handled like a network failure, and the server's message is
                // shown as a toast.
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
