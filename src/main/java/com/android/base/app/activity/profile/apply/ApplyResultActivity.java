/*
 * Shows the outcome of a registration application, chosen by the "data_type" intent extra: "n"
 * means it failed, and any other value means it succeeded. initComponents wires the two buttons
 * and reads the extras. initData reads data_type, so it relies on initComponents having run first;
 * it then fills the image, both titles, the description and the button. On failure the close
 * button also reopens ApplyTeacherActivity with the user's stored skill types before this screen
 * finishes.
 */
package com.android.base.app.activity.profile.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class ApplyResultActivity extends BaseActivity {

    /**
     * Result code taken from the "data_type" extra; the value "n" selects the failure texts and
     * the resubmit action, and every other value is treated as success.
     */
    private String data_type;
    /**
     * Failure reason from the "data_remark" extra, read only when data_type is "n" and shown in
     * descTv.
     */
    private String remark;


    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.toastIv)
    ImageView toastIv;
    @Bind(R.id.toastTv)
    TextView toastTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.closeTv)
    TextView closeTv;

    @Override
    protected void initComponents() {

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed result reopens the application form, passing data_enable true and
                // the current user's two skill types as data_labela and data_labelb; in both cases
                // this screen then closes.
                if(data_type.equals("n")){
                    /** 跳转到入驻信息页面 **/
                    UserEntity.UserInfoMapEntity infoMap = MySelfInfo.getInstance().getUser().getUserInfoMap();
                    Intent intent = new Intent(mContext, ApplyTeacherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_enable",true);
                    intent.putExtra("data_labela",infoMap.getSkill_type_one());
                    intent.putExtra("data_labelb",infoMap.getSkill_type_two());
                    mContext.startActivity(intent);
                }

                finish();
            }
        });
         // Set here, after the listeners are attached, so that both the close handler and initData
         // can compare it with "n".
         data_type = getIntent().getStringExtra("data_type");
        if(data_type.equals("n")){
            remark = getIntent().getStringExtra("data_remark");
        }
    }

    /**
     * Context.getDrawable(int), used for the failure button background, needs API level 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        // Failure shows the remark and restyles closeTv as a red "resubmit" button with white
        // text; success shows a fixed congratulation message and leaves closeTv as the layout
        // defines it.
        if(data_type.equals("n")){
            toastIv.setImageResource(R.mipmap.zcsb);
            toastTv.setText("注册失败");
            topTitleTv.setText("注册失败");
            descTv.setText(remark);
            closeTv.setText("重新提交");
            closeTv.setBackground(getDrawable(R.drawable.radius_4_bg_red));
            closeTv.setTextColor(Color.WHITE);
        }else{
            toastIv.setImageResource(R.mipmap.zccg);
            toastTv.setText("注册成功");
            topTitleTv.setText("注册成功");
            descTv.setText("恭喜您注册成功，我们工作人员会在7个工作日内联系您！");
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_apply_result;
    }
}
