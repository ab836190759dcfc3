/*
 * Drives the purchase screen with Robolectric. open registers answers for the product, profile,
 * saved-card and coupon requests plus an order reply, builds BuyActivity for product id 3 and
 * waits until the answers have been logged. Small helpers read or set view text, tap list rows,
 * press the buy button and capture the next started activity, so each test reads as user actions
 * followed by checks on the screen, the posted JSON or the latest toast. pay replays the order's
 * plugin intent with a chosen payment status.
 */
package com.jm.jm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.activity.BuyActivity;
import com.jm.jm.activity.CyzcActivity;
import com.jm.jm.activity.JyjlActivity;
import com.jm.jm.activity.WebActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


public class BuyTest extends AppTestBase {
    ActivityController<BuyActivity> c;
    BuyActivity a;

    /**
     * xm is the name in the profile answer, and coupons is the inner text of the coupon list, so
     * "" gives an empty list. The wait expects three 'data' log entries when xm is empty and four
     * otherwise.
     */
    void open(String xm, String coupons) throws Exception {
        answer("2015102005", "{'code':200,'data':{'cphq':{'qg':'1,000','ks':'50,000','lj':'100',"
                + "'zxyhq':2,'zdyhq':2,'yqnhsyl':'7.3','qx':30,'gmxy':'http://x/xy.jhtml'}}}");
        answer("2015103001", "{'code':200,'data':{'xm':'" + xm + "','sfz':'11010119900101001X'}}");
        answer("2015103003", "{'code':200,'data':{'kylb':[{'id':7,'bt':'工行1234'}]}}");
        answer("2015103002", "{'code':200,'data':{'kylb':[" + coupons + "]}}");
        order("0000");
        c = Robolectric.buildActivity(BuyActivity.class, new Intent().putExtra("id", 3)).setup();
        a = c.get();
        int n = xm.isEmpty() ? 3 : 4;
        waitUntil(() -> ShadowLog.getLogsForTag("data").size() == n);
    }

