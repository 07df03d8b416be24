/*
 * Shows a category screen of four grids, all filled from one network request: teacher types, works
 * types, medium types and a short list of teachers. initData sets the title and issues the
 * request. TabCallBack splits the reply into four lists, copies each non-empty one into its
 * backing list and notifies the adapter that reads it. Each adapter renders names into the same
 * cell layout and, on tap, starts a detail or list screen with the tapped entity attached. The
 * isFirst flag is shared by all four adapters, so at most one cell across the grids triggers an
 * automatic click during rendering.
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
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.TeacherListActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.TeacherKJEntity;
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

public class TypeListActivity extends BaseActivity {

    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.grid_teacherType)
    GridView gridTeacherType;
    @Bind(R.id.grid_worksType)
    GridView gridWorksType;
    @Bind(R.id.grid_stemType)
    GridView gridStemType;
    @Bind(R.id.grid_teacherList)
    GridView gridTeacherList;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    /**
     * Every adapter's getView compares this value with -1 and with item ids to choose which cell
     * gets the one automatic click.
     */
    private int selectId;
    private LVAdapter tabAdapter;
    private ZPAdapter tabAdapter1;
    private ZTAdapter tabAdapter2;
    private ZJAdapter tabAdapter3;
    /**
     * Backing list for LVAdapter. setCheckedPosition and getCheckedData also check their index
     * range against it.
     */
    private List<ServiceEntity> data = new ArrayList<>();
    /**
     * data1, data2 and data3 back ZPAdapter, ZTAdapter and ZJAdapter. The adapters read these
     * fields on every call, and TabCallBack clears and refills them in place.
     */
    private List<ServiceEntity> data1 = new ArrayList<>();
    private List<ServiceEntity> data2 = new ArrayList<>();
    private List<TeacherKJEntity> data3 = new ArrayList<>();
    private List<ServiceEntity> sData = new ArrayList<>();
    /**
     * Starts true and is set false after the first automatic click, in whichever adapter first
     * renders a matching cell. Nothing in this class sets it back to true.
     */
    private boolean isFirst = true;
    private String tabId = "";
    /**
     * Index into data chosen through setCheckedPosition. The starting value -1 is outside any
     * list, so getCheckedData returns null until a valid index is set.
     */
    private int checkIndex = -1;

    /**
     * Wires the back button and attaches one adapter per grid. It also makes the empty view a
     * retry button that shows the progress dialog and reissues the same request as initData.
     */
    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabAdapter = new LVAdapter();
        gridTeacherType.setAdapter(tabAdapter);
        tabAdapter1 = new ZPAdapter();
        gridWorksType.setAdapter(tabAdapter1);
        tabAdapter2 = new ZTAdapter();
        gridStemType.setAdapter(tabAdapter2);
        tabAdapter3 = new ZJAdapter();
        gridTeacherList.setAdapter(tabAdapter3);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());
            }
        });
        gridWorksType.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("分类");
        showProgressDialog();
        HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());
    }

    /**
     * Accepts only indices inside data; with 5 types that means 0 to 4. Any other value returns
     * without changing checkIndex. The grid refresh is posted on the activity's handler to run 600
     * ms later, not immediately.
     */
    public void setCheckedPosition(final int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        checkIndex = index;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabAdapter.notifyDataSetChanged();
            }
        }, 600);
    }

    /**
     * Returns null whenever checkIndex is out of range, including after a later response refills
     * data with fewer items than the stored index needs.
     */
    public ServiceEntity getCheckedData() {
        if (checkIndex < 0 || checkIndex >= data.size()) {
            return null;
        }
        return data.get(checkIndex);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.type_list_main;
    }

    /**
     * Handles both outcomes of the category request. onError and a non-200 code both set the empty
     * view to the same state 0.
     */
    private class TabCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            // State 3 is set first. It is overwritten with 2 when any one of the four lists comes
            // back null or empty, or with 0 on a non-200 code.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // Only a code equal to the string "200" counts as success.
            if (resp.getCode().equals("200")) {
                // The data payload is a JSON object holding four arrays under separate keys. A
                // null or empty parse result for any key is handled below.
                JSONObject jobj = JSONObject.parseObject(resp.getData());
                List<ServiceEntity> listType1 = JSONArray.parseArray(jobj.getString("teacherTypeList"), ServiceEntity.class);
                List<ServiceEntity> listType2 = JSONArray.parseArray(jobj.getString("worksTypeList"), ServiceEntity.class);
                List<ServiceEntity> listType3 = JSONArray.parseArray(jobj.getString("mediumTypeList"), ServiceEntity.class);
                List<TeacherKJEntity> listType4 = JSONArray.parseArray(jobj.getString("teacherList"), TeacherKJEntity.class);
                // When a list is null or empty, the previous contents of its backing list and its
                // grid stay as they were.
                if (listType1 != null && listType1.size() > 0) {
                    data.clear();
                    data.addAll(listType1);
                    tabAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }
                if (listType2 != null && listType2.size() > 0) {
                    data1.clear();
                    data1.addAll(listType2);
                    tabAdapter1.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }
                if (listType3 != null && listType3.size() > 0) {
                    data2.clear();
                    data2.addAll(listType3);
                    tabAdapter2.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }
                if (listType4 != null && listType4.size() > 0) {
                    data3.clear();
                    data3.addAll(listType4);
                    tabAdapter3.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }
            } else {
                emptyView.setState(0);
            }
        }
    }

    /**
     * Renders data as type-name cells. getItemId is simply the position.
     */
    private class LVAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
            final ServiceEntity strData = data.get(position);

            tvContent.setText(strData.getType_name());
            // The listener is set again on every getView because a recycled convertView may now
            // show another position and must open that position's entity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, ZuoPinMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The entity is passed whole under the key data_entity. This is the same key
                    // every adapter here uses for its tapped item.
                    intent.putExtra("data_entity", strData);
                    startActivity(intent);
                }
            });


            // When isFirst is still true, position 0 is clicked if selectId is -1; otherwise the
            // cell whose id equals selectId is clicked, e.g. selectId 7 clicks the item with id 7.
            // performClick runs the listener above, so the activity starts during rendering, and
            // clearing isFirst keeps this to one time.
            if (position == 0 && isFirst && selectId == -1) {
                convertView.performClick();
                isFirst = false;
            } else if (isFirst && selectId == strData.getId()) {
                convertView.performClick();
                isFirst = false;
            }

            return convertView;
        }
    }

    /**
     * Same cell and auto-click logic as LVAdapter, but over data1. A tap also opens
     * ZuoPinMainActivity, with the tapped works type attached.
     */
    private class ZPAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int i) {
            return data1.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
            final ServiceEntity strData = data1.get(position);

            tvContent.setText(strData.getType_name());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, ZuoPinMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", strData);
                    startActivity(intent);
                }
            });


            if (position == 0 && isFirst && selectId == -1) {
                convertView.performClick();
                isFirst = false;
            } else if (isFirst && selectId == strData.getId()) {
                convertView.performClick();
                isFirst = false;
            }

            return convertView;
        }
    }

    /**
     * Same pattern over data2, except that a tap opens ServiceListActivity and is started through
     * mContext.
     */
    private class ZTAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data2.size();
        }

        @Override
        public Object getItem(int i) {
            return data2.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
            final ServiceEntity strData = data2.get(position);

            tvContent.setText(strData.getType_name());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, ServiceListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", strData);
                    mContext.startActivity(intent);
                }
            });


            if (position == 0 && isFirst && selectId == -1) {
                convertView.performClick();
                isFirst = false;
            } else if (isFirst && selectId == strData.getId()) {
                convertView.performClick();
                isFirst = false;
            }

            return convertView;
        }
    }

    /**
     * Renders teachers from data3 by user name. Tapping a teacher opens TeacherZoneMainActivity
     * with that teacher attached.
     */
    private class ZJAdapter extends BaseAdapter {


        // One extra trailing cell that opens the full teacher list
        @Override
        public int getCount() {
            // With 3 teachers this returns 4: positions 0 to 2 are teachers and position 3 is the
            // extra cell. With no teachers it returns 1.
            return data3.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return data3.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
            // The position equal to data3.size() is the trailing cell. It shows a fixed label,
            // opens TeacherListActivity with a fixed data_title extra and is left out of the
            // auto-click check.
            if (position == data3.size()) {
                tvContent.setText("更多");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, TeacherListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_title", "全部艺术家");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                final TeacherKJEntity strData = data3.get(position);

                tvContent.setText(strData.getUser_name());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_entity", strData);
                        mContext.startActivity(intent);
                    }
                });
                // Teacher cells follow the same isFirst and selectId rule as the other grids,
                // comparing selectId with the teacher's id.
                if (position == 0 && isFirst && selectId == -1) {
                    convertView.performClick();
                    isFirst = false;
                } else if (isFirst && selectId == strData.getId()) {
                    convertView.performClick();
                    isFirst = false;
                }
            }


            return convertView;
        }
    }
}
