/*
 * Drives the private-message screens end to end under Robolectric against an ApiStubServer started
 * for each test. Each test first signs in through logInOnTheMyPage, then walks screens through
 * shared helpers. Those helpers tap views found by their visible text, read the next started
 * Intent from an activity or the application, and build that screen. The helpers lean on waitFor,
 * which advances the main looper until a condition holds, because login, the IM sign-in and server
 * fetches finish only as the looper runs. draw writes PNGs of chosen screens, which the NATIVE
 * graphics mode renders with real pixels at the 360×760 dp size set in the class's config.
 */
package com.evmeto.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;
import android.widget.GridView;

import com.evmeto.message.bean.TextMessage;
import com.evmeto.message.data.database.DBHelper;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.utils.Base62Util;
import com.evmeto.message.views.AddActivity;
import com.evmeto.message.views.ChatActivity;
import com.evmeto.message.views.ChatSettingActivity;
import com.evmeto.message.views.FriendApplyActivity;
import com.evmeto.message.views.RemarkNameActivity;
import com.evmeto.message.views.ReportActivity;
import com.evmeto.message.views.SearchActivity;
import com.evmeto.message.views.ZoneSettingActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.robolectric.shadows.ShadowToast;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import com.evmeto.message.views.MessageActivity;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.MoreActivity;

