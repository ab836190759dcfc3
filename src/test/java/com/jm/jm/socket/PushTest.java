/*
 * Tests of the push path: TsService owns a TsClient that connects to a socket server, registers
 * with an id and turns each JSON message into a notification. Tapping the notification opens
 * WebActivity at the message's "lj" link. The tests run servers locally, seed the preferences that
 * pick the registration id, and collect clients and servers so that @After can stop them. The last
 * test checks which broadcasts make the receiver start the service.
 */
package com.jm.jm.socket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.jm.jm.AppTestBase;
import com.jm.jm.R;
import com.jm.jm.activity.*;
import com.jm.jm.service.TsService;
import com.jm.jm.support.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import stubs.PushServer;

public class PushTest extends AppTestBase {
    final List<TsClient> clients = new ArrayList<>();
    final List<AutoCloseable> servers = new ArrayList<>();

    @After
    public void stopPush() throws Exception {
        for (TsClient c : clients) {
            // The flag is cleared before the socket is closed, so the close is not followed by a
            // reconnect.
            c.running = false;
            c.socket.close();
        }
        for (AutoCloseable s : servers) {
            s.close();
        }
    }

    static Notification notice() {
        NotificationManager nm = (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification, or null if none is posted.
        return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    static String text(Notification n, int id) {
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so a view's text
        // can be read.
        return ((TextView) n.contentView.apply(AppUtils.getContext(), new FrameLayout(AppUtils.getContext())).findViewById(id)).getText().toString();
    }

    @Test
    public void startedServiceShowsPushedNoticesThatEachOpenTheirOwnPage() throws Exception {
        File folder = tmp.newFolder("push");
        Files.write(new File(folder, "1.json").toPath(), "{\"nr\":\"新品上线\",\"lj\":\"http://127.0.0.1:18080/n.html\"}".getBytes("UTF-8"));
        Files.write(new File(folder, "2.json").toPath(), "{\"nr\":\"加息\",\"lj\":\"http://127.0.0.1:18080/m.html\"}".getBytes("UTF-8"));
        PushServer push = new PushServer(folder);
        push.start();
        servers.add(push::stop);
        RuntimeEnvironment.getApplication().getSharedPreferences("JinMiaoLiCai", 0).edit()
                .putString("one", "3").putString("fwlp", "fw1").commit();
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(TsService.class.getName(), start.getComponent().getClassName());
        // The service is created and started with the intent StartActivity issued. Its private
        // client is read by reflection so @After can shut it down.
        TsService service = Robolectric.buildService(TsService.class, start).create().startCommand(0, 1).get();
        Field client = TsService.class.getDeclaredField("client");
        client.setAccessible(true);
        clients.add((TsClient) client.get(service));
        // The wait ends once the second message "加息" is in the notification that notice() reads,
        // after both pushed files have been delivered.
        waitUntil(() -> notice() != null && "加息".equals(text(notice(), R.id.tv_content)));
        // The client registered once, with the stored fwlp.
        assertEquals(Collections.singletonList("fw1"), push.registered);
        Notification n = notice();
        assertEquals(R.layout.view_notification, n.contentView.getLayoutId());
        assertEquals(R.mipmap.icon1, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/m.html", tap.getStringExtra("url"));
    }

    @Test
    public void clientRegistersWithFwlpElseYklpElseARandomIdAndReconnects() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        AppUtils.setPref("yklp", "yk1");
        // A 20 s accept timeout keeps a client that never connects from hanging the test.
        ServerSocket server = new ServerSocket(9090, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(20000);
        servers.add(server);
        TsClient c = new TsClient();
        clients.add(c);
        c.start();
        // Expected ids per connection: yklp while fwlp is unset, fwlp once it is set, and a random
        // 32-character lowercase hex id when both are empty.
        String[] ids = {"yk1", "fw1", null};
        for (int i = 0; i < ids.length; i++) {
            Socket s = server.accept();
            DataInputStream in = new DataInputStream(s.getInputStream());
            assertEquals(32, in.readShort());
            assertEquals('0', in.read());
            byte[] id = new byte[ids[i] == null ? 32 : ids[i].length()];
            in.readFully(id);
            String got = new String(id, "UTF-8");
            assertTrue(got, ids[i] == null ? got.matches("[0-9a-f]{32}") : got.equals(ids[i]));
            byte[] nr = ("{\"nr\":\"n" + i + "\"}").getBytes("UTF-8");
            // A fixed 10-byte header whose ninth byte holds the payload length.
            s.getOutputStream().write(new byte[]{0, 1, '0', '0', 0, 0, '1', 0, (byte) nr.length, 'a'});
            // The payload comes in two segments
            s.getOutputStream().write(nr, 0, 3);
            s.getOutputStream().flush();
            // The pause separates the two writes, so the client has to join a payload that arrives
            // in pieces.
            Thread.sleep(100);
            s.getOutputStream().write(nr, 3, nr.length - 3);
            String expected = "n" + i;
            waitUntil(() -> notice() != null && expected.equals(text(notice(), R.id.tv_content)));
            // The preferences are changed before the connection is dropped, so the reconnect
            // registers with the new id.
            AppUtils.setPref("fwlp", i == 0 ? "fw1" : "");
            AppUtils.setPref("yklp", i == 0 ? "yk1" : "");
            if (i < 2) {
                // The first connection ends, the second breaks
                s.setSoLinger(i == 1, 0);
                s.close();
            }
        }
    }

    @Test
    public void receiverStartsTheServiceAtBootAndOnScreenEventsWhenNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // Boot-completed and screen-on each start TsService while it is not listed as running.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SCREEN_ON}) {
            app.sendBroadcast(new Intent(action));
            idleFor(0);
            assertEquals(TsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TsService.class);
        // Once ActivityManager reports TsService as running, screen-off starts nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
