// Stand-in for ShareSDK's WeChat WXMediaMessage (a vendor jar no registry serves): a message from WeChat and its content.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;
}
