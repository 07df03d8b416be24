/*
 * Holds the server addresses used by the app as constants built when the class is first loaded. A
 * single base, read from the system property server.url or else a loopback default, gets
 * portal/appInterface/ appended to form SERVER_URL, and each endpoint below is SERVER_URL plus a
 * path ending in .jhtml. It also fixes a temp folder path on external storage.
 */
package com.android.base.common;

import android.os.Environment;

/**
 * 常量配置: every server URL is built from one base address, taken from the setting
 * "server.url" (a system property) and by default this machine's loopback.
 */
public class Config {

    /**
     * Read once at class load, so changing the property later has no effect. The value is joined
     * with no separator, so it must end in a slash: a base of B/ gives B/portal/appInterface/.
     */
    public static final String serverPic = System.getProperty("server.url", "http://127.0.0.1:8089/");

    /**
     * Must stay below serverPic, since static fields are initialised in the order written.
     */
    public static final String SERVER_URL = serverPic + "portal/appInterface/";

    //本地临时目录
    public static final String SDCARD_ANDROID_TEMP = Environment.getExternalStorageDirectory().getPath() + "/temp";

    //上传图片, 上传视频
    public static final String URL_UPLOAD_IMG = SERVER_URL + "uploadImg.jhtml";
    /**
     * Example: with base B/, this is B/portal/appInterface/uploadVideo.jhtml.
     */
    public static final String URL_UPLOAD_VIDEO = SERVER_URL + "uploadVideo.jhtml";

    //静态页面
    public static final String HTML5_PAGE = SERVER_URL + "html5/html5Page.jhtml";

