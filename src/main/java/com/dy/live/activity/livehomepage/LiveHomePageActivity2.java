/*
 * Shows the page before a broadcast starts: the room title, a settings button and landscape and
 * portrait start buttons that spring up from below on every resume. On create it blurs a
 * translucent background, attaches itself to LiveHomePagePresenter and starts rank and gift
 * loading. initData records whether the user owns a room, and initViews and initListeners both
 * branch on that flag. Owners get tip widgets and an immediate room refresh; others first apply
 * for a room through DYApiManager and refresh on success. Every click except exit is refused with
 * a toast until the presenter calls onRoomLoaded.
 */
package com.dy.live.activity.livehomepage;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.CameraLiveLauncher;
import com.dy.live.common.IntroHelper;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.blurbehind.BlurBehind;
import com.dy.live.widgets.EnergyTaskTipView;
import com.dy.live.widgets.FansBadgeTipView;
import com.dy.live.widgets.LiveTipView;
import com.dy.live.widgets.LiveTipWidgetManager;
import com.dy.live.widgets.TurntableTipView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DeviceUtils;

/**
 * 开播首页Activity
 */
public class LiveHomePageActivity2 extends BaseActivity implements ILiveHomeView {
    private static final String TAG = "ZC_LiveHomePageActivity";
    /**
     * Request code for ChangeRoomTitleActivity; onActivityResult matches on it to read the new
     * title.
     */
    private static final int REQUEST_CHANGE_ROOM_TITLE = 17;
    private TextView roomNameView;
    private boolean hasRoom;// 用户是否有自己的房间
    /**
     * Becomes true only when the automatic room application succeeds, and is sent as the
     * "isNewlyApply" extra to both recorder activities.
     */
    private boolean isNewlyApplied; // 自动申请后

    private LiveHomePagePresenter presenter = new LiveHomePagePresenter();
    private SpHelper spHelper = new SpHelper();

    /**
     * 是否已经获取房间信息
     */
    private boolean roomInfoLoaded = false;

