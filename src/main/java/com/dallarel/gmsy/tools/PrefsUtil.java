/*
 * Stores and reads the logged-in user through fastjson. setUser writes the bean as JSON, getUser
 * parses it back, and the public getters turn it into plain strings with "" for nobody. removeUser
 * deletes the key, which is what makes Global.isLogin report false.
 */
package com.dallarel.gmsy.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dallarel.gmsy.bean.UserInfoBean;

/**
 * The logged-in user, kept as the JSON text of the user bean in the preferences "user", key
 * "user". Nothing stored means nobody is logged in.
 */
public class PrefsUtil {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static UserInfoBean.UserBean getUser(Context context) {
        // The default "" stands for a missing key, which is then treated as nobody rather than
        // parsed.
        String json = getPrefs(context).getString("user", "");
        if (json.equals("")) {
            return null;
        }
        return JSON.parseObject(json, UserInfoBean.UserBean.class);
    }

    public static void setUser(Context context, UserInfoBean.UserBean user) {
        // commit writes to disk before returning; its success result is ignored here.
        getPrefs(context).edit().putString("user", JSON.toJSONString(user)).commit();
    }

    public static void removeUser(Context context) {
        getPrefs(context).edit().remove("user").commit();
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getUserId(Context context) {
        UserInfoBean.UserBean user = getUser(context);
        if (user == null) {
            return "";
        }
        // An id of 0 still becomes "0", so a stored user always counts as logged in.
        return String.valueOf(user.getId());
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getAccount(Context context) {
        UserInfoBean.UserBean user = getUser(context);
        if (user == null || user.getAccount() == null) {
            return "";
        }
        return user.getAccount();
    }
}
