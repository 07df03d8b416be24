/*
 * Lets the user reply to a consult, identified by the data_id extra, with optional images (up to
 * nine), one recorded video and a server-limited number of voice clips. On submit, attachments
 * upload one stage at a time: every image in turn, then the video, then each voice clip. Each
 * successful callback starts the next upload or, after the last one, the reply request, and any
 * failed upload stops the chain with a toast. The shared param map collects consult_id,
 * reply_content and the returned pic_url, video_url and audio_url values that the final request
 * sends. Images arrive through an event subscriber, and the video comes back through
 * onActivityResult after a permission check. Voice clips are recorded by pressing and holding a
 * cell in the second grid, using VoiceManager and RecordDialog.
 */
package com.android.base.app.activity.zone;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.TakePhotoMainActivity;
import com.android.base.app.activity.common.VideoPlayActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.VoiceEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.voice.RecordDialog;
import com.android.base.widget.voice.VoiceManager;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * 回复咨询
 */
public class ReplyZiXunActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView topTitleTv;
    @Bind(R.id.topRightIv)
    TextView topRightIv;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.gridview)
    GridNoScrollView gridview;
    @Bind(R.id.videoPicIv)
    ImageView videoPicIv;
    @Bind(R.id.videoPlayIv)
    ImageView videoPlayIv;
    @Bind(R.id.videoDeltIv)
    ImageView videoDeltIv;
    @Bind(R.id.gridview2)
    GridNoScrollView gridview2;
    @Bind(R.id.tishiTv)
    TextView tishiTv;
    private GridAdapter adapter;
    private VoiceAdapter voiceAdapter;

    /**
     * Consult id read from the data_id extra; it is put into param as consult_id once, in
     * initComponents.
     */
    private String target_id;
    /**
     * Chosen images, added by onEventGetImgs and removed by the delete icons. The list is created
     * in initData, and the submit handler and GridAdapter both read its size.
     */
    private ArrayList<TImage> images;
    /**
     * Recorded voice clips in recording order; each upload run walks this list from index 0.
     */
    private ArrayList<VoiceEntity> datas;
    /**
     * Local path of the recorded video, or null when none is attached. It is set in
     * onActivityResult and cleared by the delete icon.
     */
    private String videoLocalPath;
    /**
     * Used both as the permission request code and as the request code when starting
     * RecordVideoActivity.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * Stays at 3 until StaticCallBack replaces it with the server's limit; the voice grid never
     * shows more cells than this.
     */
    private int maxVoices = 3;//最大可录制语音个数
    /**
     * Accumulators for uploaded file paths. imgs and voices collect paths joined with "||", and
     * vides holds the single video path. Each one is reset to empty just before its stage starts.
     */
    private String vides;
    private String imgs;
    private String voices;
    /**
     * Request body for the reply, shared by every upload stage. Entries stay in the map after a
     * failed attempt and are overwritten when a later attempt reaches the same stage again.
     */
    private Map<String, String> param = new HashMap<>();

    /**
     * Wires the header, the video controls and the submit button. The map gets consult_id here,
     * before any submit can add more keys to it.
     */
    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        target_id = getIntent().getStringExtra("data_id");
        param.put("consult_id", target_id);
        topTitleTv.setText("回复");
        topRightIv.setText("提交");
        // A tap on the cover opens the recorder only while the delete icon is hidden, that is,
        // while no video is attached. Once a video is set, taps on the cover do nothing.
        videoPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoDeltIv.getVisibility() == View.GONE) {
                    getPermissions();
                }
            }
        });
        // Returns the video slot to its empty state: placeholder image, null path and both overlay
        // icons hidden. Hiding the delete icon is what lets the cover tap open the recorder again.
        videoDeltIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPicIv.setImageResource(R.mipmap.add_video_icon);
                videoLocalPath = null;
                videoPlayIv.setVisibility(View.GONE);
                videoDeltIv.setVisibility(View.GONE);
            }
        });
        // Plays the attached video by passing its local path to VideoPlayActivity; the tap is
        // ignored when no path is set.
        videoPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(videoLocalPath)) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_url", videoLocalPath);
                    mContext.startActivity(intent);
                }
            }
        });
        // Checks the text, then starts the first stage that has work: images, else video, else
        // voices, else the reply itself. Each upload stage picks the following one in its own
        // success callback, so this order is repeated there. Example: two images with no video or
        // voices run upImage(0), upImage(1), then replyConsult.
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEt.getText().toString().trim();
                // Whitespace-only input counts as empty because of the trim above, so nothing is
                // sent.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showShort("请输入回复内容");
                } else {
                    param.put("reply_content", content);
                    //先上传图片
                    if (images.size() > 0) {
                        showProgressDialog();
                        // Reset here because upImage appends with +=, so paths from an earlier
                        // failed attempt would otherwise stay in front.
                        imgs = "";
                        upImage(0);
                    } else if (!StringUtil.isEmpty(videoLocalPath)) {
                        showProgressDialog();
                        vides = "";
                        upVideo();
                    } else if (datas.size() > 0) {
                        showProgressDialog();
                        voices = "";
                        upVoice(0);
                    } else {
                        // With no attachments the reply goes out directly, carrying consult_id and
                        // reply_content plus any keys left from an earlier attempt.
                        showProgressDialog("提交中...");
                        HttpRequest.replyConsult(mContext, param, new DataCallBack());
                    }
                }
            }
        });
    }

    //上传图片
    public void upImage(final int position) {
        // Uploads the compressed file of images[position] with the current token. On success it
        // appends the returned filePath and "||" to imgs, then calls itself for position + 1 from
        // the callback, so uploads run strictly one after another. position must be a valid index;
        // the submit handler starts at 0 only when the list is not empty.
        File file = new File(images.get(position).getCompressPath());
        OkHttpUtils
                .post()//
                .url(Config.URL_UPLOAD_IMG)//
                .addParams("token", MySelfInfo.getInstance().getToken())
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    // A network failure ends the whole chain: the dialog closes, and no later
                    // stage or reply is sent.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJLog.e("android", "图片上传回调：：" + response);
                        CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                        //如果是token过期了就重新设置
                        if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                            // The next upload in the chain reads the token from MySelfInfo again
                            // when it builds its request, so it sends the refreshed value.
                            MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                        }
                        if (resp.getCode().equals("200")) {
                            JSONObject object = JSONObject.parseObject(resp.getData());
                            // Example: paths a and b build "a||" and then "a||b||" before the
                            // trailing separator is cut off below.
                            imgs += object.getString("filePath") + "||";
                            if (position + 1 < images.size()) {
                                upImage(position + 1);
                            } else {
                                //去掉imgs最后的"||"
                                imgs = imgs.substring(0, imgs.length() - 2);
                                // After the cut, "a||b||" has become "a||b". imgs always ends with
                                // "||" by this point, because this branch is reached only after an
                                // append.
                                param.put("pic_url", imgs);
                                // Hands over to the video stage, else the voice stage, else the
                                // reply, in the same order the submit handler uses.
                                if (!StringUtil.isEmpty(videoLocalPath)) {
                                    vides = "";
                                    upVideo();
                                } else if (datas.size() > 0) {
                                    voices = "";
                                    upVoice(0);
                                } else {
                                    dismissProgressDialog();
                                    showProgressDialog("提交中...");
                                    HttpRequest.replyConsult(mContext, param, new DataCallBack());
                                }
                            }
                        } else {
                            // A non-200 code also stops the chain, showing the server's message
                            // instead of a fixed text.
                            dismissProgressDialog();
                            ToastUtil.showShort(resp.getMsg());
                        }
                    }
                });
    }

    //上传视频
    public void upVideo() {
        // Uploads the single video file and stores the returned path as video_url. It then starts
        // the voice stage from index 0 or, if there are no clips, sends the reply. No separator
        // handling is needed here, because only one path is kept.
        File file = new File(videoLocalPath);
        OkHttpUtils
                .post()//
                .url(Config.URL_UPLOAD_VIDEO)//
                .addParams("token", MySelfInfo.getInstance().getToken())
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "视频上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJLog.e("android", "视频上传回调：：" + response);
                        CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                        //如果是token过期了就重新设置
                        if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                            MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                        }
                        if (resp.getCode().equals("200")) {
                            JSONObject object = JSONObject.parseObject(resp.getData());
                            vides = object.getString("filePath");
                            param.put("video_url", vides);
                            if (datas.size() > 0) {
                                voices = "";
                                upVoice(0);

                            } else {
                                dismissProgressDialog();
                                showProgressDialog("提交中...");
                                HttpRequest.replyConsult(mContext, param, new DataCallBack());
                            }
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showShort(resp.getMsg());
                        }
                    }
                });
    }

    //上传语音
    public void upVoice(final int position) {
        // Uploads datas[position] the same way upImage handles images, joining the returned paths
        // with "||" into voices and calling itself for the next index. Voices are always the last
        // stage, so the final clip's callback stores audio_url and sends the reply.
        File file = new File(datas.get(position).getFilePath());
        Log.d("voice_file", file.toString());
        OkHttpUtils
                .post()//
                .url(Config.URL_UPLOAD_IMG)//
                .addParams("token", MySelfInfo.getInstance().getToken())
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        Toast.makeText(mContext, "语音上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("android", "语音上传回调：：" + response);
                        CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
                        //如果是token过期了就重新设置
                        if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                            MySelfInfo.getInstance().setToken(mContext, resp.getToken());
                        }
                        if (resp.getCode().equals("200")) {
                            JSONObject object = JSONObject.parseObject(resp.getData());
                            voices += object.getString("filePath") + "||";
                            Log.d("voices", voices);
                            if (position + 1 < datas.size()) {
                                upVoice(position + 1);
                            } else {
                                //去掉voices最后的"||"
                                voices = voices.substring(0, voices.length() - 2);
                                // Example: three clips returning x, y and z leave "x||y||z" after
                                // the cut above.
                                param.put("audio_url", voices);
                                dismissProgressDialog();
                                showProgressDialog("提交中...");
                                HttpRequest.replyConsult(mContext, param, new DataCallBack());
                            }
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showShort(resp.getMsg());
                        }
                    }
                });
    }

    //获取录制小视频权限
    private void getPermissions() {
        // On API 23 and above, the recorder opens only when storage, microphone and camera are all
        // granted; otherwise all three are requested and onRequestPermissionsResult takes over.
        // Below 23, permissions are granted at install time, so the recorder opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int permission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED) { // 缺少存储、录音或相机权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            } else {
                //跳转到小视频录制页面
                Intent intent = new Intent(this, RecordVideoActivity.class);
                startActivityForResult(intent, GET_PERMISSION_REQUEST);
            }
        } else {
            //跳转到小视频录制页面
            Intent intent = new Intent(this, RecordVideoActivity.class);
            startActivityForResult(intent, GET_PERMISSION_REQUEST);
        }
    }

    /**
     * Only resultCode is examined. Code 101 carries a recorded video path in the "path" extra: the
     * path is kept for upload and a frame of the video becomes the cover. The play and delete
     * icons are then shown, which also blocks further cover taps until the video is deleted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            Log.i("CJT", "picture");
            videoLocalPath = data.getStringExtra("path");
            // Reads one frame from the video file to use as the cover, then releases the retriever
            // once the bitmap has been taken.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoLocalPath);
            //获取视频中的一帧
            Bitmap bitmap = media.getFrameAtTime();
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            //设置封面
            videoPicIv.setImageBitmap(bitmap);
            videoPlayIv.setVisibility(View.VISIBLE);
            videoDeltIv.setVisibility(View.VISIBLE);
        }
        if (resultCode == 102) {
            Log.i("CJT", "video");
            String videoPath = data.getStringExtra("path");
        }
        // Code 103 only shows a toast asking the user to check the camera permission.
        if (resultCode == 103) {
            Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts how many of the three requested permissions were denied, reading results in the order
     * they were requested: storage, microphone, camera. No denials opens the recorder with the
     * same request code, and any denial shows a hint to enable them in settings. Example: a
     * refused camera gives size 1 and the hint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED; //读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                if (size == 0) {
                    Intent intent = new Intent(this, RecordVideoActivity.class);
                    startActivityForResult(intent, GET_PERMISSION_REQUEST);
                    return;
                } else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Creates the lists and adapters, sets up voice recording and asks the server for static
     * limits. Each list is created before its grid gets an adapter, because the adapters' getCount
     * reads the list size.
     */
    @Override
    protected void initData() {
        // images must exist before the submit handler and GridAdapter touch it; both call size()
        // on it without a null check.
        images = new ArrayList<>();
        adapter = new GridAdapter();
        gridview.setAdapter(adapter);
        voiceAdapter = new VoiceAdapter();
        datas = new ArrayList<>();
        gridview2.setAdapter(voiceAdapter);
        voiceManager = VoiceManager.getInstance(this);
        dialog = new RecordDialog(this, R.style.record_voice_dialog, voiceManager);

        // VoiceManager callbacks keep isRecord in step with the recorder, feed the time and grade
        // displays of the dialog, and add each finished clip to datas.
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {

            @Override
            public void recDoing(long dur, String timeText) {
                dialog.setTime(timeText);
                DJLog.e("cdj", "录音时间：" + dur + "----" + timeText);
                // Recording stops once dur reaches 60, through the same stop call that lifting the
                // finger uses.
                if (dur >= 60) {
                    voiceManager.stopVoiceRecord(recordTime);
                    isRecord = false;
                }
            }

            @Override
            public void recVoiceGrade(int grade) {
                dialog.setGrade(grade);
                DJLog.e("cdj", "音调：" + grade);
            }

            @Override
            public void recStart(boolean isSuccess) {
                DJLog.e("cdj", "录音开始:" + isSuccess);
                // isRecord becomes true only when the recorder reports a successful start.
                // onLongClick, onDestroy and the back key all check it.
                isRecord = isSuccess;
            }

            @Override
            public void recPause(String timeText) {
                DJLog.e("cdj", "录音暂停:" + timeText);
            }

            @Override
            public void recFinish(long durationMls, String fileName, String filePath) {
                DJLog.e("cdj", "录音结束:" + filePath);
                // Clips are appended in order. With maxVoices 3 and two clips already recorded,
                // this third clip fills the grid and the add cell disappears.
                datas.add(new VoiceEntity(durationMls, fileName, filePath));
                voiceAdapter.notifyDataSetChanged();
            }
        });
        showProgressDialog();
        showProgressDialog();
        // StaticCallBack dismisses the progress dialog when the response arrives and updates
        // maxVoices on success.
        HttpRequest.getStaticData(mContext, new StaticCallBack());
    }

    /**
     * Receives chosen images posted under the select_pic_refresh tag and appends them.
     * TakePhotoMainActivity is opened with data_num set to 9 minus the current count.
     */
    @Subscriber(tag = "select_pic_refresh")
    public void onEventGetImgs(TResult result) {
        images.addAll(result.getImages());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_reply_to_zixun;
    }

    /**
     * Loads the consult audio limit into maxVoices and refreshes the voice grid so its cell count
     * follows the new limit. On an error or a non-200 code, the default of 3 stays. Example: a
     * limit of 1 with no clips gives one add cell; after one clip, getCount returns 1 and there is
     * no add cell.
     */
    private class StaticCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            //隐藏提示框
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                StaticEntity entity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                maxVoices = entity.getConsult_limit_audio_count();
                voiceAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Handles the reply request. A 200 code closes the screen, and 40020 clears the cached login
     * and opens LoginActivity. Any other code only shows the server message and leaves the form as
     * it was, so the user can submit again.
     */
    private class DataCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            //隐藏提示框
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            //如果是token过期了就重新设置
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                ToastUtil.showShort("提交成功");
                ReplyZiXunActivity.this.finish();
            } else if (resp.getCode().equals("40020")) {//重新登录
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Image grid backed by images: up to nine thumbnails, followed by an add cell while fewer than
     * nine are chosen. Example: three images give four cells, with positions 0 to 2 showing
     * thumbnails and position 3 as the add cell. Nine images give nine cells and no add cell.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (images.size() < 9) {
                return images.size() + 1;
            } else {
                return images.size();
            }
        }

        /**
         * While the grid is not full, positions are shifted by one: position p returns images[p-1]
         * and position 0 returns null. getView reads images directly and does not go through this
         * method.
         */
        @Override
        public Object getItem(int position) {
            if (images != null && images.size() == 9) {
                return images.get(position);
            } else if (images != null && (position - 1) >= 0
                    && position <= images.size()) {
                return images.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows may be recycled, so every call sets the delete icon's visibility, the image and
         * both listeners again for this call's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_public_sd,
                        null);
            }
            ImageView picIv = (ImageView) convertView.findViewById(R.id.picIv);
            ImageView deleteIv = (ImageView) convertView.findViewById(R.id.deletIv);
            // The add cell is at index images.size(), which is always the last cell whenever one
            // is shown.
            if (isShowAddItem(position)) {//显示添加图片
                deleteIv.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.add_pic3).into(picIv);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(new File(images.get(position).getCompressPath())).into(picIv);
            }
            // Deleting removes images[position] and rebuilds the grid. On the add cell the icon is
            // GONE, so this listener cannot fire there.
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Only the last cell of a grid that is not full opens the image screen, and that cell
            // is the add cell; taps on thumbnails do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (images.size() < 9) {
                        if (position == getCount() - 1) {//添加
                            // Example: with four images chosen, data_num is 5.
                            int chooseNum = 9 - images.size();
                            Intent intent = new Intent(ReplyZiXunActivity.this, TakePhotoMainActivity.class);
                            intent.putExtra("data_num", chooseNum);
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        private boolean isShowAddItem(int position) {
            int size = images == null ? 0 : images.size();
            return position == size;
        }
    }

    /**
     * Recorder state shared by the callbacks set in initData, VoiceAdapter's touch handlers,
     * onDestroy and dispatchKeyEvent. isRecord is true from a successful recStart until this class
     * makes a stop call.
     */
    VoiceManager voiceManager;
    RecordDialog dialog;
    boolean isRecord = false;
    long recordTime = 0;

    /**
     * Voice grid backed by datas, with an add cell while fewer than maxVoices clips exist.
     * Long-pressing the add cell records, lifting the finger stops, and touching a clip cell plays
     * or stops that clip. Example: with maxVoices 3, two clips give three cells with position 2 as
     * the add cell, and three clips give three clip cells.
     */
    private class VoiceAdapter extends BaseAdapter {

        /**
         * lastPosition is the index of the clip last started, so a second touch on the same cell
         * stops its playback. isRecording is 1 from a long press that started recording until the
         * finger lifts.
         */
        private int lastPosition = -1;
        private int isRecording = 0;

        /**
         * Once datas reaches maxVoices, the count is maxVoices rather than datas.size(). Example:
         * maxVoices 2 with three clips gives two cells.
         */
        @Override
        public int getCount() {
            if (datas.size() < maxVoices) {
                return datas.size() + 1;
            } else {
                return maxVoices;
            }
        }

        @Override
        public Object getItem(int position) {
            if (datas != null && datas.size() == maxVoices) {
                return datas.get(position);
            } else if (datas != null && (position - 1) >= 0 && position <= datas.size()) {
                return datas.get(position - 1);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * As in the image grid, every call resets the icon, text, colour and listeners for its
         * position, because the row may be recycled.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_publish_voice, null);
            }
            ImageView picIv = (ImageView) convertView.findViewById(R.id.picIv);
            ImageView deleteIv = (ImageView) convertView.findViewById(R.id.deletIv);
            TextView descTv = (TextView) convertView.findViewById(R.id.descTv);
            if (isShowAddItem(position)) {//显示添加语音
                deleteIv.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.add_voice).into(picIv);
                descTv.setText("按住说话");
                descTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.tab_txt_off));
            } else {
                deleteIv.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.play_voice).into(picIv);
                descTv.setText("点击播放");
                descTv.setTextColor(mContext.getResources().getColor(com.frame.base.R.color.main_txt));
            }
            // Removing the clip that is currently playing also stops its playback before the list
            // shrinks.
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceManager.isPlaying() && lastPosition == position) {
                        voiceManager.stopPlay();
                    }
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Returns false for every event, so the view still receives the press and can detect
            // the long click that starts recording.
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("reply", isRecord + "");
                    // Lifting the finger after a long press that started recording stops it,
                    // clears both flags and closes the dialog. A lift without such a press does
                    // nothing here.
                    if (event.getAction() == MotionEvent.ACTION_UP && isRecording == 1) {
                        voiceManager.stopVoiceRecord(recordTime);
                        isRecording = 0;
                        isRecord = false;
                        dialog.dismiss();
                        Log.d("reply", "dismiss");
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The condition holds for every clip cell: either the grid is full and
                        // every cell is a clip, or the position is not the trailing add cell. A
                        // second touch on the playing clip stops it; touching another clip stops
                        // the current one and starts the new one.
                        if (datas.size() == maxVoices || (datas.size() < maxVoices && position != getCount() - 1)) {
                            //播放当前数据
                            VoiceEntity data = datas.get(position);
                            if (voiceManager.isPlaying() && lastPosition == position) {
                                voiceManager.stopPlay();
                            } else {
                                voiceManager.stopPlay();
                                DJLog.e("ffcs", "播放地址：" + data.getFilePath());
                                voiceManager.startPlay(data.getFilePath());
                                lastPosition = position;
                            }
                        }
                    }
                    return false;
                }
            });

            // Only the add cell starts recording, and only while isRecord is false; that path
            // returns false. Every other case returns true, consuming the long press without
            // recording.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (datas.size() < maxVoices && position == getCount() - 1) {
                        //如果录音没有在录音中
                        if (voiceManager != null && !isRecord) {
                            dialog.show();
                            isRecording = 1;
                            voiceManager.startVoiceRecord(Environment.getExternalStorageDirectory().getPath() + "/VoiceManager/audio");
                            Log.d("return", "false");
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        Log.d("return", "true");
                        return true;
                    }
                }
            });
            return convertView;
        }

        /**
         * Same rule as the image grid: the add cell sits at index datas.size(), so no cell reports
         * it once the list fills the grid.
         */
        private boolean isShowAddItem(int position) {
            int size = datas == null ? 0 : datas.size();
            return position == size;
        }
    }

    /**
     * Stops a recording that is still active when the screen is destroyed; if nothing is
     * recording, nothing more happens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceManager != null && isRecord) {
            voiceManager.stopVoiceRecord(recordTime);
            isRecord = false;
        }
    }

    /**
     * result starts as true, but every path that reaches the final return assigns it from the
     * default dispatch. So only the open-dialog back case returns true without calling super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    // Back while the record dialog is up stops any recording, closes the dialog
                    // and consumes the key. Otherwise the back key-down goes to the default
                    // dispatch as well. Other keys and all key-ups go to the default
                    // dispatch.
                    case KeyEvent.KEYCODE_BACK:
                        //判断对话框是否显示，若显示，点击返回按钮，取消对话框
                        if (dialog.isShowing()) {
                            //如果当前正在录音则取消
                            if (voiceManager != null && isRecord) {
                                voiceManager.stopVoiceRecord(recordTime);
                                isRecord = false;
                            }
                            dialog.dismiss();
                            return true;
                        } else {
                            result = super.dispatchKeyEvent(event);
                        }
                        break;
                    default:
                        result = super.dispatchKeyEvent(event);
                        break;
                }
                break;
            case KeyEvent.ACTION_UP:
                result = super.dispatchKeyEvent(event);
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

}
