/*
 * Shows a paged list of activities for one teacher, with pull-down refresh and pull-up load-more;
 * the teacher arrives in the fragment arguments. reqData sends the teacher id and current page
 * with a fresh DataCallBack. That callback fills or extends the adapter, sets the empty view and
 * advances page. The listeners, onResume and the callback share page and isLastPage, and page
 * holds the next page to fetch. The entity must be read in initComponents before onResume sends
 * the first request.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ArtActAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.ActEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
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
 * 讲师活动列表fragment
 */
public class ArtActListFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private ArtActAdapter adapter;
    /**
     * True once a reply held fewer than 20 items; load-more then stops asking the server.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request. Pull-down and onResume reset it to 1, and an accepted full page raises
     * it by one.
     */
    private int page = 1;
    private TeacherKJEntity entity;

    @Override
    public void initComponents(View view) {
        // The teacher entity is stored under the "k_channel_id" key. reqData calls entity.getId(),
        // so this argument must be present.
        entity = (TeacherKJEntity) getArguments().getSerializable("k_channel_id");

        initPtr();

        adapter = new ArtActAdapter(getActivity(), R.layout.item_art_act2);
        listview.setAdapter(adapter);

        // 空界面点击事件
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    /**
     * The footer starts with load-more off and is switched on only after a reply shows a full
     * page.
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // 向下拉刷新
                page = 1;
                reqData();
            }
        });
        // While more pages exist, load-more asks for the current page; otherwise it only turns the
        // footer off.
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // 上拉加载更多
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
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so the callback clears the adapter and refills it.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The literal "teacher" and the entity id as text choose whose activities are listed. The
        // new DataCallBack captures page at this moment.
        HttpRequest.getActivityInfoList(mContext, "teacher", "" + entity.getId(), page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both refresh indicators are completed, since this method does not track which one is
        // active.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_artact_list;
    }

    /**
     * Handles the reply to one request. reqPage records the page that was asked for, so a reply
     * that no longer matches page is dropped.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取活动数据列表：" + e.getMessage());
            dismissProgressDialog();
            // Only a failed first page puts the empty view into state 0; a failed load-more keeps
            // the rows already shown and stops the footer.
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
            // State 3 replaces whatever state came before, on every reply. An empty first page
            // sets state 2 below.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response,
                    CaiJianBaseResp.class);
            //重新请求Token
            if (!StringUtil.isEmpty(resp.getToken_timeout())
                    && resp.getToken_timeout().equals("y")) {
                // The token is stored before the page comparison, so even a reply that is then
                // dropped updates it.
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: a load-more for page 2 is pending when onResume resets page to 1. The
                // page-2 reply sees 1 != 2, stops the footer and returns without touching the
                // list.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                JSONObject jobt = JSONObject.parseObject(resp.getData());
                String newdatastr = jobt.getString("activityInfoList");

                // Full pages have 20 or more items. A reply of 25 keeps isLastPage false and moves
                // page from 2 to 3. A reply of 12 or a null list marks the last page.
                List<ActEntity> dataArray = JSONArray.parseArray(newdatastr, ActEntity.class);

                // 判断是否是最后一页
                if (dataArray != null && dataArray.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                // page equals reqPage here because of the earlier check. Page 1 replaces the
                // adapter contents, and any later page appends.
                if (page == 1) {
                    // 非空并且长度大于0
                    if (dataArray != null && dataArray.size() != 0) {
                        adapter.clear();
                        adapter.addAll(dataArray);
                    } else {
                        adapter.clear();
                        // 空界面显示
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                } else {
                    if (dataArray != null && dataArray.size() > 0) {
                        adapter.addAll(dataArray);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {// 非最后一页
                    // Raising page only after an accepted full page keeps it on the next unfetched
                    // page.
                    page++;
                    listview.setHasMore(true);
                } else {// 最后一页
                    listview.setHasMore(false);
                }
            } else if (resp.getCode().equals("40020")) {// token失效
                // Code 40020 means the token has expired: the cached user data is cleared and the
                // login screen opens with CLEAR_TOP and NEW_TASK.
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(loginIntent);
            } else {
                // Other codes are handled like a network failure, and the server's message is
                // shown as a toast.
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
