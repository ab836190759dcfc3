/*
 * Checks the service-contact screen. open supplies six contact strings keyed by KEYS, builds
 * FwfkActivity and waits until the tv_kfyx view has a click listener before any test interacts.
 * dial sets the call permission, taps the hotline view and confirms the dialog. The tests then
 * read the started intent, the permission request, toasts, the clipboard and the posted opinion.
 */
package com.jm.jm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.*;
import android.widget.EditText;

import com.jm.jm.activity.FwfkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

public class FeedbackTest extends AppTestBase {
    static final String[] KEYS = {"fwrx", "fwsj", "kfqq", "wxdy", "xlwb", "kfyx"};
    static final String[] TEXTS = {"热线：400-123-4567", "时间：9:00-18:00", "QQ：12345", "微信：jmwx", "微博：@jmwb", "邮箱：kf@jm.cn"};
    static final String CALL = Manifest.permission.CALL_PHONE;

    FwfkActivity open() throws Exception {
        String data = "";
        // Builds key:'text' pairs in KEYS order, and TEXTS[i] is the exact string the matching tv_
        // view must show.
        for (int i = 0; i < 6; i++) data += KEYS[i] + ":'" + TEXTS[i] + "',";
        answer("2015105006", "{code:200,data:{" + data + "}}");
        FwfkActivity a = Robolectric.buildActivity(FwfkActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.tv_kfyx).hasOnClickListeners());
        return a;
    }

    void dial(FwfkActivity a, boolean granted) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (granted) app.grantPermissions(CALL); else app.denyPermissions(CALL);
        a.findViewById(R.id.tv_fwrx).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The title is read from the dialog's own window, because it is not part of the activity's
        // views.
        assertEquals("拨号", AccountListsTest.texts(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void showsContactsCopiesDialsAndSends() throws Exception {
        FwfkActivity a = open();
        for (int i = 0; i < 6; i++) {
            // View ids are looked up by name as tv_ plus the key, so KEYS must match the layout
            // ids.
            int id = a.getResources().getIdentifier("tv_" + KEYS[i], "id", a.getPackageName());
            assertEquals(TEXTS[i], AccountListsTest.texts(a.getWindow().getDecorView(), id));
            // The first two entries are not clicked. Each later click copies only the part after
            // the full-width colon, for example "12345" from "QQ：12345".
            if (i < 2) continue;
            a.findViewById(id).performClick();
            ClipboardManager c = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(TEXTS[i].split("：")[1], c.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        }
        dial(a, true);
        Intent call = shadowOf(a).getNextStartedActivity();
        // With the permission granted, the number is called directly, with the dashes of
        // 400-123-4567 removed.
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getDataString());

        answer("2015105007", "{code:200,data:{}}");
        EditText opinion = a.findViewById(R.id.et_fkyj);
        // Surrounding spaces are trimmed before posting, and the field is emptied after the
        // success toast.
        opinion.setText("  好  ");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(posted().startsWith("{\"fkyj\":\"好\""));
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", opinion.getText().toString());
    }

    @Test
    public void refusedDialAndEmptyOpinion() throws Exception {
        FwfkActivity a = open();
        dial(a, false);
        // When the permission is denied, the next started intent is not a direct call, and
        // CALL_PHONE is requested.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(CALL, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with result -1 (PERMISSION_DENIED) toasts the refusal and starts nothing.
        // Result 0 (PERMISSION_GRANTED) then places the call.
        a.onRequestPermissionsResult(1, new String[] {CALL}, new int[] {-1});
        assertEquals("已拒绝拨号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        a.onRequestPermissionsResult(1, new String[] {CALL}, new int[] {0});
        assertEquals("tel:4001234567", shadowOf(a).getNextStartedActivity().getDataString());
        // When a rationale should be shown, a denied dial falls back to ACTION_DIAL, which needs
        // no permission.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CALL, true);
        dial(a, false);
        Intent dialer = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:4001234567", dialer.getAction() + " " + dialer.getDataString());

        ((EditText) a.findViewById(R.id.et_fkyj)).setText("   ");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(posted().contains("fkyj"));
    }
}
