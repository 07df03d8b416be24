/*
 * Runs the start screen: a privacy prompt on first install, then a chain of startup requests, then
 * a splash image, guide pages or a direct move to HomeActivity. initData either shows the privacy
 * dialog or goes straight to the permission check, and both paths reach initApp, which needs a
 * network before it asks for the server time. TimeCallBack stores the clock offset and starts the
 * version check and the 900 ms CountDown; DataCallBack either auto-logs in or shows an update
 * dialog that stops the timers. CountDown.onFinish picks what to show and fetches the splash URL
 * for the next start. Every path to HomeActivity goes through goToHome, and the dialog, timeCount
 * and countDown fields are shared by these steps.
 */
package com.android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.WelcomeGuideAdapter;
import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.SplashEntity;
import com.android.base.entity.VersionEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.PrivacyDialog;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.NetUtils;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WelcomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.welcomeBg)
    RelativeLayout welcomeBg;//欢迎界面
    @Bind(R.id.director)
    LinearLayout director;//指引图标
    @Bind(R.id.welcome_pager)
    ViewPager welcomePager;//欢迎界面滑动ViewPager
    @Bind(R.id.guidView)
    RelativeLayout guidView;//引导界面
    @Bind(R.id.timeTv)
    TextView timeTv;
    @Bind(R.id.welcomeIv)
    ImageView welcomeIv;
    @Bind(R.id.skipTv)
    TextView skipTv;

    /**
     * Set in initData from the stored first-install flag, and read again in CountDown.onFinish to
     * decide whether the guide pages are shown.
     */
    private boolean isFirst = false;
    /**
     * Image resources for the guide pages, one page per entry; the adapter gets this list in
     * initComponents.
     */
    private List<Integer> data = new ArrayList<>();
    private WelcomeGuideAdapter adapter;
    /**
     * Reused for the offline, failure and update dialogs, so each new dialog replaces the
     * reference to the previous one.
     */
    private NormalDialog dialog;
    /**
     * Created only when a cached splash image is shown, so it stays null otherwise; every use
     * checks for null first.
     */
    private TimeCount timeCount;
    /**
     * Created only after a successful server-time response, so it is null before that and on the
     * failure paths.
     */
    private CountDown countDown;

    @Override
    protected void initComponents() {
        data.add(R.mipmap.guid_1);
        data.add(R.mipmap.guid_2);
        data.add(R.mipmap.guid_3);
        adapter = new WelcomeGuideAdapter(getSupportFragmentManager(),data);
        welcomePager.setAdapter(adapter);
        welcomePager.addOnPageChangeListener(new PageChangeListener());

        // The time and skip labels behave the same way: each leaves the splash screen at once
        // instead of waiting for the timer.
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this cancel, the timer's onFinish would call goToHome a second time and
                // start HomeActivity again.
                if(timeCount!=null){
                    timeCount.cancel();
                }
                MySelfInfo.getInstance().getCache(mContext);
                goToHome();
            }
        });

        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeCount!=null){
                    timeCount.cancel();
                }
                MySelfInfo.getInstance().getCache(mContext);
                goToHome();
            }
        });
    }

    /**
     * Hands any push extra on to HomeActivity and finishes this activity, so back from the home
     * screen does not return here.
     */
    private void goToHome(){
        Intent intent = new Intent(mContext, HomeActivity.class);
        if(!StringUtil.isEmpty(jPushExtra)){
            intent.putExtra("extra",jPushExtra);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        finish();
    }

    PrivacyDialog privacyDialog;
    /**
     * Replaced in initData by the intent's "extra" value, which getStringExtra returns as null
     * when the intent has none.
     */
    String jPushExtra = "";
    @Override
    protected void initData() {
        Intent intent = getIntent();
        jPushExtra = intent.getStringExtra("extra");
        // Defaults to true, so a fresh install with no stored flag counts as a first start.
        isFirst = SharedPreferencesUtil.getBoolean(this, "k_is_first_install", true);

        if (isFirst) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setOnTvClick(new PrivacyDialog.onTvClickCallback() {
                @Override
                public void onTvClick(View view, int agreeId, int exitId) {
                    // Stores true only for the agree view; any other view stores false.
                    SharedPreferencesUtil.setBoolean(WelcomeActivity.this, "k_is_agree", view.getId() == agreeId);
                    privacyDialog.dismiss();
                    // The exit path leaves k_is_first_install untouched, so the privacy dialog
                    // comes back on the next start.
                    if (view.getId() == exitId) {
                        finish();
                    } else {
                        // Any view other than the exit one clears the first-install flag, but push
                        // setup below runs only if it was the agree view.
                        SharedPreferencesUtil.setBoolean(WelcomeActivity.this, "k_is_first_install", false);
                        Boolean isAgree = SharedPreferencesUtil.getBoolean(WelcomeActivity.this, "k_is_agree", false);
                        if (isAgree) {
                            JPushInterface.init(getApplicationContext());
                            // The stored registration ID is what DataCallBack later sends with the
                            // auto-login request.
                            SharedPreferencesUtil.setValue(mContext, "RegistrationID", JPushInterface.getRegistrationID(mContext));
                            Log.d("RegistrationID", JPushInterface.getRegistrationID(mContext));
                        }
                        // When this returns false, initApp does not run here;
                        // onRequestPermissionsResult runs it for request code 2.
                        if(checkPublishPermission()){
                            initApp();
                        }
                    }

                }
            });
            privacyDialog.show();

        } else {
            if (checkPublishPermission()) {
                initApp();
            }
        }
    }

    /**
     * Only request code 2 is handled, and the grant results are ignored, so initApp runs even when
     * permissions are denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        Log.d("onRequestPermissions","onRequestPermissionsResult");
        switch (requestCode) {
            case 2: {
                // 无论是否授权都继续初始化
                initApp();
            }
        }
    }

    /**
     * Starts the startup chain. When offline it shows a one-button dialog whose button closes the
     * activity and which ignores the back key. When online it asks for the server time, and
     * everything after that follows from the callbacks.
     */
    private void initApp() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            dialog = new NormalDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.btnNum(1);
            dialog.btnText("确定");
            dialog.content("网络不可用,请检查您的网络？").title("提醒")
                    .contentTextSize(16)
                    .style(0)
                    .titleTextSize(18).show();
            dialog.setOnBtnClickL(new OnBtnClickL() {

                @Override
                public void onBtnClick() {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key's down event so the dialog stays open;
                    // any other key returns false and gets default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            HttpRequest.getSystemTime(new WelcomeActivity.TimeCallBack());
        }

    }

    /**
     * Shared failure dialog for the time and version requests. Cancel closes the activity; retry
     * shows the progress dialog and runs initApp again.
     */
    private void errorToast() {
        dialog = new NormalDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.btnNum(2);
        dialog.content("初始化数据失败").title("提示")
                .btnText("取消", "重试")
                .contentTextSize(16)
                .style(0)
                .titleTextSize(18).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                      finish();
                                  }
                              }, new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                      showProgressDialog();
                                      // The retry restarts from the network check, so the time and
                                      // version requests are both made again.
                                      initApp();
                                  }
                              }
        );
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Highlights the indicator dot of the selected guide page and, on the last page, moves on to
     * the home screen after a short delay.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            // The page count comes from the indicator children, not from data, and every child
            // must be an ImageView or the cast fails.
            int directorCount = director.getChildCount();
            for (int i = 0; i < directorCount; i++) {
                ImageView imageView = (ImageView) director.getChildAt(i);
                if (i == position) {
                    imageView.setBackgroundResource(R.mipmap.dot_on);
                } else {
                    imageView.setBackgroundResource(R.mipmap.dot_off);
                }
            }
            // With three indicators, only position 2 schedules the move on, 1500 ms after that
            // page is selected.
            if (position == directorCount - 1) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoLogin();
                    }
                }, 1500);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Makes no login request itself and only forwards to goToHome; the auto-login request is made
     * from DataCallBack.
     */
    public void autoLogin() {
        goToHome();
    }

    /**
     * Handles the server-time response, the first step after initApp finds a network.
     */
    private class TimeCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d("TimeCallBack","" + e.toString());
            dismissProgressDialog();
            errorToast();
        }

        @Override
        public void onResponse(String response, int id) {
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            Log.d("TimeCallBack", response);
            // The data is parsed before the code is checked, so the timestamp is only read when
            // the code is "200".
            JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());
            if(caiJianBaseResp.getCode().equals("200")){
                // Stores server time minus local time: with a server timestamp of 1,000,500 and a
                // local clock of 1,000,000, the value 500 is saved under k_system_time.
                long time = jsonObject.getLong("timestamp");
                long systemTime = System.currentTimeMillis();
                SharedPreferencesUtil.setLong(mContext,"k_system_time",(time-systemTime));
                // The version check runs alongside the countdown below, and its callback may
                // cancel the countdown.
                HttpRequest.getAppVersion(mContext, new WelcomeActivity.DataCallBack());
                // Navigation runs only from this timer, never from the login callback. After 900
                // ms the screen moves on whether or not login has returned; an offered update
                // holds it until the update dialog is cancelled.
                countDown = new CountDown(900, 900);
                countDown.start();
            }else{
                dismissProgressDialog();
                errorToast();
            }
        }
    }

    /**
     * Handles the version-check response. It either continues to auto-login or stops everything
     * for an update dialog.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Log.d("版本检查回调", "失败");
            errorToast();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "版本检查回调:" + response);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (caiJianBaseResp.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());
                if (!StringUtil.isEmpty(caiJianBaseResp.getData())) {
                    // The pay type list is stored as its raw JSON string.
                    SharedPreferencesUtil.setValue(mContext,"pay_type_list",jsonObject.getString("payTypeList"));
                }
                // Empty data or is_new "y" means no update is offered. payTypeList is saved above
                // before this check, whenever data is present.
                if (StringUtil.isEmpty(caiJianBaseResp.getData()) || jsonObject.getString("is_new").equals("y")) {
                    MySelfInfo.getInstance().getCache(mContext);
                    // Only a user already logged in gets an auto-login request; otherwise the
                    // progress dialog simply closes and the countdown decides what happens next.
                    if (MySelfInfo.getInstance().isLogin()) {
                        HttpRequest.autoLogin(mContext, SharedPreferencesUtil.getValue(mContext, "RegistrationID"), new LoginCallBack());
                    } else {
                        dismissProgressDialog();
                    }
                } else {

                    final VersionEntity versionEntity = JSONObject.parseObject(jsonObject.getString("newVersion"), VersionEntity.class);
                    // Both timers are cancelled so that neither onFinish navigates while the
                    // update dialog is up.
                    if(countDown!=null){
                        countDown.cancel();
                    }
                    if(timeCount!=null){
                        timeCount.cancel();
                    }
                    dismissProgressDialog();
                    dialog = new NormalDialog(WelcomeActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2);
                    dialog.content(versionEntity.getApp_desc()).title("发现新版本V." + versionEntity.getVersion())
                            .btnText("取消", "升级")
                            .contentTextSize(16)
                            .style(0)
                            .titleTextSize(18).show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  // Cancel on a mandatory update ("y") closes the app.
                                                  // Otherwise it runs the same login step as the
                                                  // no-update path and restarts countDown, which
                                                  // counts its full 900 ms again after start.
                                                  if (versionEntity.getIs_must().equals("y")) {
                                                      finish();
                                                  } else {
                                                      MySelfInfo.getInstance().getCache(mContext);
                                                      if (MySelfInfo.getInstance().isLogin()) {
                                                          HttpRequest.autoLogin(mContext, SharedPreferencesUtil.getValue(mContext, "RegistrationID"), new LoginCallBack());
                                                      } else {
                                                          dismissProgressDialog();
                                                      }
                                                      if(countDown!=null){
                                                          countDown.start();
                                                      }

                                                  }
                                                  dialog.dismiss();
                                              }
                                          }, new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                                  // Without a download link there is nowhere to send
                                                  // the user, so a toast is shown and the activity
                                                  // closes.
                                                  if (StringUtil.isEmpty(versionEntity.getDownload_href())) {
                                                      ToastUtil.showShort("无下载地址");
                                                      finish();
                                                      return;
                                                  }
                                                  // The link is opened with ACTION_VIEW by whatever
                                                  // app handles it, and this activity closes either
                                                  // way.
                                                  Uri uri = Uri.parse(versionEntity.getDownload_href());
                                                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                  startActivity(intent);
                                                  finish();
                                              }
                                          }
                    );
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                }
            } else {
                dismissProgressDialog();
                errorToast();
            }
        }
    }

    /**
     * Keeps or drops the saved login but never navigates; navigation stays with the timers.
     */
    private class LoginCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            // A failed request clears the cached user, as a non-"200" response does.
            MySelfInfo.getInstance().clearCache(mContext);
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("android", "自动登录回调:" + response);
            dismissProgressDialog();
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // Parsed before the code check; the token is read only on success.
            JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());

            if (caiJianBaseResp.getCode().equals("200")) {
                MySelfInfo.getInstance().setToken(mContext, jsonObject.getString("token"));
            } else {
                MySelfInfo.getInstance().clearCache(mContext);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timers are cancelled so their onFinish cannot start HomeActivity after this activity
        // is gone.
        if(timeCount!=null){
            timeCount.cancel();
        }
        if(countDown!=null){
            countDown.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getMainContentViewId() {
        // The layout that supplies the seven views bound by the view binder.
        return R.layout.act_welcome;
    }

    /**
     * Left empty; clicks are handled by the listeners set in initComponents.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Sets how long a splash image stays on screen; CountDown starts it with 3000 ms total and
     * 1000 ms ticks. When it finishes it moves on to the home screen.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {//计时完毕时触发
            autoLogin();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
        }
    }

    /**
     * The 900 ms pause started from TimeCallBack, after which the screen chooses between the
     * splash image, the guide pages and the home screen.
     */
    class CountDown extends CountDownTimer
    {
        public CountDown(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {//计时完毕时触发
            // The URL was cached by SplashCallback on an earlier start, so a newly fetched image
            // first appears on the next start.
            String imgUrl = SharedPreferencesUtil.getValue(mContext,"SPLASH","");
            if(!StringUtil.isEmpty(imgUrl)){
                Glide.with(mContext).load(imgUrl).into(welcomeIv);
                skipTv.setVisibility(View.VISIBLE);
                // 3000 ms in total with 1000 ms ticks; the skip label can end it early.
                timeCount = new TimeCount(3000, 1000);
                timeCount.start();
            }else if(isFirst){
                // On the first start the guide pages come instead; their last page moves on.
                guidView.setVisibility(View.VISIBLE);
            }else{
                autoLogin();
            }
            // Fetched on every branch, even after moving on to the home screen, and its result
            // only affects the next start.
            HttpRequest.getSplash(mContext,new SplashCallback());
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
        }
    }

    private class SplashCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the cached splash URL is left as it was.
            dismissProgressDialog();
            Log.d("splash", "error");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("splash", "启动页:" + response);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response,CaiJianBaseResp.class);
            // Both the data and startPicMap are parsed without a code check.
            JSONObject jsonObject = JSONObject.parseObject(caiJianBaseResp.getData());
            SplashEntity splashEntity = JSONObject.parseObject(jsonObject.getString("startPicMap"),SplashEntity.class);
            String spImg = SharedPreferencesUtil.getValue(mContext,"SPLASH");
            Log.d("splash", ""+spImg);
            // Both branches end with the new image URL stored: a stored "a.png" with a fetched
            // "b.png" is replaced, and an empty store simply receives it.
            if(!StringUtil.isEmpty(spImg)){
                if(!spImg.equals(splashEntity.getImg())){
                    SharedPreferencesUtil.setValue(mContext,"SPLASH",splashEntity.getImg());

                }
            }else{
                SharedPreferencesUtil.setValue(mContext,"SPLASH",splashEntity.getImg());
            }
        }
    }
}
