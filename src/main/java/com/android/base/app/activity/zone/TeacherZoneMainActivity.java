/*
 * Shows one teacher's profile page from a TeacherKJEntity passed in the launching intent. The page
 * has a header, follower count, follow/unfollow toggle, share button, consult button and five
 * tabbed fragments that each receive the same entity. initComponents reads the entity and wires
 * the click handlers, and initData builds the tabs. initView runs on every onResume and redraws
 * the header from the entity's current fields. DataCallBack and StaticCallBack handle the follow
 * and share-link requests. The follow callback flips the entity's attention flag in place, so
 * later redraws and clicks see the new state.
 */
package com.android.base.app.activity.zone;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.profile.MyCareListActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 名家个人主页
 */
public class TeacherZoneMainActivity extends BaseFragmentActivity {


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
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.ziXunTv)
    TextView ziXunTv;

    /**
     * Held so the tab pages stay referenced for the activity's lifetime; built once in initData.
     */
    private FragmentPagerItemAdapter adapter;
    @Override
    protected int getMainContentViewId() {
        return R.layout.act_teacher_detail_main;
    }

    /**
     * The teacher shown on this page, read from the "data_entity" extra. Its is_attention field is
     * mutated by DataCallBack after each successful follow or unfollow.
     */
    private TeacherKJEntity entity;

    /**
     * Must run before initData and initView, because both dereference entity, which is only
     * assigned here.
     */
    @Override
    protected void initComponents() {

        btnTopReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherZoneMainActivity.this.finish();
            }
        });

        entity = (TeacherKJEntity) getIntent().getSerializableExtra("data_entity");
        Log.d("teacher entity", JSONObject.toJSONString(entity));

        // Share button. Requires login, then fetches static config to get the share base URL;
        // StaticCallBack finishes the work and dismisses the progress dialog shown here.
        topRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                showProgressDialog();
                HttpRequest.getStaticData(mContext, new StaticCallBack());
            }
        });

        // Consult button. It passes the teacher id as a string and the consult cost to
        // ZiXunToTeacherActivity. If the user is not logged in, it opens login and closes this
        // page.
        ziXunTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    finish();
                    return;
                }

                Intent intent = new Intent(mContext, ZiXunToTeacherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_id", "" + entity.getId());
                intent.putExtra("pay_price", entity.getConsult_cost());
                mContext.startActivity(intent);
            }
        });

        focusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    finish();
                    return;
                }

                // Treats both "y" and "each" as already followed. In that case the user must
                // confirm before the same follow request is sent, and the server response decides
                // which way the state flips.
                if (!StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y") || entity.getIs_attention().equals("each"))) {

                    final NormalDialog dialog = new NormalDialog(TeacherZoneMainActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.btnNum(2);
                    dialog.content("确定不再关注此人？")
                            .title("提示")
                            .btnText("取消", "确认")
                            .contentTextSize(16)
                            .style(NormalDialog.STYLE_ONE)
                            .titleTextSize(18);
                    dialog.show();
                    // The first listener belongs to the left ("取消") button and only closes the
                    // dialog. The second confirms and sends the request.
                    dialog.setOnBtnClickL(new OnBtnClickL() {

                        @Override
                        public void onBtnClick() {
                           dialog.dismiss();
                        }
                    }, new OnBtnClickL(){

                        @Override
                        public void onBtnClick() {
                            HttpRequest.publishUserBehavior(mContext, "关注", "user", "" + entity.getId(), new DataCallBack());
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Not followed yet, so the request goes out without confirmation.
                    HttpRequest.publishUserBehavior(mContext, "关注", "user", "" + entity.getId(), new DataCallBack());
                }
            }
        });

    }

    /**
     * Builds five tabs, each given the same entity under the "k_channel_id" key. The
     * SmartTabLayout is then bound to the pager so tab titles and swipes stay in sync.
     */
    @Override
    protected void initData() {

        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("主页", TeacherPagerFragment.class, new Bundler().putSerializable("k_channel_id", entity).get()));
        pages.add(FragmentPagerItem.of("名家点评", FamousReviewFragment.class, new Bundler().putSerializable("k_channel_id", entity).get()));
        pages.add(FragmentPagerItem.of("作品", ZuoPinListFragment.class, new Bundler().putSerializable("k_channel_id", entity).get()));
        pages.add(FragmentPagerItem.of("活动", ArtActListFragment.class, new Bundler().putSerializable("k_channel_id", entity).get()));
        pages.add(FragmentPagerItem.of("视频", VedioListFragment.class, new Bundler().putSerializable("k_channel_id", entity).get()));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        viewpager.setAdapter(adapter);

        viewpagertab.setViewPager(viewpager);

        // Opens on index 2, the third tab ("作品"), not on the first.
        viewpager.setCurrentItem(2);
    }

    // 1 when the teacher was already followed when initView first ran, 0 when not, -1 before that
    private int followed = -1;
    /**
     * Redraws the header on each resume from entity and the logged-in user. Missing avatar or
     * background URLs fall back to bundled images, and so do failed loads.
     */
    private void initView() {

        if (!StringUtil.isEmpty(entity.getHeader())) {
            String header = entity.getHeader();
            Glide.with(mContext).load(header).error(R.mipmap.default_header_gray).transform(new GlideCircleTransform(mContext)).into(headerIv);
        } else {
            headerIv.setImageResource(R.mipmap.default_header_gray);
        }

        if (!StringUtil.isEmpty(entity.getBackground_img())){
            Glide.with(mContext).load(entity.getBackground_img()).error(R.mipmap.banner_artist).into(bheaderIv);
        } else {
            bheaderIv.setImageResource(R.mipmap.banner_artist);
        }

        nameTv.setText(entity.getUser_name());

        // A teacher counts as followed when is_attention is "y" or "each".
        if (!StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y") || entity.getIs_attention().equals("each"))) {
           focusTv.setText("已关注");
           focusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_followed));
            focusTv.setTextColor(Color.parseColor("#999999"));
            // followed is fixed on the first call only, so later resumes after a toggle still know
            // the state the server's fans_num was counted in.
            if (followed < 0) followed = 1;
            // fans_num is never changed locally, so the shown count is adjusted from the initial
            // state. Example: fans_num 10, initially not followed (followed 0), now followed: 10 +
            // 1 = 11. If it was initially followed (followed 1), it shows 10.
            fansTv.setText("" + (followed == 1 ? entity.getFans_num() : entity.getFans_num() + 1));
        } else {
            focusTv.setText("+关注");
            focusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_follow));
            focusTv.setTextColor(Color.parseColor("#B01F24"));
            if (followed < 0) followed = 0;
            // Example: fans_num 10, initially followed (followed 1), now unfollowed: shows 10 - 1
            // = 9. If it was never followed, it shows 10.
            fansTv.setText("" + (followed == 1 ? entity.getFans_num() - 1 : entity.getFans_num()));
        }

        UserEntity userEntity = MySelfInfo.getInstance().getUser();
        // Taken when no user is logged in or the page belongs to someone else. The follower count
        // is then not clickable.
        if (userEntity == null || userEntity.getUserInfoMap() == null || userEntity.getUserInfoMap().getId() != entity.getId()) {

            fansTv.setEnabled(false);

            // When logged in, the consult button is hidden for your own page and for users of type
            // "teacher". Otherwise it shows only when is_recommend is non-empty and not "n". With
            // no logged-in user it is always shown, and the click handler then asks for login.
            if (userEntity != null && userEntity.getUserInfoMap() != null) {
                if (entity.getId() == userEntity.getUserInfoMap().getId()) {
                    ziXunTv.setVisibility(View.GONE);
                } else if (userEntity.getUserInfoMap().getUser_type().equals("teacher")) {
                    ziXunTv.setVisibility(View.GONE);
                } else {
                    if (!StringUtil.isEmpty(entity.getIs_recommend()) && !entity.getIs_recommend().equals("n")) {
                        ziXunTv.setVisibility(View.VISIBLE);
                    } else {
                        ziXunTv.setVisibility(View.GONE);
                    }
                }
            } else {
                ziXunTv.setVisibility(View.VISIBLE);
            }

        } else {

            // Viewing your own page: the follower count opens your fans list (data_type 1).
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

            // The consult button is hidden on your own page, so this first branch is always taken
            // here.
            if (entity.getId() == userEntity.getUserInfoMap().getId()) {
                ziXunTv.setVisibility(View.GONE);
            } else if (userEntity.getUserInfoMap().getUser_type().equals("teacher")) {
                ziXunTv.setVisibility(View.GONE);
            } else if (entity.getIs_recommend().equals("n")) {
                ziXunTv.setVisibility(View.GONE);
            } else {
                ziXunTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the follow/unfollow response. It updates the button, the local attention flag and
     * the follower count without reloading the entity.
     */
    private class DataCallBack extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户行为操作：" + e.getMessage());
            ToastUtil.showShort("操作失败");
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("cdj", "用户行为操作：" + response);
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            // When the server reports a token timeout, the token from the response replaces the
            // stored one before the result code is checked.
            if (!StringUtil.isEmpty(baseResp.getToken_timeout()) && baseResp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, baseResp.getToken());
            }
            // On success the current flag says which action was performed: a followed state means
            // the request was an unfollow.
            if (baseResp.getCode().equals("200")) {
                if (!StringUtil.isEmpty(entity.getIs_attention()) && (entity.getIs_attention().equals("y") || entity.getIs_attention().equals("each"))) {
                    focusTv.setText("+关注");
                    focusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_follow));
                    focusTv.setTextColor(Color.parseColor("#B01F24"));
                    // Unfollow mapping: "y" becomes "n" and "each" becomes "b", so a later follow
                    // can restore the matching value.
                    if (entity.getIs_attention().equals("y")) {
                        entity.setIs_attention("n");
                    } else if (entity.getIs_attention().equals("each")) {
                        entity.setIs_attention("b");
                    }
                    // Uses the same rule as initView: follower count relative to the state
                    // captured in followed.
                    int followNum = followed == 1 ? entity.getFans_num() - 1 : entity.getFans_num();
                    fansTv.setText("" + followNum);
                    ToastUtil.showShort("取消关注");
                } else {
                    focusTv.setText("已关注");
                    focusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_followed));
                    focusTv.setTextColor(Color.parseColor("#999999"));
                    // Follow mapping: "b" goes back to "each" and anything else becomes "y".
                    if ("b".equals(entity.getIs_attention())) {
                        entity.setIs_attention("each");
                    } else {
                        entity.setIs_attention("y");
                    }
                    int followNum = followed == 1 ? entity.getFans_num() : entity.getFans_num() + 1;
                    fansTv.setText("" + followNum);
                    ToastUtil.showShort("关注成功");
                }
            } else if (baseResp.getCode().equals("40020")) {
                ToastUtil.showShort(baseResp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                ToastUtil.showShort(baseResp.getMsg());
            }
        }
    }

    /**
     * Fetches static config for sharing. The progress dialog is dismissed first on both success
     * and error.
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
            CaiJianBaseResp baseResp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (baseResp.getCode().equals("200")) {

                // This local entity is the static config and shadows the teacher field, which is
                // why the teacher is reached through TeacherZoneMainActivity.this.entity below.
                StaticEntity entity = JSONObject.parseObject(baseResp.getData(), StaticEntity.class);
                if (entity != null) {
                    // Shares the teacher's name, profile, avatar and a link built from the
                    // config's share_teacher URL plus the id. Example: base "X" and id 42 give
                    // "X?id=42".
                    ShareUtils.getIntance().showShare(TeacherZoneMainActivity.this.entity.getUser_name(), TeacherZoneMainActivity.this.entity.getUser_profile(), TeacherZoneMainActivity.this.entity.getHeader(), entity.getShare_teacher() + "?id=" + TeacherZoneMainActivity.this.entity.getId());
                } else {
                    ToastUtil.showShort("获取数据失败");
                }

            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }

    /**
     * initView runs here rather than once at creation, so the header refreshes each time the page
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }
}
