/*
 * Starts an ApiStubServer on a free port, stores its base URL with run_mode 5 in the DebugSp
 * preferences and applies that host setting, so the repository's requests reach this server. The
 * test blocks on loadHomeRecommend for its first emission, then checks the four wrapper models in
 * order: banners, categories, live rooms and videos. It also reads back the query parameters the
 * server recorded for the room and video requests, and the request log.
 */
package tv.douyu.nf.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.HomeBanner;
import tv.douyu.nf.core.bean.HomeLive;
import tv.douyu.nf.core.bean.HomeVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelCategory;

/** The home tab's recommendation page, loaded through MobileAPIDouyu from the host the debug setting names. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecoRepositoryTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then carries the real one.
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before applyHostSetting runs on
        // the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeRecommendationIsBuiltFromTheFourSections() {
        // toBlocking().first() waits on this thread for the first emitted list. It throws if the
        // Observable fails or completes without emitting.
        List<WrapperModel> models = new HomeRecoRepository(RuntimeEnvironment.getApplication())
                .loadHomeRecommend().toBlocking().first();

        List<Integer> types = new ArrayList<>();
        for (WrapperModel m : models) {
            types.add(m.getType());
        }
        // Comparing the list's toString checks the count and the order of the types in one
        // assertion.
        assertEquals("[10030, 10035, 10040, 10045]", types.toString());

        HomeBanner banners = (HomeBanner) models.get(0).getObject();
        assertEquals("1002", banners.getList().get(0).getActLink());

        // the categories, the most watched first, cut to seven and closed by the "all" item
        List<String> tags = new ArrayList<>();
        for (Object c : (List<?>) models.get(1).getObject()) {
            tags.add(((SecondLevelCategory) c).getTag2_id());
        }
        assertEquals("[201, 202, 301, 302, 203, -1]", tags.toString());

        // the live rooms of the configured category: live ones only, at most four, by online
        HomeLive live = (HomeLive) models.get(2).getObject();
        assertEquals("Arena", live.getLiveCate2Name());
        List<String> rooms = new ArrayList<>();
        for (Room r : live.getRooms()) {
            rooms.add(r.getRoom_id());
        }
        assertEquals("[1002, 1001, 1003]", rooms.toString());
        // The recorded query of the getCidRooms request shows the repository asked for category
        // 201 (the id that heads the category list) from offset 0 with a limit of 4, and sent the
        // client system.
        Map<String, String> roomQuery = server.getParams("getCidRooms");
        assertEquals("201", roomQuery.get("cate2_id"));
        assertEquals("0", roomQuery.get("offset"));
        assertEquals("4", roomQuery.get("limit"));
        assertEquals("android", roomQuery.get("client_sys"));

        HomeVideo video = (HomeVideo) models.get(3).getObject();
        assertEquals("v01", video.getVideos().get(0).getHash_id());
        assertEquals(4, video.getVideos().size());
        // The video section must be requested with sort=hot.
        assertEquals("hot", server.getParams("getTagVideos").get("sort"));
        // The whole request log is the failure message, so a missing room request shows what was
        // sent instead.
        assertTrue(server.getRequestLog().toString(),
                server.getRequestLog().toString().contains("GET /mgapi/live/getCidRooms?"));
    }
}
