package com.mc.developmentkit.bean;

/**
 * 支付宝下单返回信息
 */
public class ZFBPayInfo {
    /**
     * 交给支付宝 PayTask 的订单串
     */
    public String orderInfo;
}
