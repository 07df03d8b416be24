// Replacement server (stand-in for the app's real back end): user cards (TeacherKJEntity of api.md E) and per-user extra fields (table "userExtras").
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.Req.arr;
import static stubserver.Req.obj;

public final class Users {
    /** Rows keyed by id = user id: teacher_label_names, third_party_login_id, login_type (fields User lacks). */
    public static final String EXTRAS = "userExtras";

    private Users() {
    }

    /** The user's extras row, created empty on first use. */
    public static JSONObject extra(Store s, int userId) {
        synchronized (s) {
            JSONObject r = s.byId(EXTRAS, userId);
            if (r == null) r = s.insert(EXTRAS, obj("id", userId, "teacher_label_names", "",
                    "third_party_login_id", "", "login_type", ""));
            return r;
        }
    }

    /** "y" I follow them, "each" both, "b" they follow me only, "n" neither (always "n" for myself / anonymous). */
    public static String attention(Store s, User viewer, User u) {
        if (viewer == null || viewer.id == u.id) return "n";
        boolean mine = Behaviors.has(s, viewer.id, "关注", "user", u.id);
        boolean theirs = Behaviors.has(s, u.id, "关注", "user", viewer.id);
        return mine ? (theirs ? "each" : "y") : (theirs ? "b" : "n");
    }

    public static int fans(Store s, int userId) {
        return Behaviors.count(s, "关注", "user", userId);
    }

    /** TeacherKJEntity for u as seen by viewer (null = anonymous); teachers and VIP students have a zone. zoneWorksList is left []. */
    public static JSONObject card(Store s, User viewer, User u) {
        String labels = extra(s, u.id).getString("teacher_label_names");
        return obj("id", u.id, "user_name", u.user_name, "real_name", u.real_name, "header", u.header,
                "user_profile", u.user_profile, "user_type", u.user_type,
                "is_attention", attention(s, viewer, u), "fans_num", fans(s, u.id),
                "teacher_label_names", labels == null ? "" : labels, "famous_review_url", u.famous_review_url,
                "background_img", u.background_img, "consult_cost", u.consult_cost,
                "is_recommend", u.is_recommend, "is_open_zone", u.isTeacher() || ContentApi.zoneOpen(u) ? "y" : "n",
                "zoneWorksList", arr());
    }
}
