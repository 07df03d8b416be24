/*
 * Serializable bean for the app's static settings: the audio limit for consultations, the points
 * needed for a personal page, the withdrawal date, the service contact, the download address,
 * share text with share address prefixes, and the score rule pages. Only consult_limit_audio_count
 * is an int; every other value, numeric ones included, is text.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * App静态配置
 */
public class StaticEntity implements Serializable {
    //咨询最多可录语音条数
    private int consult_limit_audio_count;
    //开通个人主页所需积分
    private String score_limit;
    //每月可提现的日期
    private String withdrawal_data_limit;
    //客服QQ
    private String kefu_qq;
    //下载(邀请)地址
    private String download_url;
    //分享标题
    private String share_title;
    //分享内容
    private String share_content;
    //活动分享地址，后接?id=
    private String share_activity;
    //资讯分享地址，后接?id=
    private String share_news;
    //学生主页分享地址，后接?id=
    private String share_student;
    //老师主页分享地址，后接?id=
    private String share_teacher;
    //平台空间分享地址，后接?id=
    private String share_zone_platform;
    //用户空间分享地址，后接?id=
    private String share_zone_user;
    //老师积分规则页面地址
    private String teacher_score_rule;
    //学生积分规则页面地址
    private String student_score_rule;

    /**
     * Defaults to 0 when the value was never set.
     */
    public int getConsult_limit_audio_count() {
        return consult_limit_audio_count;
    }

    public void setConsult_limit_audio_count(int consult_limit_audio_count) {
        this.consult_limit_audio_count = consult_limit_audio_count;
    }

    /**
     * The points threshold is a String; compare it only after parsing, because a text comparison
     * puts "100" before "20".
     */
    public String getScore_limit() {
        return score_limit;
    }

    public void setScore_limit(String score_limit) {
        this.score_limit = score_limit;
    }

    /**
     * Kept exactly as received; its date format is not checked here.
     */
    public String getWithdrawal_data_limit() {
        return withdrawal_data_limit;
    }

    public void setWithdrawal_data_limit(String withdrawal_data_limit) {
        this.withdrawal_data_limit = withdrawal_data_limit;
    }

    public String getKefu_qq() {
        return kefu_qq;
    }

    public void setKefu_qq(String kefu_qq) {
        this.kefu_qq = kefu_qq;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    /**
     * Share addresses are prefixes: the caller appends ?id= and the object's id, so id 42 ends in
     * ?id=42.
     */
    public String getShare_activity() {
        return share_activity;
    }

    public void setShare_activity(String share_activity) {
        this.share_activity = share_activity;
    }

    /**
     * Same prefix rule as share_activity.
     */
    public String getShare_news() {
        return share_news;
    }

    public void setShare_news(String share_news) {
        this.share_news = share_news;
    }

    public String getShare_student() {
        return share_student;
    }

    public void setShare_student(String share_student) {
        this.share_student = share_student;
    }

    public String getShare_teacher() {
        return share_teacher;
    }

    public void setShare_teacher(String share_teacher) {
        this.share_teacher = share_teacher;
    }

    /**
     * Platform and user zones have separate prefixes, so the kind of zone picks which one to use.
     */
    public String getShare_zone_platform() {
        return share_zone_platform;
    }

    public void setShare_zone_platform(String share_zone_platform) {
        this.share_zone_platform = share_zone_platform;
    }

    public String getShare_zone_user() {
        return share_zone_user;
    }

    public void setShare_zone_user(String share_zone_user) {
        this.share_zone_user = share_zone_user;
    }

    /**
     * Teachers and students have separate rule page addresses, so the user's role decides which to
     * open.
     */
    public String getTeacher_score_rule() {
        return teacher_score_rule;
    }

    public void setTeacher_score_rule(String teacher_score_rule) {
        this.teacher_score_rule = teacher_score_rule;
    }

    public String getStudent_score_rule() {
        return student_score_rule;
    }

    public void setStudent_score_rule(String student_score_rule) {
        this.student_score_rule = student_score_rule;
    }
}
