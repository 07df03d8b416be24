/*
 * Shows one channel's pull-to-refresh list of zone platform entries, and the channel id comes from
 * the fragment arguments. Pull-down, resume and a click on the empty view all call reqData, which
 * asks the server for the current page and passes a new DataCallBack. Load-more asks for the next
 * page until a short page marks the end. The callback replaces data on page 1, appends to it on
 * later pages, advances page and switches load-more on or off. It drops any reply for a page that
 * is no longer the current one. The data list is shared with the adapter, so it is changed in
 * place and each change is followed by notifyDataSetChanged.
 */
package com.android.base.app.fragment.art;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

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

public class TianQuKJFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.toTop)
    ImageView toTop;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<TQKJEntity> data = new ArrayList<>();
    private TQKJAdapter adapter;
    /**
     * Set by each successful reply: a page with fewer than 20 entries, or with none, marks the end
     * and stops further load-more requests.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1; pull-down and resume reset it to 1, and each full page
     * raises it by one.
     */
    private int page = 1;
    /**
     * Channel id sent with every request; initData reads it from the "k_channel_id" argument and
     * uses 0 if the argument is absent.
     */
    private int articleTypeId = 0;
    /**
     * Scroll offset above which the back-to-top image is shown, e.g. y 150 shows it while y 100
     * hides it.
     */
    private static final int MIN_DISTANCE = 100;


    @Override
    public int getMainContentViewId() {
        return R.layout.frag_tqkj;
    }


    @Override
    public void initComponents(View rootView) {
        initPtr();
        adapter = new TQKJAdapter(getActivity(), data);
        listview.setAdapter(adapter);

        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listview.smoothScrollToPosition(0);
            }
        });

        listview.scrollYCallback(new PtrListView.onScrollY() {
            @Override
            public void onScroll(int y) {
                if (y > MIN_DISTANCE) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.GONE);
                }
            }
        });


        // Retry from the empty view: it requests the current page value under a progress dialog,
        // and the callback dismisses the dialog.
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
                // Once the last page has been reached, no request is sent and the list is only
                // told there is nothing more.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more starts disabled and is enabled only by a reply that returns a full page.
        listview.setHasMore(false);
    }


    @Override
    public void initData() {
        articleTypeId = getArguments().getInt("k_channel_id", 0);
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from here, 500 ms after every resume, and always restarts at page
        // 1, so it replaces whatever list was shown before.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                reqData();
            }
        }, 500);
    }

    //获取天趣空间列表
    private void reqData() {
        // Each request gets a new callback, which captures the page value at this moment.
        HttpRequest.getZonePlatformList(getActivity(), articleTypeId, page, new DataCallBack());
    }


    @Override
    public void onPause() {
        super.onPause();
        // If a refresh is running when the fragment pauses, both the pull-down and the load-more
        // indicators are ended.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    /**
     * Handles one reqData reply. Errors and non-200 codes end the indicator that matches the page
     * and, on page 1, put emptyView in state 0; a 200 reply fills the list.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取天趣空间列表：" + e.getMessage());
            dismissProgressDialog();
            // onError decides by the page that was requested, so a failed load-more leaves the
            // empty view alone.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "分页获取天趣空间列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When token_timeout is "y", the token in this reply is saved to MySelfInfo, even if
            // the reply is then dropped as stale.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // E.g. a load-more for page 3 is in flight when pull-down resets page to 1. Its
                // reply has reqPage 3, so only the load-more indicator is ended and nothing is
                // added.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                JSONObject json = JSONObject.parseObject(resp.getData());
                List<TQKJEntity> arraylist = JSONArray.parseArray(json.getString("zonePlatformList"), TQKJEntity.class);
                // E.g. 20 entries keep paging on, while 12 entries or a missing list end it.
                isLastPage = (arraylist == null || arraylist.size() < 20);
                if (page == 1) {
                    // An empty first page empties data and changes the empty view state.
                    if (arraylist == null || arraylist.size() == 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setState(2);
                    } else {
                        data.clear();
                        data.addAll(arraylist);
                        adapter.notifyDataSetChanged();
                    }
                    listview.refreshComplete();
                } else {
                    if (arraylist != null && arraylist.size() > 0) {
                        data.addAll(arraylist);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }
                // After a full page, page moves to the next number and load-more is enabled; after
                // a short page, load-more is turned off and page stays as it is.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else {
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                // For a non-200 code, the server's message is shown as a toast.
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

}
