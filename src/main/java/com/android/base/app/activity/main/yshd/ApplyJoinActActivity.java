/*
 * Lets the user sign up for the activity passed in the intent. The user enters a contact name,
 * phone number, number of places and a remark, can use points for a discount, picks Alipay, WeChat
 * Pay or wallet balance, and places an order. initComponents reads the activity, asks the server
 * for the points rule through ConfigCallback, and wires the count, points and payment-method
 * controls; these share the fields pay_price, original_price, use_score, minus and payType. The
 * submit button set up in initData checks the form, fills param and posts it with
 * HttpRequest.genOrder. DataCallBack then either reports a wallet or zero-price success, hands the
 * order string to the Alipay SDK on a worker thread whose result comes back through mHandler, or
 * sends a WeChat request whose success is handled by wxPayNotify. Every success path posts
 * pay_result and refresh_user_info on EventBus.
 */
package com.android.base.app.activity.main.yshd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.android.base.entity.ActEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.entity.WXPayEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.PayResult;
import com.frame.base.utils.DataUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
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

//填写资料报名购买活动
public class ApplyJoinActActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.contentEt)
    EditText contentEt;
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
    @Bind(R.id.totalMTv)
    TextView totalMTv;
    @Bind(R.id.reduseNumTv)
    TextView reduseNumTv;
    @Bind(R.id.joinNumEt)
    EditText joinNumEt;
    @Bind(R.id.addNumTv)
    TextView addNumTv;

    /**
     * The activity being joined, read from the "data_entity" extra. Its activity_money is the
     * price of one place, and showTotal reads it again on every count change.
     */
    private ActEntity entity;
    //支付方式 aliPay / wechatPay / userMoney，"a" 表示未选择
    private String payType = "a";
    //所需传递的参数
    private Map<String, String> param = new HashMap<>();
    //订单类型
    private String order_type = "activity";
    //活动id
    private String target_id;
    //支付金额
    private String pay_price;
    //使用积分替代抵扣现金
    private Boolean use_score = false;
    //原支付金额
    private String original_price;
    //积分抵扣现金优惠
    private double minus = 0;

    @Bind(R.id.integralTv)
    TextView integralTv;
    @Bind(R.id.integralCheckIv)
    ImageView integralCheckIv;
    @Bind(R.id.integralView)
    RelativeLayout integralView;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.integralIcon)
    ImageView integralIcon;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.integralHint)
    TextView integralHint;

    /**
     * Created in initComponents. req is filled by startWechatPay and reused for every WeChat
     * payment from this screen.
     */
    IWXAPI msgApi;
    Map<String, String> resultunifiedorder;
    PayReq req;

    /**
     * Runs when an event tagged wx_pay_notify is posted on the default EventBus. This is the only
     * WeChat success path in this class, and it repeats the Alipay success steps before closing
     * the screen.
     */
    @Subscriber(tag = "wx_pay_notify")
    public void wxPayNotify(Object object) {
        ToastUtil.showShort("支付成功");
        EventBus.getDefault().post(new Object(), "pay_result");
        EventBus.getDefault().post(new Object(), "refresh_user_info");
        finish();
    }

    @Override
    protected void initComponents() {
        req = new PayReq();
        //the SDK reads the screen's application context, which exists only once the screen is created
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The launching intent must carry an ActEntity under "data_entity"; without it, the next
        // line throws.
        entity = (ActEntity) getIntent().getSerializableExtra("data_entity");
        target_id = entity.getId() + "";
        param.put("order_type", order_type);
        param.put("target_id", target_id);
        pay_price = entity.getActivity_money();
        totalMTv.setText("￥" + pay_price);
        original_price = pay_price;

        integralView.setVisibility(View.VISIBLE);
        // The dialog is closed in each branch below: right away when points can't be used, or
        // otherwise by either ConfigCallback method.
        showProgressDialog();
        UserEntity userEntity = MySelfInfo.getInstance().getUser();
        int score = 0;
        // A user without an info map counts as having zero points.
        if (userEntity.getUserInfoMap() != null) {
            score = userEntity.getUserInfoMap().getScore();
        }
        // Points are offered only when there is something to pay and the user has points.
        // Otherwise the box is greyed out and disabled and the reason is shown; a zero price takes
        // precedence over zero points when both hold.
        if (Double.parseDouble(pay_price) <= 0 || score == 0) {
            // 积分抵扣优惠不能使用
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
            HttpRequest.getStudentIntegralConfig(mContext, pay_price, new ConfigCallback());
        }
        // 积分抵扣
        integralCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking subtracts minus from the current pay_price and keeps two decimals, so
                // "50.00" with minus 5 becomes "45.00". Unticking restores original_price instead
                // of adding minus back.
                if (!use_score) {
                    integralCheckIv.setImageResource(R.mipmap.check_on);
                    ApplyJoinActActivity.this.pay_price = String.format(Locale.CHINA,"%.2f", Double.parseDouble(ApplyJoinActActivity.this.pay_price) - minus);
                } else {
                    integralCheckIv.setImageResource(R.mipmap.check_off);
                    ApplyJoinActActivity.this.pay_price = original_price;
                }
                ApplyJoinActActivity.this.param.put("pay_price", ApplyJoinActActivity.this.pay_price);
                totalMTv.setText("￥" + pay_price);
                use_score = !use_score;
            }
        });
        reduseNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = joinNumEt.getText().toString();
                // parseJoinNum gives 0 for empty or non-numeric text, so the count drops only from
                // 2 or more and this button never takes it below 1.
                int num = parseJoinNum(numStr);
                if (num > 1) {
                    num--;
                    joinNumEt.setText(num + "");
                    showTotal(num);
                }
            }
        });
        addNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numStr = joinNumEt.getText().toString();
                int num = parseJoinNum(numStr);
                // Unreadable text counts as 0, so one tap sets the count to 1.
                num++;
                joinNumEt.setText(num + "");
                showTotal(num);
            }
        });
        aipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each payment listener switches only when its method isn't already chosen, and it
                // checks its own mark while clearing the other two. The Alipay listener is on the
                // whole row, while the WeChat and wallet listeners sit only on their check icons.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (!payType.equals("userMoney")) {
                    payType = "userMoney";
                    aipayCheckIv.setImageResource(R.mipmap.check_off);
                    wxCheckIv.setImageResource(R.mipmap.check_off);
                    qbCheckIv.setImageResource(R.mipmap.check_on);
                }
            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("填写资料");
        // Checks run in a fixed order, and the first failure shows a toast and stops. Values
        // accepted before that point stay in param.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEt.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showShort("请输入联系人");
                    return;
                }
                param.put("contact_name", name);

                String tele = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(tele)) {
                    ToastUtil.showShort("请输入联系人号码");
                    return;
                }
                param.put("contact_tel", tele);

                String num = joinNumEt.getText().toString().trim();
                // A value below 1 covers empty, non-numeric, zero and negative input.
                int joinNum = parseJoinNum(num);
                if (joinNum < 1) {
                    ToastUtil.showShort("请输入报名人数");
                    return;
                }
                // Prices the count again before sending, so a count typed by hand without the +/-
                // buttons is still charged correctly.
                showTotal(joinNum);
                param.put("join_num", joinNum + "");

                String remark = contentEt.getText().toString().trim();
                if (!StringUtil.isEmpty(remark)) {
                    param.put("remark", remark);
                }
                param.put("pay_price", pay_price);
                if (payType.equals("a")) {
                    ToastUtil.showShort("请选择支付方式");
                    return;
                }
                // Wallet payment is refused when the cached user has no info map or pay_price
                // exceeds the cached balance; for example, 45.00 against a balance of 30 fails.
                // The balance comes from the local user object, not from the server.
                if (payType.equals("userMoney")) {
                    if (MySelfInfo.getInstance().getUser().getUserInfoMap() == null
                            || Double.valueOf(pay_price) > Double.valueOf(MySelfInfo.getInstance().getUser().getUserInfoMap().getMoney())) {
                        ToastUtil.showShort("钱包余额不足");
                        return;
                    }
                }
                param.put("pay_type", payType);
                if (payType.equals("userMoney")) {
                    showProgressDialog("支付中...");
                } else {
                    showProgressDialog("下单中...");
                }
                // use_score is sent as "1" or "0" next to pay_price, which already has the
                // discount taken off when it is "1".
                if (use_score) {
                    param.put("use_score", "1");
                } else {
                    param.put("use_score", "0");
                }
                Log.d("param", param.toString());
                HttpRequest.genOrder(mContext, param, new DataCallBack());
            }
        });
    }

    // 支付宝需要操作的东西
    private static final int SDK_PAY_FLAG = 1;

    //支付宝支付
    private void startByAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map goes
        // back through mHandler, where the toasts and finish() run.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ApplyJoinActActivity.this);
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String payStatus = payResult.getResultStatus();
                    // Only the status string "9000" is treated as success. Any other status shows
                    // a failure toast and leaves the screen open for another try.
                    if (TextUtils.equals(payStatus, "9000")) {
                        ToastUtil.showShort("支付成功");
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                        finish();
                    } else {
                        ToastUtil.showShort("支付失败");
                    }
                    break;
                }
            }
        }
    };

    //微信支付
    private void startWechatPay(WXPayEntity entity) {
        // Copies the prepay fields returned by genOrder into the shared req, then sends it.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackage_str();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        sendPayReq();
    }

    /**
     * 调起微信支付
     */
    private void sendPayReq() {
        // Registers again before every send, then hands req to WeChat. No result comes back here;
        // success is handled in wxPayNotify.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_apply_join_act;
    }

    /** Shows the price of num places: the total, less the points discount when it is used. */
    private void showTotal(int num) {
        // For example, activity_money "30" and num 2 give 60. If points are ticked and minus is 5,
        // pay_price becomes "55.00".
        double totalMoney = Double.valueOf(entity.getActivity_money()) * num;
        original_price = DataUtil.save2Num(totalMoney);
        pay_price = use_score ? String.format(Locale.CHINA, "%.2f", totalMoney - minus) : original_price;
        totalMTv.setText("￥" + pay_price);
    }

    private int parseJoinNum(String numStr) {
        // Any text Integer.parseInt rejects, including empty text and values beyond the int range,
        // yields 0, which every caller treats as no valid count.
        try {
            return Integer.parseInt(numStr.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Handles the genOrder reply. payType is read when the reply arrives, not when the request was
     * sent.
     */
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            // The wording depends on whether the wallet was being charged or an order was being
            // placed.
            if (payType.equals("userMoney")) {
                ToastUtil.showShort("支付失败");
            } else {
                ToastUtil.showShort("下单失败");
            }
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp data = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server marks the token as timed out with "y", the token it returns is
            // stored before the result is handled.
            if (!StringUtil.isEmpty(data.getToken_timeout()) && data.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, data.getToken());
            }
            if (data.getCode().equals("200")) {
                JSONObject jsonObject = JSONObject.parseObject(data.getData());
                // The server settles a wallet payment itself, so success shows at once in a dialog
                // that can't be cancelled and whose button closes the screen.
                if (payType.equals("userMoney")) {
                    ToastUtil.showShort("支付成功");
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ApplyJoinActActivity.this);
                    dialog.setTitle("报名成功").setMessage("恭喜您，报名成功！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            finish();
                        }
                    }).show();
                    EventBus.getDefault().post(new Object(), "pay_result");
                    EventBus.getDefault().post(new Object(), "refresh_user_info");
                } else if (payType.equals("aliPay")) {
                    // With nothing left to pay, the order needs no Alipay step and is reported as
                    // done. Otherwise the aliPayOrderString from the response goes to the SDK.
                    if (Double.valueOf(pay_price) <= 0) {
                        ToastUtil.showShort("支付成功");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ApplyJoinActActivity.this);
                        dialog.setTitle("报名成功").setMessage("恭喜您，报名成功！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                finish();
                            }
                        }).show();
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                    } else {
                        startByAlipay(jsonObject.getString("aliPayOrderString"));
                    }
                } else if (payType.equals("wechatPay")) {
                    if (Double.valueOf(pay_price) <= 0) {
                        ToastUtil.showShort("支付成功");
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ApplyJoinActActivity.this);
                        dialog.setTitle("报名成功").setMessage("恭喜您，报名成功！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                finish();
                            }
                        }).show();
                        EventBus.getDefault().post(new Object(), "pay_result");
                        EventBus.getDefault().post(new Object(), "refresh_user_info");
                    } else {
                        // The whole data string is parsed as the WeChat prepay fields.
                        WXPayEntity entity = JSONObject.parseObject(data.getData(), WXPayEntity.class);
                        startWechatPay(entity);
                    }
                }
            } else {
                // Code 40020 clears the cached user and opens LoginActivity in a new task,
                // clearing activities above it. Any other code only shows the server message.
                if (data.getCode().equals("40020")) {
                    ToastUtil.showShort(data.getMsg());
                    MySelfInfo.getInstance().clearCache(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showShort(data.getMsg());
                }
            }
        }
    }

    /**
     * Handles the points rule reply: the rule text is shown after "使用", and the yuan amount is
     * taken from it into minus.
     */
    private class ConfigCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure minus stays 0, so ticking the box does not change the price.
            dismissProgressDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("integral", "积分规则回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp data = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A non-200 code or missing data also leaves minus at 0.
            if (!"200".equals(data.getCode()) || data.getData() == null) {
                return;
            }
            integralTv.setText("使用" + data.getData());
            // The amount is the text between "积分抵扣" and the next "元", so "100积分抵扣1.5元" gives 1.5.
            // Text without "积分抵扣" leaves minus at 0, and a non-numeric amount makes parseDouble
            // throw.
            String[] minusStr = data.getData().split("积分抵扣");
            if (minusStr.length < 2) {
                return;
            }
            minus = Double.parseDouble(minusStr[1].split("元")[0]);
        }

    }

}
