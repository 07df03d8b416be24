/*
 * Lists the user's purchased on-demand videos with a cover, title, subtitle, price per viewing
 * period, remaining days and order number. A row tap opens the video detail screen. Once the
 * viewing period has run out, the remaining-days label turns into a button that opens the pay
 * dialog to buy the video again. Both actions are blocked with a toast when the video is marked as
 * not playable.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.VedioEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;

public class DianBoVideoAdapter extends QuickAdapter<VedioEntity> {
    private Context mContext;

    public DianBoVideoAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final VedioEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.picIv);
        if (!StringUtil.isEmpty(item.getVideo_pic())) {
            String url = item.getVideo_pic();
            Glide
                    .with(mContext)
                    .load(url)
                    .error(R.mipmap.default_pic)
                    .into(iv);
        } else {
            Glide
                    .with(mContext)
                    .load(R.mipmap.default_pic)
                    .into(iv);
        }
        helper.setText(R.id.titleTv, item.getTitle());
        helper.setText(R.id.descTv, item.getSub_title());
        TextView leftDayTv = (TextView) helper.getView(R.id.leftDayTv);

        // For example, a price of 9.9 and a valid length of 30 reads "￥9.9/观看30天".
        helper.setText(R.id.priceTv,  "￥"+item.getPurchase_money() + "/观看" + item.getValid_length() + "天");
        // Zero or negative days left turns the label into a tappable rebuy button. With days left
        // it only shows the count, and disabling it keeps the listener below from firing. Both
        // flags are set in each branch because rows are recycled.
        if (item.getLeft_day() <= 0) {
            helper.setText(R.id.leftDayTv, "再次点播");
            leftDayTv.setClickable(true);
            leftDayTv.setEnabled(true);
        } else {
            helper.setText(R.id.leftDayTv, "剩余" + item.getLeft_day() + "天");
            leftDayTv.setClickable(false);
            leftDayTv.setEnabled(false);
        }

        helper.setText(R.id.orderTv, "订单编号：" + item.getOrder_id());

        helper.getView(R.id.leftDayTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or "n" play flag blocks the rebuy, just as it blocks opening the detail
                // screen below.
                if (StringUtil.isEmpty(item.getIs_play()) || item.getIs_play().equals("n")) {
                    ToastUtil.showShort("不能找到该视频信息");
                    return;
                }
                Intent it = new Intent(mContext, PayDialogActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The pay screen gets the order type, the price as a string and the video id, but
                // no entity.
                it.putExtra("order_type", "video");
                it.putExtra("pay_price", item.getPurchase_money() + "");
                it.putExtra("target_id", item.getId() + "");
                mContext.startActivity(it);
            }
        });

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(item.getIs_play()) || item.getIs_play().equals("n")) {
                    ToastUtil.showShort("不能找到该视频信息");
                    return;
                }
                Intent it = new Intent(mContext, VedioDetailActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("data_entity", item);
                mContext.startActivity(it);
            }
        });

    }
}
