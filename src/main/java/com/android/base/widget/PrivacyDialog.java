/*
 * A consent dialog built on the flyco NormalDialog that shows a privacy notice with two tappable
 * links and two buttons. onCreate inflates dialog_privacy and builds the notice text. It attaches
 * ClickableSpans that open CommonWebViewActivity on the service-agreement and privacy-policy
 * pages, and wires both buttons to one callback. That callback, set through setOnTvClick, is read
 * when a button is tapped, not when the dialog is created. It receives the tapped view together
 * with both button ids.
 */
package com.android.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.common.Config;
import com.flyco.dialog.widget.NormalDialog;
import com.vma.tianq.app.R;

public class PrivacyDialog extends NormalDialog {

    /**
     * Context from the constructor, used to build and start the link Intents. Because it need not
     * be an Activity, those Intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private TextView tvContent;
    private TextView tvContinue;
    private TextView tvCancel;

    private onTvClickCallback onClickCallback = null;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        tvContent = findViewById(R.id.tvContent);
        tvContinue = findViewById(R.id.tvContinue);
        tvCancel = findViewById(R.id.tvCancel);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The three leading spaces belong to the text and count toward the fixed span offsets
        // below. Any edit to this string must move those offsets as well.
        spannableStringBuilder.append("   " + "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了更好的向您提供服务，我们需要收集您的设备标识、操作日志等信息用于分析、优化应用性能。您可阅读《" + "服务协议" + "》和《" + "隐私政策" + "》了解详细信息。如果您同意，请点击下面按钮开始接受我们的服务。");

        ClickableSpan clickService = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The data_url and data_title extras give CommonWebViewActivity the page address
                // and title; the id in the query selects which static page is loaded.
                intent.putExtra("data_url",Config.HTML5_PAGE + "?type=staticPage&id=1");
                intent.putExtra("data_title", "用户协议");
                mContext.startActivity(intent);
            }
        };

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same Intent shape as the agreement link, but the query id selects a different
                // static page and the title changes.
                intent.putExtra("data_url",Config.HTML5_PAGE + "?type=staticPage&id=6");
                intent.putExtra("data_title", "隐私政策");
                mContext.startActivity(intent);
            }
        };

        // 88-94 为《服务协议》，95-101 为《隐私政策》
        spannableStringBuilder.setSpan(clickService, 88, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a link outside that link.
        spannableStringBuilder.setSpan(clickSpan, 95, 101, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStringBuilder);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4ea1db"));
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would render
        // but onClick would never fire.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons make this same call, so the receiver compares view.getId() with the
                // two ids to tell continue from cancel.
                onClickCallback.onTvClick(view, tvContinue.getId(), tvCancel.getId());
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCallback.onTvClick(view, tvContinue.getId(), tvCancel.getId());
            }
        });


    }

    /**
     * Replaces any earlier callback; the last one set is used for both buttons.
     */
    public void setOnTvClick(onTvClickCallback onTvClickCallback) {
        this.onClickCallback = onTvClickCallback;
    }

    /**
     * Callback for the two buttons, given the tapped view plus the ids of the continue and cancel
     * buttons.
     */
    public interface onTvClickCallback {
        void onTvClick(View view, int mtvContinue, int mtvCancel);
    }

}
