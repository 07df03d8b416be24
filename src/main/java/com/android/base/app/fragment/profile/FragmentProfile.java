/*
 * Runs the signed-in user's profile screen: avatar, name, ID, points, four counters and a menu
 * grid whose items depend on user type and VIP status. Login state and the cached UserEntity both
 * live in the MySelfInfo singleton. HttpRequest.getUserInfo with an InfoCallBack fetches fresh
 * data, stores it there and then calls initView to redraw from that cache. initView also runs on
 * every onResume and on a refresh_user_ui event. onClick sends taps to other screens.
 * Invite-friends and platform support first fetch static data through StaticCallBack, and the VIP
 * application is sent with DataCallBack. Each callback dismisses the progress dialog that was
 * shown before its request.
 */
package com.android.base.app.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.android.base.adapter.MenuAdapter;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.activity.profile.MyCareListActivity;
import com.android.base.app.activity.profile.MyJiFenActivity;
import com.android.base.app.activity.profile.UpdateOwnMsgActivity;
import com.android.base.app.activity.profile.apply.CommintResultActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.set.SettingMainActivity;
import com.android.base.app.activity.profile.zancollect.MyCollectMainActivity;
import com.android.base.app.activity.profile.zancollect.MyZanMainActivity;
import com.android.base.app.activity.zone.StudentZoneMainActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.base.BaseFragment;
import com.android.base.entity.MenuEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.StaticEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.SetBadgeUtil;
import com.android.base.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.frame.base.utils.GlideCircleTransform;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.frame.base.utils.ToastUtil;
import com.frame.base.widgets.GridNoScrollView;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的主界面
 */
