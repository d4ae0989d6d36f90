/*
 * Logs in through the LoginActivity reached from MoreActivity, taps the "主播相关" row, and builds
 * AnchorRelationDetailActivity from the intent that row starts. Each test then waits for the
 * server's answer to fill the page. An account with a room sees its nickname, room number and
 * level texts, and its my-level row starts H5WebActivity. An account without a room gets the error
 * text while the info layout is gone. Setup stores the server's base URL in the DebugSp
 * preferences and applies the host setting. Teardown logs out of the UserInfoManger singleton
 * before stopping the server.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/** My page -> 主播相关: the anchor's room and level from the server above the anchor's pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AnchorRelationDetailActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Port 0 lets the system choose a free port. The preferences are committed synchronously
        // before the host setting is applied.
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        // the account manager outlives a test: the next one starts logged out
        tv.douyu.control.manager.UserInfoManger.getInstance().logout2();
        server.stop();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, in child
     * order. Unlike the visibility-aware lookups elsewhere, hidden views are searched too. It
     * returns null when nothing matches, and openAs would then fail on the null row.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Logs in on the My page, then taps its 主播相关 row. */
    private AnchorRelationDetailActivity openAs(String user, String password) throws Exception {
        // MoreActivity stays alive across the login, so its window still holds the row to tap once
        // LoginActivity has finished.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final LoginActivity login = LoginTest.openLoginScreen(more);
        ((TextView) login.findViewById(R.id.user_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // LoginActivity finishing is taken as the sign that the login went through before the row
        // is tapped.
        assertTrue(LoginTest.waitFor(() -> login.isFinishing()));
        View row = withText(more.getWindow().getDecorView(), "主播相关");
        // The matched text view itself is not clickable, so the loop climbs to the first clickable
        // ancestor.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent is read from MoreActivity, because the row's click starts the next activity
        // from there.
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(AnchorRelationDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AnchorRelationDetailActivity.class, next).setup().get();
    }

    @Test
    public void anAnchorSeesRoomAndLevel() throws Exception {
        final AnchorRelationDetailActivity page = openAs("anchor01", "secret504");
        final TextView name = (TextView) page.findViewById(R.id.anchor_nickname);
        // The nickname is polled because the anchor info arrives asynchronously. The room and
        // level texts are read right after without waiting, so they are expected to be filled in
        // the same update.
        assertTrue(LoginTest.waitFor(() -> "Dune".equals(name.getText().toString())));
        assertEquals("房间号 1004", ((TextView) page.findViewById(R.id.anchor_room_id)).getText().toString());
        // 1500 fans: level 4, 500 to go
        assertEquals("主播等级 LV4", ((TextView) page.findViewById(R.id.anchor_level)).getText().toString());
        assertEquals("还需 500 经验升到 LV5", ((TextView) page.findViewById(R.id.anchor_level_exp)).getText().toString());
        // With the info loaded, the error view must stay GONE.
        assertEquals(View.GONE, page.findViewById(R.id.anchor_info_error).getVisibility());
        com.dy.live.activity.ScreenBroadcastTest.draw(page.getWindow().getDecorView(), "anchor-relation");

        page.findViewById(R.id.anchor_my_level).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        // Only the end of the started class name is checked.
        assertTrue(web.getComponent().getClassName().endsWith("H5WebActivity"));
    }

    @Test
    public void aUserWithoutARoomIsToldSo() throws Exception {
        final AnchorRelationDetailActivity page = openAs("viewer01", "secret123");
        final TextView error = (TextView) page.findViewById(R.id.anchor_info_error);
        // The error is shown once the server's answer arrives, so the test waits on its
        // visibility.
        assertTrue(LoginTest.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("您还没有直播间", error.getText().toString());
        // The info layout is hidden when there is no room, so only the error text shows.
        assertEquals(View.GONE, page.findViewById(R.id.anchor_info_layout).getVisibility());
    }
}
