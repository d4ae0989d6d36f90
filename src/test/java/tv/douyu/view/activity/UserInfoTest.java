/*
 * Drives the profile screen and the screens it opens against an `ApiStubServer` started for each
 * test. Setup writes the server's base URL into the app's debug preferences before
 * `AutoTestUtil.applyHostSetting` runs, and teardown stops the server. Each test logs in, opens
 * the profile from the My page's avatar, and works through a child screen: binding a phone,
 * uploading an avatar, identity certification, changing the nickname, or binding an e-mail. UI
 * waits poll toasts, view text or server state through `LoginTest.waitFor`. Server-side results
 * are read back through `AccountRoutes.of(server)`, usually under the account id 7001 that the
 * phone login uses.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import air.tv.douyu.king.R;
import server.AccountRoutes;
import server.ApiStubServer;
import tv.douyu.control.manager.UserInfoManger;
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
        // `commit()` writes synchronously, so both values are stored before `applyHostSetting`
        // runs on the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Logs in by phone, taps the My page's avatar, asserts that the tap started
     * `UserInfoActivity`, and builds that screen from the very intent recorded, so any extras it
     * carries reach the profile.
     */
    private UserInfoActivity openProfile() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        // Drops intents queued during login, so the next started activity read below is the one
        // from the avatar tap.
        shadowOf(more).clearNextStartedActivities();
        more.findViewById(R.id.avatar_image).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /**
     * Sends `form` as a POST body (`setDoOutput` turns the request into a POST) and returns the
     * UTF-8 response body. `HttpURLConnection.getInputStream` throws on an error status, so a
     * refused request fails the caller instead of returning text.
     */
    public static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * The last four logged requests, or all of them when fewer exist: with two entries,
     * `subList(0, 2)`. They are appended to failure messages to show what the app sent.
     */
    private String tail() {
        java.util.List<String> log = server.getRequestLog();
        return log.subList(Math.max(0, log.size() - 4), log.size()).toString();
    }

    /**
     * A depth-first search that checks the view before its children, and the children in index
     * order. It returns the first `TextView` whose whole text equals `text`, or null when none
     * does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An account without a phone, made on the stand-in's register page as its form posts it, then logged in on the login screen. */
    private UserInfoActivity openNewAccountsProfile() throws Exception {
        // Built before logging in because `LoginTest.openLoginScreen` starts from it, and after
        // login its name field shows which account is signed in.
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Registers the account by posting the register form straight to the server. The response
        // must contain `registerSuccess`, or the login below would have no account to find.
        assertTrue(post(server.getBaseUrl() + "/member/register", "nickname=Quartz&password=quartz123").contains("registerSuccess"));
        final LoginActivity login = LoginTest.openLoginScreen(more);
        ((TextView) login.findViewById(R.id.user_txt)).setText("Quartz");
        ((TextView) login.findViewById(R.id.password_txt)).setText("quartz123");
        login.findViewById(R.id.login_btn).performClick();
        // Both waits are needed: the login screen closing proves the login call returned, and the
        // My page showing the new name proves the session reached it before the avatar is tapped.
        assertTrue("login screen closes", LoginTest.waitFor(() -> login.isFinishing()));
        assertTrue(LoginTest.waitFor(() -> "Quartz".equals(((TextView) more.findViewById(R.id.user_txt)).getText().toString())));
        shadowOf(more).clearNextStartedActivities();
        more.findViewById(R.id.avatar_image).performClick();
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPhoneIsBoundWithThePictureCodeAndTheCodeSentToIt() throws Exception {
        UserInfoActivity profile = openNewAccountsProfile();
        // Read after login; the server keys the picture codes and account fields checked below by
        // this id.
        final String uid = UserInfoManger.getInstance().getUserId();
        Thread.sleep(600); // the profile drops a tap within 500 ms of the last one
        profile.findViewById(R.id.bind_mobile_btn).performClick();
        final MobileBindActivity bind = Robolectric.buildActivity(MobileBindActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // Waits for two things: the server has issued a picture code for the user, and the image
        // view has received the drawable.
        assertTrue("picture code shown", LoginTest.waitFor(() -> AccountRoutes.of(server).picCodeOf(uid) != null
                && ((ImageView) bind.findViewById(R.id.verification_code_pic_image)).getDrawable() != null));
        final ImageView picture = (ImageView) bind.findViewById(R.id.verification_code_pic_image);
        // The first bitmap is kept so that a refresh can be detected by reference (`!=`) once the
        // wrong code is refused.
        final android.graphics.Bitmap first = ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap();
        ((TextView) bind.findViewById(R.id.mobile_txt)).setText("13900000002");
        ((TextView) bind.findViewById(R.id.pic_code_txt)).setText("ZZZZ");
        // The picture code entered just above does not match the issued one, so sending the SMS
        // code must be refused.
        bind.findViewById(R.id.resend_btn).performClick();
        boolean refused = LoginTest.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On timeout the message carries the toast count, the last toast and the tail of the
        // request log.
        assertTrue(ShadowToast.shownToastCount() + ShadowToast.getTextOfLatestToast() + tail(), refused);

        // the refused code's picture gives way to the new one
        assertTrue("a new picture", LoginTest.waitFor(() -> AccountRoutes.of(server).picCodeOf(uid) != null
                && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() != first));
        ((TextView) bind.findViewById(R.id.pic_code_txt)).setText(AccountRoutes.of(server).picCodeOf(uid));
        // The second send carries the code the server really issued, so an SMS code is recorded
        // for the number.
        bind.findViewById(R.id.resend_btn).performClick();
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).codeSentTo("13900000002") != null));
        MobileLoginTest.draw(bind, "mobile-bind");
        ((TextView) bind.findViewById(R.id.verification_code_txt)).setText(AccountRoutes.of(server).codeSentTo("13900000002"));
        // The bind button is found by its label, so the page's text must match exactly.
        withText(bind.getWindow().getDecorView(), "绑定").performClick();
        assertTrue("bind screen closes", LoginTest.waitFor(() -> bind.isFinishing()));
        // The server fields prove the bind took effect, not only that the screen closed.
        assertEquals("13900000002", AccountRoutes.of(server).field(uid, "mobile_phone"));
        assertEquals("1", AccountRoutes.of(server).field(uid, "phone_status"));
    }

    @Test
    public void aGalleryPictureUploadedIsKeptForReview() throws Exception {
        UserInfoActivity profile = openProfile();
        // Granted before the avatar row is tapped, so the storage check passes and the choice
        // dialog can open the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows it
        ((View) profile.findViewById(R.id.avatar_image).getParent()).performClick();
        profile.findViewById(R.id.gallery_txt).performClick();
        // The picker is started for a result; the test answers it below instead of a gallery app.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery answers with a picture, the crop screen writes its square where asked
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 200×200 bitmap, so the crop step's output is square and the width/height check at the
        // end holds.
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(30, 140, 90));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery result points at the saved PNG; the activity then asks for a crop of it.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names where the cropped picture must be written; the test writes the
        // file there itself.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output directory may not exist yet, and the copy below would fail without it.
        new File(output.getPath()).getParentFile().mkdirs();
        java.nio.file.Files.copy(picked.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries no data: the activity reads the file at the output URI it chose.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

        boolean uploaded = LoginTest.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.shownToastCount() + ShadowToast.getTextOfLatestToast() + tail(), uploaded);
        // An audit flag of "0" and a pending URL show the upload was kept for review rather than
        // applied.
        assertEquals("0", AccountRoutes.of(server).field("7001", "avatar_audit"));
        Bitmap kept = BitmapFactory.decodeStream(new URL(AccountRoutes.of(server).field("7001", "avatar_pending")).openStream());
        // The stored picture is decoded from the server's URL; a square image shows the cropped
        // file was the one uploaded.
        assertEquals(kept.getWidth(), kept.getHeight());
    }

    @Test
    public void certificationGoesToTheCreditAppThatIsNotThere() throws Exception {
        UserInfoActivity profile = openProfile();
        final TextView status = (TextView) profile.findViewById(R.id.check_user_btn);
        // The status is loaded from the server; on timeout the message shows the current text and
        // the parameters of the `getIdentStatus` request.
        assertTrue(status.getText() + " " + server.getParams("getIdentStatus"), LoginTest.waitFor(() -> "未认证".equals(status.getText().toString())));
        status.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(StartZmCertActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so that a new intent can be delivered to the same certification
        // screen later.
        ActivityController<StartZmCertActivity> controller = Robolectric.buildActivity(StartZmCertActivity.class, intent).setup();
        StartZmCertActivity cert = controller.get();
        MobileLoginTest.draw(cert, "zm-cert");
        cert.findViewById(R.id.cert_rec_way_btn).performClick();
        // The recognition button needs the credit app, which is absent under Robolectric, so the
        // screen shows a toast instead.
        assertTrue(LoginTest.waitFor(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast())));
        // The certify URL request must carry a token beginning with the user id and an underscore.
        assertTrue(server.getParams("getCertifyUrl").get("token").startsWith("7001_"));

        // an answer that the credit app did not sign is refused, and the result says so
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://zmcert?params=forged&sign=forged")));
        assertTrue(LoginTest.waitFor(() -> "认证信息无效".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(withText(cert.getWindow().getDecorView(), "认证失败：认证信息无效").isShown());
        // No status is stored on the server, so the forged reply changed nothing.
        assertNull(AccountRoutes.of(server).field("7001", "ident_status"));
    }

    @Test
    public void theAvatarOpensTheProfileWithTheServersInfo() throws Exception {
        UserInfoActivity profile = openProfile();
        // Each value is compared with what the server holds for the phone account.
        assertEquals("Pebble", ((TextView) profile.findViewById(R.id.user_txt)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.mobile_txt)).getText().toString());
        assertEquals("3400", ((TextView) profile.findViewById(R.id.yuwan_txt)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bind_email_btn).getVisibility());
        // `txt_title` is read straight from the activity's field, so the field must stay visible
        // to this package.
        assertEquals("个人资料", profile.txt_title.getText().toString());
        MobileLoginTest.draw(profile, "user-info");
    }

    @Test
    public void aNewNicknameWithTheVoiceCodeReachesTheServer() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.user_txt).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class, intent).setup().get();
        assertEquals("修改昵称", modify.txt_title.getText().toString());
        // the price of each change, as the server keeps them
        final TextView second = (TextView) modify.findViewById(R.id.tv_yuchi_count_tips_2);
        // The second-change price is loaded from the server, so the test waits for the text rather
        // than reading it at once.
        assertTrue(LoginTest.waitFor(() -> "第二次修改：6鱼翅".equals(second.getText().toString())));
        MobileLoginTest.draw(modify, "modify-nickname");

        Thread.sleep(400); // the screen takes no tap within 400 ms of the last one (CommonUtils.isFastDoubleClick)
        // With an empty nickname the refusal toast is shown at once, with no wait.
        modify.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((TextView) modify.findViewById(R.id.et_nickname)).setText("Pumice");
        modify.findViewById(R.id.btn_get_auth_code).performClick();
        // Waits until the server records a code sent to the account's phone.
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).codeSentTo("13800000001") != null));
        ((TextView) modify.findViewById(R.id.et_auth_code)).setText(AccountRoutes.of(server).codeSentTo("13800000001"));
        Thread.sleep(450); // the commit button drops a tap within 400 ms of the last one
        modify.findViewById(R.id.btn_commit).performClick();

        // The screen closing, the stored nickname and the success toast together show the change
        // reached the server.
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
        assertEquals("绑定邮箱", bind.txt_title.getText().toString());
        MobileLoginTest.draw(bind, "email-bind");
        // Asks the server to send a code to the e-mail entered above.
        bind.findViewById(R.id.code_text).performClick();
        assertTrue(LoginTest.waitFor(() -> AccountRoutes.of(server).codeSentTo("pebble@example.com") != null));

        ((TextView) bind.findViewById(R.id.code_edittext)).setText("000000");
        bind.findViewById(R.id.validate_email_btn).performClick();
        assertTrue(LoginTest.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());

        ((TextView) bind.findViewById(R.id.code_edittext)).setText(AccountRoutes.of(server).codeSentTo("pebble@example.com"));
        bind.findViewById(R.id.validate_email_btn).performClick();
        // With the code the server actually sent, the screen closes and the server stores the
        // address with status "1".
        assertTrue("bind screen closes", LoginTest.waitFor(() -> bind.isFinishing()));
        assertEquals("pebble@example.com", AccountRoutes.of(server).field("7001", "email"));
        assertEquals("1", AccountRoutes.of(server).field("7001", "email_status"));
    }
}
