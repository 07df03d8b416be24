// Replacement server (stand-in for the app's real back end): accounts and profile (api.md §2, §12, §4.4 getUserResumeData).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Req.arr;
import static stubserver.Req.obj;

final class AccountApi {
    /** Profile keys a user may change through updateUserInfo (is_vip and is_check are handled apart). */
    private static final List<String> EDITABLE = Arrays.asList("user_name", "header", "background_img", "user_profile",
            "alipay_account", "alipay_name", "real_name", "user_city_name", "user_school", "skill_type_one",
            "skill_type_two", "front_id_img", "back_id_img", "id_no");

    private AccountApi() {
    }

    static void register(final StubServer s) {
        s.route("registerOrLoginByTel", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                return obj("user_tel", tel, "is_register", r.store.userByTel(tel) != null ? "y" : "n");
            }
        });
        s.route("getSmsCode", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                String type = r.require("type");
                boolean known = r.store.userByTel(tel) != null;
                if ("1".equals(type) || "3".equals(type)) {
                    if (known) throw new Fail("10002", "该手机号已注册");
                } else if ("2".equals(type)) {
                    if (!known) throw new Fail("10003", "该手机号未注册");
                } else {
                    throw new Fail("10001", "参数错误: type");
                }
                r.store.newSmsCode(tel);
                return obj();
            }
        });
        s.route("register", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                String pwd = password(r, "password");
                if (r.store.userByTel(tel) != null) throw new Fail("10002", "该手机号已注册");
                useCode(r, tel);
                User u = r.store.createUser(tel, pwd, "student");
                device(r, u);
                return login(r.store, u);
            }
        });
        s.route("userLogin", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                String pwd = r.require("password");
                User u = r.store.userByTel(tel);
                if (u == null || u.password.isEmpty() || !u.password.equals(pwd)) throw new Fail("10004", "手机号或密码错误");
                device(r, u);
                return login(r.store, u);
            }
        });
        s.route("resetPassword", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                String pwd = password(r, "password");
                User u = r.store.userByTel(tel);
                if (u == null) throw new Fail("10003", "该手机号未注册");
                useCode(r, tel);
                u.password = pwd;
                if (!r.param("jpush_id").isEmpty()) u.jpush_id = r.param("jpush_id");
                return obj();
            }
        });
        s.route("thirdPartyUserLogin", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                String tpId = r.require("third_party_login_id");
                String type = r.require("login_type");
                User u = null;
                for (User x : r.store.users()) {
                    JSONObject ex = Users.extra(r.store, x.id);
                    if (tpId.equals(ex.getString("third_party_login_id")) && type.equals(ex.getString("login_type"))) {
                        u = x;
                        break;
                    }
                }
                if (u == null) {
                    u = r.store.createUser("", "", "student");
                    if (!r.param("user_name").trim().isEmpty()) u.user_name = r.param("user_name").trim();
                    u.header = r.param("header");
                    JSONObject ex = Users.extra(r.store, u.id);
                    ex.put("third_party_login_id", tpId);
                    ex.put("login_type", type);
                }
                device(r, u);
                JSONObject d = login(r.store, u);
                d.put("is_bind_tel", u.user_tel.isEmpty() ? "n" : "y");
                return d;
            }
        });
        s.route("bindUserTel", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String tel = tel(r);
                String pwd = password(r, "password");
                User owner = r.store.userByTel(tel);
                if (owner != null && owner != r.user) throw new Fail("10002", "该手机号已注册");
                if (!r.user.user_tel.isEmpty() && !r.user.user_tel.equals(tel)) throw new Fail("10005", "该账号已绑定手机号");
                useCode(r, tel);
                r.user.user_tel = tel;
                r.user.password = pwd;
                return entity(r.store, r.user);
            }
        });
        s.route("updateUserInfoPassword", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String old = r.param("oldPassword");
                if (old.isEmpty()) throw new Fail("10001", "请输入原密码");
                String pwd = password(r, "newPassword");
                if (!r.user.password.equals(old)) throw new Fail("10006", "原密码错误");
                r.user.password = pwd;
                return obj();
            }
        });

        s.route("getUserInfo", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                MoneyApi.checkVip(r.store, r.user);
                return entity(r.store, r.user);
            }
        });
        s.route("updateUserInfo", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                User u = r.user;
                boolean changed = false;
                if (r.params.containsKey("user_name") && r.param("user_name").trim().isEmpty())
                    throw new Fail("10001", "昵称不能为空");
                String vip = r.params.get("is_vip");
                if (vip != null) {
                    if (!"w".equals(vip)) throw new Fail("10001", "参数错误: is_vip");
                    if ("y".equals(u.is_vip)) throw new Fail("10007", "您已是VIP");
                }
                boolean apply = r.params.containsKey("is_check");
                if (apply) {
                    if (u.isTeacher()) throw new Fail("10008", "您已是老师");
                    if (r.param("real_name").trim().isEmpty()) throw new Fail("10001", "请输入真实姓名");
                }
                for (String k : EDITABLE) {
                    if (!r.params.containsKey(k)) continue;
                    set(u, k, r.params.get(k).trim());
                    changed = true;
                }
                if (vip != null) {
                    u.is_vip = "w";
                    changed = true;
                }
                if (apply) { // a teacher application: waits for review
                    u.is_check = "w";
                    u.remark = "";
                    changed = true;
                }
                if (!changed) throw new Fail("10001", "没有要修改的内容");
                return entity(r.store, u);
            }
        });
        s.route("publicSuggest", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String content = r.param("content").trim();
                if (content.isEmpty()) throw new Fail("10001", "请输入内容");
                if (content.length() > 300) throw new Fail("10001", "内容不能超过300字");
                JSONObject row = r.store.insert("suggestions", obj("user_id", r.user.id, "content", content,
                        "create_time", Messages.now()));
                return obj("id", row.getIntValue("id"));
            }
        });
        s.route("publishUserBehavior", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String behavior = r.require("behavior");
                String type = r.require("target_type");
                int id = r.intParam("target_id", 0);
                boolean ok;
                if ("关注".equals(behavior)) ok = "user".equals(type);
                else if ("拉黑".equals(behavior)) ok = "blacklist".equals(type) || "user".equals(type);
                else if ("点赞".equals(behavior) || "收藏".equals(behavior))
                    ok = "news".equals(type) || "works".equals(type) || "zone".equals(type);
                else throw new Fail("10001", "参数错误: behavior");
                if (!ok) throw new Fail("10001", "参数错误: target_type");
                if ("拉黑".equals(behavior)) type = "blacklist";
                if (!exists(r.store, type, id)) throw new Fail("10009", "目标不存在");
                if (("user".equals(type) || "blacklist".equals(type)) && id == r.user.id)
                    throw new Fail("10001", "不能对自己操作");
                boolean on = Behaviors.toggle(r.store, r.user.id, behavior, type, id);
                if ("关注".equals(behavior)) r.store.userById(id).fans_num = Users.fans(r.store, id);
                JSONObject d = obj("behavior", behavior, "target_type", type, "target_id", id, "is_on", on ? "y" : "n");
                if ("关注".equals(behavior)) d.put("is_attention", Users.attention(r.store, r.user, r.store.userById(id)));
                else if (!"拉黑".equals(behavior)) d.put("num", Behaviors.count(r.store, behavior, type, id));
                return d;
            }
        });
        s.route("getAttentionList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                String scene = r.param("scene", "attention");
                List<Integer> ids;
                if ("attention".equals(scene)) ids = Behaviors.targets(r.store, r.user.id, "关注", "user");
                else if ("fans".equals(scene)) ids = Behaviors.actors(r.store, "关注", "user", r.user.id);
                else throw new Fail("10001", "参数错误: scene");
                return obj("attentionList", cards(r, ids));
            }
        });
        s.route("getBlackList", Auth.REQUIRED, new Handler() {
            public Object handle(Req r) {
                return obj("blackList", cards(r, Behaviors.targets(r.store, r.user.id, "拉黑", "blacklist")));
            }
        });
        s.route("getUserResumeData", Auth.NONE, new Handler() {
            public Object handle(Req r) {
                int uid = r.intParam("user_id", 0);
                if (r.store.userById(uid) == null) throw new Fail("10009", "用户不存在");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject row : r.store.table("userResumes")) if (row.getIntValue("user_id") == uid) rows.add(row);
                Collections.sort(rows, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("content_year") - a.getIntValue("content_year");
                    }
                });
                JSONArray active = arr(), article = arr();
                for (JSONObject row : rows) {
                    JSONObject e = obj("content", row.getString("content") == null ? "" : row.getString("content"),
                            "content_year", row.getIntValue("content_year"));
                    if ("article".equals(row.getString("type"))) article.add(e);
                    else active.add(e);
                }
                return obj("userResumeActiveList", active, "userResumeArticleList", article);
            }
        });
    }

    // ---- helpers ----

    /** UserEntity of api.md E. */
    static JSONObject entity(Store st, User u) {
        u.fans_num = Users.fans(st, u.id);
        int unread = 0;
        for (JSONObject m : st.table("messages")) {
            if (m.getIntValue("user_id") == u.id && m.getIntValue("isRead") == 0) unread++;
        }
        return obj("userInfoMap", u.infoMap(),
                "collection_num", Behaviors.countBy(st, u.id, "收藏", "news") + Behaviors.countBy(st, u.id, "收藏", "works")
                        + Behaviors.countBy(st, u.id, "收藏", "zone"),
                "fans_num", u.fans_num,
                "praise_num", Behaviors.countBy(st, u.id, "点赞", "news") + Behaviors.countBy(st, u.id, "点赞", "works")
                        + Behaviors.countBy(st, u.id, "点赞", "zone"),
                "follow_num", Behaviors.countBy(st, u.id, "关注", "user"),
                "is_open_zone", u.is_open_zone, "is_recommend", u.is_recommend, "unread_message_num", unread);
    }

    /** A new session: data.token plus the UserEntity keys. */
    private static JSONObject login(Store st, User u) {
        JSONObject d = obj("token", st.issueToken(u));
        d.putAll(entity(st, u));
        return d;
    }

    private static String tel(Req r) {
        String tel = r.param("user_tel").trim();
        if (tel.isEmpty()) throw new Fail("10001", "请输入手机号");
        if (!tel.matches("1\\d{10}")) throw new Fail("10001", "请输入正确的手机号");
        return tel;
    }

    /** Same rule as the app's StringUtil.isPwdValid. */
    private static String password(Req r, String key) {
        String pwd = r.param(key);
        if (pwd.isEmpty()) throw new Fail("10001", "请设置密码");
        if (!pwd.matches("[A-Za-z0-9]{6,16}")) throw new Fail("10001", "密码为6-16位字母或数字");
        return pwd;
    }

    /** Checks and consumes the last SMS code sent to the phone. */
    private static void useCode(Req r, String tel) {
        String code = r.param("sms_code").trim();
        if (code.isEmpty()) throw new Fail("10001", "请输入验证码");
        if (!code.equals(r.store.smsCodes.get(tel))) throw new Fail("10010", "验证码错误");
        r.store.smsCodes.remove(tel);
    }

    private static void device(Req r, User u) {
        if (!r.param("jpush_id").isEmpty()) u.jpush_id = r.param("jpush_id");
        u.mobile_system_type = r.param("mobile_system_type", u.mobile_system_type);
        u.mobile_model = r.param("mobile_model", u.mobile_model);
        u.mobile_system_version = r.param("mobile_system_version", u.mobile_system_version);
    }

    private static boolean exists(Store st, String type, int id) {
        if ("user".equals(type) || "blacklist".equals(type)) return st.userById(id) != null;
        return st.byId("zone".equals(type) ? "zonePosts" : type, id) != null;
    }

    private static JSONArray cards(Req r, List<Integer> ids) {
        JSONArray out = arr();
        for (Integer id : r.paged(ids)) {
            User u = r.store.userById(id);
            if (u != null) out.add(Users.card(r.store, r.user, u));
        }
        return out;
    }

    private static void set(User u, String k, String v) {
        switch (k) {
            case "user_name": u.user_name = v; break;
            case "header": u.header = v; break;
            case "background_img": u.background_img = v; break;
            case "user_profile": u.user_profile = v; break;
            case "alipay_account": u.alipay_account = v; break;
            case "alipay_name": u.alipay_name = v; break;
            case "real_name": u.real_name = v; break;
            case "user_city_name": u.user_city_name = v; break;
            case "user_school": u.user_school = v; break;
            case "skill_type_one": u.skill_type_one = v; break;
            case "skill_type_two": u.skill_type_two = v; break;
            case "front_id_img": u.front_id_img = v; break;
            case "back_id_img": u.back_id_img = v; break;
            case "id_no": u.id_no = v; break;
            default: break;
        }
    }
}
