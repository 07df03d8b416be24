/*
 * Fills one row of a money history list from a single record: sketch, creation time and operate
 * value go straight into three text views.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MoneyHEntity;
import com.vma.tianq.app.R;

public class EarnMoneyHistoryToTAdapter extends QuickAdapter<MoneyHEntity> {

    public EarnMoneyHistoryToTAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MoneyHEntity item) {
        helper.setText(R.id.titleTv,item.getSketch());
        helper.setText(R.id.timeTv,item.getCreate_time());
        helper.setText(R.id.priceTv,item.getOperate_value());
        // The order id is joined to a fixed label with string concatenation, so a null id shows as
        // the text "null".
        helper.setText(R.id.orderIdTv,"订单号:"+item.getOrder_id());
    }

}