    /**
     * From here each constant is SERVER_URL plus a page name; the page name is what the server
     * sees, and it does not always match the constant's name.
     */
    public static final String AUTO_LOGIN = SERVER_URL + "autoLogin.jhtml";
    public static final String BIND_USER_TEL = SERVER_URL + "bindUserTel.jhtml";
    public static final String DELETE_WORKS = SERVER_URL + "deleteWorks.jhtml";
    /**
     * Page name confirmExchange, unlike the constant's name.
     */
    public static final String EXCHANGE_SCORE_TO_MONEY = SERVER_URL + "confirmExchange.jhtml";
    public static final String EXTRACT_MONEY = SERVER_URL + "extractMoney.jhtml";
    /**
     * Page name genOrder.
     */
    public static final String GETN_ORDER = SERVER_URL + "genOrder.jhtml";
    /**
     * Page name getAppVersion.
     */
    public static final String GET_AAPP_VERSION = SERVER_URL + "getAppVersion.jhtml";
    public static final String GET_ACTIVITY_INFO_LIST = SERVER_URL + "getActivityInfoList.jhtml";
    public static final String GET_ATTENION_LIST = SERVER_URL + "getAttentionList.jhtml";
    public static final String GET_BLACK_LIST = SERVER_URL + "getBlackList.jhtml";
    public static final String GET_CITY_DATA = SERVER_URL + "getCityData.jhtml";
    public static final String GET_CONSULT_INFO_DETAIL = SERVER_URL + "getConsultInfoDetail.jhtml";
    public static final String GET_CONSULT_INFO_LIST = SERVER_URL + "getConsultInfoList.jhtml";
    public static final String GET_HOME_PAGE_DATA = SERVER_URL + "getHomePageData.jhtml";
    /**
     * Page name getHotSearchData.
     */
    public static final String GET_HOST_SEARCH_DATA = SERVER_URL + "getHotSearchData.jhtml";
    public static final String GET_MAIL_UNREAD_NUM = SERVER_URL + "getMailUnreadNum.jhtml";
    public static final String GET_MESSAGES_LIST = SERVER_URL + "getMessageList.jhtml";
    public static final String GET_MESSAGE_DETAIL = SERVER_URL + "getMessageDetail.jhtml";
    public static final String GET_NEWS_INFO_DATA = SERVER_URL + "getNewsInfoData.jhtml";
    public static final String GET_NEWS_INFO_LIST = SERVER_URL + "getNewsInfoList.jhtml";
    public static final String GET_NEWS_INFO_LIST_BY_SEARCH = SERVER_URL + "getNewsInfoListBySearch.jhtml";
    public static final String GET_SHARE_SCORE = SERVER_URL + "getShareScore.jhtml";
    public static final String GET_SMS_CODE = SERVER_URL + "getSmsCode.jhtml";
    public static final String GET_SPLASH = SERVER_URL + "getSplash.jhtml";
    public static final String GET_STATIC_DATA = SERVER_URL + "getStaticData.jhtml";
    public static final String GET_STUDENT_INTEGRAL_CONFIG = SERVER_URL + "getStudentIntegralConfig.jhtml";
    public static final String GET_SYSTEM_TIME = SERVER_URL + "getSystemTime.jhtml";
    /**
     * Page name getStuTeacherIntegralConfig, not getTeacherIntegralConfig.
     */
    public static final String GET_TEACHER_INTEGRAL_CONFIG = SERVER_URL + "getStuTeacherIntegralConfig.jhtml";
    public static final String GET_TEACHER_LABEL_DATA_ALL = SERVER_URL + "getTeacherLabelDataAll.jhtml";
    public static final String GET_TEACHER_LIST = SERVER_URL + "getTeacherList.jhtml";
    /**
     * The page names of this and the two user money and score lists include In, as in
     * getTeacherOperateInMoneyList.
     */
    public static final String GET_TEACHER_OPERATE_MONEY_LIST = SERVER_URL + "getTeacherOperateInMoneyList.jhtml";
    public static final String GET_TEACHER_TYPE_DATA = SERVER_URL + "getTeacherTypeData.jhtml";
    public static final String GET_TEACHER_TYPE_DATA_ALL = SERVER_URL + "getTeacherTypeDataAll.jhtml";
    public static final String GET_USER_INFO = SERVER_URL + "getUserInfo.jhtml";
    public static final String GET_USER_OPERATE_MONEY_LIST = SERVER_URL + "getUserOperateInMoneyList.jhtml";
    public static final String GET_USER_OPERATE_SCORE_LIST = SERVER_URL + "getUserOperateInScoreList.jhtml";
    public static final String GET_USER_RESUME_DATA = SERVER_URL + "getUserResumeData.jhtml";
    public static final String GET_VIDEO_ACTIVITY_DETAIL = SERVER_URL + "getVideoActivityDetail.jhtml";
    public static final String GET_VIDEO_INFO_LIST = SERVER_URL + "getVideoInfoList.jhtml";
    public static final String GET_VIP_INFO_LIST = SERVER_URL + "getVipInfoList.jhtml";
    public static final String GET_VIP_ORDER_INFO_LIST = SERVER_URL + "getVipOrderInfoList.jhtml";
    public static final String GET_WORD_INFO_LIST = SERVER_URL + "getWordInfoList.jhtml";
    public static final String GET_ZONE_INFO_LIST = SERVER_URL + "getZoneInfoList.jhtml";
    public static final String GET_ZONE_PLATFORM_LIST = SERVER_URL + "getZonePlatformList.jhtml";
    public static final String GET_ZONE_TYPE_DATA = SERVER_URL + "getZoneTypeData.jhtml";
    public static final String GET_ZONE_USER_LIST = SERVER_URL + "getZoneUserList.jhtml";
    public static final String PUBLIC_ACTIVITY = SERVER_URL + "publicActivity.jhtml";
    public static final String PUBLIC_SUGGEST = SERVER_URL + "publicSuggest.jhtml";
    public static final String PUBLIC_WORKS = SERVER_URL + "publicWorks.jhtml";
    public static final String PUBLISH_USER_BEHAVIOR = SERVER_URL + "publishUserBehavior.jhtml";
    public static final String REFUSE_REPLY = SERVER_URL + "refuseReply.jhtml";
    public static final String REGISTER_OR_LOGIN_BYTEL = SERVER_URL + "registerOrLoginByTel.jhtml";
    public static final String REPLY_CONSULT = SERVER_URL + "replyConsult.jhtml";
    public static final String RESET_PASSWORD = SERVER_URL + "resetPassword.jhtml";
    /**
     * Page name thirdPartyUserLogin.
     */
    public static final String THIRD_USER_LOGIN = SERVER_URL + "thirdPartyUserLogin.jhtml";
    public static final String UPDATE_USER_INFO = SERVER_URL + "updateUserInfo.jhtml";
    public static final String UPDATE_USER_INFO_PASSWORD = SERVER_URL + "updateUserInfoPassword.jhtml";
    /**
     * Page name register.
     */
    public static final String URL_REGISTER = SERVER_URL + "register.jhtml";
    public static final String USER_LOGIN = SERVER_URL + "userLogin.jhtml";
}
