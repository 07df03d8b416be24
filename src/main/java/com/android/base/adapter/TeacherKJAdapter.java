/*
 * Binds each TeacherKJEntity row with the name, avatar, profile, label tags and a follow button
 * styled from is_attention, the same way as the other teacher list adapter. A follow tap checks
 * login, confirms only when unfollowing, and calls HttpRequest.publishUserBehavior with a
 * DataCallBack. That callback flips is_attention on the shared item and refreshes the list. Every
 * navigation tap (avatar, tag, tag container, whole row) requires login and opens
 * TeachStudKJDetailActivity with the item as the data_entity extra, whatever the user_type.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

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
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class TeacherKJAdapter extends QuickAdapter<TeacherKJEntity> {

    /**
     * Used for resources, Glide, the dialog and startActivity; each Intent sets
     * FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity context.
     */
    private Context mContext;

    public TeacherKJAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        helper.setText(R.id.teacherNameTv, item.getUser_name());
        TextView attendView = (TextView) helper.getView(R.id.attendTv);
        // "y" or "each" means followed (grey #999999 label); anything else, including null or
        // empty, shows the red #B01F24 follow label.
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
        if (!StringUtil.isEmpty(item.getHeader())) {
            final String header = item.getHeader();
            // A failed load falls back to default_pic, the same image used when header is empty.
            Glide.with(mContext).load(header).error(R.mipmap.default_pic).into(picView);
        } else {
            picView.setImageResource(R.mipmap.default_pic);
        }
        helper.setText(R.id.descTvD, "简介：" + item.getUser_profile());

        TagContainerLayout tagLayout = (TagContainerLayout) helper.getView(R.id.tagcontainerLayout);
        if (!StringUtil.isEmpty(item.getTeacher_label_names())) {
            // "||" is the tag separator, escaped for the regex: "Sketch||Oil" gives the tags
            // "Sketch" and "Oil".
            String[] tags = item.getTeacher_label_names().split("\\|\\|");
            List<String> strings = new ArrayList<>();
            strings.addAll(Arrays.asList(tags));
            tagLayout.removeAllTags();
            tagLayout.setTags(strings);
        } else {
            // Clears the container so an item with no label names shows no tags.
            tagLayout.removeAllTags();
        }

        helper.getView(R.id.attendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login, the user goes to LoginActivity and nothing is sent.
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

                    // Confirmation is shown only before unfollowing;
                    // setCanceledOnTouchOutside(false) means only the buttons can close it.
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
                    // The first listener belongs to the left "取消" button and only dismisses; the
                    // second, for "确认", sends the request.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            // The action string is the same for follow and unfollow; the resulting
                            // state is worked out in DataCallBack from the current is_attention.
                            HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new
                                    DataCallBack(helper, helper.getView(R.id.attendTv), item));
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Following needs no confirmation, so the request is sent at once.
                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper,
                            helper.getView
                                    (R.id.attendTv), item));
                }
            }
        });
        // The avatar tap requires login and opens the detail screen for this item.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
        // Tag taps behave like the avatar tap: login first, then the detail screen for the row's
        // item, not for the tapped tag text.
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }

            @Override
            public void onTagLongClick(final int position, String text) {

            }
        });
        // Container taps that miss a tag open the same detail screen.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });

        // The whole row gives the same login-gated navigation to TeachStudKJDetailActivity.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, TeachStudKJDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Per-request callback bound to one row's follow TextView and item; it applies the server
     * result to that item and the button.
     */
    private class DataCallBack extends StringCallback {

        TeacherKJEntity item;
        BaseAdapterHelper helper;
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
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && (resp.getToken_timeout().equals("y"))) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // Success is exactly the string "200".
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
                    // Unfollow: "y" goes to "n" and "each" goes to "b"; the enclosing check means
                    // no other value reaches here.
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
                    // Follow: "b" goes to "each"; every other value, including null, goes to "y",
                    // and "b".equals avoids a null dereference.
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                    } else {
                        item.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }

                //刷新当前item
                int position = data.indexOf(item);
                // Reinserting at the item's own index keeps the order. notifyDataSetChanged
                // rebinds all rows with the new is_attention.
                if (position >= 0) {
                    data.remove(item);
                    data.add(position, item);
                }
                notifyDataSetChanged();

            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                // Code "40020" wipes the cached user info and sends the user to LoginActivity with
                // NEW_TASK and CLEAR_TOP.
                MySelfInfo.getInstance().clearCache(mContext);
                final Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                // Other non-success codes only show the server's message; the item is left
                // unchanged.
                ToastUtil.showShort(resp.getMsg());
            }
        }

    }
}
