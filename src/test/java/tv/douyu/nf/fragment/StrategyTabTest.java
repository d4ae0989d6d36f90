/*
 * Opens MainActivity on the bottom bar's "攻略" tab against an ApiStubServer. The first test checks
 * that the tab's WebView loaded the server's /kingglory page, and fetches that page directly to
 * check which video titles it holds and in what order. It then opens the video list through
 * video_title_iv, checks the titles on screen, and taps one. DYVodActivity is built from the
 * resulting intent and must request the stream for that video's id. The second test stops the
 * server before the video list loads, waits for "重试", restarts the server on the same port and
 * retries.
 */
package tv.douyu.nf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.DYVodActivityTest;

/** Tab 4: the guide page the stand-in serves in the WebView, the strategy videos, a video opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StrategyTabTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // Started anew before each test; useStandIn then points the video page at the same server.
        server = startServer();
        // on WiFi, as the video page wants before it plays
        DYVodActivityTest.useStandIn(server);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** The main screen with the bottom bar's 攻略 tab tapped. */
    private static MainActivity openStrategyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findText returns the label view, and the click listener sits on an ancestor, so the loop
        // climbs until it finds one. If none has a listener, the cast of the root's non-View
        // parent throws ClassCastException.
        android.view.View tab = findText(main.tabs_rg, "攻略");
        while (!tab.hasOnClickListeners()) {
            tab = (android.view.View) tab.getParent();
        }
        tab.performClick();
        settle(main);
        return main;
    }

    @Test
    public void guideAndVideosOfTheStrategyTab() throws Exception {
        final MainActivity main = openStrategyTab();
        WebView web = (WebView) main.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/kingglory", page);
        // what the WebView shows: the hottest videos of the strategy category, then its rooms on air
        try (InputStream in = new URL(page).openStream()) {
            // The "\A" delimiter makes the whole stream a single token. next() throws
            // NoSuchElementException if the body is empty.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // indexOf comparisons check the order of titles. The full HTML is the failure message.
            assertTrue(html, html.indexOf("Top 5 plays of the week") < html.indexOf("How to last-hit")
                    && html.contains("Jungle guide for beginners") && !html.contains("Map rotations explained"));
        }

        main.findViewById(R.id.video_title_iv).performClick();
        settle(main);
        boolean shown = waitFor(() -> texts(main).contains("Ranked season recap"));
        List<String> screen = texts(main);
        draw(main, "strategy-videos");
        assertTrue(shown);
        assertTrue(screen.toString(), screen.indexOf("Top 5 plays of the week") < screen.indexOf("Support item guide")
                && !screen.contains("Map rotations explained"));

        tapText(main, "How to last-hit");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DYVodActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity's lifecycle, which issues the stream request. The test then
        // waits until the server has recorded it, and v02 must be the tapped video's id.
        Robolectric.buildActivity(DYVodActivity.class, intent).setup();
        assertTrue(waitFor(() -> server.getParams("getVideoStream") != null));
        assertEquals("v02", server.getParams("getVideoStream").get("video_id"));
    }

    @Test
    public void videosThatDoNotLoadOfferRetry() throws Exception {
        final MainActivity main = openStrategyTab();
        // the server is gone when the videos are asked for, and back for the retry
        int port = server.getPort();
        server.stop();
        main.findViewById(R.id.video_title_iv).performClick();
        settle(main);
        assertTrue(waitFor(() -> texts(main).contains("重试")));
        // Reassigning the field makes tearDown stop the restarted server, not the stopped one.
        server = ApiStubServer.start(port);
        tapText(main, "重试");
        assertTrue(waitFor(() -> texts(main).contains("How to last-hit")));
    }
}
