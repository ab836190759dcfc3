/*
 * Exercises the tabbed main screen: the home tab's banner, product card, countdown and links, the
 * account tab's rows, and the login gate for logged-out users. login writes the 'fwlp' preference,
 * which the tests treat as logged in when it is non-empty. main logs in, builds MainActivity,
 * switches tab and lets the clock run. next reduces each started intent to its short class name
 * and extras, and text joins several view texts. image copies the app icon into api under a given
 * name so image URLs in the answers have a file. ProductTest imports these static helpers.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.*;
import android.widget.*;

import com.jm.jm.activity.MainActivity;
import com.jm.jm.view.ImageBrowse;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.concurrent.Callable;

public class MainTabsTest extends AppTestBase {
    static void login(String fwlp) {
        RuntimeEnvironment.getApplication().getSharedPreferences("JinMiaoLiCai", 0).edit().putString("fwlp", fwlp).commit();
    }

    static MainActivity main(String fwlp, int tab) {
        login(fwlp);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) a.findViewById(R.id.tab_host)).setCurrentTab(tab);
        // Runs 50 ms of the Robolectric clock so the chosen tab's fragment is in place before the
        // test reads it.
        idleFor(50);
        return a;
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName() + " " + i.getExtras();
    }

    static void image(File api, String name) throws Exception {
        Files.copy(Paths.get("src/main/res/mipmap/icon.png"), new File(api, name).toPath());
    }

    // Picasso's dispatcher answers after a delay on the clock
    static void loaded(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            idleFor(100);
            return condition.call();
        });
    }

    static String text(Object v, int... ids) {
        String s = "";
        for (int id : ids) {
            // Uses an activity's decor view or the view itself, so the same helper works for
            // screens and list rows; texts are joined with single spaces and trimmed.
            s += " " + ((TextView) (v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v).findViewById(id)).getText();
        }
        return s.trim();
    }

    @Test
    public void accountTabNeedsLogin() throws Exception {
        MainActivity a = main("", 1);
        FragmentTabHost tabs = a.findViewById(R.id.tab_host);
        tabs.setCurrentTab(2);
        // Logged out, choosing the account tab starts LoginActivity, and the host stays on tab
        // "1".
        assertEquals(".activity.LoginActivity null", next(a));
        assertEquals("1", tabs.getCurrentTabTag());
        // Back on the main screen moves the task to the back instead of finishing it.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        tabs.setCurrentTab(0);
        idleFor(50);
        // Without a home answer, the product card opens nothing.
        a.findViewById(R.id.ll_content).performClick();
        assertNull(next(a));
    }

    @Test
    public void homeShowsBannersCardAndLinks() throws Exception {
        image(api, "b.png");
        answer("2015102001", "{'code':200,'data':{'hdlj':'http://h/hd','hblb':[{'tp':'http://127.0.0.1:18080/b.png','lj':'http://h/1'},"
                + "{'tp':'http://127.0.0.1:18080/b.png'}],'cpxx':{'id':7,'ztid':1,'ys':'已售： 40 %',"
                + "'mc':'P','bqbt':'T','bqbj':'#ff0000','yqnhsyl':'8%','qx':30,'qg':100,'sg':'S','ks':'6,000'}}}");
        MainActivity a = main("", 0);
        waitUntil(() -> text(a, R.id.tv_mc).length() > 0);
        assertEquals("P T 8% 期限：30天 起购：100元 已售： 40 % S 可售：6,000元 马上购买",
                text(a, R.id.tv_mc, R.id.tv_bq, R.id.tv_yqnhsyl, R.id.tv_qx, R.id.tv_qg, R.id.tv_ys, R.id.tv_sg, R.id.tv_ks, R.id.btn_buy));
        View banner = a.findViewById(R.id.ib_hb);
        // An ACTION_UP inside the banner counts as a tap on the current entry.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0);
        banner.dispatchTouchEvent(tap);
        assertEquals(".activity.WebActivity Bundle[{url=http://h/1}]", next(a));
        // After 3.5 s, the progress bar's scaleX follows 'ys' ("40 %" gives 0.4), and a tap starts
        // nothing; the second banner entry is the one without 'lj'.
        idleFor(3500);
        assertEquals(0.4f, a.findViewById(R.id.v_ys).getScaleX(), 0.001);
        banner.dispatchTouchEvent(tap);
        assertNull(next(a));
        a.findViewById(R.id.iv_hd).performClick();
        assertEquals(".activity.WebActivity Bundle[{url=http://h/hd}]", next(a));
        a.findViewById(R.id.ll_content).performClick();
        // The card passes the product as JSON in its extras, so only the id is matched.
        assertTrue(next(a).matches(".activity.CpxqActivity Bundle.*\"id\":7.*"));
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(".activity.LoginActivity null", next(a));
        a.findViewById(R.id.iv_sao).performClick();
        assertEquals(".activity.SaoActivity null", next(a));
        // Auto-play stops while the home tab is away and goes on when it is back
        Field auto = ImageBrowse.class.getDeclaredField("autoHandler");
        auto.setAccessible(true);
        Handler autoPlay = (Handler) auto.get(banner);
        FragmentTabHost tabs = a.findViewById(R.id.tab_host);
        tabs.setCurrentTab(1);
        idleFor(50);
        assertFalse(autoPlay.hasMessages(0));
        tabs.setCurrentTab(0);
        idleFor(50);
        assertTrue(autoPlay.hasMessages(0));
        // Waits for the banner bitmap to land in the first page's image view.
        loaded(() -> ((ImageView) ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void oneHomeBannerStaysShownAndOpensItsLink() throws Exception {
        answer("2015102001", "{'code':200,'data':{'hblb':[{'tp':'http://127.0.0.1:18080/b.png','lj':'http://h/1'}],'cpxx':{'id':7,'ztid':1,'ys':'：0%'}}}");
        MainActivity a = main("", 0);
        ViewGroup banner = a.findViewById(R.id.ib_hb);
        // A single entry is expected to stay visible past the auto-play interval and still open
        // its link.
        waitUntil(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1);
        idleFor(3500);
        assertEquals(View.VISIBLE, ((ViewGroup) banner.getChildAt(0)).getChildAt(0).getVisibility());
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(".activity.WebActivity Bundle[{url=http://h/1}]", next(a));
    }

    @Test
    public void homeCountsDownThenBuys() throws Exception {
        // Duration scale 0 makes animators end at once, so only the countdown depends on the
        // clock.
        android.animation.ValueAnimator.setDurationScale(0);
        answer("2015102001", "{'code':200,'data':{'hblb':[],'cpxx':{'id':7,'ztid':4,'qs':'2026-01-01 10:00:02','dq':'2026-01-01 10:00:00','ys':'：0%'}}}");
        MainActivity a = main("f1", 0);
        waitUntil(() -> text(a, R.id.btn_buy).startsWith("还剩"));
        // 'qs' is two seconds after 'dq', so the label starts at 02 seconds with a tenths digit of
        // 0. Taps during the countdown start nothing, and after 3 s the button reads 马上购买.
        assertEquals("还剩 00时 00分 02秒 0", text(a, R.id.btn_buy));
        a.findViewById(R.id.btn_buy).performClick();
        assertNull(next(a));
        idleFor(3000);
        assertEquals("马上购买", text(a, R.id.btn_buy));
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(".activity.BuyActivity Bundle[{id=7}]", next(a));
    }

    void account(String links) throws Exception {
        // links is spliced into the account object, so it must start with a comma.
        answer("2015102003", "{'code':200,'data':{'zhxx':{'xm':'Z','sjh':'138','zrsy':'1.2','ljsy':'35','ljtz':'500'" + links + "}}}");
    }

    @Test
    public void accountPageOpensRowsAndNeedsLinks() throws Exception {
        account(",'jblj':'http://h/jb','yqlj':'http://h/yq'");
        MainActivity a = main("f1", 2);
        waitUntil(() -> text(a, R.id.tv_xm).length() > 0);
        assertEquals("Z 138 1.2 35 500", text(a, R.id.tv_xm, R.id.tv_sjh, R.id.tv_zrsy, R.id.tv_ljsy, R.id.tv_ljtz));
        // Each entry in opened is the intent expected from the row at the same index in rows.
        String[] opened = ("WebActivity Bundle[{url=http://h/jb}],ZhszActivity Bundle[{zh=138}],YhqActivity null,YqhyActivity Bundle[{yqlj=http://h/yq}],"
                + "WdhyActivity null,CyzcActivity null,JyjlActivity null,YhkActivity null,FwfkActivity null").split(",");
        int[] rows = {R.id.iv_jb, R.id.ll_zh, R.id.tv_yhq, R.id.rl_yqhy, R.id.rl_wdhy, R.id.rl_cyzc, R.id.rl_jyjl, R.id.rl_yhk, R.id.rl_fwfk};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(".activity." + opened[i], next(a));
        }
        // Leaving and re-entering the account tab reloads it. With empty links, the iv_jb view is
        // hidden and the invite row toasts instead of opening a screen.
        account(",'jblj':'','yqlj':''");
        FragmentTabHost tabs = a.findViewById(R.id.tab_host);
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(2);
        waitUntil(() -> !a.findViewById(R.id.iv_jb).isShown());
        a.findViewById(R.id.rl_yqhy).performClick();
        assertEquals("未获得邀请链接", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }
}
