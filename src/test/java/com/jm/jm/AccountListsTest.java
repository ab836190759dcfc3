package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.jm.jm.activity.*;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.LListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class AccountListsTest extends AppTestBase {
    LListView lv;
    String action, key;

    void answerRows(int n, String row) throws Exception {
        String s = "";
        // Each row template gets its 1-based index for "#": "{xm:'X#'}" with n 2 gives
        // "{xm:'X1'},{xm:'X2'}".
        for (int i = 1; i <= n; i++) s += (i > 1 ? "," : "") + row.replace("#", "" + i);
        // hys is 20 plus the row count, so the first page of eight reports 28 and a later page of
        // one reports 21.
        answer(action, "{code:200,data:{hys:" + (20 + n) + "," + key + ":[" + s + "]}}");
    }

    static String texts(View v, int... ids) {
        String s = "";
        for (int id : ids) s += " " + ((TextView) v.findViewById(id)).getText();
        return s.trim();
    }

    <T extends Activity> T open(Class<T> c, int list, String action, String key, String row) throws Exception {
        this.action = action;
        this.key = key;
        answerRows(8, row);
        T a = Robolectric.buildActivity(c).setup().get();
        lv = a.findViewById(list);
        waitUntil(() -> lv.getChildCount() > 1); // rows beside the footer
        return a;
    }

    // pulls past the end; returns the qqys posted
    String more(int n) throws Exception {
        answerRows(n, "{}");
        int count = lv.getCount();
        // Scrolls so the last rows and the footer are in view, then fakes a touch scroll and a
        // finger lift to start loading.
        lv.setSelection(count - 2);
        idleFor(100);
        lv.onScrollStateChanged(lv, ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The footer is the adapter's last item; its first child is the text that reads "--- 加载中
        // ---" while a page loads and is hidden once it ends.
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(count - 1, null, lv)).getChildAt(0);
        assertEquals("--- 加载中 ---", footer.getText().toString());
        waitUntil(() -> footer.getVisibility() == View.GONE);
        // The count grows by exactly n, so an empty page adds nothing.
        assertEquals(count + n, lv.getCount());
        // Takes qqys from the latest post, quoted or not; if the post has no qqys the whole post
        // comes back and the caller's comparison fails.
        return posted().replaceAll(".*\"qqys\":\"?(\\d+).*", "$1");
    }

    @Test
    public void couponsLoadMoreAndShowQrCode() throws Exception {
        open(YhqActivity.class, R.id.lv_yhq, "2015105001", "yhqlb", "{id:#,bt:'B#',zt:'Z#',gq:'G#',lx:#}");
        View row = lv.getChildAt(0);
        assertEquals("B1 Z1 G1", texts(row, R.id.tv_bt, R.id.tv_zt, R.id.tv_gq));
        // The first coupon, with lx 1, posts no yhid; the second, with id and lx 2, posts yhid 2
        // and leads to a QR dialog.
        row.performClick();
        assertFalse(posted().contains("yhid"));
        answer("2015103007", "{code:200,data:{yhqm:'QR22'}}");
        lv.getChildAt(1).performClick();
        assertTrue(posted().contains("\"yhid\":2"));
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView qr = (ImageView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's image must equal AppUtils.createQrCode of the answered yhqm, QR22.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().sameAs(AppUtils.createQrCode("QR22")));
        more(1);
    }

    @Test
    public void friendsShowCountAndLoadMore() throws Exception {
        open(WdhyActivity.class, R.id.lv_wdhy, "2015105002", "hylb", "{xm:'X#',sjh:'S#',zcsj:'T#'}");
        View root = lv.getRootView();
        // 28 is 20 plus the eight rows; after one more row the count is replaced by that answer's
        // 21, not added to.
        assertEquals("我的好友：28 位", texts(root, R.id.tv_hys));
        assertEquals("X1 S1 T1", texts(lv.getChildAt(0), R.id.tv_xm, R.id.tv_sjh, R.id.tv_zcsj));
        more(1);
        assertEquals("我的好友：21 位", texts(root, R.id.tv_hys));
    }

    @Test
    public void assetsLoadMoreAndOpenDetail() throws Exception {
        CyzcActivity a = open(CyzcActivity.class, R.id.lv_cyzc, "2015105003", "zclb", "{ddid:'D#',cpmc:'C#',gmje:'M#',yqsy:'Y#',dqrq:'R#'}");
        View row = lv.getChildAt(1);
        assertEquals("C2 M2 Y2 R2", texts(row, R.id.tv_mc, R.id.tv_gmje, R.id.tv_yqsy, R.id.tv_dqrq));
        row.performClick();
        // Captured before more(1), so the detail screen is built from the tapped second row, whose
        // ddid is D2.
        Intent next = shadowOf(a).getNextStartedActivity();
        more(1);
        answer("2015105004", "{code:200,data:{zcxq:{cpid:7,cpmc:'P',gmrq:'2015-01-02',syyh:'U',zfkh:'K',zczt:'Z',gmxy:'g.htm'}}}");
        ZcxqActivity z = Robolectric.buildActivity(ZcxqActivity.class, next).setup().get();
        assertTrue(posted().contains("\"ddid\":\"D2\""));
        TextView status = z.findViewById(R.id.tv_zczt);
        waitUntil(() -> status.getText().length() > 0);
        assertEquals("P 2015-01-02 使用优惠：U 支付卡号：K 资产状态：Z",
                texts(status.getRootView(), R.id.tv_mc, R.id.tv_gmrq, R.id.tv_syyh, R.id.tv_zfkh, R.id.tv_zczt));
        z.findViewById(R.id.ll_mc).performClick();
        next = shadowOf(z).getNextStartedActivity();
        assertEquals(CpxqActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("data").contains("\"cpid\":7"));
        z.findViewById(R.id.tv_gmxy).performClick();
        assertEquals("g.htm", shadowOf(z).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tradeRecordsLoadMore() throws Exception {
        open(JyjlActivity.class, R.id.lv_jyjl, "2015105005", "zclb", "{cpmc:'C#',zfje:'J#',gmrq:'R#',zczt:'Z#'}");
        assertEquals("C1 J1 R1 Z1", texts(lv.getChildAt(0), R.id.tv_mc, R.id.tv_zfje, R.id.tv_gmrq, R.id.tv_zczt));
        more(2);
    }

    @Test
    public void pagesAdvanceOnlyOnNonEmptyAnswer() throws Exception {
        Object[][] lists = {{YhqActivity.class, R.id.lv_yhq, "2015105001", "yhqlb"}, {WdhyActivity.class, R.id.lv_wdhy, "2015105002", "hylb"},
                {CyzcActivity.class, R.id.lv_cyzc, "2015105003", "zclb"}, {JyjlActivity.class, R.id.lv_jyjl, "2015105005", "zclb"}};
        for (Object[] l : lists) {
            open((Class) l[0], (Integer) l[1], (String) l[2], (String) l[3], "{}");
            // Each list starts with eight rows and posts qqys 2 for the next page; an empty answer
            // leaves it at 2, and only after a page with rows does it move to 3.
            assertEquals("2", more(0));
            assertEquals("2", more(1));
            assertEquals("3", more(0));
        }
    }

    @Test
    public void bankCardsReloadOnResumeAndUnbind() throws Exception {
        answer("2015103003", "{code:200,data:{kylb:[{id:5,yh:'A',kh:'1'}]}}");
        ActivityController<YhkActivity> c = Robolectric.buildActivity(YhkActivity.class).create();
        ListView list = c.get().findViewById(R.id.lv_yhk);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        answer("2015103003", "{code:200,data:{kylb:[{id:6,yh:'B',kh:'6222'}]}}");
        // Resuming requests the list again; the second answer replaces the first rather than
        // adding to it, so the count stays 1.
        c.start().resume().visible();
        waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0), R.id.tv_yh).equals("B"));
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).performClick();
        YhkxqActivity x = Robolectric.buildActivity(YhkxqActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals("B 6222", texts(x.getWindow().getDecorView(), R.id.tv_yh, R.id.tv_kh));
        answer("2015104004", "{code:200,data:{}}");
        x.findViewById(R.id.tv_jcbd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("解绑银行卡", texts(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.btn_ok).performClick();
        // Confirming posts the id of the reloaded card, 6, as a string.
        assertTrue(posted().contains("\"yhkid\":\"6\""));
        waitUntil(x::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(x).getNextStartedActivity();
        assertEquals(YhkActivity.class.getName(), back.getComponent().getClassName());
        // The finished detail screen returns to the card list by reordering an existing instance
        // to the front.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void addBankCardOpensWithTitle() {
        Activity a = Robolectric.buildActivity(TjyhkActivity.class).setup().get();
        assertEquals("添加银行卡", texts(a.findViewById(R.id.title), R.id.title));
    }
}
