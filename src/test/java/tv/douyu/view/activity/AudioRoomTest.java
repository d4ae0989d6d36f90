/*
 * Exercises the voice room against an ApiStubServer started before each test, with the same
 * debug-preference setup as the update tests. The room is reached three ways: from the My page
 * after a phone login, through MainActivity's reminder dialog driven by a room id saved with
 * SpHelper, and by calling GVoiceEngine directly. Assertions read the room's views, the parameters
 * the server recorded for getAudioRoomInfo and history, the toasts and dialogs shown, and the
 * intents each activity started. Login, menu lookup, chat start and screenshots come from helpers
 * of other test classes.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import live.GVoiceEngine;
import live.GVoiceEngineEventListener;
import server.ApiStubServer;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.dialog.MyAlertDialog;

/** The voice room: opened from the My page (the user's own room), MainActivity's reminder of the room the user was in (getAudioRoomInfo by room id), and the voice engine without its native library. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AudioRoomTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        // Prints uncaught exceptions from background threads, so they do not reach the app's crash
        // handler and close the screens under test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        // Must come after the preferences are committed, since it applies the host setting read
        // from them.
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theMyPageOpensTheUsersOwnRoomWithItsSeatsAndChat() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        // Granted before the room is built, so the room is created with the microphone permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Clears intents queued during login so the next started activity is the one from the menu
        // row.
        shadowOf(more).clearNextStartedActivities();
        WalletAndCheckInTest.menuRow(more, "语音开黑").performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), intent.getComponent().getClassName());
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup().get();
        TextView state = (TextView) room.findViewById(R.id.audio_voice_state);
        // the voice server's library is absent: its connection failure shows
        assertTrue(waitFor(() -> state.getText().toString().equals("语音服务连接失败：连接服务器失败")));
        // The user's own room is requested with an empty rid, unlike the reminder test, which
        // sends 5001.
        assertEquals("", server.getParams("getAudioRoomInfo").get("rid"));
        assertEquals("Evening duo queue", ((TextView) room.findViewById(R.id.audio_room_name)).getText().toString());
        assertEquals("房主：Pebble", ((TextView) room.findViewById(R.id.audio_owner)).getText().toString());
        ViewGroup seats = (ViewGroup) room.findViewById(R.id.audio_seats);
        // Seat views are in seat order: index 1 holds Dune and index 3 is empty, shown as 空位.
        assertEquals(4, seats.getChildCount());
        assertEquals("Dune", ((TextView) seats.getChildAt(1).findViewById(R.id.audio_seat_name)).getText().toString());
        assertEquals("空位", ((TextView) seats.getChildAt(3).findViewById(R.id.audio_seat_name)).getText().toString());
        ViewGroup chat = (ViewGroup) room.findViewById(R.id.audio_chat);
        assertEquals("Dune：今晚一起开黑吗？", ((TextView) chat.getChildAt(0)).getText().toString());
        SetupTest.draw(room, "audio-room");
        // no voice joined: the microphone cannot open
        Thread.sleep(600);
        room.findViewById(R.id.audio_mic).performClick();
        assertEquals("开启麦克风失败", ShadowToast.getTextOfLatestToast());
        // the owner taps a player's seat: the player's card, with the owner's mute and kick
        seats.getChildAt(1).performClick();
        final Dialog card = ShadowDialog.getLatestDialog();
        // The card is the app's AudioUserDialog and must already be showing after the tap.
        assertTrue(card instanceof tv.douyu.view.dialog.AudioUserDialog && card.isShowing());
        assertEquals("Dune", ((TextView) card.findViewById(R.id.vip_name_txt)).getText().toString());
        assertEquals("禁言", ((TextView) card.findViewById(R.id.btn_no_speak)).getText().toString());
        assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.btn_kick_out).getVisibility());
        LiveRoomTest.draw(card.getWindow().getDecorView(), "audio-seat-card");
        // Cleared so the next started activity can only come from the card's letter button.
        shadowOf(room).clearNextStartedActivities();
        card.findViewById(R.id.btn_website_letter).performClick();
        assertTrue(!card.isShowing());
        // the message module opens the chat with the player
        final Intent[] letter = new Intent[1];
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        assertTrue(waitFor(() -> (letter[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(com.evmeto.message.views.MessageActivity.class.getName(), letter[0].getComponent().getClassName());
        assertEquals("im_chat_activity", letter[0].getStringExtra("type"));
        // Dune has no letters with the user yet: the chat loads its empty history from the message server and sends
        com.evmeto.message.views.MessageActivity messages = Robolectric.buildActivity(com.evmeto.message.views.MessageActivity.class, letter[0]).setup().get();
        final com.evmeto.message.views.ChatActivity letters = Robolectric.buildActivity(com.evmeto.message.views.ChatActivity.class,
                com.evmeto.message.PrivateMessageTest.started(com.evmeto.message.views.ChatActivity.class, messages)).setup().get();
        assertTrue(waitFor(() -> server.getParams("history") != null));
        // The history request names the chat partner by user id 504 in Base62Util's encoding.
        assertEquals(com.evmeto.message.utils.Base62Util.encode(504), server.getParams("history").get("dst_uid"));
        ((TextView) letters.findViewById(R.id.et_chat_content)).setText("来一局");
        letters.findViewById(R.id.bt_chat_send).performClick();
        assertTrue(waitFor(() -> tv.douyu.BrowseTestSupport.texts(letters).contains("来一局")));
        SetupTest.draw(letters, "audio-letter-chat");
    }

    @Test
    public void theRoomTheUserWasInIsOfferedAgainFromTheMainScreen() throws Exception {
        // The reminder is read at MainActivity's start, so the room id must be saved before the
        // activity is built.
        new SpHelper().putString2("key_audio_room_remind_rid", "5001");
        new SpHelper().putBoolean2("key_audio_room_entrance_guide", false); // the menu guide was seen before
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reminder dialog appears only after getAudioRoomInfo answers, and its message names
        // the owner Pebble from that answer.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt)).getText().toString().contains("Pebble")));
        assertEquals("5001", server.getParams("getAudioRoomInfo").get("rid"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.positive_btn).performClick();
        Intent room;
        // Intents for other screens started by MainActivity are skipped until one for
        // AudioRoomActivity turns up; a null here fails on the next line.
        do {
            room = shadowOf(main).getNextStartedActivity();
        } while (room != null && !AudioRoomActivity.class.getName().equals(room.getComponent() == null ? null : room.getComponent().getClassName()));
        assertEquals("5001", room.getStringExtra("room_id"));
    }

    @Test
    public void aClosedRoomIsForgotten() throws Exception {
        SpHelper sp = new SpHelper();
        sp.putString2("key_audio_room_remind_rid", "5002");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // For room 5002 the server's answer makes the app clear the saved id, which then reads
        // back as an empty string.
        assertTrue("error 4 drops the reminder", waitFor(() -> sp.getString("key_audio_room_remind_rid").isEmpty()));
    }

    @Test
    public void joiningWithoutTheNativeVoiceLibraryReportsAFailure() throws Exception {
        // A one-element array lets the anonymous listener store the event code the test polls.
        final int[] code = {0};
        GVoiceEngine engine = GVoiceEngine.getInstance();
        engine.setEventListener(new GVoiceEngineEventListener() {
            @Override
            public void onRoomEvent(int type, int c, String content) {
                code[0] = c;
            }

            @Override
            public void onQuitResult(int c, String content) {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onStatus(String s) {
            }

            @Override
            public void onHeadsetPlug(boolean b) {
            }

            @Override
            public void onVoiceLevels(int[] ids, int level) {
            }
        });
        // Without the native library the join cannot succeed, and the failure comes back through
        // onRoomEvent.
        engine.startVoice(RuntimeEnvironment.getApplication(), null, "7001", "5001");
        assertTrue(waitFor(() -> code[0] == GVoiceEngine.JOIN_FAILED));
        // The failed join leaves the engine not joined.
        assertEquals(false, engine.isJoined());
    }
}
