/*
 * Serializable bean for one work: id, name, description, joined pictures, author name and avatar,
 * the author's profile as a raw fastjson JSONObject, review state, counts, and the viewer's
 * collect and like flags. The author profile stays untyped, so callers read its keys directly.
 */
package com.android.base.entity;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * 作品
 */
public class ZuoPinEntity implements Serializable {
    //作品id
    private int id;
    //作品名称
    private String works_name;
    //作品描述
    private String works_detail;
    //作品图片，多张用||分隔
    private String works_pic;
    //作者名字
    private String author_name;
    //作者头像
    private String header;
    //作者信息(用户资料)
    private JSONObject author;
    //审核状态
    private String is_check;
    //收藏数
    private int collection_num;
    //点赞数
    private int praise_num;
    //是否已收藏 y/n
    private String is_collection;
    //是否已点赞 y/n
    private String is_praise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public String getWorks_detail() {
        return works_detail;
    }

    public void setWorks_detail(String works_detail) {
        this.works_detail = works_detail;
    }

    /**
     * Several pictures come joined by ||; String.split needs the pipes escaped, because | is a
     * regex metacharacter.
     */
    public String getWorks_pic() {
        return works_pic;
    }

    public void setWorks_pic(String works_pic) {
        this.works_pic = works_pic;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns the held JSONObject itself, so changes a caller makes to it show through this
     * entity.
     */
    public JSONObject getAuthor() {
        return author;
    }

    public void setAuthor(JSONObject author) {
        this.author = author;
    }

    /**
     * The review state is stored as text; this class gives it no fixed set of values.
     */
    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    /**
     * Counts are ints that default to 0, while their matching flags are y/n strings, so a change
     * needs both updated.
     */
    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
}
