/*
 * Shows the points rules page in a web view. initData sets up the view and requests the app's
 * static data, and StaticCallBack loads one of two rule URLs from that data, chosen by the
 * signed-in user's type. The window is stretched to full width and height, and the close image
 * just finishes the activity.
 */
package com.android.base.app.activity.profile;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.widget.MyWebView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class JiFenRuleActivity extends BaseActivity {

    @Bind(R.id.closeIv)
    ImageView closeIv;

    @Bind(R.id.mWebView)
    MyWebView mWebView;

    @Override
    protected void initComponents() {
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.init(this);
        mWebView.setVerticalScrollBarEnabled(true);//纵向滚动条
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式
        mWebView.setHorizontalScrollBarEnabled(false);//横向滚动条
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // Both callback methods close this dialog as their first step, whether the request
        // succeeds or fails.
        showProgressDialog();
        HttpRequest.getStaticData(mContext, new StaticCallBack());
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_jifen_rule;
    }

    private class StaticCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String result, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(result, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                // The data string is parsed again into StaticEntity; a null result leads to the
                // same failure toast as a non-200 code or a network error.
                StaticEntity entity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if(entity != null){
                    UserEntity.UserInfoMapEntity infoMapEntity = MySelfInfo.getInstance().getUser().getUserInfoMap();
                    // Only a user_type of exactly "teacher" selects the teacher rules; an empty
                    // value or any other value, e.g. "student", loads the student rule URL.
                    if(!StringUtil.isEmpty(infoMapEntity.getUser_type()) && infoMapEntity.getUser_type().equals("teacher")){
                        mWebView.loadUrl(entity.getTeacher_score_rule());
                    }else{
                        mWebView.loadUrl(entity.getStudent_score_rule());
                    }
                }else{
                    ToastUtil.showShort("获取数据失败");
                }
            }else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }
}
