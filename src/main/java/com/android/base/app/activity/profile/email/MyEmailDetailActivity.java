/*
 * Shows one consultation in full: a list header with the other party, the question, an image grid,
 * an optional video preview and voice clips, then a pull-to-refresh list of replies.
 * initComponents wires the buttons and header, and onResume, pull-down, load-more and the empty
 * view each call reqData. reqData's DataCallBack parses the response into the shared entity field
 * and fills the header and adapters. The top-right and reply buttons read entity, so the top-right
 * view stays non-clickable until a response has set it. Whether the signed-in user's type is
 * "teacher" decides whether that button toggles a blacklist through BlackCallBack or opens a new
 * consultation.
 */
package com.android.base.app.activity.profile.email;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MyEmailDetailAdapter;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.common.VideoPlayActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.zone.ReplyZiXunActivity;
import com.android.base.app.activity.zone.ZiXunToTeacherActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.app.base.adapter.BaseAdapterHelper;
import com.android.base.app.base.adapter.QuickAdapter;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.entity.ZiXunEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.widget.EmptyView;
import com.android.base.widget.voice.VoiceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.frame.base.widgets.ListNoScrollView;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MyEmailDetailActivity extends BaseActivity {
    @Bind(R.id.btn_top_return)
    ImageView    btnTopReturn;
    @Bind(R.id.topTitleTv)
    TextView     topTitleTv;
    @Bind(R.id.topRightIv)
    TextView     topRightIv;
    @Bind(R.id.listview)
    PtrListView  listview;
    @Bind(R.id.emptyView)
    EmptyView    emptyView;
    @Bind(R.id.replyTv)
    TextView        replyTv;
    /**
     * Read by the load-more listener: while false, load-more requests the detail again; otherwise
     * load-more is switched off.
     */
    private boolean isLastPage = false;
    /**
     * Reset to 1 before each fresh load. DataCallBack.onError uses it to choose between ending the
     * pull-down and showing the empty view (page 1) or stopping only load-more.
     */
    private int               page    = 1;
    private MyEmailDetailAdapter adapter;

    private String        targetId;
    /**
     * Last parsed consultation, null until a response carries consultMap. It is read by the click
     * handlers, the video thread and BlackCallBack, and BlackCallBack also updates its blacklist
     * flag in place.
     */
    private ZiXunEntity entity;

    @Override
    protected int getMainContentViewId() {
        return R.layout.atc_my_email_detail;
    }

    /**
     * Views inside the list header. They are set by initHaderView and filled by DataCallBack, so
     * they are null until initComponents has run.
     */
    View            videoView;
    ImageView       videoPicIv;
    ImageView       videoPlayIv;
    ListNoScrollView   listview2;
    TextView        zxlsTv,timeTv,questionTv, objectTv;
    GridNoScrollView gridview;
    /**
     * Shared by every ListAdapter row, so starting one clip can stop another.
     */
    VoiceManager voiceManager;
    ImageView headerIv;
    TextView orderIdTv;
    View videoLineView;
    /**
     * Signed-in user read once in initComponents; its user type is checked again at click time and
     * in each response.
     */
    private UserEntity user;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Consultation id passed by the caller under "data_id"; every reqData call sends it.
        targetId = getIntent().getStringExtra("data_id");
        Log.d("target_id", targetId);
        user = MySelfInfo.getInstance().getUser();
        topTitleTv.setText("咨询内容");
        // Teachers get the reply button and a blank top-right label that DataCallBack later turns
        // into a blacklist action; everyone else gets a "再次咨询" label and no reply button. Both
        // branches leave the label non-clickable until data arrives.
        if (user.getUserInfoMap() != null && user.getUserInfoMap().getUser_type().equals("teacher")) {
            topRightIv.setText("");
            topRightIv.setClickable(false);
            replyTv.setVisibility(View.VISIBLE);
        } else {
            topRightIv.setText("再次咨询");
            replyTv.setVisibility(View.GONE);
            topRightIv.setClickable(false);
        }
        // initHaderView adds the header to listview, so it runs before the adapter is attached two
        // lines below.
        initPtr();
        initHaderView();
        adapter = new MyEmailDetailAdapter(this, R.layout.item_my_email_detail);
        listview.setAdapter(adapter);
        // Retries a failed load with a progress dialog; DataCallBack dismisses it on both success
        // and error.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable after DataCallBack has enabled the view for a parsed entity,
                // because both branches read entity.
                if (user.getUserInfoMap() != null && user.getUserInfoMap().getUser_type().equals("teacher")) {
                    // Sends the blacklist behaviour for this consultation's student. BlackCallBack
                    // then flips the label and the flag according to the flag's value before the
                    // request.
                    HttpRequest.publishUserBehavior(mContext,"拉黑","blacklist",entity.getStudent_id()+"",new BlackCallBack());
                } else {
                    // Starts a new consultation with the same teacher, passing that teacher's id
                    // and this consultation's cost.
                    Intent intent = new Intent(mContext, ZiXunToTeacherActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("target_id", entity.getTeacher_id());
                    intent.putExtra("pay_price", entity.getConsult_cost());
                    mContext.startActivity(intent);
                }
            }
        });
        // Registering the listener makes the view clickable, so disable it again until loaded.
        topRightIv.setClickable(false);

        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a detail has loaded; the reply screen receives the
                // consultation id as "data_id".
                if(entity!=null){
                    Intent intent = new Intent(mContext, ReplyZiXunActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_id", entity.getId()+"");
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Inflates the header layout, keeps its views in fields and adds it above the replies. Its
     * play icon opens VideoPlayActivity with the current entity's video URL, and does nothing
     * before a load.
     */
    private void initHaderView() {
        View headerView = View.inflate(mContext, R.layout.widget_my_email_detail_header, null);
        headerIv=(ImageView)headerView.findViewById(R.id.headerIv);
        orderIdTv=(TextView)headerView.findViewById(R.id.orderIdTv);
        zxlsTv=(TextView) headerView.findViewById(R.id.zxlsTv);
        timeTv=(TextView)headerView.findViewById(R.id.timeTv);
        questionTv=(TextView)headerView.findViewById(R.id.questionTv);
        gridview=(GridNoScrollView)headerView.findViewById(R.id.gridview);
        videoView=headerView.findViewById(R.id.videoView);
        videoPicIv=(ImageView)headerView.findViewById(R.id.videoPicIv);
        videoPlayIv=(ImageView) headerView.findViewById(R.id.videoPlayIv);
        listview2=(ListNoScrollView)headerView.findViewById(R.id.listview);
        videoLineView=headerView.findViewById(R.id.videoLineView);
        objectTv=(TextView)headerView.findViewById(R.id.objectTv);
        listview.addHeaderView(headerView);
        videoPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity!=null){
                    Intent intent=new Intent(mContext,VideoPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_url",entity.getVideo_url());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Pull-down resets page to 1 and reloads the whole detail. Load-more reloads only while
     * isLastPage is false. The footer starts disabled through setHasMore(false).
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                page = 1;
                reqData();
            }
        });
        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout frame) {
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        listview.setHasMore(false);
    }

    @Override
    protected void initData() {
        voiceManager=VoiceManager.getInstance(this);
        // Initial empty-view state; any response replaces it with state 3, and error paths set
        // state 0.
        emptyView.setState(4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, so a reply posted from ReplyZiXunActivity appears
        // on return without a manual pull.
        page = 1;
        reqData();
    }

    private void reqData() {
        HttpRequest.getConsultInfoDetail(mContext, targetId, new DataCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any running refresh animation so the list is not left spinning while paused; a
        // callback that arrives later calls the complete methods again.
        if(listview!=null&&listview.isRefreshing()){
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    /**
     * Handles every reqData response and error, and is the only place entity is assigned.
     */
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d("cdj", "咨询详情：" + e.getMessage());
            dismissProgressDialog();
            // A failure on page 1 ends the pull-down and shows empty state 0; any other page only
            // stops the load-more footer.
            if (page == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "咨询详情：" + response);
            dismissProgressDialog();
            // Set before the code is checked, so a successful load shows state 3 unless a branch
            // below replaces it with 2 or 0.
            emptyView.setState(3);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            // When the server flags the token as timed out, it sends a replacement, which is
            // stored before the result is handled; BlackCallBack does the same.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                // The payload is nested: data is a JSON string whose "consultMap" key holds the
                // consultation object.
                JSONObject object=JSONObject.parseObject(resp.getData());
                entity=JSONObject.parseObject(object.getString("consultMap"),ZiXunEntity.class);
                if (entity != null) {

                    // Replies are replaced rather than appended, so repeated loads from onResume
                    // or pull-down never duplicate rows.
                    adapter.clear();
                    adapter.addAll(entity.getReplylist());
                    // Enabled only now, because both branches of the top-right action dereference
                    // entity.
                    topRightIv.setClickable(true);

                    if (user.getUserInfoMap() != null && user.getUserInfoMap().getUser_type().equals("teacher")) {
                        // "n" means the student is not yet blacklisted, so the label offers
                        // adding; any other value offers removal.
                        if (entity.getIs_in_blacklist().equals("n")) {
                            topRightIv.setText("加入黑名单");
                        }else{
                            topRightIv.setText("移出黑名单");
                        }
                        // A consultation with status "refuse" hides the reply button that
                        // initComponents showed for teachers.
                        if(entity.getConsult_status().equals("refuse")){
                            replyTv.setVisibility(View.GONE);
                        }
                        // The label names the other party: teachers see the asker, everyone else
                        // sees the teacher.
                        objectTv.setText("咨询人:");
                    }else{
                        objectTv.setText("咨询老师:");
                    }

                    // Without a header URL, a default picture is loaded instead. Both paths crop
                    // the image to a circle and fall back to the gray default on error.
                    if (!StringUtil.isEmpty(entity.getHeader())) {
                        String header=entity.getHeader();
                        Glide.with(mContext)
                                .load(header)
                                .error(R.mipmap.default_header_gray)
                                .transform(new GlideCircleTransform(mContext))
                                .into(headerIv);
                    }else{
                        Glide.with(mContext)
                                .load(R.mipmap.default_pic)
                                .error(R.mipmap.default_header_gray)
                                .transform(new GlideCircleTransform(mContext))
                                .into(headerIv);
                    }
                    orderIdTv.setText(entity.getOrder_id());
                    zxlsTv.setText(entity.getUser_name());
                    timeTv.setText(entity.getCreate_time());
                    questionTv.setText(entity.getConsult_content());

                    //图片
                    List<String> imagelist=new ArrayList<>();
                    // pic_url may join several URLs with "||", and split takes a regex, so each
                    // pipe is escaped. For example, "a.jpg||b.jpg" gives two grid cells, "a.jpg"
                    // gives one, and an empty value gives none.
                    if(!StringUtil.isEmpty(entity.getPic_url())){
                        if(entity.getPic_url().contains("||")) {
                            imagelist.addAll(Arrays.asList(entity.getPic_url().split("\\|\\|")));
                        }else{
                            imagelist.add(entity.getPic_url());
                        }
                    }
                    // A new adapter is built on every load, so the grid always matches the latest
                    // pic_url.
                    GridAdapter adapter1=new GridAdapter(mContext,R.layout.item_image);
                    adapter1.addAll(imagelist);
                    gridview.setAdapter(adapter1);

                    //视频
                    if(StringUtil.isEmpty(entity.getVideo_url())){
                        // With no video URL, both the preview block and its separator line are
                        // hidden.
                        videoView.setVisibility(View.GONE);
                        videoLineView.setVisibility(View.GONE);
                    }else{
                        videoView.setVisibility(View.VISIBLE);
                        videoLineView.setVisibility(View.VISIBLE);
                        // Extract the first frame off the main thread as the video preview
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MediaMetadataRetriever media = new MediaMetadataRetriever();
                                try {
                                    // The overload with a header map, available from API 14,
                                    // accepts a network URL as well as a local path.
                                    if (Build.VERSION.SDK_INT >= 14) {
                                        media.setDataSource(entity.getVideo_url(), new HashMap<String, String>());
                                    } else {
                                        media.setDataSource(entity.getVideo_url());
                                    }
                                    // getFrameAtTime with no argument returns a representative
                                    // frame. The bitmap is posted to videoPicIv because views may
                                    // only be changed on the UI thread.
                                    final Bitmap bitmap = media.getFrameAtTime();
                                    videoPicIv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoPicIv.setImageBitmap(bitmap);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any failure, such as an unreachable URL, only leaves the
                                    // preview image unset; the rest of the header is already
                                    // filled.
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // Runs in finally, so the retriever's native resources are
                                        // freed whether or not a frame was read.
                                        media.release();
                                    } catch (java.io.IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                    }
                    //音频
                    List<String> vocielist=new ArrayList<>();
                    // Audio URLs use the same "||" format as images; each URL becomes one playable
                    // row.
                    if(!StringUtil.isEmpty(entity.getAudio_url())){
                        if(entity.getAudio_url().contains("||")) {
                            vocielist.addAll(Arrays.asList(entity.getAudio_url().split("\\|\\|")));
                        }else{
                            vocielist.add(entity.getAudio_url());
                        }
                    }
                    ListAdapter adapter2=new ListAdapter(mContext,R.layout.item_email_voices);
                    adapter2.addAll(vocielist);
                    listview2.setAdapter(adapter2);
                } else {
                    // A 200 response without consultMap shows empty state 2 and leaves the
                    // previous replies in place.
                    emptyView.setState(2);
                }
                listview.refreshComplete();
            } else if (resp.getCode().equals("40020")) {
                listview.refreshComplete();
                emptyView.setState(0);
                ToastUtil.showShort(resp.getMsg());
                //退出到登录界面
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                listview.refreshComplete();
                emptyView.setState(0);
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Handles the blacklist toggle. On 200 it flips both the label and entity's flag, so the next
     * tap sends the opposite request; other codes leave both unchanged.
     */
    private class BlackCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if(resp.getCode().equals("200")){
                if (entity.getIs_in_blacklist().equals("n")) {
                    topRightIv.setText("移出黑名单");
                    entity.setIs_in_blacklist("y");
                    ToastUtil.showShort("已加入黑名单");
                }else{
                    entity.setIs_in_blacklist("n");
                    topRightIv.setText("加入黑名单");
                    ToastUtil.showShort("已移出黑名单");
                }
            }else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                //退出到登录界面
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * Shows each image URL in one cell, caching the resized result on disk. Tapping a cell opens
     * PhotoBrowseActivity with that single URL.
     */
    private class GridAdapter extends QuickAdapter<String> {

        public GridAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            // Final copy so the click listener can capture the URL for this cell.
            final String data=item;
            ImageView image = (ImageView) helper.getView(R.id.picIv);
            Glide.with(mContext)
                    .load(item)
                    .error(R.mipmap.banner_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(image);
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,PhotoBrowseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_image",data);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Each row is one voice clip. lastPosition remembers the row most recently started, so that
     * row's play state can be told apart from the others.
     */
    private class ListAdapter extends QuickAdapter<String> {
        private int lastPosition=-1;
        public ListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }
        @Override
        protected void convert(final BaseAdapterHelper helper, final String item) {
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 0 starts it and sets lastPosition to 0. Tapping row 0
                    // again while it plays stops it. Tapping row 1 instead stops row 0 and starts
                    // row 1. After a clip ends, isPlaying is false, so tapping its row starts it
                    // again.
                    if(voiceManager.isPlaying()&&lastPosition==helper.getPosition()){
                        voiceManager.stopPlay();
                        ToastUtil.showShort("停止播放");
                    }else{
                        ToastUtil.showShort("开始播放");
                        // Stops any clip already playing first, so only one plays at a time.
                        voiceManager.stopPlay();
                        DJLog.e("ffcs","播放地址："+item);
                        voiceManager.startPlay(item);
                        lastPosition=helper.getPosition();
                    }
                }
            });
        }
    }
}
