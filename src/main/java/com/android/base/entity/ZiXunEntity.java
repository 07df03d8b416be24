/*
 * Serializable bean for one consultation's detail: ids, cost, the other party, the question text
 * with its pictures, video and voice, a blacklist flag, a status, and the teacher's replies as a
 * list of the nested ReplylistEntity. Pictures and voices are stored as joined strings, and each
 * reply repeats the same media layout. No field is checked or converted here.
 */
package com.android.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询详情
 */
public class ZiXunEntity implements Serializable {
    //咨询id
    private int id;
    //订单编号
    private String order_id;
    //学生id
    private int student_id;
    //老师id
    private String teacher_id;
    //咨询费用
    private String consult_cost;
    //对方的名字
    private String user_name;
    //对方的头像
    private String header;
    //咨询时间
    private String create_time;
    //咨询内容
    private String consult_content;
    //图片，多张用||分隔
    private String pic_url;
    //视频
    private String video_url;
    //语音，多条用||分隔
    private String audio_url;
    //学生是否在黑名单 y/n
    private String is_in_blacklist;
    //咨询状态 wait/reply/refuse
    private String consult_status;
    //老师的回复
    private List<ReplylistEntity> replylist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * student_id is an int while teacher_id is a String, so comparing either with another id needs
     * the matching conversion.
     */
    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getConsult_cost() {
        return consult_cost;
    }

    public void setConsult_cost(String consult_cost) {
        this.consult_cost = consult_cost;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getConsult_content() {
        return consult_content;
    }

    public void setConsult_content(String consult_content) {
        this.consult_content = consult_content;
    }

    /**
     * Several pictures come joined by ||, so "a||b" splits into two; String.split needs the pipes
     * escaped, because | is a regex metacharacter.
     */
    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * A single video address, or null when none was set.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Voice clips use the same || joining as pictures, so each piece is one clip address.
     */
    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    /**
     * y marks the student as blacklisted; any other value, null included, does not.
     */
    public String getIs_in_blacklist() {
        return is_in_blacklist;
    }

    public void setIs_in_blacklist(String is_in_blacklist) {
        this.is_in_blacklist = is_in_blacklist;
    }

    /**
     * Returns the status word (wait, reply or refuse) as stored; a null status matches none of
     * them.
     */
    public String getConsult_status() {
        return consult_status;
    }

    public void setConsult_status(String consult_status) {
        this.consult_status = consult_status;
    }

    /**
     * Returns the list object itself, or null when none was set, so check it before iterating.
     */
    public List<ReplylistEntity> getReplylist() {
        return replylist;
    }

    public void setReplylist(List<ReplylistEntity> replylist) {
        this.replylist = replylist;
    }

    /**
     * 回复
     */
    public static class ReplylistEntity implements Serializable {
        //回复时间
        private String create_time;
        //回复内容
        private String reply_content;
        //图片，多张用||分隔
        private String pic_url;
        //视频
        private String video_url;
        //语音，多条用||分隔
        private String audio_url;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        /**
         * Reply pictures use the same || joined format as the question's pictures.
         */
        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Reply voices are || joined, the same as the question's audio_url.
         */
        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }
    }
}
