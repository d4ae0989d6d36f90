/*
 * Tests the live room screen against a stub API server started for each test: opening a room from
 * the home list and playing its stream, the portrait tabs, the chat input, recommended rooms, full
 * screen, following and unfollowing, the fans ranking and the noble tab. Setup writes the server's
 * address into the app's debug preferences and applies them before any screen is built, and it
 * resets the static danmu state. Danmu messages are injected through the LiveRoomTest helpers.
 * Each check polls with waitFor, which advances the main looper between tries, while texts
 * flattens a view tree into text that can be searched. Screens are drawn to named pictures.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.evmeto.player.widget.DYVideoView;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.model.bean.LiveBean;

/** Opening a live room from the home list: the room's info and stream come from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        // a dying image-loader thread (Fresco's native code is absent) must not let the app's crash handler close the room
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes the preferences synchronously, so applyHostSetting reads the server's
        // base URL on the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        // no danmu connection is left from a room of an earlier test (the danmu state is static)
        tv.douyu.control.manager.danmuku.DanmuState.setState(tv.douyu.control.manager.danmuku.DanmuState.STATE_CLOSED);
    }

    @After
    public void stopTheStandIn() {
        // signed out for the next test
        tv.douyu.BrowseTestSupport.stopServer(server);
    }

    /**
     * Polls up to 300 times. Each try advances the main looper by 200 ms of clock time, checks the
     * condition, then sleeps 40 ms of real time for background threads. That gives up to 60 s of
     * looper time and about 12 s of sleep, after which it returns false rather than throwing.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    /**
     * Walks the tree depth first, appending each TextView's text followed by a newline, with
     * children in order. Each text therefore sits between newlines, so a search for \n6\n matches
     * a view showing exactly 6 that follows another view.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void aRoomOfTheHomeListOpensWithItsInfoAndPlaysItsStream() throws Exception {
        // a landscape room of the home list, as its adapter hands it on
        LiveBean room = new LiveBean();
        room.setId("1002");
        room.setIsVertical("0");
        // A bare Activity acts as the caller, so the room's start intent can be taken from its
        // queue of started activities.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        room.startPlayActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final View videoView = player.videoView.findViewById(air.tv.douyu.king.R.id.live_videoview);
        // The playing result is kept and asserted last, after the info checks, whose failure
        // messages show the widget's text.
        boolean playing = waitFor(() -> ((tv.danmaku.ijk.media.widget.VideoView) videoView).isPlaying());

        // the room's info (its title and anchor) may come after the stream
        waitFor(() -> texts(player.window_info_widget).contains("Birch"));
        String info = texts(player.window_info_widget);
        assertTrue(info, info.contains("Jungle guide for beginners"));
        assertTrue(info, info.contains("Birch"));
        assertTrue("the player plays the room's stream", playing);
        // The stream path is read from the video view's private field and must be the server's flv
        // URL for room 1002.
        assertEquals(server.getBaseUrl() + "/live/1002.flv", ReflectionHelpers.getField(videoView, "mPath"));
    }

    @Test
    public void aVideoAskedToPlayOnItsOwnPlaysOncePrepared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DYVideoView video = new DYVideoView(activity);
        Map<String, String> options = new HashMap<>();
        options.put("auto_play", "1");
        // The auto_play option set to 1 is what starts playback once the video is prepared; the
        // test makes no start call.
        video.setVideoPath(server.getBaseUrl() + "/live/1002.flv", false, options);
        assertTrue(waitFor(video::isPlaying));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void inPortraitTheRoomShowsItsTabsChatAndInputBelowTheVideo() throws Exception {
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        Intent intent = LiveRoomTest.tapRoomOnTheHomeList("Jungle guide for beginners");
        final org.robolectric.android.controller.ActivityController<PlayerActivity> room = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        final PlayerActivity player = room.get();
        // The room's info must arrive before the tab titles are read; the titles are checked only
        // for presence, not for order.
        assertTrue(waitFor(() -> player.roomInfo != null));
        String tabs = texts(player.roomInfoWidget);
        for (String tab : new String[]{"聊天", "主播", "排行榜", "贵族", "直播"}) {
            assertTrue(tabs, tabs.contains(tab));
        }
        // In portrait the full-screen control layer is hidden.
        assertEquals(View.GONE, player.control_view.getVisibility());
        // the danmu library reports the login and a viewer's message (again, until the room's connection
        // has joined and takes them): it shows in the chat tab
        final Object chat = ReflectionHelpers.getField(player.chatFragment, "danmu_widget");
        // Messages are dropped until the room's connection has joined, so each poll that does not
        // yet see the chat line sends the login reply and the chat message again; the condition
        // returns true only once the text shows.
        assertTrue(LiveRoomTest.chatTexts(chat), waitFor(() -> {
            if (!LiveRoomTest.chatTexts(chat).contains("Nice play")) {
                LiveRoomTest.fromTheDanmuLibrary(com.evmeto.lib.xdanmuku.x.JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
                LiveRoomTest.fromTheDanmuLibrary(com.evmeto.lib.xdanmuku.x.JniDanmu.MSG_WHAT_SECONDARY, "type@=chatmessage/content@=Nice play/snick@=Moss/rescode@=0/sui@=id@A=7002@Snick@A=Moss@Slevel@A=5@Srg@A=1@Spg@A=1@S/");
                return false;
            }
            return true;
        }));
        tv.douyu.BrowseTestSupport.draw(player, "portrait-room");
        tv.douyu.BrowseTestSupport.draw(player.roomInfoWidget, "portrait-chat");
        // the input's send goes to the danmu library's sending call; an empty one is refused
        LiveRoomTest.catchingSentDanmu(sent -> {
            TextView input = (TextView) player.faceEditWidget.findViewById(air.tv.douyu.king.R.id.input_sms);
            input.setText(" ");
            player.faceEditWidget.findViewById(air.tv.douyu.king.R.id.send_sms).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入弹幕", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            input.setText("Hello room");
            player.faceEditWidget.findViewById(air.tv.douyu.king.R.id.send_sms).performClick();
            assertTrue("sent: " + sent, waitFor(() -> sent.toString().contains("Hello room")));
            assertEquals(1, sent.size());
        });
        // the anchor's tab
        player.roomInfoWidget.setCurrentItem(1);
        assertTrue(waitFor(() -> texts(player.roomInfoWidget.infoFragment.getView()).contains("Birch")));
        // below the anchor's details, the anchor's posts under the feed's tabs, side by side
        assertTrue(texts(player.roomInfoWidget.infoFragment.getView()), waitFor(() -> texts(player.roomInfoWidget.infoFragment.getView()).contains("New song list for Friday's stream")));
        int[] all = new int[2];
        int[] text = new int[2];
        player.roomInfoWidget.infoFragment.getView().findViewById(air.tv.douyu.king.R.id.all_dynamic_tab).getLocationInWindow(all);
        player.roomInfoWidget.infoFragment.getView().findViewById(air.tv.douyu.king.R.id.text_dynamic_tab).getLocationInWindow(text);
        // Side by side means both tabs share a top edge in the window and the all-posts tab lies
        // to the left; the failure message prints both positions.
        assertTrue(all[0] + "," + all[1] + " " + text[0] + "," + text[1], all[1] == text[1] && all[0] < text[0]);
        tv.douyu.BrowseTestSupport.draw(player, "portrait-info");
        player.roomInfoWidget.setCurrentItem(2);
        tv.douyu.BrowseTestSupport.draw(player, "portrait-rank");
        // a recommended room (same category, on air) switches the room in place
        player.roomInfoWidget.setCurrentItem(4);
        final android.widget.AdapterView<?> grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) player.findViewById(air.tv.douyu.king.R.id.live_gv)).getRefreshableView();
        // At least two recommended rooms must load before the grid is searched.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        // each with its viewers (room 1001: 8200)
        assertTrue(texts(grid), waitFor(() -> texts(grid).contains("8200")));
        tv.douyu.BrowseTestSupport.draw(player, "portrait-recommend");
        // The position of room 1001 is looked up by its id, since the grid's order comes from the
        // server's reply.
        int other = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("1001".equals(((tv.douyu.model.bean.RoomBean2) grid.getAdapter().getItem(i)).getRoomId())) {
                other = i;
            }
        }
        grid.performItemClick(null, other, other);
        // The same activity switches rooms: its roomInfo changes to 1001 and the window title
        // follows.
        assertTrue(waitFor(() -> player.roomInfo != null && "1001".equals(player.roomInfo.getRoomId())));
        assertTrue(texts(player.window_info_widget) + player.roomInfo.getRoomName(), waitFor(() -> texts(player.window_info_widget).contains("Ranked climb to the top")));
        // full screen turns the room landscape, with its control layer
        player.findViewById(air.tv.douyu.king.R.id.window_fullscreen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // Requesting landscape does not change the configuration here, so the test sets the
        // landscape qualifiers itself and delivers the configuration change to the activity.
        RuntimeEnvironment.setQualifiers("w760dp-h360dp-land");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.VISIBLE, player.control_view.getVisibility());
        // In landscape the control layer shows and the portrait window layout is hidden.
        assertEquals(View.GONE, player.findViewById(air.tv.douyu.king.R.id.window_layout).getVisibility());
        tv.douyu.BrowseTestSupport.draw(player, "portrait-fullscreen");
        // the top bar's back turns it back to the window
        player.findViewById(air.tv.douyu.king.R.id.back_view).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // Back from full screen only requests portrait again; the room stays open.
        assertFalse(player.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFullScreenTopBarsFollowStaysOnTheAnchorsCardAndTabAndASecondTapAsksToUnfollow() throws Exception {
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        final org.robolectric.android.controller.ActivityController<PlayerActivity> room = Robolectric.buildActivity(PlayerActivity.class, LiveRoomTest.tapRoomOnTheHomeList("Jungle guide for beginners")).setup();
        final PlayerActivity player = room.get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        // the danmu server tells the viewer's standing: not following, 5 fans
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/", () -> player.getMemberInfo() != null));
        // Full screen is entered the same way as in the portrait test: the click requests
        // landscape, then the configuration is applied by hand.
        player.findViewById(air.tv.douyu.king.R.id.window_fullscreen).performClick();
        RuntimeEnvironment.setQualifiers("w760dp-h360dp-land");
        room.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        player.findViewById(air.tv.douyu.king.R.id.tv_follow_status).performClick();
        // the stand-in keeps the follow before its answer reaches the room's screens
        final TextView tabsFollow = ReflectionHelpers.getField(player.roomInfoWidget.infoFragment, "followBtn");
        // The wait ends only when the server has recorded user 7001 following room 1002 and the
        // anchor tab's button is selected.
        assertTrue("followed", waitFor(() -> server.getFollows("7001").contains("1002") && tabsFollow.isSelected()));
        // the anchor's card and the anchor's tab keep the follow and its count (the 5 fans and the viewer)
        player.findViewById(air.tv.douyu.king.R.id.view_player_topPanel_vedioTitle).performClick();
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The card must show 6 as a text of its own, the 5 fans plus this viewer, and the followed
        // label as a whole line.
        assertTrue(texts(card.getWindow().getDecorView()), texts(card.getWindow().getDecorView()).contains("\n6\n") && texts(card.getWindow().getDecorView()).contains("已关注\n"));
        LiveRoomTest.draw(card.getWindow().getDecorView(), "fullscreen-followed-card");
        assertTrue(tabsFollow.isSelected() && "6".equals(tabsFollow.getText().toString()));
        card.dismiss();
        // the top bar's 已关注 asks to unfollow: no second follow reaches the stand-in
        player.findViewById(air.tv.douyu.king.R.id.tv_follow_status).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A new dialog, not the card, must be showing with the unfollow question.
        assertTrue(ask != card && ask.isShowing() && texts(ask.getWindow().getDecorView()).contains("确定取消关注？"));
        LiveRoomTest.draw(ask.getWindow().getDecorView(), "fullscreen-unfollow-asked");
        // its 确认 unfollows
        tv.douyu.BrowseTestSupport.findText(ask.getWindow().getDecorView(), "确认").performClick();
        assertTrue(waitFor(() -> server.getRequestLog().stream().anyMatch(line -> line.contains("removeFollow"))));
        // Exactly one follow request is in the log, because the second tap asked a question
        // instead of following again.
        assertEquals(1, server.getRequestLog().stream().filter(line -> line.contains("followAdd")).count());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRankTabsFansPageListsTheFansTheDanmuServerRanksOverItsCountAndMyRank() throws Exception {
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, LiveRoomTest.tapRoomOnTheHomeList("Jungle guide for beginners")).setup().get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        tv.douyu.BrowseTestSupport.tapText(player, "排行榜");
        tv.douyu.BrowseTestSupport.settle(player);
        // 粉丝团, the third of the rank tab's segments
        View segments = player.roomInfoWidget.rankFragment.getView().findViewById(air.tv.douyu.king.R.id.segment_control);
        long now = android.os.SystemClock.uptimeMillis();
        // Taps the third segment: if the three segments share the width equally, the third spans
        // from 2/3 of the width to the right edge, so 5/6 of the width at half the height is its
        // middle.
        segments.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, segments.getWidth() * 5 / 6f, segments.getHeight() / 2f, 0));
        segments.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, segments.getWidth() * 5 / 6f, segments.getHeight() / 2f, 0));
        tv.douyu.BrowseTestSupport.settle(player);
        // The segment pages are read from the rank fragment's private list, where index 2 is the
        // fans page.
        final View fans = ReflectionHelpers.<java.util.List<android.support.v4.app.Fragment>>getField(player.roomInfoWidget.rankFragment, "fragments").get(2).getView();
        // the danmu server ranks the room's fans
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=frank/fc@=128/bnn@=Birchy/list@=nn@A=Moss@Suid@A=7002@Sbl@A=5@Slev@A=12@S@Snn@A=Pebble@Suid@A=7003@Sbl@A=3@Slev@A=8@S@S/",
                () -> texts(fans).contains("Pebble")));
        tv.douyu.BrowseTestSupport.settle(player);
        String page = texts(fans);
        // The names keep the order of the message's list, the fan count shows as 粉丝：128, and the
        // viewer, who is not in the list, is shown as 未上榜.
        assertTrue(page, page.indexOf("Moss") < page.indexOf("Pebble") && page.contains("粉丝：128") && page.contains("我的排名：未上榜"));
        // the count and my rank sit side by side under the list
        int[] list = new int[2];
        int[] count = new int[2];
        int[] mine = new int[2];
        fans.findViewById(air.tv.douyu.king.R.id.rank_list).getLocationInWindow(list);
        fans.findViewById(air.tv.douyu.king.R.id.tv_fans_conut).getLocationInWindow(count);
        fans.findViewById(air.tv.douyu.king.R.id.tv_my_rank).getLocationInWindow(mine);
        // The count's top edge is at or below the list's bottom edge, and the count lies to the
        // left of my rank.
        assertTrue(count[1] >= list[1] + fans.findViewById(air.tv.douyu.king.R.id.rank_list).getHeight() && count[0] < mine[0]);
        tv.douyu.BrowseTestSupport.draw(player, "portrait-fans");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theNobleTabOpensBeforeTheMemberInfoAndItsOpenButtonAsksToLogIn() throws Exception {
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, LiveRoomTest.tapRoomOnTheHomeList("Jungle guide for beginners")).setup().get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        // before it, the chat tab's anchor banner shows the room's fans
        assertTrue(waitFor(() -> player.findViewById(air.tv.douyu.king.R.id.tv_follow_num) != null && "关注：9100".equals(((TextView) player.findViewById(air.tv.douyu.king.R.id.tv_follow_num)).getText().toString())));
        tv.douyu.BrowseTestSupport.draw(player, "portrait-chat-banner");
        player.roomInfoWidget.setCurrentItem(3);
        final View nobles = player.roomInfoWidget.nobleFragment.getView();
        // Opened before any member info arrives, the noble tab shows its load-failure text.
        assertTrue(texts(nobles), waitFor(() -> texts(nobles).contains("加载失败")));
        tv.douyu.BrowseTestSupport.draw(player, "portrait-noble-loadfail");
        // the room's member info comes: back on the tab, its bar offers 开通贵族, which asks a logged-out viewer to log in
        assertTrue(LiveRoomTest.fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/nl@=0/npl@=0/", () -> ReflectionHelpers.getField(player.roomInfoWidget.nobleFragment, "memberInfo") != null));
        // Switching to another tab and back makes the noble tab show again, now with the member
        // info set.
        player.roomInfoWidget.setCurrentItem(4);
        player.roomInfoWidget.setCurrentItem(3);
        final TextView open = (TextView) nobles.findViewById(air.tv.douyu.king.R.id.btn_open_noble);
        assertTrue(waitFor(() -> open.isShown() && "开通贵族".equals(open.getText().toString())));
        tv.douyu.BrowseTestSupport.draw(player, "portrait-noble");
        open.performClick();
        // This test never signs in, so the open button starts the login dialog activity instead of
        // a purchase.
        Intent login = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), login.getComponent().getClassName());
    }
}
