package com.android.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.base.widget.PrivacyDialog;
import com.vma.tianq.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Starts the replacement server, opens the launcher
 * activity under Robolectric, agrees to the privacy dialog and follows the startup, printing
 * each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppTestSupport.server().baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyDialog && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.tvContent)).getText());
            dialog.findViewById(R.id.tvContinue).performClick();
        }
        for (int i = 0; i < 100; i++) {
            AppTestSupport.advance(100);
            Thread.sleep(20);
            View guide = activity.findViewById(R.id.guidView);
            if (guide != null && guide.getVisibility() == View.VISIBLE) {
                ViewPager pager = activity.findViewById(R.id.welcome_pager);
                if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    System.out.println("guide page: " + (pager.getCurrentItem() + 2));
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + activity.getClass().getSimpleName());
            }
        }
    }
}
