package com.android.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.PhotoBrowseActivity;
import com.android.base.app.activity.TakePhotoMainActivity;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.common.VideoPlayActivity;
import com.android.base.app.activity.profile.BlackNameListActivity;
import com.android.base.app.activity.profile.email.MyEmailDetailActivity;
import com.android.base.app.activity.profile.email.MyEmailMainToSActivity;
import com.android.base.app.activity.profile.email.MyEmailMainToTActivity;
import com.android.base.app.activity.zone.RecordVideoActivity;
import com.android.base.app.activity.zone.ReplyZiXunActivity;
import com.android.base.app.activity.zone.TeacherZoneMainActivity;
import com.android.base.app.activity.zone.ZiXunToTeacherActivity;
import com.android.base.entity.TeacherKJEntity;
import com.android.base.entity.VoiceEntity;
import com.android.base.widget.voice.RecordDialog;
import com.android.base.widget.voice.VoiceManager;
import com.frame.base.widgets.pulltorefresh.PtrListView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import q.rorbin.badgeview.QBadgeView;
import stubserver.Behaviors;
import stubserver.Store;
import stubserver.User;
import stubserver.Users;

import static com.android.base.AccountTest.clickForToast;
import static com.android.base.AccountTest.confirm;
import static com.android.base.AccountTest.opened;
import static com.android.base.AccountTest.start;
import static com.android.base.AccountTest.text;
import static com.android.base.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultation mailbox (jobs 10.1–10.7): ask, the two mailboxes, a thread, reply, refuse, blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ConsultTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = AppTestSupport.reset().store();
    }

    // ---- helpers ----

    private User teacher(String name) {
        User t = AppTestSupport.newUser("teacher");
        t.real_name = name;
        t.consult_cost = "20.00";
        return t;
    }

    /** A consultation as the server stores a paid one, with the given state and read flags. */
    private JSONObject consult(User student, User teacher, String text, String status, String studentRead, String teacherRead) {
        JSONObject c = new JSONObject();
        c.put("order_id", "T" + System.nanoTime());
        c.put("student_id", student.id);
        c.put("teacher_id", teacher.id);
        c.put("pay_money", "20.00");
        c.put("total_money", "20.00");
        c.put("consult_content", text);
        c.put("pic_url", "");
        c.put("video_url", "");
        c.put("audio_url", "");
        c.put("consult_status", status);
        c.put("student_read", studentRead);
        c.put("teacher_read", teacherRead);
        c.put("replylist", new JSONArray());
        c.put("earned", "n");
        c.put("create_time", "2024-06-01 10:00:00");
        c.put("create_ms", System.currentTimeMillis());
        return store.insert("consults", c);
    }

    /** The newest consultation the student asked. */
    private JSONObject lastConsult(User student) {
        JSONObject last = null;
        for (JSONObject c : store.table("consults")) {
            if (c.getIntValue("student_id") == student.id) {
                last = c;
            }
        }
        return last;
    }

    private String file(String name, String type) {
        return store.putFile(name, type, new byte[]{1, 2, 3});
    }

    private boolean stored(String url) {
        return url.startsWith(store.baseUrl() + "files/") && store.file(url.substring((store.baseUrl() + "files/").length())) != null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitUntil(condition);
    }

    /** The list inside a PtrListView found under root. */
    private static ListView list(View root) {
        PtrListView ptr = (PtrListView) root.findViewById(R.id.listview);
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                return (ListView) ptr.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows n rows (besides its header and footer). */
    private static void waitRows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppTestSupport.advance(20);
                return list.getAdapter() != null && rows(list) == n && list.getChildCount() >= list.getHeaderViewsCount() + n;
            }
        });
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i of the list (after its header). */
    private static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    /** Waits until the view group has laid out n children. */
    private static void waitChildren(final ViewGroup group, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppTestSupport.advance(20);
                return group.getChildCount() == n;
            }
        });
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The number of the badge bound to target: -1 a dot, 0 none. */
    private static int badge(View target) {
        if (!(target.getParent() instanceof FrameLayout)) {
            return 0;
        }
        ViewGroup box = (ViewGroup) target.getParent();
        View b = box.getChildCount() > 1 ? box.getChildAt(1) : null;
        return b instanceof QBadgeView && b.getVisibility() == View.VISIBLE ? ((QBadgeView) b).getBadgeNumber() : 0;
    }

    /** Whether an unread dot sits on the row's avatar. */
    private static boolean dot(View row) {
        return badge(row.findViewById(R.id.imgLayout)) == -1;
    }

    /** The menu cell of the "me" tab that reads name. */
    private static View menu(HomeActivity home, String name) throws Exception {
        AccountTest.meTab(home);
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.sGridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppTestSupport.advance(20);
                return grid.getChildCount() > 3;
            }
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(rowText(grid.getChildAt(i), R.id.menuNameTv))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The list of a mailbox tab, once its page is shown. */
    private static ListView tab(Activity box, int index) {
        ViewPager pager = (ViewPager) box.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        AppTestSupport.advance(100);
        return list(((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index).getView());
    }

    private static void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private static void png(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Picks one picture from the album in the picker the screen just opened. */
    private static void pickPicture(String name) throws Exception {
        TakePhotoMainActivity picker = start(TakePhotoMainActivity.class, opened(TakePhotoMainActivity.class));
        picker.findViewById(R.id.albumTv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), name);
        png(picked);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
    }

    /** Pays the pay dialog just opened from the wallet. */
    private static void payFromWallet(String price) throws Exception {
        PayDialogActivity pay = start(PayDialogActivity.class, opened(PayDialogActivity.class));
        assertEquals("￥" + price, text(pay, R.id.moneyTv));
        assertEquals("(48小时如无回复，款项原路退回至您的账户)", text(pay, R.id.descTv));
        pay.findViewById(R.id.qbCheckIv).performClick();
        clickForToast(pay.findViewById(R.id.sureTv), "支付成功");
        assertTrue(pay.isFinishing());
    }

    /** The teacher's zone as the teacher lists open it, for the logged-in viewer. */
    private TeacherZoneMainActivity zone(User teacher, User viewer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherZoneMainActivity.class);
        intent.putExtra("data_entity", JSON.parseObject(Users.card(store, viewer, teacher).toJSONString(), TeacherKJEntity.class));
        return start(TeacherZoneMainActivity.class, intent);
    }

    /** A thread opened as a mailbox row opens it, once loaded. */
    private static MyEmailDetailActivity thread(JSONObject c) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEmailDetailActivity.class);
        final MyEmailDetailActivity detail = start(MyEmailDetailActivity.class, intent.putExtra("data_id", "" + c.getIntValue("id")));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.zxlsTv).length() > 0;
            }
        });
        return detail;
    }

    /** The student asks the teacher (as the zone's 咨询 opens the form) and pays from the wallet. */
    private JSONObject ask(User student, User teacher, String question) throws Exception {
        AppTestSupport.login(student);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiXunToTeacherActivity.class);
        intent.putExtra("target_id", "" + teacher.id).putExtra("pay_price", teacher.consult_cost);
        ZiXunToTeacherActivity form = start(ZiXunToTeacherActivity.class, intent);
        type(form, R.id.contentEt, question);
        form.findViewById(R.id.submitBtn).performClick();
        payFromWallet(teacher.consult_cost);
        return lastConsult(student);
    }

    /** The mailbox the "me" tab's 我的信箱 opens for the logged-in user. */
    private static <T extends Activity> ActivityController<T> mailbox(HomeActivity home, Class<T> cls) throws Exception {
        menu(home, "我的信箱").performClick();
        ActivityController<T> box = Robolectric.buildActivity(cls, opened(cls)).setup();
        assertEquals("我的信箱", text(box.get(), R.id.topTitleTv));
        return box;
    }

    // ---- jobs ----

    @Test
    public void aStudentAsksATeacherFromTheZoneAndAgainFromTheThread() throws Exception {
        User teacher = teacher("李老师");
        User student = AppTestSupport.newUser("student");
        student.money = "100.00";
        HomeActivity home = AppTestSupport.login(student);

        // the zone offers 咨询 to students on a recommended teacher's page (a back-office flag)
        teacher.is_recommend = "y";
        TeacherZoneMainActivity zone;
        try {
            zone = zone(teacher, student);
        } finally {
            teacher.is_recommend = "n";
        }
        assertEquals(View.VISIBLE, zone.findViewById(R.id.ziXunTv).getVisibility());
        zone.findViewById(R.id.ziXunTv).performClick();
        ZiXunToTeacherActivity form = start(ZiXunToTeacherActivity.class, opened(ZiXunToTeacherActivity.class));
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入咨询内容", toast());
        type(form, R.id.contentEt, "孩子学琴三年，怎样提高视奏？");
        form.findViewById(R.id.addPicIv).performClick();
        pickPicture("question.png");
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.picLayout)).getChildCount());
        form.findViewById(R.id.submitBtn).performClick();
        payFromWallet("20.00");

        JSONObject c = lastConsult(student);
        assertEquals(teacher.id, c.getIntValue("teacher_id"));
        assertEquals("wait", c.getString("consult_status"));
        assertEquals("孩子学琴三年，怎样提高视奏？", c.getString("consult_content"));
        assertTrue(stored(c.getString("pic_url")));
        assertEquals("n", c.getString("teacher_read"));
        assertEquals("80.00", student.money);

        // the student's waiting box has it
        menu(home, "我的信箱").performClick();
        MyEmailMainToSActivity box = start(MyEmailMainToSActivity.class, opened(MyEmailMainToSActivity.class));
        ListView waiting = tab(box, 0);
        waitRows(waiting, 1);
        assertEquals("李老师", rowText(row(waiting, 0), R.id.zxlsTv));
        assertEquals(c.getString("order_id"), rowText(row(waiting, 0), R.id.orderIdTv));

        // ask again from the thread
        row(waiting, 0).performClick();
        MyEmailDetailActivity detail = start(MyEmailDetailActivity.class, opened(MyEmailDetailActivity.class));
        final MyEmailDetailActivity shown = detail;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(shown, R.id.questionTv).length() > 0;
            }
        });
        assertEquals("再次咨询", text(detail, R.id.topRightIv));
        detail.findViewById(R.id.topRightIv).performClick();
        form = start(ZiXunToTeacherActivity.class, opened(ZiXunToTeacherActivity.class));
        type(form, R.id.contentEt, "再问一个：每天练多久合适？");
        form.findViewById(R.id.submitBtn).performClick();
        payFromWallet("20.00");
        JSONObject again = lastConsult(student);
        assertEquals("再问一个：每天练多久合适？", again.getString("consult_content"));
        assertEquals(teacher.id, again.getIntValue("teacher_id"));
        assertEquals("60.00", student.money);
    }

    @Test
    public void theStudentMailboxListsWaitingRepliedAndRefusedWithUnreadDots() throws Exception {
        User teacher = teacher("周老师");
        User student = AppTestSupport.newUser("student");
        JSONObject waiting = consult(student, teacher, "问题一", "wait", "y", "n");
        JSONObject replied = consult(student, teacher, "问题二", "reply", "n", "y");
        JSONObject refused = consult(student, teacher, "问题三", "refuse", "n", "y");
        HomeActivity home = AppTestSupport.login(student);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return badge(menu(home, "我的信箱").findViewById(R.id.view1)) == 2;
            }
        });

        ActivityController<MyEmailMainToSActivity> box = mailbox(home, MyEmailMainToSActivity.class);
        ViewPager pager = (ViewPager) box.get().findViewById(R.id.viewpager);
        assertEquals("待回复", pager.getAdapter().getPageTitle(0));
        assertEquals("已回复", pager.getAdapter().getPageTitle(1));
        assertEquals("已拒绝", pager.getAdapter().getPageTitle(2));

        ListView list = tab(box.get(), 0);
        waitRows(list, 1);
        assertEquals("周老师", rowText(row(list, 0), R.id.zxlsTv));
        assertEquals(waiting.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        assertFalse(dot(row(list, 0)));

        list = tab(box.get(), 1);
        waitRows(list, 1);
        assertEquals(replied.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        assertTrue(dot(row(list, 0)));
        row(list, 0).findViewById(R.id.askTv).performClick();
        Intent again = opened(ZiXunToTeacherActivity.class);
        assertEquals("" + teacher.id, again.getStringExtra("target_id"));
        assertEquals("20.00", again.getStringExtra("pay_price"));

        list = tab(box.get(), 2);
        waitRows(list, 1);
        assertEquals(refused.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        assertTrue(dot(row(list, 0)));
        row(list, 0).performClick();
        MyEmailDetailActivity detail = start(MyEmailDetailActivity.class, opened(MyEmailDetailActivity.class));
        assertEquals("" + refused.getIntValue("id"), detail.getIntent().getStringExtra("data_id"));
        final MyEmailDetailActivity read = detail;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "问题三".equals(text(read, R.id.questionTv));
            }
        });
        assertEquals("y", refused.getString("student_read"));
        detail.finish();
        box.pause().resume();
        final ListView refusedList = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppTestSupport.advance(20);
                return refusedList.getChildCount() > 0 && !dot(row(refusedList, 0));
            }
        });
    }

    @Test
    public void theTeacherMailboxListsWaitingRepliedAndRefused() throws Exception {
        User teacher = teacher("吴老师");
        User student = AppTestSupport.newUser("student");
        student.user_name = "小明";
        JSONObject waiting = consult(student, teacher, "问题一", "wait", "y", "n");
        JSONObject replied = consult(student, teacher, "问题二", "reply", "n", "y");
        JSONObject refused = consult(student, teacher, "问题三", "refuse", "n", "y");
        HomeActivity home = AppTestSupport.login(teacher);
        ActivityController<MyEmailMainToTActivity> box = mailbox(home, MyEmailMainToTActivity.class);

        ListView list = tab(box.get(), 0);
        waitRows(list, 1);
        assertEquals("小明", rowText(row(list, 0), R.id.zxlsTv));
        assertEquals(waiting.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        assertTrue(dot(row(list, 0)));
        assertEquals("拒绝回复", rowText(row(list, 0), R.id.refuseTv));

        list = tab(box.get(), 1);
        waitRows(list, 1);
        assertEquals(replied.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        assertFalse(dot(row(list, 0)));
        row(list, 0).findViewById(R.id.answerTv).performClick();
        assertEquals("" + replied.getIntValue("id"), opened(ReplyZiXunActivity.class).getStringExtra("data_id"));

        list = tab(box.get(), 2);
        waitRows(list, 1);
        assertEquals(refused.getString("order_id"), rowText(row(list, 0), R.id.orderIdTv));
        row(list, 0).performClick();
        final MyEmailDetailActivity detail = start(MyEmailDetailActivity.class, opened(MyEmailDetailActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "问题三".equals(text(detail, R.id.questionTv));
            }
        });
        assertEquals("咨询人:", text(detail, R.id.objectTv));
        assertEquals("小明", text(detail, R.id.zxlsTv));
        assertEquals("加入黑名单", text(detail, R.id.topRightIv));
        assertEquals(View.GONE, detail.findViewById(R.id.replyTv).getVisibility());
    }

    @Test
    public void aThreadShowsTheQuestionItsMediaAndTheReplies() throws Exception {
        User teacher = teacher("郑老师");
        User student = AppTestSupport.newUser("student");
        String pic1 = file("a.png", "image/png"), pic2 = file("b.png", "image/png"), replyPic = file("c.png", "image/png");
        String video = file("q.mp4", "video/mp4");
        String voice1 = file("v1.m4a", "audio/mp4"), voice2 = file("v2.m4a", "audio/mp4"), replyVoice = file("v3.m4a", "audio/mp4");
        for (String clip : new String[]{voice1, voice2, replyVoice}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        JSONObject c = consult(student, teacher, "这幅画的构图怎样改？", "reply", "n", "y");
        c.put("pic_url", pic1 + "||" + pic2);
        c.put("video_url", video);
        c.put("audio_url", voice1 + "||" + voice2);
        JSONObject reply = new JSONObject();
        reply.put("create_time", "2024-06-02 09:00:00");
        reply.put("reply_content", "把主体移到三分线上。");
        reply.put("pic_url", replyPic);
        reply.put("video_url", "");
        reply.put("audio_url", replyVoice);
        c.getJSONArray("replylist").add(reply);
        AppTestSupport.login(student);

        MyEmailDetailActivity detail = thread(c);
        assertEquals("咨询内容", text(detail, R.id.topTitleTv));
        assertEquals("咨询老师:", text(detail, R.id.objectTv));
        assertEquals("郑老师", text(detail, R.id.zxlsTv));
        assertEquals(c.getString("order_id"), text(detail, R.id.orderIdTv));
        assertEquals("y", c.getString("student_read"));
        ListView list = list(detail.getWindow().getDecorView());
        waitRows(list, 1);
        View header = list.getChildAt(0);
        assertEquals("这幅画的构图怎样改？", rowText(header, R.id.questionTv));

        GridView pics = (GridView) header.findViewById(R.id.gridview);
        waitChildren(pics, 2);
        pics.getChildAt(1).performClick();
        assertEquals(pic2, opened(PhotoBrowseActivity.class).getStringExtra("data_image"));

        assertEquals(View.VISIBLE, header.findViewById(R.id.videoView).getVisibility());
        header.findViewById(R.id.videoPlayIv).performClick();
        VideoPlayActivity player = start(VideoPlayActivity.class, opened(VideoPlayActivity.class));
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        ListView voices = (ListView) header.findViewById(R.id.listview);
        waitChildren(voices, 2);
        VoiceManager voice = VoiceManager.getInstance(detail);
        voices.getChildAt(0).performClick();
        assertEquals("开始播放", toast());
        assertTrue(voice.isPlaying());
        voices.getChildAt(0).performClick();
        assertEquals("停止播放", toast());
        assertFalse(voice.isPlaying());

        View answer = row(list, 0);
        assertEquals("把主体移到三分线上。", rowText(answer, R.id.questionTv));
        assertEquals("2024-06-02 09:00:00", rowText(answer, R.id.timeTv));
        assertEquals(View.GONE, answer.findViewById(R.id.videoView).getVisibility());
        GridView answerPics = (GridView) answer.findViewById(R.id.gridview);
        waitChildren(answerPics, 1);
        answerPics.getChildAt(0).performClick();
        assertEquals(replyPic, opened(PhotoBrowseActivity.class).getStringExtra("data_image"));
        ListView answerVoices = (ListView) answer.findViewById(R.id.listview);
        waitChildren(answerVoices, 1);
        answerVoices.getChildAt(0).performClick();
        assertEquals("开始播放", toast());
        assertTrue(voice.isPlaying());
        voice.stopPlay();
    }

    @Test
    public void aTeacherRepliesWithTextPicturesAVideoAndVoiceClips() throws Exception {
        User teacher = teacher("孙老师");
        User student = AppTestSupport.newUser("student");
        JSONObject c = consult(student, teacher, "高音总是破，怎么办？", "wait", "y", "n");
        int limit = store.staticData().getIntValue("consult_limit_audio_count");
        store.staticData().put("consult_limit_audio_count", 2);
        try {
            AppTestSupport.login(teacher);
            MyEmailDetailActivity detail = thread(c);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.replyTv).getVisibility());
            detail.findViewById(R.id.replyTv).performClick();
            final ReplyZiXunActivity reply = start(ReplyZiXunActivity.class, opened(ReplyZiXunActivity.class));
            assertEquals("" + c.getIntValue("id"), reply.getIntent().getStringExtra("data_id"));
            GridView pics = (GridView) reply.findViewById(R.id.gridview);
            final GridView voices = (GridView) reply.findViewById(R.id.gridview2);
            waitChildren(voices, 1);

            reply.findViewById(R.id.topRightIv).performClick();
            assertEquals("请输入回复内容", toast());
            type(reply, R.id.contentEt, "先练气息，再练共鸣。");

            for (int i = 0; i < 2; i++) {
                waitChildren(pics, i + 1);
                pics.getChildAt(i).performClick();
                pickPicture("answer" + i + ".png");
            }
            waitChildren(pics, 3);

            // one video: the recorder hands the recording to the camera app, which writes it where asked
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            reply.findViewById(R.id.videoPicIv).performClick();
            ShadowActivity.IntentForResult toRecorder = shadowOf(reply).getNextStartedActivityForResult();
            RecordVideoActivity recorder = start(RecordVideoActivity.class, toRecorder.intent);
            ShadowActivity.IntentForResult toCamera = shadowOf(recorder).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, toCamera.intent.getAction());
            Uri output = (Uri) toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("/external_cache/" + output.getLastPathSegment(), output.getPath());
            OutputStream out = new FileOutputStream(new File(recorder.getExternalCacheDir(), output.getLastPathSegment()));
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            out.close();
            shadowOf(recorder).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
            assertTrue(recorder.isFinishing());
            assertEquals(101, shadowOf(recorder).getResultCode());
            shadowOf(reply).receiveResult(toRecorder.intent, 101, shadowOf(recorder).getResultIntent());
            assertEquals(View.VISIBLE, reply.findViewById(R.id.videoPlayIv).getVisibility());
            assertEquals(View.VISIBLE, reply.findViewById(R.id.videoDeltIv).getVisibility());
            reply.findViewById(R.id.videoPlayIv).performClick();
            assertEquals(shadowOf(recorder).getResultIntent().getStringExtra("path"),
                    opened(VideoPlayActivity.class).getStringExtra("data_url"));

            // voice clips, held down on the add cell, until the server's limit (2 here) takes the add cell away
            for (int i = 0; i < 2; i++) {
                View add = voices.getChildAt(i);
                assertEquals("按住说话", rowText(add, R.id.descTv));
                AppTestSupport.advance(500);
                press(add, MotionEvent.ACTION_DOWN);
                add.performLongClick();
                assertTrue(ShadowDialog.getLatestDialog() instanceof RecordDialog);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                AppTestSupport.advance(1500);
                press(add, MotionEvent.ACTION_UP);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                waitChildren(voices, 2);
                // the microphone stand-in writes nothing here, so the clip gets its bytes as the device would
                VoiceEntity clip = (VoiceEntity) voices.getAdapter().getItem(1);
                FileOutputStream bytes = new FileOutputStream(clip.getFilePath());
                bytes.write(new byte[]{1, 2, 3, 4});
                bytes.close();
            }
            for (int i = 0; i < 2; i++) {
                assertEquals("点击播放", rowText(voices.getChildAt(i), R.id.descTv));
            }

            clickForToast(reply.findViewById(R.id.topRightIv), "提交成功");
            assertTrue(reply.isFinishing());
            assertEquals("reply", c.getString("consult_status"));
            assertEquals("n", c.getString("student_read"));
            JSONObject answer = c.getJSONArray("replylist").getJSONObject(0);
            assertEquals("先练气息，再练共鸣。", answer.getString("reply_content"));
            String[] answerPics = answer.getString("pic_url").split("\\|\\|");
            String[] answerVoices = answer.getString("audio_url").split("\\|\\|");
            assertEquals(2, answerPics.length);
            assertEquals(2, answerVoices.length);
            for (String url : answerPics) {
                assertTrue(stored(url));
            }
            for (String url : answerVoices) {
                assertTrue(stored(url));
            }
            assertTrue(stored(answer.getString("video_url")));
            assertEquals("20.00", teacher.money);

            // the student sees the reply in the thread
            AppTestSupport.reset();
            AppTestSupport.login(student);
            MyEmailDetailActivity seen = thread(c);
            ListView list = list(seen.getWindow().getDecorView());
            waitRows(list, 1);
            View shown = row(list, 0);
            assertEquals("先练气息，再练共鸣。", rowText(shown, R.id.questionTv));
            assertEquals(View.VISIBLE, shown.findViewById(R.id.videoView).getVisibility());
            waitChildren((ViewGroup) shown.findViewById(R.id.gridview), 2);
            waitChildren((ViewGroup) shown.findViewById(R.id.listview), 2);
        } finally {
            store.staticData().put("consult_limit_audio_count", limit);
        }
    }

    @Test
    public void aTeacherRefusesAQuestionAfterTheConfirmAndTheFeeGoesBack() throws Exception {
        User teacher = teacher("钱老师");
        User student = AppTestSupport.newUser("student");
        student.money = "100.00";
        JSONObject c = ask(student, teacher, "请帮我看看这段指法。");
        assertEquals("80.00", student.money);

        AppTestSupport.reset();
        HomeActivity home = AppTestSupport.login(teacher);
        ActivityController<MyEmailMainToTActivity> box = mailbox(home, MyEmailMainToTActivity.class);
        final ListView waiting = tab(box.get(), 0);
        waitRows(waiting, 1);
        row(waiting, 0).findViewById(R.id.refuseTv).performClick();
        confirm("取消");
        assertEquals("wait", c.getString("consult_status"));
        row(waiting, 0).findViewById(R.id.refuseTv).performClick();
        confirm("确认");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(waiting) == 0;
            }
        });
        assertEquals("refuse", c.getString("consult_status"));
        assertEquals("100.00", student.money);
        ListView refused = tab(box.get(), 2);
        waitRows(refused, 1);
        assertEquals(c.getString("order_id"), rowText(row(refused, 0), R.id.orderIdTv));

        AppTestSupport.reset();
        home = AppTestSupport.login(student);
        ActivityController<MyEmailMainToSActivity> mine = mailbox(home, MyEmailMainToSActivity.class);
        waitRows(tab(mine.get(), 0), 0);
        refused = tab(mine.get(), 2);
        waitRows(refused, 1);
        assertEquals(c.getString("order_id"), rowText(row(refused, 0), R.id.orderIdTv));
        assertTrue(dot(row(refused, 0)));
    }

    @Test
    public void aTeacherBlacklistsAStudentFromAThreadAndRemovesThemFromTheList() throws Exception {
        User teacher = teacher("冯老师");
        User student = AppTestSupport.newUser("student");
        student.user_name = "小红";
        JSONObject c = consult(student, teacher, "能收我为徒吗？", "wait", "y", "n");
        HomeActivity home = AppTestSupport.login(teacher);
        MyEmailDetailActivity detail = thread(c);
        assertEquals("加入黑名单", text(detail, R.id.topRightIv));
        clickForToast(detail.findViewById(R.id.topRightIv), "已加入黑名单");
        assertEquals("移出黑名单", text(detail, R.id.topRightIv));
        assertTrue(Behaviors.has(store, teacher.id, "拉黑", "blacklist", student.id));

        menu(home, "黑名单管理").performClick();
        BlackNameListActivity black = start(BlackNameListActivity.class, opened(BlackNameListActivity.class));
        assertEquals("黑名单管理", text(black, R.id.topTitleTv));
        final ListView list = list(black.getWindow().getDecorView());
        waitRows(list, 1);
        assertEquals("小红", rowText(row(list, 0), R.id.teacherNameTv));
        row(list, 0).findViewById(R.id.doTv).performClick();
        ShadowToast.reset();
        confirm("确认");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已移出黑名单".equals(toast());
            }
        });
        assertEquals(0, rows(list));
        assertFalse(Behaviors.has(store, teacher.id, "拉黑", "blacklist", student.id));
    }

    @Test
    public void askingChecksPicturesPayTypeWalletAndTheBlacklist() throws Exception {
        User teacher = teacher("陈老师");
        User dear = teacher("名师");
        dear.consult_cost = "200.00";
        User student = AppTestSupport.newUser("student");
        student.money = "100.00";
        Behaviors.toggle(store, teacher.id, "拉黑", "blacklist", student.id);
        AppTestSupport.login(student);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiXunToTeacherActivity.class);
        ZiXunToTeacherActivity form = start(ZiXunToTeacherActivity.class,
                intent.putExtra("target_id", "" + teacher.id).putExtra("pay_price", "20.00"));
        type(form, R.id.contentEt, "可以上课吗？");
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.addPicIv).performClick();
            pickPicture("more" + i + ".png");
        }
        form.findViewById(R.id.addPicIv).performClick();
        assertEquals("最多上传3张图片", toast());
        assertEquals(4, ((LinearLayout) form.findViewById(R.id.picLayout)).getChildCount());
        form.findViewById(R.id.submitBtn).performClick();
        PayDialogActivity pay = start(PayDialogActivity.class, opened(PayDialogActivity.class));
        pay.findViewById(R.id.sureTv).performClick();
        assertEquals("请选择支付方式", toast());
        pay.findViewById(R.id.qbCheckIv).performClick();
        clickForToast(pay.findViewById(R.id.sureTv), "该老师暂不接受您的咨询");
        assertNull(lastConsult(student));
        assertEquals("100.00", student.money);

        intent = new Intent(RuntimeEnvironment.getApplication(), ZiXunToTeacherActivity.class);
        form = start(ZiXunToTeacherActivity.class, intent.putExtra("target_id", "" + dear.id).putExtra("pay_price", "200.00"));
        type(form, R.id.contentEt, "可以上课吗？");
        form.findViewById(R.id.submitBtn).performClick();
        pay = start(PayDialogActivity.class, opened(PayDialogActivity.class));
        pay.findViewById(R.id.qbCheckIv).performClick();
        pay.findViewById(R.id.sureTv).performClick();
        assertEquals("钱包余额不足", toast());
        assertFalse(pay.isFinishing());
        assertNull(lastConsult(student));
    }

    @Test
    public void recordingAVideoNeedsThePermissionsAndACamera() throws Exception {
        ReplyZiXunActivity reply = start(ReplyZiXunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyZiXunActivity.class).putExtra("data_id", "1"));
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        reply.findViewById(R.id.videoPicIv).performClick();
        assertArrayEquals(asked, shadowOf(reply).getLastRequestedPermission().requestedPermissions);
        assertEquals(100, shadowOf(reply).getNextStartedActivityForResult().requestCode);
        reply.onRequestPermissionsResult(100, asked, new int[]{0, 0, -1});
        assertEquals("请到设置-权限管理中开启", toast());
        assertNull(shadowOf(reply).getNextStartedActivityForResult());

        // granted, but no camera app takes the recording
        reply.onRequestPermissionsResult(100, asked, new int[]{0, 0, 0});
        ShadowActivity.IntentForResult toRecorder = shadowOf(reply).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecordVideoActivity recorder = start(RecordVideoActivity.class, toRecorder.intent);
        assertEquals(103, shadowOf(recorder).getResultCode());
        shadowOf(reply).receiveResult(toRecorder.intent, 103, null);
        assertEquals("请检查相机权限~", toast());
        assertEquals(View.GONE, reply.findViewById(R.id.videoPlayIv).getVisibility());
    }
}
