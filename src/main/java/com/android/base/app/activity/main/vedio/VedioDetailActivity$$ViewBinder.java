/*
 * Binds the video detail screen's views into the fields of a VedioDetailActivity and clears them
 * again. bind looks up each view by resource id in the source through the ButterKnife finder and
 * casts it to the field's declared type. unbind sets the same thirteen fields back to null, so the
 * activity stops holding references to those views.
 */
package com.android.base.app.activity.main.vedio;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class VedioDetailActivity$$ViewBinder<T extends VedioDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is a required one, so a layout without any of these ids fails during binding
     * instead of leaving a null field. The quoted field name is the text used in that failure's
     * message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_top_return, "field 'btnTopReturn'");
        target.btnTopReturn = finder.castView(view, R.id.btn_top_return, "field 'btnTopReturn'");
        view = finder.findRequiredView(source, R.id.topTitleTv, "field 'topTitleTv'");
        target.topTitleTv = finder.castView(view, R.id.topTitleTv, "field 'topTitleTv'");
        view = finder.findRequiredView(source, R.id.topAllView, "field 'topAllView'");
        target.topAllView = finder.castView(view, R.id.topAllView, "field 'topAllView'");
        // No cast is needed here because the target field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
        target.mVideoLayout = view;
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.media_controller, "field 'mMediaController'");
        target.mMediaController = finder.castView(view, R.id.media_controller, "field 'mMediaController'");
        view = finder.findRequiredView(source, R.id.playIv, "field 'playIv'");
        target.playIv = finder.castView(view, R.id.playIv, "field 'playIv'");
        view = finder.findRequiredView(source, R.id.dianBTv, "field 'dianBTv'");
        target.dianBTv = finder.castView(view, R.id.dianBTv, "field 'dianBTv'");
        view = finder.findRequiredView(source, R.id.coverIv, "field 'coverIv'");
        target.coverIv = finder.castView(view, R.id.coverIv, "field 'coverIv'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.descTv, "field 'descTv'");
        target.descTv = finder.castView(view, R.id.descTv, "field 'descTv'");
        view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.priceEt, "field 'priceEt'");
        target.priceEt = finder.castView(view, R.id.priceEt, "field 'priceEt'");
    }

    /**
     * Must clear the same fields that bind assigns; a field left out would keep its view after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.btnTopReturn = null;
        target.topTitleTv = null;
        target.topAllView = null;
        target.mVideoLayout = null;
        target.mVideoView = null;
        target.mMediaController = null;
        target.playIv = null;
        target.dianBTv = null;
        target.coverIv = null;
        target.titleTv = null;
        target.descTv = null;
        target.mWebView = null;
        target.priceEt = null;
    }
}
