/*
 * Drives the account login flow under Robolectric against an ApiStubServer. Before each test a new
 * server is started and its base URL is stored with run_mode in the "DebugSp" preferences before
 * AutoTestUtil.applyHostSetting runs, so the app's requests reach it. The server is stopped after
 * each test. openLoginScreen walks from the more page through the login dialog host to
 * LoginActivity. waitFor pumps the main looper until a condition holds, because server answers are
 * not ready at once. The tests cover a good login and logout, a wrong password, and registering
 * through the web page and then logging in. Both static helpers are also used by the other
 * activity tests.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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

import java.time.Duration;
import java.util.concurrent.Callable;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;

/** Logging in from the "more" page with the server's account, and logging out from the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class LoginTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both values are stored before applyHostSetting runs on
        // the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 300 rounds. Each round advances the main looper's clock by 100 ms, running work
     * that has come due, and then checks done. The 30 ms real sleep gives background threads time
     * to finish. After 300 failed rounds (30 s of looper time, at least 9 s of real time) it
     * returns false instead of throwing, so callers wrap it in assertTrue. An exception from done
     * propagates at once.
     */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** The more page's login link, its login prompt, then the account screen with what the user types. */
    static LoginActivity openLoginScreen(MoreActivity more) {
        more.findViewById(R.id.tv_user_center_login).performClick();
        // Under Robolectric a click only records the intent, so each hop reads the next started
        // activity from the shadow and builds that activity by hand.
        Intent prompt = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), prompt.getComponent().getClassName());
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        // Idling runs posted work, so the fragment tagged LoginDialog is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.douyu_login_btn).performClick();
        Intent account = shadowOf(dialogHost).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, account).setup().get();
    }

    @Test
    public void loggingInShowsTheUserAndLoggingOutClearsIt() throws Exception {
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final TextView name = (TextView) more.findViewById(R.id.user_txt);
        // The login layout is visible before login. It is checked again after login, when it
        // should be GONE, and after logout, when it should be VISIBLE.
        assertEquals(View.VISIBLE, more.findViewById(R.id.login_layout).getVisibility());

        final LoginActivity login = openLoginScreen(more);
        assertEquals("账号登录", login.txt_title.getText().toString());
        ((TextView) login.findViewById(R.id.user_txt)).setText("viewer01");
        ((TextView) login.findViewById(R.id.password_txt)).setText("secret123");
        // Saves a screenshot of the filled form as target/pngs/account-login.png and asserts
        // nothing.
        MobileLoginTest.draw(login, "login");
        login.findViewById(R.id.login_btn).performClick();

        // The login result arrives asynchronously, so the test waits for the screen to finish
        // instead of checking right away.
        assertTrue("login screen closes", waitFor(() -> login.isFinishing()));
        String token = UserInfoManger.getInstance().getToken();
        // The token must carry the 7001_ prefix and also be a session the server knows. The token
        // itself serves as the failure message.
        assertTrue(token, token.startsWith("7001_") && server.isSignedIn(token));
        // name was captured from the more page before login, and that page is still alive. It
        // should come to show Pebble once the user info reaches it.
        assertTrue(waitFor(() -> "Pebble".equals(name.getText().toString())));
        assertEquals(View.VISIBLE, more.findViewById(R.id.userInfo_layout).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.login_layout).getVisibility());

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // logout is called directly with null instead of through a click.
        profile.logout(null);
        // Logout is checked from both sides: the server no longer knows the token, and locally the
        // token is empty, no nickname is kept and the login layout is shown again.
        assertTrue("server ends the session", waitFor(() -> !server.isSignedIn(token)));
        assertEquals("", UserInfoManger.getInstance().getToken());
        assertFalse(UserInfoManger.getInstance().hasNickname());
        assertEquals(View.VISIBLE, more.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void aWrongPasswordClearsThePasswordAndKeepsTheUserOut() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final LoginActivity login = openLoginScreen(more);
        final TextView password = (TextView) login.findViewById(R.id.password_txt);
        ((TextView) login.findViewById(R.id.user_txt)).setText("viewer01");
        // A password that differs from secret123 by one character is expected to bring error code
        // 130009. The screen then empties the password field, shows the toast, stays open and
        // stores no token.
        password.setText("secret124");
        login.findViewById(R.id.login_btn).performClick();

        assertTrue("password cleared after code 130009", waitFor(() -> password.getText().length() == 0));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", UserInfoManger.getInstance().getToken());
    }

    @Test
    public void theRegisterPageKeepsANewAccountThatThenLogsIn() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        LoginActivity login = openLoginScreen(more);
        login.findViewById(R.id.register_txt).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) register.findViewById(com.evmeto.yuba.R.id.webView);
        // The shadow WebView records the last loaded URL without running the page. That is why the
        // page is fetched and posted to separately through WebPageTest.fetch and
        // UserInfoTest.post.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/member/register?mobile=true"));
        assertTrue(WebPageTest.fetch(url).contains("<form method=\"post\">"));
        // the form as the user fills it: a short password is refused, then the account is made
        assertTrue(UserInfoTest.post(url, "nickname=Quartz&password=abc").contains("至少6位"));
        String done = UserInfoTest.post(url, "nickname=Quartz&password=quartz123");
        assertTrue(done, done.contains("Command.registerSuccess('Quartz','quartz123')"));
        ((tv.douyu.base.DYJavaScriptInterface) shadowOf(web).getJavascriptInterface("Command")).registerSuccess("Quartz", "quartz123");
        assertTrue(register.isFinishing());

        // The same more page is reused to open a fresh login screen for the new account.
        final LoginActivity again = openLoginScreen(more);
        ((TextView) again.findViewById(R.id.user_txt)).setText("Quartz");
        ((TextView) again.findViewById(R.id.password_txt)).setText("quartz123");
        again.findViewById(R.id.login_btn).performClick();
        assertTrue("login screen closes", waitFor(() -> again.isFinishing()));
        // Quartz is both the login name and the nickname registered above.
        assertTrue(waitFor(() -> "Quartz".equals(UserInfoManger.getInstance().getNickname())));
    }
}
