/*
 * Shows the current user's works in a paged pull-to-refresh list, treating a response of 20 or
 * more items as a full page. Every onResume and every pull-down reset page to 1 and call reqData;
 * load-more calls reqData with the page left by the last successful response. Each DataCallBack
 * applies its result to the shared MyZuoPinAdapter, isLastPage and page. page advances only after
 * a successful full page, so it names the next page to request. The top-right button opens the
 * type picker for teachers and the publish screen for everyone else.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyZuoPinAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ZuoPinEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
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

public class ZuoPinListActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.topRightIv)
    TextView topRightIv;

    private MyZuoPinAdapter adapter;
    /**
     * Set true once a response brings fewer than 20 items or none; load-more then stops
     * requesting.
     */
    private boolean isLastPage = false;

    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_zuo_pin_list;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPtr();
        adapter = new MyZuoPinAdapter(this, R.layout.item_my_zuo_pin);
        listview.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
        topRightIv.setText("添加");
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = null;
                // A user_type of "teacher" goes through PublishZuoPinTypeActivity to choose a type
                // first; any other value opens PublicZuoPinActivity directly.
                if (MySelfInfo.getInstance().getUser().getUserInfoMap().getUser_type().equals("teacher")) {
                    i = new Intent(mContext, PublishZuoPinTypeActivity.class);
                } else {
                    i = new Intent(mContext, PublicZuoPinActivity.class);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }


    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
                                                  @Override
                                                  public void onRefreshing(PtrFrameLayout frame) {
                                                      // Pull-down restarts from the first page, and that
                                                      // page's response replaces the adapter's rows.
                                                      page = 1;
                                                      reqData();
                                                  }
                                              }
        );
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
                                                  @Override
                                                  public void onRefreshing(PtrFrameLayout frame) {
                                                      // Load-more requests the current page only while
                                                      // more data is expected; otherwise it just turns the
                                                      // footer off.
                                                      if (!isLastPage) {
                                                          reqData();
                                                      } else {
                                                          listview.setHasMore(false);
                                                      }

                                                  }
                                              }
        );
        // Load-more stays off until a first page of at least 20 items arrives.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        topTitleTv.setText("我的作品");
        emptyView.setState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is reloaded on every resume, so the list is fetched again each time the user
        // comes back, for example from the add screen.
        page = 1;
        reqData();
    }

    private void reqData() {

        HttpRequest.getWordInfoList(mContext, "my", "", "", page, new DataCallBack());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes both the pull-down and the load-more indicators if a refresh is still showing
        // when the activity is paused.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }


    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.d("cdj", "分页获取作品数据列表：" + e.getMessage());
            dismissProgressDialog();
            // An error on page 1 closes the pull-down and switches the empty view. An error on a
            // later page only closes the load-more footer and leaves page unchanged, so the same
            // page is requested again next time.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            Log.d("cdj", "分页获取作品数据列表：" + s);
            dismissProgressDialog();
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            // A refreshed token is stored before any code check, even for a response that is
            // dropped below.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // For example, a page-2 load-more still in flight when a pull-down sets page to 1
                // arrives with reqPage 2. It only closes its footer and leaves the adapter,
                // isLastPage and page alone.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (resp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                List<ZuoPinEntity> data = JSONArray.parseArray(jsonObject.getString("workInfoList"), ZuoPinEntity.class);
                // For example, 20 items move page from 1 to 2 with load-more on, while 7 items
                // keep page where it is and turn load-more off.
                if (data != null && data.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                // page equals reqPage here because of the check above.
                if (page == 1) {
                    // An empty first page removes the adapter's old rows and switches the
                    // empty view.
                    if (data == null || data.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(data);
                    }
                    listview.refreshComplete();
                } else {
                    // Later pages are appended; an empty later page adds nothing and ends paging
                    // through isLastPage.
                    if (data != null && data.size() > 0) {
                        adapter.addAll(data);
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
                // Code 40020 clears the cached user info before LoginActivity is started with the
                // server's message shown.
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);//清除缓存
                Intent i2 = new Intent(mContext, LoginActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i2);
            } else {
                // Other codes close the same indicator a transport error would, then show the
                // server's message.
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
