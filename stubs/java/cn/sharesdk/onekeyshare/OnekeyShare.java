// Stand-in for ShareSDK's OnekeyShare: a share sheet that keeps what it was given and "sends" it to one
// platform (no network). Tests read the public fields and last; platform is the one the user picks.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    public static String platform = "Wechat";
    public static OnekeyShare last;

    public boolean ssoDisabled;
    public String title;
    public String text;
    public String imagePath;
    public String url;
    public String sentTo;
    PlatformListFakeActivity.OnShareButtonClickListener listener;

    /** Turns off single sign-on: platforms are authorized without their client app. */
    public void a() {
        ssoDisabled = true;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String text) {
        this.text = text;
    }

    public void c(String imagePath) {
        this.imagePath = imagePath;
    }

    public void d(String url) {
        this.url = url;
    }

    public void a(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        this.listener = listener;
    }

    /** Shows the sheet; the user picks platform and taps share, so the callback runs, then the share is sent. */
    public void a(Context context) {
        last = this;
        List<Platform> chosen = new ArrayList<Platform>();
        chosen.add(new Platform(platform));
        if (listener != null) {
            listener.a(new View(context), chosen);
        }
        sentTo = platform;
    }
}
