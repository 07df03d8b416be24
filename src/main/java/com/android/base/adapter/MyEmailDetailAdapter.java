/*
 * Fills one reply row in a consultation thread with its time, text, an image grid, an optional
 * video preview and a list of audio clips. Image and audio fields may each hold several URLs
 * joined by "||", which are split into lists and passed to two nested adapters. The video preview
 * frame is extracted on a background thread and posted back to the image view. The audio adapter
 * remembers which row last started playback, so tapping that row again stops it.
 */
package com.android.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.common.VideoPlayActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.ZiXunEntity;
import com.android.base.utils.DJLog;
import com.android.base.widget.voice.VoiceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.frame.base.widgets.ListNoScrollView;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 我的咨询回复列表
 */

public class MyEmailDetailAdapter extends QuickAdapter<ZiXunEntity.ReplylistEntity> {

    private Context mContext;

    public MyEmailDetailAdapter(Context context, int resId) {
        super(context, resId);
        mContext = context;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final ZiXunEntity.ReplylistEntity item) {
        // Grid and list views are non-scrolling variants, so they can sit inside a list row.
        GridNoScrollView gridView = helper.getView(R.id.gridview);
        ListNoScrollView listView = helper.getView(R.id.listview);

        helper.setText(R.id.timeTv, item.getCreate_time());//时间

        helper.setText(R.id.questionTv, item.getReply_content());//回复内容

        //回复图片
        List<String> picList = new ArrayList<>();
        // A null or empty URL leaves the list empty; "a.jpg||b.jpg" becomes two entries, and a
        // single URL is added whole.
        if (!StringUtil.isEmpty(item.getPic_url())){
            if (item.getPic_url().contains("||")){//多张图片
                // split takes a regular expression, so each pipe is escaped; an unescaped "||"
                // would be read as empty alternatives and split the string between every
                // character.
                picList.addAll(Arrays.asList(item.getPic_url().split("\\|\\|")));
            }else{
                picList.add(item.getPic_url());
            }
        }
        // A new grid adapter is built on every bind, so the grid always shows only this item's
        // pictures.
        GridAdapter gridAdapter = new GridAdapter(mContext, R.layout.item_image);
        gridAdapter.addAll(picList);
        gridView.setAdapter(gridAdapter);

        // With no video URL, the separator and video block are hidden; otherwise both are shown
        // before the preview is loaded.
        if (StringUtil.isEmpty(item.getVideo_url())) {
            helper.getView(R.id.videoLineView).setVisibility(View.GONE);
            helper.getView(R.id.videoView).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.videoLineView).setVisibility(View.VISIBLE);
            helper.getView(R.id.videoView).setVisibility(View.VISIBLE);


            //视频首帧
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        if (Build.VERSION.SDK_INT >= 14) {
                            // The two-argument overload, which takes request headers, is used here
                            // with an empty map; older SDK levels use the single-argument form.
                            mmr.setDataSource(item.getVideo_url(), new HashMap<String, String>());
                        } else {
                            mmr.setDataSource(item.getVideo_url());
                        }

                        // With no time argument, getFrameAtTime returns a representative frame
                        // chosen by the platform.
                        final Bitmap bitmap = mmr.getFrameAtTime();
                        final ImageView imageView = helper.getView(R.id.videoPicIv);
                        // View.post runs the update on the UI thread, since the bitmap was
                        // produced on the worker thread.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // release is declared to throw IOException on newer platform levels, so it
                        // needs its own catch, and it runs in finally so the retriever is freed
                        // even when extraction fails.
                        try {
                            mmr.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

        //音频列表
        List<String> audios = new ArrayList<>();
        // Audio URLs are split by the same "||" rule as pictures.
        if (!StringUtil.isEmpty(item.getAudio_url())){
            if (item.getAudio_url().contains("||")){//多个音频
                audios.addAll(Arrays.asList(item.getAudio_url().split("\\|\\|")));
            }else{
                audios.add(item.getAudio_url());
            }
        }
        ListAdapter listAdapter = new ListAdapter(mContext, R.layout.item_email_voices);
        listAdapter.addAll(audios);
        listView.setAdapter(listAdapter);


        // Opens the video player with the reply's video URL under "data_url".
        helper.getView(R.id.videoPlayIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_url", item.getVideo_url());
                mContext.startActivity(intent);
            }
        });
    }

    //图片列表
    private class GridAdapter extends QuickAdapter<String> {
        public GridAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final String item) {
            ImageView picIv = helper.getView(R.id.picIv);

            // Shows the fallback banner if loading fails, and caches the transformed image on
            // disk.
            Glide.with(mContext)
                    .load(item)
                    .error(R.mipmap.banner_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(picIv);

            //点击事件
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo browser on the single tapped URL, passed as "data_image".
                    Intent intent = new Intent(mContext, PhotoBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_image", item);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    //音频列表
    private class ListAdapter extends QuickAdapter<String> {

        /**
         * Position of the row that last started playback; -1 means nothing has started yet. It is
         * not reset on stop.
         */
        private int lastPosition = -1;
        private VoiceManager voiceManager;

        public ListAdapter(Context context, int resId) {
            super(context, resId);

            //播放器初始化
            voiceManager = VoiceManager.getInstance(context);

        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final String item) {
            //点击事件
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is currently playing stops it. Any other tap stops
                    // current playback and starts this clip; for example, row 0 playing and row 1
                    // tapped switches to row 1. After a stop, tapping the same row restarts it
                    // because nothing is playing.
                    if (voiceManager.isPlaying() && lastPosition == helper.getPosition()) {
                        voiceManager.stopPlay();
                        ToastUtil.showShort("停止播放");
                    } else {
                        voiceManager.stopPlay();
                        DJLog.e("ffcs", "播放地址：" + item);
                        voiceManager.startPlay(item);
                        ToastUtil.showShort("开始播放");
                        lastPosition = helper.getPosition();
                    }

                }
            });

        }
    }
}
