/*
 * Robolectric tests of the history screen reached from the My page's history icon, run against a
 * stub API server that setUp starts and tearDown stops for each test. Both tests sign in and open
 * a video from the home list, so the phone holds a video record, then follow the icon's recorded
 * intent into LiveHistroyActivity. The first test checks the server's room list and its order, and
 * clears it through the confirm dialog. It then switches to the 视频 tab and clears the phone's list
 * the same way. The second opens the video tab and checks that no unclosed cursor was made from
 * the video history fragment's code.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.king.R;
import server.ApiStubServer;

/** The My page's history icon: the rooms the user watched (the server's record), the videos watched (the phone's), and clearing them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WatchHistoryTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so its request log starts empty for every test.
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void historyShowsTheWatchedRoomsAndClearingEmptiesIt() throws Exception {
        signIn("viewer01", "secret123");
        // a video page opened from the home list (on WiFi) records the video on the phone
        tv.douyu.vod.DYVodActivityTest.useStandIn(server);
        tv.douyu.vod.DYVodActivityTest.openFromHome("Top 5 plays of the week");
        // the record is written once the detail's answer is back (the history's video page reads it when built)
        assertTrue(waitFor(() -> server.getRequestLog().toString().contains("getVodDetail")
                && tv.douyu.control.manager.VideoHistoryManager.getInstance().getHistoryList().stream()
                        .anyMatch(v -> "Top 5 plays of the week".equals(v.getTitle()))));
        // The My page is built on its own; a click on its icon only records the intent, which the
        // test checks and then builds by hand.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.history_img).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(LiveHistroyActivity.class.getName(), intent.getComponent().getClassName());
        final LiveHistroyActivity history = Robolectric.buildActivity(LiveHistroyActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(history).contains("Piano requests")));
        // Both titles come from the server's record; Sniper practice must be listed above Piano
        // requests, and the failure message is the whole text list.
        assertTrue(texts(history).toString(), texts(history).indexOf("Sniper practice") < texts(history).indexOf("Piano requests"));
        draw(history, "history");

        // btn_right is the history screen's clear button; it opens the confirm dialog checked
        // below.
        history.btn_right.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((android.widget.TextView) ask.findViewById(R.id.positive_btn)).getText().toString());
        assertEquals("取消", ((android.widget.TextView) ask.findViewById(R.id.negative_btn)).getText().toString());
        // Runs the pending main-thread work so the dialog is laid out before its decor view is
        // drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        draw(ask.getWindow().getDecorView(), "history-clear-ask");
        ask.findViewById(R.id.positive_btn).performClick();
        // Clearing the rooms is a server call: the test waits for clearViewHistory in the request
        // log, then for the screen to drop the room.
        assertTrue(waitFor(() -> server.getRequestLog().toString().contains("clearViewHistory")));
        assertTrue(waitFor(() -> !texts(history).contains("Sniper practice")));
        draw(history, "history-cleared");

        // The 视频 tab lists the phone's own video records, so the video opened at the start must
        // appear there.
        tapText(history, "视频");
        settle(history);
        assertTrue(waitFor(() -> texts(history).contains("Top 5 plays of the week")));
        assertTrue(texts(history).contains("Birch"));
        draw(history, "history-videos");
        history.btn_right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(waitFor(() -> !texts(history).contains("Top 5 plays of the week")));
    }

    @Test
    public void theVideosTabLeavesNoCursorOpen() throws Exception {
        signIn("viewer01", "secret123");
        tv.douyu.vod.DYVodActivityTest.useStandIn(server);
        tv.douyu.vod.DYVodActivityTest.openFromHome("Top 5 plays of the week");
        assertTrue(waitFor(() -> server.getRequestLog().toString().contains("getVodDetail")
                && tv.douyu.control.manager.VideoHistoryManager.getInstance().getHistoryList().stream()
                        .anyMatch(v -> "Top 5 plays of the week".equals(v.getTitle()))));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.history_img).performClick();
        final LiveHistroyActivity history = Robolectric.buildActivity(LiveHistroyActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        tapText(history, "视频");
        settle(history);
        // Waiting for the title makes sure the tab has read its records before the leak check
        // below.
        assertTrue(waitFor(() -> texts(history).contains("Top 5 plays of the week")));
        // Robolectric keeps the guard of each cursor not closed, with where it was made
        assertFalse(ShadowCloseGuard.getErrors().stream().anyMatch(t -> java.util.Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().startsWith(tv.douyu.view.fragment.VideoHistoryFragment.class.getName()))));
    }
}
