/*
 * String checks: null or whitespace only counts as empty. A password must be 6 to 16 ASCII letters
 * or digits, so "abc12" and "abc_123" both fail.
 */
package com.frame.base.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    //密码为6-16位字母或数字
    public static boolean isPwdValid(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
