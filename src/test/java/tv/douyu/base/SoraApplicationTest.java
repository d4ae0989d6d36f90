/*
 * Robolectric tests that check the application object the runner creates, and two screens built on
 * the app's base activity and fragment classes. The first test reads the runtime application and
 * checks that it is the same instance held by the app's singleton accessor and by the two module
 * classes' static fields. The other two build activities through Robolectric's lifecycle and
 * inspect the views they inflate. The tests share no state.
 */
package tv.douyu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.evmeto.message.MessageApplication;
import com.evmeto.yuba.YubaApplication;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import air.tv.douyu.king.R;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.view.activity.MoreActivity;
import tv.douyu.view.activity.VideoGameCateActivity;

/** The app starts through SoraApplication, and screens built on the base classes show. */
@RunWith(RobolectricTestRunner.class)
public class SoraApplicationTest {

    @Test
    public void startingTheAppSetsUpTheCommunityAndMessageModules() {
        // Robolectric creates the application and runs its onCreate before each test, so the
        // checks below pass only if that startup stored the instance in every one of these static
        // fields.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SoraApplication);
        assertSame(app, SoraApplication.getInstance());
        assertSame(app, YubaApplication.mApplication);
        assertSame(app, MessageApplication.mApplication);
    }

    @Test
    public void screenOnSoraActivityShowsItsTitleAndItsGrid() {
        // Three beans with only a category name set; the grid further down is expected to hold one
        // adapter item per bean, hence the count 3.
        ArrayList<VideoGameBean> games = new ArrayList<>();
        for (String name : new String[]{"王者荣耀", "绝地求生", "消消乐"}) {
            VideoGameBean game = new VideoGameBean();
            game.setCateName(name);
            games.add(game);
        }
        // The ArrayList matches the Serializable overload of putExtra. The assertions below expect
        // the activity to show the title and the list from these two keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGameCateActivity.class)
                .putExtra("title", "全部游戏").putExtra("gameList", games);
        // setup() runs create, start, postCreate, resume and visible, so the views are inflated
        // and attached before they are looked up.
        VideoGameCateActivity activity = Robolectric.buildActivity(VideoGameCateActivity.class, intent).setup().get();

        assertEquals("全部游戏", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The pull-to-refresh wrapper holds the real GridView, so the adapter count is read from
        // that inner view.
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.main)).getRefreshableView();
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void fragmentOnSoraFragmentInflatesItsLayout() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Fragment work queued during setup may still be waiting on the paused main looper;
        // running it first makes the fragment findable in its container.
        ShadowLooper.idleMainLooper();
        Fragment more = activity.getSupportFragmentManager().findFragmentById(R.id.fl_add_more);
        assertNotNull(more);
        assertTrue(more instanceof SoraFragment);
        // A non-null view shows that the fragment's onCreateView returned an inflated layout, not
        // merely that the fragment was added.
        assertNotNull(more.getView());
    }
}
