/*
 * Robolectric tests that drive the account screens by typing into fields, clicking views and
 * reading toasts, started intents and dialogs. Each outcome is checked against a stub server's
 * Store of users, tokens and SMS codes. setUp resets the shared test state before every test and
 * keeps the fresh store. The helpers chain screens: a click records an intent, opened drains the
 * started-activity queue until that screen's class appears, and start builds the screen from that
 * intent. Results that appear later are awaited with AppTestSupport.waitUntil, which polls a
 * condition.
 */
package com.android.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.profile.apply.ApplyTeacherActivity;
import com.android.base.app.activity.profile.lg.BindPhoneActivity;
import com.android.base.app.activity.profile.lg.ForgetPwdActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.lg.RegisterActivity;
import com.android.base.app.activity.profile.lg.RegisterSuccActivity;
import com.android.base.app.activity.profile.set.SettingMainActivity;
import com.android.base.app.activity.profile.set.UpdatePwdActivity;
import com.android.base.entity.MySelfInfo;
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
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2.1-2.7 (log in, register, passwords, third-party login, log out) and the 40020 redirect. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared counter for generated phone numbers. incrementAndGet gives each call a new value, so
     * numbers never repeat between tests in one run.
     */
    private static final AtomicLong PHONES = new AtomicLong(17744400000L);
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A new store per test, so users, codes and tokens from one test cannot affect another.
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** A phone number nobody has registered. */
    static String freshPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** Opens the "me" tab and lets the fragment show. */
    static void meTab(HomeActivity home) {
        home.findViewById(R.id.tabMe).performClick();
        // Idling the main looper runs the tasks the click queued, so the "me" tab's views exist
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits (running the looper) until the given toast shows. */
    static void clickForToast(View v, final String toast) throws Exception {
        // Clearing first means a toast from an earlier step cannot satisfy this wait.
        ShadowToast.reset();
        v.performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the screen of the class is started and returns its intent. */
    static Intent opened(final Class<?> screen) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                // Each poll drains the whole queue and keeps the last intent for the wanted class.
                // Intents for other screens are thrown away, so a later opened call will not see
                // them.
                while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        // Never null here, since the wait returns only after found[0] is set.
        return found[0];
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views are ready to click.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Asks for the SMS code on the screen and reads it where the server logs it. */
    String smsCode(Activity a, String phone) throws Exception {
        clickForToast(a.findViewById(R.id.getCodeTv), "验证码已发送到您的手机");
        // Read only after the confirmation toast, so the store already holds the code for this
        // phone.
        return store.smsCodes.get(phone);
    }

    /** Registers the phone through the login screen, as a new user does; returns the success screen. */
    RegisterSuccActivity register(LoginActivity login, String phone) throws Exception {
        type(login, R.id.phoneEt, phone);
        login.findViewById(R.id.registerTv).performClick();
        Intent toRegister = opened(RegisterActivity.class);
        // The login screen forwards the typed phone to registration as data_phone.
        assertEquals(phone, toRegister.getStringExtra("data_phone"));
        RegisterActivity reg = start(RegisterActivity.class, toRegister);
        type(reg, R.id.signEt, smsCode(reg, phone));
        type(reg, R.id.newPwdEt, "abc123");
        // Ticks the agreement box; without it, submit only shows the agreement toast, as the
        // validation test shows.
        reg.findViewById(R.id.checkIv).performClick();
        reg.findViewById(R.id.submitBtn).performClick();
        RegisterSuccActivity succ = start(RegisterSuccActivity.class, opened(RegisterSuccActivity.class));
        // The toast is read after the success screen has started, and registration must finish
        // itself.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        return succ;
    }

    static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that only contains the label, ignoring case, so the
        // loop below clicks only exact matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (button.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole page and decodes it as UTF-8; readAllBytes needs Java 9 or later.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- jobs ----

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        User user = AppTestSupport.newUser("student");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        meTab(home);
        home.findViewById(R.id.loginTv).performClick();
        LoginActivity login = start(LoginActivity.class, opened(LoginActivity.class));

        // With nothing typed, the phone check fails first.
        clickForToast(login.findViewById(R.id.loginBtn), "请输入手机号");
        type(login, R.id.phoneEt, user.user_tel);
        type(login, R.id.pwdEt, "wrong1");
        clickForToast(login.findViewById(R.id.loginBtn), "手机号或密码错误");
        // A wrong password must leave the client logged out.
        assertFalse(MySelfInfo.getInstance().isLogin());

        type(login, R.id.pwdEt, AppTestSupport.PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        // Login counts as done once the user info map has loaded, not merely when a token is
        // stored.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MySelfInfo.getInstance().getUser().getUserInfoMap() != null;
            }
        });
        assertTrue(login.isFinishing());
        // The token saved on the client must map to this exact User object in the store.
        assertSame(user, store.userByToken(MySelfInfo.getInstance().getToken()));
        assertEquals(user.user_name, text(home, R.id.nickNameTv));
        // The logged-in "me" tab shows the nickname and hides the login prompt.
        assertEquals(View.GONE, home.findViewById(R.id.loginView).getVisibility());
    }

    @Test
    public void registerWithPhoneSmsCodeAndPassword() throws Exception {
        String phone = freshPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        register(login, phone);

        User user = store.userByTel(phone);
        assertEquals("abc123", user.password);
        assertSame(user, store.userByToken(MySelfInfo.getInstance().getToken()));
        // The code is removed from the store once registration uses it.
        assertNull(store.smsCodes.get(phone));
    }

    @Test
    public void registrationChecksEachInputAndTheServerChecksTheCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The validation messages below appear in the order the screens check their inputs.
        clickForToast(login.findViewById(R.id.registerTv), "请输入手机号");
        type(login, R.id.phoneEt, AppTestSupport.newUser("student").user_tel);
        // A phone the store already has is sent back to password login instead of registration.
        clickForToast(login.findViewById(R.id.registerTv), "该手机号已注册，请输入密码登录");

        String phone = freshPhone();
        Intent intent = new Intent().putExtra("data_phone", phone);
        RegisterActivity reg = start(RegisterActivity.class, intent);
        View submit = reg.findViewById(R.id.submitBtn);
        clickForToast(submit, "请输入验证码");
        type(reg, R.id.signEt, "000000");
        clickForToast(submit, "请设置密码");
        type(reg, R.id.newPwdEt, "abc12");
        // "abc12" has only 5 characters and gets the too-simple message before the format check
        // runs.
        clickForToast(submit, "密码过于简单");
        type(reg, R.id.newPwdEt, "abc_123");
        // "abc_123" is long enough but has an underscore, which is outside letters and digits.
        clickForToast(submit, "密码格式错误");
        type(reg, R.id.newPwdEt, "abc123");
        clickForToast(submit, "请阅读注册协议");
        reg.findViewById(R.id.checkIv).performClick();
        String code = smsCode(reg, phone);
        // Picks a code that differs from the real one: if the server sent 000000, 111111 is typed,
        // otherwise 000000.
        type(reg, R.id.signEt, code.equals("000000") ? "111111" : "000000");
        clickForToast(submit, "验证码错误");
        // A wrong code must create no user and no session.
        assertNull(store.userByTel(phone));
        assertFalse(MySelfInfo.getInstance().isLogin());
    }

    @Test
    public void afterRegisteringGoHomeOrBecomeATeacher() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final RegisterSuccActivity succ = register(login, freshPhone());
        assertTrue(login.isFinishing());
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MySelfInfo.getInstance().getUser().getUserInfoMap() != null;
            }
        });

        // Without the teacher agreement ticked, the switch only shows a toast and the screen stays
        // open.
        clickForToast(succ.findViewById(R.id.changeTeachTv), "请先阅读老师协议");
        assertFalse(succ.isFinishing());
        succ.findViewById(R.id.checkIv).performClick();
        succ.findViewById(R.id.changeTeachTv).performClick();
        Intent apply = opened(ApplyTeacherActivity.class);
        // The apply screen starts enabled with an empty label for a new user, and the success
        // screen closes.
        assertTrue(apply.getBooleanExtra("data_enable", false));
        assertEquals("", apply.getStringExtra("data_labela"));
        assertTrue(succ.isFinishing());

        // A second success screen, started with an empty intent, checks that go home finishes it.
        RegisterSuccActivity again = start(RegisterSuccActivity.class, new Intent());
        again.findViewById(R.id.goHomeTv).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        User user = AppTestSupport.newUser("student");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickForToast(login.findViewById(R.id.forgetTv), "请输入手机号");
        type(login, R.id.phoneEt, user.user_tel);
        login.findViewById(R.id.forgetTv).performClick();
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, opened(ForgetPwdActivity.class));

        type(forget, R.id.signEt, smsCode(forget, user.user_tel));
        type(forget, R.id.newPwdEt, "new456");
        View submit = forget.findViewById(R.id.submitTv);
        // Checks on the reset screen run in order: a missing confirmation first, then a mismatch,
        // then the server reset.
        clickForToast(submit, "请再次确认密码");
        type(forget, R.id.oncePwdEt, "new457");
        clickForToast(submit, "两次密码不一致");
        type(forget, R.id.oncePwdEt, "new456");
        clickForToast(submit, "重置成功");
        assertTrue(forget.isFinishing());
        // The store's User object itself now holds the new password.
        assertEquals("new456", user.password);
    }

    @Test
    public void thirdPartyLoginThenBindAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.thirdLoginTv).performClick();
        Intent toBind = opened(BindPhoneActivity.class);
        // The first third-party login finishes the login screen and asks to bind a phone, passing
        // the new account's token as data_token.
        assertTrue(login.isFinishing());
        String token = toBind.getStringExtra("data_token");
        User account = store.userByToken(token);
        assertEquals("", account.user_tel);
        // The new account has no phone yet and a generated name that starts with the prefix shown.
        assertTrue(account.user_name.startsWith("微信用户"));

        BindPhoneActivity bind = start(BindPhoneActivity.class, toBind);
        String phone = freshPhone();
        // Asking for a code with no phone typed is refused before any code is sent.
        clickForToast(bind.findViewById(R.id.getCodeTv), "请输入手机号");
        type(bind, R.id.phoneEt, phone);
        type(bind, R.id.signEt, smsCode(bind, phone));
        type(bind, R.id.newPwdEt, "abc123");
        type(bind, R.id.oncePwdEt, "abc12");
        clickForToast(bind.findViewById(R.id.submitBtn), "两次密码不一致");
        type(bind, R.id.oncePwdEt, "abc123");
        clickForToast(bind.findViewById(R.id.submitBtn), "绑定成功");
        opened(RegisterSuccActivity.class);
        // Binding keeps the third-party token as the session and writes the phone and password
        // into the same account object.
        assertEquals(token, MySelfInfo.getInstance().getToken());
        assertEquals(phone, account.user_tel);
        assertEquals("abc123", account.password);

        // the same third-party account again: bound now, so it logs straight in
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickForToast(login.findViewById(R.id.thirdLoginTv), "登录成功");
        assertTrue(login.isFinishing());
        // Once the phone is bound, a second third-party login skips binding and logs into the same
        // account.
        assertSame(account, store.userByToken(MySelfInfo.getInstance().getToken()));
    }

    /** Logs in and opens the settings from the "me" tab's top-left. */
    static SettingMainActivity settings(User user) throws Exception {
        // Logs in through the test support and opens settings from the top-left icon of the "me"
        // tab.
        HomeActivity home = AppTestSupport.login(user);
        meTab(home);
        home.findViewById(R.id.topLeftIv).performClick();
        return start(SettingMainActivity.class, opened(SettingMainActivity.class));
    }

    @Test
    public void changeThePassword() throws Exception {
        User user = AppTestSupport.newUser("student");
        SettingMainActivity settings = settings(user);
        settings.findViewById(R.id.updatepwdView).performClick();
        UpdatePwdActivity update = start(UpdatePwdActivity.class, opened(UpdatePwdActivity.class));

        View submit = update.findViewById(R.id.submitTv);
        type(update, R.id.oldPwdEt, "wrong1");
        type(update, R.id.newPwdEt, "new789");
        type(update, R.id.oncePwdEt, "new780");
        // Local checks run first: the mismatch toast shows even though the old password is also
        // wrong. Only then does the server reject the old password.
        clickForToast(submit, "两次密码不一致");
        type(update, R.id.oncePwdEt, "new789");
        clickForToast(submit, "原密码错误");
        type(update, R.id.oldPwdEt, AppTestSupport.PASSWORD);
        clickForToast(submit, "修改成功");
        assertTrue(update.isFinishing());
        // The new password is written to the same User object the test created.
        assertEquals("new789", user.password);
    }

    @Test
    public void logOut() throws Exception {
        SettingMainActivity settings = settings(AppTestSupport.newUser("student"));
        assertEquals("退出登录", text(settings, R.id.lgOrOutBtn));
        settings.findViewById(R.id.lgOrOutBtn).performClick();
        // Presses the logout dialog's confirm button by its exact label.
        confirm("确认");

        assertFalse(MySelfInfo.getInstance().isLogin());
        assertNull(MySelfInfo.getInstance().getUser().getUserInfoMap());
        // Logging out writes an empty token under k_token in app_config rather than removing the
        // key; a removed key would return the null default.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).getString("k_token", null));
        Intent welcome = opened(WelcomeActivity.class);
        // Welcome opens with CLEAR_TOP, and settings finishes itself.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsOpensLogin() throws Exception {
        HomeActivity home = AppTestSupport.login(AppTestSupport.newUser("student"));
        // Revoking the token on the server makes the "me" tab's next request fail; the asserts
        // below expect login to open with CLEAR_TOP and a toast.
        store.revoke(MySelfInfo.getInstance().getToken());
        ShadowToast.reset();
        meTab(home);

        Intent login = opened(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MySelfInfo.getInstance().isLogin());
        // The home screen also drops back to its logged-out look with the login prompt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginView).getVisibility());
        assertEquals("立即登录", text(home, R.id.loginTv));
    }

    /** The static page just opened shows its title and loads the server's page holding the text. */
    static void showsPage(String title, String text) throws Exception {
        Intent intent = opened(StaticPageActivity.class);
        StaticPageActivity screen = start(StaticPageActivity.class, intent);
        assertEquals(title, text(screen, R.id.topTitleTv));
        // The web view must have loaded a URL; that URL is then fetched directly to check the
        // server serves the expected text.
        String url = shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(fetch(url).contains(text));
    }

    @Test
    public void theAgreementPagesComeFromTheServer() throws Exception {
        // Registration's agreement link opens a static page; the phone extra is a fresh number
        // only so the screen can start.
        RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("data_phone", freshPhone()));
        reg.findViewById(R.id.ruleView).performClick();
        showsPage("注册协议", "注册即表示您同意");
        RegisterSuccActivity succ = start(RegisterSuccActivity.class, new Intent());
        // The teacher agreement comes from the success screen's link, opened with an empty intent.
        succ.findViewById(R.id.ruleView).performClick();
        showsPage("老师协议", "申请成为平台教师");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        meTab(home);
        // The question entry on the "me" tab opens the FAQ page; it works without logging in.
        home.findViewById(R.id.questionView).performClick();
        showsPage("常见问题", "如何提现");
    }
}
