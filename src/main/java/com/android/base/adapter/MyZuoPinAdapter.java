/*
 * Fills each row of a works list from a ZuoPinEntity and handles two taps on it. Tapping the
 * picture opens PhotoBrowseActivity with the raw picture string. Tapping the delete view opens a
 * two-button confirmation dialog, and on confirm it calls HttpRequest.deleteWorks with a
 * DataCallBack bound to that row's entity. On code 200 the callback removes the entity from the
 * adapter's data and redraws, so the row disappears only after the server accepts the delete.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyZuoPinAdapter extends QuickAdapter<ZuoPinEntity> {

    private Context mContext;

    public MyZuoPinAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final ZuoPinEntity item) {
        ImageView picIv = helper.getView(R.id.picIvB);
        if (!StringUtil.isEmpty(item.getWorks_pic())) {
            String url = item.getWorks_pic();
            // several pictures are joined with "||"; the first one is shown
            if (url.contains("||")) {
                // split takes a regex, so both pipes are escaped; "a.jpg||b.jpg" gives ["a.jpg",
                // "b.jpg"], and only "a.jpg" is loaded.
                String[] pics = url.split("\\|\\|");
                String pic = pics[0];
                // A value with an http or https scheme is loaded as is; anything else is treated
                // as relative to Config.serverPic, so "a.jpg" becomes Config.serverPic + "a.jpg".
                if (pic.startsWith("http://") || pic.startsWith("https://")) {
                    // RESULT disk caching stores the final decoded image, and the banner
                    // placeholder stands in if the load fails.
                    Glide.with(mContext).load(pic).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                } else {
                    Glide.with(mContext).load(Config.serverPic + pic).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Glide.with(mContext).load(url).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                } else {
                    Glide.with(mContext).load(Config.serverPic + url).error(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(picIv);
                }
            }
        } else {
            picIv.setImageResource(R.mipmap.banner_default);
        }

        helper.setText(R.id.titleTvB, item.getWorks_name());
        helper.setText(R.id.descTvB, item.getWorks_detail());
        // playNumTv shows the is_check value as returned, not a play count.
        helper.setText(R.id.playNumTv, item.getIs_check());
        helper.setText(R.id.careTvB, item.getCollection_num() + "");
        helper.setText(R.id.praseTvB, item.getPraise_num() + "");
        helper.getView(R.id.deletTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NormalDialog dialog = new NormalDialog(mContext);
                // Outside touches do not dismiss the dialog, so a stray tap cannot cancel or
                // confirm it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.content("确定删除该作品？")
                        .title("提示")
                        .btnText("取消", "确认")
                        .contentTextSize(16)
                        .style(NormalDialog.STYLE_ONE)
                        .titleTextSize(18).show();
                // The listeners follow the btnText order: the first, for 取消, just dismisses, and
                // the second, for 确认, sends the delete.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The id is sent as a string, and the callback keeps the item so the
                        // matching row can be removed when the reply arrives.
                        HttpRequest.deleteWorks(mContext, item.getId() + "", new DataCallBack(item));
                        dialog.dismiss();
                    }
                });
            }
        });

        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_image", item.getWorks_pic());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the delete reply for one work and holds that entity so success can drop exactly that
     * object.
     */
    private class DataCallBack extends StringCallback {
        ZuoPinEntity entity;
        public DataCallBack(ZuoPinEntity item) {
            this.entity = item;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showShort("删除失败");
        }

        @Override
        public void onResponse(String s, int id) {
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(s, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) && caiJianBaseResp.getToken_timeout().equals("y")) {
                // When token_timeout is "y", the reply's token is stored before the result code is
                // checked, so it is kept even if the delete failed.
                MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                ToastUtil.showShort("删除成功");
                // Removal goes by object rather than index, so it still hits the right row if
                // positions shifted while the request was pending.
                data.remove(entity);
                notifyDataSetChanged();
            } else if (caiJianBaseResp.getCode().equals("40020")) {
                // session invalid: clear it and go to login
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
            }
        }
    }
}
