/*
 * Binds menu rows with an icon, a name and an unread badge, and routes each row's tap by item type
 * to a screen chosen from the logged-in user's profile. Type 0 at position 0 shows the unread
 * count kept in shared preferences. The user and its info map are read into fields at tap time, so
 * routing follows the profile as it is at that moment rather than at bind time. Type 8 is the only
 * path that sends a request: a VIP application. DataCallBack handles its reply by storing a
 * refreshed token, posting EventBus events and opening a result screen.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.BlackNameListActivity;
import com.android.base.app.activity.profile.UpdateOwnMsgActivity;
import com.android.base.app.activity.profile.apply.ApplyResultActivity;
import com.android.base.app.activity.profile.apply.ApplyTeacherActivity;
import com.android.base.app.activity.profile.apply.CommintResultActivity;
import com.android.base.app.activity.profile.email.MyEmailMainToSActivity;
import com.android.base.app.activity.profile.email.MyEmailMainToTActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.money.MyMoneyActivity;
import com.android.base.app.activity.profile.spzphd.DianBoVideoActivity;
import com.android.base.app.activity.profile.spzphd.MyJoinActToSActivity;
import com.android.base.app.activity.profile.spzphd.MyJoinActToTActivity;
import com.android.base.app.activity.profile.spzphd.MyVideoActivity;
import com.android.base.app.activity.profile.spzphd.ZuoPinListActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MenuEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

import q.rorbin.badgeview.QBadgeView;

public class MenuAdapter extends QuickAdapter<MenuEntity> {
    /**
     * Shared by all rows and overwritten on every tap; only the click handler reads them.
     */
    private UserEntity entity;
    private UserEntity.UserInfoMapEntity user;
    private Context mContext;

    public MenuAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final MenuEntity item) {
        helper.setImageResource(R.id.menuIconIv, item.getDrawable());
        helper.setText(R.id.menuNameTv, item.getName());
        // A new badge view is built on each bind, styled to sit at the top end of the target with
        // a red background and no shadow.
        QBadgeView badge = new QBadgeView(mContext);
        badge.setBadgeGravity(Gravity.TOP | Gravity.END);
        badge.setBadgeTextSize(6, true);
        badge.setShowShadow(false);
        badge.setBadgeBackgroundColor(Color.parseColor("#E32323"));
        // Bound on every bind, so it replaces the badge a reused cell still carries.
        badge.bindTarget(helper.getView(R.id.view1));
        // Only a type-0 item in the first position can show a count. For example, an unread_num of
        // 3 shows 3, while 0 or below hides the badge. Every other row hides it explicitly.
        if (item.getType() == 0 && helper.getPosition() == 0) {
            if (SharedPreferencesUtil.getInteger(mContext, "unread_num") > 0) {
                badge.setBadgeNumber(SharedPreferencesUtil.getInteger(mContext, "unread_num"));
            } else {
                badge.hide(false);
            }
        } else {
            badge.hide(false);
        }
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is fetched on every tap, so later profile changes, such as a new
                // is_check or is_vip value, steer routing without a rebind.
                entity = MySelfInfo.getInstance().getUser();
                user = entity.getUserInfoMap();
                // Types 0 to 9 each lead to one screen or action, and types 0, 3 and 5 also branch
                // on whether user_type is "teacher". A type outside 0 to 9 does nothing.
                if (item.getType() == 0) {
                    if (user.getUser_type().equals("teacher")) {
                        Intent intent = new Intent(mContext, MyEmailMainToTActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MyEmailMainToSActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (item.getType() == 1) {
                    Intent intent = new Intent(mContext, DianBoVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (item.getType() == 2) {
                    Intent intent = new Intent(mContext, ZuoPinListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (item.getType() == 3) {
                    if (user.getUser_type().equals("teacher")) {
                        Intent intent = new Intent(mContext, MyJoinActToTActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MyJoinActToSActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (item.getType() == 4) {
                    Intent intent = new Intent(mContext, MyVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (item.getType() == 5) {
                    // A teacher gets the application form read-only (data_enable false). For
                    // anyone else, an empty real name opens the form editable. A non-empty real
                    // name lets is_check choose the screen.
                    if (user.getUser_type().equals("teacher")) {
                        Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_enable", false);
                        mContext.startActivity(intent);
                    } else {
                        if (StringUtil.isEmpty(user.getReal_name())) {
                            // An empty skill_type_one sends both labels as empty strings.
                            // Otherwise both skill types are passed through, e.g. "A" and "B" as
                            // data_labela and data_labelb.
                            if (StringUtil.isEmpty(user.getSkill_type_one())) {
                                Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data_enable", true);
                                intent.putExtra("data_labela", "");
                                intent.putExtra("data_labelb", "");
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data_enable", true);
                                intent.putExtra("data_labela", user.getSkill_type_one());
                                intent.putExtra("data_labelb", user.getSkill_type_two());
                                mContext.startActivity(intent);
                            }
                        } else {
                            // "w" opens the result screen with data_type "w", and "n" opens it
                            // with data_type "n" plus the user's remark. "y" opens the read-only
                            // form. Any other is_check value leaves the tap with no effect.
                            if (user.getIs_check().equals("w")) {
                                Intent intent = new Intent(mContext, ApplyResultActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data_type", "w");
                                mContext.startActivity(intent);
                            } else if (user.getIs_check().equals("n")) {
                                Intent intent = new Intent(mContext, ApplyResultActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data_type", "n");
                                intent.putExtra("data_remark", user.getRemark());
                                mContext.startActivity(intent);
                            } else if (user.getIs_check().equals("y")) {
                                Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data_enable", false);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } else if (item.getType() == 6) {
                    Intent intent = new Intent(mContext, MyMoneyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (item.getType() == 7) {
                    Intent intent = new Intent(mContext, BlackNameListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (item.getType() == 8) {
                    // An is_vip of "w" is the value the confirm path below submits, so it only
                    // shows the pending-review toast and sends nothing. Any other value asks for
                    // confirmation first.
                    if (MySelfInfo.getInstance().getUser().getUserInfoMap().getIs_vip().equals("w")) {
                        ToastUtil.showShort("申请成功，等待审核");
                    } else {
                        final NormalDialog dialog = new NormalDialog(mContext);
                        dialog.content("开通VIP，即可开通个人空间，确认申请？").title("申请VIP").contentTextSize(16).btnNum(2).btnText("取消", "确认").style(2).titleTextSize(18).show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                                                  @Override
                                                  public void onBtnClick() {
                                                      // The first button is cancel and only closes the
                                                      // dialog.
                                                      dialog.dismiss();
                                                  }
                                              },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        // Confirm sends just is_vip set to "w" through
                                        // updateUserInfo, then dismisses without waiting for the
                                        // reply.
                                        Map<String, String> param = new HashMap<>();
                                        param.put("is_vip", "w");
                                        HttpRequest.updateUserInfo(mContext, param, new DataCallBack());
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else if (item.getType() == 9) {
                    Intent intent = new Intent(mContext, UpdateOwnMsgActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Handles the reply to the VIP application. It holds no row state, since the request concerns
     * only the current user.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure only a toast shows; nothing is retried and no local state changes.
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            CaiJianBaseResp entity = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the response flags the token as timed out, the new token is saved before the
            // code is examined, so later requests use it.
            if (!StringUtil.isEmpty(entity.getToken_timeout()) && entity.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, entity.getToken());
            }
            // On "200" two EventBus events are posted by tag, "close_login_activity" then
            // "refresh_user_info", each with a plain Object payload, so subscribers registered on
            // those tags run. The submitted-result screen opens after that.
            if (entity.getCode().equals("200")) {
                ToastUtil.showShort("申请成功，等待审核。");
                EventBus.getDefault().post(new Object(), "close_login_activity");
                EventBus.getDefault().post(new Object(), "refresh_user_info");
                Intent intent = new Intent(mContext, CommintResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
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
