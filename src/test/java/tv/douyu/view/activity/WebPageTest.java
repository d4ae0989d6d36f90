package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.ApiStubServer;
import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

/** Web pages the app opens: the address handed to the WebView, the page the stand-in serves there, and the page's calls on the JS object Command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WebPageTest {

    private ApiStubServer server;

    @Before
    public void signInAgainstTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
    }

    @After
    public void stop() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The argument of the page's first call that starts with this text, as its link hands it on. */
    static String call(String html, String start) {
        int from = html.indexOf(start) + start.length();
        return html.substring(from, html.indexOf("')", from)).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    @Test
    public void theRecruitRowOpensTheStandInsPageWhoseBridgeOpensARoom() throws Exception {
        // the app starts from the launcher, whose start-up requests fetch the hosts the bridge serves
        final SplashActivity splash = GameCenterTest.launch();
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        main.findViewById(air.tv.douyu.king.R.id.iv_user).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SetupTest.pause();
        SetupTest.row(more, "主播招募").performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(RecruitAnchorActivity.class.getName(), intent.getComponent().getClassName());
        RecruitAnchorActivity page = Robolectric.buildActivity(RecruitAnchorActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(com.evmeto.yuba.R.id.webView);
        // the WebView gets the stand-in's page for the signed-in user
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5mobile/welcome/jump/5?token=" + UserInfoManger.getInstance().getToken()));
        String html = fetch(url);
        assertTrue(html, html.contains("Pebble"));
        SetupTest.draw(page, "recruit");

        // the page's calls on Command, as its links call them
        DYJavaScriptInterface command = (DYJavaScriptInterface) shadowOf(web).getJavascriptInterface("Command");
        // the page has loaded (as the WebView reports it); its host is on the list the app fetched at
        // its start, so the page gets the signed-in user's token
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(waitFor(() -> UserInfoManger.getInstance().getToken().equals(command.getToken())));
        // a page on a host not on the list (the stand-in's by another name), though a piece of a listed one
        // (localhost of localhost.localdomain), gets none
        String elsewhere = url.replace("127.0.0.1", "localhost");
        web.loadUrl(elsewhere);
        shadowOf(web).getWebViewClient().onPageFinished(web, elsewhere);
        assertEquals("-1", command.getToken());
        // the first room's link opens that room
        command.gotoPage(call(html, "Command.gotoPage('"));
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("roomId"));
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, room).setup().get();
        assertTrue(waitFor(() -> player.roomInfo != null && "1002".equals(player.roomInfo.getRoomId())
                && tv.douyu.BrowseTestSupport.texts(player).toString().contains("Birch")));
        SetupTest.draw(player, "recruit-room");
        // the page's share: the share popup over the page, which stays
        ((AbstractDYWebActivity.JavaScriptInterface) command).share(call(html, "Command.share('"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        assertFalse(page.isFinishing());
        SetupTest.draw(popup.getContentView().getRootView(), "recruit-share");
        command.recharge();
        assertEquals(RechargeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        command.finish();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutASessionThePageAsksForTheLogin() throws Exception {
        UserInfoManger.getInstance().logout();
        assertTrue(fetch(server.getBaseUrl() + "/h5mobile/welcome/jump/5?token=").contains("Command.relogin()"));
    }
}
