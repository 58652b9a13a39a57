/*
 * A plain holder for one coin record row that keeps every value as text, so callers must parse
 * create_time and pay_amount themselves before they format or sum them.
 */
package com.dallarel.gmsy.bean;

/**
 * One row of the platform coin record. pay_source "0" is spending, anything else a recharge;
 * create_time is Unix seconds.
 */
public class RechargeRecordBean {

    private String game_name;
    /**
     * Unix seconds kept as a string; multiply by 1000 before passing it to a millisecond date API,
     * e.g. "1500000000" becomes 1500000000000 ms.
     */
    private String create_time;
    private String pay_source;
    private String pay_amount;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_source() {
        return pay_source;
    }

    public void setPay_source(String pay_source) {
        this.pay_source = pay_source;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }
}
