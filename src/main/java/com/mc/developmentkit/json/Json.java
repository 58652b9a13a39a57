/*
 * The three parsers share one shape: parse the reply, require status 1, then copy the required
 * fields into a new bean. Any other status toasts the server's msg and returns null. Non-JSON
 * input, or a missing status or required field, throws JSONException, which is logged and also
 * ends in null. Callers therefore get null both for a rejected order and for a broken reply, and
 * only the toast tells them apart.
 */
package com.mc.developmentkit.json;

import android.app.Activity;
import android.util.Log;

import com.mc.developmentkit.bean.WFTPayInfo;
import com.mc.developmentkit.bean.WXPayInfo;
import com.mc.developmentkit.bean.ZFBPayInfo;
import com.mc.developmentkit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付下单的返回。status 为 1 时取出订单信息；否则提示服务器的 msg 并返回 null。
 * 无法解析的返回也得到 null。
 */
public class Json {

    /**
     * 微付通：{"status":1,"token_id":"..."}
     */
    public static WFTPayInfo DNSWFTPay(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // getInt also accepts a numeric string, so "1" passes as well as 1.
            if (obj.getInt("status") != 1) {
                ToastUtil.showToast(obj.optString("msg"));
                return null;
            }
            WFTPayInfo info = new WFTPayInfo();
            info.tokenId = obj.getString("token_id");
            return info;
        } catch (JSONException e) {
            Log.e("解析微付通订单异常", e.toString());
        }
        return null;
    }

    /**
     * 微信：{"status":1,"appid","partnerid","prepayid","noncestr","timestamp","package","sign"}
     */
    public static WXPayInfo DNSWXPay(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("status") != 1) {
                ToastUtil.showToast(obj.optString("msg"));
                return null;
            }
            WXPayInfo info = new WXPayInfo();
            info.appid = obj.getString("appid");
            info.partnerid = obj.getString("partnerid");
            info.prepayid = obj.getString("prepayid");
            info.noncestr = obj.getString("noncestr");
            info.timestamp = obj.getString("timestamp");
            // The JSON key is "package", and its value is kept in packagvalues.
            info.packagvalues = obj.getString("package");
            info.sign = obj.getString("sign");
            return info;
        } catch (JSONException e) {
            Log.e("解析微信订单异常", e.toString());
        }
        return null;
    }

    /**
     * 支付宝：{"status":1,"orderInfo":"..."}
     */
    public static ZFBPayInfo DNSZFBPay(Activity activity, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("status") != 1) {
                ToastUtil.showToast(obj.optString("msg"));
                return null;
            }
            ZFBPayInfo info = new ZFBPayInfo();
            // This key is camelCase, unlike token_id in the other reply, and is read as is.
            info.orderInfo = obj.getString("orderInfo");
            return info;
        } catch (JSONException e) {
            Log.e("解析支付宝订单异常", e.toString());
        }
        return null;
    }
}
