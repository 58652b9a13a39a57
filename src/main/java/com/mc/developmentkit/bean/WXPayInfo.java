/*
 * Filled field by field by Json.DNSWXPay; every value, timestamp included, stays a string.
 */
package com.mc.developmentkit.bean;

/**
 * 微信下单返回信息
 */
public class WXPayInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * 服务器返回的 package 字段
     */
    public String packagvalues;
    public String sign;
}
