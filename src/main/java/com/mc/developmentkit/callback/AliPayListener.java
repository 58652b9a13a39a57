package com.mc.developmentkit.callback;

/**
 * 支付宝支付结果回调
 */
public interface AliPayListener {
    /**
     * @param json 支付结果，如 {"msg":"支付成功","code":9000}
     */
    void zfbPayResult(String json);
}
