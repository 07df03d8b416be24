/*
 * Holds one piece of text content tagged with a year, as a Serializable bean with getters and
 * setters only.
 */
package com.android.base.entity;

import java.io.Serializable;

public class TeacherPagerEntity implements Serializable {
    /**
     * content : 内容
     * content_year : 内容年份
     */

    private String content;
    /**
     * An int, so an unset year reads 0.
     */
    private int content_year;

    public int getContent_year() {
        return content_year;
    }

    public void setContent_year(int content_year) {
        this.content_year = content_year;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
