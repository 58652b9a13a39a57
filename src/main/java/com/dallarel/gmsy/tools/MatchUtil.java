/*
 * Checks a phone string against one regular expression that must match the whole string, e.g.
 * "13812345678" passes and "12812345678" fails at the second digit.
 */
package com.dallarel.gmsy.tools;

import java.util.regex.Pattern;

public class MatchUtil {

    /**
     * 大陆手机号：11位，以1开头，第二位3到9
     */
    public static boolean isPhone(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
