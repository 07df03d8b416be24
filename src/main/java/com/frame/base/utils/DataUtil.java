/*
 * Formats a number to two decimals with Locale.US, so the separator is a dot on every device.
 */
package com.frame.base.utils;

import java.util.Locale;

/**
 * 数字格式化
 */
public class DataUtil {

    //保留两位小数
    public static String save2Num(double num) {
        return String.format(Locale.US, "%.2f", num);
    }
}
