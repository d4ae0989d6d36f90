/*
 * Robolectric tests that send requests through the APIHelper singleton to a local ApiStubServer
 * and check the parsed results handed to the callbacks. Before each test the server starts with
 * port 0, the debug preferences get run mode 5 and the server's base URL, and
 * AutoTestUtil.applyHostSetting is called after they are committed; after each test the server is
 * stopped. Each test registers a callback that writes into a one-element array, then polls with
 * waitFor until that slot fills, and finally checks the values and the server's request log.
 */
package tv.douyu.control.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.FollowRoomBean;

/** APIHelper's calls go to the host the debug setting names, signed, and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {

    /**
     * A fresh server for each test; the base URL it reports is the value the debug preference
     * points the app at.
     */
    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the preference is already stored when applyHostSetting
        // runs on the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        tv.douyu.BrowseTestSupport.stopServer(server);
    }

    /**
     * Polls at most 100 rounds. Each round advances the paused main looper by 100 ms of simulated
     * time, running any posted callbacks, then sleeps 30 ms of real time so background threads can
     * finish. That makes about 3 s of sleep in total. It returns without failing on timeout, so
     * the caller's asserts report the miss.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    @Test
    public void followListComesFromTheServerLiveRoomsFirst() throws Exception {
        // follows belong to the signed-in user: the seed's account follows 1002, 1004 and 1008
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        // An array slot because the anonymous callback can only capture effectively final locals;
        // it stays null until onSuccess runs.
        final FollowCombineBean[] result = new FollowCombineBean[1];
        // The expected order below has 1002 first and 1004 last, so the list is not sorted by id;
        // the live rooms come first. Index 1 is not checked.
        APIHelper.getSingleton().getFollowRoomList(20, 0, 0, new DefaultCallback<FollowCombineBean>() {
            @Override
            public void onSuccess(FollowCombineBean bean) {
                result[0] = bean;
            }
        });
        waitFor(() -> result[0] != null);

        assertNotNull(result[0]);
        assertEquals("3", result[0].getTotal());
        FollowRoomBean first = result[0].getRoomList().get(0);
        assertEquals("1002", first.getId());
        assertEquals("Jungle guide for beginners", first.getRoomName());
        assertEquals("1004", result[0].getRoomList().get(2).getId());
        // The failure message is the whole request log. The prefix checks both the POST method and
        // the path the helper calls.
        assertTrue(server.getRequestLog().toString(), server.getRequestLog().stream().anyMatch(r -> r.startsWith("POST /Livenc/User/getFollowRoomList")));
    }

    @Test
    public void anErrorReplyReachesTheFailurePath() throws Exception {
        final String[] failure = new String[1];
        final Object[] success = new Object[1];
        // The reply for room 1001 must take the failure path, so only onFailure is expected to
        // fire.
        APIHelper.getSingleton().getPropsList("1001", new DefaultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                success[0] = o;
            }

            @Override
            public void onFailure(String code, String msg) {
                failure[0] = code;
            }
        });
        // Waits for either callback, so a wrong success ends the wait early instead of running all
        // 100 rounds.
        waitFor(() -> failure[0] != null || success[0] != null);

        // Only the code is stored, not the message; any non-null code counts as the failure having
        // run.
        assertNotNull("the failure callback ran", failure[0]);
        assertNull(success[0]);
    }
}
