/*
 * Subclasses ShareSDK's WechatHandlerActivity. The override a starts this app's own launch intent.
 * The override b shows a short toast of the field a of the message's e object, but only when e is
 * a WXAppExtendObject.
 */
package com.jm.jm.activity;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void a(WXMediaMessage wxMediaMessage) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void b(WXMediaMessage wxMediaMessage) {
        // Messages that are null, or whose e is anything other than a WXAppExtendObject, are
        // ignored with no toast.
        if (wxMediaMessage != null && wxMediaMessage.e != null && wxMediaMessage.e instanceof WXAppExtendObject) {
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.e;
            Toast.makeText(this, obj.a, Toast.LENGTH_SHORT).show();
        }
    }
}
