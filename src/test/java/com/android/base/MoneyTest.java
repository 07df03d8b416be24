/*
 * Robolectric tests drive the wallet screens: balance display, recharge, withdrawal, Alipay
 * details, money history and balance checks made by the server. They run against a stub server
 * whose store and User objects the tests read and change directly. Each test logs a user in and
 * reaches a screen through the profile menu or a button, then asserts on views, toasts and store
 * rows. Screens are not launched on their own: opened takes the matching Intent from the
 * application's started-activity queue and builds that activity. So each navigation step is
 * followed by an opened call before the next screen can be used.
 */
package com.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.profile.EditAliAccountActivity;
import com.android.base.app.activity.profile.EditAliNameActivity;
import com.android.base.app.activity.profile.UpdateOwnMsgActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuDetailActivity;
import com.android.base.app.activity.profile.money.ChongZhiMainActivity;
import com.android.base.app.activity.profile.money.EarnDetailFragment;
import com.android.base.app.activity.profile.money.MoneyHistoryToSActivity;
import com.android.base.app.activity.profile.money.MoneyHistoryToTActivity;
import com.android.base.app.activity.profile.money.MoneyResultActivity;
import com.android.base.app.activity.profile.money.TiXianFragment;
import com.android.base.app.activity.profile.money.MyMoneyActivity;
import com.android.base.app.activity.profile.money.TiXianMainActivity;
import com.android.base.app.fragment.profile.FragmentProfile;
import com.android.base.entity.MenuEntity;
import com.android.base.entity.MySelfInfo;
import com.android.base.entity.VipTypeEntity;
import com.android.base.http.HttpRequest;
import com.flyco.dialog.widget.NormalDialog;
import com.vma.tianq.app.R;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Runs before every test; the tests below create their own users, and those that rewrite
     * withdrawal_data_limit put the saved value back in a finally block.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * A balance stored as "12.5" is shown as "12.50", so the screen formats to two decimals; the
     * withdrawal entry stays hidden for a student, while the teacher tests expect it visible.
     */
    @Test
    public void walletShowsTheBalanceFromTheProfileMenu() throws Exception {
        User student = AppTestSupport.newUser("student");
        student.money = "12.5";
        profileMenu(student, "我的钱包");
        MyMoneyActivity wallet = opened(MyMoneyActivity.class);
        assertEquals("12.50", text(wallet, R.id.moneyTv));
        assertEquals(View.GONE, wallet.findViewById(R.id.tiXianView).getVisibility());
    }

    @Test
    public void rechargeChecksTheAmountThenHandsTheOrderToWeChatAndItStaysUnpaid() throws Exception {
        User student = AppTestSupport.newUser("student");
        student.money = "5.00";
        profileMenu(student, "我的钱包");
        MyMoneyActivity wallet = opened(MyMoneyActivity.class);
        wallet.findViewById(R.id.chongZhiView).performClick();
        final ChongZhiMainActivity recharge = opened(ChongZhiMainActivity.class);
        EditText amount = (EditText) recharge.findViewById(R.id.payInputEt);
        View sure = recharge.findViewById(R.id.sureTv);
        // The recharge form checks in this order: empty amount, zero amount, then a missing
        // payment method; each toast is asserted right after the click that raises it.
        sure.performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0.00");
        sure.performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        amount.setText("20.5");
        sure.performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // No order reaches the store while any of the three checks fails.
        assertEquals(0, orders(student).size());

        // Selects WeChat as the payment method; the wait needs both the order row and a closed
        // progress dialog, so the app has finished handling the reply before the order is read.
        recharge.findViewById(R.id.wxCheckIv).performClick();
        sure.performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders(student).size() == 1 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        JSONObject order = orders(student).get(0);
        assertEquals("recharge", order.getString("order_type"));
        assertEquals("wechatPay", order.getString("pay_type"));
        // The typed "20.5" is stored on the order as "20.50".
        assertEquals("20.50", order.getString("money"));
        // the WeChat SDK got the request (and refuses it: no WeChat here); the order stays unpaid
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        assertEquals("n", order.getString("pay_status"));
        // Neither the balance nor the navigation changes: the recharge screen stays open and no
        // further activity was queued.
        assertEquals("5.00", student.money);
        assertFalse(recharge.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Makes today a refused or an allowed withdrawal day by rewriting withdrawal_data_limit, a
     * comma-separated list of days of the month, in the store's static data; the finally block
     * restores the saved value.
     */
    @Test
    public void aTeacherWithdrawsOnAnAllowedDayAndTheBalanceIsLowered() throws Exception {
        JSONObject staticData = AppTestSupport.server().store().staticData();
        String limit = staticData.getString("withdrawal_data_limit");
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // otherDay is never today: on the 1st it is "2", on every other day "1", so the first
        // attempt below is always refused.
        String otherDay = "1".equals(today) ? "2" : "1";
        try {
            User teacher = AppTestSupport.newUser("teacher");
            teacher.money = "100.00";
            profileMenu(teacher, "我的钱包");
            final MyMoneyActivity wallet = opened(MyMoneyActivity.class);
            assertEquals(View.VISIBLE, wallet.findViewById(R.id.tiXianView).getVisibility());

            // With only otherDay allowed, tapping withdraw shows a NormalDialog naming that day
            // instead of opening the form.
            staticData.put("withdrawal_data_limit", otherDay);
            wallet.findViewById(R.id.tiXianView).performClick();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof NormalDialog;
                }
            });
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains("每月" + otherDay + "号可提现"));
            ShadowDialog.getLatestDialog().dismiss();

            // Adding today to the list lets the tap open the form; peekNextStartedActivity leaves
            // the Intent in the queue for opened to take.
            staticData.put("withdrawal_data_limit", otherDay + "," + today);
            wallet.findViewById(R.id.tiXianView).performClick();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            final TiXianMainActivity form = opened(TiXianMainActivity.class);
            EditText amount = (EditText) form.findViewById(R.id.payInputEt);
            EditText account = (EditText) form.findViewById(R.id.alipayAccountTv);
            EditText name = (EditText) form.findViewById(R.id.alipayNameTv);
            View sure = form.findViewById(R.id.sureTv);
            // The form checks the amount, the Alipay account and the Alipay name for emptiness,
            // then the balance, and only then the amount's format.
            sure.performClick();
            assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
            amount.setText("100.01");
            sure.performClick();
            assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
            account.setText("pay@example.com");
            sure.performClick();
            assertEquals("请输入支付宝姓名", ShadowToast.getTextOfLatestToast());
            name.setText("王老师");
            sure.performClick();
            // 100.01 is one cent above the 100.00 balance, so this is the first check that fails
            // once all fields are filled.
            assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
            // A lone dot is not empty, so it gets past the first check and is refused as a
            // malformed amount.
            amount.setText(".");
            sure.performClick();
            assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());

            // 100.00 minus 30.50 leaves 69.50, which the assertions below read back from the stub
            // User; the form finishes and the result screen is started.
            amount.setText("30.5");
            sure.performClick();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return form.isFinishing();
                }
            });
            Activity result = opened(MoneyResultActivity.class);
            assertEquals("提现", text(result, R.id.topTitleTv));
            assertEquals("提现成功", text(result, R.id.toastTv));
            assertEquals(View.VISIBLE, result.findViewById(R.id.tiemTv).getVisibility());
            assertEquals("69.50", teacher.money);
            // The withdrawal also saved the account and name typed on the form onto the user.
            assertEquals("pay@example.com", teacher.alipay_account);
            assertEquals("王老师", teacher.alipay_name);
        } finally {
            staticData.put("withdrawal_data_limit", limit);
        }
    }

    @Test
    public void theAlipayAccountAndNameAreEditedFromThePersonalInfo() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        HomeActivity home = AppTestSupport.login(teacher);
        profileView(home, R.id.headerIv).performClick();
        UpdateOwnMsgActivity info = opened(UpdateOwnMsgActivity.class);
        // Before an account exists, the info page shows this prompt in the account field.
        assertEquals("为方便提现，请完善该信息", text(info, R.id.aliPayNumTv));

        // Each editor is first saved empty and then with a value, and the info page must show the
        // new value once the editor closes.
        info.findViewById(R.id.aliPayNum).performClick();
        edit(opened(EditAliAccountActivity.class), "请输入新的支付宝账户", "pay@example.com");
        assertEquals("pay@example.com", teacher.alipay_account);
        assertEquals("pay@example.com", text(info, R.id.aliPayNumTv));

        info.findViewById(R.id.aliName).performClick();
        edit(opened(EditAliNameActivity.class), "请输入新的支付宝名称", "王老师");
        assertEquals("王老师", teacher.alipay_name);
        assertEquals("王老师", text(info, R.id.aliNameTv));
    }

    /**
     * The history is built through the app's own HTTP calls instead of its screens: a 100-point
     * exchange that shows as +10.00 and a withdrawal of 4 that shows as -4.00.
     */
    @Test
    public void moneyHistoryListsEarningsAndWithdrawalsForATeacherAndPaymentsForAStudent() throws Exception {
        JSONObject staticData = AppTestSupport.server().store().staticData();
        String limit = staticData.getString("withdrawal_data_limit");
        try {
            User teacher = AppTestSupport.newUser("teacher");
            teacher.score = 200;
            HomeActivity home = profileMenu(teacher, "我的钱包");
            // Today is made an allowed day before the withdrawal request below is sent.
            staticData.put("withdrawal_data_limit", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            request(home, "confirmExchange");
            request(home, "extractMoney");
            opened(MyMoneyActivity.class).findViewById(R.id.topRightIv).performClick();
            MoneyHistoryToTActivity history = opened(MoneyHistoryToTActivity.class);
            // Tabs are read by index: the first lists earnings, the second withdrawals.
            List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
            assertTrue(tabs.get(0) instanceof EarnDetailFragment);
            assertTrue(tabs.get(1) instanceof TiXianFragment);
            assertEquals(Arrays.asList("积分兑换（100积分）|+10.00|订单号:|time|"), waitRows(tabs.get(0).getView(), 1));
            assertEquals(Arrays.asList("提现到支付宝 pay@example.com|time|-4.00|"), waitRows(tabs.get(1).getView(), 1));
        } finally {
            staticData.put("withdrawal_data_limit", limit);
        }

        // The cached profile is cleared before a second user logs in within the same test.
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        User student = AppTestSupport.newUser("student");
        student.money = "50.00";
        HomeActivity home = profileMenu(student, "我的钱包");
        // The default branch of request places a VIP order for package 1 at 30 paid from the
        // balance, which the student's list shows as -30.00.
        request(home, "genOrder");
        opened(MyMoneyActivity.class).findViewById(R.id.topRightIv).performClick();
        MoneyHistoryToSActivity history = opened(MoneyHistoryToSActivity.class);
        assertEquals(Arrays.asList("支付VIP服务《月度VIP客服》|time|-30.00|"), waitRows(history.findViewById(R.id.listview), 1));
    }

    @Test
    public void theServerRefusesWhatTheCachedBalanceNoLongerCovers() throws Exception {
        JSONObject staticData = AppTestSupport.server().store().staticData();
        String limit = staticData.getString("withdrawal_data_limit");
        try {
            User teacher = AppTestSupport.newUser("teacher");
            teacher.money = "100.00";
            teacher.alipay_account = "pay@example.com";
            teacher.alipay_name = "王老师";
            staticData.put("withdrawal_data_limit", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            profileMenu(teacher, "我的钱包");
            opened(MyMoneyActivity.class).findViewById(R.id.tiXianView).performClick();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            TiXianMainActivity form = opened(TiXianMainActivity.class);
            assertEquals("pay@example.com", text(form, R.id.alipayAccountTv));
            teacher.money = "10.00"; // spent elsewhere since the app read the user
            ((EditText) form.findViewById(R.id.payInputEt)).setText("50");
            form.findViewById(R.id.sureTv).performClick();
            // waitToast is used because the refusal arrives only after a server round trip.
            waitToast("余额不足");
            assertFalse(form.isFinishing());
            assertEquals("10.00", teacher.money);

            // A VIP purchase paid from the balance (qbCheckIv) gets the same refusal: no order
            // row, the same balance and the pay screen still open.
            PayDialogActivity pay = payForVip(1);
            pay.findViewById(R.id.qbCheckIv).performClick();
            pay.findViewById(R.id.sureTv).performClick();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
            assertEquals(0, orders(teacher).size());
            assertEquals("10.00", teacher.money);
        } finally {
            staticData.put("withdrawal_data_limit", limit);
        }
    }

    /** Saves empty (its toast), then the value; waits until the screen has closed. */
    private static void edit(final Activity editor, String emptyToast, String value) throws Exception {
        // The first save is made with the field empty and must be refused with emptyToast; both
        // editors take their value in nickNameEt.
        editor.findViewById(R.id.topRightIv).performClick();
        assertEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.nickNameEt)).setText(value);
        editor.findViewById(R.id.topRightIv).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // This toast is checked only after the editor finished, so it comes from the second save.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers (PointsVipTest uses them too) ----

    /** Opens a VIP package's page as its list row does (VipKeFuAdapter) and taps 购买. */
    static PayDialogActivity payForVip(int id) {
        // The entity is filled from the store row with this id, copying only id, title, price
        // (read as an int) and content link.
        JSONObject row = AppTestSupport.server().store().byId("vipTypes", id);
        VipTypeEntity vip = new VipTypeEntity();
        vip.setId(id);
        vip.setVip_title(row.getString("vip_title"));
        vip.setVip_price(row.getIntValue("vip_price"));
        vip.setContent_href(row.getString("content_href"));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), VipKeFuDetailActivity.class);
        detail.putExtra("data_entity", vip);
        // The detail screen is built straight from the Intent, and its buy button then starts
        // PayDialogActivity, which opened picks up.
        Robolectric.buildActivity(VipKeFuDetailActivity.class, detail).setup().get().findViewById(R.id.buyTv).performClick();
        return opened(PayDialogActivity.class);
    }

    /**
     * Compares with equals, so only an exact match counts; a toast with the same text shown
     * earlier satisfies it at once.
     */
    static void waitToast(final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Builds the next screen the app started of this class (other starts before it are dropped). */
    static <T extends Activity> T opened(Class<T> cls) {
        // Idling the main looper first lets queued work run before the started-activity queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Takes Intents in start order and discards each one for another class or without a
        // component, so a later opened call cannot reach them.
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                // setup takes the activity through create, start and resume before it is returned.
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        // fail throws, so the return below is never reached.
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** Logs in, opens the 我的 tab and taps its menu entry with that name. */
    static HomeActivity profileMenu(User user, String name) throws Exception {
        // Returns the home screen so callers can send requests from it or open other tabs.
        HomeActivity home = AppTestSupport.login(user);
        home.findViewById(R.id.tabMe).performClick();
        menu(home, name);
        return home;
    }

    /** Opens the 我的 tab and finds a view of it. */
    static View profileView(HomeActivity home, int id) {
        home.findViewById(R.id.tabMe).performClick();
        // Idling after the tab click lets the profile fragment be attached before the manager's
        // fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProfile) return f.getView().findViewById(id);
        }
        fail("no 我的 tab");
        return null;
    }

    /** Taps the 我的 tab's menu entry with that name. */
    static void menu(HomeActivity home, String name) {
        // Idling first lets the menu grid be filled before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(R.id.sGridView);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are matched by exact name against MenuEntity.getName; the first match is
            // clicked.
            if (name.equals(((MenuEntity) adapter.getItem(i)).getName())) {
                // A fresh row view built by the adapter is clicked, not a laid-out child of the
                // grid.
                adapter.getView(i, null, grid).performClick();
                return;
            }
        }
        fail("no menu entry " + name);
    }

    /**
     * Only works for views that are TextViews (EditText included); any other view makes the cast
     * throw.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<JSONObject> orders(User user) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        // Keeps every order whose user_id equals the user's id, in table order; an empty list
        // means the user has none.
        for (JSONObject o : AppTestSupport.server().store().table("orders")) {
            if (o.getIntValue("user_id") == user.id) mine.add(o);
        }
        return mine;
    }

    static boolean logged(String tag, String part) {
        // Matches a substring of any message logged under the tag, not the whole message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** The texts of a dialog's views, joined. */
    static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        // Starts from the dialog window's decor view, so titles, messages and button labels are
        // all included.
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // Depth-first, each parent before its children, every TextView including EditText appends
        // its text and a '|'; three texts a, b, c give "a|b|c|".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Server data made through the app's own requests (the screens that send them have tests of their own). */
    static void request(Context context, String which) throws Exception {
        // A one-element array lets the anonymous callback hand back the reply; it stays null until
        // a callback runs, and an error becomes "error ..." so the final assertion shows it.
        final String[] reply = new String[1];
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }
        };
        // Any name other than the first three, "genOrder" included, places the VIP order built in
        // the else branch.
        if (which.equals("confirmExchange")) {
            HttpRequest.confirmExchange(context, "100", callback);
        } else if (which.equals("getShareScore")) {
            HttpRequest.getShareScore(context, callback);
        } else if (which.equals("extractMoney")) {
            HttpRequest.extractMoney(context, "4", "pay@example.com", "王老师", callback);
        } else {
            Map<String, String> order = new HashMap<String, String>();
            order.put("order_type", "vip");
            order.put("target_id", "1");
            order.put("pay_price", "30");
            order.put("pay_type", "userMoney");
            HttpRequest.genOrder(context, order, callback);
        }
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // Success is recognized by the JSON text containing a code of "200" as a string; the reply
        // itself is the failure message.
        assertTrue(reply[0], reply[0].contains("\"code\":\"200\""));
    }

    /** The rows a list shows, each as its texts joined (a date-time shown as "time"). */
    static List<String> rows(View root) {
        // Uses the first ListView found depth-first under root, which may be root itself.
        ListView list = find(root, ListView.class);
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items, such as rows without data, are skipped and not counted.
            if (adapter.getItem(i) == null) continue;
            StringBuilder sb = new StringBuilder();
            collect(adapter.getView(i, null, list), sb);
            // Any date and time written as four-digit year, month and day plus hours, minutes and
            // seconds is replaced by "time", so expected rows do not depend on when the test runs.
            out.add(sb.toString().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "time"));
        }
        return out;
    }

    /** Waits until the list under root shows n rows; returns them. */
    static List<String> waitRows(final View root, final int n) throws Exception {
        // Waits for exactly n rows, not at least n, then reads the rows again for the return
        // value.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(root).size() == n;
            }
        });
        return rows(root);
    }

    /** Taps row i of the list under root. */
    static void clickRow(View root, int i) {
        ListView list = find(root, ListView.class);
        // The row view is built fresh by the adapter for position i, so it does not need to be on
        // screen.
        list.getAdapter().getView(i, null, list).performClick();
    }

    /** The view under root showing exactly that text. */
    static TextView findText(View root, String label) {
        // Depth-first, the first exact match is returned, the root itself included; null when no
        // view under root shows that text.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <V extends View> V find(View v, Class<V> type) {
        // The root counts as a match, and subclasses match too; null when nothing under v has that
        // type.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
