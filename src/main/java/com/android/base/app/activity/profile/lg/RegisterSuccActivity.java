/*
 * Screen shown after registration: it offers a return home, a link to the teacher agreement, a
 * checkbox and a button to apply as a teacher that works only once the checkbox is ticked. On
 * start it asks the server for the user's profile if MySelfInfo reports a login. InfoCallBack
 * stores the profile and, when the reply says so, a refreshed token. The checkbox flag is the only
 * state the listeners share.
 */
package com.android.base.app.activity.profile.lg;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.profile.apply.ApplyTeacherActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterSuccActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.checkIv)
    ImageView checkIv;
    @Bind(R.id.ruleView)
    TextView ruleView;
    @Bind(R.id.goHomeTv)
    TextView goHomeTv;
    @Bind(R.id.changeTeachTv)
    TextView changeTeachTv;
    /**
     * Gates only changeTeachTv. It starts false each time the screen opens.
     */
    private boolean isAgreeRule = false;

    @Override
    protected void initComponents() {

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgreeRule) {
                    isAgreeRule = false;
                    checkIv.setImageResource(R.mipmap.check_off);
                } else {
                    isAgreeRule = true;
                    checkIv.setImageResource(R.mipmap.check_on);
                }
            }
        });

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StaticPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the shared static page screen with the teacher agreement title and type.
                intent.putExtra("data_title", "老师协议");
                intent.putExtra("data_type", "lsxy");
                startActivity(intent);
            }
        });

        goHomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this button and the back arrow just close the screen.
                finish();
            }
        });

        changeTeachTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box ticked, this opens the application form with editing enabled and
                // two empty labels, then closes this screen. Otherwise it only shows a toast.
                if (isAgreeRule) {
                    Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_enable", true);
                    intent.putExtra("data_labela", "");
                    intent.putExtra("data_labelb", "");
                    mContext.startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShort("请先阅读老师协议");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a login no request is sent and nothing is stored.
        if (MySelfInfo.getInstance().isLogin()) {
            HttpRequest.getUserInfo(mContext, new InfoCallBack());
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_register_succ;
    }

    private class InfoCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Failure is only logged; no toast is shown and the stored user stays as it was.
            DJLog.e("cdj", "获取用户信息回调：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            // the response may carry a refreshed token, so its body is not logged
            DJLog.e("cdj", "获取用户信息回调：");
            CaiJianBaseResp resultData = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resultData.getCode().equals("200")) {
                // The user entity is stored only when the code is "200".
                MySelfInfo.getInstance().setUser(mContext, JSONObject.parseObject(resultData.getData(), UserEntity.class));
            }
            // This check is separate from the code check, so a token marked as timed out ("y") is
            // replaced even when the code is not "200". An empty token_timeout skips it.
            if (!StringUtil.isEmpty(resultData.getToken_timeout()) && resultData.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resultData.getToken());
            }
        }
    }

}
