// Replacement server (stand-in for the app's real back end): system messages (api.md §9) and paid consultations / mailbox (§10; table consults).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.Req.obj;

/*
 * consults rows: {id, order_id, student_id, teacher_id, pay_money, consult_content, pic_url, video_url, audio_url,
 *   consult_status wait|reply|refuse, student_read y|n, teacher_read y|n, replylist [{create_time, reply_content,
 *   pic_url, video_url, audio_url}], earned y (teacher paid on the first reply), create_time, create_ms}
 */
final class MessageApi {
    /** A consultation left unanswered this long is refused and refunded ("48小时如无回复，款项原路退回"). */
    static final long REPLY_WINDOW = 48L * 3600 * 1000;

    private MessageApi() {
    }

    /** Unread system messages of the user (0 when u is null): getHomePageData's unreadMessageNum. */
    static int unreadMessages(Store s, User u) {
        if (u == null) return 0;
        synchronized (s) {
            int n = 0;
            for (JSONObject m : s.table("messages")) if (m.getIntValue("user_id") == u.id && m.getIntValue("isRead") == 0) n++;
            return n;
        }
    }

    static void register(final StubServer s) {
        s.route("getMessageList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject m : r.store.table("messages")) if (m.getIntValue("user_id") == r.user.id) mine.add(m);
                Collections.reverse(mine);
                JSONArray list = new JSONArray();
                for (JSONObject m : r.paged(mine)) list.add(msgJson(m));
                return obj("messageList", list);
            }
        });
        s.route("getMessageDetail", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                JSONObject m = r.store.byId("messages", r.intParam("id", 0));
                if (m == null || m.getIntValue("user_id") != r.user.id) throw new Fail("消息不存在");
                m.put("isRead", 1);
                return msgJson(m);
            }
        });
        s.route("getConsultInfoList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                expire(r.store);
                String status = status(r);
                boolean teacher = r.user.isTeacher();
                JSONArray list = new JSONArray();
                for (JSONObject c : r.paged(mine(r.store, r.user, status))) {
                    User other = r.store.userById(c.getIntValue(teacher ? "student_id" : "teacher_id"));
                    User t = r.store.userById(c.getIntValue("teacher_id"));
                    list.add(obj("id", c.getIntValue("id"), "order_id", c.getString("order_id"),
                            "user_name", other == null ? "" : MoneyApi.name(other), "header", other == null ? "" : other.header,
                            "create_time", c.getString("create_time"), "is_read", c.getString(teacher ? "teacher_read" : "student_read"),
                            "teacher_id", String.valueOf(c.getIntValue("teacher_id")), "consult_cost", cost(t),
                            "consult_status", c.getString("consult_status"), "pay_money", c.getString("pay_money")));
                }
                return obj("consultInfoList", list);
            }
        });
        s.route("getConsultInfoDetail", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                expire(r.store);
                JSONObject c = consult(r);
                boolean teacher = c.getIntValue("teacher_id") == r.user.id;
                c.put(teacher ? "teacher_read" : "student_read", "y");
                User other = r.store.userById(c.getIntValue(teacher ? "student_id" : "teacher_id"));
                User t = r.store.userById(c.getIntValue("teacher_id"));
                JSONObject m = obj("id", c.getIntValue("id"), "order_id", c.getString("order_id"),
                        "student_id", String.valueOf(c.getIntValue("student_id")), "teacher_id", String.valueOf(c.getIntValue("teacher_id")),
                        "consult_cost", cost(t), "pay_money", c.getString("pay_money"),
                        "header", other == null ? "" : other.header, "user_name", other == null ? "" : MoneyApi.name(other),
                        "create_time", c.getString("create_time"), "consult_content", c.getString("consult_content"),
                        "pic_url", c.getString("pic_url"), "video_url", c.getString("video_url"), "audio_url", c.getString("audio_url"),
                        "is_in_blacklist", Behaviors.has(r.store, c.getIntValue("teacher_id"), "拉黑", "blacklist",
                                c.getIntValue("student_id")) ? "y" : "n",
                        "consult_status", c.getString("consult_status"), "replylist", c.getJSONArray("replylist"));
                return obj("consultMap", m);
            }
        });
        s.route("refuseReply", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                expire(r.store);
                JSONObject c = consult(r);
                if (c.getIntValue("teacher_id") != r.user.id) throw new Fail("只有被咨询的老师可以拒绝");
                if (!"wait".equals(c.getString("consult_status")))
                    throw new Fail("refuse".equals(c.getString("consult_status")) ? "该咨询已拒绝" : "已回复的咨询不能拒绝");
                refuse(r.store, c, MoneyApi.name(r.user) + " 拒绝了您的咨询");
                return obj("id", c.getIntValue("id"), "consult_status", "refuse");
            }
        });
        s.route("replyConsult", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                expire(r.store);
                JSONObject c = consult(r);
                if (c.getIntValue("teacher_id") != r.user.id) throw new Fail("只有被咨询的老师可以回复");
                if ("refuse".equals(c.getString("consult_status"))) throw new Fail("该咨询已拒绝，不能回复");
                String text = r.param("reply_content").trim();
                if (text.isEmpty()) throw new Fail("请输入回复内容");
                c.getJSONArray("replylist").add(obj("create_time", Messages.now(), "reply_content", text,
                        "pic_url", r.param("pic_url"), "video_url", r.param("video_url"), "audio_url", r.param("audio_url")));
                c.put("consult_status", "reply");
                c.put("student_read", "n");
                c.put("teacher_read", "y");
                if (!"y".equals(c.getString("earned"))) {
                    c.put("earned", "y");
                    BigDecimal paid = new BigDecimal(c.getString("total_money"));
                    if (paid.signum() > 0) MoneyApi.addMoney(r.store, r.user, paid, MoneyApi.EARN, "回复咨询收益", c.getString("order_id"));
                    int award = MoneyApi.config(r.store).getIntValue("reply_score");
                    if (award > 0) MoneyApi.addScore(r.store, r.user, award, "回复学员咨询", "reply");
                }
                Messages.send(r.store, c.getIntValue("student_id"), "咨询已回复",
                        MoneyApi.name(r.user) + " 回复了您的咨询：" + shorten(text), "consult", String.valueOf(c.getIntValue("id")));
                return obj("id", c.getIntValue("id"), "consult_status", "reply");
            }
        });
        s.route("getMailUnreadNum", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                expire(r.store);
                String flag = r.user.isTeacher() ? "teacher_read" : "student_read";
                int n = 0;
                for (JSONObject c : mine(r.store, r.user, status(r))) if ("n".equals(c.getString(flag))) n++;
                return obj("unreadNum", n);
            }
        });
    }

    /** Creates the consultation of a paid consult order (called by MoneyApi.complete) and tells the teacher. */
    static JSONObject createConsult(Store s, JSONObject order, User student, User teacher) {
        JSONObject c = s.insert("consults", obj("order_id", order.getString("order_id"), "student_id", student.id,
                "teacher_id", teacher.id, "pay_money", order.getString("money"), "total_money", order.getString("total_money"),
                "consult_content", order.getString("consult_content"), "pic_url", order.getString("pic_url"),
                "video_url", order.getString("video_url"), "audio_url", order.getString("audio_url"),
                "consult_status", "wait", "student_read", "y", "teacher_read", "n", "replylist", new JSONArray(),
                "earned", "n", "create_time", Messages.now(), "create_ms", System.currentTimeMillis()));
        order.put("consult_id", c.getIntValue("id"));
        Messages.send(s, teacher.id, "新的咨询", MoneyApi.name(student) + " 向您提出了咨询：" + shorten(c.getString("consult_content")),
                "consult", String.valueOf(c.getIntValue("id")));
        return c;
    }

    /** Refuses a waiting consultation, refunds the student's payment and tells them. */
    static void refuse(Store s, JSONObject c, String why) {
        c.put("consult_status", "refuse");
        c.put("student_read", "n");
        c.put("teacher_read", "y");
        for (JSONObject o : s.table("orders")) {
            if (o.getString("order_id").equals(c.getString("order_id"))) MoneyApi.refund(s, o, "咨询退款");
        }
        Messages.send(s, c.getIntValue("student_id"), "咨询未被受理", why + "，费用已退回您的账户。",
                "consult", String.valueOf(c.getIntValue("id")));
    }

    /** Waiting consultations older than REPLY_WINDOW are refused and refunded. */
    static void expire(Store s) {
        long now = System.currentTimeMillis();
        for (JSONObject c : s.table("consults")) {
            if ("wait".equals(c.getString("consult_status")) && now - c.getLongValue("create_ms") > REPLY_WINDOW)
                refuse(s, c, "老师48小时内未回复您的咨询");
        }
    }

    private static JSONObject msgJson(JSONObject m) {
        return obj("id", m.getIntValue("id"), "title", m.getString("title"), "content", m.getString("content"),
                "create_time", m.getString("create_time"), "isRead", m.getIntValue("isRead"),
                "target_type", m.getString("target_type"), "target_id", m.getString("target_id"));
    }

    /** The caller's consultations (a teacher's received ones, anyone else's asked ones) with the status ("" = all), newest first. */
    private static List<JSONObject> mine(Store s, User u, String status) {
        String key = u.isTeacher() ? "teacher_id" : "student_id";
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("consults")) {
            if (c.getIntValue(key) == u.id && (status.isEmpty() || status.equals(c.getString("consult_status")))) out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    private static String status(Req r) {
        String st = r.param("consult_status");
        if (!st.isEmpty() && !st.equals("wait") && !st.equals("reply") && !st.equals("refuse"))
            throw new Fail("10001", "参数错误: consult_status");
        return st;
    }

    /** The consult_id row, which the caller must be the student or the teacher of. */
    private static JSONObject consult(Req r) {
        JSONObject c = r.store.byId("consults", r.intParam("consult_id", 0));
        if (c == null || (c.getIntValue("student_id") != r.user.id && c.getIntValue("teacher_id") != r.user.id))
            throw new Fail("咨询不存在");
        return c;
    }

    /** The teacher's current price (what "ask again" will be charged), a money text. */
    private static String cost(User t) {
        return t == null || t.consult_cost == null || t.consult_cost.trim().isEmpty() ? "0" : t.consult_cost.trim();
    }

    private static String shorten(String text) {
        if (text == null || text.isEmpty()) return "[图片/语音/视频]";
        return text.length() > 40 ? text.substring(0, 40) + "…" : text;
    }
}
