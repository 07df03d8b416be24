/*
 * Serializable bean for one news item: id, title, detail page address, pictures, picture layout,
 * collect and like counts, and the viewer's collect and like flags. Values are stored as given;
 * splitting pic_url and choosing a layout are left to callers.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsEntity implements Serializable {
    //资讯id
    private int id;
    //标题
    private String news_title;
    //详情页地址
    private String content_url;
    //图片，多张用||分隔
    private String pic_url;
    //图片布局 none/big/right/three/left
    private String pic_structure;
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

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * Several picture addresses come joined by ||, so "a.jpg||b.jpg" is two pictures; String.split
     * needs the pipes escaped, because | is a regex metacharacter.
     */
    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returns the layout word as stored, or null when it was never set.
     */
    public String getPic_structure() {
        return pic_structure;
    }

    public void setPic_structure(String pic_structure) {
        this.pic_structure = pic_structure;
    }

    /**
     * Counts are plain ints that default to 0, while their matching flags are y/n strings, so
     * recording a like means updating both praise_num and is_praise.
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
