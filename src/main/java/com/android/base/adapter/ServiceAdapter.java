/*
 * Fills a grid of service categories from ServiceEntity items and draws each logo as a circle
 * through GlideCircleTransform. The final position does not show its item; it is a fixed 更多 cell.
 * Every cell opens ServiceClassifyActivity with a "data_id" extra, which is the item's id, or -1
 * for that last cell.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.main.service.ServiceClassifyActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ServiceEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

public class ServiceAdapter extends QuickAdapter<ServiceEntity> {

    private Context mContext;

    public ServiceAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ServiceEntity item) {
        ImageView menuIconIv = helper.getView(R.id.menuIconIv);
        // the last cell is the "more" entry
        if (getCount() == (helper.getPosition() + 1)) {
            helper.setText(R.id.menuNameTv, "更多");
            menuIconIv.setImageResource(R.mipmap.menu8);
        } else {
            if (!StringUtil.isEmpty(item.getType_logo())) {
                String url = item.getType_logo();
                Glide.with(mContext).load(url)
                        .error(R.mipmap.default_pic)
                        .transform(new GlideCircleTransform(mContext)).into(menuIconIv);
            } else {
                // The default picture goes through the same circle transform, so placeholders
                // match loaded logos.
                Glide.with(mContext).load(R.mipmap.default_pic).error(R.mipmap.default_pic).transform(new GlideCircleTransform(mContext)).into(menuIconIv);
            }
            helper.setText(R.id.menuNameTv, item.getType_name());
        }

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceClassifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same last-position test is repeated at click time, so the 更多 cell sends -1
                // instead of its entity's id.
                if (getCount() == (helper.getPosition() + 1)) {
                    intent.putExtra("data_id", -1);
                } else {
                    intent.putExtra("data_id", item.getId());
                }
                mContext.startActivity(intent);
            }
        });
    }

}
