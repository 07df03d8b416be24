/*
 * Builds and sends signed form requests to the app's server endpoints, one public method per
 * endpoint, and each method hands the response to the caller's StringCallback. Almost every method
 * follows the same three steps: fill a fresh HashMap with request_time and its own fields, pass
 * that map to getSign, then add the result under "sign" and send the map to a Config URL.
 * request_time is a long read from SharedPreferences under k_system_time plus genTimeStamp().
 * getSign runs paraFilter to drop empty values and sign keys, joins the rest with createLinkString
 * in sorted key order, appends a fixed key and hashes the text with MD5. Across calls the methods
 * read only the stored time value, the stored RegistrationID and the token held by the MySelfInfo
 * singleton; getSystemTime alone sends neither a time nor a sign.
 */
package com.android.base.http;

import android.content.Context;

import com.android.base.common.Config;
import com.android.base.entity.MySelfInfo;
import com.android.base.utils.MD5;
import com.frame.base.utils.AppHelper;
import com.frame.base.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求类
 */
public class HttpRequest {

    //获取服务器系统时间
    public static void getSystemTime(StringCallback callback) {
        // The map stays empty: unlike every other endpoint in this class, this request carries
        // neither request_time nor sign, so it does not depend on the k_system_time value that the
        // other methods read.
        Map<String, String> map = new HashMap<>();
        // The method itself returns nothing; build() turns the builder into a call and
        // execute(callback) delivers the server's text or the failure to the callback, the same
        // hand-off every method below uses.
        OkHttpUtils.post().url(Config.GET_SYSTEM_TIME).params(map).build().execute(callback);
    }

