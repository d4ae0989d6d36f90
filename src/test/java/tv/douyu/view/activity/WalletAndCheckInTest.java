/*
 * Covers the wallet screen, the daily check-in popup on the main screen, the tasks page with its
 * picture check, and the level and VIP web pages. Each test logs in by phone against a server from
 * `BrowseTestSupport.startServer`, and reads results both from the UI and from the server's
 * account fields and request log. Web screens are checked by fetching the URL handed to their
 * `WebView` and matching the HTML. The picture check is answered by reading the code the server
 * issued for the device key and tapping grid cells. `pictureCode` and `tapCells` are
 * package-visible for reuse.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.customview.CustomItemModel;

/** The wallet from the My page's "我的账户" row, the daily check-in when the home screen comes back and the tasks page's sign check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WalletAndCheckInTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // the stand-in, and no crash handler closing the screens when an image-loader thread dies
        server = tv.douyu.BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The My page's menu row with this title. */
    static View menuRow(MoreActivity more, String title) {
        ViewGroup menu = (ViewGroup) more.findViewById(R.id.custom_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Object tag = menu.getChildAt(i).getTag();
            if (tag instanceof CustomItemModel && title.equals(((CustomItemModel) tag).getTitle())) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void myAccountShowsTheBalancesTheServerKeeps() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        shadowOf(more).clearNextStartedActivities();
        menuRow(more, "我的账户").performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertNotNull("我的账户 opens a screen", intent);
        assertEquals(AccountDetailActivity.class.getName(), intent.getComponent().getClassName());
        final AccountDetailActivity wallet = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        final TextView yuwan = (TextView) wallet.findViewById(R.id.tv_account_yuwan);
        assertTrue(LoginTest.waitFor(() -> "3400".equals(yuwan.getText().toString())));
        assertEquals("120", ((TextView) wallet.findViewById(R.id.tv_account_yuchi)).getText().toString());
        MobileLoginTest.draw(wallet, "account-detail");
    }

    @Test
    public void theFirstCheckInOfTheDayIsRewardedAndASecondIsAlready() throws Exception {
        MobileLoginTest.logInByPhone();
        // The controller is kept so the main screen can be paused and resumed later, which
        // triggers a second check-in.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        // after the version check the home menu guide shows; tapping it away goes on to the check-in
        assertTrue(LoginTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Tapping the guide's root closes it; the check-in popup comes only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.root_view).performClick();
        assertTrue("check-in popup shows", LoginTest.waitFor(() -> main.isCheckInPopupShowing()));
        // Against the 3400 the wallet test reads for this account, the first check-in adds 30
        // (3400 + 30 = 3430).
        assertEquals("3430", AccountRoutes.of(server).field("7001", "yuwan"));
        TextView day = (TextView) main.checkInPopup.getContentView().findViewById(R.id.tv_check_in_day);
        assertEquals("签到成功，已连续签到 1 天", day.getText().toString());

        home.pause().resume();
        assertTrue("second check-in reaches the server",
                LoginTest.waitFor(() -> count("/checkIn") == 2 && !main.isCheckInPopupShowing()));
        assertEquals("3430", AccountRoutes.of(server).field("7001", "yuwan"));
    }

    /** The address a web screen hands its WebView, which must be the stand-in's page for the signed-in user. */
    private String pageOf(android.app.Activity page) {
        // The `WebView` id comes from the library's resources, not the app's.
        WebView web = (WebView) page.findViewById(com.evmeto.yuba.R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The regex keeps only the `token` parameter's value: for `...?a=1&token=abc&b=2` it gives
        // `abc`. Without that parameter the whole URL is passed unchanged and the sign-in check
        // fails.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/") && server.isSignedIn(url.replaceAll(".*[?&]token=([^&]*).*", "$1")));
        return url;
    }

    @Test
    public void theTasksPageSignsInThroughTheCheckAndListsTheTasks() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        shadowOf(more).clearNextStartedActivities();
        more.findViewById(R.id.task_layout).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        // The HTML must show zero days signed and include the sign link calling
        // `Command.invokeCommand` with the HTML-escaped JSON.
        String html = WebPageTest.fetch(pageOf(tasks));
        assertTrue(html, html.contains("Pebble 已签到 0 天") && html.contains("Command.invokeCommand('{&quot;tid&quot;:10,&quot;text&quot;:&quot;签到&quot;,&quot;a&quot;:0,&quot;ps&quot;:0}')"));

        // the page has loaded: the sign-in and task tabs come; the page's sign link asks for the check
        WebView web = (WebView) tasks.findViewById(com.evmeto.yuba.R.id.webView);
        // Robolectric loads no page, so the page-finished callback is called by hand to run what
        // the screen does once loading ends.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Lets work posted within 400 ms run, such as the tabs appearing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        DYJavaScriptInterface command = (DYJavaScriptInterface) shadowOf(web).getJavascriptInterface("Command");
        // The same JSON as the page's sign link, passed to the bound interface the way the page
        // script would call it.
        command.invokeCommand("{\"tid\":10,\"text\":\"签到\",\"a\":0,\"ps\":0}");
        // Runs the pending fragment transaction, so the check dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment check = (android.support.v4.app.DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
        MobileLoginTest.draw(tasks, "tasks");
        // the picture's four letters, tapped in the wrong order, then in the right one
        String key = tv.douyu.misc.util.DeviceUtils.getPersistentUuid(tasks);
        String code = pictureCode(server, check, key, "captchaBitmap");
        LiveRoomTest.draw(check.getDialog().getWindow().getDecorView(), "sign-check");
        // The bitmap before the wrong answer; a different object after it shows the picture was
        // refreshed.
        Object refused = org.robolectric.util.ReflectionHelpers.getField(check, "captchaBitmap");
        // The code reversed is a wrong order for a code like "0147", which becomes "7410".
        tapCells(check, new StringBuilder(code).reverse().toString());
        assertTrue(LoginTest.waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && org.robolectric.util.ReflectionHelpers.getField(check, "captchaBitmap") != refused));
        // The code is read again, because the refresh issued a new one.
        tapCells(check, pictureCode(server, check, key, "captchaBitmap"));
        assertTrue(LoginTest.waitFor(() -> "签到成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The page fetched again must now count one day.
        assertTrue(WebPageTest.fetch(pageOf(tasks)).contains("Pebble 已签到 1 天"));

        tasks.findViewById(R.id.tv_task).performClick();
        html = WebPageTest.fetch(pageOf(tasks));
        // Either the tasks page path or a completed task shows the task tab loaded.
        assertTrue(html, html.contains("/nc_page_usertask/") || html.contains("绑定手机 已完成"));
    }

    @Test
    public void myLevelAndTheVipEntryOpenTheirPagesOnTheStandIn() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        shadowOf(more).clearNextStartedActivities();
        menuRow(more, "我的等级").performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        H5WebActivity level = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        String html = WebPageTest.fetch(pageOf(level));
        assertTrue(html, html.contains("Pebble LV5") && html.contains("经验 820/1000"));

        // A new My page, since the VIP entry's visibility is decided from a request made when the
        // page opens.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get(); // the My page again: it asks for the VIP entry
        final View vip = more.findViewById(R.id.vip_layout_enter);
        assertTrue("the VIP entry shows for a VIP", LoginTest.waitFor(() -> vip.getVisibility() == View.VISIBLE));
        vip.performClick();
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        html = WebPageTest.fetch(pageOf(page));
        assertTrue(html, html.contains("Pebble 鱼翅VIP") && html.contains("鱼翅 120"));
        MobileLoginTest.draw(page, "vip");
    }

    /** The code of the grid picture the stand-in drew for the check dialog, once the dialog shows it. */
    static String pictureCode(ApiStubServer server, Object check, String key, String bitmapField) throws Exception {
        // Waits until the server has issued a code for the key and the dialog's bitmap field, read
        // by reflection, is set. Only then are the code and the picture shown in step with each
        // other.
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).gridCodeOf(key) != null
                && org.robolectric.util.ReflectionHelpers.getField(check, bitmapField) != null));
        return AccountRoutes.of(server).gridCodeOf(key);
    }

    /** Taps the picture's cells (index row * 3 + column) in order. */
    static void tapCells(android.support.v4.app.DialogFragment check, String cells) {
        // Each character is a cell index: '5' gives 5, which is row 1 and column 2 of a three-wide
        // grid. The item click passes a null view with that index as both position and id.
        android.widget.GridView grid = (android.widget.GridView) check.getView().findViewById(R.id.sign_imageview);
        for (char c : cells.toCharArray()) {
            grid.performItemClick(null, c - '0', c - '0');
        }
    }

    /**
     * Counts logged requests that contain the route followed by `?`, or end with it. This matches
     * the route with or without a query, while a longer path such as `/checkInStatus` matches
     * neither test.
     */
    private int count(String route) {
        int n = 0;
        for (String r : server.getRequestLog()) {
            if (r.contains(route + "?") || r.endsWith(route)) {
                n++;
            }
        }
        return n;
    }
}
