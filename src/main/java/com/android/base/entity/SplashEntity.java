/*
 * Serializable bean holding only the splash image address, with one getter and one setter.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class SplashEntity implements Serializable {
    //图片地址
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
