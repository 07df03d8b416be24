/*
 * Shows a paged list of income records fetched with HttpRequest.getTeacherOperateInMoneyList, with
 * pull-down to reload and pull-up to load more. page holds the next page to request: it is reset
 * to 1 on resume and on pull-down, and DataCallBack raises it after each full page. Each
 * DataCallBack remembers the page it was created for, so replies for a page that is no longer
 * current are dropped. A page of 20 or more records means more may follow, and a shorter page ends
 * loading.
 */
package com.android.base.app.activity.profile.money;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.EarnMoneyHistoryToTAdapter;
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

public class EarnDetailFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private EarnMoneyHistoryToTAdapter adapter;
    //当前加载的页数
    private int page = 1;
    /**
     * Set from the size of the latest accepted page. While it is true, pull-up only turns
     * load-more off without sending a request.
     */
    private boolean isLastPage = false;


    @Override
    public int getMainContentViewId() {
        return R.layout.act_earn_money;
    }

    @Override
    public void initComponents(View root) {
        initPtr();
        adapter = new EarnMoneyHistoryToTAdapter(getActivity(), R.layout.item_earn_money);
        listview.setAdapter(adapter);

        // Tapping the empty view retries with the current page value, not page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
    }

    public void initPtr() {
        //设置下拉刷新监听
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                //刷新加载第一页数据
                page = 1;
                reqData();
            }
        });

        //设置上拉加载监听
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
        // Load-more stays off until a first page of 20 or more records arrives.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {

        // Sets state 3 and shows the dialog; the first request itself is sent from onResume.
        emptyView.setState(3);
        showProgressDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, so a reply still pending for a later
        // page no longer matches and is dropped.
        page = 1;
        reqData();
    }

    private void reqData() {
        // A new DataCallBack is built per call, so it captures page as it is at this moment.
        HttpRequest.getTeacherOperateInMoneyList(getActivity(), "1", page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends both indicators so neither stays running while the fragment is paused.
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
            DJLog.e("cdj", "获取老师账户收入明细：" + e.getMessage());
            dismissProgressDialog();
            // A failure on page 1 sets the empty view to state 0. A failed later page only stops
            // load-more and keeps page, so the next pull-up asks for the same page again.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "获取老师账户收入明细：" + response);
            dismissProgressDialog();
            // State 3 is set on every reply before the code is checked.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext,resp.getToken());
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
                JSONObject object = JSONObject.parseObject(resp.getData());
                String moneyList = object.getString("moneyList");

                List<MoneyHEntity> list = JSONArray.parseArray(moneyList, MoneyHEntity.class);
                // Example: 20 records keep isLastPage false, so page goes from 1 to 2 and
                // load-more is enabled. 7 records, or a null list, set it true, page stays where
                // it is, and load-more is switched off.
                if (list != null && list.size() >= 20) {
                    isLastPage = false;
                }else{
                    isLastPage = true;
                }
                // page equals reqPage here, because any mismatch returned above.
                if (page == 1) {
                    // An empty first page sets state 2 and empties the adapter.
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

                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }

            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {

                // Other codes stop the matching indicator and leave page unchanged.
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
