package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiStubServer;
import tv.douyu.control.manager.BottomTabBarManager;

/**
 * The program's start as Android runs it: SoraApplication, the launcher SplashActivity, then
 * MainActivity with its tabs, against the API stand-in on a loopback port that the app's debug
 * host setting points at. `mvn -B test -Dtest=AppStartTest` is the start command: it prints what
 * the main screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppStartTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ApiStubServer server;
    private Application app;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = tv.douyu.BrowseTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
    }

    /** Runs the main looper, letting the HTTP threads answer, until the condition holds. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(40);
        }
        return false;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // only what is on the screen: the pages of the other tabs lie beside it
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts on screen below the home list's live-section title. */
    private static List<String> homeRooms(Activity activity) {
        List<String> screen = texts(activity);
        int title = screen.lastIndexOf("直播");
        return title > 1 ? screen.subList(title, screen.size()) : new ArrayList<String>();
    }

    @Test
    public void splashOpensTheMainScreenWithTheRoomsOfTheServer() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue("splash moves on", waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // the home list's live section (below its title 直播) shows the live rooms of the stand-in's
        // configured category, the most watched first
        final String top = "Jungle guide for beginners", second = "Ranked climb to the top";
        boolean shown = waitFor(() -> homeRooms(main).indexOf(top) >= 0);
        List<String> screen = texts(main);
        List<String> rooms = homeRooms(main);
        System.out.println("Tabs: " + java.util.Arrays.toString(BottomTabBarManager.getInstance().getTitles()));
        System.out.println("Screen: " + screen);
        System.out.println("Home rooms: " + rooms);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        System.out.println("Requests: " + server.getRequestLog());
        assertTrue("home list shows " + top + ": " + screen, shown);
        assertTrue(rooms.indexOf(top) < rooms.indexOf(second));
        // the two-column grid fits the 360 dp screen: the right-hand card ends at its edge
        View card = (View) tv.douyu.BrowseTestSupport.findText(root, second).getParent();
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        assertTrue(at[0] + " + " + card.getWidth(), at[0] + card.getWidth() <= root.getWidth());
        assertFalse("a room that is off the air is not in the live list", rooms.contains("Late night duo queue"));
        assertTrue(server.getRequestLog().toString().contains("getHomeBanners"));
    }

    @Test
    public void refusingThePermissionClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        splash.onRequestPermissionsResult(11, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // the only activity started is the permission request itself, never the main screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
