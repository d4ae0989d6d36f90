package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.bean.PasterResourceBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.fragment.AnchorLiveMoreFragment;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.widgets.RoomCoverView;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

import live.gl.magic.effect.EffectManager;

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
import org.robolectric.util.ReflectionHelpers;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.view.activity.LiveRoomTest;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.view.HomeMenuDialog;

/** Camera broadcast from the main screen's 开播 button: the home menu's camera entry, the live home page, the portrait camera recorder's start form, its beauty panel's stickers and its live panel, the landscape recorder's start form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = {"live."})
public class CameraBroadcastTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // the phone's front camera (Robolectric's)
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /** MainActivity's 开播 → HomeMenuDialog 摄像头直播 → the permissions granted → the live home page. */
    private LiveHomePageActivity2 openLiveHome() throws Exception {
        signIn("anchor01", "secret504");
        new tv.douyu.misc.helper.SpHelper().putBoolean2("key_audio_room_entrance_guide", false);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_home_menu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeMenuDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.home_menu_camera_live).performClick();
        // the camera, microphone and location are asked first; granted, the launcher goes on
        Intent ask;
        do {
            ask = shadowOf(main).getNextStartedActivity();
        } while (ask != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction()));
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(13, asked, new int[asked.length]);
        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && LiveHomePageActivity2.class.getName().equals(next[0].getComponent().getClassName())));
        final LiveHomePageActivity2 home = Robolectric.buildActivity(LiveHomePageActivity2.class, next[0]).setup().get();
        assertTrue(waitFor(() -> texts(home).contains("Late night duo queue")));
        if (home.findViewById(R.id.letter_close) != null) {
            home.findViewById(R.id.letter_close).performClick(); // the anchor-level letter, shown once per install
        }
        settle(home); // the live buttons spring up
        return home;
    }

    /** 竖屏直播 on the live home page: the portrait camera recorder. */
    private static RecorderCameraPortraitActivity openPortraitRecorder(LiveHomePageActivity2 home) {
        home.findViewById(R.id.btn_live_port).performClick();
        Intent port = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderCameraPortraitActivity.class.getName(), port.getComponent().getClassName());
        return Robolectric.buildActivity(RecorderCameraPortraitActivity.class, port).setup().get();
    }

    @Test
    public void anAnchorOpensTheCameraBroadcastFromTheHomeMenu() throws Exception {
        final LiveHomePageActivity2 home = openLiveHome();
        // the anchor's room brings its gifts: cached, with no 礼物信息获取失败
        assertTrue(waitFor(() -> com.dy.live.common.GiftInfoManager.getInstance().getGift("191") != null));
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("礼物信息获取失败"));
        draw(home, "camera-live-home");
        final RecorderCameraPortraitActivity rec = openPortraitRecorder(home);
        // before going on air: the start form over the camera preview, the cover's review state from the stand-in
        final RoomCoverView cover = (RoomCoverView) rec.findViewById(R.id.room_cover_view);
        assertTrue(waitFor(() -> cover.getCurrentCoverStatus() == RoomCoverView.CoverStatus.COVER_CHECK_PASS));
        settle(rec);
        draw(rec, "camera-recorder-portrait");
        assertTrue(texts(rec).containsAll(Arrays.asList("开始直播", "房间号: 1004", "Arena")));
        // 美颜: the panel lies at the bottom over the preview, 美型 turns to its page, the clear space above closes it
        rec.findViewById(R.id.frg_btnBeautyMode).performClick();
        assertTrue(waitFor(() -> rec.findViewById(R.id.empty_layout) != null && rec.findViewById(R.id.empty_layout).isShown()));
        settle(rec);
        final View above = rec.findViewById(R.id.empty_layout);
        assertTrue(above.getBackground() == null && above.getHeight() > rec.findViewById(R.id.rootLayout).getHeight() / 2);
        assertTrue(rec.findViewById(R.id.previewLayout).isShown() && rec.findViewById(R.id.mainViewPager).isShown());
        rec.findViewById(R.id.txt_beauty_shape).performClick();
        settle(rec);
        TextView eye = findText(rec.getWindow().getDecorView(), "大眼");
        assertTrue(eye != null && eye.getGlobalVisibleRect(new android.graphics.Rect()));
        above.performClick();
        assertTrue(waitFor(() -> !above.isShown() && rec.findViewById(R.id.frg_btnStartLive).isShown()));
        // the category: the picker keeps the stand-in's "wzry" column (Mobile games); Shooter, then its third, Solo
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btn_vertical_cate).performClick();
        Intent pick = shadowOf(rec).getNextStartedActivity();
        final ModifyLiveCategoryActivity picker = Robolectric.buildActivity(ModifyLiveCategoryActivity.class, pick).setup().get();
        assertTrue(waitFor(() -> texts(picker).containsAll(Arrays.asList("Mobile games", "Shooter"))));
        Thread.sleep(600);
        tapText(picker, "Shooter");
        final android.app.Fragment[] third = new android.app.Fragment[1];
        assertTrue(waitFor(() -> (third[0] = picker.getFragmentManager().findFragmentByTag(ModifyLiveCategoryActivity.TAG)) != null));
        settle(picker);
        draw(picker, "camera-category");
        View solo = findText(((android.app.DialogFragment) third[0]).getDialog().getWindow().getDecorView(), "Solo");
        while (!(solo.getParent() instanceof android.widget.ListView)) {
            solo = (View) solo.getParent();
        }
        android.widget.ListView thirds = (android.widget.ListView) solo.getParent();
        Thread.sleep(600);
        thirds.performItemClick(solo, thirds.getPositionForView(solo), 0);
        assertTrue(waitFor(picker::isFinishing));
        assertEquals("2021", server.getParams("updateVerticalCate").get("cid3"));
        shadowOf(rec).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Shooter-Solo", ((TextView) rec.findViewById(R.id.frg_btn_vertical_cate)).getText().toString());
        // 开始直播 with a category the stand-in no longer holds for the room: the code's category dialog
        RoomBean room = UserRoomInfoManager.getInstance().getRoomBean();
        String cate = room.getCateID();
        room.setCateID("0");
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直播分类已变更，请重新选择分类") != null));
        ShadowDialog.getLatestDialog().dismiss();
        room.setCateID(cate);
        // with the room's own category the pair is confirmed, then the live panel counts down
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        assertTrue(waitFor(() -> rec.findViewById(R.id.layoutControl).getVisibility() == View.VISIBLE));
        assertEquals(cate, server.getParams("updateVerticalCate").get("cateId"));
        settle(rec);
        draw(rec, "camera-recorder-live");
        // 横屏直播: the landscape recorder's start form
        Thread.sleep(600);
        home.findViewById(R.id.btn_live_land).performClick();
        Intent land = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderCameraLandActivity.class.getName(), land.getComponent().getClassName());
        RuntimeEnvironment.setQualifiers("w760dp-h360dp-land");
        final RecorderCameraLandActivity landRec = Robolectric.buildActivity(RecorderCameraLandActivity.class, land).setup().get();
        settle(landRec);
        draw(landRec, "camera-recorder-land");
        assertTrue(texts(landRec).contains("开始直播"));
    }

    @Test
    public void theLiveHomePageShowsTheRoomTitleTheAnchorJustChanged() throws Exception {
        final LiveHomePageActivity2 home = openLiveHome();
        // the room's title opens the title screen
        home.findViewById(R.id.txt_roomName).performClick();
        Intent change = shadowOf(home).getNextStartedActivity();
        assertEquals(com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity.class.getName(), change.getComponent().getClassName());
        final com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity title =
                Robolectric.buildActivity(com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity.class, change).setup().get();
        // once the current title is in, a new one typed and committed: the stand-in renames the room and the screen closes with it
        final TextView edit = (TextView) title.findViewById(R.id.edt_roomName);
        assertTrue(waitFor(() -> edit.length() > 0));
        edit.setText("Weekend ranked grind");
        title.findViewById(R.id.commit).performClick();
        assertTrue(waitFor(title::isFinishing));
        shadowOf(home).receiveResult(change, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        final TextView name = (TextView) home.findViewById(R.id.txt_roomName);
        assertTrue(waitFor(() -> "Weekend ranked grind".equals(name.getText().toString())));
    }

    @Test
    public void theRecordersStartDanmuJoinsTheRoomsChat() throws Exception {
        final RecorderCameraPortraitActivity rec = openPortraitRecorder(openLiveHome());
        // off the air the chat is not joined; startDanmu fetches the room's danmu servers and connects
        assertTrue(ReflectionHelpers.getField(rec.danmukuManager, "danmukuClient") == null);
        rec.startDanmu();
        assertTrue(waitFor(() -> ReflectionHelpers.getField(rec.danmukuManager, "danmukuClient") != null));
    }

    @Test
    public void theRecordersStopDanmuLeavesTheRoomsChat() throws Exception {
        final RecorderCameraPortraitActivity rec = openPortraitRecorder(openLiveHome());
        rec.startDanmu();
        assertTrue(waitFor(() -> ReflectionHelpers.getField(rec.danmukuManager, "danmukuClient") != null));
        // stopDanmu closes the connection and keeps it from coming back until the next start
        rec.stopDanmu();
        assertTrue((Boolean) ReflectionHelpers.getField(rec.danmukuManager, "isStopped"));
    }

    /** 美颜 → 贴纸 on the portrait recorder: the shown page of stickers, once the list is in. */
    private static GridView openStickers(RecorderCameraPortraitActivity rec) throws Exception {
        rec.findViewById(R.id.frg_btnBeautyMode).performClick();
        assertTrue(waitFor(() -> rec.findViewById(R.id.empty_layout) != null && rec.findViewById(R.id.empty_layout).isShown()));
        rec.findViewById(R.id.txt_paster).performClick();
        final ViewPager pages = (ViewPager) rec.findViewById(R.id.paster_view_pager);
        assertTrue(waitFor(() -> pages.getChildCount() > 0));
        settle(rec);
        return (GridView) pages.getChildAt(pages.getCurrentItem());
    }

    /** The stickers' idents on a page of the grid, in order. */
    private static List<String> stickers(GridView grid) {
        List<String> idents = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            PasterResourceBean sticker = ((PasterItem) grid.getAdapter().getItem(i)).getResourceBean();
            idents.add(sticker == null ? null : sticker.getIdent());
        }
        return idents;
    }

    /** The sticker in a cell is fetched: its download mark is gone and its package unpacked. */
    private static boolean fetched(GridView grid, int cell) {
        PasterItem item = (PasterItem) grid.getAdapter().getItem(cell);
        return item.getStatus() == PasterItem.STATUS_IDLE
                && new File(FileUtil.getPasterUnzipDir(), item.getResourceBean().getIdent() + "/params.json").exists();
    }

    @Test
    public void anAnchorFetchesAStickerOnTheBeautyPanel() throws Exception {
        final LiveHomePageActivity2 home = openLiveHome();
        GridView grid = openStickers(openPortraitRecorder(home));
        // after the stop and setting cells, the stand-in's stickers; a tap fetches one's zip and unpacks it
        assertEquals(Arrays.asList(null, null, "cat_ears", "rabbit_ears", "sunglasses", "crown"), stickers(grid));
        grid.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> fetched(grid, 2)));
        assertTrue(server.getRequestLog().contains("GET /paster/cat_ears.zip"));
        // a second tap hands it to the camera's face-effect renderer, which loads the unpacked package
        grid.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> "cat_ears".equals(EffectManager.getInstance().getEffectName())));
        // reopened, the setting cell turns to the edit page of the downloaded ones: the sticker, ticked, 删除(1), 确定
        final RecorderCameraPortraitActivity again = openPortraitRecorder(home);
        openStickers(again).performItemClick(null, 1, 1);
        final GridView edit = (GridView) ((ViewPager) again.findViewById(R.id.paster_view_pager)).getChildAt(0);
        assertEquals(Arrays.asList("cat_ears"), stickers(edit));
        edit.performItemClick(null, 0, 0);
        assertEquals("删除(1)", ((TextView) again.findViewById(R.id.edit_delete)).getText().toString());
        again.findViewById(R.id.edit_delete).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(waitFor(() -> edit.getAdapter().getCount() == 0 && !new File(FileUtil.getPasterZipDir(), "cat_ears.zip").exists()));
    }

    @Test
    public void anAnchorDeletesOneOfTwoFetchedStickersAndKeepsTheOther() throws Exception {
        final LiveHomePageActivity2 home = openLiveHome();
        GridView grid = openStickers(openPortraitRecorder(home));
        // two stickers fetched and unpacked, each into its own folder of the shared effect directory
        grid.performItemClick(null, 2, 2);
        assertTrue(waitFor(() -> fetched(grid, 2)));
        grid.performItemClick(null, 3, 3);
        assertTrue(waitFor(() -> fetched(grid, 3)));
        // reopened, the edit page of the downloaded ones: the cat ears ticked and deleted
        final RecorderCameraPortraitActivity again = openPortraitRecorder(home);
        openStickers(again).performItemClick(null, 1, 1);
        final GridView edit = (GridView) ((ViewPager) again.findViewById(R.id.paster_view_pager)).getChildAt(0);
        int cat = stickers(edit).indexOf("cat_ears");
        edit.performItemClick(null, cat, cat);
        again.findViewById(R.id.edit_delete).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // its unpacked folder goes with it; the rabbit ears stay unpacked
        assertTrue(waitFor(() -> stickers(edit).equals(Arrays.asList("rabbit_ears"))
                && !new File(FileUtil.getPasterUnzipDir(), "cat_ears").exists()
                && new File(FileUtil.getPasterUnzipDir(), "rabbit_ears/params.json").exists()));
    }

    /** The portrait recorder on the air, its chat joined, its more panel open. */
    private RecorderCameraPortraitActivity onTheAirOpenMore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        final RecorderCameraPortraitActivity rec = openPortraitRecorder(openLiveHome());
        final RoomCoverView cover = (RoomCoverView) rec.findViewById(R.id.room_cover_view);
        assertTrue(waitFor(() -> cover.getCurrentCoverStatus() == RoomCoverView.CoverStatus.COVER_CHECK_PASS));
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续直播") != null));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续直播").performClick();
        final com.dy.live.common.RtmpManager rtmp = ReflectionHelpers.getField(rec.recorderService, "rtmpManager");
        assertTrue(waitFor(() -> rtmp.getFmsCode() != null));
        rec.recorderService.onStartRecorder();
        assertTrue(waitFor(() -> "1".equals(server.roomState("1004")) && ReflectionHelpers.getField(rec.danmukuManager, "danmukuClient") != null));
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=504/roomgroup@=5/pg@=1/");
        final AnchorLiveMoreFragment more = rec.getLiveMoreFragment();
        assertTrue(waitFor(() -> rec.isConnected && server.getParams("getOpenStatus") != null));
        rec.findViewById(R.id.imgv_more_expand).performClick();
        assertTrue(waitFor(() -> more.getView() != null && more.getView().findViewById(R.id.fl_energy_task).isShown()));
        return rec;
    }

    /** The portrait recorder on the air, its chat joined: the more panel's 充能任务 opens the energy dialog's publish tab, both templates listed. */
    private DialogFragment onTheAirOpenEnergyTasks() throws Exception {
        final RecorderCameraPortraitActivity rec = onTheAirOpenMore();
        rec.getLiveMoreFragment().getView().findViewById(R.id.fl_energy_task).performClick();
        final DialogFragment[] energy = new DialogFragment[1];
        assertTrue(waitFor(() -> (energy[0] = (DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("EnergyTaskDialog")) != null
                && energy[0].getDialog() != null && findText(energy[0].getDialog().getWindow().getDecorView(), "Fish ball×20, 唱一首歌") != null
                && ((RecyclerView) energy[0].getDialog().findViewById(R.id.recyler_view)).getChildCount() == 2));
        return energy[0];
    }

    @Test
    public void aTickedEnergyTaskStaysTickedWhenItsRowIsReusedForAnother() throws Exception {
        final DialogFragment energy = onTheAirOpenEnergyTasks();
        final RecyclerView list = (RecyclerView) energy.getDialog().findViewById(R.id.recyler_view);
        final RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.checkbox).performClick();
        // scrolled away and back, the row's view shows the other task, then the ticked one again, still ticked
        list.getAdapter().bindViewHolder(row, 1);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.checkbox)).isChecked());
        energy.getDialog().findViewById(R.id.publish_bt).performClick();
        assertTrue(waitFor(() -> !energy.isAdded()));
        assertEquals("31", server.getParams("startTaskInst").get("inst_ids"));
    }

    @Test
    public void twoTickedEnergyTasksArePublishedAsTwoIds() throws Exception {
        final DialogFragment energy = onTheAirOpenEnergyTasks();
        final RecyclerView list = (RecyclerView) energy.getDialog().findViewById(R.id.recyler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        energy.getDialog().findViewById(R.id.publish_bt).performClick();
        assertTrue(waitFor(() -> !energy.isAdded()));
        assertEquals("31,32", server.getParams("startTaskInst").get("inst_ids"));
    }

    @Test
    public void theEnergyDialogClosedBeforeItsMutexStatusComesLoadsNoTasks() throws Exception {
        final RecorderCameraPortraitActivity rec = onTheAirOpenMore();
        rec.getLiveMoreFragment().getView().findViewById(R.id.fl_energy_task).performClick();
        rec.getSupportFragmentManager().executePendingTransactions();
        final DialogFragment energy = (DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("EnergyTaskDialog");
        // the space around the dialog, tapped while the mutex status is on its way, closes it
        energy.getDialog().findViewById(R.id.background).performClick();
        rec.getSupportFragmentManager().executePendingTransactions();
        final Dialog loading = ReflectionHelpers.getField(energy, "loadingDialog");
        assertTrue(waitFor(() -> !energy.isAdded() && server.getParams("getMutexStatus") != null && !loading.isShowing()));
        settle(rec);
        assertTrue(server.getParams("getAnchorTaskReleasedList") == null);
    }

    @Test
    public void onTheAirTheAnchorOpensTheLotteryEnergyTasksAndLinkPk() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        final RecorderCameraPortraitActivity rec = openPortraitRecorder(openLiveHome());
        final RoomCoverView cover = (RoomCoverView) rec.findViewById(R.id.room_cover_view);
        assertTrue(waitFor(() -> cover.getCurrentCoverStatus() == RoomCoverView.CoverStatus.COVER_CHECK_PASS));
        Thread.sleep(600);
        rec.findViewById(R.id.frg_btnStartLive).performClick();
        // on a mobile network (Robolectric's) the traffic dialog asks first: 继续直播, then the countdown
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续直播") != null));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续直播").performClick();
        // the push address reaches the service (RtmpManager, from get_rtmplist)
        final com.dy.live.common.RtmpManager rtmp = org.robolectric.util.ReflectionHelpers.getField(rec.recorderService, "rtmpManager");
        assertTrue(waitFor(() -> rtmp.getFmsCode() != null));
        // the camera's recorder (GL encoders and the native record engine: the device's) reports the push started to the service
        rec.recorderService.onStartRecorder();
        assertTrue(waitFor(() -> "1".equals(server.roomState("1004")) && server.getParams("start_liveroom") != null));
        // the room's chat joined (libdanmu, absent: its login reply posted as the library would); tasks go out only then
        assertTrue(waitFor(() -> ReflectionHelpers.getField(rec.danmukuManager, "danmukuClient") != null));
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=loginres/userid@=504/roomgroup@=5/pg@=1/");
        assertTrue(waitFor(() -> rec.isConnected));
        // on the air the stand-in opens the lottery (a live room) and the energy tasks (the anchor has task templates)
        final AnchorLiveMoreFragment more = rec.getLiveMoreFragment();
        assertTrue(waitFor(() -> server.getParams("getOpenStatus") != null && rec.isLinkPkPermitted()));
        rec.findViewById(R.id.imgv_more_expand).performClick();
        assertTrue(waitFor(() -> more.getView() != null && more.getView().findViewById(R.id.tv_lottery).isShown()
                && more.getView().findViewById(R.id.fl_energy_task).isShown()));
        draw(rec, "camera-live-more");
        // 抽奖: no activity yet, so the general lottery's form opens
        Thread.sleep(600);
        more.getView().findViewById(R.id.tv_lottery).performClick();
        assertTrue(waitFor(() -> rec.getSupportFragmentManager().findFragmentByTag("aslDialog") != null));
        android.support.v4.app.DialogFragment lottery = (android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("aslDialog");
        settle(rec);
        draw(lottery.getDialog().getWindow().getDecorView(), "camera-lottery-form");
        // a prize and its joining words, checked by the stand-in, then the activity goes to review
        View form = lottery.getDialog().getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_lotname)).setText("机械键盘");
        ((TextView) form.findViewById(R.id.et_txtcommand)).setText("主播加油");
        Thread.sleep(600);
        findText(form, "申请抽奖").performClick();
        assertTrue(waitFor(() -> findText(form, "审核中") != null));
        assertEquals("机械键盘", server.getParams("saveActivityInfo").get("prize_name"));
        assertEquals("主播加油", server.getParams("checkJoinCommand").get("command"));
        // the review's notice, then the start's, come through the room's chat (libdanmu, absent: posted as the library would)
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=lda/is_pass@=1/");
        assertTrue(waitFor(() -> findText(form, "开始抽奖") != null));
        Thread.sleep(600);
        findText(form, "开始抽奖").performClick();
        assertTrue(waitFor(() -> server.getParams("startActivity") != null && !lottery.isAdded()));
        long now = System.currentTimeMillis() / 1000;
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_SECONDARY, "type@=lds/now_time@=" + now + "/expire_time@=" + (now + 600) + "/");
        final View loting = rec.findViewById(R.id.rl_aclotingview);
        assertTrue(waitFor(loting::isShown));
        settle(rec);
        draw(rec, "camera-lottery-running");
        // 结束抽奖, confirmed: the stand-in ends it
        Thread.sleep(600);
        findText(loting, "结束抽奖").performClick();
        assertTrue(waitFor(() -> rec.getSupportFragmentManager().findFragmentByTag("aelDialog") != null));
        ((android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("aelDialog")).getDialog().findViewById(R.id.tv_endlot).performClick();
        assertTrue(waitFor(() -> server.getParams("endActivity") != null && !loting.isShown()));
        // 充能任务: none released yet, so the publish tab lists the templates; one is published
        rec.findViewById(R.id.imgv_more_expand).performClick();
        more.getView().findViewById(R.id.fl_energy_task).performClick();
        assertTrue(waitFor(() -> rec.getSupportFragmentManager().findFragmentByTag("EnergyTaskDialog") != null));
        final android.support.v4.app.DialogFragment energy = (android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("EnergyTaskDialog");
        assertTrue(waitFor(() -> findText(energy.getDialog().getWindow().getDecorView(), "Fish ball×20, 唱一首歌") != null));
        settle(rec);
        draw(energy.getDialog().getWindow().getDecorView(), "camera-energy-publish");
        View row = (View) findText(energy.getDialog().getWindow().getDecorView(), "Fish ball×20, 唱一首歌").getParent();
        row.findViewById(R.id.checkbox).performClick();
        energy.getDialog().getWindow().getDecorView().findViewById(R.id.publish_bt).performClick();
        assertTrue(waitFor(() -> !energy.isAdded()));
        assertEquals("31", server.getParams("startTaskInst").get("inst_ids"));
        // while a task runs, the lottery is refused with the stand-in's reason
        rec.findViewById(R.id.imgv_more_expand).performClick();
        Thread.sleep(600);
        more.getView().findViewById(R.id.tv_lottery).performClick();
        assertTrue(waitFor(() -> "当前正在进行充能任务，请结束后再开启".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // the released tab: the running task and its progress; 撤回, confirmed, takes it back at the stand-in
        Thread.sleep(600);
        rec.findViewById(R.id.imgv_more_expand).performClick();
        more.getView().findViewById(R.id.fl_energy_task).performClick();
        final android.support.v4.app.DialogFragment[] tasks = new android.support.v4.app.DialogFragment[1];
        assertTrue(waitFor(() -> (tasks[0] = (android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("EnergyTaskDialog")) != null
                && tasks[0].getDialog() != null && findText(tasks[0].getDialog().getWindow().getDecorView(), "唱一首歌") != null));
        View task = findText(tasks[0].getDialog().getWindow().getDecorView(), "唱一首歌");
        while (task.findViewById(R.id.bottom_wrapper) == null) {
            task = (View) task.getParent();
        }
        settle(rec);
        draw(tasks[0].getDialog().getWindow().getDecorView(), "camera-energy-released");
        assertTrue(findText(task, "0/20") != null);
        task.findViewById(R.id.bottom_wrapper).performClick();
        assertTrue(waitFor(() -> rec.getSupportFragmentManager().findFragmentByTag("SampleDialog") != null));
        ((android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().findFragmentByTag("SampleDialog"))
                .getDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(waitFor(() -> !tasks[0].isAdded()));
        assertEquals("31", server.getParams("repealTaskInst").get("inst_id"));
        // 连麦: the room has link-PK permission, so the link panel opens in PK mode
        Thread.sleep(600);
        rec.findViewById(R.id.btnLinkMic).performClick();
        final android.support.v4.app.DialogFragment[] pk = new android.support.v4.app.DialogFragment[1];
        assertTrue(waitFor(() -> (pk[0] = (android.support.v4.app.DialogFragment) rec.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof tv.douyu.view.dialog.AnchorLinkMicPkDialog && f.isAdded()).findFirst().orElse(null)) != null));
        settle(rec);
        draw(pk[0].getDialog().getWindow().getDecorView(), "camera-link-pk");
        // the invite page's search by name: an anchor without link PK is refused with the stand-in's reason,
        // one with it is invited (the invitation then goes out through libdanmu, absent)
        final View page = pk[0].getDialog().getWindow().getDecorView();
        for (String[] anchor : new String[][]{{"1001", "Aster"}, {"1008", "Heath"}}) {
            ((TextView) page.findViewById(R.id.txt_search)).setText(anchor[1]);
            page.findViewById(R.id.btn_search).performClick();
            final View results = page.findViewById(R.id.linked_pk_lv);
            assertTrue(waitFor(() -> findText(results, anchor[1]) != null));
            View found = findText(results, anchor[1]);
            while (found.findViewById(R.id.linked_history_invite_tv) == null) {
                found = (View) found.getParent();
            }
            if (anchor[0].equals("1008")) {
                settle(rec);
                draw(page, "camera-link-pk-search");
            }
            found.findViewById(R.id.linked_history_invite_tv).performClick();
            assertTrue(waitFor(() -> anchor[0].equals(server.getParams("checkLinkPkPermission").get("room_id"))));
        }
        assertTrue(waitFor(() -> !pk[0].isAdded()));
        assertEquals("对方主播暂无连麦PK权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1008, rec.getLinkPkController().getPeerRoomId());
        // a viewer takes up the link mic (libdanmu's notice, posted as the library would): the anchor joins the link
        // room on the audio/video SDK, whose engine is absent, so the start fails and the link ends
        LiveRoomTest.fromTheDanmuLibrary(JniDanmu.MSG_WHAT_PRIMARY, "type@=cpn/cmd@=2/vc@=0_7002/");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("连麦服务出错，自动结束")
                && "连麦结束".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }
}
