/*
 * Carries one article-style post with its title, abstract, body, picture references, creation
 * time, and praise and collection flags and counts. Every field is a plain value with a matching
 * getter and setter. Nothing here parses, checks or derives values, so code that reads
 * zone_word_pics or pic_structure must split the comma-separated text itself.
 */
package com.android.base.entity;

import java.io.Serializable;

public class TQKJEntity implements Serializable {
    /**
     * zone_abstract : 摘要
     * zone_word_pics : appydv5.jpg,绘本推荐栏文章详情.jpg,app云台送绣首页.jpg
     * pic_structure : 0,4,12,3
     * id : 42
     * zone_detail : 文章内容
     * pic_url : cyd.jpg
     * praise_num : 1
     * collection_num : 0
     * is_praise : y
     * is_collection : y
     * title : 标题
     */

    private String zone_abstract;
    /**
     * Per the sample above, several picture names are held in one comma-separated String; they are
     * not split into a list here.
     */
    private String zone_word_pics;
    /**
     * create_time is not in the sample above and is kept as raw text, with no date parsing.
     */
    private String create_time;
    /**
     * A comma-separated String of numbers kept as raw text; no parsing or range check happens
     * here.
     */
    private String pic_structure;
    private int id;
    private String zone_detail;
    private String pic_url;
    /**
     * Counts are ints that default to 0, while is_praise and is_collection are Strings such as
     * "y", so toggling a flag and adjusting its count take two separate setter calls that the
     * caller must keep in step.
     */
    private int praise_num;
    private int collection_num;
    private String is_praise;
    private String is_collection;
    private String title;

    public String getZone_abstract() {
        return zone_abstract;
    }

    public void setZone_abstract(String zone_abstract) {
        this.zone_abstract = zone_abstract;
    }

    public String getZone_word_pics() {
        return zone_word_pics;
    }

    public void setZone_word_pics(String zone_word_pics) {
        this.zone_word_pics = zone_word_pics;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPic_structure() {
        return pic_structure;
    }

    public void setPic_structure(String pic_structure) {
        this.pic_structure = pic_structure;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZone_detail() {
        return zone_detail;
    }

    public void setZone_detail(String zone_detail) {
        this.zone_detail = zone_detail;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
