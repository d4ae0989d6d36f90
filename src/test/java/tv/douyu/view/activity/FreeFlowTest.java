/*
 * Opens the My page's free-data row and checks the plan list and the order page for the mobile
 * plan. The server is started and stopped through BrowseTestSupport before and after the test.
 * Because the shadow WebView only records the URL it was asked to load, the test reads that URL
 * with webView and fetches the page itself to check its text.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.tapText;
import static tv.douyu.BrowseTestSupport.texts;
import static tv.douyu.BrowseTestSupport.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiStubServer;
import tv.douyu.BrowseTestSupport;

/** My page → 免流量特权: with no carrier gateway the plans show unopened, and the order page's address (the stand-in's) goes to the WebView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FreeFlowTest {

    private ApiStubServer server;

    @Before
    public void start() throws Exception {
        server = BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        BrowseTestSupport.stopServer(server);
    }

    /**
     * Searches depth first in child order and returns the first WebView found, or null if the tree
     * holds none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFreeDataRowShowsThePlansUnopenedAndTheOrderPage() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        SetupTest.pause();
        SetupTest.row(more, "免流量特权").performClick();
        // GameCenterTest.next asserts that the next started intent is for FreeFlowActivity and
        // builds that activity from it.
        final FreeFlowActivity plans = GameCenterTest.next(more, FreeFlowActivity.class);
        assertTrue(texts(plans).toString(), waitFor(() -> texts(plans).contains("移动免流量") && texts(plans).contains("电信免流量")));
        // no gateway: the proxy's status is "no order" (3), so no plan reads 已开通
        assertFalse(texts(plans).contains("已开通"));
        BrowseTestSupport.draw(plans, "free-flow");

        tapText(plans, "移动免流量");
        UnicomFlowActivity order = GameCenterTest.next(plans, UnicomFlowActivity.class);
        String url = shadowOf(webView(order.getWindow().getDecorView())).getLastLoadedUrl();
        // The order page is loaded from the server's base URL with type=0, and a url parameter
        // follows.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/pms/is/app/order?type=0&url="));
        // The page text comes from fetching the URL directly, since the shadow WebView renders
        // nothing.
        String page = WebPageTest.fetch(url);
        assertTrue(page, page.contains("暂不能开通") && page.contains("直播免流包"));
        BrowseTestSupport.draw(order, "free-flow-order");
    }
}
