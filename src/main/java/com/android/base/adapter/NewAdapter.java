/*
 * Binds a list of news items to list rows and sends collect and like toggles to the server for
 * each item. getView inflates one layout that holds four sub-layouts and shows only the one that
 * matches each item's picture structure. It fills in the title, counts, toggle icons and images,
 * and attaches click handlers. Collect and like clicks first check the login state, then post a
 * user-behaviour request whose DataCallBack updates the shared item and label when the reply comes
 * back. The list reference passed in is shared state: the adapter changes its items in place and
 * then asks the list to refresh.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.news.NewDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.NewsEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves rows for a ListView-style host. A single row layout holds every variant, so no view-type
 * count is declared and any recycled row can be rebound to any item.
 */
public class NewAdapter extends BaseAdapter {
    /**
     * Used for inflation, Glide requests, toasts and starting activities. Activities are always
     * started with FLAG_ACTIVITY_NEW_TASK, so this may be a context that is not an Activity.
     */
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list. It must not be null,
     * because getCount, getItem and getView read it directly.
     */
    private List<NewsEntity> data = new ArrayList<>();

    /**
     * Keeps the caller's list reference without copying it. Items the adapter changes after a
     * toggle are therefore the caller's own objects, and the caller must call notifyDataSetChanged
     * after changing the list itself.
     */
    public NewAdapter(Context mContext, List<NewsEntity> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count is simply the list size, so an empty list shows no rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the NewsEntity at the index as an Object; an index outside the list throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids change whenever items are inserted or removed
        // before it.
        return position;
    }

