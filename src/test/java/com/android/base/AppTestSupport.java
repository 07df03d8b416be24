package com.android.base;

import android.os.Looper;
import android.widget.EditText;

import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.UserEntity;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Dispatcher;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once, points the app's Config at it, and runs the main looper
 * until the app has handled the server's replies.
 */
public final class AppTestSupport {

    public static final String PASSWORD = "abc123";
    private static final AtomicLong USERS = new AtomicLong();
    private static StubServer server;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("server.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Call first in each test: starts the server once, lets the replies to an earlier test's
     * requests land, then forgets what that test left in the app's singletons (the session and
     * the event subscribers).
     */
    public static StubServer reset() throws Exception {
        settle();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        return server();
    }

    /** A new account on the server, with a phone number no other test uses and password abc123. */
    public static User newUser(String userType) {
        return server().store().createUser(String.valueOf(15000000000L + USERS.incrementAndGet()), PASSWORD, userType);
    }

    /**
     * Logs in with the user's phone and password through the app's own login screen over a running
     * HomeActivity, and waits until the home screen has loaded this user's info. Returns the home
     * screen.
     */
    public static HomeActivity login(final User user) throws Exception {
        settle();
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(user.user_tel);
        ((EditText) login.findViewById(R.id.pwdEt)).setText(user.password);
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UserEntity.UserInfoMapEntity info = MySelfInfo.getInstance().getUser().getUserInfoMap();
                return MySelfInfo.getInstance().isLogin() && info != null && info.getId() == user.id;
            }
        });
        // what the screens of the session before started meanwhile (a login screen on its 40020) is not the test's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return home;
    }

    /**
     * Runs the main looper until no request is on its way, so that no reply to a request sent
     * before this point lands after it (a reply is posted to the main looper before its call ends).
     */
    public static void settle() throws Exception {
        final Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) return false;
                shadowOf(Looper.getMainLooper()).idle();
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            }
        });
    }

    /** Runs the main looper (clock included) until the condition holds, for at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** Moves the app's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
