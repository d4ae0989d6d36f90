/*
 * Opens ZoneActivity, the user space screen, directly by intent against an ApiStubServer and
 * checks what it loads. The tests cover another user's card, posts and picture, the follow round
 * trip, the gallery tab, the own space with its description editor, and anchors' room and
 * community rows reached from the followed posts. Each test logs in first, through
 * MyCommunityTest.logInOnTheMyPage or BrowseTestSupport.signIn. Each then polls with
 * MyCommunityTest.waitFor until the server's answers reach the views. The server records each
 * route's request parameters, which the tests read back with getParams. The local draw saves
 * screens as PNGs under target/pngs.
 */
package com.evmeto.yuba.sdk.personalspaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Another user's space: the card from the stand-in and the user's posts in its first tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class UserSpaceTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        tv.douyu.BrowseTestSupport.stopServer(server);
    }

    @Test
    public void aUsersSpaceShowsTheCardAndThePosts() throws Exception {
        // The default login is viewer01. The space is then opened by intent for uid 7002, not by
        // navigating to it.
        MyCommunityTest.logInOnTheMyPage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "7002").putExtra(ZoneActivity.FROM, 1);
        final ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
        // waitFor tries up to 300 rounds: each round idles the main looper for 100 ms and then
        // sleeps 30 ms. It stops once the card's name has come back from the server.
        assertTrue("card shown", MyCommunityTest.waitFor(() ->
                "Ben".equals(((TextView) zone.findViewById(R.id.zone_card_username)).getText().toString())));
        assertTrue("posts shown", MyCommunityTest.waitFor(() ->
                MyCommunityTest.withText(zone.getWindow().getDecorView(), "Anyone up for a duo run tonight?") != null));
        // the post with a picture shows it
        assertTrue("picture listed", MyCommunityTest.waitFor(() -> {
            // This climbs from the post's text up to its row container, so the image checks below
            // look only inside this one post's row.
            View row = MyCommunityTest.withText(zone.getWindow().getDecorView(), "Screenshot from the last run");
            while (row != null && row.getId() != R.id.sdk_default_item_main) {
                row = (View) row.getParent();
            }
            // The check passes only when the row's image area is visible and holds exactly one
            // child view.
            return row != null && row.findViewById(R.id.sdk_default_item_image).isShown()
                    && ((android.view.ViewGroup) row.findViewById(R.id.sdk_default_item_image)).getChildCount() == 1;
        }));
        // another user's space: not followed yet, a message button, no description editor
        final TextView follow = (TextView) zone.findViewById(R.id.zone_card_follow_text);
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.VISIBLE, zone.findViewById(R.id.chat_btn).getVisibility());
        // zone_trim, the description editor, is hidden on another user's space. The own-space test
        // expects it to be shown.
        assertEquals(View.GONE, zone.findViewById(R.id.zone_trim).getVisibility());
        // a user without a room: no room bar, no community row
        assertEquals(View.GONE, zone.findViewById(R.id.zone_living_layout).getVisibility());
        assertEquals(View.GONE, zone.findViewById(R.id.zone_group_layout).getVisibility());
        draw(zone, "social2-user-space.png");

        // Tapping follow sends the followed uid. The parameters recorded for the user route must
        // carry toUid 7002.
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
        // tab2 is the gallery. It lists the posts' pictures under month headers, and the test
        // waits for the 11月 header.
        ben.findViewById(R.id.tab2).performClick();
        assertTrue("gallery by month", MyCommunityTest.waitFor(() ->
                MyCommunityTest.withText(ben.getWindow().getDecorView(), "11月") != null));
        draw(ben, "social3-user-gallery.png");

        // Uid 7001 is the logged-in viewer01's own space; its card shows Pebble.
        final ZoneActivity mine = Robolectric.buildActivity(ZoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "7001").putExtra(ZoneActivity.FROM, 1)).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> "Pebble".equals(((TextView) mine.findViewById(R.id.zone_card_username)).getText().toString())));
        // the own space: no follow or message buttons; the description's editor shows
        assertEquals(View.GONE, mine.findViewById(R.id.zone_card_follow_button).getVisibility());
        // The chat button is INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.chat_btn).getVisibility());
        View editor = mine.findViewById(R.id.zone_trim);
        assertTrue("the editor shows", editor.isShown());
        draw(mine, "social3-own-space.png");
        editor.performClick();
        // The editor starts EditDescribe for a result. Robolectric does not pass results between
        // activities it builds, so this intent is replayed into a new EditDescribe and the result
        // is handed back by hand later.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        final EditDescribe edit = Robolectric.buildActivity(EditDescribe.class, started.intent).setup().get();
        ((TextView) edit.findViewById(R.id.zone_describe_edit)).setText("Climbs on weekends");
        draw(edit, "social3-describe.png");
        edit.findViewById(R.id.zone_describe_save).performClick();
        assertTrue("saved", MyCommunityTest.waitFor(() -> edit.isFinishing()));
        // Feeding EditDescribe's result code and intent back into the space must update the card's
        // description. The save must also have sent the memo to the setusermemo route.
        shadowOf(mine).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Climbs on weekends", ((TextView) mine.findViewById(R.id.zone_card_des)).getText().toString());
        assertEquals("Climbs on weekends", server.getParams("setusermemo").get("memo"));
    }

    /** 关注 → 动态, the followed anchors' posts: a tap on the author's name opens the author's space. */
    private static ZoneActivity openFromTheFollowedPosts(String author) throws Exception {
        // Builds a fresh MainActivity and walks 关注 then 动态. It uses the same pause and settle as
        // the followed-posts test before looking for the author's name.
        tv.douyu.view.activity.MainActivity main = Robolectric.buildActivity(tv.douyu.view.activity.MainActivity.class).setup().get();
        tv.douyu.BrowseTestSupport.tapText(main, "关注");
        Thread.sleep(600);
        tv.douyu.BrowseTestSupport.tapText(main, "动态");
        tv.douyu.BrowseTestSupport.settle(main);
        assertTrue(MyCommunityTest.waitFor(() -> tv.douyu.BrowseTestSupport.findText(main.getWindow().getDecorView(), author) != null));
        tv.douyu.BrowseTestSupport.tapText(main, author);
        // The author's tap must start ZoneActivity. The space is built from that recorded intent,
        // so it carries exactly the extras the app put in.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoneActivity.class.getName(), started.getComponent().getClassName());
        final ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, started).setup().get();
        // The card's username must match the tapped author name before the space is returned.
        assertTrue(MyCommunityTest.waitFor(() -> author.equals(((TextView) zone.findViewById(R.id.zone_card_username)).getText().toString())));
        return zone;
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's text by id. It throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAnchorsSpaceShowsItsRoomOnOrOffTheAirAndItsCommunity() throws Exception {
        // viewer01 follows the rooms of Birch and Dune, which are both reached through the
        // followed posts.
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        // Birch's room is on the air: the bar says so with the show's title; the community row names the anchor's topic
        final ZoneActivity birch = openFromTheFollowedPosts("Birch");
        // For a room on the air, zone_living_des holds the show's title.
        assertTrue("room bar", MyCommunityTest.waitFor(() -> "Jungle guide for beginners".equals(text(birch, R.id.zone_living_des))));
        assertTrue(birch.findViewById(R.id.zone_living_layout).isShown());
        assertEquals("正在直播", text(birch, R.id.zone_living_text));
        assertTrue(birch.findViewById(R.id.zone_group_layout).isShown());
        assertEquals("TA的鱼吧", text(birch, R.id.zone_group_text));
        assertEquals("Birch", text(birch, R.id.zone_group_name));
        draw(birch, "social4-anchor-space-on-air.png");

        // Dune's room is off the air: the bar names the room and the day of its last show
        final ZoneActivity dune = openFromTheFollowedPosts("Dune");
        // For a room off the air, only the leading part of the last show's day is checked, so the
        // day itself can vary.
        assertTrue("room bar", MyCommunityTest.waitFor(() -> text(dune, R.id.zone_living_des).startsWith("上次直播：2025-12-")));
        assertTrue(dune.findViewById(R.id.zone_living_layout).isShown());
        assertEquals("TA的直播间", text(dune, R.id.zone_living_text));
        draw(dune, "social4-anchor-space-off-air.png");
    }

    /**
     * Idles the main looper so that pending layout and posted work run, then renders the decor
     * view into an ARGB bitmap. Width and height are clamped to at least 1 because createBitmap
     * rejects zero sizes, as for a window that was never laid out. The name is used exactly as
     * given, including its extension.
     */
    private static void draw(android.app.Activity zone, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = zone.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        // mkdirs returns false when the folder already exists, so isDirectory also admits that
        // case. If neither is true, no PNG is written.
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
