/*
 * Serializable bean holding one city name; toString returns that bare name, or null when it was
 * never set.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 市(地区选择)
 */
public class CityEntity implements Serializable {
    //市名
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return city;
    }
}
