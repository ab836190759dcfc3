/*
 * Robolectric tests for WebActivity. The activity appends the fwlp token and "fwly=app" to the
 * given URL and lets the page set the title through the "jm" JavaScript bridge. It keeps link
 * loads inside its WebView. Back steps through WebView history before leaving. It opens
 * MainActivity on exit unless MainActivity.isRunning is set, and a missing URL produces a toast.
 */
package com.jm.jm.activity;

import static com.jm.jm.SignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jm.jm.AppTestBase;
import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTestBase {
    static final String PAGE = "http://h/p";

    static WebActivity open(String url) {
        // Preferences must hold fwlp before the activity starts, because the token is read when
        // the URL is built.
        AppUtils.init(RuntimeEnvironment.getApplication());
        AppUtils.setPref("fwlp", "f1");
        return start(WebActivity.class, new Intent().putExtra("url", url));
    }

    @Test
    public void pageLoadsWithTokenSetsTitleAndGoesBack() throws Exception {
        WebActivity a = open(PAGE);
        ShadowWebView web = shadowOf(a.webView);
        // A URL without a query gets "?fwlp=...&fwly=app"; one with a query gets "&fwlp=..."
        // instead.
        assertEquals(PAGE + "?fwlp=f1&fwly=app", web.getLastLoadedUrl());
        ((WebJsBridge) web.getJavascriptInterface("jm")).bt("活动");
        // Runs pending main-looper work so the title set through the bridge is visible.
        idleFor(0);
        assertEquals("活动", a.titleView.getText().toString());
        // Returning true means the activity loads the link into the same WebView itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, PAGE + "#b"));
        assertEquals(PAGE + "#b", web.getLastLoadedUrl());

        // With two history entries, the first back goes back in the page; the second, with no
        // history left, opens MainActivity and finishes.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "#b");
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals("MainActivity", opened(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void urlJoinAndBackWithMainRunningOrNoUrl() {
        assertEquals("http://h/a.jhtml?id=1&fwlp=f1&fwly=app", shadowOf(open("http://h/a.jhtml?id=1").webView).getLastLoadedUrl());
        // While the flag is set, back only finishes. It is reset at once so later tests see the
        // default.
        MainActivity.isRunning = true;
        WebActivity a = open(PAGE);
        a.findViewById(R.id.back).performClick();
        MainActivity.isRunning = false;
        // A null URL shows "地址为空" and still leaves a working back button.
        WebActivity none = open(null);
        assertEquals("地址为空", toast());
        none.findViewById(R.id.back).performClick();
        for (WebActivity w : new WebActivity[] {a, none}) {
            assertNull(shadowOf(w).getNextStartedActivity());
            assertTrue(w.isFinishing());
        }
    }
}
