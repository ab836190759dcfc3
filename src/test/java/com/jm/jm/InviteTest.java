/*
 * Covers the invite screen and the wxapi entry activity. open mounts external storage and starts
 * YqhyActivity with the invite link. The tests decode the QR image back into that link, press
 * share, and inspect the static OnekeyShare fields that record the last share and the chosen
 * platform, along with whether the share icon is written under external storage. Because those
 * fields are static, reset restores the platform after every test.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jm.jm.activity.StartActivity;
import com.jm.jm.activity.WXEntryActivity;
import com.jm.jm.activity.YqhyActivity;
import com.jm.jm.support.AppUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends AppTestBase {
    static final String LINK = "http://127.0.0.1/zc.jhtml?id=7";
    /**
     * Path checked for the share icon; it must not exist before the first share.
     */
    File icon = new File(Environment.getExternalStorageDirectory(), "JinMiaoLiCai/icon.png");
    ActivityController<YqhyActivity> ctl;

    YqhyActivity open() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ctl = Robolectric.buildActivity(YqhyActivity.class, new Intent().putExtra("yqlj", LINK));
        return ctl.setup().get();
    }

    @After
    public void reset() {
        OnekeyShare.platform = "Wechat";
    }

    @Test
    public void inviteShowsLinkQrAndSharesIt() throws Exception {
        YqhyActivity act = open();
        Bitmap qr = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // Pixels equal to 0 are fully transparent. RGBLuminanceSource ignores alpha and would read
        // them as black, so they become -1, opaque white, before decoding.
        for (int i = 0; i < px.length; i++) px[i] = px[i] == 0 ? -1 : px[i];
        assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

        assertFalse(icon.exists());
        act.findViewById(R.id.tv_fx).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("分享中", ((TextView) progress.findViewById(R.id.tv_content)).getText().toString());
        OnekeyShare s = OnekeyShare.last;
        assertEquals("能赚才能花，云雀理财", s.title);
        assertTrue(s.text.endsWith(LINK));
        assertEquals(LINK, s.url);
        assertEquals(icon.getPath(), s.imagePath);
        assertTrue(icon.length() > 0);
        assertEquals("Wechat", s.sentTo);
        // Pausing and resuming the screen is expected to close the progress dialog left by
        // sharing.
        ctl.pause().resume();
        assertFalse(progress.isShowing());
    }

    @Test
    public void iconIsWrittenOnceAndNotForShortMessage() throws Exception {
        YqhyActivity act = open();
        // For ShortMessage, no image is attached and the icon is not written.
        OnekeyShare.platform = "ShortMessage";
        act.findViewById(R.id.tv_fx).performClick();
        assertNull(OnekeyShare.last.imagePath);
        assertFalse(icon.exists());
        OnekeyShare.platform = "QQ";
        icon.getParentFile().mkdirs();
        // An existing one-byte file is reused as is: its path is attached and its length stays 1.
        Files.write(icon.toPath(), new byte[] {1});
        act.findViewById(R.id.tv_fx).performClick();
        assertEquals(icon.getPath(), OnekeyShare.last.imagePath);
        assertEquals(1, icon.length());
    }

    @Test
    public void wechatMessageOpensLaunchScreenAndAppExtendToastsInfo() {
        Intent call = new Intent().setClassName("com.jm.jm", "com.jm.jm.wxapi.WXEntryActivity");
        // The wxapi class name resolves to an activity alias whose target is WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), call.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0).targetActivity);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("command", "get")).create().get();
        // The "get" command opens StartActivity; "show" toasts extInfo only when that extra is
        // present.
        assertEquals(StartActivity.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("command", "show")).create();
        assertNull(ShadowToast.getLatestToast());
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("command", "show").putExtra("extInfo", "hi")).create();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
