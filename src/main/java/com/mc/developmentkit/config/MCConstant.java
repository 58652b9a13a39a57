/*
 * Builds the payment order URLs by appending fixed paths to one base. The WeChat app id is read
 * from resources through xUtils' application context, so x must be initialized before any of these
 * calls.
 */
package com.mc.developmentkit.config;

import com.qamaster.android.R;

import org.xutils.x;

/**
 * 支付下单地址和微信 AppId
 */
public class MCConstant {

    /**
     * Server base: the system property "server_url" when it is set, else the string resource
     * server_url (the same base the app's HttpCom uses).
     */
    private static String getBaseUrl() {
        // The base must end with a slash, since paths are appended directly, e.g. base +
        // "Pay/ali_pay".
        String url = System.getProperty("server_url");
        return url != null ? url : x.app().getString(R.string.server_url);
    }

    /**
     * 微付通下单地址
     */
    public static String getUserWFTPayUrl() {
        return getBaseUrl() + "Pay/wft_pay";
    }

    /**
     * 支付宝下单地址
     */
    public static String getUserAliPayUrl() {
        return getBaseUrl() + "Pay/ali_pay";
    }

    /**
     * 微信分配的 AppId（字符串资源 wx_app_id）
     */
    public static String getWxAppId() {
        return x.app().getString(R.string.wx_app_id);
    }
}