    /**
     * Static helper that hands the given activity to a new CameraLiveLauncher.
     */
    public static void startCameraLive(Activity context) {
        CameraLiveLauncher launcher = new CameraLiveLauncher();
        launcher.launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is applied before super.onCreate, ahead of anything the base class
        // does with the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        BlurBehind.getInstance().withAlpha(100).withFilterColor(CommonUtils.getColor(R.color.black_transparent_70)).execute(this, false);
        // Attaching before any request lets presenter callbacks reach this activity; the presenter
        // checks its view for null before every use.
        presenter.attachView(this);
        presenter.loadRankAndGifts();
        MasterLog.c(TAG, "[onCreate]");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_home_page;
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    protected void initData() {
        // Read once, so a room gained later through applyForLiveRoom does not rerun the owner-only
        // tip setup in initViews.
        hasRoom = UserInfoManger.getInstance().hasRoom();
    }

    @Override
    protected void initViews() {
        roomNameView = (TextView) findViewById(R.id.txt_roomName);
        roomNameView.setOnClickListener(this);
        findViewById(R.id.btn_gotoLiveSettings).setOnClickListener(this);
        ImageView closeView = (ImageView) findViewById(R.id.btn_exit);
        closeView.setOnClickListener(this);
        TextView livelandBtn = (TextView) findViewById(R.id.btn_live_land);
        livelandBtn.setOnClickListener(this);
        TextView livePortBtn = (TextView) findViewById(R.id.btn_live_port);
        livePortBtn.setOnClickListener(this);

        // Only room owners get tips; new_layout stays hidden until at least one tip reports itself
        // shown.
        if (hasRoom) {
            final View newLayout = findViewById(R.id.new_layout);
            newLayout.setVisibility(View.GONE);
            TurntableTipView rocketTipView = (TurntableTipView) findViewById(R.id.ExchangeWechatRocketTipView);
            FansBadgeTipView tipView = (FansBadgeTipView) findViewById(R.id.FansBadgeTipView);
            EnergyTaskTipView energyTaskTipView = (EnergyTaskTipView) findViewById(R.id.EnergyTaskTipView);
            LiveTipWidgetManager tipManager = new LiveTipWidgetManager();
            tipManager.addTip(rocketTipView);
            tipManager.addTip(tipView);
            tipManager.addTip(energyTaskTipView);
            tipManager.setListener(new LiveTipWidgetManager.OnShowListener() {
                @Override
                public void onTipShown(LiveTipView liveTipView, boolean show) {
                    // A false show never hides the layout again once any tip has made it visible.
                    if (show) {
                        newLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            tipManager.showAll();
            IntroHelper.showAnchorLevelIntro(this);
        }
    }

    @Override
    protected void initListeners() {
        // Runs before either branch, so both the refresh and the apply path start from a cleared
        // UserRoomInfoManager.
        UserRoomInfoManager.getInstance().clear();
        // Owners refresh now; users without a room refresh only from the success callback in
        // applyForLiveRoom.
        if (hasRoom) {
            presenter.refreshLiveRoom();
        } else {
            applyForLiveRoom();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Started from onResume, so the buttons spring in again whenever the user comes back from
        // a recorder, settings or title page.
        startButtonSpringAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled title edit leaves the shown name unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_CHANGE_ROOM_TITLE:
                    DeviceUtils.hideKeyboardFromActivity(this);
                    // The new title arrives in the "newRoomTitle" extra set by the title page.
                    showRoomName(data.getStringExtra("newRoomTitle"));
                default:
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        MasterLog.c(TAG, "[onDestroy]");
        // Closes any progress dialog still open, such as the one shown while applying for a room.
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Exit always works; all other buttons wait for roomInfoLoaded, which only onRoomLoaded
        // sets.
        if (i == R.id.btn_exit) {
            exitPage();
        } else if (!roomInfoLoaded) {
            showToast2("加载中,请稍候");
        } else {
            switch (v.getId()) {
                case R.id.btn_gotoLiveSettings:
                    openLiveSettings();
                    break;
                case R.id.txt_roomName:
                    PointManager.getInstance().sendDot("click_live_title|page_pliveset");
                    openChangeRoomTitle();
                    break;
                case R.id.btn_live_land:
                    PointManager.getInstance().sendDot("click_live_ltype|page_pliveset");
                    startLiveMode(LiveMode.LANDSCAPE);
                    break;
                case R.id.btn_live_port:
                    PointManager.getInstance().sendDot("click_live_ptype|page_pliveset");
                    startLiveMode(LiveMode.PORTRAIT);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showErrorAndExit(String msg) {
        // The progress dialog is dismissed first so only the error dialog remains; confirming it
        // closes the page.
        dismissDialog();
        showSingleButtonDialog(this, null, msg, new ISingleButtonListener() {
            @Override
            public void onConfirm() {
                exitPage();
            }
        });
    }

    @Override
    public void showRoomName(String name) {
        roomNameView.setText(name);
    }

    @Override
    public void showMessage(String msg, boolean progress) {

    }

    @Override
    public void onRoomLoaded() {
        // Only unlocks the buttons; the room name arrives separately through showRoomName.
        roomInfoLoaded = true;
    }

    @Override
    public void exitPage() {
        finish();
        // Fades the page out instead of using the default close animation.
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
    }

    /**
     * 直播按钮弹出动画
     */
    private void startButtonSpringAnimation() {
        final RelativeLayout buttonGroup = (RelativeLayout) findViewById(R.id.layout_live_btn_group);
        // Children are added last to first, so the last child in the group gets index 0, the
        // control spring, and leads the chain.
        final SpringChain chain = SpringChain.create();
        for (int i = buttonGroup.getChildCount() - 1; i >= 0; i--) {
            final View child = buttonGroup.getChildAt(i);
            chain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    child.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        List<Spring> springs = chain.getAllSprings();
        // Every spring starts at the screen height, pushing each button below the bottom edge; on
        // a 1920 px tall screen each child begins at translationY 1920 and settles at 0.
        double height = getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < springs.size(); i++) {
            Spring springC = springs.get(i);
            springC.setCurrentValue(height);
        }
        // After a 500 ms delay only the control spring gets an end value of 0; SpringChain then
        // moves the remaining springs after it one by one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
            }
        }, 500);
    }

    /**
     * 直播设置
     */
    private void openLiveSettings() {
        PointManager.getInstance().sendDot("click_live_more|page_pliveset");
        // Logs the click before opening ConfigSettingsActivity.
        ConfigSettingsActivity.start(this, true);
    }

    /**
     * 更改房间标题
     */
    private void openChangeRoomTitle() {
        Intent intent = new Intent(this, ChangeRoomTitleActivity.class);
        // Started for a result so the returned title can update the view in onActivityResult.
        startActivityForResult(intent, REQUEST_CHANGE_ROOM_TITLE);
        overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
    }

    /**
     * 启动直播模式
     *
     * @param livemode
     */
    private void startLiveMode(LiveMode livemode) {
        // Every VideoUploadService task is stopped before either recorder page opens.
        VideoUploadService.stopAllTasks(this);
        switch (livemode) {
            case LANDSCAPE:
                Intent land = new Intent(this, RecorderCameraLandActivity.class);
                land.putExtra("isNewlyApply", isNewlyApplied);
                startActivity(land);
                overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
                break;
            case PORTRAIT:
                // Portrait mode also asks for gift effect resources, passing null as the second
                // argument, before opening the portrait recorder.
                GIftEffectDownloadUtil.getInstance().requestEffectResources(this, null);
                Intent port = new Intent(this, RecorderCameraPortraitActivity.class);
                port.putExtra("isNewlyApply", isNewlyApplied);
                startActivity(port);
                overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
                break;
            default:
                break;
        }
    }

    /**
     * 自动申请直播间
     */
    private void applyForLiveRoom() {
        MasterLog.f("liveapply-", "\n自动申请直播间: ");
        showMessageDialog(this, "请稍候");
        // The progress dialog stays until the callback dismisses it, on either success or failure.
        DYApiManager.getInstance().updateRoomCate("0", "0", "0", new HttpCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                showLongToast(getString(R.string.toast_apply_lroom_success));
                dismissDialog();
                MasterLog.f("liveapply-", "\n自动申请直播间成功");
                // The has_room flag is written before refreshLiveRoom, which does nothing unless
                // UserInfoManger.hasRoom() reports true.
                UserInfoManger.getInstance().setInfo("has_room", "1");
                presenter.refreshLiveRoom();
                // startLiveMode reads this flag only on a click, and clicks are refused until
                // roomInfoLoaded is set.
                isNewlyApplied = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
                // A failed application leaves the user without a room, so the only way out of this
                // dialog closes the page.
                showSingleButtonDialog(LiveHomePageActivity2.this, "创建直播间失败", msg, new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        exitPage();
                    }
                });
            }
        });
    }


    /**
     * Values chosen by the start buttons; startLiveMode opens a recorder for LANDSCAPE and
     * PORTRAIT.
     */
    private enum LiveMode {
        LANDSCAPE,
        PORTRAIT,
        SCREEN_CAPTURE
    }
}
