/*
 * Shares text through the system chooser and, for a logged-in user, then asks the server for share
 * points. getIntance returns one shared instance, and init must run on it first to store the
 * context that showShare needs both for the chooser and for the request. ShareScoreCallBack parses
 * the reply, saves a new token when the server flags a timeout, and posts "refresh_user_info" when
 * the code is "200".
 */
package com.android.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.simple.eventbus.EventBus;

import okhttp3.Call;

/**
 * 分享: the share targets (WeChat, QQ...) are outside services, so the text is handed on through
 * Android's own share sheet (ACTION_SEND). Needs init(Context) once (HomeActivity does it).
 * A started share earns points: getShareScore, then "refresh_user_info".
 */
public class ShareUtils {

    private static ShareUtils instance;
    private Context context;

    public static synchronized ShareUtils getIntance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context means the static instance never holds an Activity.
        this.context = context.getApplicationContext();
    }

    //分享标题、内容、链接；imageUrl是网络图片，纯文本分享带不上
    public void showShare(String title, String text, String imageUrl, String url) {
        // Without init nothing is shared and no points are requested.
        if (context == null) {
            DJLog.e("cdj", "ShareUtils 未初始化");
            return;
        }
        // Parts are joined by newlines, and empty parts and text equal to the title are skipped:
        // title "A", text "A", url "u" gives "A\nu".
        StringBuilder content = new StringBuilder();
        if (!StringUtil.isEmpty(title)) {
            content.append(title);
        }
        if (!StringUtil.isEmpty(text) && !text.equals(title)) {
            if (content.length() > 0) {
                content.append("\n");
            }
            content.append(text);
        }
        if (!StringUtil.isEmpty(url)) {
            if (content.length() > 0) {
                content.append("\n");
            }
            content.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        // NEW_TASK is required because the start comes from the application context rather than an
        // Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可以分享的应用");
            return;
        }
        //分享得积分，需登录
        if (MySelfInfo.getInstance().isLogin()) {
            HttpRequest.getShareScore(context, new ShareScoreCallBack());
        }
    }

    private class ShareScoreCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分享积分失败：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "分享积分：" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp == null) {
                return;
            }
            // When token_timeout is "y" the token in the reply is saved, whatever the code.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(context, resp.getToken());
            }
            if ("200".equals(resp.getCode())) {
                EventBus.getDefault().post(new Object(), "refresh_user_info");
            }
        }
    }
}
