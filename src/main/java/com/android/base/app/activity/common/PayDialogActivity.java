/*
 * Shows a full-screen payment panel for one order. The user picks Alipay, WeChat Pay or wallet
 * balance and can offset part of the price with points; the panel then places the order and hands
 * off to the chosen payment channel. initComponents reads the order from the launching intent into
 * param, requests the points rule through ConfigCallback and wires every listener. The confirm
 * button sends param to genOrder, and DataCallBack routes the reply by payType. Alipay results
 * return from a worker thread through mHandler, WeChat results through the wx_pay_notify
 * subscriber, and every success path posts pay_result and refresh_user_info before finishing.
 */
package com.android.base.app.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StudentIntegralEntity;
import com.android.base.entity.UserEntity;
import com.android.base.entity.WXPayEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.PayResult;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayDialogActivity extends BaseActivity {

    /**
     * Selected payment channel. "a" means nothing is chosen yet, which the confirm button rejects;
     * the channel listeners set aliPay, wechatPay or userMoney, and that same string is sent to
     * the server as pay_type.
     */
    private String payType = "a";
    @Bind(R.id.moneyTv)
    TextView moneyTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.aipayCheckIv)
    ImageView aipayCheckIv;
    @Bind(R.id.aipayView)
    RelativeLayout aipayView;
    @Bind(R.id.wxCheckIv)
    ImageView wxCheckIv;
    @Bind(R.id.weiXinView)
    RelativeLayout weiXinView;
    @Bind(R.id.qbCheckIv)
    ImageView qbCheckIv;
    @Bind(R.id.myMoneyView)
    RelativeLayout myMoneyView;
    @Bind(R.id.sureTv)
    TextView sureTv;
    @Bind(R.id.rootView)
    View rootView;
    @Bind(R.id.integralTv)
    TextView integralTv;
    @Bind(R.id.integralCheckIv)
    ImageView integralCheckIv;
    @Bind(R.id.integralView)
    RelativeLayout integralView;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.back)
    ImageView back;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.integralIcon)
    ImageView integralIcon;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.integralHint)
    TextView integralHint;

    /**
     * Request body for genOrder. It is filled from the intent in initComponents, its pay_price is
     * rewritten whenever the points toggle changes, and pay_type and use_score are added on
     * confirm.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Whether the points offset is currently applied. The points icon flips it, and confirm sends
     * it as use_score "1" or "0".
     */
    private Boolean use_score = false;
    //原价
    private String original_price;
    /**
     * Price shown and charged, as a decimal string. original_price keeps the price from before any
     * points offset, so the toggle can restore it.
     */
    private String pay_price;
    private String order_type;
    private String target_id;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_zi_xun_pay;
    }

    @Override
    protected void initComponents() {

        // Stretches the window to the full screen in both directions, overriding whatever smaller
        // size the window would otherwise take.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        order_type = this.getIntent().getStringExtra("order_type");
        // The WeChat request object and API client are created once here and reused later by
        // startWechatPay and sendPayReq.
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Consult orders take their whole request body from the data_map extra, which must include
        // pay_price. Other order types build order_type, pay_price and target_id from separate
        // extras. order_type must be present, since equals is called on it directly.
        if (order_type.equals("consult")) {
            //咨询
            Map<String, String> map = (Map) this.getIntent().getSerializableExtra("data_map");
            param.putAll(map);
            pay_price = param.get("pay_price");
        } else {
            pay_price = this.getIntent().getStringExtra("pay_price");
            target_id = this.getIntent().getStringExtra("target_id");

            param.put("order_type", order_type);
            param.put("pay_price", pay_price);
            param.put("target_id", target_id);
        }

        // Captured after pay_price is known, so unticking the points option can restore the
        // undiscounted price.
        original_price = pay_price;
        integralView.setVisibility(View.VISIBLE);
        // This dialog is dismissed either just below, when points are unavailable, or by
        // ConfigCallback when the rule request ends.
        showProgressDialog();

        UserEntity userEntity = MySelfInfo.getInstance().getUser();
        int score;
        // A user without an info map is treated as having zero points.
        if (userEntity.getUserInfoMap() != null) {
            score = MySelfInfo.getInstance().getUser().getUserInfoMap().getScore();
        } else {
            score = 0;
        }
        // pay_price must parse as a number here. With a zero price or zero points, the points icon
        // is greyed and disabled, which keeps its click listener from firing, so minus stays 0 and
        // use_score stays false. Otherwise the rule request fills in the offset.
        if (Double.parseDouble(pay_price) <= 0 || score == 0) {
            //金额为0或没有积分时，积分抵扣置灰并禁用
            dismissProgressDialog();
            integralCheckIv.setImageResource(R.mipmap.zhifu_wu);
            integralCheckIv.setEnabled(false);
            integralIcon.setImageResource(R.mipmap.zhifu_jifenhui);
            integralTv.setTextColor(Color.parseColor("#999999"));
            integralHint.setTextColor(Color.parseColor("#999999"));
            if (Double.parseDouble(pay_price) <= 0) {
                integralTv.setText("已是最低金额，不可使用积分");
            } else if (score == 0) {
                integralTv.setText("当前积分为0，满1积分可用");
            }
        } else {
            //请求积分规则
            HttpRequest.getStudentIntegralConfig(mContext, pay_price, new ConfigCallback());
        }

        // The refund note appears only for consult orders and the viewing-location note only for
        // video orders; every other type clears the text.
        moneyTv.setText("￥" + pay_price);
        if (order_type.equals("consult")) {
            descTv.setText("(48小时如无回复，款项原路退回至您的账户)");
        } else if (order_type.equals("video")) {
            descTv.setText("（购买后在“我的-我的视频”中观看）");
        } else {
            descTv.setText("");
        }
        // Tapping the root view or the back icon closes the panel without placing an order.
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
        // Each tap alternates between subtracting minus and restoring original_price. For example,
        // price "10" with minus 1 gives "9.00" on the first tap and "10" again on the second. If
        // ConfigCallback has not yet set minus, the first tap subtracts 0 and only reformats the
        // price to two decimals.
        integralCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!use_score) {
                    integralCheckIv.setImageResource(R.mipmap.check_on);
                    pay_price = String.format(Locale.CHINA, "%.2f", (Double.parseDouble(pay_price) - minus));
                } else {
                    integralCheckIv.setImageResource(R.mipmap.check_off);
                    pay_price = original_price;
                }
                param.put("pay_price", pay_price);
                moneyTv.setText("￥" + pay_price);
                // Flipped last, so the branch above reads the state from before this tap.
                use_score = !use_score;
            }
        });
        // The three channel listeners exclude each other: each selects its own channel, ticks its
        // own icon and clears the other two. Tapping the channel that is already selected changes
        // nothing.
        aipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payType.equals("aliPay")) {
                    payType = "aliPay";
                    aipayCheckIv.setImageResource(R.mipmap.check_on);
                    wxCheckIv.setImageResource(R.mipmap.check_off);
                    qbCheckIv.setImageResource(R.mipmap.check_off);
                }
            }
        });
        wxCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payType.equals("wechatPay")) {
                    payType = "wechatPay";
                    aipayCheckIv.setImageResource(R.mipmap.check_off);
                    wxCheckIv.setImageResource(R.mipmap.check_on);
                    qbCheckIv.setImageResource(R.mipmap.check_off);
                }
            }
        });
        qbCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payType.equals("userMoney")) {
                    payType = "userMoney";
                    aipayCheckIv.setImageResource(R.mipmap.check_off);
                    wxCheckIv.setImageResource(R.mipmap.check_off);
                    qbCheckIv.setImageResource(R.mipmap.check_on);
                }
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType.equals("a")) {
                    ToastUtil.showShort("请选择支付方式");
                    return;
                }
                // Wallet payment is checked locally before ordering. An empty price counts as 0,
                // and a missing info map or a price above the stored balance is refused. For
                // example, price 9.00 against a balance of 5 shows the insufficient-balance toast
                // and sends nothing.
                if (payType.equals("userMoney")) {
                    if (StringUtil.isEmpty(pay_price)) {
                        pay_price = "0";
                    }
                    if (MySelfInfo.getInstance().getUser().getUserInfoMap() == null
                            || Double.valueOf(pay_price) > Double.valueOf((MySelfInfo.getInstance().getUser().getUserInfoMap().getMoney()))) {
                        ToastUtil.showShort("钱包余额不足");
                        return;
                    }
                }

                // These puts overwrite the values from any earlier confirm, so repeated taps
                // always send the current channel and points choice.
                param.put("pay_type", payType);
                if (payType.equals("userMoney")) {
                    showProgressDialog("支付中...");
                } else {
                    showProgressDialog("下单中...");
                }
                if (use_score) {
                    param.put("use_score", "1");
                } else {
                    param.put("use_score", "0");
                }
                Log.d("param",param.toString());
                // The progress dialog shown above is dismissed by DataCallBack in both its reply
                // path and its error path.
                HttpRequest.genOrder(mContext, param, new DataCallBack());
            }
        });
    }

    /**
     * Handles the genOrder reply. On error it only dismisses the progress dialog and shows a
     * failure toast worded for the chosen channel.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
            if (payType.equals("userMoney")) {
                ToastUtil.showShort("支付失败");
            } else {
                ToastUtil.showShort("下单失败");
            }
        }

        @Override
        public void onResponse(String response, int i) {
            DJLog.e("pay", "下单回调：" + response);
            Log.d("pay", "下单回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server marks the token as timed out with "y", the new token it returns is
            // stored before the result itself is handled.
            if (!StringUtil.isEmpty(result.getToken_timeout())) {
                if (result.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, result.getToken());
                }
            }
            if (result.getCode().equals("200")) {
                //成功
                JSONObject jsonObject = JSONObject.parseObject(result.getData());

                // A 200 reply for a wallet payment is treated as a completed payment. For Alipay
                // and WeChat, a price of zero or less, for example after a points offset, is also
                // treated as paid with no channel call. Otherwise the reply's data carries the
                // Alipay order string or the WeChat prepay fields.
                if (payType.equals("userMoney")) {
                    //余额支付
                    ToastUtil.showShort("支付成功");
                    EventBus.getDefault().post(new Object(), "pay_result");
                    EventBus.getDefault().post(new Object(), "refresh_user_info");
                    finish();
                } else if (payType.equals("aliPay")) {
                    //阿里支付
                    if (Double.valueOf(pay_price) <= 0) {
                        ToastUtil.showShort("支付成功");
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        finish();
                    } else {
                        startByAlipay(jsonObject.getString("aliPayOrderString"));
                    }
                } else if (payType.equals("wechatPay")) {
                    //微信支付
                    if (Double.valueOf(pay_price) <= 0) {
                        ToastUtil.showShort("支付成功");
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        finish();
                    } else {
                        WXPayEntity wxPayEntity = JSONObject.parseObject(result.getData(), WXPayEntity.class);
                        startWechatPay(wxPayEntity);
                    }
                }
            } else if (result.getCode().equals("40020")) {
                ToastUtil.showShort(result.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(result.getMsg());
            }
        }
    }

    private class MyCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();

        }

        @Override
        public void onResponse(String response, int i) {
            dismissProgressDialog();
            Log.d("integral", "积分规则回调：" + response);
            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (result.getCode().equals("200")) {
                StudentIntegralEntity integral = JSONObject.parseObject(result.getData(), StudentIntegralEntity.class);
                if (integral == null) {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }

    /**
     * Yuan amount taken off the price when points are used. It stays 0 until ConfigCallback parses
     * the rule text.
     */
    private double minus = 0;

    /**
     * Handles the points-rule reply: shows the rule text in integralTv, then extracts the offset
     * amount from it. For data "100积分抵扣1元", the split on 积分抵扣 gives "1元" and the split on 元 gives
     * "1", so minus becomes 1.0. A failed request, a non-200 code, null data or text without that
     * marker leaves minus unchanged.
     */
    private class ConfigCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();

        }

        @Override
        public void onResponse(String response, int i) {
            Log.d("integral", "积分规则回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp result = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!"200".equals(result.getCode()) || result.getData() == null) {
                return;
            }
            integralTv.setText("使用" + result.getData());
            String[] s = result.getData().split("积分抵扣");
            if (s.length < 2) {
                return;
            }
            minus = Double.parseDouble(s[1].split("元")[0]);
        }
    }

    /**
     * ===================================调用支付宝的支付方法===========================================
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built during field setup on the main thread, so it handles messages there. This lets the
     * Alipay result sent from the worker thread update the UI and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShort("支付成功");
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        finish();
                    } else {
                        ToastUtil.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * passed to mHandler as an SDK_PAY_FLAG message and handled on the main thread.
     */
    private void startByAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDialogActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * ===================================调用微信的支付方法===========================================
     */
    PayReq req;
    IWXAPI msgApi;
    Map<String, String> resultunifiedorder;

    /**
     * Copies the prepay fields from the server reply into the shared req, which initComponents
     * must already have created, and sends it. The outcome arrives later through wxPayNotify, not
     * as a return value.
     */
    private void startWechatPay(final WXPayEntity wxPayEntity) {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayEntity.getPartnerid();
        req.prepayId = wxPayEntity.getPrepayid();
        req.packageValue = wxPayEntity.getPackage_str();
        req.nonceStr = wxPayEntity.getNoncestr();
        req.timeStamp = wxPayEntity.getTimestamp();
        req.sign = wxPayEntity.getSign();
        sendPayReq();
    }

    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }


    @Override
    protected void initData() {

    }

    /**
     * Completes a WeChat payment when an event tagged wx_pay_notify arrives, using the same
     * success steps as the other channels.
     */
    @Subscriber(tag = "wx_pay_notify")
    public void wxPayNotify(Object object) {
        ToastUtil.showShort("支付成功");
        EventBus.getDefault().post(new Object(), "pay_result");
        EventBus.getDefault().post(new Object(), "refresh_user_info");
        finish();
    }
}
