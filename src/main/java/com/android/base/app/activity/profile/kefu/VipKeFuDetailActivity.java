/*
 * Shows the web page of one VIP service type and lets the user start buying it. initComponents
 * reads the VipTypeEntity passed under "data_entity", keeps its content_href in mHomeUrl and wires
 * the buy button to PayDialogActivity. initData then loads mHomeUrl into the web view, so it
 * relies on initComponents having run first. Links open inside the same web view, and the back key
 * walks its history before leaving.
 */
package com.android.base.app.activity.profile.kefu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.VipTypeEntity;
import com.android.base.widget.MyWebView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

import org.simple.eventbus.Subscriber;

@SuppressLint("SetJavaScriptEnabled")
public class VipKeFuDetailActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.buyTv)
    TextView buyTv;
    @Bind(R.id.progressBar1)
    ProgressBar progressBar;
    @Bind(R.id.mWebView)
    MyWebView mWebView;


    private static String mHomeUrl = "";
    private VipTypeEntity item;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("详情");

        // Without a VipTypeEntity under "data_entity", this line or the next throws, since item is
        // used at once.
        item = (VipTypeEntity) getIntent().getSerializableExtra("data_entity");
        mHomeUrl = item.getContent_href();

        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The price and target id are sent as strings, built by concatenating with an
                // empty string.
                intent.putExtra("order_type", "vip");
                intent.putExtra("pay_price", "" + item.getVip_price());
                intent.putExtra("target_id", item.getId() + "");

                mContext.startActivity(intent);

            }
        });

    }

    @Override
    protected void initData() {

        // The progress bar stays hidden; page progress is shown with the progress dialog instead.
        progressBar.setVisibility(View.GONE);
        mWebView.init(this);
        // 是否显示纵向滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        // 滚动条的显示方式：内容不扩展
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 是否显示横向滚动条
        mWebView.setHorizontalScrollBarEnabled(false);

        // 覆盖 WebView 默认通过第三方或者是系统浏览器打开网页的行为，使网页用 WebView 打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 页面加载进度条与页面加载进度回调
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is shown on each progress update below 100 and dismissed once loading
                // reaches 100.
                if (newProgress != 100) {
                    showProgressDialog();
                } else {
                    dismissProgressDialog();
                }
            }
        });
        showProgressDialog();
        mWebView.loadUrl(mHomeUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back first steps back in the web view's history; only when there is none does the
            // key go to the default handling.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class runs its own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_vip_kefu_detail;
    }

    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object event) {

    }
}
