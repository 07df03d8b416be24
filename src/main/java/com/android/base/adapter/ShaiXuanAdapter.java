/*
 * Shows filter tabs from TabEntity labels and highlights one of them. The row whose position
 * equals type gets white text on the green background; all others get the main text color on light
 * gray.
 */
package com.android.base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.TabEntity;
import com.vma.tianq.app.R;

public class ShaiXuanAdapter extends QuickAdapter<TabEntity> {

    private Context mContext;
    /**
     * Starts at -1, which no position matches, so no tab is highlighted until setType is called.
     */
    private int type = -1;
    public ShaiXuanAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    public void setType(int type) {
        this.type = type;
        // Redrawing lets both the old and the new selected tab restyle.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TabEntity item) {
        TextView tabTv = helper.getView(R.id.tabTv);
        if (type != helper.getPosition()) {
            tabTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.main_txt));
            tabTv.setBackgroundResource(R.drawable.shape_bg_10_light_gray);
        } else {
            tabTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.white));
            tabTv.setBackgroundResource(R.drawable.shape_bg_10_light_green);
        }
        tabTv.setText(item.getLabel_name());
    }
}
