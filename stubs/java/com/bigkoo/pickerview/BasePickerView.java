// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview). What both pickers
// share: a real Dialog with a title bar (取消, the title, 确定) over a row of NumberPickers.
// 确定 hands the View that was passed to show(View) to the subclass's submit and closes the dialog.
// Setting a picker's value in code counts as a change, as scrolling to it does.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BasePickerView {

    protected final Context context;
    String title = "";
    int contentSize = 18;
    int bgColor = Color.WHITE;
    int titleBgColor = Color.parseColor("#F5F5F5");
    int titleColor = Color.BLACK;
    int cancelColor = Color.parseColor("#057DFF");
    int submitColor = Color.parseColor("#057DFF");
    int textColorCenter = Color.BLACK;
    int backgroundColor = 0x66000000;
    private Dialog dialog;

    BasePickerView(Context context) {
        this.context = context;
    }

    public void show() {
        show(null);
    }

    /** Shows the dialog; 确定 passes {@code clickView} back to the listener. */
    public void show(final View clickView) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", cancelColor, 0);
        TextView titleView = text(title, titleColor, 1);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = text("确定", submitColor, 0);
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        fill(row);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(clickView);
                dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(Color.alpha(backgroundColor) / 255f);
        }
        dialog.show();
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Adds the NumberPickers to the row. */
    abstract void fill(LinearLayout row);

    /** Reads the pickers and calls the listener. */
    abstract void submit(View clickView);

    /**
     * Each column here is a platform NumberPicker; the library draws its own wheel views instead,
     * so its look and scrolling differ.
     */
    NumberPicker picker(LinearLayout row) {
        NumberPicker picker = new Picker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentSize,
                    context.getResources().getDisplayMetrics()));
            picker.setTextColor(textColorCenter);
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private TextView text(String value, int color, float weight) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** A NumberPicker whose setValue also reports a change, as scrolling does. */
    private static class Picker extends NumberPicker {
        private OnValueChangeListener listener;

        Picker(Context context) {
            super(context);
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener listener) {
            super.setOnValueChangedListener(listener);
            this.listener = listener;
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (listener != null && getValue() != old) {
                listener.onValueChange(this, old, getValue());
            }
        }
    }
}
