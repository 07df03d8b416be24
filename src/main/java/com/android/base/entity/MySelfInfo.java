/*
 * Keeps the logged-in user's token and UserEntity in one process-wide instance and writes each
 * change through to SharedPreferences, storing the user as a JSON string. getCache must run before
 * isLogin or getUser can reflect an earlier session. setToken and setUser persist at once, and
 * clearCache resets both to empty.
 */
package com.android.base.entity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.frame.base.utils.SharedPreferencesUtil;
import com.frame.base.utils.StringUtil;

/**
 * 当前登录用户: the session token and the user info, kept in SharedPreferences.
 */
public class MySelfInfo {

    private static final String K_TOKEN = "k_token";
    private static final String K_USER = "k_user";

    /**
     * Created lazily by getInstance and shared by the whole process.
     */
    private static MySelfInfo instance;

    private String token = "";
    private UserEntity user = new UserEntity();

    public static MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    /**
     * Logged in means the token is non-empty; the empty string left by clearCache counts as logged
     * out.
     */
    public boolean isLogin() {
        return !StringUtil.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    public void setToken(Context context, String token) {
        // A null token is stored as "", so neither isLogin nor the preference file ever sees null.
        this.token = token == null ? "" : token;
        SharedPreferencesUtil.setValue(context, K_TOKEN, this.token);
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(Context context, UserEntity user) {
        // A null user becomes a fresh UserEntity, so getUser does not return null after this call.
        this.user = user == null ? new UserEntity() : user;
        SharedPreferencesUtil.setValue(context, K_USER, JSONObject.toJSONString(this.user));
    }

    //读取缓存的登录信息
    public void getCache(Context context) {
        token = SharedPreferencesUtil.getValue(context, K_TOKEN, "");
        String json = SharedPreferencesUtil.getValue(context, K_USER, "");
        // Missing or empty JSON yields a fresh UserEntity instead of being parsed.
        user = StringUtil.isEmpty(json) ? new UserEntity() : JSONObject.parseObject(json, UserEntity.class);
    }

    //退出登录
    public void clearCache(Context context) {
        setToken(context, "");
        setUser(context, null);
    }
}
