// Stand-in for the UniversalVideoView library (com.universalvideoview). The controls shown over
// the video: a title at the top and, at the bottom, a play/pause button and a fullscreen toggle
// that act on the UniversalVideoView it was given to (setMediaController).
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    private final TextView titleView;
    private final TextView playView;
    private final TextView scaleView;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controls here stay shown and have no seek bar or time display, unlike the library's
        // controller, which has both and hides itself after a timeout.
        titleView = text(context, Gravity.TOP | Gravity.START);
        playView = text(context, Gravity.BOTTOM | Gravity.START);
        scaleView = text(context, Gravity.BOTTOM | Gravity.END);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                } else if (videoView != null) {
                    videoView.start();
                }
            }
        });
        scaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
            }
        });
        refresh();
    }

    private TextView text(Context context, int gravity) {
        TextView view = new TextView(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        refresh();
    }

    void refresh() {
        boolean playing = videoView != null && videoView.isPlaying();
        boolean full = videoView != null && videoView.isFullscreen();
        playView.setText(playing ? "暂停" : "播放");
        scaleView.setText(full ? "退出全屏" : "全屏");
    }
}
