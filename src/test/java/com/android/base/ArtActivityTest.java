/*
 * Robolectric tests that drive the app's art-activity screens against the stub server and then
 * check both the screens and the server's store. Each test seeds users and activities straight
 * into the store, builds screens with Robolectric, and clicks views. It follows each started
 * intent with next(), and polls AppTestSupport.waitUntil until the server's replies have run on
 * the main looper. It then asserts on the text shown and on the rows the app wrote into the orders
 * and activities tables. setUp must run before each test because it drains the previous test's
 * replies and clears the session, the EventBus and FileProvider's cached roots.
 */
package com.android.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.TakePhotoMainActivity;
import com.android.base.app.activity.main.yshd.ApplyJoinActActivity;
import com.android.base.app.activity.main.yshd.ArtActDetailActivity;
import com.android.base.app.activity.main.yshd.ArtActListActivity;
import com.android.base.app.activity.profile.spzphd.MyJoinActToSActivity;
import com.android.base.app.activity.profile.spzphd.MyJoinActToTActivity;
import com.android.base.app.activity.profile.spzphd.PublisActiveActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TeacherKJEntity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All tests share one server store that is never emptied, so each test makes its own users with
 * newUser, and the lookups below (orders, published, lastOrder) filter by user id rather than
 * expecting empty tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtActivityTest {

    /**
     * Set afresh in setUp. Tests write seed rows into it and read back what the app sent, such as
     * orders, balances and published activities.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // reset runs the looper until no request is pending and clears the previous test's
        // session, so a late reply from an earlier test cannot land in this one.
        store = AppTestSupport.reset().store();
        // FileProvider keeps the storage roots of the first test; each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence the reflection. The whole map is cleared
        // rather than one authority's entry, so every provider reads its roots again on its next
        // lookup.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** An activity of the teacher, as the teacher's publishing stores it. */
    private JSONObject activity(User teacher, String title, String money, int limit) {
        // Builds a row in the shape the teacher's publish form produces. It has a start date in
        // 2031 and a cut-off before it, so the app shows the activity as still open. Tests
        // sometimes change fields of the returned object afterwards, as in the ended and picture
        // cases.
        JSONObject a = new JSONObject();
        a.put("teacher_id", teacher.id);
        a.put("title", title);
        a.put("activity_pic", "");
        a.put("activity_content", title + "的内容");
        a.put("activity_content_pic", "");
        a.put("activity_place", "活动地点");
        a.put("activity_money", money);
        a.put("start_time", "2031-03-10");
        a.put("end_time", "2031-03-12");
        a.put("cut_off_time", "2031-03-01 18:00");
        // A limit of 0 means unlimited: activity(t, "x", "0", 0) stores is_limit "n" and limit_num
        // 0, which the detail screen shows as 不限. A limit of 12 stores "y" and 12.
        a.put("is_limit", limit > 0 ? "y" : "n");
        a.put("limit_num", limit);
        a.put("create_time", "2026-01-01 10:00:00");
        return store.insert("activities", a);
    }

    /** The started activity the last click asked for, built and shown. */
    private static <T extends Activity> T next(Class<T> type) {
        // Takes the oldest intent still queued on the application shadow. Intents left over from
        // earlier clicks would therefore be returned first, which is why login() drains them.
        // setup() runs create, start and resume, so the screen's first requests are already sent
        // when it returns.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Comparing the component class fails fast when a click opened a different screen than the
        // test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's row that shows the text, waiting until the list shows it. */
    private static View row(final View root, final int listId, final String text) throws Exception {
        // A one-element array because the anonymous Callable can only capture effectively final
        // locals, yet it has to hand the found row back out.
        final View[] found = new View[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out again on every poll, because rows exist only
                // after the server's reply fills the adapter and a layout pass creates the child
                // views.
                AbsListView lv = laidOut(root, listId);
                for (int i = 0; i < lv.getChildCount(); i++) {
                    // A row matches when any TextView inside it has exactly this text. The first
                    // matching child in list order is returned.
                    if (textView(lv.getChildAt(i), text) != null) {
                        found[0] = lv.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The list (or grid) of the view id, laid out so that its rows exist. */
    private static AbsListView laidOut(View root, int listId) {
        // The id may name a wrapper around the list, so the first AbsListView found in its subtree
        // is used. get(0) throws if there is none.
        View list = root.findViewById(listId);
        AbsListView lv = all(list, AbsListView.class, new ArrayList<AbsListView>()).get(0);
        // Exact specs of 480 by 4000 pixels make the list tall enough to create a child view for
        // every row these small tests load, since a list only creates views for rows that fit.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv;
    }

    /** The views of the type in the tree, in layout order. */
    private static <V> List<V> all(View v, Class<V> type, List<V> out) {
        // Depth-first in child order. A matching view's own children are not searched, so a match
        // nested inside another match is left out.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Throws if the id is missing or is not a TextView, which makes a wrong id show up as a test
     * error.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in as the user, dropping the session of a user logged in before. */
    private static HomeActivity loginAs(User user) throws Exception {
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        return AppTestSupport.login(user);
    }

    /** The teacher's zone as a teacher row opens it, on its 活动 tab. */
    private static View zoneActivities(User teacher) throws Exception {
        // Builds the same entity a teacher row passes to the zone under "data_entity". The name is
        // pasted into the JSON text as it stands.
        TeacherKJEntity entity = JSONObject.parseObject("{\"id\":" + teacher.id + ",\"user_name\":\"" + teacher.user_name
                + "\",\"user_type\":\"teacher\",\"is_recommend\":\"n\",\"is_attention\":\"n\"}", TeacherKJEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherZoneMainActivity.class);
        intent.putExtra("data_entity", entity);
        TeacherZoneMainActivity zone = Robolectric.buildActivity(TeacherZoneMainActivity.class, intent).setup().get();
        ((SmartTabLayout) zone.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
        assertEquals(3, ((ViewPager) zone.findViewById(R.id.viewpager)).getCurrentItem());
        return page(zone, 3);
    }

    /** The detail screen of the activity, opened from its row in the teacher's zone. */
    private static ArtActDetailActivity detailInZone(User teacher, String title) throws Exception {
        // A new zone screen is built on every call, so its list reflects the store as it is at
        // that moment, including sign-ups made earlier in the test.
        row(zoneActivities(teacher), R.id.listview, title).performClick();
        return next(ArtActDetailActivity.class);
    }

    @Test
    public void recommendedActivitiesFromTheHomeTabOpenTheDetail() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        activity(teacher, "推荐活动甲", "35", 12);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // actTv on the home screen opens the activity list, which next() then builds from the
        // started intent.
        home.findViewById(R.id.actTv).performClick();
        ArtActListActivity list = next(ArtActListActivity.class);
        assertEquals("艺术活动", text(list.getWindow().getDecorView(), R.id.topTitleTv));

        View row = row(list.getWindow().getDecorView(), R.id.listview, "推荐活动甲");
        // 报名中 follows from the seeded cut-off in 2031, which has not yet passed.
        assertEquals("报名中", text(row, R.id.playNumTv));
        assertEquals("活动时间: 2031-03-10至2031-03-12", text(row, R.id.descTv));
        assertEquals("35元/人", text(row, R.id.priceTv));

        row.performClick();
        ArtActDetailActivity detail = next(ArtActDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        assertEquals("推荐活动甲", text(d, R.id.titleTv));
        // 12人 is the full limit_num of 12, because nobody has signed up yet.
        assertEquals("12人", text(d, R.id.numTv));
        assertEquals("立即报名", text(d, R.id.joinTv));
    }

    @Test
    public void aTeachersZoneListsItsActivities() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        User other = AppTestSupport.newUser("teacher");
        activity(teacher, "老师的活动一", "0", 0);
        activity(teacher, "老师的活动二", "18.5", 5);
        // Belongs to another teacher. The count below proves it is left out of this zone: two own
        // rows plus the footer.
        activity(other, "别人的活动", "10", 0);

        View tab = zoneActivities(teacher);
        // Waiting on this row also waits for the list to load, so the count read below sees the
        // full data.
        View second = row(tab, R.id.listview, "老师的活动二");
        assertEquals("18.5元/人", text(second, R.id.priceTv));
        assertEquals(2 + 1, laidOut(tab, R.id.listview).getAdapter().getCount()); // and the list's footer
        row(tab, R.id.listview, "老师的活动一");

        second.performClick();
        View d = next(ArtActDetailActivity.class).getWindow().getDecorView();
        assertEquals("老师的活动二", text(d, R.id.titleTv));
        assertEquals("18.5元/人", text(d, R.id.feeTv));
    }

    @Test
    public void theDetailShowsTheActivityItsPicturesAndSharesIt() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject a = activity(teacher, "写生活动", "120", 8);
        // Pictures are stored as one string joined by "||", the same separator the publish test
        // splits on.
        String pics = store.baseUrl() + "files/seed/act_1a.png||" + store.baseUrl() + "files/seed/act_1b.png";
        a.put("activity_content_pic", pics);
        Robolectric.buildActivity(HomeActivity.class).setup(); // it readies the sharing

        ArtActDetailActivity detail = detailInZone(teacher, "写生活动");
        View d = detail.getWindow().getDecorView();
        assertEquals("活动详情", text(d, R.id.topTitleTv));
        assertEquals("活动地点", text(d, R.id.placeTv));
        assertEquals("120元/人", text(d, R.id.feeTv));
        assertEquals("8人", text(d, R.id.numTv));
        assertEquals("报名中", text(d, R.id.statusTv));
        assertEquals("2031-03-10~2031-03-12", text(d, R.id.actTimeTv));
        assertEquals("2031-03-01 18:00", text(d, R.id.finishTimeTv));
        assertEquals("写生活动的内容", text(d, R.id.contentTv));

        ListView pictures = (ListView) d.findViewById(R.id.listView);
        // Three adapter items for two pictures. Position 2 opens act_1b, the second picture, so
        // picture i sits at position i and position 0 holds something else.
        assertEquals(3, pictures.getAdapter().getCount());
        pictures.getAdapter().getView(2, null, pictures).performClick();
        PhotoBrowseActivity photo = next(PhotoBrowseActivity.class);
        assertEquals(store.baseUrl() + "files/seed/act_1b.png", photo.getIntent().getStringExtra("data_image"));

        d.findViewById(R.id.topRightIv).performClick();
        final Intent[] chooser = new Intent[1];
        // The chooser may only start after work on the looper, so the test polls for the next
        // started activity instead of reading it once.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is read from
        // that inner intent.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the share page URL with the activity's
        // stored id.
        assertEquals("写生活动\n" + store.baseUrl() + "page/share/activity?id=" + a.getIntValue("id"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The user signs up for the teacher's free activity in the app, paying 0 from the wallet. */
    private static void signUp(User user, User teacher, String title) throws Exception {
        // Only works for free activities. The wallet payment of 0 passes with any balance, and the
        // count stays at its default of one.
        loginAs(user);
        detailInZone(teacher, title).findViewById(R.id.joinTv).performClick();
        ApplyJoinActActivity apply = next(ApplyJoinActActivity.class);
        ((TextView) apply.findViewById(R.id.nameEt)).setText(user.user_name);
        ((TextView) apply.findViewById(R.id.phoneEt)).setText(user.user_tel);
        apply.findViewById(R.id.qbCheckIv).performClick();
        apply.findViewById(R.id.sureTv).performClick();
        confirmSignedUp(apply);
    }

    @Test
    public void theJoinButtonFollowsPlacesStateAndViewer() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        activity(teacher, "不限名额", "0", 0);
        JSONObject ended = activity(teacher, "已结束的活动", "50", 0);
        // The dates are moved into the past after the row is stored, so the app sees an activity
        // whose sign-up and run are already over.
        ended.put("start_time", "2020-01-01");
        ended.put("end_time", "2020-01-02");
        ended.put("cut_off_time", "2019-12-30 18:00");

        activity(teacher, "一个名额的活动", "0", 1);
        // One student takes the only place. A second student then logs in, so the detail below is
        // seen by someone who has not joined.
        signUp(AppTestSupport.newUser("student"), teacher, "一个名额的活动");
        loginAs(AppTestSupport.newUser("student"));

        View d = detailInZone(teacher, "一个名额的活动").getWindow().getDecorView();
        // Places left are shown, not the limit: limit 1 minus 1 joined gives 0人.
        assertEquals("0人", text(d, R.id.numTv));
        assertEquals("来晚啦，活动名额被抢光了！", text(d, R.id.joinTv));
        assertFalse(d.findViewById(R.id.joinTv).isClickable());

        d = detailInZone(teacher, "不限名额").getWindow().getDecorView();
        assertEquals("不限", text(d, R.id.numTv));
        assertEquals("立即报名", text(d, R.id.joinTv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.joinTv).getVisibility());

        d = detailInZone(teacher, "已结束的活动").getWindow().getDecorView();
        assertEquals("已结束", text(d, R.id.statusTv));
        assertEquals("报名结束", text(d, R.id.joinTv));
        assertFalse(d.findViewById(R.id.joinTv).isClickable());

        // Logged in as the activity's own teacher, the join button is hidden rather than disabled.
        loginAs(teacher);
        d = detailInZone(teacher, "不限名额").getWindow().getDecorView();
        assertEquals(View.GONE, d.findViewById(R.id.joinTv).getVisibility());
    }

    /** The paid or unpaid orders of the user for the activity. */
    private List<JSONObject> orders(User user, JSONObject activity) {
        // The order_type check keeps out other kinds of orders that share the same user id and
        // target id.
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : store.table("orders")) {
            if (o.getIntValue("user_id") == user.id && o.getIntValue("target_id") == activity.getIntValue("id")
                    && "activity".equals(o.getString("order_type"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Polls until the text equals the value exactly, for values that only appear after a server
     * reply.
     */
    private static void waitForText(final View root, final int id, final String value) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).equals(value);
            }
        });
    }

    /** Waits for the 报名成功 dialog and confirms it, which closes the form. */
    private static void confirmSignedUp(Activity apply) throws Exception {
        // The dialog is matched by its title and by whether it is showing, so an older dialog
        // still returned by getLatestAlertDialog cannot satisfy the wait.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
                return done != null && done.isShowing() && "报名成功".equals(String.valueOf(shadowOf(done).getTitle()));
            }
        });
        // The form must still be open while the dialog is up. It is the positive button that
        // closes it.
        assertFalse(apply.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFinish(apply);
    }

    private static void waitForFinish(final Activity activity) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** How many log lines of the tag start with the text. */
    private static int logged(String tag, String start) {
        // Logs accumulate over the test, so callers compare counts taken before and after a step
        // instead of checking for a single line.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.startsWith(start)) {
                n++;
            }
        }
        return n;
    }

    /** Whether the WeChat SDK was handed a pay request (it refuses it here: no WeChat app). */
    private static boolean sentToWeChat() {
        // Used after a refused sign-up to prove the app never got as far as building a WeChat pay
        // request.
        return logged("MicroMsg.SDK.WXApiImplV10", "sendReq") > 0;
    }

    @Test
    public void aStudentSignsUpForTwoAndPaysFromTheWalletWithPoints() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject a = activity(teacher, "报名活动", "30", 10);
        User student = AppTestSupport.newUser("student");
        // The fields are set on the store's user object, so the server's answers reflect a balance
        // of 100.00 and 500 points.
        student.money = "100.00";
        student.score = 500;
        loginAs(student);

        ArtActDetailActivity detail = detailInZone(teacher, "报名活动");
        View d = detail.getWindow().getDecorView();
        d.findViewById(R.id.joinTv).performClick();
        ApplyJoinActActivity apply = next(ApplyJoinActActivity.class);
        View f = apply.getWindow().getDecorView();
        assertEquals("￥30", text(f, R.id.totalMTv));
        // 500 points are offered as 5.00 off, a rate of 100 points per yuan. The text comes from a
        // server reply, hence the wait.
        waitForText(f, R.id.integralTv, "使用500积分抵扣5.00元");

        ((TextView) f.findViewById(R.id.nameEt)).setText("张三");
        ((TextView) f.findViewById(R.id.phoneEt)).setText("13912345678");
        ((TextView) f.findViewById(R.id.contentEt)).setText("带一个孩子");
        f.findViewById(R.id.integralCheckIv).performClick();
        // 30 minus 5.00 for the points gives 25.00.
        assertEquals("￥25.00", text(f, R.id.totalMTv));
        f.findViewById(R.id.addNumTv).performClick();
        assertEquals("2", text(f, R.id.joinNumEt));
        // Two people at 30 is 60, minus 5.00 for the points, giving 55.00. The point deduction
        // stays fixed as the count grows.
        assertEquals("￥55.00", text(f, R.id.totalMTv));
        f.findViewById(R.id.addNumTv).performClick();
        f.findViewById(R.id.reduseNumTv).performClick();
        // One add then one remove brings the count back to 2, so the total is unchanged.
        assertEquals("￥55.00", text(f, R.id.totalMTv));
        f.findViewById(R.id.integralCheckIv).performClick();
        // Unticking the points restores the full 60.00, and ticking again takes the 5.00 off once
        // more.
        assertEquals("￥60.00", text(f, R.id.totalMTv));
        f.findViewById(R.id.integralCheckIv).performClick();
        assertEquals("￥55.00", text(f, R.id.totalMTv));
        // an emptied count counts as none; a typed count is charged for at submit
        TextView num = f.findViewById(R.id.joinNumEt);
        num.setText("");
        f.findViewById(R.id.addNumTv).performClick();
        // With the count emptied, add goes from none to 1, giving 30 minus 5.00 = 25.00. The 2
        // typed next is not reflected in the total until submit.
        assertEquals("￥25.00", text(f, R.id.totalMTv));
        num.setText("2");

        f.findViewById(R.id.qbCheckIv).performClick();
        f.findViewById(R.id.sureTv).performClick();
        confirmSignedUp(apply);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("您已报名啦！", text(d, R.id.joinTv));
        assertFalse(d.findViewById(R.id.joinTv).isClickable());

        JSONObject order = orders(student, a).get(0);
        assertEquals("y", order.getString("pay_status"));
        assertEquals("userMoney", order.getString("pay_type"));
        // The order is charged for the typed count of 2, so 55.00 is stored despite the 25.00
        // shown after the emptied count.
        assertEquals("55.00", order.getString("money"));
        assertEquals(2, order.getIntValue("join_num"));
        assertEquals(500, order.getIntValue("score"));
        assertEquals("张三", order.getString("contact_name"));
        assertEquals("13912345678", order.getString("contact_tel"));
        assertEquals("带一个孩子", order.getString("remark"));
        // The student paid 100.00 − 55.00 = 45.00 in money plus 500 points. The teacher's balance
        // ends at 60.00, the full 2 × 30.
        assertEquals("45.00", student.money);
        assertEquals("60.00", teacher.money);

        d = detailInZone(teacher, "报名活动").getWindow().getDecorView();
        // Ten places minus the two just taken gives 8人.
        assertEquals("8人", text(d, R.id.numTv));
        assertEquals("您已报名啦！", text(d, R.id.joinTv));
    }

    @Test
    public void signUpChecksRefusalsAndAnUnpaidWeChatOrder() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject a = activity(teacher, "一个名额", "30", 1);
        final User student = AppTestSupport.newUser("student");
        student.money = "40.00";
        loginAs(student);
        View d = detailInZone(teacher, "一个名额").getWindow().getDecorView();
        d.findViewById(R.id.joinTv).performClick();
        ApplyJoinActActivity apply = next(ApplyJoinActActivity.class);
        View f = apply.getWindow().getDecorView();
        // With a score of 0, the points option is explained and its checkbox disabled.
        assertEquals("当前积分为0，满1积分可用", text(f, R.id.integralTv));
        assertFalse(f.findViewById(R.id.integralCheckIv).isEnabled());

        f.findViewById(R.id.sureTv).performClick();
        // Submit checks the fields in a fixed order: contact name, then phone, then payment
        // method. Each toast below appears only once the field before it is filled.
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.nameEt)).setText("李四");
        f.findViewById(R.id.sureTv).performClick();
        assertEquals("请输入联系人号码", ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.phoneEt)).setText("13900001111");
        f.findViewById(R.id.sureTv).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.addNumTv).performClick();
        f.findViewById(R.id.qbCheckIv).performClick();
        f.findViewById(R.id.sureTv).performClick();
        // Two places at 30 is 60, more than the 40.00 wallet, so the app refuses before sending
        // anything and no order is stored.
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(student, a).isEmpty());

        f.findViewById(R.id.wxCheckIv).performClick();
        f.findViewById(R.id.sureTv).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With WeChat chosen, the request for two places reaches the server, which refuses
                // it because only one place is left. No order is made and no pay request is built.
                return "名额不足，剩余1个".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(orders(student, a).isEmpty());
        assertFalse(sentToWeChat());

        // Back to one place. The server now stores an unpaid wechatPay order, while the wallet and
        // the open form stay as they were.
        f.findViewById(R.id.reduseNumTv).performClick();
        f.findViewById(R.id.sureTv).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !orders(student, a).isEmpty();
            }
        });
        JSONObject order = orders(student, a).get(0);
        assertEquals("wechatPay", order.getString("pay_type"));
        assertEquals("n", order.getString("pay_status"));
        assertEquals("40.00", student.money);
        assertFalse(apply.isFinishing());
        assertEquals("立即报名", text(d, R.id.joinTv));
    }

    /** Opens the profile tab's menu entry of the logged-in user. */
    private static void openMenu(HomeActivity home, String entry) throws Exception {
        // The menu grid belongs to the profile tab, so the tab is clicked first to show it.
        home.findViewById(R.id.tabMe).performClick();
        row(home.getWindow().getDecorView(), R.id.sGridView, entry).performClick();
    }

    /** Picks the date (and time) in the picker that the field opens, and confirms it. */
    private static void pick(View field, int... values) {
        // The picker's wheels are found in layout order: year, month, day, then hour and minute
        // for a date-time field. The month value is 1-based, so (2031, 5, 10) shows as 2031-05-10.
        field.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(picker, NumberPicker.class, new ArrayList<NumberPicker>());
        // A wrong number of values, such as a time given to a date-only field, fails here rather
        // than setting the wrong wheels.
        assertEquals(values.length, wheels.size());
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        textView(picker, "确定").performClick();
    }

    /**
     * Depth-first, returning the first TextView whose whole text matches, or null when none does.
     * row() uses null as "not shown yet".
     */
    private static View textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = textView(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A picture file in the phone's storage, as the gallery hands it out. */
    private static Uri picture(String name, int rgb) throws Exception {
        // Writes a 40×30 PNG into the test's external storage. Only pixel (0,0) takes the colour,
        // which is enough to make each file's content distinct.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Adds the cover: camera permission given, 从相册选择, a picture, then the crop app's output; waits for its upload. */
    private static void addCover(PublisActiveActivity publish) throws Exception {
        // The permission is granted before the click, so the picture-source dialog opens straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        publish.findViewById(R.id.addGuidIv).performClick();
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is 从相册选择, which starts the gallery pick asserted next.
        shadowOf(select).clickOnItem(1);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture("gallery.png", 0x336699)));
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(out.getPath());
        // No crop app runs, so the test writes the cropped output itself at the path the app asked
        // the crop intent to fill.
        Files.copy(new File(picture("cropped.png", 0x993366).getPath()).toPath(), cropped.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Counted before the crop result is delivered, so the wait below is met only by this
        // upload's callback and not by one from an earlier cover.
        final int uploads = logged("android", "导图上传回调");
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, null);
        // The delete button shows as soon as the cropped picture is taken, before the upload has
        // finished.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.deletGuidIv).getVisibility());
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("android", "导图上传回调") > uploads;
            }
        });
    }

    @Test
    public void aTeacherPublishesAnActivityWithPicturesAndFindsItInMyActivities() throws Exception {
        final User teacher = AppTestSupport.newUser("teacher");
        HomeActivity home = loginAs(teacher);
        openMenu(home, "我的活动");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyJoinActToTActivity> mine = Robolectric.buildActivity(MyJoinActToTActivity.class, intent).setup();
        View m = mine.get().getWindow().getDecorView();
        assertEquals("我的活动", text(m, R.id.topTitleTv));
        m.findViewById(R.id.topRightIv).performClick();
        // The list screen is paused while publishing runs and resumed at the end, so it loads its
        // list again and shows the new activity.
        mine.pause();
        PublisActiveActivity publish = next(PublisActiveActivity.class);
        View p = publish.getWindow().getDecorView();

        ((TextView) p.findViewById(R.id.nameEt)).setText("周末油画课");
        pick(p.findViewById(R.id.beginTimeView), 2031, 5, 10);
        pick(p.findViewById(R.id.endTimeView), 2031, 5, 11);
        // Five wheels for the cut-off: date plus hour 20 and minute 30, shown as 2031-05-08 20:30.
        pick(p.findViewById(R.id.joinTimeView), 2031, 5, 8, 20, 30);
        assertEquals("2031-05-10", text(p, R.id.beginTimeTv));
        assertEquals("2031-05-08 20:30", text(p, R.id.joinTimeTv));
        ((TextView) p.findViewById(R.id.placeEt)).setText("画室");
        ((TextView) p.findViewById(R.id.priceEt)).setText("45.5");
        ((TextView) p.findViewById(R.id.numEt)).setText("20");
        ((TextView) p.findViewById(R.id.contentEt)).setText("两天油画入门");
        addCover(publish);

        // Grid cell 0 opens the multi-picture chooser, which allows 9 pictures at most.
        laidOut(p, R.id.gridview).getChildAt(0).performClick();
        TakePhotoMainActivity take = next(TakePhotoMainActivity.class);
        assertEquals(9, take.getIntent().getIntExtra("data_num", 0));
        take.findViewById(R.id.albumTv).performClick();
        Intent album = shadowOf(take).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent();
        // A ClipData with two URIs stands for a multi-selection from the album, and the chooser
        // closes once it has them.
        ClipData clip = ClipData.newRawUri("", picture("a.png", 0x112233));
        clip.addItem(new ClipData.Item(picture("b.png", 0x445566)));
        chosen.setClipData(clip);
        shadowOf(take).receiveResult(album, Activity.RESULT_OK, chosen);
        assertTrue(take.isFinishing());
        // Two chosen pictures plus one more cell give an adapter count of 3.
        assertEquals(3, laidOut(p, R.id.gridview).getAdapter().getCount());

        p.findViewById(R.id.topRightIv).performClick();
        waitForFinish(publish);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        assertEquals(1, published(teacher).size());
        JSONObject a = published(teacher).get(0);
        assertEquals("周末油画课", a.getString("title"));
        assertEquals("2031-05-10", a.getString("start_time"));
        assertEquals("2031-05-11", a.getString("end_time"));
        assertEquals("2031-05-08 20:30", a.getString("cut_off_time"));
        assertEquals("45.5", a.getString("activity_money"));
        assertEquals("y", a.getString("is_limit"));
        assertEquals(20, a.getIntValue("limit_num"));
        assertTrue(a.getString("activity_pic").startsWith(store.baseUrl() + "files/"));
        // The two content pictures are stored as one "||"-joined string of uploaded URLs.
        assertEquals(2, a.getString("activity_content_pic").split("\\|\\|").length);

        mine.resume();
        View added = row(page(mine.get(), 0), R.id.listview, "周末油画课");
        assertEquals("报名中", text(added, R.id.playNumTv));
        // A row the teacher published has no order number; only joined rows show one.
        assertEquals(View.GONE, added.findViewById(R.id.orderTv).getVisibility());
    }

    @Test
    public void publishingAsksForEachFieldAndTheServerChecksTheDates() throws Exception {
        final User teacher = AppTestSupport.newUser("teacher");
        loginAs(teacher);
        PublisActiveActivity publish = Robolectric.buildActivity(PublisActiveActivity.class).setup().get();
        View p = publish.getWindow().getDecorView();
        View submit = p.findViewById(R.id.topRightIv);

        submit.performClick();
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.nameEt)).setText("标题");
        submit.performClick();
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        pick(p.findViewById(R.id.beginTimeView), 2031, 6, 10);
        submit.performClick();
        assertEquals("请选择活动结束时间", ShadowToast.getTextOfLatestToast());
        // An end date a day before the start is accepted by the form. Only the server rejects it,
        // at the end of the test.
        pick(p.findViewById(R.id.endTimeView), 2031, 6, 9);
        submit.performClick();
        assertEquals("请选择报名截止时间", ShadowToast.getTextOfLatestToast());
        pick(p.findViewById(R.id.joinTimeView), 2031, 6, 1, 12, 0);
        submit.performClick();
        assertEquals("请输入活动地点", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.placeEt)).setText("地点");
        submit.performClick();
        assertEquals("请输入报名费用", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.priceEt)).setText("10");
        submit.performClick();
        assertEquals("请输入活动名额", ShadowToast.getTextOfLatestToast());
        ((TextView) p.findViewById(R.id.numEt)).setText("0");
        submit.performClick();
        // A count of 0 is refused just like an empty one.
        assertEquals("请输入活动名额", ShadowToast.getTextOfLatestToast());
        // Choosing unlimited disables the count field, which lets the count check pass.
        p.findViewById(R.id.numTv).performClick();
        assertFalse(p.findViewById(R.id.numEt).isEnabled());
        submit.performClick();
        assertEquals("请添加导图", ShadowToast.getTextOfLatestToast());
        addCover(publish);
        // Deleting the cover makes the form ask for it again, so a second addCover is needed.
        p.findViewById(R.id.deletGuidIv).performClick();
        submit.performClick();
        assertEquals("请添加导图", ShadowToast.getTextOfLatestToast());
        addCover(publish);
        submit.performClick();
        assertEquals("活动内容", ShadowToast.getTextOfLatestToast());

        ((TextView) p.findViewById(R.id.contentEt)).setText("内容");
        submit.performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every field passes the form's checks. The server refuses the dates, so the form
                // stays open and no activity is stored.
                return "活动结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(publish.isFinishing());
        assertTrue(published(teacher).isEmpty());
    }

    /** The activities the teacher has stored. */
    private List<JSONObject> published(User teacher) {
        // Filters on teacher_id, so activities seeded by other tests on the shared store are not
        // counted.
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : store.table("activities")) {
            if (a.getIntValue("teacher_id") == teacher.id) {
                out.add(a);
            }
        }
        return out;
    }

    /** The order number of the user's last order. */
    private String lastOrder(User user) {
        // The last matching row in the table's iteration order wins. Returns null when the user
        // has no order.
        String id = null;
        for (JSONObject o : store.table("orders")) {
            if (o.getIntValue("user_id") == user.id) {
                id = o.getString("order_id");
            }
        }
        return id;
    }

    /** The page of the activity's tab pager. */
    private static View page(Activity host, int index) {
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        // Reads the page's fragment from the tab adapter and returns its root view, so list ids
        // are looked up inside that page only.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index).getView();
    }

    @Test
    public void myActivitiesListWhatTheTeacherPublishedAndWhatEachJoined() throws Exception {
        // The teacher both publishes an activity and joins another teacher's one, so its two tabs
        // each get a row. The student joins as well, to check the student screen.
        User teacher = AppTestSupport.newUser("teacher");
        User organiser = AppTestSupport.newUser("teacher");
        User student = AppTestSupport.newUser("student");
        activity(teacher, "我发布的活动", "20", 0);
        activity(organiser, "大家的活动", "0", 0);
        signUp(teacher, organiser, "大家的活动");
        signUp(student, organiser, "大家的活动");

        openMenu(loginAs(teacher), "我的活动");
        MyJoinActToTActivity mine = next(MyJoinActToTActivity.class);
        View published = row(page(mine, 0), R.id.listview, "我发布的活动");
        assertEquals("报名中", text(published, R.id.playNumTv));
        assertEquals(View.GONE, published.findViewById(R.id.orderTv).getVisibility());
        ((SmartTabLayout) mine.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        View joined = row(page(mine, 1), R.id.listview, "大家的活动");
        assertEquals("已报名", text(joined, R.id.playNumTv));
        // A joined row shows the order number of the teacher's own sign-up, which is the last
        // order stored for that user.
        assertEquals("订单编号：" + lastOrder(teacher), text(joined, R.id.orderTv));

        // A student's menu entry opens a different screen class, with a single list and no tabs.
        openMenu(loginAs(student), "参加活动");
        MyJoinActToSActivity mineS = next(MyJoinActToSActivity.class);
        assertEquals("参加的活动", text(mineS.getWindow().getDecorView(), R.id.topTitleTv));
        joined = row(mineS.getWindow().getDecorView(), R.id.listview, "大家的活动");
        assertEquals("订单编号：" + lastOrder(student), text(joined, R.id.orderTv));
        joined.performClick();
        View d = next(ArtActDetailActivity.class).getWindow().getDecorView();
        assertEquals("大家的活动", text(d, R.id.titleTv));
        assertEquals("您已报名啦！", text(d, R.id.joinTv));
    }
}
