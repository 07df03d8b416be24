/*
 * Lists either the user's own activities or the joined ones, one instance per tab, with paging and
 * pull-to-refresh. The channel id argument picks the "my" or "join" scene sent to the server, as
 * well as the adapter's mode. Requests go through reqData with a DataCallBack that captures page
 * when it is created. A reply whose page no longer equals page is dropped, so a late load-more
 * can't append to a list that has since been refreshed. Full pages of 20 advance page and enable
 * load-more, and a 40020 code clears cached user data and opens login.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyJoinActAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.ActEntity;
import com.android.base.entity.MySelfInfo;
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
 * Description: 我的活动/我参加的活动列表
 */
public class MyJoinActToTFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private MyJoinActAdapter adapter;
    private boolean isLastPage = false;
    /**
     * Next page to request; reset to 1 on pull-down and resume, and raised only by a full, current
     * reply.
     */
    private int page = 1;
    /**
     * Chosen once in initComponents and fixed for the life of the fragment.
     */
    private String scene;
    private int type;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_my_join_act_tot;
    }

    @Override
    public void initComponents(View parentView) {
        // Requires an arguments bundle. An absent key reads as 0 and so gives "my"; any non-zero
        // value, such as 1, gives "join".
        type = getArguments().getInt("k_channel_id");
        if (type == 0) {
            scene = "my";
        } else {
            scene = "join";
        }

        initPtr();
        // The same channel id is handed to the adapter.
        adapter = new MyJoinActAdapter(getActivity(), R.layout.item_my_join_act, type);
        listview.setAdapter(adapter);
        // Retries with the current page and shows the progress dialog, which both callback paths
        // dismiss.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Reuses page as already advanced by the last full reply.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays off until a full first page turns it on.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the fragment resumes.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The new DataCallBack snapshots page through its field initializer at this moment.
        HttpRequest.getActivityInfoList(mContext, scene, "", page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends both indicators because which refresh is running isn't tracked.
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
            DJLog.e("cdj", "分页获取活动数据列表：" + e.getMessage());
            dismissProgressDialog();
            // A failure on page 1 shows empty view state 0; a failure on a later page only stops
            // load-more.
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
            // Reset first, so the branches below only set state 2 or 0 when needed.
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // This runs before the stale check, so a new token is kept even from a reply that is
            // then dropped.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: if a load-more for page 3 is pending when the user pulls down, page
                // becomes 1. The page-3 reply then fails this check and only stops its own
                // indicator.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            // Past the check page equals reqPage, so the branches below may safely test page.
            if (baseResp.getCode().equals("200")) {
                JSONObject resultJson = JSONObject.parseObject(baseResp.getData());
                List<ActEntity> dataTmp = JSONArray.parseArray(resultJson.getString("activityInfoList"), ActEntity.class);
                // Twenty or more items mean another page may exist; fewer, an empty list or a
                // missing list mark the last page.
                if (dataTmp != null && dataTmp.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    if (dataTmp == null || dataTmp.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(dataTmp);
                    }
                    listview.refreshComplete();
                } else {
                    if (dataTmp != null && dataTmp.size() > 0) {
                        adapter.addAll(dataTmp);
                    }
                    listview.loadmoreCompelete();
                }

                // Worked example: page 1 returns 20 items, so page becomes 2 and load-more turns
                // on. A later reply with 8 items leaves page unchanged and turns load-more off.
                if (!isLastPage) {
                    page = page + 1;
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
                // Other codes are handled like a network error, and the server's message is shown
                // as a toast.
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
