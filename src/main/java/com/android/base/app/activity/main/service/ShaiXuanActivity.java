/*
 * Lets the user pick one top-level teacher label and, optionally, one of its child labels, then
 * posts the choice to ServiceListActivity. initData fetches the label tree once: the top labels
 * fill data1 and gridView1, and tapping one copies its child list into data2 and gridView2. labelA
 * and labelB hold the current choice, and sureBtn joins them into the string sent with the
 * set_teacher_shai_xuan event. A failed or empty load closes the page.
 */
package com.android.base.app.activity.main.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ShaiXuanAdapter;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.TabEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * 服务界的老师筛选页
 */

public class ShaiXuanActivity extends BaseActivity {

    @Bind(R.id.gridView1)
    GridNoScrollView gridView1;
    @Bind(R.id.gridView2)
    GridNoScrollView gridView2;
    @Bind(R.id.cancelBtn)
    TextView cancelBtn;
    @Bind(R.id.sureBtn)
    TextView sureBtn;
    @Bind(R.id.allView)
    View allView;

    private ShaiXuanAdapter adapter1, adapter2;
    private List<TabEntity> data1 = new ArrayList<>();//第一个列表
    private List<TabEntity> data2 = new ArrayList<>();//第二个列表

    private String labelA = "";//大分类key
    private String labelB = "";

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_shai_xuan;
    }

    @Override
    protected void initComponents() {
        // Makes the window fill the screen so the outer allView covers it; tapping allView closes
        // the page without posting anything.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter1 = new ShaiXuanAdapter(ShaiXuanActivity.this, R.layout.item_shai_xuan);
        adapter2 = new ShaiXuanAdapter(ShaiXuanActivity.this, R.layout.item_shai_xuan);
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);

        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the choice and empties the child grid but keeps the page open;
                // adapter1 is refilled from data1 and given -1 as its position.
                labelA = "";
                labelB = "";
                adapter1.clear();
                adapter2.clear();
                adapter1.addAll(data1);
                adapter1.setType(-1);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the labels with "||": parent X alone gives "X", and X with child Y gives
                // "X||Y". With nothing chosen it only shows a toast.
                String selected = labelA;
                if (!StringUtil.isEmpty(labelB)) {
                    selected = selected + "||" + labelB;
                }
                if (StringUtil.isEmpty(selected)) {
                    ToastUtil.showShort("请选择筛选条件");
                    return;
                }
                // The tag must match the @Subscriber tag on ServiceListActivity.onEventShaiX.
                EventBus.getDefault().post(selected, "set_teacher_shai_xuan");
                finish();
            }
        });
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第一个列表选择
                adapter1.setType(position);

                String key = data1.get(position).getLabel_name();
                // Tapping the parent that is already chosen keeps the child choice. A different
                // parent clears labelB and reloads the child grid from that parent's
                // getTeacherLabelChildList.
                if (!StringUtil.isEmpty(labelA) && key.equals(labelA)) {
                    //同一个分类
                } else {
                    labelA = key;
                    labelB = "";
                    //第二个列表数据更新
                    data2.clear();
                    data2.addAll(data1.get(position).getTeacherLabelChildList());
                    adapter2.clear();
                    adapter2.addAll(data2);
                    adapter2.setType(-1);
                }
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第二个列表选择
                adapter2.setType(position);
                // Tapping another child replaces labelB, so only one child is kept.
                labelB = data2.get(position).getLabel_name();
            }
        });
    }


    @Override
    protected void initData() {
        showProgressDialog();
        // The progress dialog is dismissed in both callback paths.
        HttpRequest.getTeacherLabelDataAll(mContext, new DataCallBack());
    }

    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
            finish();
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();

            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                // Only teacherLabelList is read from data; each parent label carries its own child
                // list, which the first grid's click handler uses.
                List<TabEntity> list = JSONArray.parseArray(object.getString("teacherLabelList"), TabEntity.class);
                // Replaces data1 as well as the adapter, because item clicks read labels from
                // data1 by position.
                if(list != null && list.size() > 0){
                    //更新数据
                    data1.clear();
                    data1.addAll(list);
                    adapter1.clear();
                    adapter1.addAll(data1);
                }else{
                    ToastUtil.showShort("暂无筛选数据");
                    finish();
                }
            } else {
                ToastUtil.showShort(resp.getMsg());
                finish();
            }
        }
    }
}
