/*
 * Phone registration screen: the phone number comes in as an intent extra, the user asks for an
 * SMS code, enters the code and a password, ticks the agreement and submits. Click listeners read
 * and write shared fields (the inputs, isAgreeRule, token), and the two HTTP callbacks close the
 * progress dialog and act on the server's reply. A successful code request starts a 60-second
 * countdown that locks the code button. A successful registration saves the token, opens
 * RegisterSuccActivity and closes this screen.
 */
package com.android.base.app.activity.profile.lg;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.signEt)
    EditText signEt;
    @Bind(R.id.getCodeTv)
    TextView getCodeTv;
    @Bind(R.id.newPwdEt)
    EditText newPwdEt;
    @Bind(R.id.submitBtn)
    TextView submitBtn;
    @Bind(R.id.checkIv)
    ImageView checkIv;
    @Bind(R.id.ruleView)
    TextView ruleView;
    /**
     * Created in initData, started only after a code request succeeds, and cancelled in onDestroy.
     */
    private TimeCount time;//声明计时器
    private String pwd;
    private String signStr;
    private String phone;
    private String token;
    /**
     * Starts false on every launch; submit is refused until the user ticks checkIv.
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

        // Read once. If the extra is absent this is null, and it is passed unchanged to both
        // requests; no check is made on it.
        phone = getIntent().getStringExtra("data_phone");


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before validation, so surrounding spaces don't count: "  abc12  "
                // becomes "abc12", 5 characters, and fails the length check.
                signStr = signEt.getText().toString().trim();
                pwd = newPwdEt.getText().toString().trim();
                // Checks run in a fixed order (code, empty password, length, format, agreement),
                // and the first one that fails shows its toast and returns, so the user sees one
                // message at a time.
                if (StringUtil.isEmpty(signStr)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.showShort("请设置密码");
                    return;
                }
                // Length is checked before isPwdValid, so a 5-character password gets the "too
                // simple" message whatever its format.
                if (pwd.length() < 6) {
                    ToastUtil.showShort("密码过于简单");
                    return;
                }
                if (!StringUtil.isPwdValid(pwd)) {
                    ToastUtil.showShort("密码格式错误");
                    return;
                }
                if (!isAgreeRule) {
                    ToastUtil.showShort("请阅读注册协议");
                    return;
                }
                // RegisterCallBack dismisses this dialog on both error and response.
                showProgressDialog("注册中...");
                HttpRequest.register(mContext, phone, pwd, signStr, new RegisterCallBack());
            }
        });

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is not disabled here; it is locked only once the server confirms the
                // code was sent.
                showProgressDialog("验证码获取中...");
                HttpRequest.getSmsCode(mContext, phone, "1", new CodeCallBack());
            }
        });

        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag and icon change together, so the icon always shows the current value of
                // isAgreeRule.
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
                intent.putExtra("data_title", "注册协议");
                intent.putExtra("data_type", "zcxy");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // 60000 ms total with 1000 ms ticks, so the label counts down about once a second for one
        // minute.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_register;
    }

    @Override
    protected void onDestroy() {
        // time is null only if initData never ran. Cancelling stops pending ticks that would
        // otherwise keep updating getCodeTv after the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Unlocks the button and changes its label to "get again" when the minute is up.
         */
        @Override
        public void onFinish() {
            getCodeTv.setText("重新获取");
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the button again on every tick while the countdown runs.
            getCodeTv.setClickable(false);
            // Integer division drops the remainder: 42500 ms left shows "42s".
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
            // The reply is parsed into CaiJianBaseResp and its code is compared as the string
            // "200".
            CaiJianBaseResp resultData = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resultData.getCode().equals("200")) {
                JSONObject.parseObject(resultData.getData());
                ToastUtil.showShort("验证码已发送到您的手机");
                // setClickable(false) locks the button at once, before the timer's first tick
                // arrives.
                time.start();
                getCodeTv.setClickable(false);
            } else {
                ToastUtil.showShort("获取失败");
            }
        }
    }

    private class RegisterCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("cdj", "手机注册用户回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("注册失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // the response carries the session token, so its body is not logged
            Log.e("cdj", "手机注册用户回调：");
            dismissProgressDialog();
            CaiJianBaseResp resultData = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resultData.getCode().equals("200")) {
                JSONObject json = JSONObject.parseObject(resultData.getData());
                // The token is read from the "token" key of the data object and saved through
                // MySelfInfo before the success screen opens.
                token = json.getString("token");
                MySelfInfo.getInstance().setToken(mContext, token);
                Intent intent = new Intent(mContext, RegisterSuccActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ToastUtil.showShort("注册成功");
                // Finishing here means going back from the success screen does not return to the
                // filled-in form.
                finish();
            } else {
                // On any code other than "200", the server's msg text is shown as it is.
                ToastUtil.showShort(resultData.getMsg());
            }
        }
    }

}
