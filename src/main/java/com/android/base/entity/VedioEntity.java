/*
 * Describes one video offer and its purchase state: titles, picture and play URLs, price, purchase
 * count, validity, order id, and buy and play flags. It is a Serializable bean with getters and
 * setters only. No field is computed from another, so values such as last_day and left_day stay
 * exactly as set.
 */
package com.android.base.entity;

import java.io.Serializable;

public class VedioEntity implements Serializable {
    /**
     * title : 视频标题
     * sub_title : 视频副标题
     * is_buy : n
     * teacher_id : 老师的用户id
     * last_day : 截止日期还剩天数
     * purchase_num : 购买数量
     * purchase_money : 购买价格
     * id : 21
     * valid_length : 过期时间
     */

    private String title;
    private String sub_title;
    /**
     * is_buy is a String flag; the sample above shows "n".
     */
    private String is_buy;
    /**
     * teacher_id is a String while id is an int, so comparing the two needs a conversion.
     */
    private String teacher_id;
    private int last_day;
    /**
     * purchase_num and purchase_money are Strings, so counts and prices must be parsed before any
     * arithmetic.
     */
    private String purchase_num;
    private String purchase_money;
    private int id;
    /**
     * valid_length and last_day are ints and read 0 when unset.
     */
    private int valid_length;
    private String video_pic;
    private String video_detail_url;
    private String video_url;
    /**
     * left_day is stored separately from last_day; neither is derived here from the other or from
     * valid_length.
     */
    private int left_day;
    private String order_id;
    /**
     * Defaults to "y", so a new instance counts as playable until setIs_play changes it; every
     * other String field starts as null.
     */
    private String is_play="y";

    public String getIs_play() {
        return is_play;
    }

    public void setIs_play(String is_play) {
        this.is_play = is_play;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getLeft_day() {
        return left_day;
    }

    public void setLeft_day(int left_day) {
        this.left_day = left_day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getLast_day() {
        return last_day;
    }

    public void setLast_day(int last_day) {
        this.last_day = last_day;
    }

    public String getPurchase_num() {
        return purchase_num;
    }

    public void setPurchase_num(String purchase_num) {
        this.purchase_num = purchase_num;
    }

    public String getPurchase_money() {
        return purchase_money;
    }

    public void setPurchase_money(String purchase_money) {
        this.purchase_money = purchase_money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValid_length() {
        return valid_length;
    }

    public void setValid_length(int valid_length) {
        this.valid_length = valid_length;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getVideo_detail_url() {
        return video_detail_url;
    }

    public void setVideo_detail_url(String video_detail_url) {
        this.video_detail_url = video_detail_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
