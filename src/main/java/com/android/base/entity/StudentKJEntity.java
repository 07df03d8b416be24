/*
 * Holds one teacher card as a student sees it: the teacher's display fields plus a list of their
 * works as nested ZoneWorksListEntity items. It is a plain Serializable bean whose fields are set
 * through the setters and read back through the getters, with no logic or validation in between.
 * The nested element type is also Serializable, so the work items can travel with the outer
 * object.
 */
package com.android.base.entity;

import java.io.Serializable;
import java.util.List;

public class StudentKJEntity implements Serializable {
    /**
     * user_profile : 个性化签名字段，暂时把名片的保存在修改头像的字段里，上传名片后的审核通过后才显示
     * user_name : 姓名
     * is_attention : 是否关注该老师，是否是该老师的粉丝
     * famous_review_url : 名人采访的视频url
     * id : 老师用户id
     * header : 老师头像
     * fans_num : 粉丝数量
     * teacher_label_names : 教学标签
     */

    private String user_profile;
    private String user_name;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it stays null until
     * set.
     */
    private String is_attention;
    private String famous_review_url;
    /**
     * Primitive int, so an instance whose id was never set reports 0 rather than null.
     */
    private int id;
    private String header;
    /**
     * fans_num is an int, so a count that was never set reads as 0 and cannot be told apart from a
     * real zero.
     */
    private int fans_num;
    private String teacher_label_names;
    /**
     * The getter returns this very list, so changes a caller makes to it show up in the entity; it
     * is null until set.
     */
    private List<ZoneWorksListEntity> zoneWorksList;

    public String getUser_profile() {
        return user_profile;
    }

    public void setUser_profile(String user_profile) {
        this.user_profile = user_profile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getFamous_review_url() {
        return famous_review_url;
    }

    public void setFamous_review_url(String famous_review_url) {
        this.famous_review_url = famous_review_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public String getTeacher_label_names() {
        return teacher_label_names;
    }

    public void setTeacher_label_names(String teacher_label_names) {
        this.teacher_label_names = teacher_label_names;
    }

    public List<ZoneWorksListEntity> getZoneWorksList() {
        return zoneWorksList;
    }

    public void setZoneWorksList(List<ZoneWorksListEntity> zoneWorksList) {
        this.zoneWorksList = zoneWorksList;
    }

    /**
     * Has the same fields as TeacherKJEntity.ZoneWorksListEntity but is a separate type, so a list
     * of one cannot be assigned where the other is expected.
     */
    public static class ZoneWorksListEntity implements Serializable {
        /**
         * works_name : 作品名
         * id : 0
         * works_detail : 作品详情
         */

        private String works_pic;
        private String works_name;
        private int id;
        private String works_detail;

        public String getWorks_pic() {
            return works_pic;
        }

        public void setWorks_pic(String works_pic) {
            this.works_pic = works_pic;
        }

        public String getWorks_name() {
            return works_name;
        }

        public void setWorks_name(String works_name) {
            this.works_name = works_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWorks_detail() {
            return works_detail;
        }

        public void setWorks_detail(String works_detail) {
            this.works_detail = works_detail;
        }
    }
}
