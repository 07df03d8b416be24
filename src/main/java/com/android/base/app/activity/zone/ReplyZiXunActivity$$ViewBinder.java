/*
 * Binds the ten view fields of the reply activity to their layout views, and clears them again.
 * bind looks up each id in the source through the ButterKnife Finder, requires every view to
 * exist, and casts it to the field's type before storing it on the target. The quoted text passed
 * with each lookup names the field in the error raised when a view is missing or has the wrong
 * type. unbind sets the same ten fields to null, so they must not be used again until bind runs.
 */
package com.android.base.app.activity.zone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;

public class ReplyZiXunActivity$$ViewBinder<T extends ReplyZiXunActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls reads one required view and assigns it with a cast. A layout that lacks
     * any of these ids fails here instead of leaving a null field for later code.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup; it only carries the found view into the cast
        // that follows.
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = (View) finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
        target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
        view = (View) finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
        target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
        view = (View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = (View) finder.findRequiredView(source, R.id.videoPicIv, "field 'videoPicIv'");
        target.videoPicIv = finder.castView(view, R.id.videoPicIv, "field 'videoPicIv'");
        view = (View) finder.findRequiredView(source, R.id.videoPlayIv, "field 'videoPlayIv'");
        target.videoPlayIv = finder.castView(view, R.id.videoPlayIv, "field 'videoPlayIv'");
        view = (View) finder.findRequiredView(source, R.id.videoDeltIv, "field 'videoDeltIv'");
        target.videoDeltIv = finder.castView(view, R.id.videoDeltIv, "field 'videoDeltIv'");
        view = (View) finder.findRequiredView(source, R.id.gridview2, "field 'gridview2'");
        target.gridview2 = finder.castView(view, R.id.gridview2, "field 'gridview2'");
        view = (View) finder.findRequiredView(source, R.id.tishiTv, "field 'tishiTv'");
        target.tishiTv = finder.castView(view, R.id.tishiTv, "field 'tishiTv'");
    }

    /**
     * Drops every reference that bind set, in the same field order, so the target no longer holds
     * its old views.
     */
    @Override
    public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.topRightIv = null;
        target.contentEt = null;
        target.gridview = null;
        target.videoPicIv = null;
        target.videoPlayIv = null;
        target.videoDeltIv = null;
        target.gridview2 = null;
        target.tishiTv = null;
    }
}
