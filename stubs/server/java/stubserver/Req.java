// Replacement server (stand-in for the app's real back end): one decoded request as a handler sees it.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Req {
    /** A multipart file part. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final StubServer server;
    public final Store store;
    /** Endpoint name (e.g. "getSplash") or page name (e.g. "share/news"). */
    public final String name;
    /** Decoded form / query params (first value of each key). */
    public final Map<String, String> params;
    public final Map<String, Part> files;
    /** The token's user, or null (anonymous or Auth.NONE). */
    public final User user;

    Req(StubServer server, String name, Map<String, String> params, Map<String, Part> files, User user) {
        this.server = server;
        this.store = server.store();
        this.name = name;
        this.params = Collections.unmodifiableMap(params);
        this.files = files;
        this.user = user;
    }

    /** The param's value, "" if absent. */
    public String param(String name) {
        return param(name, "");
    }

    /** The param's value, or def if absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A required non-empty param; otherwise Fail "缺少参数". */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("10001", "缺少参数: " + name);
        return v;
    }

    /** An int param, def if absent or empty; Fail "参数错误" if not a number. */
    public int intParam(String name, int def) {
        String v = param(name, null);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("10001", "参数错误: " + name);
        }
    }

    public Part file(String name) {
        return files.get(name);
    }

    /** The logged-in user; Fail 40020 when anonymous (for Auth.OPTIONAL routes that need a user here). */
    public User requireUser() {
        if (user == null) throw Fail.relogin();
        return user;
    }

    /** 1-based page, default 1. */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /** Page size, default 20. */
    public int limitNum() {
        return Math.max(1, intParam("limitNum", 20));
    }

    /** This request's page of the list: offset (page-1)*limitNum, at most limitNum items, [] past the end. */
    public <T> List<T> paged(List<T> all) {
        return slice(all, page(), limitNum());
    }

    public static <T> List<T> slice(List<T> all, int page, int limitNum) {
        long from = (long) (page - 1) * limitNum;
        if (from >= all.size() || from < 0) return new ArrayList<T>();
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + limitNum)));
    }

    /** Ordered JSONObject from key, value, key, value... */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    public static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        Collections.addAll(a, items);
        return a;
    }
}
