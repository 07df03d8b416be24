/*
 * Exercises the welcome screen under Robolectric. It covers the first-launch privacy dialog, the
 * flags it stores in the app_config preferences and the guide pages after it. It also covers the
 * offline dialog, the stored server time, the new-version prompt, auto-login of a cached token,
 * the cached splash, and a push notification that opens the message list. Later launches go
 * through startAgain(), which writes the agreed flags and removes k_system_time, so
 * waitForServerTime() can tell when a fresh reply was stored. Timed steps move the clock with
 * AppTestSupport.advance. Each new screen is checked by taking the next intent off the activity's
 * or the application's shadow.
 */
package com.android.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.widget.PrivacyDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Both runtime permissions are granted before any activity starts, so every launch runs as
        // if the user had allowed them.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the app writes its flags to.
        return app.getSharedPreferences("app_config", 0);
    }

    private PrivacyDialog shownPrivacyDialog() {
        // The cast fails if some other dialog was the latest one shown, so this also checks that
        // the privacy dialog came up.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingStoresTheFlagsAndShowsTheGuidePages() throws Exception {
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shownPrivacyDialog().findViewById(R.id.tvContinue).performClick();

        assertTrue(prefs().getBoolean("k_is_agree", false));
        // Read with the opposite default, so the check passes only if false was actually stored.
        assertFalse(prefs().getBoolean("k_is_first_install", true));
        assertFalse(prefs().getString("RegistrationID", "").isEmpty());
        waitForServerTime();
        AppTestSupport.advance(1000);
        // One second after the server time arrives, the guide pager is shown instead of a next
        // screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guidView).getVisibility());
        ViewPager pager = activity.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Index 2 is the last of the three pages; 1.5 s after reaching it the home screen is
        // started.
        pager.setCurrentItem(2);
        AppTestSupport.advance(1500);
        assertStarted(activity, HomeActivity.class);
    }

    @Test
    public void exitingClosesTheAppAndAsksAgainNextTime() {
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shownPrivacyDialog().findViewById(R.id.tvCancel).performClick();
        // The default true means the assertion holds only if false was written on cancel.
        assertFalse(prefs().getBoolean("k_is_agree", true));
        assertTrue(first.get().isFinishing());

        // A second launch must show the dialog again, since the agree flag was never set.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shownPrivacyDialog();
    }

    @Test
    public void theTwoLinksOpenTheirPages() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView content = shownPrivacyDialog().findViewById(R.id.tvContent);
        // The agreement and privacy links are clickable spans inside the dialog's text, in that
        // order.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(Config.HTML5_PAGE + "?type=staticPage&id=1", terms.getStringExtra("data_url"));
        assertEquals("用户协议", terms.getStringExtra("data_title"));
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, terms).setup().get();
        // The web screen must load the exact URL it was handed.
        assertEquals(terms.getStringExtra("data_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        links[1].onClick(content);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("data_title"));
        // The privacy page is fetched over the network and must really contain the policy text.
        assertTrue(AccountTest.fetch(privacy.getStringExtra("data_url")).contains("收集您的设备标识"));
    }

    @Test
    public void anOpenedNotificationStartsTheAppAtTheMessageList() throws Exception {
        prefs().edit().putBoolean("k_is_first_install", false).putBoolean("k_is_agree", true).commit();
        // The category must be the app's package so the app's receiver takes the broadcast; the
        // extra asks for the message target.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"target_type\":\"vip\"}"));
        // Running the main looper delivers the broadcast before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        waitForServerTime();
        AppTestSupport.advance(1000);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home, built with the intent welcome passed on, must go straight on to the message list.
        assertStarted(Robolectric.buildActivity(HomeActivity.class, home).setup().get(), MsgListMainActivity.class);
    }

    private void waitForServerTime() throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the key appears; startAgain() removes it, so this waits for a new
                // reply.
                return prefs().contains("k_system_time");
            }
        });
    }

    private static void assertStarted(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** A later start: the privacy dialog was agreed to before. */
    private ActivityController<WelcomeActivity> startAgain() {
        // Writing both flags skips the privacy dialog; committing before the build ensures the
        // activity reads them.
        prefs().edit().putBoolean("k_is_first_install", false).putBoolean("k_is_agree", true)
                .remove("k_system_time").commit();
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    private static ArrayList<View> views(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View button(Dialog dialog, String text) {
        // Takes the first match; an absent button fails with an index error.
        return views(dialog, text).get(0);
    }

    @Test
    public void offlineTheOnlyButtonClosesTheApp() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the app see itself as offline.
        connectivity.setActiveNetworkInfo(null);
        WelcomeActivity activity = startAgain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalDialog && dialog.isShowing());
        button(dialog, "确定").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverTimeIsKeptAsAnOffsetAndANewVersionIsOffered() throws Exception {
        // The list is kept so the added version can be removed in finally and does not leak into
        // other tests.
        List<JSONObject> versions = AppTestSupport.server().store().table("appVersions");
        JSONObject forced = AppTestSupport.server().store().addAppVersion("android", 2, "2.0", "新功能", "y", null);
        try {
            WelcomeActivity activity = startAgain().get();
            waitForServerTime();
            // The stored value is an offset from device time; both clocks run nearby, so it must
            // be under a minute, and a missing key gives Long.MAX_VALUE and fails.
            assertTrue(Math.abs(prefs().getLong("k_system_time", Long.MAX_VALUE)) < 60000);
            Dialog dialog = waitForDialog("发现新版本V.2.0");
            AppTestSupport.advance(1000);
            // While the version dialog is up, no next screen is started.
            assertNull(shadowOf(activity).getNextStartedActivity());
            button(dialog, "取消").performClick();
            // Cancelling the forced version closes the app.
            assertTrue(activity.isFinishing());

            // Made optional on the stored object, so the next launch reads is_must n.
            forced.put("is_must", "n");
            activity = startAgain().get();
            button(waitForDialog("发现新版本V.2.0"), "升级").performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // Upgrade opens the download link in a VIEW intent and then closes the app.
            assertEquals(forced.getString("download_href"), browser.getDataString());
            assertTrue(activity.isFinishing());
        } finally {
            versions.remove(forced);
        }
    }

    private Dialog waitForDialog(final String title) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Waits for a showing NormalDialog whose views contain the title text, since other
                // dialogs may be shown first.
                return dialog instanceof NormalDialog && dialog.isShowing()
                        && !views(dialog, title).isEmpty();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCachedSessionIsRenewedOrClearedByAutoLogin() throws Exception {
        Store store = AppTestSupport.server().store();
        User user = store.createUser("13700000001", "abc123", "student");
        String token = store.issueToken(user);
        // The token is cached in the session before launch so auto-login has something to renew.
        MySelfInfo.getInstance().setToken(app, token);
        startAgain();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !token.equals(MySelfInfo.getInstance().getToken());
            }
        });
        // The renewed token must belong to the same user object in the store.
        assertSame(user, store.userByToken(MySelfInfo.getInstance().getToken()));

        // The first token, already exchanged once, is cached again, and the launch must end the
        // session.
        MySelfInfo.getInstance().setToken(app, token);
        startAgain();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MySelfInfo.getInstance().isLogin();
            }
        });
        // Logout leaves k_token as an empty string rather than removing it.
        assertEquals("", prefs().getString("k_token", null));
    }

    @Test
    public void theCachedSplashShowsAndTheNewOneIsStoredForNextTime() throws Exception {
        final String img = AppTestSupport.server().store().seed().getJSONObject("splash").getString("img");
        // On the first later launch the splash is not yet cached, so home follows after one
        // second.
        WelcomeActivity activity = startAgain().get();
        waitForServerTime();
        AppTestSupport.advance(1000);
        assertStarted(activity, HomeActivity.class);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The splash image from the server is stored under SPLASH for the next launch.
                return img.equals(prefs().getString("SPLASH", ""));
            }
        });

        activity = startAgain().get();
        waitForServerTime();
        AppTestSupport.advance(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skipTv).getVisibility());
        // With a cached splash, the skip button shows and no screen starts after the first second.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three more seconds end the splash and start home.
        AppTestSupport.advance(3000);
        assertStarted(activity, HomeActivity.class);

        activity = startAgain().get();
        waitForServerTime();
        AppTestSupport.advance(1000);
        // Skip starts home at once, without waiting for the timer.
        activity.findViewById(R.id.skipTv).performClick();
        assertStarted(activity, HomeActivity.class);
    }
}
