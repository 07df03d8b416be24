/*
 * Copies the activity's views into its fields and clears them again, as ButterKnife does for the
 * `@Bind` fields of `UpdateOwnMsgActivity`. `bind` looks up each id under `source` and casts it to
 * the field's type. `unbind` sets the same eleven fields back to null.
 */
package com.android.base.app.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.AutoMarqueeTextView;
import com.vma.tianq.app.R;

/**
 * The type parameter lets a subclass of the activity reuse this binder, since each field is
 * written through `target`.
 */
public class UpdateOwnMsgActivity$$ViewBinder<T extends com.android.base.app.activity.profile.UpdateOwnMsgActivity> implements
        butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.btnTopReturn = (ImageView) finder.castView(finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'"), R.id.btn_top_return, "field 'btnTopReturn'");
        target.topTitleTv = (AutoMarqueeTextView) finder.castView(finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'"), R.id.topTitleTv, "field 'topTitleTv'");
        target.avatar = (ImageView) finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
        target.avatarView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.avatarView, "field 'avatarView'"), R.id.avatarView, "field 'avatarView'");
        target.nickTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.nickTv, "field 'nickTv'"), R.id.nickTv, "field 'nickTv'");
        target.nickView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.nickView, "field 'nickView'"), R.id.nickView, "field 'nickView'");
        target.phoneTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'"), R.id.phoneTv, "field 'phoneTv'");
        // The layout id and the field name differ here: `R.id.aliPayNum` fills `aliPayNumView`,
        // and the same pairing holds for `R.id.aliName` and `aliNameView` below.
        target.aliPayNumView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.aliPayNum, "field 'aliPayNumView'"), R.id.aliPayNum, "field 'aliPayNumView'");
        target.aliPayNumTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.aliPayNumTv, "field 'aliPayNumTv'"), R.id.aliPayNumTv, "field 'aliPayNumTv'");
        target.aliNameView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.aliName, "field 'aliNameView'"), R.id.aliName, "field 'aliNameView'");
        target.aliNameTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.aliNameTv, "field 'aliNameTv'"), R.id.aliNameTv, "field 'aliNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.avatar = null;
        target.avatarView = null;
        target.nickTv = null;
        target.nickView = null;
        target.phoneTv = null;
        target.aliPayNumView = null;
        target.aliPayNumTv = null;
        target.aliNameView = null;
        target.aliNameTv = null;
    }
}
