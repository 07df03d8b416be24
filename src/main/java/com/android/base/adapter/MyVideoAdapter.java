/*
 * Fills each video row from a VedioEntity with a cover image, a viewer count, a title, a subtitle
 * and a price line. It then makes the whole row open VedioDetailActivity, passing the entity as
 * the "data_entity" extra. The context given to the constructor is kept and used both for Glide
 * loading and for starting the activity.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.VedioEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;

public class MyVideoAdapter extends QuickAdapter<VedioEntity> {

    private Context mContext;

    public MyVideoAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final VedioEntity item) {
        ImageView picIv = helper.getView(R.id.picIv);
        if (!StringUtil.isEmpty(item.getVideo_pic())) {
            String url = item.getVideo_pic();
            // A failed load of the URL also falls back to the default picture, so a missing cover
            // and a broken one look the same.
            Glide.with(mContext).load(url).error(R.mipmap.default_pic).into(picIv);
        } else {
            Glide.with(mContext).load(R.mipmap.default_pic).into(picIv);
        }

        if (StringUtil.isEmpty(item.getPurchase_num())) {
            helper.setText(R.id.playNumTv, "0人点播");
        } else {
            helper.setText(R.id.playNumTv, item.getPurchase_num() + "人点播");
        }
        helper.setText(R.id.titleTv, item.getTitle());
        helper.setText(R.id.timeTv, item.getSub_title());
        // Price and duration are joined as given; for example, money "9.9" and length "30" read
        // ￥9.9/观看30天.
        helper.setText(R.id.priceTv, "￥" + item.getPurchase_money() + "/观看" + item.getValid_length() + "天");

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "n" marks a video that cannot be played
                if (StringUtil.isEmpty(item.getIs_play()) || item.getIs_play().equals("n")) {
                    ToastUtil.showShort("不能找到该视频信息");
                    return;
                }
                Intent intent = new Intent(mContext, VedioDetailActivity.class);
                // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
    }

}
