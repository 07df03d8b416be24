/*
 * Shows one video item passed in through the intent: its cover, title, subtitle, price line, an
 * HTML detail page and an embedded player. initView fills these views from the entity and sets the
 * purchase button's text, clickability and background. onResume calls initView every time the
 * screen returns, which also resets the video path and shows the play button and cover again. The
 * play button checks login, ownership, purchase and expiry before starting playback, resuming from
 * mSeekPosition, which onPause records and the saved instance state carries. The purchase button
 * either places a free order directly or opens a payment screen; a successful order posts a
 * "pay_result" event that marks the entity bought and redraws the screen.
 */
package com.android.base.app.activity.main.vedio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.MyWebView;
import com.bumptech.glide.Glide;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.AutoMarqueeTextView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VedioDetailActivity extends BaseActivity {

    /**
     * Bundle key that carries mSeekPosition across instance-state save and restore.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.video_layout)
    View mVideoLayout;//内容控件
    @Bind(R.id.topTitleTv)
    AutoMarqueeTextView topTitleTv;
    @Bind(R.id.topAllView)
    LinearLayout topAllView;

    /**
     * Item read from the "data_entity" extra in initComponents. initView, both click handlers and
     * the pay-result handler all dereference it, so the extra must be present.
     */
    private VedioEntity entity;
    @Bind(R.id.playIv)
    ImageView playIv;
    @Bind(R.id.dianBTv)
    TextView dianBTv;

    /**
     * Position taken from getCurrentPosition when the activity pauses. Zero means start from the
     * beginning, since the play handler only seeks when the value is above zero.
     */
    private int mSeekPosition;// 视频放置位置
    /**
     * Portrait height of the video area, measured after layout in setVideoAreaSize and applied
     * again when the player leaves fullscreen.
     */
    private int cachedHeight;// 原视频区域高度
    /**
     * Mirrors the player's last scale callback, so onBackPressed can leave fullscreen instead of
     * closing the screen.
     */
    private boolean isFullscreen;// 是否全屏

    @Bind(R.id.videoView)
    UniversalVideoView mVideoView;// 视频内容

    @Bind(R.id.media_controller)
    UniversalMediaController mMediaController;


    @Bind(R.id.coverIv)
    ImageView coverIv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.mWebView)
    MyWebView mWebView;
    @Bind(R.id.priceEt)
    TextView priceEt;

    /**
     * Video URL that initView hands to the player; the play handler only logs it.
     */
    String  path="";

    /**
     * Request parameters reused for free orders; cleared before each fill so no keys carry over
     * from a previous order.
     */
    private Map<String,String> param = new HashMap<>();
    @Override
    protected int getMainContentViewId() {
        return R.layout.act_vedio_detail;
    }

    @Override
    protected void initComponents() {
        //实现屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The top back arrow always finishes the activity, even in fullscreen, unlike the system
        // back key handled in onBackPressed.
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        entity = (VedioEntity) getIntent().getSerializableExtra("data_entity");
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the user gets a prompt, the login screen opens in a new task,
                // and this screen closes.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    finish();
                } else {
                    // The uploader, matched by comparing the user id with the entity's teacher id,
                    // skips the purchase and expiry checks.
                    if (MySelfInfo.getInstance().getUser().getUserInfoMap().getId() == Integer.valueOf(entity.getTeacher_id())) {
                        // 视频发布者本人无需点播即可播放
                    } else {
                        // For other users, is_buy "n" blocks playback with a not-purchased message
                        // and a left_day of 0 blocks it as expired. Any other is_buy value goes on
                        // to the expiry check.
                        if (entity.getIs_buy().equals("n")) {
                            ToastUtil.showShort("您还未点播");
                            return;
                        } else {
                            if (StringUtil.isEmpty(entity.getLeft_day() + "") || entity.getLeft_day() == 0) {
                                ToastUtil.showShort("点播已过期");
                                return;
                            }

                        }
                    }
                    // Applies to every user, the uploader included: a missing or "n" is_play flag
                    // stops playback, and an empty video URL returns without any message.
                    if (StringUtil.isEmpty(entity.getIs_play())||entity.getIs_play().equals("n")){
                        ToastUtil.showShort("不能找到该视频信息");
                        return;
                    }else{
                        if(StringUtil.isEmpty(entity.getVideo_url()))
                            return;

                        // Hiding the overlay reveals the player underneath; initView shows both
                        // views again on the next resume.
                        playIv.setVisibility(View.GONE);
                        coverIv.setVisibility(View.GONE);
                        DJLog.e("cdj","点播视频的播放地址："+path);
                        // Resumes where onPause stopped; for example, pausing at 42000 makes this
                        // seek to 42000 before start.
                        if (mSeekPosition > 0) {
                            mVideoView.seekTo(mSeekPosition);
                        }
                        mVideoView.start();
                        mMediaController.setTitle("");
                    }

                }
            }
        });

        dianBTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the play button before any order is placed.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    finish();
                } else {
                    // A price that parses to exactly zero is ordered directly with pay_price "0"
                    // and pay_type userMoney, and the reply goes to PayCallBack. Any other price
                    // opens PayDialogActivity with the same order type, price and target id.
                    if (Double.valueOf(entity.getPurchase_money()) == 0) {//直接点播
                        param.clear();
                        param.put("order_type", "video");
                        param.put("pay_price", "0");
                        param.put("target_id", entity.getId() + "");
                        param.put("pay_type", "userMoney");
                        // PayCallBack dismisses this dialog on both its error and response paths.
                        showProgressDialog();
                        HttpRequest.genOrder(mContext, param, new PayCallBack());
                    } else {
                        // Uses startActivity rather than a result request, so this screen changes
                        // only when its pay_result subscriber runs.
                        Intent intent = new Intent(mContext, PayDialogActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("order_type", "video");
                        intent.putExtra("pay_price", entity.getPurchase_money() + "");
                        intent.putExtra("target_id", entity.getId() + "");
                        mContext.startActivity(intent);
                    }
                }
            }
        });


        // Attaching the controller gives the player its on-screen playback controls.
        mVideoView.setMediaController(mMediaController);

        // 视频缩放监听
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            // Fullscreen stretches the video area to fill its parent and hides the purchase
            // button, the web page and the top bar. Leaving fullscreen sets the height back to
            // cachedHeight and shows those views again.
            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Called when orientation_horizontal changed
                VedioDetailActivity.this.isFullscreen = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    //切换到横屏
                    dianBTv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    VedioDetailActivity.this.topAllView.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    //切换到竖屏
                    dianBTv.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    VedioDetailActivity.this.topAllView.setVisibility(View.VISIBLE);
                }
            }

            // This and the remaining player callbacks only log.
            @Override
            public void onPause(MediaPlayer mediaPlayer) { // 视频暂停时调用
                Log.d("GifHeaderParser", "onPause UniversalVideoView callback");
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // 视频开始播放或重新播放
                Log.d("GifHeaderParser", "onStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {//视频开始缓冲
                Log.d("GifHeaderParser", "onBufferingStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {//视频缓冲完毕
                Log.d("GifHeaderParser", "onBufferingEnd UniversalVideoView callback");
            }
        });
    }


    /**
     * Runs for events posted with tag "pay_result", such as the one PayCallBack posts; the payload
     * is ignored. It marks the item bought, resets left_day to the full valid_length and redraws;
     * for example, a valid_length of 30 makes the button read "已点播(剩余30天)".
     */
    @Subscriber(tag = "pay_result")
    private void onEventPayResult(Object test) {
        entity.setIs_buy("y");
        entity.setLeft_day(entity.getValid_length());
        initView();
    }


    @Override
    protected void initData() {
        topTitleTv.setText("精彩视频");


        mWebView.init(this);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Links clicked inside the detail page load in the same WebView; returning true tells the
        // WebView the app has handled the navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handle the link ourselves
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());


        //准备就绪后回调设置
        setVideoAreaSize();

    }


    /**
     * Posting defers the read until the layout has been measured, when getWidth is no longer zero.
     * The height keeps a 720:405 (16:9) ratio; for example, a width of 1080 gives 1080*405/720 =
     * 607.5, truncated to 607.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume refreshes the button state and resets the player path.
        // mSeekPosition survives, so the next play resumes from it.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("GifHeaderParser", "onPause ");
        // Only a video that is playing updates the position; pausing while already paused keeps
        // the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d("GifHeaderParser", "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    private void initView() {
        // Uses the cover from video_pic with the default banner on error, or the default banner
        // when video_pic is empty.
        if (!StringUtil.isEmpty(entity.getVideo_pic())) {
            String img_url = entity.getVideo_pic();
            Glide.with(mContext).load(img_url).error(R.mipmap.banner_default).into(coverIv);
        }else{
            Glide.with(mContext).load(R.mipmap.banner_default).into(coverIv);
        }
        titleTv.setText(entity.getTitle());
        // For example, a price of 9.9 and a valid_length of 30 give "￥9.9/观看30天".
        priceEt.setText("￥" + entity.getPurchase_money() + "/观看"+entity.getValid_length()+"天");
        descTv.setText(entity.getSub_title());
        if (!StringUtil.isEmpty(entity.getVideo_detail_url())) {
            mWebView.loadUrl(entity.getVideo_detail_url());
        }
        //点播状态设置
        if (entity.getIs_buy().equals("y")) {//点播
            // For a bought item, a left_day of 0 shows a clickable red re-purchase button;
            // otherwise the button shows the remaining days in grey and is not clickable.
            if (StringUtil.isEmpty(entity.getLeft_day() + "") || entity.getLeft_day() == 0) {//已过期
                dianBTv.setText("再次点播");
                dianBTv.setClickable(true);
                dianBTv.setBackground(getResources().getDrawable(R.drawable.radius_5_bg_red));
            } else {//点播状态
                dianBTv.setText("已点播(剩余" + entity.getLeft_day() + "天)");
                dianBTv.setClickable(false);
                dianBTv.setBackground(getResources().getDrawable(R.drawable.gray_5_bg));
            }
        } else {//未点播状态
            // For an unbought item, a missing user or user info shows a clickable purchase button.
            // The uploader sees a grey "已点播" label, and every other user gets the clickable
            // purchase button.
            UserEntity user = MySelfInfo.getInstance().getUser();
            if (user == null || user.getUserInfoMap() == null) {//未登录
                dianBTv.setText("点播");
                dianBTv.setClickable(true);
                dianBTv.setBackground(getResources().getDrawable(R.drawable.radius_5_bg_red));
            } else {
                if (user.getUserInfoMap().getId() == Integer.valueOf(entity.getTeacher_id())) {
                    dianBTv.setText("已点播");
                    dianBTv.setClickable(false);
                    dianBTv.setBackground(getResources().getDrawable(R.drawable.gray_5_bg));
                } else {
                    dianBTv.setText("点播");
                    dianBTv.setClickable(true);
                    dianBTv.setBackground(getResources().getDrawable(R.drawable.radius_5_bg_red));
                }
            }
        }


        Glide.with(mContext).load(entity.getVideo_pic()).error(R.mipmap.banner_default).into(coverIv);
        // Setting the path on each redraw prepares the player, so the play handler only has to
        // seek and start.
        path = entity.getVideo_url();
        mVideoView.setVideoPath(path);
        playIv.setVisibility(View.VISIBLE);
        coverIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen first, and the scale callback then restores the
        // portrait layout.
        if (this.isFullscreen) {//当前是横屏
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("GifHeaderParser", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Stores mSeekPosition as captured at the last pause, not the current position that is
        // logged just above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which means play from the start.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d("GifHeaderParser", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Handles the reply to the free-order request made by the purchase button.
     */
    private class PayCallBack extends StringCallback {

        /**
         * A failed request only reports the failure and leaves the entity unchanged.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("点播失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server flags the token as timed out, the new token from the response is
            // stored before the code is checked.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // Code "200" reports success and posts the pay_result event. Code "40020" clears the
            // cached user and opens login, clearing any activities above it in its task. Any other
            // code shows the server's message.
            if (baseResp.getCode().equals("200")) {//返回成功
                JSONObject.parseObject(baseResp.getData());
                ToastUtil.showShort("点播成功");
                EventBus.getDefault().post(new Object(), "pay_result");
            } else if (baseResp.getCode().equals("40020")) {//需重新登录
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }
}