public class FragmentProfile extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.topLeftIv)
    ImageView topLeftIv;
    @Bind(R.id.topRightIv)
    ImageView topRightIv;
    @Bind(R.id.personView)
    RelativeLayout personView;
    @Bind(R.id.vipKFView)
    RelativeLayout vipKFView;
    /**
     * Bound to R.id.vip. Nothing in this class makes it visible; initView only hides it.
     */
    @Bind(R.id.vip)
    ImageView userVipIv;
    @Bind(R.id.platKFView)
    RelativeLayout platKFView;
    @Bind(R.id.questionView)
    RelativeLayout questionView;
    @Bind(R.id.shareView)
    RelativeLayout shareView;
    @Bind(R.id.headerIv)
    ImageView headerIv;
    @Bind(R.id.sGridView)
    GridNoScrollView sGridView;
    /**
     * The id comes from the co.hkm.soltag R class. FragmentProfile$$ViewBinder uses the same id.
     */
    @Bind(co.hkm.soltag.R.id.scrollView)
    ScrollView scrollView;
    /**
     * Pull-to-refresh container. Its handler in initComponents decides when a pull may start and
     * what a refresh does.
     */
    @Bind(R.id.refrshFrame)
    PtrClassicFrameLayout refrshFrame;
    @Bind(R.id.jifenTv)
    TextView jifenTv;
    @Bind(R.id.myZanView)
    LinearLayout myZanView;
    @Bind(R.id.myCollectView)
    LinearLayout myCollectView;
    @Bind(R.id.myCareView)
    LinearLayout myCareView;
    @Bind(R.id.myfansView)
    LinearLayout myfansView;
    @Bind(R.id.loginView)
    RelativeLayout loginView;
    @Bind(R.id.loginTv)
    TextView loginTv;

    @Bind(R.id.nickNameTv)
    TextView nickNameTv;

    @Bind(R.id.userIdTv)
    TextView userIdTv;
    @Bind(R.id.collectNumTv)
    TextView collectNumTv;
    @Bind(R.id.careNumTv)
    TextView careNumTv;
    @Bind(R.id.zanNumTv)
    TextView zanNumTv;
    @Bind(R.id.fansNumTv)
    TextView fansNumTv;

    /**
     * Unread-message dot. refreshUnreadNum shows or hides it, and initView hides it when logged
     * out.
     */
    @Bind(R.id.badge)
    ImageView badge;

    LinearLayout msgLayout;

    /**
     * 菜单适配器
     */
    private MenuAdapter adapter;
    /**
     * Scratch list that initView rebuilds on each call before copying it into adapter.
     */
    private List<MenuEntity> data = new ArrayList<>();

    /**
     * Sets up the refresh handler, the menu adapter and the click listeners. It dereferences bound
     * views, so it must run after view binding.
     */
    @Override
    public void initComponents(View view) {
        // Keeps the refresh header in its loading state for at least 1000 ms, even if the request
        // returns sooner.
        refrshFrame.setLoadingMinTime(1000);
        refrshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                // Tests this.scrollView instead of the view passed in. A pull starts only when the
                // scroll view can't scroll further up, meaning it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, FragmentProfile.this.scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (MySelfInfo.getInstance().isLogin()) {
                    // InfoCallBack ends the refresh on both success and error.
                    HttpRequest.getUserInfo(mContext, new InfoCallBack());
                } else {
                    // There is nothing to fetch when logged out, so the refresh is ended after 200
                    // ms. The Handler posts to the looper of the thread that builds it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refrshFrame.refreshComplete();
                        }
                    }, 200);
                }
            }
        });
        //菜单适配器
        adapter = new MenuAdapter(getActivity(), R.layout.item_menu);
        // The same adapter instance is set again in onResume, and initView refills it.
        sGridView.setAdapter(adapter);

        // All of these taps go to onClick, which switches on the view id. The counters, name and
        // badge have no listener.
        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        headerIv.setOnClickListener(this);
        jifenTv.setOnClickListener(this);
        vipKFView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        platKFView.setOnClickListener(this);
        myZanView.setOnClickListener(this);
        myCollectView.setOnClickListener(this);
        myCareView.setOnClickListener(this);
        myfansView.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        personView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Logged-out users get no request and no progress dialog. InfoCallBack dismisses the
        // dialog on both of its paths.
        if (!MySelfInfo.getInstance().isLogin()) {
            return;
        }
        showProgressDialog();
        HttpRequest.getUserInfo(mContext, new InfoCallBack());
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_profile;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a refresh still running when the fragment pauses, so the header isn't left
        // spinning. The null check covers a pause while refrshFrame is unbound.
        if (refrshFrame != null && refrshFrame.isRefreshing()) {
            refrshFrame.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts an empty payload under the tag refresh_user_info on every resume.
        EventBus.getDefault().post(new Object(), "refresh_user_info");
        //再获取一次用户数据
        if (MySelfInfo.getInstance().isLogin()) {
            // initView below runs right away with the cached user. When this request answers,
            // InfoCallBack calls initView again, so the screen draws twice: first from the cache,
            // then from fresh data.
            HttpRequest.getUserInfo(mContext, new InfoCallBack());
        }
        initView();
        // Setting the adapter again makes the grid rebind its items after resume.
        sGridView.setAdapter(adapter);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Redraws everything from MySelfInfo's cache. When logged out, it clears that cache, shows
        // the login row with the prompt text and hides the badge, then stops. When logged in, it
        // updates the badge first and continues.
        if (!MySelfInfo.getInstance().isLogin()) {
            MySelfInfo.getInstance().clearCache(mContext);
            loginView.setVisibility(View.VISIBLE);
            loginTv.setText("立即登录");
            badge.setVisibility(View.INVISIBLE);
            return;
        } else {
            //刷新未读消息数
            refreshUnreadNum();
        }

        UserEntity user = MySelfInfo.getInstance().getUser();

        // The user object exists, but its info map hasn't loaded. loginTv gets refresh text, and
        // in onClick it fetches user info when logged in. The rest of the screen keeps whatever it
        // showed before.
        if (null == user.getUserInfoMap()) {
            //用户信息未加载
            loginTv.setText("点击刷新");
            return;
        }

        // The login row is hidden only once the info map is present.
        loginView.setVisibility(View.GONE);

        UserEntity.UserInfoMapEntity userInfo = user.getUserInfoMap();
        // The list and adapter are both emptied before rebuilding, so repeated initView calls
        // don't stack duplicate items. Grid order is insertion order: inbox and wallet come first
        // for everyone. A teacher then gets works, video, activities, blacklist and profile, for 7
        // items. A student also ends with 7 items.
        data.clear();
        adapter.clear();
        //我的信箱
        data.add(new MenuEntity("我的信箱", R.mipmap.wode_wdxx, 0));
        //我的钱包
        data.add(new MenuEntity("我的钱包", R.mipmap.wode_wdqb, 6));
        // isEmpty is checked before equals, so an empty user type counts as a student instead of
        // being compared.
        if (!StringUtil.isEmpty(userInfo.getUser_type()) && userInfo.getUser_type().equals("teacher")) {//老师
            //我的作品
            data.add(new MenuEntity("我的作品", R.mipmap.wode_wdzp, 2));
            //我的视频
            data.add(new MenuEntity("我的视频", R.mipmap.wode_wdsp, 4));
            //我的活动
            data.add(new MenuEntity("我的活动", R.mipmap.wode_wdhd, 3));
            //黑名单管理
            data.add(new MenuEntity("黑名单管理", R.mipmap.wode_hmd, 7));
            //个人资料
            data.add(new MenuEntity("个人资料", R.mipmap.wode_grzl, 5));
            vipKFView.setVisibility(View.GONE);
            userVipIv.setVisibility(View.GONE);
            headerIv.setClickable(true);
        } else {//学生
            // Student path. A VIP gets the works item and the fans counter. Anyone else loses the
            // fans counter and the VIP icon and gets the apply-VIP item in that slot.
            // Video-on-demand, join-activities, become-teacher and profile items follow in both
            // cases.
            vipKFView.setVisibility(View.GONE);
            //VIP用户显示我的作品和粉丝
            if (userInfo.getIs_vip().equals("y") || user.getUserInfoMap().getUser_type().equals("teacher")) {
                //我的作品
                data.add(new MenuEntity("我的作品", R.mipmap.wode_wdzp, 2));
                //我的粉丝
                myfansView.setVisibility(View.VISIBLE);
            } else {
                //我的粉丝
                myfansView.setVisibility(View.GONE);
                userVipIv.setVisibility(View.GONE);
                data.add(new MenuEntity("申请VIP", R.mipmap.wode_sqvip, 8));
            }
            //点播视频
            data.add(new MenuEntity("点播视频", R.mipmap.wode_dbsp, 1));
            //参加活动
            data.add(new MenuEntity("参加活动", R.mipmap.wode_cjhd, 3));
            // Here is_check is something other than "n", or there is a non-empty remark. The
            // become-teacher and profile items keep their codes 5 and 9 but swap icons compared
            // with the else branch.
            if (!userInfo.getIs_check().equals("n") || !StringUtil.isEmpty(userInfo.getRemark())) {
                //申请成为老师
                data.add(new MenuEntity("成为老师", R.mipmap.wode_grzl, 5));
                //个人资料
                data.add(new MenuEntity("个人资料", R.mipmap.wode_sqls, 9));
            } else {
                //申请成为老师
                data.add(new MenuEntity("成为老师", R.mipmap.wode_sqls, 5));
                //个人资料
                data.add(new MenuEntity("个人资料", R.mipmap.wode_grzl, 9));
            }
            headerIv.setClickable(true);
        }
        // The adapter receives the finished list in one call.
        adapter.addAll(data);
        // Posts an empty payload under the tag refresh_unread_num once the menu is filled.
        EventBus.getDefault().post(new Object(), "refresh_unread_num");

        //头像
        if (!StringUtil.isEmpty(userInfo.getHeader())) {
            // Glide loads the avatar URL with a circular transform and shows default_header_gray
            // if loading fails. An empty URL sets that same image directly.
            String header = userInfo.getHeader();
            Glide.with(mContext).load(header).error(R.mipmap.default_header_gray)
                    .transform(new GlideCircleTransform(getActivity())).into(headerIv);
        } else {
            headerIv.setImageResource(R.mipmap.default_header_gray);
        }
        //昵称
        if (userInfo.getUser_type().equals("teacher")) {
            // Teachers show their real name, everyone else their user name.
            nickNameTv.setText(userInfo.getReal_name());
        } else {
            nickNameTv.setText(userInfo.getUser_name());
        }
        //账号
        userIdTv.setText("ID:" + userInfo.getId());
        //积分
        jifenTv.setText("积分:" + userInfo.getScore());
        // The ID and points lines above prefix text to the value; for example, id 1024 shows
        // "ID:1024". Joining with "" gives a CharSequence whatever type the getter returns, so
        // setText never reads a count as a string resource id. The fans count comes from the info
        // map, the other three counters from the user object.
        collectNumTv.setText("" + user.getCollection_num());
        careNumTv.setText("" + user.getFollow_num());
        zanNumTv.setText("" + user.getPraise_num());
        fansNumTv.setText("" + user.getUserInfoMap().getFans_num());
    }

    /**
     * Runs for events tagged refresh_unread_message_num; the payload is ignored.
     */
    @Subscriber(tag = "refresh_unread_message_num")
    private void onEventRefreshUnreadMessageNum(Object obj) {
        refreshUnreadNum();
    }

    /**
     * Reads the unread count that was stored in SharedPreferences and updates both the in-app dot
     * and the count passed to SetBadgeUtil.
     */
    private void refreshUnreadNum() {
        //未读消息数量

        int unreadMessageNum = SharedPreferencesUtil.getInteger(mContext, "unreadMessageNum", -1);
        // A missing key reads as -1, which is handled like 0. For example, 3 shows the dot and
        // passes 3 to setBadge, while -1 or 0 hides the dot and passes 0.
        Log.d("fragment profile", String.valueOf(unreadMessageNum));
        if (unreadMessageNum > 0) {
            badge.setVisibility(View.VISIBLE);
            SetBadgeUtil setBadgeUtil = new SetBadgeUtil(mContext);
            setBadgeUtil.setBadge(unreadMessageNum);

        } else {
            badge.setVisibility(View.INVISIBLE);
            SetBadgeUtil setBadgeUtil = new SetBadgeUtil(mContext);
            setBadgeUtil.setBadge(0);
        }
    }

    /**
     * Redraws from the cached user only; no request is made.
     */
    @Subscriber(tag = "refresh_user_ui")
    private void onEventRefreshUi(Object obj) {
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each screen is started with FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even
        // when mContext isn't an Activity.
        switch (v.getId()) {
            //设置
            case R.id.topLeftIv:
                Intent intentSetting = new Intent(mContext, SettingMainActivity.class);
                intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentSetting);
                break;
            case R.id.topRightIv://消息
                // Messages need a login. The early return skips opening the message list.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentLogin);
                    return;
                }
                Intent intentMsg = new Intent(mContext, MsgListMainActivity.class);
                intentMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentMsg);
                break;
            case R.id.headerIv://修改个人信息
                // The avatar opens profile editing without checking login.
                Intent intentUserInfo = new Intent(mContext, UpdateOwnMsgActivity.class);
                intentUserInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentUserInfo);
                break;
            case R.id.jifenTv://我的积分
                Intent intentJFDetail = new Intent(mContext, MyJiFenActivity.class);
                intentJFDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentJFDetail);
                break;
            case R.id.vipKFView://vip客服
                Intent intentKF = new Intent(mContext, VipKeFuActivity.class);
                intentKF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentKF);
                break;
            case R.id.questionView://常见问题
                Intent intentQus = new Intent(mContext, StaticPageActivity.class);
                intentQus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // StaticPageActivity reads its title and a content type key from these extras.
                intentQus.putExtra("data_title", "常见问题");
                intentQus.putExtra("data_type", "cjwt");
                mContext.startActivity(intentQus);
                break;
            case R.id.shareView://邀请好友
                // Both this case and platform support fetch static data first. The key passed to
                // StaticCallBack chooses what happens when the response arrives, and that callback
                // dismisses this dialog.
                showProgressDialog();
                HttpRequest.getStaticData(mContext, new StaticCallBack("yqhy"));
                break;
            case R.id.platKFView://平台客服
                showProgressDialog();
                HttpRequest.getStaticData(mContext, new StaticCallBack("zxkf"));
                break;
            case R.id.myZanView://我的赞
                Intent intentMyZan = new Intent(mContext, MyZanMainActivity.class);
                intentMyZan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentMyZan);
                break;
            case R.id.myCollectView://我的收藏
                Intent intentMyCollect = new Intent(mContext, MyCollectMainActivity.class);
                intentMyCollect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentMyCollect);
                break;
            case R.id.myCareView://我的关注
                // The follow list and fans list open the same activity. They differ only in title
                // and in data_type, 0 for follows and 1 for fans.
                Intent intentMyCare = new Intent(mContext, MyCareListActivity.class);
                intentMyCare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMyCare.putExtra("data_title", "我的关注");
                intentMyCare.putExtra("data_type", 0);
                mContext.startActivity(intentMyCare);
                break;
            case R.id.myfansView://我的粉丝
                Intent intentMyFans = new Intent(mContext, MyCareListActivity.class);
                intentMyFans.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMyFans.putExtra("data_title", "我的粉丝");
                intentMyFans.putExtra("data_type", 1);
                mContext.startActivity(intentMyFans);
                break;
            case R.id.loginTv://点击登录或刷新
                // initView sets this view's text: a login prompt when logged out, refresh text
                // when the info map is missing. The tap acts to match, either opening login or
                // fetching user info again.
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentLogin);
                } else {
                    showProgressDialog();
                    HttpRequest.getUserInfo(mContext, new InfoCallBack());
                }
                break;
            case R.id.personView://进入个人空间
                if (!MySelfInfo.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录");
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentLogin);
                } else {
                    // Copies the cached user's fields into a TeacherKJEntity for the zone screens.
                    // is_attention is fixed at "n" and the label names are empty.
                    final UserEntity user = MySelfInfo.getInstance().getUser();
                    final UserEntity.UserInfoMapEntity userInfo = user.getUserInfoMap();
                    // Without loaded user info the tap does nothing.
                    if (null == userInfo) {
                        break;
                    }
                    TeacherKJEntity entity = new TeacherKJEntity();
                    entity.setUser_profile(userInfo.getUser_profile());
                    entity.setUser_name(userInfo.getUser_name());
                    entity.setIs_attention("n");
                    entity.setFamous_review_url(userInfo.getFamous_review_url());
                    entity.setId(userInfo.getId());
                    entity.setHeader(userInfo.getHeader());
                    entity.setFans_num(user.getUserInfoMap().getFans_num());
                    entity.setTeacher_label_names("");
                    entity.setUser_type(userInfo.getUser_type());
                    entity.setIs_recommend(user.getIs_recommend());
                    entity.setIs_open_zone(user.getIs_open_zone());
                    entity.setBackground_img(user.getUserInfoMap().getBackground_img());
                    // Teachers open TeacherZoneMainActivity, VIP students open
                    // StudentZoneMainActivity, and other students get a dialog offering a VIP
                    // application.
                    if (!StringUtil.isEmpty(userInfo.getUser_type()) && userInfo.getUser_type().equals("teacher")) {
                        Intent intentUserSpaceT = new Intent(mContext, TeacherZoneMainActivity.class);
                        intentUserSpaceT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentUserSpaceT.putExtra("data_entity", entity);
                        mContext.startActivity(intentUserSpaceT);
                    } else {
                        //判断是否是VIP
                        if (userInfo.getIs_vip().equals("y")) {
                            Intent intentUserSpaceS = new Intent(mContext, StudentZoneMainActivity.class);
                            intentUserSpaceS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentUserSpaceS.putExtra("data_entity", entity);
                            mContext.startActivity(intentUserSpaceS);
                        } else {
                            // The left button only closes the dialog. The right one sends is_vip
                            // set to "w" through updateUserInfo.
                            final NormalDialog dialog = new NormalDialog(getActivity());
                            dialog.content("开通VIP，即可开通个人空间，确认申请？")
                                    .title("暂无个人空间")
                                    .contentTextSize(16)
                                    .btnNum(2)
                                    .btnText("取消", "确认").style(2).titleTextSize(18).show();
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("is_vip", "w");
                                            HttpRequest.updateUserInfo(mContext, params, new DataCallBack());
                                            // This toast shows before the server answers.
                                            // DataCallBack reports the real result afterwards.
                                            ToastUtil.showShort("申请成功，等待审核。");
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Walks the installed-package list and returns true on the first entry whose name matches
     * exactly. It returns false if the list is null or no entry matches.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开通vip回调
     */
    private class DataCallBack extends StringCallback {
        /**
         * Handles the VIP application result. An error only shows a toast. A response is parsed
         * into CaiJianBaseResp, and any replacement token is stored before the code is examined.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("提交失败");
        }

        @Override
        public void onResponse(String response, int id) {
            //响应成功
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);


            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }

            // Code "200" posts close_login_activity and refresh_user_info, then opens the result
            // screen. Code "40020" clears the cached login and returns to login. Any other code
            // shows the server message.
            if (resp.getCode().equals("200")) {
                EventBus.getDefault().post(new Object(), "close_login_activity");
                EventBus.getDefault().post(new Object(), "refresh_user_info");
                //申请成功，等待审核
                Intent intentCommend = new Intent(mContext, CommintResultActivity.class);
                intentCommend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentCommend);
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intentLogin = new Intent(mContext, LoginActivity.class);
                // Adding CLEAR_TOP means that if a LoginActivity is already in the task, the
                // activities above it are removed and it comes to the front.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intentLogin);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
        }
    }

    /**
     * 静态数据回调
     */

    private class StaticCallBack extends StringCallback {

        /**
         * Action key given at construction: "yqhy" opens the share sheet and "zxkf" opens a QQ
         * chat. Any other key does nothing on success.
         */
        private String type;

        public StaticCallBack(String type) {
            this.type = type;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtil.showShort("获取数据失败");
        }

        @Override
        public void onResponse(String response, int id) {
            //响应成功
            dismissProgressDialog();
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            //获取成功
            if (resp.getCode().equals("200")) {
                // The data field is itself JSON, parsed again into a StaticEntity. A null result
                // falls through to the failure toast.
                StaticEntity entity = JSONObject.parseObject(resp.getData(), StaticEntity.class);
                if (null != entity) {
                    if (type.equals("yqhy")) {//邀请好友
                        // The share sheet receives the title, content, a null third argument and
                        // the download URL.
                        ShareUtils.getIntance().showShare(entity.getShare_title(), entity.getShare_content(), null, entity.getDownload_url());
                    } else if (type.equals("zxkf")) {//咨询客服
                        if (isQQClientAvailable(mContext)) {
                            // Builds a chat URI from kefu_qq and opens it with ACTION_VIEW through
                            // the fragment's own startActivity. The QQ package check comes first
                            // so that the URI is only sent when the QQ client is installed.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + entity.getKefu_qq();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            ToastUtil.showShort("请先安装QQ客户端");
                        }
                    }
                } else {
                    ToastUtil.showShort("获取数据失败");
                }
            } else {
                ToastUtil.showShort("获取数据失败");
            }
        }
    }

    /**
     * 获取用户信息回调
     */

    private class InfoCallBack extends StringCallback {
        /**
         * Both the error and response paths dismiss the dialog and end any running
         * pull-to-refresh, so every caller of getUserInfo can share this callback.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();

            if (null != refrshFrame && refrshFrame.isRefreshing()) {
                refrshFrame.refreshComplete();
            }
            DJLog.e("cdj", "获取用户信息回调：" + e.getMessage());
            ToastUtil.showShort("获取用户信息失败");
        }

        @Override
        public void onResponse(String response, int id) {
            //响应可能含有token，只记录长度
            Log.d("cdj", "获取用户信息回调：" + (response == null ? 0 : response.length()));

            dismissProgressDialog();

            if (null != refrshFrame && refrshFrame.isRefreshing()) {
                refrshFrame.refreshComplete();
            }
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);

            //获取成功
            if (resp.getCode().equals("200")) {
                // Stores the parsed user in MySelfInfo. initView below reads it back from there.
                MySelfInfo.getInstance().setUser(mContext, JSONObject.parseObject(resp.getData(), UserEntity.class));
            } else if (resp.getCode().equals("40020")) {
                ToastUtil.showShort(resp.getMsg());
                MySelfInfo.getInstance().clearCache(mContext);
                Intent intentLogin = new Intent(mContext, LoginActivity.class);
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intentLogin);
            } else {
                ToastUtil.showShort(resp.getMsg());
            }
            // Unlike DataCallBack, this stores the new token after the result code has been
            // handled.
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }

            // Runs for every code, so after a failure the screen redraws from the existing cache,
            // or from the cleared state after code "40020".
            initView();
        }
    }
}
