/*
 * Serializable bean holding one county name; toString returns that bare name, or null when it was
 * never set.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 区县(地区选择)
 */
public class CountEntity implements Serializable {
    //区县名
    private String county;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return county;
    }
}
