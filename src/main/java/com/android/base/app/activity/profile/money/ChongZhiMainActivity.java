/*
 * Runs the account top-up screen: the user types an amount and picks Alipay or WeChat Pay, and a
 * tap on the confirm button asks the server for an order through HttpRequest.genOrder.
 * DataCallBack reads the reply and, on success, hands the order to startByAlipay or startWechatPay
 * depending on payType. The Alipay result comes back on a worker thread and reaches the screen
 * through mHandler. The WeChat result is not read here; the screen closes only when a
 * "wx_pay_notify" EventBus event reaches wxPayNotify. Both success paths open MoneyResultActivity,
 * post "pay_result" and "refresh_user_info", and close this screen.
 */
package com.android.base.app.activity.profile.money;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.WXPayEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.MoneyTextWatcher;
import com.android.base.utils.PayResult;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChongZhiMainActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.payInputEt)
    EditText payInputEt;
    @Bind(R.id.aipayCheckIv)
    ImageView aipayCheckIv;
    @Bind(R.id.aipayView)
    RelativeLayout aipayView;
    @Bind(R.id.wxCheckIv)
    ImageView wxCheckIv;
    @Bind(R.id.weiXinView)
    RelativeLayout weiXinView;
    @Bind(R.id.sureTv)
    TextView sureTv;
    //支付方式
    private String payType = "a";
    /**
     * Reused for every order request, and each tap puts the same three keys, so values from an
     * earlier attempt are overwritten rather than left behind.
     */
    private Map<String, String> param = new HashMap<>();
    /**
     * Sent unchanged as order_type with every order.
     */
    private String order_type = "recharge";
    /**
     * Set from the trimmed input on each confirm tap and read again in DataCallBack, so a reply is
     * judged against the amount of the latest tap.
     */
    private String pay_price;


    /**
     * The only what value mHandler acts on; messages with any other value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    Map<String,String> resultunifiedorder;
    /**
     * One request object, created in initComponents and refilled by startWechatPay before every
     * send.
     */
    PayReq req;
    /**
     * Created in initComponents, once this activity has its context. The app id is registered
     * there and again before each send.
     */
    IWXAPI msgApi;


    /**
     * Runs for EventBus events tagged "wx_pay_notify". It opens the result screen, posts
     * "pay_result" and "refresh_user_info" and then closes this screen.
     */
    @Subscriber(tag = "wx_pay_notify")
    public void wxPayNotify(Object o) {
        Intent intent = new Intent(mContext,MoneyResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data_title","充值");
        mContext.startActivity(intent);
        EventBus.getDefault().post(new Object(),"pay_result");
        EventBus.getDefault().post(new Object(),"refresh_user_info");
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(mContext,MoneyResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_title","充值");
                        mContext.startActivity(intent);
                        EventBus.getDefault().post(new Object(),"pay_result");
                        EventBus.getDefault().post(new Object(),"refresh_user_info");
                        finish();
                    } else {
                        // Any status other than 9000 only shows a toast, and the screen stays
                        // open.
                        ToastUtil.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initComponents() {
        // req and msgApi must exist before any confirm tap, because startWechatPay and sendPayReq
        // use them without checks.
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("充值");
        // Tapping the Alipay row selects it and swaps the two check icons; tapping it again while
        // it is selected changes nothing.
        aipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payType.equals("aliPay")) {
                    payType = "aliPay";
                    aipayCheckIv.setImageResource(R.mipmap.check_on);
                    wxCheckIv.setImageResource(R.mipmap.check_off);
                }
            }
        });

        // WeChat Pay is selected by tapping its check icon itself, which sets payType to
        // "wechatPay" and swaps the icons the other way.
        wxCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payType.equals("wechatPay")) {
                    payType = "wechatPay";
                    aipayCheckIv.setImageResource(R.mipmap.check_off);
                    wxCheckIv.setImageResource(R.mipmap.check_on);
                }
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order matters: empty input is rejected before parseDouble, so the
                // parse never sees an empty string. An amount such as 0.00 parses to 0 and is
                // refused next. A payType still equal to its starting value "a" means no method
                // was picked.
                pay_price = payInputEt.getText().toString().trim();
                if (StringUtil.isEmpty(pay_price)) {
                    ToastUtil.showShort("请输入充值金额");
                    return;
                }

                if (Double.parseDouble(pay_price) == 0) {
                    ToastUtil.showShort("充值金额不能为0");
                    return;
                }
                // Execution reaches the order request only with a non-zero amount and a chosen
                // method.
                if(payType.equals("a")){
                    ToastUtil.showShort("请选择支付方式");
                    return;
                }
                param.put("order_type", order_type);
                param.put("pay_price", pay_price);
                param.put("pay_type", payType);
                // The progress dialog is dismissed in both DataCallBack paths, on error and on any
                // response.
                showProgressDialog("下单中...");
                HttpRequest.genOrder(mContext, param, new DataCallBack());
            }
        });

        // Attached once to the amount field, so the text read on confirm has already passed
        // through MoneyTextWatcher.
        payInputEt.addTextChangedListener(new MoneyTextWatcher(-1, 2));
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_chong_zhi_main;
    }

    /**
     * Handles the order reply. A token_timeout of "y" stores the new token first, whatever the
     * code. Code 200 starts payment with the selected method. Code 40020 clears the cached user
     * and opens LoginActivity over a cleared stack. Any other code shows the server message.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("下单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext,resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                // The data field is parsed up front, but only the Alipay branch reads it, taking
                // the aliPayOrderString key; the WeChat branch parses data again as a WXPayEntity.
                JSONObject jsonObject = JSONObject.parseObject(resp.getData());
                if (payType.equals("aliPay")) {
                    // A non-positive amount skips the payment SDK. Since the confirm handler
                    // refuses zero, an amount such as 10 goes on to startByAlipay.
                    if (Double.parseDouble(pay_price) <= 0) {
                        Intent intent = new Intent(mContext,MoneyResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_title","充值");
                        EventBus.getDefault().post(new Object(),"pay_result");
                        EventBus.getDefault().post(new Object(),"refresh_user_info");
                        finish();
                    } else {
                        startByAlipay(jsonObject.getString("aliPayOrderString"));
                    }

                } else if (payType.equals("wechatPay")) {
                    if (Double.parseDouble(pay_price) <= 0) {
                        Intent intent = new Intent(mContext,MoneyResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data_title","充值");
                        EventBus.getDefault().post(new Object(),"pay_result");
                        EventBus.getDefault().post(new Object(),"refresh_user_info");
                        finish();
                    } else {
                        WXPayEntity wxEntity = JSONObject.parseObject(resp.getData(), WXPayEntity.class);
                        startWechatPay(wxEntity);
                    }

                }

            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void startByAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
        // travels back as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChongZhiMainActivity.this);
                // 调用支付接口，获取支付结果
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

    /** 发起微信支付请求 */
    private void startWechatPay(WXPayEntity wxEntity) {
        // Uses the same app id that initComponents and sendPayReq register.
        req.appId  = "YOUR_WX_APP_ID";

        // The remaining fields are copied one to one from the server's WXPayEntity, including its
        // sign, so the server's values are sent unchanged.
        req.partnerId = wxEntity.getPartnerid();
        req.prepayId  = wxEntity.getPrepayid();
        req.packageValue = wxEntity.getPackage_str();
        req.nonceStr  = wxEntity.getNoncestr();
        req.timeStamp = wxEntity.getTimestamp();
        req.sign = wxEntity.getSign();
        sendPayReq();
    }

    // 调起微信支付的方法
    private void sendPayReq() {
        // Registers the app id again just before sending. This method returns without a result,
        // and the screen then waits for a wx_pay_notify event.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

}
