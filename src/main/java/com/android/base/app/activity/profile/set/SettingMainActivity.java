/*
 * Drives the settings screen. initComponents wires a click handler to each row, initData fills the
 * cache size and version labels, and onResume refreshes the login/logout button text whenever the
 * screen returns. The password and feedback rows check MySelfInfo's login state first. When the
 * user is logged in but the user info map is not loaded, those rows post a refresh_user_info event
 * instead of opening a screen. Clearing the cache and logging out are confirmed through a
 * two-button NormalDialog. The update check sends an HTTP request, and its DataCallBack dismisses
 * the progress dialog and then shows either an upgrade dialog or a toast.
 */
package com.android.base.app.activity.profile.set;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.WelcomeActivity;
import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VersionEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.AppHelper;
import com.frame.base.utils.DataCleanManager;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class SettingMainActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.updatepwdView)
    RelativeLayout updatepwdView;
    @Bind(R.id.curshTv)
    TextView curshTv;
    @Bind(R.id.clearCurshView)
    RelativeLayout clearCurshView;
    @Bind(R.id.aboutView)
    RelativeLayout aboutView;
    @Bind(R.id.lgOrOutBtn)
    TextView lgOrOutBtn;
    @Bind(R.id.checkUpView)
    RelativeLayout checkUpView;
    @Bind(R.id.privacyView)
    RelativeLayout privacyView;
    @Bind(R.id.serviceView)
    RelativeLayout serviceView;
    @Bind(R.id.versionTv)
    TextView versionTv;
    @Bind(R.id.suggestView)
    RelativeLayout suggestView;



    @Override
    protected int getMainContentViewId() {
        return R.layout.act_setting_main;
    }

    @Override
    protected void initComponents() {
        topTitleTv.setText("设置");

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Opens the user agreement as a static page, passing the title 用户协议 and the type key zcxy
        // as extras.
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaticPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_title", "用户协议");
                intent.putExtra("data_type", "zcxy");
                startActivity(intent);
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The privacy policy is a web page whose URL is Config.HTML5_PAGE plus a query for
                // static page id 6, so a base of X becomes X?type=staticPage&id=6.
                intent.putExtra("data_url", Config.HTML5_PAGE + "?type=staticPage&id=6");
                intent.putExtra("data_title", "隐私政策");
                startActivity(intent);
            }
        });

        updatepwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. A logged-out user gets a toast and the login screen. A
                // logged-in user without a user info map triggers refresh_user_info, and nothing
                // opens on this tap. Otherwise the password screen opens.
                if (MySelfInfo.getInstance().isLogin()) {
                    if(MySelfInfo.getInstance().getUser().getUserInfoMap() ==null){
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        return;
                    }
                    // This screen is started through mContext with NEW_TASK, unlike the
                    // gotoActivity calls used by the other rows.
                    Intent i = new Intent(mContext, UpdatePwdActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } else {
                    ToastUtil.showShort("请先登录");
                    gotoActivity(LoginActivity.class, false);

                }
            }
        });
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(AboutUsActivity.class, false);
            }
        });
        suggestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same login and user-info gate as the password row but leads to the
                // feedback screen.
                if (MySelfInfo.getInstance().isLogin()) {
                    if(MySelfInfo.getInstance().getUser().getUserInfoMap() ==null){
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        return;
                    }

                    gotoActivity(SuggestUsActivity.class, false);
                } else {
                    ToastUtil.showShort("请先登录");
                    gotoActivity(LoginActivity.class, false);
                }

            }
        });
        clearCurshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so the button listeners can dismiss it. The listeners are
                // passed in the same order as the button texts 取消 and 清除.
                final NormalDialog dialog = new NormalDialog(SettingMainActivity.this);
                dialog.content("确认清除缓存？").title("提醒").contentTextSize(16).btnNum(2).btnText("取消", "清除").style(2).titleTextSize(18).show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // After clearing, the label is set to 0K directly rather than
                                // measured again, which matches the fallback initData uses when
                                // measuring fails.
                                DataCleanManager.clearAllCache(mContext);
                                ToastUtil.showShort("清除成功");
                                curshTv.setText("0K");
                                dialog.dismiss();
                            }
                        });
            }
        });
        lgOrOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the button logs out after confirmation. When logged out, it only
                // opens the login screen, matching the text that onResume set.
                if (MySelfInfo.getInstance().isLogin()) {
                    final NormalDialog dialog = new NormalDialog(SettingMainActivity.this);
                    dialog.content("确认退出登录？").title("提醒").contentTextSize(16).btnNum(2).btnText("取消", "确认").style(2).titleTextSize(18).show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The logout steps run in order: update the label, reset the
                                    // stored unread count to -1, clear MySelfInfo's cached
                                    // session, start WelcomeActivity with CLEAR_TOP and NEW_TASK,
                                    // then dismiss the dialog and finish this screen.
                                    lgOrOutBtn.setText("登录");
                                    ToastUtil.showShort("退出成功");
                                    SharedPreferencesUtil.setInteger(mContext, "unreadMessageNum",-1);
                                    MySelfInfo.getInstance().clearCache(mContext);
                                    Intent intent = new Intent(mContext, WelcomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                } else {
                    gotoActivity(LoginActivity.class, false);
                }
            }
        });

        checkUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is dismissed on both DataCallBack paths, error
                // and response.
                showProgressDialog();
                HttpRequest.getAppVersion(mContext, new DataCallBack());
            }
        });
    }

    @Override
    protected void initData() {
        // getTotalCacheSize can throw, and on an exception the label falls back to 0K.
        try {
            String cachesize = DataCleanManager.getTotalCacheSize(mContext);
            curshTv.setText(cachesize);
        } catch (Exception e) {
            e.printStackTrace();
            curshTv.setText("0K");
        }
        // The version name gets a V. prefix, so 2.3 is shown as V.2.3, while AboutUsActivity shows
        // the same name with a 版本 suffix.
        versionTv.setText("V." + AppHelper.getVersionName(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the button text follows login changes made on the login
        // screen opened from here.
        if (MySelfInfo.getInstance().isLogin()) {
            lgOrOutBtn.setText("退出登录");
        } else {
            lgOrOutBtn.setText("登录");
        }
    }


    /**
     * Handles the version check reply, and both methods first dismiss the progress dialog opened
     * by the checkUpView handler.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("检测失败");

        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj","版本检查回调:"+response);
            dismissProgressDialog();
            // The reply is a CaiJianBaseResp whose code must be the string 200, and its data is
            // itself a JSON string holding is_new and newVersion.
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                // An upgrade is offered when data is non-empty and is_new is anything but y. For
                // example, is_new n parses newVersion into a VersionEntity for the dialog, while
                // is_new y shows the up-to-date toast.
                if (!StringUtil.isEmpty(resp.getData()) && !object.getString("is_new").equals("y")) {
                    final VersionEntity versionEntity = JSONObject.parseObject(object.getString("newVersion"), VersionEntity.class);
                    final NormalDialog dialog = new NormalDialog(SettingMainActivity.this);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.btnNum(2);
                    // The title is 发现新版本V. plus the version, so version 1.5 gives 发现新版本V.1.5, and
                    // the body is app_desc. Touching outside the dialog closes it.
                    dialog.content(versionEntity.getApp_desc()).title("发现新版本V." + versionEntity.getVersion()).btnText("取消", "升级").contentTextSize(16).style(0).titleTextSize(18).show();
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    // Without a download link, the user is told there is none and
                                    // the settings screen closes. Otherwise the link is handed to
                                    // whatever app handles ACTION_VIEW for that URI.
                                    if (StringUtil.isEmpty(versionEntity.getDownload_href())) {
                                        ToastUtil.showShort("无下载地址");
                                        finish();
                                        return;
                                    }
                                    Uri uri = Uri.parse(versionEntity.getDownload_href());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                }
                            });

                } else {
                    ToastUtil.showShort("已经是最新版本");
                }

            } else {
                // Any code other than 200 counts as a failed check and shows the same toast as a
                // network error.
                ToastUtil.showShort("检测失败");

            }
        }
    }

}
