/*
 * Serializable bean for one system message: id, title, content, time, read state, and a link made
 * of a target type plus a target id. The pair target_type and target_id together name the related
 * object.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MsgEntity implements Serializable {
    //消息id
    private int id;
    //标题
    private String title;
    //内容
    private String content;
    //时间
    private String create_time;
    //0未读，1已读
    private int isRead;
    //关联类型 activity/video/vip/consult
    private String target_type;
    //关联对象id
    private String target_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The read state is an int, unlike the y/n strings in other entities; 0 means unread, which is
     * also the default for a new object.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    /**
     * The target id is kept as text while the message id is an int.
     */
    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
