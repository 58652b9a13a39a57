/*
 * Answers whether someone is logged in from the id that PrefsUtil keeps.
 */
package com.dallarel.gmsy.tools;

import android.content.Context;

public class Global {

    /**
     * Logged in while a user is stored by PrefsUtil.
     */
    public static boolean isLogin(Context context) {
        // getUserId returns "" rather than null when nobody is stored, so calling equals on its
        // result cannot throw.
        return !PrefsUtil.getUserId(context).equals("");
    }
}
