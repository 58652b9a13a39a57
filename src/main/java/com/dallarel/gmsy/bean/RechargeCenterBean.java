/*
 * Holds the recharge page's data: the recharge URL, the user's balance, support contacts, a
 * description, the recharge state and the message shown when recharge is closed. Each field is
 * private with a plain accessor that does no validation.
 */
package com.dallarel.gmsy.bean;

public class RechargeCenterBean {

    private String recharge_url;

    /**
     * An int, so it reads 0 rather than null when never set.
     */
    private int ptb;//我的灵值数量
    private String recharge_kefu;
    private String web_qq;
    private String recharge_desc;//充值说明
    /**
     * Kept as a String, not a boolean, so its meaning depends on the exact text stored.
     */
    private String allow_recharge;//当前充值状态
    private String close_recharge_msg;//当没有开通充值通道的时候提示信息

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    /**
     * Returns the stored count unchanged; 0 if it was never set.
     */
    public int getPtb() {
        return ptb;
    }

    public void setPtb(int ptb) {
        this.ptb = ptb;
    }

    public String getRecharge_kefu() {
        return recharge_kefu;
    }

    public void setRecharge_kefu(String recharge_kefu) {
        this.recharge_kefu = recharge_kefu;
    }

    public String getWeb_qq() {
        return web_qq;
    }

    public void setWeb_qq(String web_qq) {
        this.web_qq = web_qq;
    }

    public String getRecharge_desc() {
        return recharge_desc;
    }

    public void setRecharge_desc(String recharge_desc) {
        this.recharge_desc = recharge_desc;
    }

    public String getAllow_recharge() {
        return allow_recharge;
    }

    public void setAllow_recharge(String allow_recharge) {
        this.allow_recharge = allow_recharge;
    }

    public String getClose_recharge_msg() {
        return close_recharge_msg;
    }

    public void setClose_recharge_msg(String close_recharge_msg) {
        this.close_recharge_msg = close_recharge_msg;
    }
}
