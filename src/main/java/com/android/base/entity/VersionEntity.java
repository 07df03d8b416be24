/*
 * Serializable bean describing an app version: version text, description, a mandatory-update flag
 * and the download address.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * App版本信息
 */
public class VersionEntity implements Serializable {
    //版本号
    private String version;
    //版本描述
    private String app_desc;
    //是否强制更新 y/n
    private String is_must;
    //下载地址
    private String download_href;

    /**
     * The version is text, so comparing versions needs parsing; a plain string comparison ranks
     * "1.10" below "1.9".
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    /**
     * y means the update is mandatory; any other value, null included, is not y.
     */
    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getDownload_href() {
        return download_href;
    }

    public void setDownload_href(String download_href) {
        this.download_href = download_href;
    }
}
