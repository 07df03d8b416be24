/*
 * Binds each MoneyHEntity row to three text views: sketch as the title, create_time as the time
 * and operate_value as the amount, all shown exactly as received with no formatting.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MoneyHEntity;
import com.vma.tianq.app.R;

public class TiXianAdapter extends QuickAdapter<MoneyHEntity> {
    public TiXianAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MoneyHEntity item) {
        helper.setText(R.id.titleTv,item.getSketch());
        helper.setText(R.id.timeTv,item.getCreate_time());
        helper.setText(R.id.priceTv,item.getOperate_value());
    }
}
