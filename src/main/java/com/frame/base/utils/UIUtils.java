/*
 * Builds a circular bitmap by first drawing an opaque circle on a new square bitmap. It then draws
 * the source's centre square over it with SRC_IN, so only pixels inside the circle remain.
 */
package com.frame.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 界面相关工具
 */
public class UIUtils {

    //圆形图片，min为边长，<=0时取原图短边
    public static Bitmap createCircleImage(Bitmap source, int min) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // A min of 0 or below keeps the source's short edge. Any positive min scales the crop to
        // that side instead.
        int size = min > 0 ? min : side;
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps source pixels only where the circle already has alpha, so this mode must be
        // set after drawCircle and before drawBitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //取原图中间的正方形
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        // Example: a 400x300 source with min 100 gives side 300, left 50 and top 0. The region
        // (50,0)-(350,300) is scaled onto the 100x100 target.
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        return target;
    }
}