    /**
     * Recycles rows through a TypeOneHolder stored in the view's tag, then picks a sub-layout from
     * getPic_structure. Empty or "none" selects view2 without its picture area, "right" selects
     * view1, "big" selects view2 with noneViewB shown, "three" selects view3 and "left" selects
     * view4. Any other value matches no branch, so a recycled row keeps whatever visibility and
     * text it last had.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TypeOneHolder holder = null;
        // Read before the recycling check because it chooses the branch, not the inflation. A null
        // value is handled by StringUtil.isEmpty before equals is ever called on it.
        String type = data.get(position).getPic_structure();
        // Only a fresh inflation does the findViewById lookups. Recycled rows reuse the holder
        // from the tag, which is why every branch below must reset visibility, text and icons.
        if (convertView == null) {
            holder = new TypeOneHolder();
            convertView = View.inflate(mContext, R.layout.item_new, null);
            holder.titleTvA = (TextView) convertView.findViewById(R.id.titleTvA);
            holder.descTvA = (TextView) convertView.findViewById(R.id.descTvA);
            holder.praseTvA = (TextView) convertView.findViewById(R.id.praseTvA);
            holder.commentTvA = (TextView) convertView.findViewById(R.id.commentTvA);
            holder.picIvA = (ImageView) convertView.findViewById(R.id.picIvA);
            holder.timeTvA = (TextView) convertView.findViewById(R.id.timeTvA);
            holder.lookTvA = (TextView) convertView.findViewById(R.id.lookTvA);
            holder.playBtnA = (ImageView) convertView.findViewById(R.id.playBtnA);
            holder.titleTvB = (TextView) convertView.findViewById(R.id.titleTvB);
            holder.descTvB = (TextView) convertView.findViewById(R.id.descTvB);
            holder.praseTvB = (TextView) convertView.findViewById(R.id.praseTvB);
            holder.commentTvB = (TextView) convertView.findViewById(R.id.commentTvB);
            holder.picIvB = (ImageView) convertView.findViewById(R.id.picIvB);
            holder.timeTvB = (TextView) convertView.findViewById(R.id.timeTvB);
            holder.lookTvB = (TextView) convertView.findViewById(R.id.lookTvB);
            holder.playBtn = (ImageView) convertView.findViewById(R.id.playBtn);
            holder.noneViewB = convertView.findViewById(R.id.noneViewB);
            holder.titleTvC = (TextView) convertView.findViewById(R.id.titleTvC);
            holder.descTvC = (TextView) convertView.findViewById(R.id.descTvC);
            holder.praseTvC = (TextView) convertView.findViewById(R.id.praseTvC);
            holder.commentTvC = (TextView) convertView.findViewById(R.id.commentTvC);
            holder.picIv1 = (ImageView) convertView.findViewById(R.id.picIv1);
            holder.picIv2 = (ImageView) convertView.findViewById(R.id.picIv2);
            holder.picIv3 = (ImageView) convertView.findViewById(R.id.picIv3);
            holder.timeTvC = (TextView) convertView.findViewById(R.id.timeTvC);
            holder.lookTvC = (TextView) convertView.findViewById(R.id.lookTvC);
            holder.titleTvD = (TextView) convertView.findViewById(R.id.titleTvD);
            holder.descTvD = (TextView) convertView.findViewById(R.id.descTvA);
            holder.praseTvD = (TextView) convertView.findViewById(R.id.praseTvD);
            holder.commentTvD = (TextView) convertView.findViewById(R.id.commentTvD);
            holder.picIvD = (ImageView) convertView.findViewById(R.id.picIvD);
            holder.timeTvD = (TextView) convertView.findViewById(R.id.timeTvD);
            holder.lookTvD = (TextView) convertView.findViewById(R.id.lookTvD);
            holder.playBtnD = (ImageView) convertView.findViewById(R.id.playBtnD);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.view3 = convertView.findViewById(R.id.view3);
            holder.view4 = convertView.findViewById(R.id.view4);
            // The tag is the only link between a recycled row and its cached views; the else
            // branch casts it back.
            convertView.setTag(holder);
        } else
            holder = (TypeOneHolder) convertView.getTag();


        // The holder variable is reassigned above, so the anonymous listeners need this final copy
        // to reach the labels they update.
        final TypeOneHolder finalHolder = holder;
        // Captured per bind, so each listener carries the item shown at bind time. Rebinding the
        // row installs new listeners and replaces the old ones.
        final NewsEntity entity = data.get(position);
        // The empty or "none" structure reuses the big-picture sub-layout but hides noneViewB. The
        // title and the two count labels are bound, and the picture view is left untouched.
        if (StringUtil.isEmpty(type)||type.equals("none")) {
            holder.view2.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.noneViewB.setVisibility(View.GONE);
            holder.titleTvB.setText(entity.getNews_title());
            // Prefixing with "" turns the count into a String, so the CharSequence overload of
            // setText is used and not the resource-id overload.
            holder.commentTvB.setText("" + entity.getCollection_num());
            holder.praseTvB.setText("" + entity.getPraise_num());
            // Only the exact value "y" counts as collected; null, empty or any other text shows
            // the off icon. The like flag below follows the same rule.
            if(StringUtil.isEmpty(entity.getIs_collection())||!entity.getIs_collection().equals("y"))
                holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
            else
                holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
            if(StringUtil.isEmpty(entity.getIs_praise())||!entity.getIs_praise().equals("y"))
                holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
            else
                holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
            // setOnClickListener replaces any listener from an earlier bind, so a recycled row
            // never posts for its previous item.
            holder.commentTvB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get a toast and the login screen, and no request is sent.
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        // Required because the context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        // Type 0 in DataCallBack means collect. The callback is given the position
                        // and the exact label, so it can redraw that label's icon and count once
                        // the reply arrives.
                        HttpRequest.publishUserBehavior(mContext,"收藏","news",""+entity.getId(),new DataCallBack(0,position,finalHolder.commentTvB));
                    }
                }
            });
            holder.praseTvB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        HttpRequest.publishUserBehavior(mContext, "点赞", "news", "" + entity.getId(), new DataCallBack(1, position, finalHolder.praseTvB));
                    }
                }
            });

        } else if (type.equals("right")) {
            // The "right" structure fills sub-layout A: title, counts, toggle icons and one
            // picture.
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.titleTvA.setText(entity.getNews_title());
            holder.commentTvA.setText("" + entity.getCollection_num());
            holder.praseTvA.setText("" + entity.getPraise_num());
            if(StringUtil.isEmpty(entity.getIs_collection())||!entity.getIs_collection().equals("y"))
                holder.commentTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
            else
                holder.commentTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
            if(StringUtil.isEmpty(entity.getIs_praise())||!entity.getIs_praise().equals("y"))
                holder.praseTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
            else
                holder.praseTvA.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
            if (!StringUtil.isEmpty(entity.getPic_url())) {
                String url = entity.getPic_url();
                if (url.contains("||")) {
                    // The pipes are escaped because split takes a regular expression, where a bare
                    // "|" means alternation and would split between every character.
                    String[] urls = url.split("\\|\\|");
                    // A load failure falls back to default_pic. DiskCacheStrategy.RESULT keeps the
                    // transformed image on disk, not the original source.
                    Glide.with(mContext).load(urls[0].startsWith("http://") || urls[0].startsWith("https://")?urls[0]:Config.serverPic+urls[0]).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvA);
                } else {
                    Glide.with(mContext).load(url.startsWith("http://") || url.startsWith("https://")?url:Config.serverPic+url).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvA);
                }
            } else {
                // With no picture URL, the placeholder is set directly so a recycled row never
                // shows the previous item's image.
                holder.picIvA.setImageResource(R.mipmap.default_pic);
            }
            holder.commentTvA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        HttpRequest.publishUserBehavior(mContext,"收藏","news",""+entity.getId(),new DataCallBack(0,position,finalHolder.commentTvA));
                    }
                }
            });
            holder.praseTvA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        HttpRequest.publishUserBehavior(mContext, "点赞", "news", "" + entity.getId(), new DataCallBack(1, position, finalHolder.praseTvA));
                    }
                }
            });
        } else if (type.equals("big")) {
            // "big" reuses the same sub-layout B as the empty or "none" case, but shows noneViewB
            // and also loads the picture into picIvB.
            holder.view2.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            // This visibility flag is the only layout difference between "big" and "none", so both
            // branches must set it explicitly for recycled rows.
            holder.noneViewB.setVisibility(View.VISIBLE);
            holder.titleTvB.setText(entity.getNews_title());
            holder.commentTvB.setText("" + entity.getCollection_num());
            holder.praseTvB.setText("" + entity.getPraise_num());
            if(StringUtil.isEmpty(entity.getIs_collection())||!entity.getIs_collection().equals("y"))
                holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
            else
                holder.commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
            if(StringUtil.isEmpty(entity.getIs_praise())||!entity.getIs_praise().equals("y"))
                holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
            else
                holder.praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
            if (!StringUtil.isEmpty(entity.getPic_url())) {
                String url = entity.getPic_url();
                if (url.contains("||")) {
                    String[] urls = url.split("\\|\\|");
                    Glide.with(mContext).load(urls[0].startsWith("http://") || urls[0].startsWith("https://")?urls[0]:Config.serverPic+urls[0]).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvB);
                } else {
                    Glide.with(mContext).load(url.startsWith("http://") || url.startsWith("https://")?url:Config.serverPic+url).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvB);
                }

            } else {
                holder.picIvB.setImageResource(R.mipmap.default_pic);
            }
            holder.commentTvB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        HttpRequest.publishUserBehavior(mContext,"收藏","news",""+entity.getId(),new DataCallBack(0,position,finalHolder.commentTvB));
                    }
                }
            });
            holder.praseTvB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        HttpRequest.publishUserBehavior(mContext, "点赞", "news", "" + entity.getId(), new DataCallBack(1, position, finalHolder.praseTvB));
                    }
                }
            });
        } else if (type.equals("three")) {
            // "three" fills sub-layout C with up to three pictures taken from the "||"-separated
            // URL list.
            holder.view3.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.titleTvC.setText(entity.getNews_title());
            holder.commentTvC.setText("" + entity.getCollection_num());
            holder.praseTvC.setText("" + entity.getPraise_num());
            if(StringUtil.isEmpty(entity.getIs_collection())||!entity.getIs_collection().equals("y"))
                holder.commentTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
            else
                holder.commentTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
            if(StringUtil.isEmpty(entity.getIs_praise())||!entity.getIs_praise().equals("y"))
                holder.praseTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
            else
                holder.praseTvC.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
            if (!StringUtil.isEmpty(entity.getPic_url())) {
                String url = entity.getPic_url();
                // A URL without "||" splits into one element, so only picIv1 is loaded. Parts
                // beyond the third fall outside the index checks below and are ignored.
                String[] urls = url.split("\\|\\|");
                for (int i = 0; i < urls.length; i++) {
                    if (i == 0) {
                        Glide.with(mContext).load(urls[0].startsWith("http://") || urls[0].startsWith("https://")?urls[0]:Config.serverPic+urls[0]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv1);
                    } else if (i == 1) {
                        Glide.with(mContext).load(urls[1].startsWith("http://") || urls[1].startsWith("https://")?urls[1]:Config.serverPic+urls[1]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv2);
                    } else if (i == 2) {
                        Glide.with(mContext).load(urls[2].startsWith("http://") || urls[2].startsWith("https://")?urls[2]:Config.serverPic+urls[2]).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIv3);
                    }
                }
            } else {
                // All three views are reset only when there is no URL at all.
                holder.picIv1.setImageResource(R.mipmap.default_pic);
                holder.picIv2.setImageResource(R.mipmap.default_pic);
                holder.picIv3.setImageResource(R.mipmap.default_pic);
            }
            holder.commentTvC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        HttpRequest.publishUserBehavior(mContext,"收藏","news",""+entity.getId(),new DataCallBack(0,position,finalHolder.commentTvC));
                    }
                }
            });
            holder.praseTvC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        HttpRequest.publishUserBehavior(mContext, "点赞", "news", "" + entity.getId(), new DataCallBack(1, position, finalHolder.praseTvC));
                    }
                }
            });
        } else if (type.equals("left")) {
            // "left" fills sub-layout D the same way "right" fills A: one picture plus the counts
            // and toggles.
            holder.view4.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            holder.titleTvD.setText(entity.getNews_title());
            holder.commentTvD.setText("" + entity.getCollection_num());
            holder.praseTvD.setText("" + entity.getPraise_num());
            if(StringUtil.isEmpty(entity.getIs_collection())||!entity.getIs_collection().equals("y"))
                holder.commentTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
            else
                holder.commentTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
            if(StringUtil.isEmpty(entity.getIs_praise())||!entity.getIs_praise().equals("y"))
                holder.praseTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
            else
                holder.praseTvD.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
            if (!StringUtil.isEmpty(entity.getPic_url())) {
                String url = entity.getPic_url();
                if (url.contains("||")) {
                    String[] urls = url.split("\\|\\|");
                    Glide.with(mContext).load(urls[0].startsWith("http://") || urls[0].startsWith("https://")?urls[0]:Config.serverPic+urls[0]).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvD);
                } else {
                    Glide.with(mContext).load(url.startsWith("http://") || url.startsWith("https://")?url:Config.serverPic+url).error(R.mipmap.default_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.picIvD);
                }
            } else {
                holder.picIvD.setImageResource(R.mipmap.default_pic);
            }
            holder.commentTvD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        HttpRequest.publishUserBehavior(mContext,"收藏","news",""+entity.getId(),new DataCallBack(0,position,finalHolder.commentTvD));
                    }
                }
            });
            holder.praseTvD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MySelfInfo.getInstance().isLogin()){
                        ToastUtil.showShort("请先登录");
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        HttpRequest.publishUserBehavior(mContext, "点赞", "news", "" + entity.getId(), new DataCallBack(1, position, finalHolder.praseTvD));
                    }
                }
            });
        }

        // Set on every bind, so the whole row opens the detail screen. The collect and like labels
        // keep their own listeners, and a tap on them is handled there instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, NewDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Reads the list at click time by position. The cast throws ClassCastException
                // unless NewsEntity implements Serializable.
                intent.putExtra("data_entity",(Serializable)data.get(position));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Handles the reply to one collect (type 0) or like (type 1) request. It holds the item and
     * the label that was clicked, changes the item's flag and count on success, and handles token
     * refresh and forced logout.
     */
    private class DataCallBack extends StringCallback {

