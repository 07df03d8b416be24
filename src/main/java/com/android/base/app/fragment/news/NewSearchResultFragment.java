/*
 * Runs a paged news search for a keyword and shows the results in a pull-to-refresh list, with an
 * empty view for no results or errors. setData starts a search at page 1, records the keyword in a
 * comma-separated history in shared preferences, then posts an event so the history tags reload.
 * Pull-down repeats page 1, and load-more asks for the next page. Each request carries a sequence
 * number, and DataCallBack drops replies that a newer request has replaced. The page, isLastPage
 * and data fields are shared by the listeners and the callback.
 */
package com.android.base.app.fragment.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class NewSearchResultFragment extends BaseFragment{
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    LinearLayout emptyView;
    @Bind(R.id.emptyTextTv)
    TextView emptyTextTv;
    /**
     * Backing list handed to the adapter, so every change is followed by notifyDataSetChanged.
     */
    private List<NewsEntity> data = new ArrayList<>();
    private NewAdapter adapter;
    private boolean isLastPage = false;
    /**
     * Number of the next page to request; it only moves forward after a successful reply that was
     * not the last page.
     */
    private int page = 1;
    private String key; //搜索的关键词
    //最近一次请求的序号
    private int reqSeq = 0;

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_new_search_result;
    }

    @Override
    public void initComponents(View rootView) {
        initPtr();
        adapter = new NewAdapter(getActivity(), data);
        listview.setAdapter(adapter);
    }

    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                // A pull-down restarts from the first page, and the reply then replaces the list
                // rather than appending to it.
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                // Load-more only sends a request while the last reply held a full page; otherwise
                // it just turns the load-more footer off.
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more stays off until a reply reports that more pages exist.
        listview.setHasMore(false);
    }

    @Override
    public void initData() {
        emptyView.setVisibility(View.GONE);
        emptyTextTv.setText("没有找到您要的资讯");
    }

    /**
     * Starts a new search: resets paging, shows the progress dialog and requests page 1 before
     * recording the keyword.
     */
    public void setData(String key){
        this.key = key;
        page = 1;
        showProgressDialog();
        reqData();
        // History is saved before the event is posted, so a subscriber that rereads the stored
        // history already sees this keyword first.
        saveSearchHistory(key);
        //通知刷新搜索记录
        EventBus.getDefault().post(new Object(),"refresh_search_history_news");
    }

    private void reqData() {
        // Each request gets a fresh number; only the callback holding the latest one may change
        // the list.
        reqSeq++;
        HttpRequest.getNewsInfoListBySearch(mContext,key,page,new DataCallBack(reqSeq));
    }

    /**
     * Callback for one request, carrying the sequence number it was sent with so stale replies can
     * be told apart.
     */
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
            // For the current request, an error shows the empty view; the page number decides
            // whether the refresh or the load-more indicator is stopped.
            emptyView.setVisibility(View.VISIBLE);
            if (page == 1) {
                listview.refreshComplete();
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "资讯列表数据回调：" + response);
            dismissProgressDialog();
            // A response to a request that a newer one replaced is ignored.
            if (seq != reqSeq) {
                listview.loadmoreCompelete();
                return;
            }
            emptyView.setVisibility(View.GONE);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The server can return a replacement token flagged "y", which is stored before the
            // body is handled.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            if (baseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(baseResp.getData());
                String newsJson = jsonObject.getString("newsInfoList");
                final List<NewsEntity> list = JSONArray.parseArray(newsJson, NewsEntity.class);

                // A page of 20 or more items means more may follow; with 7 items, or a null list,
                // the search is treated as finished.
                if (list != null && list.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (page == 1) {
                    // An empty first page clears the old results and shows the empty view.
                    if (list == null || list.size() == 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        data.clear();
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    listview.refreshComplete();
                } else {
                    // An empty later page leaves the list as it is and only stops the load-more
                    // indicator.
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    listview.loadmoreCompelete();
                }
                // Example: page 1 returns 20 items, so page becomes 2 and load-more turns on; a
                // later reply of 7 items leaves page unchanged and turns load-more off.
                if (!isLastPage) {
                    page++;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else {
                // A non-200 code keeps the current list, stops whichever indicator is running and
                // shows the server's message.
                if (page == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory(String searchKey){
        // A blank keyword is not stored.
        if(TextUtils.isEmpty(searchKey)){
            return ;
        }
        String oldHistory = SharedPreferencesUtil.getValue(mContext, "search_history_news");
        // Example: stored "a,b,c," with key "b" splits to [a, b, c], because split drops trailing
        // empty strings. The old "b" is removed and "b" is put first, which is written back as
        // "b,a,c,".
        String[] history= oldHistory.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(history));
        if (list.size() > 0) {
            for(int i = 0; i<list.size(); i++){
                if(searchKey.equals(list.get(i))){
                    list.remove(i);
                    break;
                }
            }
            list.add(0, searchKey);
            // At most one item is added per call, so dropping the last entry keeps the history at
            // ten entries.
            if(list.size() > 10){
                list.remove(list.size() -1);
            }
            StringBuilder sb = new StringBuilder();
            for(int i=0; i< list.size() ; i++){
                sb.append(list.get(i)+",");
            }
            SharedPreferencesUtil.setValue(mContext, "search_history_news", sb.toString());
        }else{
            SharedPreferencesUtil.setValue(mContext, "search_history_news", searchKey+",");
        }
    }
}
