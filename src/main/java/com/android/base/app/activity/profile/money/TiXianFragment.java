/*
 * Shows a paged, pull-to-refresh list of MoneyHEntity records fetched with
 * getTeacherOperateInMoneyList and the type argument "2". The refresh listeners and DataCallBack
 * share page and isLastPage. A pull-down or onResume resets page to 1, while load-more reuses the
 * current page. A good response replaces the adapter's items on page 1 or appends them on later
 * pages, and it advances page when a full page arrived. Every reqData call builds its own
 * DataCallBack, which remembers the page it asked for, so late answers for an older page are
 * ignored.
 */
package com.android.base.app.activity.profile.money;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TiXianAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MoneyHEntity;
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

public class TiXianFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;


    private TiXianAdapter adapter;
    /**
     * Set by each code-200 response for the current page: true once a page returns fewer than 20
     * items or none.
     */
    private boolean isLastPage = false;
    /**
     * 1-based number of the next page to request; advanced only after a full page has been shown.
     */
    private int page = 1;


    @Override
    public int getMainContentViewId() {
        return R.layout.act_earn_money;
    }

    @Override
    public void initComponents(View view) {
        initPtr();
        adapter = new TiXianAdapter(getActivity(), R.layout.item_my_money_history_tos);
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
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                // Once the last page is known, no request is sent and the footer is told there is
                // nothing more.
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
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        reqData();
    }

    /**
     * Building a new DataCallBack here matters: its reqPage copies page at this moment, before any
     * response can change page.
     */
    private void reqData() {
        HttpRequest.getTeacherOperateInMoneyList(getActivity(), "2", page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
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
            DJLog.e("cdj", "获取vip客服数据回调：" + e.getMessage());

            dismissProgressDialog();
            // In onError, a failed first page sets emptyView to state 0; a failed later page only
            // ends the load-more indicator and keeps the rows shown.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取vip客服数据回调：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // A "y" token_timeout carries a new token, stored before the code is checked, so it is
            // kept whatever the outcome.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // For example, after page 1 loads, page is 2 and load-more asks for 2; a pull-down
                // then resets page to 1, so the late page-2 answer has reqPage 2 against page 1
                // and only stops its own spinner.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }

            if (resp.getCode().equals("200")) {
                List<MoneyHEntity> list = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString("moneyList"), MoneyHEntity.class);
                // 20 is used as the page size: 20 or more items mean another page may follow,
                // while fewer, or a null list, mark the last page.
                if (list != null && list.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                // Page 1 replaces the adapter's contents, and an empty page 1 clears it and sets
                // emptyView to state 2; later pages only append non-empty lists.
                if (page == 1) {
                    if (list == null || list.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    listview.refreshComplete();
                } else {
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }

                // With 20 items on page 1, page moves to 2 and load-more is enabled; with 7 items,
                // page stays at 1 and load-more is turned off.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                // Code "40020" drops the cached login data and opens LoginActivity, clearing
                // activities above it if it is already in the task.
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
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
