/*
 * Lists blacklisted users as rows with a round avatar, a name and profile text, and lets each
 * row's action button remove the user from the blacklist after a confirm dialog. The confirm
 * button posts a user-behaviour request through HttpRequest, and the DataCallBack made for that
 * row handles the reply. The callback may first store a refreshed token. On success it drops the
 * entry from the adapter's data list and redraws; on code "40020" it clears the cached login and
 * opens the login screen; on any other code it shows the server message.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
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

public class BlackNameAdapter extends QuickAdapter<TeacherKJEntity> {
    private Context mContext;

    public BlackNameAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TeacherKJEntity item) {
        ImageView iv = (ImageView) helper.getView(R.id.picIv);

        // Without a header URL the gray default is set straight on the view, and a URL that fails
        // to load also ends on that image.
        if (!StringUtil.isEmpty(item.getHeader())) {
            String header = item.getHeader();
            Glide
                    .with(mContext)
                    .load(header)
                    .error(R.mipmap.default_header_gray)
                    .transform(new GlideCircleTransform(mContext))
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.default_header_gray);
        }
        helper.setText(R.id.teacherNameTv, item.getUser_name());
        helper.setText(R.id.descTvD, "简介：" + item.getUser_profile());
        TextView doTv = (TextView) helper.getView(R.id.doTv);

        doTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NormalDialog dialog = new NormalDialog(mContext);
                // Only the two buttons close the dialog, so the request is sent only on an
                // explicit confirm.
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.content("确定移出黑名单？")
                        .title("提示")
                        .btnText("取消", "确认")
                        .contentTextSize(16)
                        .style(NormalDialog.STYLE_ONE)
                        .titleTextSize(18).show();
                // The first listener is the cancel button and only closes the dialog; the second
                // sends the blacklist behaviour with this user's id and hands the row's entity to
                // the callback.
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
                                HttpRequest.publishUserBehavior(mContext, "拉黑", "blacklist", item.getId() + "", new DataCallBack(item));
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Keeps the entity of the row that was confirmed, so the reply removes that entry even if the
     * list view has rebound its rows since the click.
     */
    private class DataCallBack extends StringCallback {
        TeacherKJEntity item;

        public DataCallBack(TeacherKJEntity item) {
            this.item = item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // A refreshed token is saved whenever the reply marks the old one as timed out, before
            // the result code is examined, so later requests use it whatever the outcome.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            if (baseResp.getCode().equals("200")) {
                // Removes the stored entity from the backing list and redraws, so the row
                // disappears without reloading the list.
                data.remove(item);
                notifyDataSetChanged();
                ToastUtil.showShort("已移出黑名单");
            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent it = new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP closes any activities above an existing login screen instead of
                // stacking a second one, and NEW_TASK lets the start work from a non-Activity
                // context.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            } else {
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }
}
