/*
 * Robolectric tests for a returning launch: the preferences are seeded so StartActivity skips the
 * guide and sends the request keyed 2015101002. The reply's dhlb list drives the banners, and its
 * bb and cl fields drive the update dialogs. Banners play in order of xh, each for its sj seconds,
 * and tint the background with bjs. A stored fwlp leads to MainActivity with "from" 0, and an
 * empty one leads to LoginActivity with "from" 1. Helpers read the background colour, the next
 * started screen and dialog texts, and send synthetic swipes.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.jm.jm.activity.*;
import com.jm.jm.view.ImageBrowse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

public class StartUpdateTest extends AppTestBase {
    /**
     * Points at b.png under the served api folder; the first test writes that file.
     */
    static final String B = "http://127.0.0.1:18080/b.png";
    /**
     * Two banners sharing one image: %1$s reuses the URL, while the two %d fill the sj of xh 2 and
     * then xh 1. An empty bjs gives a white background.
     */
    static final String BANNERS = "[{\"xh\":2,\"tp\":\"%s\",\"bjs\":\"\",\"sj\":%d},{\"xh\":1,\"tp\":\"%1$s\",\"bjs\":\"#ff0000\",\"sj\":%d}]";

    static String ok(int bb, int cl, String dhlb) {
        return "{\"code\":200,\"data\":{\"bb\":" + bb + ",\"cl\":" + cl + ",\"dhlb\":" + dhlb + "}}";
    }

    /**
     * The "one" preference is seeded so that the guide is skipped. The fwlp value picks the screen
     * that follows.
     */
    StartActivity start(String fwlp, String json) throws Exception {
        answer("2015101002", json);
        RuntimeEnvironment.getApplication().getSharedPreferences("JinMiaoLiCai", 0).edit()
                .putString("one", "3").putString("yklp", "yk1").putString("fwlp", fwlp).commit();
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> backend.requests.containsKey("2015101002"));
        return a;
    }

    static int background(StartActivity a) {
        return ((ColorDrawable) a.findViewById(R.id.rl_main).getBackground()).getColor();
    }

    /**
     * Class name plus the "from" extra, e.g. "...LoginActivity1", or null when nothing was
     * started.
     */
    static String next(StartActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + next.getIntExtra("from", 0);
    }

    static String text(Dialog d, int id) {
        TextView view = (TextView) d.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static boolean downloadShowing() {
        // String.valueOf turns a missing tv_content into "null", so dialogs without that view are
        // skipped instead of throwing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && String.valueOf(text(d, R.id.tv_content)).startsWith("下载新版本"));
    }

    static void swipe(ImageBrowse b, float dx) {
        swipe(b, dx, MotionEvent.ACTION_UP);
    }

    /**
     * Moves from x=200 to 200+dx in one batched move, ends with the given action at the final x,
     * then idles 500 ms for the page change to settle.
     */
    static void swipe(ImageBrowse b, float dx, int end) {
        long t = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 10, 0);
        move.addBatch(t, 200 + dx, 10, 1, 1, 0);
        b.dispatchTouchEvent(move);
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, end, 200 + dx, 10, 0));
        idleFor(500);
    }

    @Test
    public void returningStartPlaysBannersInOrderThenEntersMain() throws Exception {
        Files.write(new File(api, "b.png").toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mM4YWMDAAMQAUEc67SpAAAAAElFTkSuQmCC"));
        // With sj 3 and 1, xh 1 (red, 1 s) shows first and xh 2 (white, 3 s) second. Nothing has
        // started at 3.5 s, and MainActivity has started by 4.5 s.
        StartActivity a = start("fw1", ok(3, 0, String.format(BANNERS, B, 3, 1)));
        ImageBrowse browse = (ImageBrowse) a.findViewById(R.id.browse);
        waitUntil(() -> browse.getData() != null);
        assertEquals(Color.RED, background(a));
        idleFor(1500);
        assertEquals(Color.WHITE, background(a));
        idleFor(2000);
        assertNull(next(a));
        idleFor(1000);
        assertEquals(MainActivity.class.getName() + 0, next(a));
        assertTrue(a.isFinishing());
        ImageView first = (ImageView) ((ViewGroup) browse.getChildAt(0)).getChildAt(0);
        // Idling inside the wait lets the image load finish and reach the first page's ImageView.
        waitUntil(() -> {
            idleFor(100);
            return first.getDrawable() != null;
        });
    }

    @Test
    public void swipesSwitchBannersAndLeavingTheLastEntersTheApp() throws Exception {
        // sj 100 keeps the banners from advancing on their own, so only swipes change the page.
        StartActivity a = start("", ok(3, 0, String.format(BANNERS, B, 100, 100)));
        ImageBrowse browse = (ImageBrowse) a.findViewById(R.id.browse);
        waitUntil(() -> browse.getData() != null);
        // A cancelled drag snaps the page back to translation 0 and keeps the first banner.
        swipe(browse, -30, MotionEvent.ACTION_CANCEL);
        assertEquals(0f, ((ViewGroup) browse.getChildAt(0)).getChildAt(0).getTranslationX(), 0);
        assertEquals(Color.RED, background(a));
        assertNull(next(a));
        swipe(browse, -100);
        assertEquals(Color.WHITE, background(a));
        swipe(browse, -100);
        assertNull(next(a));
        swipe(browse, 100);
        assertEquals(Color.RED, background(a));
        assertEquals(LoginActivity.class.getName() + 1, next(a));
    }

    @Test
    public void returningStartWithoutBannersEntersAtOnceAndAnErrorCodeCloses() throws Exception {
        // An empty banner list goes straight to LoginActivity. An error code shows "平台异常" and
        // closes without starting anything.
        StartActivity a = start("", ok(3, 0, "[]"));
        waitUntil(a::isFinishing);
        assertEquals(LoginActivity.class.getName() + 1, next(a));
        StartActivity b = start("", "{\"code\":-100}");
        waitUntil(b::isFinishing);
        assertEquals("平台异常", ShadowToast.getTextOfLatestToast());
        assertNull(next(b));
    }

    @Test
    public void optionalUpdateThatFailsCanBeRefusedAndGoesOnToTheApp() throws Exception {
        // bb 4 brings up the update prompt where bb 3 in the other tests does not; cl 0 allows it
        // to be postponed.
        StartActivity a = start("", ok(4, 0, "[]"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新版本 升级 以后再说", text(d, R.id.tv_title) + " " + text(d, R.id.btn_ok) + " " + text(d, R.id.btn_cancel));
        d.findViewById(R.id.btn_ok).performClick();
        assertTrue(downloadShowing());
        // No file exists at the download path, so the progress dialog is replaced by a retry
        // dialog. Cancelling there continues into the app.
        waitUntil(() -> "重试".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        assertFalse(downloadShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(LoginActivity.class.getName() + 1, next(a));
    }

    @Test
    public void forcedUpdateRejectsAFileThatIsNotThisAppAndRetriesAFailedDownload() throws Exception {
        // A file is served at the download path, but its content is not an app package.
        File file = new File(api, "app/download.jhtml");
        file.getParentFile().mkdir();
        Files.write(file.toPath(), "not a package".getBytes());
        // With cl 1 the download starts without a prompt. It reaches 100 %, the file is refused,
        // and no temp_ files are left in the cache.
        StartActivity a = start("", ok(4, 1, "[]"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        waitUntil(() -> "重试".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("重新下载 退出程序", text(d, R.id.btn_ok) + " " + text(d, R.id.btn_cancel));
        assertEquals("下载新版本，进度 100 %", text(ShadowDialog.getShownDialogs().get(0), R.id.tv_content));
        assertFalse(downloadShowing());
        assertEquals(0, a.getCacheDir().list((dir, name) -> name.startsWith("temp_")).length);
        // Deleting the file makes the retry fail during download instead of at the check.
        // Cancelling then exits without opening any screen.
        file.delete();
        d.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != d && "重试".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        assertFalse(downloadShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }
}
