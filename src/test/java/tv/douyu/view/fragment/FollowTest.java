/*
 * Robolectric tests of followed rooms against a stub API server that setUp starts and tearDown
 * stops for each test. setUp also replaces the default uncaught-exception handler, so a thread's
 * death only prints a line. The tests cover the 关注 tab of MainActivity signed out and signed in,
 * and logging in from that tab's 登录 link. They also cover cancelling follows in MyFollowActivity
 * reached from the My page, the reminder dialog MainActivity shows on start with the reminder list
 * it leads to, and the error code a follow request gets with no session. Results are read both
 * from screen text and from the server's recorded follows and request parameters.
 */
package tv.douyu.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MoreActivity;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.activity.RemindActivity;
import tv.douyu.view.dialog.RemindDialog;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.view.activity.LiveHistroyActivity;

/** Tab 3's followed rooms, follow management from the My page and the live reminders, on the signed-in user's follow set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FollowTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; its follow sets and recorded parameters are what the tests
        // check.
        server = startServer();
        // a dying image-loader thread (Fresco's native code is absent) must not let the app's crash handler close the screens
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /**
     * Signed out, the tab offers 登录, which starts LoginDialogActivity; after signIn a new
     * MainActivity shows the user's rooms in the server's order.
     */
    @Test
    public void followTabAsksLoginThenShowsTheUsersRoomsOnAirFirst() throws Exception {
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(out, "关注");
        assertTrue(waitFor(() -> findText(out.getWindow().getDecorView(), "登录") != null));
        tapText(out, "登录");
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
        draw(out, "follow-tab-logged-out");

        signIn("viewer01", "secret123");
        // A new MainActivity is built after signIn so the tab loads with the session in place.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, "关注");
        assertTrue(waitFor(() -> texts(main).contains("Late night duo queue")));
        List<String> screen = texts(main);
        // on air (most watched first), then the room off the air
        assertTrue(screen.toString(), screen.indexOf("Jungle guide for beginners") < screen.indexOf("Acoustic evening"));
        // Late night duo queue is the room off the air, so it must come after both rooms on air.
        assertTrue(screen.indexOf("Acoustic evening") < screen.indexOf("Late night duo queue"));
        draw(main, "follow-tab");
    }

    /** Tab 3 opened signed out (the stand-in's 903), then the user logs in from its 登录: the rooms, no fail view over them. */
    @Test
    public void followTabOpenedSignedOutShowsTheRoomsOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, "关注");
        assertTrue(waitFor(() -> texts(main).contains("加载失败")));
        tapText(main, "登录");
        LoginDialogActivity prompt = Robolectric.buildActivity(LoginDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idles the main looper so the LoginDialog fragment is attached and has a view before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        prompt.getSupportFragmentManager().findFragmentByTag("LoginDialog").getView().findViewById(R.id.douyu_login_btn).performClick();
        // The dialog's douyu_login_btn starts LoginActivity, built here from the recorded intent
        // and filled with viewer01's credentials.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText("viewer01");
        ((TextView) login.findViewById(R.id.password_txt)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        // The same MainActivity, never rebuilt, must reload the rooms after the login activity
        // finishes.
        assertTrue(waitFor(() -> login.isFinishing() && texts(main).contains("Late night duo queue")));
        assertFalse(texts(main).toString(), texts(main).contains("加载失败"));
        draw(main, "follow-tab-after-login");
    }

    @Test
    public void followManagementCancelsTheChosenFollows() throws Exception {
        signIn("viewer01", "secret123");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        tapText(more, "关注管理");
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(MyFollowActivity.class.getName(), intent.getComponent().getClassName());
        final MyFollowActivity manage = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> texts(manage).contains("Late night duo queue")));

        manage.mTvRight.performClick();
        assertEquals("取消", manage.mTvRight.getText().toString());
        // Tapping rows in edit mode selects them; two selected rooms give the button label 取消关注( 2
        // ), which must match exactly.
        tapText(manage, "Acoustic evening");
        tapText(manage, "Late night duo queue");
        settle(manage);
        draw(manage, "my-follow-edit");
        tapText(manage, "取消关注( 2 )");
        // The confirm dialog's positive button sends the cancellation; the change is read back
        // from the server, not only from the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(waitFor(() -> server.getFollows("7001").size() == 1));
        // User 7001 is left following only room 1002; set equality ignores the order of the
        // LinkedHashSet.
        assertEquals(new LinkedHashSet<>(Arrays.asList("1002")), server.getFollows("7001"));
        assertTrue(waitFor(() -> !texts(manage).contains("Late night duo queue")));
        draw(manage, "my-follow");
    }

    @Test
    public void theMainScreensReminderDialogOpensTheRemindersOfTheFollowedAnchors() throws Exception {
        // a user who follows five anchors, turned the reminders off and first opened the app eleven days ago
        signIn("viewer01", "secret123");
        // One flag per callback, held in an array so the anonymous callbacks can set them; waitFor
        // below needs both.
        final boolean[] done = new boolean[2];
        // Adds rooms 1001 and 1005 to the user's follows on the server.
        APIHelper.getInstance().followManyRooms(null, "1001,1005", new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }
        });
        // Called with 0 for the server's reminder switch; the 1 checked later comes from tapping
        // the dialog's open button.
        APIHelper.getInstance().getSwitchStatus(null, "0", new DefaultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[1] = true;
            }
        });
        assertTrue(waitFor(() -> done[0] && done[1]));
        signIn("viewer01", "secret123");
        // remind_close_time is set eleven days back: the int product 11 * 24 * 3600 = 950,400 is
        // widened when multiplied by 1000L, giving 950,400,000 ms.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("remind_config", 0).edit()
                .putLong("remind_close_time", System.currentTimeMillis() - 11 * 24 * 3600 * 1000L).commit();
        // the app's own copy of the switch (an earlier test's login synced the stand-in's "on" into it)
        tv.douyu.control.api.Config.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setRemindStatus("0");
        new tv.douyu.misc.helper.SpHelper().putBoolean2("key_audio_room_entrance_guide", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With these settings MainActivity shows the RemindDialog on start; the test waits until
        // it is the latest dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        Intent intent;
        // The dialog's open may start other activities first; the loop skips recorded intents
        // until RemindActivity's.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !RemindActivity.class.getName().equals(intent.getComponent().getClassName()));
        final RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
        // the switch and the list are two requests on their own threads: the list may come before the switch reaches the stand-in
        assertTrue(waitFor(() -> texts(remind).contains("Heath") && "1".equals(server.getParams("remind_switch").get("switch"))));
        assertTrue(texts(remind).containsAll(Arrays.asList("Aster", "Birch", "Dune", "Ember", "Heath")));
        // the dialog's "open" turned the reminders on, on the server too
        assertEquals("1", server.getParams("remind_switch").get("switch"));
        ListView list = (ListView) remind.findViewById(R.id.remind_list);
        // Heath's reminder is off in the seed; switch it on
        View heath = findText(list, "Heath");
        // Climbs two levels from Heath's text view to the list row that holds the room's toggle.
        View row = (View) heath.getParent().getParent();
        ((com.zcw.togglebutton.ToggleButton) row.findViewById(R.id.remind_room_tbtn)).toggle();
        // Waits for the last remind_room_switch request to be for room 1008 with switch 1.
        assertTrue(waitFor(() -> "1".equals(lastSwitch("1008"))));
        draw(remind, "remind");
    }

    /**
     * Reads the last recorded remind_room_switch parameters: the switch value if they name this
     * room, null if there were none or they name another room.
     */
    private String lastSwitch(String room) {
        java.util.Map<String, String> p = server.getParams("remind_room_switch");
        return p != null && room.equals(p.get("room_id")) ? p.get("switch") : null;
    }

    @Test
    public void notSignedInTheFollowRoutesAnswerTokenInvalid() throws Exception {
        final String[] code = new String[1];
        tv.douyu.control.api.APIHelper.getInstance().getFollowRoomList(20, 0, 0,
                new tv.douyu.control.api.DefaultCallback<tv.douyu.model.bean.FollowCombineBean>() {
                    @Override
                    public void onFailure(String c, String msg) {
                        code[0] = c;
                    }
                });
        assertTrue(waitFor(() -> code[0] != null));
        // the stand-in's 903 (token invalid) reaches the app as its token-expired code
        assertEquals(tv.douyu.misc.util.ErrorCode.TOKEN_EXPIRE_CODE, code[0]);
    }
}
