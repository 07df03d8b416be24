/*
 * Holds one art activity as a Serializable bean: private fields named after snake_case keys, each
 * with a plain getter and setter that add no checks or conversions. Money, times, flags and the
 * ids other than the activity's own are kept as strings, so parsing and comparison are left to the
 * code that reads them.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 艺术活动
 */
public class ActEntity implements Serializable {
    //活动id
    private int id;
    //活动标题
    private String title;
    //活动封面图
    private String activity_pic;
    //活动内容
    private String activity_content;
    //活动内容图片，多张用||分隔
    private String activity_content_pic;
    //活动地点
    private String activity_place;
    //活动费用(元/人)
    private String activity_money;
    //开始时间
    private String start_time;
    //结束时间
    private String end_time;
    //报名截止时间
    private String cut_off_time;
    //活动状态(显示文字，"已结束"不可报名)
    private String status;
    //是否限制人数 y/n
    private String is_limit;
    //剩余名额
    private int left_num;
    //是否已参加 y/n
    private String is_join;
    //订单编号
    private String order_id;
    //发布活动的老师id
    private String teacher_id;

    /**
     * The only numeric fields are id and left_num; both read 0 until set, which cannot be told
     * apart from a real 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public String getActivity_content() {
        return activity_content;
    }

    public void setActivity_content(String activity_content) {
        this.activity_content = activity_content;
    }

    /**
     * Returns the joined string; callers split it on ||, and with String.split each bar must be
     * escaped because | is a regex metacharacter.
     */
    public String getActivity_content_pic() {
        return activity_content_pic;
    }

    public void setActivity_content_pic(String activity_content_pic) {
        this.activity_content_pic = activity_content_pic;
    }

    public String getActivity_place() {
        return activity_place;
    }

    public void setActivity_place(String activity_place) {
        this.activity_place = activity_place;
    }

    /**
     * Kept as text, so amounts are formatted and parsed by the caller.
     */
    public String getActivity_money() {
        return activity_money;
    }

    public void setActivity_money(String activity_money) {
        this.activity_money = activity_money;
    }

    /**
     * Times are stored as given; no format is checked here.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCut_off_time() {
        return cut_off_time;
    }

    public void setCut_off_time(String cut_off_time) {
        this.cut_off_time = cut_off_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Like is_join, a y/n string that is null until set; comparing as "y".equals(...) handles that
     * case.
     */
    public String getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(String is_limit) {
        this.is_limit = is_limit;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
