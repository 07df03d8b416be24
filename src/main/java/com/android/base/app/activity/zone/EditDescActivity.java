/*
 * Lets the user edit a profile description. The current text arrives in the "data_desc" extra, and
 * a live counter shows its trimmed length out of 300. The confirm control sends the trimmed text
 * to the server as "user_profile", and DataCallBack handles the reply. On success the callback
 * posts the new text on EventBus under the tag "post_edit_jianjie" and closes the screen; an
 * expired token sends the user to login. The click handler and the callback share desc, which
 * holds the text last submitted.
 */
package com.android.base.app.activity.zone;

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
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * 个人空间，编辑简介
 */
public class EditDescActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;//返回
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.numTv)
    TextView numTv;
    @Bind(R.id.topRightIv)
    TextView topRightIv;

    /**
     * Holds the extra at first, then the trimmed text last submitted. The success callback posts
     * whatever desc holds when the reply arrives.
     */
    private String desc;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        desc = getIntent().getStringExtra("data_desc");
        contentEt.setText(desc);

        topRightIv.setText("确定");
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast before any request is sent.
                desc = contentEt.getText().toString().trim();
                if (StringUtil.isEmpty(desc)) {
                    ToastUtil.showShort("请输入简介内容");
                } else {
                    showProgressDialog();
                    Map<String, String> map = new HashMap<>();
                    map.put("user_profile", desc);
                    HttpRequest.updateUserInfo(mContext, map, new DataCallBack());
                }
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // The counter shows the trimmed length, read from contentEt rather than from the
                // callback arguments. For example, "  ab " shows 2/300.
                String content = contentEt.getText().toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    numTv.setText(content.length() + "/300");
                } else {
                    numTv.setText("0/300");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("编辑简介");
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_edit_desc;
    }

    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast; the screen stays open with the text intact so
            // the user can confirm again.
            dismissProgressDialog();
            ToastUtil.showShort("保存失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response,
                    CaiJianBaseResp.class);
            //重新请求Token
            if (!StringUtil.isEmpty(resp.getToken_timeout())
                    && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            // Only code 200 posts the text and closes the screen. The post happens before finish,
            // so listeners get the new description as the editor closes.
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("保存成功");
                EventBus.getDefault().post(desc, "post_edit_jianjie");
                finish();
            } else if (resp.getCode().equals("40020")) {// token失效
                // Code 40020 means the token has expired: the cached user data is cleared and
                // login opens with CLEAR_TOP and NEW_TASK.
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(loginIntent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
