/*
 * Binds each TeacherKJEntity row of a list: the name, the avatar, the profile text, the label
 * tags, and a follow button whose look comes from the item's is_attention value. Tapping the
 * button checks login and asks for confirmation only when unfollowing. It then sends a
 * user-behavior request through HttpRequest.publishUserBehavior with a DataCallBack. The callback
 * restyles the button, moves is_attention to its next value on the same item object, and calls
 * notifyDataSetChanged so that convert redraws rows from that state. Taps on the tags or on the
 * whole row open a student or teacher zone screen, chosen by user_type, and pass the item as the
 * data_entity extra.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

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
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class TeacherAdapter extends QuickAdapter<TeacherKJEntity> {

    /**
     * Context kept for resources, Glide, dialogs and starting activities; every Intent started
     * from it sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * Activity.
     */
    private Context mContext;

    public TeacherAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        helper.setText(R.id.teacherNameTv, item.getUser_name());
        TextView attendView = (TextView) helper.getView(R.id.attendTv);
        // Only "y" and "each" count as followed and get the grey #999999 style; null, empty or any
        // other value such as "n" or "b" shows the red #B01F24 follow button.
        if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention()
                .equals("each"))) {
            helper.setText(R.id.attendTv, "已关注");
            attendView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_followed));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#999999"));
        } else {
            helper.setText(R.id.attendTv, "+关注");
            attendView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_follow));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#B01F24"));
        }
        ImageView picView = (ImageView) helper.getView(R.id.picIv);
        // An empty header goes straight to the default picture; a non-empty one that fails to load
        // falls back to the same picture through Glide's error().
        if (!StringUtil.isEmpty(item.getHeader())) {
            final String header = item.getHeader();
            Glide.with(mContext).load(header).error(R.mipmap.default_pic).into(picView);
        } else {
            picView.setImageResource(R.mipmap.default_pic);
        }
        helper.setText(R.id.descTvD, "简介：" + item.getUser_profile());

        TagContainerLayout tagLayout = (TagContainerLayout) helper.getView(R.id.tagcontainerLayout);
        if (!StringUtil.isEmpty(item.getTeacher_label_names())) {
            // The regex escapes both pipes, so the literal separator is "||": "Piano||Voice"
            // becomes ["Piano", "Voice"], and a string with no separator becomes a single tag.
            String[] tags = item.getTeacher_label_names().split("\\|\\|");
            List<String> strings = new ArrayList<>();
            strings.addAll(Arrays.asList(tags));
            // Existing tags are removed before the new list is set, so the container shows only
            // this item's labels.
            tagLayout.removeAllTags();
            tagLayout.setTags(strings);
        } else {
            // With no label names the container is emptied, so no tags show for this item.
            tagLayout.removeAllTags();
        }

        // Follow/unfollow flow: a login guard, then either a confirmation dialog (when currently
        // followed) or an immediate request (otherwise).
        helper.getView(R.id.attendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity, and no request is made.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                // 1.如果是关注操作，直接请求，成功后修改按钮状态
                // 2.如果是取消关注(包括y和each状态)，弹框，点击取消取消弹框，点击确定请求，成功后修改按钮状态
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item
                        .getIs_attention().equals("each"))) {

                    // The dialog is built only for the unfollow case; touching outside does not
                    // close it, so the user must pick one of the two buttons.
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2).content("确定不再关注此人？")//
                            .title("提示")//
                            .btnText("取消", "确认")//
                            .contentTextSize(16)//
                            .style(0)//
                            .titleTextSize(18)//
                    ;
                    dialog.show();
                    // The listeners follow the btnText order: the first, for "取消", only dismisses;
                    // the second, for "确认", sends the request and then dismisses.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // Follow and unfollow both send the same action string and item id;
                            // which UI state results is decided in DataCallBack from the item's
                            // is_attention at response time.
                            HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new
                                    DataCallBack(helper, helper.getView(R.id.attendTv), item));
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Not currently followed (including null or empty is_attention), so the
                    // request goes out without confirmation.
                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper,
                            helper.getView
                                    (R.id.attendTv), item));
                }
            }
        });
        // A tag tap opens a zone screen by user_type: exactly "student" opens
        // StudentZoneMainActivity, and anything else, including null or empty, opens
        // TeacherZoneMainActivity.
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (!StringUtil.isEmpty(item.getUser_type()) && item.getUser_type().equals("student")) {
                    Intent intent = new Intent(mContext, StudentZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onTagLongClick(final int position, String text) {

            }
        });
        // Taps on the tag container outside any tag lead to the same zone choice as a tag tap.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(item.getUser_type()) && item.getUser_type().equals("student")) {
                    Intent intent = new Intent(mContext, StudentZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                }
            }
        });
        // Only ACTION_UP starts a zone screen, and it returns true to consume that event; DOWN,
        // MOVE and other actions return false and pass on to other handlers.
        tagLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!StringUtil.isEmpty(item.getUser_type()) && item.getUser_type().equals("student")) {
                        Intent intent = new Intent(mContext, StudentZoneMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_entity", item);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_entity", item);
                        mContext.startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

        // The whole row view also opens the zone screen chosen by user_type; no login check is
        // done on this path.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(item.getUser_type()) && item.getUser_type().equals("student")) {
                    Intent intent = new Intent(mContext, StudentZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_entity", item);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Handles the publishUserBehavior response for one row. It holds that row's helper, follow
     * TextView and item, so the result is applied to the item that was tapped.
     */
    private class DataCallBack extends StringCallback {

        TeacherKJEntity item;
        BaseAdapterHelper helper;
        /**
         * The follow button to restyle directly on success, before the full list refresh.
         */
        private TextView tv;

        public DataCallBack(BaseAdapterHelper helper, View view, TeacherKJEntity item) {
            super();

            this.helper = helper;
            tv = (TextView) view;
            this.item = item;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String responseStr, int i) {

            DJLog.e("cdj", "用户行为操作：" + responseStr);
            CaiJianBaseResp resp = JSONObject.parseObject(responseStr, CaiJianBaseResp.class);
            // Runs before the code check, so a new token is saved whatever the outcome.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && (resp.getToken_timeout().equals("y"))) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // Only the string "200" counts as success; "40020" forces a logout and any other code
            // just shows the server message.
            if (resp.getCode().equals("200")) {
                // 成功
                // 1.如果是关注操作，操作成功后修改按钮状态
                // 2.如果是取消关注操作，操作成功后修改按钮状态
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item
                        .getIs_attention()
                        .equals("each"))) {
                    tv.setText("+关注");
                    tv.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.shape_bg_follow));
                    tv.setTextColor(Color.parseColor("#B01F24"));
                    // Unfollow transitions: "y" becomes "n" and "each" becomes "b"; the outer
                    // check guarantees one of these two holds here.
                    if (item.getIs_attention().equals("y")) {
                        item.setIs_attention("n");
                    } else if (item.getIs_attention().equals("each")) {
                        item.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    tv.setText("已关注");
                    tv.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.shape_bg_followed));
                    tv.setTextColor(Color.parseColor("#999999"));
                    // Follow transitions: "b" becomes "each", and any other value ("n", null,
                    // empty, unknown) becomes "y". The constant-first equals keeps a null
                    // is_attention from throwing.
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                    } else {
                        item.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }

                //刷新当前item
                int position = data.indexOf(item);
                // Removing the item and reinserting it at its own position leaves the list
                // order unchanged. notifyDataSetChanged then rebinds every row from the updated
                // item.
                if (position >= 0) {
                    data.remove(item);
                    data.add(position, item);
                }
                notifyDataSetChanged();

            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                // Clears the stored login data before opening LoginActivity, so the next follow
                // tap hits the login guard until the user signs in again.
                MySelfInfo.getInstance().clearCache(mContext);
                final Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP is added so an existing LoginActivity in the task is reused, and
                // activities above it are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                // Other codes only show the server message; is_attention and the button stay
                // unchanged.
                ToastUtil.showShort(resp.getMsg());
            }
        }

    }
}
