/*
 * Fills a points history row with its description, time and point change, one text view each.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.JiFenEntity;
import com.vma.tianq.app.R;

/**
 * 积分
 */

public class MyJiFenAdapter extends QuickAdapter<JiFenEntity> {

    public MyJiFenAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, JiFenEntity item) {
        helper.setText(R.id.titleTv, item.getSketch());//标题
        helper.setText(R.id.timeTv, item.getCreate_time());//时间
        helper.setText(R.id.scoreTv, item.getOperate_value());//积分
    }
}
