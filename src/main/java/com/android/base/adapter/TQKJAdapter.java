/*
 * Backs a ListView of posts held in a list that the caller owns. getCount and getItem read that
 * list directly, so anything the caller changes shows after notifyDataSetChanged. getView reuses a
 * recycled row when it gets one and fills its text and counts. It loads only the first of the
 * "||"-joined pictures through Glide and sets a click that starts the detail screen with the row's
 * entity. Rows without a picture hide the image view.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.app.activity.art.TianQuKJDetailActivity;
import com.android.base.common.Config;
import com.android.base.entity.TQKJEntity;
import com.android.base.utils.ViewHolder;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import java.util.List;

/**
 * 平台空间列表: one row a post (first picture, title, abstract, time, counts); a row opens the post.
 * Keeps the caller's list, which the caller refills before notifyDataSetChanged.
 */
public class TQKJAdapter extends BaseAdapter {

    private Context mContext;
    private List<TQKJEntity> data;

    public TQKJAdapter(Context context, List<TQKJEntity> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to a post when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_tqkj, null);
        }
        // Final so the click listener below captures this row's entity; the listener is replaced
        // on every bind, so a recycled row never opens the post it showed before.
        final TQKJEntity item = data.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.titleTv)).setText(item.getTitle());
        ((TextView) ViewHolder.get(convertView, R.id.descTv)).setText(item.getZone_abstract());
        ((TextView) ViewHolder.get(convertView, R.id.timeTv)).setText(item.getCreate_time());
        ((TextView) ViewHolder.get(convertView, R.id.praseTv)).setText("" + item.getPraise_num());
        ((TextView) ViewHolder.get(convertView, R.id.collectTv)).setText("" + item.getCollection_num());
        ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
        if (StringUtil.isEmpty(item.getPic_url())) {
            // GONE collapses the image's space; because rows are recycled, the other branch must
            // set VISIBLE again.
            picIv.setVisibility(View.GONE);
        } else {
            picIv.setVisibility(View.VISIBLE);
            // For "a.jpg||b.jpg" this yields "a.jpg"; a string with no separator is used whole.
            String pic = item.getPic_url().split("\\|\\|")[0];
            Glide.with(mContext).load(pic.startsWith("http://") || pic.startsWith("https://") ? pic : Config.serverPic + pic)
                    .error(R.mipmap.default_pic).into(picIv);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TianQuKJDetailActivity.class);
                // NEW_TASK lets the start work when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The entity travels whole in the intent, so TQKJEntity must be Serializable or
                // Parcelable for this putExtra overload to apply.
                intent.putExtra("data_entity", item);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
