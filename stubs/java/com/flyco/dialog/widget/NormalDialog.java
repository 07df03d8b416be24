// Stand-in for the FlycoDialog library (com.flyco.dialog:FlycoDialog_Lib). A real Dialog whose
// view is built in code: a title, a content text and a row of buttons. Each button runs its
// OnBtnClickL, or dismisses the dialog when it has none. Setters also update a shown dialog.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private String title = "温馨提示";
    private String content = "";
    private float titleTextSize = 18f;
    private float contentTextSize = 15f;
    private int style = STYLE_ONE;
    private int btnNum = 2;
    private String[] btnTexts = new String[0];
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonRow;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = dp(16);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(c);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(pad, pad, pad, pad / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(c);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(pad, pad / 2, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(c);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (c.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        refresh();
    }

    public NormalDialog title(String title) {
        this.title = title;
        refresh();
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        refresh();
        return this;
    }

    public NormalDialog titleTextSize(float sizeSp) {
        this.titleTextSize = sizeSp;
        refresh();
        return this;
    }

    public NormalDialog contentTextSize(float sizeSp) {
        this.contentTextSize = sizeSp;
        refresh();
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        refresh();
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // Counts outside 1..3 are clamped here, while the library throws IllegalStateException for
        // them.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        refresh();
        return this;
    }

    /** Button texts from left to right; missing ones keep their defaults. */
    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts == null ? new String[0] : btnTexts.clone();
        refresh();
        return this;
    }

    /** One listener per button, from left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners == null ? new OnBtnClickL[0] : listeners.clone();
    }

    private String defaultText(int index) {
        if (btnNum == 1) {
            return "确定";
        }
        if (btnNum == 2) {
            return index == 0 ? "取消" : "确定";
        }
        return index == 0 ? "取消" : (index == 1 ? "继续" : "确定");
    }

    private void refresh() {
        if (titleView == null) {
            return; // not created yet: onCreate applies the values
        }
        boolean hasTitle = title != null && title.length() > 0;
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        int gravity = style == STYLE_ONE ? (Gravity.START | Gravity.CENTER_VERTICAL) : Gravity.CENTER;
        titleView.setGravity(gravity);
        contentView.setGravity(gravity);

        while (buttonRow.getChildCount() > btnNum) {
            buttonRow.removeViewAt(buttonRow.getChildCount() - 1);
        }
        while (buttonRow.getChildCount() < btnNum) {
            final int index = buttonRow.getChildCount();
            Button button = new Button(getContext());
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBtnClickL l = index < listeners.length ? listeners[index] : null;
                    if (l != null) {
                        l.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = 0; i < btnNum; i++) {
            String text = i < btnTexts.length && btnTexts[i] != null ? btnTexts[i] : defaultText(i);
            ((Button) buttonRow.getChildAt(i)).setText(text);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
