package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;

/**
 * The fans badge screen from the My page: its list prompt (com.quadaren.emptylayout, whose R.java
 * holds fixed ids) inflates the loading and result views it names.
 */
@RunWith(RobolectricTestRunner.class)
public class FansBadgeScreenTest {

    private ApiStubServer server;

    @Before
    public void signInAgainstTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        final Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        APIHelper.getInstance().login(app, true, "viewer01", MD5.md5("secret123"), "", "", new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess2(SsoTokenBeans tokens) {
                UserInfoManger.getInstance().saveSsoTokens(tokens);
                APIHelper.getInstance().requestUserInfo(app, new LoginCallback() {
                    @Override
                    public void onSuccess(UserBean user) {
                        UserInfoManger.getInstance().saveUserInfo(user);
                    }
                });
            }
        });
        assertTrue(LoginTest.waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    @After
    public void stop() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    /** The view under root that shows the given text, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    @Test
    public void theBadgeScreenOpensFromTheMyPageAndShowsItsListPrompt() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        View row = withText(more.findViewById(R.id.custom_layout), "我的粉丝徽章");
        assertNotNull(row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(MyFansBadgeActivity.class.getName(), intent.getComponent().getClassName());

        final MyFansBadgeActivity badges = Robolectric.buildActivity(MyFansBadgeActivity.class, intent).setup().get();
        // the stand-in keeps no badges for this account: the prompt ends on its empty or error view
        assertTrue(LoginTest.waitFor(() -> shown(badges.findViewById(R.id.empty_layout))
                || shown(badges.findViewById(R.id.error_layout))));
    }
}
