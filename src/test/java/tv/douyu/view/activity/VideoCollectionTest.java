/*
 * Checks that a video collected on the video page appears in the My page's video favourites.
 * `openFromMyPage` is shared with other tests: it finds a My page entry by its label, clicks the
 * nearest clickable ancestor and returns the intent that was started. Each test runs against its
 * own `ApiStubServer`, started in `@Before` and stopped in `@After`.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.DYVodActivityTest;

/** My page, video favourites: the videos the user collected on the video page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class VideoCollectionTest {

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

    /** The My page's menu entry with this label, tapped: the screen it starts. */
    public static Intent openFromMyPage(String label) throws Exception {
        // A fresh My page each call, so menu text loaded from the server is found again.
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // A one-element array lets the lambda pass the found view out, since a lambda cannot
        // assign a local variable.
        final View[] entry = new View[1];
        assertTrue(label, waitFor(() -> (entry[0] = DYVodActivityTest.findText(more.getWindow().getDecorView(), label)) != null));
        View v = entry[0];
        // The label's own view often has no listener: this climbs to the first ancestor that has
        // one, stopping at the root.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Null if the click started nothing.
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void aVideoCollectedOnTheVideoPageIsListedInVideoFavourites() throws Exception {
        DYVodActivityTest.logIn();
        final DYVodActivity vod = DYVodActivityTest.openFromHome("Top 5 plays of the week");
        final TextView collect = (TextView) vod.findViewById(R.id.vod_collect);
        // Waits for the stream request, so the page has loaded its data before collect is tapped.
        assertTrue(waitFor(() -> server.getParams("getVideoStream") != null));
        collect.performClick();
        // The selected state of the collect button is the sign that the server accepted the
        // collect.
        assertTrue("collected", waitFor(() -> collect.isSelected()));

        Intent intent = openFromMyPage("视频收藏");
        assertEquals(VideoCollectionActivity.class.getName(), intent.getComponent().getClassName());
        final VideoCollectionActivity list = Robolectric.buildActivity(VideoCollectionActivity.class, intent).setup().get();
        assertTrue("listed", waitFor(() -> DYVodActivityTest.findText(list.getWindow().getDecorView(), "Top 5 plays of the week") != null));
        DYVodActivityTest.draw(list, "vod-collection");
    }
}
