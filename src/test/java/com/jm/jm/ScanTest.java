/*
 * Robolectric tests that drive SaoActivity by handing scan results straight to its ZBarScannerView
 * and reading the dialogs it shows. Coupon codes starting with "YH" are posted to the request
 * keyed 2015103008, whose reply decides the result dialog's text. Other codes either open
 * ZcActivity or show their raw text. Each test builds the activity through the shared controller,
 * and a finished activity needs a fresh controller before open() is called again. The tests also
 * check that scanning stops while paused or while a dialog is up, and that the flash button swaps
 * its icon.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jm.jm.activity.SaoActivity;
import com.jm.jm.activity.ZcActivity;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ScanTest extends AppTestBase {
    /**
     * Built once per test instance; open() runs setup() on it, so a test that reopens the screen
     * must first assign a new controller here.
     */
    ActivityController<SaoActivity> ctl = Robolectric.buildActivity(SaoActivity.class);
    SaoActivity act;
    ZBarScannerView qr;

    void open() {
        // setup() takes the activity through create, start and resume, so the camera view is live
        // when a test starts scanning.
        act = ctl.setup().get();
        qr = (ZBarScannerView) act.findViewById(R.id.iv_qr);
    }

    /**
     * Reads from whichever dialog was shown last; a missing view or an empty dialog list throws
     * instead of returning null.
     */
    static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * The null check lets the wait keep polling while the latest dialog has no title view, where
     * text() would throw.
     */
    void verified(String title) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && text(R.id.tv_title).equals(title));
    }

    @Test
    public void yhCodeIsVerifiedAndResultShown() throws Exception {
        answer("2015103008", "{\"code\":200,\"data\":{\"sdjg\":\"验证成功\"}}");
        open();
        // scan returns whether the scanner took the code. The "YH" prefix is stripped before
        // posting, so "YH12345" is logged with yhqm "12345".
        assertTrue(qr.scan("YH12345"));
        verified("验证结果");
        assertEquals("验证成功", text(R.id.tv_content));
        assertTrue(ShadowLog.getLogsForTag("data.post").stream().anyMatch(l -> l.msg.contains("\"yhqm\":\"12345\"")));
        // OK dismisses the result and lets the next scan through; cancel at the end finishes the
        // activity.
        tap(R.id.btn_ok);
        assertTrue(qr.scan("YH1"));
        verified("验证结果");
        tap(R.id.btn_cancel);
        assertTrue(act.isFinishing());
    }

    @Test
    public void errorCodeShowsItsTextInResultDialog() throws Exception {
        // The -414 error code is mapped to its own message in the result dialog, not to a generic
        // failure.
        answer("2015103008", "{\"code\":-414}");
        open();
        qr.scan("YH9");
        verified("验证结果");
        assertEquals("非法优惠券码", text(R.id.tv_content));
        // The same code is refused while the result dialog is still open; after OK, any code is
        // accepted again.
        assertFalse(qr.scan("YH9"));
        tap(R.id.btn_ok);
        assertTrue(qr.scan("x"));
    }

    @Test
    public void cameraFollowsLifecycleAndFlashSwitchesIcon() {
        open();
        // While paused the scanner rejects input; after resume the final scan is accepted again.
        ctl.pause();
        assertFalse(qr.scan("x"));
        ctl.resume();
        act.findViewById(R.id.iv_sdt).performClick();
        assertTrue(qr.getFlash());
        // The icon is identified by the resource id its drawable was created from: sdt_open after
        // the first tap, sdt_close after the second.
        assertEquals(R.mipmap.sdt_open, shadowOf(((android.widget.ImageView) act.findViewById(R.id.iv_sdt)).getDrawable()).getCreatedFromResId());
        act.findViewById(R.id.iv_sdt).performClick();
        assertEquals(R.mipmap.sdt_close, shadowOf(((android.widget.ImageView) act.findViewById(R.id.iv_sdt)).getDrawable()).getCreatedFromResId());
        assertTrue(qr.scan("x"));
    }

    @Test
    public void scannedCodesAreToldApart() {
        open();
        // A null result gets a fixed message instead of reaching the coupon or link handling.
        qr.scan(null);
        assertEquals("二维码未包含内容", text(R.id.tv_content));
        tap(R.id.btn_ok);
        // A jhtml link with an empty id is shown as plain text under the "二维码信息" title and does
        // not start a new screen.
        qr.scan("a.jhtml?id=");
        assertEquals("二维码信息", text(R.id.tv_title));
        assertEquals("a.jhtml?id=", text(R.id.tv_content));
        tap(R.id.btn_ok);
        qr.scan("yh5");
        assertEquals("yh5", text(R.id.tv_content));
        // Lower-case "yh5" does not match the prefix, so no coupon request is sent.
        assertFalse(backend.requests.containsKey("2015103008"));
        tap(R.id.btn_cancel);
        assertTrue(act.isFinishing());

        // The previous activity is finishing, so a new controller is needed before the next
        // launch.
        ctl = Robolectric.buildActivity(SaoActivity.class);
        open();
        // A zc.jhtml link with an id opens ZcActivity with that id as the "yqr" extra ("U7") and
        // closes the scanner.
        qr.scan("http://h/zc.jhtml?id=U7");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ZcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("U7", next.getStringExtra("yqr"));
        assertTrue(act.isFinishing());

        ctl = Robolectric.buildActivity(SaoActivity.class);
        open();
        qr.scan(null);
        tap(R.id.btn_cancel);
        assertTrue(act.isFinishing());
    }
}
