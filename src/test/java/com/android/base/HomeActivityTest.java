package com.android.base;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.base.app.fragment.art.StudentKJMainFragment;
import com.android.base.app.fragment.main.FragAppMain;
import com.android.base.app.fragment.news.FragmentNewsMain;
import com.android.base.app.fragment.profile.FragmentProfile;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static Fragment shown(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theTabsSwitchAndTheStudentSpaceWaitsForTheUser() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shown(home) instanceof FragAppMain);
        assertEquals(View.GONE, home.findViewById(R.id.tabStudent).getVisibility());

        home.findViewById(R.id.tabNews).performClick();
        assertTrue(shown(home) instanceof FragmentNewsMain);
        home.findViewById(R.id.tabMe).performClick();
        assertTrue(shown(home) instanceof FragmentProfile);
        home.findViewById(R.id.tabMain).performClick();
        assertTrue(shown(home) instanceof FragAppMain);

        home = AppTestSupport.login(AppTestSupport.newUser("student"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabStudent).getVisibility());
        home.findViewById(R.id.tabStudent).performClick();
        assertTrue(shown(home) instanceof StudentKJMainFragment);
    }
}