        /**
         * 0 means collect and any other value means like; the request text sent alongside it must
         * match.
         */
        private int type;
        /**
         * Set from the constructor argument, then replaced with the item's current index after a
         * successful toggle.
         */
        private int position;
        private TextView tv;
        /**
         * Taken from the list when the callback is built, which happens at the click inside
         * onClick.
         */
        private NewsEntity entity;

        public DataCallBack(int type, int position,TextView tv) {
            this.type = type;
            this.position = position;
            // The position must still be a valid index at click time, or data.get throws
            // IndexOutOfBoundsException.
            this.entity = data.get(position);
            this.tv=tv;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network or transport failures only log and show a failure toast. The item and label
            // stay unchanged, so the UI matches the server state from before the click.
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            // fastjson maps the body onto CaiJianBaseResp. A body that does not parse leaves resp
            // null or throws, and the calls after it depend on a parsed object.
            CaiJianBaseResp resp= JSONObject.parseObject(response,CaiJianBaseResp.class);
            // The token is stored whenever the server reports it timed out with "y". This runs
            // before the code check, so even an error reply can carry a fresh token.
            if(!StringUtil.isEmpty(resp.getToken_timeout())&&resp.getToken_timeout().equals("y")){
                MySelfInfo.getInstance().setToken(mContext,resp.getToken());
            }
            // On "200" the toggle is applied locally instead of reloading the list. The new count
            // comes from the entity's count. For example, a collected item showing "12"
            // becomes "11" with is_collection "n", and an uncollected one becomes "13" with "y".
            if(resp.getCode().equals("200")){
                // The entity was taken from the list at the click, so a refresh or scroll before
                // the reply cannot swap it for another item.
                if(type==0){
                    // The current flag decides the direction: "y" is turned off and the count goes
                    // down; any other value is turned on and the count goes up.
                    if(!StringUtil.isEmpty(entity.getIs_collection())&&entity.getIs_collection().equals("y")){
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0,0,0);
                        entity.setIs_collection("n");
                        // The count comes from the entity, not from the label, which a scrolled
                        // list may have rebound to another item.
                        int total = entity.getCollection_num();
                        total--;
                        entity.setCollection_num(total);
                        tv.setText("" + total);
                        ToastUtil.showShort("取消收藏");
                    }else{
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0,0,0);
                        entity.setIs_collection("y");
                        int total = entity.getCollection_num();
                        total++;
                        entity.setCollection_num(total);
                        tv.setText("" + total);
                        ToastUtil.showShort("已收藏");
                    }
                    // Puts the mutated entity back at its index, if a refresh has not dropped it, and
                    // rebinds the rows, as the clicked label may now show another item.
                    position = data.indexOf(entity);
                    if (position >= 0) {
                        data.remove(position);
                        data.add(position,entity);
                    }
                    notifyDataSetChanged();
                }else{
                    // Like toggles mirror the collect branch: the like icon, the is_praise flag
                    // and praise_num change together, with the same "y" rule and plus or minus one
                    // on the count.
                    if(!StringUtil.isEmpty(entity.getIs_praise())&&entity.getIs_praise().equals("y")){
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0,0,0);
                        entity.setIs_praise("n");
                        int total = entity.getPraise_num();
                        total--;
                        entity.setPraise_num(total);
                        tv.setText(""+total);
                        ToastUtil.showShort("取消点赞");
                    }else{
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0,0,0);
                        entity.setIs_praise("y");
                        int total = entity.getPraise_num();
                        total++;
                        entity.setPraise_num(total);
                        tv.setText(""+total);
                        ToastUtil.showShort("已点赞");
                    }
                    position = data.indexOf(entity);
                    if (position >= 0) {
                        data.remove(position);
                        data.add(position,entity);
                    }
                    notifyDataSetChanged();
                }
            }else if(resp.getCode().equals("40020")){
                // Code 40020 shows the server message, then logs the user out locally and sends
                // them to log in again.
                ToastUtil.showShort(resp.getMsg());
                // Clears the stored login data so MySelfInfo.isLogin reports logged out, and later
                // clicks in getView hit the login gate.
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent=new Intent(mContext,LoginActivity.class);
                // CLEAR_TOP together with NEW_TASK reuses an existing login screen in the task if
                // there is one, instead of stacking another on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }else{
                // Any other code only shows the server message, and the item and label stay as
                // they were.
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Caches the view lookups for one inflated row. Fields ending in A belong to view1, B to view2
     * (with noneViewB as its picture area), C to view3 with its three pictures, and D to view4.
     * view1 to view4 are the sub-layout containers switched by visibility.
     */
    class TypeOneHolder {
        TextView titleTvA;
        TextView descTvA;
        TextView praseTvA;
        TextView commentTvA;
        ImageView picIvA;
        TextView timeTvA;
        TextView lookTvA;
        ImageView playBtnA;

        TextView titleTvB;
        TextView descTvB;
        TextView praseTvB;
        TextView commentTvB;
        ImageView picIvB;
        TextView timeTvB;
        TextView lookTvB;
        ImageView playBtn;
        View noneViewB;

        TextView titleTvC;
        TextView descTvC;
        TextView praseTvC;
        TextView commentTvC;
        ImageView picIv1;
        ImageView picIv2;
        ImageView picIv3;
        TextView timeTvC;
        TextView lookTvC;

        TextView titleTvD;
        TextView descTvD;
        TextView praseTvD;
        TextView commentTvD;
        ImageView picIvD;
        TextView timeTvD;
        TextView lookTvD;
        ImageView playBtnD;

        View view1;
        View view2;
        View view3;
        View view4;
    }
}
