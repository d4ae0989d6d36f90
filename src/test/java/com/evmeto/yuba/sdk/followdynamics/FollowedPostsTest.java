/*
 * Drives the follow tab's 动态 page against an ApiStubServer that BrowseTestSupport's startServer
 * and stopServer bracket around each test. Logged out, the page offers a login whose tap starts
 * LoginDialogActivity. After signIn, a newly built MainActivity lists the followed anchors' posts
 * and leaves out the posts of other users. openTrendTab builds a fresh MainActivity on each call,
 * so the page loads under whatever sign-in state holds at that moment.
 */
package com.evmeto.yuba.sdk.followdynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.ApiStubServer;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MainActivity;

/** The follow tab's 动态: the posts of the anchors whose rooms the signed-in user follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FollowedPostsTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Any uncaught exception on any thread is printed with that thread's name by this handler,
        // so a failure on a background thread shows up in the test output.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    private MainActivity openTrendTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, "关注");
        // This is a wall-clock pause between the two taps, not a looper idle, so threads other
        // than the main looper also get real time to run before 动态 is tapped.
        Thread.sleep(600);
        tapText(main, "动态");
        settle(main);
        return main;
    }

    @Test
    public void theTrendTabListsTheFollowedAnchorsPostsNewestFirst() throws Exception {
        // logged out: the page asks for the login
        MainActivity out = openTrendTab();
        assertTrue(waitFor(() -> texts(out).contains("登录后查看关注的人的动态")));
        tapText(out, "登录");
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // viewer01 follows the rooms of Birch (1002), Dune (1004) and Heath (1008)
        signIn("viewer01", "secret123");
        // A new activity is built after signIn because the first one was created while logged out.
        MainActivity main = openTrendTab();
        assertTrue(waitFor(() -> texts(main).contains("Ranked grind starts at eight tonight")));
        List<String> screen = texts(main);
        // The newer post's text must come earlier in the on-screen text list than the older
        // post's. The failure message prints the whole list. If the second post were missing, its
        // indexOf would be -1 and the check would fail.
        assertTrue(screen.toString(), screen.indexOf("Ranked grind starts at eight tonight") < screen.indexOf("New song list for Friday's stream"));
        // posts of users whose rooms are not followed stay out
        assertFalse(screen.contains("Anyone up for a duo run tonight?"));
        draw(main, "followed-posts");
    }
}
