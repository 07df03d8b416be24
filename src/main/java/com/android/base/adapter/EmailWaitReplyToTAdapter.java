package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.EmailEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import q.rorbin.badgeview.QBadgeView;

/**
 * Row binder for EmailEntity lists with an unread dot. refuseTv asks for confirmation and then
 * calls refuseReply; a row tap opens the message detail.
 */
public class EmailWaitReplyToTAdapter extends QuickAdapter<EmailEntity> {
    private Context mContext;
    public EmailWaitReplyToTAdapter(Context context, int layoutResId) {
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
        helper.setText(R.id.orderIdTv,item.getOrder_id());
        helper.setText(R.id.zxlsTv,item.getUser_name());
        helper.setText(R.id.timeTv,item.getCreate_time());
        helper.getView(R.id.refuseTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NormalDialog dialog = new NormalDialog(mContext);
                // Outside taps are ignored, so the dialog closes only through one of its two
                // buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.content("拒绝回复后咨询费会退回给用户，您确定拒绝回复吗？")
                        .title("提示")
                        .btnText("取消", "确认")
                        .contentTextSize(16)
                        .style(NormalDialog.STYLE_ONE)
                        .titleTextSize(18)
                        .show();

                // Listeners are given in button order: the first only closes the dialog, the
                // second sends the refusal.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The request is asynchronous, so the dialog closes at once. The
                                // row is removed later, in DataCallBack, only on success.
                                HttpRequest.refuseReply(mContext, ""+item.getId(), new DataCallBack(item));
                                dialog.dismiss();
                            }
                        });
            }
        });
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyEmailDetailActivity.class);
                // Needed because mContext may not be an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_id",""+item.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Inner rather than static so it can reach the adapter's data list and notifyDataSetChanged.
     * It holds the row entity to remove on success.
     */
    private class DataCallBack extends StringCallback {

        EmailEntity item;

        public DataCallBack(EmailEntity item){
            this.item=item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "拒绝回复："+ response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The refreshed token is stored before the code is checked, so it is kept even when
            // the call itself failed.
            if(!StringUtil.isEmpty(resp.getToken_timeout())) {
                if (resp.getToken_timeout().equals("y")) {
                    MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                }
            }
            if (resp.getCode().equals("200")) {
                // List.remove drops the first entry equal to item. If the list no longer holds it,
                // nothing changes, but the list is still redrawn.
                data.remove(item);
                notifyDataSetChanged();
            }else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

}
