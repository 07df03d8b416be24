/*
 * Submits a work made of a title, a description and one picture. The add button opens a picker,
 * and onActivityResult crops the result, shows it and uploads it. Only a successful upload stores
 * the server path in headerStr. The title-bar submit button checks all three parts and sends them
 * with works_type and works_medium from the starting intent. headerStr is the only state shared by
 * the upload and submit steps.
 */
package com.android.base.app.activity.profile.spzphd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.FileUtils;
import com.android.base.utils.PhotoUtils;
import com.frame.base.utils.PermissionUtils;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class PublicZuoPinActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.addGuidIv)
    ImageView addGuidIv;
    @Bind(R.id.deletGuidIv)
    ImageView deletGuidIv;

    /**
     * Read from the starting intent, where -1 means the extra was absent. The value goes unchanged
     * to publicWorks.
     */
    int works_type = -1;
    int works_medium = -1;
    /**
     * Server path of the uploaded picture. While it is empty, submission is refused.
     */
    private String headerStr = "";


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_publish_zuo_pin;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleTv.setText("我的作品");
        topRightIv.setText("提交");
        works_type = getIntent().getIntExtra("works_type", -1);
        works_medium = getIntent().getIntExtra("works_medium", -1);

        Log.d("works_type", works_type + "");
        Log.d("works_medium", works_medium + "");

        addGuidIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 the camera permission is checked at run time. Without it, this
                // tap only requests the permission and does not open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean camera = mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (camera) {
                        PhotoUtils.showSelect(PublicZuoPinActivity.this, Config.SDCARD_ANDROID_TEMP);
                    } else {
                        PermissionUtils.grantCameraGroup(mActivity);
                    }
                } else {
                    PhotoUtils.showSelect(PublicZuoPinActivity.this, Config.SDCARD_ANDROID_TEMP);
                }
            }
        });

        deletGuidIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing headerStr together with the preview means submission is refused until a
                // new picture is uploaded.
                headerStr = "";
                addGuidIv.setImageResource(R.mipmap.add_pic2);
                deletGuidIv.setVisibility(View.GONE);
            }
        });

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, description and picture are checked in that order, and the first
                // empty one stops submission with its own toast. Text made only of spaces counts
                // as empty after trim.
                String title = nameEt.getText().toString().trim();
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.showShort("请输入作品名称");
                    return;
                }

                String desc = contentEt.getText().toString().trim();
                if (StringUtil.isEmpty(desc)) {
                    ToastUtil.showShort("请输入作品介绍");
                    return;
                }

                if (StringUtil.isEmpty(headerStr)) {
                    ToastUtil.showShort("请重新选择或添加作品照片");
                    return;
                }

                showProgressDialog("提交中...");
                HttpRequest.publicWorks(mContext, title, desc, headerStr, works_type, works_medium, new DataCallBack());
            }
        });
    }

    @Override
    protected void initData() {

    }


    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            /**添加作品回调*/
            Log.e("cdj", "添加作品回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            /**添加作品回调*/
            Log.d("cdj", "添加作品回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }

            // Success closes the form. The code that clears the cache also opens the login screen
            // and closes the form. Any other code keeps the form open and shows the server
            // message.
            if (baseResp.getCode().equals("200")) {
                ToastUtil.showShort("提交成功,等待审核");
                PublicZuoPinActivity.this.finish();

            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                PublicZuoPinActivity.this.finish();
            } else {
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }

    private Uri cropImageUri;
    /**
     * Created once with the activity, so every crop, from camera or gallery, overwrites the same
     * crop_photo.jpg.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops are ignored, which leaves the current preview and headerStr
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PhotoUtils.CODE_CAMERA_REQUEST:
                cropImageUri = Uri.fromFile(fileCropUri);
                // The camera photo is read from PhotoUtils.IMAGE_URI and cropped at a 1:1 ratio to
                // 1024 by 1024 pixels. Request code 162 brings the crop back to the case below.
                PhotoUtils.cropImageUri(this, PhotoUtils.IMAGE_URI, cropImageUri, 1, 1, 1024, 1024, 162);

                break;
            case PhotoUtils.CODE_GALLERY_REQUEST:
                cropImageUri = Uri.fromFile(fileCropUri);
                // The gallery URI is first turned into a file path. From Android 7.0 a file URI
                // cannot be passed to another app, so the path is wrapped in a content URI from
                // the FileProvider with this authority.
                Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断Android版本（7.0版本以上）
                    newUri = FileProvider.getUriForFile(this, "com.vma.tq.provider", new File(newUri.getPath()));
                }
                PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 1024, 1024, 162);

                break;
            case 162:
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap != null) {
                    addGuidIv.setImageBitmap(bitmap);
                    deletGuidIv.setVisibility(View.VISIBLE);
                    // headerStr is emptied as soon as a new picture is shown. Submitting during
                    // the upload, or after it fails, is therefore refused.
                    headerStr = "";

                    //上传图片
                    String pictrueName = "head" + System.currentTimeMillis() + ".jpg";
                    // The bitmap is saved under a time-stamped name in the temp folder. That file
                    // is sent as the multipart part "file", with the current token as a form
                    // field.
                    File file = FileUtils.save(bitmap, Config.SDCARD_ANDROID_TEMP, pictrueName);

                    showProgressDialog();
                    OkHttpUtils
                            .post()
                            .addFile("file", pictrueName, file)
                            .url(Config.URL_UPLOAD_IMG)
                            .addParams("token", MySelfInfo.getInstance().getToken())
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dismissProgressDialog();
                                    Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    // A failed upload resets the preview to the add icon and hides
                                    // the delete button, which matches the empty headerStr.
                                    addGuidIv.setImageResource(R.mipmap.add_pic2);
                                    deletGuidIv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    DJLog.e("android", "图片上传失败：：" + response);
                                    dismissProgressDialog();
                                    CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                                    // Only a success code stores filePath from the data object.
                                    // Any other code resets the preview the same way a network
                                    // error does.
                                    if (caiJianBaseResp.getCode().equals("200")) {
                                        JSONObject json = JSONObject.parseObject(caiJianBaseResp.getData());
                                        headerStr = json.getString("filePath");
                                    } else {
                                        ToastUtil.showShort(caiJianBaseResp.getMsg());
                                        addGuidIv.setImageResource(R.mipmap.add_pic2);
                                        deletGuidIv.setVisibility(View.GONE);
                                    }
                                }
                            });

                }
                break;
        }
    }

}
