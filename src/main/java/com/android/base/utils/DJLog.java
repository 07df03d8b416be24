/*
 * Thin wrapper that sends error-level messages to Android's Log under the given tag.
 */
package com.android.base.utils;

import android.util.Log;

/**
 * 日志
 */
public class DJLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
