/*
 * Resets the password for the phone number passed in the data_phone extra, using an SMS code. The
 * code button requests a code for that phone with type "2". A 200 response starts the same
 * 60-second countdown pattern used when binding. The submit button checks the code and both
 * password fields in order, then calls resetPassword. A 200 result finishes the screen. No token
 * is read or stored, and no other screen is opened.
 */
package com.android.base.app.activity.profile.lg;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseActivity;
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
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.signEt)
    EditText signEt;
    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.oncePwdEt)
    EditText oncePwdEt;
    @Bind(R.id.getCodeTv)
    TextView getCodeTv;
    @Bind(R.id.submitTv)
    TextView submitTv;

    private String phone;
    private String smsCode;
    private String pwd;
    private String repeatPwd;
    private TimeCount time; // 倒计时

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_forget_pwd;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The phone comes only from the intent, because the layout binds no phone input; a missing
        // extra leaves it null for both requests.
        phone = getIntent().getStringExtra("data_phone");

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("验证码获取中...");
                // There is no empty check before this request, because the user does not type the
                // phone on this screen.
                HttpRequest.getSmsCode(mContext, phone, "2", new CodeCallBack());
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCode = signEt.getText().toString().trim();
                pwd = newPwdEt.getText().toString().trim();
                repeatPwd = oncePwdEt.getText().toString().trim();

                // The first failing check ends the click; unlike BindPhoneActivity, an empty
                // confirmation gets its own message before the mismatch check.
                if (StringUtil.isEmpty(smsCode)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }

                if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.showShort("请设置密码");
                    return;
                }

                // Length is counted after trim, so " abc12 " counts as 5 characters and is
                // rejected.
                if (pwd.length() < 6) {
                    ToastUtil.showShort("密码过于简单");
                    return;
                }

                if (!StringUtil.isPwdValid(pwd)) {
                    ToastUtil.showShort("密码格式错误");
                    return;
                }

                if (StringUtil.isEmpty(repeatPwd)) {
                    ToastUtil.showShort("请再次确认密码");
                    return;
                }

                if (!pwd.equals(repeatPwd)) {
                    ToastUtil.showShort("两次密码不一致");
                    return;
                }

                showProgressDialog("密码重置中...");
                // The arguments here are phone, pwd, then smsCode, an order different from
                // bindUserTel's.
                HttpRequest.resetPassword(mContext, phone, pwd, smsCode, new PwdCallBack());
            }
        });
    }

    @Override
    protected void initData() {
        // Counts 60000 ms in ticks of 1000 ms; the label shows whole seconds until onFinish.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before initData has run; cancelling stops ticks from
        // reaching getCodeTv.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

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
            // Integer division truncates, so 7800 ms left shows "7s".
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
            CaiJianBaseResp mBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (mBaseResp.getCode().equals("200")) {
                JSONObject.parseObject(mBaseResp.getData());
                ToastUtil.showShort("验证码已发送到您的手机");
                time.start();
                getCodeTv.setClickable(false);
            } else {
                // A non-200 code shows a fixed failure text instead of the server message, and the
                // button stays clickable.
                ToastUtil.showShort("获取失败");
            }
        }
    }

    private class PwdCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "找回密码回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("重置失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "找回密码回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp mBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // On success the screen just finishes; any other code shows the server message and
            // keeps the entered values for another try.
            if (mBaseResp.getCode().equals("200")) {
                ToastUtil.showShort("重置成功");
                finish();
            } else {
                ToastUtil.showShort(mBaseResp.getMsg());
            }
        }
    }
}
