// Stand-in for the WeChat SDK's WXMediaMessage: a message from WeChat; e is its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object e;
}
