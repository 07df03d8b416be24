/*
 * Renders ZuoPinEntity rows with the author's name and round avatar, a picture, title, detail and
 * collect and praise counters. convert resolves the picture URL, sets the counter icons from the
 * entity's y flags and builds one Intent to TeacherZoneMainActivity carrying the author as a
 * TeacherKJEntity, which opens on an avatar or name tap. Counter taps send publishUserBehavior
 * with a DataCallBack that shares the row's entity and view; on success it toggles the flag,
 * adjusts the count on both and refreshes the list. Tapping the picture opens PhotoBrowseActivity
 * with the raw picture string.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.ZuoPinEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.EntityConvertUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ZuoPinToSCDZAdapter extends QuickAdapter<ZuoPinEntity> {

    private Context mContext;

    public ZuoPinToSCDZAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final ZuoPinEntity item) {
        // nameTv is also the tap target that opens the author's zone page below.
        helper.setText(R.id.nameTv,item.getAuthor_name());
        ImageView picIv = ((ImageView)helper.getView(R.id.picIvB));
        if(!StringUtil.isEmpty(item.getWorks_pic())){
            String imgUrl = item.getWorks_pic();
            if(imgUrl.contains("||")){//多张照片，显示第一张
                // The pipes are escaped because split takes a regex, and a bare "||" would match
                // the empty string.
                String[] urls = imgUrl.split("\\|\\|");
                if(urls[0].startsWith("http://") || urls[0].startsWith("https://")){
                    Glide.with(mContext).load(urls[0]).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }else{
                    Glide.with(mContext).load(Config.serverPic+urls[0]).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }
            }else{
                if(imgUrl.startsWith("http://") || imgUrl.startsWith("https://")){
                    Glide.with(mContext).load(item.getWorks_pic()).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }else{
                    Glide.with(mContext).load(Config.serverPic+item.getWorks_pic()).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }
            }
        }else{
            picIv.setImageResource(R.mipmap.banner_default);
        }
        ImageView headerIv = ((ImageView)helper.getView(R.id.headerIv));
        // The avatar URL is loaded as given, with no server prefix, and GlideCircleTransform crops
        // it to a circle; default_header_gray covers empty values and load errors.
        if(!StringUtil.isEmpty(item.getHeader())){
            String header = item.getHeader();
            Glide.with(mContext).load(header).error(R.mipmap.default_header_gray).transform(new GlideCircleTransform(mContext)).into(headerIv);
        }else{
            headerIv.setImageResource(R.mipmap.default_header_gray);
        }
        helper.setText(R.id.titleTvB,item.getWorks_name());
        helper.setText(R.id.descTvB,item.getWorks_detail());
        helper.setText(R.id.commentTvB,item.getCollection_num()+"");
        helper.setText(R.id.praseTvB,item.getPraise_num()+"");

        // These views' text shows the counts as plain integers; DataCallBack takes the current
        // count from the entity.
        final TextView commentTvB = (TextView) helper.getView(R.id.commentTvB);
        final TextView praseTvB = (TextView) helper.getView(R.id.praseTvB);
        // Only the exact flag y shows the on icon; null, empty or any other value shows the off
        // icon.
        if(!StringUtil.isEmpty(item.getIs_collection()) && item.getIs_collection().equals("y")){
            commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
        }else{
            commentTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
        }
        if(!StringUtil.isEmpty(item.getIs_praise()) && item.getIs_praise().equals("y")){
            praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
        }else{
            praseTvB.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
        }
        final TextView nameView = ((TextView) helper.getView(R.id.nameTv));
        // One Intent is built on each bind and shared by the avatar and name listeners, so both
        // open the same author page.
        final Intent intent = new Intent(mContext, TeacherZoneMainActivity.class);
        // The author object is converted to TeacherKJEntity and put on the Intent under
        // data_entity during binding, even if the user never taps.
        TeacherKJEntity teacherKJEntity = (TeacherKJEntity) EntityConvertUtil.modelA2B(item.getAuthor(),TeacherKJEntity.class);
        intent.putExtra("data_entity", teacherKJEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        headerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        });
        // Counter taps send the request straight away, with no login check in this adapter.
        commentTvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 sends the response to the collect branch of DataCallBack, which updates
                // this view and entity.
                HttpRequest.publishUserBehavior(mContext, "收藏", "works",item.getId()+"", new DataCallBack(0,helper,commentTvB,item));
            }
        });
        praseTvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 sends the response to the praise branch; any value other than 0 lands
                // there.
                HttpRequest.publishUserBehavior(mContext, "点赞", "works",item.getId()+"", new DataCallBack(1,helper,praseTvB,item));
            }
        });
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole works_pic string is passed, including every ||-separated entry.
                intent.putExtra("data_image",item.getWorks_pic());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the result of one collect or praise request for a single entity and view, and type
     * chooses which flag and count are toggled.
     */
    private class DataCallBack extends StringCallback {

        private int type;// 0:收藏 1:点赞
        private TextView tv;
        private ZuoPinEntity item;

        BaseAdapterHelper helper;
        public DataCallBack(int type, BaseAdapterHelper helper,TextView about_content,ZuoPinEntity item){
            this.type = type;
            this.helper = helper;
            this.tv = about_content;
            this.item=item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the entity and view stay as they were, and only a log line and a failure
            // toast follow.
            DJLog.e("cdj", "用户行为操作："+e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作："+response);
            // fastjson parses the body into CaiJianBaseResp, and its code, msg, token and
            // token_timeout fields drive the steps below.
            CaiJianBaseResp bean = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // The token is refreshed before the code is checked, so it is stored whether or not
            // the action succeeded.
            if(!StringUtil.isEmpty(bean.getToken_timeout()) && bean.getToken_timeout().equals("y")){
                MySelfInfo.getInstance().setToken(mContext,bean.getToken());
            }
            // The direction of the toggle is read from the entity's flag at response time, not
            // from the server's answer.
            if(bean.getCode().equals("200")){
                if(type == 0){

                    // A flag of y means undo: icon off, flag n, count minus one. Otherwise the
                    // icon turns on, the flag becomes y and the count goes up by one.
                    if(!StringUtil.isEmpty(item.getIs_collection()) && item.getIs_collection().equals("y")){
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
                        item.setIs_collection("n");
                        // The count comes from the entity, not the view's text. "12" becomes 11
                        // here or 13 below, and the entity and text are both set to it.
                        int count = item.getCollection_num();
                        count = count-1;
                        item.setCollection_num(count);
                        tv.setText(""+count);
                        ToastUtil.showShort("取消收藏");
                    }else{
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_on, 0, 0, 0);
                        item.setIs_collection("y");
                        int count = item.getCollection_num();
                        count = count+1;
                        item.setCollection_num(count);
                        tv.setText(""+count);
                        ToastUtil.showShort("已收藏");
                    }
                    helper.getPosition();
                    // notifyDataSetChanged rebinds the rows, and convert reads back the flag and
                    // count just written to the entity.
                    notifyDataSetChanged();
                }else{
                    // Praise uses the same toggle: y becomes n with the count lowered by one, and
                    // anything else becomes y with the count raised, so 5 becomes 6.
                    if(!StringUtil.isEmpty(item.getIs_praise()) && item.getIs_praise().equals("y")){
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_off, 0, 0, 0);
                        item.setIs_praise("n");
                        int count = item.getPraise_num();
                        count = count-1;
                        item.setPraise_num(count);
                        tv.setText(""+count);
                        ToastUtil.showShort("取消点赞");
                    }else{
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_zan_on, 0, 0, 0);
                        item.setIs_praise("y");
                        int count = item.getPraise_num();
                        count = count+1;
                        item.setPraise_num(count);
                        tv.setText(""+count);
                        ToastUtil.showShort("已点赞");
                    }
                    helper.getPosition();
                    notifyDataSetChanged();
                }
            }else if(bean.getCode().equals("40020")){
                // Code 40020 shows the server message, clears cached user info, then opens
                // LoginActivity with CLEAR_TOP and NEW_TASK.
                ToastUtil.showShort(bean.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else{
                // Any other code only shows the server's msg, and the entity and view are left
                // unchanged.
                ToastUtil.showShort(bean.getMsg());
            }

        }
    }

}
