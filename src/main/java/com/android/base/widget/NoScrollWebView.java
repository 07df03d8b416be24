/*
 * A WebView subclass that sizes itself to the full height of its page rather than scrolling inside
 * a fixed height. onMeasure overrides the parent's height constraint on each measure pass and
 * leaves the width as given. As with the plain constructors, nothing is configured until init is
 * called with the host Activity. init then applies the window hardware-acceleration flag, focus,
 * and WebSettings for JavaScript, storage, geolocation, zoom and wide viewport, plus a user-agent
 * suffix.
 */
package com.android.base.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class NoScrollWebView extends WebView {

	private Activity mActivity;

	private WebSettings mWebSettings;
	
	public NoScrollWebView(Context context) {
		super(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NoScrollWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	
	/**
	 * 让webView的高度为WRAP_CONTENT
	 * 而不是在已有高度上滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded and replaced with AT_MOST and a very large bound,
		// so WebView measures to its content height. The shift keeps the size inside the 30 bits a
		// MeasureSpec holds for size, because the top 2 bits carry the mode. For example,
		// 2147483647 >> 2 = 536870911, which is below the 1073741823 size limit.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void init(Activity activity) {
		mActivity = activity;

		// 打开硬件加速
		try {
			// The string API level is parsed inside the try. A parse failure is only printed, so
			// the WebSettings below are still applied.
			int sdk = Integer.parseInt(Build.VERSION.SDK); // SDK版本
			if(sdk >= 11) {
				mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		mWebSettings = this.getSettings();

		this.requestFocus();
		this.requestFocusFromTouch();

		//支持缩放
		mWebSettings.setSupportZoom(true);

		//允许JavaScript自动弹出窗口
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		//启用JavaScript
		mWebSettings.setJavaScriptEnabled(true);

		//允许使用插件
		mWebSettings.setPluginState(WebSettings.PluginState.ON);

		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		//启用DOM存储
		mWebSettings.setDomStorageEnabled(true);
		
		mWebSettings.setAllowFileAccess(true);
		
		//以概览模式加载页面
		mWebSettings.setLoadWithOverviewMode(true);
		
		//启用数据库存储API
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setGeolocationEnabled(true);
		// getDir creates this app-private directory if needed, and one path is shared by the
		// database and geolocation stores.
		String dir = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath(); //数据库及定位数据库路径
		mWebSettings.setDatabasePath(dir);
		mWebSettings.setGeolocationDatabasePath(dir);

		//以概览模式加载页面
		mWebSettings.setLoadWithOverviewMode(true);
		//自适应屏幕
		mWebSettings.setUseWideViewPort(true);
		
		// Adds to the existing user agent rather than replacing it. Each init call appends the
		// suffix once more.
		mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " cdj/web");
	}

}
