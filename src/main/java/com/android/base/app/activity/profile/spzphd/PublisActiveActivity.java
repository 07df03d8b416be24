/*
 * Lets a logged-in user fill out a form for a new activity, pick its dates, attach one cropped
 * cover image and up to nine extra pictures, and submit it to the server. The cover is uploaded as
 * soon as cropping finishes, and its returned path is kept in headerStr. Extra pictures arrive
 * through an event-bus message and are uploaded one after another only when submit is tapped.
 * Submit collects validated fields into the shared param map, adds the joined picture paths if
 * any, and posts it, and DataCallBack handles the reply.
 */
package com.android.base.app.activity.profile.spzphd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.TakePhotoMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.FileUtils;
import com.android.base.utils.MoneyTextWatcher;
import com.android.base.utils.PhotoUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.frame.base.utils.PermissionUtils;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class PublisActiveActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.beginTimeTv)
    TextView beginTimeTv;
    @Bind(R.id.beginTimeView)
    RelativeLayout beginTimeView;
    @Bind(R.id.endTimeTv)
    TextView endTimeTv;
    @Bind(R.id.endTimeView)
    RelativeLayout endTimeView;
    @Bind(R.id.joinTimeTv)
    TextView joinTimeTv;
    @Bind(R.id.joinTimeView)
    RelativeLayout joinTimeView;
    @Bind(R.id.placeEt)
    EditText placeEt;
    @Bind(R.id.priceEt)
    EditText priceEt;
    @Bind(R.id.numTv)
    TextView numTv;
    @Bind(R.id.numEt)
    EditText numEt;
    @Bind(R.id.addGuidIv)
    ImageView addGuidIv;
    @Bind(R.id.deletGuidIv)
    ImageView deletGuidIv;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.gridview)
    GridNoScrollView gridview;
    @Bind(R.id.addTxtIcon)
    ImageView addTxtIcon;
    @Bind(R.id.addPicIcon)
    ImageView addPicIcon;
    /**
     * pvTime picks a date with hour and minute for the registration deadline, while pvDate picks
     * only a date for start and end; both are built in initData, and the row listeners call show()
     * on them, so they must exist by the time a row is tapped.
     */
    private TimePickerView pvTime;
    private TimePickerView pvDate;
    /**
     * Extra pictures in display and upload order; the grid's add cell asks the picker for 9 minus
     * the current count.
     */
    private ArrayList<TImage> images;
    private GridAdapter adapter;
    /**
     * Request parameters, rebuilt on every submit tap and extended by upImage with the joined
     * picture paths before the final post.
     */
    private Map<String,String> param=new HashMap<>();
    private String is_limit="y";//y:限制,,n:不限制    默认限制人数
    /**
     * Server path of the uploaded cover image; null or empty means there is no cover, and submit
     * is refused then. It is set only after the upload succeeds, not when the crop preview
     * appears.
     */
    private String headerStr;
    /**
     * Collects the returned picture paths during the upload chain, each followed by the separator
     * ||, and is reset before each chain starts.
     */
    private String imgs="";
    private Uri cropImageUri;
    /**
     * Fixed crop output file at the external storage root; every crop overwrites it, and
     * cropImageUri is pointed here before the crop screen is launched.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath()+"/crop_photo.jpg");
    private Date actStartDate;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitleTv.setText("添加活动");
        topRightIv.setText("提交");
        //开始时间点击
        beginTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvDate.show(beginTimeTv);
            }
        });
        //结束时间点击
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvDate.show(endTimeTv);
            }
        });
        //截止报名时间点击
        joinTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(joinTimeTv);
            }
        });
        // Toggles between limited and unlimited places. Switching to unlimited writes 0 and
        // disables the field; switching back re-enables it but leaves the 0, so the user must type
        // a count before the submit check accepts it.
        numTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_limit.equals("y")) {//限制人数--->不限制
                    is_limit="n";
                    numEt.setText("0");
                    //设置背景为绿色
                    numTv.setBackgroundResource(R.drawable.strock_5_corner_green_bg);
                    numEt.setEnabled(false);
                } else {//不限制--->限制人数
                    is_limit="y";
                    //设置背景为灰色
                    numTv.setBackgroundResource(R.drawable.shape_bg_gray_btn);
                    numEt.setEnabled(true);
                }
            }
        });
        //导图
        addGuidIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime camera permission exists only from API 23; on older versions the
                // selection dialog opens directly.
                if (Build.VERSION.SDK_INT>=23){
                    boolean isAllowed = mContext.checkSelfPermission(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED;
                    if (isAllowed){//有相机权限
                        PhotoUtils.showSelect(PublisActiveActivity.this, Config.SDCARD_ANDROID_TEMP);
                    }else {//申请相机权限
                        // When the permission is missing, only the request is made here; the
                        // selection dialog is not opened in this branch.
                        PermissionUtils.grantCameraGroup(mActivity);
                    }
                }else{
                    PhotoUtils.showSelect(PublisActiveActivity.this, Config.SDCARD_ANDROID_TEMP);
                }
            }
        });
        //删除
        deletGuidIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing headerStr is what makes submit reject the form until a new cover is
                // added; the placeholder image and the hidden delete button mirror that state.
                headerStr="";
                addGuidIv.setImageResource(R.mipmap.add_pic2);
                deletGuidIv.setVisibility(View.GONE);
            }
        });
        priceEt.addTextChangedListener(new MoneyTextWatcher(-1, 2));
    }

    @Override
    protected void initData() {
        images = new ArrayList<TImage>();
        adapter = new GridAdapter();
        gridview.setAdapter(adapter);
        initTimePicker();
        initDatePicker();

        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so keys from an earlier failed attempt, such as
                // activity_content_pic, never carry over into this submission.
                param.clear();
                //标题
                String title = nameEt.getText().toString().trim();
                // Fields are checked in form order, and the first empty one shows a toast and
                // returns, so nothing is sent and no progress dialog is shown.
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.showShort("请输入活动标题");
                    return;
                }
                param.put("title",title);
                //开始时间
                String beginTime = beginTimeTv.getText().toString().trim();
                if (StringUtil.isEmpty(beginTime)) {
                    ToastUtil.showShort("请选择活动开始时间");
                    return;
                }
                param.put("start_time_str",beginTime);
                //结束时间
                String endTime = endTimeTv.getText().toString().trim();
                if (StringUtil.isEmpty(endTime)) {
                    ToastUtil.showShort("请选择活动结束时间");
                    return;
                }
                param.put("end_time_str",endTime);
                //截至时间
                String joinTime = joinTimeTv.getText().toString().trim();
                if (StringUtil.isEmpty(joinTime)) {
                    ToastUtil.showShort("请选择报名截止时间");
                    return;
                }
                param.put("cut_off_time_str",joinTime);
                //活动地点
                String place = placeEt.getText().toString().trim();
                if (StringUtil.isEmpty(place)) {
                    ToastUtil.showShort("请输入活动地点");
                    return;
                }
                param.put("activity_place",place);
                //报名费用
                String price = priceEt.getText().toString().trim();
                if (StringUtil.isEmpty(price)) {
                    ToastUtil.showShort("请输入报名费用");
                    return;
                }
                param.put("activity_money",price);
                //活动名额
                String num = numEt.getText().toString().trim();
                // In limited mode an empty field or 0 is rejected, while a typed 15 is sent as
                // limit_num 15; in unlimited mode limit_num is always 0, whatever the field shows.
                if (is_limit.equals("y")){//限制人数
                    if (StringUtil.isEmpty(num)||Integer.valueOf(num)==0) {
                        ToastUtil.showShort("请输入活动名额");
                        return;
                    }
                    param.put("is_limit",is_limit);
                    param.put("limit_num",num);
                }else{
                    param.put("is_limit",is_limit);
                    param.put("limit_num","0");
                }
                //导图
                if (StringUtil.isEmpty(headerStr)) {
                    ToastUtil.showShort("请添加导图");
                    return;
                }
                param.put("activity_pic",headerStr);
                //活动内容
                String content = contentEt.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showShort("活动内容");
                    return;
                }
                param.put("activity_content",content);
                //图片
                if (images.size()>0){
                    showProgressDialog();
                    // Reset so that paths from a chain that failed partway are not reused.
                    imgs="";
                    upImage(0);
                } else {
                    showProgressDialog();
                    HttpRequest.publicActivity(mContext,param,new DataCallBack());
                }
            }
        });
    }

    /**
     * 通过递归顺序上传图片
     * @param index 需要上传图片下标
     */
    public void upImage(final int index) {
        // Uploads the picture at index and, on success, calls itself with index + 1 from the
        // response callback, so uploads run one at a time in list order. The chain starts at 0 and
        // only when the list is non-empty, so index is always within the list.
        File file=new File(images.get(index).getCompressPath());
        OkHttpUtils.post().url(Config.URL_UPLOAD_IMG).addParams("token", MySelfInfo.getInstance().getToken())
                .addFile("file", file.getName(), file)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed upload ends the chain: the dialog closes and the activity is not
                // posted, and param gets no picture paths until the next submit.
                dismissProgressDialog();
                Toast.makeText(mContext,"图片上传失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                DJLog.e("android", "图片上传回调：：" + response);
                CaiJianBaseResp result= JSONObject.parseObject(response, CaiJianBaseResp.class);
                // A response flagged with token_timeout y carries a fresh token, which is stored
                // before the result code is checked so that later requests use it.
                if (!StringUtil.isEmpty(result.getToken_timeout())&&result.getToken_timeout().equals("y"))
                {
                    MySelfInfo.getInstance().setToken(mContext, result.getToken());
                }
                if (result.getCode().equals("200")) {//上传成功
                    JSONObject obj = JSONObject.parseObject(result.getData());
                    // Each path gets a trailing || separator. For two pictures returning a and b,
                    // imgs becomes a||b||, and the substring below drops the last two characters
                    // to give a||b.
                    imgs += obj.getString("filePath") + "||";
                    int temp = index + 1;
                    // When temp reaches images.size() every picture has been uploaded, so the
                    // joined list is added and the post starts; the progress dialog stays up until
                    // DataCallBack closes it.
                    if (temp < images.size()) {
                        upImage(temp);
                    } else {
                        imgs=imgs.substring(0,imgs.length()-2);
                        param.put("activity_content_pic",imgs);
                        HttpRequest.publicActivity(mContext,param,new DataCallBack());
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShort(result.getMsg());
                }
            }
        });
    }

    /**
     * Receives pictures picked on TakePhotoMainActivity through the event bus under this tag,
     * appends them to those already chosen, and refreshes the grid so the add cell moves after
     * them.
     */
    @Subscriber(tag = "select_pic_refresh")
    public void onEventGetImgs(TResult result){
        images.addAll(result.getImages());
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent result) {
        //设置完成后返回到原来的界面 如果取消则直接返回到原来界面
        if (resultCode == RESULT_OK) {
            // Only successful results are handled; a cancelled camera, gallery or crop leaves the
            // current cover unchanged.
            switch (requestCode) {
                case 162://裁剪完成
                    // Reads back the crop written to fileCropUri; if it cannot be decoded, nothing
                    // changes and no upload is made.
                    Bitmap cropmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (cropmap != null) {
                        addGuidIv.setImageBitmap(cropmap);
                        deletGuidIv.setVisibility(View.VISIBLE);
                        //上传活动图片
                        String fileName="head"+System.currentTimeMillis()+".jpg";
                        File fileImage = FileUtils.save(cropmap,Config.SDCARD_ANDROID_TEMP,fileName);
                        OkHttpUtils.post().url(Config.URL_UPLOAD_IMG).addParams("token", MySelfInfo.getInstance().getToken())
                                .addFile("file", fileName, fileImage)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                dismissProgressDialog();
                                Toast.makeText(mContext,"导图上传失败",Toast.LENGTH_SHORT).show();
                                headerStr="";
                                addGuidIv.setImageResource(R.mipmap.add_pic2);
                                deletGuidIv.setVisibility(View.GONE);
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                DJLog.e("android", "导图上传回调：：" + response);
                                dismissProgressDialog();
                                CaiJianBaseResp result= JSONObject.parseObject(response, CaiJianBaseResp.class);
                                if (result.getCode().equals("200")) {//上传成功
                                    JSONObject obj=JSONObject.parseObject(result.getData());
                                    headerStr = obj.getString("filePath");
                                } else {
                                    ToastUtil.showShort(result.getMsg());
                                    headerStr="";
                                    addGuidIv.setImageResource(R.mipmap.add_pic2);
                                    deletGuidIv.setVisibility(View.GONE);

                                }
                            }
                        });
                    }
                    break;
                case 161://拍照返回
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The crop writes to fileCropUri with a 1:1 aspect at 1024 by 1024 and reports
                    // back with request code 162, which the first case handles.
                    PhotoUtils.cropImageUri(this, PhotoUtils.IMAGE_URI, cropImageUri, 1, 1, 1024, 1024, 162);
                    break;
                case 160://相册选择返回
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The gallery Uri is turned into a file path and back; from API 24 a file Uri
                    // cannot be handed to another app, so it is wrapped through the FileProvider
                    // authority instead.
                    Uri uri = result.getData();
                    String thePath = PhotoUtils.getPath(PublisActiveActivity.this, uri);
                    Uri newUri=Uri.parse(thePath);
                    if(Build.VERSION.SDK_INT>=24)
                        newUri= FileProvider.getUriForFile(this, "com.vma.tq.provider",new File(newUri.getPath()));
                    PhotoUtils.cropImageUri(PublisActiveActivity.this, newUri, cropImageUri, 1, 1, 1024, 1024, 162);
                    break;
            }
        }
    }

    private void initTimePicker() {
        Calendar beginDate = Calendar.getInstance();
        beginDate.set(2000, 0, 1);  //限制最小时间
        Calendar endDate = Calendar.getInstance();
        // The end year is the start year plus 50, so the range runs from the first day of the
        // start year to the last day of the end year.
        endDate.set(beginDate.get(Calendar.YEAR) + 50, 11, 31);  //限制最大时间
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View view) {//选中事件回调
                // The view passed to show() comes back here, so this picker fills whichever text
                // view opened it; only the deadline row uses it.
                TextView textView=(TextView)view;
                textView.setText(getTime(date,"yyyy-MM-dd HH:mm"));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "点", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)//设置滚轮文字大小
                .setDate(Calendar.getInstance())//如果不设置的话，默认是系统时间
                .setRangDate(beginDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private void initDatePicker() {
        Calendar beginDate = Calendar.getInstance();
        beginDate.set(2000, 0, 1);  //限制最小时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(beginDate.get(Calendar.YEAR) + 50, 11, 31);  //限制最大时间
        pvDate = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View view) {//选中事件回调
                TextView textView=(TextView)view;
                // The start and end rows share this picker; only a start selection is also kept as
                // a Date, while the end is kept only as text.
                if (view.getId()==R.id.beginTimeTv){
                    actStartDate =date;
                }
                textView.setText(getTime(date,"yyyy-MM-dd"));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)//设置滚轮文字大小
                .setDate(Calendar.getInstance())//如果不设置的话，默认是系统时间
                .setRangDate(beginDate, endDate)//起始终止年月日设定
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private String getTime(Date date,String pattern) {
        // Creates a new formatter on each call, using the device's default locale and time zone;
        // the server receives this formatted text, not timestamps.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return  format.format(date);
    }

    /**
     * Shows the chosen pictures followed by one add cell while fewer than nine are chosen. With 3
     * pictures getCount is 4 and position 3 is the add cell; with 9 there are nine picture cells
     * and no add cell.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (images.size() < 9) {
                return images.size() + 1;
            } else {
                return 9;
            }
        }

        @Override
        public Object getItem(int position) {

            if (images != null && images.size() == 9) {
                return images.get(position);
            } else if (images != null && 0 <= (position - 1) && position <= images.size()) {
                return images.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so visibility, image and listeners are set on every call, not
            // only when a row is inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_public_sd, null);
            }
            ImageView picIv=(ImageView)convertView.findViewById(R.id.picIv);
            ImageView deletIv=(ImageView)convertView.findViewById(R.id.deletIv);
            if (isShowAddItem(position)) {
                deletIv.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.add_pic2).into(picIv);
            } else {
                deletIv.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new File(images.get(position).getCompressPath())).into(picIv);
            }
            deletIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the picture at the position captured for this row, then refreshes so
                    // that the positions and the add cell shift to match.
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add cell opens the picker, and it asks for 9 minus the current
                    // count, for example 6 when 3 are already chosen.
                    if (images.size() < 9 && position==getCount()-1){
                        Intent intent_img=new Intent(PublisActiveActivity.this,TakePhotoMainActivity.class);
                        intent_img.putExtra("data_num",9-images.size());
                        startActivity(intent_img);
                    }
                }
            });
            return convertView;
        }

        /**
         * 判断是否应该在position位置添加一个“＋”
         *
         * @param position
         * @return
         */
        private boolean isShowAddItem(int position) {
            // Null-safe count; the add cell sits right after the last picture, so it is the
            // position equal to the list size.
            int size = images == null ? 0 : images.size();
            return position == size;
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_publish_active;
    }

    /**
     * Handles the final activity post for both paths. The dialog closes on every outcome; code 200
     * closes the screen, 40020 clears the cached session and goes to login, and any other code
     * shows the server message and keeps the form for another try.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "添加活动回调：" + e.getMessage());
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "添加活动回调：" + response);
            dismissProgressDialog();
            CaiJianBaseResp result= JSONObject.parseObject(response, CaiJianBaseResp.class);
            // The token is refreshed before the code check, just as in upImage.
            if (!StringUtil.isEmpty(result.getToken_timeout())&&result.getToken_timeout().equals("y"))
            {
                MySelfInfo.getInstance().setToken(mContext, result.getToken());
            }
            if (result.getCode().equals("200")) {//成功
                ToastUtil.showShort("提交成功");
                finish();
            } else if (result.getCode().equals("40020")) {//强制重新登录
                ToastUtil.showShort(result.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent_login=new Intent(mContext, LoginActivity.class);
                // CLEAR_TOP with NEW_TASK removes any activities above an existing login screen in
                // its task, and this screen then finishes so that back does not return to the
                // form.
                intent_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent_login);
                finish();
            } else {
                ToastUtil.showShort(result.getMsg());
            }
        }
    }
}
