package tv.douyu.view.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MoreActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class FollowTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void open(MoreActivity more, String label, String png) throws Exception {
        try {
            if (label.equals("history")) {
                more.findViewById(R.id.history_img).performClick();
            } else {
                tapText(more, label);
            }
            Intent i = shadowOf(more).getNextStartedActivity();
            System.out.println(label + " intent " + i);
            Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            waitFor(() -> false);
            System.out.println(label + " screen: " + texts(a));
            draw(a, png);
        } catch (Throwable t) {
            System.out.println(label + " FAILED");
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void explore() throws Exception {
        signIn("viewer01", "secret123");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        open(more, "关注管理", "myfollow");
        open(more, "开播提醒", "remind");
        open(more, "排行榜", "rank");
        open(more, "history", "history");
    }
}
