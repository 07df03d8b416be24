/*
 * Asks for camera and external-storage write together when the camera is not yet granted. The
 * answer returns to the activity's onRequestPermissionsResult under CODE_CAMERA_GROUP, with CAMERA
 * first in the result arrays.
 */
package com.frame.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请
 */
public class PermissionUtils {

    //调用者在onRequestPermissionsResult里处理这个请求码
    public static final int CODE_CAMERA_GROUP = 2015091401;

    //相机权限(拍照的照片写到外部存储，一并申请)，CAMERA放在第一位
    public static void grantCameraGroup(Activity activity) {
        // Only CAMERA is checked. If it is granted, nothing is requested, even when storage write
        // has not been granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //平台自己的申请(只在6.0以上走到这里): 支持库的FragmentActivity只收16位请求码，这个码会让它抛异常
        activity.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CODE_CAMERA_GROUP);
    }
}
