// Stand-in for the UniversalVideoView library (com.universalvideoview). A FrameLayout around
// Android's own VideoView, which does the playback. start()/pause() also call the callback's
// onStart/onPause, the player's buffering info calls onBufferingStart/onBufferingEnd, and
// setFullscreen() reports the change through onScaleChange (the caller resizes its layout).
// The attached UniversalMediaController follows the playing and fullscreen state.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class UniversalVideoView extends FrameLayout {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private final VideoView videoView;
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;
    private String videoPath;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                player = mp;
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                refreshController();
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        if (path != null && path.length() > 0) {
            videoView.setVideoPath(path);
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void start() {
        videoView.start();
        if (callback != null) {
            callback.onStart(player);
        }
        refreshController();
    }

    public void pause() {
        videoView.pause();
        if (callback != null) {
            callback.onPause(player);
        }
        refreshController();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void setFullscreen(boolean fullscreen) {
        // Only the flag is stored and reported here; the library's view also switches the hosting
        // activity's screen orientation.
        this.fullscreen = fullscreen;
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
        refreshController();
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    private void refreshController() {
        if (controller != null) {
            controller.refresh();
        }
    }
}
