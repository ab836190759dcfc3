/*
 * Robolectric tests for login, registration and password reset, plus direct checks of the phone,
 * bank-card and RSA helpers. Each flow fills the phone, password and code fields through tap(),
 * presses a button and then inspects the toast, the body posted to the backend, the stored
 * preferences or the activity that was started. Input is checked on the device in a fixed order
 * before any request goes out. A successful reply's fwlp and sxlp tokens end up in the
 * preferences. The static helpers are public so that WebTest can reuse them.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.activity.*;
import com.jm.jm.support.AppUtils;
import com.jm.jm.support.RsaCipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class SignInTest extends AppTestBase {
    @Test
    public void postSignEncryptsDataLongerThanOneKeyBlock() throws Exception {
        // Only the length is checked: a 60-byte input encrypts to 128 bytes.
        assertEquals(128, RsaCipher.encrypt(new byte[60]).length);
    }

    /**
     * A successful reply whose fwlp and sxlp values are expected back in the preferences as "f1"
     * and "s1".
     */
    static final String TOKENS = "{\"code\":200,\"data\":{\"fwlp\":\"f1\",\"sxlp\":\"s1\"}}";

    /**
     * Fills only as many fields as inputs are given, always in the order phone, password, code;
     * fields not given keep their earlier text, which later steps rely on.
     */
    static void tap(Activity a, int id, String... input) {
        int[] ids = {R.id.et_sjh, R.id.et_mm, R.id.et_yzm};
        for (int i = 0; i < input.length; i++) ((EditText) a.findViewById(ids[i])).setText(input[i]);
        a.findViewById(id).performClick();
    }

    /**
     * Public and static so that other test classes can import it.
     */
    public static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Parses the body returned by posted() as JSON, so fields like "mm" or "lx" can be read by
     * name.
     */
    static JSONObject postedData() {
        return JSONObject.parseObject(posted());
    }

    /**
     * The Intent may be null when a screen needs no extras.
     */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Pops the started intent and drops the first 10 characters of its short class name, e.g.
     * ".activity.MainActivity" becomes "MainActivity"; this only works for components in the app's
     * own package.
     */
    public static String opened(Activity a) throws Exception {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().substring(10);
    }

    @Test
    public void loginStoresTokensAndOpensMain() throws Exception {
        answer("2015101004", TOKENS);
        LoginActivity a = start(LoginActivity.class, null);
        tap(a, R.id.btn_login, "13812345678", "secret1");
        assertEquals("MainActivity", opened(a));
        // Both tokens from the reply are stored, so their concatenation is "f1s1".
        assertEquals("f1s1", AppUtils.getPref("fwlp") + AppUtils.getPref("sxlp"));
        assertEquals("secret1", postedData().getString("mm"));
    }

    @Test
    public void loginChecksInputShowsErrorsAndLinks() throws Exception {
        answer("2015101004", "{\"code\":-301}");
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("from", 1));
        // A 128 prefix fails the phone check, and 147 passes, so the next tap reaches the password
        // check; "12345" is one character short of the six required.
        tap(a, R.id.btn_login, "12812345678", "secret1");
        assertEquals("请输入正确的手机号", toast());
        tap(a, R.id.btn_login, "14712345678", "12345");
        assertEquals("密码至少为6位", toast());
        // Neither rejected input reached the backend.
        assertTrue(backend.requests.isEmpty());
        tap(a, R.id.btn_login, "14712345678", "123456");
        // The -301 reply is turned into a toast instead of opening the main screen.
        waitUntil(() -> "账号或者密码错误".equals(toast()));

        tap(a, R.id.tv_wjmm);
        tap(a, R.id.btn_zc);
        // Pops the two intents started by the links; each must be a different screen carrying sign
        // "login".
        for (String name : new String[] {"Zc", "Czmm"}) {
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(name + "Activity login", i.getComponent().getShortClassName().substring(10) + " " + i.getStringExtra("sign"));
        }
        // Back opens MainActivity and also finishes the login screen.
        tap(a, R.id.back);
        assertEquals("MainActivity", opened(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerCountsDownChecksInputInOrderAndSendsChannel() throws Exception {
        answer("2015101003", TOKENS);
        ZcActivity a = start(ZcActivity.class, new Intent().putExtra("yqr", "u9"));
        Button code = (Button) a.findViewById(R.id.btn_yzm);
        // A 10-digit number is rejected before any code is requested.
        tap(a, R.id.btn_yzm, "1381234567");
        assertEquals("请输入正确的手机号", toast());
        tap(a, R.id.btn_yzm, "13812345678");
        waitUntil(() -> backend.requests.containsKey("2015101007"));
        // The button shows the 90-second countdown as soon as the code request goes out with lx 1.
        // It is still disabled at 85 s and enabled again by 95 s.
        assertEquals("90秒1", code.getText() + postedData().getString("lx"));
        idleFor(85000);
        assertFalse(code.isEnabled());
        idleFor(10000);
        assertTrue(code.isEnabled());

        tap(a, R.id.btn_zc, "1381234567", "12345", "123");
        assertEquals("请输入正确的手机号", toast());
        // The password field still holds "12345" from the previous tap, so the length check fails
        // next. In the tap after that, the code field still holds "123" from the first tap, which
        // fails the 4-digit rule.
        tap(a, R.id.btn_zc, "13812345678");
        assertEquals("密码长度至少为6位", toast());
        tap(a, R.id.btn_zc, "13812345678", "123456");
        assertEquals("请输入4位验证码", toast());
        tap(a, R.id.btn_zc, "13812345678", "123456", "1234");
        assertEquals("MainActivity", opened(a));
        // Registration sends a fixed channel "jmofficial" and the inviter "u9" taken from the
        // "yqr" extra.
        assertEquals("jmofficialu9", postedData().getString("jrqd") + postedData().getString("yqr"));
        assertEquals("f1", AppUtils.getPref("fwlp"));

        a = start(ZcActivity.class, null);
        // Without a "sign" extra, the back-to-login button opens LoginActivity. With sign "login"
        // it only finishes, since login is already underneath.
        tap(a, R.id.btn_fhdl);
        assertEquals("LoginActivity", opened(a));
        a = start(ZcActivity.class, new Intent().putExtra("sign", "login"));
        tap(a, R.id.btn_fhdl);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetPasswordSendsCodeAndStoresTokens() throws Exception {
        answer("2015101006", TOKENS);
        CzmmActivity a = start(CzmmActivity.class, null);
        // Inputs are typed up front; the code request is posted with lx 2, and the reset then
        // posts the typed password.
        tap(a, R.id.btn_yzm, "15912345678", "654321", "4321");
        waitUntil(() -> backend.requests.containsKey("2015101007"));
        assertEquals(2, postedData().getIntValue("lx"));
        tap(a, R.id.btn_czmm);
        assertEquals("MainActivity", opened(a));
        assertEquals("654321s1", postedData().getString("mm") + AppUtils.getPref("sxlp"));
    }

    @Test
    public void phoneAndBankCardChecks() {
        // Accepted prefixes include 130, 147, 155 and 189. 146 and 154, a 10-digit number and a
        // comma are all refused.
        for (String p : "13012345678 14712345678 15512345678 18912345678".split(" "))
            assertTrue(p, AppUtils.isPhoneNumber(p));
        for (String p : "14612345678 15412345678 1381234567 14,12345678".split(" "))
            assertFalse(p, AppUtils.isPhoneNumber(p));
        // Card numbers of 14, 16 and 19 digits pass. The two 16-digit 4111 numbers differ only in
        // their last digit, so that digit is checked against the others.
        for (String c : "4111111111111111 66666666666663 6666666666666666669".split(" "))
            assertTrue(c, AppUtils.isBankCard(c));
        for (String c : "4111111111111112 66666666666666668".split(" "))
            assertFalse(c, AppUtils.isBankCard(c));
    }
}
