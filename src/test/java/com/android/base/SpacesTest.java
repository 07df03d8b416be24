/*
 * Exercises the home activity's platform, teacher and student space tabs and their detail screens
 * under Robolectric, against the stub server's store. Helpers find a tab's fragment, a page of its
 * ViewPager and the ListView inside the pull-to-refresh wrapper. Tests then poll Callable
 * conditions through AppTestSupport.waitUntil, because lists and counts load asynchronously.
 * Started activities are popped from the shadow application's queue: clearStarted empties it
 * before a click, so nextStarted returns the intent that click caused, and start builds that
 * activity. Shares are checked by pulling the ACTION_SEND text out of the chooser and fetching the
 * link it ends with.
 */
package com.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.art.TeachStudKJDetailActivity;
import com.android.base.app.activity.art.TianQuKJDetailActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.zone.StudentZoneMainActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.fragment.art.StudentKJMainFragment;
import com.android.base.app.fragment.art.TeacherKJMainFragment;
import com.android.base.app.fragment.art.TianQuKJMainFragment;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.TQKJEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.widget.SideBar;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Req.obj;

/** Jobs 5.1–5.5: the platform, teacher and student space tabs and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class SpacesTest {

    /**
     * The stub server's store from the latest reset; tests insert rows into it and read expected
     * values from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A fresh reset per test keeps sessions, behaviors and inserted rows from leaking between
        // tests.
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** The tab's fragment, after clicking the tab. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T openTab(HomeActivity home, int tabId, Class<T> type) {
        home.findViewById(tabId).performClick();
        // Idling the main looper lets the tab click's fragment transaction run before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        // Fails the test instead of returning null when the click did not attach a fragment of
        // that type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The root view of the space fragment's pager page at position. */
    private static View page(Fragment host, int position) {
        ViewPager pager = (ViewPager) host.getView().findViewById(R.id.viewpager);
        // getPage only returns pages the pager has already created, so callers ask for the current
        // page or one they have just switched to.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    /** The ListView inside a page's PtrListView. */
    private static ListView list(View page) {
        PtrListView ptr = (PtrListView) page.findViewById(R.id.listview);
        // The pull-to-refresh wrapper holds other child views besides the list, so the first
        // ListView child is the one returned.
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                return (ListView) ptr.getChildAt(i);
            }
        }
        throw new AssertionError("no ListView");
    }

    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count includes footer views such as the loading footer; for
                // example, 20 posts plus one footer gives 21 - 1 = 20 data rows.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count;
            }
        };
    }

    private static Callable<Boolean> hasRows(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same footer-adjusted count as rows, but satisfied by any data at all.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
            }
        };
    }

    /** The laid-out row view at position (scrolled into view first). */
    private static View row(ListView list, int position) {
        // Scrolling to the position and idling forces layout, so the row exists as a child view.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row; for example, position 19 with first
        // visible 15 is child 4.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position, v);
        return v;
    }

    private static Callable<Boolean> text(final TextView tv, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(tv.getText().toString());
            }
        };
    }

    private static Intent nextStarted() {
        // Each call pops one intent off the started-activity queue, so an intent read here is not
        // seen again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected activity before building that activity from
        // it, so a wrong navigation fails with a clear mismatch.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the share sheet started last (ShareUtils hands the text to ACTION_SEND). */
    private static String sharedText() throws Exception {
        // A one-element array lets the anonymous Callable hand the found intent back out.
        final Intent[] chooser = new Intent[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll pops one started intent; intents that are not choosers are dropped on
                // the way.
                Intent i = nextStarted();
                if (i != null && Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    chooser[0] = i;
                }
                return chooser[0] != null;
            }
        });
        // The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT, and the shared text
        // sits on that inner intent.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void clearStarted() {
        // Popping until null leaves the queue empty, so the next nextStarted sees only what the
        // following click starts.
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    // ---- 5.1 ----

    @Test
    public void platformSpaceShowsPostsPerZoneTypeAndLoadsTheNextPage() throws Exception {
        // The new zone type is expected below as the last tab.
        JSONObject type = store.insert("zoneTypes", obj("type_name", "测试栏目", "sort", 99));
        List<JSONObject> posts = new ArrayList<JSONObject>();
        try {
            // One post more than the 20-row first page waited for below, so the 21st can only
            // arrive with page 2. Minute i in create_time makes post 21 the newest.
            for (int i = 1; i <= 21; i++) {
                posts.add(store.insert("zonePosts", obj("zone_type_id", type.getIntValue("id"), "title", "测试帖子" + i,
                        "zone_abstract", "摘要" + i, "content", "<p>正文</p>",
                        "create_time", String.format("2030-01-01 10:%02d:00", i))));
            }
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final TianQuKJMainFragment main = openTab(home, R.id.tabPlatform, TianQuKJMainFragment.class);
            final SmartTabLayout tabs = (SmartTabLayout) main.getView().findViewById(R.id.viewpagertab);
            // The tab strip is filled from the server's zone types, so this waits for its first
            // tab.
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return tabs.getTabAt(0) != null;
                }
            });
            // One tab per zone type in the store, so the inserted type's tab is at count - 1.
            int count = store.table("zoneTypes").size();
            assertEquals("名作赏析", ((TextView) tabs.getTabAt(0)).getText().toString());
            assertEquals("测试栏目", ((TextView) tabs.getTabAt(count - 1)).getText().toString());

            // the first type's posts, newest first, after the reload that follows the resume
            AppTestSupport.advance(500);
            // The advance lets the post-resume reload finish before the page's list is read.
            ListView first = list(page(main, 0));
            // The first zone type is expected to hold three posts.
            AppTestSupport.waitUntil(rows(first, 3));
            assertEquals("《千里江山图》赏析", ((TextView) row(first, 0).findViewById(R.id.titleTv)).getText().toString());

            tabs.getTabAt(count - 1).performClick();
            // Idling lets the pager switch to the clicked tab so that page gets created before
            // page() asks for it.
            shadowOf(Looper.getMainLooper()).idle();
            AppTestSupport.advance(500);
            ListView mine = list(page(main, count - 1));
            AppTestSupport.waitUntil(rows(mine, 20));
            // The newest post comes first.
            assertEquals("测试帖子21", ((TextView) row(mine, 0).findViewById(R.id.titleTv)).getText().toString());
            // scrolling to the end asks for page 2
            row(mine, 19);
            // Page 2 adds the remaining post, taking the list from 20 to 21 data rows.
            AppTestSupport.waitUntil(rows(mine, 21));
            // The oldest post lands last, after the page-2 load.
            assertEquals("测试帖子1", ((TextView) row(mine, 20).findViewById(R.id.titleTv)).getText().toString());
        } finally {
            // The finally block removes the inserted posts and type even when an assertion fails.
            store.table("zonePosts").removeAll(posts);
            store.table("zoneTypes").remove(type);
        }
    }

    /** The platform tab's first zone type page, loaded. */
    private static ListView platformList(HomeActivity home) throws Exception {
        final TianQuKJMainFragment main = openTab(home, R.id.tabPlatform, TianQuKJMainFragment.class);
        // The pager's adapter only appears once the zone types have loaded.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) main.getView().findViewById(R.id.viewpager);
                return pager.getAdapter() != null;
            }
        });
        // The same wait as the first test, so the page's list is read after the reload that
        // follows the resume.
        AppTestSupport.advance(500);
        ListView list = list(page(main, 0));
        AppTestSupport.waitUntil(hasRows(list));
        return list;
    }

    /** GETs a page the server hands out (its URL comes from the server's own reply). */
    private static String fetch(String url) throws Exception {
        // A real HTTP GET to the stub server; readAllBytes needs Java 9 or later.
        java.io.InputStream in = new java.net.URL(url).openStream();
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }

    // ---- 5.2 ----

    @Test
    public void aPostShowsItsPicturesTakesLikesAndCollectionsAndShares() throws Exception {
        User user = AppTestSupport.newUser("student");
        HomeActivity home = AppTestSupport.login(user);
        ListView list = platformList(home);
        clearStarted();
        row(list, 0).performClick();
        // start checks the click opened the post detail and builds it from that intent.
        TianQuKJDetailActivity detail = start(TianQuKJDetailActivity.class, nextStarted());
        // The post's id comes from the entity the list put in the intent, so the test works
        // whichever post sorts first.
        int id = ((TQKJEntity) detail.getIntent().getSerializableExtra("data_entity")).getId();
        JSONObject post = store.byId("zonePosts", id);
        assertEquals(post.getString("title"), ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
        // The WebView's last loaded URL is a server page; fetching it must include the post's
        // title.
        String zoneDetail = shadowOf((android.webkit.WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(fetch(zoneDetail).contains(post.getString("title")));

        // the picture pager: three pictures, toasts at both ends
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The first listed post is expected to carry three pictures.
        assertEquals(3, pager.getAdapter().getCount());
        // rightIv on the first picture only toasts; leftIv moves forward, as the next clicks show.
        detail.findViewById(R.id.rightIv).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        // The pager's first child is taken while the pager still shows picture 0, before paging
        // moves it.
        View firstPicture = pager.getChildAt(0);
        detail.findViewById(R.id.leftIv).performClick();
        detail.findViewById(R.id.leftIv).performClick();
        // Two forward clicks from index 0 reach the last of the three pictures, index 2.
        assertEquals(2, pager.getCurrentItem());
        detail.findViewById(R.id.leftIv).performClick();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // A further forward click at the end toasts and leaves the index at 2.
        assertEquals(2, pager.getCurrentItem());

        // a picture opens the photo viewer with that picture
        clearStarted();
        firstPicture.performClick();
        PhotoBrowseActivity photos = start(PhotoBrowseActivity.class, nextStarted());
        // The viewer receives the first entry of the post's picture list, which the post stores
        // joined by a double bar.
        assertEquals(post.getString("zone_word_pics").split("\\|\\|")[0], photos.getIntent().getStringExtra("data_image"));
        // A single image is passed, so the viewer's index reads 1/1.
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.indexTv)).getText().toString());

        // like, collect, unlike: the counts and the server follow
        TextView zan = (TextView) detail.findViewById(R.id.zanTv);
        TextView collect = (TextView) detail.findViewById(R.id.collectTv);
        // The counts are read from the store before clicking, so each expected label is relative
        // to the seeded data.
        int likes = Behaviors.count(store, "点赞", "zone", id);
        int collections = Behaviors.count(store, "收藏", "zone", id);
        assertEquals("" + likes, zan.getText().toString());
        zan.performClick();
        // Liking goes through the server, so the label is polled until it shows one more.
        AppTestSupport.waitUntil(text(zan, "" + (likes + 1)));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertTrue(Behaviors.has(store, user.id, "点赞", "zone", id));
        collect.performClick();
        AppTestSupport.waitUntil(text(collect, "" + (collections + 1)));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(Behaviors.has(store, user.id, "收藏", "zone", id));
        zan.performClick();
        // A second like click on the same post unlikes it, taking the label back to the original
        // count.
        AppTestSupport.waitUntil(text(zan, "" + likes));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertFalse(Behaviors.has(store, user.id, "点赞", "zone", id));

        // share: the post's title and its share link, whose page shows the post
        clearStarted();
        detail.findViewById(R.id.topRightIv).performClick();
        String shared = sharedText();
        assertTrue(shared.startsWith(post.getString("title")));
        // The share link is the text's last line, after the final newline.
        String link = shared.substring(shared.lastIndexOf('\n') + 1);
        assertTrue(link, link.endsWith("page/share/zone_platform?id=" + id));
        // The share link's page must show the post's title.
        assertTrue(fetch(link).contains(post.getString("title")));
    }

    /** The rows a list's adapter holds. */
    private static List<TeacherKJEntity> entities(ListView list) {
        List<TeacherKJEntity> out = new ArrayList<TeacherKJEntity>();
        // Footer views are skipped, so only data rows are cast to the entity type.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add((TeacherKJEntity) list.getAdapter().getItem(i));
        }
        return out;
    }

    private static int indexOf(List<TeacherKJEntity> rows, int userId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == userId) {
                return i;
            }
        }
        // -1 when the user is not in the list.
        return -1;
    }

    /** A finger down and up on the letter of the side bar at index (of count letters). */
    private static void touchLetter(SideBar bar, int index, int count) {
        // A zero height means the bar was never laid out, and every computed y would be 0.
        assertTrue(bar.getHeight() > 0);
        // Aims at the middle of the letter's band; for example, index 3 of 7 letters on a
        // 700-pixel bar gives y = 3.5 * 700 / 7 = 350.
        float y = (index + 0.5f) * bar.getHeight() / count;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time, at the bar's horizontal centre, act as a tap on
        // one letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button with this text in the dialog shown last. */
    private static View button(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text, so a missing or doubled button fails instead of
        // clicking the wrong one.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static ListView teacherList(HomeActivity home) throws Exception {
        TeacherKJMainFragment main = openTab(home, R.id.tabTeacher, TeacherKJMainFragment.class);
        ListView list = list(page(main, 0));
        AppTestSupport.waitUntil(hasRows(list));
        return list;
    }

    private static void assertLoginOpened() {
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // This pops the next started intent, so callers clear the queue before the click that
        // should open the login.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- 5.3 ----

    @Test
    @Config(qualifiers = "land") // a short screen, so the rows below 孙弦 are enough to scroll it to the top
    public void teacherSpaceIsSortedByPinyinJumpsByLetterAndFollows() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TeacherKJMainFragment main = openTab(home, R.id.tabTeacher, TeacherKJMainFragment.class);
        View page = page(main, 0);
        ListView list = list(page);
        AppTestSupport.waitUntil(hasRows(list));
        List<TeacherKJEntity> rows = entities(list);
        // Every teacher in the store is expected in the list, counted with isTeacher.
        int teachers = 0;
        for (User u : store.users()) {
            teachers += u.isTeacher() ? 1 : 0;
        }
        assertEquals(teachers, rows.size());
        // the seed teachers by pinyin: chen, li, sun, wang, zhao, zhou
        int last = -1;
        // Each phone's row must come after the previous one's, so the order holds even with other
        // teachers between them.
        for (String tel : new String[]{"13800000003", "13800000001", "13800000006", "13800000002", "13800000004", "13800000005"}) {
            int at = indexOf(rows, store.userByTel(tel).id);
            assertTrue(tel + " at " + at, at > last);
            last = at;
        }
        // The first row carries the catalog header for its letter, which is "C" for the first
        // seeded teacher in the order above.
        assertEquals("C", ((TextView) row(list, 0).findViewById(R.id.catalog)).getText().toString());

        // the letter S on the side bar brings 孙弦 to the top
        List<String> letters = new ArrayList<String>();
        for (TeacherKJEntity e : rows) {
            if (!letters.contains(e.getFirstLetter())) {
                letters.add(e.getFirstLetter());
            }
        }
        letters.add("#");
        // Scrolling to the top first means the jump below must come from the side bar, not from an
        // earlier scroll.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        touchLetter((SideBar) page.findViewById(R.id.sidebar), letters.indexOf("S"), letters.size());
        int sun = indexOf(rows, store.userByTel("13800000006").id);
        assertEquals(sun, list.getFirstVisiblePosition());

        // logged out, a row and its follow button lead to the login
        User limo = store.userByTel("13800000001");
        clearStarted();
        // Logged out, both the row and its follow button toast and open the login; the queue is
        // read once per click.
        row(list, indexOf(rows, limo.id)).performClick();
        assertLoginOpened();
        row(list, indexOf(rows, limo.id)).findViewById(R.id.attendTv).performClick();
        assertLoginOpened();

        // logged in: follow, then a row opens the creator's gallery
        User user = AppTestSupport.newUser("student");
        // A logged-in student reopens the teacher tab, so rows are re-read from the new list.
        list = teacherList(AppTestSupport.login(user));
        rows = entities(list);
        final ListView shown = list;
        final int at = indexOf(rows, limo.id);
        row(list, at).findViewById(R.id.attendTv).performClick();
        // The row view is fetched again on each poll, because the list may rebind its children
        // when the follow state changes.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已关注".equals(((TextView) row(shown, at).findViewById(R.id.attendTv)).getText().toString());
            }
        });
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Behaviors.has(store, user.id, "关注", "user", limo.id));
        clearStarted();
        row(list, at).performClick();
        TeachStudKJDetailActivity detail = start(TeachStudKJDetailActivity.class, nextStarted());
        assertEquals(limo.user_name, ((TextView) detail.findViewById(R.id.nameTv)).getText().toString());

        // unfollowing asks first
        row(list, at).findViewById(R.id.attendTv).performClick();
        // Unfollowing shows a confirm dialog, and nothing changes until its button is clicked.
        button("确认").performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "+关注".equals(((TextView) row(shown, at).findViewById(R.id.attendTv)).getText().toString());
            }
        });
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(Behaviors.has(store, user.id, "关注", "user", limo.id));
    }

    private static ListView studentList(StudentKJMainFragment main) throws Exception {
        ListView list = list(page(main, 0));
        AppTestSupport.waitUntil(hasRows(list));
        return list;
    }

    private static void assertPanels(HomeActivity home, int vipPanel, int tabStrip) {
        StudentKJMainFragment main = openTab(home, R.id.tabStudent, StudentKJMainFragment.class);
        // The tab is reopened on every call, so each login is checked on a freshly shown fragment.
        assertEquals(vipPanel, main.getView().findViewById(R.id.ll_vip).getVisibility());
        assertEquals(tabStrip, main.getView().findViewById(R.id.viewpagertab).getVisibility());
    }

    // ---- 5.4 ----

    @Test
    public void studentSpaceListsOpenStudentSpacesWithTheVipPanelForNonVipStudents() throws Exception {
        HomeActivity home = AppTestSupport.login(AppTestSupport.newUser("student"));
        assertPanels(home, View.VISIBLE, View.VISIBLE);
        ListView list = studentList(openTab(home, R.id.tabStudent, StudentKJMainFragment.class));
        List<Integer> expected = new ArrayList<Integer>();
        for (User u : store.users()) {
            // The expected rows are non-teachers whose zone is open or who are VIP, in store
            // order, and the shown ids must match exactly.
            if (!u.isTeacher() && ("y".equals(u.is_open_zone) || "y".equals(u.is_vip))) {
                expected.add(u.id);
            }
        }
        List<Integer> shown = new ArrayList<Integer>();
        for (TeacherKJEntity e : entities(list)) {
            shown.add(e.getId());
        }
        assertEquals(expected, shown);

        User lele = store.userByTel("13900000002");
        clearStarted();
        // The student's row opens the same gallery activity the teacher tab uses.
        row(list, shown.indexOf(lele.id)).performClick();
        TeachStudKJDetailActivity detail = start(TeachStudKJDetailActivity.class, nextStarted());
        assertEquals(lele.user_name, ((TextView) detail.findViewById(R.id.nameTv)).getText().toString());

        // VIP students and teachers see neither the VIP panel nor the tab strip
        assertPanels(AppTestSupport.login(store.userByTel("13900000001")), View.GONE, View.GONE);
        // The cached self info is cleared before the teacher login, so the panels below come from
        // the teacher's own data.
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        assertPanels(AppTestSupport.login(AppTestSupport.newUser("teacher")), View.GONE, View.GONE);
    }

    // ---- 5.5 ----

    @Test
    public void aCreatorsGalleryPagesThroughTheWorksOpensPicturesZonesAndShares() throws Exception {
        HomeActivity home = AppTestSupport.login(AppTestSupport.newUser("student"));
        ListView teachers = teacherList(home);
        User limo = store.userByTel("13800000001");
        clearStarted();
        row(teachers, indexOf(entities(teachers), limo.id)).performClick();
        TeachStudKJDetailActivity detail = start(TeachStudKJDetailActivity.class, nextStarted());

        // 李墨's approved works, newest first: 《墨荷》, 《溪山清远》
        TextView name = (TextView) detail.findViewById(R.id.zpNameTv);
        TextView desc = (TextView) detail.findViewById(R.id.zpDescTv);
        // Works 2 and 1 are expected in that order, the first shown on open.
        JSONObject moHe = store.byId("works", 2);
        JSONObject xiShan = store.byId("works", 1);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // One page per expected work.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(moHe.getString("works_name"), name.getText().toString());
        assertEquals(moHe.getString("works_detail"), desc.getText().toString());
        detail.findViewById(R.id.rightIv).performClick();
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        View firstPicture = pager.getChildAt(0);
        detail.findViewById(R.id.leftIv).performClick();
        // Idling lets the page change update the name and description views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(xiShan.getString("works_name"), name.getText().toString());
        assertEquals(xiShan.getString("works_detail"), desc.getText().toString());
        detail.findViewById(R.id.leftIv).performClick();
        // With two works, a second forward click reaches the end and toasts.
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        clearStarted();
        firstPicture.performClick();
        PhotoBrowseActivity photos = start(PhotoBrowseActivity.class, nextStarted());
        // A work passes its whole picture field to the viewer.
        assertEquals(moHe.getString("works_pic"), photos.getIntent().getStringExtra("data_image"));

        // the avatar opens the teacher's zone
        clearStarted();
        detail.findViewById(R.id.headerIv).performClick();
        Intent zone = nextStarted();
        assertEquals(TeacherZoneMainActivity.class.getName(), zone.getComponent().getClassName());
        // The zone intent carries the same entity type the list rows use, keyed by the creator's
        // id.
        assertEquals(limo.id, ((TeacherKJEntity) zone.getSerializableExtra("data_entity")).getId());

        // share: the first work and the link to the creator's space, whose page lists the works
        detail.findViewById(R.id.topRightIv).performClick();
        String shared = sharedText();
        assertTrue(shared.startsWith(moHe.getString("works_name")));
        String link = shared.substring(shared.lastIndexOf('\n') + 1);
        assertTrue(link, link.endsWith("page/share/zone_user?id=" + limo.id));
        String sharedPage = fetch(link);
        // The creator's shared page must show their name and the older work, not just the first.
        assertTrue(sharedPage.contains(limo.user_name) && sharedPage.contains(xiShan.getString("works_name")));

        // a student's avatar opens the student's zone with the works it carries
        ListView students = studentList(openTab(home, R.id.tabStudent, StudentKJMainFragment.class));
        User xiaoyu = store.userByTel("13900000001");
        clearStarted();
        row(students, indexOf(entities(students), xiaoyu.id)).performClick();
        detail = start(TeachStudKJDetailActivity.class, nextStarted());
        clearStarted();
        detail.findViewById(R.id.headerIv).performClick();
        zone = nextStarted();
        assertEquals(StudentZoneMainActivity.class.getName(), zone.getComponent().getClassName());
        // A student's zone is opened with has_list set to "y".
        assertEquals("y", zone.getStringExtra("has_list"));
        assertEquals(xiaoyu.id, ((TeacherKJEntity) zone.getSerializableExtra("data_entity")).getId());
    }

    // ---- rules ----

    @Test
    public void likesNeedASessionAndAGalleryWithoutWorksStillShares() throws Exception {
        // logged out, the server refuses a like: the session is cleared and the login opens
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The activity is built without a login, so the like request reaches the server with no
        // session.
        ListView posts = platformList(home);
        clearStarted();
        row(posts, 0).performClick();
        TianQuKJDetailActivity detail = start(TianQuKJDetailActivity.class, nextStarted());
        int id = ((TQKJEntity) detail.getIntent().getSerializableExtra("data_entity")).getId();
        int likes = Behaviors.count(store, "点赞", "zone", id);
        detail.findViewById(R.id.zanTv).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's refusal is reported by toast after the request, so this polls for
                // it.
                return "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login opens with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("" + likes, ((TextView) detail.findViewById(R.id.zanTv)).getText().toString());
        // The refused like changes neither the label nor the store's count.
        assertEquals(likes, Behaviors.count(store, "点赞", "zone", id));

        // 孙弦 has no approved works: no pager, the empty state, and the share falls back to the app's text
        ListView teachers = teacherList(AppTestSupport.login(AppTestSupport.newUser("student")));
        User sun = store.userByTel("13800000006");
        clearStarted();
        row(teachers, indexOf(entities(teachers), sun.id)).performClick();
        TeachStudKJDetailActivity gallery = start(TeachStudKJDetailActivity.class, nextStarted());
        // Without works, the picture banner is hidden and only the empty view shows.
        assertEquals(View.GONE, gallery.findViewById(R.id.bannerView).getVisibility());
        assertEquals("暂无数据", ((TextView) gallery.findViewById(R.id.emptyView)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.emptyView).getVisibility());
        gallery.findViewById(R.id.topRightIv).performClick();
        String shared = sharedText();
        // The share text starts with the store's static share_title and still ends with the
        // creator's space link.
        assertTrue(shared.startsWith(store.staticData().getString("share_title")));
        assertTrue(shared.endsWith("page/share/zone_user?id=" + sun.id));
    }
}