    void order(String code) throws Exception {
        // The 'qdfh' value is itself a JSON string whose RetCode is code. The tests expect "0000"
        // to launch the payment plugin with only the 'No' field as upPay.Req, and any other code,
        // such as "1001", to toast the RetMsg.
        answer("2015103004", "{'code':200,'data':{'ddid':55,'qdfh':\"{'RetCode':'" + code + "','RetMsg':'余额不足','No':'9'}\"}}");
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void set(int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    void tap(int id, int pos) {
        ListView l = a.findViewById(id);
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    int icon(int id, int pos) {
        ListView l = a.findViewById(id);
        ImageView v = l.getAdapter().getView(pos, null, l).findViewById(R.id.iv_checked);
        // Robolectric records which resource a drawable was loaded from, so the check icon can be
        // compared with R.mipmap ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    void refused(String toast) {
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    JSONObject postedData() {
        return JSONObject.parseObject(posted());
    }

    Intent next() throws Exception {
        // The activity may start only after an answer arrives, so this polls with peek and only
        // then takes the intent.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    Intent buy() throws Exception {
        a.findViewById(R.id.btn_buy).performClick();
        return next();
    }

    void pay(Intent pay, int zfzt) throws Exception {
        // zfzt is the status in the reply to the status query. The tests map 1 to CyzcActivity, -3
        // to JyjlActivity, -2 to a failure toast and 0 to an unpaid toast.
        answer("2015103010", "{'code':200,'data':{'zfzt':" + zfzt + "}}");
        // respCode is static and shared by every plugin activity built later, so it is restored to
        // "W101" in finally, even if setup throws.
        PayecoPluginLoadingActivity.respCode = "0000";
        try {
            Robolectric.buildActivity(PayecoPluginLoadingActivity.class, pay).setup();
        } finally {
            PayecoPluginLoadingActivity.respCode = "W101";
        }
    }

    void newCard(String name) {
        set(R.id.et_ckr, name);
        set(R.id.et_sfz, "11010119900101001X");
        set(R.id.et_yhk, "4111111111111111");
        set(R.id.et_sjh, "13800138000");
    }

    @Test
    public void buysWithSavedCardAndPays() throws Exception {
        open("张三", "");
        assertEquals("工行1234", text(R.id.tv_yhk));
        assertEquals(View.VISIBLE, shown(R.id.ll_yhk_xz));
        assertEquals(View.GONE, shown(R.id.ll_bk));
        // et_gmje starts at 'qg' without its thousands comma. The expected earnings equal 1000 ×
        // 7.3 × 30 / 36500 = 6.00, and the limits line joins 'ks', 'qg' and 'lj'.
        assertEquals("1000", text(R.id.et_gmje));
        assertEquals("6.00元", text(R.id.tv_yjsy));
        assertEquals("50,000元(1000起购，100累加)", text(R.id.tv_ks));
        Intent pay = buy();
        // With a saved card, the order goes out with zffs 1 and the card id 7 from the card-list
        // answer.
        JSONObject ddxx = postedData().getJSONObject("ddxx");
        assertEquals(1, ddxx.getIntValue("zffs"));
        assertEquals(7, ddxx.getIntValue("yhkid"));
        assertEquals("张三", ddxx.getString("xm"));
        assertEquals(PayecoPluginLoadingActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("com.dr.jm.broadcast", pay.getStringExtra("Broadcast"));
        assertEquals("01", pay.getStringExtra("Environment"));
        assertEquals("{\"No\":\"9\"}", pay.getStringExtra("upPay.Req"));
        pay(pay, 1);
        assertEquals(CyzcActivity.class.getName(), next().getComponent().getClassName());
        // The status query posted after payment carries ddid 55 from the order reply.
        assertEquals(55, postedData().getIntValue("ddid"));
    }

    @Test
    public void buysWithNewCardUnpaid() throws Exception {
        // With an empty profile name, the card selector is hidden and the new-card fields are
        // shown, so the order carries zffs 2 and the typed card number.
        open("", "");
        assertEquals(View.GONE, shown(R.id.ll_yhk_xz));
        assertEquals(View.VISIBLE, shown(R.id.ll_ck));
        newCard("李四");
        Intent pay = buy();
        JSONObject ddxx = postedData().getJSONObject("ddxx");
        assertEquals(2, ddxx.getIntValue("zffs"));
        assertEquals("4111111111111111", ddxx.getString("yhkh"));
        assertEquals("李四", ddxx.getString("xm"));
        // Built without pay(), so the plugin runs with the static "W101" code and the screen is
        // expected to toast the unpaid message.
        Robolectric.buildActivity(PayecoPluginLoadingActivity.class, pay).setup();
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typingAnAmountBeforeTheAnswersArriveKeepsTheScreen() throws Exception {
        // No answers are registered here, so the amount field keeps "0" even after text is typed.
        a = Robolectric.buildActivity(BuyActivity.class, new Intent().putExtra("id", 3)).setup().get();
        set(R.id.et_gmje, "500");
        assertEquals("0", text(R.id.et_gmje));
    }

    @Test
    public void amountAndCouponsSetTheTotals() throws Exception {
        // Coupon A needs an amount of 2000 ('sytj'); B and C have no minimum, and at most two can
        // be picked. At 1000, tapping all three leaves B and C: 30 + 20 = 50 off, and 1000 − 50 =
        // 950 is due.
        open("", "{'id':11,'je':50,'sytj':2000,'bt':'A'},{'id':12,'je':30,'sytj':0,'bt':'B'},{'id':13,'je':20,'sytj':0,'bt':'C'}");
        tap(R.id.lv_yhq, 0);
        tap(R.id.lv_yhq, 1);
        tap(R.id.lv_yhq, 2);
        assertEquals("可抵扣 50.00 元", text(R.id.tv_yhq));
        assertEquals("950.00元", text(R.id.tv_yfje));
        set(R.id.et_gmje, "3000");
        tap(R.id.lv_yhq, 0);
        assertEquals("最多可使用2张优惠券", ShadowToast.getTextOfLatestToast());
        tap(R.id.lv_yhq, 2);
        tap(R.id.lv_yhq, 0);
        assertEquals("可抵扣 80.00 元", text(R.id.tv_yhq));
        assertEquals("2920.00元", text(R.id.tv_yfje));
        set(R.id.et_gmje, "123456789012");
        assertEquals("50000", text(R.id.et_gmje));
        set(R.id.et_gmje, "60000");
        assertEquals("50000", text(R.id.et_gmje));
        assertEquals("300.00元", text(R.id.tv_yjsy));
        assertEquals("49920.00元", text(R.id.tv_yfje));
        set(R.id.et_gmje, "1500");
        assertEquals("可抵扣 30.00 元", text(R.id.tv_yhq));
        assertEquals("1470.00元", text(R.id.tv_yfje));
        set(R.id.et_gmje, "");
        assertEquals("0.00元", text(R.id.tv_yjsy));
        assertEquals("0.00元", text(R.id.tv_yfje));
        set(R.id.et_gmje, "10");
        assertEquals("0.00元", text(R.id.tv_yfje));
    }

    @Test
    public void purchaseChecksGoInOrder() throws Exception {
        // All three coupons arrive already checked, so the coupon-count rules come up only after
        // every earlier field check passes.
        open("", "{'id':11,'je':5,'checked':true},{'id':12,'je':5,'checked':true},{'id':13,'je':5,'checked':true}");
        a.findViewById(R.id.tv_yhfwxy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://x/xy.jhtml", web.getStringExtra("url"));
        a.findViewById(R.id.ck_agree).performClick();
        refused("阅读并同意《用户服务协议》后方可购买");
        a.findViewById(R.id.ck_agree).performClick();
        set(R.id.et_gmje, "500");
        refused("购买金额不能少于1000元");
        set(R.id.et_gmje, "1050");
        refused("购买金额必须为100的整数倍");
        set(R.id.et_gmje, "1100");
        refused("请输入持卡人姓名");
        newCard("李四");
        set(R.id.et_sfz, "1101011990010100");
        refused("请输入正确的身份证");
        set(R.id.et_sfz, "110101199001010011");
        set(R.id.et_yhk, "4111111111111112");
        refused("请输入正确的银行卡号");
        set(R.id.et_yhk, "4111111111111111");
        set(R.id.et_sjh, "12800138000");
        refused("请输入正确的手机号");
        set(R.id.et_sjh, "13800138000");
        refused("最多使用2张优惠券，当前使用3张");
        // Unchecking two of the three leaves one coupon, which breaks the zero-or-two minimum
        // named in the toast rather than the maximum.
        tap(R.id.lv_yhq, 0);
        tap(R.id.lv_yhq, 1);
        refused("最少使用0或2张优惠券，当前使用1张");
        // None of the refused presses may post the request that order() answers.
        assertFalse(backend.requests.containsKey("2015103004"));
    }

    @Test
    public void choosingBankEntriesSetsPayMode() throws Exception {
        open("张三", "");
        a.findViewById(R.id.tv_yhk).performClick();
        assertEquals(View.VISIBLE, shown(R.id.lv_yhk));
        // Row 1 is the new-card entry after the saved card. Choosing it swaps the check icons,
        // closes the list and shows the card fields without the name block, so the profile's name
        // and ID are sent even though newCard left the name empty.
        tap(R.id.lv_yhk, 1);
        assertEquals("使用新卡支付", text(R.id.tv_yhk));
        assertEquals(R.mipmap.cb_uncheck, icon(R.id.lv_yhk, 0));
        assertEquals(R.mipmap.cb_checked, icon(R.id.lv_yhk, 1));
        assertEquals(View.GONE, shown(R.id.lv_yhk));
        assertEquals(View.VISIBLE, shown(R.id.ll_bk));
        assertEquals(View.GONE, shown(R.id.ll_ck));
        newCard("");
        buy();
        JSONObject ddxx = postedData().getJSONObject("ddxx");
        assertEquals(2, ddxx.getIntValue("zffs"));
        assertEquals("张三", ddxx.getString("xm"));
        assertEquals("11010119900101001X", ddxx.getString("sfz"));
        tap(R.id.lv_yhk, 0);
        assertEquals("工行1234", text(R.id.tv_yhk));
        assertEquals(View.GONE, shown(R.id.ll_bk));
    }

    @Test
    public void paymentResults() throws Exception {
        open("张三", "");
        Intent plugin = buy();
        // The same plugin intent is replayed with different status replies, and each run is
        // expected to produce its own screen or toast.
        pay(plugin, -3);
        assertEquals(JyjlActivity.class.getName(), next().getComponent().getClassName());
        pay(plugin, -2);
        waitUntil(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()));
        pay(plugin, 0);
        waitUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        order("1001");
        a.findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one receiver for the plugin's Broadcast action is registered while the screen
        // lives, and destroying the screen removes it.
        assertEquals(1, receivers());
        c.destroy();
        assertEquals(0, receivers());
    }

    long receivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.dr.jm.broadcast")).count();
    }
}
