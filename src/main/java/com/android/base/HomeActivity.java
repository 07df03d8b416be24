package com.android.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.base.BaseFragmentActivity;
import com.android.base.app.fragment.art.StudentKJMainFragment;
import com.android.base.app.fragment.art.TeacherKJMainFragment;
import com.android.base.app.fragment.art.TianQuKJMainFragment;
import com.android.base.app.fragment.main.FragAppMain;
import com.android.base.app.fragment.news.FragmentNewsMain;
import com.android.base.app.fragment.profile.FragmentProfile;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.android.base.http.HttpRequest;
import com.android.base.http.base.CaiJianBaseResp;
import com.android.base.utils.DJLog;
import com.android.base.utils.ShareUtils;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import okhttp3.Call;

/**
 * 首页: the main tabs (首页, 资讯, 平台空间, 老师空间, 学生空间, 我的), one fragment each; it reloads
 * the user on "refresh_user_info" and the mailbox count on "refresh_unread_num".
 */
public class HomeActivity extends BaseFragmentActivity {

    private static final Class<?>[] TABS = {FragAppMain.class, FragmentNewsMain.class, TianQuKJMainFragment.class,
            TeacherKJMainFragment.class, StudentKJMainFragment.class, FragmentProfile.class};
    //学生空间 needs the user info, so its tab shows once that is loaded
    private static final int STUDENT_TAB = 4;

    private RadioGroup tabGroup;
    private Fragment[] fragments = new Fragment[TABS.length];
    private int currentTab = -1;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_home;
    }

    @Override
    protected void initComponents() {
        ShareUtils.getIntance().init(getApplicationContext());
        tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    @Override
    protected void initData() {
        tabGroup.check(tabGroup.getChildAt(0).getId());
        showStudentTab();
        if (MySelfInfo.getInstance().isLogin()) {
            EventBus.getDefault().post(new Object(), "refresh_user_info");
        }
        // 推送消息: opened from a notification, the message list shows it
        if (!StringUtil.isEmpty(getIntent().getStringExtra("extra"))) {
            startActivity(new Intent(mContext, MsgListMainActivity.class));
        }
    }

    //切换tab: each tab's fragment is made once and kept
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, TABS[index].getName());
            transaction.add(R.id.realTabContent, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private void showStudentTab() {
        boolean loaded = MySelfInfo.getInstance().getUser().getUserInfoMap() != null;
        tabGroup.getChildAt(STUDENT_TAB).setVisibility(loaded ? View.VISIBLE : View.GONE);
        if (!loaded && currentTab == STUDENT_TAB) {
            tabGroup.check(tabGroup.getChildAt(0).getId());
        }
    }

    @Subscriber(tag = "refresh_user_ui")
    private void onEventRefreshUi(Object o) {
        showStudentTab();
    }

    @Subscriber(tag = "refresh_user_info")
    private void onEventRefreshUserInfo(Object o) {
        if (MySelfInfo.getInstance().isLogin()) {
            HttpRequest.getUserInfo(mContext, new UserCallBack());
        }
    }

    @Subscriber(tag = "refresh_unread_num")
    private void onEventRefreshUnreadNum(Object o) {
        if (MySelfInfo.getInstance().isLogin()) {
            HttpRequest.getMailUnreadNum(mContext, "", new UnreadCallBack());
        }
    }

    private class UserCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "用户信息：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (!StringUtil.isEmpty(resp.getToken_timeout()) && resp.getToken_timeout().equals("y")) {
                MySelfInfo.getInstance().setToken(mContext, resp.getToken());
            }
            if (resp.getCode().equals("200")) {
                MySelfInfo.getInstance().setUser(mContext, JSONObject.parseObject(resp.getData(), UserEntity.class));
            } else if (resp.getCode().equals("40020")) {
                MySelfInfo.getInstance().clearCache(mContext);
            }
            EventBus.getDefault().post(new Object(), "refresh_user_ui");
        }
    }

    private class UnreadCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            DJLog.e("cdj", "信箱未读数量：" + e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            CaiJianBaseResp resp = JSONObject.parseObject(response, CaiJianBaseResp.class);
            if (resp.getCode().equals("200")) {
                int unreadNum = JSONObject.parseObject(resp.getData()).getIntValue("unreadNum");
                // The menu redraws only when the count changed, since redrawing asks for it again.
                if (unreadNum != SharedPreferencesUtil.getInteger(mContext, "unread_num")) {
                    SharedPreferencesUtil.setInteger(mContext, "unread_num", unreadNum);
                    EventBus.getDefault().post(new Object(), "refresh_user_ui");
                }
            }
        }
    }
}
