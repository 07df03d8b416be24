/*
 * Shows a list of users, each with an avatar, a name, a profile, a follow button whose label and
 * colors reflect the follow state, and a row click that opens either the teacher or the student
 * zone screen. The button toggles following through HttpRequest.publishUserBehavior and asks for
 * confirmation only before an unfollow. A DataCallBack made per click updates the entity's
 * attention value and label from the reply. The type given at construction decides two things:
 * with type 1, users without an open zone get a disabled button, and with type 0 a successfully
 * toggled user leaves the list instead of staying in place.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.zone.StudentZoneMainActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CareUserAdapter extends QuickAdapter<TeacherKJEntity> {
    private Context mContext;
    /**
     * Mode of the list; only the values 0 and 1 are tested, here in convert and in
     * DataCallBack.onResponse.
     */
    private int type;

    public CareUserAdapter(Context context, int layoutResId, int type) {
        super(context, layoutResId);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.picIv);

        if (!StringUtil.isEmpty(item.getHeader())) {
            String header = item.getHeader();
            Glide
                    .with(mContext)
                    .load(header)
                    .error(R.mipmap.default_header_gray)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.default_header_gray);
        }
        helper.setText(R.id.teacherNameTv, item.getUser_name());
        helper.setText(R.id.descTvD, "简介：" + item.getUser_profile());
        final TextView doTv = (TextView) helper.getView(R.id.doTv);
        // Rows are recycled, so each branch sets text, background, color and enabled state
        // together; leaving one out would keep the value bound for a previous user.
        if (type == 1 && item.getIs_open_zone().equals("n")) {
            doTv.setText("暂无空间");
            doTv.setBackgroundResource(R.drawable.shape_bg_followed);
            doTv.setTextColor(Color.parseColor("#999999"));
            doTv.setEnabled(false);
            doTv.setClickable(false);
        } else if (item.getIs_attention().equals("y")) {
            doTv.setText("已关注");
            doTv.setBackgroundResource(R.drawable.shape_bg_followed);
            doTv.setTextColor(Color.parseColor("#999999"));
            doTv.setEnabled(true);
            doTv.setClickable(true);
        } else if (item.getIs_attention().equals("each")) {
            doTv.setText("互相关注");
            doTv.setBackgroundResource(R.drawable.shape_bg_followed);
            doTv.setTextColor(Color.parseColor("#999999"));
            doTv.setEnabled(true);
            doTv.setClickable(true);
        } else if (item.getIs_attention().equals("n") || item.getIs_attention().equals("b")) {
            doTv.setText("+关注");
            doTv.setBackgroundResource(R.drawable.shape_bg_follow);
            doTv.setTextColor(Color.parseColor("#B01F24"));
            doTv.setEnabled(true);
            doTv.setClickable(true);
        }
        doTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here because only type 1 disables the button, so with any other
                // type a user without an open zone can still be tapped.
                if (item.getIs_open_zone().equals("n")) {
                    ToastUtil.showShort("改用户暂无空间权限");
                    return;
                }
                // Unfollowing needs a confirm dialog while following goes straight to the request.
                // Both cases send the same behaviour with the user id, and the attention value
                // held before the request decides in the callback which way it went.
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2);
                    dialog.content("确定不再关注此人？")
                            .title("提示")
                            .btnText("取消", "确认")
                            .contentTextSize(16)
                            .style(NormalDialog.STYLE_ONE)
                            .titleTextSize(18).show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The callback captures this row's helper, button and entity,
                                    // so the reply updates the user that was actually confirmed.
                                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, doTv, item));
                                    dialog.dismiss();
                                }
                            });
                } else {
                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, doTv, item));
                }
            }
        });
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIs_open_zone().equals("n")) {
                    ToastUtil.showShort("改用户暂无空间权限");
                    return;
                }
                // Only the exact user type "teacher" opens the teacher zone; any other or empty
                // type opens the student zone.
                if (!StringUtil.isEmpty(item.getUser_type()) && item.getUser_type().equals("teacher")) {
                    Intent it = new Intent(mContext, TeacherZoneMainActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("data_entity", item);
                    mContext.startActivity(it);
                } else {
                    Intent it = new Intent(mContext, StudentZoneMainActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("data_entity", item);
                    mContext.startActivity(it);
                }
            }
        });
    }

    /**
     * Per-request handler that keeps the tapped row's button and entity, so the reply updates that
     * user even if the list view has rebound its rows meanwhile.
     */
    private class DataCallBack extends StringCallback {
        TeacherKJEntity item;
        private TextView tv;
        BaseAdapterHelper helper;

        public DataCallBack(BaseAdapterHelper helper, View view, TeacherKJEntity item) {
            this.helper = helper;
            this.tv = (TextView) view;
            this.item = item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A timed-out token is replaced with the one in the reply before the result code is
            // checked.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            if (baseResp.getCode().equals("200")) {
                // The state before the request decides the direction. On unfollow, "y" becomes "n"
                // and "each" becomes "b"; on follow, "b" becomes "each" and any other value
                // becomes "y". For example, a user marked "b" who is followed ends as "each" with
                // the mutual label.
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    tv.setText("+关注");
                    if (item.getIs_attention().equals("y")) {
                        item.setIs_attention("n");
                    } else if (item.getIs_attention().equals("each")) {
                        item.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                        tv.setText("互相关注");
                    } else {
                        item.setIs_attention("y");
                        tv.setText("已关注");
                    }
                    ToastUtil.showShort("关注成功");
                }
                // The entity is removed and, unless type is 0, put back at its old index, so an
                // entry at index 3 returns to index 3. With type 0 it leaves the list. When
                // indexOf returns -1 nothing is reinserted.
                int position = data.indexOf(item);
                data.remove(item);
                if (type != 0 && position >= 0) {
                    data.add(position, item);
                }
                // Rebinding through convert derives the button again from the updated attention
                // value, replacing the text set directly above.
                notifyDataSetChanged();
            } else if (baseResp.getCode().equals("40020")) {
                // Code "40020" drops the cached login data and opens the login screen with the
                // back stack cleared.
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent it = new Intent(mContext, LoginActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            } else {
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }
}
