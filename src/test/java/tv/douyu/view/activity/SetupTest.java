/*
 * Covers the settings screen reached from the My page's gear, signed in for every test. The
 * @Before method points the app's debug preferences at a freshly started server and applies them.
 * It then logs in, saves the tokens, requests the user's info in a nested callback, and waits
 * until a nickname is stored. @After logs out and stops the server. The static helpers draw, row,
 * openSettings and pause are also used by ShoppingTest. Tests tap rows found by their label,
 * confirm dialogs through ShadowDialog and read toasts through ShadowToast.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.view.SettingToggleLayout;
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
        // a dying image-loader thread (Fresco's native code is absent) must not let the app's crash handler close the screens
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        // The server's base URL is written under php_name before applyHostSetting runs, so the
        // host setting it applies points at this server. commit, unlike apply, writes
        // synchronously, so the values are stored before the next call.
        final Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        // Login takes the MD5 of the password. Tokens are saved before requestUserInfo, which is
        // nested in onSuccess2 so it runs only after login succeeds.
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
        // Setup fails unless the nickname arrives, so no test begins signed out.
        assertTrue(waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    @After
    public void stop() {
        // Logs out before the server stops, so the next test's login starts with no stored user.
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    static void draw(android.app.Activity activity, String name) throws Exception {
        draw(activity.getWindow().getDecorView(), name);
    }

    /** Saves what a window shows as target/pngs/web-NAME.png. */
    static void draw(View root, String name) throws Exception {
        // createBitmap rejects a zero width or height. Math.max turns a 0x0 view that was never
        // laid out into a 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/pngs").mkdirs();
        // PNG is lossless, so the quality argument of 100 has no effect on the file.
        try (FileOutputStream out = new FileOutputStream(new File("target/pngs/web-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The row of a settings-like screen whose label reads so (its rows carry no ids: their onClick names the handler). */
    public static View row(android.app.Activity activity, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop below keeps only a
        // view whose text equals the label exactly.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((android.widget.TextView) v).getText().toString().equals(label)) {
                // the row that takes the tap holds the label
                View row = v;
                // Climbs the parents until one has a click listener, since a layout's onClick
                // attribute sets one. If no view has a listener, the climb stops at the topmost
                // View and that view is returned.
                while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        // Thrown when no view's text equals the label exactly.
        throw new AssertionError("no row " + label);
    }

    static SetupActivity openSettings() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.iv_user_center_setting).performClick();
        // Checks the gear's intent targets SetupActivity before building that screen from the same
        // intent.
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
    }

    public static void pause() {
        // Advances the main looper's clock by 500 ms and runs the tasks that come due, including
        // delayed ones, before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theGearOpensTheSettingsWhoseSwitchesAreKept() throws Exception {
        // The controller is kept so the test can pause and resume this same screen.
        org.robolectric.android.controller.ActivityController<SetupActivity> controller;
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.iv_user_center_setting).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        controller = Robolectric.buildActivity(SetupActivity.class, intent).setup();
        SetupActivity setup = controller.get();
        // the update check of the screen answers from the server's release: none newer
        assertTrue(waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("the message server knows the signed-in user", ShadowToast.showedToast("token invalid"));
        assertEquals("1.0.0", ((TextView) setup.findViewById(R.id.version_txt)).getText().toString());
        draw(setup, "setup");

        SettingToggleLayout background = (SettingToggleLayout) setup.findViewById(R.id.background_play_layout);
        // The toggle's state before the click. Each later check expects the opposite value.
        boolean was = background.isChecked();
        background.performClick();
        // The value is read back only after onPause, so the check holds whether it is saved on the
        // click or on pause.
        controller.pause();
        // read back where the app reads it, and shown so when the settings open again
        assertEquals(!was, tv.douyu.control.api.Config.getInstance(setup).isBackgroundPlay());
        // A second screen built from the same intent must show the toggle in its saved state.
        SetupActivity again = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        assertEquals(!was, ((SettingToggleLayout) again.findViewById(R.id.background_play_layout)).isChecked());
        // Puts the first screen back into the resumed state before more rows are tapped on it.
        controller.resume();

        // clearing the cache, confirmed in its dialog
        pause();
        row(setup, "清除缓存").performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((MyAlertDialog) confirm).findViewById(R.id.positive_btn).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("清除缓存成功")));

        // about: the installed version
        pause();
        row(setup, "关于我们").performClick();
        Intent about = shadowOf(setup).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号：1.0.0", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
        draw(aboutScreen, "about");
    }

    @Test
    public void clearingTheCacheEmptiesItsFolderAndItsRow() throws Exception {
        File cache = tv.douyu.misc.util.FileUtil.getCacheDirectory();
        cache.mkdirs();
        // Writes 300 * 1024 = 307200 bytes. 307200 / 1048576 = 0.29296875 MB, which the screen
        // shows as "0.29".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cover.jpg"))) {
            out.write(new byte[300 * 1024]);
        }
        SetupActivity setup = openSettings();
        TextView size = (TextView) setup.findViewById(R.id.cache_size_txt);
        // The number and its unit are separate views. The unit is the third child of the number's
        // parent, so the two are joined before comparing.
        assertEquals("0.29MB", size.getText().toString() + ((TextView) ((ViewGroup) size.getParent()).getChildAt(2)).getText());
        View cacheRow = row(setup, "清除缓存");
        // Scrolls the row into view so the screenshot shows it.
        cacheRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, cacheRow.getWidth(), cacheRow.getHeight()), true);
        pause();
        draw(setup, "setup-cache");
        cacheRow.performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive_btn).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("清除缓存成功")));
        assertEquals(0, cache.list().length);
        // After clearing, the folder is empty and the number reads "0.00".
        assertEquals("0.00", size.getText().toString());
        draw(setup, "setup-cache-cleared");
    }

    @Test
    public void feedbackIsSentWithTextAndContactAndRefusedEmpty() throws Exception {
        SetupActivity setup = openSettings();
        pause();
        row(setup, "意见反馈").performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        // Tapping commit with an empty form shows the notice in the first child of
        // notify_feedback. The null check shows no submitFeedback request reached the server.
        feedback.findViewById(R.id.commit).performClick();
        ViewGroup notice = (ViewGroup) feedback.findViewById(R.id.notify_feedback);
        assertEquals("您没有填写意见", ((TextView) notice.getChildAt(0)).getText().toString());
        assertNull("the empty form sent nothing", server.getParams("submitFeedback"));
        draw(feedback, "feedback");

        ((TextView) feedback.findViewById(R.id.edit_suggest)).setText("弹幕太快");
        ((TextView) feedback.findViewById(R.id.edit_qq)).setText("12345");
        pause();
        feedback.findViewById(R.id.commit).performClick();
        assertTrue(waitFor(() -> feedback.isFinishing()));
        // The sent content begins with the suggestion, then "EMAI:", then "QQ:" with the contact.
        // startsWith allows anything after that.
        assertTrue(server.getParams("submitFeedback").get("content").startsWith("弹幕太快EMAI:QQ:12345"));
        assertEquals("反馈已提交（第1条），感谢您的意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSleepTimerAndTheOnlineLogOpenFromTheSettings() throws Exception {
        SetupActivity setup = openSettings();
        pause();
        ((View) setup.findViewById(R.id.suspend_switch).getParent()).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        SuspendSettingActivity suspend = Robolectric.buildActivity(SuspendSettingActivity.class, intent).setup().get();
        suspend.findViewById(R.id.suspend_switch).performClick();
        ((tv.douyu.view.view.DYEnhanceSeekBar) suspend.findViewById(R.id.suspendSeekbar)).setProgress(2);
        assertEquals("45分钟", ((TextView) suspend.findViewById(com.evmeto.yuba.R.id.time)).getText().toString());
        pause();
        draw(suspend, "suspend");
        suspend.finish();
        // Robolectric does not return results on its own. receiveResult hands the timer screen's
        // result code to the settings screen, with the same intent and no data.
        shadowOf(setup).receiveResult(intent, shadowOf(suspend).getResultCode(), null);
        assertEquals("45分钟", ((TextView) setup.findViewById(com.evmeto.yuba.R.id.time)).getText().toString());
        // The settings screen must show both the chosen time and the switch turned on.
        assertTrue(((com.zcw.togglebutton.ToggleButton) setup.findViewById(R.id.suspend_switch)).isToggleOn());

        pause();
        row(setup, "在线日志").performClick();
        Intent log = shadowOf(setup).getNextStartedActivity();
        LogOnlineActivity logScreen = Robolectric.buildActivity(LogOnlineActivity.class, log).setup().get();
        pause();
        assertEquals("PHP-RESP", ((TextView) logScreen.findViewById(R.id.edit_log_tag)).getText().toString());
        assertEquals("开始记录", ((TextView) logScreen.findViewById(R.id.btn_start)).getText().toString());
        draw(logScreen, "log-online");
    }

    @Test
    public void theLauncherUploadsTheErrorLogWhenTheServerAsks() throws Exception {
        // The "log" switch is set before launch, so the launcher's config fetch turns the
        // error-log switch on.
        server.setSwitch("log", "1");
        // Grants the permissions up front so the launcher has no request to wait on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup();
        assertTrue(waitFor(() -> tv.douyu.misc.config.AppConfig.getInstance().isErrorLogSwitchOn()));
        // Advances the main looper's clock by 11 seconds so delayed work posted by the launcher
        // runs. The upload is expected after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(waitFor(() -> server.getParams("upload.do") != null));
        assertTrue(server.getParams("upload.do").get("filedata").endsWith(".zip"));
    }

    @Test
    public void checkForUpdatesOffersAForcedNewerReleaseThatIsDownloadedAndInstalled() throws Exception {
        SetupActivity setup = openSettings();
        // Before publishing, the screen's own check must report no newer release.
        assertTrue(waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // Publishes a newer release. The test's assertions expect the third argument, "1", to make
        // the prompt forced.
        server.publishRelease("2.4.1", "弹幕可按房间屏蔽", "1");
        pause();
        row(setup, "检查更新").performClick();
        assertTrue("update offered", waitFor(() -> ShadowDialog.getLatestDialog() instanceof tv.douyu.view.dialog.UpdateDialog));
        final android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("2.4.1", ((TextView) prompt.findViewById(R.id.version_txt)).getText().toString());
        assertEquals("弹幕可按房间屏蔽", ((TextView) prompt.findViewById(R.id.content_txt)).getText().toString());
        assertEquals("a forced update has no cancel", View.GONE, prompt.findViewById(R.id.cancel_btn).getVisibility());
        draw(prompt.getWindow().getDecorView(), "setup-update");
        // A forced prompt must stay up after back is pressed.
        prompt.onBackPressed();
        assertTrue("back leaves a forced prompt up", prompt.isShowing());

        prompt.findViewById(R.id.update_btn).performClick();
        assertTrue("the prompt stays up", prompt.isShowing());
        assertTrue("handed to the installer", waitFor(() -> {
            // peekNextStartedActivity looks without removing the intent, so the wait can check
            // repeatedly. getNextStartedActivity then takes it.
            Intent next = shadowOf(setup).peekNextStartedActivity();
            return next != null && InstallActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        Intent install = shadowOf(setup).getNextStartedActivity();
        assertTrue(install.getStringExtra("arg_file_path").endsWith("king-2.4.1.apk"));
        // The downloaded file must be 14 * 64 * 1024 = 917504 bytes.
        assertEquals("the whole package", 14 * 64 * 1024, new File(install.getStringExtra("arg_file_path")).length());
        // InstallActivity is only created. The intent it starts must carry the Android
        // package-archive MIME type.
        Intent installer = shadowOf(Robolectric.buildActivity(InstallActivity.class, install).create().get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
