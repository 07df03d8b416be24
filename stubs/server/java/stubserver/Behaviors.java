// Replacement server (stand-in for the app's real back end): users' toggled behaviours (点赞, 收藏, 关注, 拉黑) on any target, table "behaviors".
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Behaviors {
    /** Rows: {id, user_id, behavior, target_type, target_id, create_time}; appended in time order. */
    public static final String TABLE = "behaviors";

    private Behaviors() {
    }

    private static boolean is(JSONObject r, String behavior, String targetType) {
        return behavior.equals(r.getString("behavior")) && targetType.equals(r.getString("target_type"));
    }

    public static boolean has(Store s, int userId, String behavior, String targetType, int targetId) {
        synchronized (s) {
            for (JSONObject r : s.table(TABLE)) {
                if (r.getIntValue("user_id") == userId && r.getIntValue("target_id") == targetId && is(r, behavior, targetType)) return true;
            }
            return false;
        }
    }

    public static int count(Store s, String behavior, String targetType, int targetId) {
        synchronized (s) {
            int n = 0;
            for (JSONObject r : s.table(TABLE)) if (r.getIntValue("target_id") == targetId && is(r, behavior, targetType)) n++;
            return n;
        }
    }

    /** Target ids the user acted on, newest first. */
    public static List<Integer> targets(Store s, int userId, String behavior, String targetType) {
        synchronized (s) {
            List<JSONObject> t = s.table(TABLE);
            List<Integer> out = new ArrayList<Integer>();
            for (int i = t.size() - 1; i >= 0; i--) {
                JSONObject r = t.get(i);
                if (r.getIntValue("user_id") == userId && is(r, behavior, targetType)) out.add(r.getIntValue("target_id"));
            }
            return out;
        }
    }

    /** User ids who acted on the target, newest first. */
    public static List<Integer> actors(Store s, String behavior, String targetType, int targetId) {
        synchronized (s) {
            List<JSONObject> t = s.table(TABLE);
            List<Integer> out = new ArrayList<Integer>();
            for (int i = t.size() - 1; i >= 0; i--) {
                JSONObject r = t.get(i);
                if (r.getIntValue("target_id") == targetId && is(r, behavior, targetType)) out.add(r.getIntValue("user_id"));
            }
            return out;
        }
    }

    /** How many behaviours of this kind the user has made. */
    public static int countBy(Store s, int userId, String behavior, String targetType) {
        return targets(s, userId, behavior, targetType).size();
    }

    /** Sets the behaviour when absent, removes it when present; returns true when it is now set. */
    public static boolean toggle(Store s, int userId, String behavior, String targetType, int targetId) {
        synchronized (s) {
            List<JSONObject> t = s.table(TABLE);
            for (int i = 0; i < t.size(); i++) {
                JSONObject r = t.get(i);
                if (r.getIntValue("user_id") == userId && r.getIntValue("target_id") == targetId && is(r, behavior, targetType)) {
                    t.remove(i);
                    return false;
                }
            }
            s.insert(TABLE, Req.obj("user_id", userId, "behavior", behavior, "target_type", targetType,
                    "target_id", targetId, "create_time", System.currentTimeMillis()));
            return true;
        }
    }
}
