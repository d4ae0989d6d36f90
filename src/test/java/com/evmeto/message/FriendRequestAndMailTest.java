/*
 * Runs message-module flows against a local ApiStubServer, using the login, navigation, drawing
 * and waiting helpers of PrivateMessageTest. Before each test the app is pointed at the server
 * through its debug preferences and granted the phone-state permission. One test sends a friend
 * request from a searched user's space, logs out, logs in as the other user on the same app, and
 * accepts it. Another checks that logging out resets the stored friend-application count. The last
 * opens the official account's mail, then turns one notify switch off and checks the server
 * received exactly that one write.
 */
package com.evmeto.message;

import static com.evmeto.message.PrivateMessageTest.containing;
import static com.evmeto.message.PrivateMessageTest.draw;
import static com.evmeto.message.PrivateMessageTest.logInOnTheMyPage;
import static com.evmeto.message.PrivateMessageTest.open;
import static com.evmeto.message.PrivateMessageTest.openMessages;
import static com.evmeto.message.PrivateMessageTest.openFriends;
import static com.evmeto.message.PrivateMessageTest.started;
import static com.evmeto.message.PrivateMessageTest.texts;
import static com.evmeto.message.PrivateMessageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.utils.Base62Util;
import com.evmeto.message.views.AddActivity;
import com.evmeto.message.views.FriendAddedActivity;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.message.views.SearchActivity;
import com.evmeto.message.views.SystemActivity;
import com.evmeto.message.views.ZoneSettingActivity;
import com.evmeto.message.widget.SwitchButton;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;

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
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.activity.MoreActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.UserInfoActivity;

