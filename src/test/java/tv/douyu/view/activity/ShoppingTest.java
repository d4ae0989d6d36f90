/*
 * Checks two My-page rows whose presence depends on switches the server returns. The first test
 * launches without the "yumall" switch and expects no row. It then sets the switch with isOpen "1"
 * and a host, relaunches, signs in, follows the row to the shop's web page, and fetches that URL
 * to check the page's content. The second test turns on the orders switch and logs in by phone.
 * MainActivity fetches the switch, then the test opens the union page from the account screen and
 * checks that its WebView loaded nothing.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.findText;
import static tv.douyu.BrowseTestSupport.waitFor;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.TUnionSDK;

import com.alibaba.fastjson.JSONObject;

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
import tv.douyu.misc.config.AppConfig;

/** My page → 我的鱼购 (shown when the start switch opens the shop): the shop's page from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ShoppingTest {

    private ApiStubServer server;

    @Before
    public void start() throws Exception {
        server = BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        BrowseTestSupport.stopServer(server);
    }

    @Test
    public void theShopRowShowsWithItsSwitchAndOpensTheShop() throws Exception {
        // switch off: no row
        GameCenterTest.launch();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        SetupTest.pause();
        // findText returns null here, meaning no view shows the row's label.
        assertNull(findText(more.getWindow().getDecorView(), "我的鱼购"));

        JSONObject yumall = new JSONObject();
        yumall.put("isOpen", "1");
        yumall.put("host", server.getBaseUrl());
        // Unlike the other switches, this one's value is a JSON object holding isOpen and host.
        server.setSwitch("yumall", yumall);
        // Launching again makes the app fetch the switches afresh. The wait holds until AppConfig
        // reports "1".
        GameCenterTest.launch();
        assertTrue(waitFor(() -> "1".equals(AppConfig.getInstance().getYuMallSwitch())));
        BrowseTestSupport.signIn("viewer01", "secret123");
        // A new My page is built after the switch is stored, since the earlier one was laid out
        // without the row.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        SetupTest.pause();
        SetupTest.row(more, "我的鱼购").performClick();
        YuMallWebActivity shop = GameCenterTest.next(more, YuMallWebActivity.class);
        // The shop's page is read from the shadow's last loaded URL. It must begin with the
        // server's getYuMallUrl path.
        String url = shadowOf((WebView) shop.findViewById(com.evmeto.yuba.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5/getYuMallUrl?"));
        // the stand-in sends the shop's member page at the switch's host, for the signed-in user
        String page = WebPageTest.fetch(url);
        // The page must name the member centre, an item and the signed-in user, and must not ask
        // for login.
        assertTrue(page, page.contains("鱼购会员中心") && page.contains("电竞鼠标垫") && page.contains("Pebble") && !page.contains("请先登录"));
        BrowseTestSupport.draw(shop, "shop");
    }

    @Test
    public void theTaobaoOrdersRowOpensTheUnionPageWhichStaysBlankWithoutTheSdkKeys() throws Exception {
        server.setSwitch("wab_switch_order", "1");
        MoreActivity more = MobileLoginTest.logInByPhone();
        // the update check (MainActivity) brings the orders switch
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> "1".equals(AppConfig.getInstance().getWabSwitchOrder())));
        WalletAndCheckInTest.menuRow(more, "我的账户").performClick();
        AccountDetailActivity account = GameCenterTest.next(more, AccountDetailActivity.class);
        // Real time passes here, which does not advance Robolectric's looper clock.
        Thread.sleep(600);
        BrowseTestSupport.tapText(account, "我的淘宝订单");
        TUnionWebActivity union = GameCenterTest.next(account, TUnionWebActivity.class);
        // the SDK was asked to start (SoraApplication) but refuses without its keys: no service, no page
        assertNull(TUnionSDK.getService(ITUnionJumpService.class));
        // The WebView is taken as the last child of rootLayout.
        WebView web = (WebView) ((ViewGroup) union.findViewById(com.evmeto.yuba.R.id.rootLayout)).getChildAt(
                ((ViewGroup) union.findViewById(com.evmeto.yuba.R.id.rootLayout)).getChildCount() - 1);
        // A null last loaded URL means the page never loaded anything.
        assertNull(shadowOf(web).getLastLoadedUrl());
        BrowseTestSupport.draw(union, "taobao-orders");
    }
}
