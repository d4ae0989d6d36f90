/*
 * Signs in, opens My Videos from the My page's entry, and checks that the screen asks the stub
 * server for the first page of released videos and then shows the listed video, the user's name
 * and the play total. Each test gets its own server, started before it and stopped after it, and
 * the app is pointed at that server before any screen is built.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.vod.DYVodActivityTest;

/** My page, my videos: the signed-in user's released videos and totals from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class MyVideoTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        DYVodActivityTest.useStandIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void myVideosListsTheUsersReleasedVideos() throws Exception {
        DYVodActivityTest.logIn();
        Intent intent = VideoCollectionTest.openFromMyPage("我的视频");
        assertEquals(MyVideoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its first requests are
        // already under way when the waits begin.
        final MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
        final View page = mine.getWindow().getDecorView();

        assertTrue("released video listed", waitFor(() -> DYVodActivityTest.findText(page, "My first ranked win") != null));
        // The list is loaded from its first page, so the request's offset parameter is 0.
        assertEquals("0", server.getParams("getReleasedVideoList").get("offset"));
        assertEquals("Pebble", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
        // The play total can arrive after the list, so it is polled rather than read once.
        assertTrue(waitFor(() -> ((TextView) mine.findViewById(R.id.tv_play_total)).getText().toString().contains("850")));
        DYVodActivityTest.draw(mine, "vod-my-videos");
    }
}
