package com.android.base.app.activity.main.msg;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.base.widget.EmptyView;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.vma.tianq.app.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class MsgListMainActivity$$ViewBinder<T extends MsgListMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Generated binding. findRequiredView fails when an id is absent, so act_msg_list_main must
   * contain all four ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears view references on unbind so the activity stops holding views from a discarded
    // layout.
    target.listview = null;
    target.emptyView = null;
    target.btnTopReturn = null;
    target.topTitleTv = null;
  }
}
