/*
 * Carries the customer service QQ reply as a status code and the QQ text, with getters and setters
 * that only read and write the two fields.
 */
package com.dallarel.gmsy.bean;

/**
 * Customer service QQ: shown only when status is 1.
 */
public class QqBean {

    private int status;
    private String qq;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
