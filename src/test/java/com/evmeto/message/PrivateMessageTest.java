package com.evmeto.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.message.bean.TextMessage;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.ChatPresenter;
import com.evmeto.message.views.MessageActivity;
import com.tencent.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.DYSDKBridgeUtil;

/**
 * Private letters: the app's sign-in (token) gets the IM sig from the message server and signs in to
 * the IM; a letter sent in a chat then shows in the conversation list of the message screen.
 */
@RunWith(RobolectricTestRunner.class)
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

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aLetterSentInAChatShowsInTheConversationList() throws Exception {
        DYSDKBridgeUtil.login(app, "tok-anna");
        assertTrue("signed in to the IM", waitFor(() -> LoginModule.getInstance().isLoginIM()));
        assertEquals("7001", LoginModule.getInstance().getUid());

        SDKBridge.openIM(app);
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        final MessageActivity list = Robolectric.buildActivity(MessageActivity.class, next[0]).setup().get();

        ChatPresenter chat = new ChatPresenter("7002", TIMConversationType.C2C);
        chat.sendMessage(new TextMessage("see you").getMessage());
        final List<String> screen = new ArrayList<>();
        boolean shown = waitFor(() -> {
            screen.clear();
            texts(list.getWindow().getDecorView(), screen);
            return screen.contains("7002: see you");
        });
        // 7002 is no friend of 7001: the letter shows under the list's one entry for strangers
        assertTrue("conversation list shows the letter: " + screen, shown);
        assertEquals("已打招呼", screen.get(screen.indexOf("7002: see you") - 2));
    }
}
