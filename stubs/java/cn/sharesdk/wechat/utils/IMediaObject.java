// Stand-in for ShareSDK's WeChat IMediaObject (a vendor jar no registry serves): the type of a message's content.
package cn.sharesdk.wechat.utils;

public interface IMediaObject {
}
