/*
 * Fills each row of a people list from a TeacherKJEntity with a round avatar, a name, a bio and a
 * follow button styled from is_attention. Tapping the avatar or the row opens
 * TeachStudKJDetailActivity with the entity. Tapping the button sends
 * HttpRequest.publishUserBehavior with a DataCallBack; each tap first sends a logged-out user to
 * LoginActivity instead. Unfollowing asks for confirmation first, while following is sent at once.
 * On a 200 reply the callback flips is_attention on the shared entity and redraws, so the next
 * convert restyles the button from the new state.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.art.TeachStudKJDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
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

public class StudentKJAdapter extends QuickAdapter<TeacherKJEntity> {

    private Context mContext;

    public StudentKJAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        ImageView picIv = helper.getView(R.id.picIv);
        if (!StringUtil.isEmpty(item.getHeader())) {
            String url = item.getHeader();
            // The avatar is cropped to a circle, and a failed load shows the gray default header.
            Glide.with(mContext).load(url).error(R.mipmap.default_header_gray).transform(new GlideCircleTransform(mContext)).into(picIv);
        } else {
            picIv.setImageResource(R.mipmap.default_header_gray);
        }

        helper.setText(R.id.teacherNameTv, item.getUser_name());

        TextView attendTv = helper.getView(R.id.attendTv);
        // "y" = following, "each" = mutual follow
        if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
            helper.setText(R.id.attendTv, "已关注");
            // Both branches set text, background and color, so the button's look depends only on
            // the entity's current state.
            attendTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_followed));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#999999"));
        } else {
            helper.setText(R.id.attendTv, "+关注");
            attendTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_follow));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#B01F24"));
        }
        helper.setText(R.id.descTvD, "简介："+item.getUser_profile());

        helper.getView(R.id.attendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not in convert, so a login made after the list
                // was drawn takes effect without a redraw.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // This repeats the followed test from convert but reads the entity at click
                    // time, so a flip already applied by DataCallBack is seen here.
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
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The same "关注" behaviour is sent for both following and
                                // unfollowing; the callback decides which way to flip the local
                                // state from is_attention.
                                HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, helper.getView(R.id.attendTv), item));
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // A person who is not yet followed is followed straight away, without a
                        // dialog.
                        HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, helper.getView(R.id.attendTv), item));
                    }
                }
            }
        });

        // The avatar and the row lead to the same detail screen under the same login check.
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                }
            }
        });

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Keeps the row's button view and entity captured at click time, so the reply updates those
     * exact objects.
     */
    private class DataCallBack extends StringCallback {

        private TextView tv;
        BaseAdapterHelper helper;
        TeacherKJEntity item;

        public DataCallBack(BaseAdapterHelper helper, View view, TeacherKJEntity item) {
            this.helper = helper;
            this.tv = (TextView) view;
            this.item = item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Failures are only logged and toasted; is_attention is left unchanged, so the button
            // still matches the entity.
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String s, int i) {
            // The raw reply is logged under the tag cdj before it is parsed.
            DJLog.e("cdj", "用户行为操作：" + s);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            // When token_timeout is "y", the stored token is replaced with the one in the reply,
            // before and regardless of the result code.
            if (!StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) && caiJianBaseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                // toggle the follow state: y <-> n, each <-> b
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    // The text changes at once on the captured view; background and color catch up
                    // when notifyDataSetChanged runs convert again.
                    tv.setText("+关注");
                    if (item.getIs_attention().equals("y")) {
                        item.setIs_attention("n");
                    } else if (item.getIs_attention().equals("each")) {
                        item.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    tv.setText("已关注");
                    // "b" becomes "each", and any other state becomes "y", as the button now reads
                    // 已关注.
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                    } else {
                        item.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }
                // indexOf matches by equals; removing and reinserting at the same index leaves the
                // order unchanged, and a result of -1 skips this when the item is no longer in the
                // list.
                int position = data.indexOf(item);
                if (position >= 0) {
                    data.remove(item);
                    data.add(position, item);
                }
                // The redraw runs even when the item was not found, and convert then restyles the
                // button from the updated is_attention.
                notifyDataSetChanged();
            } else if (caiJianBaseResp.getCode().equals("40020")) {
                // session invalid: clear it and go to login
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP is added to NEW_TASK so that, if LoginActivity is already in the task,
                // the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
            }
        }
    }
}
