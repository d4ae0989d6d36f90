package com.evmeto.yuba.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The community pages ask the app for its own screens through the binder: the app's start binds
 * YubaService, YubaServiceManager sends the request, the service hands it to the bridge and the
 * app's bridge listener opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class YubaServiceManagerTest {

    private static Intent nextScreen(Application app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLiveRoomAskedForThroughTheBinderOpensThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        YubaServiceManager.getInstance().requestLiveRoom("1002", 0, "");
        Intent player = nextScreen(app);
        assertNotNull("a screen opens", player);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1002", player.getStringExtra("roomId"));
    }

    @Test
    public void aWebPageAskedForThroughTheBinderKeepsItsTitleAndAddress() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        // the community pages pass the title first (Yuba.requestWebViewActivity("公告", url))
        YubaServiceManager.getInstance().requestWebViewActivity("公告", "http://127.0.0.1/notice");
        Intent web = nextScreen(app);
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("公告", web.getStringExtra("title"));
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"));
    }
}
