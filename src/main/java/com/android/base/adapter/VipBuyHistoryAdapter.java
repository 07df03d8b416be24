/*
 * Binds each VIP purchase record to its order id, creation time and price, with the price prefixed
 * by a currency sign.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.VipBuyHistoryEntity;
import com.frame.base.utils.DataUtil;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

public class VipBuyHistoryAdapter extends QuickAdapter<VipBuyHistoryEntity> {
    public VipBuyHistoryAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, VipBuyHistoryEntity item) {
        helper.setText(R.id.orderIdTv,item.getOrder_id());
        // An empty pay_money shows "￥0.00". Otherwise the string is parsed as a double, which
        // throws on non-numeric text, and then formatted by DataUtil.save2Num.
        if(StringUtil.isEmpty(item.getPay_money())){
            helper.setText(R.id.priceTv,"￥"+"0.00");
        }else{
            helper.setText(R.id.priceTv,"￥"+ DataUtil.save2Num(Double.valueOf(item.getPay_money())));
        }
        helper.setText(R.id.timeTv,item.getCreate_time());
    }
}
