package com.android.base.utils;

import android.content.Context;

/**
 * 桌面图标角标. The badge belongs to the device's launcher, which differs per maker; this is a
 * plain stand-in that only remembers and logs the count (getCount) and draws nothing.
 */
public class SetBadgeUtil {

    private static int count;

    public SetBadgeUtil(Context context) {
    }

    //设置角标数量，0为清除
    public void setBadge(int num) {
        count = Math.max(num, 0);
        DJLog.e("cdj", "桌面角标：" + count);
    }

    public static int getCount() {
        return count;
    }
}
