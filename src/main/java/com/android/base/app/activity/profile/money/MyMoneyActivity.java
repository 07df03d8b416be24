/*
 * Shows the cached user's balance and opens MoneyHistoryToTActivity or MoneyHistoryToSActivity,
 * ChongZhiMainActivity or TiXianMainActivity on tap. onResume reloads entity and user from
 * MySelfInfo on every resume, fills moneyTv and shows tiXianView only for the "teacher" user type.
 * A tap on tiXianView fetches static data over HTTP. StaticCallBack then opens TiXianMainActivity
 * only when today's day of month appears in the returned withdrawal day list; otherwise it shows a
 * one-button reminder dialog.
 */
package com.android.base.app.activity.profile.money;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.DataUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;

public class MyMoneyActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.moneyTv)
    TextView moneyTv;
    @Bind(R.id.chongZhiView)
    RelativeLayout chongZhiView;
    @Bind(R.id.tiXianView)
    RelativeLayout tiXianView;
    /**
     * Both are assigned in onResume, and the click handlers read user, so they rely on onResume
     * having run, which the platform does before the screen takes input.
     */
    private UserEntity entity;
    private UserEntity.UserInfoMapEntity user;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_my_money;
    }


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
                // The type is compared with the constant first, so a null type falls into the else
                // branch and opens MoneyHistoryToSActivity.
                if ("teacher".equals(user.getUser_type())) {
                    Intent intent = new Intent(mContext, MoneyHistoryToTActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MoneyHistoryToSActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

        chongZhiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChongZhiMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        tiXianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is dismissed on both StaticCallBack paths, error and
                // response.
                showProgressDialog();
                HttpRequest.getStaticData(mContext, new StaticCallBack());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        entity = MySelfInfo.getInstance().getUser();
        user = entity.getUserInfoMap();
        // A null user, or a null or any other type, hides tiXianView.
        if (user != null && user.getUser_type() != null && user.getUser_type().equals("teacher")) {
            tiXianView.setVisibility(View.VISIBLE);
        } else {
            tiXianView.setVisibility(View.GONE);
        }
        // With a null user, moneyTv keeps whatever text the layout gave it.
        if (user != null) {
            // An empty money string shows "0.00"; otherwise it is parsed as a double and formatted
            // by DataUtil.save2Num.
            if (StringUtil.isEmpty(user.getMoney())) {
                moneyTv.setText("0.00");
            } else {
                double mon = Double.valueOf(user.getMoney());
                moneyTv.setText(DataUtil.save2Num(mon));
            }

        }
    }


    @Override
    protected void initData() {

    }

    //时间转字符串
    public static String dateToStr() {
        // Returns the day of month with no leading zero, for example "5" on the fifth and "23" on
        // the twenty-third.
        Calendar c = Calendar.getInstance();
        String dateString = "" + c.get(Calendar.DAY_OF_MONTH);
        return dateString;
    }

    /**
     * Reports whether day appears in limit, where limit holds day numbers separated by runs of
     * non-digits. Each piece loses its leading zeros before the compare: with limit "05,20" and
     * day "5", the pieces are "05" and "20", "05" becomes "5", and the result is true. A leading
     * separator gives an empty first piece, which never matches a day from 1 to 31, and an empty
     * limit yields false.
     */
    private static boolean containsDay(String limit, String day) {
        for (String d : limit.split("\\D+")) {
            if (d.replaceFirst("^0+", "").equals(day)) {
                return true;
            }
        }
        return false;
    }

    private class StaticCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (resp.getCode().equals("200")) {
                StaticEntity entity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if (entity != null) {
                    // The Integer round trip keeps day in the same no-leading-zero form that
                    // containsDay compares against.
                    String day = "" + Integer.valueOf(dateToStr());
                    // When today is not listed, the dialog's text repeats the raw limit string and
                    // its single button only dismisses it; no screen is opened.
                    if (!containsDay(entity.getWithdrawal_data_limit(), day)) {
                        final NormalDialog dialog = new NormalDialog(MyMoneyActivity.this);
                        dialog.content("每月" + entity.getWithdrawal_data_limit() + "号可提现")
                                .title("提醒").contentTextSize(16).btnNum(1).btnText("我知道了")
                                .style(2).titleTextSize(18).show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Intent intent = new Intent(mContext, TiXianMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }
}
