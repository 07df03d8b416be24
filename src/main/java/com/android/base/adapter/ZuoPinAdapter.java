/*
 * Renders ZuoPinEntity rows with a picture, title, detail and collect and praise counters, and
 * turns taps on the counters into server requests. convert picks the picture URL, sets each
 * counter icon from the entity's y flags and wires the clicks; counter taps need a logged-in user
 * and otherwise open LoginActivity. Each request carries a DataCallBack that holds the same entity
 * and view, so on success the callback flips the flag, changes the count and refreshes the list.
 * Tapping the picture opens PhotoBrowseActivity with the raw picture string.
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
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ZuoPinEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ZuoPinAdapter extends QuickAdapter<ZuoPinEntity> {

    private Context mContext;

    public ZuoPinAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final ZuoPinEntity item) {
        ImageView picIv = ((ImageView)helper.getView(R.id.picIvB));
        if(!StringUtil.isEmpty(item.getWorks_pic())){
            String imgUrl = item.getWorks_pic();
            if(imgUrl.contains("||")){//多张照片，显示第一张
                // split takes a regex, so both pipes are escaped; an unescaped "||" would match
                // the empty string and split between every character.
                String[] urls = imgUrl.split("\\|\\|");
                if(urls[0].startsWith("http://") || urls[0].startsWith("https://")){
                    // DiskCacheStrategy.RESULT caches the final decoded image rather than the
                    // source, and error shows banner_default when loading fails.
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
            // Setting banner_default here replaces whatever the view showed before when the item
            // has no picture.
            picIv.setImageResource(R.mipmap.banner_default);
        }
        helper.setText(R.id.titleTvB,item.getWorks_name());
        helper.setText(R.id.descTvB,item.getWorks_detail());
        // commentTvB shows the collection count, not a comment count, and it doubles as the
        // collect button below.
        helper.setText(R.id.commentTvB,item.getCollection_num()+"");
        helper.setText(R.id.praseTvB,item.getPraise_num()+"");

        // DataCallBack takes the current count from the entity and writes the new count back into
        // these views.
        final TextView commentTvB = (TextView) helper.getView(R.id.commentTvB);
        final TextView praseTvB = (TextView) helper.getView(R.id.praseTvB);
        // Only the exact flag y counts as on; null, empty, n or any other value shows the off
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
        commentTvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login no request is sent; a toast appears and LoginActivity opens
                // instead.
                if(!MySelfInfo.getInstance().isLogin()){
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    // Type 0 marks a collect action for DataCallBack; the view and entity passed
                    // here are the ones it updates later.
                    HttpRequest.publishUserBehavior(mContext, "收藏", "works",item.getId()+"", new DataCallBack(0,helper,commentTvB,item));
                }


            }
        });
        praseTvB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MySelfInfo.getInstance().isLogin()){
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else{
                    // Type 1 marks a praise action; any type other than 0 takes the praise branch
                    // in onResponse.
                    HttpRequest.publishUserBehavior(mContext, "点赞", "works",item.getId()+"", new DataCallBack(1,helper,praseTvB,item));
                }

            }
        });
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole works_pic string is passed, including every ||-separated entry, not
                // only the first one shown in the row.
                intent.putExtra("data_image",item.getWorks_pic());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the result of one collect or praise request for one entity, and type picks which
     * flag and count it toggles.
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
            // On a network or HTTP failure nothing on the entity or view changes; there is only a
            // log line and a failure toast.
            DJLog.e("cdj", "用户行为操作："+e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作："+response);
            // fastjson parses the body into CaiJianBaseResp, and code, msg, token and
            // token_timeout are read from it.
            CaiJianBaseResp bean = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // The new token is stored before the code is checked, so it is saved whatever the
            // outcome of the action.
            if(!StringUtil.isEmpty(bean.getToken_timeout()) && bean.getToken_timeout().equals("y")){
                MySelfInfo.getInstance().setToken(mContext,bean.getToken());
            }
            // The direction of the toggle comes from the entity's flag when the response arrives,
            // not from anything the server returned.
            if(bean.getCode().equals("200")){
                if(type == 0){

                    // A flag of y means the action undoes it: icon off, flag n, count down. Any
                    // other value turns the icon on, sets the flag to y and raises the count.
                    if(!StringUtil.isEmpty(item.getIs_collection()) && item.getIs_collection().equals("y")){
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zx_collect_off, 0, 0, 0);
                        item.setIs_collection("n");
                        // The count comes from the entity, not the view's text. 12 becomes 11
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
                    // Re-inserts the item at its own index before the refresh so the row
                    // keeps its place in data.
                    int position = data.indexOf(item);
                    if(position >= 0){
                        data.remove(item);
                        data.add(position,item);
                    }
                    // notifyDataSetChanged rebinds the rows, and convert then reads the updated
                    // flag and count from the entity.
                    notifyDataSetChanged();
                }else{
                    // Praise uses the same toggle: y becomes n and the count drops by one, while
                    // anything else becomes y and the count rises, for example from 5 to 6.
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
                    // This is the same reinsert-and-refresh step as in the collect branch.
                    int position = data.indexOf(item);
                    if(position >= 0){
                        data.remove(item);
                        data.add(position,item);
                    }
                    notifyDataSetChanged();
                }
            }else if(bean.getCode().equals("40020")){
                ToastUtil.showShort(bean.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else{
                // Any other code only shows the server's msg and leaves the entity and view
                // unchanged.
                ToastUtil.showShort(bean.getMsg());
            }

        }
    }

}
