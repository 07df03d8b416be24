/*
 * Serializable bean for one row of the consultation mailbox: the consult id, order number, the
 * other party's name and avatar, time, read flag, teacher id and cost. Every value is kept exactly
 * as set, with no parsing or checks.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 信箱(咨询)列表项
 */
public class EmailEntity implements Serializable {
    //咨询id
    private int id;
    //订单编号
    private String order_id;
    //对方的名字
    private String user_name;
    //对方的头像
    private String header;
    //咨询时间
    private String create_time;
    //是否已读 y/n
    private String is_read;
    //老师id
    private String teacher_id;
    //咨询费用
    private String consult_cost;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The flag is text, y or n, so callers compare strings; a missing value gives null, which is
     * neither.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * The teacher id is a String while the consult id is an int, so matching them against other
     * ids needs the right conversion.
     */
    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * The cost is text, so any arithmetic must parse it first and cope with null or non-numeric
     * values.
     */
    public String getConsult_cost() {
        return consult_cost;
    }

    public void setConsult_cost(String consult_cost) {
        this.consult_cost = consult_cost;
    }
}
