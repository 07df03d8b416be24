/*
 * Serializable bean carrying the WeChat Pay parameters: merchant id, prepay id, package, nonce,
 * timestamp and signature, all as strings.
 */
package com.android.base.entity;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WXPayEntity implements Serializable {
    //商户号
    private String partnerid;
    //预支付交易会话id
    private String prepayid;
    //扩展字段(package)
    private String package_str;
    //随机字符串
    private String noncestr;
    //时间戳
    private String timestamp;
    //签名
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * package is a reserved word in Java, so this value lives in package_str and is handed on
     * unchanged.
     */
    public String getPackage_str() {
        return package_str;
    }

    public void setPackage_str(String package_str) {
        this.package_str = package_str;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * The timestamp is kept as text in the form it arrived.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The signature covers the other parameters, so changing any of them after parsing makes it
     * invalid.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
