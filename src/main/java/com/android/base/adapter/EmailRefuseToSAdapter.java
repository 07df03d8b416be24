package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.zone.ZiXunToTeacherActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.EmailEntity;
import com.bumptech.glide.Glide;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;

import q.rorbin.badgeview.QBadgeView;

/**
 * Row binder for EmailEntity lists. Each row has an unread dot, an askTv button that opens
 * ZiXunToTeacherActivity, and a row tap that opens the message detail.
 */
public class EmailRefuseToSAdapter extends QuickAdapter<EmailEntity> {

    private Context mContext;

    public EmailRefuseToSAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final EmailEntity item) {
        ImageView imageView = helper.getView(R.id.picIv);
        // An empty header falls back to default_pic. Either load shows default_header_gray on
        // failure and is cropped to a circle.
        if (!StringUtil.isEmpty(item.getHeader())) {
            String pic = item.getHeader();
            Glide.with(mContext).load(pic).error(R.mipmap.default_header_gray).
                    transform(new GlideCircleTransform(mContext)).into(imageView);
        }else{
            Glide.with(mContext).load(R.mipmap.default_pic).error(R.mipmap.default_header_gray).
                    transform(new GlideCircleTransform(mContext)).into(imageView);
        }
        helper.setText(R.id.orderIdTv,item.getOrder_id());
        helper.setText(R.id.zxlsTv,item.getUser_name());
        helper.setText(R.id.timeTv,item.getCreate_time());
        QBadgeView view = new QBadgeView(mContext);
        view.setBadgeGravity(Gravity.END | Gravity.TOP);
        view.setBadgeBackgroundColor(Color.parseColor("#E32323"));
        // A negative badge number draws a plain dot with no count.
        view.setBadgeNumber(-1);
        view.setShowShadow(false);
        // The badge is bound on every row, so it replaces a dot that a reused row still carries.
        // Only "n" shows it; any other value hides it without animation.
        view.bindTarget(helper.getView(R.id.imgLayout));
        if(!item.getIs_read().equals("n")){
            view.hide(false);
        }
        helper.getView(R.id.askTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZiXunToTeacherActivity.class);
                // mContext may not be an Activity, and starting an activity from such a context
                // needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_id",item.getTeacher_id());
                intent.putExtra("pay_price",item.getConsult_cost());
                mContext.startActivity(intent);
            }
        });
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyEmailDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sent as a String, so the detail screen reads data_id as a string.
                intent.putExtra("data_id",""+item.getId());
                mContext.startActivity(intent);
            }
        });
    }


}
