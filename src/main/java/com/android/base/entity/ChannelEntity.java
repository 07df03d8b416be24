/*
 * Plain serializable bean for one channel: an int id plus a type name and a news type name, filled
 * through setters and read back unchanged through getters.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 频道(资讯类型、空间类型、老师类型)
 */
public class ChannelEntity implements Serializable {
    /**
     * Numeric key of the channel; it stays 0 when never set.
     */
    private int id;
    //类型名称
    private String type_name;
    //资讯类型名称
    private String news_type_name;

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

    public String getNews_type_name() {
        return news_type_name;
    }

    public void setNews_type_name(String news_type_name) {
        this.news_type_name = news_type_name;
    }
}
