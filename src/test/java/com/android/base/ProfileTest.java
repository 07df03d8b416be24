/*
 * Drives the home activity's "me" tab under Robolectric against the stub server's store. The test
 * checks three states in turn: logged out, a seeded student and a seeded teacher. Before each
 * test, setUp resets the shared test support and keeps its store, so the test can seed users and a
 * follow relation before logging in. profileOf logs in, switches to the tab and polls until the
 * nickname view shows the expected name, so later assertions read the loaded profile. menu
 * rebuilds each grid cell from the adapter to read the labels.
 */
package com.android.base;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.entity.MySelfInfo;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 12.1: the "me" tab, logged out and for a student and a teacher. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The stub server's store from the latest reset; the test writes users and behaviors into it
     * directly.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A fresh reset per test keeps users, behaviors and sessions from one test out of the
        // next.
        store = AppTestSupport.reset().store();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The names the menu grid shows. */
    private static List<String> menu(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.sGridView);
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        // Passing null as the convert view makes the adapter build a new cell for every position,
        // so labels are read even for cells not laid out on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.menuNameTv)).getText().toString());
        }
        return names;
    }

    /** Logs in, opens the "me" tab and waits until it shows the user's name. */
    private static HomeActivity profileOf(User user, final String name) throws Exception {
        final HomeActivity home = AppTestSupport.login(user);
        AccountTest.meTab(home);
        // The profile fills in asynchronously after the tab switch, so this polls instead of
        // asserting at once.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(text(home, R.id.nickNameTv));
            }
        });
        return home;
    }

    @Test
    public void theProfileShowsLogInOrTheUserAndTheirMenu() throws Exception {
        // Built directly rather than through AppTestSupport.login, so no session exists and the
        // tab shows its logged-out state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountTest.meTab(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginView).getVisibility());
        assertEquals("立即登录", text(home, R.id.loginTv));
        home.findViewById(R.id.loginTv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(AccountTest.opened(LoginActivity.class));

        User student = AppTestSupport.newUser("student");
        User teacher = AppTestSupport.newUser("teacher");
        // Only the teacher gets a real name and a score; the assertions below expect the teacher's
        // nickname to show the real name and the score to show 120.
        teacher.real_name = "王老师";
        teacher.score = 120;
        // One follow from student to teacher gives the student a follow count of 1 and the teacher
        // a fan count of 1.
        Behaviors.toggle(store, student.id, "关注", "user", teacher.id);

        // The student has no real name, so the nickname is expected to fall back to user_name.
        home = profileOf(student, student.user_name);
        assertEquals(View.GONE, home.findViewById(R.id.loginView).getVisibility());
        assertEquals("ID:" + student.id, text(home, R.id.userIdTv));
        assertEquals("积分:0", text(home, R.id.jifenTv));
        assertEquals("1", text(home, R.id.careNumTv));
        // The fans block is hidden for a student, while the teacher's fan count is read below.
        assertEquals(View.GONE, home.findViewById(R.id.myfansView).getVisibility());
        assertEquals(Arrays.asList("我的信箱", "我的钱包", "申请VIP", "点播视频", "参加活动", "成为老师", "个人资料"), menu(home));

        // The store is not reassigned here, and the teacher's fan count of 1 is still expected
        // afterwards, so the seeded follow must outlive this reset.
        AppTestSupport.reset();
        home = profileOf(teacher, "王老师");
        assertEquals("ID:" + teacher.id, text(home, R.id.userIdTv));
        assertEquals("积分:120", text(home, R.id.jifenTv));
        assertEquals("0", text(home, R.id.careNumTv));
        assertEquals("1", text(home, R.id.fansNumTv));
        // Teachers get a different menu from students; only the first two entries and the last
        // entry are shared.
        assertEquals(Arrays.asList("我的信箱", "我的钱包", "我的作品", "我的视频", "我的活动", "黑名单管理", "个人资料"), menu(home));
    }
}
