// Replacement server for the app's HTTP API (stand-in for the real back end): routing, envelope, sign, token, uploads, files, pages.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final String API = "/portal/appInterface/";
    public static final String STATIC_PAGE = API + "html5/html5Page.jhtml";

    private static final class Route {
        final Auth auth;
        final boolean signed;
        final Handler handler;

        Route(Auth auth, boolean signed, Handler handler) {
            this.auth = auth;
            this.signed = signed;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String signKey;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, Handler> pages = new ConcurrentHashMap<String, Handler>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.pool = Executors.newCachedThreadPool();
        this.store = new Store(baseUrl());
        this.signKey = System.getProperty("server.signKey", "YOUR_SIGN_KEY");
    }

    /** Binds 127.0.0.1:port (0 = any free port), registers every endpoint and starts serving. */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        StubServer s = new StubServer(http);
        StartApi.register(s);
        AccountApi.register(s);
        ContentApi.register(s);
        MediaApi.register(s);
        MoneyApi.register(s);
        MessageApi.register(s);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        http.setExecutor(s.pool);
        http.start();
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(Integer.parseInt(System.getProperty("server.port", "8089")));
        System.out.println("[stubserver] listening at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- registration ----

    /** A signed endpoint at API + name + ".jhtml". */
    public StubServer route(String name, Auth auth, Handler h) {
        routes.put(name, new Route(auth, true, h));
        return this;
    }

    /** An endpoint that carries no sign (getSystemTime, uploads). */
    public StubServer routeUnsigned(String name, Auth auth, Handler h) {
        routes.put(name, new Route(auth, false, h));
        return this;
    }

    /** An HTML page at /page/<name>; the handler returns the HTML (Fail = 404). Token optional. */
    public StubServer page(String name, Handler h) {
        pages.put(name, h);
        return this;
    }

    /** A page's absolute URL. */
    public String pageUrl(String name) {
        return baseUrl() + "page/" + name;
    }

    // ---- sign (HttpRequest.getSign) ----

    public static String sign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) continue;
            if (e.getKey().equalsIgnoreCase("sign") || e.getKey().equalsIgnoreCase("sign_type")) continue;
            keys.add(e.getKey());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(params.get(k));
        sb.append("&key=").append(key);
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md) hex.append(String.format("%02X", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String signKey() {
        return signKey;
    }

    boolean signOk(Map<String, String> p) {
        String s = p.get("sign");
        if (s == null || s.isEmpty()) return false;
        if (s.equals(sign(p, signKey))) return true;
        if (p.containsKey("order_money")) { // getStudentIntegralConfig adds order_money after signing
            Map<String, String> q = new HashMap<String, String>(p);
            q.remove("order_money");
            return s.equals(sign(q, signKey));
        }
        return false;
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
            } else if (path.equals(STATIC_PAGE)) {
                Map<String, String> q = new LinkedHashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                JSONObject pg = "staticPage".equals(q.get("type")) ? store.page(String.valueOf(q.get("id"))) : null;
                if (pg == null) send(ex, 404, "text/html;charset=UTF-8", html("页面不存在", "<p>页面不存在</p>"));
                else send(ex, 200, "text/html;charset=UTF-8", html(pg.getString("title"), pg.getString("body")));
            } else if (path.startsWith(API) && path.endsWith(".jhtml")) {
                String name = path.substring(API.length(), path.length() - 6);
                Map<String, String> params = new LinkedHashMap<String, String>();
                Map<String, Req.Part> files = new HashMap<String, Req.Part>();
                readParams(ex, params, files);
                JSONObject env = call(name, params, files);
                System.out.println("[stubserver] " + name + " -> " + env.getString("code")
                        + ("200".equals(env.getString("code")) ? "" : " " + env.getString("msg")));
                send(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect));
            } else if (path.startsWith("/page/") && pages.containsKey(path.substring(6))) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                readParams(ex, params, new HashMap<String, Req.Part>());
                Req req = new Req(this, path.substring(6), params, new HashMap<String, Req.Part>(),
                        store.userByToken(params.get("token")));
                try {
                    Object out;
                    synchronized (store) {
                        out = pages.get(req.name).handle(req);
                    }
                    send(ex, 200, "text/html;charset=UTF-8", String.valueOf(out));
                } catch (Fail f) {
                    send(ex, 404, "text/html;charset=UTF-8", html("页面不存在", "<p>" + esc(f.getMessage()) + "</p>"));
                }
            } else if (path.equals("/")) {
                send(ex, 200, "text/plain;charset=UTF-8", "stub server for the app; API at " + API);
            } else {
                send(ex, 404, "text/plain;charset=UTF-8", "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain;charset=UTF-8", "error: " + t);
            } catch (Throwable ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    /** Runs an API endpoint and builds the envelope. */
    JSONObject call(String name, Map<String, String> params, Map<String, Req.Part> files) {
        Route r = routes.get(name);
        if (r == null) return envelope("404", "接口不存在: " + name, null);
        try {
            if (r.signed && !signOk(params)) throw new Fail("40001", "签名错误");
            User u = null;
            if (r.auth != Auth.NONE) {
                u = store.userByToken(params.get("token"));
                if (u == null && r.auth == Auth.REQUIRED) throw Fail.relogin();
            }
            Object data;
            synchronized (store) {
                data = r.handler.handle(new Req(this, name, params, files, u));
            }
            return envelope("200", "ok", data);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            e.printStackTrace();
            return envelope("500", "服务器错误", null);
        }
    }

    static JSONObject envelope(String code, String msg, Object data) {
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("msg", msg);
        if (data != null) env.put("data", data);
        env.put("token_timeout", "n");
        env.put("token", "");
        return env;
    }

    private static void readParams(HttpExchange ex, Map<String, String> params, Map<String, Req.Part> files)
            throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) {
            parseMultipart(body, m.group(1), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    static void parseForm(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!out.containsKey(k)) out.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern DISP_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern DISP_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Req.Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String name = null, filename = null, ctype = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String h = line.substring(0, colon).trim(), v = line.substring(colon + 1).trim();
                if (h.equalsIgnoreCase("Content-Disposition")) {
                    String disp = v.substring(v.indexOf(';') < 0 ? v.length() : v.indexOf(';'));
                    Matcher mn = DISP_NAME.matcher(disp);
                    if (mn.find()) name = mn.group(1);
                    Matcher mf = DISP_FILE.matcher(disp);
                    if (mf.find()) filename = mf.group(1);
                } else if (h.equalsIgnoreCase("Content-Type")) {
                    ctype = v;
                }
            }
            int dataStart = headEnd + 4, dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (name != null) {
                if (filename != null) files.put(name, new Req.Part(name, filename, ctype, data));
                else if (!params.containsKey(name)) params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files and HTML ----

    private void serveFile(HttpExchange ex, String key) throws IOException {
        Store.StoredFile f = store.file(key);
        if (f == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found");
            return;
        }
        int from = 0, to = f.data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (m.matches() && f.data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, f.data.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + f.data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        int len = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(f.data, from, len);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** A simple mobile HTML page; bodyHtml is inserted as is, the title is escaped. */
    public static String html(String title, String bodyHtml) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>"
                + (bodyHtml == null ? "" : bodyHtml) + "</body></html>";
    }

    public static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
