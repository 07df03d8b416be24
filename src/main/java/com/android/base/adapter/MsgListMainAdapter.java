/*
 * Binds message entries to list rows, showing title, time, content, a read or unread icon and a
 * red dot badge on the image area for unread items. Tapping a row picks a destination screen from
 * the item's target type, then requests the message detail by id. Only when that request succeeds
 * does the nested callback parse the detail, attach it to the prepared intent and start the
 * screen, so a failed request shows a toast and opens nothing.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.msg.MsgDetailActivity;
import com.android.base.app.activity.main.vedio.VedioListActivity;
import com.android.base.app.activity.main.yshd.ArtActListActivity;
import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MsgEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import q.rorbin.badgeview.QBadgeView;

/**
 * 消息列表
 */
public class MsgListMainAdapter extends QuickAdapter<MsgEntity> {

    /**
     * Kept for building intents, creating badges and starting activities inside click handlers and
     * the callback.
     */
    private Context mContext;

    public MsgListMainAdapter(Context context, int resId) {
        super(context, resId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final MsgEntity item) {
        View itemView = helper.getView();
        ImageView typeIv = helper.getView(R.id.typeIv);

        helper.setText(R.id.titleTv, item.getTitle());//标题
        helper.setText(R.id.timeTv, item.getCreate_time());//时间
        helper.setText(R.id.descTv, item.getContent());//内容

        //未读标记
        QBadgeView qBadgeView = new QBadgeView(mContext);
        // The badge sits at the top right corner of the view it is bound to.
        qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        qBadgeView.setBadgeBackgroundColor(Color.parseColor("#E32323"));
        qBadgeView.setBadgeNumber(-1);//红点
        qBadgeView.setShowShadow(false);
        qBadgeView.bindTarget(helper.getView(R.id.imgLayout));
        ViewGroup parentView = (ViewGroup) qBadgeView.getParent();

        // Read state 0 means unread: the unread icon is shown and the badge stays visible; any
        // other value shows the read icon and hides the badge without animation.
        if (item.getIsRead() == 0) {
            typeIv.setImageResource(R.mipmap.weidu);
        }else {
            typeIv.setImageResource(R.mipmap.yidu);
            qBadgeView.hide(false);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch sets FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                // activity is started from a context that is not an Activity.
                final Intent intent;
                // The checks run in order and compare exactly, so a null, empty or unrecognised
                // target type such as "Video" falls through to the plain message detail screen;
                // "video" opens the video list.
                if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("activity")){
                    intent = new Intent(mContext, ArtActListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("video")){
                    intent = new Intent(mContext, VedioListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("vip")){
                    intent = new Intent(mContext, VipKeFuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else if (!StringUtil.isEmpty(item.getTarget_type()) && item.getTarget_type().equals("consult")){
                    // Only the consult branch passes the item's target id, under the key
                    // "data_id", for the detail screen to load.
                    intent = new Intent(mContext, MyEmailDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_id",item.getTarget_id());
                }else {
                    intent = new Intent(mContext, MsgDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                //请求数据
                HttpRequest.getMessageDetail(mContext, "" + item.getId(), new DetailCallback(intent));
            }
        });
    }

    //消息详情
    private class DetailCallback extends StringCallback {
        /**
         * Intent chosen by the click handler; it is held here until the detail response arrives.
         */
        private final Intent intent;

        DetailCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("dx", "消息详情 " + response);

            // The body is parsed twice: first into the common response wrapper, then the wrapper's
            // data field into a message entity.
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            MsgEntity msgDetailEntity = JSONObject.parseObject(caiJianBaseResp.getData(), MsgEntity.class);


            // The parsed detail travels under the key "entity", whichever screen the intent
            // targets.
            intent.putExtra("entity", msgDetailEntity);
            mContext.startActivity(intent);

        }
    }

}
