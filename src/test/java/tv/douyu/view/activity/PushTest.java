/*
 * Drives the app's push paths under Robolectric against an ApiStubServer created for each test,
 * which records the params of each API call so tests can check what the app asked for. Helpers run
 * the first launch from splash to main screen, sign in through the login screen, feed a Getui
 * transmit message to its handler service, and pull the next started Activity of a given class
 * from the queue. Each test follows one entry point (a Getui payload, a polled notice's
 * notification, a vendor click screen, the message notification receiver) to the Intent it starts
 * and checks that Intent's extras. Tear-down logs out before stopping the server.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evmeto.message.receiver.NotificationReceiver;
import com.evmeto.message.views.MessageActivity;
import com.evmeto.push.platform.getui.GetuiMessageHandleService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import air.tv.douyu.king.R;
import air.tv.douyu.king.umeng.MipushActivity;
import server.ApiStubServer;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.broadcast.SendPushMessageNotificationReceiver;
import tv.douyu.misc.util.NotificationUtils;

/** Push: started with the app, tags of the user's room reminders, messages handed to the app's receivers open their screens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PushTest {

    /**
     * Granted on the shadow application and echoed back to the splash; start() passes one result
     * per entry, so its array must stay as long as this one (three here).
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * A new server for each test; tests read the params the app sent to a named API through
     * getParams, and the raw request log through getRequestLog.
     */
    private ApiStubServer server;
    private Application app;

    /**
     * Each test gets a fresh server and the Robolectric Application, whose shadow records granted
     * permissions and started activities.
     */
    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // The user manager is a singleton that outlives the test, so logging out here keeps one
        // test's sign-in from leaking into the next.
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    /** The launcher on a first run: the user grants its permissions, it starts the push service and opens the main screen. */
    private MainActivity start() throws Exception {
        // Robolectric shows no permission dialog, so the splash is built first, the permissions
        // are granted on the shadow, and then the permission callback is called by hand.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each requested permission; the
        // request code is passed unchanged.
        splash.onRequestPermissionsResult(11, PERMISSIONS, new int[]{0, 0, 0});
        // A one-element holder lets the polling lambda keep the Intent it finds, because a lambda
        // can only write through an effectively final reference.
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // The main screen is built from the splash's own Intent, so it receives whatever extras
        // the splash put on it.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /**
     * Signs in as a user would: opens the login screen from MoreActivity, types the credentials,
     * taps login, and takes the login screen finishing as success.
     */
    private void logIn() throws Exception {
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        final LoginActivity login = LoginTest.openLoginScreen(more);
        ((android.widget.TextView) login.findViewById(R.id.user_txt)).setText("viewer01");
        ((android.widget.TextView) login.findViewById(R.id.password_txt)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(waitFor(() -> login.isFinishing()));
    }

    /**
     * Creates the service without starting it by Intent and calls its message callback directly,
     * with the payload bytes in the platform charset and the given sender value. Idling the main
     * looper afterwards runs any work the handler posted, so nextStarted can see the activities it
     * started.
     */
    private static void handToGetui(String payload, String from) {
        GetuiMessageHandleService service = Robolectric.buildService(GetuiMessageHandleService.class).create().get();
        service.onReceiveMessageData(RuntimeEnvironment.getApplication(), new GTTransmitMessage(payload.getBytes(), from));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes started-activity Intents until one targets cls, dropping any before it, and returns
     * null once the queue is empty. For a queue of [Splash, Player] and cls PlayerActivity, the
     * Splash Intent is discarded and the Player Intent returned. A later call sees only activities
     * started after that match.
     */
    private Intent nextStarted(Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Searches the view tree depth first in child order and returns the first WebView found, or
     * null if there is none.
     */
    private static android.webkit.WebView webViewIn(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webViewIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles the main looper so pending layout and posted work run before drawing. Each bitmap side
     * is at least 1 because createBitmap rejects zero sizes. The PNG is written to
     * target/pngs/scanpush-<name>.png; mkdirs also succeeds quietly when the folder already
     * exists.
     */
    private static void draw(android.app.Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/pngs").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/pngs/scanpush-" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loggingInSendsTheTagsOfTheRoomRemindersToThePushService() throws Exception {
        start();
        logIn();
        // the push service runs (started with the app), so the reminder switch and the tags are fetched
        assertTrue(waitFor(() -> server.getParams("getTagReminds") != null));
        assertTrue(server.getRequestLog().toString().contains("getRemindSwitch"));
        // Only the token's prefix is compared, so the check holds whatever the rest of the token
        // is.
        assertTrue(server.getParams("getTagReminds").get("token").startsWith("7001_"));
    }

    @Test
    public void aGetuiMessageOpensTheRoomOrThroughTheSplashTheWebPage() throws Exception {
        // This test skips start(), so it grants the permissions itself.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Emptying the activity stack and then opening MainActivity makes the main screen the only
        // open screen when the first message arrives.
        DYActivityManager.getInstance().finishAllActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A type-1 payload with jump 1001 is expected to start PlayerActivity with roomId 1001.
        handToGetui("{\"msg_type\":\"1\",\"jump\":\"1001\",\"mid\":\"m1\"}", "3");
        Intent room = nextStarted(PlayerActivity.class);
        assertNotNull(room);
        assertEquals("1001", room.getStringExtra("roomId"));

        // no screen open: the splash opens first and hands the message on when it moves to the main screen
        DYActivityManager.getInstance().finishAllActivities();
        String page = server.getBaseUrl() + "/h5mobile/notice.html";
        handToGetui("{\"msg_type\":\"3\",\"jump\":\"" + page + "\"}", "3");
        // With no screen open, the message starts SplashActivity first, and that Intent carries
        // the message on.
        Intent splashIntent = nextStarted(SplashActivity.class);
        assertNotNull(splashIntent);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertTrue(waitFor(() -> splash.isFinishing()));
        // The splash's start goes into the same shadow instrumentation queue that the
        // application's shadow reads, so nextStarted finds the web page Intent and its url extra.
        Intent web = nextStarted(PushH5WebViewActivity.class);
        assertNotNull(web);
        assertEquals(page, web.getStringExtra("url"));
    }

    @Test
    public void aPolledNoticeShowsANotificationWhoseTapOpensTheRoom() throws Exception {
        // The switch value is set before start(), so it is already in place when the app launches.
        server.setSwitch("athenaFreq", "600");
        start();
        logIn();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(NotificationUtils.PUSH_NOTIFICATION_ID) != null));
        Notification shown = shadowOf(nm).getNotification(NotificationUtils.PUSH_NOTIFICATION_ID);
        assertEquals("Birch is live", shadowOf(shown).getContentTitle().toString());
        // The notice's room, 1002, is the value the app sent as jump_to when it fetched the room
        // info.
        assertEquals("1002", server.getParams("getPushRoomInfo").get("jump_to"));

        // the tap: the notification's broadcast reaches its receiver, which opens the room
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The saved Intent inside the PendingIntent is delivered straight to the receiver in place
        // of a real tap, so no broadcast dispatch is involved.
        new SendPushMessageNotificationReceiver().onReceive(app, tap);
        Intent room = nextStarted(PlayerActivity.class);
        assertNotNull(room);
        assertEquals("1002", room.getStringExtra("roomId"));
    }

    @Test
    public void aVendorChannelClickOpensTheWebPageAndAMessageNoticeOpensTheMessages() throws Exception {
        String page = server.getBaseUrl() + "/h5mobile/notice.html";
        // The payload is escaped at two levels: the outer JSON body holds custom as a string that
        // is itself JSON, and its quotes are escaped once for JSON and again for Java.
        Intent click = new Intent(app, MipushActivity.class).putExtra("body",
                "{\"body\":{\"custom\":\"{\\\"msg_type\\\":\\\"3\\\",\\\"vid_or_url\\\":\\\"" + page + "\\\"}\"}}");
        MipushActivity vendor = Robolectric.buildActivity(MipushActivity.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vendor.isFinishing());
        Intent web = nextStarted(PushH5WebViewActivity.class);
        assertNotNull(web);
        assertEquals(page, web.getStringExtra("url"));
        PushH5WebViewActivity opened = Robolectric.buildActivity(PushH5WebViewActivity.class, web).setup().get();
        draw(opened, "push-web");
        // The page is confirmed as actually loaded, not just passed along as an extra, by reading
        // the last URL the shadow WebView found in the decor view recorded.
        assertEquals(page, shadowOf(webViewIn(opened.getWindow().getDecorView())).getLastLoadedUrl());

        // The receiver is expected to turn msgType 1 into a MessageActivity start with type 1.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("msgType", "1"));
        Intent messages = nextStarted(MessageActivity.class);
        assertNotNull(messages);
        assertEquals("1", messages.getStringExtra("type"));
    }
}
