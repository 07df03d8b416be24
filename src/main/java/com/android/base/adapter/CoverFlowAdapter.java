/*
 * Feeds a ViewPager with video cover pages that repeat the given list without end. Each page shows
 * one video's cover and title and opens the video detail screen on tap. The pager is told it has
 * Integer.MAX_VALUE pages, and instantiateItem maps any page index onto the list by remainder.
 * destroyItem removes the page view that instantiateItem added, which is also the key object it
 * returned.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.entity.VedioEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * An own copy filled in the constructor, so later changes to the caller's list do not alter
     * the pages.
     */
    private List<VedioEntity> data = new ArrayList<>();

    public CoverFlowAdapter(Context context, List<VedioEntity> data) {
        this.mContext = context;
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        // A near-unbounded count lets swiping continue as if the list looped, because every index
        // is wrapped in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the key, so comparing identity
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The position is wrapped onto the list: with 3 videos, page 7 shows index 7 % 3 = 1.
        final VedioEntity entity = data.get(position % data.size());
        View view = View.inflate(container.getContext(), R.layout.item_main_vedio, null);
        ImageView iv = (ImageView) view.findViewById(R.id.picIv);
        TextView titleTV = (TextView) view.findViewById(R.id.titleTv);
        if (!StringUtil.isEmpty(entity.getVideo_pic())) {
            String url = entity.getVideo_pic();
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
        titleTV.setText(entity.getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, VedioDetailActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("data_entity", entity);
                mContext.startActivity(it);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The instanceof test also rejects null, so only page views get removed from the
        // container.
        if (object != null && object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
