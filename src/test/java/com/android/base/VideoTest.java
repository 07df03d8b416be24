/*
 * Drives the app's video screens under Robolectric against the server-side store from
 * AppTestSupport. Each test seeds videos through video(), opens screens by clicking the text they
 * show, and follows each new screen with opened(), which builds the next activity the application
 * recorded. Lookups lay the window out before searching visible text views. The waiting helpers
 * poll AppTestSupport.waitUntil until a text or toast appears, so replies that arrive later are
 * tolerated. Purchases are checked in the store's orders table through paid(), and expire()
 * rewrites those orders' times to make their validity run out.
 */
package com.android.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.main.vedio.VedioDetailActivity;
import com.android.base.app.activity.main.vedio.VedioListActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.spzphd.DianBoVideoActivity;
import com.android.base.app.activity.profile.spzphd.MyDBVideoFragment;
import com.android.base.app.activity.profile.spzphd.MyVideoActivity;
import com.android.base.app.activity.profile.spzphd.MyVideoFragment;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.entity.TeacherKJEntity;
import com.universalvideoview.UniversalVideoView;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Videos (jobs 8.1–8.6): browse, watch, buy, bought videos, a teacher's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Reassigned in setUp from AppTestSupport.reset(), so each test seeds and reads the store that
     * reset returns.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppTestSupport.reset().store();
    }

    /** A video of the teacher, entered as the back office would. */
    private JSONObject video(User teacher, String title, String price, int days) {
        JSONObject v = new JSONObject();
        v.put("teacher_id", teacher.id);
        v.put("title", title);
        v.put("sub_title", title + "简介");
        v.put("video_pic", "");
        v.put("video_url", "");
        v.put("detail", "<p>" + title + "详情</p>");
        // Kept as a string and shown as written, e.g. "9.9" with 30 days reads ￥9.9/观看30天; "0" is
        // bought at once without the pay dialog.
        v.put("purchase_money", price);
        // Days a purchase stays valid; this is the number behind 剩余N天 and 观看N天, and expire() uses
        // it to push orders past it.
        v.put("valid_length", days);
        // Every seeded video is marked playable and recommended; the tests find each one in the
        // 精品视频 grid, and one test sets is_play to n afterwards to reach the play refusal.
        v.put("is_play", "y");
        v.put("is_recommend", "y");
        v.put("create_time", "2024-06-01 10:00:00");
        // Callers keep the returned object and edit it later, so later changes such as is_play go
        // through it.
        return store.insert("videos", v);
    }

    /** The next activity started anywhere in the app, which must be of the class; built and resumed. */
    private static <T extends Activity> T opened(Class<T> cls) {
        // Read from the application's shadow so a start made by any activity is seen; each call
        // takes one intent off the queue, so a start nobody consumed would be handed to a later
        // call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so its extras reach the screen; setup() runs it through
        // create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lays the screen out (lists fill their rows) and finds the shown text view with this text. */
    private static TextView text(View root, String text) {
        // A fixed exact 1080×1920 measure and layout makes list views create their row children,
        // which would otherwise not exist to be searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose whole text
     * equals the given string, or null.
     */
    private static TextView find(View v, String text) {
        // A hidden view hides its whole branch, so nothing below it is searched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    private static TextView shows(final View root, final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, text) != null;
            }
        });
        // The callable's result is not kept, so the screen is laid out and searched once more to
        // return the view.
        return text(root, text);
    }

    /** Clicks the view with the text, or the row around it that takes the click. */
    private static void click(View root, String text) throws Exception {
        View v = shows(root, text);
        // List rows take the click on the row view rather than on the text, so this climbs to the
        // nearest ancestor that has a click listener.
        while (!v.hasOnClickListeners()) {
            // The decor view's parent is not a View, so reaching it means no ancestor takes
            // clicks.
            if (!(v.getParent() instanceof View)) {
                fail("nothing takes a click on " + text);
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void toast(final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Clearing the shadow after a match keeps a later wait for the same text from passing on
        // this old toast.
        ShadowToast.reset();
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so texts in the action bar and in fragments are
        // found too.
        return a.getWindow().getDecorView();
    }

    /** The list row (the view that takes the click) that shows the text. */
    private static View row(View root, String text) throws Exception {
        // Same upward walk as click(), but the row is returned so later searches and its buyTv can
        // be scoped to that one row.
        View v = shows(root, text);
        while (!v.hasOnClickListeners()) {
            if (!(v.getParent() instanceof View)) {
                fail("no row around " + text);
            }
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits until the list row with the title shows the text (rows are redrawn when the list reloads). */
    private static void rowShows(final View root, final String title, final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is found again on every poll because rows are redrawn when the list
                // reloads; a missing row or listener gives false here instead of failing.
                View v = text(root, title);
                while (v != null && !v.hasOnClickListeners()) {
                    v = v.getParent() instanceof View ? (View) v.getParent() : null;
                }
                return v != null && find(v, text) != null;
            }
        });
    }

    private static UniversalVideoView player(Activity detail) {
        return (UniversalVideoView) detail.findViewById(R.id.videoView);
    }

    /** Pays the opened pay dialog from the wallet. */
    private static void payFromWallet() throws Exception {
        PayDialogActivity pay = opened(PayDialogActivity.class);
        // qbCheckIv picks the wallet and sureTv confirms; the dialog must then show 支付成功 and
        // finish itself.
        pay.findViewById(R.id.qbCheckIv).performClick();
        pay.findViewById(R.id.sureTv).performClick();
        toast("支付成功");
        assertTrue(pay.isFinishing());
    }

    /** The user's paid orders of the video, newest last. */
    private List<JSONObject> paid(User u, JSONObject video) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        // Orders are taken in table order and filtered by user, order type video, target id and
        // pay_status y.
        for (JSONObject o : store.table("orders")) {
            if (o.getIntValue("user_id") == u.id && "video".equals(o.getString("order_type"))
                    && o.getIntValue("target_id") == video.getIntValue("id") && "y".equals(o.getString("pay_status"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Moves the user's purchases of the video back past their validity, as if that time had gone by. */
    private void expire(User u, JSONObject video) {
        // Takes ago as now minus (valid_length + 1) days; the 24L keeps the product in long, since
        // 30 days in milliseconds (2,592,000,000) would overflow an int.
        long ago = System.currentTimeMillis() - (video.getIntValue("valid_length") + 1) * 24L * 3600 * 1000;
        for (JSONObject o : paid(u, video)) {
            // For a 30-day video pay_time is set 31 days back and expire_time one day before now;
            // pay_time is a formatted string while expire_time is epoch milliseconds.
            o.put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ago)));
            o.put("expire_time", ago + video.getIntValue("valid_length") * 24L * 3600 * 1000);
        }
    }

    private static VedioListActivity recommended(HomeActivity home) throws Exception {
        // Clicking the text reaches the row's listener through click(); the list is whatever
        // activity that click started.
        click(root(home), "精品视频");
        return opened(VedioListActivity.class);
    }

    // 8.1: the home tab's 精品视频 → the recommended grid → a row opens its detail; 点播 needs a login
    @Test
    public void recommendedVideosFromTheHomeTab() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject v = video(teacher, "推荐视频" + teacher.id, "9.9", 30);
        // The home screen is built directly, with no login, so the checks below see the logged-out
        // behaviour.
        VedioListActivity list = recommended(Robolectric.buildActivity(HomeActivity.class).setup().get());
        shows(root(list), "精彩视频");
        View row = row(root(list), "推荐视频" + teacher.id);
        // Scoping to the row checks that this video's own price and days are shown on it.
        shows(row, "￥9.9/观看30天");

        row.performClick();
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        shows(root(detail), "推荐视频" + teacher.id);
        // Logged out, the detail button reads 点播, not 已点播.
        assertEquals("点播", ((TextView) detail.findViewById(R.id.dianBTv)).getText().toString());

        // The row still belongs to the list activity, so its buy button can be clicked after the
        // detail was opened.
        row.findViewById(R.id.buyTv).performClick();
        toast("请先登录");
        opened(LoginActivity.class);
        // The refused buy must leave no video order for this video in the store.
        for (JSONObject o : store.table("orders")) {
            assertFalse("video".equals(o.getString("order_type")) && o.getIntValue("target_id") == v.getIntValue("id"));
        }
    }

    // 8.2: a teacher's zone, 视频 tab: that teacher's videos only → a row opens its detail
    @Test
    public void aTeachersVideosInTheZone() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        User other = AppTestSupport.newUser("teacher");
        // Two videos of this teacher and one of another teacher, so the zone's filter by teacher
        // can be seen.
        video(teacher, "老师视频甲" + teacher.id, "0", 30);
        video(teacher, "老师视频乙" + teacher.id, "9.9", 30);
        video(other, "别人的视频" + other.id, "0", 30);
        // the card a teachers' list hands to the zone
        TeacherKJEntity card = JSONObject.parseObject("{\"id\":" + teacher.id + ",\"user_name\":\"" + teacher.user_name
                + "\",\"user_type\":\"teacher\",\"is_attention\":\"n\",\"is_recommend\":\"n\"}", TeacherKJEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherZoneMainActivity.class);
        intent.putExtra("data_entity", card);
        TeacherZoneMainActivity zone = Robolectric.buildActivity(TeacherZoneMainActivity.class, intent).setup().get();
        click(root(zone), "视频");
        shows(root(zone), "老师视频甲" + teacher.id);
        shows(root(zone), "老师视频乙" + teacher.id);
        // text() gives null when the string is not shown, so the other teacher's video must be
        // absent.
        assertEquals(null, text(root(zone), "别人的视频" + other.id));
        click(root(zone), "老师视频乙" + teacher.id);
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        shows(root(detail), "￥9.9/观看30天");
    }

    // 8.3: the home carousel opens a video; its publisher plays it without buying
    @Test
    public void watchAVideoFromTheHomeCarousel() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject v = video(teacher, "轮播视频" + teacher.id, "19.9", 30);
        // Logged in as the publisher, who is expected to see 已点播 without having bought.
        HomeActivity home = AppTestSupport.login(teacher);
        click(root(home), "轮播视频" + teacher.id);
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        TextView buy = (TextView) detail.findViewById(R.id.dianBTv);
        assertEquals("已点播", buy.getText().toString());
        // The button is inert for the publisher, so it cannot lead to a purchase.
        assertFalse(buy.isClickable());

        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.coverIv).getVisibility());
        assertEquals(v.getString("video_url"), player(detail).getVideoPath());
        // The player's path must be a real URL the store serves with content, not an empty body.
        assertTrue(new URL(v.getString("video_url")).openStream().readAllBytes().length > 0);
        String page = shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // The detail page loaded into the WebView must contain the detail HTML seeded by video().
        assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("轮播视频" + teacher.id + "详情"));
        assertTrue(paid(teacher, v).isEmpty());
    }

    // 8.3: play needs a login, then a purchase with days left, then a playable video
    @Test
    public void playingNeedsALoginAPurchaseWithDaysLeftAndAPlayableVideo() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject priced = video(teacher, "收费视频" + teacher.id, "9.9", 30);
        JSONObject free = video(teacher, "免费视频" + teacher.id, "0", 30);
        JSONObject gone = video(teacher, "下架视频" + teacher.id, "0", 30);
        // Edited after insert through the stored object, so the video is listed but play is
        // refused.
        gone.put("is_play", "n");

        VedioListActivity list = recommended(Robolectric.buildActivity(HomeActivity.class).setup().get());
        click(root(list), "收费视频" + teacher.id);
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.playIv).performClick();
        toast("请先登录");
        opened(LoginActivity.class);
        // Being sent to login also finishes the detail screen.
        assertTrue(detail.isFinishing());

        User student = AppTestSupport.newUser("student");
        list = recommended(AppTestSupport.login(student));
        click(root(list), "收费视频" + teacher.id);
        detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.playIv).performClick();
        // Logged in but without a purchase, play shows 您还未点播 and the player stays stopped.
        toast("您还未点播");
        assertFalse(player(detail).isPlaying());

        // The same list activity is reused; only the detail screens are rebuilt.
        click(root(list), "免费视频" + teacher.id);
        detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.dianBTv).performClick();
        toast("点播成功");
        // A free purchase is valid for the full 30 days at once.
        shows(root(detail), "已点播(剩余30天)");
        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
        assertEquals(1, paid(student, free).size());

        expire(student, free);
        // Logging in again and reopening makes the detail read the rewritten order times.
        list = recommended(AppTestSupport.login(student));
        click(root(list), "免费视频" + teacher.id);
        detail = opened(VedioDetailActivity.class);
        shows(root(detail), "再次点播");
        detail.findViewById(R.id.playIv).performClick();
        toast("点播已过期");
        assertFalse(player(detail).isPlaying());

        // Buying a video whose is_play is n still succeeds; only play is refused.
        click(root(list), "下架视频" + teacher.id);
        detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.dianBTv).performClick();
        toast("点播成功");
        detail.findViewById(R.id.playIv).performClick();
        toast("不能找到该视频信息");
        assertFalse(player(detail).isPlaying());
    }

    // 8.4: 点播 a free video in the list is bought at once; a priced one goes through the pay dialog and the wallet
    @Test
    public void buyAVideoFreeAtOnceOrFromTheWallet() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject free = video(teacher, "免费课" + teacher.id, "0", 7);
        JSONObject priced = video(teacher, "付费课" + teacher.id, "9.90", 30);
        User student = AppTestSupport.newUser("student");
        // The wallet balance is set on the user object the store keeps, which the later money
        // checks read back.
        student.money = "100.00";
        VedioListActivity list = recommended(AppTestSupport.login(student));

        row(root(list), "免费课" + teacher.id).findViewById(R.id.buyTv).performClick();
        toast("点播成功");
        assertEquals(1, paid(student, free).size());
        // Even a free purchase writes a paid order, with money 0.00.
        assertEquals("0.00", paid(student, free).get(0).getString("money"));
        // The list reloads after buying, so the row is polled until it shows 已点播.
        rowShows(root(list), "免费课" + teacher.id, "已点播");

        click(root(list), "付费课" + teacher.id);
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.dianBTv).performClick();
        payFromWallet();
        shows(root(detail), "已点播(剩余30天)");
        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
        JSONObject order = paid(student, priced).get(0);
        assertEquals("userMoney", order.getString("pay_type"));
        assertEquals("9.90", order.getString("money"));
        // 100.00 minus 9.90 leaves 90.10 for the student, and the teacher's money reads 9.90
        // afterwards.
        assertEquals("90.10", student.money);
        assertEquals("9.90", teacher.money);
    }

    // 8.5: a student's 点播视频: days left and order number; an expired one is bought again
    @Test
    public void aStudentsBoughtVideosAndBuyingAnExpiredOneAgain() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        JSONObject kept = video(teacher, "有效课" + teacher.id, "0", 30);
        JSONObject old = video(teacher, "过期课" + teacher.id, "5.00", 7);
        User student = AppTestSupport.newUser("student");
        student.money = "100.00";
        HomeActivity home = AppTestSupport.login(student);
        VedioListActivity list = recommended(home);
        row(root(list), "有效课" + teacher.id).findViewById(R.id.buyTv).performClick();
        toast("点播成功");
        row(root(list), "过期课" + teacher.id).findViewById(R.id.buyTv).performClick();
        payFromWallet();
        // Only the 7-day course is pushed past its validity; the free 30-day one stays valid.
        expire(student, old);

        home.findViewById(R.id.tabMe).performClick();
        click(root(home), "点播视频");
        DianBoVideoActivity mine = opened(DianBoVideoActivity.class);
        View keptRow = row(root(mine), "有效课" + teacher.id);
        shows(keptRow, "剩余30天");
        // The order number on the row is the order_id of the student's one paid order of that
        // course.
        shows(keptRow, "订单编号：" + paid(student, kept).get(0).getString("order_id"));
        View oldRow = row(root(mine), "过期课" + teacher.id);
        // Scoped to the expired row so its own 再次点播 is clicked.
        click(oldRow, "再次点播");
        payFromWallet();
        rowShows(root(mine), "过期课" + teacher.id, "剩余7天");
        // The expired order stays and a new one is added, so there are two paid orders.
        assertEquals(2, paid(student, old).size());
        // 100.00 minus 5.00 twice (the first buy and the rebuy) gives 90.00; the free course costs
        // nothing.
        assertEquals("90.00", student.money);

        // Found again because the list was redrawn after the rebuy.
        keptRow = row(root(mine), "有效课" + teacher.id);
        keptRow.performClick();
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
    }

    // 8.6: a teacher's 我的视频: own videos with their buyers, and the videos bought → the detail
    @Test
    public void aTeachersOwnAndBoughtVideos() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        User other = AppTestSupport.newUser("teacher");
        JSONObject own = video(teacher, "自己的课" + teacher.id, "0", 30);
        video(other, "买来的课" + other.id, "0", 15);
        User student = AppTestSupport.newUser("student");
        // A student buys the teacher's own course so the own tab has one buyer to count.
        row(root(recommended(AppTestSupport.login(student))), "自己的课" + teacher.id).findViewById(R.id.buyTv).performClick();
        toast("点播成功");
        HomeActivity home = AppTestSupport.login(teacher);
        row(root(recommended(home)), "买来的课" + other.id).findViewById(R.id.buyTv).performClick();
        toast("点播成功");

        home.findViewById(R.id.tabMe).performClick();
        click(root(home), "我的视频");
        MyVideoActivity mine = opened(MyVideoActivity.class);
        View ownTab = null, boughtTab = null;
        // Both tabs live in one activity, so each tab's root is taken from its fragment to keep
        // each search inside one tab.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyVideoFragment) {
                ownTab = f.getView();
            } else if (f instanceof MyDBVideoFragment) {
                boughtTab = f.getView();
            }
        }
        View ownRow = row(ownTab, "自己的课" + teacher.id);
        // The buyer count reads 1人点播 for the one student order.
        shows(ownRow, "1人点播");
        assertEquals(1, paid(student, own).size());
        assertEquals(null, text(ownTab, "买来的课" + other.id));
        View boughtRow = row(boughtTab, "买来的课" + other.id);
        shows(boughtRow, "剩余15天");
        assertEquals(null, text(boughtTab, "自己的课" + teacher.id));

        ownRow.performClick();
        VedioDetailActivity detail = opened(VedioDetailActivity.class);
        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
        boughtRow.performClick();
        detail = opened(VedioDetailActivity.class);
        // The course bought from the other teacher shows its own 15-day validity.
        shows(root(detail), "已点播(剩余15天)");
        detail.findViewById(R.id.playIv).performClick();
        assertTrue(player(detail).isPlaying());
    }
}
