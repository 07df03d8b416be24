/*
 * Binds each activity entry to a list row: a cover picture loaded through Glide, a sign-up or
 * status label, the title, the time range and the price per person. The whole row opens the detail
 * screen with the entry as an extra. The row layout comes from the caller and must contain the
 * picIv, playNumTv, titleTv, descTv and priceTv views.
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

public class ArtActAdapter extends QuickAdapter<ActEntity> {
    private Context mContext;

    public ArtActAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ActEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.picIv);

        // An empty picture URL skips the network load and shows the default banner directly, and a
        // URL that fails to load falls back to the same banner.
        if (!StringUtil.isEmpty(item.getActivity_pic())) {
            String url = item.getActivity_pic();
            Glide
                    .with(mContext)
                    .load(url)
                    .error(R.mipmap.banner_default)
                    .into(iv);
        } else {
            Glide
                    .with(mContext)
                    .load(R.mipmap.banner_default)
                    .into(iv);
        }
        // Only the exact value "y" counts as joined; any other value, including empty, shows the
        // entry's status text instead.
        if (!StringUtil.isEmpty(item.getIs_join()) && item.getIs_join().equals("y")) {
            helper.setText(R.id.playNumTv, "已报名");
        } else {
            helper.setText(R.id.playNumTv, item.getStatus());
        }
        helper.setText(R.id.titleTv, item.getTitle());
        helper.setText(R.id.descTv, "活动时间: " + item.getStart_time() + "至" + item.getEnd_time());
        helper.setText(R.id.priceTv, item.getActivity_money() + "元/人");
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ArtActDetailActivity.class);
                // Needed because mContext need not be an Activity, and starting an activity from
                // any other kind of context requires a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("data_entity", item);
                mContext.startActivity(it);
            }
        });

    }
}
