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

import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

/** Tab 1: the categories of the stand-in in its title row; a category shows its rooms; a room card opens the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class LiveTabCategoryTest {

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
    public void aCategoryOfTheLiveTabShowsItsRoomsAndARoomOpens() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar's tab (the home list has a section of that name too)
        android.view.View tab = findText(main.tabs_rg, "直播");
        while (!tab.hasOnClickListeners()) {
            tab = (android.view.View) tab.getParent();
        }
        tab.performClick();
        settle(main);
        assertTrue(waitFor(() -> texts(main).contains("Music")));
        tapText(main, "Music");
        settle(main);
        boolean shown = waitFor(() -> texts(main).contains("Acoustic evening"));
        draw(main, "live-tab-category");
        assertTrue(shown);
        assertFalse(texts(main).contains("Jungle guide for beginners"));

        tapText(main, "Acoustic evening");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // the room is a vertical one: the code opens those in the vertical player
        assertEquals(MobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1008", intent.getStringExtra("roomId"));
    }
}
