package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.x.JniDanmu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import java.lang.ref.WeakReference;
import java.util.List;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.misc.util.AutoTestUtil;

/**
 * Watching a live room: a room card tapped on the home list opens the landscape or the vertical
 * room, which loads the room and its stream from the API stand-in and plays it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        // Fresco's native image pipeline is not loaded under Robolectric: its loader threads die on
        // each picture. The app's crash handler would take that for a crash of the app and release
        // its resources (the danmu connection among them); here such a thread only logs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        // a fresh start: no danmu connection is left from a room of an earlier test (the danmu
        // state is static, and the tests of a class share one process)
        tv.douyu.control.manager.danmuku.DanmuState.setState(tv.douyu.control.manager.danmuku.DanmuState.STATE_CLOSED);
    }

    @After
    public void stopTheStandIn() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    /** Signed in as the login screen does it: tokens first, then the profile. */
    private static void signIn() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        APIHelper.getInstance().login(app, true, "viewer01", MD5.md5("secret123"), "", "", new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess2(SsoTokenBeans tokens) {
                UserInfoManger.getInstance().saveSsoTokens(tokens);
                APIHelper.getInstance().requestUserInfo(app, new LoginCallback() {
                    @Override
                    public void onSuccess(UserBean user) {
                        UserInfoManger.getInstance().saveUserInfo(user);
                    }
                });
            }
        });
        assertTrue(waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    /** The last view showing the text (on the home list: the live section's card, below the banner). */
    static View findText(View view, String text) {
        View found = null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = findText(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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

    /** Taps the card of the room on the home list and gives back the intent it starts. */
    /** What a body needs from the sending side of the absent danmu library. */
    interface SentDanmuCheck {
        void run(List<String> sent) throws Exception;
    }

    /** Runs the check while the danmu client hands its messages to a library that keeps them (the library is absent). */
    static void catchingSentDanmu(SentDanmuCheck check) throws Exception {
        final List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        DanmukuClient client = DanmukuClient.getInstance(RuntimeEnvironment.getApplication());
        Object library = ReflectionHelpers.getField(client, "jniDanmu");
        ReflectionHelpers.setField(client, "jniDanmu", new JniDanmu(RuntimeEnvironment.getApplication()) {
            @Override
            public int sendMsg(String msg, int onlyClient, int onlyVip, int noEnthusiasm, int notQl, int fansNum, long time) {
                sent.add(msg);
                return 1;
            }
        });
        try {
            check.run(sent);
        } finally {
            ReflectionHelpers.setField(client, "jniDanmu", library);
        }
    }

    static Intent tapRoomOnTheHomeList(String roomName) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // the live section is in once its rooms are (the banner above it may name a room earlier)
        assertTrue("home list shows " + roomName, waitFor(() -> findText(root, roomName) != null
                && findText(root, "Support main talks tactics") != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View card = findText(root, roomName);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The texts of the chat rows (ChatView draws its row's elements; the texts are kept in them). */
    public static String chatTexts(Object chatWidget) {
        StringBuilder out = new StringBuilder();
        for (Object row : ReflectionHelpers.<List<?>>getField(chatWidget, "messages")) {
            for (Object element : ReflectionHelpers.<List<?>>callInstanceMethod(row, "getElements")) {
                if (element instanceof com.quamedor.easyapp.chatview.element.TextElement) {
                    out.append(ReflectionHelpers.<String>getField(element, "text"));
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    static void draw(Activity activity, String name) throws Exception {
        draw(activity.getWindow().getDecorView(), name);
    }

    static void draw(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            // a dialog's window is not laid out under Robolectric: it is laid out on the screen here
            android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/pngs").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/pngs/live-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void aLandscapeRoomTappedOnTheHomeListPlaysAndShowsTheRoom() throws Exception {
        Intent intent = tapRoomOnTheHomeList("Jungle guide for beginners");
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        final tv.danmaku.ijk.media.widget.VideoView video = (tv.danmaku.ijk.media.widget.VideoView)
                player.videoView.findViewById(air.tv.douyu.king.R.id.live_videoview);
        assertTrue("the stream plays", waitFor(video::isPlaying));
        assertEquals(server.getBaseUrl() + "/live/1002.flv", ReflectionHelpers.getField(video, "mPath"));
        // the room's own info (the anchor's name) may come after the stream
        assertTrue(texts(player.getWindow().getDecorView()), waitFor(() -> texts(player.getWindow().getDecorView()).contains("Birch")));
        draw(player, "landscape");
        System.out.println("Landscape room: " + texts(player.getWindow().getDecorView()).replace('\n', '|'));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aVerticalRoomTappedOnTheHomeListGetsItsStreamAndPlays() throws Exception {
        Intent intent = tapRoomOnTheHomeList("Support main talks tactics");
        assertEquals(MobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        final MobilePlayerActivity player = Robolectric.buildActivity(MobilePlayerActivity.class, intent).setup().get();
        final com.evmeto.player.widget.DYVideoView video = (com.evmeto.player.widget.DYVideoView)
                player.findViewById(air.tv.douyu.king.R.id.videoview);
        final View inner = video.findViewById(air.tv.douyu.king.R.id.live_videoview);
        assertTrue("the stream plays", waitFor(() -> ((tv.danmaku.ijk.media.widget.VideoView) inner).isPlaying()));
        assertTrue("the player's buffering end takes the cover and loading picture away, with no failure shown",
                waitFor(() -> player.coverImage.getVisibility() == View.GONE && player.loadingView.getVisibility() == View.GONE
                        && player.mPlayerStatusView.loadingFailedView.getVisibility() == View.GONE));
        assertTrue(server.getRequestLog().toString(), server.getRequestLog().toString().contains("getRoomRtmpInfo"));
        assertEquals(server.getBaseUrl() + "/live/1003.flv", ReflectionHelpers.getField(inner, "mPath"));
        // the room's own info (the anchor's name) may come after the stream
        assertTrue(texts(player.getWindow().getDecorView()), waitFor(() -> texts(player.getWindow().getDecorView()).contains("Cedar")));
        draw(player, "vertical");
    }

    /** The vertical room of the home list, opened as a tap opens it. */
    private MobilePlayerActivity openTheVerticalRoom() throws Exception {
        Intent intent = tapRoomOnTheHomeList("Support main talks tactics");
        final MobilePlayerActivity player = Robolectric.buildActivity(MobilePlayerActivity.class, intent).setup().get();
        assertTrue("the room loads", waitFor(() -> player.roomInfo != null));
        return player;
    }

    /** What the danmu library hands to the Java side: an event posted as its native code posts it. */
    public static void fromTheDanmuLibrary(int type, String message) {
        Object jni = ReflectionHelpers.getField(DanmukuClient.getInstance(RuntimeEnvironment.getApplication()), "jniDanmu");
        ReflectionHelpers.callStaticMethod(JniDanmu.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<Object>(jni)),
                ClassParameter.from(int.class, type), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, message));
    }

    /**
     * What the danmu library tells the signed-in viewer's room once it has joined. The library is
     * absent: its disconnect report may close the room's connection at any time, and a message to
     * a room that has not joined is dropped; so until what it tells has arrived, it reports the
     * connection and the login again, then the message.
     */
    static boolean fromTheJoinedRoom(String message, Callable<Boolean> arrived) throws Exception {
        return waitFor(() -> {
            if (!tv.douyu.control.manager.danmuku.DanmuState.isReady()) {
                tv.douyu.control.manager.danmuku.DanmuState.setState(11);
                fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
            }
            fromTheDanmuLibrary(JniDanmu.MSG_WHAT_PRIMARY, message);
            // the library's thread hands both on before the room's screen runs again
            Object jni = ReflectionHelpers.getField(DanmukuClient.getInstance(RuntimeEnvironment.getApplication()), "jniDanmu");
            shadowOf(((android.os.Handler) ReflectionHelpers.getField(jni, "eventHandler")).getLooper()).idle();
            return arrived.call();
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aChatMessageFromTheDanmuLibraryShowsInTheRoomsChat() throws Exception {
        final MobilePlayerActivity player = openTheVerticalRoom();
        // the room joined: the library reports the login, then a viewer's message
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=0/roomgroup@=1/pg@=1/");
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=chatmessage/content@=Nice play/snick@=Moss/rescode@=0/sui@=id@A=7002@Snick@A=Moss@Slevel@A=5@Srg@A=1@Spg@A=1@S/");
        final View chat = player.screenControlWidget.getDanmu_widget();
        assertTrue(chatTexts(chat), waitFor(() -> chatTexts(chat).contains("Nice play")));
        assertEquals(View.VISIBLE, chat.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aChatMessageTypedInTheRoomGoesOutThroughTheDanmuClient() throws Exception {
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
        // the library's thread takes the login (the send is refused until then)
        assertTrue(waitFor(tv.douyu.control.manager.danmuku.DanmuState::isConnected));
        // what the client hands to the danmu library's sending call (the library itself is absent)
        catchingSentDanmu(sent -> {
            player.screenControlWidget.faceEditWidget.mainInput.setText("Hello room");
            player.screenControlWidget.faceEditWidget.findViewById(air.tv.douyu.king.R.id.btn_send).performClick();
            assertTrue("sent: " + sent + " " + ShadowToast.getTextOfLatestToast(), waitFor(() -> sent.toString().contains("Hello room")));
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void anEmptyChatMessageIsNotSent() throws Exception {
        MobilePlayerActivity player = openTheVerticalRoom();
        String before = tv.douyu.control.manager.danmuku.DanmuManager.currentDanmuText;
        player.screenControlWidget.faceEditWidget.mainInput.setText("  ");
        player.screenControlWidget.faceEditWidget.findViewById(air.tv.douyu.king.R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        assertEquals(before, tv.douyu.control.manager.danmuku.DanmuManager.currentDanmuText);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aRoomThatWentOffTheAirShowsItsEndPage() throws Exception {
        MobileLoginTest.logInByPhone();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "Support main talks tactics") != null));
        // the anchor stops between the list and the tap: the stream answers 114
        for (JSONObject room : ReflectionHelpers.<List<JSONObject>>getField(server, "rooms")) {
            if ("1003".equals(room.getString("room_id"))) {
                room.put("show_status", "2");
                room.put("show_time", "1765800000");
            }
        }
        View card = findText(root, "Support main talks tactics");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        final MobilePlayerActivity player = Robolectric.buildActivity(MobilePlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final View endPage = player.findViewById(air.tv.douyu.king.R.id.live_show_endView);
        assertTrue("the end page shows", waitFor(() -> endPage.getVisibility() == View.VISIBLE));
        assertTrue(server.getRequestLog().toString().contains("getRoomRtmpInfo"));
        // the anchor's card over the player: name, then the buttons in a row below it, the last show's date
        assertTrue(tv.douyu.BrowseTestSupport.texts(player).toString(), waitFor(() -> tv.douyu.BrowseTestSupport.texts(player).contains("Cedar")));
        // the end page's own card (its date) may come after the anchor's name shows elsewhere on the room
        assertTrue(texts(endPage), waitFor(() -> texts(endPage).contains("上次直播时间：2025-12-15")));
        // what it recommends: rooms on the air and videos, from the stand-in
        assertTrue(texts(endPage), waitFor(() -> texts(endPage).contains("Jungle guide for beginners") && texts(endPage).contains("Top 5 plays of the week")));
        for (String word : new String[]{"主播主页", "私信", "关注"}) {
            assertTrue(word + " shows", tv.douyu.BrowseTestSupport.findText(endPage, word).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        int[] name = new int[2];
        int[] homepage = new int[2];
        int[] letter = new int[2];
        tv.douyu.BrowseTestSupport.findText(endPage, "Cedar").getLocationOnScreen(name);
        tv.douyu.BrowseTestSupport.findText(endPage, "主播主页").getLocationOnScreen(homepage);
        tv.douyu.BrowseTestSupport.findText(endPage, "私信").getLocationOnScreen(letter);
        assertTrue(homepage[1] > name[1] && letter[1] == homepage[1] && letter[0] > homepage[0]);
        draw(player, "vertical-end");
        // the letter to the anchor: the message server knows the anchor, and the chat with Cedar opens
        tv.douyu.BrowseTestSupport.findText(endPage, "私信").performClick();
        Intent chat = com.evmeto.message.PrivateMessageTest.started(com.evmeto.message.views.MessageActivity.class, player);
        assertEquals(com.evmeto.message.utils.Base62Util.encode(503), chat.getStringExtra("fid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theGiftButtonAsksALoggedOutViewerToLogIn() throws Exception {
        MobilePlayerActivity player = openTheVerticalRoom();
        player.findViewById(air.tv.douyu.king.R.id.gift_control_layout).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void aDanmuFromTheDanmuLibraryFliesOverTheLandscapeVideo() throws Exception {
        Intent intent = tapRoomOnTheHomeList("Jungle guide for beginners");
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=0/roomgroup@=1/pg@=1/");
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=chatmessage/content@=Nice play/snick@=Moss/rescode@=0/sui@=id@A=7002@Snick@A=Moss@Slevel@A=5@Srg@A=1@Spg@A=1@S/");
        // the danmaku view (DanmakuFlameMaster's stand-in) keeps what it is given to draw
        final Object normalView = ReflectionHelpers.getField(player.danmaDisplayManager, "normalView");
        final List<master.flame.danmaku.danmaku.model.BaseDanmaku> flying = ReflectionHelpers.getField(normalView, "liveDanmakus");
        assertTrue("ready " + tv.douyu.control.manager.danmuku.DanmuState.isReady() + " landscape "
                + tv.douyu.misc.util.DeviceUtils.isLandscape(), waitFor(() -> flying.size() == 1));
        assertEquals("Nice play", String.valueOf(flying.get(0).text));
        // joined: the control layer's danmu input takes a message
        assertTrue(waitFor(() -> player.landscapeControl.bottomBar.danmakuEdit.isEnabled()));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aLockedRoomRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        // the anchor locks the room with a password (the stand-in's kept locks)
        for (Object routes : ReflectionHelpers.<List<?>>getField(server, "routes")) {
            if (routes.getClass().getSimpleName().equals("LiveRoutes")) {
                ReflectionHelpers.<java.util.Map<String, String>>getField(routes, "passwords").put("1003", "4321");
            }
        }
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        final View locked = player.findViewById(air.tv.douyu.king.R.id.live_password_view);
        assertTrue("the password view shows", waitFor(() -> locked.getVisibility() == View.VISIBLE));
        player.findViewById(air.tv.douyu.king.R.id.btnInput).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText password = (android.widget.EditText) dialog.findViewById(air.tv.douyu.king.R.id.edittext_password);
        password.setText("1111");
        dialog.findViewById(air.tv.douyu.king.R.id.button_yes_password).performClick();
        assertTrue(waitFor(() -> "密码输入错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, locked.getVisibility());
        password.setText("4321");
        dialog.findViewById(air.tv.douyu.king.R.id.button_yes_password).performClick();
        assertTrue("the room opens", waitFor(() -> locked.getVisibility() == View.GONE));
        assertEquals("4321", server.getParams("checkPlayerPassword").get("password"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void sharingTheRoomShowsTheShareServicesError() throws Exception {
        // the share services' apps are on the device
        for (com.umeng.socialize.bean.SHARE_MEDIA platform : com.umeng.socialize.bean.SHARE_MEDIA.values()) {
            if (platform.getClientPackage() != null) {
                android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
                app.packageName = platform.getClientPackage();
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            }
        }
        final MobilePlayerActivity player = openTheVerticalRoom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.findViewById(air.tv.douyu.king.R.id.share_control_widget).performClick();
        Object window = ReflectionHelpers.getField(player.screenControlWidget, "shareRoomWindow");
        assertNotNull("the share panel is made: room " + tv.douyu.control.manager.RoomInfoManager.getInstance().getRoomInfo(), window);
        android.widget.PopupWindow popup = ReflectionHelpers.getField(window, "popupWindow");
        assertTrue("the share panel opens", popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        draw(popup.getContentView().getRootView(), "vertical-share");
        popup.getContentView().findViewById(air.tv.douyu.king.R.id.share_btn).performClick();
        // the share service (Umeng's stand-in) answers with its error, which the room shows
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败")));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aReportFromTheAnchorCardLoadsItsVerifyCodeAndNeedsAReason() throws Exception {
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        // the danmu server tells the anchor's level: exp 150 of a level from 100, 123.45 more to the next
        assertTrue(fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/o_lev@=12/o_exp@=150/o_minexp@=100/o_upexp@=12345/",
                () -> player.getSynexpUpdateBean() != null));
        player.findViewById(air.tv.douyu.king.R.id.live_avatar_iv).performClick();
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the anchor card opens", card != null && card.isShowing());
        draw(card.getWindow().getDecorView(), "anchor-card");
        assertEquals("还需123.45经验到达下一级", ((TextView) card.findViewById(air.tv.douyu.king.R.id.tv_level_info)).getText().toString());
        card.findViewById(air.tv.douyu.king.R.id.report).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        final ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertTrue("the verify code is asked for", waitFor(() -> server.getRequestLog().toString().contains("getVerifyCodeImage")));
        draw(report, "report");
        // sent with no reason: refused before anything goes out
        report.btn_right.performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.getRequestLog().toString().contains("uploadReport"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aReportsPictureShowsOnAPhoneWhoseCacheFolderCannotBeWritten() throws Exception {
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        player.findViewById(air.tv.douyu.king.R.id.live_avatar_iv).performClick();
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the anchor card opens", card != null && card.isShowing());
        card.findViewById(air.tv.douyu.king.R.id.report).performClick();
        final ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        report.report_pic.performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery answers with a picture; the phone has no storage card, so the app's cache
        // folder is not made and the picture's copy cannot be written there
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        assertTrue("the picture shows", report.report_pic.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(!report.isFinishing());
    }

    /** The gift panel of the signed-in viewer's vertical room, open on the room's gifts: taps the named gift and sends it. */
    private MobilePlayerActivity sendAGiftInTheVerticalRoom(String giftName) throws Exception {
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
        // the library's thread takes the login (a gift is refused until then)
        assertTrue(waitFor(tv.douyu.control.manager.danmuku.DanmuState::isConnected));
        player.findViewById(air.tv.douyu.king.R.id.gift_control_layout).performClick();
        final View panel = player.screenControlWidget.getGiftWidget();
        assertTrue("the panel shows the gift", waitFor(() -> findText(panel, giftName) != null));
        View cell = findText(panel, giftName);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw(player, "gift-panel");
        panel.findViewById(air.tv.douyu.king.R.id.send_gift).performClick();
        return player;
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aGiftSentFromTheVerticalRoomIsPaidFromTheBalanceAndShowsTheBalanceLeft() throws Exception {
        final MobilePlayerActivity player = sendAGiftInTheVerticalRoom("Glow stick");
        // 120 less the glow stick's 10: the balance the stand-in keeps, shown in the panel
        final TextView balance = (TextView) player.screenControlWidget.getGiftWidget().findViewById(air.tv.douyu.king.R.id.yuwan_info_yuchi_txt);
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> "110.00".contentEquals(balance.getText())));
        assertTrue(server.getRequestLog().toString().contains("sendgift/193"));
        // the picked gift's combo (the stand-in's combo config) shows above the panel; sent again, paid again
        final TextView combo = (TextView) player.screenControlWidget.presentWidget.findViewById(air.tv.douyu.king.R.id.combo_tips_1);
        assertTrue(waitFor(() -> combo.isShown() && combo.getText().toString().equals("Glow stick送出10连击Fan badge")));
        player.screenControlWidget.getGiftWidget().findViewById(air.tv.douyu.king.R.id.send_gift).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> "100.00".contentEquals(balance.getText())));
        draw(player, "gift-combo");
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void aGiftSentFromTheLandscapeRoomsGiftPanelIsPaidFromTheBalance() throws Exception {
        signIn();
        org.robolectric.android.controller.ActivityController<PlayerActivity> room = Robolectric.buildActivity(PlayerActivity.class, tapRoomOnTheHomeList("Jungle guide for beginners")).setup();
        final PlayerActivity player = room.get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=7001/roomgroup@=1/pg@=1/");
        // the library's thread takes the login (a gift is refused until then)
        assertTrue(waitFor(tv.douyu.control.manager.danmuku.DanmuState::isConnected));
        Thread.sleep(600);
        player.findViewById(air.tv.douyu.king.R.id.newgift).performClick();
        final View panel = player.layerManager.presentWidget;
        assertTrue("the panel shows the gift", waitFor(() -> panel.isShown() && findText(panel, "Glow stick") != null));
        View cell = findText(panel, "Glow stick");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(air.tv.douyu.king.R.id.send_gift).performClick();
        // 120 less the glow stick's 10, as the stand-in keeps it, shown in the panel
        final TextView balance = (TextView) panel.findViewById(air.tv.douyu.king.R.id.yuwan_info_yuchi_txt);
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> "110.00".contentEquals(balance.getText())));
        assertTrue(server.getRequestLog().toString().contains("sendgift/193"));
        // the same gift sent again (the panel keeps it picked): paid again
        panel.findViewById(air.tv.douyu.king.R.id.send_gift).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> "100.00".contentEquals(balance.getText())));
        draw(player, "landscape-gift");
        // the room is left: its danmu connection goes with it
        room.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void followingFromTheLandscapeRoomsTopBarAddsTheRoomToTheFollowSet() throws Exception {
        signIn();
        org.robolectric.android.controller.ActivityController<PlayerActivity> room = Robolectric.buildActivity(PlayerActivity.class, tapRoomOnTheHomeList("Jungle guide for beginners")).setup();
        final PlayerActivity player = room.get();
        assertTrue(waitFor(() -> player.roomInfo != null));
        assertTrue(fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/", () -> ReflectionHelpers.getField(player, "memberInfo") != null));
        final android.widget.ImageView follow = (android.widget.ImageView) player.findViewById(air.tv.douyu.king.R.id.tv_follow_status);
        assertTrue("the follow state shows", waitFor(() -> follow.getDrawable() != null));
        follow.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.getFollows("7001").contains("1002"));
        draw(player, "landscape-follow");
        // the room is left: its danmu connection goes with it
        room.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aGiftBeyondTheBalanceOpensTheRecharge() throws Exception {
        final MobilePlayerActivity player = sendAGiftInTheVerticalRoom("Rocket");
        assertTrue(server.getRequestLog().toString(), waitFor(() -> server.getRequestLog().toString().contains("sendgift/192")));
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(player).peekNextStartedActivity();
            return next != null && RechargeActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void followingFromTheVerticalRoomAddsTheRoomToTheFollowTab() throws Exception {
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        // the danmu server tells the viewer's standing in the room: not following, 5 fans
        assertTrue(fromTheJoinedRoom("type@=memberinfores/fl@=0/fans_count@=5/weight@=0/", () -> ReflectionHelpers.getField(player, "memberInfo") != null));
        final View follow = player.findViewById(air.tv.douyu.king.R.id.follow_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        draw(player, "follow");
        follow.performClick();
        assertTrue("followed: " + ShadowToast.getTextOfLatestToast(), waitFor(() -> server.getFollows("7001").contains("1003") && follow.getVisibility() == View.GONE));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tv.douyu.BrowseTestSupport.tapText(main, "关注");
        assertTrue(waitFor(() -> tv.douyu.BrowseTestSupport.texts(main).contains("Support main talks tactics")));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void followingLoggedOutAsksToLogIn() throws Exception {
        final MobilePlayerActivity player = openTheVerticalRoom();
        player.findViewById(air.tv.douyu.king.R.id.follow_button).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aViewerComingInDuringThePkCountdownSeesTheCountdown() throws Exception {
        final MobilePlayerActivity player = openTheVerticalRoom();
        final tv.douyu.view.view.linkpk.LinkPKBar bar = player.screenControlWidget.linkPkBar;
        // the danmu server tells a viewer who comes in mid-link the PK's state: its countdown runs (st 3)
        assertTrue(fromTheJoinedRoom("type@=apkt/st@=3/arid@=1003/brid@=1002/ct@=3/ac@=0/bc@=0/lt@=300/",
                () -> ReflectionHelpers.<Integer>getField(bar, "state") != tv.douyu.view.view.linkpk.LinkPKBar.STATE_IDLE));
        assertEquals("准备中", ((TextView) bar.findViewById(air.tv.douyu.king.R.id.pkbar_guest_field)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(air.tv.douyu.king.R.id.pkbar_img).getVisibility());
        assertEquals(View.GONE, bar.findViewById(com.evmeto.bridge.R.id.progressbar).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aTicketRoomOffersItsTicketAndStaysLockedWhileBillingIsUnpaid() throws Exception {
        // the anchor sells the room's time by ticket (the stand-in's kept ticket rooms)
        for (Object routes : ReflectionHelpers.<List<?>>getField(server, "routes")) {
            if (routes.getClass().getSimpleName().equals("LiveRoutes")) {
                ReflectionHelpers.<java.util.Map<String, JSONObject>>getField(routes, "tickets")
                        .put("1003", JSONObject.parseObject("{\"ticket_id\":\"88\",\"price\":\"600\",\"payment_mode\":\"1\"}"));
            }
        }
        signIn();
        final MobilePlayerActivity player = openTheVerticalRoom();
        final View ticket = player.findViewById(air.tv.douyu.king.R.id.ticket_charge);
        assertTrue("the ticket shows", waitFor(() -> ticket.getVisibility() == View.VISIBLE));
        assertEquals("无试看直播间", ShadowToast.getTextOfLatestToast());
        draw(player, "ticket");
        player.findViewById(air.tv.douyu.king.R.id.buy).performClick();
        // billing answers unpaid: the purchase is refused and no paid stream is asked for
        assertTrue(waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("88", server.getParams("buy_eticket").get("ticket_id"));
        assertTrue(!server.getRequestLog().toString().contains("payed=1"));
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    public void aLandscapeTicketRoomShowsItsTicketTipAndAsksALoggedOutViewerToLogIn() throws Exception {
        for (Object routes : ReflectionHelpers.<List<?>>getField(server, "routes")) {
            if (routes.getClass().getSimpleName().equals("LiveRoutes")) {
                ReflectionHelpers.<java.util.Map<String, JSONObject>>getField(routes, "tickets")
                        .put("1002", JSONObject.parseObject("{\"ticket_id\":\"87\",\"price\":\"600\",\"payment_mode\":\"1\"}"));
            }
        }
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, tapRoomOnTheHomeList("Jungle guide for beginners")).setup().get();
        final View tip = player.findViewById(air.tv.douyu.king.R.id.ticket_widget);
        assertTrue("the ticket tip shows", waitFor(() -> tip.getVisibility() == View.VISIBLE));
        draw(player, "landscape-ticket");
        player.findViewById(air.tv.douyu.king.R.id.land_buyTicket).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
