/*
 * Serializable bean for one VIP purchase: order number, purchase time and amount paid, all as
 * strings.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * VIP购买记录
 */
public class VipBuyHistoryEntity implements Serializable {
    //订单编号
    private String order_id;
    //购买时间
    private String create_time;
    //支付金额
    private String pay_money;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The amount is text, so parse it before doing sums; it is null if never set.
     */
    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }
}
