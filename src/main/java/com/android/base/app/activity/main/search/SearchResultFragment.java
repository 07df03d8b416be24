/*
 * Shows paged teacher results for a search keyword in a pull-to-refresh list backed by
 * TeacherAdapter, with data fetched through HttpRequest.getTeacherList. setData puts the keyword
 * into the shared request params and resets to page 1. It also saves the keyword to the
 * comma-joined search history, then posts an event so the history view reloads. Pull-down,
 * load-more, onResume and a tap on the empty view all go through reqData. reqData tags each
 * request with a rising sequence number, so DataCallBack drops replies from requests that a newer
 * one replaced. The page counter advances only after a successful reply that holds a full page of
 * 20 items.
 */
package com.android.base.app.activity.main.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TeacherAdapter;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class SearchResultFragment extends BaseFragment {


    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private String key;
    private TeacherAdapter adapter;

    /**
     * Set by each successful reply: true once a page returns fewer than 20 items, which makes
     * load-more stop instead of requesting again.
     */
    private boolean isLastPage = false;
    /**
     * The next page to request; the refresh paths reset it to 1, and onResponse increments it
     * after a full page.
     */
    private int page = 1;
    /**
     * Sent with every request; only setData adds the keyword, so a request issued before setData
     * (such as from onResume) carries no keyword.
     */
    private Map<String, String> param = new HashMap<>();
    private String scene = "search";
    /**
     * True while the blank rows added in initData are still listed.
     */
    private boolean hasPlaceholders = false;
    //最近一次请求的序号
    private int reqSeq = 0;


    @Override
    public int getMainContentViewId() {
        return R.layout.frag_search_result;
    }

    @Override
    public void initComponents(View view) {

        initPtr();

        adapter = new TeacherAdapter(getActivity(), R.layout.item_teacher);

        listview.setAdapter(adapter);

        // A tap retries whatever page is current without resetting it.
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
                // Pull-down always restarts from page 1, and the reply for page 1 clears the
                // adapter before adding rows.
                page = 1;
                reqData();
            }

        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                // isLastPage stays false until a reply arrives, so the first load-more still sends
                // a request.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more starts disabled and is turned on only by a reply that returns a full page.
        listview.setHasMore(false);
    }

    public void setData(String key) {
        this.key = key;
        // Because the keyword stays in the shared map, every later request repeats this search,
        // including pull-down and onResume refreshes.
        param.put("keyword", key);//附加查询参数
        page = 1;
        showProgressDialog();
        reqData();
        // The history is saved and the history tags are refreshed even if the request fails.
        saveSearchHistory(key);
        // The payload is not used; SearchShowFragment's subscriber for this tag rereads the stored
        // history, which the line above has already updated.
        EventBus.getDefault().post(new Object(), "refresh_search_history_news");
    }

    @Override
    public void initData() {


        emptyView.setState(3);

        // Two blank entities act as placeholder rows until the first page-1 reply or page-1
        // failure removes them.
        adapter.add(new TeacherKJEntity());
        adapter.add(new TeacherKJEntity());
        hasPlaceholders = true;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the foreground reloads from page 1 and discards any extra pages already
        // loaded.
        page = 1;
        reqData();
    }

    private void reqData() {
        // The counter is incremented before sending, so any callback still in flight holds an
        // older seq and is ignored.
        reqSeq++;
        // The callback reads page and isLastPage from the fragment when the reply arrives, not the
        // values at send time.
        HttpRequest.getTeacherList(mContext,  param,scene, page, new DataCallBack(reqSeq));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running pull-down or load-more indicator so it does not keep spinning while the
        // fragment is paused.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    private class DataCallBack extends StringCallback {
        /**
         * The value of reqSeq when this request was sent.
         */
        private final int seq;

        DataCallBack(int seq) {
            this.seq = seq;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取老师数据列表：" + e.getMessage());
            // The dialog is dismissed even for a stale reply.
            dismissProgressDialog();
            // A response to a request that a newer one replaced is ignored.
            if (seq != reqSeq) {
                // A stale reply only ends the load-more indicator; the newer request's callback
                // handles the list.
                listview.loadmoreCompelete();
                return;
            }
            // On a page-1 failure the placeholders are removed, but real rows from an earlier load
            // stay, because clearPlaceholders clears only while hasPlaceholders is true.
            if (page == 1) {
                clearPlaceholders();
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }

        }

        @Override
        public void onResponse(String response, int id) {

            DJLog.e("cdj", "分页获取老师数据列表：" + response);
            dismissProgressDialog();
            // A response to a request that a newer one replaced is ignored.
            if (seq != reqSeq) {
                listview.loadmoreCompelete();
                return;
            }
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server marks the token as timed out, it sends a replacement, which is
            // stored before the code is checked.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {//token更换了
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());

                String teacherListStr = jsonObject.getString("teacherList");
                List<TeacherKJEntity> teacherList = JSONArray.parseArray(teacherListStr, TeacherKJEntity.class);
                // Twenty or more items are taken to mean that more may follow. For example, 20
                // items keep isLastPage false and later move page from 1 to 2, while 7 items mark
                // the last page.
                if (teacherList != null && teacherList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                //刷新
                if (page == 1) {
                    // Clearing also drops the placeholder rows, so the flag is reset with it.
                    adapter.clear();
                    hasPlaceholders = false;
                    if (teacherList != null && teacherList.size() != 0) {
                        // An empty first page leaves no rows and sets the empty view to state 2.
                        adapter.addAll(teacherList);
                    } else {
                        emptyView.setState(2);
                    }
                    listview.refreshComplete();
                }
                //加载更多
                else {
                    // An empty later page adds nothing but still ends load-more; isLastPage is
                    // already true for it.
                    if (teacherList != null && teacherList.size() > 0) {
                        adapter.addAll(teacherList);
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
                // Code 40020 clears the cached user data and opens the login screen in a new task,
                // clearing any activities above an existing LoginActivity; the list indicators are
                // left as they are.
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Any other code is handled like a network error, and its message is then shown.
                if (page == 1) {
                    clearPlaceholders();
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }

                ToastUtil.showShort(resp.getMsg());
            }
        }
    }


    /**
     * Removes only the placeholder rows added in initData; once real data has replaced them, a
     * failed refresh leaves the old results listed.
     */
    private void clearPlaceholders() {
        if (hasPlaceholders) {
            adapter.clear();
            hasPlaceholders = false;
        }
    }

    /**
     * 保存搜索列表
     */
    private void saveSearchHistory(String key) {
        // Blank keywords are not stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String history = SharedPreferencesUtil.getValue(mContext, "search_history_teacher");
        // The stored string ends with a comma, and split drops the trailing empty piece; for
        // example, "a,b," gives [a, b].
        String[] keys = history.split(",");

        List<String> newList = new ArrayList<>(Arrays.asList(keys));
        if (newList.size() > 0) {
            // An existing copy of the key is removed, so the key moves to the front instead of
            // appearing twice.
            for (int i = 0; i < newList.size(); i++) {
                if (key.equals(newList.get(i))) {
                    newList.remove(i);
                    break;
                }
            }

            newList.add(0, key);
            // The history is capped at 10 by dropping the last, oldest entry; one removal is
            // enough because only one key was added.
            if (newList.size() > 10) {
                newList.remove(newList.size() - 1);
            }
            // Each entry is written with a trailing comma, the format the split above reads back;
            // for example, adding c to [a, b] stores "c,a,b,".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < newList.size(); i++) {
                sb.append(newList.get(i) + ",");
            }
            SharedPreferencesUtil.setValue(mContext, "search_history_teacher", sb.toString());
        } else {
            SharedPreferencesUtil.setValue(mContext, "search_history_teacher", key + ",");
        }
    }
}
