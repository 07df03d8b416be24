package com.android.base.app.fragment.news;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.NewAdapter;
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

/**
 * Paged news list for one channel. Pull-down reloads page 1, and load-more requests the next page.
 */
public class NewFragment extends BaseFragment {

    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private List<NewsEntity> data = new ArrayList<>();

    //标示是不是末页
    private boolean isLastPage = false;
    //页数
    private int page = 1;
    //对应栏目的ID
    private int articleTypeId = 0;
    //最近一次请求的序号
    private int reqSeq = 0;

    private NewAdapter adapter;

    @Override
    public void initComponents(View view) {
        initPtr();

        adapter = new NewAdapter(getActivity(), data);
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
                // Resetting to page 1 makes the callback replace the list instead of appending to
                // it.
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

        // Load-more stays off until a response returns a full page.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        // Channel id set by FragmentNewsMain; 0 when the argument is absent.
        articleTypeId = getArguments().getInt("k_channel_id", 0);

        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every resume reloads page 1 after 300 ms, replacing any pages loaded before.
                page = 1;
                reqData();
            }
        }, 300);
    }

    private void reqData() {
        // page is 1-based. The callback uses it to choose between replacing and appending.
        reqSeq++;
        HttpRequest.getNewsInfoList(getActivity(), "news_type", articleTypeId, page, new DataCallBack(reqSeq));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listview != null) {
            // Stops both indicators if the fragment pauses while a request is in flight.
            if (listview.isRefreshing()) {
                listview.refreshComplete();
                listview.loadmoreCompelete();
            }
        }
    }

    private class DataCallBack extends StringCallback {
        private final int seq;

        DataCallBack(int seq) {
            this.seq = seq;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "资讯列表数据回调：" + e.getMessage());
            dismissProgressDialog();
            // A response to a request that a newer one replaced is ignored.
            if (seq != reqSeq) {
                listview.loadmoreCompelete();
                return;
            }
            // A failure on page 1 shows state 0. A failure on a later page only stops load-more;
            // loaded items and page stay as they are.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "资讯列表数据回调：" + response);

            dismissProgressDialog();

            // A response to a request that a newer one replaced is ignored.
            if (seq != reqSeq) {
                listview.loadmoreCompelete();
                return;
            }

            // Returns the empty view to state 3, as in initData, before the branches below may
            // change it.
            emptyView.setState(3);

            //解析网络数据
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // The token is replaced only when token_timeout is exactly "y".
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                //写入用户TOKEN
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                List<NewsEntity> articleInfoList = JSONArray.parseArray(object.getString("newsInfoList"), NewsEntity.class);
                // Fewer than 20 items, or a null list, marks the last page. For example, 20 items
                // allow another page, while 7 items end paging.
                if (articleInfoList != null && articleInfoList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                // On page 1, a non-empty list replaces the data. An empty list leaves the old
                // items in place and shows state 2.
                if (page == 1) {
                    if (articleInfoList != null && articleInfoList.size() != 0) {
                        data.clear();
                        data.addAll(articleInfoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                } else {
                    if (articleInfoList != null && articleInfoList.size() > 0) {
                        data.addAll(articleInfoList);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }
                // page advances only after a full page. For example, page 1 returning 20 items
                // makes the next load-more request page 2; a short page leaves page unchanged.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else {
                // Handled like a network error, plus a toast with the server message.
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

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_new;
    }
}