/**
 * A friend request from a user's space that the other user accepts on the same phone, the service's
 * mail that the IM kept for a user, and the message notify settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FriendRequestAndMailTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // An exception on a background thread is printed with its thread's name rather than passed
        // to the default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        server = ApiStubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // run_mode and php_name must be committed before applyHostSetting reads them, or requests
        // would go to the app's usual hosts.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /** The space that the message module's search opens for its first match. */
    private ZoneActivity searchAndOpenTheSpace(MessageActivity list, String name) throws Exception {
        // A real-time pause so the add button's tap is not taken as too soon after the list
        // opened.
        Thread.sleep(900);
        list.findViewById(R.id.iv_main_add).performClick();
        // Each screen is built from the intent its predecessor started: add, then search, then the
        // first match's space.
        AddActivity add = Robolectric.buildActivity(AddActivity.class, started(AddActivity.class, list)).setup().get();
        add.findViewById(R.id.tv_add_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class, add)).setup().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        final ZoneActivity space = Robolectric.buildActivity(ZoneActivity.class, started(ZoneActivity.class, search)).setup().get();
        // the card (whose answer sets the 加好友 button) names the user; the user's posts, fetched apart, may name the user first
        assertTrue("space: " + texts(space), waitFor(() -> cardName(space).equals(name)));
        return space;
    }

    private static String cardName(Activity space) {
        // The card's name view comes from the space module's own R class, not the app's.
        return ((android.widget.TextView) space.findViewById(com.evmeto.yuba.R.id.zone_card_username)).getText().toString();
    }

    @Test
    public void aFriendRequestFromAUsersSpaceIsAcceptedByTheOtherUser() throws Exception {
        // The first user logs in and opens the message list, from which the other user's space is
        // searched.
        MessageActivity list = openMessages(logInOnTheMyPage("viewer01", "secret123"));
        final ZoneActivity dunesSpace = searchAndOpenTheSpace(list, "Dune");
        View addFriend = dunesSpace.findViewById(com.evmeto.yuba.R.id.zone_card_add_friend);
        // Visible only while the two users are not friends; after the accept the same button is
        // GONE.
        assertEquals(View.VISIBLE, addFriend.getVisibility());
        Thread.sleep(900);
        addFriend.performClick();
        final FriendAddedActivity apply = Robolectric.buildActivity(FriendAddedActivity.class, started(FriendAddedActivity.class, dunesSpace)).setup().get();
        final EditText wording = (EditText) apply.findViewById(R.id.et_friend_content);
        // The text field stays hidden until the other user's friend settings come back from the
        // server.
        assertTrue("the form once Dune's settings are read", waitFor(() -> wording.getVisibility() == View.VISIBLE));
        wording.setText("Duo run tonight?");
        draw(apply, "friend-added");
        // The header's right button sends the request and finishes the screen.
        apply.findViewById(R.id.rl_head_nav_right).performClick();
        assertTrue("sent", waitFor(() -> apply.isFinishing()));
        // The typed text reaches the server as the request's message param.
        assertEquals("Duo run tonight?", server.getParams("friendsadd").get("message"));

        // Dune logs in on the same phone: the request waits in the friend applications; accepted, Pebble is a friend
        Robolectric.buildActivity(UserInfoActivity.class).setup().get().logout(null);
        assertTrue(waitFor(() -> !UserInfoManger.getInstance().isLogin()));
        MoreActivity more = logInOnTheMyPage("anchor01", "secret504");
        // Both the IM uid, the Base62 encoding of 504, and the IM login must be in place before
        // the message list opens for this user.
        assertTrue(waitFor(() -> Base62Util.encode(504).equals(LoginModule.getInstance().getUid()) && LoginModule.getInstance().isLoginIM()));
        final MessageActivity dunes = openMessages(more);
        openFriends(dunes);
        // The friend applications page opens from the friends list by its "好友申请" entry.
        final Activity applications = open(dunes, "好友申请");
        assertTrue("Pebble's request: " + texts(applications), waitFor(() -> containing(applications, "Pebble") != null
                && containing(applications, "Duo run tonight?") != null));
        draw(applications, "friend-apply");
        Thread.sleep(900);
        applications.findViewById(R.id.tv_agree).performClick();
        // Once accepted, the request's message no longer shows on the applications page.
        assertTrue("accepted: " + texts(applications), waitFor(() -> containing(applications, "Duo run tonight?") == null));

        // Pebble's space from Dune's friends → its settings: a friend has a remark name and can be removed
        final Activity pebblesSpace = open(dunes, "Pebble");
        assertTrue(waitFor(() -> cardName(pebblesSpace).equals("Pebble")));
        assertEquals("a friend has no 加好友", View.GONE, pebblesSpace.findViewById(com.evmeto.yuba.R.id.zone_card_add_friend).getVisibility());
        Thread.sleep(900);
        // The edit icon on a friend's card opens the space's settings screen.
        pebblesSpace.findViewById(com.evmeto.yuba.R.id.zone_card_edit_icon).performClick();
        Activity zoneSetting = Robolectric.buildActivity(ZoneSettingActivity.class, started(ZoneSettingActivity.class, pebblesSpace)).setup().get();
        // A remark name and remove-friend are shown there only for a friend, which the two asserts
        // check.
        assertEquals(View.VISIBLE, zoneSetting.findViewById(R.id.rl_zone_setting_remark).getVisibility());
        assertEquals(View.VISIBLE, zoneSetting.findViewById(R.id.tv_zone_remove_friend).getVisibility());
        draw(zoneSetting, "zone-setting");
    }

    @Test
    public void loggingOutResetsTheUsersFriendApplyCount() throws Exception {
        logInOnTheMyPage("viewer01", "secret123");
        assertTrue(waitFor(() -> LoginModule.getInstance().isLoginIM()));
        // The unread count is stored per user, under the prefix followed by the IM uid.
        final String count = "im_friend_apply_unread" + LoginModule.getInstance().getUid();
        // two applications not yet seen, as the IM's unread count leaves them for the user
        DataManager.getSharePrefreshHelper().setLong(count, 2L);
        Robolectric.buildActivity(UserInfoActivity.class).setup().get().logout(null);
        // Waits for both the app logout and the IM uid to clear, since the count is reset as part
        // of that logout.
        assertTrue(waitFor(() -> !UserInfoManger.getInstance().isLogin() && LoginModule.getInstance().getUid().isEmpty()));
        // After logout the stored value for that same key reads 0.
        assertEquals(0L, DataManager.getSharePrefreshHelper().getLong(count));
    }

    @Test
    public void theServicesMailAndTheNotifySettings() throws Exception {
        MoreActivity more = logInOnTheMyPage("anchor01", "secret504");
        MessageActivity list = openMessages(more);
        // the official account's mail, kept by the IM for the user, is a conversation: the latest in its row
        final Activity mail = open(list, "Weekend maintenance");
        assertEquals(SystemActivity.class, mail.getClass());
        // The conversation must show the older and latest mails together with its "站内信" label.
        assertTrue("mail: " + texts(mail), waitFor(() -> containing(mail, "safety check") != null
                && containing(mail, "Weekend maintenance") != null && containing(mail, "站内信") != null));
        draw(mail, "mail");

        // My page → 设置 → 消息提醒设置: the switches as the message server keeps them; one turned off reaches it
        Thread.sleep(900);
        // The settings entry on the My page starts SetupActivity, from which the notify screen is
        // opened by name.
        more.findViewById(R.id.iv_user_center_setting).performClick();
        Activity setup = Robolectric.buildActivity(SetupActivity.class, started(SetupActivity.class, more)).setup().get();
        final Activity notify = open(setup, "消息提醒设置");
        final SwitchButton stranger = (SwitchButton) notify.findViewById(R.id.switch_stranger_msg);
        // Both switches start on, as the server's settings answer gives them.
        assertTrue(waitFor(() -> stranger.isOn() && ((SwitchButton) notify.findViewById(R.id.switch_friend_msg)).isOn()));
        draw(notify, "notify-setting");
        stranger.performClick();
        // Turning the stranger switch off sends notice_strange_msg_push as "0".
        assertTrue(waitFor(() -> "0".equals(server.getParams("settings").get("notice_strange_msg_push"))));
        // opening the screen wrote nothing: the one write is the tap's
        assertEquals(1, server.getRequestLog().stream().filter(r -> r.startsWith("POST") && r.contains("notice/settings")).count());
    }
}
