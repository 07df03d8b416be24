/*
 * Shows a two-row list in which each outer row holds a nested non-scrolling list of text entries.
 * setData copies two caller lists into list1 and list2 and asks for a rebind. convert then picks
 * list1 for the row at position 0 and list2 for every other position, and builds a new inner
 * ListAdapter for that row. The outer TeacherPagerEntity passed to convert is not read; only the
 * row position decides what is shown. Each inner row prints an entry's content_year with a fixed
 * suffix, next to its content.
 */
package com.android.base.adapter;

import android.content.Context;

import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.TeacherPagerEntity;
import com.frame.base.widgets.ListNoScrollView;
import com.vma.tianq.app.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherPagerAdapter extends QuickAdapter<TeacherPagerEntity> {

    private Context mContext;


    private List<TeacherPagerEntity> list1 = new ArrayList<>();
    private List<TeacherPagerEntity> list2 = new ArrayList<>();

    public TeacherPagerAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    /**
     * Each list is cleared before it is filled, so repeated calls replace the contents rather than
     * append. The caller's lists are copied, so changing them later has no effect until setData
     * runs again.
     */
    public void setData(List<TeacherPagerEntity> list1, List<TeacherPagerEntity> list2) {
        this.list1.clear();
        this.list1.addAll(list1);
        this.list2.clear();
        this.list2.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TeacherPagerEntity item) {
        ListNoScrollView listView = (ListNoScrollView) helper.getView(R.id.listView);
        // Only position 0 gets list1. With three outer items, rows 1 and 2 would both show the
        // same list2 under the second title.
        if (helper.getPosition() == 0) {
            helper.setText(R.id.titleTv, "艺术活动");
            ListAdapter adapter = new ListAdapter(mContext, R.layout.item_teacher_pager_txt);
            adapter.clear();
            adapter.addAll(list1);
            listView.setAdapter(adapter);
        } else {
            helper.setText(R.id.titleTv, "著作发表");
            ListAdapter adapter = new ListAdapter(mContext, R.layout.item_teacher_pager_txt);
            adapter.clear();
            adapter.addAll(list2);
            listView.setAdapter(adapter);
        }
    }

    private class ListAdapter extends QuickAdapter<TeacherPagerEntity> {

        public ListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, TeacherPagerEntity item) {
            // content_year is concatenated with a fixed suffix character, so a null year renders
            // as the text "null" followed by the suffix.
            helper.setText(R.id.timeTv,item.getContent_year()+"年");
            helper.setText(R.id.nameTv,item.getContent());
        }
    }
}
