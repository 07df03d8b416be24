/*
 * Collects a withdrawal amount plus alipayAccount and alipayName values, checks the amount against
 * the cached user's balance and submits them with HttpRequest.extractMoney. initComponents loads
 * entity and user once from MySelfInfo and wires sureTv. initData fills the two account inputs
 * from user, so it needs initComponents to have run first. DataCallBack opens MoneyResultActivity
 * and finishes this screen on success, or sends the user to LoginActivity on code "40020".
 */
package com.android.base.app.activity.profile.money;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TiXianMainActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.topAllView)
    LinearLayout topAllView;
    @Bind(R.id.payInputEt)
    EditText payInputEt;
    @Bind(R.id.alipayAccountTv)
    EditText alipayAccountTv;
    @Bind(R.id.alipayNameTv)
    EditText alipayNameTv;
    @Bind(R.id.sureTv)
    TextView sureTv;
    private UserEntity entity;
    private UserEntity.UserInfoMapEntity user;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_ti_xian_main;
    }


    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("提现");

        // Read once here, unlike MyMoneyActivity, which re-reads on each resume; the balance check
        // uses the value held when the screen was built.
        entity = MySelfInfo.getInstance().getUser();
        user = entity.getUserInfoMap();
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payInput = payInputEt.getText().toString().trim();
                String alipayAccount = alipayAccountTv.getText().toString().trim();
                String alipayName = alipayNameTv.getText().toString().trim();

                // Inputs are checked in the order amount, account, name; the first empty one shows
                // its own toast and nothing is sent.
                if (StringUtil.isEmpty(payInput)) {
                    ToastUtil.showShort("请输入提现金额");
                } else if (StringUtil.isEmpty(alipayAccount)) {
                    ToastUtil.showShort("请输入支付宝账号");
                } else if (StringUtil.isEmpty(alipayName)) {
                    ToastUtil.showShort("请输入支付宝姓名");
                } else {
                    double tiXianMon;
                    try {
                        tiXianMon = Double.valueOf(payInput);
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort("请输入正确的提现金额");
                        return;
                    }
                    double yue;
                    try {
                        // A balance that cannot be parsed gets the same toast as a balance that is
                        // too low.
                        yue = Double.valueOf(user.getMoney());
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort("余额不足");
                        return;
                    }
                    // An amount equal to the balance passes: with a balance of "50.00", 50 is sent
                    // and 50.01 is refused.
                    if (tiXianMon > yue) {
                        ToastUtil.showShort("余额不足");
                    } else {
                        showProgressDialog();
                        // The trimmed text payInput is sent, not the parsed double, so the amount
                        // goes out as typed.
                        HttpRequest.extractMoney(mContext, payInput, alipayAccount, alipayName, new DataCallBack());
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Prefills both account inputs from the cached user, so saved values need not be typed
        // again.
        alipayAccountTv.setText(user.getAlipay_account());
        alipayNameTv.setText(user.getAlipay_name());
    }

    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("提现失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // A "y" token_timeout means the response carries a new token, which is saved before
            // the code is checked.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                Intent intent = new Intent(mContext, MoneyResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_title", "提现");
                mContext.startActivity(intent);
                // Finishing here keeps the filled form off the back stack once the result screen
                // is shown.
                TiXianMainActivity.this.finish();
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                // Cached login data is cleared before LoginActivity starts; this screen itself is
                // not finished.
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
