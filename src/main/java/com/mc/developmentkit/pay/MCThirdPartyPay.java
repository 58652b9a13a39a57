/*
 * Process-wide singleton that starts a payment through one of three channels and reports the
 * outcome. Each entry point stores the calling Activity, turns the order into a JSON body with
 * goodsInfo and POSTs it, naming the Handler that will receive the response. Each response handler
 * treats what 1 as a reply whose text is in msg.obj and what 2 as a network error. The SwiftPass
 * and WeChat handlers parse the reply and pass it straight to their SDK. The Alipay handler runs
 * PayTask on a new thread and posts the raw result to mHandler, which maps the status to a message
 * and either toasts it or sends JSON to the listener.
 */
package com.mc.developmentkit.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.mc.developmentkit.bean.GetPaidInfo;
import com.mc.developmentkit.bean.WFTPayInfo;
import com.mc.developmentkit.bean.WXPayInfo;
import com.mc.developmentkit.bean.ZFBPayInfo;
import com.mc.developmentkit.callback.AliPayListener;
import com.mc.developmentkit.config.MCConstant;
import com.mc.developmentkit.https.HttpUtils;
import com.mc.developmentkit.json.Json;
import com.mc.developmentkit.utils.ToastUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayResult;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装第三方支付
 */

public class MCThirdPartyPay {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static MCThirdPartyPay instance;
    /**
     * Context used by every handler when a response arrives; each pay call overwrites it, so a
     * response is handled with whichever Activity was passed most recently.
     */
    private Activity activity;
    private Map<String, Object> map;
    private ZFBPayInfo zfbPayInfo;
    private String msg1;
    private String json;
    private String json1;
    /**
     * Set by each aliPay call, possibly to null, and read only in mHandler once the Alipay result
     * comes back.
     */
    private AliPayListener aliPayListener;

    private MCThirdPartyPay() {
    }

    public static MCThirdPartyPay getInstance() {
        if (instance == null) {
            instance = new MCThirdPartyPay();
        }
        return instance;
    }

    /**
     * 微付通支付
     */
    public void wftPay(Activity act, String url, GetPaidInfo payInfo) {
        // Stored before the POST so it is already in place when tHandler builds the payment
        // request.
        this.activity = act;
        HttpUtils.POST(tHandler, url, goodsInfo(payInfo), true);
    }

    /**
     * 微信支付
     */
    public void wxPay(Activity act, String url, GetPaidInfo payInfo) {
        this.activity = act;
        HttpUtils.POST(xHandler, url, goodsInfo(payInfo), true);
    }

    /**
     * 支付宝支付
     */
    public void aliPay(Activity act, String url, GetPaidInfo payInfo, AliPayListener aliPayListener) {
        // The listener is stored before the request so that mHandler, which runs later, sees the
        // listener for this payment.
        this.aliPayListener = aliPayListener;
        this.activity = act;
        HttpUtils.POST(zHandler, url, goodsInfo(payInfo), true);
    }

