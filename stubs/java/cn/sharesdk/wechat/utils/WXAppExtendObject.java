// Stand-in for ShareSDK's WeChat WXAppExtendObject (a vendor jar no registry serves): app-extend content carrying the app's own text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements IMediaObject {

    public String extInfo;
}
