/*
 * Shows one news item by loading its content URL in a web view and lets a logged-in user share it.
 * The item arrives as the serializable extra data_entity and is kept in a static field read by
 * reqData and the share callback. Tapping the top-right icon fetches static settings through
 * HttpRequest.getStaticData, and StaticCallBack builds the share link from them. The empty view
 * covers the page while loading and is cleared when progress reaches 100.
 */
package com.android.base.app.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.NewsEntity;
import com.android.base.entity.StaticEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.ShareUtils;
import com.android.base.widget.EmptyView;
import com.android.base.widget.MyWebView;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 新闻详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewDetailActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.emptyView)
    EmptyView emptyView;
    @Bind(R.id.mWebView)
    MyWebView mWebView;

    /**
     * Static, so it is shared by every instance of this screen; each initComponents call
     * overwrites it with the item from its own intent.
     */
    private static NewsEntity entity;

    @Override
    protected void initComponents() {
        topRightIv.setVisibility(View.VISIBLE);
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("详情");
        entity = (NewsEntity) getIntent().getSerializableExtra("data_entity");

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a login; without one the user is sent to the login screen and no
                // request is made.
                if(!MySelfInfo.getInstance().isLogin()){
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }

                showProgressDialog();
                HttpRequest.getStaticData(mContext,new StaticCallBack());
            }
        });

    }

    @Override
    protected void initData() {
        mWebView.init(this);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//不占网页空间
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests to URLs containing this host string get an empty response with no type,
                // encoding or body, so the page loads without them.
                if (url.contains("adpro.cn")) {
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress hides the empty view; partial progress leaves state 4
                // showing.
                if(newProgress == 100)
                    emptyView.setState(3);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While state 4 is showing a load is already running, so further taps do nothing.
                if(emptyView.getState() == 4)
                    return;
                emptyView.setState(4);
                reqData();
            }
        });
        emptyView.setState(4);
        reqData();
    }

    private void reqData(){
        // Reads the static entity, so it depends on initComponents having stored the extra first.
        mWebView.loadUrl(entity.getContent_url());
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's own history before leaving the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_new_detail;
    }

    private class StaticCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int i) {
            dismissProgressDialog();
            CaiJianBaseResp caijianRes = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if(caijianRes.getCode().equals("200")){
                StaticEntity staticEntity = JSONObject.parseObject(caijianRes.getData(),StaticEntity.class);
                if(staticEntity != null){
                    // No share sheet appears when share_news is empty or the entity is missing,
                    // and no message is shown in that case.
                    if(!StringUtil.isEmpty(staticEntity.getShare_news()) && entity != null){
                        if(!StringUtil.isEmpty(entity.getPic_url())){
                            // Only the first image of a pic_url such as a.jpg||b.jpg, here a.jpg,
                            // is shared; the link is the share_news base plus ?id= and the item
                            // id.
                            ShareUtils.getIntance().showShare(entity.getNews_title(),entity.getNews_title(),entity.getPic_url().split("\\|\\|")[0],staticEntity.getShare_news() + "?id=" + entity.getId());
                        }else{
                            ShareUtils.getIntance().showShare(entity.getNews_title(),entity.getNews_title(),"",staticEntity.getShare_news() + "?id=" + entity.getId());
                        }
                    }
                }else{
                    ToastUtil.showShort("获取数据失败");
                }
            }else{
                ToastUtil.showShort("获取数据失败");
            }
        }
    }
}
