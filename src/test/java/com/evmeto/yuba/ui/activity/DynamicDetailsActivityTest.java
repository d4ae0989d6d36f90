/*
 * Starts an ApiStubServer, points the app's host setting at it, then opens DynamicDetailsActivity
 * for feed 90001. It checks that the author and text from the server's answer appear, and that the
 * detail request was the last one the server logged.
 */
package com.evmeto.yuba.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.MyCommunityTest;
import com.evmeto.yuba.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/** A post opened in the community loads its detail from the server and shows author and text. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Port 0 is passed, and the address actually in use is read back through getBaseUrl below.
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit writes before returning, so both values are stored by the time applyHostSetting
        // reads them.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        // Stopped after each test, so every test gets a new server and an empty request log.
        server.stop();
    }

    @Test
    public void anOpenedPostShowsItsAuthorAndText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("feed_id", "90001");
        // setup() runs create, start and resume, but the header view only appears once the server
        // has answered, which is why the next line waits.
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        // the header comes with the detail's answer
        assertTrue(MyCommunityTest.waitFor(() -> activity.findViewById(R.id.tv_dynamic_user_name) != null));
        TextView author = (TextView) activity.findViewById(R.id.tv_dynamic_user_name);

        assertEquals("Pebble", author.getText().toString());
        assertEquals("Cleared the last boss with two friends tonight",
                ((TextView) activity.findViewById(R.id.tv_dynamic_text_content)).getText().toString());
        // A hidden first-load view shows that loading ended, not just that the layout was
        // inflated.
        assertEquals(View.GONE, activity.findViewById(R.id.sdk_currency_first_loading).getVisibility());
        // Only the newest entry of the log is checked, so the feed request has to be the most
        // recent one, with the intent's id in its path.
        String request = server.getRequestLog().get(server.getRequestLog().size() - 1);
        assertTrue(request, request.startsWith("GET /wb/v3/feed/90001"));
    }
}
