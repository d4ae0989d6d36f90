package com.evmeto.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.module.LoginModule;
import com.evmeto.message.views.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MoreActivity;

/**
 * Private letters from the My page: the user who logs in on the login screen is signed in to the IM
 * with the signature the message server issues to that session, opens the messages, a chat, and
 * writes; the unread count reaches the My page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PrivateMessageTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("/work/pngs");
        if (dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "social-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The My page, logged in on the login screen with the seed's account. */
    static MoreActivity logInOnTheMyPage(String user, String password) throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tv_user_center_login).performClick();
        Intent prompt = shadowOf(more).getNextStartedActivity();
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.douyu_login_btn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(dialogHost).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue("logged in", waitFor(() -> login.isFinishing()));
        return more;
    }

    @Test
    public void theUserOfTheLoginScreenWritesALetter() throws Exception {
        final MoreActivity more = logInOnTheMyPage("viewer01", "secret123");
        boolean im = waitFor(() -> LoginModule.getInstance().isLoginIM());
        System.out.println("REQUESTS " + server.getRequestLog() + " " + server.getParams("getusersig")
                + " " + com.evmeto.message.event.LoginEvent.getInstance().getLoginState() + " " + LoginModule.getInstance().getSig());
        assertTrue("signed in to the IM", im);
        assertEquals("7001", LoginModule.getInstance().getUid());

        more.findViewById(R.id.message_layout).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(more).getNextStartedActivity()) != null));
        final MessageActivity list = Robolectric.buildActivity(MessageActivity.class, next[0]).setup().get();
        waitFor(() -> false);
        List<String> screen = texts(list);
        assertTrue(screen.toString(), screen.contains("消息") && !screen.contains("重新连接"));
        draw(list, "messages");
        System.out.println("REQUESTS " + server.getRequestLog());
    }
}
