/*
 * Shows a paged list of EmailEntity rows fetched by HttpRequest.getConsultInfoList with the string
 * "refuse", drawn by EmailRefuseToTAdapter with its own row layout. onResume, a pull-down and a
 * tap on the empty view start requests, while load-more asks for the current page unless
 * isLastPage is set. DataCallBack may store a new token, ignores stale replies, replaces or
 * extends the rows, and moves page on after a full page of 20. A reply code of "40020" clears the
 * cached user data and opens LoginActivity.
 */
package com.android.base.app.activity.profile.email;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.EmailRefuseToTAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.EmailEntity;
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

public class EmailRefuseToTFragment extends BaseFragment {
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private EmailRefuseToTAdapter adapter;
    /**
     * Set by each successful reply: true when it held fewer than 20 rows, which stops further
     * load-more requests.
     */
    private boolean isLastPage = false;
    /**
     * Page the next request asks for; 1 after any full reload, raised by one in the callback only
     * after a full page.
     */
    private int page = 1;
    private int articleTypeId = 0;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_email_wait_reply_tos;
    }

    @Override
    public void initComponents(View mainView) {
        initPtr();
        // The row layout here is what sets this list apart from the other fragments, which share
        // the same page layout.
        adapter = new EmailRefuseToTAdapter(getActivity(), R.layout.item_email_refuse_tot);
        listview.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error or an empty list; page keeps its value, so the same page is
                // asked for again.
                showProgressDialog();
                reqData();
            }
        });
    }

    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // Reset first so the callback made inside reqData captures 1 and any reply for a
                // later page still in flight is dropped.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                if (!isLastPage)
                    reqData();
                else
                    listview.setHasMore(false);
            }
        });
        // Load-more stays off until a reply brings a full page.
        listview.setHasMore(false);
    }


    @Override
    public void initData() {
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from page 1 on each resume replaces the rows rather than adding to them.
        page = 1;
        reqData();
    }

    private void reqData() {
        HttpRequest.getConsultInfoList(getActivity(), "refuse", page, new DataCallBack());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends both the pull-down and the load-more indicator so neither keeps running while
        // paused.
        if (null != listview && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private class DataCallBack extends StringCallback {
        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取咨询信息列表：" + e.getMessage());
            dismissProgressDialog();
            // Only a failed first page shows the empty view in state 0; a failed later page keeps
            // its rows, and page is unchanged for the next try.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String s, int id) {
            DJLog.e("cdj", "分页获取咨询信息列表：" + s);
            dismissProgressDialog();
            // State 3 is set on every reply; states 2 and 0 below are set only for an empty first
            // page or a failure.
            emptyView.setState(3);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            // A token_timeout of "y" means the reply carries a new token, which is stored before
            // anything else.
            if (!StringUtil.isEmpty(caiJianBaseResp.getToken_timeout())) {
                if (caiJianBaseResp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
                }
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page is 1 after a pull-down while a page 2 reply arrives; reqPage 2
                // differs, so only the footer is closed.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());
                List<EmailEntity> datas = JSONArray.parseArray(jsonObject.getString("consultInfoList"), EmailEntity.class);
                // a full page of 20 means more pages may follow
                if (datas != null && datas.size() >= 20) {
                    // Example: 20 rows on page 1 leave isLastPage false and page becomes 2; 19
                    // rows set it true and page stays 1.
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    if (datas == null || datas.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(datas);
                    }
                    listview.refreshComplete();
                } else {
                    if (datas != null && datas.size() > 0) {
                        adapter.addAll(datas);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Code "40020" clears the cached user data and starts LoginActivity with CLEAR_TOP
                // in a new task.
                if (caiJianBaseResp.getCode().equals("40020")) {
                    ToastUtil.showShort(caiJianBaseResp.getMsg());
                    MySelfInfo.getInstance().clearCache(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // Other failure codes close the indicator like a network error and show the
                    // server message.
                    if (page == 1) {
                        listview.refreshComplete();
                        emptyView.setState(0);
                    } else {
                        listview.loadmoreCompelete();
                    }
                    ToastUtil.showShort(caiJianBaseResp.getMsg());
                }
            }
        }
    }


}
