package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Arrays;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.widgets.RoomCoverView;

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

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.view.HomeMenuDialog;

/** Camera broadcast from the main screen's 开播 button: the home menu's camera entry, the live home page, the portrait camera recorder's start form and its live panel, the landscape recorder's start form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = {"live."})
public class CameraBroadcastTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void anAnchorOpensTheCameraBroadcastFromTheHomeMenu() throws Exception {
        signIn("anchor01", "secret504");
        new tv.douyu.misc.helper.SpHelper().putBoolean2("key_audio_room_entrance_guide", false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_home_menu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeMenuDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.home_menu_camera_live).performClick();
        // the camera, microphone and location are asked first; granted, the launcher goes on
        Intent ask;
        do {
            ask = shadowOf(main).getNextStartedActivity();
        } while (ask != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction()));
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(13, asked, new int[asked.length]);
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && LiveHomePageActivity2.class.getName().equals(next[0].getComponent().getClassName())));
        final LiveHomePageActivity2 home = Robolectric.buildActivity(LiveHomePageActivity2.class, next[0]).setup().get();
        assertTrue(waitFor(() -> texts(home).contains("Late night duo queue")));
        home.findViewById(R.id.letter_close).performClick(); // the anchor-level letter shown once
        settle(home); // the live buttons spring up
        draw(home, "camera-live-home");
        home.findViewById(R.id.btn_live_port).performClick();
        Intent port = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderCameraPortraitActivity.class.getName(), port.getComponent().getClassName());
        final RecorderCameraPortraitActivity rec = Robolectric.buildActivity(RecorderCameraPortraitActivity.class, port).setup().get();
        // before going on air: the start form over the camera preview, the cover's review state from the stand-in
        final RoomCoverView cover = (RoomCoverView) rec.findViewById(R.id.room_cover_view);
        assertTrue(waitFor(() -> cover.getCurrentCoverStatus() == RoomCoverView.CoverStatus.COVER_CHECK_PASS));
        settle(rec);
        draw(rec, "camera-recorder-portrait");
        assertTrue(texts(rec).containsAll(Arrays.asList("开始直播", "房间号: 1004")));
        // 开始直播 with a category the stand-in no longer holds for the room: the code's category dialog
        RoomBean room = UserRoomInfoManager.getInstance().getRoomBean();
        String cate = room.getCateID();
        room.setCateID("0");
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直播分类已变更，请重新选择分类") != null));
        ShadowDialog.getLatestDialog().dismiss();
        room.setCateID(cate);
        // with the room's own category the pair is confirmed, then the live panel counts down
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        assertTrue(waitFor(() -> rec.findViewById(R.id.layoutControl).getVisibility() == View.VISIBLE));
        assertEquals(cate, server.getParams("updateVerticalCate").get("cateId"));
        settle(rec);
        draw(rec, "camera-recorder-live");
        // 横屏直播: the landscape recorder's start form
        Thread.sleep(600);
        home.findViewById(R.id.btn_live_land).performClick();
        Intent land = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderCameraLandActivity.class.getName(), land.getComponent().getClassName());
        RuntimeEnvironment.setQualifiers("w760dp-h360dp-land");
        final RecorderCameraLandActivity landRec = Robolectric.buildActivity(RecorderCameraLandActivity.class, land).setup().get();
        settle(landRec);
        draw(landRec, "camera-recorder-land");
        assertTrue(texts(landRec).contains("开始直播"));
    }
}
