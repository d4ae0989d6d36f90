/*
 * Opens a landscape room, feeds in the danmu message that makes the online reward due, and claims
 * the reward through its picture check. A wrong answer is refused, a new picture is loaded and the
 * balance stays the same. The right answer then shows the success dialog and adds the reward.
 * pictureCode works out the code for the check's current picture from the server, the check, the
 * device key and the picture field's name, and tapCells enters a code on the check.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.WalletAndCheckInTest.pictureCode;
import static tv.douyu.view.activity.WalletAndCheckInTest.tapCells;

import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;

/**
 * A room's online reward, in a process of its own: the wallet tests' screens and servers (their singletons keep
 * calling the servers of earlier tests) do not reach the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineRewardTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        tv.douyu.BrowseTestSupport.stopServer(server);
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void inARoomTheOnlineRewardIsClaimedThroughItsPictureCheck() throws Exception {
        // The danmu state is static, so it is closed first to keep a connection from an earlier
        // room from carrying over.
        tv.douyu.control.manager.danmuku.DanmuState.setState(tv.douyu.control.manager.danmuku.DanmuState.STATE_CLOSED);
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, LiveRoomTest.tapRoomOnTheHomeList("Jungle guide for beginners")).setup().get();
        assertTrue(LoginTest.waitFor(() -> player.roomInfo != null));
        // the danmu server: in the room, the online gift of level 1 is due now, one left today
        final View claim = player.findViewById(R.id.player_online_yuwan_award);
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=resog/t@=0/lv@=1/ia@=1/", () -> claim.getVisibility() == View.VISIBLE));
        player.controlManager.lockWidget.showLockButton();
        // One second of main-looper time lets the lock button's posted work run before the screen
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LiveRoomTest.draw(player, "online-reward");
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment check = (android.support.v4.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("TaskVerificationFragment");
        // The device id is the key passed to pictureCode, along with the name of the field that
        // holds the picture.
        String key = tv.douyu.misc.util.DeviceUtils.getDeviceId(player);
        String code = pictureCode(server, check, key, "sourceBitmap");
        LiveRoomTest.draw(check.getDialog().getWindow().getDecorView(), "online-reward-check");
        // The refused picture is kept so the wait below can tell that the check has loaded a new
        // one.
        Object refused = org.robolectric.util.ReflectionHelpers.getField(check, "sourceBitmap");
        // Entering the code's characters in reverse order makes the answer wrong.
        tapCells(check, new StringBuilder(code).reverse().toString());
        assertTrue(LoginTest.waitFor(() -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && org.robolectric.util.ReflectionHelpers.getField(check, "sourceBitmap") != refused));
        // A refused answer pays nothing, so the balance is still 3400.
        assertEquals("3400", AccountRoutes.of(server).field("7001", "yuwan"));
        // The code is read again because the refused picture has been replaced.
        tapCells(check, pictureCode(server, check, key, "sourceBitmap"));
        assertTrue(LoginTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof tv.douyu.view.dialog.ReceiveSuccessDialog));
        assertEquals("50鱼丸", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.evmeto.bridge.R.id.title)).getText().toString());
        LiveRoomTest.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "online-reward-success");
        // 3400 plus the 50 shown in the dialog gives 3450.
        assertEquals("3450", AccountRoutes.of(server).field("7001", "yuwan"));
        assertEquals(View.GONE, claim.getVisibility()); // none left today
    }

}
