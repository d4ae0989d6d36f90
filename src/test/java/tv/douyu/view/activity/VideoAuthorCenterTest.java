/*
 * Tests the video author's page, reached from the author row on a video page and from the third
 * tab of a community user's space. Each test starts an `ApiStubServer`, which
 * `DYVodActivityTest.useStandIn` points the app at, and stops it afterwards. The first test
 * follows the author, reopens the page to check that the status is read back, then exercises the
 * unfollow confirmation in both its cancel and confirm branches. The second checks that the
 * space's tab opens the author page for the same user id.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Intent;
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

import air.tv.douyu.king.R;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import server.ApiStubServer;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.DYVodActivityTest;

/** The video author's page, opened from the author row of the video page: the author, their videos, follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class VideoAuthorCenterTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        // Must run before any screen starts, so every request goes to this test's server.
        DYVodActivityTest.useStandIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theAuthorRowOpensTheAuthorsPageWhereTheUserFollowsThem() throws Exception {
        // Logs in first, since following needs a signed-in user.
        DYVodActivityTest.logIn();
        final DYVodActivity vod = DYVodActivityTest.openFromHome("Top 5 plays of the week");
        // Waits for the author's name, so the row is tapped only after the video's data has
        // loaded.
        assertTrue(waitFor(() -> "Birch".equals(((TextView) vod.findViewById(R.id.name_textview)).getText().toString())));
        vod.findViewById(R.id.follow_top_layout).performClick();
        Intent intent = shadowOf(vod).getNextStartedActivity();
        assertEquals(VideoAuthorCenterActivity.class.getName(), intent.getComponent().getClassName());

        final VideoAuthorCenterActivity author = Robolectric.buildActivity(VideoAuthorCenterActivity.class, intent).setup().get();
        final View page = author.getWindow().getDecorView();
        assertTrue("the author's videos", waitFor(() -> DYVodActivityTest.findText(page, "Top 5 plays of the week") != null));
        // The page must ask the server for the author whose row was tapped.
        assertEquals("502", server.getParams("getInfo").get("up_id"));
        assertEquals("Birch", ((TextView) author.findViewById(R.id.author_name_txt)).getText().toString());
        DYVodActivityTest.draw(author, "vod-author");

        author.findViewById(R.id.btn_follow).performClick();
        assertTrue("followed", waitFor(() -> "已关注".equals(((TextView) author.findViewById(R.id.btn_follow)).getText().toString())));
        // The follow request must name the same author id the page loaded.
        assertEquals("502", server.getParams("addFollow").get("up_id"));

        // opened again from the author row, the page reads 已关注 from the follow status
        vod.findViewById(R.id.follow_top_layout).performClick();
        // A fresh activity from the same row; its follow state can only come from the server,
        // since nothing is shared with the first instance.
        final VideoAuthorCenterActivity again = Robolectric.buildActivity(VideoAuthorCenterActivity.class,
                shadowOf(vod).getNextStartedActivity()).setup().get();
        assertTrue("followed on opening", waitFor(() -> "已关注".equals(((TextView) again.findViewById(R.id.btn_follow)).getText().toString())));
        DYVodActivityTest.draw(again, "vod-author-followed");

        // 已关注 asks first; its 取消 (which the page does not name) closes the ask and keeps the follow
        author.findViewById(R.id.btn_follow).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView cancel = (TextView) ask.findViewById(R.id.negative_btn);
        assertEquals("取消", cancel.getText().toString());
        LiveRoomTest.draw(ask.getWindow().getDecorView(), "vod-author-unfollow-ask");
        cancel.performClick();
        assertFalse(ask.isShowing());
        // `getParams` giving null shows that no unfollow request was sent.
        assertEquals(null, server.getParams("cancelFollow"));

        // 已关注, then 确认: the unfollow is sent and the button reads 关注 again
        author.findViewById(R.id.btn_follow).performClick();
        // The newest dialog is the one just opened by this tap.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue("unfollowed", waitFor(() -> "关注".equals(((TextView) author.findViewById(R.id.btn_follow)).getText().toString())));
        // The unfollow names the same author, and the button text flips back only after the server
        // answers.
        assertEquals("502", server.getParams("cancelFollow").get("up_id"));
        DYVodActivityTest.draw(author, "vod-author-unfollowed");
    }

    /** A user's space (community): its third tab hands the user to the app through bridge event 1007. */
    @Test
    public void theVideoTabOfAUsersSpaceOpensTheirAuthorPage() throws Exception {
        DYVodActivityTest.logIn();
        // The space is opened for user 504; `FROM` is a required extra whose value the test sets
        // to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
                .putExtra(ZoneActivity.UID, "504").putExtra(ZoneActivity.FROM, 1);
        final ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
        assertTrue("card shown", waitFor(() ->
                "Dune".equals(((TextView) zone.findViewById(R.id.zone_card_username)).getText().toString())));
        zone.findViewById(R.id.tab3).performClick();
        // Read from the application's queue, where this start is recorded, rather than from the
        // space activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoAuthorCenterActivity.class.getName(), started.getComponent().getClassName());

        final VideoAuthorCenterActivity author = Robolectric.buildActivity(VideoAuthorCenterActivity.class, started).setup().get();
        assertTrue("the author's videos", waitFor(() -> DYVodActivityTest.findText(author.getWindow().getDecorView(), "Ranked season recap") != null));
        // The author page must load the same user id the space was opened with.
        assertEquals("504", server.getParams("getInfo").get("up_id"));
    }
}
