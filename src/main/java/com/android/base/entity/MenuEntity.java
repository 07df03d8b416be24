/*
 * Menu item built in code; there are no setters, so the name, icon resource id and type are fixed
 * once the constructor runs.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 个人中心菜单项(在代码中创建)
 */
public class MenuEntity implements Serializable {
    //菜单名称
    private String name;
    //菜单图标资源id
    private int drawable;
    //菜单类型 0~9，决定点击后打开的页面
    private int type;

    /**
     * Stores the arguments as given; type is not range-checked.
     */
    public MenuEntity(String name, int drawable, int type) {
        this.name = name;
        this.drawable = drawable;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }
}
