/*
 * Lets the user change their password through a form with old, new and confirmation fields. The
 * back button finishes the screen, and the submit listener checks the inputs locally. If every
 * check passes, it shows a progress dialog and sends the old and new passwords with
 * HttpRequest.updateUserInfoPassword. PwdCallBack dismisses the dialog whatever the outcome. It
 * finishes on code 200, logs out to LoginActivity on 40020, and otherwise shows the server
 * message. It also saves a new token whenever the response flags a token timeout.
 */
package com.android.base.app.activity.profile.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UpdatePwdActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.oldPwdEt)
    EditText oldPwdEt;
    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.oncePwdEt)
    EditText oncePwdEt;
    @Bind(R.id.submitTv)
    TextView submitTv;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_update_pwd;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("修改密码");
    }

    @Override
    protected void initData() {
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are trimmed first, so leading or trailing spaces never count towards
                // the length check or the match between the two new entries.
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String oncePwd = oncePwdEt.getText().toString().trim();

                // The checks run in this order and only the first failing one is shown. For
                // example, a new password "abc12" with an empty confirmation reports "too simple",
                // not "confirm again". The length rule (at least 6) is tested before
                // StringUtil.isPwdValid.
                if (StringUtil.isEmpty(oldPwd)) {
                    ToastUtil.showShort("请输入原密码");
                } else if (StringUtil.isEmpty(newPwd)) {
                    ToastUtil.showShort("请设置密码");
                } else if (newPwd.length() < 6) {
                    ToastUtil.showShort("密码过于简单");
                } else if (!StringUtil.isPwdValid(newPwd)) {
                    ToastUtil.showShort("密码格式错误");
                } else if (StringUtil.isEmpty(oncePwd)) {
                    ToastUtil.showShort("请再次确认密码");
                } else if (!newPwd.equals(oncePwd)) {
                    ToastUtil.showShort("两次密码不一致");
                } else {
                    // The dialog opened here is closed in both onError and onResponse of
                    // PwdCallBack.
                    showProgressDialog("密码修改中...");
                    HttpRequest.updateUserInfoPassword(UpdatePwdActivity.this, oldPwd, newPwd, new PwdCallBack());
                }
            }
        });
    }

    /**
     * 设置密码的回调
     */
    private class PwdCallBack extends StringCallback {

        /**
         * On a transport failure, the exception message is logged, the dialog is closed and a
         * generic failure toast is shown. The activity stays open so the user can retry.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "设置密码回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("修改失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "设置密码回调：" + response);
            dismissProgressDialog();
            // Every server reply is parsed into the shared CaiJianBaseResp shape, and its code
            // string decides the branch below.
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("修改成功");
                UpdatePwdActivity.this.finish();
            } else if (resp.getCode().equals("40020")){
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }

            /**
             * 更新token
             */
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                // This runs after whichever code branch was taken, so a token_timeout of "y"
                // stores resp.getToken() on success and on failure alike.
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
        }
    }
}
