package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.model.bean.LiveBean;

/** Opening a live room from the home list: the room's info and stream come from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void aRoomOfTheHomeListOpensWithItsInfoAndPlaysItsStream() throws Exception {
        // a landscape room of the home list, as its adapter hands it on
        LiveBean room = new LiveBean();
        room.setId("1002");
        room.setIsVertical("0");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        room.startPlayActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final View videoView = player.videoView.findViewById(air.tv.douyu.king.R.id.live_videoview);
        boolean playing = waitFor(() -> ((tv.danmaku.ijk.media.widget.VideoView) videoView).isPlaying());

        String info = texts(player.window_info_widget);
        assertTrue(info, info.contains("Jungle guide for beginners"));
        assertTrue(info, info.contains("Birch"));
        assertTrue("the player plays the room's stream", playing);
        assertEquals(server.getBaseUrl() + "/live/1002.flv", ReflectionHelpers.getField(videoView, "mPath"));
    }
}
