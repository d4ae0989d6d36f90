/*
 * Robolectric tests that load the start config from a stub server and read its switches back
 * through AppConfig and GameCenterConfigUtil. Each test sets switch values on the server, then
 * calls loadStartConfig. That method asks NewStartConfigInfoManager for the config and polls until
 * the given condition holds or 100 rounds pass. The test then checks the getters. The singletons
 * keep their values from one load to the next within a test, so each second load checks what
 * changes when a switch is cleared, altered, or the server is gone.
 */
package tv.douyu.misc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.GameCenterConfigUtil;

/** The start config's switches as the app stores them and its screens read them. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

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
     * The condition is the only sign that the async reply was applied, so it must be one that the
     * expected config makes true. If it never does, the loop ends after 100 rounds and the asserts
     * that follow fail.
     */
    private static void loadStartConfig(Callable<Boolean> loaded) throws Exception {
        NewStartConfigInfoManager.getInstance().requestConfig();
        for (int i = 0; i < 100 && !loaded.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static boolean redDot() {
        return GameCenterConfigUtil.getInstance().isRedDotEnabled();
    }

    @Test
    public void switchesAreOnOnlyAtOneAndFallBackWhenUnset() throws Exception {
        AppConfig config = AppConfig.getInstance();
        JSONObject white = new JSONObject();
        // Comma-separated room ids. This white list only counts while rtmp60WhiteSwitch is 1; the
        // second load sets that switch to 0 and room 1002 is then refused.
        white.put("rids", "1001,1002");
        server.setSwitch("newGame", "1");
        // Any value but 1 counts as off, so 2 leaves the error log switch false.
        server.setSwitch("log", "2");
        server.setSwitch("rtmp60WhiteSwitch", "1");
        server.setSwitch("rtmp60White", white);
        loadStartConfig(() -> redDot());

        assertTrue(redDot());
        assertFalse(config.isErrorLogSwitchOn());
        assertTrue(config.isMomentPrevAllowed("1002"));
        assertFalse(config.isMomentPrevAllowed("1003"));
        // lbsRefresh is not set on the server in this first load, so 30 is the value used when the
        // switch is unset.
        assertEquals(30, Long.parseLong(config.getLbsRefresh()));

        // null clears newGame, and the red dot then falls back to off rather than keeping the
        // earlier 1.
        server.setSwitch("newGame", null);
        server.setSwitch("log", "1");
        server.setSwitch("rtmp60WhiteSwitch", "0");
        server.setSwitch("lbsRefresh", "60");
        // Waits on the error log switch because it is the one value this load turns from false to
        // true.
        loadStartConfig(() -> config.isErrorLogSwitchOn());

        assertTrue(config.isErrorLogSwitchOn());
        assertFalse(redDot());
        assertFalse(config.isMomentPrevAllowed("1002"));
        assertEquals(60, Long.parseLong(config.getLbsRefresh()));
    }

    @Test
    public void aStartConfigThatFailsTurnsTheGameCenterDotOff() throws Exception {
        server.setSwitch("newGame", "1");
        loadStartConfig(() -> redDot());
        assertTrue(redDot());

        // With the server stopped the request fails. The wait is for the dot to go off, which the
        // failure path has to do.
        server.stop();
        loadStartConfig(() -> !redDot());
        assertFalse(redDot());
    }
}
