package tv.douyu.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.message.MessageApplication;
import com.evmeto.yuba.YubaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** The app starts through SoraApplication, which sets up the community and message modules. */
@RunWith(RobolectricTestRunner.class)
public class SoraApplicationTest {

    @Test
    public void startingTheAppSetsUpTheCommunityAndMessageModules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SoraApplication);
        assertSame(app, SoraApplication.getInstance());
        assertSame(app, YubaApplication.mApplication);
        assertSame(app, MessageApplication.mApplication);
    }
}
