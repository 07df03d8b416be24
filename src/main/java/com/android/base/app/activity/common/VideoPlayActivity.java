/*
 * Plays one video full-screen: initData hands the "data_url" extra to the VideoView as its path,
 * attaches a MediaController for play and seek controls, and starts playback at once.
 */
package com.android.base.app.activity.common;

import android.widget.MediaController;
import android.widget.VideoView;

import com.android.base.app.base.BaseActivity;
import com.vma.tianq.app.R;

/**
 * 视频播放: plays the remote URL or local path of extra "data_url"
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_video_play;
    }

    @Override
    protected void initComponents() {
    }

    @Override
    protected void initData() {
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("data_url"));
        videoView.start();
    }
}
