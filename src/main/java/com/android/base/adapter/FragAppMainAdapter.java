/*
 * Binds each teacher row of a list (name, follow button, avatar, profile text and tag chips) and
 * wires the row's taps. A tap on the follow button sends the follow request at once, or first asks
 * for confirmation when the row is already followed. Both paths post through
 * HttpRequest.publishUserBehavior with a DataCallBack. On success, DataCallBack flips the item's
 * is_attention value and calls notifyDataSetChanged, so convert redraws the row from that value.
 * Taps on the row, its tag container or a single tag all open the teacher zone with the item as
 * the data_entity extra.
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

public class FragAppMainAdapter extends QuickAdapter<TeacherKJEntity> {

    /**
     * Context used for resources, Glide and starting activities. Every started activity carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a context that is not an
     * Activity.
     */
    private Context mContext;

    public FragAppMainAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        // Shows the real name, falling back to the user name when the real name is empty.
        helper.setText(R.id.teacherNameTv, StringUtil.isEmpty(item.getReal_name()) ? item.getUser_name() : item.getReal_name());
        final TextView attendTv = helper.getView(R.id.attendTv);
        // Both "y" and "each" count as followed. Any other value, including empty, shows the
        // follow label in red with the follow background. Each branch sets text, background and
        // color, so nothing from an earlier bind of the same view survives.
        if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
            helper.setText(R.id.attendTv, "已关注");
            attendTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_followed));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#999999"));
        } else {
            helper.setText(R.id.attendTv, "+关注");
            attendTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_follow));
            helper.setTextColor(R.id.attendTv, Color.parseColor("#B01F24"));
        }
        ImageView picIv = helper.getView(R.id.picIv);
        // Glide loads the avatar URL and shows default_pic if loading fails. An empty header sets
        // default_pic directly, so the image view does not keep an earlier avatar.
        if (!StringUtil.isEmpty(item.getHeader())) {
            String url = item.getHeader();
            Glide.with(mContext)
                    .load(url)
                    .error(R.mipmap.default_pic)
                    .into(picIv);
        } else {
            picIv.setImageResource(R.mipmap.default_pic);
        }
        helper.setText(R.id.descTvD, "简介：" + item.getUser_profile());
        TagContainerLayout mTagContainerLayout = helper.getView(R.id.tagcontainerLayout);
        if (!StringUtil.isEmpty(item.getTeacher_label_names())) {
            // Labels arrive joined by a double pipe, and the regex escapes both pipes, so "A||B"
            // gives ["A", "B"].
            String[] strings = item.getTeacher_label_names().split("\\|\\|");
            List<String> tags = new ArrayList<>();
            tags.addAll(Arrays.asList(strings));
            // Old tags are removed before the new set is applied, and the empty branch clears them
            // too, so a row never shows another item's tags.
            mTagContainerLayout.removeAllTags();
            mTagContainerLayout.setTags(tags);
        } else {
            mTagContainerLayout.removeAllTags();
        }
        helper.getView(R.id.attendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login no request is sent; a toast asks the user to log in first and
                // the login screen opens.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                // Unfollowing goes through a two-button dialog that touching outside cannot
                // dismiss, while following sends at once. Both paths send the same request with
                // the same arguments; only DataCallBack, reading is_attention, decides whether the
                // result is shown as an unfollow or a follow.
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2);
                    dialog.content("确定不再关注此人？").title("提示").btnText("取消", "确认").contentTextSize(16).style(0).titleTextSize(18).show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The first button is cancel and only closes the dialog.
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Confirm sends the request and passes the follow view, so the
                                    // callback can change its label directly.
                                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, helper.getView(R.id.attendTv), item));
                                    dialog.dismiss();
                                }
                            });
                } else {
                    HttpRequest.publishUserBehavior(mContext, "关注", "user", item.getId() + "", new DataCallBack(helper, helper.getView(R.id.attendTv), item));
                }
            }
        });
        // Tapping any tag opens the teacher zone; a long press does nothing.
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
        mTagContainerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the zone opens and true is returned. Under Android's touch dispatch
                // this keeps the container's own onTouchEvent from seeing that event, so the click
                // listener below does not also fire for the same touch. Other actions return false
                // and pass through.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_entity", item);
                        mContext.startActivity(intent);
                        return true;
                }
                return false;
            }
        });
        mTagContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
        // Tapping anywhere on the row opens the same zone screen as the tags.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the follow request result for one row, holding that row's label view and the item
     * captured when the tap happened.
     */
    private class DataCallBack extends StringCallback {
        private TextView tv;
        TeacherKJEntity item;
        BaseAdapterHelper helper;

        public DataCallBack(BaseAdapterHelper helper, View v, TeacherKJEntity item) {
            this.helper = helper;
            this.tv = (TextView) v;
            this.item = item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure leaves the item and label unchanged and only shows a failure
            // toast.
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp entity = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the response flags the token as timed out, the returned token is stored before
            // the code is checked, so later requests use it.
            if (!StringUtil.isEmpty(entity.getToken_timeout()) && entity.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, entity.getToken());
            }
            // On "200" the state flips. On unfollow, "y" becomes "n" and "each" becomes "b". On
            // follow, "b" becomes "each" and anything else, such as "n" or empty, becomes "y". The
            // label and color change on the view at once, and the redraw below reapplies the full
            // styling from the new value.
            if (entity.getCode().equals("200")) {
                if (!StringUtil.isEmpty(item.getIs_attention()) && (item.getIs_attention().equals("y") || item.getIs_attention().equals("each"))) {
                    tv.setText("+关注");
                    tv.setTextColor(Color.parseColor("#F44336"));
                    if (item.getIs_attention().equals("y")) {
                        item.setIs_attention("n");
                    } else if (item.getIs_attention().equals("each")) {
                        item.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    tv.setText("已关注");
                    tv.setTextColor(Color.parseColor("#969696"));
                    if ("b".equals(item.getIs_attention())) {
                        item.setIs_attention("each");
                    } else {
                        item.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }
                // re-insert the updated item at its position so the list redraws it
                int postion = data.indexOf(item);
                if (postion >= 0) {
                    data.remove(item);
                    data.add(postion, item);
                }
                notifyDataSetChanged();
            } else if (entity.getCode().equals("40020")) {
                ToastUtil.showShort(entity.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(entity.getMsg());
            }
        }
    }
}
