// Stand-in for ShareSDK's WechatHandlerActivity: the activity WeChat starts with a request. Extras:
// "command" ("get": launch the app from a message -> a; "show": show a message -> b) and "extInfo"
// (the WXAppExtendObject's info). Any other start does nothing. It finishes after handling.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (i.hasExtra("extInfo")) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.a = i.getStringExtra("extInfo");
            msg.e = obj;
        }
        if ("get".equals(i.getStringExtra("command"))) {
            a(msg);
        } else if ("show".equals(i.getStringExtra("command"))) {
            b(msg);
        }
        finish();
    }

    /** WeChat asks the app to start from a message. */
    public void a(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void b(WXMediaMessage msg) {
    }
}
