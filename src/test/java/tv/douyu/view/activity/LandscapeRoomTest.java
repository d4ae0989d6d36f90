/*
 * Drives the landscape live room of PlayerActivity under Robolectric, with a stub API server
 * started fresh for each test and a danmu library whose messages the tests inject themselves. Each
 * test opens room 1002 from its home-list card, or a copy of the card's intent, and then clicks
 * real views: the top bar, input bar, ticket tip, end page, anchor card, hot words, live list and
 * gift panel. It checks the toasts, dialogs, visibility and the requests and parameters that the
 * server logs. Some tests first change the server's private route maps, room list or user list
 * through reflection, so those edits must happen before the room is opened. Most tests also draw
 * the screen to a PNG file.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.waitFor;
import static tv.douyu.view.activity.LiveRoomTest.findText;
import static tv.douyu.view.activity.LiveRoomTest.fromTheDanmuLibrary;
import static tv.douyu.view.activity.LiveRoomTest.tapRoomOnTheHomeList;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.BrowseTestSupport;
import tv.douyu.control.manager.danmuku.DanmuConnectManager;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * The landscape room's control layer: a home card opens PlayerActivity, whose top bar, input bar, ticket tip,
 * gift panel and hot words panel act on the room against the API stand-in, and whose danmu parts run through
 * the danmu client up to the absent native library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w760dp-h360dp-land")
public class LandscapeRoomTest {

    /**
     * Title of the home-list card the tests tap or look up by text; its room is the one keyed
     * "1002" in the server's maps and lists below.
     */
    private static final String ROOM = "Jungle guide for beginners";
    /**
     * New for every test; its private fields are read and edited through reflection, so each
     * test's changes stay within that test.
     */
    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = BrowseTestSupport.startServer();
        // Fresco's loader threads die under Robolectric; the app's crash handler would release the room for it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        tv.douyu.control.manager.danmuku.DanmuState.setState(tv.douyu.control.manager.danmuku.DanmuState.STATE_CLOSED);
    }

    @After
    public void stopTheStandIn() {
        // Stops the server so the next test's server starts fresh.
        BrowseTestSupport.stopServer(server);
    }

    /**
     * Searches the server's private "routes" list for the element whose class is named LiveRoutes,
     * which holds the per-room "passwords" and "tickets" maps. If no element matches, it throws an
     * AssertionError, so the test fails with a clear message rather than a null pointer.
     */
    private Object liveRoutes() {
        for (Object routes : ReflectionHelpers.<List<?>>getField(server, "routes")) {
            if (routes.getClass().getSimpleName().equals("LiveRoutes")) {
                return routes;
            }
        }
        throw new AssertionError("no live routes");
    }

    /** The landscape card of the home list, tapped, opens the room; it waits for the room's info. */
    private PlayerActivity openTheRoom() throws Exception {
        // setup() runs the activity through create, start and resume; roomInfo is filled later by
        // the room-info request, so the method polls until it is set.
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, tapRoomOnTheHomeList(ROOM)).setup().get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        return player;
    }

    /** The room as the danmu library reports it joined for the signed-in viewer. */
    private PlayerActivity openTheJoinedRoom() throws Exception {
        PlayerActivity player = openTheRoom();
        // Injects the login reply that the danmu library would deliver, with user id 7001; the
        // joined state is set on another thread, which is why the next line polls.
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
        // the library's thread takes the login (sends and gifts are refused until then)
        assertTrue(waitFor(tv.douyu.control.manager.danmuku.DanmuState::isConnected));
        return player;
    }

    /** The screen (or a dialog's window) laid out as it now stands, drawn to target/pngs/live-NAME.png. */
    private static void draw(View root, String name) throws Exception {
        // Runs tasks still posted on the main looper, so pending layout and text changes show in
        // the picture.
        shadowOf(Looper.getMainLooper()).idle();
        LiveRoomTest.draw(root, name);
    }

    private static VideoView video(PlayerActivity player) {
        // videoView is only the container; the playing VideoView is its child with this id.
        return (VideoView) player.videoView.findViewById(R.id.live_videoview);
    }

    @Test
    public void theInputBarsSendGoesOutThroughTheDanmuClientAndAnEmptyOneIsRefused() throws Exception {
        BrowseTestSupport.signIn("viewer01", "secret123");
        final PlayerActivity player = openTheJoinedRoom();
        LiveRoomTest.catchingSentDanmu(sent -> {
            // The send button has no id of its own and is found by its tag "100".
            View send = player.landscapeControl.bottomBar.findViewWithTag("100");
            // A text of only spaces counts as empty. The final size check of 1 shows it never
            // reached the danmu client and that only the later message did.
            player.landscapeControl.bottomBar.danmakuEdit.setText("  ");
            send.performClick();
            // The toast is posted, so the looper must run before its text can be read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
            player.landscapeControl.bottomBar.danmakuEdit.setText("Hello landscape");
            send.performClick();
            // The send goes out on the danmu client's thread, so the captured list is polled
            // rather than checked at once.
            assertTrue("sent: " + sent, waitFor(() -> sent.toString().contains("Hello landscape")));
            assertEquals(1, sent.size());
            // A successful send clears the input field.
            assertEquals("", player.landscapeControl.bottomBar.danmakuEdit.getText().toString());
            draw(player.getWindow().getDecorView(), "landscape-danmu-sent");
        });
    }

    @Test
    public void theTopBarsShareOpensTheSharePanelWhoseServiceAnswersWithItsError() throws Exception {
        // Registers an installed package for every share platform that names a client package, so
        // lookups of those clients in the package manager find them; platforms with a null package
        // are skipped.
        for (com.umeng.socialize.bean.SHARE_MEDIA platform : com.umeng.socialize.bean.SHARE_MEDIA.values()) {
            if (platform.getClientPackage() != null) {
                android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
                app.packageName = platform.getClientPackage();
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            }
        }
        PlayerActivity player = openTheRoom();
        // Moves the main looper's clock two seconds ahead, so any delayed work posted while the
        // room opens has run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.findViewById(R.id.share_top_btn).performClick();
        // The share panel is a PopupWindow rather than a dialog, so it is read from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the share panel opens", popup != null && popup.isShowing());
        draw(popup.getContentView().getRootView(), "landscape-share");
        popup.getContentView().findViewById(R.id.share_btn).performClick();
        // The share request ends in a toast that starts with this prefix; the toast is polled
        // because it arrives after the share call answers.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败")));
    }

    @Test
    public void aLockedRoomAsksItsPasswordRefusesAWrongOneAndPlaysWithTheRightOne() throws Exception {
        // Locks room 1002 with password "4321" in the server's live routes before the room is
        // opened, so the first room request already meets the lock.
        ReflectionHelpers.<Map<String, String>>getField(liveRoutes(), "passwords").put("1002", "4321");
        final PlayerActivity player = openTheRoom();
        assertTrue("the password is asked for", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While the password dialog is open, the stream does not play.
        assertFalse(video(player).isPlaying());
        EditText password = (EditText) dialog.findViewById(R.id.edittext_password);
        password.setText("1111");
        dialog.findViewById(R.id.button_yes_password).performClick();
        assertTrue(waitFor(() -> "密码输入错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong password the dialog stays open for another attempt; it shows an error
        // toast and does not close.
        assertTrue(dialog.isShowing());
        draw(dialog.getWindow().getDecorView(), "landscape-password");
        password.setText("4321");
        dialog.findViewById(R.id.button_yes_password).performClick();
        assertTrue("the room plays", waitFor(() -> video(player).isPlaying() && !dialog.isShowing()));
        // The server keeps the parameters of the latest checkPlayerPassword call, so this confirms
        // the accepted request carried the right password.
        assertEquals("4321", server.getParams("checkPlayerPassword").get("password"));
    }

    @Test
    public void aSignedInViewerBuysTheTicketFromTheTipAndTheUnpaidRoomStaysLocked() throws Exception {
        // Puts a ticket on room 1002 with id 87 and price 600; the confirm dialog later shows this
        // price as "6.0", a hundredth of the stored value.
        ReflectionHelpers.<Map<String, JSONObject>>getField(liveRoutes(), "tickets")
                .put("1002", JSONObject.parseObject("{\"ticket_id\":\"87\",\"price\":\"600\",\"payment_mode\":\"1\"}"));
        BrowseTestSupport.signIn("viewer01", "secret123");
        final PlayerActivity player = openTheRoom();
        final View tip = player.findViewById(R.id.ticket_widget);
        // Without a paid ticket, the stream is refused with a toast and no trial play; the ticket
        // tip stays shown.
        assertTrue("the paid stream is refused: no trial", waitFor(() -> "无试看直播间".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(tip.getVisibility() == View.VISIBLE && !video(player).isPlaying());
        player.findViewById(R.id.land_buyTicket).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the purchase is confirmed first", confirm != null && confirm.isShowing());
        draw(confirm.getWindow().getDecorView(), "landscape-ticket-confirm");
        // the price and the balance, each with its label
        assertEquals("6.0", ((android.widget.TextView) confirm.findViewById(R.id.ticket_price)).getText().toString());
        assertNotNull(findText(confirm.getWindow().getDecorView(), "门票价格"));
        assertNotNull(findText(confirm.getWindow().getDecorView(), "当前余额"));
        confirm.findViewById(R.id.positive_btn).performClick();
        // The buy request is sent with the ticket id, but the payment does not complete, so only a
        // toast follows.
        assertTrue(waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("87", server.getParams("buy_eticket").get("ticket_id"));
        // One more second of looper time gives any late unlock a chance to happen before the room
        // is checked as still locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("still locked", tip.getVisibility() == View.VISIBLE && !video(player).isPlaying());
        // No request marks the ticket as paid: "payed=1" is absent from the whole request log.
        assertFalse(server.getRequestLog().toString().contains("payed=1"));
        draw(player.getWindow().getDecorView(), "landscape-ticket-unpaid");
    }

    @Test
    public void aRoomOffTheAirShowsTheEndPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // Waits until the home list shows both rooms, so the list was built while room 1002 was
        // still live.
        assertTrue(waitFor(() -> findText(root, ROOM) != null && findText(root, "Support main talks tactics") != null));
        // the anchor stops between the list and the tap: the stream answers 114
        takeTheRoomOffTheAir();
        View card = findText(root, ROOM);
        // Climbs from the title text up to the first ancestor with a click listener, which is the
        // card itself; it expects such an ancestor to exist.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Builds the player from the intent the card tap started, the same path a user's tap
        // takes.
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final View endPage = player.findViewById(R.id.live_show_endView);
        assertTrue("the end page shows", waitFor(() -> endPage.getVisibility() == View.VISIBLE && findText(endPage, "Birch") != null));
        // The stream address is still requested; it is that answer which leads to the end page.
        assertTrue(server.getRequestLog().toString().contains("getRoomRtmpInfo"));
        // No raw "is not live" message from the server appears anywhere on screen.
        assertFalse(LiveRoomTest.texts(player.getWindow().getDecorView()).contains("is not live"));
        // its last show: when the room went off the air
        assertNotNull(findText(endPage, "上次直播时间：" + tv.douyu.misc.util.DateUtils.formatDate("1765800000")));
        draw(player.getWindow().getDecorView(), "landscape-end");
        // its back button leaves the room
        endPage.findViewById(R.id.btn_back).performClick();
        // The end page's back button finishes the activity.
        assertTrue(player.isFinishing());
    }

    /** The room's anchor stops (show_status 2), at the time the stand-in keeps as the room's end. */
    private void takeTheRoomOffTheAir() {
        // Edits the server's room objects in place, so every later answer about room 1002 reports
        // it ended, with the same end time.
        for (JSONObject room : ReflectionHelpers.<List<JSONObject>>getField(server, "rooms")) {
            if ("1002".equals(room.getString("room_id"))) {
                room.put("show_status", "2");
                room.put("show_end", "1765800000");
            }
        }
    }

    /** The danmu server tells the viewer's standing in the room (not following, 5 fans), which the room's screens have taken. */
    private static void notFollowingAsTheDanmuServerTells(PlayerActivity player) throws Exception {
        // Injects the member-info reply (fl 0, 5 fans) and polls until the activity has stored it.
        // The following idle lets views that depend on it, such as follow buttons, update.
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/", () -> player.getMemberInfo() != null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEndPagesFollowFollowsTheAnchorAndARecommendedRoomTakesItsPlace() throws Exception {
        BrowseTestSupport.signIn("viewer01", "secret123");
        // The tap intent is taken while the room is still live; the room goes off the air only
        // afterwards, before the player opens.
        android.content.Intent tapped = tapRoomOnTheHomeList(ROOM);
        takeTheRoomOffTheAir();
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, tapped).setup().get();
        final View endPage = player.findViewById(R.id.live_show_endView);
        // The end page lists recommended rooms; another room's title appearing shows the list has
        // loaded.
        assertTrue(waitFor(() -> endPage.isShown() && findText(endPage, "Ranked climb to the top") != null));
        notFollowingAsTheDanmuServerTells(player);
        endPage.findViewById(R.id.btn_follow).performClick();
        // The follow is checked on both sides: the server records room 1002 among user 7001's
        // follows, and the page switches its label.
        assertTrue("followed", waitFor(() -> server.getFollows("7001").contains("1002") && findText(endPage, "已关注") != null));
        draw(player.getWindow().getDecorView(), "landscape-end-followed");
        // Tapping the first recommended tile's cover switches the activity to room 1001 in place
        // and hides the end page.
        endPage.findViewById(R.id.item1).findViewById(R.id.imgCover).performClick();
        assertTrue("the room switches", waitFor(() -> "1001".equals(player.roomInfo.getRoomId()) && !endPage.isShown()));
        // the danmu server tells the viewer's standing in the new room
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=9/weight@=0/",
                () -> findText(player.getWindow().getDecorView(), "已关注") == null));
        draw(player.getWindow().getDecorView(), "landscape-end-reco-room");
    }

    @Test
    public void theTopBarsTitleOpensTheAnchorsCard() throws Exception {
        // Tapping the title in the top bar opens AnchorInfoDialog, filled with the anchor's name.
        PlayerActivity player = openTheRoom();
        player.findViewById(R.id.view_player_topPanel_vedioTitle).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue("the anchor card opens", card instanceof tv.douyu.view.dialog.AnchorInfoDialog && card.isShowing());
        assertNotNull(findText(card.getWindow().getDecorView(), "Birch"));
        draw(card.getWindow().getDecorView(), "landscape-anchor-card");
    }

    @Test
    public void theAnchorCardTakesTheNobleStyleFromTheAnchorsRankNotTheViewers() throws Exception {
        final PlayerActivity player = openTheJoinedRoom();
        // the danmu server tells a noble viewer (nl 3) in a room whose anchor is none (no onl)
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/nl@=3/", () -> player.getMemberInfo() != null));
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.view_player_topPanel_vedioTitle).performClick();
        // The latest dialog is the anchor card opened by the title tap.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.fl_noble_middle).getVisibility());
    }

    @Test
    public void theAnchorCardsFollowFollowsTheAnchorAndItsReportOpensTheReportScreen() throws Exception {
        BrowseTestSupport.signIn("viewer01", "secret123");
        final PlayerActivity player = openTheJoinedRoom();
        notFollowingAsTheDanmuServerTells(player);
        player.findViewById(R.id.view_player_topPanel_vedioTitle).performClick();
        final Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.anchor_follow).performClick();
        // The follow is checked both in the server's follow list for user 7001 and in the card's
        // label.
        assertTrue("followed", waitFor(() -> server.getFollows("7001").contains("1002") && findText(card.getWindow().getDecorView(), "已关注") != null));
        draw(card.getWindow().getDecorView(), "landscape-anchor-card-followed");
        card.findViewById(R.id.report).performClick();
        // The report button starts ReportActivity; the intent is read back and built by hand,
        // because Robolectric does not start activities on its own.
        android.content.Intent report = shadowOf(player).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        Robolectric.buildActivity(ReportActivity.class, report).setup();
        // Building the report screen triggers its request for a verify-code image.
        assertTrue("the report screen asks its verify code", waitFor(() -> server.getRequestLog().toString().contains("getVerifyCodeImage")));
    }

    @Test
    public void theHotWordsPanelShowsTheCategorysHotWords() throws Exception {
        PlayerActivity player = openTheRoom();
        // The room asks for hot words by itself once it opens; the panel is opened only after both
        // the request and its stored answer are in place.
        assertTrue(waitFor(() -> server.getRequestLog().toString().contains("getHotWords")));
        // the panel takes the words kept when it opens: their answer first
        assertTrue(waitFor(() -> !tv.douyu.control.hotwords.PlayerHotWords.getHotWords(player.roomInfo.getCid2()).isEmpty()));
        player.findViewById(R.id.hotword).performClick();
        final View words = player.findViewById(R.id.hotWordLayout);
        assertTrue("the panel lists the hot words", waitFor(() -> words.isShown() && findText(words, "Nice jungle path") != null));
        draw(player.getWindow().getDecorView(), "landscape-hotwords");
    }

    @Test
    public void theBottomBarsLiveListShowsTheCategorysRoomsAndATapSwitchesTheRoom() throws Exception {
        final PlayerActivity player = openTheRoom();
        // The live list button opens a panel with rooms of the current room's category, 201,
        // fetched from getCate2RoomList.
        player.findViewById(R.id.live_list_btn).performClick();
        final View list = player.findViewById(R.id.liveListLayout);
        assertTrue("the panel lists the category's live rooms", waitFor(() -> list.isShown()
                && findText(list, "Ranked climb to the top") != null && findText(list, "Support main talks tactics") != null));
        assertTrue(server.getRequestLog().toString().contains("getCate2RoomList?cate2_id=201"));
        // A room from another category must be absent, which shows the list is filtered by
        // category.
        assertTrue("another category's room is not listed", findText(list, "Sniper practice") == null);
        draw(player.getWindow().getDecorView(), "landscape-live-list");
        View row = findText(list, "Ranked climb to the top");
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(android.R.id.list);
        // Climbs to the ListView's direct child, so performItemClick gets the row view and its
        // true adapter position.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        // The last argument is the row id; 0 is passed, and the switch is checked by room id and
        // title rather than by this id.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        final android.widget.TextView title = (android.widget.TextView) player.findViewById(R.id.view_player_topPanel_vedioTitle);
        assertTrue("the room switches", waitFor(() -> "1001".equals(player.roomInfo.getRoomId())
                && "Ranked climb to the top".contentEquals(title.getText())));
        draw(player.getWindow().getDecorView(), "landscape-live-list-switched");
    }

    @Test
    public void aFishBallGiftWithTooFewFishBallsOffersTheTasks() throws Exception {
        // Sets viewer01's fish-ball balance to 40 in the server's user list before sign-in, so the
        // signed-in account carries that low balance.
        for (JSONObject user : ReflectionHelpers.<List<JSONObject>>getField(server, "users")) {
            if ("viewer01".equals(user.getString("username"))) {
                user.put("yuwan", "40");
            }
        }
        BrowseTestSupport.signIn("viewer01", "secret123");
        PlayerActivity player = openTheJoinedRoom();
        player.findViewById(R.id.newgift).performClick();
        // The gift panel is the layer manager's present widget, not a view found by id.
        final View panel = player.layerManager.presentWidget;
        assertTrue("the panel shows the gift", waitFor(() -> panel.isShown() && findText(panel, "Fish ball") != null));
        View cell = findText(panel, "Fish ball");
        // Climbs from the gift's name to its clickable cell, then selects it.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // Runs the posted selection before sending, so the send acts on the chosen gift.
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.send_gift).performClick();
        // With too few fish balls, the send opens a dialog that offers tasks instead of sending
        // the gift.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog lack = ShadowDialog.getLatestDialog();
        assertNotNull(findText(lack.getWindow().getDecorView(), "您的鱼丸不足，做任务可领取更多鱼丸"));
        draw(lack.getWindow().getDecorView(), "landscape-fishball-lack");
        // Dismissing the dialog lets the next check tell a newly opened dialog apart from this
        // one.
        lack.dismiss();
        // the danmu server refuses a fish-ball gift for the same reason (283): the same offer
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_PRIMARY, "type@=rdr/r@=283/");
        // A new, showing dialog must appear, distinct from the one just dismissed.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != lack && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void anIllegalRoomNoticeShowsOverTheVideo() throws Exception {
        final PlayerActivity player = openTheJoinedRoom();
        // Injects the illegal-room notice for room 1002; the notice layout gains exactly one
        // child.
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=rii/rid@=1002/ii@=1/content@=Room under review/");
        final android.view.ViewGroup notices = (android.view.ViewGroup) player.findViewById(R.id.irregularities_layout);
        assertTrue("the notice shows", waitFor(() -> notices.getChildCount() == 1));
        draw(player.getWindow().getDecorView(), "landscape-irregularities");
    }

    @Test
    public void reachingTheDanmuConnectionAgainKeepsTheJoinedRoom() throws Exception {
        final PlayerActivity player = openTheJoinedRoom();
        // another danmu manager (the float window's, a video's) takes the shared connection as this one did
        DanmuConnectManager connection = DanmuConnectManager.getInstance();
        // The static state still reports a connection, and the shared singleton still holds this
        // room's id, so taking the connection again did not reset the joined room.
        assertTrue(DanmuState.isConnected());
        assertEquals(player.roomInfo.getRoomId(), connection.getRoomId());
    }

    @Test
    public void aTapOnTheVideoBringsBackTheBarsTheirTimerHid() throws Exception {
        final PlayerActivity player = openTheRoom();
        final View share = player.findViewById(R.id.share_top_btn);
        // a tap hides the bars, the next shows them, and their timer hides them again
        tapTheVideo(player);
        // The first tap hides the bars, which are shown when the room opens; the share button
        // stands for the top bar.
        assertTrue("a tap hides the bars", waitFor(() -> !share.isShown()));
        tapTheVideo(player);
        assertTrue("a tap shows them", waitFor(() -> share.isShown()));
        // With no further tap, the bars' timer hides them again, so the poll runs until it does.
        assertTrue("their timer hides them", waitFor(() -> !share.isShown()));
        tapTheVideo(player);
        // The third tap shows both the top and the bottom bar again.
        assertTrue("a tap brings them back", waitFor(() -> share.isShown() && player.landscapeControl.bottomBar.isShown()));
        draw(player.getWindow().getDecorView(), "landscape-bars-back");
    }

    /** A tap in the middle of the screen, as the finger gives it. */
    private static void tapTheVideo(PlayerActivity player) {
        // Sends a down event and an up event 50 ms later at the centre of the decor view through
        // the activity's dispatchTouchEvent, so the activity's own touch handling sees the same
        // tap a finger would give.
        View root = player.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        player.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        player.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
    }
}