    /**
     * 配置订单信息
     */
    public String goodsInfo(GetPaidInfo getPaidInfo) {
        // Each field is added only when it is non-null and non-empty, so missing values are left
        // out rather than sent as empty strings; e.g. goodsName "Gem" and goodsPrice "6" with
        // everything else null gives {"goods_name":"Gem","price":"6"}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (getPaidInfo.goodsName != null && !getPaidInfo.goodsName.isEmpty()) {
                jsonObject.put("goods_name", getPaidInfo.goodsName);
            }
            if (getPaidInfo.goodsId != null && !getPaidInfo.goodsId.isEmpty()) {
                jsonObject.put("goods_id", getPaidInfo.goodsId);
            }
            if (getPaidInfo.goodsPrice != null && !getPaidInfo.goodsPrice.isEmpty()) {
                // The JSON key is "price", not the field name.
                jsonObject.put("price", getPaidInfo.goodsPrice);
            }
            if (getPaidInfo.userId != null && !getPaidInfo.userId.isEmpty()) {
                jsonObject.put("user_id", getPaidInfo.userId);
            }
            if (getPaidInfo.userName != null && !getPaidInfo.userName.isEmpty()) {
                jsonObject.put("username", getPaidInfo.userName);
            }
            if (getPaidInfo.userSign != null && !getPaidInfo.userSign.isEmpty()) {
                // userSign is sent under the key "sign".
                jsonObject.put("sign", getPaidInfo.userSign);
            }
            if (getPaidInfo.payType != null && !getPaidInfo.payType.isEmpty()) {
                jsonObject.put("pay_type", getPaidInfo.payType);
            }
            if (getPaidInfo.body != null && !getPaidInfo.body.isEmpty()) {
                jsonObject.put("body", getPaidInfo.body);
            }
            if (getPaidInfo.code != null && !getPaidInfo.code.isEmpty()) {
                jsonObject.put("code", getPaidInfo.code);
            }
            if (getPaidInfo.goodsTitle != null && !getPaidInfo.goodsTitle.isEmpty()) {
                jsonObject.put("title", getPaidInfo.goodsTitle);
            }
            if (getPaidInfo.packageId != null && !getPaidInfo.packageId.isEmpty()) {
                jsonObject.put("package_id", getPaidInfo.packageId);
            }
            if (getPaidInfo.extend != null && !getPaidInfo.extend.isEmpty()) {
                jsonObject.put("extend", getPaidInfo.extend);
            }
            if (getPaidInfo.promote_id != null && !getPaidInfo.promote_id.isEmpty()) {
                jsonObject.put("promote_id", getPaidInfo.promote_id);
            }
            if (getPaidInfo.pay_amount != null && !getPaidInfo.pay_amount.isEmpty()) {
                jsonObject.put("pay_amount", getPaidInfo.pay_amount);
            }
            if (getPaidInfo.game_id != null && !getPaidInfo.game_id.isEmpty()) {
                jsonObject.put("game_id", getPaidInfo.game_id);
            }
            if (getPaidInfo.account != null && !getPaidInfo.account.isEmpty()) {
                jsonObject.put("account", getPaidInfo.account);
            }
            if (getPaidInfo.real_pay_amount != null && !getPaidInfo.real_pay_amount.isEmpty()) {
                jsonObject.put("real_pay_amount", getPaidInfo.real_pay_amount);
            }

        } catch (Exception e) {
            // On an exception the JSON built so far is still returned, so the request goes out
            // with only the fields added before the failure.
            e.printStackTrace();
            Log.e("获取订单信息异常异常", e.toString());
        }
        Log.e("商品请求信息", jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so
     * getInstance must first run on a thread that has one, normally the main thread.
     */
    Handler tHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null parse result shows a toast instead of starting the payment plugin.
                    WFTPayInfo wftPayInfo = Json.DNSWFTPay(msg.obj.toString());
                    if (wftPayInfo != null) {
                        RequestMsg rmsg = new RequestMsg();
                        rmsg.setTokenId(wftPayInfo.tokenId);
                        // The app id comes from MCConstant, not from the server response, and only
                        // the token id is taken from the reply.
                        rmsg.setAppId(MCConstant.getWxAppId()); //应用id（如微信分配的）
                        rmsg.setTradeType(MainApplication.WX_APP_TYPE); //支付类型编号
                        PayPlugin.unifiedAppPay(activity, rmsg);
                    } else {
                        ToastUtil.showToast("微付通订单信息为空");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    Handler xHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WXPayInfo wxPayInfo = Json.DNSWXPay(msg.obj.toString());
                    if (wxPayInfo != null) {
                        // The API object is created from the stored Activity and registered with
                        // the app id from the response before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                        api.registerApp(wxPayInfo.appid);
                        PayReq request = new PayReq();
                        request.appId = wxPayInfo.appid;
                        request.partnerId = wxPayInfo.partnerid;
                        request.prepayId = wxPayInfo.prepayid;
                        request.nonceStr = wxPayInfo.noncestr;
                        request.timeStamp = wxPayInfo.timestamp;
                        // The package value is read from the bean field spelled packagvalues.
                        request.packageValue = wxPayInfo.packagvalues;
                        request.sign = wxPayInfo.sign;
                        api.sendReq(request);
                    } else {
                        ToastUtil.showToast("微信支付返回信息为空！");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常！");
                    break;
            }
        }
    };


    /**
     * 支付宝支付
     */

    Handler zHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Kept in a field because the payment Runnable below reads orderInfo from it.
                    zfbPayInfo = Json.DNSZFBPay(activity, msg.obj.toString());
                    map = new HashMap<>();
                    Log.e("zfbPayInfo.orderInfo", zfbPayInfo.orderInfo + "---");
                    // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new
                    // thread instead of this handler's thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(activity);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(zfbPayInfo.orderInfo, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            // Posting to mHandler moves the listener call or toast back to
                            // mHandler's thread, since this code runs on the worker thread.
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The raw Alipay result string is parsed by PayResult, which supplies the
                    // resultStatus read below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("支付返回码：", resultStatus + "---");
                    // 9000 means paid and 8000 means the result is still pending. 4001 and every
                    // other status are reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        msg1 = "支付成功";
                        // The code here is written without quotes, so it is a JSON number, e.g.
                        // {"msg":"支付成功","code":9000}. The 8000 and 4001 branches quote it as a
                        // string, so a listener must accept both forms.
                        json1 = "{\"msg\":\"" + msg1 + "\",\"code\":" + resultStatus + "}";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        msg1 = "等待支付结果";
                        json1 = "{\"msg\":\"" + msg1 + "\",\"code\":\"" + resultStatus + "\"}";
                    } else if (TextUtils.equals(resultStatus, "4001")) {
                        msg1 = "支付失败";
                        json1 = "{\"msg\":\"" + msg1 + "\",\"code\":\"" + resultStatus + "\"}";
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        msg1 = "支付失败";
                        // This branch leaves the code unquoted, like the success branch, while the
                        // 4001 branch above quotes it.
                        json1 = "{\"msg\":\"" + msg1 + "\",\"code\":" + resultStatus + "}";
                    }
                    // Without a listener the user only sees the toast text; with one, the listener
                    // receives the JSON string instead and no toast is shown.
                    if (aliPayListener == null) {
                        ToastUtil.showToast(msg1);
                    } else {
                        aliPayListener.zfbPayResult(json1);
                    }
                    break;
                }
            }
        }
    };
}
