/*
 * Follows the My page's game rows to the game centre: promoted pages, the tabs' order, an H5 game,
 * and a paced download of game g101 through pause, Range resume, install, notification and
 * deletion. A second test covers gift codes: signed out, signed in, shown again, and a pack that
 * is used up. The static helpers are also used by other tests: next builds the activity the next
 * started intent names, launch runs the splash with its permissions, item climbs to a list row,
 * and continueOnMobileData accepts the mobile-data reminder. Download progress is read from the
 * DownloadInfo that DownloadManager keeps under g101.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.findText;
import static tv.douyu.BrowseTestSupport.tapText;
import static tv.douyu.BrowseTestSupport.texts;
import static tv.douyu.BrowseTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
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

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.BrowseTestSupport;
import tv.douyu.view.activity.webview.H5GameWebActivity;

/** My page → 游戏中心: the games of the stand-in, gift codes, an H5 game, a download (paused, resumed by Range) to the installer, the download list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class GameCenterTest {

    private ApiStubServer server;

    @Before
    public void start() throws Exception {
        server = BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        BrowseTestSupport.stopServer(server);
    }

    /**
     * Takes the next started intent from the queue, so each call moves one screen on; it fails if
     * none was started or the intent names another class.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's splash (with the permissions it asks): it loads the start switches and counts the start. */
    public static SplashActivity launch() {
        // Granted before the splash is built, so it does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
    }

    /** The list row that holds a view. */
    static View item(View v) {
        // v must sit inside an AdapterView, since the loop has no other stop; it returns the
        // ancestor whose parent is the list.
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** On mobile data the download asks first (DownloadRemindDialogActivity): 继续下载. */
    static void continueOnMobileData(Activity from) {
        // The reminder is itself an activity started by from; its dialog is the latest shown.
        DownloadRemindDialogActivity remind = next(from, DownloadRemindDialogActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        try {
            SetupTest.draw(dialog.getWindow().getDecorView(), "download-remind");
        } catch (Exception e) {
            // draw throws a checked exception, and wrapping it keeps this helper free of a throws
            // clause.
            throw new AssertionError(e);
        }
        dialog.findViewById(R.id.remind_continue_btn).performClick();
        // Choosing to continue finishes the reminder activity.
        assertTrue(remind.isFinishing());
    }

    @Test
    public void theMyPageRowOpensTheGameCentreWhoseGameDownloadsToTheInstaller() throws Exception {
        // the launcher counts the start that the game centre's switch waits for
        launch();
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        SetupTest.pause();
        assertNotNull(findText(more.getWindow().getDecorView(), "开播提醒"));
        // the game row carries the stand-in's promoted game
        assertTrue(waitFor(() -> findText(more.getWindow().getDecorView(), "舰队对战，三分钟一局") != null));
        BrowseTestSupport.draw(more, "my-page");
        // 免下载试玩's page is titled with its H5 game's name
        assertTrue(waitFor(() -> findText(more.getWindow().getDecorView(), "免下载试玩：消除小屋") != null));
        tapText(more, "免下载试玩：消除小屋");
        tv.douyu.view.activity.webview.AdWebActivity promoted = next(more, tv.douyu.view.activity.webview.AdWebActivity.class);
        // The promoted page's title shows the H5 game's name alone, without the row's prefix.
        assertEquals("消除小屋", promoted.txt_title.getText().toString());
        BrowseTestSupport.draw(promoted, "game-promote-page");
        SetupTest.row(more, "游戏中心").performClick();
        final GameCenterNativeActivity centre = next(more, GameCenterNativeActivity.class);

        // the recommended card is the first by rank, the hot tab the most downloaded first
        assertTrue(texts(centre).toString(), waitFor(() -> findText(centre.getWindow().getDecorView(), "舰队对战，三分钟一局") != null));
        assertTrue(waitFor(() -> texts(centre).contains("山海奇谭")));
        BrowseTestSupport.draw(centre, "game-centre");
        centre.findViewById(R.id.game_center_vp).post(() -> ((android.support.v4.view.ViewPager) centre.findViewById(R.id.game_center_vp)).setCurrentItem(1, false));
        // Both names must be present, and the one with more downloads comes first in the hot tab's
        // text order.
        assertTrue(waitFor(() -> texts(centre).indexOf("像素农场") >= 0 && texts(centre).indexOf("像素农场") < texts(centre).indexOf("山海奇谭")));

        // the no-download tab: an H5 game plays at its page on the stand-in
        ((android.support.v4.view.ViewPager) centre.findViewById(R.id.game_center_vp)).setCurrentItem(2, false);
        assertTrue(waitFor(() -> texts(centre).contains("消除小屋")));
        // the seed's score 9 (of 10) is four and a half stars
        android.widget.RatingBar stars = (android.widget.RatingBar) item(findText(centre.getWindow().getDecorView(), "消除小屋")).findViewById(R.id.ratingBar);
        // getRating is compared within 0.01.
        assertEquals(4.5f, stars.getRating(), 0.01f);
        // a new game the seed has no score for shows no stars
        assertTrue(waitFor(() -> texts(centre).contains("方块拼图")));
        assertEquals(0f, ((android.widget.RatingBar) item(findText(centre.getWindow().getDecorView(), "方块拼图")).findViewById(R.id.ratingBar)).getRating(), 0.01f);
        BrowseTestSupport.draw(centre, "game-h5");
        tapText(centre, "消除小屋");
        H5GameWebActivity game = next(centre, H5GameWebActivity.class);
        // The WebView's id comes from the R class of com.evmeto.yuba, not the app's own.
        String url = shadowOf((WebView) game.findViewById(com.evmeto.yuba.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5mobile/play/h201"));
        assertTrue(WebPageTest.fetch(url).contains("<title>h201</title>"));

        // download the recommended game: on mobile data the app asks first
        ((android.support.v4.view.ViewPager) centre.findViewById(R.id.game_center_vp)).setCurrentItem(0, false);
        SetupTest.pause();
        View card = item(findText(centre.getWindow().getDecorView(), "舰队对战，三分钟一局"));
        tv.douyu.view.view.DownloadButton button = null;
        // The card's first DownloadButton among its touchable views is the one clicked.
        for (View v : card.getTouchables()) {
            if (v instanceof tv.douyu.view.view.DownloadButton) {
                button = (tv.douyu.view.view.DownloadButton) v;
                break;
            }
        }
        assertNotNull(button);
        // a slow download, still running when its list has opened on a busy machine
        server.pacePackages(300);
        button.performClick();
        continueOnMobileData(centre);
        final DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("g101");
        // Progress above 0 makes sure the pause below comes in the middle of the file.
        assertTrue("downloading", waitFor(() -> info.getState() == DownloadManager.DOWNLOADING && info.getProgress() > 0));

        // the download list: pause, resume by Range, install, delete
        centre.findViewById(R.id.image_right2).performClick();
        final DownLoadManagerActivity list = next(centre, DownLoadManagerActivity.class);
        assertTrue(waitFor(() -> texts(list).contains("星海远征")));
        final View item = item(findText(list.getWindow().getDecorView(), "星海远征"));
        final View row = item.findViewById(R.id.btn_down_view);
        // while it downloads, the row shows the speed measured
        String speed = ((TextView) item.findViewById(R.id.game_status)).getText().toString();
        // For example "12.5 KB/s" passes, while "0.0 KB/s" fails the check that the measured speed
        // is not zero.
        assertTrue(speed, speed.matches("[0-9.]+ ?[KM]B/s") && !speed.startsWith("0.0 "));
        BrowseTestSupport.draw(list, "game-downloading");
        // A click on a downloading row pauses it.
        row.performClick();
        assertTrue("paused", waitFor(() -> info.getState() == DownloadManager.PAUSE));
        assertTrue(info.getDownloadLength() < info.getTotalLength());
        BrowseTestSupport.draw(list, "game-downloads");
        // A faster pace for the rest, so the finish comes sooner once resumed.
        server.pacePackages(20);
        row.performClick();
        // Resuming asks about mobile data again, from the list this time.
        continueOnMobileData(list);
        assertTrue("finished", waitFor(() -> info.getState() == DownloadManager.FINISH));
        assertTrue(server.getRequestLog().toString(), server.getRequestLog().toString().contains("GET /download/starfleet-2.1.apk Range: bytes="));
        File apk = new File(DownloadManager.getInstance().getTargetFolder(), info.getFileName());
        // 17 × 64 × 1024 = 1114112 bytes, the whole package after the resume.
        assertEquals(17 * 64 * 1024, apk.length());
        // Waits for the button's status to reach 4 before reading the row's text.
        assertTrue(waitFor(() -> ((tv.douyu.view.view.DownloadButton) item.findViewById(R.id.btn_down)).getCurrentStatus() == 4));
        assertEquals("a finished download's row", "已完成", ((TextView) item.findViewById(R.id.game_status)).getText().toString());
        BrowseTestSupport.draw(list, "game-downloaded");
        // A click on a finished row hands the file to InstallActivity, whose onCreate starts the
        // installer.
        row.performClick();
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, shadowOf(list).getNextStartedActivity()).create().get();
        Intent installer = shadowOf(install).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
        // the same from the finished download's notification, through GameDownloadReceiver
        android.app.NotificationManager notices = (android.app.NotificationManager) list.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first notification posted belongs to the finished download; the intent saved in its
        // PendingIntent is passed to the receiver directly.
        android.app.PendingIntent tap = shadowOf(notices).getAllNotifications().get(0).contentIntent;
        new tv.douyu.framework.broadcast.GameDownloadReceiver().onReceive(list, shadowOf(tap).getSavedIntent());
        assertEquals(apk.getAbsolutePath(), shadowOf(list).getNextStartedActivity().getStringExtra("arg_file_path"));

        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.game_center_download);
        // The long-click listener is called directly for the row at position 0.
        rows.getOnItemLongClickListener().onItemLongClick(rows, item, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) ask.findViewById(R.id.positive_btn)).getText().toString());
        // Runs the main looper so the dialog is laid out before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BrowseTestSupport.draw(ask.getWindow().getDecorView(), "game-delete-ask");
        ask.findViewById(R.id.positive_btn).performClick();
        // Deletion removes both the file on disk and the DownloadInfo under g101.
        assertTrue("deleted", waitFor(() -> !apk.exists() && DownloadManager.getInstance().getDownloadInfo("g101") == null));
    }

    @Test
    public void giftCodesNeedASessionAndRunOut() throws Exception {
        // The launch counts the start that the game centre's switch waits for.
        launch();
        GameCenterNativeActivity centre = Robolectric.buildActivity(GameCenterNativeActivity.class).setup().get();
        // image_right opens the gift packs.
        centre.findViewById(R.id.image_right).performClick();
        final GameCenterPresentActivity gifts = next(centre, GameCenterPresentActivity.class);
        assertTrue(waitFor(() -> texts(gifts).contains("《星海远征》游戏礼包")));
        // The status view of a pack's row opens its gifts.
        item(findText(gifts.getWindow().getDecorView(), "《星海远征》游戏礼包")).findViewById(R.id.iv_status_view).performClick();
        assertTrue(waitFor(() -> texts(gifts).contains("新手礼包")));
        BrowseTestSupport.draw(gifts, "game-gifts");
        // signed out: the stand-in answers 903 and the code's message shows
        tapText(gifts, "领取");
        assertTrue(waitFor(() -> server.getRequestLog().toString().contains("get_gift")));
        // After the signed-out attempt the button still reads 领取.
        assertTrue(waitFor(() -> "领取".equals(String.valueOf(findText(gifts.getWindow().getDecorView(), "领取").getText()))));
        BrowseTestSupport.signIn("viewer01", "secret123");
        tapText(gifts, "领取");
        // Once signed in, the claim opens a dialog whose code starts with G101-7001-.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.code) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code)).getText().toString().startsWith("G101-7001-")));
        // the claim reloads the list; 已领取 then shows the same code again
        final String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code)).getText().toString();
        ShadowDialog.getLatestDialog().dismiss();
        // the reloaded data reaches the row's tap (its gift) only at the list's next layout
        assertTrue(waitFor(() -> code.equals(((tv.douyu.model.bean.CpsH5GameBean.GiftInfo) gifts.adapter.getChild(0, 0)).keyValue)
                && !gifts.getWindow().getDecorView().isLayoutRequested()));
        // A claimed gift's row reads 已领取, and tapping it shows the same code without a new claim.
        tapText(gifts, "已领取");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && code.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code)).getText().toString())));
        BrowseTestSupport.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "game-gift-code-again");
        // the pack that is used up
        item(findText(gifts.getWindow().getDecorView(), "《山海奇谭》游戏礼包")).findViewById(R.id.iv_status_view).performClick();
        assertTrue(waitFor(() -> texts(gifts).contains("已领完")));
        tapText(gifts, "已领完");
        // Tapping a used-up pack's button sends no request for pack p2.
        assertFalse(server.getRequestLog().toString().contains("pid=p2"));
    }
}
