/*
 * Holds a user's data in two layers: counts and status flags for the current teacher at the top,
 * and the personal profile in the nested UserInfoMapEntity. Both layers are Serializable beans
 * with getters and setters only, so the object can be serialized whole when userInfoMap holds a
 * UserInfoMapEntity. Counts are ints and flags are Strings, so an absent count reads as 0 and an
 * absent flag as null.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 用户的数据
 */

public class UserEntity implements Serializable {
    /**
     * collection_num : 0
     */

    private UserInfoMapEntity userInfoMap;
    /**
     * collection_num and the counts below are ints that start at 0, so a value that was never set
     * cannot be told apart from a real zero.
     */
    private int collection_num;
    //当前老师粉丝数量
    private int fans_num;
    //当前老师点赞数量
    private int praise_num;
    //当前老师关注数量
    private int follow_num;
    //是否开启主页
    private String is_open_zone;

    /**
     * Like is_open_zone, this is a String flag rather than a boolean, and it stays null until set.
     */
    private String is_recommend;//是否推荐

    //当前老师未读消息数量
    private int unread_message_num;

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * Returns the nested profile, or null if it was never set, so callers need a null check before
     * reading profile fields.
     */
    public UserInfoMapEntity getUserInfoMap() {
        return userInfoMap;
    }

    /**
     * Replaces the reference outright; the previous profile object is not merged into the new one.
     */
    public void setUserInfoMap(UserInfoMapEntity userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }


    public String getIs_open_zone() {
        return is_open_zone;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setIs_open_zone(String is_open_zone) {
        this.is_open_zone = is_open_zone;
    }

    /**
     * Returns the stored count as is; nothing in this class changes it except
     * setUnread_message_num.
     */
    public int getUnread_message_num() {
        return unread_message_num;
    }

    public void setUnread_message_num(int unread_message_num) {
        this.unread_message_num = unread_message_num;
    }

    /**
     * A nested profile record holding identity, payment, skill, school and status fields. Nearly
     * all of them are Strings, including money and consult_cost, so numeric use needs parsing by
     * the caller; only fans_num, id and score are ints.
     */
    public static class UserInfoMapEntity implements Serializable {
        /**
         * fans_num : 粉丝数量
         * user_profile : 个性化签名字段，暂时把名片的保存在修改头像的字段里，上传名片后的审核通过后才显示
         * real_name :
         * skill_type_two :
         * is_check : y
         * id : 15
         * famous_review_url : 名人采访的视频url
         * money :
         * alipay_name :
         * id_no :
         * user_school :
         * score : 0
         * user_city_name :
         * alipay_account :
         * remark :
         * skill_type_one :
         * user_type :
         * is_vip : 自用
         */

        private String background_img;
        /**
         * Starts as "0", so a new instance reports a zero cost before any set;
         * setConsult_cost(null) replaces it with null without any check.
         */
        private String consult_cost = "0";
        /**
         * fans_num also exists on the outer UserEntity as a separate field, and setting one does
         * not update the other.
         */
        private int fans_num;
        private String user_profile;
        private String real_name;
        /**
         * front_id_img and back_id_img are Strings that are absent from the sample above and null
         * until set.
         */
        private String front_id_img;
        private String skill_type_two;
        /**
         * is_check is a String flag; the sample above uses "y".
         */
        private String is_check;
        private int id;
        private String back_id_img;
        /**
         * money is text, not a number, and the sample leaves it blank, so an empty string may need
         * handling before it is parsed.
         */
        private String money;
        private String user_tel;
        private String header;
        private String alipay_name;
        /**
         * id_no is stored and returned as given; no format check is done here.
         */
        private String id_no;
        private String user_school;
        /**
         * score is an int, so a missing value reads as 0.
         */
        private int score;
        /**
         * user_name and real_name are separate fields, each null until set.
         */
        private String user_name;
        private String user_city_name;
        /**
         * alipay_account and alipay_name are plain Strings with no format check here.
         */
        private String alipay_account;
        private String remark;
        private String skill_type_one;
        private String user_type;
        private String famous_review_url;
        /**
         * Like the other flags, is_vip is compared as text.
         */
        private String is_vip;

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getBackground_img() {
            return background_img;
        }

        public void setBackground_img(String background_img) {
            this.background_img = background_img;
        }

        /**
         * Returns the current text, which is "0" unless a setter call changed it.
         */
        public String getConsult_cost() {
            return consult_cost;
        }

        public void setConsult_cost(String consult_cost) {
            this.consult_cost = consult_cost;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public String getUser_profile() {
            return user_profile;
        }

        public void setUser_profile(String user_profile) {
            this.user_profile = user_profile;
        }

        public String getFamous_review_url() {
            return famous_review_url;
        }

        public void setFamous_review_url(String famous_review_url) {
            this.famous_review_url = famous_review_url;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getFront_id_img() {
            return front_id_img;
        }

        public void setFront_id_img(String front_id_img) {
            this.front_id_img = front_id_img;
        }

        public String getSkill_type_two() {
            return skill_type_two;
        }

        public void setSkill_type_two(String skill_type_two) {
            this.skill_type_two = skill_type_two;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBack_id_img() {
            return back_id_img;
        }

        public void setBack_id_img(String back_id_img) {
            this.back_id_img = back_id_img;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUser_tel() {
            return user_tel;
        }

        public void setUser_tel(String user_tel) {
            this.user_tel = user_tel;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public void setAlipay_name(String alipay_name) {
            this.alipay_name = alipay_name;
        }

        public String getId_no() {
            return id_no;
        }

        public void setId_no(String id_no) {
            this.id_no = id_no;
        }

        public String getUser_school() {
            return user_school;
        }

        public void setUser_school(String user_school) {
            this.user_school = user_school;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_city_name() {
            return user_city_name;
        }

        public void setUser_city_name(String user_city_name) {
            this.user_city_name = user_city_name;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public void setAlipay_account(String alipay_account) {
            this.alipay_account = alipay_account;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSkill_type_one() {
            return skill_type_one;
        }

        public void setSkill_type_one(String skill_type_one) {
            this.skill_type_one = skill_type_one;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }
    }
}
