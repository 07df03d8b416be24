/*
 * Serializable bean holding one province name; toString returns that bare name, or null when it
 * was never set.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 省(地区选择)
 */
public class ProvinceEntity implements Serializable {
    //省名
    private String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return province;
    }
}
