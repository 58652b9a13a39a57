// Stand-in for the Alipay SDK's PayTask (a vendor jar no registry serves): no Alipay here, so pay() pays nothing and answers "not paid" (6001) in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={6001};memo={没有支付宝，订单未支付};result={}";

    /**
     * The answer pay() gives; null means NOT_PAID. Set only by tests.
     */
    private static String sResult;

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the result string later pay() calls return (null restores "not paid").
     */
    public static void setResultForTest(String result) {
        sResult = result;
    }

    /**
     * Both arguments are ignored here, whereas Alipay's PayTask pays the order given in orderInfo.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return sResult != null ? sResult : NOT_PAID;
    }
}
