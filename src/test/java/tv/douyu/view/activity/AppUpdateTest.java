/*
 * Drives MainActivity's update check against an ApiStubServer started before each test, with the
 * app's debug preferences pointed at that server before any activity is built. Each test publishes
 * a release on the server and builds MainActivity. It then waits for the UpdateDialog and drives
 * the download through DownloadManager, switching the package's availability on the server to
 * force a failure and a retry. downloadReaches polls the shared DownloadInfo while running the
 * main looper, and nextInstall skips started intents until it finds one for InstallActivity. The
 * server's request log and the file size on disk prove a Range resume and a complete package.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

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

import java.io.File;
import java.time.Duration;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.view.dialog.UpdateDialog;

/** MainActivity's version check: a newer forced release is offered, downloaded (failed and retried, paused, resumed by Range) and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppUpdateTest {

    /**
     * Created before each test and stopped after it; the tests publish releases on it, withdraw
     * and restore packages, and read its request log.
     */
    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        // a dying image-loader thread (Fresco's native code is absent) must not let the app's crash handler close the screens
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        Context app = RuntimeEnvironment.getApplication();
        // The server's base URL is stored under php_name, with run_mode 5, before applyHostSetting
        // is called. This has to happen before any activity is built, or the app's first requests
        // would not reach this server.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        // Stopping here keeps one test's server from answering the next test's requests.
        server.stop();
    }

    /** Waits as long as the download moves: true once it is in the state, false on an error or when it stands still. */
    private static boolean downloadReaches(DownloadInfo info, int state) throws Exception {
        long seen = -1;
        // still counts polls in a row in which the downloaded length did not change, and any
        // growth resets it to 0. The update runs after the body, so it compares the length at the
        // end of a poll with seen from its start. A download that keeps growing never uses up the
        // 300; one that stands still for 300 polls returns false.
        for (int still = 0; still < 300; still = info.getDownloadLength() == seen ? still + 1 : 0) {
            seen = info.getDownloadLength();
            // Runs the tasks queued on the main looper and advances its clock by 100 ms, so
            // callbacks posted to the main thread can change the state read next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // ERROR ends the wait at once, and the result is false unless ERROR is the state being
            // waited for.
            if (info.getState() == state || info.getState() == DownloadManager.ERROR) {
                return info.getState() == state;
            }
            // idleFor only moves the simulated clock, so this real sleep gives other threads wall
            // time to move bytes between polls.
            Thread.sleep(30);
        }
        return false;
    }

    /** The next intent the activity started for InstallActivity, or null. */
    private static Intent nextInstall(android.app.Activity activity) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // dropped on the way. Intents without a component are skipped, and the method returns null
        // once the queue is empty.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !InstallActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void aNewerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The third argument is "1" here and "0" for the optional release in the other test; the
        // forced case is why back must not close the prompt below.
        server.publishRelease("1.1.0", "弹幕设置可保存", "1");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is shown only after the version check's answer arrives, so waitFor polls for
        // it instead of reading it at once.
        assertTrue("update offered", waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        final Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) prompt.findViewById(R.id.version_txt)).getText().toString());
        assertEquals("弹幕设置可保存", ((TextView) prompt.findViewById(R.id.content_txt)).getText().toString());

        prompt.onBackPressed();
        assertTrue("back leaves a forced prompt up", prompt.isShowing());

        // the package is not on the server yet: the download fails on the prompt, whose button retries
        server.withdrawPackage("king-1.1.0.apk", true);
        final TextView button = (TextView) prompt.findViewById(R.id.update_btn);
        button.performClick();
        // The same button carries the retry label after a failure, and a click on it is the retry.
        assertTrue("failure shows", waitFor(() -> "下载失败，点击重试".equals(button.getText().toString())));
        SetupTest.draw(prompt.getWindow().getDecorView(), "update-failed");
        server.withdrawPackage("king-1.1.0.apk", false);
        button.performClick();
        final TextView amount = (TextView) prompt.findViewById(R.id.user_amount_txt);
        // The regex takes one digit 1–9 and at most one more digit, so "7%" and "42%" match but
        // "0%" and "100%" do not. This proves the download is under way and not yet finished.
        assertTrue("progress shows", waitFor(() -> amount.getText().toString().matches("[1-9][0-9]?%") && "立即更新".equals(button.getText().toString())));
        SetupTest.draw(prompt.getWindow().getDecorView(), "update");

        main.versionChecker.pauseDownload();
        // The DownloadInfo is looked up by CheckAppVersion.UPDATE_TASK_KEY, the key under which
        // the version checker's task is registered.
        final DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(CheckAppVersion.UPDATE_TASK_KEY);
        assertTrue(downloadReaches(info, DownloadManager.PAUSE));
        // A partial length proves the pause came in the middle of the file, which the Range check
        // below depends on.
        assertTrue(info.getDownloadLength() < info.getTotalLength());

        main.versionChecker.resumeDownload();
        assertTrue("finished", downloadReaches(info, DownloadManager.FINISH));
        assertTrue(waitFor(() -> "100%".equals(amount.getText().toString()) && "安装".equals(button.getText().toString())));
        SetupTest.draw(prompt.getWindow().getDecorView(), "update-finished");
        boolean resumedByRange = false;
        // Any logged request that begins with this Range header proves the resume asked only for
        // the missing bytes; the whole log is the failure message.
        for (String request : server.getRequestLog()) {
            resumedByRange |= request.startsWith("GET /download/king-1.1.0.apk Range: bytes=");
        }
        assertTrue(server.getRequestLog().toString(), resumedByRange);
        File apk = new File(info.getTargetPath());
        // 14 × 64 × 1024 = 917504 bytes; a resume that lost or repeated bytes would leave another
        // length.
        assertEquals(14 * 64 * 1024, apk.length());

        Intent next = nextInstall(main);
        assertEquals(apk.getAbsolutePath(), next.getStringExtra("arg_file_path"));
        // Only create is run: the installer's VIEW intent is already queued once onCreate has run.
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, next).create().get();
        Intent installer = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        // back from the installer, the prompt's 安装 opens it again
        button.performClick();
        // nextInstall has already taken the earlier intents, so the next one is the one this click
        // starts.
        assertEquals(apk.getAbsolutePath(), shadowOf(main).getNextStartedActivity().getStringExtra("arg_file_path"));
    }

    @Test
    public void aForcedReleaseAfterAnOlderUninstalledPackageDownloadsAndInstallsItsOwn() throws Exception {
        // an optional release, taken and downloaded, its installer left
        server.publishRelease("2.3.0", "礼物特效", "0");
        // The first MainActivity takes the optional 2.3.0 so that a finished older package exists
        // before the forced release.
        final MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
        final DownloadInfo old = DownloadManager.getInstance().getDownloadInfo(CheckAppVersion.UPDATE_TASK_KEY);
        assertTrue(downloadReaches(old, DownloadManager.FINISH));
        // The old package's install intent is consumed here, so later checks on the second
        // activity see only new intents.
        assertTrue(waitFor(() -> {
            Intent install = nextInstall(first);
            return install != null && install.getStringExtra("arg_file_path").endsWith("king-2.3.0.apk");
        }));

        // a forced one whose package fails once
        server.publishRelease("2.4.1", "弹幕可按房间屏蔽", "1");
        server.withdrawPackage("king-2.4.1.apk", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity's dialog may still be the latest one, so the wait also checks that
        // the prompt shows 2.4.1.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && "2.4.1".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_txt)).getText().toString())));
        final Dialog prompt = ShadowDialog.getLatestDialog();
        final TextView button = (TextView) prompt.findViewById(R.id.update_btn);
        final TextView amount = (TextView) prompt.findViewById(R.id.user_amount_txt);
        button.performClick();
        assertTrue("failure shows", waitFor(() -> "下载失败，点击重试".equals(button.getText().toString())));
        // A failed forced download must not show the old package's 100%.
        assertTrue(amount.getText().toString(), !"100%".equals(amount.getText().toString()));
        // The finished 2.4.1 is not handed to the installer while the download has failed, and
        // neither is the old 2.3.0 file.
        assertEquals("the old package is not offered", null, nextInstall(main));
        SetupTest.draw(prompt.getWindow().getDecorView(), "update-forced-failed");

        server.withdrawPackage("king-2.4.1.apk", false);
        button.performClick();
        assertTrue(waitFor(() -> "100%".equals(amount.getText().toString()) && "安装".equals(button.getText().toString())));
        SetupTest.draw(prompt.getWindow().getDecorView(), "update-forced-finished");
        // contains needs this exact entry, a request for the new package without a Range header.
        assertTrue(server.getRequestLog().toString(), server.getRequestLog().contains("GET /download/king-2.4.1.apk"));
        Intent install = nextInstall(main);
        assertTrue(install.getStringExtra("arg_file_path").endsWith("king-2.4.1.apk"));
        assertEquals(14 * 64 * 1024, new File(install.getStringExtra("arg_file_path")).length());
    }
}
