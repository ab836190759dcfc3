// Stand-in for the WeChat SDK's WXAppExtendObject: an app message's media object; a is its extra info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String a;
}
