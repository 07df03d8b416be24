/*
 * Serializable bean for one points record: a description, a time and the change amount, all kept
 * as strings.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 积分记录
 */
public class JiFenEntity implements Serializable {
    //说明
    private String sketch;
    //时间
    private String create_time;
    //积分变动
    private String operate_value;

    public String getSketch() {
        return sketch;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The change comes as text in whatever form the source sends, signed or not, so parse it
     * before summing.
     */
    public String getOperate_value() {
        return operate_value;
    }

    public void setOperate_value(String operate_value) {
        this.operate_value = operate_value;
    }
}
