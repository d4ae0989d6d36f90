/*
 * Checks PointManager's batching through a local ApiStubServer. Before each test the process-wide
 * PointManager singleton is cleared by reflection and the app's host setting is pointed at the
 * server. Tests queue click points, idle the main looper until the server has logged them, then
 * count the POST requests and read each point's fields. noBatchInFlight reads the manager's
 * private uploading flag under its lock, so a forced send or a restart is made only once the
 * previous batch has been answered.
 */
package com.evmeto.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.DotUtil;

/** Analytics points are queued and posted in batches of ten to the point server. */
@RunWith(RobolectricTestRunner.class)
public class PointManagerTest {

    private ApiStubServer server;

    @Before
    public void freshQueuePointedAtTheStandIn() throws Exception {
        // the queue is process-wide; earlier tests in this JVM may have left points in it
        Field instance = PointManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new, empty manager.
        instance.set(null, null);
        server = ApiStubServer.start(0);
        pointAt(server);
    }

    private static void pointAt(ApiStubServer server) {
        Context app = RuntimeEnvironment.getApplication();
        // The app reads these debug preferences when the host setting below is applied, and
        // php_name carries the server's base URL.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        // Must follow the commit above, or the app would keep its earlier hosts.
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        return waitFor(300, done);
    }

    /**
     * Each round advances the main looper 100 ms and sleeps 30 ms of real time: 300 rounds allow
     * up to 30 s of looper time and about 9 s real; the result is the last check's.
     */
    private static boolean waitFor(int rounds, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return done.call();
    }

    /** No batch is on its way: the last one's answer (or failure, which puts it back in the queue) has come to the main thread. */
    private static boolean noBatchInFlight() throws Exception {
        Field uploading = PointManager.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        PointManager queue = PointManager.getInstance();
        // Read under the manager's own monitor, the lock the manager holds when it sets or clears
        // the flag.
        synchronized (queue) {
            return !uploading.getBoolean(queue);
        }
    }

    private int batchesSent() {
        int n = 0;
        for (String request : server.getRequestLog()) {
            // Only the point endpoint's POSTs count; any other logged request is ignored.
            n += request.startsWith("POST /deliver/fish") ? 1 : 0;
        }
        return n;
    }

    private static void clickRoom(int pos) {
        PointManager.getInstance().sendDotWithRid("click_all_room|page_live",
                DotUtil.buildKeyValueJson("pos", String.valueOf(pos)));
    }

    @Test
    public void tenPointsGoOutAsOneRequestAndFewerWait() throws Exception {
        for (int pos = 1; pos <= 10; pos++) {
            clickRoom(pos);
        }
        // Ten points fill one batch, which goes out without a forced send.
        waitFor(() -> server.getPoints().size() == 10);
        List<JSONObject> points = server.getPoints();
        assertEquals(1, batchesSent());
        assertEquals(10, points.size());
        assertEquals("click_all_room", points.get(0).getString("ac"));
        assertEquals("page_live", points.get(0).getString("pc"));
        assertEquals("1", JSON.parseObject(points.get(0).getString("e")).getString("pos"));
        assertEquals("10", JSON.parseObject(points.get(9).getString("e")).getString("pos"));

        clickRoom(11);
        // Idles 30 rounds (3 s of looper time) with a check that never passes, to show a lone 11th
        // point stays queued.
        waitFor(30, () -> false);
        assertEquals(1, batchesSent());

        // a forced send goes out only when no batch is on its way: the first batch's answer has come
        assertTrue(waitFor(PointManagerTest::noBatchInFlight));
        // The forced point joins the waiting 11th, so both go out as a second request and the
        // server holds 12.
        PointManager.getInstance().sendForcedDotFull("click_share|page_studio_l", null, null);
        waitFor(() -> server.getPoints().size() == 12);
        assertEquals(2, batchesSent());
        assertEquals("11", JSON.parseObject(server.getPoints().get(10).getString("e")).getString("pos"));
    }

    @Test
    public void aBatchThatFailsIsSentAgainFirst() throws Exception {
        // The port is kept so the restart below reuses the address the app already points at.
        int port = server.getPort();
        server.stop();
        for (int pos = 1; pos <= 10; pos++) {
            clickRoom(pos);
        }
        // the batch's failure (the stand-in is down) puts it back in the queue
        assertTrue(waitFor(PointManagerTest::noBatchInFlight));

        server = ApiStubServer.start(port);
        // The 11th click sends the requeued batch of ten first, so exactly ten points arrive and
        // the first is pos 1.
        clickRoom(11);
        waitFor(() -> server.getPoints().size() == 10);
        assertEquals(10, server.getPoints().size());
        assertEquals("1", JSON.parseObject(server.getPoints().get(0).getString("e")).getString("pos"));
    }
}
