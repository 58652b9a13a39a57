/*
 * Carries support contact settings: an email, a web URL, a QQ number, a QQ group, a WeChat id and
 * a key. Each is a private String with a plain getter and setter that stores or returns the value
 * as given, without checks.
 */
package com.dallarel.gmsy.bean;

public class KefuBean {
    private String app_email;
    private String app_web_url;
    private String web_qq;
    private String key;
    private String web_qqqun;
    private String web_wx;

    public String getApp_email() {
        return app_email;
    }

    public void setApp_email(String app_email) {
        this.app_email = app_email;
    }

    public String getApp_web_url() {
        return app_web_url;
    }

    public void setApp_web_url(String app_web_url) {
        this.app_web_url = app_web_url;
    }

    public String getWeb_qq() {
        return web_qq;
    }

    public void setWeb_qq(String web_qq) {
        this.web_qq = web_qq;
    }

    /**
     * Returns null unless a key has been set.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWeb_qqqun() {
        return web_qqqun;
    }

    public void setWeb_qqqun(String web_qqqun) {
        this.web_qqqun = web_qqqun;
    }

    public String getWeb_wx() {
        return web_wx;
    }

    public void setWeb_wx(String web_wx) {
        this.web_wx = web_wx;
    }
}
