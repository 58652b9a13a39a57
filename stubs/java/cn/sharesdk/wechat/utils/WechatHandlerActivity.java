// Stand-in for ShareSDK's WechatHandlerActivity (a vendor jar no registry serves): hands the message in its start intent to onGetMessageFromWXReq / onShowMessageFromWXReq, then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The message comes as plain extras of the start intent (no WeChat here to hand one over):
 * {@link #EXTRA_MESSAGE_TYPE} is "get" (WeChat asks the app for a message) or "show" (WeChat asks
 * the app to show one); {@link #EXTRA_EXT_INFO}, when present, is the extInfo text of a
 * {@link WXAppExtendObject} that becomes the message's mediaObject. Without a known type nothing
 * is called.
 */
public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_MESSAGE_TYPE = "_wxobject_message_type";
    public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = obj;
        }
        if ("get".equals(type)) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(type)) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
