/*
 * Fills an activity row with its image, title, time range, price and a status line whose content
 * depends on the type passed in. Type 0 shows the activity status and hides the order number; any
 * other type shows "已报名" when the user has joined, otherwise the status, plus the order number.
 * Tapping a row opens the activity detail with the whole entity attached.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.main.yshd.ArtActDetailActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ActEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

/**
 * 我参与的活动
 */

public class MyJoinActAdapter extends QuickAdapter<ActEntity> {

    private Context mContext;
    /**
     * 0 selects the consultant view; every other value selects the user view.
     */
    private int type;

    public MyJoinActAdapter(Context context, int resId, int type) {
        super(context, resId);
        mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ActEntity item) {
        ImageView picIv = helper.getView(R.id.picIv);

        // A null or empty picture URL loads the default banner directly; a URL that fails to load
        // falls back to the same banner.
        if (!StringUtil.isEmpty(item.getActivity_pic())) {
            String activity_pic = item.getActivity_pic();
            Glide.with(mContext).load(activity_pic).error(R.mipmap.banner_default).into(picIv);
        } else {
            Glide.with(mContext).load(R.mipmap.banner_default).into(picIv);
        }

        if (type == 0) {//咨询师活动列表状态
            helper.setText(R.id.playNumTv, item.getStatus());//咨询师显示活动状态
            helper.getView(R.id.orderTv).setVisibility(View.GONE);
        } else {//用户活动列表状态
            // Joined only when is_join equals "y" exactly; null, empty or any other value shows
            // the status.
            if (!StringUtil.isEmpty(item.getIs_join()) && item.getIs_join().equals("y")) {
                helper.setText(R.id.playNumTv, "已报名");//用户显示已报名
            } else {
                helper.setText(R.id.playNumTv, item.getStatus());//用户显示活动状态
            }
            helper.getView(R.id.orderTv).setVisibility(View.VISIBLE);
            helper.setText(R.id.orderTv, "订单编号：" + item.getOrder_id());//用户显示订单编号
        }

        helper.setText(R.id.titleTv, item.getTitle());
        // Builds text such as "活动时间: A至B" from the start and end strings as returned.
        helper.setText(R.id.timeTv, "活动时间: " + item.getStart_time() + "至" + item.getEnd_time());
        helper.setText(R.id.priceTv, item.getActivity_money() + "元/人");

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArtActDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The entity is passed whole under "data_entity", so the detail screen needs no
                // further lookup key.
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
    }
}
