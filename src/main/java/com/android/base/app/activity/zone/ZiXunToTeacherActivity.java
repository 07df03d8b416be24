/*
 * Collects a question and up to three pictures, then hands an order map to PayDialogActivity and
 * closes. Pictures arrive from TakePhotoMainActivity through the "select_pic_refresh" event and go
 * into images and picLayout. On submit they upload one at a time, and each reply appends its
 * server path to imgs. goPay builds the order only after the last upload. With no pictures, goPay
 * runs at once and imgs stays empty.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.TakePhotoMainActivity;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.base.CaiJianBaseResp;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.simple.eventbus.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 向老师咨询: the question and up to three pictures, then the payment of the teacher's price
 * (extras "target_id" the teacher, "pay_price" the price).
 */
public class ZiXunToTeacherActivity extends BaseActivity {

    /**
     * This one cap governs the add button, the count asked of the picker and the event handler.
     */
    private static final int MAX_PICS = 3;

    private EditText contentEt;
    private LinearLayout picLayout;
    /**
     * Kept in the order selected, which is also the upload order and the order of paths in imgs.
     */
    private List<TImage> images = new ArrayList<>();
    /**
     * Server paths of the uploaded pictures, joined by "||" and sent as pic_url.
     */
    private String imgs = "";

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_zi_xun_to_teacher;
    }

    @Override
    protected void initComponents() {
        ((AutoMarqueeTextView) findViewById(R.id.topTitleTv)).setText("向老师咨询");
        findViewById(R.id.btn_top_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEt = (EditText) findViewById(R.id.contentEt);
        picLayout = (LinearLayout) findViewById(R.id.picLayout);
        findViewById(R.id.addPicIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.size() >= MAX_PICS) {
                    ToastUtil.showShort("最多上传" + MAX_PICS + "张图片");
                    return;
                }
                Intent intent = new Intent(mContext, TakePhotoMainActivity.class);
                // Asks only for the slots left, e.g. one picture already held gives data_num 2.
                intent.putExtra("data_num", MAX_PICS - images.size());
                // Started without a result code: the pictures come back through the event bus, not
                // onActivityResult.
                startActivity(intent);
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(contentEt.getText().toString())) {
                    ToastUtil.showShort("请输入咨询内容");
                    return;
                }
                if (images.isEmpty()) {
                    goPay();
                } else {
                    // Reset before each upload run, so a submit after a failed upload starts again
                    // from the first picture without paths from the earlier run.
                    imgs = "";
                    showProgressDialog("图片上传中...");
                    upImage(0);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Pictures beyond the cap of three are dropped, so a picker that returns more than asked
     * cannot exceed it.
     */
    @Subscriber(tag = "select_pic_refresh")
    public void onEventGetImgs(TResult result) {
        for (TImage image : result.getImages()) {
            if (images.size() < MAX_PICS) {
                images.add(image);
                ImageView imageView = new ImageView(mContext);
                // Thumbnails are square, twice the system app icon size.
                int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) * 2;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(new File(image.getCompressPath())).into(imageView);
                // Inserting before the last child keeps that child at the end of picLayout, with
                // new thumbnails placed ahead of it.
                picLayout.addView(imageView, picLayout.getChildCount() - 1);
            }
        }
    }

    //逐张上传图片, then pay
    private void upImage(final int position) {
        // The compressed JPEG is uploaded, not the original picture.
        File file = new File(images.get(position).getCompressPath());
        OkHttpUtils.post().url(Config.URL_UPLOAD_IMG)
                .addParams("token", MySelfInfo.getInstance().getToken())
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        ToastUtil.showShort("图片上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                        // A rejected upload stops the chain and closes the dialog; the pay step is
                        // not reached.
                        if (!resp.getCode().equals("200")) {
                            dismissProgressDialog();
                            ToastUtil.showShort(resp.getMsg());
                            return;
                        }
                        // Three uploads returning a, b and c build "a||b||c"; the first path gets
                        // no separator.
                        imgs += (position == 0 ? "" : "||") + JSONObject.parseObject(resp.getData()).getString("filePath");
                        // Each upload starts the next one from its own callback, so uploads never
                        // run in parallel and paths stay in order.
                        if (position + 1 < images.size()) {
                            upImage(position + 1);
                        } else {
                            dismissProgressDialog();
                            goPay();
                        }
                    }
                });
    }

    private void goPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_type", "consult");
        // The teacher and the price come from this screen's extras unchanged.
        map.put("target_id", getIntent().getStringExtra("target_id"));
        map.put("pay_price", getIntent().getStringExtra("pay_price"));
        map.put("consult_content", contentEt.getText().toString().trim());
        map.put("pic_url", imgs);
        Intent intent = new Intent(mContext, PayDialogActivity.class);
        intent.putExtra("order_type", "consult");
        intent.putExtra("data_map", map);
        startActivity(intent);
        // Finishing here means leaving the pay screen does not return to the filled-in form.
        finish();
    }
}
