/*
 * Shows a teacher's review page in a web view. initComponents reads the teacher entity from the
 * "k_channel_id" argument. initData then configures the view and loads the URL from
 * getFamous_review_url, so it relies on initComponents having run first.
 */
package com.android.base.app.activity.zone;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.android.base.app.base.BaseFragment;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.widget.EmptyView;
import com.android.base.widget.MyWebView;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

/**
 * 名家点评fragment
 */
public class FamousReviewFragment extends BaseFragment {
    @Bind(R.id.mWebView)
    MyWebView mWebView;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    private TeacherKJEntity entity;

    @Override
    public void initComponents(View view) {
        entity = (TeacherKJEntity) getArguments().getSerializable("k_channel_id");
    }

    @Override
    public void initData() {
        mWebView.init(getActivity());
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        // With a plain WebViewClient set, links followed in the page load inside this view instead
        // of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // When StringUtil.isEmpty reports the URL empty, nothing is loaded and the web view stays
        // blank.
        if (!StringUtil.isEmpty(entity.getFamous_review_url())) {
            //加载需要显示的网页
            mWebView.loadUrl(entity.getFamous_review_url());
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_famous_review;
    }
}
