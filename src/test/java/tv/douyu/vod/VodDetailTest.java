/*
 * Checks the video page against ApiStubServer: each test opens a plain Activity, lets
 * DYVodActivity.startVod build the launch Intent, then builds DYVodActivity from that Intent under
 * Robolectric. Each test waits for the title to show the expected text, then checks the other
 * detail views and the video_id that getVodDetail received. The second test also taps a
 * recommended row and checks that the same page reloads with that video's details. A new server is
 * started before each test and stopped after it.
 */
package tv.douyu.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import air.tv.douyu.king.R;
import server.ApiStubServer;

/** A video card opens the video page, which shows the server's details of that video. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailTest {

    private ApiStubServer server;

    /**
     * Runs before each test; useStandIn is given the started server, so it has to come after
     * start.
     */
    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        // the page now plays the video: on WiFi the player does not ask before using mobile data
        DYVodActivityTest.useStandIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theVideoPageShowsTheVideosDetails() throws Exception {
        // Fixes the time zone the publish date is formatted in, so the expected 2023-11-14 does
        // not shift with the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        DYVodActivity.startVod(card, "v01");
        // startVod only records the Intent on the card's shadow and nothing is launched; the next
        // line builds the page from that Intent by hand.
        Intent intent = shadowOf(card).getNextStartedActivity();
        final DYVodActivity vod = Robolectric.buildActivity(DYVodActivity.class, intent).setup().get();
        final TextView title = (TextView) vod.findViewById(R.id.video_title);

        // The details arrive asynchronously, so waitFor polls until the title matches; the
        // assertions below rely on this wait having succeeded.
        assertTrue(waitFor(() -> "Top 5 plays of the week".equals(title.getText().toString())));
        // Confirms that the page asked the server for the same video it was opened with.
        assertEquals("v01", server.getParams("getVodDetail").get("video_id"));
        assertEquals("Arena", ((TextView) vod.findViewById(R.id.video_tag)).getText().toString());
        assertEquals("2023-11-14", ((TextView) vod.findViewById(R.id.publish_time)).getText().toString());
        assertEquals("The best team fights of the week, ranked. ",
                ((TextView) vod.findViewById(R.id.introduction)).getText().toString());
        // The topic view is expected to be hidden for this video.
        assertEquals(View.GONE, vod.findViewById(R.id.video_topic).getVisibility());
    }

    @Test
    public void aRecommendedVideoWithAnIntroductionShowsItAfterOneWithout() throws Exception {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        DYVodActivity.startVod(card, "v02");
        final DYVodActivity vod = Robolectric.buildActivity(DYVodActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) vod.findViewById(R.id.video_title);
        assertTrue(waitFor(() -> "How to last-hit".equals(title.getText().toString())));
        // Hidden before the tap; after the tap the same view must be visible for v01.
        assertEquals(View.GONE, vod.findViewById(R.id.description).getVisibility());

        // the recommended video with an introduction, tapped in the list below the details
        final View list = vod.findViewById(R.id.vod_recommand);
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the view it found.
        final View[] item = new View[1];
        // Waits until the text is found and laid out; a height of 0 means layout has not run yet,
        // and the row's centre computed below would be wrong.
        assertTrue(waitFor(() -> (item[0] = DYVodActivityTest.findText(list, "Top 5 plays of the week")) != null
                && item[0].getHeight() > 0));
        View row = item[0];
        // findText can return a nested view, so this climbs to the list's direct child, whose
        // getLeft and getTop are in the list's own coordinates, as the touch events need.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Centre of the row: for example, left 0, width 480, top 200 and height 120 give (240,
        // 260).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point 50 ms later reach the list as a tap; event times
        // are taken from uptimeMillis, the clock MotionEvent uses.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The page reloads in place, so the same title view is polled until it shows the new
        // video's title.
        assertTrue(waitFor(() -> "Top 5 plays of the week".equals(title.getText().toString())));
        assertEquals("v01", server.getParams("getVodDetail").get("video_id"));
        assertEquals(View.VISIBLE, vod.findViewById(R.id.description).getVisibility());
        assertEquals("The best team fights of the week, ranked. ",
                ((TextView) vod.findViewById(R.id.introduction)).getText().toString());
    }
}
