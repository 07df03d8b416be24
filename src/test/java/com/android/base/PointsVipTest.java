/*
 * Drives the points page, point exchange, the VIP pay dialog, the VIP application and VIP package
 * purchases end to end under Robolectric, against the stub server that AppTestSupport resets
 * before each test. Each test creates a User, sets its score, money or VIP state, logs in, taps
 * through the screens and asserts on view texts, toasts and started activities. The same User
 * objects are read back after each flow to check what the server recorded. Navigation and list
 * helpers come from MoneyTest, and waitUntil polling covers screens that fill in after network
 * calls.
 */
package com.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.base.app.activity.common.ExchangeActivity;
import com.android.base.app.activity.common.PayDialogActivity;
import com.android.base.app.activity.main.msg.MsgListMainActivity;
import com.android.base.app.activity.profile.JiFenRuleActivity;
import com.android.base.app.activity.profile.MyJiFenActivity;
import com.android.base.app.activity.profile.apply.CommintResultActivity;
import com.android.base.app.activity.profile.kefu.VipBuyHistoryActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuActivity;
import com.android.base.app.activity.profile.kefu.VipKeFuDetailActivity;
import com.android.base.entity.MySelfInfo;
import com.vma.tianq.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Messages;
import stubserver.User;

import static com.android.base.MoneyTest.clickRow;
import static com.android.base.MoneyTest.findText;
import static com.android.base.MoneyTest.menu;
import static com.android.base.MoneyTest.opened;
import static com.android.base.MoneyTest.orders;
import static com.android.base.MoneyTest.payForVip;
import static com.android.base.MoneyTest.profileMenu;
import static com.android.base.MoneyTest.profileView;
import static com.android.base.MoneyTest.request;
import static com.android.base.MoneyTest.waitRows;
import static com.android.base.MoneyTest.text;
import static com.android.base.MoneyTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsVipTest {

    /** Counts the app's pay_result events. */
    public static class PayResults {
        /**
         * Incremented once per delivered event, so a test can assert exactly how many payment
         * results the app posted.
         */
        int count;

        /**
         * Receives only events posted under the "pay_result" tag, and only while an instance is
         * registered on the default EventBus.
         */
        @Subscriber(tag = "pay_result")
        public void onPayResult(Object o) {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Gives every test a fresh stub server and app state, so users and orders from one test
        // are never seen by the next.
        AppTestSupport.reset();
    }

    /**
     * Polls until the view's text equals expected. Comparing from the expected side makes a null
     * text simply unequal instead of throwing.
     */
    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** Logs in, waits until the 我的 tab shows the user's points and taps them. */
    private static MyJiFenActivity myPoints(User user) throws Exception {
        // Drops any cached profile, so the 我的 tab shows the user who is logging in now rather than
        // one kept from an earlier login.
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        HomeActivity home = AppTestSupport.login(user);
        // A user with no points first earns the share reward, so the points screen has a balance
        // and one history row to show; in the first test that gives a student "10" and "分享奖励 …
        // +10".
        if (user.score == 0) request(home, "getShareScore");
        home.findViewById(R.id.tabMe).performClick();
        // The server has updated user.score by this point, so the expected label uses the new
        // value, e.g. "积分:10" after the share reward.
        waitText(home, R.id.jifenTv, "积分:" + user.score);
        home.findViewById(R.id.jifenTv).performClick();
        return opened(MyJiFenActivity.class);
    }

    /** The page the server serves at url (what the WebView would show). */
    private static String page(String url) throws Exception {
        // Reads the whole response body as UTF-8, and try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String ruleUrl(MyJiFenActivity points) throws Exception {
        // The top-right icon on the points screen opens the role-specific rules page.
        points.findViewById(R.id.topRightIv).performClick();
        final Activity rules = opened(JiFenRuleActivity.class);
        // The WebView's URL is polled because the rules page may load it only after the screen
        // starts; the URL stays null until then.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf((WebView) rules.findViewById(R.id.mWebView)).getLastLoadedUrl() != null;
            }
        });
        return shadowOf((WebView) rules.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    @Test
    public void myPointsShowTheBalanceTheHistoryAndTheRulesOfTheUsersRole() throws Exception {
        // The server's static data holds one rules URL per role, and the test compares the loaded
        // URLs against it.
        JSONObject staticData = AppTestSupport.server().store().staticData();
        User student = AppTestSupport.newUser("student");
        MyJiFenActivity points = myPoints(student);
        waitText(points, R.id.numTv, "10");
        assertEquals(Arrays.asList("分享奖励|time|+10|"), waitRows(points.findViewById(R.id.listview), 1));
        // The text counts down to 1000 points: 1000 - 10 = 990.
        waitText(points, R.id.descTv, "还差990分就可开启空间，上传自己的作品，快快努力吧~");
        // Students get no exchange button; the teacher test below expects it to be visible.
        assertEquals(View.GONE, points.findViewById(R.id.exchangeTv).getVisibility());
        String studentRules = ruleUrl(points);
        assertEquals(staticData.getString("student_score_rule"), studentRules);
        assertTrue(page(studentRules).contains("学员积分规则"));

        User teacher = AppTestSupport.newUser("teacher");
        // A new teacher also starts at zero points, so myPoints gives the share reward again
        // before the rules page opens.
        String teacherRules = ruleUrl(myPoints(teacher));
        assertEquals(staticData.getString("teacher_score_rule"), teacherRules);
        assertTrue(page(teacherRules).contains("教师积分规则"));
    }

    @Test
    public void aTeacherExchangesPointsWithinTheLimitsForMoney() throws Exception {
        User teacher = AppTestSupport.newUser("teacher");
        teacher.score = 30;
        // Starting at 1.00 yuan lets the final balance show that the exchange added money rather
        // than replacing it.
        teacher.money = "1.00";
        final MyJiFenActivity points = myPoints(teacher);
        assertEquals(View.VISIBLE, points.findViewById(R.id.exchangeTv).getVisibility());
        points.findViewById(R.id.exchangeTv).performClick();
        final ExchangeActivity exchange = opened(ExchangeActivity.class);
        // Waiting for the rule text confirms the limits have loaded before the field clamps are
        // tested; the cap is 500 points per exchange.
        waitText(exchange, R.id.ruleTv2, "2. 每次最多兑换 500 积分；");
        TextView integral = (TextView) exchange.findViewById(R.id.integralEt);
        assertEquals("30", integral.getText().toString());
        // The field starts at the full balance; 30 points -> 3.00元 means 10 points per yuan in
        // this flow.
        assertEquals("3.00元", text(exchange, R.id.moneyTv));
        integral.setText("0");
        // Input below the minimum is raised to 1 as it is typed, so the amount shows 0.10元.
        assertEquals("1", integral.getText().toString());
        assertEquals("0.10元", text(exchange, R.id.moneyTv));
        // Minus at the minimum leaves the value at 1.
        exchange.findViewById(R.id.minusTv).performClick();
        assertEquals("1", integral.getText().toString());
        integral.setText("600");
        // 600 is above both the 500 cap and the 30-point balance, so it is clamped to the smaller
        // one, 30.
        assertEquals("30", integral.getText().toString());
        exchange.findViewById(R.id.addTv).performClick();
        assertEquals("30", integral.getText().toString());
        // Plus at the balance leaves 30; minus then gives 29 -> 2.90元.
        exchange.findViewById(R.id.minusTv).performClick();
        assertEquals("29", integral.getText().toString());
        assertEquals("2.90元", text(exchange, R.id.moneyTv));
        View confirm = exchange.findViewById(R.id.confirmExchangeTv);
        // An empty field is not clamped and is rejected only when confirm is tapped.
        integral.setText("");
        confirm.performClick();
        assertEquals("请输入需要兑换的积分数", ShadowToast.getTextOfLatestToast());
        integral.setText("31");
        assertEquals("30", integral.getText().toString());

        // Exchanging 20 of 30 points should leave 10 points and add 2.00 yuan.
        integral.setText("20");
        confirm.performClick();
        // The exchange screen finishes itself after the server accepts, so its finishing marks the
        // end of the request.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exchange.isFinishing();
            }
        });
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, teacher.score);
        // 1.00 + 20 / 10 = 3.00 yuan.
        assertEquals("3.00", teacher.money);
        // The points screen behind it refreshes its balance to the remaining 10.
        waitText(points, R.id.numTv, "10");
    }

    /** Waits until the pay dialog has closed after paying; returns the toast. */
    private static String paid(final Activity pay) throws Exception {
        // Polls instead of asserting at once because the dialog closes only after the payment
        // request returns.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void thePayDialogPaysFromTheWalletWithThePointsDiscount() throws Exception {
        User student = AppTestSupport.newUser("student");
        student.score = 500;
        student.money = "26.00";
        AppTestSupport.login(student);
        PayResults results = new PayResults();
        // Registered before paying, so the one pay_result event the app posts is counted.
        EventBus.getDefault().register(results);
        PayDialogActivity pay = payForVip(1);
        assertEquals("￥30", text(pay, R.id.moneyTv));
        // Here 500 points -> 5.00元, i.e. 100 points per yuan; this differs from the exchange rate
        // above.
        waitText(pay, R.id.integralTv, "使用500积分抵扣5.00元");
        View sure = pay.findViewById(R.id.sureTv);
        sure.performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The wallet alone holds 26.00, less than the 30 price, so paying is refused.
        pay.findViewById(R.id.qbCheckIv).performClick();
        sure.performClick();
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        View points = pay.findViewById(R.id.integralCheckIv);
        // The points checkbox toggles the price: 30 - 5.00 = 25.00 when on, back to 30 when off.
        points.performClick();
        assertEquals("￥25.00", text(pay, R.id.moneyTv));
        points.performClick();
        assertEquals("￥30", text(pay, R.id.moneyTv));
        // The third tap turns the discount back on, so 25.00 fits the 26.00 wallet.
        points.performClick();
        sure.performClick();
        assertEquals("支付成功", paid(pay));
        assertEquals(1, results.count);
        // The order records the cash part and the points used separately: 25.00 and 500.
        JSONObject order = orders(student).get(0);
        assertEquals("y", order.getString("pay_status"));
        assertEquals("25.00", order.getString("money"));
        assertEquals(500, order.getIntValue("score"));
        // 26.00 - 25.00 = 1.00, and all 500 points are spent.
        assertEquals("1.00", student.money);
        assertEquals(0, student.score);
        assertEquals("y", student.is_vip);
    }

    @Test
    public void aStudentAppliesForVipOnceFromTheProfileMenu() throws Exception {
        User student = AppTestSupport.newUser("student");
        HomeActivity home = profileMenu(student, "申请VIP");
        // The profile menu entry first asks for confirmation in a dialog before sending the
        // application.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("开通VIP，即可开通个人空间，确认申请？"));
        findText(confirm.getWindow().getDecorView(), "确认").performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "w" is the pending state; the app stores it in its own profile, which is polled
                // because the update follows the server's reply.
                return "w".equals(MySelfInfo.getInstance().getUser().getUserInfoMap().getIs_vip());
            }
        });
        assertEquals("申请成功，等待审核。", ShadowToast.getTextOfLatestToast());
        assertEquals("提交成功", text(opened(CommintResultActivity.class), R.id.topTitleTv));
        assertEquals("w", student.is_vip);

        // Counting dialogs before the second tap shows that a pending application answers with a
        // toast only and opens no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        menu(home, "申请VIP");
        assertEquals("申请成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vipPackagesFromAMessageAreBoughtWithTheWalletAndListedInTheHistory() throws Exception {
        User student = AppTestSupport.newUser("student");
        student.money = "40.00";
        // The message's type is "vip", which is what routes the tap on it to the VIP package list.
        Messages.send(AppTestSupport.server().store(), student.id, "VIP客服上线", "专属客服为您服务", "vip", "");
        HomeActivity home = AppTestSupport.login(student);
        profileView(home, R.id.topRightIv).performClick();
        MsgListMainActivity messages = opened(MsgListMainActivity.class);
        waitRows(messages.findViewById(R.id.listview), 1);
        clickRow(messages.findViewById(R.id.listview), 0);
        // Only peeks at the next started activity, leaving it for opened to take once it exists.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        VipKeFuActivity packages = opened(VipKeFuActivity.class);
        // The list holds three packages; the first row, id 1, is the monthly one.
        assertEquals("月度VIP客服|", waitRows(packages.findViewById(R.id.listview), 3).get(0));
        clickRow(packages.findViewById(R.id.listview), 0);
        VipKeFuDetailActivity detail = opened(VipKeFuDetailActivity.class);
        String packagePage = shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(AppTestSupport.server().store().byId("vipTypes", 1).getString("content_href"), packagePage);
        assertTrue(page(packagePage).contains("月度VIP客服"));
        detail.findViewById(R.id.buyTv).performClick();
        PayDialogActivity pay = opened(PayDialogActivity.class);
        // With 0 points the points option is shown as unusable and its checkbox is disabled.
        assertEquals("当前积分为0，满1积分可用", text(pay, R.id.integralTv));
        assertFalse(pay.findViewById(R.id.integralCheckIv).isEnabled());
        pay.findViewById(R.id.qbCheckIv).performClick();
        pay.findViewById(R.id.sureTv).performClick();
        assertEquals("支付成功", paid(pay));
        // 40.00 - 30.00 = 10.00 paid from the wallet alone.
        assertEquals("10.00", student.money);
        String orderId = orders(student).get(0).getString("order_id");

        // The package list screen's top-right icon opens the purchase history, which should hold
        // this single order.
        packages.findViewById(R.id.topRightIv).performClick();
        VipBuyHistoryActivity history = opened(VipBuyHistoryActivity.class);
        assertEquals(Arrays.asList("订单号：|" + orderId + "|time|￥30.00|"), waitRows(history.findViewById(R.id.listview), 1));
    }
}
