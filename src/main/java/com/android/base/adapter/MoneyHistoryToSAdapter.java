/*
 * Fills one row of a money history list with the item's sketch text, creation time and operate
 * value, each bound as received with no formatting or conversion.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MoneyHEntity;
import com.vma.tianq.app.R;

public class MoneyHistoryToSAdapter extends QuickAdapter<MoneyHEntity> {


    public MoneyHistoryToSAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MoneyHEntity item) {
        helper.setText(R.id.titleTv, item.getSketch());
        helper.setText(R.id.timeTv, item.getCreate_time());
        helper.setText(R.id.priceTv, item.getOperate_value());
    }
}
