// Replacement server (stand-in for the app's real back end): activities, works and videos (api.md §6, §7, §8).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Req.obj;

/*
 * Tables (rows as stored):
 *  worksTypes   {id, type_name, type_logo}                    back office; ids kept apart from teacherTypes ids
 *  works        {id, user_id | user_tel, works_name, works_detail, works_pic, works_type, works_medium,
 *                is_check "w"/"y"/"n", create_time, deleted "y" when removed}
 *  activities   {id, teacher_id | teacher_tel, title, activity_pic, activity_content, activity_content_pic,
 *                activity_place, activity_money, start_time "yyyy-MM-dd", end_time "yyyy-MM-dd",
 *                cut_off_time "yyyy-MM-dd HH:mm", is_limit, limit_num, create_time}
 *  videos       {id, teacher_id | teacher_tel, title, sub_title, video_pic, video_url (empty = a placeholder
 *                file is served), detail (HTML for video_detail_url), purchase_money, valid_length (days),
 *                is_play, is_recommend, create_time}
 *  orders       written by the money area's genOrder; read here for is_join / is_buy / left_day / seats.
 * An owner may be given by phone instead of id (seed rows); ownerId resolves it on first use.
 * mediumTypeList is the top-level teacherTypes (with children): the app stores a picked medium as skill_type_one
 * and filters teachers by it (getTeacherList teacher_type_id), the same id space as teacherTypes.
 */
final class MediaApi {
    static final long DAY = 24L * 3600 * 1000;

    private MediaApi() {
    }

