package com.frame.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具, on the application context that the base screens hand in
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
