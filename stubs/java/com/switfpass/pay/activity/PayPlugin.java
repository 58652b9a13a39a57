// Stand-in for the SwiftPass plugin's PayPlugin (a vendor jar no registry serves): no SwiftPass/WeChat here, so nothing is paid and the user is told so.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Toast.makeText(activity, "无法调起微付通支付，订单未支付", Toast.LENGTH_SHORT).show();
    }
}
