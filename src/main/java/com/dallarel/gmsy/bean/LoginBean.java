/*
 * Plain holder for the login reply: a status code, a message and the user, with no logic. user has
 * the same nested UserInfoBean.UserBean type as the user-info reply, and LoginActivity passes it
 * to PrefsUtil.setUser.
 */
package com.dallarel.gmsy.bean;

/**
 * Reply of login: status 1 is success, msg is shown to the user, user is the logged-in user.
 */
public class LoginBean {

    private int status;
    private String msg;
    private UserInfoBean.UserBean user;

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

    public UserInfoBean.UserBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean.UserBean user) {
        this.user = user;
    }
}
