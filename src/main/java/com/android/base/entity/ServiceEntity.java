/*
 * Serializable bean for one service category: an int id, a type name and a logo address, set
 * through setters and read back unchanged.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 服务分类(老师类型、作品类型、媒介类型)
 */
public class ServiceEntity implements Serializable {
    private int id;
    //类型名称
    private String type_name;
    //类型图标
    private String type_logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * The logo is a string address, returned as stored.
     */
    public String getType_logo() {
        return type_logo;
    }

    public void setType_logo(String type_logo) {
        this.type_logo = type_logo;
    }
}
