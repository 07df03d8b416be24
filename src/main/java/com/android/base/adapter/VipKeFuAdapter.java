/*
 * Binds each VipTypeEntity row to its title and an icon chosen by position, and opens
 * VipKeFuDetailActivity with that row's entity when the row is tapped.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.base.app.activity.profile.kefu.VipKeFuDetailActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.VipTypeEntity;
import com.vma.tianq.app.R;

public class VipKeFuAdapter extends QuickAdapter<VipTypeEntity> {

    private Context mContext;

    public VipKeFuAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final VipTypeEntity item) {
        helper.setText(R.id.vipNameTv,item.getVip_title());
        // Icons alternate by position parity, so rows 0, 1 and 2 get wd_v1, vip_blue and wd_v1.
        if (helper.getPosition() % 2 == 0) {
            helper.setImageResource(R.id.iconIv, R.mipmap.wd_v1);
        } else {
            helper.setImageResource(R.id.iconIv, R.mipmap.vip_blue);
        }
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VipKeFuDetailActivity.class);
                // NEW_TASK lets startActivity run from mContext even when it is not an Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The entity is passed whole under the key data_entity.
                intent.putExtra("data_entity",item);
                mContext.startActivity(intent);
            }
        });
    }

}
