/*
 * Robolectric tests of DYVodActivity, the recorded-video page, plus static helpers that other test
 * classes reuse. The helpers point the app at a stub API server, find text in a view tree, save
 * screenshots, log in and open a video from the home list. Each test starts its own server and
 * points the app at it before running, and stops it after. Opening a video builds MainActivity,
 * waits for the card's title, clicks the nearest clickable ancestor and builds DYVodActivity from
 * the intent MainActivity recorded. The tests check playback and the parameters the server
 * received, praise and collect, the empty-danmu refusal, the vertical video's layout and
 * scrolling, and the landscape switch and back key.
 */
package tv.douyu.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.activity.MainActivity;

/**
 * The recorded-video page opened from a video card of the home list's video section: it plays the
 * server's stream, shows the video's details, comments and danmu, and praise, collect and the
 * danmu input act on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class DYVodActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // A new server for each test; useStandIn is also called by other test classes with their
        // own server.
        server = ApiStubServer.start(0);
        useStandIn(server);
    }

    /** The app's host setting points at the stand-in; the device is on WiFi. */
    public static void useStandIn(ApiStubServer server) {
        tv.douyu.BrowseTestSupport.pointAt(server);
        Context app = RuntimeEnvironment.getApplication();
        // the device is on WiFi: the player does not ask before using mobile data
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments in order: detailed state, network type WiFi, subtype 0, available, and state
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given text
     * exactly; returns null when nothing matches, so callers poll it with waitFor.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Renders the activity's decor view into an ARGB_8888 bitmap and saves it as
     * target/pngs/<name>.png, relative to the working directory.
     */
    public static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 because Bitmap.createBitmap throws on a zero width or height, as
        // for a window not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/pngs").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/pngs/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The home list's video card of the video, tapped: the video page it starts. */
    public static DYVodActivity openFromHome(String title) throws Exception {
        // Only the activity is returned; tests that need configuration changes use
        // controllerFromHome for its controller.
        return controllerFromHome(title).get();
    }

    /**
     * Builds MainActivity, waits until its view tree shows the title and clicks the card; the
     * returned controller has already run setup on DYVodActivity.
     */
    static ActivityController<DYVodActivity> controllerFromHome(String title) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array so the lambda can hand back the view it found.
        final View[] card = new View[1];
        assertTrue("home list shows " + title,
                waitFor(() -> (card[0] = findText(main.getWindow().getDecorView(), title)) != null));
        View v = card[0];
        // Climbs from the title's TextView, itself included, to the nearest view with a click
        // listener, taken as the card.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Robolectric records the intent instead of starting the activity, and the test checks
        // that it targets DYVodActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DYVodActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DYVodActivity.class, intent).setup();
    }

    /**
     * Logs in through LoginActivity's own form as viewer01 and waits until that activity finishes.
     */
    public static void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.user_txt)).setText("viewer01");
        ((TextView) login.findViewById(R.id.password_txt)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue("logged in", waitFor(() -> login.isFinishing()));
    }

    @Test
    public void aVideoCardOfTheHomeListPlaysTheVideoWithItsCommentsAndDanmu() throws Exception {
        final DYVodActivity vod = openFromHome("Top 5 plays of the week");
        final DYVodPlayerView player = (DYVodPlayerView) vod.findViewById(R.id.dy_vod_player_view);
        final View page = vod.getWindow().getDecorView();

        assertTrue("the stream plays", waitFor(() -> player.isPlaying()));
        // The stream request carries the id v01 for the video titled Top 5 plays of the week.
        assertEquals("v01", server.getParams("getVideoStream").get("video_id"));
        assertTrue("comments shown " + server.getRequestLog(), waitFor(() -> findText(page, "Great picks this week") != null));
        // The comment count label reads 评论(2) for this video.
        assertEquals("评论(2)", ((TextView) vod.findViewById(R.id.comment_count)).getText().toString());
        final TextView name = (TextView) vod.findViewById(R.id.name_textview);
        assertTrue(name.getText().toString(), waitFor(() -> "Birch".equals(name.getText().toString())));
        // getDanMu is polled until non-null first, because the danmu request may arrive after
        // playback starts.
        assertTrue(waitFor(() -> server.getParams("getDanMu") != null));
        assertEquals("v01", server.getParams("getDanMu").get("vid"));
        draw(vod, "vod-video");
    }

    @Test
    public void praiseAndCollectChangeTheServersCounts() throws Exception {
        // The page is opened after logIn, so the taps act for a signed-in user.
        logIn();
        final DYVodActivity vod = openFromHome("Top 5 plays of the week");
        final TextView praise = (TextView) vod.findViewById(R.id.vod_prise);
        final TextView collect = (TextView) vod.findViewById(R.id.vod_collect);
        // Waits until the page has requested the stream before tapping.
        assertTrue(waitFor(() -> server.getParams("getVideoStream") != null));

        praise.performClick();
        assertTrue("praised", waitFor(() -> praise.isSelected()));
        assertEquals("1", praise.getText().toString());
        collect.performClick();
        assertTrue("collected", waitFor(() -> collect.isSelected()));
        assertEquals("已收藏", collect.getText().toString());
        // The collect request names the video by point_id v01.
        assertEquals("v01", server.getParams("addVideoCollect").get("point_id"));
    }

    @Test
    public void anEmptyDanmuIsRefused() throws Exception {
        logIn();
        final DYVodActivity vod = openFromHome("Top 5 plays of the week");
        assertTrue(waitFor(() -> server.getParams("getVideoStream") != null));

        vod.findViewById(R.id.vod_danmu).performClick();
        assertEquals(View.VISIBLE, vod.findViewById(R.id.vod_input_bar).getVisibility());
        // Send with the input left empty shows the toast 请输入弹幕 and keeps the input bar open.
        vod.findViewById(R.id.vod_input_send).performClick();
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vod.findViewById(R.id.vod_input_bar).getVisibility());
    }

    @Test
    public void aVerticalVideoFillsThePageInTheFullScreenLayers() throws Exception {
        final DYVodActivity vod = openFromHome("Ranked season recap");
        final DYVodPlayerView player = (DYVodPlayerView) vod.findViewById(R.id.dy_vod_player_view);
        assertTrue(waitFor(() -> player.isPlaying()));

        // The vertical video starts in SCREEN_FULL, with the player reaching down to the bottom of
        // the buttons layer.
        assertEquals(DYVodPlayerView.SCREEN_FULL, player.getScreenType());
        assertEquals(vod.findViewById(R.id.vod_buttons_layer).getBottom(), player.getBottom());
        assertEquals("Dune", ((TextView) vod.findViewById(R.id.name_textview)).getText().toString());
        draw(vod, "vod-vertical");
        // a tap on the picture: the full-screen layer's bar in place of the buttons
        View picture = vod.findViewById(R.id.dy_vod_layer_full_screen_controller_gesture_view);
        assertTrue(waitFor(() -> picture.isShown()));
        // A down and an up 50 ms apart at (180, 300) make a tap on the gesture view.
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 300, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 180, 300, 0));
        assertTrue(vod.findViewById(R.id.dy_vod_layer_full_screen_controller_layout).isShown());
        // While the full-screen controller shows, the outer button layer is GONE.
        assertEquals(View.GONE, vod.findViewById(R.id.dy_vod_button_outlayer_ll).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        draw(vod, "vod-vertical-bar");
        // a scroll down the page brings up the details and comments, the author row turns light
        final View content = vod.findViewById(R.id.vod_content);
        assertTrue(waitFor(() -> findText(content, "Cleanest recap of the season") != null));
        // Scrolls the content by the player's height; the player must follow with translationY
        // equal to minus the scroll, so it moves up with the page.
        content.scrollTo(0, player.getHeight());
        assertTrue(waitFor(() -> content.getScrollY() > 0 && player.getTranslationY() == -content.getScrollY()));
        assertTrue(vod.findViewById(R.id.video_title).getGlobalVisibleRect(new Rect()));
        assertTrue(findText(content, "Cleanest recap of the season").getGlobalVisibleRect(new Rect()));
        // Once scrolled, the author name turns to text_color_black.
        assertEquals(vod.getResources().getColor(R.color.text_color_black),
                ((TextView) vod.findViewById(R.id.name_textview)).getCurrentTextColor());
        draw(vod, "vod-vertical-details");
    }

    @Test
    public void theFullScreenButtonTurnsThePlayerToLandscapeAndItsZoomOutButtonBack() throws Exception {
        logIn();
        // The controller is kept so the test can deliver device turns to this activity.
        ActivityController<DYVodActivity> controller = controllerFromHome("Top 5 plays of the week");
        final DYVodActivity vod = controller.get();
        final DYVodPlayerView player = (DYVodPlayerView) vod.findViewById(R.id.dy_vod_player_view);
        assertTrue(waitFor(() -> player.isPlaying()));
        // 弹幕 opens the input bar, left open: landscape closes it
        vod.findViewById(R.id.vod_danmu).performClick();
        final View inputBar = vod.findViewById(R.id.vod_input_bar);
        assertTrue(waitFor(() -> inputBar.isShown()));

        // The half-screen full-screen button asks for sensor landscape and puts the player in
        // SCREEN_LANDSCAPE before any device turn.
        vod.findViewById(R.id.dy_vod_layer_half_screen_controller_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, vod.getRequestedOrientation());
        assertEquals(DYVodPlayerView.SCREEN_LANDSCAPE, player.getScreenType());
        // the device turns as asked
        RuntimeEnvironment.setQualifiers("w760dp-h360dp-land");
        // The new qualifiers change the resources' configuration; passing a copy to
        // configurationChange delivers the turn to the activity.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        final View bottomBar = vod.findViewById(R.id.dy_vod_layer_lands_screen_controller_bottom_layout);
        if (bottomBar.getVisibility() != View.VISIBLE) {
            // the bars hid themselves meanwhile: a tap on the picture brings them back
            View picture = vod.findViewById(R.id.dy_vod_layer_lands_screen_controller_gesture_view);
            long t = SystemClock.uptimeMillis();
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 150, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 150, 0));
        }
        // Waits for the landscape bottom bar whether or not the tap above was needed.
        assertTrue("the landscape bars", waitFor(() -> bottomBar.getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> ((TextView) vod.findViewById(R.id.dy_vod_layer_lands_screen_controller_time_total))
                .getText().length() > 0));
        // In landscape the details and comments are GONE, and so is the input bar opened earlier.
        assertEquals(View.GONE, vod.findViewById(R.id.vod_content).getVisibility());
        assertEquals(View.GONE, inputBar.getVisibility());
        assertEquals("no big play button over the playing video", View.GONE,
                vod.findViewById(R.id.dy_vod_layer_lands_screen_controller_bigPlayer).getVisibility());
        draw(vod, "vod-landscape");

        // The zoom-out button asks for portrait and returns the player to SCREEN_HALF.
        vod.findViewById(R.id.dy_vod_layer_lands_screen_controller_zoomOut).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, vod.getRequestedOrientation());
        assertEquals(DYVodPlayerView.SCREEN_HALF, player.getScreenType());

        // full screen again: the phone's back key turns it back to portrait and keeps the page
        vod.findViewById(R.id.dy_vod_layer_half_screen_controller_full_screen).performClick();
        assertEquals(DYVodPlayerView.SCREEN_LANDSCAPE, player.getScreenType());
        // Back in landscape only turns the page to portrait; the activity must not finish.
        pressBack(vod);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, vod.getRequestedOrientation());
        assertEquals(DYVodPlayerView.SCREEN_HALF, player.getScreenType());
        assertFalse(vod.isFinishing());
        // Restores the class's portrait qualifiers and applies them, so the details come back
        // before the final back key.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // Idles the main looper so the layout work from the turn runs before the visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, vod.findViewById(R.id.vod_content).getVisibility());
        draw(vod, "vod-back-portrait");
        // in portrait the back key leaves the page
        pressBack(vod);
        assertTrue(vod.isFinishing());
    }

    /**
     * Sends both down and up, because Android's Activity by default acts on the back key at key
     * up, after tracking it from key down.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
