package com.android.base.utils;

import com.alibaba.fastjson.JSON;

/**
 * 实体转换: copies the same-named fields of one bean into another class through JSON
 */
public class EntityConvertUtil {

    public static <T> T modelA2B(Object src, Class<T> target) {
        if (src == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(src), target);
    }
}
