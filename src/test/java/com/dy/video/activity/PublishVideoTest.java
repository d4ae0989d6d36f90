/*
 * Drives the publish-video flow under Robolectric against an ApiStubServer, and each test begins
 * by logging in and opening the recorder from the main screen's middle tab. The video file reaches
 * the decorate screen in one of two ways: the test launches it directly, or the user picks it
 * through the media folder and file pickers, which read the DeviceMedia cursor the test fills.
 * describeAndPublish registers the file's metadata with the media retriever shadow, optionally
 * types a description, taps confirm and returns the intent that starts VideoTransCodeService.
 * watchInMyVideos runs that service while the my-videos screen is open on its unpublished tab. The
 * assertions read the server's recorded params and request log, and the texts shown on screen.
 */
package com.dy.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.media.MediaMetadataRetriever;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.video.service.VideoTransCodeService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoCollectionTest;
import tv.douyu.vod.DYVodActivityTest;

/** The middle "+" tab's "publish video": recorder, decorate screen, upload ticket, transcoder, cloud upload, the video's info; my videos list it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PublishVideoTest {

    /**
     * Started with port 0 before each test and stopped after it; every server-side assertion reads
     * its recorded params or request log.
     */
    private ApiStubServer server;

    /**
     * Runs before each test: a new server, the app routed to it, mounted external storage for the
     * video files, and the camera, audio, storage and phone-state permissions granted before the
     * recorder or picker starts.
     */
    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        DYVodActivityTest.useStandIn(server);
        // the device's storage card is in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        // Stopped after each test so the next test's server starts fresh with an empty log.
        server.stop();
    }

    /** The signed-in user taps the middle tab, then "publish video" in the window it opens. */
    static Intent openRecorderFromMiddleTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.tabs_rg;
        View middle = null;
        // The middle tab is found by shape: a child of the tab group that is itself a ViewGroup
        // with exactly one child; if several match, the last one wins, and if none does the assert
        // below fails.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof ViewGroup && ((ViewGroup) tab).getChildCount() == 1) {
                middle = tab;
            }
        }
        assertNotNull("middle tab", middle);
        middle.performClick();
        // The tab's click opens a PopupWindow, and the application shadow's latest popup is taken
        // to be that window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the publish window", popup);
        popup.getContentView().findViewById(R.id.pop_show_video_layout).performClick();
        // Returns the intent MainActivity asked to start without running it, or null if the click
        // started nothing; callers build the activity from it themselves.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void publishedVideoFromTheMiddleTabIsUploadedAndListedInMyVideos() throws Exception {
        DYVodActivityTest.logIn();
        Intent intent = openRecorderFromMiddleTab();
        assertNotNull("an activity was started", intent);
        assertEquals(DYVideoRecorderActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the recorder gets the extras the middle tab put in
        // it.
        DYVideoRecorderActivity recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class, intent).setup().get();
        assertNotNull("camera preview", recorder.findViewById(R.id.previewLayout));

        // Recording is the device's: the recorder hands its output file to the decorate screen.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vod_record_1.mp4");
        // The file holds a short text, not real video; the duration, size and frame the app reads
        // come from the metadata describeAndPublish registers for this path.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("a short video of the stand-in camera".getBytes("UTF-8"));
        }
        // Starts the decorate screen the way the recorder would, with request code 2; its intent
        // is then read back from the recorder's shadow.
        DYVideoDecorateActivity.launchForResult(recorder, video.getPath(), 2);
        Intent transcode = describeAndPublish(shadowOf(recorder).getNextStartedActivity(), video, "publish-decorate",
                "My first short video");
        // The upload ticket request names the file by its base name, not by its cache path.
        assertEquals("vod_record_1.mp4", server.getParams("getTokenAndUrl").get("fname"));

        // From here the transcoder runs while the unpublished list is watched; the checks below
        // wait for its work.
        MyVideoActivity myVideos = watchInMyVideos(transcode);
        View page = myVideos.getWindow().getDecorView();

        // copied (no music, so no MediaCodec), uploaded to the cloud stand-in, then the video's info
        assertTrue("video info sent", waitFor(() -> server.getParams("uploadShortVideo") != null));
        assertEquals("My first short video", server.getParams("uploadShortVideo").get("content"));
        // The cover goes up as a JPEG taken from the frame registered for the video.
        assertTrue("cover sent", server.getParams("uploadShortVideo").get("cover").endsWith(".jpg"));
        // the row shows the title from the transcoder's start; its status reaches 审核中 only once the upload is done
        assertTrue("the author's list shows it", waitFor(() -> DYVodActivityTest.findText(page, "My first short video") != null
                && DYVodActivityTest.findText(page, "视频审核中...") != null));
        assertNotNull(DYVodActivityTest.findText(page, "视频审核中..."));
        // one publish, one upload: one file made in the cloud, one video's info
        assertEquals(1, count("mkfile"));
        assertEquals(1, count("uploadShortVideo"));
        assertNull(DYVodActivityTest.findText(page, "视频信息上传失败"));
        // Saves a screenshot of the list under this name.
        DYVodActivityTest.draw(myVideos, "publish-my-videos");

        // once the server's review has passed it, 我的视频 opened again lists it among the released
        server.passVideoReviews();
        MyVideoActivity again = Robolectric.buildActivity(MyVideoActivity.class, VideoCollectionTest.openFromMyPage("我的视频")).setup().get();
        // Page 0 of the pager is the released list; it must show the server's earlier released
        // video and the new one together.
        View released = again.pagerAdapter.getItem(0).getView();
        assertTrue(waitFor(() -> DYVodActivityTest.findText(released, "My first ranked win") != null
                && DYVodActivityTest.findText(released, "My first short video") != null));
        DYVodActivityTest.draw(again, "publish-my-videos-released");
    }

    /** A portrait recording is published as vertical, and its transcoded copy is written inside the transcode folder. */
    @Test
    public void aPortraitRecordingIsPublishedAsVerticalFromTheTranscodeFolder() throws Exception {
        // The same path as the first test, but without the screenshots and checks along the way.
        DYVodActivityTest.logIn();
        DYVideoRecorderActivity recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class,
                openRecorderFromMiddleTab()).setup().get();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vod_record_2.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("a portrait video of the stand-in camera".getBytes("UTF-8"));
        }
        DYVideoDecorateActivity.launchForResult(recorder, video.getPath(), 2);
        // A null picture name skips the decorate screenshot; the description is still typed.
        watchInMyVideos(describeAndPublish(shadowOf(recorder).getNextStartedActivity(), video, null, "Standing up"));
        assertTrue("video info sent", waitFor(() -> server.getParams("uploadShortVideo") != null));
        // the stand-in's frame is 720x1280: the server is told it is vertical
        assertEquals("1", server.getParams("uploadShortVideo").get("is_vertical"));
        // list() is null when the transcode folder does not exist, which the check below turns
        // into a failure rather than an exception.
        String[] made = tv.douyu.misc.util.FileUtil.getTranscodeDir().list();
        // Only the "output_" prefix and the source's name as suffix are fixed; whatever the
        // transcoder puts between them is not checked.
        assertTrue("the copy is in the transcode folder", made != null && java.util.Arrays.stream(made)
                .anyMatch(name -> name.startsWith("output_") && name.endsWith("_vod_record_2.mp4")));
    }

    /** A video picked from the device's media store: its folder, the file (one too short), decorate, no description: refused. */
    @Test
    public void aVideoPickedOnTheDeviceIsUploadedAndItsInfoWithoutDescriptionRefused() throws Exception {
        // Here the video comes from the device's media store through the picker screens, and the
        // publish goes out with no description.
        DYVodActivityTest.logIn();
        DYVideoRecorderActivity recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class,
                openRecorderFromMiddleTab()).setup().get();
        // the device's media store holds two videos of its camera folder
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The files must exist on disk as well as in the cursor, since the upload reads them.
        folder.mkdirs();
        File shortClip = new File(folder, "clip_5s.mp4");
        File trip = new File(folder, "trip.mp4");
        // The columns are the ones the picker is given; DeviceMedia returns this cursor for every
        // query.
        DeviceMedia.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION});
        int id = 1;
        for (File f : new File[]{shortClip, trip}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("a video of the device: " + f.getName()).getBytes("UTF-8"));
            }
            // DURATION is in milliseconds: the clip gets 5000 and the trip 15000; DATE_ADDED is
            // 1700000000 minus id, so 1699999999 for the clip and 1699999998 for the trip.
            DeviceMedia.videos.addRow(new Object[]{id, f.getPath(), f.getName(), 1700000000L - id, f == trip ? 15000L : 5000L});
            id++;
        }
        // Registers DeviceMedia under the "media" authority that MediaStore's content URIs use, so
        // the picker's queries reach it.
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");

        // The view showing "上传" on the recorder starts the folder picker.
        DYVodActivityTest.findText(recorder.getWindow().getDecorView(), "上传").performClick();
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MediaSelectorActivity.class.getName(), intent.getComponent().getClassName());
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
        RecyclerView folders = (RecyclerView) selector.findViewById(R.id.rv_folder);
        // Both files sit in one folder, so exactly one folder row appears and its count reads 2.
        assertTrue("the camera folder", waitFor(() -> folders.getChildCount() == 1));
        assertEquals("2", ((TextView) selector.findViewById(R.id.tv_folder_image_count)).getText().toString());
        DYVodActivityTest.draw(selector, "publish-pick-folder");
        // Tapping the folder starts the file grid, built here from the selector's started intent.
        folders.getChildAt(0).performClick();
        MediaFileActivity files = Robolectric.buildActivity(MediaFileActivity.class,
                shadowOf(selector).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) files.findViewById(R.id.rv_folder);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        DYVodActivityTest.draw(files, "publish-pick-file");

        // DeviceMedia ignores the sort order, so rows keep the order they were added: position 0
        // is the 5 s clip, position 1 the trip.
        grid.getChildAt(0).performClick();
        assertEquals("视频不能小于10s", ShadowToast.getTextOfLatestToast());
        // The refused clip starts nothing, so the next started activity is null.
        assertNull(shadowOf(files).getNextStartedActivity());
        grid.getChildAt(1).performClick();
        // published without a description: the server refuses the video's info, the row says so
        View page = watchInMyVideos(describeAndPublish(shadowOf(files).getNextStartedActivity(), trip, null, null))
                .getWindow().getDecorView();
        assertEquals("trip.mp4", server.getParams("getTokenAndUrl").get("fname"));
        assertTrue("video info sent", waitFor(() -> server.getParams("uploadShortVideo") != null));
        assertEquals("", server.getParams("uploadShortVideo").get("content"));
        assertTrue("refused", waitFor(() -> DYVodActivityTest.findText(page, "视频信息上传失败") != null));
    }

    /** The device's back key in a folder's grid goes back to the folder list, as the header's back does. */
    @Test
    public void theBackKeyInAFolderKeepsTheFolderListOpen() throws Exception {
        // Sets up one video in the media store, then opens its folder's grid and presses back.
        DYVodActivityTest.logIn();
        DYVideoRecorderActivity recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class,
                openRecorderFromMiddleTab()).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        File trip = new File(folder, "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(trip)) {
            out.write("a video of the device".getBytes("UTF-8"));
        }
        DeviceMedia.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION});
        DeviceMedia.videos.addRow(new Object[]{1, trip.getPath(), trip.getName(), 1700000000L, 15000L});
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");

        DYVodActivityTest.findText(recorder.getWindow().getDecorView(), "上传").performClick();
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
        RecyclerView folders = (RecyclerView) selector.findViewById(R.id.rv_folder);
        assertTrue("the camera folder", waitFor(() -> folders.getChildCount() == 1));
        folders.getChildAt(0).performClick();
        Intent open = shadowOf(selector).getNextStartedActivity();
        MediaFileActivity files = Robolectric.buildActivity(MediaFileActivity.class, open).setup().get();
        // Back finishes the grid activity; its result code and intent are what the selector then
        // receives.
        files.onBackPressed();
        assertTrue(files.isFinishing());
        // Robolectric does not deliver results between activities built apart, so the grid's
        // result is handed to the selector by hand, as the system would.
        shadowOf(selector).receiveResult(open, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // On that result the selector must stay open, just as after the header's back.
        assertFalse("the folder list stays", selector.isFinishing());
    }

    /**
     * Counts request-log entries that contain "/" plus the route anywhere in their text, so a
     * route that is part of a longer path counts too.
     */
    private int count(String route) {
        int n = 0;
        for (String request : server.getRequestLog()) {
            n += request.contains("/" + route) ? 1 : 0;
        }
        return n;
    }

    /** Android runs the transcoder; the user watches it on My page -> 我的视频 -> 未发布. */
    private static MyVideoActivity watchInMyVideos(Intent transcode) throws Exception {
        // Created but not yet started, so the binder can be registered before the list screen
        // binds.
        ServiceController<VideoTransCodeService> service = Robolectric.buildService(VideoTransCodeService.class, transcode).create();
        // Any bindService to VideoTransCodeService from here on receives this instance's binder,
        // so the my-videos screen talks to the same service that does the work.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VideoTransCodeService.class), service.get().onBind(transcode));
        Intent mine = VideoCollectionTest.openFromMyPage("我的视频");
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class, mine).setup().get();
        ((ViewGroup) myVideos.mTabStrip.getChildAt(0)).getChildAt(1).performClick();
        // The command runs only now, with flags 0 and start id 1, so the open list sees the
        // transcode from its first update.
        service.startCommand(0, 1);
        return myVideos;
    }

    /** The decorate screen of the video: the description typed in the window of 编辑, then 发布; the transcoder's start. */
    private Intent describeAndPublish(Intent decorateIntent, File video, String png, String description) throws Exception {
        // what the device's media retriever reads from the file: a 10 s portrait video and its frame
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 3800000L, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // Fails early if the recorder or picker started some other screen.
        assertEquals(DYVideoDecorateActivity.class.getName(), decorateIntent.getComponent().getClassName());
        DYVideoDecorateActivity decorate = Robolectric.buildActivity(DYVideoDecorateActivity.class, decorateIntent).setup().get();
        // A null name skips the screenshot; it is only for the picture.
        if (png != null) {
            DYVodActivityTest.draw(decorate, png);
        }
        if (description != null) {
            // A real-time pause before the tap, because the click guard named below ignores taps
            // that come too soon.
            Thread.sleep(600);
            decorate.findViewById(R.id.tv_vod_edit).performClick();
            View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) window.findViewById(R.id.et_vod_description)).setText(description);
            // The done button closes the window and stores the description on the decorate screen.
            window.findViewById(R.id.tv_vod_description_done).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the injector's click guard opens again
        }

        // The same pause is needed before confirm, whether or not the edit window was used.
        Thread.sleep(600);
        decorate.findViewById(R.id.iv_vod_final_confirm).performClick();
        // Confirm first asks the server for the upload ticket; the transcoder's start follows it.
        assertTrue("upload ticket asked for", waitFor(() -> server.getParams("getTokenAndUrl") != null));
        // The started services are drained until VideoTransCodeService is found; null means it
        // never started in time.
        Intent transcode = waitForService(VideoTransCodeService.class);
        assertNotNull("transcoding queued", transcode);
        return transcode;
    }

    /** Stands in for the device's media store (authority "media"): the videos its camera made. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Shared by every instance and set by each test before the provider is created; while it
         * is unset, queries return null.
         */
        static MatrixCursor videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return videos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The next start of the given service (the app's other services are started on the way). */
    private static Intent waitForService(Class<?> service) throws Exception {
        // A one-slot array, so the lambda can hand the matching intent out of waitFor.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each started service is taken off the shadow's queue as it is read, so services
            // before the match are dropped and not seen by later calls.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // Still null if waitFor ran out before the service was started.
        return found[0];
    }
}
