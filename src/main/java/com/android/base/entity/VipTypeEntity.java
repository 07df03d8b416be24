/*
 * Holds one VIP plan option with a title, price, content_href and id, as a Serializable bean with
 * getters and setters only.
 */
package com.android.base.entity;

import java.io.Serializable;

public class VipTypeEntity implements Serializable {
    /**
     * vip_title : 标题
     * vip_price : 价格
     * content_href : 内容跳转连接
     * id : 0
     */

    private String vip_title;
    /**
     * vip_price is an int, so it holds whole amounts only and reads 0 if never set.
     */
    private int vip_price;
    /**
     * content_href is kept as raw text.
     */
    private String content_href;
    private int id;

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public String getContent_href() {
        return content_href;
    }

    public void setContent_href(String content_href) {
        this.content_href = content_href;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
