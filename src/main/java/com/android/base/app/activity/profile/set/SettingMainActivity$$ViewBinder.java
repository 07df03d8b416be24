/*
 * Connects the twelve view fields of SettingMainActivity to views in source and releases them in
 * unbind. Each bind step finds a required view by id and casts it to the field's type. If a layout
 * lacks any of these ids, or holds a view of another type, the bind stops with the quoted field
 * name. unbind nulls the same twelve fields, so both lists have to be kept in step with the @Bind
 * fields when one is added or removed.
 */
package com.android.base.app.activity.profile.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class SettingMainActivity$$ViewBinder<T extends SettingMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, and only the cast result is kept on the target.
    view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
    target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
    view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
    target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
    view = finder.findRequiredView(source, R.id.updatepwdView, "field 'updatepwdView'");
    target.updatepwdView = finder.castView(view, R.id.updatepwdView, "field 'updatepwdView'");
    // curshTv holds the cache size label, which the activity rewrites after clearing the cache.
    view = finder.findRequiredView(source, R.id.curshTv, "field 'curshTv'");
    target.curshTv = finder.castView(view, R.id.curshTv, "field 'curshTv'");
    view = finder.findRequiredView(source, R.id.clearCurshView, "field 'clearCurshView'");
    target.clearCurshView = finder.castView(view, R.id.clearCurshView, "field 'clearCurshView'");
    view = finder.findRequiredView(source, R.id.aboutView, "field 'aboutView'");
    target.aboutView = finder.castView(view, R.id.aboutView, "field 'aboutView'");
    view = finder.findRequiredView(source, R.id.lgOrOutBtn, "field 'lgOrOutBtn'");
    target.lgOrOutBtn = finder.castView(view, R.id.lgOrOutBtn, "field 'lgOrOutBtn'");
    view = finder.findRequiredView(source, R.id.checkUpView, "field 'checkUpView'");
    target.checkUpView = finder.castView(view, R.id.checkUpView, "field 'checkUpView'");
    view = finder.findRequiredView(source, R.id.privacyView, "field 'privacyView'");
    target.privacyView = finder.castView(view, R.id.privacyView, "field 'privacyView'");
    view = finder.findRequiredView(source, R.id.serviceView, "field 'serviceView'");
    target.serviceView = finder.castView(view, R.id.serviceView, "field 'serviceView'");
    view = finder.findRequiredView(source, R.id.versionTv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.versionTv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.suggestView, "field 'suggestView'");
    target.suggestView = finder.castView(view, R.id.suggestView, "field 'suggestView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any code that still reads these fields sees null, so unbind belongs after the
    // activity stops using them.
    target.btnTopReturn = null;
    target.topTitleTv = null;
    target.updatepwdView = null;
    target.curshTv = null;
    target.clearCurshView = null;
    target.aboutView = null;
    target.lgOrOutBtn = null;
    target.checkUpView = null;
    target.privacyView = null;
    target.serviceView = null;
    target.versionTv = null;
    target.suggestView = null;
  }
}
