/*
 * Has no layout of its own. On first creation it picks a cache file and asks a camera app to
 * record up to 15 seconds into it. It then reports the outcome to its caller through result codes.
 * The file path is saved in the instance state, so a recreation while the camera is in front skips
 * a second launch and can still report the path.
 */
package com.android.base.app.activity.zone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 录制视频: the camera is a device, so this stand-in hands the recording to the system's camera
 * app and answers 101 with "path" when a video was taken, 103 when there is no camera to use.
 */
public class RecordVideoActivity extends Activity {

    private static final int REQUEST_VIDEO = 1;

    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored path means a recording is already under way, so it returns without launching
        // the camera again.
        if (savedInstanceState != null && savedInstanceState.getString("videoFile") != null) {
            videoFile = new File(savedInstanceState.getString("videoFile"));
            return;
        }
        videoFile = new File(getExternalCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.vma.tq.provider", videoFile));
        // EXTRA_DURATION_LIMIT is in seconds, so a camera app that honours it stops at 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            // 103 tells the caller that no installed app can handle the capture.
            setResult(103);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            outState.putString("videoFile", videoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the recording is cancelled no result is set, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            setResult(101, new Intent().putExtra("path", videoFile.getPath()));
        }
        finish();
    }
}
