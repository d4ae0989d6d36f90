package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import air.tv.douyu.king.R;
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
        assertTrue(users);
        assertEquals("2", server.getParams("getMainRankList").get("type"));
        // the viewers' contribution: their fans badges' intimacy with every category's anchors
        assertTrue(texts(rank).toString(), texts(rank).contains("1730") && !texts(rank).contains("Wren"));
        draw(rank, "rank-users");

        // the period popup bears its words; the day's rank and then a category's are asked for
        tapText(rank, "周榜");
        settle(rank);
        View periods = shadowOf(rank.getApplication()).getLatestPopupWindow().getContentView();
        draw(periods.getRootView(), "rank-periods");
        assertEquals("日榜", ((TextView) periods.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("月榜", ((TextView) periods.findViewById(R.id.tv_month)).getText().toString());
        periods.findViewById(R.id.tv_day).performClick();
        // the day's list is in (its loading gone) before a category is picked: a later answer would replace that category's
        assertTrue(waitFor(() -> "1".equals(server.getParams("getMainRankList").get("rank_type")) && texts(rank).contains("日榜")
                && !texts(rank).contains("正在加载中")));
        tapText(rank, "Music");
        settle(rank);
        assertTrue(texts(rank).toString(), waitFor(() -> texts(rank).contains("410")));
        assertEquals("c301", server.getParams("getMainRankList").get("short_name"));
        assertEquals("1", server.getParams("getMainRankList").get("rank_type"));

        tapText(rank, "粉丝榜");
        settle(rank);
        assertTrue(waitFor(() -> server.getParams("requestHostFansRank") != null));
        // an anchor's intimacy of the week: what the fans badges of its room gained
        assertTrue(texts(rank).toString(), waitFor(() -> texts(rank).contains("本周亲密度：60")));
        draw(rank, "rank-fans");
    }
}
