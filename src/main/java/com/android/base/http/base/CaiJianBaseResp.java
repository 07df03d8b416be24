/*
 * Envelope for responses: code, msg, data kept as raw JSON text, token_timeout and token, all
 * strings. Because data stays a string, it needs a second parse into the target entity.
 */
package com.android.base.http.base;

/**
 * 接口返回的统一格式: code, msg, data (its JSON text), token_timeout and token
 */
public class CaiJianBaseResp {
    private String code;
    private String msg;
    /**
     * Holds the payload as JSON text, not as an object; it is null when the response had none.
     */
    private String data;
    private String token_timeout;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken_timeout() {
        return token_timeout;
    }

    public void setToken_timeout(String token_timeout) {
        this.token_timeout = token_timeout;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