/**
 * Private letters from the My page: the user who logs in on the login screen is signed in to the IM
 * with the signature the message server issues to that session, opens the messages, a chat, and
 * writes; the unread count reaches the My page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PrivateMessageTest {

    private ApiStubServer server;
    private Application app;

    /**
     * Grants READ_PHONE_STATE on the shadow application before any screen is built, so code that
     * checks this permission sees it as granted.
     */
    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /**
     * Polls for up to 300 rounds, and returns false rather than throwing when time runs out, so
     * callers wrap it in assertTrue with a message. Each round runs 200 ms of main-looper time
     * before checking. The worst case is therefore 300 × 200 ms = 60 s of looper time plus at
     * least 300 × 30 ms = 9 s of real sleep.
     */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            // The real sleep gives work on other threads, such as server replies, time to post
            // back to the main looper before the next round.
            Thread.sleep(30);
        }
        return false;
    }

    /**
     * Collects the text of every visible TextView under the window's decor view, in depth-first
     * order; EditText content is included because EditText is a TextView.
     */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // A view that is GONE or INVISIBLE ends the walk for its whole subtree, so text inside a
        // hidden container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void draw(Activity activity, String name) throws Exception {
        // Idles first so pending layout and drawing work has run before the snapshot is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Clamps each side to at least 1 px, because Bitmap.createBitmap rejects a width or height
        // of 0, which a decor view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        // mkdirs returns false when the folder already exists, so isDirectory keeps later drawings
        // writable; if neither holds, the picture is skipped without an error.
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "social-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The My page, logged in on the login screen with the seed's account. */
    static MoreActivity logInOnTheMyPage(String user, String password) throws Exception {
        // Follows the app's own login path: the My page's login control starts
        // LoginDialogActivity, that dialog's button starts LoginActivity, and the filled-in form
        // is submitted there.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tv_user_center_login).performClick();
        Intent prompt = shadowOf(more).getNextStartedActivity();
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        // Runs work posted to the main looper during setup, such as a committed fragment
        // transaction, so the lookup by the "LoginDialog" tag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.douyu_login_btn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(dialogHost).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing is taken as the sign of a successful login; a failed login
        // leaves it open until waitFor gives up.
        assertTrue("logged in", waitFor(() -> login.isFinishing()));
        // the spaces' buttons (私信, 加好友) ask the community, which takes the user from its own fetch after the login screen closes
        assertTrue("the community knows the user", waitFor(() -> com.evmeto.yuba.bean.LoginUser.isLogin(more)));
        return more;
    }

    @Test
    public void theUserOfTheLoginScreenWritesALetter() throws Exception {
        // Besides the app login, this path must end with the IM signed in and its uid set from the
        // Base62 encoding of account 7001.
        final MoreActivity more = logInOnTheMyPage("viewer01", "secret123");
        boolean im = waitFor(() -> LoginModule.getInstance().isLoginIM());
        assertTrue("signed in to the IM", im);
        // the IM knows the user by the identifier that the message server gives the account
        assertEquals(Base62Util.encode(7001), LoginModule.getInstance().getUid());

        more.findViewById(R.id.message_layout).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(more).getNextStartedActivity()) != null));
        final MessageActivity list = Robolectric.buildActivity(MessageActivity.class, next[0]).setup().get();
        // Waits for the list to render its "消息" title; the absence of "重新连接" then shows that the
        // list considers itself connected.
        assertTrue(waitFor(() -> texts(list).contains("消息")));
        assertFalse("connected: " + texts(list), texts(list).contains("重新连接"));

        // Ben (7002) writes: the IM delivers the letter to its listener
        String ben = Base62Util.encode(7002);
        TIMMessage letter = new TextMessage("hello from Ben").getMessage();
        // Places the letter in the C2C conversation keyed by Ben's encoded id, then announces it
        // through MessageEvent. Both unread counting and the list entry depend on these two calls,
        // followed by the bridge flush.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, ben).receiveMessage(letter);
        MessageEvent.getInstance().onNewMessage(letter);
        DYSDKBridgeUtil.flushBridge();
        final TextView dot = (TextView) more.findViewById(R.id.msg_unread_dot);
        // One received letter should give an unread badge that is visible and reads exactly "1".
        assertTrue("unread count on the My page", waitFor(() -> dot.getVisibility() == View.VISIBLE && "1".equals(dot.getText().toString())));
        assertTrue("letter listed: " + texts(list), waitFor(() -> containing(list, "hello from Ben") != null));
        draw(list, "messages");

        // open it (a stranger's letters are listed under one entry, then by sender)
        Activity screen = list;
        ChatActivity chat = null;
        // Allows up to three taps. A grouping screen opened along the way becomes the next screen
        // to search. The search ends once a ChatActivity intent appears.
        for (int i = 0; i < 3 && chat == null; i++) {
            View item = containing(screen, "hello from Ben");
            // containing returns the TextView itself, so the walk climbs to the nearest ancestor
            // that has a click listener, which is the tappable row.
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            // Lets wall-clock time pass before the tap, as the later 600–900 ms pauses before taps
            // in this class also do.
            Thread.sleep(600);
            item.performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (opened == null) {
                // A screen may be started through the application context rather than the
                // activity, so the application's queue is checked when the activity's is empty.
                opened = shadowOf(app).getNextStartedActivity();
            }
            if (opened.getComponent().getClassName().equals(ChatActivity.class.getName())) {
                chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
            } else {
                // An intermediate screen is built from the class named in its intent, and the loop
                // goes on only after the letter is shown there.
                screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
                final Activity shown = screen;
                assertTrue(waitFor(() -> containing(shown, "hello from Ben") != null));
            }
        }
        final ChatActivity chatScreen = chat;
        assertTrue("chat shows the letter", waitFor(() -> tv.douyu.BrowseTestSupport.texts(chatScreen).contains("hello from Ben")));

        EditText input = (EditText) chat.findViewById(R.id.et_chat_content);
        // A text of only spaces counts as empty: sending is refused with the "不能发送空消息" toast, and
        // the message is not added to the conversation.
        input.setText("  ");
        chat.findViewById(R.id.bt_chat_send).performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        input.setText("see you");
        chat.findViewById(R.id.bt_chat_send).performClick();
        assertTrue("sent text shows in the chat", waitFor(() -> containing(chatScreen, "see you") != null));

        // an emoticon from the emoticon board goes into the text and out with it (once the IM's store has its emoticons)
        assertTrue(waitFor(() -> !com.evmeto.message.presenter.EmoticonPresenter.getInstance().queryDbDesc("dy001").isEmpty()));
        // Focus on the input makes it the field that the board's choice is inserted into; the
        // inserted text is then read back as the expected emoticon text.
        input.requestFocus();
        chat.findViewById(R.id.iv_icon_emoticon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView board = first(chat.findViewById(R.id.emoticon_keyboard), GridView.class);
        board.getChildAt(0).performClick();
        String emoticon = input.getText().toString();
        assertFalse("emoticon put in the text", emoticon.isEmpty());
        chat.findViewById(R.id.bt_chat_send).performClick();
        assertTrue("the earlier letter stays on screen", waitFor(() -> tv.douyu.BrowseTestSupport.texts(chatScreen).containsAll(java.util.Arrays.asList("hello from Ben", "see you", emoticon))));
        draw(chat, "chat");
        // The conversation holds exactly three messages: Ben's letter, "see you" and the emoticon.
        // The blank send added none, and a limit of 10 is enough to count them all.
        assertEquals(3, TIMManager.getInstance().getConversation(TIMConversationType.C2C, ben).getLastMsgs(10).size());
        assertTrue("last message in the list: " + texts(list), waitFor(() -> containing(list, emoticon) != null));

        // the chat's settings → report Ben: no reason refused, then reported with one
        Thread.sleep(900);
        chat.findViewById(R.id.iv_head_nav_right).performClick();
        Activity setting = Robolectric.buildActivity(ChatSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        draw(setting, "chat-setting");
        setting.findViewById(R.id.rl_chat_setting_report).performClick();
        final Activity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // Reporting without a chosen reason shows the im_choose_report_reason toast and leaves the
        // screen open; after the harass reason is picked, the same button finishes it.
        report.findViewById(R.id.tv_report).performClick();
        assertEquals(report.getString(R.string.im_choose_report_reason), ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.rl_report_harass).performClick();
        Thread.sleep(900);
        report.findViewById(R.id.tv_report).performClick();
        assertTrue("reported", waitFor(() -> report.isFinishing()));
        assertEquals(report.getString(R.string.im_report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFriendsTabAndASearchForAUser() throws Exception {
        final MoreActivity more = logInOnTheMyPage("viewer01", "secret123");
        // Reuses openMessages, which also requires the IM sign-in before the list is opened.
        final MessageActivity list = openMessages(more);
        openFriends(list);
        // the pinned rows, friend applications first, then Ben, the friend of the message server's seed
        boolean listed = waitFor(() -> containing(list, "好友申请") != null && containing(list, "Ben") != null);
        assertTrue("friends tab: " + texts(list), listed);
        draw(list, "friends");
        // the service's pinned row: the official account as the message server describes it
        final Activity official = open(list, "鲨鱼娘");
        assertTrue("official: " + texts(official), waitFor(() -> containing(official, "Notices from the service") != null));
        draw(official, "official");
        // open drains intents started earlier, so the screen built here comes from this tap alone
        // and not from the official row opened before.
        assertEquals(FriendApplyActivity.class, open(list, "好友申请").getClass());

        Thread.sleep(900);
        list.findViewById(R.id.iv_main_add).performClick();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tv_add_search).performClick();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        EditText word = (EditText) search.findViewById(R.id.et_search_text);
        word.setText("Nobody");
        // Searching "Nobody" should show the ll_no_data view; the later search for "Ben" instead
        // starts a screen whose class name ends in ZoneActivity.
        search.findViewById(R.id.tv_search).performClick();
        assertTrue("nobody found", waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        draw(search, "search");
        // the back control bears its word (the 返回 vector the module's other back controls show)
        assertNotNull(((android.widget.ImageView) search.findViewById(R.id.iv_search_back)).getDrawable());

        Thread.sleep(900);
        word.setText("Ben");
        search.findViewById(R.id.tv_search).performClick();
        final Intent[] zone = new Intent[1];
        // The assignments short-circuit: the search screen's queue is read only when the
        // application's queue yielded null, and either intent is kept in zone[0].
        assertTrue("Ben's space opens", waitFor(() -> (zone[0] = shadowOf(app).getNextStartedActivity()) != null
                || (zone[0] = shadowOf(search).getNextStartedActivity()) != null));
        // The server recorded the search request's keyword parameter, which shows that the typed
        // word was sent as it was entered.
        assertEquals("Ben", server.getParams("search").get("keyword"));
        assertTrue(zone[0].toString(), zone[0].getComponent().getClassName().endsWith("ZoneActivity"));
    }

    /** Letters the IM cloud carried: after a new login (the IM's local store starts empty) the chat with Ben shows them from message/history. */
    @Test
    public void aChatWhoseLocalStoreIsEmptyShowsTheLettersFromTheServer() throws Exception {
        // Ben (7002) wrote while the user was away: the IM cloud keeps it for the user's login (no IM server: handed in)
        String ben = Base62Util.encode(7002);
        // Stores a text from Ben to the user's encoded id with a timestamp 60 s in the past, in
        // seconds, so the letter exists before the first login.
        com.tencent.TIMCloud.sendText(ben, Base62Util.encode(7001), "hello from Ben", System.currentTimeMillis() / 1000 - 60);
        final ChatActivity chat = chatWithBen(logInOnTheMyPage("viewer01", "secret123"));
        assertTrue(waitFor(() -> containing(chat, "hello from Ben") != null));
        ((EditText) chat.findViewById(R.id.et_chat_content)).setText("see you at eight");
        chat.findViewById(R.id.bt_chat_send).performClick();
        assertTrue(waitFor(() -> containing(chat, "see you at eight") != null));

        // logged out and in again: the IM's store is new and empty, the letters come from the message server
        Robolectric.buildActivity(tv.douyu.view.activity.UserInfoActivity.class).setup().get().logout(null);
        assertTrue(waitFor(() -> !tv.douyu.control.manager.UserInfoManger.getInstance().isLogin()));
        final ChatActivity again = chatWithBen(logInOnTheMyPage("viewer01", "secret123"));
        assertTrue("letters: " + texts(again), waitFor(() -> containing(again, "hello from Ben") != null && containing(again, "see you at eight") != null));
        // After the new login, the chat's history request to the server carries official=0 and
        // Ben's encoded id as dst_uid.
        assertEquals("0", server.getParams("history").get("official"));
        assertEquals(ben, server.getParams("history").get("dst_uid"));
        // Ben's letter on the left, the user's own on the right
        int[] his = new int[2];
        int[] mine = new int[2];
        containing(again, "hello from Ben").getLocationInWindow(his);
        containing(again, "see you at eight").getLocationInWindow(mine);
        // Compares x positions in the window: Ben's bubble must start further left than the user's
        // own bubble.
        assertTrue(his[0] + " < " + mine[0], his[0] < mine[0]);
        draw(again, "chat-history");
    }

    /** More letters than one page: the chat opens on the latest; pulled down at its top, it lists the older ones. */
    @Test
    public void pullingDownAtTheTopOfAChatListsTheOlderLetters() throws Exception {
        // Twenty letters stamped now−599 … now−580 seconds, in ascending order, so "letter 20." is
        // the latest.
        String ben = Base62Util.encode(7002);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 20; i++) {
            com.tencent.TIMCloud.sendText(ben, Base62Util.encode(7001), "letter " + i + ".", now - 600 + i);
        }
        final ChatActivity chat = chatWithBen(logInOnTheMyPage("viewer01", "secret123"));
        final android.support.v7.widget.RecyclerView recycler = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.recycler_view_chat);
        // Waiting for "letter 6." means the first page has loaded; the trailing period keeps
        // "letter 1." from matching "letter 10." through "letter 19.".
        assertTrue("chat: " + texts(chat), waitFor(() -> containing(chat, "letter 6.") != null));
        // The adapter's count before the pull is the baseline; only a larger count after the
        // gesture shows that older letters were added.
        final int shown = recycler.getAdapter().getItemCount();
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the first page: " + texts(chat), containing(chat, "letter 1.") == null);

        long time = android.os.SystemClock.uptimeMillis();
        // Simulates a downward drag from y=100 to y=500. It has twenty MOVE events at y 120, 140,
        // … 500, each timed at time+y ms, and ends with UP at time+520.
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 520, android.view.MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue("older letters listed", waitFor(() -> recycler.getAdapter().getItemCount() > shown));
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("letters: " + texts(chat), containing(chat, "letter 1.") != null);
    }

    /** Ben's space → its settings → 备注名: a space typed between two words is taken out, the words stay. */
    @Test
    public void aRemarkNameTypedWithASpaceKeepsItsWords() throws Exception {
        final MessageActivity list = openMessages(logInOnTheMyPage("viewer01", "secret123"));
        openFriends(list);
        Activity space = open(list, "Ben");
        Thread.sleep(900);
        // The edit icon on Ben's space opens ZoneSettingActivity; started() looks for that intent
        // on the space or the application.
        space.findViewById(com.evmeto.yuba.R.id.zone_card_edit_icon).performClick();
        final Activity zoneSetting = Robolectric.buildActivity(ZoneSettingActivity.class, started(ZoneSettingActivity.class, space)).setup().get();
        // The remark row becomes visible only once the settings screen shows Ben as a friend, so
        // the test waits for it before tapping.
        assertTrue("Ben is a friend", waitFor(() -> zoneSetting.findViewById(R.id.rl_zone_setting_remark).getVisibility() == View.VISIBLE));
        zoneSetting.findViewById(R.id.rl_zone_setting_remark).performClick();
        Activity remark = Robolectric.buildActivity(RemarkNameActivity.class, started(RemarkNameActivity.class, zoneSetting)).setup().get();
        EditText name = (EditText) remark.findViewById(R.id.et_remark);
        name.setText("Ben Stone");
        // Setting "Ben Stone" gives "BenStone": the space is removed from the field's text, and
        // the im_no_support_space toast is shown.
        assertEquals("BenStone", name.getText().toString());
        assertEquals(remark.getString(R.string.im_no_support_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignedInUsersMessageDatabaseKeepsAFailedSend() throws Exception {
        // The user's message database is used only after the IM sign-in completes; insert must
        // return true for a row holding only a uid.
        logInOnTheMyPage("viewer01", "secret123");
        assertTrue(waitFor(() -> LoginModule.getInstance().isLoginIM()));
        ContentValues failed = new ContentValues();
        failed.put("uid", Base62Util.encode(7002));
        assertTrue(DBHelper.getInstance().insert(DBHelper.getInstance().getMessageFailTable(), failed));
    }

    /** Messages → 好友 → Ben → Ben's space → 私信 (the message list is open: straight to the chat). */
    private static ChatActivity chatWithBen(MoreActivity more) throws Exception {
        // Goes from the message list's 好友 tab to Ben's row, then to Ben's space. The space's chat
        // control then starts ChatActivity, which is looked for on the space or the application.
        final MessageActivity list = openMessages(more);
        openFriends(list);
        Activity space = open(list, "Ben");
        Thread.sleep(900);
        space.findViewById(com.evmeto.yuba.R.id.zone_card_chat).performClick();
        return Robolectric.buildActivity(ChatActivity.class, started(ChatActivity.class, space)).setup().get();
    }

    /** The message list's 好友 tab. */
    static void openFriends(MessageActivity list) throws Exception {
        // Finds the tab by its 好友 text and climbs to its clickable ancestor, the same way rows are
        // tapped elsewhere in this class.
        assertTrue(waitFor(() -> containing(list, "好友") != null));
        View tab = containing(list, "好友");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    static MessageActivity openMessages(MoreActivity more) throws Exception {
        // Requires the IM sign-in before opening the list, so the list does not open before the IM
        // is signed in.
        assertTrue("signed in to the IM", waitFor(() -> LoginModule.getInstance().isLoginIM()));
        more.findViewById(R.id.message_layout).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(more).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(MessageActivity.class, next[0]).setup().get();
    }

    /** The next screen of that class that any of these (or the application) started. */
    public static Intent started(Class<?> screen, Activity... from) throws Exception {
        // Searches again on each waitFor round, taking intents from each given activity and then
        // from the application. Intents for other classes are removed from the queues and
        // discarded, and the first intent naming the wanted class ends the search.
        final Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName() + " started", waitFor(() -> {
            List<Object> starters = new ArrayList<>(java.util.Arrays.asList((Object[]) from));
            starters.add(RuntimeEnvironment.getApplication());
            for (Object starter : starters) {
                Intent next;
                // The condition takes the next intent from whichever queue belongs to the starter,
                // and the loop runs until that queue is empty or a match returns.
                while ((next = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                        : shadowOf((Application) starter).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
            }
            return false;
        }));
        return found[0];
    }

    /** Taps the clickable row around a text and builds the screen it starts. */
    static Activity open(Activity screen, String text) throws Exception {
        // Waits for the text, climbs from the TextView to the tappable row, pauses, empties the
        // queues, taps the row and builds the screen the tap starts.
        assertTrue(text + " in " + texts(screen), waitFor(() -> containing(screen, text) != null));
        View row = containing(screen, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Thread.sleep(900);
        // The empty loop takes the activity's intents first and then the application's, and stops
        // only when both queues are empty.
        while (shadowOf(screen).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the tap are not its screen
        }
        row.performClick();
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The class is loaded by the name in the intent, so any Activity subclass the tap starts
        // can be built.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
    }

    /**
     * A depth-first preorder search that returns the view itself when it matches, or null if
     * nothing matches. Unlike containing, it does not skip views that are not visible.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first visible TextView, in depth-first order, whose text contains the substring.
     * A caller gets null when nothing matches and climbs to a parent when it needs the tappable
     * row.
     */
    static View containing(Activity activity, String text) {
        return containing(activity.getWindow().getDecorView(), text);
    }

    private static View containing(View view, String text) {
        // A hidden ancestor ends the search for its whole subtree, so a match inside a hidden
        // container is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = containing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
