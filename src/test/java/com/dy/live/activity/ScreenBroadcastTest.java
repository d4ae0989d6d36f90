package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.Callable;

import air.tv.douyu.king.R;
import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;
import com.dy.live.common.NetworkStatus;
import server.ApiStubServer;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.LoginDialogActivity;
import tv.douyu.view.activity.LiveRoomTest;
import com.evmeto.lib.xdanmuku.x.JniDanmu;
import live.RecordEngine;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.UserInfoTest;

/** Screen broadcast from the middle "+" tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = {"live."})
public class ScreenBroadcastTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Fresco's native image pipeline is absent under Robolectric: its loader threads die on each picture, which the
        // app's crash handler would take for a crash of the app and close its screens; here such a thread only logs
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
    }

    @After
    public void stop() {
        // the account manager outlives a test: the next one starts logged out
        tv.douyu.control.manager.UserInfoManger.getInstance().logout2();
        server.stop();
    }

    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** The "+" tab of the bottom bar (the middle one) and its popup's "game live" entry. */
    static void tapGameLive(MainActivity main) throws Exception {
        android.view.ViewGroup bar = (android.view.ViewGroup) main.findViewById(R.id.tabs_rg);
        bar.getChildAt(bar.getChildCount() / 2).performClick();
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("liveShowPopup");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(main);
        assertTrue(popup.isShowing());
        draw(popup.getContentView(), "live-popup");
        popup.getContentView().findViewById(R.id.pop_show_live_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login prompt a launcher opens, then the account screen with the given account. */
    static void logIn(Activity from, String user, String password) throws Exception {
        Intent prompt = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), prompt.getComponent().getClassName());
        LoginDialogActivity dialogHost = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = dialogHost.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        dialog.getView().findViewById(R.id.douyu_login_btn).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(dialogHost).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue("logged in", waitFor(() -> login.isFinishing()));
    }

    /** Taps a button that asks first, then the confirm button of the dialog it opens (a late reply's dismissDialog may close it: tap again). */
    static void tapAndConfirm(final Activity activity, int button) throws Exception {
        final View[] ok = new View[1];
        for (int i = 0; i < 3; i++) {
            Thread.sleep(600); // no tap is taken within 500 ms of the last one (UIUtils.isFastClick)
            activity.findViewById(button).performClick();
            if (waitFor(() -> {
                for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
                    if (f.isAdded() && !f.isRemoving() && f.getView() != null && (ok[0] = f.getView().findViewById(R.id.confirm_button)) != null) {
                        return true;
                    }
                }
                return false;
            })) {
                ok[0].performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Draws a screen to target/pngs/broadcast-NAME.png. */
    public static void draw(View root, String name) throws Exception {
        if (root.getWidth() == 0) {
            int w = (int) (360 * root.getResources().getDisplayMetrics().density);
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File dir = new java.io.File("target/pngs");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "broadcast-" + name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A viewer (viewer01, on a phone of their own) sends a gift to a room: the gift panel's call, with the viewer's login. */
    private void aViewerSends(String giftId, String roomId) throws Exception {
        String login = UserInfoTest.post(server.getBaseUrl() + "/lapi/app/login", "username=viewer01&password=" + tv.douyu.misc.util.MD5.md5("secret123"));
        String token = com.alibaba.fastjson.JSON.parseObject(login).getJSONObject("data").getJSONObject("android").getString("long_token");
        String sent = UserInfoTest.post(server.getBaseUrl() + "/api/v1/sendgift/" + giftId, "token=" + token + "&did=504&rid=" + roomId);
        assertTrue(sent, sent.contains("\"error\":0"));
    }

    @Test
    public void anAnchorStartsAScreenBroadcastFromThePlusTab() throws Exception {
        // a gift to the anchor's room before the broadcast: not this broadcast's
        aViewerSends("193", "1004");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapGameLive(main);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        main.onRequestPermissionsResult(19, asked, granted);
        logIn(main, "anchor01", "secret504");
        tapGameLive(main);
        final Intent[] next = new Intent[1];
        boolean started = waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(started);
        assertEquals(ScreenPreLiveActivity.class.getName(), next[0].getComponent().getClassName());
        final ScreenPreLiveActivity pre = Robolectric.buildActivity(ScreenPreLiveActivity.class, next[0]).setup().get();
        final TextView title = (TextView) pre.findViewById(R.id.edt_title);
        boolean filled = waitFor(() -> "Late night duo queue".equals(title.getText().toString()));
        assertTrue(filled);
        draw(pre.getWindow().getDecorView(), "screen-prelive");
        pre.findViewById(R.id.btnGoStartScreenRecorder).performClick();
        final Intent[] rec = new Intent[1];
        assertTrue(waitFor(() -> (rec[0] = shadowOf(pre).getNextStartedActivity()) != null));
        // on wifi, with the overlay allowed, the recorder goes straight to the capture consent
        ShadowSettings.setCanDrawOverlays(true);
        SoraApplication.networkStatus = NetworkStatus.NETWORK_TYPE_WIFI;
        final RecorderScreenActivity recorder = Robolectric.buildActivity(RecorderScreenActivity.class, rec[0]).setup().get();
        // the screen capture consent the recorder asks for once its service is bound
        final ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
        assertTrue("capture consent asked", waitFor(() -> (consent[0] = shadowOf(recorder).getNextStartedActivityForResult()) != null
                && consent[0].requestCode == 10));
        // the system's consent hands back a projection token (MediaProjectionManager's EXTRA_MEDIA_PROJECTION)
        android.os.Bundle token = new android.os.Bundle();
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new android.os.Binder());
        shadowOf(recorder).receiveResult(consent[0].intent, Activity.RESULT_OK, new Intent().putExtras(token));
        boolean onAir = waitFor(() -> "1".equals(server.roomState("1004")));
        assertTrue("the room goes on the air", onAir);
        assertTrue(server.getParams("get_rtmplist").get("token").startsWith("504_"));
        // the service hands the push address to the record engine, which reports the start
        final java.lang.reflect.Field startTime = AbstractRecorderActivity.class.getDeclaredField("liveStartTime");
        startTime.setAccessible(true);
        assertTrue("recording started", waitFor(() -> startTime.getLong(recorder) > 0));
        // the record engine (native, absent) reports the push started as its native side posts it; the service reports it on
        Object service = ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "recorderService"), "this$0");
        Object engine = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "recorder"), "recordEngine");
        ReflectionHelpers.callStaticMethod(live.RecordEngine.class, "postEventFromNative",
                ClassParameter.from(Object.class, new java.lang.ref.WeakReference<Object>(engine)), ClassParameter.from(int.class, 101),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        assertTrue("start reported", waitFor(() -> server.getParams("start_liveroom") != null));
        // the room's chat reaches the anchor's screen through the danmu client (its library is native and absent)
        assertTrue("danmu joined", waitFor(() -> ReflectionHelpers.getField(recorder.danmukuManager, "danmukuClient") != null));
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=504/roomgroup@=5/pg@=1/");
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=chatmessage/content@=Nice play/snick@=Moss/rescode@=0/sui@=id@A=7002@Snick@A=Moss@Slevel@A=5@Srg@A=1@Spg@A=1@S/");
        assertTrue(waitFor(() -> LiveRoomTest.chatTexts(recorder.danmuListFragment).contains("Nice play")));
        // on the air, a viewer sends two glow sticks (10 鱼翅 each) and a fish ball (100 鱼丸)
        aViewerSends("193", "1004");
        aViewerSends("193", "1004");
        aViewerSends("191", "1004");
        // on the air, the anchor sends the going-live reminder to the room's fans (getLiveStatus)
        tapAndConfirm(recorder, R.id.btnBroad);
        assertTrue(waitFor(() -> server.getParams("getappcoverimagestatus") != null
                && recorder.findViewById(R.id.btnBroad).getVisibility() == View.INVISIBLE));
        shadowOf(Looper.getMainLooper()).idle();
        draw(recorder.getWindow().getDecorView(), "screen-recorder");
        // two minutes on the air, then the anchor closes the broadcast
        startTime.setLong(recorder, System.currentTimeMillis() - 120000);
        server.setOnAirSince("1004", System.currentTimeMillis() / 1000 - 120);
        tapAndConfirm(recorder, R.id.btn_exit);
        final Intent[] end = new Intent[1];
        assertTrue("summary opens", waitFor(() -> (end[0] = shadowOf(recorder).getNextStartedActivity()) != null
                && LiveSummaryActivity3.class.getName().equals(end[0].getComponent().getClassName())));
        LiveSummaryActivity3 summary = Robolectric.buildActivity(LiveSummaryActivity3.class, end[0]).setup().get();
        final TextView length = (TextView) summary.findViewById(R.id.live_end_time_length);
        // two minutes on the air: the server's summary, shown as the screen counts it (00:02:0x)
        assertTrue(end[0].getSerializableExtra("feedbackBean") != null);
        assertTrue("summary shows", waitFor(() -> length.getText().length() > 0));
        String shown = length.getText().toString();
        assertTrue(shown, shown.matches("00:02:0\\d"));
        // the gifts of this broadcast: three, 100 鱼丸 and 20 鱼翅
        assertEquals(3, ((com.dy.live.bean.LiveFeedbackBean) end[0].getSerializableExtra("feedbackBean")).getGiftNum());
        assertEquals("100", ((TextView) summary.findViewById(R.id.live_end_income_fish)).getText().toString());
        assertEquals("20", ((TextView) summary.findViewById(R.id.live_end_income_shark)).getText().toString());
        // two minutes make no replay: the disabled button says why
        TextView replay = (TextView) summary.findViewById(R.id.btnMakeReplay);
        assertTrue(!replay.isEnabled() && "直播不足5分钟，不能生成录播".equals(replay.getText().toString()));
        draw(summary.getWindow().getDecorView(), "screen-summary");
    }

    @Test
    public void theRecordEngineIsNotRecordingAfterAStartWithoutPrepare() {
        // the service's recorder starts its engine; one not prepared does not start, nor says it records
        RecordEngine engine = new RecordEngine();
        assertEquals(-1, engine.start());
        assertTrue(!engine.isRecording() && engine.isIdle());
    }

    @Test
    public void aUserWithoutARoomMustAgreeToTheRulesAndPickACategory() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapGameLive(main);
        logIn(main, "viewer01", "secret123");
        tapGameLive(main);
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        final ScreenPreLiveActivity pre = Robolectric.buildActivity(ScreenPreLiveActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // no room yet: the rules show, the title is the user's own
        assertEquals(View.VISIBLE, pre.findViewById(R.id.rules_view).getVisibility());
        assertEquals("Pebble的直播间", ((TextView) pre.findViewById(R.id.edt_title)).getText().toString());
        pre.findViewById(R.id.btnGoStartScreenRecorder).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("请先阅读并同意"));
        pre.findViewById(R.id.check_box1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pre.findViewById(R.id.btnGoStartScreenRecorder).performClick();
        assertEquals("请选择分类", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("no room is applied for", server.getParams("ydapplySubmit") == null);
    }
}
