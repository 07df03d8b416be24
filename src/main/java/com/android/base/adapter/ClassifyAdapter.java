/*
 * Binds each service category to a cell with a round logo and its name, and makes the cell open
 * the service list screen with the category as an extra.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.main.service.ServiceListActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ServiceEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

public class ClassifyAdapter extends QuickAdapter<ServiceEntity> {
    private Context mContext;

    public ClassifyAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ServiceEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.menuIconIv);
        // Both paths go through Glide with the circle transform, so the default picture is cropped
        // to the same round shape as a loaded logo. A URL that fails to load also falls back to
        // it.
        if (!StringUtil.isEmpty(item.getType_logo())) {
            String url = item.getType_logo();
            Glide
                    .with(mContext)
                    .load(url)
                    .error(R.mipmap.default_pic)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv);
        } else {
            Glide
                    .with(mContext)
                    .load(R.mipmap.default_pic)
                    .error(R.mipmap.default_pic)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv);
        }
        helper.setText(R.id.menuNameTv, item.getType_name());

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ServiceListActivity.class);
                // NEW_TASK lets the start work even when mContext is not an Activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole category goes under "data_entity"; passing it this way requires
                // ServiceEntity to be Serializable or Parcelable.
                it.putExtra("data_entity", item);
                mContext.startActivity(it);
            }
        });
    }
}
