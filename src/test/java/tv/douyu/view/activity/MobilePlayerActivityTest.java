/*
 * Opens a live room the way the home list does. A LiveBean with id 1003 marked vertical starts
 * MobilePlayerActivity from a plain Activity, and the test builds the started intent itself. The
 * room's data comes from an ApiStubServer set up before each test as in the other activity tests.
 * texts flattens every TextView in a view tree into one string, so the anchor name Cedar can be
 * found without knowing which view shows it. A second test measures the room's turntable under an
 * unbounded height.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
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

import java.time.Duration;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.model.bean.LiveBean;

/** Opening a vertical live room from the home list: its info comes from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobilePlayerActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /**
     * Depth first, with a parent's text before its children's, one line for each TextView.
     * Visibility is not checked, so hidden views' text is included too.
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
    public void aVerticalRoomOfTheHomeListOpensWithItsInfo() throws Exception {
        LiveBean room = new LiveBean();
        room.setId("1003");
        room.setIsVertical("1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // startPlayActivity is given a plain Activity as the screen it starts from.
        room.startPlayActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // With isVertical set to "1", the started screen must be MobilePlayerActivity.
        assertEquals(MobilePlayerActivity.class.getName(), intent.getComponent().getClassName());

        MobilePlayerActivity player = Robolectric.buildActivity(MobilePlayerActivity.class, intent).setup().get();
        // Up to 100 rounds, each advancing the looper by 200 ms and sleeping 40 ms, until Cedar
        // appears anywhere in the window. If it never does, the assert below fails with all the
        // collected text as its message.
        for (int i = 0; i < 100 && !texts(player.getWindow().getDecorView()).contains("Cedar"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }

        // the portrait screen shows the anchor; the room's name stays in the loaded room info
        String info = texts(player.getWindow().getDecorView());
        assertTrue(info, info.contains("Cedar"));
        // The room name is read from the activity's roomInfo field, not from the screen.
        assertEquals("Support main talks tactics", player.roomInfo.getRoomName());
    }

    @Test
    public void theRoomsTurntableStaysSquareUnderAnOpenHeight() throws Exception {
        LiveBean room = new LiveBean();
        room.setId("1003");
        room.setIsVertical("1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        room.startPlayActivity(home);
        MobilePlayerActivity player = Robolectric.buildActivity(MobilePlayerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // the room's turntable given a width of 600 and no bound on its height, as a scrolling parent does
        View table = player.turntableWidget.findViewById(R.id.turnTable);
        // The width is exactly 600 and the height is UNSPECIFIED, where the size of 0 carries no
        // bound. The height must come out equal to the width, 600.
        table.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(600, table.getMeasuredWidth());
        assertEquals(600, table.getMeasuredHeight());
    }
}
