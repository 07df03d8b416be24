/*
 * Robolectric tests cover the news tab: channel lists with paging and pull-to-refresh, the four
 * row layouts, article detail and sharing, like and collect toggles, search and its keyword
 * history, and the logged-out paths. They read and change the stub Store directly, using Behaviors
 * to count or toggle likes and collections, and compare screens with it. Each test calls newsTab
 * first, which opens the tab and waits for the first channel's first page. The list, row and shown
 * helpers then reach into the pager's page fragments and their row views. Screens started by a tap
 * are taken from the starting activity's queue with started and built by hand.
 */
package com.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.activity.news.NewDetailActivity;
import com.android.base.app.activity.news.NewSearchMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.set.SettingMainActivity;
import com.android.base.app.fragment.news.FragmentNewsMain;
import com.android.base.entity.NewsEntity;
import com.frame.base.utils.SharedPreferencesUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import co.hkm.soltag.TagContainerLayout;
import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资讯 (jobs 3.1–3.4) from HomeActivity's news tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The store returned by reset for the current test; assertions read the seeded news, static
     * data and config tables from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** Opens the 资讯 tab and waits for its channel pages and the first channel's first page. */
    private static FragmentNewsMain newsTab(final HomeActivity home) throws Exception {
        home.findViewById(R.id.tabNews).performClick();
        // A one-element array lets the anonymous Callable hand the found fragment back to this
        // method.
        final FragmentNewsMain[] tab = new FragmentNewsMain[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f instanceof FragmentNewsMain && f.getView() != null) {
                        tab[0] = (FragmentNewsMain) f;
                        // The wait holds only once a FragmentNewsMain has a view and its pager has
                        // an adapter.
                        return pager(f).getAdapter() != null;
                    }
                }
                return false;
            }
        });
        // After advance(300) it waits for exactly 20 rows, the first page of channel 0.
        AppTestSupport.advance(300);
        waitRows(list(channel(tab[0], 0)), 20);
        return tab[0];
    }

    private static ViewPager pager(Fragment tab) {
        return (ViewPager) tab.getView().findViewById(R.id.viewpager);
    }

    private static Fragment channel(FragmentNewsMain tab, int index) {
        // Pages come from the FragmentPagerItemAdapter by index, so the index follows the tab
        // order on the strip.
        return ((FragmentPagerItemAdapter) pager(tab).getAdapter()).getPage(index);
    }

    private static ListView list(Fragment page) {
        // PtrListView holds the real ListView as a direct child; the first such child is returned,
        // and the test fails if there is none.
        PtrListView ptr = (PtrListView) page.getView().findViewById(R.id.listview);
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                return (ListView) ptr.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static int rows(ListView list) {
        // Footer views such as a load-more row are subtracted, so only data rows count; a list
        // without an adapter counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void waitRows(final ListView list, final int rows) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == rows;
            }
        });
    }

    /** Scrolls the list to the row and returns its view. */
    private static View row(ListView list, int position) {
        // setSelection scrolls toward the row; the child index is its position minus the first
        // visible one, e.g. row 24 with row 20 first visible is child 4.
        list.setSelection(position);
        AppTestSupport.advance(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static NewsEntity entity(ListView list, int position) {
        return (NewsEntity) list.getAdapter().getItem(position);
    }

    /** The one of the row's four blocks' views with these ids that is on screen. */
    private static TextView shown(View row, int... ids) {
        // Each row holds four layout blocks with their own views for each field; the first id
        // whose view is shown is returned.
        for (int id : ids) {
            if (row.findViewById(id).isShown()) {
                return (TextView) row.findViewById(id);
            }
        }
        throw new AssertionError("none shown");
    }

    /** Drags the list down from its top and lets go. */
    private static void pullDown(Fragment page) {
        PtrListView ptr = (PtrListView) page.getView().findViewById(R.id.listview);
        // The header springs back on a Scroller that re-posts itself until the clock moves, and the
        // test looper's clock stands still while it runs queued tasks: let it settle at once.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // Events use explicit times from now: down at y 20, moves every 20 px up to 600, and the
        // release 700 ms after the down.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        AppTestSupport.advance(100);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Consumes the next Intent started from that activity and fails unless it names the
        // screen, so each start can be checked once, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitText(final TextView tv, final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(tv.getText().toString());
            }
        });
    }

    /** Waits until the screen's progress dialog is gone, i.e. the reply is handled. */
    private static void waitReply() throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads only the latest dialog, so it passes at once if the last dialog shown is
                // already closed.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8 text, so page and share links can be checked for the
        // titles they should contain.
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ---- 3.1 ----

    @Test
    public void browseNewsByChannelWithPagingRefreshAndTheFourLayouts() throws Exception {
        // No user is logged in for this test.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentNewsMain tab = newsTab(home);
        SmartTabLayout strip = (SmartTabLayout) tab.getView().findViewById(R.id.viewpagertab);
        assertEquals("行业资讯", ((TextView) strip.getTabAt(0)).getText().toString());
        assertEquals("艺术展览", ((TextView) strip.getTabAt(1)).getText().toString());
        assertEquals("名家访谈", ((TextView) strip.getTabAt(2)).getText().toString());

        // channel 1 holds 25 articles, newest first: a full page of 20 loads the next, 5 end it
        ListView list = list(channel(tab, 0));
        // The title is read from whichever of the four title views the row's layout shows.
        assertEquals("2024年全国青少年美术作品展征稿启动", shown(row(list, 0), R.id.titleTvA, R.id.titleTvB, R.id.titleTvC, R.id.titleTvD).getText().toString());
        // Row 19 is the last of the first page, and scrolling to it brings in the second page for
        // 25 rows in all.
        row(list, 19);
        waitRows(list, 25);
        assertEquals("年度艺术教育十大新闻回顾", entity(list, 24).getNews_title());
        row(list, 24);
        // The 500 ms gives any further load time to happen; the count still being 25 shows that
        // none did.
        AppTestSupport.advance(500);
        assertEquals(25, rows(list));

        // someone likes the top article; pulling down reloads page 1 with the server's count
        User other = AppTestSupport.newUser("student");
        // Another user likes the article so the server count changes without the viewer's own
        // like; the finally block toggles it back.
        Behaviors.toggle(store, other.id, "点赞", "news", 1);
        try {
            // Scrolls back to the first row so the pull starts with the list at its top.
            row(list, 0);
            pullDown(channel(tab, 0));
            waitRows(list, 20);
            // Only praseTvA is tried, so the top article of channel 0 uses the first block's
            // layout.
            waitText(shown(row(list, 0), R.id.praseTvA), "" + Behaviors.count(store, "点赞", "news", 1));
        } finally {
            Behaviors.toggle(store, other.id, "点赞", "news", 1);
        }

        // channel 2 has one article of each picture layout
        strip.getTabAt(1).performClick();
        // Tapping a tab on the strip moves the pager to that page.
        assertEquals(1, pager(tab).getCurrentItem());
        list = list(channel(tab, 1));
        waitRows(list, 4);
        // Each pair is a block container and its title view; row i shows only block i, in the
        // layout order right, big, three, left.
        int[][] blocks = {{R.id.view1, R.id.titleTvA}, {R.id.view2, R.id.titleTvB}, {R.id.view3, R.id.titleTvC}, {R.id.view4, R.id.titleTvD}};
        String[] layouts = {"right", "big", "three", "left"};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            assertEquals(layouts[i], entity(list, i).getPic_structure());
            for (int b = 0; b < 4; b++) {
                assertEquals(b == i, row.findViewById(blocks[b][0]).isShown());
            }
            assertEquals(entity(list, i).getNews_title(), ((TextView) row.findViewById(blocks[i][1])).getText().toString());
        }
        // "big" shows its picture, "none" (channel 3's first) the same block without it
        assertTrue(row(list, 1).findViewById(R.id.noneViewB).isShown());
        strip.getTabAt(2).performClick();
        // The third channel is given 300 ms before its three rows are waited for.
        AppTestSupport.advance(300);
        list = list(channel(tab, 2));
        waitRows(list, 3);
        View none = row(list, 0);
        // The "none" layout uses the same block as "big" but hides noneViewB, which the "big" row
        // showed.
        assertTrue(none.findViewById(R.id.view2).isShown());
        assertFalse(none.findViewById(R.id.noneViewB).isShown());
    }

    // ---- 3.2 ----

    @Test
    public void readAnArticleAndShareIt() throws Exception {
        User user = AppTestSupport.newUser("student");
        HomeActivity home = AppTestSupport.login(user);
        FragmentNewsMain tab = newsTab(home);
        ListView list = list(channel(tab, 0));
        NewsEntity news = entity(list, 1);
        row(list, 1).performClick();

        // The detail screen is built from the Intent that the row click started.
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, started(home, NewDetailActivity.class)).setup().get();
        // The WebView must have loaded the entity's content_url, and fetching it shows the article
        // page carries the title.
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(news.getContent_url(), url);
        assertTrue(fetch(url).contains(news.getNews_title()));

        // The score is read before sharing; it is final for use in the anonymous Callable.
        final int score = user.score;
        detail.findViewById(R.id.topRightIv).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // The share starts as a chooser; the Intent it wraps carries the title and the link on two
        // lines.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is the static data's share_news address with the article id as query, and
        // fetching it must return the share page title.
        String link = store.staticData().getString("share_news") + "?id=" + news.getId();
        assertEquals(news.getNews_title() + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(fetch(link).contains(store.staticData().getString("share_title")));
        // a started share earns the day's share points
        final User sharer = user;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sharer.score > score;
            }
        });
        // The score must rise by exactly share_score from the first moneyConfig row.
        assertEquals(score + store.table("moneyConfig").get(0).getIntValue("share_score"), user.score);

        // Back leaves the article when the page has no history
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    // ---- 3.3 ----

    @Test
    public void likeAndCollectANewsItemAndTakeItBack() throws Exception {
        User user = AppTestSupport.newUser("student");
        HomeActivity home = AppTestSupport.login(user);
        FragmentNewsMain tab = newsTab(home);
        ListView list = list(channel(tab, 0));
        View row = row(list, 2);
        int id = entity(list, 2).getId();
        // Both counts are read from the store before any tap and must match the row's texts.
        int likes = Behaviors.count(store, "点赞", "news", id);
        int collects = Behaviors.count(store, "收藏", "news", id);
        TextView like = shown(row, R.id.praseTvA, R.id.praseTvB, R.id.praseTvC, R.id.praseTvD);
        // The collect count is shown in the commentTv views, one per layout block.
        TextView collect = shown(row, R.id.commentTvA, R.id.commentTvB, R.id.commentTvC, R.id.commentTvD);
        assertEquals("" + likes, like.getText().toString());
        assertEquals("" + collects, collect.getText().toString());

        like.performClick();
        waitText(like, "" + (likes + 1));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertTrue(Behaviors.has(store, user.id, "点赞", "news", id));
        // The adapter's entity flag turns from "n" to "y" together with the count.
        assertEquals("y", entity(list, 2).getIs_praise());
        collect.performClick();
        waitText(collect, "" + (collects + 1));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(Behaviors.has(store, user.id, "收藏", "news", id));

        // A second tap on each takes the like or collection back, restoring the counts read at the
        // start.
        like.performClick();
        waitText(like, "" + likes);
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertFalse(Behaviors.has(store, user.id, "点赞", "news", id));
        assertEquals("n", entity(list, 2).getIs_praise());
        collect.performClick();
        waitText(collect, "" + collects);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(Behaviors.has(store, user.id, "收藏", "news", id));

        // the reply lands after the row was scrolled away and its view reused for another article
        TextView sixth = shown(row(list, 6), R.id.praseTvA, R.id.praseTvB, R.id.praseTvC, R.id.praseTvD);
        int sixthLikes = entity(list, 6).getPraise_num();
        // The tap and the scrolling run while this thread holds the store's monitor, so any server
        // work that locks the store waits until the loop has finished.
        synchronized (store) {
            sixth.performClick();
            // Scrolls one row further at a time, from 7 up to 19, and stops once the tapped view
            // is on screen again showing a row other than 6.
            for (int p = 7; p < 20 && !(sixth.isShown() && list.getPositionForView(sixth) != 6); p++) {
                row(list, p);
            }
        }
        int other = list.getPositionForView(sixth);
        // Runs after the monitor is released, so the delayed like reply can now be handled.
        AppTestSupport.settle();
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        // The like lands on row 6's entity while the reused view shows the other row's own count,
        // so the reply changed the data and not the view the tap came from.
        assertEquals(sixthLikes + 1, entity(list, 6).getPraise_num());
        assertEquals("" + entity(list, other).getPraise_num(), sixth.getText().toString());
    }

    // ---- 3.4 ----

    @Test
    public void searchNews() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentNewsMain tab = newsTab(home);
        tab.getView().findViewById(R.id.topSearchView).performClick();
        NewSearchMainActivity search = Robolectric.buildActivity(NewSearchMainActivity.class, started(home, NewSearchMainActivity.class)).setup().get();
        TextView button = (TextView) search.findViewById(R.id.searchBtn);
        // With the box empty the button cancels; typed text turns it into a search button.
        assertEquals("取消", button.getText().toString());

        ((EditText) search.findViewById(R.id.searchContentTv)).setText("考级");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        // Expected titles are every stored article whose title or content contains the keyword;
        // more than one is required so that the whole list is checked.
        List<String> expected = new ArrayList<String>();
        for (JSONObject n : store.table("news")) {
            if (n.getString("news_title").contains("考级") || n.getString("content").contains("考级")) {
                expected.add(n.getString("news_title"));
            }
        }
        assertTrue(expected.size() > 1);
        ListView list = list(search.getSupportFragmentManager().findFragmentById(R.id.fragResult));
        waitRows(list, expected.size());
        for (int i = 0; i < expected.size(); i++) {
            // Checks membership, not order, so the server may sort results its own way.
            assertTrue(expected.contains(entity(list, i).getNews_title()));
        }
        // Results replace the history view, and the keyword becomes the only tag.
        assertTrue(search.findViewById(R.id.fragResult).isShown());
        assertFalse(search.findViewById(R.id.fragShow).isShown());
        TagContainerLayout tags = (TagContainerLayout) search.findViewById(R.id.tagcontainerLayout);
        assertEquals(1, tags.getChildCount());
        assertEquals("考级", ((TextView) tags.getChildAt(0)).getText().toString());

        // a keyword nothing matches
        ((EditText) search.findViewById(R.id.searchContentTv)).setText("没有这样的资讯");
        button.performClick();
        // The empty view lives inside the result fragment and shows when nothing matches.
        final View empty = search.findViewById(R.id.fragResult).findViewById(R.id.emptyView);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isShown();
            }
        });
    }

    @Test
    public void searchHistoryKeepsTenRerunsATagClearsAndAnEmptyKeywordCancels() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        newsTab(home).getView().findViewById(R.id.topSearchView).performClick();
        NewSearchMainActivity search = Robolectric.buildActivity(NewSearchMainActivity.class, started(home, NewSearchMainActivity.class)).setup().get();
        EditText box = (EditText) search.findViewById(R.id.searchContentTv);
        TextView button = (TextView) search.findViewById(R.id.searchBtn);
        final TagContainerLayout tags = (TagContainerLayout) search.findViewById(R.id.tagcontainerLayout);
        // Twelve searches with one keyword repeated give eleven distinct keywords; with ten kept,
        // the first one drops out.
        String[] keys = {"书法", "钢琴", "舞蹈", "美术", "油画", "考级", "合唱", "素描", "古筝", "剪纸", "小提琴", "钢琴"};
        for (String key : keys) {
            box.setText(key);
            button.performClick();
            // Waiting for each reply keeps the searches in the history in the order they were
            // made.
            waitReply();
        }
        // ten newest, a repeated keyword moved to the front
        String[] history = {"钢琴", "小提琴", "剪纸", "古筝", "素描", "合唱", "考级", "油画", "美术", "舞蹈"};
        assertEquals(history.length, tags.getChildCount());
        for (int i = 0; i < history.length; i++) {
            assertEquals(history[i], ((TextView) tags.getChildAt(i)).getText().toString());
        }

        // emptying the box shows the history and the button cancels; a tag runs its search again
        box.setText("");
        assertEquals("取消", button.getText().toString());
        assertTrue(search.findViewById(R.id.fragShow).isShown());
        // The third tag fills the box with its keyword, runs that search and moves the keyword to
        // the front.
        tags.getChildAt(2).performClick();
        assertEquals("剪纸", box.getText().toString());
        assertTrue(search.findViewById(R.id.fragResult).isShown());
        waitReply();
        ListView list = list(search.getSupportFragmentManager().findFragmentById(R.id.fragResult));
        assertEquals("非遗剪纸走进社区课堂", entity(list, 0).getNews_title());
        assertEquals("剪纸", ((TextView) tags.getChildAt(0)).getText().toString());

        // 清除 empties the tags and the stored history
        box.setText("");
        search.findViewById(R.id.clearTv).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals("", SharedPreferencesUtil.getValue(search, "search_history_news"));

        // With the box empty the button cancels and closes the search screen.
        button.performClick();
        assertTrue(search.isFinishing());
    }

    // ---- logged out, and the tab's top icons ----

    @Test
    public void loggedOutLikeCollectShareAndMessagesGoToLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentNewsMain tab = newsTab(home);
        ListView list = list(channel(tab, 0));
        View row = row(list, 0);
        int id = entity(list, 0).getId();
        int likes = Behaviors.count(store, "点赞", "news", id);
        int collects = Behaviors.count(store, "收藏", "news", id);
        TextView[] taps = {shown(row, R.id.praseTvA, R.id.praseTvB, R.id.praseTvC, R.id.praseTvD),
                shown(row, R.id.commentTvA, R.id.commentTvB, R.id.commentTvC, R.id.commentTvD)};
        // Each tap, logged out, shows the login toast and starts LoginActivity instead of sending
        // a request.
        for (TextView tap : taps) {
            tap.performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            started(home, LoginActivity.class);
        }
        // After 500 ms the row's text and the store counts are still those read before the taps.
        AppTestSupport.advance(500);
        assertEquals("" + likes, taps[0].getText().toString());
        assertEquals(likes, Behaviors.count(store, "点赞", "news", id));
        assertEquals(collects, Behaviors.count(store, "收藏", "news", id));

        // The message icon needs a login, while the left icon opens settings without one.
        tab.getView().findViewById(R.id.topRightIv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(home, LoginActivity.class);
        tab.getView().findViewById(R.id.topLeftIv).performClick();
        started(home, SettingMainActivity.class);

        row.performClick();
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, started(home, NewDetailActivity.class)).setup().get();
        // Sharing from the article also needs a login.
        detail.findViewById(R.id.topRightIv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(detail, LoginActivity.class);
        AppTestSupport.advance(500);
        // Every start has been consumed by started, and no other screen was started after 500 ms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theMessageIconOpensTheMessagesOnceLoggedIn() throws Exception {
        // A logged-in teacher reaches the message list from the same icon that sends a logged-out
        // user to login.
        HomeActivity home = AppTestSupport.login(AppTestSupport.newUser("teacher"));
        newsTab(home).getView().findViewById(R.id.topRightIv).performClick();
        started(home, MsgListMainActivity.class);
    }
}
