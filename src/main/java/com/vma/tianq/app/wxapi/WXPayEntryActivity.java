/*
 * Receives the WeChat SDK's reply for a payment; handleIntent hands it to onResp. A successful pay
 * reply is posted on the default EventBus with the tag wx_pay_notify, and any other pay result
 * shows a short failure toast. The screen finishes after every reply, whatever its type.
 */
package com.vma.tianq.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.frame.base.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信支付结果: WeChat hands the payment's answer to this screen; a paid order is posted as
 * "wx_pay_notify" to the screen that asked for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created here and used again in onNewIntent, so onCreate must run
        // before any new intent arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest reply when this screen is reused, and
        // then that reply is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies other than payment are ignored, but the screen still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Subscribers must register with the tag wx_pay_notify to receive the BaseResp.
                EventBus.getDefault().post(resp, "wx_pay_notify");
            } else {
                // ToastUtil shows the toast on the context stored by ToastUtil.init, so init must
                // have been called before a failed payment arrives.
                ToastUtil.showShort("支付失败");
            }
        }
        finish();
    }
}
