/*
 * Shows one user's zone: a header built from the entity in the launching intent, and a
 * pull-to-refresh list of that user's works with follow, share and profile-edit actions. That
 * entity is shared state that later steps read and that the follow callback and the profile event
 * change. Each onResume redraws the header and restarts paging at page 1. reqData then either asks
 * the server for a page, answered by DataCallBack, or fills the list from works carried in the
 * entity. DataCallBack advances page only after a full page arrives, and load-more asks again only
 * while isLastPage is false.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.ZuoPinAdapter;
import com.android.base.app.activity.profile.MyCareListActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.UserEntity;
import com.android.base.entity.ZuoPinEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.ShareUtils;
import com.android.base.widget.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

public class StudentZoneMainActivity extends BaseActivity {
    @Bind(R.id.bheaderIv)
    ImageView bheaderIv;
    @Bind(R.id.btn_top_return)
    ImageView btnTopReturn;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.headerIv)
    ImageView headerIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.fansTv)
    TextView fansTv;
    @Bind(R.id.descTv)
    TextView descTv;
    @Bind(R.id.editDescIv)
    ImageView editDescIv;
    @Bind(R.id.focusTv)
    TextView focusTv;
    @Bind(R.id.listview)
    PtrListView listview;
    @Bind(R.id.emptyView)
    EmptyView emptyView;

    /**
     * Holds the works shown; reqData and DataCallBack clear it for a first page and append to it
     * for later ones.
     */
    private ZuoPinAdapter adapter;
    /**
     * Set by DataCallBack when a page returns fewer than 20 works or none; from then on the
     * load-more listener stops requesting.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, counted from 1. It is reset to 1 by pull-down and onResume and
     * incremented only in DataCallBack after a full page, so each reply compares its own page
     * against it to spot stale replies.
     */
    private int page = 1;

    /**
     * Read from the has_list extra. Only the exact value y makes a non-teacher zone show the works
     * already in the entity instead of requesting them; a null from a missing extra is handled by
     * the isEmpty check in reqData.
     */
    private String hasList = "n";

    /**
     * The zone owner. initView, reqData and the callbacks read it without a null check.
     */
    private TeacherKJEntity entity;

    @Override
    protected void initComponents() {
        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        entity = (TeacherKJEntity) getIntent().getSerializableExtra("data_entity");
        hasList = getIntent().getStringExtra("has_list");
        // Dereferences entity, so an intent without a data_entity extra fails here.
        Log.d("student zone ", entity.toString());
        // Sharing needs a login plus the server's static data, which supplies the share link base
        // that StaticCallBack builds the link from. Without a login the user is sent to
        // LoginActivity and this screen stays open.
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MySelfInfo.getInstance().isLogin()) {
                    showProgressDialog();
                    HttpRequest.getStaticData(mContext, new StaticCallBack());
                } else {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        initPtr();
        adapter = new ZuoPinAdapter(this, R.layout.item_zuo_pin_zone);
        listview.setAdapter(adapter);
        // Tapping the empty view retries reqData with whatever page is current, behind a progress
        // dialog that DataCallBack dismisses.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                reqData();
            }
        });
        editDescIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with the current profile text as data_desc.
                Intent intent = new Intent(mContext, EditDescActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data_desc", entity.getUser_profile());
                mContext.startActivity(intent);
            }
        });
        // Follow and unfollow send the same 关注 behaviour request. The local is_attention value
        // decides whether to confirm first, and DataCallBack2 uses it to decide which way the
        // label and value flip. The values y and each count as followed and go through the confirm
        // dialog; any other value, including null, follows at once.
        focusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MySelfInfo.getInstance().isLogin()) {
                    if (! StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y")
                            || entity.getIs_attention().equals("each"))) {
                        final NormalDialog dialog = new NormalDialog(mContext);
                        dialog.setCanceledOnTouchOutside(false);
                        // Two buttons: the left one only closes the dialog, and the right one
                        // sends the request and then closes it.
                        dialog.btnNum(2).content("确定不再关注此人？").title("提示")
                                .btnText("取消", "确认").contentTextSize(16f).style(0)
                                .titleTextSize(18f)
                                .show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {//左边
                                dialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {//右边
                                HttpRequest.publishUserBehavior(mContext, "关注", "user", entity.getId() + "", new DataCallBack2());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        HttpRequest.publishUserBehavior(mContext, "关注", "user", entity.getId() + "", new DataCallBack2());
                    }
                } else {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // Unlike the share button, this path also closes the zone after opening login.
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the same empty-view state that every successful DataCallBack response sets, before
        // the first request has returned.
        emptyView.setState(3);
    }

    /**
     * Pull-down restarts at page 1. Load-more requests the current page, which DataCallBack has
     * already advanced, while isLastPage is false; otherwise it turns load-more off.
     */
    public void initPtr() {
        listview.setOnPullDownRefreshListener(new OnPullDownRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                reqData();
            }
        });

        listview.setOnLoadMoreRefreshListener(new OnLoadMoreRefreshListener() {
            @Override
            public void onRefreshing(PtrFrameLayout ptrFrameLayout) {
                if (!isLastPage) {
                    reqData();
                } else {
                    listview.setHasMore(false);
                }
            }
        });
        // Load-more starts off and is turned on only when DataCallBack receives a full page of 20.
        listview.setHasMore(false);
    }

    /**
     * Receives profile text on the post_edit_jianjie tag and keeps entity and the label in step,
     * so a later share or edit uses the new text.
     */
    @Subscriber(tag = "post_edit_jianjie")
    private void onEventJJ(String desc) {
        entity.setUser_profile(desc);
        descTv.setText("简介:" + desc);
    }

    /**
     * Redraws the header from entity on every resume, so values changed in entity since the last
     * draw, such as the follow state or profile, are shown.
     */
    private void initView() {
        // An empty header URL uses the default image directly. A non-empty one is loaded with a
        // circle transform, with the same default as its error image.
        if (! StringUtil.isEmpty(entity.getHeader())) {
            String headerUrl = entity.getHeader();
            Glide.with(mContext)
                    .load(headerUrl)
                    .error(R.mipmap.default_header_gray)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(headerIv);
        } else {
            headerIv.setImageResource(R.mipmap.default_header_gray);
        }
        if (!StringUtil.isEmpty(entity.getBackground_img())) {
            Glide.with(mContext).load(entity.getBackground_img()).error(R.mipmap.banner_artist).into(bheaderIv);
        } else {
            bheaderIv.setImageResource(R.mipmap.banner_artist);
        }
        nameTv.setText(entity.getUser_name());
        fansTv.setText("粉丝 " + entity.getFans_num());
        // Same followed test as the focus click: y or each.
        if (! StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y")
                || entity.getIs_attention().equals("each"))) {
            focusTv.setText("已关注");
        } else {
            focusTv.setText("+关注");
        }
        descTv.setText("简介:" + entity.getUser_profile());
        UserEntity userEntity = MySelfInfo.getInstance().getUser();
        // Only the zone owner, matched by user id, gets a clickable fan count that opens the fan
        // list, plus the edit-description button. Everyone else gets the fan count disabled and
        // the button hidden. The null checks cover a state where the user or its info map is null,
        // which also falls to the non-owner branch.
        if (userEntity != null && userEntity.getUserInfoMap() != null && userEntity.getUserInfoMap().getId() == entity.getId()) {
            fansTv.setEnabled(true);
            fansTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyCareListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data_title", "我的粉丝");
                    intent.putExtra("data_type", 1);
                    mContext.startActivity(intent);
                }
            });
            editDescIv.setVisibility(View.VISIBLE);
        } else {
            fansTv.setEnabled(false);
            editDescIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        page = 1;
        reqData();
    }

    /**
     * Teachers' works come from getWordInfoList. Other users use getCheckedWordInfoList unless
     * has_list is y; in that case the list embedded in the entity is shown with no request, no
     * change to page, and load-more off.
     */
    private void reqData() {
        // The zone owner's works are looked up by the owner's id.
        if (entity.getUser_type().equals("teacher")) {
            HttpRequest.getWordInfoList(mContext, "teacher", entity.getId() + "", "", page, new DataCallBack());
        } else {
            if (!StringUtil.isEmpty(hasList) && hasList.equals("y")) {
                //如果有作品列表
                if (entity.getZoneWorksList() != null && entity.getZoneWorksList().size() > 0) {
                    adapter.clear();
                    // Serialising to JSON and parsing again turns whatever element type the entity
                    // holds into ZuoPinEntity objects.
                    List<ZuoPinEntity> zuoPinEntities = JSONArray.parseArray(JSONObject.toJSONString(entity.getZoneWorksList()),
                            ZuoPinEntity.class);
                    adapter.addAll(zuoPinEntities);
                    listview.setHasMore(false);
                    listview.refreshComplete();
                } else {
                    // An embedded list that is null or empty shows empty-view state 2 and ends the
                    // pull-down indicator.
                    emptyView.setState(2);
                    listview.refreshComplete();
                }
            } else {
                HttpRequest.getCheckedWordInfoList(mContext, "teacher", entity.getId() + "", "", page, new DataCallBack());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends both the refresh and load-more indicators if a request is still running; onResume
        // starts a new page-1 request on return.
        if (listview != null && listview.isRefreshing()) {
            listview.refreshComplete();
            listview.loadmoreCompelete();
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_student_zone_main;
    }

    /**
     * Handles a works-page reply. Errors and non-200 replies end the indicator for the kind of
     * request that was made, and a failed first page also shows empty-view state 0. A 200 reply
     * replaces the list on page 1 and appends on later pages.
     */
    private class DataCallBack extends StringCallback {

        // The page this request asked for, taken when the request is made.
        private final int reqPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "分页获取作品数据列表：" + e.getMessage());
            dismissProgressDialog();
            // reqPage rather than page picks the indicator, since page may have moved since the
            // request was sent.
            if (reqPage == 1) {
                listview.refreshComplete();
                emptyView.setState(0);
            } else {
                listview.loadmoreCompelete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "分页获取作品数据列表：" + response);
            dismissProgressDialog();
            emptyView.setState(3);
            // A refreshed token is stored before the code and page are checked, so it is kept even
            // when the reply is dropped or reports failure.
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (! StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) && caiJianBaseResp
                    .getToken_timeout().equals("y")) {
                //token超时为y时更新token
                MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
            }
            // A response for a page that is no longer the next one to request is dropped.
            if (reqPage != page) {
                // For example, after a full first page, page is 2 and a load-more request for page
                // 2 is out. A pull-down then sets page to 1, so when the page-2 reply arrives,
                // reqPage 2 differs from page 1 and only its load-more indicator is ended.
                if (reqPage == 1) {
                    listview.refreshComplete();
                } else {
                    listview.loadmoreCompelete();
                }
                return;
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                String data = caiJianBaseResp.getData();
                JSONObject jsonObject = JSONObject.parseObject(data);
                String workInfoList = jsonObject.getString("workInfoList");

                List<ZuoPinEntity> zuoPinEntities = JSONArray.parseArray(workInfoList, ZuoPinEntity.class);
                // Exactly 20 works means more may follow. With 20, isLastPage is false, page goes
                // from 1 to 2 and load-more is enabled. With 7, isLastPage is true and load-more
                // is disabled.
                if (zuoPinEntities == null || zuoPinEntities.size() < 20) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
                // page equals reqPage at this point, so this is the page just requested; an empty
                // first page shows empty-view state 2.
                if (page == 1) {
                    if (zuoPinEntities == null || zuoPinEntities.size() == 0) {
                        emptyView.setState(2);
                    } else {
                        adapter.clear();
                        adapter.addAll(zuoPinEntities);
                    }
                    listview.refreshComplete();
                } else {
                    if (zuoPinEntities != null && zuoPinEntities.size() > 0) {
                        adapter.addAll(zuoPinEntities);
                    }
                    listview.loadmoreCompelete();
                }
                if (!isLastPage) {
                    page++;
                    //启动OnLoadMoreListener监听
                    listview.setHasMore(true);
                } else {
                    listview.setHasMore(false);
                }
            } else if (caiJianBaseResp.getCode().equals("40020")) {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                //普通到登录界面登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                if (page == 1) {
                    listview.refreshComplete();
                    emptyView.setState(0);
                } else {
                    listview.loadmoreCompelete();
                }
                ToastUtil.showShort(caiJianBaseResp.getMsg());
            }
        }
    }

    /**
     * Handles the follow or unfollow reply. It flips the label and is_attention only on code 200,
     * using the value read before the flip. When unfollowing, y becomes n and each becomes b; when
     * following, b becomes each and any other value becomes y. For example, each, then unfollow,
     * then follow goes each, b, each.
     */
    private class DataCallBack2 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            DJLog.e("cdj", "用户行为操作：" + response);
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (! StringUtil.isEmpty(caiJianBaseResp.getToken_timeout()) && caiJianBaseResp
                    .getToken_timeout().equals("y")) {
                //token超时为y时更新token
                MySelfInfo.getInstance().setToken(mContext, caiJianBaseResp.getToken());
            }
            if (caiJianBaseResp.getCode().equals("200")) {
                //操作成功
                if (! StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y")
                        || entity.getIs_attention().equals("each"))) {
                    focusTv.setText("+关注");
                    if (entity.getIs_attention().equals("y")) {
                        entity.setIs_attention("n");
                    } else if (entity.getIs_attention().equals("each")) {
                        entity.setIs_attention("b");
                    }
                    ToastUtil.showShort("取消关注");
                } else {
                    focusTv.setText("已关注");
                    // Any other value, including null, is treated like n so the state matches
                    // the label.
                    if ("b".equals(entity.getIs_attention())) {
                        entity.setIs_attention("each");
                    } else {
                        entity.setIs_attention("y");
                    }
                    ToastUtil.showShort("关注成功");
                }
            } else if (caiJianBaseResp.getCode().equals("40020")) {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                //普通到登录界面登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(caiJianBaseResp.getMsg());
            }
        }
    }

    /**
     * Only a 200 reply with parsable data opens sharing. The share uses the owner's name, profile
     * and header, with a link made of the share_student value followed by ?id= and the owner's id.
     * Every other outcome shows the same failure toast.
     */
    private class StaticCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            dismissProgressDialog();
            CaiJianBaseResp caiJianBaseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (caiJianBaseResp.getCode().equals("200")) {
                StaticEntity staticEntity = JSONObject.parseObject(caiJianBaseResp.getData(),
                        StaticEntity.class);
                if (staticEntity != null) {
                    //分享信息
                    ShareUtils.getIntance().showShare(entity.getUser_name(), entity.getUser_profile(),
                            entity.getHeader(), staticEntity.getShare_student() + "?id=" + entity.getId());
                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }
}
