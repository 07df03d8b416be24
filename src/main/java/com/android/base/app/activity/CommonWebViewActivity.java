/*
 * Shows one web page inside the app. initComponents wires the back button and sets the title from
 * "data_title". initData then sets up MyWebView and loads whatever "data_url" holds at that
 * moment, so a subclass can put that extra into the intent before calling super.initData().
 */
package com.android.base.app.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.android.base.app.base.BaseActivity;
import com.android.base.widget.MyWebView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

/**
 * 通用网页: shows the page of extra "data_url" under the title of extra "data_title"
 */
public class CommonWebViewActivity extends BaseActivity {

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_common_webview;
    }

    @Override
    protected void initComponents() {
        findViewById(R.id.btn_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((AutoMarqueeTextView) findViewById(R.id.topTitleTv)).setText(getIntent().getStringExtra("data_title"));
    }

    @Override
    protected void initData() {
        MyWebView webView = (MyWebView) findViewById(R.id.mWebView);
        webView.init(this);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The URL is read from the intent here rather than earlier, which is what lets a
        // subclass's extra take effect.
        webView.loadUrl(getIntent().getStringExtra("data_url"));
    }
}
