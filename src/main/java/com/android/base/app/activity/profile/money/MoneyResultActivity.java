/*
 * Shows a success message for a money operation, titled by the data_title intent extra.
 * initComponents stores that title and makes both the return button and the close text finish the
 * screen. initData uses the stored title to pick the message and to decide whether the time text
 * is visible.
 */
package com.android.base.app.activity.profile.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseActivity;
import com.frame.base.utils.StringUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

/**
 *  结果页面
 */

public class MoneyResultActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.toastTv)
    TextView toastTv;
    @Bind(R.id.tiemTv)
    TextView tiemTv;
    @Bind(R.id.colseTv)
    TextView colseTv;

    private String title;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_money_result;
    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyResultActivity.this.finish();
            }
        });
        title = getIntent().getStringExtra("data_title");
        topTitleTv.setText(title);
        colseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyResultActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Only the exact title 提现 gives the withdrawal message with the time text shown. Any other
        // title shows the recharge message and hides the time text.
        if (!StringUtil.isEmpty(title) && title.equals("提现")) {
            toastTv.setText("提现成功");
            tiemTv.setVisibility(View.VISIBLE);
        } else {
            toastTv.setText("充值成功");
            tiemTv.setVisibility(View.GONE);
        }
    }


}
