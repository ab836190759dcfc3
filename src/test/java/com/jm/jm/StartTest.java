/*
 * A Robolectric test of the first launch, where no "one" preference is stored yet. StartActivity
 * shows a three-page guide; after the clock is advanced and the guide is tapped, the guide hides.
 * The request keyed 2015101001 then stores the yklp token and opens LoginActivity with "from" set
 * to 1.
 */
package com.jm.jm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jm.jm.activity.LoginActivity;
import com.jm.jm.activity.StartActivity;
import com.jm.jm.support.AppUtils;
import com.jm.jm.view.ImageBrowse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsGuideThenRegistersDeviceAndOpensLogin() throws Exception {
        answer("2015101001", "{\"code\":200,\"data\":{\"yklp\":\"yk1\",\"dhlb\":[],\"bb\":3,\"cl\":0}}");
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageBrowse guide = (ImageBrowse) activity.findViewById(R.id.browse_one);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getData().size());

        // The clock is advanced 7 s before the tap, which is then sent as a bare ACTION_UP at the
        // current uptime.
        idleFor(7000);
        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(View.GONE, guide.getVisibility());
        // The login screen is started only after the reply arrives, so the test waits for it
        // instead of checking at once.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(backend.requests.containsKey("2015101001"));
        assertEquals("yk1", AppUtils.getPref("yklp"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
