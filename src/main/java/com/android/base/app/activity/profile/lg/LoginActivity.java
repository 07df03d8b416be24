/*
 * Runs four entries from one screen: password login, register, forgot password and third-party
 * login. The three phone-based entries each copy the typed phone into the shared field phone
 * before acting. TelCallBack later reads that field to open registration. Server replies come back
 * to inner StringCallback classes that parse a CaiJianBaseResp and treat code "200" as success;
 * they then either store the token through loginSuccess or move on to the register or bind-phone
 * screens. The screen also closes on the "close_login_activity" event.
 */
package com.android.base.app.activity.profile.lg;

import android.content.Intent;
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
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import okhttp3.Call;
import signin.ThirdPartySignIn;

/**
 * 登录: phone and password, the entries to register and reset the password with the phone typed,
 * and the third-party login that binds a phone when the account has none.
 */
public class LoginActivity extends BaseActivity {

    /**
     * These fields are filled by LoginActivity$$ViewBinder in the same package, so they stay
     * package-private and not final.
     */
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.pwdEt)
    EditText pwdEt;
    @Bind(R.id.loginBtn)
    TextView loginBtn;
    @Bind(R.id.registerTv)
    TextView registerTv;
    @Bind(R.id.forgetTv)
    TextView forgetTv;
    @Bind(R.id.thirdLoginTv)
    TextView thirdLoginTv;

    /**
     * Holds the phone from the last button pressed; TelCallBack reads it after the reply, so the
     * value it sees is the one from request time unless another button is pressed meanwhile.
     */
    private String phone;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_login;
    }

    @Override
    protected void initComponents() {
        topTitleTv.setText("登录");
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only input counts as empty and stops at the
                // toast.
                phone = phoneEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.showShort("请输入密码");
                    return;
                }
                // LoginCallBack closes this dialog in both onError and onResponse.
                showProgressDialog("登录中...");
                HttpRequest.userLogin(mContext, phone, pwd, new LoginCallBack());
            }
        });
        // 注册: a phone already registered logs in instead
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                showProgressDialog();
                // The reply decides between the hint to log in and the registration screen; see
                // TelCallBack.
                HttpRequest.registerOrLoginByTel(mContext, phone, new TelCallBack());
            }
        });
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ForgetPwdActivity has no phone field: it resets the password of the phone typed here
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                Intent intent = new Intent(mContext, ForgetPwdActivity.class);
                intent.putExtra("data_phone", phone);
                startActivity(intent);
            }
        });
        thirdLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-in callback delivers the account id, name and avatar; "wechat" is sent
                // as the platform for every third-party login.
                ThirdPartySignIn.signIn(mContext, new ThirdPartySignIn.Callback() {
                    @Override
                    public void onSignIn(String accountId, String userName, String header) {
                        showProgressDialog("登录中...");
                        HttpRequest.thirdPartyUserLogin(mContext, accountId, "wechat", userName, header, new ThirdLoginCallBack());
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
    }

    //登录成功: keep the session and let the screens reload the user
    private void loginSuccess(String token) {
        // The token is stored before the refresh event is posted, so a "refresh_user_info" handler
        // that reads MySelfInfo finds it already set.
        MySelfInfo.getInstance().setToken(mContext, token);
        EventBus.getDefault().post(new Object(), "refresh_user_info");
        ToastUtil.showShort("登录成功");
        finish();
    }

    /**
     * Lets other screens close login by posting the tag "close_login_activity"; the event object
     * itself is ignored.
     */
    @Subscriber(tag = "close_login_activity")
    private void onEventClose(Object o) {
        finish();
    }

    private class LoginCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("登录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            // A reply whose code is not "200" shows the server's message as it is.
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                // The data field is itself a JSON string, so it is parsed a second time to read
                // token.
                loginSuccess(JSONObject.parseObject(resp.getData()).getString("token"));
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    private class TelCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!resp.getCode().equals("200")) {
                ToastUtil.showShort(resp.getMsg());
            } else if ("y".equals(JSONObject.parseObject(resp.getData()).getString("is_register"))) {
                ToastUtil.showShort("该手机号已注册，请输入密码登录");
            } else {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("data_phone", phone);
                startActivity(intent);
                // registering logs in and ends on RegisterSuccActivity, whose 回首页 must land at home
                finish();
            }
        }
    }

    private class ThirdLoginCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("登录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!resp.getCode().equals("200")) {
                ToastUtil.showShort(resp.getMsg());
                return;
            }
            JSONObject data = JSONObject.parseObject(resp.getData());
            // Only "n" sends the user to bind a phone, carrying the token as "data_token" instead
            // of storing it here.
            if ("n".equals(data.getString("is_bind_tel"))) {
                Intent intent = new Intent(mContext, BindPhoneActivity.class);
                intent.putExtra("data_token", data.getString("token"));
                startActivity(intent);
                // Finishing takes login off the back stack while the bind screen continues.
                finish();
            } else {
                loginSuccess(data.getString("token"));
            }
        }
    }
}
