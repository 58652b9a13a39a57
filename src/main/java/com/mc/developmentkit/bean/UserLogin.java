/*
 * Plain public fields; id 0 together with a null nickname marks the logged-out state.
 */
package com.mc.developmentkit.bean;

/**
 * 当前登录用户。没有用户登录时 id 为 0，nickname 为 null。
 */
public class UserLogin {
    public int id;
    public String nickname;
}
