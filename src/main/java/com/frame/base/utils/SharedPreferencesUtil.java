/*
 * Typed get and set helpers over one private preferences file, app_config. Each call looks the
 * file up again through the context passed in. Writes use apply, so the new value is visible to
 * reads at once and reaches disk in the background. Getters without a default return "" for
 * strings and 0 for int and long.
 */
package com.frame.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具
 */
public class SharedPreferencesUtil {

    private static SharedPreferences prefs(Context context) {
        // Every helper reads and writes this one file name, so all keys share a single namespace.
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return getValue(context, key, "");
    }

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply returns before the disk write finishes and reports no failure. A getValue right
        // after still sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // There is no boolean getter without a default; callers always choose what a missing key
        // means.
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInteger(Context context, String key) {
        return getInteger(context, key, 0);
    }

    public static int getInteger(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInteger(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // A missing key returns 0; unlike the int getters, there is no overload that takes another
        // default.
        return prefs(context).getLong(key, 0);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
