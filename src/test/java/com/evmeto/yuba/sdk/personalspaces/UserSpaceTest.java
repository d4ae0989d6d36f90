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
        // another user's space: not followed yet, a message button, no description editor
        final TextView follow = (TextView) zone.findViewById(R.id.zone_card_follow_text);
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.VISIBLE, zone.findViewById(R.id.chat_btn).getVisibility());
        assertEquals(View.GONE, zone.findViewById(R.id.zone_trim).getVisibility());
        draw(zone, "social2-user-space.png");

        zone.findViewById(R.id.zone_card_follow_button).performClick();
        assertTrue("followed", MyCommunityTest.waitFor(() -> "已关注".equals(follow.getText().toString())));
        assertEquals("7002", server.getParams("user").get("toUid"));
        // opened again, the space reads the follow from the server
        final ZoneActivity again = Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> "Ben".equals(((TextView) again.findViewById(R.id.zone_card_username)).getText().toString())));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.zone_card_follow_text)).getText().toString());
    }

    @Test
    public void theGalleryShowsThePicturesOfThePostsAndTheOwnDescriptionIsEdited() throws Exception {
        MyCommunityTest.logInOnTheMyPage();
        final ZoneActivity ben = Robolectric.buildActivity(ZoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "7002").putExtra(ZoneActivity.FROM, 1)).setup().get();
        ben.findViewById(R.id.tab2).performClick();
        assertTrue("gallery by month", MyCommunityTest.waitFor(() ->
                MyCommunityTest.withText(ben.getWindow().getDecorView(), "11月") != null));
        draw(ben, "social3-user-gallery.png");

        final ZoneActivity mine = Robolectric.buildActivity(ZoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "7001").putExtra(ZoneActivity.FROM, 1)).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> "Pebble".equals(((TextView) mine.findViewById(R.id.zone_card_username)).getText().toString())));
        // the own space: no follow or message buttons; the description's editor shows
        assertEquals(View.GONE, mine.findViewById(R.id.zone_card_follow_button).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.chat_btn).getVisibility());
        View editor = mine.findViewById(R.id.zone_trim);
        assertTrue("the editor shows", editor.isShown());
        draw(mine, "social3-own-space.png");
        editor.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        final EditDescribe edit = Robolectric.buildActivity(EditDescribe.class, started.intent).setup().get();
        ((TextView) edit.findViewById(R.id.zone_describe_edit)).setText("Climbs on weekends");
        draw(edit, "social3-describe.png");
        edit.findViewById(R.id.zone_describe_save).performClick();
        assertTrue("saved", MyCommunityTest.waitFor(() -> edit.isFinishing()));
        shadowOf(mine).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Climbs on weekends", ((TextView) mine.findViewById(R.id.zone_card_des)).getText().toString());
        assertEquals("Climbs on weekends", server.getParams("setusermemo").get("memo"));
    }

    private static void draw(android.app.Activity zone, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = zone.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
