/*
 * Confirmation screen shown after a submission: it sets the title text, and both the return button
 * and the close button simply finish the activity. The layout comes from getMainContentViewId, and
 * no data is loaded.
 */
package com.android.base.app.activity.profile.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseActivity;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class CommintResultActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.toastTv)
    TextView toastTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.closeTv)
    TextView closeTv;

    @Override
    protected void initComponents() {

        topTitleTv.setText("提交成功");

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_commint_result;
    }

    /**
     * Nothing to load; the only text set in code is the title in initComponents.
     */
    @Override
    protected void initData() {

    }
}
