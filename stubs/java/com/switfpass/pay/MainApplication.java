// Stand-in for the SwiftPass plugin's MainApplication constants (a vendor jar no registry serves): the trade type of a WeChat app payment.
package com.switfpass.pay;

public class MainApplication {

    public static final String WX_APP_TYPE = "pay.weixin.app";
}
