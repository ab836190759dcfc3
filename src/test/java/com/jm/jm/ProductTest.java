/*
 * Covers the product list on tab 1 and the product detail screen. cplb sets the list reply; pull
 * scrolls near the end and sends a held or released touch, and footer reads the paging row's text.
 * detail sets the detail reply from DETAIL plus per-test fields, stores the login state and waits
 * until the title is filled. bg and fingers help check row backgrounds and pinch zoom in the
 * picture dialog.
 */
package com.jm.jm;

import static com.jm.jm.MainTabsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.jm.jm.activity.CpxqActivity;
import com.jm.jm.view.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class ProductTest extends AppTestBase {
    /**
     * Shared detail fields; each test appends the rest, so this prefix ends with a comma.
     */
    static final String DETAIL = "'mc':'Q','bqbt':'T','bqbj':'#00ff00','yqnhsyl':'9%','qx':90,'qg':1000,'sg':'S','ks':'2,000','qxrq':'D1','dqrq':'D2','yhbt':'B',";

    void cplb(String rows) throws Exception {
        answer("2015102002", "{'code':200,'data':{'cplb':[" + rows + "]}}");
    }

    static String footer(LListView lv) {
        // The last adapter item is the paging footer. Its first child holds the text, and a hidden
        // text reads as "".
        TextView t = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static void pull(LListView lv, boolean release) {
        // Selecting count − 2 brings the footer into view; the scroll state and touch then act as
        // a drag that is held (MOVE) or released (UP).
        lv.setSelection(lv.getCount() - 2);
        idleFor(50);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        lv.onTouch(lv, MotionEvent.obtain(0, 0, release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    static String bg(View v) {
        // Reduces the background to its drawable name without corner_ and _gray, so a name such as
        // corner_tl_tr_gray reads " tl_tr".
        return " " + v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId()).replace("corner_", "").replace("_gray", "");
    }

    // Two fingers gap px apart
    static MotionEvent fingers(int action, float gap) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        // Pointer 0 stays at the origin and pointer 1 sits at x = gap, so the fingers are exactly
        // gap apart.
        coords[1].x = gap;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    ActivityController<CpxqActivity> c;

    CpxqActivity detail(String data, String fwlp, String cpxq) throws Exception {
        answer("2015102004", "{'code':200,'data':{'cpxq':{" + DETAIL + cpxq + "}}}");
        login(fwlp);
        c = Robolectric.buildActivity(CpxqActivity.class, new Intent().putExtra("data", data)).setup();
        CpxqActivity a = c.get();
        waitUntil(() -> text(a, R.id.title).length() > 0);
        return a;
    }

    @Test
    public void productListLoadsMorePages() throws Exception {
        // Twelve rows give an adapter count of 13, the footer being the extra item.
        cplb("{'id':1,'mc':'A0','yqnhsyl':'8%','qx':30,'qg':100}" + ",{'mc':'A'}".repeat(11));
        android.app.Activity m = main("", 1);
        LListView lv = m.findViewById(R.id.lv_cp);
        waitUntil(() -> lv.getCount() == 13);
        View row = lv.getChildAt(0);
        assertEquals("A0 8% 期限：30天 起购：100元", text(row, R.id.tv_mc, R.id.tv_yqnhsyl, R.id.tv_qx, R.id.tv_qg));
        row.performClick();
        assertTrue(next((android.app.Activity) row.getContext()).matches(".activity.CpxqActivity Bundle.*\"mc\":\"A0\".*"));
        cplb("");
        pull(lv, false);
        assertEquals("松手加载更多", footer(lv));
        // With first visible item 5 and 7 items visible, 5 + 7 = 12 < 13, so the footer is off
        // screen. Its text hides, and the release that follows posts nothing.
        lv.onScroll(lv, 5, 7, 13);
        assertEquals("", footer(lv));
        String last = posted();
        lv.onTouch(lv, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertSame(last, posted());
        // The first request for page 2 returns no rows, so the next pull asks for page 2 again and
        // gets two rows (13 → 15); page 3 then adds two more (17). The count of 13 shows an empty
        // page adds nothing to the list.
        for (int rows : new int[] {13, 15}) {
            pull(lv, true);
            assertEquals("--- 加载中 ---", footer(lv));
            assertTrue(posted().contains("\"qqys\":\"2\""));
            waitUntil(() -> footer(lv).isEmpty() && lv.getCount() == rows);
            cplb("{'mc':'B'},{'mc':'B'}");
        }
        pull(lv, true);
        assertTrue(posted().contains("\"qqys\":\"3\""));
        waitUntil(() -> footer(lv).isEmpty() && lv.getCount() == 17);
        cplb("{'mc':'C'}" + ",{'mc':'C'}".repeat(11));
        // Leaving and re-entering the tab reloads the first page, and paging restarts at qqys 2.
        TabHost tabs = m.findViewById(R.id.tab_host);
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        waitUntil(() -> lv.getCount() == 13);
        pull(lv, true);
        assertTrue(posted().contains("\"qqys\":\"2\""));
    }

    @Test
    public void detailShowsImagesAndBuys() throws Exception {
        image(api, "p.png");
        CpxqActivity a = detail("{\"id\":5,\"cpid\":9}", "f1", "'ztid':1,'ys':'：45.5%','yhnr':'N','xmtp':'http://127.0.0.1:18080/p.png','zjtp':'http://127.0.0.1:18080/no.png',"
                + "'xmms':[{'bt':'U','nr':'V'},{'bt':'W'},{'bt':'X'}],'zjbz':[{'nr':'Y'},{'nr':'Z'}]");
        // When data holds both id and cpid, id 5 is what gets posted as cpid and later passed to
        // BuyActivity.
        assertTrue(posted().contains("\"cpid\":5"));
        assertEquals("Q T 9% 期限：90天 起购：1000元 ：45.5% S 可售：2,000元 D1 - D2 B N", text(a, R.id.title, R.id.tv_bq, R.id.tv_yqnhsyl, R.id.tv_qx,
                R.id.tv_qg, R.id.tv_ys, R.id.tv_sg, R.id.tv_ks, R.id.tv_qx_dq, R.id.tv_yhbt, R.id.tv_yhnr));
        ViewGroup xmms = a.findViewById(R.id.ll_xmms), zjbz = a.findViewById(R.id.ll_zjbz), row = (ViewGroup) xmms.getChildAt(0);
        // The first description row shows bt：nr and gets top corners, middle rows get c_e5e5e5,
        // and the last row gets bottom corners; the second zjbz child shows Z.
        assertEquals("U：V Z tl_tr c_e5e5e5 bl_br bl_br", ((TextView) row.getChildAt(0)).getText() + "" + ((TextView) row.getChildAt(1)).getText() + " "
                + ((TextView) ((ViewGroup) zjbz.getChildAt(1)).getChildAt(0)).getText() + bg(row) + bg(xmms.getChildAt(1)) + bg(xmms.getChildAt(2)) + bg(zjbz.getChildAt(1)));
        // "：45.5%" becomes a scaleX of 0.455.
        assertEquals(0.455f, a.findViewById(R.id.v_ys).getScaleX(), 0.001);
        a.findViewById(R.id.tv_xmtp).performClick();
        loaded(() -> ShadowDialog.getLatestDialog().isShowing() && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof LImageView);
        LImageView zoom = (LImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A second finger lands 5 px from the first and moves to 50 px, so a scale of 50 / 5 = 10
        // appears in the matrix's x-scale slot.
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50));
        float[] m = new float[9];
        zoom.getImageMatrix().getValues(m);
        assertEquals(10f, m[0], 0.001);
        a.findViewById(R.id.tv_zjtp).performClick();
        // no.png is never copied into api, so that image fails and the failure toast appears.
        loaded(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(".activity.BuyActivity Bundle[{id=5}]", next(a));
    }

    @Test
    public void detailByCpidHidesEmptyPartsCountsDown() throws Exception {
        ValueAnimator.setDurationScale(0);
        // Only cpid is given, so 9 is posted. Empty yhnr, xmtp and zjtp hide their views, and a
        // lone description row gets the top corners.
        CpxqActivity a = detail("{\"cpid\":9}", "", "'ztid':4,'qs':'2026-01-01 10:00:00','dq':'2026-01-01 08:57:56','ys':'：0%','yhnr':'','xmtp':'',"
                + "'zjtp':'','xmms':[{'bt':'U'}],'zjbz':[]");
        assertTrue(posted().contains("\"cpid\":9"));
        assertFalse(a.findViewById(R.id.tv_yhbt).isShown() || a.findViewById(R.id.tv_xmtp).isShown() || a.findViewById(R.id.tv_zjtp).isShown());
        assertEquals(" tl_tr", bg(((ViewGroup) a.findViewById(R.id.ll_xmms)).getChildAt(0)));
        // 10:00:00 − 08:57:56 = 1 h 2 min 4 s, and the last digit is tenths, so 100 ms later it
        // reads 03秒 9; 3724000 ms is 3724 s, which ends the countdown.
        assertEquals("还剩 01时 02分 04秒 0", text(a, R.id.btn_buy));
        idleFor(100);
        assertEquals("还剩 01时 02分 03秒 9", text(a, R.id.btn_buy));
        a.findViewById(R.id.btn_buy).performClick();
        assertNull(next(a));
        idleFor(3724000);
        assertEquals("马上购买", text(a, R.id.btn_buy));
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(".activity.LoginActivity null", next(a));
    }

    @Test
    public void closingTheDetailStopsItsCountdown() throws Exception {
        CpxqActivity a = detail("{\"cpid\":9}", "", "'ztid':4,'qs':'2026-01-01 10:00:00','dq':'2026-01-01 09:00:00','ys':'：0%','xmms':[],'zjbz':[]");
        String left = text(a, R.id.btn_buy);
        assertTrue(left.startsWith("还剩"));
        // After destroy the countdown must stop ticking, so a further second of clock leaves the
        // label unchanged.
        c.pause().stop().destroy();
        idleFor(1000);
        assertEquals(left, text(a, R.id.btn_buy));
    }
}
