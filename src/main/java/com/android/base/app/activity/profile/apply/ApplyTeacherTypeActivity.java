/*
 * Lets the user pick an application type from a server-loaded grid before opening the application
 * form. initData, and a tap on the empty view, show a progress dialog and request the type list.
 * TabCallBack copies the returned types into data and into the grid's adapter, or sets the empty
 * view to a state. A grid tap stores that row's position and id as the current choice (labelA) and
 * clears any sub-type choice. The confirm button refuses to continue until labelA is set, then
 * starts ApplyTeacherActivity with labelA and labelB. An event tagged "close_login_activity"
 * finishes the screen.
 */
package com.android.base.app.activity.profile.apply;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ServiceEntity;
import com.android.base.entity.TabEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.widget.EmptyView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class ApplyTeacherTypeActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.gridView1)
    GridNoScrollView gridView1;
    @Bind(R.id.sureTv)
    TextView sureTv;
    @Bind(R.id.cancelTv)
    TextView cancelTv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Latest non-empty type list from the server; it is replaced as a whole on each successful
     * load.
     */
    private List<TabEntity> data = new ArrayList<>();
    /**
     * Sub-type items; they are only ever cleared in this class, so adapter2 stays empty.
     */
    private List<ServiceEntity> sData = new ArrayList<>();
    private TypeAdapter1 adapter1;
    private TypeAdapter2 adapter2;
    /**
     * Grid position of the chosen type, -1 before any choice; TypeAdapter1 compares each row's
     * position with it to draw the check mark.
     */
    private int selectedTypeIndex = -1;
    private int selectedSubTypeIndex = -1;
    /**
     * Ids of the chosen type and sub-type as strings; labelA must be non-empty before the form can
     * open.
     */
    private String labelA, labelB;

    @Override
    protected void initComponents() {

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleTv.setText("填写资料");
        adapter1 = new TypeAdapter1(this, R.layout.item_type);
        adapter2 = new TypeAdapter2(this, R.layout.item_type);
        gridView1.setAdapter(adapter1);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-type is optional here, because only labelA is checked; labelB may still
                // be null or "" when it is passed on.
                if(StringUtil.isEmpty(labelA)){
                    ToastUtil.showShort("请选择类型");
                    return;
                }

                Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_enable",true);
                intent.putExtra("data_labela",labelA);
                intent.putExtra("data_labelb",labelB);
                mContext.startActivity(intent);
            }
        });

        // Tapping the empty view repeats the same request as initData, which lets the user retry
        // after an error or an empty result.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getTeacherTypeDataAll(mContext,new TabCallBack());
            }
        });

    }

    @Override
    protected void initData() {
        showProgressDialog();
        HttpRequest.getTeacherTypeDataAll(mContext,new TabCallBack());
    }

    /**
     * Tagged event subscriber: whatever posts "close_login_activity" also closes this screen, and
     * the payload is ignored.
     */
    @Subscriber(tag = "close_login_activity")
    private void onEventClose(Object data){
        finish();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_apply_teacher_type;
    }

    /**
     * Handles the type-list response: each path dismisses the progress dialog first, then picks an
     * empty-view state. A transport error or a code other than "200" gives state 0. Success gives
     * 3, changed to 2 when the "mediumTypeList" array is missing or empty, and in that case the
     * old grid contents stay.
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
            emptyView.setState(3);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The payload is nested: getData returns a JSON string, which holds the array under
            // "mediumTypeList", so it is parsed twice.
            if (baseResp.getCode().equals("200")) {
                JSONObject obj = JSONObject.parseObject(baseResp.getData());
                List<TabEntity> list = JSONArray.parseArray(obj.getString("mediumTypeList"), TabEntity.class);
                // Both data and the adapter are cleared before adding, so a retry replaces the
                // rows instead of appending duplicates.
                if(null != list && list.size()>0){
                    data.clear();
                    data.addAll(list);
                    adapter1.clear();
                    adapter1.addAll(data);
                }else{
                    emptyView.setState(2);
                }
            }else{
                emptyView.setState(0);
            }

        }
    }

    private class TypeAdapter1 extends QuickAdapter<TabEntity> {

        public TypeAdapter1(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final TabEntity item) {
            helper.setText(R.id.typeNameTv,item.getType_name());

            final ImageView checkIv = helper.getView(R.id.checkIv);

            // Each row redraws its check from selectedTypeIndex, so rebinding after a change moves
            // the mark and leaves only one row checked.
            if(helper.getPosition() == selectedTypeIndex){
                checkIv.setImageResource(R.mipmap.check_on2);
            }else{
                checkIv.setImageResource(R.mipmap.check_off);
            }

            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen does nothing, so a choice can be
                    // changed but never undone. For example, with row 0 chosen, a tap on row 2
                    // sets the index to 2, sets labelA to that item's id, resets labelB to "" and
                    // the sub-index to -1, then rebinds so that only row 2 shows the check.
                    if(helper.getPosition() != selectedTypeIndex){
                        selectedTypeIndex = helper.getPosition();
                        checkIv.setImageResource(R.mipmap.check_on2);

                        // Appending "" turns the id into its string form for the intent extra.
                        labelA = item.getId()+"";

                        sData.clear();
                        adapter2.clear();

                        labelB = "";
                        selectedSubTypeIndex = -1;
                        adapter2.addAll(sData);

                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    private class TypeAdapter2 extends QuickAdapter<ServiceEntity> {

        public TypeAdapter2(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final ServiceEntity item) {
            helper.setText(R.id.typeNameTv,item.getType_name());

            final ImageView checkIv = helper.getView(R.id.checkIv);
            checkIv.setImageResource(R.mipmap.check_off);
            // Same single-choice drawing as TypeAdapter1, keyed on selectedSubTypeIndex.
            if(helper.getPosition() == selectedSubTypeIndex){
                checkIv.setImageResource(R.mipmap.check_on2);
            }else{
                checkIv.setImageResource(R.mipmap.check_off);
            }

            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a sub-type changes only labelB and the sub-index; labelA and the
                    // type choice are kept.
                    if(helper.getPosition() != selectedSubTypeIndex){
                        selectedSubTypeIndex = helper.getPosition();
                        checkIv.setImageResource(R.mipmap.check_on2);

                        labelB = item.getId()+"";

                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
