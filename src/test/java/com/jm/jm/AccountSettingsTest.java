package com.jm.jm;

import static com.jm.jm.SignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jm.jm.activity.ZhszActivity;
import com.jm.jm.support.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountSettingsTest extends AppTestBase {
    static ZhszActivity open() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        AppUtils.setPref("fwlp", "f1");
        AppUtils.setPref("sxlp", "s1");
        return start(ZhszActivity.class, new Intent().putExtra("zh", "13812345678"));
    }

    static String text(ZhszActivity a, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) a.findViewById(id)).getText();
        return s;
    }

    static void logOut(ZhszActivity a) {
        a.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Right after confirming, the latest dialog is still showing; the tests check it is
        // dismissed once the answer or a network failure arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsShowAccountAndLogOut() throws Exception {
        answer("2015103001", "{\"code\":200,\"data\":{\"xm\":\"张三\",\"sfz\":\"110101\"}}");
        answer("2015101005", "{\"code\":200,\"data\":{}}");
        ZhszActivity a = open();
        // The label "姓名：" alone is 3 characters, so a longer text means the name answer has
        // arrived.
        waitUntil(() -> text(a, R.id.tv_xm).length() > 3);
        assertEquals("账户：13812345678姓名：张三身份证：110101",
                text(a, R.id.tv_zh, R.id.tv_xm, R.id.tv_sfz));
        a.findViewById(R.id.ll_czmm).performClick();
        assertEquals("CzmmActivity", opened(a));

        logOut(a);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(".activity.LoginActivity1", next.getComponent().getShortClassName() + next.getIntExtra("from", 0));
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both preferences must be empty strings after log-out.
        assertEquals("", AppUtils.getPref("fwlp") + AppUtils.getPref("sxlp"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        java.util.Map<String, String> form = backend.requests.get("2015101005");
        // The post's sign decodes to 64 bytes and its data to whole 16-byte blocks, the AES block
        // size.
        assertEquals(64, Base64Coder.decode(form.get("sign")).length);
        assertEquals(0, Base64Coder.decode(form.get("data")).length % 16);
    }

    @Test
    public void errorCodesToastAndEndSession() throws Exception {
        for (String c : "-999 未知错误,-7 数据异常,-501 访问令牌错误".split(",")) {
            answer("2015103001", "{\"code\":" + c.split(" ")[0] + "}");
            ZhszActivity a = open();
            waitUntil(() -> c.split(" ")[1].equals(toast()));
            // Only -501 ends the session: it opens the login screen with from 1 and clears fwlp,
            // while -999 and -7 just toast and keep "f1".
            boolean out = c.startsWith("-501");
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(out, next != null && next.getIntExtra("from", 0) == 1);
            assertEquals(out ? "" : "f1", AppUtils.getPref("fwlp"));
        }
        // With no retries, stopping the backend makes the log-out post fail on its first attempt
        // and show "网络异常".
        ApiClient.getHttpClient().setMaxRetriesAndTimeout(0, 10000);
        backend.stop();
        logOut(open());
        waitUntil(() -> "网络异常".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cipherRoundTripAndSignedAnswers() throws Exception {
        String key = AppUtils.randomString(), json = "{\"sjh\":\"13812345678\",\"mm\":\"密码\"}";
        assertEquals(json, AesCipher.decrypt(AesCipher.encrypt(json, key), key));

        open();
        // An answer with code 200 whose sign the handler does not accept must never reach onData
        // and must toast "数据异常".
        new ApiResponseHandler() {
            public void onData(JSONObject j) { fail(); }
        }.onSuccess(200, null, "{\"code\":200,\"data\":\"{}\",\"sign\":\"c2lnbg==\"}");
        assertEquals("数据异常", toast());
    }
}
