/*
 * Checks the first-launch category pick of a vendor channel build. setUp sets ManifestUtil's
 * static channel and clears CustomHomeInfoManager's static instance through reflection, so each
 * test starts as a vendor build with no pick kept from an earlier test. firstLaunch builds
 * SplashActivity from a launcher intent, expects it to start CustomHomeSetupActivity and waits for
 * the categories to load. enter taps the enter button, expects MainActivity and returns what
 * SpHelper kept under custom_category, whose order and contents the tests check.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.Manifest;
import android.content.Intent;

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

import server.ApiStubServer;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.ManifestUtil;

/** A first launch of a vendor build: the splash offers the category pick, the pick is kept and the main screen follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class CustomHomeSetupTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // a vendor channel's build (its apk names the channel), with no pick kept from an earlier test
        ReflectionHelpers.setStaticField(ManifestUtil.class, "channel", "huawei");
        // With the instance set to null, the manager is built anew and holds no categories picked
        // earlier.
        ReflectionHelpers.setStaticField(CustomHomeInfoManager.class, "instance", null);
        // Granted up front, so the splash can go straight on to the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** Launches the app the first time and builds the screen the splash opens. */
    private CustomHomeSetupActivity firstLaunch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        final Intent[] next = new Intent[1];
        // The one-element array carries the started intent out of the lambda; the splash starts
        // the setup screen only after its own work, hence the wait.
        assertTrue(waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(CustomHomeSetupActivity.class.getName(), next[0].getComponent().getClassName());
        final CustomHomeSetupActivity setup = Robolectric.buildActivity(CustomHomeSetupActivity.class, next[0]).setup().get();
        // "Music" appears only once the category list has loaded from the server.
        assertTrue(waitFor(() -> texts(setup).contains("Music")));
        return setup;
    }

    private String enter(CustomHomeSetupActivity setup) {
        // getNextStartedActivity consumes the intent, so enter expects the activity to have
        // started nothing else since the tap.
        tapText(setup, "进入首页");
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        return new SpHelper().getString("custom_category");
    }

    @Test
    public void pickedCategoriesAreKeptAndTheMainScreenOpens() throws Exception {
        final CustomHomeSetupActivity setup = firstLaunch();
        assertTrue(texts(setup).containsAll(java.util.Arrays.asList("Mobile games", "Entertainment", "Arena", "Outdoor")));
        tapText(setup, "Outdoor");
        // The counter in the heading counts the picks: one after Outdoor, two after Shooter.
        assertTrue(waitFor(() -> texts(setup).contains("全部分类(1)")));
        // Picking Outdoor made the app request the entertainment column's detail, as the request
        // log shows.
        assertTrue(server.getRequestLog().toString().contains("getColumnDetail?shortName=entertainment"));
        // a top category opens its children (from the server) in a popup
        tapText(setup, "Mobile games");
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        android.view.View shooter = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Shooter");
        // Shooter's text view sits inside a grid item, so its grandparent is the grid;
        // performItemClick gets the item view, its position and id 0.
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) shooter.getParent().getParent();
        grid.performItemClick((android.view.View) shooter.getParent(), grid.getPositionForView(shooter), 0);
        assertTrue(waitFor(() -> texts(setup).contains("全部分类(2)")));
        draw(setup, "first-run-pick");

        String kept = enter(setup);
        // the pick first, then the most watched categories top it up
        assertTrue(kept, kept.indexOf("\"302\"") >= 0 && kept.indexOf("\"302\"") < kept.indexOf("\"202\"")
                && kept.indexOf("\"202\"") < kept.indexOf("\"201\""));
    }

    @Test
    public void enteringWithNoPickKeepsTheMostWatched() throws Exception {
        String kept = enter(firstLaunch());
        // With no pick, the kept list still holds the most watched category 201 but not the
        // unpicked 302.
        assertTrue(kept, kept.contains("\"201\"") && !kept.contains("\"302\""));
    }
}
