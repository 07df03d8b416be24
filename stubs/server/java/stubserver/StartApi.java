// Replacement server (stand-in for the app's real back end): start-up endpoints (api.md §1), autoLogin (2.5), uploads (0.6), basic pages.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.Req.arr;
import static stubserver.Req.obj;

final class StartApi {
    private StartApi() {
    }

    static void register(final StubServer s) {
        s.routeUnsigned("getSystemTime", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                return obj("timestamp", System.currentTimeMillis());
            }
        });
        s.route("getSplash", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONObject splash = r.store.seed().getJSONObject("splash");
                return obj("startPicMap", obj("img", splash == null ? "" : splash.getString("img")));
            }
        });
        s.route("getAppVersion", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                JSONObject d = obj("payTypeList", arr("aliPay", "wechatPay", "userMoney"));
                JSONObject v = r.store.newestVersion(r.param("type", "android"));
                if (v != null && v.getIntValue("version_code") > r.intParam("version_code", 0)) {
                    d.put("is_new", "n");
                    d.put("newVersion", obj("version", v.getString("version"), "app_desc", v.getString("app_desc"),
                            "is_must", v.getString("is_must"), "download_href", v.getString("download_href")));
                } else {
                    d.put("is_new", "y");
                }
                return d;
            }
        });
        s.route("getStaticData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                return r.store.staticData();
            }
        });
        s.route("getCityData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                return obj("provinceList", r.store.seed().getJSONArray("cities"));
            }
        });
        s.route("getHomePageData", Auth.OPTIONAL, new Handler() {
            public Object handle(Req r) {
                JSONObject d = ContentApi.homeLists(r);
                d.put("unreadMessageNum", MessageApi.unreadMessages(r.store, r.user));
                return d;
            }
        });
        s.route("autoLogin", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                User u = r.user;
                r.store.revoke(r.param("token"));
                if (!r.param("jpush_id").isEmpty()) u.jpush_id = r.param("jpush_id");
                u.mobile_system_type = r.param("mobile_system_type", u.mobile_system_type);
                u.mobile_model = r.param("mobile_model", u.mobile_model);
                u.mobile_system_version = r.param("mobile_system_version", u.mobile_system_version);
                return obj("token", r.store.issueToken(u));
            }
        });

        Handler upload = new Handler() {
            public Object handle(Req r) {
                Req.Part f = r.file("file");
                if (f == null || f.data.length == 0) throw new Fail("10001", "请选择要上传的文件");
                return obj("filePath", r.store.putFile(f.filename, f.contentType, f.data));
            }
        };
        s.routeUnsigned("uploadImg", Auth.OPTIONAL, upload);
        s.routeUnsigned("uploadVideo", Auth.OPTIONAL, upload);

        s.page("download", new Handler() {
            public Object handle(Req r) {
                JSONObject v = r.store.newestVersion("android");
                String ver = v == null ? "" : "<p>最新版本：" + StubServer.esc(v.getString("version")) + "</p>";
                return StubServer.html("下载应用", ver + "<p>安装包暂未提供下载。</p>");
            }
        });
        Handler share = new Handler() {
            public Object handle(Req r) {
                JSONObject st = r.store.staticData();
                return StubServer.html(st.getString("share_title"), "<p>" + StubServer.esc(st.getString("share_content"))
                        + "</p><p><a href=\"" + StubServer.esc(st.getString("download_url")) + "\">下载应用</a></p>");
            }
        };
        for (String kind : new String[]{"student", "teacher", "news", "activity"}) {
            s.page("share/" + kind, share);
        }
    }
}
