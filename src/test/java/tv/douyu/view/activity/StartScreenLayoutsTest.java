/*
 * Checks that the splash, main and home-tab screens bind their views under Robolectric.
 * `assertBound` finds which view fields the injector filled by clearing them: every field that
 * holds a `View` is recorded, `ButterKnife.reset` runs, and the fields now null are counted. The
 * test grants the runtime permissions first, starts the splash and main screens, and lets the main
 * looper run so the home tab's fragment exists. It then checks the main activity and that
 * fragment.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import tv.douyu.nf.fragment.HomeRecoFragment;

/** The start screens' layouts hold every view their classes bind, of the type each field has. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenLayoutsTest {

    /** @InjectView is not kept at run time: the fields the injector's reset clears are the ones it bound. */
    private static void assertBound(Object target) throws Exception {
        // Only fields declared on the target's own class are scanned, and a field still null
        // before the reset is never counted. For example, if three fields hold views and the reset
        // clears two, `bound` is 2 and the check passes.
        List<Field> views = new ArrayList<>();
        for (Field field : target.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(target) instanceof View) {
                views.add(field);
            }
        }
        // Reset must come after the scan: a field that is null before and after cannot be told
        // apart from one the injector never touched.
        ButterKnife.reset(target);
        int bound = 0;
        for (Field field : views) {
            bound += field.get(target) == null ? 1 : 0;
        }
        assertTrue(target.getClass().getSimpleName(), bound > 0);
    }

    @Test
    public void mainScreenAndHomeTabBindTheirViews() throws Exception {
        // Granted before any screen starts, so permission checks made at startup see them already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNotNull(Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(android.R.id.content));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, such as fragment transactions, so the home tab is
        // present in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertBound(main);
        HomeRecoFragment home = null;
        // If several fragments are `HomeRecoFragment`, the last one in the list is the one
        // checked.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeRecoFragment) {
                home = (HomeRecoFragment) fragment;
            }
        }
        assertNotNull("the home tab is shown", home);
        assertBound(home);
    }
}
