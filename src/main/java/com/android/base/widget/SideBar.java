/*
 * Vertical index bar that divides its height evenly among the letters, draws each one centered in
 * its slot and highlights the one under the finger. onTouchEvent maps the touch y to a slot,
 * stores it in choose and calls ISideBarSelectCallBack only when the slot changes; lifting the
 * finger or a cancel clears the highlight. setDataResource replaces the letters and resets the
 * selection.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引栏: draws the letters top to bottom; touching or sliding over one reports it
 */
public class SideBar extends View {

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private ISideBarSelectCallBack callBack;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;//当前按下的字母

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    //设置字母
    public void setDataResource(String[] data) {
        letters = data == null ? new String[0] : data;
        choose = -1;
        invalidate();
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float itemHeight = (float) getHeight() / letters.length;
        // Text is 12dp but no more than 80% of a slot. At density 3 with a 540px height and 27
        // letters, the slot is 20px, so the size is 16px, not 36px.
        paint.setTextSize(Math.min(12 * density, itemHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Subtracting half of ascent plus descent centers the glyphs on the slot's middle
            // instead of setting their baseline there.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            return false;
        }
        // The slot is y / height * count: y=105 on a 540px bar with 27 letters gives 5.25, which
        // is index 5, "F". Touches above or below the bar are clamped to the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (index < 0) {
            index = 0;
        } else if (index >= letters.length) {
            index = letters.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Sliding within one slot sends no repeated callbacks.
                if (index != choose) {
                    choose = index;
                    if (callBack != null) {
                        callBack.onSelectStr(index, letters[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the move and up events keep coming to this view.
        return true;
    }

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }
}
