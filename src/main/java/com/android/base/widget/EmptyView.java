/*
 * TextView that shows a list's load state by number. setState sets visibility and text together,
 * and the constructor applies the default 3, so the view starts hidden.
 */
package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表的空状态: 0 加载失败(点击重试), 2 暂无数据, 3 隐藏, 4 加载中
 */
public class EmptyView extends TextView {

    private int state = 3;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setState(state);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Any state other than 3 makes the view visible; a value with no text here keeps the
        // previous text.
        this.state = state;
        setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        if (state == 0) {
            setText("加载失败，点击重试");
        } else if (state == 2) {
            setText("暂无数据");
        } else if (state == 4) {
            setText("加载中...");
        }
    }
}