    //获取开屏广告
    public static void getSplash(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // The stored long is added to the device clock, not used in place of it; with a stored 300
        // and a clock reading of 1000, request_time becomes the string "1300". The same
        // computation opens every signed method here, so a change to how time is sent must be made
        // in each of them.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        // "sign" is put in only after getSign has returned, so here the hash covers request_time
        // alone; paraFilter would skip a sign key anyway, but any field added after this line
        // travels unsigned.
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_SPLASH).params(map).build().execute(callback);
    }

    //获取App最新版本号
    public static void getAppVersion(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // The literal "android" and the app's version code are both signed; version_code is
        // AppHelper's number turned into decimal text by string concatenation.
        map.put("type", "android");
        map.put("version_code", AppHelper.getVersionCode(mContext) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        // With these three fields createLinkString orders the keys request_time, type,
        // version_code, so for request_time 1300 and version 7 the hashed text is
        // "request_time=1300&type=android&version_code=7&key=" followed by the key string.
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_AAPP_VERSION).params(map).build().execute(callback);
    }

    //获取静态数据
    public static void getStaticData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Same shape as getSplash: request_time is the only signed field, so the sign value
        // changes only when that sum changes.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_STATIC_DATA).params(map).build().execute(callback);
    }

    //获取城市相关的信息
    public static void getCityData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // City data needs no token; like getStaticData, the request carries only request_time and
        // sign.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_CITY_DATA).params(map).build().execute(callback);
    }

    //根据手机号注册或者登录
    public static void registerOrLoginByTel(Context mContext, String userTel, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Telephone login or registration sends no token and no push ID, only the number and the
        // time.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // userTel is signed as given; if it is null or empty, paraFilter leaves it out of the
        // signature even though the key is still placed in the posted map.
        map.put("user_tel", userTel);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.REGISTER_OR_LOGIN_BYTEL).params(map).build().execute(callback);
    }

    //获取短信验证码
    public static void getSmsCode(Context mContext, String userTel, String type, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("user_tel", userTel);
        // type is forwarded unchecked, and both it and user_tel are part of the signed text,
        // joined in the order request_time, type, user_tel.
        map.put("type", type);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_SMS_CODE).params(map).build().execute(callback);
    }

    //用户注册
    public static void register(Context mContext, String userTel, String password, String sms_code, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("user_tel", userTel);
        map.put("password", password);
        map.put("sms_code", sms_code);
        // The push registration ID is read from SharedPreferences under RegistrationID instead of
        // being passed in, so it is whatever value was stored last; a null or empty value is left
        // out of the signature by paraFilter while the key is still put into the map.
        String jpush_id = SharedPreferencesUtil.getValue(mContext, "RegistrationID");
        map.put("jpush_id", jpush_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.URL_REGISTER).params(map).build().execute(callback);
    }

    //用户登录
    public static void userLogin(Context mContext, String userTel, String password, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("user_tel", userTel);
        map.put("password", password);
        // Same stored-ID lookup as register; the password is placed in the map exactly as the
        // caller gives it, with no hashing in this method, and it is part of the signed text.
        String jpush_id = SharedPreferencesUtil.getValue(mContext, "RegistrationID");
        map.put("jpush_id", jpush_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.USER_LOGIN).params(map).build().execute(callback);
    }

    //用户自动登录
    public static void autoLogin(Context mContext, String jpush_id, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // The token is read from the MySelfInfo singleton at call time, so it must already be set
        // there; jpush_id here is the caller's argument, not the stored RegistrationID that
        // register and userLogin read.
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("jpush_id", jpush_id);
        // Device fields follow: the fixed "android", then the brand and the OS release from
        // AppHelper; all of them, with token, jpush_id and request_time, are signed in sorted key
        // order.
        map.put("mobile_system_type", "android");
        map.put("mobile_model", AppHelper.getBrand());
        map.put("mobile_system_version", AppHelper.getOSRelease());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.AUTO_LOGIN).params(map).build().execute(callback);
    }

    //重置密码
    public static void resetPassword(Context mContext, String userTel, String password, String sms_code, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("user_tel", userTel);
        map.put("password", password);
        // The fields match register one for one and only the target URL differs, so both requests
        // are signed under the same rules.
        map.put("sms_code", sms_code);
        String jpush_id = SharedPreferencesUtil.getValue(mContext, "RegistrationID");
        map.put("jpush_id", jpush_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.RESET_PASSWORD).params(map).build().execute(callback);
    }


    //第三方登录
    public static void thirdPartyUserLogin(Context mContext, String third_party_login_id, String login_type, String user_name,
                                           String header, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("third_party_login_id", third_party_login_id);
        map.put("login_type", login_type);
        map.put("user_name", user_name);
        // The third-party login id, user_name and header all come from the caller; any of them
        // that is null or empty is skipped by paraFilter and so has no effect on the sign value.
        map.put("header", header);

        // Like autoLogin this sends device details, but the registration ID is taken from
        // SharedPreferences, not from a parameter.
        String jpush_id = SharedPreferencesUtil.getValue(mContext, "RegistrationID");
        map.put("jpush_id", jpush_id);
        map.put("mobile_system_type", "android");
        map.put("mobile_model", AppHelper.getBrand());
        map.put("mobile_system_version", AppHelper.getOSRelease());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.THIRD_USER_LOGIN).params(map).build().execute(callback);
    }

    //绑定手机号码
    public static void bindUserTel(Context mContext, String token, String user_tel, String sms_code, String password,
                                   StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("user_tel", user_tel);
        // The token comes from the argument, unlike every other token-bearing method in this
        // class, which reads it from MySelfInfo.
        map.put("token", token);
        map.put("sms_code", sms_code);
        map.put("password", password);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.BIND_USER_TEL).params(map).build().execute(callback);
    }

    //获取用户信息
    public static void getUserInfo(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // Besides request_time the only field is the singleton's token; if that token is null, the
        // request is signed over request_time alone.
        map.put("token", MySelfInfo.getInstance().getToken());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_USER_INFO).params(map).build().execute(callback);
    }

    //修改用户密码
    public static void updateUserInfoPassword(Context mContext, String oldPassword, String newPassword, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // The camel-case keys sort first, so the signed text runs
        // "newPassword=...&oldPassword=...&request_time=...&token=..." before the key segment is
        // appended.
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.UPDATE_USER_INFO_PASSWORD).params(map).build().execute(callback);
    }

    //用户建议
    public static void publicSuggest(Context mContext, String content, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // content is signed verbatim; createLinkString does no encoding, so characters such as &
        // or = inside the text appear raw in the string that is hashed.
        map.put("content", content);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.PUBLIC_SUGGEST).params(map).build().execute(callback);
    }

    //修改用户的信息
    public static void updateUserInfo(Context mContext, Map<String, String> params, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // putAll runs after request_time and token, so a caller map holding either key replaces
        // the value set above; a null params map makes HashMap.putAll throw NullPointerException
        // before anything is sent.
        map.putAll(params);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.UPDATE_USER_INFO).params(map).build().execute(callback);
    }

    //获取VIP信息列表
    public static void getVipInfoList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("page", String.valueOf(page));
        // No token is sent for this list; page goes out as decimal text, so page 3 is sent as "3",
        // and limitNum is fixed at "20".
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_VIP_INFO_LIST).params(map).build().execute(callback);
    }

    //获取用户订单列表
    public static void getVipOrderInfoList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        // This and the other paged calls use the same fixed limitNum of "20"; only getZoneUserList
        // takes its page size from the caller.
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_VIP_ORDER_INFO_LIST).params(map).build().execute(callback);
    }

    //获取与用户账户相关的用户操作信息
    public static void getUserOperateInMoneyList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Identical fields to getVipOrderInfoList (token, page, limitNum) with a different target
        // URL.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_USER_OPERATE_MONEY_LIST).params(map).build().execute(callback);
    }

    //获取与老师账户相关的用户操作信息
    public static void getTeacherOperateInMoneyList(Context mContext, String type, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        // type is the only extra field compared with getUserOperateInMoneyList; in sorted order
        // the keys run limitNum, page, request_time, token, type.
        map.put("type", type);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_TEACHER_OPERATE_MONEY_LIST).params(map).build().execute(callback);
    }

    //提取金额
    public static void extractMoney(Context mContext, String payMoney, String alipayAccount, String alipayName,
                                    StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // payMoney is a string passed through unparsed, so the amount arrives in whatever format
        // the caller produced; it and both account fields are signed.
        map.put("pay_money", payMoney);
        map.put("alipay_account", alipayAccount);
        map.put("alipay_name", alipayName);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.EXTRACT_MONEY).params(map).build().execute(callback);
    }

    //获取资讯相关的分类数据
    public static void getNewsInfoData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // No token is sent; the request carries only request_time and sign.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_NEWS_INFO_DATA).params(map).build().execute(callback);
    }

    //获取资讯信息列表，news_type_id为-1时不传该参数
    public static void getNewsInfoList(Context mContext, String scene, int news_type_id, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        // Leaving news_type_id out also keeps it out of the signed text, so the signature matches
        // exactly the fields present; every other value, 0 included, is sent and signed.
        if (news_type_id != -1) {
            map.put("news_type_id", String.valueOf(news_type_id));
        }
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_NEWS_INFO_LIST).params(map).build().execute(callback);
    }

    //发布用户行为接口
    public static void publishUserBehavior(Context mContext, String behavior, String target_type, String target_id, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("behavior", behavior);
        map.put("target_type", target_type);
        // Sorted for signing, the keys run behavior, request_time, target_id, target_type, token,
        // because "ta" sorts before "to".
        map.put("target_id", target_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.PUBLISH_USER_BEHAVIOR).params(map).build().execute(callback);
    }

    //根据关键字搜索资讯信息
    public static void getNewsInfoListBySearch(Context mContext, String keyword, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // keyword is forwarded raw, including any spaces or symbols, both in the posted map and in
        // the signed text.
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_NEWS_INFO_LIST_BY_SEARCH).params(map).build().execute(callback);
    }

    //获取广场的栏目分类
    public static void getZoneTypeData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Zone types are fetched without a token, like the other catalogue-style calls in this
        // class.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ZONE_TYPE_DATA).params(map).build().execute(callback);
    }

    //根据广场类型获取广场的信息
    public static void getZonePlatformList(Context mContext, int zoneTypeId, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        // The int id is converted with String.valueOf and sent whatever its value; unlike
        // getNewsInfoList there is no -1 check, so -1 is sent as "-1".
        map.put("zone_type_id", String.valueOf(zoneTypeId));
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ZONE_PLATFORM_LIST).params(map).build().execute(callback);
    }

    //获取老师栏目类别
    public static void getTeacherTypeData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Only request_time is sent and signed, so this request needs no logged-in user.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_TEACHER_TYPE_DATA).params(map).build().execute(callback);
    }

    //根据老师栏目信息获取用户列表
    public static void getZoneUserList(Context mContext, String userType, int teacherTypeId, int page, int pageSize, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        // The one paged call whose size comes from the caller: pageSize 10 is sent and signed as
        // limitNum "10".
        map.put("limitNum", String.valueOf(pageSize));
        map.put("user_type", userType);
        map.put("teacher_type_id", String.valueOf(teacherTypeId));
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ZONE_USER_LIST).params(map).build().execute(callback);
    }

    //获取首页的相关的数据信息
    public static void getHomePageData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // The token is the only field added, so the request is signed over request_time and token.
        map.put("token", MySelfInfo.getInstance().getToken());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_HOME_PAGE_DATA).params(map).build().execute(callback);
    }

    //获取老师信息
    public static void getTeacherList(Context mContext, Map<String, String> params, String scene, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        // putAll comes last, so caller params override page, limitNum, scene, token or
        // request_time when keys collide; a params map holding limitNum "50" sends and signs 50
        // instead of 20.
        map.putAll(params);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_TEACHER_LIST).params(map).build().execute(callback);
    }

    //获取老师栏目和对应的老师标签信息
    public static void getTeacherTypeDataAll(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Same request shape as getTeacherTypeData, differing only in the target URL.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_TEACHER_TYPE_DATA_ALL).params(map).build().execute(callback);
    }

    //获取老师标签信息
    public static void getTeacherLabelDataAll(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // request_time is the only signed field.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_TEACHER_LABEL_DATA_ALL).params(map).build().execute(callback);
    }

    //获取热门搜索的数据
    public static void getHotSearchData(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // request_time is the only signed field; no token is sent.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_HOST_SEARCH_DATA).params(map).build().execute(callback);
    }

    //获取活动信息
    public static void getActivityInfoList(Context mContext, String scene, String teacher_id, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        // teacher_id is put into the map even when it is null or empty; in that case paraFilter
        // leaves it out of the signed text.
        map.put("teacher_id", teacher_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ACTIVITY_INFO_LIST).params(map).build().execute(callback);
    }

    //获取老师的视频信息接口
    public static void getVideoInfoList(Context mContext, String scene, String teacher_id, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        // Field for field the same as getActivityInfoList; only the target URL differs.
        map.put("teacher_id", teacher_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_VIDEO_INFO_LIST).params(map).build().execute(callback);
    }

    //获取老师 或者 学生的简历信息
    public static void getUserResumeData(Context mContext, String user_id, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        // No token is sent here, so the signed text is request_time followed by user_id.
        map.put("user_id", user_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_USER_RESUME_DATA).params(map).build().execute(callback);
    }

    //获取老师或者学生的作品信息
    public static void getWordInfoList(Context mContext, String scene, String teacher_id, String works_type, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        // works_type is a string here, unlike publicWorks, so no -1 check applies and any value,
        // empty included, is placed in the map.
        map.put("works_type", works_type);
        map.put("teacher_id", teacher_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_WORD_INFO_LIST).params(map).build().execute(callback);

    }

    //获取老师或者学生的作品信息（is_check为y）
    public static void getCheckedWordInfoList(Context mContext, String scene, String teacher_id, String works_type, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        map.put("works_type", works_type);
        map.put("teacher_id", teacher_id);
        // is_check "y" is added before signing, so it is covered by sign; otherwise this posts to
        // the same URL and fields as getWordInfoList.
        map.put("is_check", "y");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_WORD_INFO_LIST).params(map).build().execute(callback);
    }

    //获取老师或者学生的广场的信息
    public static void getZoneInfoList(Context mContext, String scene, String teacher_id, String works_type, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Same fields as getWordInfoList but posted to the zone info URL.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        map.put("scene", scene);
        map.put("works_type", works_type);
        map.put("teacher_id", teacher_id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ZONE_INFO_LIST).params(map).build().execute(callback);
    }

    //获取我的关注或者我的粉丝信息
    public static void getAttentionList(Context mContext, String scene, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        // scene is forwarded as given; it is the only field besides the common paging fields and
        // token.
        map.put("scene", scene);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_ATTENION_LIST).params(map).build().execute(callback);
    }

    //删除作品
    public static void deleteWorks(Context mContext, String worksId, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // The works id is signed along with the singleton token.
        map.put("works_id", worksId);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.DELETE_WORKS).params(map).build().execute(callback);
    }

    //发布活动的接口
    public static void publicActivity(Context mContext, Map<String, String> map, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> params = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        params.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        params.put("token", MySelfInfo.getInstance().getToken());
        // Here the caller's map is named map and the request map is params, the reverse of
        // updateUserInfo; caller entries still overwrite request_time and token when keys collide,
        // because putAll runs after both are set.
        params.putAll(map);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(params, "YOUR_SIGN_KEY");
        params.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.PUBLIC_ACTIVITY).params(params).build().execute(callback);
    }

    //发布作品的接口，works_type、works_medium为-1时不传该参数
    public static void publicWorks(Context mContext, String works_name, String works_detail, String works_pic, int works_type, int works_medium, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("works_name", works_name);
        map.put("works_detail", works_detail);
        map.put("works_pic", works_pic);
        // -1 is the skip value for both ints: works_type 2 with works_medium -1 sends works_type
        // "2" and no works_medium key at all, and only the sent key is signed.
        if (works_type != -1) {
            map.put("works_type", String.valueOf(works_type));
        }
        if (works_medium != -1) {
            map.put("works_medium", String.valueOf(works_medium));
        }
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.PUBLIC_WORKS).params(map).build().execute(callback);
    }

    //获取用户的黑名单列表信息
    public static void getBlackList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Standard paged call: token, page and a fixed limitNum of "20".
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_BLACK_LIST).params(map).build().execute(callback);
    }

    //生成订单的信息
    public static void genOrder(Context mContext, Map<String, String> params, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // Caller order fields are merged after request_time and token, with the same override on
        // key collision as updateUserInfo.
        map.putAll(params);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GETN_ORDER).params(map).build().execute(callback);
    }


    //获取站内信,获取公告的接口
    public static void getMessageList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Site messages and notices share this one paged call.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_MESSAGES_LIST).params(map).build().execute(callback);
    }

    //根据问答状态获取问答信息列表
    public static void getConsultInfoList(Context mContext, String consult_status, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        // consult_status is forwarded unchecked and is part of the signed text.
        map.put("consult_status", consult_status);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_CONSULT_INFO_LIST).params(map).build().execute(callback);
    }

    //老师拒绝用户的问答
    public static void refuseReply(Context mContext, String consultId, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // The consult id and the token are the only fields.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("consult_id", consultId);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.REFUSE_REPLY).params(map).build().execute(callback);
    }

    //老师回复学生的咨询问答
    public static void replyConsult(Context mContext, Map<String, String> params, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // Reply fields come entirely from the caller's map and are merged after request_time and
        // token, so they can override those two keys.
        map.putAll(params);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.REPLY_CONSULT).params(map).build().execute(callback);
    }

    //获取问答详情
    public static void getConsultInfoDetail(Context mContext, String consultId, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Same fields as refuseReply, sent to the detail URL.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("consult_id", consultId);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_CONSULT_INFO_DETAIL).params(map).build().execute(callback);
    }

    //获取分享的积分数据
    public static void getShareScore(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Only token and request_time are signed.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_SHARE_SCORE).params(map).build().execute(callback);
    }

    //获取与用户积分相关的用户操作信息
    public static void getUserOperateInScoreList(Context mContext, int page, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // Paged like getUserOperateInMoneyList, with the fixed limitNum of "20".
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("page", String.valueOf(page));
        map.put("limitNum", "20");
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.post().url(Config.GET_USER_OPERATE_SCORE_LIST).params(map).build().execute(callback);
    }

    //获取老师的积分配置信息
    public static void getStuTeacherIntegralConfig(Context mContext, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // This request and every method after it send with OkHttpUtils.get() instead of post();
        // the map is built and signed exactly as for the posted requests.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.GET_TEACHER_INTEGRAL_CONFIG).params(map).build().execute(callback);
    }

    //获取学生的积分配置信息，order_money不参与签名
    public static void getStudentIntegralConfig(Context mContext, String order_money, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        // Adding order_money after getSign is what keeps it out of the signature; moving this line
        // above the getSign call would add it to the signed text and change the sign value.
        map.put("order_money", order_money);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.GET_STUDENT_INTEGRAL_CONFIG).params(map).build().execute(callback);
    }

    //确认兑换,积分兑换为金额
    public static void confirmExchange(Context mContext, String score, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // score is a string passed through unparsed and is part of the signed text.
        map.put("score", score);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.EXCHANGE_SCORE_TO_MONEY).params(map).build().execute(callback);
    }

    //获取站内信的未读数目
    public static void getMailUnreadNum(Context mContext, String consult_status, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        // consult_status is sent and signed here as well, even though the request fetches an
        // unread count.
        map.put("consult_status", consult_status);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.GET_MAIL_UNREAD_NUM).params(map).build().execute(callback);
    }

    //获取站内信详情
    public static void getMessageDetail(Context mContext, String id, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        // The key is plain "id", which sorts before request_time in the signed text.
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("id", id);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.GET_MESSAGE_DETAIL).params(map).build().execute(callback);
    }

    //获取视频或者活动的详情
    public static void getVideoActivityDetail(Context mContext, String id, String type, StringCallback callback) {
        //第一步：请求参数统一放入到一个Map集合里
        Map<String, String> map = new HashMap<>();
        long mills = SharedPreferencesUtil.getLong(mContext, "k_system_time");
        map.put("request_time", (mills + HttpRequest.genTimeStamp()) + "");
        map.put("token", MySelfInfo.getInstance().getToken());
        map.put("id", id);
        // Sorted for signing, the keys run id, request_time, token, type.
        map.put("type", type);
        //第二步：获取sign值
        String sign = HttpRequest.getSign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);
        //第三步：发起请求
        OkHttpUtils.get().url(Config.GET_VIDEO_ACTIVITY_DETAIL).params(map).build().execute(callback);
    }


    //获取当前时间戳
    public static long genTimeStamp() {
        // Wall-clock milliseconds from System.currentTimeMillis; if the device clock is changed,
        // every request_time built from this value shifts by the same amount.
        long mills = System.currentTimeMillis();
        return mills;
    }

    /**
     * 生成签名结果
     *
     * @param sPara 要签名的数组
     * @param key   签名key
     * @return 签名结果字符串
     */
    public static String getSign(Map<String, String> sPara, String key) {
        String sign = sPara.get("sign");
        // paraFilter runs first, so null, empty, sign and sign_type entries never reach the joined
        // string; the caller's map is left unchanged because paraFilter copies entries into a new
        // HashMap.
        String prestr = createLinkString(paraFilter(sPara)); // 把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        // The key is appended as a final "&key=..." segment after the sorted pairs, outside the
        // sort; getBytes() uses the platform default charset, so non-ASCII values are hashed as
        // that charset's bytes, and the digest text is upper-cased before it is returned.
        String mysign = MD5.getMessageDigest((prestr + "&key=" + key).getBytes()).toUpperCase(); // 拼接key后取MD5并转大写
        return mysign;
    }

    /**
     * 把数组所有元素排序，按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkString(Map<String, String> params) {
        // The keys are copied into a list so they can be sorted without touching the map.
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order compares characters by code, so uppercase letters sort before
        // lowercase ones and "page" comes before "request_time"; changing this order changes every
        // sign value.
        Collections.sort(keys);
        String prestr = "";
        // For {b=2, a=1} the loop builds "a=1&b=2"; a map with one entry yields "a=1" with no
        // ampersand.
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Values are inserted raw with no URL encoding, and a null value would be written as
            // the text "null", which is why getSign filters the map before calling this method.
            String value = params.get(key);
            // Only the last pair is written without a trailing "&", so the joined string never
            // ends with a separator.
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        // A new map is built, so the caller's map keeps its sign entry and any empty values.
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input yields an empty map rather than an exception.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // equals("") drops only truly empty strings, so a value of " " is still signed; the
            // sign and sign_type checks ignore case, so a key spelled "SIGN" is dropped too.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            // Duplicates cannot arise here, because each key of the source map is copied at most
            // once.
            result.put(key, value);
        }
        return result;
    }
}
