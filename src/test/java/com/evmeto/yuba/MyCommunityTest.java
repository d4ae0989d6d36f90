package com.evmeto.yuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.AnimationDrawable;

import com.evmeto.yuba.util.SPUtils;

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
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MoreActivity;

/**
 * My page -> "我的鱼吧" opens the community's own React screen on the user's group page. The React
 * Native JS engine is a native library, so the test stops at the started screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
public class MyCommunityTest {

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

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static MoreActivity logInOnTheMyPage() throws Exception {
        return logInOnTheMyPage("viewer01", "secret123");
    }

    public static MoreActivity logInOnTheMyPage(String user, String password) throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tv_user_center_login).performClick();
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.douyu_login_btn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(dialogHost).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue("logged in", waitFor(() -> login.isFinishing()));
        // the community takes the user (its token) from its own fetch of the user, which comes after the login screen closes
        assertTrue("the community knows the user", waitFor(() -> com.evmeto.yuba.bean.LoginUser.isLogin(more)));
        return more;
    }

    @Test
    public void myCommunityOpensTheCommunityScreenOnTheUsersGroup() throws Exception {
        // the row shows for a user with a room (MoreFragment hides it from the others)
        final MoreActivity more = logInOnTheMyPage("anchor01", "secret504");
        assertTrue("menu item shown", waitFor(() -> tv.douyu.BrowseTestSupport.findText(more.getWindow().getDecorView(), "我的鱼吧") != null));
        tv.douyu.BrowseTestSupport.draw(more, "my-page-anchor");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu ignores a second tap within a moment
        tv.douyu.BrowseTestSupport.tapText(more, "我的鱼吧");

        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences sp = more.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
        assertEquals(Yuba.PAGE_GROUP, sp.getInt("init_page_type", -1));
        assertEquals("504", sp.getString(Yuba.KEY_GROUP_ID, null));
        // the React screen shows its launch screen over the window, then loads the JS engine
        org.robolectric.android.controller.ActivityController<MainActivity> community = Robolectric.buildActivity(MainActivity.class, next);
        Throwable stop = null;
        more.getApplicationInfo().nativeLibraryDir = new java.io.File("target").getAbsolutePath(); // a device's library folder
        try {
            community.setup();
        } catch (Throwable e) {
            stop = e;
        }
        // React Native's own native library is not in this copy (see the README)
        assertEquals("couldn't find DSO to load: libreactnativejni.so", stop.getMessage());
        android.app.Dialog launch = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(launch.isShowing());
        ImageView loading = (ImageView) launch.findViewById(R.id.sdk_iv_first_screen);
        assertTrue("the launch animation runs", ((AnimationDrawable) loading.getBackground()).isRunning());
        // the screen's creation stopped before its window was laid out: the launch screen is laid out on the display
        View root = launch.getWindow().getDecorView();
        android.util.DisplayMetrics display = more.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, display.widthPixels, display.heightPixels);
        tv.douyu.BrowseTestSupport.draw(root, "community-launch");
    }
}
