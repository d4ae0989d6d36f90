/*
 * A Robolectric test that HotSearchManager.fetch goes to the server on the first call and answers
 * the second call from its cache. Setup and teardown point the app at a fresh ApiStubServer
 * through the debug preferences, as the other API tests do. fetch() wraps the async call in a
 * polling loop, and hotSearchRequests() counts the matching lines in the server's request log. The
 * single test fetches twice, then compares the two lists and the request count.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.ApiStubServer;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.AutoTestUtil;

/** The home search box's hot words: fetched once through APIHelper, then served from the cache. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchManagerTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Blocks the test thread for up to 100 rounds, each idling the main looper 100 ms and sleeping
     * 30 ms, then returns whatever arrived. A null result fails the caller at first.size().
     */
    private static List<String> fetch() throws Exception {
        final Object[] words = new Object[1];
        HotSearchManager.fetch(new DefaultListCallback<String>() {
            @Override
            public void onSuccess(List<String> data) {
                words[0] = data;
            }
        });
        for (int i = 0; i < 100 && words[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        // The cast is unchecked, but words[0] is only ever set from onSuccess's List<String>.
        return (List<String>) words[0];
    }

    private int hotSearchRequests() {
        int n = 0;
        for (String line : server.getRequestLog()) {
            // Counts only GET lines for this path with a query string, so requests to other
            // endpoints in the log are ignored.
            if (line.startsWith("GET /lapi/app/getHotSearchList?")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void hotWordsComeFromTheServerOnceThenFromTheCache() throws Exception {
        List<String> first = fetch();
        assertEquals(8, first.size());
        assertEquals("Birch", first.get(0));
        assertEquals("Aster", first.get(1));
        // The request asks for 10 words while 8 come back, so the size checked above is the
        // server's count, not the limit.
        assertEquals("10", server.getParams("getHotSearchList").get("limit"));

        List<String> again = fetch();
        // Same words in the same order, served without a new request.
        assertEquals(first, again);
        // Exactly one request in total shows that the second fetch never reached the server.
        assertEquals(1, hotSearchRequests());
    }
}
