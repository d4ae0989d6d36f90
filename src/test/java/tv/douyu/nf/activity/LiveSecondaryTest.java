/*
 * Robolectric UI tests that drive the app from the main screen's search to a category's live list,
 * and on to the screens that list opens, against a stub API server. searchCategory and
 * openCategory walk through the main screen, the search screen and the category list by clicking
 * real views. They feed each started intent into the next Robolectric activity by hand. listed
 * removes the banner's texts from what the list shows. Each test then waits for the stub data to
 * appear, calls draw with a name, checks the request parameters the server recorded, and taps
 * through to the next screen. Native graphics and a fixed 360 by 760 dp screen give the views real
 * sizes, which the visibility, visible-rect and touch-position checks depend on.
 */
package tv.douyu.nf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.king.R;
import com.daimajia.slider.library.SliderLayout;
import server.ApiStubServer;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;

/** A category found by search opens its live list (LiveSecondaryActivity) with that category's rooms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class LiveSecondaryTest {

    /**
     * Started fresh for each test and stopped in tearDown; tests set its switches and read the
     * parameters it recorded.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // startServer comes from the statically imported BrowseTestSupport, as do waitFor, texts,
        // tapText, settle, findText, draw and stopServer.
        server = startServer();
        // an image-loader thread's death must not reach the app's crash handler, which closes the screens
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** From the main screen's search: the word's category (分类); the screen it opens. */
    private Intent searchCategory(String word, String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads asynchronously, so the search box is waited on until it exists and
        // is shown before it is clicked.
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_search) != null && main.findViewById(R.id.ll_search).isShown()));
        main.findViewById(R.id.ll_search).performClick();
        // Robolectric does not start activities on its own, so the intent the click recorded is
        // handed to a new activity controller.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for a word from the stub's hot list, so the search screen's first load is done
        // before the word is typed.
        assertTrue(waitFor(() -> texts(search).contains("Aster")));
        ((EditText) search.findViewById(R.id.txt_search)).setText(word);
        search.findViewById(R.id.btn_search).performClick();
        // The failure message lists the screen's texts, so a miss shows what was on screen
        // instead.
        boolean found = waitFor(() -> texts(search).contains(name));
        assertTrue(texts(search).toString(), found);
        tapText(search, name);
        // Returns the intent of the screen the tap started without building it; callers choose
        // which activity class to build, since a portrait category opens a different screen.
        return shadowOf(search).getNextStartedActivity();
    }

    /** A searched category's live list. */
    private LiveSecondaryActivity openCategory(String word, String name) throws Exception {
        Intent intent = searchCategory(word, name);
        // Fails early if the category opened some other screen.
        assertEquals(LiveSecondaryActivity.class.getName(), intent.getComponent().getClassName());
        LiveSecondaryActivity list = Robolectric.buildActivity(LiveSecondaryActivity.class, intent).setup().get();
        settle(list);
        return list;
    }

    /** The texts on screen but those of the category's banner (its rooms' names). */
    private static List<String> listed(LiveSecondaryActivity list) {
        // texts is taken first, and each visible banner text is removed from it once, since
        // List.remove drops only the first match; a room name shown both in the banner and in the
        // list body stays once.
        List<String> out = texts(list);
        List<View> banner = new ArrayList<>();
        banner.add(list.findViewById(R.id.slider));
        // A breadth-first walk starting at the slider view; if the layout has no slider, the first
        // entry is null and the walk ends with nothing removed.
        while (!banner.isEmpty() && banner.get(0) != null) {
            View v = banner.remove(0);
            // Only texts that are shown and have some area on screen are removed.
            if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                out.remove(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                banner.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void aSearchedCategoryShowsItsRoomsAndARoomOpens() throws Exception {
        // The search word and the expected category name; this category's id, 301, appears in each
        // request's parameters below.
        LiveSecondaryActivity list = openCategory("music", "Music");
        boolean shown = waitFor(() -> texts(list).contains("Acoustic evening"));
        draw(list, "live-secondary");
        assertTrue(texts(list).toString(), shown);
        // Each request's parameters are waited on because the screen sends them asynchronously;
        // getParams gives null until the endpoint is called.
        assertTrue(waitFor(() -> server.getParams("getLiveComponents") != null));
        assertEquals("301", server.getParams("getLiveComponents").get("cate2_id"));
        assertTrue(waitFor(() -> server.getParams("getThreeCate") != null));
        assertEquals("301", server.getParams("getThreeCate").get("tag_id"));
        // the category's banner: its own live rooms, not the most watched of all
        assertTrue(waitFor(() -> list.findViewById(R.id.slider) != null && ((SliderLayout) list.findViewById(R.id.slider)).getSliderCount() > 0));
        assertEquals("301", server.getParams("getSlider").get("cate2_id"));
        // Exactly one slide for this category; a click on it must open room 1008.
        assertEquals(1, ((SliderLayout) list.findViewById(R.id.slider)).getSliderCount());
        View banner = findText(list.findViewById(R.id.slider), "Acoustic evening");
        // The text view itself has no click listener, so the loop climbs the parents to the view
        // that handles the slide's click.
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        assertEquals("1008", shadowOf(list).getNextStartedActivity().getStringExtra("roomId"));

        // A tap on the same room in the list, not in the banner, gives the second intent.
        tapText(list, "Acoustic evening");
        Intent room = shadowOf(list).getNextStartedActivity();
        // a vertical room: LiveBean opens those in the vertical player
        assertEquals(MobilePlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1008", room.getStringExtra("roomId"));
    }

    /** A category the start config lets anchors broadcast in: its list offers starting a live. */
    @Test
    public void aCategoryTheStartConfigListsOffersStartingALive() throws Exception {
        // The start config's mgliveCate switch lists category ids under cate2; 301 is the Music
        // category opened below.
        com.alibaba.fastjson.JSONObject mglive = new com.alibaba.fastjson.JSONObject();
        mglive.put("cate2", java.util.Collections.singletonList("301"));
        server.setSwitch("mgliveCate", mglive);
        // Calls GameCenterTest.launch, then waits until AppConfig holds mgliveCate, so the
        // category list is opened only after the start config with this switch has loaded.
        tv.douyu.view.activity.GameCenterTest.launch();
        assertTrue(waitFor(() -> tv.douyu.misc.config.AppConfig.getInstance().getMgliveCate() != null));
        LiveSecondaryActivity list = openCategory("music", "Music");
        // The icon is expected to show only because 301 is listed in the switch.
        assertTrue(waitFor(() -> list.findViewById(R.id.icon_start_live).isShown()));
        draw(list, "live-secondary-start");
    }

    /** A category the server keeps components and a game promotion for: its tabs and the promotion above the list. */
    @Test
    public void aCategorysComponentsAndPromotionShow() throws Exception {
        // Arena is category 201, the id that the component and promotion requests carry.
        LiveSecondaryActivity list = openCategory("arena", "Arena");
        // Waits for a component tab and the promotion's title together, because they arrive from
        // separate requests.
        boolean shown = waitFor(() -> texts(list).contains("视频") && texts(list).contains("星海远征 新赛季开启"));
        draw(list, "live-secondary-components");
        assertTrue(texts(list).toString(), shown);
        // a component not shown as a tab stays off
        assertTrue(!texts(list).contains("赛程"));
        assertEquals("201", server.getParams("getMgamePromo").get("tag_id"));
        assertEquals("201", server.getParams("requestGamePromotions").get("cate2_id"));

        // the promotion's link opens its page on the stand-in
        list.findViewById(R.id.open_url).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), intent.getComponent().getClassName());
        GameCenterActivity page = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();
        // The page's web view id comes from the community module's R class, which is where its
        // layout's ids live.
        String url = shadowOf((WebView) page.findViewById(com.evmeto.yuba.R.id.webView)).getLastLoadedUrl();
        // Only the prefix is checked, so a query string added to the URL still passes.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5mobile/event/summer-cup"));

        // the title opens the category's description
        list.findViewById(R.id.title_text).performClick();
        // The description opens in a popup window rather than in the activity's views, so it is
        // found through the application's latest popup.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        View desc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(waitFor(() -> findText(desc, "Arena: five against five on one map; take the towers, then the base.") != null));
        draw(desc, "live-secondary-desc");
        // The description request names the category with game_id, where the others use tag_id or
        // cate2_id; all carry 201.
        assertEquals("201", server.getParams("getGameDesc").get("game_id"));
    }

    /** The category's two video tabs: the video list (component 4) and the video flow (component 7), each with its videos. */
    @Test
    public void aCategorysVideoTabsShowItsVideos() throws Exception {
        LiveSecondaryActivity list = openCategory("arena", "Arena");
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("视频") && texts(list).contains("短视频")));
        tapText(list, "视频");
        settle(list);
        // Birch is the author shown on the video row, the same name the topic page test below
        // taps.
        boolean shown = waitFor(() -> texts(list).contains("Top 5 plays of the week") && texts(list).contains("Birch"));
        draw(list, "live-secondary-videos");
        assertTrue(texts(list).toString(), shown);
        // tag_id 201 shows that the video list was requested for this category.
        assertEquals("201", server.getParams("getVideoList").get("tag_id"));

        tapText(list, "短视频");
        settle(list);
        shown = waitFor(() -> texts(list).contains("The best team fights of the week, ranked.") && texts(list).contains("How to last-hit"));
        draw(list, "live-secondary-video-flow");
        assertTrue(texts(list).toString(), shown);
        // the picked tab is told apart: its words bold, the tab left plain again
        assertTrue(findText(list.findViewById(R.id.tab_layout), "短视频").getPaint().isFakeBoldText()
                && !findText(list.findViewById(R.id.tab_layout), "视频").getPaint().isFakeBoldText());
        // the video of another category stays off; the flow's head is the category's topic
        assertTrue(!texts(list).contains("Map rotations explained"));
        assertTrue(texts(list).contains("Arena: five against five on one map; take the towers, then the base."));
        // The flow is requested with the same tag_id as the video list.
        assertEquals("201", server.getParams("getVideoFlow").get("tag_id"));
    }

    /** A short video's category label (短视频 tab) opens the category's topic page, which lists that category's videos; a row's author opens the author's page. */
    @Test
    public void aVideosCategoryLabelOpensTheCategorysTopicPage() throws Exception {
        LiveSecondaryActivity list = openCategory("arena", "Arena");
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("短视频")));
        tapText(list, "短视频");
        settle(list);
        // tv_topic_name only appears once the flow tab's content is shown, so it is waited on
        // after the tab switch.
        assertTrue(texts(list).toString(), waitFor(() -> list.findViewById(R.id.tv_topic_name) != null
                && list.findViewById(R.id.tv_topic_name).isShown()));
        list.findViewById(R.id.tv_topic_name).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CategoryTopicActivity.class.getName(), intent.getComponent().getClassName());
        CategoryTopicActivity topic = Robolectric.buildActivity(CategoryTopicActivity.class, intent).setup().get();
        boolean shown = waitFor(() -> texts(topic).contains("The best team fights of the week, ranked.") && texts(topic).contains("Ranked season recap"));
        draw(topic, "category-topic");
        assertTrue(texts(topic).toString(), shown);
        assertTrue(!texts(topic).contains("Map rotations explained"));
        // The topic page asks for the category by cid, again 201.
        assertEquals("201", server.getParams("getCateVideoList").get("cid"));

        // a row's author (avatar and name) opens the author's page
        assertTrue(waitFor(() -> findText(topic.getWindow().getDecorView(), "Birch") != null
                && findText(topic.getWindow().getDecorView(), "Birch").isShown()));
        // a finger through the window: the list tells its child's tap by screen place
        View row = (View) findText(topic.getWindow().getDecorView(), "Birch").getParent();
        // The name's direct parent must be the author row itself, because the tap below is aimed
        // at that row's area.
        assertEquals(R.id.author_layout, row.getId());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // Window coordinates 10 px in from the row's left edge, at half its height; a DOWN and an
        // UP 50 ms apart at the same point make a tap, which the list routes to the child under
        // it.
        topic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + row.getHeight() / 2f, 0));
        topic.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + row.getHeight() / 2f, 0));
        Intent author = shadowOf(topic).getNextStartedActivity();
        assertEquals(VideoAuthorCenterActivity.class.getName(), author.getComponent().getClassName());
        // 502 is the author id the row passes for Birch.
        assertEquals("502", author.getStringExtra("author_id"));
        VideoAuthorCenterActivity center = Robolectric.buildActivity(VideoAuthorCenterActivity.class, author).setup().get();
        // the author's name and video
        boolean authorShown = waitFor(() -> texts(center).contains("Birch") && texts(center).contains("Top 5 plays of the week"));
        draw(center, "category-topic-author");
        assertTrue(texts(center).toString(), authorShown);
    }

    @Test
    public void aCategoryWithThirdLevelsShowsTheirTabsAndATabItsRooms() throws Exception {
        // Shooter has third-level categories; a tab name and a room from the whole category must
        // both show before a tab is picked.
        LiveSecondaryActivity list = openCategory("shooter", "Shooter");
        assertTrue(texts(list).toString(), waitFor(() -> texts(list).contains("Squad") && texts(list).contains("Sniper practice")));
        tapText(list, "Squad");
        settle(list);
        // listed leaves out banner texts, so Sniper practice still showing in the banner does not
        // fail the check that it has left the list.
        boolean shown = waitFor(() -> listed(list).contains("Squad wins only") && !listed(list).contains("Sniper practice"));
        draw(list, "live-third-level");
        assertTrue(texts(list).toString(), shown);
        // 2022 is the id the Squad tab sends when asking for its rooms.
        assertEquals("2022", server.getParams("getThirdLevelRooms").get("id"));
    }

    @Test
    public void aPortraitCategorysNearbyTabShowsTheAnchorsNearestFirstAndOneOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted first, so the nearby tab can read the last known GPS
        // location set next without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.228);
        here.setLongitude(121.466);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Intent intent = searchCategory("outdoor", "Outdoor");
        // A portrait category opens MZFaceActivity instead of LiveSecondaryActivity, so
        // searchCategory is called directly, without openCategory's class check.
        assertEquals(MZFaceActivity.class.getName(), intent.getComponent().getClassName());
        MZFaceActivity face = Robolectric.buildActivity(MZFaceActivity.class, intent).setup().get();
        settle(face);
        tapText(face, "附近");
        boolean shown = waitFor(() -> texts(face).contains("Iris") && texts(face).contains("Aster"));
        draw(face, "nearby-anchors");
        assertTrue(texts(face).toString(), shown);
        // the nearest first, with its distance from the place the location stand-in gave
        assertTrue(texts(face).indexOf("Iris") < texts(face).indexOf("Aster"));
        // In screen order, the text right after Iris is its distance, which ends in m.
        assertTrue(texts(face).toString(), texts(face).get(texts(face).indexOf("Iris") + 1).endsWith("m"));
        // The latitude was set to 31.228, whose first five characters would be 31.22; 31.23 is
        // expected, so the value sent is not the raw number's text.
        assertEquals("31.23", server.getParams("getNearbyAnchorNew").get("latitude").substring(0, 5));

        tapText(face, "Iris");
        Intent room = shadowOf(face).getNextStartedActivity();
        assertEquals(MobilePlayerActivity.class.getName(), room.getComponent().getClassName());
        // Room 1009 is the one behind Iris, opened in the vertical player.
        assertEquals("1009", room.getStringExtra("roomId"));
    }

    @Test
    public void theNearbyTabWithLocationRefusedSaysSoAndAsksNothing() throws Exception {
        // No permission is granted here, unlike in the test above, so the nearby list has to ask
        // for it.
        MZFaceActivity face = Robolectric.buildActivity(MZFaceActivity.class, searchCategory("outdoor", "Outdoor")).setup().get();
        settle(face);
        tapText(face, "附近");
        settle(face);
        // the user refuses the location permission the list asks for
        for (android.support.v4.app.Fragment f : face.getSupportFragmentManager().getFragments()) {
            if (f instanceof tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelNearFragment) {
                // Calls the result handler directly with request code 15 and a denial, as a
                // refused dialog would deliver it; each nearby fragment found receives the call.
                f.onRequestPermissionsResult(15, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            }
        }
        boolean shown = waitFor(() -> texts(face).contains(face.getString(R.string.mz_near_no_permission)));
        draw(face, "nearby-refused");
        assertTrue(texts(face).toString(), shown);
        // null means getNearbyAnchorNew was never requested, since no location could be read.
        assertEquals(null, server.getParams("getNearbyAnchorNew"));
    }
}
