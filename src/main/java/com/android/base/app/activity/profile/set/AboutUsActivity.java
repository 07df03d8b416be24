/*
 * Shows an About screen with a back button that closes the activity, a fixed title, and the app
 * version name read through AppHelper.
 */
package com.android.base.app.activity.profile.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseActivity;
import com.frame.base.utils.AppHelper;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.versionTv)
    TextView versionTv;


    @Override
    protected int getMainContentViewId() {
        return R.layout.act_about_us;
    }

    /**
     * The bound fields are used directly here, so binding must already have filled them when this
     * runs.
     */
    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleTv.setText("关于我们");
        // The version name gets a 版本 suffix, so a version name of 1.2.0 is shown as "1.2.0 版本".
        versionTv.setText(AppHelper.getVersionName(mContext) + " 版本");
    }

    @Override
    protected void initData() {

    }

}
