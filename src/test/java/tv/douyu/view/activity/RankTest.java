package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.ApiStubServer;

/** The My page's rankings: the categories and the anchor, viewer and fans lists from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class RankTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void rankingsShowTheAnchorsThenTheViewers() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        tapText(more, "排行榜");
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(MainRankActivity.class.getName(), intent.getComponent().getClassName());
        final MainRankActivity rank = Robolectric.buildActivity(MainRankActivity.class, intent).setup().get();
        // the anchors of every category by fans (the My page opens the week rank): Birch 9100 leads
        assertTrue(waitFor(() -> texts(rank).contains("Birch")));
        List<String> screen = texts(rank);
        assertTrue(screen.toString(), screen.containsAll(java.util.Arrays.asList("全部", "Arena", "Music", "主播榜", "周榜")));
        assertTrue(screen.indexOf("Birch") < screen.indexOf("Ember"));
        draw(rank, "rank");

        tapText(rank, "用户榜");
        settle(rank);
        boolean users = waitFor(() -> texts(rank).contains("Pebble"));
        System.out.println("Users: " + texts(rank) + " " + server.getRequestLog());
        assertTrue(users);
        assertEquals("2", server.getParams("getMainRankList").get("type"));
        draw(rank, "rank-users");

        tapText(rank, "粉丝榜");
        settle(rank);
        assertTrue(waitFor(() -> server.getParams("requestHostFansRank") != null));
        System.out.println("Fans: " + texts(rank));
        draw(rank, "rank-fans");
    }
}
