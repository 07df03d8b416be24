// Replacement server (stand-in for the app's real back end): system messages to users (table "messages", MsgEntity rows of api.md §9).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Messages {
    private Messages() {
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (the create_time text of messages, orders and logs). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Writes an unread system message to the user; targetType activity/video/vip/consult or "". */
    public static void send(Store s, int userId, String title, String content, String targetType, String targetId) {
        synchronized (s) {
            s.insert("messages", Req.obj("user_id", userId, "title", title == null ? "" : title,
                    "content", content == null ? "" : content, "create_time", now(), "isRead", 0,
                    "target_type", targetType == null ? "" : targetType, "target_id", targetId == null ? "" : targetId));
        }
    }
}
