/*
 * Tests the 我的 tab under Robolectric: opening one's own zone by role and VIP state, editing avatar
 * and nickname, likes and collections, applying to teach and the routes a reviewed application
 * takes, feedback, update check and cache clearing, the agreement pages, sharing and customer
 * service. Each test seeds the stub store or mutates a User, logs in, taps views and asserts on
 * texts, toasts, started intents and the User or store rows afterwards. The helpers share no
 * state: menu and clickRow build views straight from adapters, photo plays the camera or gallery
 * and crop results back into a screen, and pageList and started poll until asynchronous loads or
 * launches appear. A test that changes a User's review or VIP state calls AppTestSupport.reset
 * before logging that user in.
 */
package com.android.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.CommonWebViewActivity;
import com.android.base.app.activity.art.TianQuKJDetailActivity;
import com.android.base.app.activity.news.NewDetailActivity;
import com.android.base.app.activity.profile.EditNickActivity;
import com.android.base.app.activity.profile.UpdateOwnMsgActivity;
import com.android.base.app.activity.profile.apply.ApplyResultActivity;
import com.android.base.app.activity.profile.apply.ApplyTeacherActivity;
import com.android.base.app.activity.profile.apply.CommintResultActivity;
import com.android.base.app.activity.common.StaticPageActivity;
import com.android.base.app.activity.profile.set.AboutUsActivity;
import com.android.base.app.activity.profile.set.SettingMainActivity;
import com.android.base.app.activity.profile.set.SuggestUsActivity;
import com.android.base.app.activity.profile.zancollect.MyCollectMainActivity;
import com.android.base.app.activity.profile.zancollect.MyZanMainActivity;
import com.android.base.app.activity.zone.StudentZoneMainActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.NewsEntity;
import com.android.base.entity.TQKJEntity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.ZuoPinEntity;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;

