package com.evmeto.yuba.sdk.personalspaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.MyCommunityTest;
import com.evmeto.yuba.R;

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

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/** Another user's space: the card from the stand-in and the user's posts in its first tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class UserSpaceTest {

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

    @Test
    public void aUsersSpaceShowsTheCardAndThePosts() throws Exception {
        MyCommunityTest.logInOnTheMyPage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "7002").putExtra(ZoneActivity.FROM, 1);
        final ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
        assertTrue("card shown", MyCommunityTest.waitFor(() ->
                "Ben".equals(((TextView) zone.findViewById(R.id.zone_card_username)).getText().toString())));
        assertTrue("posts shown", MyCommunityTest.waitFor(() ->
                MyCommunityTest.withText(zone.getWindow().getDecorView(), "Anyone up for a duo run tonight?") != null));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = zone.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "social2-user-space.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
