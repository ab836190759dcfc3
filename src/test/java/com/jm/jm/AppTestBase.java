package com.jm.jm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jm.jm.support.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.BackendServer;

/** Runs each test against its own backend stand-in on the app's loopback address, with answers written per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected File api;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // AppUtils keeps the previous test's preferences and progress dialog; a real process starts without them.
        for (String name : new String[] {"prefs", "prefsEditor", "progressDialog"}) {
            Field field = AppUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        api = tmp.newFolder("api");
        backend = new BackendServer(api, 18080);
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The backend's answer to an action: {"code":..,"data":{..}}. */
    protected void answer(String action, String json) throws Exception {
        Files.write(new File(api, action + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** What the app last posted, before encryption, as ApiClient logs it; "" before any post. */
    protected static String posted() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("data.post");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
