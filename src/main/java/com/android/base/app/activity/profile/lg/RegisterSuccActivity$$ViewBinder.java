/*
 * ButterKnife binder for RegisterSuccActivity: it finds six widgets of the post-registration
 * layout by id, casts them and assigns them to the activity's fields. unbind clears the same
 * fields. The activity sets its click listeners on these fields, so binding must come first.
 */
package com.android.base.app.activity.profile.lg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

public class RegisterSuccActivity$$ViewBinder<T extends RegisterSuccActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description if the id is not in source, and
     * castView fails the same way if the view has a different type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = (ImageView) finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = (View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = (AutoMarqueeTextView) finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.checkIv, "field 'checkIv'");
        target.checkIv = (ImageView) finder.castView(view, R.id.checkIv, "field 'checkIv'");
        view = (View) finder.findRequiredView(source, R.id.ruleView, "field 'ruleView'");
        target.ruleView = (TextView) finder.castView(view, R.id.ruleView, "field 'ruleView'");
        view = (View) finder.findRequiredView(source, R.id.goHomeTv, "field 'goHomeTv'");
        target.goHomeTv = (TextView) finder.castView(view, R.id.goHomeTv, "field 'goHomeTv'");
        view = (View) finder.findRequiredView(source, R.id.changeTeachTv, "field 'changeTeachTv'");
        target.changeTeachTv = (TextView) finder.castView(view, R.id.changeTeachTv, "field 'changeTeachTv'");
    }

    /**
     * Clears the six fields that bind assigned, releasing the activity's references to its views.
     */
    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.checkIv = null;
        target.ruleView = null;
        target.goHomeTv = null;
        target.changeTeachTv = null;
    }
}
