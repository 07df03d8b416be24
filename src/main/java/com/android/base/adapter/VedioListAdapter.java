/*
 * Lists videos with a cover, title, subtitle, price line and an on-demand button, and handles
 * buying them. convert disables the button when is_buy is "y" or when the logged-in user's id
 * equals the video's teacher_id; otherwise it enables it. A tap on the button requires login. A
 * zero price places an order at once through HttpRequest.genOrder and PayCallBack, while any other
 * price opens PayDialogActivity with the order fields as extras. A successful free order posts a
 * "pay_result" EventBus event; the adapter's own items are not changed.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class VedioListAdapter extends QuickAdapter<VedioEntity> {
    /**
     * Kept for Glide loads and for starting activities from the click handlers.
     */
    private Context mContext;

    public VedioListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final VedioEntity item) {
        ImageView imageView = (ImageView) helper.getView(R.id.picIv);
        if (!StringUtil.isEmpty(item.getVideo_pic())) {
            String imgPath = item.getVideo_pic();
            Glide.with(mContext).load(imgPath).error(R.mipmap.banner_default).into(imageView);
        } else {
            // The default image is also loaded through Glide, so any earlier Glide request on this
            // recycled ImageView is replaced and cannot later overwrite it.
            Glide.with(mContext).load(R.mipmap.banner_default).into(imageView);
        }
        helper.setText(R.id.titleTv, item.getTitle());
        helper.setText(R.id.descTv, item.getSub_title());
        final TextView tv = (TextView) helper.getView(R.id.buyTv);
        // The price and validity are concatenated around fixed text. For example, purchase_money
        // 9.9 and valid_length 30 give "￥9.9/观看30天".
        helper.setText(R.id.priceTv, "￥" + item.getPurchase_money() + "/观看" + item.getValid_length() + "天");
        // is_buy must be non-null, because equals is called on it directly.
        if (item.getIs_buy().equals("y")) {
            helper.setText(R.id.buyTv, "已点播");
            // Clickable and enabled are set in every branch, because a recycled row may still hold
            // the opposite state from another video.
            tv.setClickable(false);
            tv.setEnabled(false);
            helper.getView(R.id.buyTv).setBackgroundResource(R.drawable.shape_bg_180_dark_gray);
        } else {
            UserEntity ue = MySelfInfo.getInstance().getUser();
            if (ue != null && ue.getUserInfoMap() != null) {
                // teacher_id is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException while the row is being bound.
                if (ue.getUserInfoMap().getId() == Integer.valueOf(item.getTeacher_id())) {
                    helper.setText(R.id.buyTv, "已点播");
                    tv.setClickable(false);
                    tv.setEnabled(false);
                    helper.getView(R.id.buyTv).setBackgroundResource(R.drawable.shape_bg_180_dark_gray);
                } else {
                    helper.setText(R.id.buyTv, "点播");
                    tv.setClickable(true);
                    tv.setEnabled(true);
                    helper.getView(R.id.buyTv).setBackgroundResource(R.drawable.shape_bg_180_pick);
                }
            }else{
                helper.setText(R.id.buyTv, "点播");
                tv.setClickable(true);
                tv.setEnabled(true);
                helper.getView(R.id.buyTv).setBackgroundResource(R.drawable.shape_bg_180_pick);
            }
        }
        // The listener is attached in every state, but a disabled view does not deliver clicks, so
        // bought videos never reach this handler.
        helper.getView(R.id.buyTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MySelfInfo.getInstance().isLogin()){
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                // Any price that parses to zero, such as "0" or "0.00", takes the free path. A
                // non-numeric price throws.
                if (Double.valueOf(item.getPurchase_money()) == 0) {
                    //免费视频直接下单
                    Map<String, String> map = new HashMap<>();
                    map.put("order_type", "video");
                    map.put("pay_price", "0");
                    map.put("target_id", item.getId() + "");
                    map.put("pay_type", "userMoney");
                    HttpRequest.genOrder(mContext, map, new PayCallBack());
                } else {
                    // Paid videos are passed to PayDialogActivity with order_type, pay_price and
                    // target_id as string extras, and the order is placed there.
                    Intent intent = new Intent(mContext, PayDialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("order_type","video");
                    intent.putExtra("pay_price", item.getPurchase_money() + "");
                    intent.putExtra("target_id", item.getId() + "");
                    mContext.startActivity(intent);
                }
            }
        });
        // Opening the detail screen does not require login, unlike the buy button.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VedioDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
    }

    private class PayCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShort("点播失败");
        }
        @Override
        public void onResponse(String response, int id) {
            // When token_timeout is "y", a refreshed token is stored before the result code is
            // checked.
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(resp.getToken_timeout())) {
                if (resp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                }
            }
            if (resp.getCode().equals("200")) {
                JSONObject.parseObject(resp.getData());
                ToastUtil.showShort("点播成功");
                // Notifies EventBus subscribers registered for the "pay_result" tag. is_buy on the
                // adapter's items is not updated, so the button keeps its state until the list is
                // reloaded.
                EventBus.getDefault().post(new Object(), "pay_result");
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }
}