    static void register(final StubServer s) {
        // ---- §6 activities ----
        s.route("getActivityInfoList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                List<JSONObject> rows = sceneRows(r, "join", "activity", "activities", new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        boolean ea = "已结束".equals(activityStatus(a)), eb = "已结束".equals(activityStatus(b));
                        if (ea != eb) return ea ? 1 : -1;
                        return b.getIntValue("id") - a.getIntValue("id");
                    }
                });
                JSONArray out = new JSONArray();
                for (JSONObject a : r.paged(rows)) out.add(activityJson(r.store, r.user, a));
                return obj("activityInfoList", out);
            }
        });
        s.route("publicActivity", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                if (!r.user.isTeacher()) throw new Fail("10003", "只有老师可以发布活动");
                String title = need(r, "title", "请输入活动标题");
                String start = need(r, "start_time_str", "请选择活动开始时间");
                String end = need(r, "end_time_str", "请选择活动结束时间");
                String cut = need(r, "cut_off_time_str", "请选择报名截止时间");
                String place = need(r, "activity_place", "请输入活动地点");
                String money = need(r, "activity_money", "请输入报名费用");
                String isLimit = r.param("is_limit", "n");
                String pic = need(r, "activity_pic", "请添加导图");
                String content = need(r, "activity_content", "请输入活动内容");
                long ts = time(start, "yyyy-MM-dd"), te = time(end, "yyyy-MM-dd"), tc = time(cut, "yyyy-MM-dd HH:mm");
                if (ts < 0 || te < 0 || tc < 0) throw new Fail("10001", "活动时间格式不正确");
                if (te < ts) throw new Fail("10001", "活动结束时间不能早于开始时间");
                if (tc >= te + DAY) throw new Fail("10001", "报名截止时间不能晚于活动结束时间");
                if (!money.matches("\\d{1,7}(\\.\\d{1,2})?")) throw new Fail("10001", "报名费用格式不正确");
                if (!isLimit.equals("y") && !isLimit.equals("n")) throw new Fail("10001", "参数错误: is_limit");
                int limit = 0;
                if (isLimit.equals("y")) {
                    try {
                        limit = Integer.parseInt(r.param("limit_num", "0").trim());
                    } catch (NumberFormatException e) {
                        limit = -1;
                    }
                    if (limit <= 0) throw new Fail("10001", "请输入活动名额");
                }
                JSONObject a = r.store.insert("activities", obj("teacher_id", r.user.id, "title", title,
                        "activity_pic", pic, "activity_content", content,
                        "activity_content_pic", r.param("activity_content_pic"), "activity_place", place,
                        "activity_money", money, "start_time", start, "end_time", end, "cut_off_time", cut,
                        "is_limit", isLimit, "limit_num", limit, "create_time", Messages.now()));
                return obj("id", a.getIntValue("id"));
            }
        });
        s.route("getVideoActivityDetail", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String type = r.require("type");
                int id = r.intParam("id", 0);
                if (type.equals("activity")) {
                    JSONObject a = r.store.byId("activities", id);
                    if (a == null) throw new Fail("10004", "活动不存在");
                    return activityJson(r.store, r.user, a);
                }
                if (type.equals("video")) {
                    JSONObject v = r.store.byId("videos", id);
                    if (v == null) throw new Fail("10004", "视频不存在");
                    return videoJson(r.store, r.user, v);
                }
                throw new Fail("10001", "参数错误: type");
            }
        });

        // ---- §7 works ----
        s.route("getTeacherTypeDataAll", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                List<User> teachers = new ArrayList<User>();
                for (User u : r.store.users()) if (u.isTeacher()) teachers.add(u);
                final Store st = r.store;
                Collections.sort(teachers, new Comparator<User>() {
                    public int compare(User a, User b) {
                        boolean ra = "y".equals(a.is_recommend), rb = "y".equals(b.is_recommend);
                        if (ra != rb) return ra ? -1 : 1;
                        int f = Users.fans(st, b.id) - Users.fans(st, a.id);
                        return f != 0 ? f : a.id - b.id;
                    }
                });
                JSONArray cards = new JSONArray();
                for (User u : Req.slice(teachers, 1, 8)) {
                    JSONObject c = Users.card(r.store, null, u);
                    c.put("zoneWorksList", zoneWorks(r.store, u.id));
                    cards.add(c);
                }
                return obj("teacherTypeList", teacherTypes(r.store), "worksTypeList", types(r.store, "worksTypes"),
                        "mediumTypeList", teacherTypes(r.store), "teacherList", cards);
            }
        });
        s.route("getWordInfoList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String scene = r.require("scene");
                String check = r.param("is_check");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                if (scene.equals("my_praise") || scene.equals("my_collection")) {
                    User me = r.requireUser();
                    for (int id : Behaviors.targets(r.store, me.id, scene.equals("my_praise") ? "点赞" : "收藏", "works")) {
                        JSONObject w = r.store.byId("works", id);
                        if (w != null && visible(r.store, w, me)) rows.add(w);
                    }
                } else {
                    int owner = -1, type = -1;
                    if (scene.equals("my")) owner = r.requireUser().id;
                    else if (scene.equals("teacher")) owner = teacherParam(r);
                    else if (scene.equals("works_type")) type = r.intParam("works_type", -1);
                    else throw new Fail("10001", "参数错误: scene");
                    if (scene.equals("works_type") && type <= 0) throw new Fail("10001", "缺少参数: works_type");
                    List<JSONObject> all = r.store.table("works");
                    for (int i = all.size() - 1; i >= 0; i--) {
                        JSONObject w = all.get(i);
                        if ("y".equals(w.getString("deleted"))) continue;
                        if (!scene.equals("my") && !"y".equals(w.getString("is_check"))) continue;
                        if (owner >= 0 && ownerId(r.store, w, "user_id", "user_tel") != owner) continue;
                        if (type >= 0 && w.getIntValue("works_type") != type && w.getIntValue("works_medium") != type) continue;
                        rows.add(w);
                    }
                }
                JSONArray out = new JSONArray();
                List<JSONObject> filtered = new ArrayList<JSONObject>();
                for (JSONObject w : rows) if (check.isEmpty() || check.equals(w.getString("is_check"))) filtered.add(w);
                for (JSONObject w : r.paged(filtered)) out.add(worksJson(r.store, r.user, w));
                return obj("workInfoList", out);
            }
        });
        s.route("publicWorks", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String name = need(r, "works_name", "请输入作品名称");
                String detail = need(r, "works_detail", "请输入作品介绍");
                String pic = need(r, "works_pic", "请添加作品照片");
                int type = r.intParam("works_type", -1), medium = r.intParam("works_medium", -1);
                if (type != -1 && r.store.byId("worksTypes", type) == null) throw new Fail("10001", "作品类型不存在");
                if (medium != -1 && !teacherTypeExists(r.store, medium)) throw new Fail("10001", "作品门类不存在");
                JSONObject w = r.store.insert("works", obj("user_id", r.user.id, "works_name", name,
                        "works_detail", detail, "works_pic", pic, "works_type", type == -1 ? "" : String.valueOf(type),
                        "works_medium", medium == -1 ? "" : String.valueOf(medium), "is_check", "w",
                        "create_time", Messages.now()));
                return obj("id", w.getIntValue("id"));
            }
        });
        s.route("deleteWorks", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                JSONObject w = r.store.byId("works", r.intParam("works_id", 0));
                if (w == null || "y".equals(w.getString("deleted"))) throw new Fail("10004", "作品不存在");
                if (ownerId(r.store, w, "user_id", "user_tel") != r.user.id) throw new Fail("10003", "只能删除自己的作品");
                w.put("deleted", "y"); // kept as a tombstone so its id (and its likes) are never reused
                return obj();
            }
        });

        // ---- §8 videos ----
        s.route("getVideoInfoList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                final boolean rec = "recommend".equals(r.param("scene"));
                List<JSONObject> rows = sceneRows(r, "buy", "video", "videos", new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        boolean ra = "y".equals(a.getString("is_recommend")), rb = "y".equals(b.getString("is_recommend"));
                        if (rec && ra != rb) return ra ? -1 : 1;
                        return b.getIntValue("id") - a.getIntValue("id");
                    }
                });
                JSONArray out = new JSONArray();
                for (JSONObject v : r.paged(rows)) out.add(videoJson(r.store, r.user, v));
                return obj("videoInfoList", out);
            }
        });
        s.page("video_detail", new Handler() {
            public Object handle(Req r) {
                JSONObject v = r.store.byId("videos", r.intParam("id", 0));
                if (v == null) throw new Fail("视频不存在");
                String body = v.getString("detail");
                if (body == null || body.isEmpty()) body = "<p>" + StubServer.esc(str(v, "sub_title")) + "</p>";
                return StubServer.html(str(v, "title"), "<h3>" + StubServer.esc(str(v, "title")) + "</h3>" + body);
            }
        });
    }

    /**
     * The rows of a list scene: for boughtScene the distinct targets of my paid orders, newest
     * order first; else all (recommend), a teacher's or mine, sorted by order.
     */
    private static List<JSONObject> sceneRows(Req r, String boughtScene, String orderType, String table,
                                              Comparator<JSONObject> order) {
        String scene = r.require("scene");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (scene.equals(boughtScene)) {
            User me = r.requireUser();
            List<Integer> seen = new ArrayList<Integer>();
            for (JSONObject o : paidOrders(r.store, me.id, orderType, -1)) {
                JSONObject row = r.store.byId(table, o.getIntValue("target_id"));
                if (row == null || seen.contains(row.getIntValue("id"))) continue;
                seen.add(row.getIntValue("id"));
                rows.add(row);
            }
            return rows;
        }
        int owner;
        if (scene.equals("recommend")) owner = -1;
        else if (scene.equals("teacher")) owner = teacherParam(r);
        else if (scene.equals("my")) owner = r.requireUser().id;
        else throw new Fail("10001", "参数错误: scene");
        for (JSONObject row : r.store.table(table)) {
            if (owner < 0 || ownerId(r.store, row, "teacher_id", "teacher_tel") == owner) rows.add(row);
        }
        Collections.sort(rows, order);
        return rows;
    }

    // ---- helpers for other areas (money: genOrder) ----

    /** Places left for a limited activity (limit_num − paid head count), or -1 when not limited. */
    static int activitySeatsLeft(Store s, JSONObject activity) {
        if (!"y".equals(activity.getString("is_limit"))) return -1;
        int taken = 0;
        for (JSONObject o : paidOrders(s, -1, "activity", activity.getIntValue("id"))) {
            taken += Math.max(1, o.getIntValue("join_num"));
        }
        return Math.max(0, activity.getIntValue("limit_num") - taken);
    }

    /** The video's price as money text ("0" when free). */
    static String videoPrice(JSONObject video) {
        String p = video.getString("purchase_money");
        return p == null || p.trim().isEmpty() ? "0" : p.trim();
    }

    /** Display status: 报名中, 报名截止 (after cut_off_time), 进行中 (from start_time), 已结束 (after end_time). */
    static String activityStatus(JSONObject a) {
        long now = System.currentTimeMillis();
        long start = time(str(a, "start_time"), "yyyy-MM-dd"), end = time(str(a, "end_time"), "yyyy-MM-dd");
        long cut = time(str(a, "cut_off_time"), "yyyy-MM-dd HH:mm");
        if (end >= 0 && now >= end + DAY) return "已结束";
        if (start >= 0 && now >= start) return "进行中";
        if (cut >= 0 && now > cut) return "报名截止";
        return "报名中";
    }

    /** True while sign-up is open: not past cut_off_time and the activity has not ended. */
    static boolean activityOpen(JSONObject a) {
        long cut = time(str(a, "cut_off_time"), "yyyy-MM-dd HH:mm");
        return !activityStatus(a).equals("已结束") && (cut < 0 || System.currentTimeMillis() <= cut);
    }

    /** ActEntity as seen by viewer (null = anonymous). */
    static JSONObject activityJson(Store s, User viewer, JSONObject a) {
        int left = activitySeatsLeft(s, a);
        List<JSONObject> mine = viewer == null ? new ArrayList<JSONObject>()
                : paidOrders(s, viewer.id, "activity", a.getIntValue("id"));
        return obj("id", a.getIntValue("id"), "title", str(a, "title"), "activity_pic", str(a, "activity_pic"),
                "activity_content", str(a, "activity_content"), "activity_content_pic", str(a, "activity_content_pic"),
                "activity_place", str(a, "activity_place"), "activity_money", money(str(a, "activity_money")),
                "start_time", str(a, "start_time"), "end_time", str(a, "end_time"),
                "cut_off_time", str(a, "cut_off_time"), "status", activityStatus(a),
                "is_limit", "y".equals(a.getString("is_limit")) ? "y" : "n",
                "limit_num", a.getIntValue("limit_num"), "left_num", Math.max(left, 0),
                "is_join", mine.isEmpty() ? "n" : "y", "order_id", mine.isEmpty() ? "" : str(mine.get(0), "order_id"),
                "teacher_id", String.valueOf(ownerId(s, a, "teacher_id", "teacher_tel")),
                "create_time", str(a, "create_time"));
    }

    /** VedioEntity as seen by viewer: is_buy (any paid order), left_day / order_id of the latest paid order. */
    static JSONObject videoJson(Store s, User viewer, JSONObject v) {
        int id = v.getIntValue("id");
        List<JSONObject> mine = viewer == null ? new ArrayList<JSONObject>() : paidOrders(s, viewer.id, "video", id);
        int valid = v.getIntValue("valid_length");
        int left = 0;
        if (!mine.isEmpty()) {
            JSONObject o = mine.get(0);
            int days = o.getIntValue("valid_length") > 0 ? o.getIntValue("valid_length") : valid;
            Object at = o.get("pay_time") != null && !str(o, "pay_time").isEmpty() ? o.get("pay_time") : o.get("create_time");
            long paid = at instanceof Number ? ((Number) at).longValue() : time(String.valueOf(at), "yyyy-MM-dd HH:mm:ss");
            long rest = paid + days * DAY - System.currentTimeMillis();
            left = rest <= 0 ? 0 : (int) Math.min(days, (rest + DAY - 1) / DAY);
        }
        List<Integer> buyers = new ArrayList<Integer>();
        for (JSONObject o : paidOrders(s, -1, "video", id)) {
            if (!buyers.contains(o.getIntValue("user_id"))) buyers.add(o.getIntValue("user_id"));
        }
        String url = str(v, "video_url");
        if (url.isEmpty() && !"n".equals(v.getString("is_play"))) {
            url = s.putFile("video" + id + ".mp4", "video/mp4", PLACEHOLDER_MP4);
            v.put("video_url", url);
        }
        String detail = str(v, "video_detail_url");
        if (detail.isEmpty()) detail = s.baseUrl() + "page/video_detail?id=" + id;
        return obj("id", id, "title", str(v, "title"), "sub_title", str(v, "sub_title"),
                "video_pic", str(v, "video_pic"), "video_url", url, "video_detail_url", detail,
                "teacher_id", String.valueOf(ownerId(s, v, "teacher_id", "teacher_tel")),
                "purchase_money", money(videoPrice(v)), "purchase_num", String.valueOf(buyers.size()),
                "valid_length", valid, "is_buy", mine.isEmpty() ? "n" : "y", "left_day", left, "last_day", left,
                "order_id", mine.isEmpty() ? "" : str(mine.get(0), "order_id"),
                "is_play", "n".equals(v.getString("is_play")) || url.isEmpty() ? "n" : "y",
                "create_time", str(v, "create_time"));
    }

    /** ZuoPinEntity as seen by viewer, with the author's card. */
    static JSONObject worksJson(Store s, User viewer, JSONObject w) {
        int id = w.getIntValue("id");
        User author = s.userById(ownerId(s, w, "user_id", "user_tel"));
        JSONObject card = author == null ? obj() : Users.card(s, viewer, author);
        return obj("id", id, "works_name", str(w, "works_name"), "works_detail", str(w, "works_detail"),
                "works_pic", str(w, "works_pic"), "works_type", str(w, "works_type"),
                "works_medium", str(w, "works_medium"), "is_check", str(w, "is_check").isEmpty() ? "w" : str(w, "is_check"),
                "create_time", str(w, "create_time"),
                "collection_num", Behaviors.count(s, "收藏", "works", id), "praise_num", Behaviors.count(s, "点赞", "works", id),
                "is_collection", viewer != null && Behaviors.has(s, viewer.id, "收藏", "works", id) ? "y" : "n",
                "is_praise", viewer != null && Behaviors.has(s, viewer.id, "点赞", "works", id) ? "y" : "n",
                "author_name", author == null ? "" : author.user_name, "header", author == null ? "" : author.header,
                "author", card);
    }

    /** The user's approved works as TeacherKJEntity.zoneWorksList items {id, works_name, works_detail, works_pic}. */
    static JSONArray zoneWorks(Store s, int userId) {
        JSONArray out = new JSONArray();
        List<JSONObject> all = s.table("works");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject w = all.get(i);
            if ("y".equals(w.getString("is_check")) && !"y".equals(w.getString("deleted"))
                    && ownerId(s, w, "user_id", "user_tel") == userId) {
                out.add(obj("id", w.getIntValue("id"), "works_name", str(w, "works_name"),
                        "works_detail", str(w, "works_detail"), "works_pic", str(w, "works_pic")));
            }
        }
        return out;
    }

    // ---- internals ----

    /** A tiny MP4 (ftyp box only): stands in for the video files of seeded videos. */
    static final byte[] PLACEHOLDER_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /** Paid orders of a type, newest first; userId / targetId -1 = any. */
    static List<JSONObject> paidOrders(Store s, int userId, String type, int targetId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<JSONObject> all = s.table("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (!"y".equals(o.getString("pay_status")) || !type.equals(o.getString("order_type"))) continue;
            if (userId >= 0 && o.getIntValue("user_id") != userId) continue;
            if (targetId >= 0 && o.getIntValue("target_id") != targetId) continue;
            out.add(o);
        }
        return out;
    }

    /** The row's owner user id (idKey); a row naming its owner by phone (telKey) is resolved and remembered. */
    static int ownerId(Store s, JSONObject row, String idKey, String telKey) {
        if (row.getIntValue(idKey) > 0) return row.getIntValue(idKey);
        User u = s.userByTel(row.getString(telKey));
        if (u == null) return 0;
        row.put(idKey, u.id);
        return u.id;
    }

    private static boolean visible(Store s, JSONObject w, User viewer) {
        if ("y".equals(w.getString("deleted"))) return false;
        return "y".equals(w.getString("is_check")) || ownerId(s, w, "user_id", "user_tel") == viewer.id;
    }

    private static int teacherParam(Req r) {
        int id = r.intParam("teacher_id", -1);
        if (id < 0) throw new Fail("10001", "缺少参数: teacher_id");
        return id;
    }

    private static String need(Req r, String name, String msg) {
        String v = r.param(name).trim();
        if (v.isEmpty()) throw new Fail("10001", msg);
        return v;
    }

    static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    /** Money text the app can Double.valueOf: "" becomes "0". */
    private static String money(String m) {
        return m == null || m.trim().isEmpty() ? "0" : m.trim();
    }

    /** Epoch millis of the text in the pattern, or -1. */
    static long time(String text, String pattern) {
        if (text == null || text.isEmpty()) return -1;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static JSONObject typeJson(JSONObject t) {
        return obj("id", t.getIntValue("id"), "type_name", str(t, "type_name"), "type_logo", str(t, "type_logo"));
    }

    /** The table's rows ordered by "sort", then id. */
    private static List<JSONObject> sorted(Store s, String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>(s.table(table));
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int d = a.getIntValue("sort") - b.getIntValue("sort");
                return d != 0 ? d : a.getIntValue("id") - b.getIntValue("id");
            }
        });
        return rows;
    }

    private static JSONArray types(Store s, String table) {
        JSONArray out = new JSONArray();
        for (JSONObject t : sorted(s, table)) out.add(typeJson(t));
        return out;
    }

    /** Top-level teacherTypes (parent_id 0), each with teacherTypeChildList (rows whose parent_id is its id). */
    private static JSONArray teacherTypes(Store s) {
        JSONArray out = new JSONArray();
        List<JSONObject> all = sorted(s, "teacherTypes");
        for (JSONObject t : all) {
            if (t.getIntValue("parent_id") != 0) continue;
            JSONObject o = typeJson(t);
            JSONArray kids = new JSONArray();
            for (JSONObject c : all) if (c.getIntValue("parent_id") == t.getIntValue("id")) kids.add(typeJson(c));
            o.put("teacherTypeChildList", kids);
            out.add(o);
        }
        return out;
    }

    private static boolean teacherTypeExists(Store s, int id) {
        for (Object t : teacherTypes(s)) if (((JSONObject) t).getIntValue("id") == id) return true;
        return false;
    }
}
