package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/** The profile from the My page's avatar: the server's info, a new nickname, an e-mail bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class UserInfoTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private UserInfoActivity openProfile() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        shadowOf(more).clearNextStartedActivities();
        more.findViewById(R.id.avatar_image).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theAvatarOpensTheProfileWithTheServersInfo() throws Exception {
        UserInfoActivity profile = openProfile();
        assertEquals("Pebble", ((TextView) profile.findViewById(R.id.user_txt)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.mobile_txt)).getText().toString());
        assertEquals("3400", ((TextView) profile.findViewById(R.id.yuwan_txt)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bind_email_btn).getVisibility());
        MobileLoginTest.draw(profile, "user-info");
    }

    @Test
    public void aNewNicknameWithTheVoiceCodeReachesTheServer() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.user_txt).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        MobileLoginTest.draw(modify, "modify-nickname");

        Thread.sleep(400); // the screen takes no tap within 400 ms of the last one (CommonUtils.isFastDoubleClick)
        modify.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((TextView) modify.findViewById(R.id.et_nickname)).setText("Pumice");
        modify.findViewById(R.id.btn_get_auth_code).performClick();
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).codeSentTo("13800000001") != null));
        ((TextView) modify.findViewById(R.id.et_auth_code)).setText(AccountRoutes.of(server).codeSentTo("13800000001"));
        Thread.sleep(450); // the commit button drops a tap within 400 ms of the last one
        modify.findViewById(R.id.btn_commit).performClick();

        assertTrue("nickname screen closes", LoginTest.waitFor(() -> modify.isFinishing()));
        assertEquals("Pumice", AccountRoutes.of(server).field("7001", "nickname"));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.bind_email_btn).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final EmailBindActivity bind = Robolectric.buildActivity(EmailBindActivity.class, intent).setup().get();
        ((TextView) bind.findViewById(R.id.email_txt)).setText("pebble@example.com");
        MobileLoginTest.draw(bind, "email-bind");
        bind.findViewById(R.id.code_text).performClick();
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).codeSentTo("pebble@example.com") != null));

        ((TextView) bind.findViewById(R.id.code_edittext)).setText("000000");
        bind.findViewById(R.id.validate_email_btn).performClick();
        assertTrue(LoginTest.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());

        ((TextView) bind.findViewById(R.id.code_edittext)).setText(AccountRoutes.of(server).codeSentTo("pebble@example.com"));
        bind.findViewById(R.id.validate_email_btn).performClick();
        assertTrue("bind screen closes", LoginTest.waitFor(() -> bind.isFinishing()));
        assertEquals("pebble@example.com", AccountRoutes.of(server).field("7001", "email"));
        assertEquals("1", AccountRoutes.of(server).field("7001", "email_status"));
    }
}
