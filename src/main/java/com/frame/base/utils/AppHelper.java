/*
 * Reads the device brand and OS release from Build, and this app's own version code and name from
 * the package manager. Both version getters share one package lookup, and a failed lookup becomes
 * 0 or an empty string.
 */
package com.frame.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备与App信息
 */
public class AppHelper {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOSRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up the context's own package with no extra flags. NameNotFoundException is caught and
     * returned as null, which getVersionCode turns into 0 and getVersionName into "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
