package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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

/** The My page's gear: the settings screen, its switches, about, feedback and logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class SetupTest {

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
        assertTrue(waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    @After
    public void stop() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    static void draw(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("/work/pngs/web-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theGearOpensTheSettings() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.iv_user_center_setting).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), intent.getComponent().getClassName());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        waitFor(() -> false);
        System.out.println("REQ " + server.getRequestLog());
        System.out.println("TOAST " + ShadowToast.showedToast("token invalid"));
        draw(setup, "setup");
    }
}
