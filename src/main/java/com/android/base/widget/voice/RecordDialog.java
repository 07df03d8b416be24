/*
 * Dialog that shows recording progress: a time label, a horizontal level bar and a fixed release
 * hint, all built in code in the constructor. The caller pushes values in through setTime and
 * setGrade, and show resets both each time the dialog opens.
 */
package com.android.base.widget.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 录音对话框: the elapsed time and the input level, views built in code
 */
public class RecordDialog extends Dialog {

    private VoiceManager voiceManager;//录音由调用者控制
    private TextView timeTv;
    private ProgressBar gradeBar;

    public RecordDialog(Context context, int themeResId, VoiceManager voiceManager) {
        super(context, themeResId);
        this.voiceManager = voiceManager;
        float density = context.getResources().getDisplayMetrics().density;
        // pad is 16dp in pixels; half of it is the gap above the bar and above the hint.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        timeTv = new TextView(context);
        timeTv.setTextColor(Color.WHITE);
        timeTv.setTextSize(20);
        timeTv.setGravity(Gravity.CENTER);
        timeTv.setText("00:00");
        root.addView(timeTv);

        gradeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar's maximum is VoiceManager.MAX_GRADE, so grades 1..7 fill it in sevenths, and 1
        // is the starting level.
        gradeBar.setMax(VoiceManager.MAX_GRADE);
        gradeBar.setProgress(1);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams((int) (140 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        barLp.topMargin = pad / 2;
        root.addView(gradeBar, barLp);

        TextView hintTv = new TextView(context);
        hintTv.setTextColor(Color.WHITE);
        hintTv.setTextSize(14);
        hintTv.setGravity(Gravity.CENTER);
        hintTv.setText("松开手指，结束录音");
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = pad / 2;
        root.addView(hintTv, hintLp);

        setContentView(root);
        // Touches outside the dialog do not close it; it stays until it is dismissed.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        //每次打开从头显示
        timeTv.setText("00:00");
        gradeBar.setProgress(1);
        super.show();
    }

    //音量等级
    public void setGrade(int grade) {
        // ProgressBar clamps values outside 0..max.
        gradeBar.setProgress(grade);
    }

    //录音时长
    public void setTime(String time) {
        timeTv.setText(time);
    }
}
