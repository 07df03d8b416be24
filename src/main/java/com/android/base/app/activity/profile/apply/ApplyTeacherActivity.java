/*
 * A screen where the logged-in user either fills in a teacher application or views the saved
 * profile read-only, depending on the data_enable extra. initComponents fills the inputs from the
 * cached user and then either wires ID-photo picking, name mirroring and the agreement checkbox,
 * or disables editing. initData wires cancel, the region picker and submit. The picker lazily
 * loads a province/city/county tree into three index-aligned lists through ZoneCallBack. A tapped
 * ID photo goes through a chooser, then a 480x480 crop, then an upload. The field type records
 * which side (front or back) is in progress, and the returned server path is stored for submit,
 * which validates the inputs and posts them through DataCallBack.
 */
package com.android.base.app.activity.profile.apply;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.CityEntity;
import com.android.base.entity.CountEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.ProvinceEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.FileUtils;
import com.android.base.utils.PhotoUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.PermissionUtils;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class ApplyTeacherActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;//返回键
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;//标题
    @Bind(R.id.nameEt)
    EditText nameEt;//真实姓名
    @Bind(R.id.phoneEt)
    EditText phoneEt;//手机号码
    @Bind(R.id.zoneTv)
    TextView zoneTv;//地区
    @Bind(R.id.zoneView)
    RelativeLayout zoneView;//选择地区
    @Bind(R.id.schoolEt)
    EditText schoolEt;//学校
    @Bind(R.id.alipayAccountTv)
    EditText alipayAccountTv;//支付宝账号
    @Bind(R.id.alipayNameTv)
    EditText alipayNameTv;//支付宝姓名
    @Bind(R.id.idCardZIV)
    ImageView idCardZIV;//身份证正面
    @Bind(R.id.idCardFIv)
    ImageView idCardFIv;//身份证反面
    @Bind(R.id.cancelTv)
    TextView cancelTv;//取消
    @Bind(R.id.sureTv)
    TextView sureTv;//确认
    @Bind(R.id.bottomView)
    LinearLayout bottomView;
    @Bind(R.id.noticeTv)
    TextView noticeTv;//免责声明
    @Bind(R.id.checkIv)
    ImageView checkIv;//我已阅读并知晓兼职老师协议
    @Bind(R.id.ruleView)
    TextView ruleView;//查看规则
    @Bind(R.id.checkView)
    LinearLayout checkView;


    /**
     * Read from the data_enable extra, which defaults to false. Without that extra the screen
     * opens in read-only mode.
     */
    private boolean editEnable;
    /**
     * labelA and labelB are only read from the intent in edit mode. They are sent unchanged as
     * skill_type_one and skill_type_two, and can be null if the caller did not supply them.
     */
    private String labelA;//技能标签1
    private String labelB;//技能标签2
    private UserEntity user;

    /**
     * data1, data2 and data3 stay aligned by index. data2.get(i) holds the cities of province i,
     * and data3.get(i).get(j) holds the counties of city j in that province. A non-empty data1
     * means the tree has already been loaded.
     */
    private ArrayList<ProvinceEntity> data1 = new ArrayList<>();
    private ArrayList<ArrayList<CityEntity>> data2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CountEntity>>> data3 = new ArrayList<>();

    /**
     * Set by the camera and gallery branches of onActivityResult. The crop branch reads it to find
     * the cropped image.
     */
    private Uri cropImageUri;//裁剪的图片uri
    /**
     * A fixed file under external storage, so each crop overwrites the previous one. The image is
     * copied to a uniquely named file before it is uploaded.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");//裁剪后的图片

    /**
     * idCardA and idCardB hold server paths for the front and back ID photos. An empty value means
     * no photo is available, which blocks submit. They are pre-filled from the profile and
     * replaced after a successful upload.
     */
    private String idCardA = "";
    private String idCardB = "";
    /**
     * 0 means the front photo and 1 means the back photo. A tap sets it, and it is read again in
     * the crop branch and in both upload callbacks, using whatever value it has when they run.
     */
    private int type = 0;
    /**
     * Toggled by checkIv, and only in edit mode. Submit refuses to post while it is false.
     */
    private boolean isAgreeRule = false;//是否同意兼职老师协议

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyTeacherActivity.this.finish();
            }
        });
        editEnable = getIntent().getBooleanExtra("data_enable", false);
        // The cached user and its info map are dereferenced with no checks, so this screen expects
        // a logged-in user whose profile is already cached.
        user = MySelfInfo.getInstance().getUser();
        phoneEt.setText(user.getUserInfoMap().getUser_tel());


        nameEt.setText(user.getUserInfoMap().getReal_name());
        zoneTv.setText(user.getUserInfoMap().getUser_city_name());
        schoolEt.setText(user.getUserInfoMap().getUser_school());
        alipayAccountTv.setText(user.getUserInfoMap().getAlipay_account());
        alipayNameTv.setText(user.getUserInfoMap().getAlipay_name());


        // Reusing the stored front image path lets submit pass without a new upload. If the remote
        // image fails to load, the front placeholder drawable is shown instead.
        if (!StringUtil.isEmpty(user.getUserInfoMap().getFront_id_img())) {
            idCardA = user.getUserInfoMap().getFront_id_img();
            Glide.with(mContext)
                    .load(user.getUserInfoMap().getFront_id_img())
                    .error(R.mipmap.idcard_z)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(idCardZIV);
        }
        if (!StringUtil.isEmpty(user.getUserInfoMap().getBack_id_img())) {
            idCardB = user.getUserInfoMap().getBack_id_img();
            Glide.with(mContext)
                    .load(user.getUserInfoMap().getBack_id_img())
                    .error(R.mipmap.idcard_f)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(idCardFIv);
        }

        // In edit mode, only the edit-mode listeners and the agreement row are set up. The cancel,
        // region and submit listeners are attached later in initData for both modes.
        if (editEnable) {//编辑模式
            topTitleTv.setText("填写资料");
            labelA = getIntent().getStringExtra("data_labela");
            labelB = getIntent().getStringExtra("data_labelb");
            // The phone number is locked in both modes, so it is shown but never sent by submit.
            phoneEt.setEnabled(false);
            idCardZIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 0;
                    // On Android 6 and later the camera permission is checked at run time. If it
                    // is missing, a permission request is made and no chooser opens, so the user
                    // has to tap again after granting it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean cameraAb = mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        if (cameraAb) {
                            PhotoUtils.showSelect(ApplyTeacherActivity.this, Config.SDCARD_ANDROID_TEMP);
                        } else {
                            PermissionUtils.grantCameraGroup(mActivity);
                        }
                    } else {
                        PhotoUtils.showSelect(ApplyTeacherActivity.this, Config.SDCARD_ANDROID_TEMP);
                    }
                }
            });
            idCardFIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean cameraAb = mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        if (cameraAb) {
                            PhotoUtils.showSelect(ApplyTeacherActivity.this, Config.SDCARD_ANDROID_TEMP);
                        } else {
                            PermissionUtils.grantCameraGroup(mActivity);
                        }
                    } else {
                        PhotoUtils.showSelect(ApplyTeacherActivity.this, Config.SDCARD_ANDROID_TEMP);
                    }
                }
            });

            // Whenever the trimmed real name is non-empty, it overwrites the payee-name field.
            // Clearing the name leaves the payee name as it was, and any manual edit to the payee
            // name is lost on the next name change.
            nameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String alipayName = nameEt.getText().toString().trim();
                    if (!StringUtil.isEmpty(alipayName))
                        alipayNameTv.setText(alipayName);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            checkView.setVisibility(View.VISIBLE);
            // Each tap flips the flag and swaps the checkbox image, so the image always matches
            // isAgreeRule.
            checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAgreeRule) {
                        isAgreeRule = false;
                        checkIv.setImageResource(R.mipmap.check_off);
                    } else {
                        isAgreeRule = true;
                        checkIv.setImageResource(R.mipmap.check_on);
                    }
                }
            });
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StaticPageActivity.class);
                    // The agreement page opens as a static page keyed by the data_type value.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_title", "老师协议");
                    intent.putExtra("data_type", "lsxy");
                    startActivity(intent);
                }
            });
        } else {//查看模式不可编辑
            // In read-only mode bottomView is hidden, which removes cancel and submit. The ID
            // images get no click listeners here, so they cannot start a photo pick.
            topTitleTv.setText("个人资料");
            bottomView.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            phoneEt.setEnabled(false);
            nameEt.setEnabled(false);
            // initData later attaches a click listener to zoneView. On Android, setOnClickListener
            // turns clickable back on, so it is the disabled state that keeps the region picker
            // from opening here.
            zoneView.setEnabled(false);
            zoneView.setClickable(false);
            schoolEt.setEnabled(false);
            alipayAccountTv.setEnabled(false);
            alipayNameTv.setEnabled(false);
            noticeTv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initData() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyTeacherActivity.this.finish();
            }
        });
        zoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first successful load the cached tree is reused. Otherwise a progress
                // dialog is shown and ZoneCallBack opens the picker once the data arrives.
                if (data1.size() > 0) {
                    initOptionPicker();
                } else {
                    showProgressDialog("获取区域数据...");
                    HttpRequest.getCityData(mContext, new ZoneCallBack());
                }
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> postParams = new HashMap<String, String>();

                //技能标签1 type-one
                postParams.put("skill_type_one", labelA);
                //技能标签2 type-two
                postParams.put("skill_type_two", labelB);

                // Submit always sends is_check as "n".
                postParams.put("is_check", "n");

                // Checks run in field order and stop at the first failure with one toast. The
                // agreement is checked last, so missing fields are reported first.
                String nameEtValue = nameEt.getText().toString().trim();
                if (StringUtil.isEmpty(nameEtValue)) {
                    ToastUtil.showShort("请输入真实姓名");
                    return;
                }
                postParams.put("real_name", nameEtValue);
                String zoneTvValue = zoneTv.getText().toString().trim();
                // The region is sent without validation, so an empty region can be submitted.
                postParams.put("user_city_name", zoneTvValue);
                String schoolEtValue = schoolEt.getText().toString().trim();
                if (StringUtil.isEmpty(schoolEtValue)) {
                    ToastUtil.showShort("请输入所属院校");
                    return;
                }
                postParams.put("user_school", schoolEtValue);
                String alipayAccountTvValue = alipayAccountTv.getText().toString().trim();
                if (StringUtil.isEmpty(alipayAccountTvValue)) {
                    ToastUtil.showShort("请输入支付宝账号");
                    return;
                }
                postParams.put("alipay_account", alipayAccountTvValue);
                String alipayNameTvValue = alipayNameTv.getText().toString().trim();
                if (StringUtil.isEmpty(alipayNameTvValue)) {
                    ToastUtil.showShort("请输入支付宝姓名");
                    return;
                }
                postParams.put("alipay_name", alipayNameTvValue);
                // This is either the path from the profile or the path returned by the last
                // successful upload. A failed upload keeps any earlier value.
                if (StringUtil.isEmpty(idCardA)) {
                    ToastUtil.showShort("请重新选择或上传正面身份照");
                    return;
                }
                postParams.put("front_id_img", idCardA);
                if (StringUtil.isEmpty(idCardB)) {
                    ToastUtil.showShort("请重新选择或上传反面身份照");
                    return;
                }
                postParams.put("back_id_img", idCardB);
                if (!isAgreeRule) {
                    ToastUtil.showShort("请阅读老师协议");
                    return;
                }

                showProgressDialog("提交中...");
                HttpRequest.updateUserInfo(mContext, postParams, new DataCallBack());
            }
        });
    }

    private void initOptionPicker() {//条件选择器初始化
        // The three indices select within the aligned lists, and the names are joined with no
        // separator. For example, picking province 0, city 2, county 1 gives data1[0] province +
        // data2[0][2] city + data3[0][2][1] county as one string.
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String city_name = data1.get(options1).getProvince() +
                        data2.get(options1).get(option2).getCity() +
                        data3.get(options1).get(option2).get(options3).getCounty();
                zoneTv.setText(city_name);
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        // Passing three linked lists makes the picker refresh the second and third columns from
        // the selected index of the column before.
        pvCustomOptions.setPicker(data1, data2, data3);//三级选择器
        pvCustomOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so an ID image keeps whatever it showed before.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // The camera image at PhotoUtils.IMAGE_URI is cropped into fileCropUri at a 1:1 aspect
            // ratio and 480x480 size. The crop returns with request code 162, which the case below
            // handles.
            case PhotoUtils.CODE_CAMERA_REQUEST: {//拍照
                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtils.cropImageUri(
                        ApplyTeacherActivity.this,
                        PhotoUtils.IMAGE_URI,//原图
                        cropImageUri,//裁剪后图片保存地址
                        1, 1, 480, 480,  //裁剪后:宽高比  以及分辨率
                        162);
                break;
            }
            case PhotoUtils.CODE_GALLERY_REQUEST: {//图库选择
                cropImageUri = Uri.fromFile(fileCropUri);
                Uri imageUri = data.getData();
                Uri finalUri;
                // From Android 7 a file Uri cannot be handed to another app, so the gallery path
                // is wrapped in a content Uri through FileProvider. The authority string must
                // match a provider declared with that authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String imagePath = PhotoUtils.getPath(ApplyTeacherActivity.this, imageUri);
                    File file = new File(Uri.parse(imagePath).getPath());
                    finalUri = FileProvider.getUriForFile(ApplyTeacherActivity.this, "com.vma.tq.provider", file);
                } else {
                    String imagePath = PhotoUtils.getPath(ApplyTeacherActivity.this, imageUri);
                    finalUri = Uri.parse(imagePath);
                }
                PhotoUtils.cropImageUri(
                        ApplyTeacherActivity.this,
                        finalUri,//原图
                        cropImageUri,//裁剪后图片保存地址
                        1, 1, 480, 480,  //裁剪后:宽高比  以及分辨率
                        162);
                break;
            }
            // If the cropped bitmap cannot be read, nothing changes. Otherwise the image is
            // previewed on the side chosen by type and then uploaded.
            case 162: {//裁剪后的照片
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, ApplyTeacherActivity.this);
                if (bitmap != null) {
                    if (type == 0)
                        idCardZIV.setImageBitmap(bitmap);
                    else
                        idCardFIv.setImageBitmap(bitmap);

                    // The current time in milliseconds makes each saved file name unique. The
                    // upload sends that name with the copy saved in the temp directory.
                    String headName = "head" + System.currentTimeMillis() + ".jpg";
                    final File fileUpload = FileUtils.save(bitmap, Config.SDCARD_ANDROID_TEMP, headName);
                    showProgressDialog();
                    // A multipart POST carries the session token and the image as the file part.
                    // The callbacks dismiss the progress dialog shown just before.
                    OkHttpUtils.post()
                            .url(Config.URL_UPLOAD_IMG)
                            .addParams("token", MySelfInfo.getInstance().getToken())
                            .addFile("file", headName, fileUpload)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On a network error the tapped side goes back to its
                                    // placeholder image. idCardA or idCardB keeps its previous
                                    // value.
                                    dismissProgressDialog();
                                    Toast.makeText(mContext, "照片上传失败", Toast.LENGTH_SHORT).show();
                                    if (type == 0)
                                        idCardZIV.setImageResource(R.mipmap.idcard_z);
                                    else
                                        idCardFIv.setImageResource(R.mipmap.idcard_f);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    DJLog.e("android", "照片上传失败：：" + response);
                                    dismissProgressDialog();
                                    // A code of "200" means success. The data string is parsed
                                    // again as JSON, and its filePath entry becomes the stored
                                    // path for the side chosen by type.
                                    CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                                    if (resp.getCode().equals("200")) {
                                        JSONObject map = JSONObject.parseObject(resp.getData());
                                        if (type == 0)
                                            idCardA = map.getString("filePath");
                                        else
                                            idCardB = map.getString("filePath");

                                    } else {
                                        // Any other code shows the server message and resets the
                                        // preview, leaving the stored path unchanged.
                                        ToastUtil.showShort(resp.getMsg());
                                        if (type == 0)
                                            idCardZIV.setImageResource(R.mipmap.idcard_z);
                                        else
                                            idCardFIv.setImageResource(R.mipmap.idcard_f);
                                    }
                                }
                            });
                }
            }
            default:
                break;
        }
    }

    @Override
    protected int getMainContentViewId() {
        // The layout that the ViewBinder's ids are resolved against.
        return R.layout.act_apply_teacher;
    }

    // =============================================================================================
    // InnerClass
    // =============================================================================================

    private class ZoneCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("区域数据获取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The body is parsed and its data read before the code is checked.
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            JSONObject map = JSONObject.parseObject(resp.getData());
            if (resp.getCode().equals("200")) {
                JSONArray list = map.getJSONArray("provinceList");
                // Each province is appended to data1, while its city list and the nested county
                // lists go into data2 and data3 at the same time. This keeps the three lists
                // aligned by province index.
                for (int i = 0; i < list.size(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    JSONArray cityLists = obj.getJSONArray("cityList");
                    ProvinceEntity provinceEntity = JSONObject.parseObject(obj.toString(), ProvinceEntity.class);
                    data1.add(provinceEntity);

                    ArrayList<CityEntity> listTemp1 = new ArrayList<CityEntity>();
                    ArrayList<ArrayList<CountEntity>> listTemp2 = new ArrayList<ArrayList<CountEntity>>();
                    for (int j = 0; j < cityLists.size(); j++) {
                        JSONObject cityObj = cityLists.getJSONObject(j);
                        JSONArray countyList = cityObj.getJSONArray("countyList");
                        CityEntity cityEntity = JSONObject.parseObject(cityObj.toString(), CityEntity.class);
                        listTemp1.add(cityEntity);

                        ArrayList<CountEntity> listTemp3 = new ArrayList<CountEntity>();
                        for (int k = 0; k < countyList.size(); k++) {
                            JSONObject countyObj = countyList.getJSONObject(k);
                            CountEntity countEntity = JSONObject.parseObject(countyObj.toString(), CountEntity.class);
                            listTemp3.add(countEntity);
                        }
                        listTemp2.add(listTemp3);
                    }
                    data2.add(listTemp1);
                    data3.add(listTemp2);
                }
                // Once the tree is built, the picker opens right away, completing the tap that
                // started the load.
                initOptionPicker();
            } else {
                ToastUtil.showShort("区域数据获取失败");
            }
        }
    }

    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the response flags token_timeout as "y", the token it carries replaces the
            // cached one, whatever the result code is.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y"))
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            // On success, two tagged events let other screens close the login flow and refresh the
            // user. The result screen then opens and this screen finishes.
            if (resp.getCode().equals("200")) {
                EventBus.getDefault().post(new Object(), "close_login_activity");
                EventBus.getDefault().post(new Object(), "refresh_user_info");
                Intent intent = new Intent(mContext, CommintResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ApplyTeacherActivity.this.finish();
            } else if (resp.getCode().equals("40020")) {//登录状态失效，重新登录
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else
                ToastUtil.showShort(resp.getMsg());
        }
    }
}
