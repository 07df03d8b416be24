/*
 * Collects user feedback through a text field with a live character counter and a submit button.
 * The button posts the trimmed text through HttpRequest.publicSuggest. DataCallBack turns the
 * reply into a toast and closes the screen on success. On code 40020 it clears the cached session
 * and sends the user to login. A refreshed token in any reply is stored through MySelfInfo.
 */
package com.android.base.app.activity.profile.set;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SuggestUsActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.submitTv)
    TextView submitTv;
    @Bind(R.id.accountTv)
    TextView accountTv;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_suggest_us;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("用户反馈");


        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the trimmed field text rather than s, so leading and trailing
                // spaces are not counted; "  hi " shows 2/300. The 300 appears only in the label
                // text, and nothing in this file enforces it.
                String content = contentEt.getText().toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    accountTv.setText(content.length() + "/300");
                } else {
                    accountTv.setText("0/300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void initData() {
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is rejected with a toast before any
                // progress dialog or request.
                String content = contentEt.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showShort("请输入内容");
                    return;
                }
                showProgressDialog();
                HttpRequest.publicSuggest(mContext, content, new DataCallBack());
            }
        });
    }


    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            // There are three outcomes by code. Code 200 closes the screen. Code 40020 clears the
            // session and opens login with CLEAR_TOP and NEW_TASK. Any other code only shows the
            // server's msg.
            final CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("提交成功");
                finish();
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
            // Regardless of the code, a token_timeout of y replaces the stored token with the one
            // in the reply, and an empty or other value leaves the stored token unchanged.
            if (!StringUtil.isEmpty(resp.getToken_timeout())) {
                if (resp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                }
            }
        }
    }
}
