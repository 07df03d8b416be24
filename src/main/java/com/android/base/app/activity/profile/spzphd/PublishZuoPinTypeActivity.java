/*
 * Lets a user pick a category from each of two server-supplied lists and forwards the chosen ids
 * to PublicZuoPinActivity. initData, and a tap on the empty view, request both lists through
 * HttpRequest.getTeacherTypeDataAll. TabCallBack then fills the shared lists data and data1 and
 * refreshes the two grid adapters. Each adapter renders one list and records the tapped position
 * in checked1 or checked2, with -1 meaning nothing is chosen. The confirm button reads those
 * positions back against the same lists to build the intent extras, so the indices must match the
 * lists as currently shown.
 */
package com.android.base.app.activity.profile.spzphd;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ServiceEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.ViewHolder;
import com.android.base.widget.EmptyView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class PublishZuoPinTypeActivity extends BaseActivity {


    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.gridView1)
    GridView gridView1;
    @Bind(R.id.gridView2)
    GridView gridView2;
    @Bind(R.id.sureTv)
    TextView sureTv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private ZPAdapter adapter1;
    private ZPAdapter2 adapter2;
    /**
     * Entries from the response's teacherTypeList, shown in gridView1; the entry at checked1
     * supplies the works_medium id.
     */
    private List<ServiceEntity> data = new ArrayList<>();
    /**
     * Entries from worksTypeList, shown in gridView2; the entry at checked2 supplies the
     * works_type id.
     */
    private List<ServiceEntity> data1 = new ArrayList<>();
    private List<ServiceEntity> sData = new ArrayList<>();
    /**
     * Selected position in gridView1, or -1 for none. Only one position is held, so the grid acts
     * as a single-choice list that can also be deselected.
     */
    private int checked1 = -1;
    /**
     * Selected position in gridView2, or -1 for none, kept the same way as checked1.
     */
    private int checked2 = -1;
    private int index1 = -1;
    private int index2 = -1;
    private String labelA;
    private String labelB;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_publish_zuo_pin_type;
    }


    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("选择类型");
        adapter1 = new ZPAdapter();
        adapter2 = new ZPAdapter2();
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);
        // Tapping the empty view repeats the initial load, so a failed or empty fetch can be
        // retried.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one grid must have a selection. An extra is left out when its grid has
                // none: with checked1 = 2 and checked2 = -1, only works_medium =
                // data.get(2).getId() is sent.
                if (checked1 == -1 && checked2 == -1) {
                    ToastUtil.showShort("请选择类型");
                } else {
                    Intent i = new Intent(mContext, PublicZuoPinActivity.class);
                    if (checked1 != -1) {
                        i.putExtra("works_medium", data.get(checked1).getId());
                    }
                    if (checked2 != -1) {
                        i.putExtra("works_type", data1.get(checked2).getId());
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                    finish();
                    showProgressDialog("提交中...");
                }

            }
        });
    }

    @Override
    protected void initData() {

        // The progress dialog shown here is dismissed by TabCallBack on both the success path and
        // the error path.
        showProgressDialog();
        HttpRequest.getTeacherTypeDataAll(mContext, new TabCallBack());

    }


    /**
     * Handles the combined type response: the body is a CaiJianBaseResp whose data field is itself
     * a JSON string holding the two arrays.
     */
    private class TabCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            // On a transport error the grids keep what they showed before; only the empty view
            // state changes.
            emptyView.setState(0);
        }

        @Override
        public void onResponse(String s, int i) {
            dismissProgressDialog();
            // State 3 is set first so that either empty list below can override it with 2. Both
            // checks run, so one empty list is enough to switch the state.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                List<ServiceEntity> _typeData = JSONArray.parseArray(jsonObject.getString("teacherTypeList"), ServiceEntity.class);
                List<ServiceEntity> _worksTypeData = JSONArray.parseArray(jsonObject.getString("worksTypeList"), ServiceEntity.class);
                // A null or empty list leaves the previous contents of data untouched instead of
                // clearing them.
                if (_typeData != null && _typeData.size() > 0) {
                    data.clear();
                    data.addAll(_typeData);
                    adapter1.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }
                if (_worksTypeData != null && _worksTypeData.size() > 0) {
                    data1.clear();
                    data1.addAll(_worksTypeData);
                    adapter2.notifyDataSetChanged();
                } else {
                    emptyView.setState(2);
                }

                // After every "200" response, including a retry from the empty view, a one-button
                // dialog warns that the chosen type cannot be changed later. Its button only
                // dismisses the dialog.
                final NormalDialog dialog = new NormalDialog(PublishZuoPinTypeActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(1).content("请选择您的类型，一旦选择无法修改").title("提示").btnText("我知道了").contentTextSize(16f).style(NormalDialog.STYLE_ONE)
                        .titleTextSize(18f).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }
                 );

            } else {
                // Any code other than "200" sets the same empty-view state as a transport error.
                emptyView.setState(0);
            }
        }
    }

    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String s, int i) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                EventBus.getDefault().post(new Object(), "refresh_user_info");
                Intent i1 = new Intent(mContext, PublicZuoPinActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i1);
                ToastUtil.showShort("提交成功");
                finish();
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);//清除缓存
                Intent i2 = new Intent(mContext, LoginActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i2);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Grid adapter over data. Each cell uses item_classfy_tab1, shows the entry's type_name, and
     * is highlighted when its position equals checked1.
     */
    private class ZPAdapter extends BaseAdapter {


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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when no recycled one is offered. Text and color are
            // rewritten on every call, so a reused cell never keeps a previous row's look.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            final FrameLayout flOuter = ViewHolder.get(convertView, R.id.flOuter);
            tvContent.setText(data.get(position).getType_name());

            if (checked1 == position) {
                tvContent.setTextColor(Color.parseColor("#B01F24"));
            } else {
                tvContent.setTextColor(Color.parseColor("#333333"));
            }

            // A new listener is set on each getView call and captures this call's position and
            // text view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected cell clears the choice and recolors only that cell.
                    // Tapping another cell stores its position and calls notifyDataSetChanged, so
                    // the previously highlighted cell is redrawn in the normal color.
                    if (checked1 == position) {
                        checked1 = -1;
                        tvContent.setTextColor(Color.parseColor("#333333"));
                    } else {
                        checked1 = position;
                        tvContent.setTextColor(Color.parseColor("#B01F24"));
                        ZPAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Same single-choice behavior as ZPAdapter, but backed by data1 and checked2 for gridView2.
     */
    private class ZPAdapter2 extends BaseAdapter {


        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return data1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_classfy_tab1, null);
            }
            final TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            tvContent.setText(data1.get(position).getType_name());

            if (checked2 == position) {
                tvContent.setTextColor(Color.parseColor("#B01F24"));
            } else {
                tvContent.setTextColor(Color.parseColor("#333333"));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting touches only this cell; a new selection needs the full redraw to
                    // unhighlight the old cell.
                    if (checked2 == position) {
                        checked2 = -1;
                        tvContent.setTextColor(Color.parseColor("#333333"));
                    } else {
                        tvContent.setTextColor(Color.parseColor("#B01F24"));
                        checked2 = position;
                        ZPAdapter2.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

}
