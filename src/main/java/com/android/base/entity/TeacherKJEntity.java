/*
 * Represents one teacher in a list that can be sorted alphabetically by the pinyin of the name.
 * initPinyin derives the pinyin and an index letter from user_name through Cn2Spell, and compareTo
 * uses both. initPinyin must therefore run on every element after user_name is set and before the
 * list is sorted. The remaining fields are plain profile data with getters and setters, plus a
 * nested type for the works list.
 */
package com.android.base.entity;

import android.support.annotation.NonNull;

import com.android.base.utils.Cn2Spell;

import java.io.Serializable;
import java.util.List;

public class TeacherKJEntity implements Serializable, Comparable<TeacherKJEntity> {
    /**
     * background_img : 主页背景图
     * consult_cost : 动态消息、咨询老师收费时间 用于当发送信息时而钱不足而使用的钱数
     * is_recommend : y=当前推荐
     * is_open_zone : y=开启主页
     * user_type : 0:普通用户,1:老师,2:学生(游客)
     * user_profile : 个性化签名字段，暂时把名片的保存在修改头像的字段里，上传名片后的审核通过后才显示
     * user_name : 姓名
     * is_attention : 是否关注该老师，是否是该老师的粉丝
     * famous_review_url : 名人采访的视频url
     * id : 老师用户id
     * header : 老师头像
     * fans_num : 粉丝数量;
     * teacher_label_names : 教学标签
     */

    private String real_name;
    private String background_img;
    /**
     * consult_cost is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String consult_cost;
    private String is_recommend;
    private String is_open_zone;
    /**
     * This is a String even though the sample codes above are digits, so compare it as text.
     */
    private String user_type;
    private String user_profile;
    private String user_name;
    private String is_attention;
    private String famous_review_url;
    /**
     * An int, so a teacher whose id was never set reads 0.
     */
    private int id;
    private String header;
    private int fans_num;
    private String teacher_label_names;
    /**
     * The getter hands back this same list, not a copy.
     */
    private List<ZoneWorksListEntity> zoneWorksList;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    //保存首字母
    private String firstLetter;
    //姓名的拼音，用于排序
    private String pinyin;

    //初始化首字母显示
    public void initPinyin() {
        //拿到姓名的拼音
        pinyin = Cn2Spell.getPinYin(user_name);
        // Takes the first character of the pinyin and upper-cases it; for example, "zhangsan"
        // gives "Z". An empty pinyin string would make substring throw, so a non-empty result for
        // the name is a precondition.
        firstLetter = pinyin.substring(0, 1).toUpperCase();

        // matches requires the whole string to be a single letter from A to Z, so anything else,
        // such as a leading digit giving "1", is replaced by "#" and grouped at the end of the
        // sort.
        if (!firstLetter.matches("[A-Z]"))
            firstLetter = "#";
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getConsult_cost() {
        return consult_cost;
    }

    public void setConsult_cost(String consult_cost) {
        this.consult_cost = consult_cost;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_open_zone() {
        return is_open_zone;
    }

    public void setIs_open_zone(String is_open_zone) {
        this.is_open_zone = is_open_zone;
    }


    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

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

    @Override
    public int compareTo(@NonNull TeacherKJEntity teacherKJEntity) {
        // Entries indexed "#" sort after all lettered ones; when both or neither are "#", the
        // case-insensitive pinyin order decides. For example, "#" compared against "Z" takes the
        // first branch and returns 1, which places the "#" entry later. Both objects need
        // firstLetter and pinyin set, through initPinyin or the setters, or these calls throw
        // NullPointerException.
        if (firstLetter.equals("#") && !teacherKJEntity.getFirstLetter().equals("#"))
            return 1;
        else if (!firstLetter.equals("#") && teacherKJEntity.getFirstLetter().equals("#"))
            return -1;
        else
            return pinyin.compareToIgnoreCase(teacherKJEntity.getPinyin());
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Setting pinyin directly does not refresh firstLetter, so the two can disagree unless
     * initPinyin or setFirstLetter is also called.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * A works item with the same fields as StudentKJEntity's nested class, yet a distinct type.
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
