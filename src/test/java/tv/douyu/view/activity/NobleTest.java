/*
 * Drives two noble rank flows against a stub server. In the first, the user buys a rank for
 * themselves from a room's noble list; the order stays unpaid until the server is told it is paid,
 * and then the My page's noble screens and the wallet's fins appear. In the second, the user gives
 * a rank to another user and pays with their own fins. Both tests load the home data first, sign
 * in by phone and reach the purchase page through openThePurchasePage. Started activities are
 * caught with intentOf, which leaves the intent in the field next for the buildActivity call that
 * follows, so those two steps must stay in that order.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.model.bean.LiveBean;

/** A noble rank bought in a room stays unpaid until its payment comes; then the My page's noble entry shows it and its hidden rankings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class NobleTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        tv.douyu.BrowseTestSupport.stopServer(server); // signs out for the next test
    }

    @Test
    public void aRankPaidForOpensTheNoblePageAndItsHiddenRankings() throws Exception {
        tv.douyu.base.SoraApplication.getInstance().loadHomeData(); // as the splash does: the ranks and their badges
        MoreActivity more = MobileLoginTest.logInByPhone();
        more.findViewById(R.id.noble_layout).performClick();
        // Before paying, the user is not a noble, so the entry shows this toast instead of
        // starting an activity.
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast()); // not a noble: the My page sells none

        NoblePurchaseActivity purchase = openThePurchasePage(more);
        WebView web = (WebView) purchase.findViewById(com.evmeto.yuba.R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The purchase page must be loaded from the stub server, and its HTML must contain the
        // call for rank 2 that the next step makes directly.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/"));
        assertTrue(WebPageTest.fetch(url).contains("Command.buyNobility('2')"));

        // the page's buy button for rank 2, as the page calls it
        Object command = shadowOf(web).getJavascriptInterface("Command");
        // The interface object's class is not known at compile time, so the method is looked up
        // and invoked by reflection with the same argument the page passes.
        command.getClass().getMethod("buyNobility", String.class).invoke(command, "2");
        // intentOf both tests for a started activity and stores it in next, which the pay screen
        // is built from below.
        boolean started = waitFor(() -> (intentOf(purchase) != null));
        // On failure the message carries the latest toast and up to the last four logged requests;
        // Math.max keeps the start index at 0 when fewer than four were made.
        assertTrue(ShadowToast.getTextOfLatestToast() + server.getRequestLog().subList(Math.max(0, server.getRequestLog().size() - 4), server.getRequestLog().size()), started);
        final NoblePayActivity pay = Robolectric.buildActivity(NoblePayActivity.class, next).setup().get();
        pay.findViewById(R.id.pay_wx).performClick();
        MobileLoginTest.draw(pay, "noble-pay");
        pay.findViewById(R.id.pay).performClick();
        // The order is created even though the payment app is missing: its amount is 300, it stays
        // unpaid, and user 7001 is still not a noble.
        assertTrue("order made", waitFor(() -> server.getOrders().size() == 1));
        assertTrue(waitFor(() -> "您未安装微信，请先下载微信".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("300", server.getOrders().get(0).getString("amount"));
        assertEquals("unpaid", server.getOrders().get(0).getString("status"));
        assertEquals("0", AccountRoutes.of(server).field("7001", "is_noble"));

        // the payment provider's notice, then the My page again
        AccountRoutes.of(server).payOrder(server.getOrders().get(0).getString("order_id"));
        // A fresh My page is built after the payment, and the wait lasts until the user info
        // manager reports the noble rank.
        final MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(waitFor(() -> tv.douyu.control.manager.UserInfoManger.getInstance().isNoble()));
        again.findViewById(R.id.noble_layout).performClick();
        Intent intent = shadowOf(again).getNextStartedActivity();
        assertEquals(MyNobleActivity.class.getName(), intent.getComponent().getClassName());
        MyNobleActivity noble = Robolectric.buildActivity(MyNobleActivity.class, intent).setup().get();
        final TextView expiry = (TextView) noble.findViewById(R.id.expire_time);
        // The expiry first reads a placeholder containing ---, and the wait ends once real text
        // replaces it; the failure message shows the text and the latest toast.
        assertTrue(expiry.getText() + " " + ShadowToast.getTextOfLatestToast(), waitFor(() -> !expiry.getText().toString().contains("---")));
        assertEquals("- 子爵 -", ((TextView) noble.findViewById(R.id.tv_noble_named)).getText().toString());
        MobileLoginTest.draw(noble, "my-noble");

        noble.findViewById(R.id.item_settings_ranking_invisibility).performClick();
        intent = shadowOf(noble).getNextStartedActivity();
        RankingInvisibilityActivity hidden = Robolectric.buildActivity(RankingInvisibilityActivity.class, intent).setup().get();
        final TextView count = (TextView) hidden.findViewById(R.id.tv_count);
        // The count text shows two hidden rankings once the list has loaded.
        assertTrue(waitFor(() -> count.getText().toString().equals("已隐身2个榜单")));
        MobileLoginTest.draw(hidden, "ranking-invisibility");
        // 编辑, 全选, 移除 and its 确定: the rankings show the user again, the loading dialog gone with the request
        for (int id : new int[]{R.id.action_edit, R.id.btn_select_all, R.id.btn_remove}) {
            hidden.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // each button takes the next tap once its frame is done
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(waitFor(() -> count.getText().toString().equals("已隐身0个榜单")));
        // The loading dialog shown for the removal must be dismissed once the request ends.
        assertFalse("loading dialog left showing", ShadowDialog.getLatestDialog().isShowing());

        // the wallet: the noble fins the offer returned (子爵's first opening: 200)
        WalletAndCheckInTest.menuRow(again, "我的账户").performClick();
        AccountDetailActivity wallet = Robolectric.buildActivity(AccountDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        final TextView fins = (TextView) wallet.findViewById(R.id.tv_noble_yuchi);
        assertTrue(fins.getText().toString(), waitFor(() -> "贵族鱼翅：200".equals(fins.getText().toString())));
        TextView tips = (TextView) wallet.findViewById(R.id.tv_noble_yuchi_tips); // under them, the rank's end as their expiry
        assertEquals(android.view.View.VISIBLE, tips.getVisibility());
        // The expected tip is derived from the noble page's expiry label: if that label shows
        // 到期时间：X, the tip must read 贵族鱼翅有效期至X.
        assertEquals("贵族鱼翅有效期至" + expiry.getText().toString().replace("到期时间：", ""), tips.getText().toString());
        MobileLoginTest.draw(wallet, "noble-wallet");
    }

    /** A vertical room's noble list: 开通贵族. */
    private static NoblePurchaseActivity openThePurchasePage(MoreActivity more) {
        // A vertical room (isVertical 1) with id 1003 opens MobilePlayerActivity, whose noble
        // button shows the list fragment tagged noble.
        LiveBean live = new LiveBean();
        live.setId("1003");
        live.setIsVertical("1");
        live.startPlayActivity(more);
        MobilePlayerActivity room = Robolectric.buildActivity(MobilePlayerActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        room.findViewById(R.id.tv_noble).performClick();
        // Idling the main looper lets the fragment transaction commit, so findFragmentByTag can
        // find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = room.getSupportFragmentManager().findFragmentByTag("noble");
        list.getView().findViewById(R.id.btn_open_noble).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(NoblePurchaseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NoblePurchaseActivity.class, intent).setup().get();
    }

    @Test
    public void aRankGivenToAnotherUserIsTheirsAndPaidFromTheGiversFins() throws Exception {
        tv.douyu.base.SoraApplication.getInstance().loadHomeData();
        NoblePurchaseActivity purchase = openThePurchasePage(MobileLoginTest.logInByPhone());
        assertEquals("赠送贵族", purchase.btn_right.getText().toString());
        purchase.btn_right.performClick();
        assertTrue(waitFor(() -> intentOf(purchase) != null));
        final NoblePayActivity pay = Robolectric.buildActivity(NoblePayActivity.class, next).setup().get();
        android.widget.EditText name = (android.widget.EditText) pay.findViewById(R.id.edittext_name);
        // the giver's own name, then a name nobody has
        name.setText("Pebble");
        // Giving a rank to oneself is refused with a toast that shows at once, while the unknown
        // name needs a server reply, so that toast is waited for.
        pay.findViewById(R.id.sure_btn).performClick();
        assertEquals("不能赠送自己贵族", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the button takes the next tap once its frame is done
        name.setText("Nobody");
        pay.findViewById(R.id.sure_btn).performClick();
        assertTrue(waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        name.setText("Dune");
        pay.findViewById(R.id.sure_btn).performClick();
        final android.widget.GridView ranks = (android.widget.GridView) pay.findViewById(R.id.grid_view);
        // Once a valid receiver is found, the rank grid shows with three ranks offered.
        assertTrue(waitFor(() -> ranks.getVisibility() == android.view.View.VISIBLE && ranks.getAdapter().getCount() == 3));
        // Position 2 is the third item; since the ranks are listed from the highest, it is the
        // lowest of the three.
        ranks.performItemClick(null, 2, 2); // 骑士 (the ranks go from the highest), 66 fins
        // Paying with fins rather than a payment app makes the server take the price from the
        // giver's balance.
        pay.findViewById(R.id.pay_yuchi).performClick();
        MobileLoginTest.draw(pay, "noble-gift");
        pay.findViewById(R.id.pay).performClick();
        // The receiver 504 becomes a noble of level 1, while the giver 7001 is left with 54 fins
        // and does not become a noble.
        assertTrue(waitFor(() -> "1".equals(AccountRoutes.of(server).field("504", "is_noble"))));
        assertEquals("1", AccountRoutes.of(server).field("504", "noble_lv"));
        assertEquals("54", AccountRoutes.of(server).field("7001", "gold"));
        assertEquals("0", AccountRoutes.of(server).field("7001", "is_noble"));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof tv.douyu.view.dialog.SendNobleSuccessDialog));
    }

    /**
     * Set by intentOf and read by the buildActivity call that follows its wait; both tests use it,
     * and each sets it before reading it.
     */
    private Intent next;

    private Intent intentOf(android.app.Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so it is kept here for the
        // caller rather than fetched a second time.
        next = shadowOf(activity).getNextStartedActivity();
        return next;
    }
}
