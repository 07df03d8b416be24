// Replacement server (stand-in for the app's real back end): the one in-memory store (seed content, users, tokens, files, tables).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {
    /** A served file (upload or seed image). */
    public static final class StoredFile {
        public final String name, contentType;
        public final byte[] data;

        StoredFile(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final String baseUrl;
    private final JSONObject seed;
    private final List<User> users = new ArrayList<User>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
    private int fileSeq = 0;
    private final Random random = new Random();
    /** Last SMS code sent to each phone number (also written to System.out). */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** Loads /stubserver/seed.json; every "{base}" in it becomes baseUrl. */
    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("seed /stubserver/seed.json not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            seed = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject images = seed.getJSONObject("images");
        if (images != null) {
            for (String name : images.keySet()) {
                JSONObject im = images.getJSONObject(name);
                int rgb = Integer.parseInt(im.getString("color").replace("#", ""), 16);
                files.put("seed/" + name, new StoredFile(name, "image/png",
                        png(im.getIntValue("width"), im.getIntValue("height"), rgb)));
            }
        }
        JSONObject seedTables = seed.getJSONObject("tables");
        if (seedTables != null) {
            for (String name : seedTables.keySet()) {
                List<JSONObject> rows = table(name);
                JSONArray a = seedTables.getJSONArray(name);
                for (int i = 0; i < a.size(); i++) rows.add(a.getJSONObject(i));
            }
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The whole seed, live (tests may edit it). Keys: splash, staticData, cities, pages, images, tables. */
    public synchronized JSONObject seed() {
        return seed;
    }

    /** StaticEntity of getStaticData, live. */
    public synchronized JSONObject staticData() {
        return seed.getJSONObject("staticData");
    }

    /** Static page {title, body} by id, or null. */
    public synchronized JSONObject page(String id) {
        JSONObject pages = seed.getJSONObject("pages");
        return pages == null ? null : pages.getJSONObject(id);
    }

    // ---- users and tokens ----

    public synchronized User createUser(String tel, String password, String userType) {
        if (tel != null && !tel.isEmpty() && userByTel(tel) != null) throw new Fail("10002", "该手机号已注册");
        User u = new User(users.size() + 1);
        u.user_tel = tel == null ? "" : tel;
        u.password = password == null ? "" : password;
        u.user_type = userType == null || userType.isEmpty() ? "student" : userType;
        u.user_name = u.user_tel.length() >= 4 ? "用户" + u.user_tel.substring(u.user_tel.length() - 4) : "用户" + u.id;
        users.add(u);
        return u;
    }

    public synchronized User userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    public synchronized User userByTel(String tel) {
        if (tel == null || tel.isEmpty()) return null;
        for (User u : users) if (tel.equals(u.user_tel)) return u;
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(users);
    }

    public synchronized String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** The token's user, or null for null/empty/unknown/revoked tokens. */
    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    public synchronized void revoke(String token) {
        if (token != null) tokens.remove(token);
    }

    // ---- SMS ----

    /** Makes a 6-digit code for the phone, keeps it in smsCodes and writes it to the log. */
    public synchronized String newSmsCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("[stubserver] SMS to " + tel + ": " + code);
        return code;
    }

    // ---- app versions (table "appVersions": type, version_code, version, app_desc, is_must, download_href) ----

    public synchronized JSONObject addAppVersion(String type, int versionCode, String version, String desc,
                                                 String isMust, String downloadHref) {
        return insert("appVersions", Req.obj("type", type, "version_code", versionCode, "version", version,
                "app_desc", desc, "is_must", isMust,
                "download_href", downloadHref != null ? downloadHref : baseUrl + "page/download"));
    }

    /** The row with the highest version_code for the type, or null. */
    public synchronized JSONObject newestVersion(String type) {
        JSONObject best = null;
        for (JSONObject v : table("appVersions")) {
            if (type.equals(v.getString("type"))
                    && (best == null || v.getIntValue("version_code") > best.getIntValue("version_code"))) best = v;
        }
        return best;
    }

    // ---- generic tables for later areas ----

    /** The live rows of a named collection (created empty on first use). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<JSONObject>());
        return t;
    }

    /** Adds the row; gives it id = max id + 1 when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        List<JSONObject> t = table(table);
        if (row.get("id") == null) {
            int max = 0;
            for (JSONObject r : t) max = Math.max(max, r.getIntValue("id"));
            row.put("id", max + 1);
        }
        t.add(row);
        return row;
    }

    public synchronized JSONObject byId(String table, int id) {
        for (JSONObject r : table(table)) if (r.getIntValue("id") == id) return r;
        return null;
    }

    // ---- files ----

    /** Keeps the bytes and returns their absolute URL: baseUrl + "files/<id>/<name>". */
    public synchronized String putFile(String name, String contentType, byte[] data) {
        String safe = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.startsWith(".")) safe = "file" + safe;
        String type = contentType(safe);
        if (type == null) type = contentType != null && !contentType.isEmpty() ? contentType : "application/octet-stream";
        String key = (++fileSeq) + "/" + safe;
        files.put(key, new StoredFile(safe, type, data));
        return baseUrl + "files/" + key;
    }

    /** A file by its key ("<id>/<name>", the URL path after /files/), or null. */
    public StoredFile file(String key) {
        return files.get(key);
    }

    /** Content type by file extension, or null when unknown. */
    public static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "wav": return "audio/wav";
            case "html": case "htm": return "text/html;charset=UTF-8";
            case "txt": return "text/plain;charset=UTF-8";
            default: return null;
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
