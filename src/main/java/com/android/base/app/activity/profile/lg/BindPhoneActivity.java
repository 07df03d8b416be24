/*
 * Lets a user whose account is identified by a token from the intent bind a phone number and set a
 * password. The code button sends the typed phone to getSmsCode with type "3". A 200 response
 * starts a 60-second countdown that keeps the button unclickable until it ends. The submit button
 * checks the inputs in order and sends token, phone, code and password through bindUserTel. On
 * code 200 the response handler saves the token and opens RegisterSuccActivity, and on code 40020
 * it clears cached data and opens LoginActivity.
 */
package com.android.base.app.activity.profile.lg;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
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

/**
 * 绑定手机号并设置密码
 */
public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.signEt)
    EditText signEt;
    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.oncePwdEt)
    EditText oncePwdEt;
    @Bind(R.id.getCodeTv)
    TextView getCodeTv;
    @Bind(R.id.submitBtn)
    TextView submitBtn;

    /**
     * Created in initData and started only by a 200 code response; its callbacks change getCodeTv
     * alone.
     */
    private TimeCount time; // 倒计时

    private String phone;
    /**
     * Starts as the data_token extra and may be replaced by a non-empty refreshed token from the
     * bind response; whatever it holds on code 200 is the value saved.
     */
    private String token;
    private String smsCode;
    private String pwd = "";
    private String repeatPwd = "";
    private boolean isBind = false;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_bind_phone;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null when the starting intent has no data_token extra.
        token = getIntent().getStringExtra("data_token");

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                // Either CodeCallBack method closes this dialog, whether the request fails or
                // returns.
                showProgressDialog("验证码获取中...");
                // ForgetPwdActivity makes the same request with type "2".
                HttpRequest.getSmsCode(mContext, phone, "3", new CodeCallBack());
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEt.getText().toString().trim();
                smsCode = signEt.getText().toString().trim();
                pwd = newPwdEt.getText().toString().trim();
                repeatPwd = oncePwdEt.getText().toString().trim();

                // The checks stop at the first failure, so one click shows one toast; with an
                // empty code and a 5-character password, only the missing-code message appears.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(smsCode)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.showShort("请设置密码");
                    return;
                }
                // Length is counted after trim, so " abc12 " is 5 characters and is rejected here
                // before isPwdValid runs.
                if (pwd.length() < 6) {
                    ToastUtil.showShort("密码过于简单");
                    return;
                }

                if (!StringUtil.isPwdValid(pwd)) {
                    ToastUtil.showShort("密码格式错误");
                    return;
                }
                // There is no separate empty check for the confirmation: pwd is known to be
                // non-empty, so an empty repeatPwd fails here as a mismatch.
                if (!pwd.equals(repeatPwd)) {
                    ToastUtil.showShort("两次密码不一致");
                    return;
                }

                // Both BindCallBack methods dismiss this dialog.
                showProgressDialog("绑定中...");
                HttpRequest.bindUserTel(mContext, token, phone, smsCode, pwd, new BindCallBack());
            }
        });
    }

    @Override
    protected void initData() {
        // Counts 60000 ms in ticks of 1000 ms; the label uses integer seconds until onFinish
        // restores it.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    /**
     * onTick keeps getCodeTv disabled and shows the remaining seconds, and onFinish re-enables it
     * with a retry label.
     */
    class TimeCount extends CountDownTimer      //计时
    {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCodeTv.setText("重新获取");
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCodeTv.setClickable(false);
            // Integer division truncates, so 42300 ms left shows "42s".
            getCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private class CodeCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            // On a non-200 code the server message is shown and the timer is not started, so the
            // button stays clickable.
            CaiJianBaseResp mBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (mBaseResp.getCode().equals("200")) {
                JSONObject.parseObject(mBaseResp.getData());
                ToastUtil.showShort("验证码已发送到您的手机");
                // start delivers its first tick through a handler, so the setClickable(false) call
                // that follows disables the button before that tick arrives.
                time.start();
                getCodeTv.setClickable(false);
            } else {
                ToastUtil.showShort(mBaseResp.getMsg());
            }
        }
    }

    private class BindCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "绑定手机且设置密码回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("绑定失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "绑定手机且设置密码回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp mBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // Any refreshed token is stored before the result code is checked. On code 200 the
            // current token, refreshed if one was supplied, is written afterwards.
            if (!StringUtil.isEmpty(mBaseResp.getToken_timeout()) && mBaseResp.getToken_timeout().equals("y")) {
                //token 过期，检查是否有新的token返回，有则更新
                MySelfInfo.getInstance().setToken(mContext, mBaseResp.getToken());
                // The cached token is overwritten even when the returned token is empty, but the
                // field only changes when a non-empty value comes back.
                if (!StringUtil.isEmpty(mBaseResp.getToken())) {
                    token = mBaseResp.getToken();
                }
            }

            if (mBaseResp.getCode().equals("200")) {
                ToastUtil.showShort("绑定成功");
                //保存token
                MySelfInfo.getInstance().setToken(mContext, token);
                //跳转到注册成功界面
                Intent intent0 = new Intent(mContext, RegisterSuccActivity.class);
                intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent0);
                finish();
            } else if (mBaseResp.getCode().equals("40020")) {
                ToastUtil.showShort(mBaseResp.getMsg());
                //跳登录
                MySelfInfo.getInstance().clearCache(mContext);
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(loginIntent);
            } else {
                ToastUtil.showShort(mBaseResp.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData has run; cancelling stops further
        // ticks from changing getCodeTv after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
