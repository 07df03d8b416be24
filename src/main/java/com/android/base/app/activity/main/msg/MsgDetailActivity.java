package com.android.base.app.activity.main.msg;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MsgEntity;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

/**
 * Shows one message handed over as the serialized "entity" extra by MsgAdapter.
 */
public class MsgDetailActivity extends BaseActivity {


    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.titleTv)
    TextView titleTv;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.timeTv)
    TextView timeTv;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.contentTv)
    TextView contentTv;


    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;

    MsgEntity entity;
    @Override
    protected void initData() {

    }

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTitleTv.setText("消息详情");

        // Requires the "entity" extra. Without it, the next lines have no entity to read.
        entity = (MsgEntity) getIntent().getSerializableExtra("entity");
        titleTv.setText(entity.getTitle());
        timeTv.setText("发布于 "+entity.getCreate_time());
        contentTv.setText(entity.getContent());

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_msg_detail;
    }
}
