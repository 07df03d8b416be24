// Replacement server (stand-in for the app's real back end): wallet, points, VIP and orders (api.md §11; tables orders, moneyLog, scoreLog, vipTypes, moneyConfig).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Req.obj;

final class MoneyApi {
    static final long DAY = 24L * 3600 * 1000;
    /** moneyLog types: 0 wallet (payments, refunds, recharges), 1 earnings, 2 withdrawals. */
    static final int SPEND = 0, EARN = 1, WITHDRAW = 2;

    private MoneyApi() {
    }

    static void register(final StubServer s) {
        s.route("getVipInfoList", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = new JSONArray();
                for (JSONObject v : r.paged(r.store.table("vipTypes"))) {
                    list.add(obj("id", v.getIntValue("id"), "vip_title", v.getString("vip_title"),
                            "vip_price", v.getIntValue("vip_price"), "content_href", v.getString("content_href")));
                }
                return obj("vipList", list);
            }
        });
        s.route("getVipOrderInfoList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                checkVip(r.store, r.user);
                JSONArray list = new JSONArray();
                for (JSONObject o : r.paged(paidOrders(r.store, r.user.id, "vip"))) {
                    list.add(obj("order_id", o.getString("order_id"), "pay_money", o.getString("money"),
                            "create_time", o.getString("create_time"), "vip_title", o.getString("title")));
                }
                return obj("vipOrderInfoList", list);
            }
        });
        s.route("getUserOperateInMoneyList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                return obj("moneyList", logRows(r, "moneyLog", -1));
            }
        });
        s.route("getTeacherOperateInMoneyList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String type = r.param("type");
                if (!type.isEmpty() && !type.equals("1") && !type.equals("2")) throw new Fail("10001", "参数错误: type");
                return obj("moneyList", logRows(r, "moneyLog", type.isEmpty() ? -1 : Integer.parseInt(type)));
            }
        });
        s.route("getUserOperateInScoreList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                return obj("scoreList", logRows(r, "scoreLog", -1));
            }
        });
        s.route("extractMoney", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                User u = r.user;
                if (!u.isTeacher()) throw new Fail("仅老师可以提现");
                String limit = r.store.staticData().getString("withdrawal_data_limit");
                if (!withdrawDay(limit, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)))
                    throw new Fail("每月" + limit + "号可提现");
                BigDecimal amount = money(r.param("pay_money"), "请输入提现金额");
                if (amount.signum() <= 0) throw new Fail("提现金额必须大于0");
                String account = r.param("alipay_account").trim(), name = r.param("alipay_name").trim();
                if (account.isEmpty()) throw new Fail("请输入支付宝账号");
                if (name.isEmpty()) throw new Fail("请输入支付宝姓名");
                if (amount.compareTo(balance(u)) > 0) throw new Fail("20001", "余额不足");
                u.alipay_account = account;
                u.alipay_name = name;
                String no = newOrderId(r.store, "TX");
                addMoney(r.store, u, amount.negate(), WITHDRAW, "提现到支付宝 " + account, no);
                return obj("order_id", no, "money", u.money);
            }
        });
        s.route("getShareScore", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                int award = config(r.store).getIntValue("share_score");
                String today = Messages.now().substring(0, 10);
                for (JSONObject row : r.store.table("scoreLog")) {
                    if (row.getIntValue("user_id") == r.user.id && "share".equals(row.getString("kind"))
                            && row.getString("create_time").startsWith(today)) award = 0;
                }
                if (award > 0) addScore(r.store, r.user, award, "分享奖励", "share");
                return obj("share_score", award, "score", r.user.score);
            }
        });
        s.route("getStuTeacherIntegralConfig", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                JSONObject c = config(r.store);
                return obj("teacher_money", c.getDoubleValue("teacher_money"),
                        "teacher_every_max", c.getIntValue("teacher_every_max"),
                        "teacher_month_max", c.getIntValue("teacher_month_max"));
            }
        });
        // data is a plain string "<N>积分抵扣<M>元", always (the callers split it unchecked)
        s.route("getStudentIntegralConfig", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                long cents = 0;
                try {
                    cents = cents(money(r.param("order_money", "0"), ""));
                } catch (Fail ignored) {
                    // a bad amount quotes no deduction
                }
                long d = r.user == null ? 0 : maxDeductCents(config(r.store), r.user.score, cents);
                return pointsFor(config(r.store), d) + "积分抵扣" + fmt(BigDecimal.valueOf(d, 2)) + "元";
            }
        });
        s.route("confirmExchange", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                User u = r.user;
                if (!u.isTeacher()) throw new Fail("仅老师可以兑换积分");
                JSONObject c = config(r.store);
                int n = r.intParam("score", 0);
                if (n < 1) throw new Fail("请输入需要兑换的积分数");
                if (n > c.getIntValue("teacher_every_max")) throw new Fail("每次最多兑换" + c.getIntValue("teacher_every_max") + "积分");
                if (n > u.score) throw new Fail("积分不足，无法兑换");
                String month = Messages.now().substring(0, 7);
                int times = 0;
                for (JSONObject row : r.store.table("scoreLog")) {
                    if (row.getIntValue("user_id") == u.id && "exchange".equals(row.getString("kind"))
                            && row.getString("create_time").startsWith(month)) times++;
                }
                if (times >= c.getIntValue("teacher_month_max")) throw new Fail("本月兑换次数已用完");
                BigDecimal m = c.getBigDecimal("teacher_money").multiply(BigDecimal.valueOf(n)).setScale(2, RoundingMode.DOWN);
                addScore(r.store, u, -n, "积分兑换余额", "exchange");
                addMoney(r.store, u, m, EARN, "积分兑换（" + n + "积分）", "");
                return obj("score", u.score, "money", u.money);
            }
        });
        s.route("genOrder", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                return genOrder(r);
            }
        });
        s.page("vip", new Handler() {
            public Object handle(Req r) {
                JSONObject v = r.store.byId("vipTypes", r.intParam("id", 0));
                if (v == null) throw new Fail("页面不存在");
                return StubServer.html(v.getString("vip_title"), "<h3>" + StubServer.esc(v.getString("vip_title"))
                        + "</h3><p>价格：￥" + v.getIntValue("vip_price") + "，有效期" + v.getIntValue("valid_days") + "天</p>"
                        + v.getString("vip_content"));
            }
        });
    }

    // ---- orders ----

    private static Object genOrder(Req r) {
        Store st = r.store;
        User u = r.user;
        checkVip(st, u);
        String type = r.require("order_type");
        String payType = r.require("pay_type");
        if (!payType.equals("aliPay") && !payType.equals("wechatPay") && !payType.equals("userMoney"))
            throw new Fail("不支持的支付方式");
        BigDecimal payPrice = money(r.param("pay_price", "0"), "请输入支付金额");
        boolean useScore = "1".equals(r.param("use_score"));
        JSONObject o = obj("order_id", newOrderId(st, ""), "user_id", u.id, "order_type", type, "target_id", 0,
                "pay_type", payType, "pay_status", "n", "money", "", "create_time", Messages.now(),
                "create_ms", System.currentTimeMillis());
        BigDecimal total;
        int targetId = r.intParam("target_id", 0);
        switch (type) {
            case "recharge": {
                if (payType.equals("userMoney")) throw new Fail("充值请选择支付宝或微信支付");
                if (payPrice.signum() <= 0) throw new Fail("充值金额不能为0");
                total = payPrice;
                useScore = false;
                o.put("title", "钱包充值");
                break;
            }
            case "video": {
                JSONObject v = st.byId("videos", targetId);
                if (v == null) throw new Fail("视频不存在");
                int owner = MediaApi.ownerId(st, v, "teacher_id", "teacher_tel");
                if (owner == u.id) throw new Fail("不能购买自己的视频");
                for (JSONObject p : paidOrders(st, u.id, "video")) {
                    if (p.getIntValue("target_id") == targetId && p.getLongValue("expire_time") > System.currentTimeMillis())
                        throw new Fail("您已购买该视频，仍在有效期内");
                }
                total = money(MediaApi.videoPrice(v), "");
                o.put("title", v.getString("title"));
                o.put("teacher_id", owner);
                o.put("valid_length", v.getIntValue("valid_length"));
                break;
            }
            case "vip": {
                JSONObject v = st.byId("vipTypes", targetId);
                if (v == null) throw new Fail("VIP服务不存在");
                total = BigDecimal.valueOf(v.getIntValue("vip_price"));
                o.put("title", v.getString("vip_title"));
                o.put("valid_days", v.getIntValue("valid_days"));
                break;
            }
            case "activity": {
                JSONObject a = st.byId("activities", targetId);
                if (a == null) throw new Fail("活动不存在");
                int owner = MediaApi.ownerId(st, a, "teacher_id", "teacher_tel");
                if (owner == u.id) throw new Fail("不能报名自己发布的活动");
                if (!MediaApi.activityOpen(a))
                    throw new Fail("已结束".equals(MediaApi.activityStatus(a)) ? "活动已结束" : "报名已截止");
                for (JSONObject p : paidOrders(st, u.id, "activity")) {
                    if (p.getIntValue("target_id") == targetId) throw new Fail("您已报名该活动");
                }
                int num = r.intParam("join_num", 1);
                if (num < 1) throw new Fail("报名人数至少为1");
                int left = MediaApi.activitySeatsLeft(st, a);
                if (left >= 0 && left < num) throw new Fail(left == 0 ? "名额已满" : "名额不足，剩余" + left + "个");
                String name = r.param("contact_name").trim(), tel = r.param("contact_tel").trim();
                if (name.isEmpty()) throw new Fail("请输入联系人");
                if (tel.isEmpty()) throw new Fail("请输入联系人号码");
                String unit = a.getString("activity_money");
                total = money(unit == null || unit.trim().isEmpty() ? "0" : unit, "").multiply(BigDecimal.valueOf(num));
                o.put("title", a.getString("title"));
                o.put("teacher_id", owner);
                o.put("join_num", num);
                o.put("contact_name", name);
                o.put("contact_tel", tel);
                o.put("remark", r.param("remark"));
                break;
            }
            case "consult": {
                if (targetId == 0) targetId = r.intParam("teacher_id", 0);
                User t = st.userById(targetId);
                if (t == null || !t.isTeacher()) throw new Fail("老师不存在");
                if (t.id == u.id) throw new Fail("不能向自己咨询");
                if (Behaviors.has(st, t.id, "拉黑", "blacklist", u.id)) throw new Fail("该老师暂不接受您的咨询");
                String content = r.param("consult_content", r.param("content")).trim();
                if (content.isEmpty() && r.param("pic_url").isEmpty() && r.param("video_url").isEmpty()
                        && r.param("audio_url").isEmpty()) throw new Fail("请输入咨询内容");
                total = money(t.consult_cost.isEmpty() ? "0" : t.consult_cost, "");
                o.put("title", "向" + name(t) + "咨询");
                o.put("teacher_id", t.id);
                o.put("consult_content", content);
                o.put("pic_url", r.param("pic_url"));
                o.put("video_url", r.param("video_url"));
                o.put("audio_url", r.param("audio_url"));
                break;
            }
            default:
                throw new Fail("不支持的订单类型");
        }
        o.put("target_id", targetId);
        JSONObject cfg = config(st);
        long totalC = cents(total), payC = cents(payPrice), deductC = 0;
        int points = 0;
        if (useScore && totalC > 0) {
            deductC = totalC - payC;
            if (deductC < 0 || deductC > maxDeductCents(cfg, u.score, totalC)) throw new Fail("积分抵扣金额有误，请重新下单");
            points = pointsFor(cfg, deductC);
        } else if (payC != totalC) {
            throw new Fail("订单金额有误，请重新下单");
        }
        if (points > u.score) throw new Fail("积分不足");
        if (payType.equals("userMoney") && payC > cents(balance(u))) throw new Fail("20001", "余额不足");
        o.put("total_money", fmt(total));
        o.put("money", fmt(payPrice));
        o.put("score", points);
        o.put("score_money", fmt(BigDecimal.valueOf(deductC, 2)));
        st.insert("orders", o);
        if (payType.equals("userMoney") || payC == 0) {
            complete(st, o);
            return obj("order_id", o.getString("order_id"), "pay_status", "y");
        }
        JSONObject d = payType.equals("aliPay") ? obj("aliPayOrderString", aliPayString(r.server, o)) : wechatParams(r.server, o);
        d.put("order_id", o.getString("order_id"));
        o.put("pay_params", d);
        return d;
    }

    /** Marks a created order paid (money and points taken) and applies its effect. */
    static void complete(Store st, JSONObject o) {
        User u = st.userById(o.getIntValue("user_id"));
        String title = o.getString("title"), orderId = o.getString("order_id"), type = o.getString("order_type");
        BigDecimal paid = new BigDecimal(o.getString("money"));
        String what = "recharge".equals(type) ? "钱包充值" : kindName(type) + "《" + title + "》";
        if ("userMoney".equals(o.getString("pay_type")) && paid.signum() > 0)
            addMoney(st, u, paid.negate(), SPEND, "支付" + what, orderId);
        if (o.getIntValue("score") > 0) addScore(st, u, -o.getIntValue("score"), "积分抵扣：" + what, "pay");
        o.put("pay_status", "y");
        o.put("pay_time", Messages.now());
        long now = System.currentTimeMillis();
        BigDecimal total = new BigDecimal(o.getString("total_money"));
        User t = st.userById(o.getIntValue("teacher_id"));
        String tid = String.valueOf(o.getIntValue("target_id"));
        switch (type) {
            case "recharge":
                addMoney(st, u, total, SPEND, "钱包充值", orderId);
                break;
            case "video": {
                int days = o.getIntValue("valid_length");
                o.put("expire_time", now + days * DAY);
                if (t != null && total.signum() > 0) addMoney(st, t, total, EARN, "视频《" + title + "》被购买", orderId);
                Messages.send(st, u.id, "视频购买成功", "您已成功购买视频《" + title + "》，有效期" + days + "天，可在“我的-我的视频”中观看。", "video", tid);
                break;
            }
            case "vip": {
                long from = now;
                for (JSONObject p : paidOrders(st, u.id, "vip")) if (p != o) from = Math.max(from, p.getLongValue("expire_time"));
                o.put("expire_time", from + Math.max(1, o.getIntValue("valid_days")) * DAY);
                u.is_vip = "y";
                Messages.send(st, u.id, "VIP开通成功", "您已成功购买" + title + "，有效期至"
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.getLongValue("expire_time"))) + "。", "vip", tid);
                break;
            }
            case "activity": {
                if (t != null && total.signum() > 0) addMoney(st, t, total, EARN, "活动《" + title + "》报名", orderId);
                int award = config(st).getIntValue("activity_score");
                if (award > 0) addScore(st, u, award, "参加活动《" + title + "》", "activity");
                Messages.send(st, u.id, "活动报名成功", "您已成功报名活动《" + title + "》，报名人数" + o.getIntValue("join_num") + "人。", "activity", tid);
                if (t != null) Messages.send(st, t.id, "新的活动报名", name(u) + " 报名了您的活动《" + title + "》，人数"
                        + o.getIntValue("join_num") + "人，联系人" + o.getString("contact_name") + " " + o.getString("contact_tel") + "。", "activity", tid);
                break;
            }
            case "consult":
                MessageApi.createConsult(st, o, u, t);
                break;
            default:
                break;
        }
    }

    /** Gives back what a paid order took (money to the wallet, points). */
    static void refund(Store st, JSONObject o, String sketch) {
        if (!"y".equals(o.getString("pay_status")) || "y".equals(o.getString("refunded"))) return;
        User u = st.userById(o.getIntValue("user_id"));
        BigDecimal paid = new BigDecimal(o.getString("money"));
        if (paid.signum() > 0) addMoney(st, u, paid, SPEND, sketch, o.getString("order_id"));
        if (o.getIntValue("score") > 0) addScore(st, u, o.getIntValue("score"), sketch, "refund");
        o.put("refunded", "y");
    }

    static List<JSONObject> paidOrders(Store st, int userId, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : st.table("orders")) {
            if (o.getIntValue("user_id") == userId && type.equals(o.getString("order_type")) && "y".equals(o.getString("pay_status"))
                    && !"y".equals(o.getString("refunded"))) out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    /** A VIP bought here ends with its term (VIPs granted otherwise are left alone). */
    static void checkVip(Store st, User u) {
        if (u == null || !"y".equals(u.is_vip)) return;
        List<JSONObject> vips = paidOrders(st, u.id, "vip");
        long end = 0;
        for (JSONObject o : vips) end = Math.max(end, o.getLongValue("expire_time"));
        if (!vips.isEmpty() && end < System.currentTimeMillis()) u.is_vip = "n";
    }

    private static String aliPayString(StubServer s, JSONObject o) {
        JSONObject cfg = config(s.store());
        JSONObject biz = obj("out_trade_no", o.getString("order_id"), "total_amount", o.getString("money"),
                "subject", o.getString("title"), "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m");
        Map<String, String> p = new TreeMap<String, String>();
        p.put("app_id", cfg.getString("alipay_app_id"));
        p.put("biz_content", biz.toJSONString());
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", o.getString("create_time"));
        p.put("version", "1.0");
        p.put("sign", StubServer.sign(p, s.signKey()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static JSONObject wechatParams(StubServer s, JSONObject o) {
        JSONObject cfg = config(s.store());
        Map<String, String> p = new TreeMap<String, String>();
        p.put("appid", cfg.getString("wechat_app_id"));
        p.put("partnerid", cfg.getString("wechat_partner_id"));
        // The prepayid is built here from the order id as "wx" plus that id, unlike WeChat Pay,
        // where the prepay id is issued by WeChat in reply to the merchant's unified order
        // request.
        p.put("prepayid", "wx" + o.getString("order_id"));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", StubServer.sign(Map.of("order_id", o.getString("order_id"), "time", o.getString("create_ms")), "nonce").toLowerCase());
        p.put("timestamp", String.valueOf(o.getLongValue("create_ms") / 1000));
        String sign = StubServer.sign(p, s.signKey());
        return obj("partnerid", p.get("partnerid"), "prepayid", p.get("prepayid"), "package_str", p.get("package"),
                "noncestr", p.get("noncestr"), "timestamp", p.get("timestamp"), "sign", sign);
    }

    // ---- wallet and points ----

    /** Changes the user's balance and logs it in moneyLog (type SPEND/EARN/WITHDRAW). */
    static void addMoney(Store st, User u, BigDecimal delta, int type, String sketch, String orderId) {
        u.money = fmt(balance(u).add(delta));
        st.insert("moneyLog", obj("user_id", u.id, "type", type, "sketch", sketch, "create_time", Messages.now(),
                "operate_value", (delta.signum() >= 0 ? "+" : "") + fmt(delta), "order_id", orderId == null ? "" : orderId));
    }

    /** Changes the user's points and logs it in scoreLog; kind tags the reason (share, exchange, pay, refund, activity, reply, ...). */
    static void addScore(Store st, User u, int delta, String sketch, String kind) {
        u.score += delta;
        st.insert("scoreLog", obj("user_id", u.id, "sketch", sketch, "create_time", Messages.now(),
                "operate_value", (delta >= 0 ? "+" : "") + delta, "kind", kind));
    }

    static BigDecimal balance(User u) {
        try {
            return new BigDecimal(u.money.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A money text with at most 2 decimals, >= 0; else Fail with msg (or 金额格式错误). */
    static BigDecimal money(String text, String emptyMsg) {
        if (text == null || text.trim().isEmpty()) throw new Fail(emptyMsg.isEmpty() ? "金额格式错误" : emptyMsg);
        try {
            BigDecimal b = new BigDecimal(text.trim()).setScale(2, RoundingMode.UNNECESSARY);
            if (b.signum() < 0 || b.compareTo(new BigDecimal("1000000")) > 0) throw new Fail("金额格式错误");
            return b;
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail("金额格式错误");
        }
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long cents(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).unscaledValue().longValue();
    }

    /** Most the user's points may take off an order: by points (student_score_per_yuan) and by share (student_max_deduct_rate). */
    static long maxDeductCents(JSONObject cfg, int score, long orderCents) {
        int perYuan = Math.max(1, cfg.getIntValue("student_score_per_yuan"));
        long byScore = Math.max(0, score) * 100L / perYuan;
        long byOrder = cfg.getBigDecimal("student_max_deduct_rate").multiply(BigDecimal.valueOf(orderCents))
                .setScale(0, RoundingMode.DOWN).longValue();
        return Math.max(0, Math.min(byScore, byOrder));
    }

    static int pointsFor(JSONObject cfg, long cents) {
        int perYuan = Math.max(1, cfg.getIntValue("student_score_per_yuan"));
        return (int) ((cents * perYuan + 99) / 100);
    }

    /** The single row of table moneyConfig (seed). */
    static JSONObject config(Store st) {
        List<JSONObject> t = st.table("moneyConfig");
        if (t.isEmpty()) {
            st.insert("moneyConfig", obj("student_score_per_yuan", 100, "student_max_deduct_rate", "0.5",
                    "teacher_money", "0.1", "teacher_every_max", 500, "teacher_month_max", 2, "share_score", 10,
                    "activity_score", 10, "reply_score", 10, "alipay_app_id", "YOUR_ALIPAY_APP_ID",
                    "wechat_app_id", "YOUR_WECHAT_APP_ID", "wechat_partner_id", "YOUR_WECHAT_PARTNER_ID"));
        }
        return t.get(0);
    }

    static boolean withdrawDay(String limit, int day) {
        if (limit == null || limit.replaceAll("[^0-9]", "").isEmpty()) return true;
        for (String d : limit.split("[^0-9]+")) if (!d.isEmpty() && Integer.parseInt(d) == day) return true;
        return false;
    }

    private static JSONArray logRows(Req r, String table, int type) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject row : r.store.table(table)) {
            if (row.getIntValue("user_id") == r.user.id && (type < 0 || row.getIntValue("type") == type)) mine.add(row);
        }
        Collections.reverse(mine);
        JSONArray out = new JSONArray();
        for (JSONObject row : r.paged(mine)) {
            JSONObject x = obj("sketch", row.getString("sketch"), "create_time", row.getString("create_time"),
                    "operate_value", row.getString("operate_value"));
            if (row.containsKey("order_id")) x.put("order_id", row.getString("order_id"));
            out.add(x);
        }
        return out;
    }

    static String newOrderId(Store st, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%05d", st.table("orders").size() + st.table("moneyLog").size() + 1);
    }

    static String name(User u) {
        return u.real_name != null && !u.real_name.isEmpty() ? u.real_name : u.user_name;
    }

    private static String kindName(String type) {
        switch (type) {
            case "video": return "视频";
            case "vip": return "VIP服务";
            case "activity": return "活动报名";
            case "consult": return "咨询";
            default: return "订单";
        }
    }
}
