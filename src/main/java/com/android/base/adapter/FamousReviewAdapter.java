/*
 * Renders review rows from the row position and fixed HTML text; the review entity passed in is
 * never read.
 */
package com.android.base.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.DianPinEntity;
import com.vma.tianq.app.R;

public class FamousReviewAdapter extends QuickAdapter<DianPinEntity> {

    public FamousReviewAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DianPinEntity item) {
        TextView textView = helper.getView(R.id.contentTv);
        // Html.fromHtml turns the font tag into a span, so the quoted remark appears grey
        // (#999999) after the numbered prefix.
        textView.setText(Html.fromHtml(helper.getPosition() + ".法国国家科学研究中心 研究员 王小明：" +
                "<font color=#999999>" +
                "他的画作向大自然提出问题乃是中的那点，虽然我也不知道要写什么就随便写点了。" +
                "</font>"));

    }

}
