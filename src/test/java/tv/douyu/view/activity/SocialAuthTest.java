/*
 * Exercises the screen another app reaches with an intent carrying its package, app id and scope.
 * Setup points the app at a freshly started server through DebugSp. When logged out, the screen
 * starts LoginActivity. After a phone login it finishes with result 0x1000 and a code in the
 * "DY_Social" bundle that the server maps back to the user and app. For an unknown app id it
 * finishes with result 0x1002 and the server's error code.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowActivity;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;

/** Another app asks, through its intent with its app id, for the user's consent and gets a code back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class SocialAuthTest {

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

    /** The intent another app sends: this app's auth screen, with its package, app id and scope. */
    private static Intent requestFrom(String appId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SocialAuthActivity.class));
        intent.putExtra("Package_Name", "com.example.notes");
        intent.putExtra("DOUYU_APP_ID", appId);
        intent.putExtra("DOUYU_APP_SCOPE", "user_info");
        intent.putExtra("sdk_version", "1.0");
        return intent;
    }

    @Test
    public void loggedOutItAsksForLoginFirst() throws Exception {
        Thread.sleep(450); // the app drops a second tap within 400 ms, and an earlier test may just have tapped
        UserInfoManger.getInstance().logout2(); // the account manager keeps its preferences from an earlier test
        SocialAuthActivity auth = Robolectric.buildActivity(SocialAuthActivity.class, requestFrom("demo_app_01")).setup().get();
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void consentReturnsTheCodeToTheCaller() throws Exception {
        MobileLoginTest.logInByPhone();
        final SocialAuthActivity auth = Robolectric.buildActivity(SocialAuthActivity.class, requestFrom("demo_app_01")).setup().get();
        final View unauth = auth.findViewById(R.id.rl_social_root_unauth);
        // The consent layout shows once the app's details arrive. The label must then read "Arena
        // Notes" for demo_app_01.
        assertTrue(LoginTest.waitFor(() -> unauth.getVisibility() == View.VISIBLE));
        assertEquals("Arena Notes", ((TextView) auth.findViewById(R.id.tv_social_unauth_label)).getText().toString());
        MobileLoginTest.draw(auth, "social-auth");

        // Consent is given by tapping the layout's login button.
        auth.findViewById(R.id.tv_social_unauth_login).performClick();
        assertTrue("auth screen closes", LoginTest.waitFor(() -> auth.isFinishing()));
        ShadowActivity shadow = shadowOf(auth);
        // 0x1000 is 4096, the result code this screen sets on success.
        assertEquals(0x1000, shadow.getResultCode());
        Bundle result = shadow.getResultIntent().getBundleExtra("DY_Social");
        // The server must resolve the returned code to "7001|demo_app_01", tying the code to the
        // app id that asked.
        assertEquals("7001|demo_app_01", AccountRoutes.of(server).codeOwner(result.getString("code")));
    }

    @Test
    public void anUnknownAppIdEndsWithTheServersError() throws Exception {
        MobileLoginTest.logInByPhone();
        final SocialAuthActivity auth = Robolectric.buildActivity(SocialAuthActivity.class, requestFrom("nobody")).setup().get();
        // An unknown id never shows consent. The screen closes on its own.
        assertTrue("auth screen closes", LoginTest.waitFor(() -> auth.isFinishing()));
        // 0x1002 is 4098. The server's error code "4001" comes back under DY_error_code in the
        // same bundle.
        assertEquals(0x1002, shadowOf(auth).getResultCode());
        assertEquals("4001", shadowOf(auth).getResultIntent().getBundleExtra("DY_Social").getString("DY_error_code"));
    }
}
