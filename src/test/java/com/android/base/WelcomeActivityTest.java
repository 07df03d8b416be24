package com.android.base;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.common.Config;
import com.android.base.widget.PrivacyDialog;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("app_config", 0);
    }

    private PrivacyDialog shownPrivacyDialog() {
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeingStoresTheFlagsAndStartsTheApp() throws Exception {
        final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shownPrivacyDialog().findViewById(R.id.tvContinue).performClick();

        assertTrue(prefs().getBoolean("k_is_agree", false));
        assertFalse(prefs().getBoolean("k_is_first_install", true));
        assertFalse(prefs().getString("RegistrationID", "").isEmpty());
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs().contains("k_system_time");
            }
        });
        AppTestSupport.advance(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exitingClosesTheAppAndAsksAgainNextTime() {
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shownPrivacyDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(prefs().getBoolean("k_is_agree", true));
        assertTrue(first.get().isFinishing());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shownPrivacyDialog();
    }

    @Test
    public void theTwoLinksOpenTheirPages() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView content = shownPrivacyDialog().findViewById(R.id.tvContent);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(Config.HTML5_PAGE + "?type=staticPage&id=1", terms.getStringExtra("data_url"));
        assertEquals("用户协议", terms.getStringExtra("data_title"));
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, terms).setup().get();
        assertEquals(terms.getStringExtra("data_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        links[1].onClick(content);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("data_title"));
        assertTrue(privacy.getStringExtra("data_url").contains("privacy"));
    }
}
