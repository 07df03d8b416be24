/*
 * Shows a two-pane category screen, with a list of top-level tabs and a grid of the selected tab's
 * child entries. initData requests all tab data, and TabCallBack parses the reply into data and
 * refreshes the tab list. LVAdapter's getView then clicks one row on its first pass, so the grid
 * fills without user input. A row click moves checkIndex, the shared selection index, and copies
 * that tab's children into sData and the grid adapter. Clicking the empty view repeats the
 * request, and the search bar opens the teacher search screen.
 */
package com.android.base.app.activity.main.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ClassifyAdapter;
import com.android.base.app.activity.main.search.TeacherSearchMainActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.TabEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.ViewHolder;
import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ServiceClassifyActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.searchView)
    LinearLayout searchView;
    @Bind(R.id.lvTab1)
    ListView lvTab1;

    @Bind(R.id.gridView)
    GridView gridView;

    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private LVAdapter tabAdapter;
    private ClassifyAdapter adapter;
    private boolean isLastPage = false;
    private int page = 1;
    private List<TabEntity> data = new ArrayList<>();
    private List<ServiceEntity> sData = new ArrayList<>();

    /**
     * Stays true until the first row click, whether automatic or by the user. After that, getView
     * no longer clicks a row on later redraws.
     */
    private boolean isFirst = true;
    private String tabId = "";
    /**
     * A value of -1 means no tab is checked. It indexes into data, which can be reloaded, so
     * getCheckedData checks its bounds before use.
     */
    private int checkIndex = -1;
    /**
     * Id of the tab to preselect, taken from the "data_id" extra. It is -1 when the extra is
     * absent, and then getView preselects row 0 instead.
     */
    private int selectId;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_service_classify;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectId = getIntent().getIntExtra("data_id", -1);
        tabAdapter = new LVAdapter();
        lvTab1.setAdapter(tabAdapter);

        adapter = new ClassifyAdapter(this, R.layout.item_classify);
        gridView.setAdapter(adapter);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, TeacherSearchMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same request and callback as initData, so a successful retry
                // rebuilds the tab list.
                showProgressDialog();
                HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    /**
     * Out-of-range positions are ignored. checkIndex changes at once, but the list redraws only
     * after 600 ms through the handler. During that delay, getCheckedData already returns the new
     * tab while the rows still show the old highlight.
     */
    public void setCheckedPosition(final int position) {
        if(position < 0 || position >= data.size())
            return;
        checkIndex = position;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabAdapter.notifyDataSetChanged();
            }
        }, 600);
    }

    public void setAllUnChecked(){
        checkIndex = -1;
        tabAdapter.notifyDataSetChanged();
    }

    private void setChecked(View convertView) {
        convertView.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.bg_green));
    }

    private void setUnChecked(View convertView) {
        convertView.setBackgroundColor(mContext.getResources().getColor(com.frame.base.R.color.bg_f5));
    }

    /**
     * Returns null when nothing is checked (checkIndex -1) or when checkIndex no longer fits the
     * current data.
     */
    public TabEntity getCheckedData() {
        if(checkIndex < 0 || checkIndex >= data.size())
            return null;

        return data.get(checkIndex);

    }

    @Override
    protected void initData() {
        topTitleTv.setText("分类");
        showProgressDialog();
        HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());
    }

    private class LVAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so the highlight and the click listener are set again on every call,
         * not only when a row is inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            TextView tv = (TextView) ViewHolder.get(convertView, R.id.tvContent);
            final FrameLayout fl = (FrameLayout) ViewHolder.get(convertView, R.id.flOuter);
            final TabEntity strData = data.get(position);
            tv.setText(strData.getType_name());
            if (checkIndex == position) {
                setChecked(fl);
            } else {
                setUnChecked(fl);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isFirst = false;
                    // Clicking the already checked tab does nothing. Any other tab replaces the
                    // grid's contents with that tab's child list.
                    if(position != checkIndex){
                        setCheckedPosition(position);
                        // Both sData and the grid adapter are emptied before the new children are
                        // added, so no entries from the previous tab remain.
                        sData.clear();
                        adapter.clear();
                        sData.addAll(strData.getTeacherTypeChildList());
                        adapter.addAll(sData);
                    }
                }
            });
            // Select the first tab, or the one passed in via "data_id", on the first pass
            if (position == 0 && isFirst && selectId == -1) {
                // Example: with selectId -1, row 0 is first drawn unhighlighted. This click then
                // sets checkIndex to 0 and fills the grid, and the delayed refresh 600 ms later
                // paints the highlight.
                convertView.performClick();
                isFirst = false;
            }else if(isFirst && selectId == strData.getId()){
                convertView.performClick();
                isFirst = false;
            }
            return convertView;
        }
    }

    private class TabCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            // The empty view is set to state 3 before parsing. The branches below change it only
            // for an empty list or a non-200 code.
            emptyView.setState(3);
            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // Only the code "200" counts as success. The tab list is read from the
            // "teacherTypeList" key inside the data string.
            if (result.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(result.getData());
                List<TabEntity> temp = JSONArray.parseArray(jsonObject.getString("teacherTypeList"), TabEntity.class);

                // A missing or empty list leaves the previous tabs in data unchanged.
                if (temp == null || temp.size() == 0) {
                    emptyView.setState(2);
                } else {
                    data.clear();
                    data.addAll(temp);
                    // This redraw of the tabs is what triggers getView's first-pass automatic
                    // click, so the grid fills only after this refresh.
                    tabAdapter.notifyDataSetChanged();

                }

            } else {
                emptyView.setState(0);
            }

        }
    }
}