import static com.android.base.AccountTest.clickForToast;
import static com.android.base.AccountTest.confirm;
import static com.android.base.AccountTest.opened;
import static com.android.base.AccountTest.start;
import static com.android.base.AccountTest.text;
import static com.android.base.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12.2, 12.3, 12.5-12.11: my own zone, my info, likes and collections, becoming a teacher,
 * feedback, updates and cache, the agreement pages, invite and customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * The stub server's store, replaced in setUp for each test; tests seed rows into it and read
     * back what the app sent.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Reset also returns the new server, whose store is kept here.
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** Logs in and opens the "me" tab. */
    private static HomeActivity me(User user) throws Exception {
        HomeActivity home = AppTestSupport.login(user);
        AccountTest.meTab(home);
        return home;
    }

    /** The menu entry of the "me" tab with this name, as the grid shows it. */
    private static View menu(HomeActivity home, String name) {
        // Cells are built from the adapter rather than read from the grid's children, so entries
        // that were never laid out can still be found and tapped.
        GridView grid = (GridView) home.findViewById(R.id.sGridView);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.menuNameTv)).getText().toString())) {
                return cell;
            }
        }
        // fail throws an AssertionError, so the null return after it only satisfies the compiler.
        fail("no menu entry " + name);
        return null;
    }

    /** Waits until the latest dialog shows and holds the text; returns its view with that text. */
    private static View inDialog(final String text) throws Exception {
        // The anonymous Callable can only capture final locals, so a one-slot array carries the
        // match out of the polling loop.
        final View[] found = new View[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                ArrayList<View> views = new ArrayList<>();
                // No dialog may exist yet, or the latest one may already be dismissed; either way
                // the poll keeps waiting.
                if (dialog != null && dialog.isShowing()) {
                    // findViewsWithText matches views whose text contains the string, ignoring
                    // case, so a substring of a longer message is enough.
                    dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                }
                found[0] = views.isEmpty() ? null : views.get(0);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void png(File file) throws Exception {
        // Creates the folders the app's temp path needs, since they may not exist in a fresh test
        // environment.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // An 8x8 bitmap is enough for a decodable PNG; the quality argument does not affect
        // lossless PNG output.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Taps the picture view, takes a photo (camera) or picks one (gallery), lets the crop write its
     * output and returns once the upload's progress dialog has closed.
     */
    private static void photo(Activity screen, int viewId, boolean camera) throws Exception {
        // Config and FileProvider keep the storage folders of the first test that used them, while
        // each test has its own: the storage is made the one Config's photo folder is in
        ShadowEnvironment.setExternalStorageDirectory(new File(Config.SDCARD_ANDROID_TEMP).getParentFile().toPath());
        // FileProvider caches its path roots in a static map; clearing it makes the roots be
        // rebuilt from this test's storage folder instead of one from an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granting the camera up front keeps the tap from stopping at a permission request, which
        // editMyAvatarAndNickname tests on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(viewId).performClick();
        // The chooser's first item is the camera and the second the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        ShadowActivity.IntentForResult take = shadowOf(screen).getNextStartedActivityForResult();
        Intent data = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        } else {
            assertEquals(Intent.ACTION_PICK, take.intent.getAction());
            // For the gallery a real PNG is written and returned as the result's data Uri; the
            // camera result carries no data.
            File picked = new File(Config.SDCARD_ANDROID_TEMP, "picked.png");
            png(picked);
            data = new Intent().setData(Uri.fromFile(picked));
        }
        shadowOf(screen).receiveResult(take.intent, Activity.RESULT_OK, data);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request names its output file, and a PNG is written there so the upload that
        // follows has an image to send.
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload's progress dialog is taken as the latest dialog right after the crop result;
        // the helper returns only once it stops showing.
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    /** The list inside the page of a pager tab, once it holds at least n rows. */
    private static ListView pageList(ViewPager pager, int page, final int n) throws Exception {
        // Switching pages and advancing the clock by 100 ms lets the pager create the page's
        // fragment and its view before they are read.
        pager.setCurrentItem(page);
        AppTestSupport.advance(100);
        Fragment fragment = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(page);
        PtrListView ptr = (PtrListView) fragment.getView().findViewById(R.id.listview);
        ListView list = null;
        // The pull-to-refresh widget wraps a ListView among its children; the loop keeps the last
        // ListView it finds.
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                list = (ListView) ptr.getChildAt(i);
            }
        }
        final ListView found = list;
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes footer views, so they are subtracted to count only
                // data rows.
                return found.getAdapter().getCount() - found.getFooterViewsCount() >= n;
            }
        });
        return found;
    }

    private static ViewPager tabs(Activity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Both the likes and the collections screens use the same three tabs, in this order:
        // works, news, zones.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("作品", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("资讯", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("空间", pager.getAdapter().getPageTitle(2).toString());
        return pager;
    }

    private static void clickRow(ListView list, int position) {
        // The row view comes from the adapter and its own click is performed, so only listeners
        // the adapter sets on row views react, not the ListView's item click listener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Waits until the app starts an intent with this action and returns it. */
    private static Intent started(final String action) throws Exception {
        final Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                // Each poll drains every started intent and keeps the last one with the action;
                // intents with other actions are consumed and lost to later opened calls.
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (action.equals(i.getAction())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The settings screen from the "me" tab's top-left, logged out. */
    private static SettingMainActivity settings() throws Exception {
        // The home screen is built without logging in, so settings are reached as a guest.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountTest.meTab(home);
        home.findViewById(R.id.topLeftIv).performClick();
        return start(SettingMainActivity.class, opened(SettingMainActivity.class));
    }

    private static List<NumberPicker> pickers(View v, List<NumberPicker> found) {
        // Walks the view tree depth-first, collecting pickers in layout order.
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    // ---- jobs ----

    @Test
    public void openMyOwnZone() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        HomeActivity home = me(teacher);
        home.findViewById(R.id.personView).performClick();
        Intent zone = opened(TeacherZoneMainActivity.class);
        // The zone screen receives the user's own id as its entity, whichever zone screen the role
        // routes to.
        assertEquals(teacher.id, ((TeacherKJEntity) zone.getSerializableExtra("data_entity")).getId());
        assertEquals(teacher.user_name, text(start(TeacherZoneMainActivity.class, zone), R.id.nameTv));

        User vip = AppTestSupport.newUser("student");
        vip.is_vip = "y"; // a VIP granted by the back office
        // The store is reset before logging in the VIP user, who was created beforehand.
        AppTestSupport.reset();
        home = me(vip);
        home.findViewById(R.id.personView).performClick();
        zone = opened(StudentZoneMainActivity.class);
        assertEquals(vip.id, ((TeacherKJEntity) zone.getSerializableExtra("data_entity")).getId());
        assertEquals(vip.user_name, text(start(StudentZoneMainActivity.class, zone), R.id.nameTv));

        User student = AppTestSupport.newUser("student");
        AppTestSupport.reset();
        home = me(student);
        home.findViewById(R.id.personView).performClick();
        // A plain student has no zone, so the tap offers the VIP application instead of opening a
        // screen.
        inDialog("暂无个人空间");
        confirm("确认");
        assertEquals("申请成功，等待审核。", ShadowToast.getTextOfLatestToast());
        opened(CommintResultActivity.class);
        // Confirming sets the student's VIP state to pending, "w".
        assertEquals("w", student.is_vip);
    }

    @Test
    public void editMyAvatarAndNickname() throws Exception {
        User student = AppTestSupport.newUser("student");
        final HomeActivity home = me(student);
        home.findViewById(R.id.headerIv).performClick();
        UpdateOwnMsgActivity info = start(UpdateOwnMsgActivity.class, opened(UpdateOwnMsgActivity.class));
        assertEquals(student.user_name, text(info, R.id.nickTv));
        assertEquals(student.user_tel, text(info, R.id.phoneTv));

        // the first tap asks for the camera; once granted, the picker opens
        info.findViewById(R.id.avatarView).performClick();
        // The first tap only requests the camera permission; the picker dialog is not shown yet.
        ShadowActivity.PermissionsRequest ask = shadowOf(info).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // The result callback is called by hand with two granted entries, as Robolectric does not
        // deliver it itself.
        info.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once granted, the picture chooser dialog shows; it is dismissed so photo can open a
        // fresh one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Clears earlier toasts so the wait below matches only the toast from this save.
        ShadowToast.reset();
        photo(info, R.id.avatarView, true);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The avatar is stored as a URL under the server's files/ path, and the rest of that URL
        // must name a file the store holds.
        assertTrue(student.header.startsWith(store.baseUrl() + "files/"));
        assertNotNull(store.file(student.header.substring((store.baseUrl() + "files/").length())));

        info.findViewById(R.id.nickView).performClick();
        EditNickActivity nick = start(EditNickActivity.class, opened(EditNickActivity.class));
        clickForToast(nick.findViewById(R.id.topRightIv), "请输入新昵称");
        // The surrounding spaces are trimmed before saving, so " 小画家 " is stored as "小画家".
        type(nick, R.id.nickNameEt, " 小画家 ");
        clickForToast(nick.findViewById(R.id.topRightIv), "保存成功");
        assertTrue(nick.isFinishing());
        assertEquals("小画家", student.user_name);
        assertEquals("小画家", text(info, R.id.nickTv));
        // The home screen's nickname updates after the save, so it is polled; the header check
        // after it confirms the avatar survived the nickname save in the cached profile.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小画家".equals(text(home, R.id.nickNameTv));
            }
        });
        assertEquals(student.header, MySelfInfo.getInstance().getUser().getUserInfoMap().getHeader());
    }

    @Test
    public void myLikesAndCollectionsInThreeTabs() throws Exception {
        User student = AppTestSupport.newUser("student");
        // Likes go to item 1 and collections to item 2 in each of the three kinds, which lets each
        // tab's row be told apart by id.
        Behaviors.toggle(store, student.id, "点赞", "works", 1);
        Behaviors.toggle(store, student.id, "点赞", "news", 1);
        Behaviors.toggle(store, student.id, "点赞", "zone", 1);
        Behaviors.toggle(store, student.id, "收藏", "works", 2);
        Behaviors.toggle(store, student.id, "收藏", "news", 2);
        Behaviors.toggle(store, student.id, "收藏", "zone", 2);
        HomeActivity home = me(student);
        // Three likes and three collections, one per kind, give the counts 3 and 3.
        assertEquals("3", text(home, R.id.zanNumTv));
        assertEquals("3", text(home, R.id.collectNumTv));

        home.findViewById(R.id.myZanView).performClick();
        MyZanMainActivity zan = start(MyZanMainActivity.class, opened(MyZanMainActivity.class));
        assertEquals("我的点赞", text(zan, R.id.topTitleTv));
        ViewPager pager = tabs(zan);
        ListView works = pageList(pager, 0, 1);
        assertEquals(1, works.getAdapter().getCount() - works.getFooterViewsCount());
        assertEquals(1, ((ZuoPinEntity) works.getAdapter().getItem(0)).getId());
        ListView news = pageList(pager, 1, 1);
        assertEquals(1, news.getAdapter().getCount() - news.getFooterViewsCount());
        assertEquals(1, ((NewsEntity) news.getAdapter().getItem(0)).getId());
        clickRow(news, 0);
        // Tapping a news row opens its detail with the same entity id.
        assertEquals(1, ((NewsEntity) opened(NewDetailActivity.class).getSerializableExtra("data_entity")).getId());
        ListView zones = pageList(pager, 2, 1);
        assertEquals(1, zones.getAdapter().getCount() - zones.getFooterViewsCount());
        assertEquals(1, ((TQKJEntity) zones.getAdapter().getItem(0)).getId());

        home.findViewById(R.id.myCollectView).performClick();
        MyCollectMainActivity collect = start(MyCollectMainActivity.class, opened(MyCollectMainActivity.class));
        assertEquals("我的收藏", text(collect, R.id.topTitleTv));
        pager = tabs(collect);
        // The collection tabs show the id 2 items seeded above.
        assertEquals(2, ((ZuoPinEntity) pageList(pager, 0, 1).getAdapter().getItem(0)).getId());
        assertEquals(2, ((NewsEntity) pageList(pager, 1, 1).getAdapter().getItem(0)).getId());
        zones = pageList(pager, 2, 1);
        assertEquals(1, zones.getAdapter().getCount() - zones.getFooterViewsCount());
        clickRow(zones, 0);
        Intent detail = opened(TianQuKJDetailActivity.class);
        // Tapping the collected zone row opens the zone detail for id 2.
        assertEquals(2, ((TQKJEntity) detail.getSerializableExtra("data_entity")).getId());
        start(TianQuKJDetailActivity.class, detail);
    }

    @Test
    public void applyToBecomeATeacher() throws Exception {
        User student = AppTestSupport.newUser("student");
        HomeActivity home = me(student);
        menu(home, "成为老师").performClick();
        Intent form = opened(ApplyTeacherActivity.class);
        // data_enable true opens the form editable; the accepted case in the next test passes
        // false.
        assertTrue(form.getBooleanExtra("data_enable", false));
        ApplyTeacherActivity apply = start(ApplyTeacherActivity.class, form);
        assertEquals("填写资料", text(apply, R.id.topTitleTv));
        assertEquals(student.user_tel, text(apply, R.id.phoneEt));
        View sure = apply.findViewById(R.id.sureTv);

        // Each empty field is refused in order: real name, school, payment account, payment name;
        // every step fills one field and checks the next message.
        clickForToast(sure, "请输入真实姓名");
        type(apply, R.id.nameEt, "李明");
        // Typing the real name also fills the payment name field.
        assertEquals("李明", text(apply, R.id.alipayNameTv));
        clickForToast(sure, "请输入所属院校");
        type(apply, R.id.schoolEt, "美术学院");
        clickForToast(sure, "请输入支付宝账号");
        type(apply, R.id.alipayAccountTv, "liming@example.com");
        // The payment name is cleared again so its own empty check can be reached.
        type(apply, R.id.alipayNameTv, "");
        clickForToast(sure, "请输入支付宝姓名");
        type(apply, R.id.alipayNameTv, "李明");

        apply.findViewById(R.id.zoneView).performClick();
        View ok = inDialog("确定");
        List<NumberPicker> region = pickers(ok.getRootView(), new ArrayList<NumberPicker>());
        // The region dialog has three pickers, for province, city and district, starting at 北京市.
        assertEquals(3, region.size());
        assertEquals("北京市", region.get(0).getDisplayedValues()[0]);
        // Picking value 3 in the third picker shows 海淀区, joined after province and city as
        // 北京市北京市海淀区.
        region.get(2).setValue(3);
        ok.performClick();
        assertEquals("北京市北京市海淀区", text(apply, R.id.zoneTv));

        clickForToast(sure, "请重新选择或上传正面身份照");
        // The front ID photo comes from the gallery and the back one from the camera, so both
        // picture paths are covered.
        photo(apply, R.id.idCardZIV, false);
        clickForToast(sure, "请重新选择或上传反面身份照");
        photo(apply, R.id.idCardFIv, true);
        // Reading the agreement page alone does not accept it; the review state is still "n" until
        // the checkbox is ticked and the form sent.
        clickForToast(sure, "请阅读老师协议");
        apply.findViewById(R.id.ruleView).performClick();
        Intent rule = opened(StaticPageActivity.class);
        assertEquals("老师协议", rule.getStringExtra("data_title"));
        assertEquals("lsxy", rule.getStringExtra("data_type"));
        assertEquals("n", student.is_check);

        apply.findViewById(R.id.checkIv).performClick();
        sure.performClick();
        assertEquals("提交成功", text(start(CommintResultActivity.class, opened(CommintResultActivity.class)), R.id.topTitleTv));
        assertTrue(apply.isFinishing());
        // Sending sets the review state to pending, "w", and stores every field entered.
        assertEquals("w", student.is_check);
        assertEquals("李明", student.real_name);
        assertEquals("北京市北京市海淀区", student.user_city_name);
        assertEquals("美术学院", student.user_school);
        assertEquals("liming@example.com", student.alipay_account);
        assertEquals("李明", student.alipay_name);
        assertTrue(student.front_id_img.startsWith(store.baseUrl() + "files/"));
        assertTrue(student.back_id_img.startsWith(store.baseUrl() + "files/"));
        // Two uploads give two different file URLs.
        assertFalse(student.front_id_img.equals(student.back_id_img));
    }

    @Test
    public void myApplicationRoutesByItsReview() throws Exception {
        User student = AppTestSupport.newUser("student");
        student.real_name = "李明";
        student.skill_type_one = "1";
        student.skill_type_two = "11";
        student.is_check = "w";
        menu(me(student), "成为老师").performClick();
        // A pending review opens the result page with data_type "w" instead of the form.
        Intent pending = opened(ApplyResultActivity.class);
        assertEquals("w", pending.getStringExtra("data_type"));
        ApplyResultActivity page = start(ApplyResultActivity.class, pending);
        assertEquals("注册成功", text(page, R.id.toastTv));
        page.findViewById(R.id.closeTv).performClick();
        assertTrue(page.isFinishing());

        // the back office rejects it, with its reason
        student.is_check = "n";
        // A rejection carries the reviewer's remark, which the result page shows.
        student.remark = "身份证照片不清晰";
        AppTestSupport.reset();
        menu(me(student), "成为老师").performClick();
        page = start(ApplyResultActivity.class, opened(ApplyResultActivity.class));
        assertEquals("注册失败", text(page, R.id.toastTv));
        assertEquals("身份证照片不清晰", text(page, R.id.descTv));
        assertEquals("重新提交", text(page, R.id.closeTv));
        page.findViewById(R.id.closeTv).performClick();
        Intent again = opened(ApplyTeacherActivity.class);
        assertTrue(again.getBooleanExtra("data_enable", false));
        // Resubmitting reopens the form editable, with the two skill types passed along and the
        // saved name filled in.
        assertEquals("1", again.getStringExtra("data_labela"));
        assertEquals("11", again.getStringExtra("data_labelb"));
        assertEquals("李明", text(start(ApplyTeacherActivity.class, again), R.id.nameEt));

        // ... or accepts it: the file, read-only
        student.is_check = "y";
        student.remark = "";
        AppTestSupport.reset();
        menu(me(student), "成为老师").performClick();
        Intent file = opened(ApplyTeacherActivity.class);
        // An accepted application opens the form read-only, titled 个人资料, with its bottom bar
        // hidden.
        assertFalse(file.getBooleanExtra("data_enable", true));
        ApplyTeacherActivity view = start(ApplyTeacherActivity.class, file);
        assertEquals("个人资料", text(view, R.id.topTitleTv));
        assertEquals(View.GONE, view.findViewById(R.id.bottomView).getVisibility());
        assertFalse(view.findViewById(R.id.nameEt).isEnabled());
    }

    @Test
    public void sendFeedback() throws Exception {
        // A guest is refused feedback with a login prompt.
        settings().findViewById(R.id.suggestView).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        User student = AppTestSupport.newUser("student");
        AppTestSupport.reset();
        AccountTest.settings(student).findViewById(R.id.suggestView).performClick();
        SuggestUsActivity suggest = start(SuggestUsActivity.class, opened(SuggestUsActivity.class));
        View submit = suggest.findViewById(R.id.submitTv);
        clickForToast(submit, "请输入内容");
        type(suggest, R.id.contentEt, " 希望增加书法课程 ");
        // The counter counts the trimmed text: 8 characters of the 300 allowed, not the 10 typed.
        assertEquals("8/300", text(suggest, R.id.accountTv));
        clickForToast(submit, "提交成功");
        assertTrue(suggest.isFinishing());
        JSONObject stored = null;
        // Keeps the last suggestion row of this user; the stored content is trimmed too.
        for (JSONObject row : store.table("suggestions")) {
            if (row.getIntValue("user_id") == student.id) {
                stored = row;
            }
        }
        assertEquals("希望增加书法课程", stored.getString("content"));
    }

    @Test
    public void checkForUpdatesSeeTheVersionAndClearTheCache() throws Exception {
        // A 4096-byte file in the app's cache makes the shown cache size non-zero before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        SettingMainActivity settings = settings();
        assertEquals("V.1.0", text(settings, R.id.versionTv));
        assertFalse("0K".equals(text(settings, R.id.curshTv)));

        clickForToast(settings.findViewById(R.id.checkUpView), "已经是最新版本");
        // A version with code 2 is added above the app's 1.0, so the check now offers an update.
        JSONObject newer = store.addAppVersion("android", 2, "2.0", "新功能", "n", null);
        try {
            settings.findViewById(R.id.checkUpView).performClick();
            inDialog("发现新版本V.2.0");
            confirm("升级");
            // Tapping 升级 opens the new version's download URL in a VIEW intent.
            assertEquals(newer.getString("download_href"), started(Intent.ACTION_VIEW).getDataString());
        } finally {
            // The added version is removed even if an assertion fails, so the rest of the test
            // sees no newer version again.
            store.table("appVersions").remove(newer);
        }

        settings.findViewById(R.id.aboutView).performClick();
        // The about page shows the same version as settings, formatted as "1.0 版本".
        assertEquals("1.0 版本", text(start(AboutUsActivity.class, opened(AboutUsActivity.class)), R.id.versionTv));

        settings.findViewById(R.id.clearCurshView).performClick();
        confirm("清除");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(settings, R.id.curshTv));
        // Clearing deletes the cached file as well as resetting the shown size to 0K.
        assertFalse(cached.exists());
    }

    @Test
    public void theUserAgreementAndPrivacyPagesOpenFromSettings() throws Exception {
        SettingMainActivity settings = settings();
        settings.findViewById(R.id.serviceView).performClick();
        // The user agreement opens through the shared page helper; privacy opens a web screen that
        // loads its data_url.
        AccountTest.showsPage("用户协议", "注册即表示您同意");
        settings.findViewById(R.id.privacyView).performClick();
        Intent intent = opened(CommonWebViewActivity.class);
        CommonWebViewActivity privacy = start(CommonWebViewActivity.class, intent);
        assertEquals("隐私政策", text(privacy, R.id.topTitleTv));
        assertEquals(intent.getStringExtra("data_url"),
                shadowOf((WebView) privacy.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // The page the server serves at that URL is fetched directly to check its content.
        assertTrue(AccountTest.fetch(intent.getStringExtra("data_url")).contains("收集您的设备标识"));
    }

    @Test
    public void inviteFriendsSharesTheServersText() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountTest.meTab(home);
        home.findViewById(R.id.shareView).performClick();
        // The share goes through a chooser; the SEND intent wrapped in it carries the server's
        // share texts.
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        JSONObject data = store.staticData();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(data.getString("share_title"), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, the content and the download URL, joined by newlines.
        assertEquals(data.getString("share_title") + "\n" + data.getString("share_content") + "\n"
                + data.getString("download_url"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerServiceNeedsTheQQApp() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AccountTest.meTab(home);
        // Without the chat client's package installed, the tap only shows a toast.
        clickForToast(home.findViewById(R.id.platKFView), "请先安装QQ客户端");

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package is installed, the tap opens a chat URI with the store's customer
        // service number.
        shadowOf(home.getPackageManager()).installPackage(qq);
        home.findViewById(R.id.platKFView).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + store.staticData().getString("kefu_qq"),
                started(Intent.ACTION_VIEW).getDataString());
    }
}
