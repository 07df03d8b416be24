/*
 * Shows a paged list of consult entries requested with the "wait" type, on a PtrListView with
 * pull-down refresh, load-more and an EmptyView. The listeners, the empty-view retry and onResume
 * all call reqData, which sends the current page with a new DataCallBack. On reply, the callback
 * updates the adapter, ends the running indicator, advances page when a full page arrived and sets
 * whether load-more is enabled. Each callback records its requested page, so a reply overtaken by
 * a newer request is discarded.
 */
package com.android.base.app.activity.profile.email;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.EmailWaitReplyToTAdapter;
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

/**
 * 咨询列表
 */
public class EmailWaitReplyToTFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    private EmailWaitReplyToTAdapter adapter;
    /**
     * Set after each successful reply; true when fewer than 20 rows came back, which blocks
     * load-more.
     */
    private boolean isLastPage = false;
    /**
     * Page number for the next request, starting at 1; it rises by one only after a full page.
     */
    private int page = 1;
    private int articleTypeId = 0;

    @Override
    public void initComponents(View v) {
        initPtr();
        adapter = new EmailWaitReplyToTAdapter(getActivity(), R.layout.item_email_wait_reply_tot);
        listview.setAdapter(adapter);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback closes this dialog on error or reply. The retry asks for the
                // current page, which is 1 unless earlier pages loaded.
                showProgressDialog();

                reqData();
            }
        });

    }

    /**
     * 刷新、加载更多
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                // With page reset first, any pending load-more reply carries an older page and is
                // discarded.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(final PtrFrameLayout frame) {
                // When the last page is known, nothing is requested and load-more is just switched
                // off.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }

            }
        });
        // Load-more is off until a full first page arrives.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        page =1;
        // Each resume reloads from page 1 and replaces the rows.
        reqData();
    }

    private void reqData() {
        HttpRequest.getConsultInfoList(getActivity(),"wait",page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh still running at pause has both indicators closed so it does not keep waiting
        // for a reply.
        if(listview!=null&&listview.isRefreshing()){
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }
    @Override
    public int getMainContentViewId() {
        return R.layout.frag_email_wait_reply_tos;
    }

    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int i) {
            DJLog.e("cdj", "分页获取咨询信息列表：" + e.getMessage());
            dismissProgressDialog();
            // On a first-page failure the empty view goes to state 0; a later-page failure only
            // ends load-more.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String result, int i) {
            Log.d("cdj", "分页获取咨询信息列表：" + result);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(result,
                    CaiJianBaseResp.class);
            // This token update runs before the staleness check, so dropped replies still update
            // the token.
            if (!StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) &&
                    caiJianBaseResp.getToken_timeout().equals("y")) {
                //token过期，需要替换本地token
                MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // Example: page 2 is pending and a pull-down sets page to 1; the page-2 reply
                // fails the check, so load-more is ended and the rows stay as they are.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());
                // The "consultInfoList" field inside the data string holds the EmailEntity rows.
                String o=jsonObject.getString("consultInfoList");
                List<EmailEntity> response = JSONArray.parseArray(o, EmailEntity.class);
                // Twenty rows count as full. Example: page 1 returns 25, so page becomes 2 and
                // load-more is on; page 2 returns 3, so isLastPage is true and load-more is off.
                if (response != null && response.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    //下拉刷新数据
                    if (response == null || response.size() == 0) {
                        // Page 1 always replaces the rows; state 2 is set only for a null or empty
                        // first page.
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(response);
                    }
                    listview.refreshComplete();
                } else {
                    //加载更多数据
                    if(response!=null&&response.size()>0){
                        // Later pages append, and an empty later page changes nothing.
                        adapter.addAll(response);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    page++;
                    //设置更多(true)和无更多(false).
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
                adapter.notifyDataSetChanged();
            } else if (caiJianBaseResp.getCode().equals("40020")) {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                // Other codes end the indicator that matches page and show the server message;
                // state 0 is set only on page 1.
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
