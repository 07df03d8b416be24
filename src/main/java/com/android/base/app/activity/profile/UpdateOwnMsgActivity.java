/*
 * Shows the signed-in user's profile from `MySelfInfo` and lets the user change the avatar or open
 * separate editing screens for the nickname and the two ali fields. `initComponents` takes a
 * snapshot of the user entity, fills the text views and wires the click listeners, and `initData`
 * then reads that same entity to load the avatar. An avatar change runs through a chain of
 * callbacks: a permission check, `PhotoUtils.showSelect`, then camera or gallery results in
 * `onActivityResult`, a crop into `fileCropUri` under request code 162, an upload, and finally a
 * profile update handled by `DataCallBack`. Text changes arrive as EventBus posts tagged
 * "common_post_data" and are applied by `onEventNick`.
 */
package com.android.base.app.activity.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.FileUtils;
import com.android.base.utils.PhotoUtils;
import com.bumptech.glide.Glide;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.PermissionUtils;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.utils.UIUtils;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UpdateOwnMsgActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.avatarView)
    RelativeLayout avatarView;
    @Bind(R.id.nickTv)
    TextView nickTv;
    @Bind(R.id.nickView)
    RelativeLayout nickView;
    @Bind(R.id.phoneTv)
    TextView phoneTv;
    @Bind(R.id.aliPayNum)
    RelativeLayout aliPayNumView;
    @Bind(R.id.aliPayNumTv)
    TextView aliPayNumTv;
    @Bind(R.id.aliName)
    RelativeLayout aliNameView;
    @Bind(R.id.aliNameTv)
    TextView aliNameTv;

    /**
     * Assigned only in `initComponents`, so it keeps the values from when the screen opened, and
     * later edits update the text views but not this object.
     */
    private UserEntity.UserInfoMapEntity entity;
    /**
     * Set just before each crop is launched and read back when result 162 arrives, so the crop
     * output is found at the same URI.
     */
    private Uri cropImageUri;
    /**
     * Holds the server-side path that the upload response returns, which is then sent as the
     * "header" field of the profile update.
     */
    private String headerStr = "";
    /**
     * A single fixed file at the external storage root, so each crop overwrites the previous one.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/tq_header.jpg");

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_update_own_msg;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // `initData` relies on this assignment, so it must run after `initComponents`.
        entity = MySelfInfo.getInstance().getUser().getUserInfoMap();

        // When the user name is empty, the phone number is shown in its place.
        if (StringUtil.isEmpty(entity.getUser_name())) {
            nickTv.setText(entity.getUser_tel());
        } else {
            nickTv.setText(entity.getUser_name());
        }

        // Each empty ali field shows the same prompt text in place of a value.
        if (!StringUtil.isEmpty(entity.getAlipay_account())) {
            aliPayNumTv.setText(entity.getAlipay_account());
        } else {
            aliPayNumTv.setText("为方便提现，请完善该信息");
        }

        if (!StringUtil.isEmpty(entity.getAlipay_name())) {
            aliNameTv.setText(entity.getAlipay_name());
        } else {
            aliNameTv.setText("为方便提现，请完善该信息");
        }

        phoneTv.setText(entity.getUser_tel());

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only API 23 and later need a runtime grant, and only CAMERA is checked here.
                // Without the grant, the permission group is requested and the picker reopens from
                // `onRequestPermissionsResult` once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = mContext
                            .checkSelfPermission(Manifest.permission.CAMERA);
                    boolean hasPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);
                    if (hasPermission) {
                        PhotoUtils.showSelect(UpdateOwnMsgActivity.this, Config.SDCARD_ANDROID_TEMP);
                    } else {
                        PermissionUtils.grantCameraGroup(mActivity);
                    }
                } else {
                    PhotoUtils.showSelect(UpdateOwnMsgActivity.this, Config.SDCARD_ANDROID_TEMP);
                }
            }
        });

        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditNickActivity.class);
                // `FLAG_ACTIVITY_NEW_TASK` lets the start call work even when `mContext` is not an
                // Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        aliPayNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditAliAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        aliNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditAliNameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        topTitleTv.setText("个人资料");

        // With no header URL, the gray default is shown, and Glide also falls back to the same
        // image when the load fails.
        if (!StringUtil.isEmpty(entity.getHeader())) {
            String header = "" + entity.getHeader();
            // `GlideCircleTransform` crops the loaded image to a circle, which matches the circle
            // preview set after a new crop.
            Glide.with(mContext).load(header).error(R.mipmap.default_header_gray).transform(new GlideCircleTransform(UpdateOwnMsgActivity.this)).into(avatar);
        } else {
            avatar.setImageResource(R.mipmap.default_header_gray);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.CODE_CAMERA_GROUP: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first result is inspected, so the camera grant alone decides
                    // whether the picker opens.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PhotoUtils.showSelect(UpdateOwnMsgActivity.this, Config.SDCARD_ANDROID_TEMP);
                    } else {
                        ToastUtil.showShort("权限不足");
                        // A denial shows a toast and requests the camera permissions again only
                        // while the system still allows asking.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateOwnMsgActivity.this, permissions[0])) {
                            PermissionUtils.grantCameraGroup(mActivity);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        // Cancelled or failed activity results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case PhotoUtils.CODE_CAMERA_REQUEST:
                    // The camera result is cropped from `PhotoUtils.IMAGE_URI` into `fileCropUri`,
                    // and the last argument 162 is the request code handled by the case below.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, PhotoUtils.IMAGE_URI, cropImageUri, 1, 1, 200, 200, 162);
                    break;

                // photo picked from the gallery
                case PhotoUtils.CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The gallery URI is turned into a file path first, so it can be passed
                    // directly or wrapped by `FileProvider`.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(UpdateOwnMsgActivity.this, data.getData()));
                    if (Build.VERSION.SDK_INT < 24) {
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 200, 200,
                                162);
                    } else {
                        PhotoUtils.cropImageUri(this, FileProvider.getUriForFile(UpdateOwnMsgActivity.this,
                                "com.vma.tq.provider", new File(newUri.getPath())), cropImageUri,
                                1, 1, 200, 200, 162);
                    }
                    break;

                // cropped image ready
                case 162:
                    // A null bitmap skips the upload silently and leaves the old avatar in place.
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, UpdateOwnMsgActivity.this);
                    if (bitmap != null) {
                        // The circle preview is shown before the upload starts, so it stays
                        // visible even when the upload later fails.
                        avatar.setImageBitmap(UIUtils.createCircleImage(bitmap, 0));
                        showProgressDialog("头像上传中...");
                        // The millisecond timestamp gives each upload its own name, for example
                        // "head1234567890123.jpg".
                        String fileName = "head" + System.currentTimeMillis() + ".jpg";
                        // The bitmap is written to the temp directory, and that file is sent as
                        // the multipart part "file" along with the session token.
                        File file = FileUtils.save(bitmap, Config.SDCARD_ANDROID_TEMP, fileName);
                        OkHttpUtils.post()
                                .url(Config.URL_UPLOAD_IMG)
                                .addParams("token", MySelfInfo.getInstance().getToken())
                                .addFile("file", fileName, file)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        dismissProgressDialog();
                                        Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        DJLog.e("android", "头像上传回调：：" + response);
                                        dismissProgressDialog();
                                        // Success is the string code "200", and the file path is
                                        // then read from the JSON in the data field.
                                        CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                                        if (caiJianBaseResp.getCode().equals("200")) {
                                            JSONObject object = JSONObject.parseObject(caiJianBaseResp.getData());
                                            headerStr = object.getString("filePath");
                                            ToastUtil.showShort("头像上传成功");
                                            //上传到后台
                                            Map<String, String> map = new HashMap<>();
                                            map.put("header", headerStr);
                                            // A second request follows the upload: the new path is
                                            // saved to the profile, and its progress dialog is
                                            // closed by `DataCallBack`.
                                            showProgressDialog("保存中...");
                                            HttpRequest.updateUserInfo(mContext, map, new DataCallBack());
                                        } else {
                                            ToastUtil.showShort(caiJianBaseResp.getMsg());
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    }

    @Subscriber(tag = "common_post_data")
    private void onEventNick(Map<String,String> infoMap) {
        String str = infoMap.get("str");
        String type = infoMap.get("type");

        switch (type) {
            case "name":
                nickTv.setText(str);
                break;
            case "aliAccount":
                aliPayNumTv.setText(str);
                break;
            case "aliName":
                aliNameTv.setText(str);
                break;
        }
    }

    /**
     * Handles the reply to the profile update, refreshing the stored token, announcing success, or
     * sending the user back to login.
     */
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("保存失败");
            DJLog.e("android", "修改用户信息：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("android", "修改用户信息：" + response);
            dismissProgressDialog();
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The token is refreshed before the code is checked, so a new token is stored even
            // when the update itself fails.
            if (!StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) && caiJianBaseResp.getToken_timeout().equals("y")) {
                //刷新本地保存的token
                MySelfInfo.getInstance().setToken(mContext,caiJianBaseResp.getToken());
            }

            if (caiJianBaseResp.getCode().equals("200")) {
                ToastUtil.showShort("保存成功");
                // Posts an empty `Object` under "refresh_user_info", and the tag alone carries the
                // meaning.
                EventBus.getDefault().post(new Object(),"refresh_user_info");

            } else if (caiJianBaseResp.getCode().equals("40020")) {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                // clear local session and go back to login
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
            }
        }
    }

}
