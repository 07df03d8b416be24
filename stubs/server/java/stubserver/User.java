// Replacement server (stand-in for the app's real back end): a stored account, with the userInfoMap fields of api.md E.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class User {
    public final int id;
    public String user_tel = "";
    public String password = "";
    public String user_name = "";
    public String real_name = "";
    public String header = "";
    public String background_img = "";
    public String user_profile = "";
    public String user_type = "student";
    public String is_vip = "n";
    public String is_check = "n";
    public String remark = "";
    public int score = 0;
    public String money = "0.00";
    public String consult_cost = "";
    public int fans_num = 0;
    public String famous_review_url = "";
    public String alipay_account = "";
    public String alipay_name = "";
    public String id_no = "";
    public String user_school = "";
    public String user_city_name = "";
    public String skill_type_one = "";
    public String skill_type_two = "";
    public String front_id_img = "";
    public String back_id_img = "";
    public String is_open_zone = "n";
    public String is_recommend = "n";
    // device data recorded at login / autoLogin
    public String jpush_id = "";
    public String mobile_system_type = "";
    public String mobile_model = "";
    public String mobile_system_version = "";
    public final long create_time = System.currentTimeMillis();

    public User(int id) {
        this.id = id;
    }

    public boolean isTeacher() {
        return "teacher".equals(user_type);
    }

    /** The `userInfoMap` object of UserEntity. */
    public JSONObject infoMap() {
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("user_name", user_name);
        m.put("real_name", real_name);
        m.put("user_tel", user_tel);
        m.put("header", header);
        m.put("background_img", background_img);
        m.put("user_profile", user_profile);
        m.put("user_type", user_type);
        m.put("is_vip", is_vip);
        m.put("is_check", is_check);
        m.put("remark", remark);
        m.put("score", score);
        m.put("money", money);
        m.put("consult_cost", consult_cost);
        m.put("fans_num", fans_num);
        m.put("famous_review_url", famous_review_url);
        m.put("alipay_account", alipay_account);
        m.put("alipay_name", alipay_name);
        m.put("id_no", id_no);
        m.put("user_school", user_school);
        m.put("user_city_name", user_city_name);
        m.put("skill_type_one", skill_type_one);
        m.put("skill_type_two", skill_type_two);
        m.put("front_id_img", front_id_img);
        m.put("back_id_img", back_id_img);
        return m;
    }
}
