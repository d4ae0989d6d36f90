package tv.douyu.nf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class BrowseCategoriesTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void explore() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, "直播");
        settle(main);
        waitFor(() -> false);
        System.out.println("Live tab: " + texts(main));
        draw(main, "live-tab");
        tapText(main, "攻略");
        settle(main);
        waitFor(() -> false);
        System.out.println("Strategy tab: " + texts(main));
        draw(main, "strategy-tab");
        tapText(main, "首页");
        settle(main);
        System.out.println("Home: " + texts(main));
        tapText(main, "全部");
        Intent all = shadowOf(main).getNextStartedActivity();
        System.out.println("All intent: " + all);
        final Activity cats = Robolectric.buildActivity(Class.forName(all.getComponent().getClassName()).asSubclass(Activity.class), all).setup().get();
        waitFor(() -> texts(cats).contains("Music"));
        System.out.println("All: " + texts(cats));
        draw(cats, "all-categories");
        tapText(cats, "Music");
        Intent cate = shadowOf(cats).getNextStartedActivity();
        System.out.println("Cate intent: " + cate + " " + (cate == null ? "" : cate.getExtras()));
        final Activity list = Robolectric.buildActivity(Class.forName(cate.getComponent().getClassName()).asSubclass(Activity.class), cate).setup().get();
        waitFor(() -> texts(list).contains("Acoustic evening"));
        System.out.println("List: " + texts(list));
        draw(list, "category-rooms");
        System.out.println("Requests: " + server.getRequestLog());
    }
}
