/*
 * Drives the search screen end to end under Robolectric against an ApiStubServer that is started
 * before each test and stopped after it. openFromHome reaches the screen the way a user does: it
 * waits for the home bar's hot word, taps the bar, and builds SearchActivity from the intent that
 * tap recorded. search types a word and presses the button. Each test then checks what the screen
 * shows and the parameters the server recorded, and saves screenshots through draw.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.vod.DYVodActivity;

/** The home search box: hot words and history, a word searched, its results, a result opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class SearchTest {

    /**
     * Created anew before each test and stopped after it, so no test uses another test's server.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** Taps the home list's search box and builds the search screen it starts. */
    private SearchActivity openFromHome() throws Exception {
        // setup() runs the activity through create, start and resume, so the home screen lays
        // itself out and begins fetching before the wait below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bar's hot word, which the tap hands on as the hint, comes after the hot words' fetch
        assertTrue(waitFor(() -> main.findViewById(R.id.ll_search) != null && main.findViewById(R.id.ll_search).isShown()
                && ((TextView) main.findViewById(R.id.tv_search_word)).length() > 0));
        // Robolectric records a started activity instead of launching it. The test takes the
        // intent and builds the search screen itself, so the screen keeps the extras the tap put
        // in, such as the hint.
        main.findViewById(R.id.ll_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // the hot words: the anchors of the most watched rooms
        assertTrue(waitFor(() -> findText(search.getWindow().getDecorView(), "热门搜索") != null && texts(search).contains("Aster")));
        return search;
    }

    /**
     * Goes through the same box and button a user would. The word is set as given, so a caller can
     * pass a blank string such as "  ".
     */
    private static void search(SearchActivity search, String word) throws Exception {
        ((EditText) search.findViewById(R.id.txt_search)).setText(word);
        search.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void aWordFindsItsRoomsAndAnchorsAndOpensARoom() throws Exception {
        SearchActivity search = openFromHome();
        search(search, "birch");
        assertTrue(waitFor(() -> texts(search).contains("Jungle guide for beginners")));
        // The last "searchResults" request must carry the typed word as its keyword, which shows
        // the box's text reached the request.
        assertEquals("birch", server.getParams("searchResults").get("keyword"));
        // the anchor row: Birch with the room's followers
        assertTrue(texts(search).toString(), texts(search).contains("9.1k人关注"));
        draw(search, "search-result");
        // the anchors' tab of the first word: the anchor's row with its on-air badge
        search.findViewById(R.id.tv_search_live_tab_author).performClick();
        settle(search);
        assertTrue(texts(search).toString(), waitFor(() -> texts(search).contains("Birch") && texts(search).contains("直播中")));
        // Type "4" on a "search" request is also the pattern that anchorRequests counts, so both
        // checks agree on what the anchors' tab asks for.
        assertEquals("4", server.getParams("search").get("type"));
        draw(search, "search-anchors");
        // Returns to the all tab so the room's title row is on screen for the tap that follows.
        search.findViewById(R.id.tv_search_live_tab_all).performClick();

        tapText(search, "Jungle guide for beginners");
        Intent room = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        // Only the extras' string form is searched for "1002", so the check holds whichever key
        // carries that value.
        assertTrue(room.getExtras().toString(), room.getExtras().toString().contains("1002"));

        // a word that nothing holds: the code's empty result
        search(search, "no-such-room");
        assertTrue(texts(search).toString(), waitFor(() -> texts(search).contains("没有找到相关内容")));
        draw(search, "search-nothing");
    }

    /** The anchors' tab of the first word, and of a later word after the 直播 tab: each anchor once, from one request. */
    @Test
    public void eachWordListsEachAnchorOnce() throws Exception {
        SearchActivity search = openFromHome();
        // The first word must list exactly one anchor.
        assertEquals("[Birch]", anchorsFound(search, "birch", "Jungle guide for beginners"));
        // Leaving through the 直播 tab before the next word means the anchors' tab is reopened from
        // a different tab. anchorsFound still expects exactly one request.
        search.findViewById(R.id.tv_search_live_tab_live).performClick();
        settle(search);
        // The single letter "e" matches many anchors. The names come back sorted, so server order
        // does not matter, but an anchor listed twice would appear twice in this string.
        assertEquals("[Aster, Cedar, Dune, Ember, Grove, Heath, Juniper]", anchorsFound(search, "e", "Acoustic evening"));
        draw(search, "search-anchors-later-word");
    }

    /** Searches the word, opens the anchors' tab once the results show: the anchors listed (sorted), from one request. */
    private String anchorsFound(SearchActivity search, String word, String shown) throws Exception {
        // Taking the count before the search lets the later check require exactly one new anchor
        // request for this word, whatever came earlier in the test.
        int before = anchorRequests();
        search(search, word);
        // Waiting for the given result text ensures this word's results are up before the tab is
        // tapped.
        assertTrue(waitFor(() -> texts(search).contains(shown)));
        search.findViewById(R.id.tv_search_live_tab_author).performClick();
        settle(search);
        // getRefreshableView returns the inner ListView. Its count includes header views, which is
        // why the wait compares the count with getHeaderViewsCount.
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_search_author)).getRefreshableView();
        assertTrue(waitFor(() -> anchorRequests() > before && list.getCount() > list.getHeaderViewsCount()));
        // A second settle followed by an exact count catches a repeated request fired after the
        // first rows arrived. For example, before = 1 must end at exactly 2, not 3.
        settle(search);
        assertEquals(before + 1, anchorRequests());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The instanceof check skips header rows and any row that does not hold a
            // SearchAuthorBean.
            if (list.getItemAtPosition(i) instanceof SearchAuthorBean) {
                names.add(((SearchAuthorBean) list.getItemAtPosition(i)).getNickName());
            }
        }
        Collections.sort(names);
        return names.toString();
    }

    /** The anchors' requests (search, type 4) served so far. */
    private int anchorRequests() {
        int n = 0;
        // Iterates over a copy of the server's log rather than the live list.
        for (String line : new ArrayList<>(server.getRequestLog())) {
            // Counts a line only if it has both "/search?" and "type=4". A "/searchResults?" line
            // does not contain "/search?" and is never counted.
            n += line.contains("/search?") && line.contains("type=4") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void videoModeFindsVideosAndOpensOne() throws Exception {
        SearchActivity search = openFromHome();
        // The mode label opens a popup. The video entry is clicked inside the latest popup's
        // content view.
        search.findViewById(R.id.tv_search_mode).performClick();
        shadowOf(search.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_search_mode_video).performClick();
        assertEquals("视频", ((android.widget.TextView) search.findViewById(R.id.tv_search_mode)).getText().toString());
        search(search, "guide");
        assertTrue(waitFor(() -> texts(search).contains("Support item guide")));
        // Video mode sends the word as "sk" on a "getData" request, not as "keyword" on
        // "searchResults".
        assertEquals("guide", server.getParams("getData").get("sk"));
        draw(search, "search-videos");

        tapText(search, "Support item guide");
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(DYVodActivity.class.getName(), video.getComponent().getClassName());
        // As with rooms, only the string form of the extras is searched for "v03".
        assertTrue(video.getExtras().toString(), video.getExtras().toString().contains("v03"));
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndTheHistoryIsKeptUntilCleared() throws Exception {
        SearchActivity search = openFromHome();
        // The hint is read from the box itself. It was handed on from the home bar's hot word.
        String hint = ((EditText) search.findViewById(R.id.txt_search)).getHint().toString();
        // A box holding only spaces. The search is expected to use the hint instead.
        search(search, "  ");
        assertTrue(waitFor(() -> texts(search).contains("全部") && server.getParams("searchResults") != null));
        // Both sides are lower-cased, so a difference in letter case between the hint and the sent
        // keyword still passes.
        assertEquals(hint.toLowerCase(), server.getParams("searchResults").get("keyword").toLowerCase());

        // A second opening must show the earlier search as history, read back from preferences.
        SearchActivity again = openFromHome();
        assertTrue(texts(again).toString(), texts(again).contains("搜索历史") && texts(again).contains(hint));
        draw(again, "search-intro");
        tapText(again, "清空");
        // Clearing hides the history section and leaves an empty string stored under
        // SEARCH_HISTORY_PREF, which names both the preferences file and the key.
        assertFalse(texts(again).contains("搜索历史"));
        assertEquals("", again.getSharedPreferences(SearchActivity.SEARCH_HISTORY_PREF, Context.MODE_PRIVATE)
                .getString(SearchActivity.SEARCH_HISTORY_PREF, null));
    }
}
