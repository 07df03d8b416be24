/*
 * Shows a paged, pull-to-refresh list of teachers for one teacher type passed in the launching
 * intent, with sort tabs and a label filter. Every load goes through reqData, which sends the
 * shared param map, the scene and the current page. The DataCallBack made for each request
 * remembers that page and, on success, either replaces the list (page 1) or appends to it, then
 * advances page and turns load-more on or off. Sort tabs, the filter event and pull-down each
 * write param or scene and reset page to 1 before loading, while load-more reuses the page left by
 * the last success.
 */
package com.android.base.app.activity.main.service;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.TeacherAdapter;
import com.android.base.app.activity.main.search.TeacherSearchMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * 老师列表
 */
public class ServiceListActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.tabAView)
    TextView tabAView;
    @Bind(R.id.tabBTv)
    TextView tabBTv;
    @Bind(R.id.tabBIv)
    ImageView tabBIv;
    @Bind(R.id.tabBView)
    LinearLayout tabBView;
    @Bind(R.id.tabCTv)
    TextView tabCTv;
    @Bind(R.id.tabCIv)
    ImageView tabCIv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.tabCView)
    LinearLayout tabCView;

    /**
     * Set by each successful reply: true when fewer than 20 teachers came back, which stops
     * load-more from requesting again.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request; 1 means a fresh load that replaces the adapter contents.
     */
    private int page = 1;
    private TeacherAdapter adapter;
    private ServiceEntity entity;
    /**
     * Stays 0 until a tab is tapped, so the first tap on either sort tab always triggers a load.
     */
    private int tabType = 0;//1综合；2人气从高到低;3人气从低到高
    /**
     * Query parameters shared by every request; tabs and the filter event overwrite keys in place,
     * so a value stays in effect for later requests until it is replaced.
     */
    private Map<String, String> param = new HashMap<>();
    private String scene = "type";//划分场景,老师分类type;老师筛选type_screen

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_service_list;
    }

    @Override
    protected void initComponents() {
        topRightIv.setImageResource(R.mipmap.top_main_search);
        topRightIv.setVisibility(View.VISIBLE);
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry a ServiceEntity under data_entity; without it entity is null and
        // the next line throws. initData also reads entity.
        entity = (ServiceEntity) getIntent().getSerializableExtra("data_entity");
        topTitleTv.setText(entity.getType_name());
        initPtr();

        adapter = new TeacherAdapter(ServiceListActivity.this, R.layout.item_teacher);
        listview.setAdapter(adapter);

        // Tapping the empty view retries the current page with a progress dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherSearchMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        //综合排序
        tabAView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when switching from another tab. Only order_by_field is cleared;
                // order_by_sort and any teacher_label_names already in param keep their values.
                if (tabType != 1) {
                    tabType = 1;
                    scene = "type";
                    param.put("order_by_field", "");
                    tabAView.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.main_txt));
                    tabBTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
                    tabBIv.setImageResource(R.mipmap.arrow_off);
                    page = 1;
                    reqData();
                }
            }
        });

        //人气排序
        tabBView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps toggle the fans_num order: from any other state it goes to 2
                // (desc, down arrow); when already 2 the else branch moves to 3 (asc, up arrow); a
                // tap at 3 takes the first branch back to 2.
                if (tabType != 2) {
                    tabType = 2;
                    param.put("order_by_field", "fans_num");
                    param.put("order_by_sort", "desc");//倒序
                    tabAView.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
                    tabBTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.main_txt));
                    tabBIv.setImageResource(R.mipmap.arrow_down);
                    page = 1;
                    reqData();
                } else {
                    if (tabType != 3) {
                        tabType = 3;
                        param.put("order_by_field", "fans_num");
                        param.put("order_by_sort", "asc");//正序
                        tabAView.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
                        tabBTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.main_txt));
                        tabBIv.setImageResource(R.mipmap.arrow_up);
                        page = 1;
                        reqData();
                    }
                }
            }
        });

        //筛选
        tabCView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter page replies through the set_teacher_shai_xuan event, not an activity
                // result.
                Intent intent = new Intent(mContext, ShaiXuanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Receives the label string posted by ShaiXuanActivity ("X" or "X||Y") and reloads page 1 in
     * the type_screen scene.
     */
    @Subscriber(tag = "set_teacher_shai_xuan")
    private void onEventShaiX(String labels) {
        scene = "type_screen";
        param.put("teacher_label_names", labels);
        page = 1;
        reqData();
    }


    public void initPtr() {
        // Pull-down always restarts from page 1.
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                //重置页
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                //如果是最后一页则不允许加载更多
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });

        // Load-more stays off until a reply brings a full page.
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        emptyView.setState(3);
        // The id is sent as a string; entity must already have been set in initComponents or this
        // throws.
        param.put("teacher_type_id", entity.getId() + "");
        param.put("order_by_field", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the search or filter page, reloads from page 1.
        page = 1;
        reqData();
    }

    private void reqData() {
        // A new callback per call snapshots page, so each reply is handled against the page it
        // asked for.
        HttpRequest.getTeacherList(mContext, param, scene, page, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a running refresh so its indicator is not left spinning after the screen is left;
        // both kinds are completed because either one may be active.
        if (listview != null) {
            if (listview.isRefreshing()) {
                listview.refreshComplete();
                listview.loadmoreCompelete();
            }
        }
    }


    private class DataCallBack extends StringCallback {
        /**
         * Page this request asked for, captured when reqData built the callback.
         */
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取老师数据列表：" + e.getMessage());
            dismissProgressDialog();

            // Decides by the current page field: a failed first page completes the pull-down and
            // switches emptyView to state 0.
            if (page == 1) {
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
            emptyView.setState(3);

            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server marks the token as timed out it sends a new one, which is stored for
            // later requests.
            if (!StringUtil.isEmpty(resp.getToken_timeout())) {
                if (resp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(ServiceListActivity.this.mContext, resp.getToken());
                }
            }

            if (resp.getCode().equals("200")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                List<TeacherKJEntity> list = JSONArray.parseArray(object.getString("teacherList"), TeacherKJEntity.class);
                // A full page holds 20 teachers; a shorter or missing list means there are no more
                // pages. Example: 20 rows for page 1 set page to 2 and enable load-more; 7 rows
                // leave page at 1 and disable it.
                if (list == null || list.size() < 20) {
                    //是最后的页面
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }

                // The first page replaces the adapter contents and shows state 2 when empty; later
                // pages only append.
                if (reqPage == 1) {
                    if (list == null || list.size() == 0) {
                        adapter.clear();
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(list);
                    }
                    listview.refreshComplete();
                } else {
                    if (list != null && list.size() > 0) {
                        adapter.addAll(list);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    // Computed from reqPage, so the next load-more asks for the page after the one
                    // just received.
                    page = reqPage + 1;
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Any other code shows the server message; as in onError, a first-page failure
                // switches emptyView to state 0.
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
