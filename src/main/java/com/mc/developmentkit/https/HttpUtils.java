/*
 * Sends payment order requests through xUtils and reports back as Handler messages instead of a
 * callback, so results arrive on the handler's thread. Cancellation and completion send no
 * message.
 */
package com.mc.developmentkit.https;

import android.os.Handler;
import android.os.Message;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付下单请求
 */
public class HttpUtils {

    /**
     * Posts json as the raw request body (application/json; charset=utf-8) through POST(handler,
     * requestParams).
     * The last argument is passed as true by every caller and changes nothing here.
     */
    public static void POST(final Handler handler, String url, String json, boolean flag) {
        RequestParams requestParams = new RequestParams(url);
        // The body is sent as the JSON string exactly as given; nothing here parses or checks it.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(json);
        POST(handler, requestParams);
    }

    /**
     * Posts the request on xUtils' background thread; the handler gets what 1 with the response
     * body in obj, or what 2 on failure.
     */
    public static void POST(final Handler handler, RequestParams requestParams) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The handler tells outcomes apart only by what: 1 with the body string in obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message msg = new Message();
                // A failure carries no obj, and the exception is not passed on, so every kind of
                // error looks the same to the handler.
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
