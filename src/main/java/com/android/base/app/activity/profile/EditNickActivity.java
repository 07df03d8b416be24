/*
 * Lets the user change their nickname. Tapping the right-hand header view trims the text field and
 * rejects an empty value with a toast; otherwise it sends the name as user_name through
 * HttpRequest.updateUserInfo while a progress dialog is shown. DataCallBack handles the reply: it
 * stores any refreshed token, and on code 200 it broadcasts the new name over EventBus and closes
 * the screen. The nickName field carries the submitted value from the click handler to the
 * callback.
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

/**
 * 昵称编辑
 */
public class EditNickActivity extends BaseActivity{

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;

    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;

    @Bind(R.id.topRightIv)
    TextView topRightIv;

    @Bind(R.id.nickNameEt)
    EditText nickNameEt;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value goes into the field, not a local, so DataCallBack can publish the name
                // that was sent; a second tap before the reply arrives overwrites it.
                nickName = nickNameEt.getText().toString().trim();
                if(StringUtil.isEmpty(nickName)){
                    ToastUtil.showShort("请输入新昵称");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_name", nickName);

                // Both onError and onResponse dismiss this dialog as one of their first steps, so
                // every finished request closes it.
                showProgressDialog("保存中...");
                HttpRequest.updateUserInfo(mContext, map, new DataCallBack());
            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("昵称");
        nickNameEt.setHint("请输入新的昵称");
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_edit_nick;
    }

    String nickName = "";
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("保存失败");
            DJLog.e("android", "修改用户信息：" + e.getMessage());
        }

        @Override
        public void onResponse(String result, int id) {
            DJLog.e("android", "修改用户信息：" + result);
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(result, CaiJianBaseResp.class);
            // The token is replaced whenever token_timeout is exactly "y", before the result code
            // is checked, so even a failed save keeps the new token.
            if(!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")){
                //token刷新
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("保存成功");
                Map<String, String> map = new HashMap<>();
                map.put("str", nickName);
                map.put("type", "name");
                // Two events go out: the map tagged common_post_data carries the new name with
                // type "name", and the bare Object tagged refresh_user_info carries no data of its
                // own.
                EventBus.getDefault().post(map, "common_post_data");
                EventBus.getDefault().post(new Object(), "refresh_user_info");

                finish();
            }else if(resp.getCode().equals("40020")){
                //token失效
                ToastUtil.showShort(resp.getMsg());
                // Cached user data is cleared before LoginActivity starts; CLEAR_TOP closes any
                // activities stacked above an existing login screen in its task.
                MySelfInfo.getInstance().clearCache(mContext);
                Intent i = new Intent(mContext, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
            }else {
                // Any other code only shows the server message and leaves the screen open, so the
                // user can edit and try again.
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }


}
