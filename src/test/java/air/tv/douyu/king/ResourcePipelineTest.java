package air.tv.douyu.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evtaria.content.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's resource package is loaded and the app's own code runs against its context. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void appResourcesLoadAndDeviceUuidStaysTheSame() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("air.tv.douyu.king", context.getPackageName());
        assertFalse(context.getString(R.string.app_name).isEmpty());
        String uuid = SystemUtil.getDeviceUuid(context);
        assertEquals(uuid, SystemUtil.getDeviceUuid(context));
    }
}
