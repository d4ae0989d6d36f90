/*
 * Walks from the home grid's "全部" cell to AllCategoryActivity and back. It taps the cell, builds
 * the started activity from the recorded intent, and checks the order of categories on its screen.
 * Then it touches one category, expects that activity to finish, and expects MainActivity's
 * visible texts to switch to that category's rooms. The statically imported BrowseTestSupport
 * helpers start and stop the server, drive the main looper, and read or tap the on-screen texts.
 */
package tv.douyu.nf.fragment;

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

import java.util.List;

import server.ApiStubServer;
import tv.douyu.nf.activity.AllCategoryActivity;
import tv.douyu.view.activity.MainActivity;

/** The home grid's last cell: every category from the stand-in; a category picked there fills the live tab with its rooms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class BrowseCategoriesTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void allCategoriesFromTheHomeGridOpenACategorysLiveRooms() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(main).contains("全部")));
        tapText(main, "全部");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AllCategoryActivity.class.getName(), intent.getComponent().getClassName());
        final AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(all).contains("Music")));
        List<String> screen = texts(all);
        assertTrue(screen.toString(), screen.indexOf("Mobile games") < screen.indexOf("Arena")
                && screen.indexOf("Entertainment") < screen.indexOf("Music"));
        draw(all, "all-categories");

        touchText(all, "Music");
        // Picking a category finishes AllCategoryActivity at once. The main screen is then settled
        // so the chosen category's rooms can load there.
        assertTrue(all.isFinishing());
        settle(main);
        boolean shown = waitFor(() -> texts(main).contains("Acoustic evening"));
        // The printout and the drawing come before assertTrue(shown), so the live tab's state is
        // recorded even when the rooms never appear.
        System.out.println("Live tab: " + texts(main));
        draw(main, "live-tab");
        assertTrue(shown);
        // A room title from another category must be absent, so the live tab shows only the chosen
        // category's rooms.
        assertFalse(texts(main).contains("Jungle guide for beginners"));
    }
}
