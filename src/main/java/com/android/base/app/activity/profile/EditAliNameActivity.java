/*
 * Lets the user enter a new Alipay name and saves it to the server as the alipay_name field of a
 * user-info update. Tapping the top-right view trims the input, rejects blank text with a toast,
 * shows a saving dialog and sends the request, whose result DataCallBack handles. On code 200 it
 * broadcasts the new name and a refresh signal over EventBus and closes; on 40020 it clears cached
 * user data and opens the login screen; any other code shows the server's message.
 */
package com.android.base.app.activity.profile;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

//编辑支付宝名称
public class EditAliNameActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.nickNameEt)
    EditText nickNameEt;

    /**
     * Last trimmed input sent to the server; kept as a field so the callback posts the same value
     * on success.
     */
    String name = "";

    @Override
    protected void initComponents() {


        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topRightIv.setOnClickListener(new View.OnClickListener() {//保存支付宝名称
            @Override
            public void onClick(View v) {
                name = nickNameEt.getText().toString().trim();

                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showShort("请输入新的支付宝名称");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("alipay_name", name);

                showProgressDialog("保存中...");

                HttpRequest.updateUserInfo(mContext, params, new DataCallBack());
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        // Reuses the nickname-edit layout; initData sets this screen's title and hint.
        return R.layout.act_edit_nick;
    }


    @Override
    protected void initData() {

        topTitleTv.setText("支付宝名称");
        nickNameEt.setHint("请输入新的支付宝名称");


    }


    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("保存失败");
            DJLog.e("android", "修改用户信息：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {

            DJLog.e("android", "修改用户信息：" + response);
            dismissProgressDialog();

            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // When token_timeout is "y", the returned token is stored before the result code is
            // checked.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()))
                if (baseResp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
                }

            if (baseResp.getCode().equals("200")) {
                //返回码为200表示成功

                ToastUtil.showShort("保存成功");

                // Listeners on "common_post_data" get the saved text under "str" and "aliName"
                // under "type"; "refresh_user_info" carries a plain Object only as a signal.
                Map<String, String> params = new HashMap<>();
                params.put("str", name);
                params.put("type", "aliName");
                EventBus.getDefault().post(params, "common_post_data");
                EventBus.getDefault().post(new Object(), "refresh_user_info");

                finish();

            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);

                //前往登录页面
                Intent it = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP finishes activities above an existing login activity in its task;
                // NEW_TASK lets mContext start it even if it is not an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(it);
            } else {//其他错误
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }
}
