/*
 * Drives the live-settings screen under Robolectric against a local API stub server, whose address
 * is written into the debug preferences so the app's requests go to it. The test grants
 * permissions from the main screen, logs in as an anchor and reaches the screen broadcast's start
 * screen, then opens its settings. It relies on helpers from ScreenBroadcastTest for tapping,
 * logging in and waiting on the main looper. Each test ends by logging out and stopping the
 * server, so the next one starts clean.
 */
package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;
import com.dy.live.widgets.ShSwitchView;
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.activity.MainActivity;

/** The anchor's live settings, opened from the screen broadcast's start screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = {"live."})
public class LiveToolsTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Port 0 lets the server pick any free port, and its base URL is read back from it below.
        server = ApiStubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the run mode and host are stored before applyHostSetting
        // runs.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device's storage: 1 GB free, so recording to it may be switched on
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // Fresco's native pipeline is absent: its dying loader threads must not reach the app's crash handler
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
    }

    @After
    public void stop() {
        // The account manager is a singleton that outlives the test, so without this logout the
        // next test would start as anchor01.
        tv.douyu.control.manager.UserInfoManger.getInstance().logout2();
        server.stop();
    }

    // Returns only once the private billboardLoaded flag is true, so callers read the billboard
    // after it has arrived rather than the empty field.
    private static ConfigSettingsActivity openSettings(ScreenPreLiveActivity pre) throws Exception {
        pre.findViewById(R.id.btn_gotoLiveSettings).performClick();
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertEquals(ConfigSettingsActivity.class.getName(), next.getComponent().getClassName());
        final ConfigSettingsActivity settings = Robolectric.buildActivity(ConfigSettingsActivity.class, next).setup().get();
        final java.lang.reflect.Field loaded = ConfigSettingsActivity.class.getDeclaredField("billboardLoaded");
        loaded.setAccessible(true);
        // waitFor idles the main looper in 100 ms steps for up to 300 tries, which gives the load
        // about 30 seconds.
        assertTrue("billboard loaded", ScreenBroadcastTest.waitFor(() -> loaded.getBoolean(settings)));
        return settings;
    }

    @Test
    public void anAnchorSavesTheBillboardAndRecordingFromTheLiveSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenBroadcastTest.tapGameLive(main);
        // While logged out, the first tap asks for permissions, and Robolectric shows no dialog,
        // so the asked names are granted and the result is passed back by hand.
        String[] asked = shadowOf(main).getNextStartedActivity()
                .getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(asked);
        // new int[asked.length] is all zeros, and zero is PERMISSION_GRANTED, so every name counts
        // as granted; 19 is the request code handed to the callback.
        main.onRequestPermissionsResult(19, asked, new int[asked.length]);
        ScreenBroadcastTest.logIn(main, "anchor01", "secret504");
        // Now that the user is logged in, the same tap opens the start screen instead of the login
        // prompt.
        ScreenBroadcastTest.tapGameLive(main);
        final Intent[] next = new Intent[1];
        assertTrue(ScreenBroadcastTest.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        ScreenPreLiveActivity pre = Robolectric.buildActivity(ScreenPreLiveActivity.class, next[0]).setup().get();

        ConfigSettingsActivity settings = openSettings(pre);
        TextView billboard = (TextView) settings.findViewById(R.id.edt_roomBillboard);
        // the screen broadcast hides the camera's parameters
        assertEquals(View.GONE, settings.findViewById(R.id.params_area).getVisibility());
        ShSwitchView record = (ShSwitchView) settings.findViewById(R.id.toggle_recorder_video);
        // The switch's starting value comes from saved settings, so the test flips it and later
        // expects the opposite of that value rather than a fixed one.
        boolean wasOn = record.isOn();
        record.performClick();

        // a billboard longer than the server keeps is refused and the screen stays
        billboard.setText(new String(new char[101]).replace('\0', '字'));
        settings.findViewById(R.id.action_bar_right).performClick();
        assertTrue(ScreenBroadcastTest.waitFor(() -> "公告不能超过100个字".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(settings.isFinishing());

        billboard.setText("今晚十点开黑，欢迎来玩");
        settings.findViewById(R.id.action_bar_right).performClick();
        assertTrue(ScreenBroadcastTest.waitFor(() -> "公告修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("今晚十点开黑，欢迎来玩", server.getParams("update_room_show_details").get("show_detail"));
        assertTrue("closes after saving", ScreenBroadcastTest.waitFor(() -> settings.isFinishing()));

        // opened again: the switch comes back from the saved settings, the billboard from the room
        ConfigSettingsActivity again = openSettings(pre);
        // !wasOn shows that the earlier flip was saved along with the billboard.
        assertEquals(!wasOn, ((ShSwitchView) again.findViewById(R.id.toggle_recorder_video)).isOn());
        assertEquals("今晚十点开黑，欢迎来玩", ((TextView) again.findViewById(R.id.edt_roomBillboard)).getText().toString());
        assertEquals("直播设置", ((TextView) again.findViewById(R.id.actionbar_title)).getText().toString());
        // Writes the reopened screen to target/pngs/broadcast-live-settings.png.
        ScreenBroadcastTest.draw(again.getWindow().getDecorView(), "live-settings");
    }
}
