/*
 * Record of a local voice recording set once through the constructor; only the file path has a
 * getter.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 本地录制的语音
 */
public class VoiceEntity implements Serializable {
    //录音时长(毫秒)
    private long durationMls;
    //文件名
    private String fileName;
    //文件路径
    private String filePath;

    /**
     * The duration is in milliseconds, so 3500 means three and a half seconds.
     */
    public VoiceEntity(long durationMls, String fileName, String filePath) {
        this.durationMls = durationMls;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
