/*
 * Holds the two reply fields that several account and GM submits share, so one bean decodes all of
 * them; any status other than 1 means failure.
 */
package com.dallarel.gmsy.bean;

/**
 * Reply of register, forget password, update password and the GM submits: status 1 is success,
 * msg is shown to the user.
 */
public class RegisterBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
