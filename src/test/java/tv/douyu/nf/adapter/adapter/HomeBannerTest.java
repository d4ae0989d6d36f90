/*
 * Starts MainActivity against an ApiStubServer that BrowseTestSupport starts before each test,
 * waits until the home slider holds banners, clicks one, and checks which activity the click
 * starts. waitFor drives the Robolectric main looper so queued UI work and HTTP results posted to
 * the main thread can run. clickable picks the shown banner page to click. A room banner must
 * start PlayerActivity with its room id. A web banner must start H5WebActivity, which is then
 * built from that intent; the test checks that its WebView loaded a URL under the server's base
 * URL and that the server answers that URL with the expected title.
 */
package tv.douyu.nf.adapter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import air.tv.douyu.king.R;
import android.webkit.WebView;
import server.ApiStubServer;
import tv.douyu.BrowseTestSupport;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.WebPageTest;
import tv.douyu.view.activity.webview.H5WebActivity;

/** The home list's banners as the stand-in keeps them: a room banner opens that room, a web banner its page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
public class HomeBannerTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = BrowseTestSupport.startServer();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /**
     * Polls at most 300 times. Each round advances the main looper by 200 ms of virtual time,
     * checks the condition, then sleeps 40 ms of real time so background threads can post their
     * results. It returns false instead of throwing, so the caller's assertTrue message names what
     * never appeared. The worst case is 12 s of real sleeping.
     */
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

    /** The first shown view under the slider that takes clicks: the current banner's page. */
    private static View clickable(View view) {
        // A view that is not VISIBLE is skipped together with all its children, so pages of the
        // slider hidden this way are never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first and the first match in child order wins. A parent with a
        // listener is returned before its children are looked at.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingARoomBannerOpensTheRoom() throws Exception {
        // The slider is looked up inside the lambda because it may only exist once the home list
        // is built. The one-element array lets the lambda hand the found view out, since captured
        // locals must be effectively final.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View[] slider = new View[1];
        assertTrue("home banner shows", waitFor(() -> (slider[0] = main.findViewById(R.id.slider)) != null
                && ((SliderLayout) slider[0]).getSliderCount() > 0));

        View page = clickable(slider[0]);
        assertNotNull(page);
        // performClick runs the listener synchronously, so the started intent is already recorded
        // when the next lines read it.
        page.performClick();

        // the seed's first banner: room 1002
        Intent intent = shadowOf(main).getNextStartedActivity();
        // If no activity was started, getNextStartedActivity returns null and this line fails with
        // a NullPointerException rather than an assertion message.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("roomId"));
    }

    @Test
    public void tappingAWebBannerOpensItsPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SliderLayout[] slider = new SliderLayout[1];
        assertTrue("home banner shows", waitFor(() -> (slider[0] = (SliderLayout) main.findViewById(R.id.slider)) != null
                && slider[0].getSliderCount() > 0));
        // the seed's banners as kept: room 1002, the web page, room 1001 (room 1004 is closed: no banner)
        assertEquals(3, slider[0].getSliderCount());
        // Index 1 is the web banner in the order asserted above (index 0 is room 1002). The title
        // can then be tapped by its text.
        slider[0].setCurrentPosition(1);
        BrowseTestSupport.settle(main);
        BrowseTestSupport.draw(main, "home-web-banner");
        BrowseTestSupport.tapText(main, "Summer cup finals");

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the activity is built here from the
        // recorded intent to see what it loads.
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        // The WebView id comes from the com.evmeto.yuba R class, not the app's own R.
        String url = shadowOf((WebView) page.findViewById(com.evmeto.yuba.R.id.webView)).getLastLoadedUrl();
        // The URL is the failure message. The prefix check lets query parameters follow the path.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5mobile/event/summer-cup"));
        assertTrue(BrowseTestSupport.texts(page).contains("Summer cup finals"));
        // Fetching the same URL checks that the server serves a page for that path, not just that
        // the WebView was given it.
        assertTrue(WebPageTest.fetch(url).contains("<title>summer-cup</title>"));
        BrowseTestSupport.draw(page, "web-banner");
    }
}
