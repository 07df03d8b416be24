package com.android.base;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.main.msg.MsgDetailActivity;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.activity.main.yshd.ArtActDetailActivity;
import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.zone.ZiXunToTeacherActivity;
import com.android.base.entity.ActEntity;
import com.android.base.entity.MsgEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VedioEntity;
import com.android.base.http.HttpRequest;
import com.android.base.utils.SetBadgeUtil;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import q.rorbin.badgeview.QBadgeView;
import stubserver.Messages;
import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9.1-9.3: the message list, opening a message by its target type, the unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** Shows the home tab and returns the view with the id in that tab's fragment. */
    static View inTab(HomeActivity home, int tabId, int viewId) {
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView().findViewById(viewId);
            }
        }
        return null;
    }

    private static ListView listView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows n messages, the first titled firstTitle (unless null); returns the rows. */
    private static List<View> rows(MsgListMainActivity list, final int n, final String firstTitle) throws Exception {
        final ListView lv = listView((ViewGroup) list.findViewById(R.id.listview));
        final List<View> rows = new ArrayList<>();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows.clear();
                for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
                    rows.add(lv.getAdapter().getView(i, null, lv));
                }
                return rows.size() == n && (firstTitle == null || firstTitle.equals(text(rows.get(0), R.id.titleTv)));
            }
        });
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the row shows the read icon without a red dot (false: the unread icon with one). */
    private static boolean read(View row) {
        int icon = shadowOf(((ImageView) row.findViewById(R.id.typeIv)).getDrawable()).getCreatedFromResId();
        View dot = ((ViewGroup) row.findViewById(R.id.imgLayout).getParent()).getChildAt(1);
        if (icon == R.mipmap.yidu && dot.getVisibility() == View.GONE) {
            return true;
        }
        assertEquals(R.mipmap.weidu, icon);
        assertEquals(View.VISIBLE, dot.getVisibility());
        return false;
    }

    private JSONObject message(int userId, String title) {
        for (JSONObject m : store.table("messages")) {
            if (m.getIntValue("user_id") == userId && title.equals(m.getString("title"))) {
                return m;
            }
        }
        return null;
    }

    // ---- 9.1 ----

    @Test
    public void theMessageListShowsTheUsersReadAndUnreadMessages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        inTab(home, R.id.tabNews, R.id.topRightIv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(AccountTest.opened(LoginActivity.class));

        User me = AppTestSupport.newUser("student");
        User other = AppTestSupport.newUser("student");
        Messages.send(store, me.id, "平台公告", "平台将于周六凌晨维护。", "", "");
        Messages.send(store, other.id, "别人的消息", "不该出现在我的列表里", "", "");
        Messages.send(store, me.id, "新课上线", "本周新增三门国画课程。", "", "");
        message(me.id, "平台公告").put("isRead", 1);

        home = AppTestSupport.login(me);
        inTab(home, R.id.tabNews, R.id.topRightIv).performClick();
        MsgListMainActivity list = AccountTest.start(MsgListMainActivity.class, AccountTest.opened(MsgListMainActivity.class));
        assertEquals("我的消息", AccountTest.text(list, R.id.topTitleTv));
        List<View> rows = rows(list, 2, "新课上线");
        assertEquals("本周新增三门国画课程。", text(rows.get(0), R.id.descTv));
        assertEquals(message(me.id, "新课上线").getString("create_time"), text(rows.get(0), R.id.timeTv));
        assertFalse(read(rows.get(0)));
        assertEquals("平台公告", text(rows.get(1), R.id.titleTv));
        assertTrue(read(rows.get(1)));

        // the profile tab's message icon opens the same list
        inTab(home, R.id.tabMe, R.id.topRightIv).performClick();
        assertNotNull(AccountTest.opened(MsgListMainActivity.class));
    }

    @Test
    public void theListSaysWhenItIsEmptyAndAnExpiredSessionGoesToLogin() throws Exception {
        AppTestSupport.login(AppTestSupport.newUser("student"));
        final MsgListMainActivity list = AccountTest.start(MsgListMainActivity.class, new Intent());
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无数据", AccountTest.text(list, R.id.emptyView));

        store.revoke(MySelfInfo.getInstance().getToken());
        ShadowToast.reset();
        AccountTest.start(MsgListMainActivity.class, new Intent());
        assertNotNull(AccountTest.opened(LoginActivity.class));
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MySelfInfo.getInstance().isLogin());
    }

    // ---- 9.2 ----

    /** Taps the row with the title and returns the intent of the screen it opens. */
    private static Intent open(MsgListMainActivity list, int n, String title, Class<?> screen) throws Exception {
        for (View row : rows(list, n, null)) {
            if (title.equals(text(row, R.id.titleTv))) {
                row.performClick();
            }
        }
        return AccountTest.opened(screen);
    }

    @Test
    public void aMessageOpensItsTargetAndIsReadAfterwards() throws Exception {
        User me = AppTestSupport.newUser("student");
        JSONObject act = store.byId("activities", 1);
        JSONObject video = store.byId("videos", 2);
        Messages.send(store, me.id, "活动报名成功", "您已成功报名活动。", "activity", "1");
        Messages.send(store, me.id, "视频购买成功", "您已成功购买视频。", "video", "2");
        Messages.send(store, me.id, "VIP客服上新", "新的VIP服务已上线。", "vip", "1");
        Messages.send(store, me.id, "平台公告", "平台将于周六凌晨维护。", "", "");
        AppTestSupport.login(me);
        ActivityController<MsgListMainActivity> screen = Robolectric.buildActivity(MsgListMainActivity.class).setup();
        MsgListMainActivity list = screen.get();

        Intent intent = open(list, 4, "活动报名成功", ArtActDetailActivity.class);
        assertEquals(act.getString("title"), ((ActEntity) intent.getSerializableExtra("data_entity")).getTitle());
        assertEquals("活动报名成功", ((MsgEntity) intent.getSerializableExtra("entity")).getTitle());
        ArtActDetailActivity detail = AccountTest.start(ArtActDetailActivity.class, intent);
        assertEquals(act.getString("title"), AccountTest.text(detail, R.id.titleTv));
        assertEquals(1, message(me.id, "活动报名成功").getIntValue("isRead"));

        intent = open(list, 4, "视频购买成功", VedioDetailActivity.class);
        assertEquals(video.getString("title"), ((VedioEntity) intent.getSerializableExtra("data_entity")).getTitle());
        assertEquals(1, message(me.id, "视频购买成功").getIntValue("isRead"));

        open(list, 4, "VIP客服上新", VipKeFuActivity.class);
        assertEquals(1, message(me.id, "VIP客服上新").getIntValue("isRead"));

        MsgDetailActivity plain = AccountTest.start(MsgDetailActivity.class, open(list, 4, "平台公告", MsgDetailActivity.class));
        assertEquals("消息详情", AccountTest.text(plain, R.id.topTitleTv));
        assertEquals("平台公告", AccountTest.text(plain, R.id.titleTv));
        assertEquals("发布于 " + message(me.id, "平台公告").getString("create_time"), AccountTest.text(plain, R.id.timeTv));
        assertEquals("平台将于周六凌晨维护。", AccountTest.text(plain, R.id.contentTv));
        assertEquals(1, message(me.id, "平台公告").getIntValue("isRead"));

        // back on the list, every row shows as read
        screen.pause().resume();
        final MsgListMainActivity shown = list;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (View row : rows(shown, 4, null)) {
                    if (!read(row)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    // ---- 9.3 ----

    /** The number of the badge laid out with a size over the view (-1 a plain dot, 0 none). */
    static int badgeOn(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof QBadgeView && child.getVisibility() == View.VISIBLE
                    && child.getWidth() > 0 && child.getHeight() > 0) {
                return ((QBadgeView) child).getBadgeNumber();
            }
        }
        return 0;
    }

    /** Waits until the view has the visibility. */
    private static void waitVisibility(final View view, final int visibility) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }

    /** Shows the profile tab and waits until its first menu cell (我的信箱) shows the badge number. */
    private static void waitMailBadge(HomeActivity home, final int number) throws Exception {
        final ViewGroup grid = (ViewGroup) inTab(home, R.id.tabMe, R.id.sGridView);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0 && "我的信箱".equals(text(grid.getChildAt(0), R.id.menuNameTv))
                        && badgeOn(grid.getChildAt(0).findViewById(R.id.view1)) == number;
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUnreadCountsGoUpWithANewMessageAndDownOnceItIsRead() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        User student = AppTestSupport.newUser("student");
        // the student asks the teacher (free of charge) through the app; the order goes out as the
        // pay dialog sends it for a wallet payment (PayDialogActivity can't be created under
        // Robolectric: the WeChat SDK made in its field initializer needs the activity's context)
        AppTestSupport.login(student);
        ZiXunToTeacherActivity ask = AccountTest.start(ZiXunToTeacherActivity.class,
                new Intent().putExtra("target_id", "" + teacher.id).putExtra("pay_price", "0"));
        AccountTest.type(ask, R.id.contentEt, "请问素描该怎么入门？");
        ask.findViewById(R.id.submitBtn).performClick();
        Map<String, String> order = new HashMap<>((Map<String, String>) AccountTest.opened(PayDialogActivity.class).getSerializableExtra("data_map"));
        order.put("pay_type", "userMoney");
        order.put("use_score", "0");
        final String[] paid = new String[1];
        HttpRequest.genOrder(ask, order, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                paid[0] = e.toString();
            }

            @Override
            public void onResponse(String response, int id) {
                paid[0] = JSONObject.parseObject(response).getString("code");
            }
        });
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid[0] != null;
            }
        });
        assertEquals("200", paid[0]);
        JSONObject asked = message(teacher.id, "新的咨询");
        assertNotNull(asked);

        // the teacher opens the app: both message icons, the launcher and 我的信箱 count it
        AppTestSupport.reset();
        AppTestSupport.login(teacher);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        waitVisibility(inTab(home, R.id.tabNews, R.id.badge), View.VISIBLE);
        assertEquals(1, SetBadgeUtil.getCount());
        assertEquals(View.VISIBLE, inTab(home, R.id.tabMe, R.id.badge).getVisibility());
        waitMailBadge(home, 1);

        // the teacher reads the message, which opens the consultation
        inTab(home, R.id.tabMe, R.id.topRightIv).performClick();
        screen.pause();
        ActivityController<MsgListMainActivity> list = Robolectric.buildActivity(MsgListMainActivity.class,
                AccountTest.opened(MsgListMainActivity.class)).setup();
        Intent intent = open(list.get(), 1, "新的咨询", MyEmailDetailActivity.class);
        assertEquals(asked.getString("target_id"), intent.getStringExtra("data_id"));
        final JSONObject consult = store.byId("consults", Integer.parseInt(asked.getString("target_id")));
        ActivityController<MyEmailDetailActivity> detail = Robolectric.buildActivity(MyEmailDetailActivity.class, intent).setup();
        AppTestSupport.settle();
        assertEquals("y", consult.getString("teacher_read"));
        assertEquals(1, message(teacher.id, "新的咨询").getIntValue("isRead"));
        detail.pause().stop().destroy();
        list.pause().stop().destroy();
        screen.resume();

        waitVisibility(inTab(home, R.id.tabNews, R.id.badge), View.INVISIBLE);
        assertEquals(0, SetBadgeUtil.getCount());
        assertEquals(View.INVISIBLE, inTab(home, R.id.tabMe, R.id.badge).getVisibility());
        waitMailBadge(home, 0);

        // back from another screen, an announcement sent meanwhile shows on both icons
        screen.pause();
        Messages.send(store, teacher.id, "平台公告", "平台将于周六凌晨维护。", "", "");
        screen.resume();
        waitVisibility(inTab(home, R.id.tabNews, R.id.badge), View.VISIBLE);
        assertEquals(View.VISIBLE, inTab(home, R.id.tabMe, R.id.badge).getVisibility());
        assertEquals(1, SetBadgeUtil.getCount());
    }
}
