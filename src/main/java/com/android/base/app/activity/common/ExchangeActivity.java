/*
 * Lets the current user turn points into money on a screen that fills the whole window. initData
 * reads the user's point balance and requests the exchange rules. MyCallback then stores the
 * per-exchange cap and the money per point, shows the rules, and fills the field with the largest
 * allowed amount. After that, the text listener and the minus and add buttons keep integral, money
 * and the shown text in step, between 1 and the lesser of max and curScore. Confirming sends
 * integral to the server, and ConfirmCallback posts a refresh event and closes the screen on
 * success.
 */
package com.android.base.app.activity.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherIntegralEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.DataUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class ExchangeActivity extends BaseActivity {
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.minusTv)
    TextView minusTv;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.addTv)
    TextView addTv;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.integralEt)
    TextView integralEt;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.confirmExchangeTv)
    TextView confirmExchangeTv;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.ruleTv1)
    TextView ruleTv1;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.ruleTv2)
    TextView ruleTv2;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.ruleTv3)
    TextView ruleTv3;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.moneyTv)
    TextView moneyTv;

    /**
     * Points chosen for this exchange, kept in step with integralEt. Text edits clamp it to
     * 1..the lesser of max and curScore; it is 0 while the field is empty or before the config arrives.
     */
    int integral = 0;
    /**
     * Largest number of points allowed per exchange, taken from the rules response. It is 0 until
     * that response arrives, so the limit min(max, curScore) is 0 and add does nothing before
     * then.
     */
    int max = 0;
    /**
     * Money per point; money is always integral * step, e.g. 3 * 0.5 = 1.5, shown as "1.50元".
     */
    double step = 0;
    int times = 0;
    /**
     * Point balance read from the user info in initData. It stays 0 when that info is missing.
     */
    int curScore = 0;
    double money = 0;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.rootView)
    View rootView;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.back)
    ImageView back;


    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initComponents() {
        // Stretches the window to the full screen, so rootView fills it; rootView's click listener
        // below finishes the activity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The listener runs on every change, including changes made by setText in this class, so
        // programmatic updates also recompute integral and money.
        integralEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is ignored, so clearing the field leaves integral and money at their
                // last values. getIntegralEt reads an empty field as 0 on the next button press.
                if (!StringUtil.isEmpty(charSequence.toString())) {
                    int curValue;
                    try {
                        // Text that does not parse, such as a number past the int range, is
                        // treated as the largest int so that the branch below clamps it to limit.
                        curValue = Integer.parseInt(charSequence.toString());
                    } catch (NumberFormatException e) {
                        curValue = Integer.MAX_VALUE;
                    }
                    // For example, max 50 and curScore 30 give limit 30: typing 45 sets the text
                    // to "30", and typing 0 sets it to "1". When limit is 0, the lower bound is
                    // skipped and any positive entry becomes "0".
                    int limit = Math.min(max, curScore);

                    // Typed values are clamped to 1..the lesser of max and curScore. setText here
                    // calls this listener again with the clamped text.
                    if (curValue < 1 && limit >= 1) {
                        curValue = 1;
                        integralEt.setText("1");
                        minusTv.setTextColor(Color.parseColor("#909090"));
                    } else if (curValue > limit) {
                        curValue = limit;
                        integralEt.setText(limit + "");
                        addTv.setTextColor(Color.parseColor("#909090"));
                    }
                    integral = curValue;
                    money = integral * step;
                    moneyTv.setText(DataUtil.save2Num(money) + "元");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        confirmExchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String integralValue = integralEt.getText().toString();
                // Zero can remain in the field only when limit is below 1, because otherwise the
                // listener raises it to "1".
                if (StringUtil.isEmpty(integralValue) || integralValue.equals("0")) {
                    ToastUtil.showShort("请输入需要兑换的积分数");
                    return;
                }
                // The request sends the integral field, not the text just read. The two match
                // because every non-empty text change updates integral.
                HttpRequest.confirmExchange(mContext, "" + integral, new ConfirmCallback());

            }
        });

        minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the field first, so a value typed by hand becomes the base for the step;
                // for example, text "7" becomes 6.
                getIntegralEt();
                if (integral > 1) {
                    integral -= 1;
                    // setIntegralEt fires the text listener, which already recomputes money; the
                    // two lines below repeat that for the same value.
                    setIntegralEt(integral);
                    money = integral * step;
                    moneyTv.setText(DataUtil.save2Num(money) + "元");
                }
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntegralEt();
                // Stops at the same upper bound the text listener enforces. With max 50 and
                // curScore 30, pressing add at 30 does nothing.
                if (integral < Math.min(max, curScore)) {
                    integral += 1;
                    setIntegralEt(integral);
                    money = integral * step;
                    moneyTv.setText(DataUtil.save2Num(money) + "元");
                }
            }
        });

    }

    /**
     * Writes the number as text, which in turn runs the text listener and its clamping.
     */
    @SuppressLint("SetTextI18n")
    protected void setIntegralEt(int value) {
        integralEt.setText(value + "");
    }

    /**
     * Copies the field into integral, using 0 when the field is empty. The text must hold only
     * digits, since parseInt throws otherwise.
     */
    protected void getIntegralEt() {
        String value = integralEt.getText().toString();
        if (StringUtil.isEmpty(value)) {
            integral = 0;
        } else {
            integral = Integer.parseInt(value);
        }
    }

    /**
     * Reads the balance before requesting the rules because MyCallback uses curScore to pick the
     * starting amount.
     */
    @Override
    protected void initData() {
        // MyCallback dismisses this dialog on both success and error.
        showProgressDialog();
        UserEntity userEntity = MySelfInfo.getInstance().getUser();
        if (userEntity.getUserInfoMap() != null) {
            curScore = userEntity.getUserInfoMap().getScore();
        }
        // With fewer than 1 point, the field and the confirm button are disabled, but the rules
        // are still fetched and shown.
        if (curScore < 1) {
            ToastUtil.showShort("积分不足，无法兑换");
            integralEt.setEnabled(false);
            confirmExchangeTv.setClickable(false);
        }

        HttpRequest.getStuTeacherIntegralConfig(mContext, new MyCallback());
    }


    /**
     * Handles the rules response. A code other than "200", or a null data object, only shows a
     * failure toast and leaves max and step at 0.
     */
    private class MyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            Log.d("积分配置", "老师:" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                TeacherIntegralEntity integralEntity = JSONObject.parseObject(resp.getData(), TeacherIntegralEntity.class);
                if (integralEntity != null) {
                    max = integralEntity.getTeacher_every_max();
                    times = integralEntity.getTeacher_month_max();
                    step = integralEntity.getTeacher_money();
                    ruleTv1.setText("1. 1积分可兑换 " + integralEntity.getTeacher_money() + " 元；");
                    ruleTv2.setText("2. 每次最多兑换 " + integralEntity.getTeacher_every_max() + " 积分；");
                    ruleTv3.setText("3. 每个月可兑换 " + integralEntity.getTeacher_month_max() + " 次。");
                    // Starts at the most that can be exchanged; for example, curScore 80 and max
                    // 50 give 50. When this value is below 1, the field is not filled.
                    integral = Math.min(curScore, max);
                    if (integral >= 1) {
                        setIntegralEt(integral);
                    }
                    money = integral * step;
                    moneyTv.setText(DataUtil.save2Num(money) + "元");
                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }

        }

    }

    /**
     * Handles the exchange result. On success it posts an empty object tagged "refresh_user_info"
     * for subscribers of that tag, then closes the screen. Otherwise it shows the server's message
     * and leaves the screen open.
     */
    private class ConfirmCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            Log.d("积分兑换", "返回参数:" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("兑换成功");
                EventBus.getDefault().post(new Object(), "refresh_user_info");
                finish();
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }

    }

}
