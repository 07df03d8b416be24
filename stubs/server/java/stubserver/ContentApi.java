// Replacement server (stand-in for the app's real back end): content — news (api.md §3), teachers (§4), platform/teacher/student spaces (§5), home page lists (§1.6), news/zone/review pages, shared post and space pages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Req.arr;
import static stubserver.Req.obj;

final class ContentApi {
    private ContentApi() {
    }

    static void register(final StubServer s) {
        seedAccounts(s);

        // ---- §3 news ----
        s.route("getNewsInfoData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = arr();
                for (JSONObject c : bySort(r.store.table("newsChannels"))) {
                    list.add(obj("id", c.getIntValue("id"), "news_type_name", str(c, "news_type_name")));
                }
                return obj("newsTypelist", list);
            }
        });
        s.route("getNewsInfoList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String scene = r.param("scene");
                List<JSONObject> rows;
                if ("news_type".equals(scene)) {
                    rows = new ArrayList<JSONObject>();
                    if (r.param("news_type_id").isEmpty()) {
                        rows.addAll(r.store.table("news"));
                    } else {
                        int type = r.intParam("news_type_id", 0);
                        if (r.store.byId("newsChannels", type) == null) throw new Fail("10001", "资讯栏目不存在");
                        for (JSONObject n : r.store.table("news")) if (n.getIntValue("news_type_id") == type) rows.add(n);
                    }
                    rows = newest(rows);
                } else if ("my_praise".equals(scene) || "my_collection".equals(scene)) {
                    rows = mine(r.store, r.requireUser(), "my_praise".equals(scene) ? "点赞" : "收藏", "news", "news");
                } else {
                    throw new Fail("10001", "参数错误: scene");
                }
                return obj("newsInfoList", newsList(r, r.paged(rows)));
            }
        });
        s.route("getNewsInfoListBySearch", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String kw = r.param("keyword").trim().toLowerCase();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                if (!kw.isEmpty()) {
                    for (JSONObject n : r.store.table("news")) {
                        if (str(n, "news_title").toLowerCase().contains(kw)
                                || plain(str(n, "content")).toLowerCase().contains(kw)) rows.add(n);
                    }
                }
                return obj("newsInfoList", newsList(r, r.paged(newest(rows))));
            }
        });

        // ---- §4 teachers ----
        s.route("getTeacherList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String scene = r.param("scene");
                List<User> list = new ArrayList<User>();
                if ("type".equals(scene) || "type_screen".equals(scene)) {
                    int type = r.intParam("teacher_type_id", 0);
                    if (type <= 0 || r.store.byId("teacherTypes", type) == null) throw new Fail("10001", "老师分类不存在");
                    String labels = "type_screen".equals(scene) ? r.param("teacher_label_names").trim() : "";
                    for (User u : r.store.users()) {
                        if (u.isTeacher() && typeMatches(r.store, u, type) && labelsMatch(r.store, u, labels)) list.add(u);
                    }
                } else if ("recommend".equals(scene)) {
                    for (User u : r.store.users()) if (u.isTeacher() && "y".equals(u.is_recommend)) list.add(u);
                } else if ("all".equalsIgnoreCase(scene)) {
                    for (User u : r.store.users()) if (u.isTeacher()) list.add(u);
                } else if ("search".equals(scene)) {
                    String kw = r.param("keyword").trim().toLowerCase();
                    if (!kw.isEmpty()) {
                        for (User u : r.store.users()) {
                            if ((u.isTeacher() || zoneOpen(u)) && searchText(r.store, u).contains(kw)) list.add(u);
                        }
                    }
                } else {
                    throw new Fail("10001", "参数错误: scene");
                }
                sortUsers(r.store, list, "recommend".equals(scene) ? "fans_num" : r.param("order_by_field"),
                        r.param("order_by_sort", "desc"));
                return obj("teacherList", cards(r, r.paged(list)));
            }
        });
        s.route("getTeacherLabelDataAll", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = arr();
                List<JSONObject> all = bySort(r.store.table("teacherLabels"));
                for (JSONObject p : all) {
                    if (p.getIntValue("parent_id") != 0) continue;
                    JSONArray kids = arr();
                    for (JSONObject c : all) {
                        if (c.getIntValue("parent_id") == p.getIntValue("id")) {
                            kids.add(obj("id", c.getIntValue("id"), "label_name", str(c, "label_name"), "teacherLabelChildList", arr()));
                        }
                    }
                    list.add(obj("id", p.getIntValue("id"), "label_name", str(p, "label_name"), "teacherLabelChildList", kids));
                }
                return obj("teacherLabelList", list);
            }
        });
        s.route("getHotSearchData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = arr();
                for (JSONObject h : bySort(r.store.table("hotSearch"))) list.add(obj("search_value", str(h, "search_value")));
                return obj("hotSearchList", list);
            }
        });

        // ---- §5 spaces ----
        s.route("getZoneTypeData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = arr();
                for (JSONObject t : bySort(r.store.table("zoneTypes"))) {
                    list.add(obj("id", t.getIntValue("id"), "type_name", str(t, "type_name")));
                }
                return obj("zoneTypeList", list);
            }
        });
        s.route("getZonePlatformList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                int type = r.intParam("zone_type_id", 0);
                if (r.store.byId("zoneTypes", type) == null) throw new Fail("10001", "空间栏目不存在");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject p : r.store.table("zonePosts")) if (p.getIntValue("zone_type_id") == type) rows.add(p);
                return obj("zonePlatformList", zoneList(r, r.paged(newest(rows))));
            }
        });
        s.route("getZoneInfoList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String scene = r.param("scene");
                if (!"my_praise".equals(scene) && !"my_collection".equals(scene)) throw new Fail("10001", "参数错误: scene");
                List<JSONObject> rows = mine(r.store, r.user, "my_praise".equals(scene) ? "点赞" : "收藏", "zone", "zonePosts");
                return obj("zoneInfoList", zoneList(r, r.paged(rows)));
            }
        });
        s.route("getTeacherTypeData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONArray list = arr();
                for (JSONObject t : bySort(r.store.table("teacherTypes"))) {
                    if (t.getIntValue("parent_id") == 0) list.add(obj("id", t.getIntValue("id"), "type_name", str(t, "type_name")));
                }
                return obj("teacherTypeList", list);
            }
        });
        s.route("getZoneUserList", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                String type = r.param("user_type");
                int typeId = r.intParam("teacher_type_id", 0);
                List<User> list = new ArrayList<User>();
                if ("teacher".equals(type)) {
                    if (typeId != 0 && r.store.byId("teacherTypes", typeId) == null) throw new Fail("10001", "老师分类不存在");
                    for (User u : r.store.users()) if (u.isTeacher() && (typeId == 0 || typeMatches(r.store, u, typeId))) list.add(u);
                } else if ("student".equals(type)) {
                    // students have no teacher type: the student space lists every student whose zone is open
                    for (User u : r.store.users()) if (!u.isTeacher() && zoneOpen(u)) list.add(u);
                } else {
                    throw new Fail("10001", "参数错误: user_type");
                }
                return obj("zoneUserList", cards(r, r.paged(list)));
            }
        });

        // ---- pages the app loads in WebViews ----
        s.page("news", new Handler() {
            public Object handle(Req r) {
                JSONObject n = r.store.byId("news", r.intParam("id", 0));
                if (n == null) throw new Fail("资讯不存在");
                JSONObject ch = r.store.byId("newsChannels", n.getIntValue("news_type_id"));
                String meta = "<p style=\"color:#999\">" + StubServer.esc(str(n, "create_time"))
                        + (str(n, "news_source").isEmpty() ? "" : " · " + StubServer.esc(str(n, "news_source")))
                        + (ch == null ? "" : " · " + StubServer.esc(str(ch, "news_type_name"))) + "</p>";
                return StubServer.html(str(n, "news_title"), meta + pics(str(n, "pic_url")) + str(n, "content"));
            }
        });
        s.page("zone", new Handler() {
            public Object handle(Req r) {
                JSONObject p = r.store.byId("zonePosts", r.intParam("id", 0));
                if (p == null) throw new Fail("内容不存在");
                String meta = "<p style=\"color:#999\">" + StubServer.esc(str(p, "create_time")) + "</p>"
                        + (str(p, "zone_abstract").isEmpty() ? "" : "<p><i>" + StubServer.esc(str(p, "zone_abstract")) + "</i></p>");
                return StubServer.html(str(p, "title"), meta + str(p, "content"));
            }
        });
        // shared links of a post and of a user's space (the app appends ?id=N): what they show, then the download link
        s.page("share/zone_platform", new Handler() {
            public Object handle(Req r) {
                JSONObject p = r.store.byId("zonePosts", r.intParam("id", 0));
                if (p == null) throw new Fail("内容不存在");
                return StubServer.html(str(p, "title"), "<p>" + StubServer.esc(str(p, "zone_abstract")) + "</p>"
                        + pics(str(p, "pic_url")) + download(r));
            }
        });
        s.page("share/zone_user", new Handler() {
            public Object handle(Req r) {
                User u = r.store.userById(r.intParam("id", 0));
                if (u == null) throw new Fail("用户不存在");
                StringBuilder works = new StringBuilder();
                for (Object o : MediaApi.zoneWorks(r.store, u.id)) {
                    JSONObject w = (JSONObject) o;
                    works.append("<p>").append(StubServer.esc(str(w, "works_name"))).append("</p>").append(pics(str(w, "works_pic")));
                }
                return StubServer.html(u.user_name + "的空间", "<p>" + StubServer.esc(u.user_profile) + "</p>" + works + download(r));
            }
        });
        s.page("review", new Handler() {
            public Object handle(Req r) {
                User u = r.store.userById(r.intParam("id", 0));
                if (u == null) throw new Fail("用户不存在");
                String text = "";
                for (JSONObject a : r.store.table("teacherAccounts")) {
                    if (u.user_tel.equals(str(a, "user_tel"))) text = str(a, "famous_review");
                }
                String name = u.real_name.isEmpty() ? u.user_name : u.real_name;
                return StubServer.html("名家点评", "<p><b>" + StubServer.esc(name) + "</b></p><p>"
                        + (text.isEmpty() ? "暂无点评" : StubServer.esc(text)) + "</p>");
            }
        });
    }

    // ---- §1.6 home page lists (called by StartApi's getHomePageData) ----

    /** {teacherList: recommended teachers' cards (≤6), serviceList: top-level teacher types, videoList: the 6 newest videos (MediaApi.videoJson)}. */
    static JSONObject homeLists(Req r) {
        List<User> rec = new ArrayList<User>();
        for (User u : r.store.users()) if (u.isTeacher() && "y".equals(u.is_recommend)) rec.add(u);
        sortUsers(r.store, rec, "fans_num", "desc");
        JSONArray services = arr();
        for (JSONObject t : bySort(r.store.table("teacherTypes"))) {
            if (t.getIntValue("parent_id") == 0) services.add(serviceEntity(t));
        }
        List<JSONObject> videos = new ArrayList<JSONObject>(r.store.table("videos"));
        Collections.sort(videos, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("id") - a.getIntValue("id");
            }
        });
        JSONArray vl = arr();
        for (JSONObject v : Req.slice(videos, 1, 6)) vl.add(MediaApi.videoJson(r.store, r.user, v));
        return obj("teacherList", cards(r, Req.slice(rec, 1, 6)), "videoList", vl, "serviceList", services);
    }

    // ---- entities ----

    static JSONObject serviceEntity(JSONObject t) {
        return obj("id", t.getIntValue("id"), "type_name", str(t, "type_name"), "type_logo", str(t, "type_logo"));
    }

    /** NewsEntity of api.md E as seen by the request's user. */
    static JSONObject newsEntity(Req r, JSONObject n) {
        int id = n.getIntValue("id");
        return obj("id", id, "news_title", str(n, "news_title"), "pic_url", str(n, "pic_url"),
                "pic_structure", str(n, "pic_structure"),
                "collection_num", Behaviors.count(r.store, "收藏", "news", id),
                "praise_num", Behaviors.count(r.store, "点赞", "news", id),
                "is_collection", flag(r, "收藏", "news", id), "is_praise", flag(r, "点赞", "news", id),
                "content_url", str(n, "content_url").isEmpty() ? r.server.pageUrl("news") + "?id=" + id : str(n, "content_url"),
                "create_time", str(n, "create_time"));
    }

    /** TQKJEntity of api.md E (platform post) as seen by the request's user. */
    static JSONObject zoneEntity(Req r, JSONObject p) {
        int id = p.getIntValue("id");
        return obj("id", id, "title", str(p, "title"), "zone_abstract", str(p, "zone_abstract"),
                "zone_word_pics", str(p, "zone_word_pics"), "zone_detail", r.server.pageUrl("zone") + "?id=" + id,
                "pic_url", str(p, "pic_url"), "pic_structure", str(p, "pic_structure"), "create_time", str(p, "create_time"),
                "praise_num", Behaviors.count(r.store, "点赞", "zone", id),
                "collection_num", Behaviors.count(r.store, "收藏", "zone", id),
                "is_praise", flag(r, "点赞", "zone", id), "is_collection", flag(r, "收藏", "zone", id));
    }

    private static JSONArray newsList(Req r, List<JSONObject> rows) {
        JSONArray a = arr();
        for (JSONObject n : rows) a.add(newsEntity(r, n));
        return a;
    }

    private static JSONArray zoneList(Req r, List<JSONObject> rows) {
        JSONArray a = arr();
        for (JSONObject p : rows) a.add(zoneEntity(r, p));
        return a;
    }

    /** User cards with a non-empty user_name (the A–Z list takes its first letter) and their approved works as zoneWorksList. */
    static JSONArray cards(Req r, List<User> users) {
        JSONArray a = arr();
        for (User u : users) {
            JSONObject c = Users.card(r.store, r.user, u);
            if (str(c, "user_name").isEmpty()) c.put("user_name", u.real_name.isEmpty() ? "用户" + u.id : u.real_name);
            c.put("zoneWorksList", MediaApi.zoneWorks(r.store, u.id));
            a.add(c);
        }
        return a;
    }

    private static String flag(Req r, String behavior, String targetType, int id) {
        return r.user != null && Behaviors.has(r.store, r.user.id, behavior, targetType, id) ? "y" : "n";
    }

    /** The rows the user praised / collected, newest behaviour first (rows deleted since are skipped). */
    private static List<JSONObject> mine(Store st, User u, String behavior, String targetType, String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int id : Behaviors.targets(st, u.id, behavior, targetType)) {
            JSONObject row = st.byId(table, id);
            if (row != null) rows.add(row);
        }
        return rows;
    }

    // ---- teacher filters ----

    static boolean zoneOpen(User u) {
        return "y".equals(u.is_open_zone) || "y".equals(u.is_vip);
    }

    private static int parentOf(Store st, String typeId) {
        try {
            JSONObject t = st.byId("teacherTypes", Integer.parseInt(typeId.trim()));
            return t == null ? -1 : t.getIntValue("parent_id");
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Whether the teacher teaches type id (top-level or child): their skill_type_one/two is that type or a child of it,
     * or — when they named no sub-type — the type is a child of their skill_type_one.
     */
    static boolean typeMatches(Store st, User u, int typeId) {
        String want = String.valueOf(typeId);
        for (String skill : new String[]{u.skill_type_one, u.skill_type_two}) {
            if (skill == null || skill.trim().isEmpty()) continue;
            if (want.equals(skill.trim()) || parentOf(st, skill) == typeId) return true;
        }
        return (u.skill_type_two == null || u.skill_type_two.trim().isEmpty()) && u.skill_type_one != null
                && !u.skill_type_one.trim().isEmpty() && String.valueOf(parentOf(st, want)).equals(u.skill_type_one.trim());
    }

    /**
     * The "A" / "A||B" filter of the filter dialog: every name must match the teacher's labels — a child label by name,
     * a first-level label when the teacher has it or any of its children.
     */
    static boolean labelsMatch(Store st, User u, String filter) {
        if (filter.isEmpty()) return true;
        Set<String> mine = new HashSet<String>(split(Users.extra(st, u.id).getString("teacher_label_names")));
        for (String want : split(filter)) {
            boolean ok = mine.contains(want);
            for (JSONObject p : st.table("teacherLabels")) {
                if (ok) break;
                if (p.getIntValue("parent_id") != 0 || !want.equals(str(p, "label_name"))) continue;
                for (JSONObject c : st.table("teacherLabels")) {
                    if (c.getIntValue("parent_id") == p.getIntValue("id") && mine.contains(str(c, "label_name"))) ok = true;
                }
            }
            if (!ok) return false;
        }
        return true;
    }

    private static String searchText(Store st, User u) {
        StringBuilder sb = new StringBuilder();
        sb.append(u.user_name).append('\n').append(u.real_name).append('\n').append(u.user_profile).append('\n')
                .append(u.user_school).append('\n').append(str(Users.extra(st, u.id), "teacher_label_names"));
        for (String skill : new String[]{u.skill_type_one, u.skill_type_two}) {
            try {
                JSONObject t = st.byId("teacherTypes", Integer.parseInt(skill.trim()));
                if (t != null) sb.append('\n').append(str(t, "type_name"));
            } catch (RuntimeException e) {
                // no type
            }
        }
        return sb.toString().toLowerCase();
    }

    /** order_by_field "fans_num" (order_by_sort asc/desc) or "" = 综合: recommended first, then oldest account first. */
    private static void sortUsers(final Store st, List<User> list, String field, String sort) {
        final boolean byFans = "fans_num".equals(field);
        final int dir = "asc".equalsIgnoreCase(sort) ? 1 : -1;
        Collections.sort(list, new Comparator<User>() {
            public int compare(User a, User b) {
                int c;
                if (byFans) c = dir * (Users.fans(st, a.id) - Users.fans(st, b.id));
                else c = ("y".equals(b.is_recommend) ? 1 : 0) - ("y".equals(a.is_recommend) ? 1 : 0);
                return c != 0 ? c : a.id - b.id;
            }
        });
    }

    // ---- seed accounts (table "teacherAccounts") ----

    /**
     * Creates the accounts listed in "teacherAccounts" (skips phones already registered): profile fields, approved
     * teacher state, labels (Users.extra), a 名家点评 page, résumé rows ("userResumes") and follows ("follows": phones).
     */
    static void seedAccounts(StubServer s) {
        Store st = s.store();
        synchronized (st) {
            List<JSONObject> fresh = new ArrayList<JSONObject>();
            for (JSONObject a : st.table("teacherAccounts")) {
                if (str(a, "user_tel").isEmpty() || st.userByTel(str(a, "user_tel")) != null) continue;
                User u = st.createUser(str(a, "user_tel"), str(a, "password"), a.getString("user_type") == null ? "teacher" : str(a, "user_type"));
                if (!str(a, "user_name").isEmpty()) u.user_name = str(a, "user_name");
                u.real_name = str(a, "real_name");
                u.header = str(a, "header");
                u.background_img = str(a, "background_img");
                u.user_profile = str(a, "user_profile");
                u.skill_type_one = str(a, "skill_type_one");
                u.skill_type_two = str(a, "skill_type_two");
                u.consult_cost = str(a, "consult_cost");
                u.user_school = str(a, "user_school");
                u.user_city_name = str(a, "user_city_name");
                u.is_recommend = a.getString("is_recommend") == null ? "n" : str(a, "is_recommend");
                u.is_open_zone = a.getString("is_open_zone") == null ? "n" : str(a, "is_open_zone");
                u.is_vip = a.getString("is_vip") == null ? "n" : str(a, "is_vip");
                if (u.isTeacher()) u.is_check = "y";
                if (!str(a, "famous_review").isEmpty()) u.famous_review_url = s.pageUrl("review") + "?id=" + u.id;
                Users.extra(st, u.id).put("teacher_label_names", str(a, "teacher_label_names"));
                JSONArray resumes = a.getJSONArray("resumes");
                for (int i = 0; resumes != null && i < resumes.size(); i++) {
                    JSONObject e = resumes.getJSONObject(i);
                    st.insert("userResumes", obj("user_id", u.id, "type", str(e, "type"), "content", str(e, "content"),
                            "content_year", e.getIntValue("content_year")));
                }
                fresh.add(a);
            }
            for (JSONObject a : fresh) {
                JSONArray follows = a.getJSONArray("follows");
                User me = st.userByTel(str(a, "user_tel"));
                for (int i = 0; follows != null && i < follows.size(); i++) {
                    User t = st.userByTel(follows.getString(i));
                    if (t != null && !Behaviors.has(st, me.id, "关注", "user", t.id)) Behaviors.toggle(st, me.id, "关注", "user", t.id);
                }
            }
        }
    }

    // ---- small helpers ----

    static String str(JSONObject o, String key) {
        String v = o == null ? null : o.getString(key);
        return v == null ? "" : v;
    }

    private static List<String> split(String multi) {
        List<String> out = new ArrayList<String>();
        if (multi == null) return out;
        for (String p : multi.split("\\|\\|")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static String download(Req r) {
        return "<p><a href=\"" + StubServer.esc(str(r.store.staticData(), "download_url")) + "\">下载应用</a></p>";
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ");
    }

    private static String pics(String multi) {
        StringBuilder sb = new StringBuilder();
        for (String p : split(multi)) sb.append("<p><img style=\"max-width:100%\" src=\"").append(StubServer.esc(p)).append("\"></p>");
        return sb.toString();
    }

    /** Rows by "sort" then id. */
    private static List<JSONObject> bySort(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = a.getIntValue("sort") - b.getIntValue("sort");
                return c != 0 ? c : a.getIntValue("id") - b.getIntValue("id");
            }
        });
        return out;
    }

    /** Rows by create_time ("yyyy-MM-dd HH:mm:ss") newest first, then higher id first. */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = str(b, "create_time").compareTo(str(a, "create_time"));
                return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return out;
    }
}
