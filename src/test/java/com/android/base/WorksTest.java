/*
 * Robolectric tests that drive the works screens end to end against the Store from AppTestSupport,
 * seeding rows straight into its works table and then checking both what the screens show and what
 * the store holds afterwards. A test clicks a view, reads the intent the app asked to start, and
 * builds that activity from the same intent, so extras travel as they would in the app. Server
 * replies arrive asynchronously, so the helpers poll through AppTestSupport.waitUntil, advancing
 * the app's clock inside each poll until rows, cells, a toast or a closed progress dialog appear.
 * Lists are read through the ListView inside each PtrListView, counting only ZuoPinEntity items as
 * works.
 */
package com.android.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.main.TeacherListActivity;
import com.android.base.app.activity.main.service.ServiceListActivity;
import com.android.base.app.activity.main.service.TypeListActivity;
import com.android.base.app.activity.main.service.ZuoPinMainActivity;
import com.android.base.app.activity.profile.lg.LoginActivity;
import com.android.base.app.activity.profile.spzphd.PublicZuoPinActivity;
import com.android.base.app.activity.profile.spzphd.PublishZuoPinTypeActivity;
import com.android.base.app.activity.profile.spzphd.ZuoPinListActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.activity.zone.ZuoPinListFragment;
import com.android.base.entity.ServiceEntity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;
import stubserver.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Works (jobs 7.1–7.6): the category hub, the works lists, likes and collections, my works, publishing. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Seeded by work() and read back by the assertions; replaced in setUp before every test.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every seed and every check in that test go through the store
        // obtained here.
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    /** The activity the app asked to start last, checked to be cls. */
    private static Intent started(Class<?> cls) {
        // Robolectric removes the intent it returns from the queue of started activities, so each
        // call sees the next start; checking the same click twice fails with "nothing started".
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Comparing class names makes a start aimed at the wrong screen fail at the click that
        // caused it, not at some later step.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app asked for. */
    private static <T extends Activity> T open(Class<T> cls) {
        // Building from the app's own intent hands its extras to onCreate; setup() runs create,
        // start, resume and makes the activity visible before it is returned.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Waits until the adapter view holds at least n laid-out children. */
    private static void waitChildren(final ViewGroup view, final int n) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the clock by 20 first, so queued callbacks and replies get to
                // run before the child count is checked.
                AppTestSupport.advance(20);
                return view.getChildCount() >= n;
            }
        });
    }

    /** Waits until the list shows at least n works. */
    private static void waitRows(final ListView list, final int n) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppTestSupport.advance(20);
                // The adapter stays null until the first reply arrives, so it is checked before
                // rows() touches it; the check also needs n laid-out children, because callers
                // reach rows with getChildAt.
                return list.getAdapter() != null && rows(list) >= n && list.getChildCount() >= n;
            }
        });
    }

    /** The child of the adapter view showing text in view id. */
    private static View child(ViewGroup parent, int id, String text) {
        // Only direct children are searched, and the first cell whose view id shows exactly text
        // wins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return parent.getChildAt(i);
            }
        }
        // fail throws an AssertionError, so the null after it is only there for the compiler.
        fail("no cell " + text);
        return null;
    }

    private static ListView list(Activity activity) {
        // Searching from the decor view finds R.id.listview wherever the layout places it in the
        // window.
        return list(activity.getWindow().getDecorView());
    }

    private static ListView list(View root) {
        // The cast needs the id to name a PtrListView, and a missing view gives a
        // NullPointerException on the next line; the result is the first ListView child, or null
        // when there is none.
        PtrListView ptr = (PtrListView) root.findViewById(R.id.listview);
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                return (ListView) ptr.getChildAt(i);
            }
        }
        return null;
    }

    private static String toast() {
        // Reads the latest toast only, so an earlier toast is hidden once a newer one is shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No clock advance happens in this poll, and a toast that already reads text
                // passes at once; two waits for the same reply therefore need another toast shown
                // between them.
                return text.equals(toast());
            }
        });
    }

    /** The list position of the work with this name, or -1. */
    private static int position(ListView list, String name) {
        // The result is an adapter position, which callers pass to getChildAt; that only matches
        // while the list is scrolled to its top, and a missing work gives -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ZuoPinEntity && name.equals(((ZuoPinEntity) item).getWorks_name())) {
                return i;
            }
        }
        return -1;
    }

    private static int rows(ListView list) {
        int n = 0;
        // Items of other types, such as a header or footer the list may add, are skipped, so a
        // list with one work and one such item gives 1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ZuoPinEntity) {
                n++;
            }
        }
        return n;
    }

    /** The button of the dialog shown last that reads text. */
    private static View dialogButton(String text) {
        // The dialog is asserted to be showing, so a lookup right after the previous dialog closed
        // fails instead of finding that dialog's old button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, v);
        return v;
    }

    private static View find(View v, String text) {
        // The search is depth first in child order, returning the first TextView whose text is
        // exactly text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A work stored for owner, as a back office would have it (check: y approved, w awaiting review). */
    private JSONObject work(User owner, String name, int type, String check) {
        // All values are stored as the server would keep them, as strings; is_check is "y" for
        // approved works and "w" for those awaiting review.
        JSONObject w = new JSONObject();
        w.put("user_id", owner.id);
        w.put("works_name", name);
        w.put("works_detail", name + "的介绍");
        // The picture URL is built from store.baseUrl(), so the photo browser test can compare its
        // extra against this exact string.
        w.put("works_pic", store.baseUrl() + "files/seed/works_1.png");
        // The type goes in as a string, for example 101 becomes "101", matching what the publish
        // test reads back.
        w.put("works_type", String.valueOf(type));
        w.put("works_medium", "");
        w.put("is_check", check);
        w.put("create_time", "2024-06-01 10:00:00");
        // The stored object comes back from insert, and callers read its id through
        // getIntValue("id").
        return store.insert("works", w);
    }

    /** The teacher's zone, opened with the user card the lists pass, on its default tab. */
    private ZuoPinListFragment zoneWorks(User teacher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherZoneMainActivity.class);
        // The card goes through a JSON round trip into TeacherKJEntity, so the extra has the
        // entity type the lists put into this intent.
        intent.putExtra("data_entity", JSON.parseObject(Users.card(store, null, teacher).toJSONString(), TeacherKJEntity.class));
        TeacherZoneMainActivity zone = Robolectric.buildActivity(TeacherZoneMainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) zone.findViewById(R.id.viewpager);
        // The pager fills its pages asynchronously, so the clock is advanced before the current
        // page is read.
        AppTestSupport.advance(100);
        // The default tab is checked to be 作品 before the cast on the next line relies on it.
        assertEquals("作品", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        return (ZuoPinListFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem());
    }

    /** The works of one type, opened with the type entity the hub passes. */
    private static ZuoPinMainActivity worksOfType(int id) {
        // Only id and type_name are set; for id 102 the name is "类型102".
        ServiceEntity type = new ServiceEntity();
        type.setId(id);
        type.setType_name("类型" + id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuoPinMainActivity.class);
        intent.putExtra("data_entity", type);
        return Robolectric.buildActivity(ZuoPinMainActivity.class, intent).setup().get();
    }

    /** Taps the counter of the first row, waits for the reply's toast and checks the new count. */
    private static void toggle(ListView list, int id, String reply, String count) throws Exception {
        // Only the first row is used, so the work under test must be the first item in the list.
        list.getChildAt(0).findViewById(id).performClick();
        waitToast(reply);
        // The extra advance lets the row rebind after the toast, so the counter shows the updated
        // number.
        AppTestSupport.advance(100);
        assertEquals(count, ((TextView) list.getChildAt(0).findViewById(id)).getText().toString());
    }

    /** The profile tab's 我的作品. */
    private static ActivityController<ZuoPinListActivity> myWorks(HomeActivity home) throws Exception {
        // Profile menu cells load asynchronously, hence the advance and the wait for three cells
        // before the 我的作品 cell is looked up.
        home.findViewById(R.id.tabMe).performClick();
        AppTestSupport.advance(100);
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.sGridView);
        waitChildren(menu, 3);
        child(menu, R.id.menuNameTv, "我的作品").performClick();
        // The controller is returned rather than the activity, so a caller can pause and resume
        // the screen later to make it load again.
        return Robolectric.buildActivity(ZuoPinListActivity.class, started(ZuoPinListActivity.class)).setup();
    }

    /**
     * Each call refills both fields and taps submit; the form answers every attempt with a toast,
     * and the call returns once it reads reply.
     */
    private static void submit(PublicZuoPinActivity form, String name, String desc, String reply) throws Exception {
        ((EditText) form.findViewById(R.id.nameEt)).setText(name);
        ((EditText) form.findViewById(R.id.contentEt)).setText(desc);
        form.findViewById(R.id.topRightIv).performClick();
        waitToast(reply);
    }

    /** Picks a photo from the gallery, lets the crop write its output, and waits for the upload. */
    private static void pickPhoto(PublicZuoPinActivity form) throws Exception {
        // FileProvider keeps its roots statically, while each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so reflection with access enabled is the only way to
        // reach it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.addGuidIv).performClick();
        // Item 1 of the chooser is the one that starts ACTION_PICK, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        // A real PNG is written so the app can open the picked file as an image.
        png(picked);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Accepting the picked photo makes the form start a crop whose output location travels in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The PNG is written at that location because nothing else creates the file the form reads
        // after the crop.
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result carries no data intent; the form works from the output file written
        // above.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The delete icon becoming visible shows that the form accepted the picture.
        assertEquals(View.VISIBLE, form.findViewById(R.id.deletGuidIv).getVisibility());
        // The latest dialog at this point is taken to be the upload's progress dialog; waiting
        // until it closes means the upload reply has been handled.
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    private static void png(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // An 8x8 ARGB bitmap gives a small valid PNG; PNG is lossless, so the quality value of 100
        // has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The category hub, opened from the home tab's 作品分类, with its grids filled. */
    private static TypeListActivity hub() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.typeTv).performClick();
        TypeListActivity hub = open(TypeListActivity.class);
        // Two cells are the least the hub test needs: a teacher at index 0 and the 更多 cell.
        waitChildren((ViewGroup) hub.findViewById(R.id.grid_teacherList), 2);
        return hub;
    }

    // ---- jobs ----

    @Test
    public void categoryHubOpensWorksServicesZonesAndMore() throws Exception {
        TypeListActivity hub = hub();
        assertEquals("分类", ((TextView) hub.findViewById(R.id.topTitleTv)).getText().toString());
        GridView types = (GridView) hub.findViewById(R.id.grid_teacherType);
        GridView works = (GridView) hub.findViewById(R.id.grid_worksType);
        GridView media = (GridView) hub.findViewById(R.id.grid_stemType);
        GridView teachers = (GridView) hub.findViewById(R.id.grid_teacherList);

        // Each click is checked straight away, since started() consumes the intent and would
        // otherwise read another click's start.
        child(types, R.id.tvContent, "美术").performClick();
        assertEquals("美术", ((ServiceEntity) started(ZuoPinMainActivity.class).getSerializableExtra("data_entity")).getType_name());
        child(works, R.id.tvContent, "山水").performClick();
        // 山水 in the works grid must carry id 101, the type the other tests seed their works with.
        assertEquals(101, ((ServiceEntity) started(ZuoPinMainActivity.class).getSerializableExtra("data_entity")).getId());
        child(media, R.id.tvContent, "音乐").performClick();
        assertEquals("音乐", ((ServiceEntity) started(ServiceListActivity.class).getSerializableExtra("data_entity")).getType_name());
        String first = ((TextView) teachers.getChildAt(0).findViewById(R.id.tvContent)).getText().toString();
        teachers.getChildAt(0).performClick();
        TeacherKJEntity teacher = (TeacherKJEntity) started(TeacherZoneMainActivity.class).getSerializableExtra("data_entity");
        assertEquals(first, teacher.getUser_name());
        // The store confirms the id in the card belongs to a user whose type is teacher.
        assertEquals("teacher", store.userById(teacher.getId()).user_type);
        child(teachers, R.id.tvContent, "更多").performClick();
        assertEquals("全部艺术家", started(TeacherListActivity.class).getStringExtra("data_title"));
    }

    @Test
    public void worksOfOneTypeOpenTheAuthorAndThePicture() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        // One approved and one unreviewed work of type 101; only the approved one may reach the
        // public list.
        JSONObject shown = work(teacher, "《新山水》", 101, "y");
        work(teacher, "《未审山水》", 101, "w");
        TypeListActivity hub = hub();
        child((GridView) hub.findViewById(R.id.grid_worksType), R.id.tvContent, "山水").performClick();
        ZuoPinMainActivity main = open(ZuoPinMainActivity.class);
        assertEquals("山水", ((TextView) main.findViewById(R.id.topTitleTv)).getText().toString());
        ListView list = list(main);
        waitRows(list, 1);
        // The unreviewed work is absent from the adapter, not just scrolled out of view.
        assertEquals(-1, position(list, "《未审山水》"));
        // Uses the adapter position as the child index, which holds because the new list is still
        // at its top.
        View row = list.getChildAt(position(list, "《新山水》"));
        assertEquals(teacher.user_name, ((TextView) row.findViewById(R.id.nameTv)).getText().toString());

        row.findViewById(R.id.nameTv).performClick();
        assertEquals(teacher.id, ((TeacherKJEntity) started(TeacherZoneMainActivity.class).getSerializableExtra("data_entity")).getId());
        row.findViewById(R.id.picIvB).performClick();
        PhotoBrowseActivity photo = open(PhotoBrowseActivity.class);
        assertEquals(shown.getString("works_pic"), photo.getIntent().getStringExtra("data_image"));
        // A work has a single picture, so the browser reads "1/1".
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.indexTv)).getText().toString());
    }

    @Test
    public void aTeachersZoneOpensOnItsWorks() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        work(teacher, "《竹石》", 101, "y");
        // The unreviewed work must not appear in the zone either, which rows() confirms as exactly
        // one.
        work(teacher, "《待审竹石》", 101, "w");
        ZuoPinListFragment tab = zoneWorks(teacher);
        ListView list = list(tab.getView());
        waitRows(list, 1);
        assertEquals(1, rows(list));
        assertEquals("《竹石》", ((TextView) list.getChildAt(0).findViewById(R.id.titleTvB)).getText().toString());
    }

    @Test
    public void likeAndCollectAWorkAndTakeItBack() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        int id = work(teacher, "《荷塘》", 102, "y").getIntValue("id");
        ListView list = list(zoneWorks(teacher).getView());
        waitRows(list, 1);
        // Logged out, this tap is refused by the app before any request, with a toast and a login
        // start.
        list.getChildAt(0).findViewById(R.id.praseTvB).performClick();
        assertEquals("请先登录", toast());
        // Consumes the login start so the later check reads the one caused by the type list.
        started(LoginActivity.class);

        // the works-type list sends the tap without a check; the server's refusal leads to login
        ListView typeList = list(worksOfType(102));
        waitRows(typeList, 1);
        typeList.getChildAt(position(typeList, "《荷塘》")).findViewById(R.id.commentTvB).performClick();
        waitToast("登录已失效,请重新登录");
        // FLAG_ACTIVITY_CLEAR_TOP on the login intent separates this path from the one above,
        // where the app itself asked for login.
        assertTrue((started(LoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The refused request left no collection behind in the store.
        assertEquals(0, Behaviors.count(store, "收藏", "works", id));

        User student = AppTestSupport.newUser("student");
        AppTestSupport.login(student);
        // The list is opened again after login, so its taps go out as the logged-in student.
        typeList = list(worksOfType(102));
        waitRows(typeList, 1);
        typeList.getChildAt(position(typeList, "《荷塘》")).findViewById(R.id.commentTvB).performClick();
        waitToast("已收藏");
        // After one collection by this student the counter reads "1".
        assertEquals("1", ((TextView) typeList.getChildAt(position(typeList, "《荷塘》")).findViewById(R.id.commentTvB)).getText().toString());
        typeList.getChildAt(position(typeList, "《荷塘》")).findViewById(R.id.commentTvB).performClick();
        waitToast("取消收藏");
        assertFalse(Behaviors.has(store, student.id, "收藏", "works", id));

        list = list(zoneWorks(teacher).getView());
        waitRows(list, 1);
        // Each toggle moves its own counter only: liking gives 1 likes, collecting then gives 1
        // collections, and undoing each brings it back to 0.
        toggle(list, R.id.praseTvB, "已点赞", "1");
        assertTrue(Behaviors.has(store, student.id, "点赞", "works", id));
        toggle(list, R.id.commentTvB, "已收藏", "1");
        assertTrue(Behaviors.has(store, student.id, "收藏", "works", id));
        toggle(list, R.id.praseTvB, "取消点赞", "0");
        assertFalse(Behaviors.has(store, student.id, "点赞", "works", id));
        toggle(list, R.id.commentTvB, "取消收藏", "0");
        assertFalse(Behaviors.has(store, student.id, "收藏", "works", id));
    }

    @Test
    public void myWorksListAndDeleteAfterConfirm() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        int kept = work(teacher, "《留下》", 101, "y").getIntValue("id");
        int gone = work(teacher, "《删掉》", 101, "w").getIntValue("id");
        // The owner sees both works, approved and unreviewed, so two rows are awaited.
        ListView list = list(myWorks(AppTestSupport.login(teacher)).get());
        waitRows(list, 2);
        View row = list.getChildAt(position(list, "《删掉》"));
        // playNumTv shows the raw is_check value, "w" for this work.
        assertEquals("w", ((TextView) row.findViewById(R.id.playNumTv)).getText().toString());

        row.findViewById(R.id.deletTv).performClick();
        // Cancelling keeps the work, so the same row is still there for the second tap.
        dialogButton("取消").performClick();
        row.findViewById(R.id.deletTv).performClick();
        dialogButton("确认").performClick();
        waitToast("删除成功");
        assertEquals(1, rows(list));
        // Deletion is marked with deleted set to "y" while the row stays in the table; the kept
        // work has no deleted value at all.
        assertEquals("y", store.byId("works", gone).getString("deleted"));
        assertNull(store.byId("works", kept).getString("deleted"));
    }

    @Test
    public void aTeacherPublishesAWorkAfterPickingItsType() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        ActivityController<ZuoPinListActivity> mine = myWorks(AppTestSupport.login(teacher));
        mine.get().findViewById(R.id.topRightIv).performClick();
        PublishZuoPinTypeActivity type = open(PublishZuoPinTypeActivity.class);
        // The type screen loads its grids from the server, so the second grid is awaited before
        // any click.
        waitChildren((ViewGroup) type.findViewById(R.id.gridView2), 2);
        // A notice dialog shows when the type screen opens and is dismissed before the screen is
        // used.
        dialogButton("我知道了").performClick();
        type.findViewById(R.id.sureTv).performClick();
        // Submitting with nothing chosen only shows a toast and starts nothing.
        assertEquals("请选择类型", toast());
        child((GridView) type.findViewById(R.id.gridView1), R.id.tvContent, "美术").performClick();
        child((GridView) type.findViewById(R.id.gridView2), R.id.tvContent, "山水").performClick();
        type.findViewById(R.id.sureTv).performClick();
        Intent form = started(PublicZuoPinActivity.class);
        // Picking 美术 then 山水 sends medium 1 and type 101 to the form as int extras.
        assertEquals(1, form.getIntExtra("works_medium", -1));
        assertEquals(101, form.getIntExtra("works_type", -1));

        PublicZuoPinActivity publish = Robolectric.buildActivity(PublicZuoPinActivity.class, form).setup().get();
        // The checks run in this order: name, then description, then photo; each submit supplies
        // one more field than the previous.
        submit(publish, "", "", "请输入作品名称");
        submit(publish, "《春山》", "", "请输入作品介绍");
        submit(publish, "《春山》", "绢本设色", "请重新选择或添加作品照片");
        pickPhoto(publish);
        submit(publish, "《春山》", "绢本设色", "提交成功,等待审核");
        assertTrue(publish.isFinishing());

        // insert appends, so the newest row, the published work, is the table's last.
        JSONObject stored = store.table("works").get(store.table("works").size() - 1);
        assertEquals(teacher.id, stored.getIntValue("user_id"));
        assertEquals("绢本设色", stored.getString("works_detail"));
        assertEquals("w", stored.getString("is_check"));
        assertEquals("101", stored.getString("works_type"));
        assertEquals("1", stored.getString("works_medium"));
        // The picture URL starts with the store's base URL, so the upload went to the store rather
        // than a local path.
        assertTrue(stored.getString("works_pic").startsWith(store.baseUrl()));

        // Pausing and resuming the my-works screen makes it fetch again, so the new work shows
        // with status "w".
        mine.pause().resume();
        ListView list = list(mine.get());
        waitRows(list, 1);
        assertEquals("w", ((TextView) list.getChildAt(position(list, "《春山》")).findViewById(R.id.playNumTv)).getText().toString());
    }

    @Test
    public void studentsHaveMyWorksOnlyAsVipAndPublishWithoutAType() throws Exception {
        HomeActivity home = AppTestSupport.login(AppTestSupport.newUser("student"));
        home.findViewById(R.id.tabMe).performClick();
        AppTestSupport.advance(100);
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.sGridView);
        waitChildren(menu, 3);
        // child() fails when 申请VIP is absent, so this call alone is the check; its result is
        // unused.
        child(menu, R.id.menuNameTv, "申请VIP");
        assertNull(find(menu, "我的作品"));

        // the seeded VIP student (a VIP granted by the back office)
        User vip = store.userByTel("13900000001");
        // The size before publishing lets the finally block remove exactly the rows this test
        // adds.
        int before = store.table("works").size();
        try {
            ActivityController<ZuoPinListActivity> mine = myWorks(AppTestSupport.login(vip));
            mine.get().findViewById(R.id.topRightIv).performClick();
            Intent form = started(PublicZuoPinActivity.class);
            // A student's form is opened without any type or medium extras.
            assertFalse(form.hasExtra("works_type") || form.hasExtra("works_medium"));
            PublicZuoPinActivity publish = Robolectric.buildActivity(PublicZuoPinActivity.class, form).setup().get();
            pickPhoto(publish);
            submit(publish, "《雨后》", "水彩小品", "提交成功,等待审核");
            JSONObject stored = store.table("works").get(store.table("works").size() - 1);
            assertEquals(vip.id, stored.getIntValue("user_id"));
            // Without extras, type and medium are stored as empty strings.
            assertEquals("", stored.getString("works_type"));
            assertEquals("", stored.getString("works_medium"));
        } finally {
            // Rows beyond the starting size are removed from the end whether or not the checks
            // pass.
            while (store.table("works").size() > before) {
                store.table("works").remove(store.table("works").size() - 1);
            }
        }
    }
}
