/*
 * Covers login by phone number and password, a failing Weibo login, and a token the server
 * refreshes, against an ApiStubServer set up as in LoginTest. openMobileLogin adds one hop to
 * LoginTest.openLoginScreen: the title bar's right button. logInByPhone uses it to sign the seed
 * user in, so later tests here and in MyFansBadgeTest start logged in. draw renders an activity's
 * window into a PNG under target/pngs. Waits go through LoginTest.waitFor because server answers
 * are not ready at once.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;

/** Logging in by phone number, a social login that fails, and a token the server refreshes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class MobileLoginTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Saves what an activity's window shows as target/pngs/account-NAME.png. */
    static void draw(Activity activity, String name) throws Exception {
        // Idles first so pending layout and posted work finish before the drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Both sides are at least 1 because Bitmap.createBitmap rejects a width or height of 0,
        // which a window not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs' result is ignored, and a PNG of the same name is overwritten on each run.
        new java.io.File("target/pngs").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/pngs/account-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The password login screen's switch to the phone login screen. */
    static MobileLoginActivity openMobileLogin(MoreActivity more) {
        LoginActivity login = LoginTest.openLoginScreen(more);
        login.btn_right.performClick();
        // Checking the target class makes a wrong hop fail here instead of in a later lookup.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
    }

    /** Logs the seed user in from the My page by phone; the My page stays open for the test. */
    static MoreActivity logInByPhone() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final MobileLoginActivity mobile = openMobileLogin(more);
        ((TextView) mobile.findViewById(R.id.tv_phonenum)).setText("13800000001");
        ((TextView) mobile.findViewById(R.id.ed_password)).setText("secret123");
        // The returned My page stays open. A caller that clicks on it later may clear its
        // started-activity queue first, as openBadges does.
        mobile.findViewById(R.id.tv_login).performClick();
        assertTrue("phone login screen closes", LoginTest.waitFor(() -> mobile.isFinishing()));
        return more;
    }

    @Test
    public void loggingInByPhoneSignsTheUserIn() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final MobileLoginActivity mobile = openMobileLogin(more);
        assertEquals("手机登录", mobile.txt_title.getText().toString());
        draw(mobile, "mobile-login");
        ((TextView) mobile.findViewById(R.id.tv_phonenum)).setText("13800000001");
        ((TextView) mobile.findViewById(R.id.ed_password)).setText("secret123");
        mobile.findViewById(R.id.tv_login).performClick();

        assertTrue("phone login screen closes", LoginTest.waitFor(() -> mobile.isFinishing()));
        // Reads the parameters the server recorded for the loginByMobile call. The area code sent
        // must be 0086.
        assertEquals("0086", server.getParams("loginByMobile").get("area_code"));
        String token = UserInfoManger.getInstance().getToken();
        assertTrue(token, token.startsWith("7001_") && server.isSignedIn(token));
        // The phone login reaches the same seed user as viewer01 on the account screen: same token
        // prefix and nickname Pebble.
        assertEquals("Pebble", UserInfoManger.getInstance().getNickname());
    }

    @Test
    public void aWrongPasswordForThePhoneKeepsTheUserOut() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final MobileLoginActivity mobile = openMobileLogin(more);
        ((TextView) mobile.findViewById(R.id.tv_phonenum)).setText("13800000001");
        final TextView password = (TextView) mobile.findViewById(R.id.ed_password);
        password.setText("secret124");
        // The same one-character-off password, but the toast text differs from the account
        // screen's.
        mobile.findViewById(R.id.tv_login).performClick();

        assertTrue("password cleared after code 130009", LoginTest.waitFor(() -> password.getText().length() == 0));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mobile.isFinishing());
        assertEquals("", UserInfoManger.getInstance().getToken());
    }

    @Test
    public void aWeiboLoginThatFailsSaysSo() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tv_user_center_login).performClick();
        Intent prompt = shadowOf(more).getNextStartedActivity();
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.weibo_login_btn).performClick();
        // A single idle is enough for the failure toast here, without waitFor. No token may be
        // stored.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("微博登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoManger.getInstance().getToken());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheUserStaysIn() throws Exception {
        logInByPhone();
        final String oldToken = UserInfoManger.getInstance().getToken();
        // Marks the current token expired on the server only. The app still holds it locally.
        AccountRoutes.of(server).expire(oldToken);

        // the My page asks for the user again on its next resume: 903, refresh, the new token
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Waits for the stored token to change, which is what the refresh is expected to bring.
        assertTrue("token refreshed", LoginTest.waitFor(() -> !oldToken.equals(UserInfoManger.getInstance().getToken())));
        // every call answered 903 asks for a refresh with the long token saved at that moment
        assertTrue(server.getParams("refreshToken").get("long_token").length() > 0);
        String newToken = UserInfoManger.getInstance().getToken();
        // The new token must be a live session on the server.
        assertTrue(server.isSignedIn(newToken));

        // and the next call with it goes through
        Robolectric.buildActivity(MoreActivity.class).setup();
        // Building another My page triggers another my_info call. The wait ends once the server's
        // recorded my_info parameters carry the new token.
        assertTrue(LoginTest.waitFor(() -> newToken.equals(server.getParams("my_info").get("token"))));
        assertTrue(UserInfoManger.getInstance().hasNickname());
    }
}
