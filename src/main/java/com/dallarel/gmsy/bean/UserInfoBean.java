/*
 * Wraps the user object of the info reply. UserBean is the part that PrefsUtil turns into JSON and
 * parses back through its getters and setters, so renaming a property changes the stored key and
 * loses it for users already saved.
 */
package com.dallarel.gmsy.bean;

/**
 * Reply of the user info request. The user object is also what PrefsUtil stores.
 */
public class UserInfoBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        /**
         * PrefsUtil.getUserId turns this into text, so a stored user always gives a non-empty id;
         * even 0 becomes "0".
         */
        private int id;
        private String account;
        private String nickname;
        /**
         * The balance stays text as received; parse it before doing arithmetic with it.
         */
        private String ptb;//平台币余额
        private int is_vip;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPtb() {
            return ptb;
        }

        public void setPtb(String ptb) {
            this.ptb = ptb;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }
    }
}
