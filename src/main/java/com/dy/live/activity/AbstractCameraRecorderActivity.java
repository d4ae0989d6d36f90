/*
 * Runs the camera live-streaming screen. It binds CameraRecorderService when created, runs a
 * three-second countdown before pushing the stream, and turns the service's callbacks into
 * dialogs, toasts and status reports. Lifecycle methods pass pause, resume and audio state to the
 * bound service, and most calls into it are skipped while recorderService is null. The inherited
 * handler carries the countdown ticks, the two-minute start-reminder check, delayed beauty filter
 * values and a thirty-second network-error shutdown, and the paths that end the live remove these
 * messages. Subclasses supply the layout reactions through the abstract hooks, and this class also
 * loads gift-rank, lottery and watermark data for the room.
 */
package com.dy.live.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.king.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lotterylibrary.bean.OfficialPrize;
import com.evmeto.lotterylibrary.bean.OpenStatus;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.VerticalCateBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.fragment.BaseBeautyOptionsFragment;
import com.dy.live.services.CameraRecorderService;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import live.gl.effectinterface.FaceEffectCallback;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.FansAwardBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.eventbus.EnergyListDmEvent;
import tv.douyu.view.eventbus.EnergyStatusDmEvent;
import tv.douyu.view.eventbus.EnergyTaskDmEvent;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.ImageSwitchView;

/**
 * Implements the service callback interface so the service can report start, stop, errors and byte
 * totals, and the beauty listener so option changes reach the service.
 */
public abstract class AbstractCameraRecorderActivity extends AbstractRecorderActivity implements
        CameraLiveServiceCallback, BaseBeautyOptionsFragment.BeautyOptionChangeListener {

    /**
     * Log tag used only by the onCreate log call.
     */
    private static final String TAG2 = "ZC_AbstractCameraRecorderActivity";

    // ----------------------------------------------
    // 常量
    // ----------------------------------------------
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_CHECK_NOTICE = 2; //检测2分钟公告
    /**
     * Carries an int[] of beauty values in msg.obj; handleMessage2 forwards them to the service
     * after a further delay.
     */
    private static final int MSG_FACE_DATA = 3;
    /**
     * Sent 30 s after the network-error dialog is confirmed unless onNetworkConnected or onDestroy
     * removes it first; when it fires, the live ends.
     */
    private static final int MSG_NETWORK_ERROR = 4;

    private static final long UPDATE_INTERVAL_MS = 100L;

    // ----------------------------------------------
    // 实例变量
    // ----------------------------------------------

    protected CameraRecorderService recorderService;
    /**
     * Cumulative byte total from the previous onDurationChanged call; the next call subtracts it
     * to get the bytes pushed since then.
     */
    private long lastTotalBytes = 0L;

    // 预览
    protected AspectFrameLayout previewLayout;

    // 面板
    protected RelativeLayout controlLayout;
    /**
     * Shown or hidden by the start-reminder flow; clicking it reopens the reminder dialog.
     */
    protected ImageView broadcastButton;
    protected ImageView exitButton;
    protected ImageView shareButton;

    /**
     * Stays null until updateFansAward inflates switchImageStub for the first time.
     */
    private ImageSwitchView switchImageView;

    // 信息区域
    protected TextView speedText;

    // Toast区域
    protected TextView mirrorToastText;

    /**
     * Visibility is set by updateGiftRankVisibility.
     */
    protected ImageView giftRankIcon;
    protected ImageView danmuMaskView;

    //Horn
    protected UIHornBroadCastWidget hornWidget;

    // 倒计时
    private TextView countTimeText;
    /**
     * Seconds left in the start countdown; a value above zero means the countdown is running,
     * which onPause, createStationCallback and showStopLiveDialog check. startLiveCountdownDone
     * resets it to 0.
     */
    private int countdownSeconds;
    /**
     * Loaded each time a countdown starts and restarted on every tick.
     */
    private Animation countDownAnimation;

    private ViewStub switchImageStub;

    // 美颜设置
    protected BaseBeautyOptionsFragment beautyFragment;

    /**
     * Periodic stream-stats reporter created in onMirrorClick; it runs on the Timer's own thread,
     * not the UI thread, and cancelStatsTimer cancels it and clears the reference.
     */
    private Timer statsTimer;

    // 设置状态
    protected boolean beautyEnabled;
    protected boolean recording;
    /**
     * Mirrors the last result of recorderService.toggleFlash().
     */
    protected boolean flashOn = false;

    /**
     * Value of mEnabled captured in onStop, so onRestart undoes the audio change made there only
     * when onStop actually made it.
     */
    private boolean soundMutedOnStop;

    /**
     * Location snapshot taken by refreshLocation before the countdown; onLiveStarted passes it to
     * the service when auto-request is on.
     */
    private LocationInfoBean location;

    /**
     * Result of bindService. onDestroy stops recording and unbinds only when this is true, then
     * clears it so unbinding happens once.
     */
    private boolean serviceBound;

    private long speedKbps;//上报的推流速度

    // 恢复倒计时
    private boolean resumeCountdownPending;

    // 新申请的直播间（由子类从 intent 的 isNewlyApply 读入）
    protected boolean hasStartedLive;


    //BroadcastReceiver
    protected DateChangeReceiver dateChangeReceiver;
    /**
     * Guards openMicrophone so the receiver is unregistered only while registered; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    protected boolean dateReceiverRegistered = false;

    //悬浮窗
    protected ShareLiveWindow shareWindow;

    //房间植入自定义水印
    protected FakeWaterMarkView waterMarkView;

    //抽奖配置
    protected AcStartLot lotteryConfig;

    //fans问答
    protected FansQuestionEntraView fansQuestionEntry;

    // Service 绑定
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Runs on the main thread after bindService connects. Until then recorderService is null
        // and most calls into it are skipped; onServiceReady is the subclass's first chance to use
        // the service.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取到Service接口实例
            recorderService = ((CameraRecorderService.CameraRecorderBinder) service).getService();
            onServiceReady();
        }

        // Called when the service connection is lost, not on unbindService; clearing the reference
        // turns later service calls into no-ops.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recorderService = null;
        }
    };

    /**
     * Binding starts here but completes asynchronously, so recorderService is still null for the
     * rest of onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.c(TAG2, "onCreate");
        super.onCreate(savedInstanceState);
        serviceBound = bindService(new Intent(this, CameraRecorderService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Fetches the gift-rank configuration and stores the raw response in AppConfig.
        hideLinkView();
    }

    /**
     * Runs after onStop. A countdown interrupted in onPause restarts from 3 and returns early,
     * which skips the service and audio steps below.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (resumeCountdownPending) {
            resumeCountdownPending = false;
            onBoxListEmpty();
            return;
        }

        // pauseLive here pairs with resumeLive in onStop. onStop calls setAudioEnabled(true) and
        // clears mEnabled only when mEnabled was true, and records that in soundMutedOnStop; when
        // both conditions hold, this step restores setAudioEnabled(false) and mEnabled true.
        if (recorderService != null) {
            recorderService.pauseLive();
            if (!mEnabled && soundMutedOnStop) {
                recorderService.setAudioEnabled(false);
                mEnabled = true;
            }
        }

        SoraApplication.getInstance().refreshVideoFloat();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // togglePreviewDelay pairs with schedulePreviewPause in onPause.
        if (recorderService != null) {
            recorderService.togglePreviewDelay();
        }

        if (shareWindow != null) {
            shareWindow.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A running countdown is halted and hidden instead of ticking in the background, and
        // resumeCountdownPending makes onRestart start it again from 3. If the activity is paused
        // but never stopped, onRestart does not run and the countdown stays halted.
        if (countdownSeconds > 0) {
            handler.removeMessages(MSG_COUNTDOWN);
            countTimeText.setVisibility(View.GONE);
            resumeCountdownPending = true;
        }

        if (recorderService != null) {
            recorderService.schedulePreviewPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // mEnabled is copied before it changes so onRestart knows whether to undo. When it is
        // true, this makes the same setAudioEnabled(true) call as the first branch of toggleSound
        // and clears the flag.
        if (recorderService != null) {
            recorderService.resumeLive();
            soundMutedOnStop = mEnabled;
            if (mEnabled) {
                recorderService.setAudioEnabled(true);
                mEnabled = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and any pending network-error message are cleared first so neither fires into
        // a destroyed activity.
        cancelStatsTimer();
        handler.removeMessages(MSG_NETWORK_ERROR);
        // stopRecording leaves the channel before unbinding, while the service reference is still
        // set.
        if (serviceBound) {
            stopRecording();
            unbindService(serviceConnection);
            serviceBound = false;
        }

        AppConfigManager.getInstance().setShieldToggle(false);

        setKeepScreenOn(false);

        // openMicrophone unregisters the date-change receiver that initData registered.
        openMicrophone();
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with openMicrophone in onDestroy.
        registerDateReceiver();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // 预览区
        previewLayout = (AspectFrameLayout) findViewById(R.id.previewLayout);
        controlLayout = (RelativeLayout) findViewById(R.id.layoutControl);

        speedText = (TextView) findViewById(R.id.txtSpeed);

        broadcastButton = (ImageView) findViewById(R.id.btnBroad);
        broadcastButton.setOnClickListener(this);

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);

        countTimeText = (TextView) findViewById(R.id.count_time_tv);

        irregularitiesLayout = (LinearLayout) findViewById(R.id.irregularities_layout);

        // 信息区
        mirrorToastText = (TextView) findViewById(R.id.view_mirror_toast);
        mirrorToastText.setVisibility(View.GONE);

        //助力排行榜
        giftRankIcon = (ImageView) findViewById(R.id.imgv_ic_gift_rank);
        giftRankIcon.setOnClickListener(this);
        //屏蔽管理
        danmuMaskView = (ImageView) findViewById(R.id.imgv_danmu_mask);
        danmuMaskView.setOnClickListener(this);


        //分享按钮
        shareButton = (ImageView) findViewById(R.id.btnShare);
        // Visibility is decided once here from AppConfig.isAlwaysEnabled.
        shareButton.setVisibility(AppConfig.getInstance().isAlwaysEnabled() ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(this);

        hornWidget = (UIHornBroadCastWidget) findViewById(R.id.horn_widget);

        waterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);

        fansQuestionEntry = (FansQuestionEntraView) findViewById(R.id.fans_ques_entra_view);

        // Not inflated here; updateFansAward inflates it when award images arrive.
        switchImageStub = (ViewStub) findViewById(R.id.switch_image_view_stub);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // beautyEnabled holds the mirror setting: it is read from isMirrorMode here, written back
        // by reportNoWifiRemind, and reportFreeFaultContinue picks its toast text from it.
        beautyEnabled = AppConfigManager.getInstance().isMirrorMode();

        // The start time is set here and set again in onLiveStarted when the stream actually
        // begins.
        liveStartTime = System.currentTimeMillis();

        // Uses waterMarkView, so this must run after initViews has assigned it.
        updateRoomInfo();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btnBroad opens the start-reminder dialog. The two report clicks are dropped when
        // UIUtils.isFastClick reports a rapid repeat.
        switch (v.getId()) {
            case R.id.btnShare:
                onShareClick();
                break;
            case R.id.btnBroad:
                onSwitchCameraClick();
                break;
            case R.id.imgv_danmu_mask:
                if (!UIUtils.isFastClick()) {
                    reportShieldClick();
                }
                break;
            case R.id.imgv_ic_gift_rank:
                if (!UIUtils.isFastClick()) {
                    reportGiftListClick();
                }
                break;
            default:
                break;
        }
    }


    // ----------------------------------------
    // 倒计时交互
    // ----------------------------------------
    protected void startLiveCountdown() {
        // Location is captured first so onLiveStarted can hand it to the service; the countdown
        // itself begins 500 ms later.
        refreshLocation();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.f("huaa", "showCountDownAnimation  2222");
                onBoxListEmpty();
            }
        }, 500);

    }


    /**
     * Starts a three-tick countdown: it shows 3 now, then each MSG_COUNTDOWN, one second apart,
     * shows 2, then 1, and at 0 starts the live, about three seconds in all. onRestart also uses
     * it to run an interrupted countdown again from the beginning.
     */
    private void onBoxListEmpty() {

        countdownSeconds = 3;

        //开始动画，完成后开始直播
        countTimeText.setText(String.valueOf(countdownSeconds));
        countTimeText.setVisibility(View.VISIBLE);
        countDownAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);
        countTimeText.startAnimation(countDownAnimation);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

    }


    // ----------------------------------------
    // 状态判断
    // ----------------------------------------

    private void setLinkUserId(final String userId) {
        // Ends the countdown state and asks the service to push the stream. userId is null on the
        // countdown path and carries the verification reason from onPhoneVerified. With no network
        // a warning dialog appears, and its confirm finishes the activity, but the stream start
        // below still runs.
        MasterLog.f("huaa", "____________startLive");

        if (!isNetworkConnected()) {
            onWarning(getString(R.string.tip_network_error));
        }


        startLiveCountdownDone();

        //开始推流
        if (recorderService != null) {
            recorderService.startStreamWithUrl(userId);
        }
    }


    /**
     * 倒计时结束：停止倒计时，不再在 onRestart 中重新开始
     */
    private void startLiveCountdownDone() {
        // Clearing resumeCountdownPending as well keeps onRestart from restarting a countdown that
        // is already over; countTimeText is null if this runs before initViews.
        countdownSeconds = 0;
        resumeCountdownPending = false;
        handler.removeMessages(MSG_COUNTDOWN);
        if (countTimeText != null) {
            countTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * 是否正在直播（推流中）
     */
    protected boolean releaseDanmuManager() {
        // Delegates to isLiving, so it is also true while the service is unbound.
        return isLiving();
    }

    /**
     * 直播状态提示，显示在弹幕区的系统消息中
     */
    protected void showLiveStatusTip(String tip) {
        showSystemMessage(tip);
    }

    /**
     * 推流断开：告诉后台主播离开
     */
    private void onAnchorAway() {
        DYApiManager.getInstance().notifyAnchorLeave();
    }

    /**
     * 推流恢复：告诉后台主播回来
     */
    private void onAnchorBack() {
        DYApiManager.getInstance().notifyAnchorComeBack();
    }

    /**
     * 弹幕未连接时重新连接
     */
    private void checkDanmuConnection() {
        // Reconnects only when a danmu manager exists and reports that it is disconnected, so
        // calls made while connected do nothing.
        if (danmukuManager != null && !danmukuManager.isConnected()) {
            danmukuManager.startDanmu();
        }
    }

    /**
     * 退出直播前释放：停止定时检测与统计
     */
    private void releaseLiveResources() {
        // Clears the reminder check, the pending network-error shutdown and the stats timer;
        // onExitLive calls this after stopRecording.
        handler.removeMessages(MSG_CHECK_NOTICE);
        handler.removeMessages(MSG_NETWORK_ERROR);
        cancelStatsTimer();
    }

    /**
     * 停止推流
     */
    private void stopRecording() {
        // The channel is left only when the service is bound; the stats timer is cancelled either
        // way.
        if (recorderService != null) {
            recorderService.leaveChannel();
        }
        cancelStatsTimer();
    }

    /**
     * 获取录制状态
     */
    public boolean isLiving() {
        // True when the service is not bound, otherwise the service's recording state, so callers
        // such as onBackPressed treat an unbound screen as live.
        return recorderService == null || recorderService.isRecording();
    }


    // ----------------------------------------
    // 按钮点击
    // ----------------------------------------


    private void onBeautyClick() {
        if (!hasStartedLive) {
            DYApiManager.getInstance().getRoomNameCheck(new HttpCallback() {
                @Override
                public void onSuccess(Object data, String content) {
                    onSwitchCameraClick();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Confirm sends the reminder through onAddCoverRequested. Declining shows broadcastButton, and
     * tapping it later opens this dialog again.
     */
    private void onSwitchCameraClick() {
        showTwoButtonDialog(this, "是否发送开播提醒？", "发送开播提醒，召集斗鱼APP的粉丝，每天一次机会，请谨慎使用。", "是", "暂不发送", new
                ITwoButtonListener() {
                    @Override
                    public void onNegativeClick() {
                        broadcastButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPositiveClick() {
                        onAddCoverRequested();
                    }
                });
    }

    /**
     * Sends the reminder only while hasStartedLive is false. Success and failure both hide
     * broadcastButton, and failure shows the server's message. On success a portrait subclass also
     * marks the reminder used in its more-options fragment, and any exception from that step is
     * swallowed.
     */
    private void onAddCoverRequested() {
        if (!hasStartedLive) {
            DYApiManager.getInstance().getLiveStatus(new HttpCallback() {
                @Override
                public void onSuccess(Object data, String content) {
                    broadcastButton.setVisibility(View.GONE);
                    showToast2("开播提醒发送成功");
                    if (AbstractCameraRecorderActivity.this instanceof RecorderCameraPortraitActivity) {
                        try {
                            ((RecorderCameraPortraitActivity) AbstractCameraRecorderActivity.this).getLiveMoreFragment().markRemindUsed();
                        } catch (Exception e) {

                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg) {

                    showToast2(msg);

                    broadcastButton.setVisibility(View.GONE);

                }
            });
        }

    }


    protected void toggleFlash() {
        // 打开/关闭闪关灯
        MasterLog.f("hua", "abs cra switch flash");
        // The service's return value becomes the new flash state, so the icon follows what the
        // service reports instead of flipping locally.
        if (recorderService != null) {
            if (recorderService.toggleFlash()) {
                flashOn = true;
                updateFlashIcon(true);
            } else {
                flashOn = false;
                updateFlashIcon(false);
            }
        }
    }

    protected void toggleSound() {
        // When mEnabled is true, this calls setAudioEnabled(true), passes false to the mic icon,
        // shows the sound-off toast and clears mEnabled; the other branch does the reverse. onStop
        // and onRestart use the same pairing.
        if (recorderService != null) {
            if (mEnabled) {
                recorderService.setAudioEnabled(true);
                updateMicIcon(false);
                showToast2("已关闭声音");
                mEnabled = false;
            } else {
                recorderService.setAudioEnabled(false);
                updateMicIcon(true);
                showToast2("已开启声音");
                mEnabled = true;
            }
        }
    }

    /**
     * This override and showStopLiveDialog both suppress the inherited behaviour while the
     * countdown is running, that is while countdownSeconds is above 0.
     */
    @Override
    protected void createStationCallback() {
        if (countdownSeconds <= 0) {
            super.createStationCallback();
        }
    }

    @Override
    protected void showStopLiveDialog(String tips) {
        if (countdownSeconds <= 0) {
            super.showStopLiveDialog(tips);
        }
    }

    /**
     * 流量是否正常，过低属于网络差
     */
    private boolean isBitrateNormal(long speed) {
        // With speed above 1024 the first inner test is always false, so the result is true only
        // when speed is at least 1048576 or speed/1024 exceeds 100, which with integer division
        // means speed of at least 103424. Example: 51200 gives 50 and false, 512000 gives 500 and
        // true, and 1024 or less is false.
        return speed > 1024 && (speed <= 1024 || speed >= 1048576 || speed / 1024 > 100);
    }

    // ----------------------------------------
    // 直播状态反馈
    // ----------------------------------------

    private void reportFreeFaultCancelTip() {
        // Only shows a toast; leaving the live goes through other paths.
        if (isLiving()) {
            showToast2(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    @Override
    public void showNetworkError() {
        // Confirming does not end the live at once. It schedules MSG_NETWORK_ERROR 30 s later, and
        // onNetworkConnected cancels that if the network comes back first.
        showSingleButtonDialog(this, null, getResources().getString(R.string.dialog_network_error),
                new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        handler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 30000);
                    }
                });
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Cancels a pending network-error shutdown; the room is refreshed only while the service
        // is recording.
        handler.removeMessages(MSG_NETWORK_ERROR);

        if (recorderService != null && recorderService.isRecording()) {
            DYApiManager.getInstance().refreshRoom();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the service first; the return value still comes from super.
        if (recorderService != null) {
            recorderService.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    protected void reportNoWifiStop() {
        // 翻转镜头
        if (recorderService != null) {
            recorderService.switchCamera();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the beauty panel if it is shown, otherwise the shut-up panel if that is
        // shown, otherwise it only shows the toast while live. super.onBackPressed is never
        // called, so back does not finish the activity here.
        if (beautyFragment != null && beautyFragment.isVisible()) {
            reportFreeFaultRemind();
            return;
        }

        if (shutUpFragment.isVisible()) {
            showRecorderPanel();
        } else {
            reportFreeFaultCancelTip();
        }

    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // The count is decremented before the test: from 3 the ticks show 2 and 1, and the
                // third tick reaches 0 and starts the live. The animation is reset so it plays
                // again for each number.
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    countTimeText.setText(String.valueOf(countdownSeconds));
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);

                    countDownAnimation.reset();
                    countTimeText.startAnimation(countDownAnimation);
                } else {
                    MasterLog.f("huaa", "startLive0000");
                    countTimeText.setVisibility(View.GONE);

                    // The subclass prepares first, then setLinkUserId(null) starts the stream,
                    // then the fans-award images load.
                    onStreamPrepared();

                    setLinkUserId(null);

                    updateFansAward(UserRoomInfoManager.getInstance().getFansAward());

                }
                break;
            case MSG_CHECK_NOTICE:
                onBeautyClick();
                break;
            case MSG_FACE_DATA:
                // The service is checked again because it may be unbound by the time the runnable
                // runs. This post adds 0 ms in portrait and 500 ms otherwise, on top of any delay
                // the sender used.
                final int[] values = (int[]) msg.obj;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recorderService != null) {
                            recorderService.setFilterValues(values);
                        }
                    }
                }, recorderService != null && recorderService.isPortrait() ? 0 : 500);
                break;
            case MSG_NETWORK_ERROR:
                // Stops the stream, reports exception code 500 and finishes with the same reason
                // text that was reported.
                stopRecording();
                Map<String, String> param_end = new HashMap<String, String>();
                param_end.put("excm", "网络断开，直播已停止");
                param_end.put("exc_code", "500");

                PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor",
                        DotUtil.mapToJson(param_end));

                finishLiveWithReason("网络断开，直播已停止");
                break;
            default:
                break;
        }
    }

    // ----------------------------------------
    // 服务回调
    // ----------------------------------------


    @Override
    public void onLiveStarted() {
        // Service callback for when pushing begins. Besides the UI feedback it marks the anchor as
        // back, pauses danmu, passes the location when auto-request is on, schedules the reminder
        // check 120000 ms later, starts the stats timer, updates the gift-rank icon and loads the
        // lottery config.
        SoraApplication.getInstance().isBackToHome = true;
        dismissDialog();

        liveStartTime = System.currentTimeMillis();

        DYApiManager.getInstance().notifyAnchorComeBack();

        showLongToast(getResources().getString(R.string.toast_recorder_started));
        showLiveStatusTip(getResources().getString(R.string.toast_recorder_started));

        if (AppConfigManager.getInstance().isCameraVideoToggle()) {
            showToast2(getResources().getString(R.string.toast_save_video_on));
        }

        showRemainFlows();


        //屏蔽弹幕
        pauseDanmu();

        if (LiveLocationManager.getInstance().isAutoRequest() && recorderService != null) {
            recorderService.onLocationReceived(location);
        }

        //检测2分钟
        handler.sendEmptyMessageDelayed(MSG_CHECK_NOTICE, 120000);
        onMirrorClick();

        updateGiftRankVisibility();

        hideLinkPanel();
    }

    /**
     * Runs on the Timer's thread, so it reads recorderService and speedKbps outside the UI thread.
     * A round is skipped while the service or the room bean is null, and cancelStatsTimer stops
     * the schedule.
     */
    private void onMirrorClick() {
        //推流状态数据定时上报
        statsTimer = new Timer();
        statsTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (recorderService != null && UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    PointManager.getInstance().sendForcedDotFull("prf_plugflow_report|page_live_anchor",
                            UserRoomInfoManager.getInstance().getRoomBean().getId(),
                            DotUtil.buildKeyValueJson("bps", recorderService.getBitrateKbps(), "fps", recorderService
                                    .getFpsText(), "res", recorderService.getResolution(), "rat", recorderService
                                    .getBeautyLabel(), "pfr", speedKbps + ""));
                }

            }
        }, 10 * 1000, 5 * 60 * 1000L);// 10秒后开始上报，五分钟一报

    }

    /**
     * Cancelling drops all scheduled runs, and clearing the field lets a later onLiveStarted
     * create a fresh timer and makes repeated calls no-ops.
     */
    private void cancelStatsTimer() {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }

    @Override
    public void onWarning(String warning) {
        // The reminder check is cancelled before the dialog. Confirming calls finish() directly,
        // without going through finishLiveWithReason.
        dismissDialog();
        handler.removeMessages(MSG_CHECK_NOTICE);
        showSingleButtonDialog(this,
                getString(R.string.dialog_live_error),
                warning,
                new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }
        );
    }

    @Override
    public void onInfo(final String info) {
        // Clears the countdown state so it is not restarted, and on confirm hands the message to
        // openCategoryChooser.
        dismissDialog();
        startLiveCountdownDone();
        showSingleButtonDialog(this,
                null,
                info,
                new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        openCategoryChooser(info);
                    }
                }
        );
    }

    @Override
    public void onStateInfo(final String info) {
        // Reports exception code 2607 with the message before showing it. Confirm opens real-name
        // authentication and closes every activity through DYActivityManager.
        Map<String, String> param = new HashMap<String, String>();
        param.put("excm", info);
        param.put("exc_code", "2607");
        PointManager.getInstance().sendDotWithRid("show_exc_close_live|page_live_anchor",
                DotUtil.mapToJson(param));
        dismissDialog();
        showSingleButtonDialog(this,
                null,
                info,
                new ISingleButtonListener() {

                    @Override
                    public void onConfirm() {
                        SwitchUtil.openRealNameAuth(AbstractCameraRecorderActivity.this);

                        DYActivityManager.getInstance().finishAllActivities();
                    }
                }
        );

    }

    /**
     * This callback and the other empty service callbacks below are accepted but ignored here.
     */
    @Override
    public void onErrorWithCode(int code, String info) {
    }

    @Override
    public void onPushInfo(String phone) {
        // Shows the phone verification dialog; once the phone is verified, onPhoneVerified resumes
        // the start.
        dismissDialog();
        showPhoneVerifyDialog();
    }

    @Override
    public void onPushErrorWithCode(int code, String error) {
    }

    @Override
    public void onStateErrorWithCode(int code, String error) {
    }

    @Override
    public void onRecordingChanged(boolean recording) {
    }

    @Override
    public void onFailWithCode(int code, String tips) {
    }

    @Override
    public void onStatusMessage(String message) {
        final String reason = message;
        // Cancels the reminder check. Confirm asks the server to check online status and then ends
        // the live with the message as the reason.
        handler.removeMessages(MSG_CHECK_NOTICE);

        dismissDialog();
        showSingleButtonDialog(this,
                getString(R.string.dialog_live_error),
                reason,
                new ISingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        DYApiManager.getInstance().checkOnlineStatus();
                        finishLiveWithReason(reason);
                    }
                }
        );
    }

    @Override
    public void onDurationChanged(long duration) {
        // Nothing is computed, and lastTotalBytes is not updated, until speedText exists.
        if (speedText != null) {
            // 计算直播流量

            if (duration <= 0) {
                duration = 0;
            }

            // duration is used as a cumulative byte count. The difference from lastTotalBytes is
            // the bytes pushed since the last call, and it is clamped to 0 if the total goes down.
            long flow = duration - lastTotalBytes;
            if (flow < 0) {
                flow = 0;
            }

            // The normal check runs on the raw difference, not on the per-second value.
            if (!isBitrateNormal(flow)) {
                speedText.setTextColor(Color.parseColor("#FF7700"));
                speedText.setVisibility(View.VISIBLE);
            } else {
                speedText.setTextColor(Color.parseColor("#0DBC18"));
                speedText.setVisibility(View.VISIBLE);
            }

            lastTotalBytes = duration;
            // Dividing by 5 gives the per-second figure shown with "/s". Example: totals of
            // 1000000 then 1512000 give a flow of 512000, a displayed rate of 102400 bytes per
            // second and speedKbps of 100, and isBitrateNormal(512000) is true, which picks the
            // second color.
            String speed = Formatter.formatFileSize(this, flow / 5) + "/s";
            speedKbps = flow / 5 / 1024;
            speedText.setText(speed);
        }
    }

    @Override
    public void onLiveStopped() {
        showLiveStatusTip("主播离开一会儿，马上回来...");
        onAnchorAway();
    }

    @Override
    public void onReconnecting() {
        showLiveStatusTip("主播回来了，直播即将继续...");
        onAnchorBack();
    }

    // ----------------------------------------
    // 控制回调
    // ----------------------------------------

    @Override
    public void onBeautySwitchChanged(boolean newValue, int[] values) {
        // Switching on selects filter 7 and sends the values through MSG_FACE_DATA with no delay
        // from here, so only the handler's own 0 or 500 ms post applies. Switching off selects
        // filter 0. The icon is updated only while the service is bound.
        if (recorderService != null) {
            if (newValue) {
                recorderService.setFilter(7);
                handler.sendMessage(handler.obtainMessage(MSG_FACE_DATA, values));
            } else {
                recorderService.setFilter(0);
            }

            //更新标签
            updateBeautyIcon(newValue);
        }
    }

    @Override
    public void onBeautyValuesChanged(int[] values) {
        // Nothing is sent while the service is not bound.
        if (recorderService != null) {
            // This delay adds to the post in handleMessage2: 0 + 0 ms in portrait, otherwise 500 +
            // 500 = 1000 ms before setFilterValues.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_FACE_DATA, values), recorderService.isPortrait() ? 0 : 500);
        }
    }

    @Override
    public void onSettingsSaved() {
        // Restores the control panel and hides the beauty fragment.
        reportFreeFaultRemind();
    }


    @Override
    public void onOptionsSubmitted(boolean mirrorOn, String[] options) {

        super.onOptionsSubmitted(mirrorOn, options);

        // The icon and the panel change only when connected; otherwise a toast is shown and the
        // panel stays as it is.
        if (!isConnected) {
            showToast2("弹幕服务器未连接");
        } else {
            updateShutUpIcon(mirrorOn);
            showRecorderPanel();
        }

    }

    @Override
    public void onBack() {
        super.onBack();
        showRecorderPanel();
    }

    protected void reportFreeFaultRemind() {
        // Used by back press and onSettingsSaved to close the beauty panel.
        controlLayout.setVisibility(View.VISIBLE);
        hideFragment(beautyFragment);
    }

    private void showRecorderPanel() {
        // Used by back press, onBack and onOptionsSubmitted to close the shut-up panel.
        controlLayout.setVisibility(View.VISIBLE);
        hideFragment(shutUpFragment);
    }

    /**
     * 显示弹幕通知信息
     */
    @Override
    protected void showDanmuMessage(int errorCode, final String info) {
        // The stream stops at once, but the screen finishes 1.5 s later, so the long toast is on
        // screen before it closes.
        showLongToast(info);
        stopRecording();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLiveWithReason(info);
            }
        }, 1500);
    }

    @Override
    protected void onRoomClosed() {
        // Clearing hasStartedLive lets the reminder paths in onBeautyClick and onAddCoverRequested
        // run again. Danmu reconnection is retried after 5 s, and onPreviewStarted runs on the
        // handler.
        hasStartedLive = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDanmuConnection();
            }
        }, 5 * 1000);


        handler.post(new Runnable() {
            @Override
            public void run() {
                onPreviewStarted();
            }
        });
    }

    @Override
    protected void onStreamError() {
        // Setting hasStartedLive makes those reminder paths do nothing; onPreviewStopped then runs
        // on the handler.
        hasStartedLive = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPreviewStopped();
            }
        });
    }

    @Override
    protected void onConnectLost() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkDanmuConnection();
            }
        });
    }


    @Override
    protected void onExitLive() {
        // Reports the close click, leaves the channel, clears pending checks and the timer, then
        // finishes with a null reason.
        PointManager.getInstance().sendDot("click_close_live|page_live_anchor");
        stopRecording();
        releaseLiveResources();
        finishLiveWithReason(null);
    }

    @Override
    protected void onPhoneVerified(String reason) {
        // Hides the keyboard and clears the countdown state; the stream then starts with reason as
        // the argument to startStreamWithUrl.
        DeviceUtils.hideKeyboardFromActivity(this);
        startLiveCountdownDone();
        setLinkUserId(reason);
    }

    /**
     * 未进行异地开播验证时结束直播
     */
    @Override
    protected void onVerifyConfirmed() {
        finishLiveWithReason("直播失败：未进行异地开播验证");
    }


    protected void reportShieldClick() {
        // Only reports the click and hides the control panel.
        PointManager.getInstance().sendDot("click_shieldkv|page_live_anchor");
        controlLayout.setVisibility(View.GONE);
    }

    protected void reportFreeFaultCancel() {
        // Hides the control panel, then shows the beauty fragment: a hidden one is shown again,
        // one already added and visible returns without committing, and anything else is added.
        // beautyFragment must be non-null because isHidden is called before the null check.
        controlLayout.setVisibility(View.GONE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //如果已经隐藏的话就显示,否则添加
        if (beautyFragment.isHidden()) {
            transaction.show(beautyFragment);
        } else {
            if (beautyFragment != null && beautyFragment.isAdded()) {
                // 已经添加就不再执行事务
                return;
            }
            // The container id comes from the com.evmeto.yuba R class, not the app's own R.
            transaction.add(com.evmeto.yuba.R.id.rootLayout, beautyFragment);
        }
        transaction.commit();
    }

    protected void reportGiftListClick() {
        // s_type is 2 for the landscape activity, 1 for portrait and empty for any other subclass.
        String s_type = "";
        if (this instanceof RecorderCameraLandActivity) {
            s_type = "2";
        } else if (this instanceof RecorderCameraPortraitActivity) {
            s_type = "1";
        }

        PointManager.getInstance().sendDotWithRid("click_gftl|page_live_anchor",
                DotUtil.buildKeyValueJson("s_type", s_type));
    }

    protected void reportNoWifiRemind(boolean enabled) {
        if (recorderService == null) {
            return;
        }

        // The mirror setting is applied, stored and passed to onMirrorToggled only when the camera
        // id is not 0; otherwise the call does nothing.
        if (recorderService.getCameraId() != 0) {
            //镜面翻转功能
            recorderService.setFrontMirror(enabled);
            beautyEnabled = enabled;
            AppConfigManager.getInstance().setMirrorMode(beautyEnabled);
            onMirrorToggled(beautyEnabled);
        }
    }

    protected void reportFreeFaultContinue() {
        // The toast appears when the fall-down animation starts and hides 2500 ms after it ends;
        // its text and background color depend on beautyEnabled.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.falldown);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mirrorToastText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mirrorToastText.setVisibility(View.GONE);
                    }
                }, 2500);
            }
        });
        mirrorToastText.setText(beautyEnabled ? "粉丝与你看到的画面是相同的" : "粉丝与你看到的画面是相反的");
        mirrorToastText.setBackgroundColor(Color.parseColor(beautyEnabled ? "#ff7700" : "#5995f7"));
        mirrorToastText.startAnimation(animation);
    }


    private void refreshLocation() {
        // Location is read every time. When automatic location is off, getAnchorInfo is called and
        // only success is logged.
        location = LiveLocationManager.getInstance().getLocationInfo();
        if (!LiveLocationManager.getInstance().isAutoRequest()) {
            //关闭地理位置
            DYApiManager.getInstance().getAnchorInfo(new HttpCallback() {
                @Override
                public void onSuccess(Object data, String content) {
                    MasterLog.g("关闭地理位置成功");
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    @Override
    protected void finishLiveWithReason(String reason) {
        // The summary screen and an isVertical extra, false while unbound, are set on resultIntent
        // before the inherited finish runs.
        resultIntent.setClass(this, LiveSummaryActivity3.class);
        resultIntent.putExtra("isVertical",
                recorderService != null && recorderService.isPortrait());

        super.finishLiveWithReason(reason);
    }

    public void updateRoomInfo() {
        // Called from initListeners and from the date receiver, so the watermark date follows day
        // changes.
        waterMarkView.setRoomId(UserRoomInfoManager.getInstance().getRoomId());
        waterMarkView.setDate(DateUtils.getCurrentDate());
    }

    private void registerDateReceiver() {
        dateChangeReceiver = new DateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // Registered in initData and unregistered by openMicrophone in onDestroy; the flag records
        // which has happened.
        registerReceiver(dateChangeReceiver, intentFilter);
        dateReceiverRegistered = true;
    }

    private void openMicrophone() {
        if (dateReceiverRegistered && dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);
            dateReceiverRegistered = false;
        }
    }

    /**
     * 日期变化时刷新水印日期
     */
    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                MasterLog.f("system broadcast", "ACTION_DATE_CHANGED~~~");
                updateRoomInfo();
            }
        }
    }


    @Override
    protected void showEmperorPush(EmperorPushBean bean) {
        // Horn messages are dropped when the layout has no horn widget.
        if (hornWidget != null) {
            hornWidget.showEmperorPush(bean);
        }
    }


    @Override
    protected void showCategoryHorn(CategoryHornBean bean) {
        if (hornWidget != null) {
            hornWidget.showCategoryHorn(bean);
        }
    }

    @Override
    protected void showBlabMessage(BlabBean blabBean) {
        if (hornWidget != null) {
            hornWidget.showFansBroadcast(blabBean);
        }
    }

    protected void showQuestion2(ShowQuestionBean entity) {
        // The entrance is shown only when setQuestion accepts the question.
        if (fansQuestionEntry != null && entity != null) {
            if (fansQuestionEntry.setQuestion(entity)) {
                fansQuestionEntry.showEntrance();
            }
        }

    }


    @Override
    protected void showEnergyTaskList(EnergyTaskListBean energyTaskListBean) {
        // The list is posted sticky, so a subscriber that registers later still receives the
        // latest one; the single-task and status events below are posted non-sticky.
        EventBus.getDefault().postSticky(new EnergyListDmEvent(energyTaskListBean));
    }

    @Override
    protected void showEnergyTask(EnergyTaskBean energyTaskBean) {
        EventBus.getDefault().post(new EnergyTaskDmEvent(energyTaskBean));
    }

    @Override
    protected void showEnergyTaskStatus(EnergyTaskStatusBean bean) {
        EventBus.getDefault().post(new EnergyStatusDmEvent(bean));
    }

    public void applyFaceEffect(String effectName, String effectNamePath, long effectId, FaceEffectCallback callback) {
        // Face-effect calls are dropped while the service is not bound.
        if (recorderService != null) {
            recorderService.applyFaceEffect(effectName, effectNamePath, effectId, callback);
        }
    }

    public void applyFaceEffectDefault(String effectName, String effectNamePath, FaceEffectCallback callback) {
        if (recorderService != null) {
            recorderService.applyFaceEffectDefault(effectName, effectNamePath, callback);
        }
    }

    public void resetFaceEffect() {
        if (recorderService != null) {
            recorderService.resetFaceEffect();
        }
    }

    public void updateGiftRankVisibility() {
        // The icon is shown only when the category pair is a rank category and GiftInfoManager has
        // a rank gift.
        String[] strings = getCategoryIds();
        boolean isShow = GiftRankUtil.isRankCategory(strings[0], strings[1]);
        MasterLog.f("giftrank", "isShow = " + isShow + ", firstcateid = " + strings[0] + ", " +
                "secondcateid = " + strings[1]);
        if (isShow) {
            isShow = GiftInfoManager.getInstance().hasRankGift();
            MasterLog.f("giftrank", "hasRankGift isShow = " + isShow);
        }
        giftRankIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private void hideLinkView() {
        // The raw response is stored in AppConfig before the base callback handles it.
        APIHelper.getInstance().getGiftRankConfig(new JsonCallback<String>() {

            @Override
            public void onSuccess2(String response) {
                AppConfig.getInstance().setGiftRank(response);
                super.onSuccess2(response);
                MasterLog.a("PHP-RESP", response);
            }
        });
    }


    private void hideLinkPanel() {
        // A fresh AcStartLot replaces lotteryConfig each time onLiveStarted runs, and the lottery
        // status request starts only after the room's gift list has arrived.
        lotteryConfig = new AcStartLot();

        APIHelper.getInstance().getRoomInfo(UserInfoManger.getInstance().getLiveRoomId(),
                new DefaultCallback<RoomInfoBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess2(RoomInfoBean response) {
                        super.onSuccess2(response);


                        if (response != null) {
                            List<GiftBean> giftBeanList = response.getGifts();
                            List<com.evmeto.lotterylibrary.model.GiftBean> giftdatalist = new ArrayList<>();
                            // A gift is kept when getGt and getAlipayPresent are both non-null,
                            // getGt parses to 0 or 2 (a non-numeric value counts as 0), and
                            // getAlipayPresent parses to 0. Example: gt "1" is skipped, while gt
                            // "2" with "0" becomes a lottery gift.
                            for (GiftBean bean : giftBeanList) {
                                if (bean.getGt() != null && bean.getAlipayPresent() != null) {
                                    if (!(NumberUtils.toInt(bean.getGt(), 0) == 0 || NumberUtils.toInt(bean.getGt(), 0) ==
                                            2)) {
                                        continue;
                                    }

                                    if (NumberUtils.toInt(bean.getAlipayPresent()) == 0) {
                                        com.evmeto.lotterylibrary.model.GiftBean dataBean = new com.evmeto.lotterylibrary
                                                .model.GiftBean();
                                        dataBean.setGiftname(bean.getName());
                                        dataBean.setGifticon(bean.getMimg());
                                        dataBean.setGiftid(bean.getId());
                                        dataBean.setGiftvalue(bean.getPC());
                                        dataBean.setType(bean.getType());
                                        giftdatalist.add(dataBean);

                                    }
                                }
                            }
                            lotteryConfig.setGiftdatalist(giftdatalist);
                            loadLotteryStatus(false);
                        }
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);

                    }
                });
    }


    //加载抽奖活动
    protected void loadLotteryStatus(final boolean isShowDetailing) {
        APIHelper.getInstance().getLotteryOpenStatus(new DefaultCallback<OpenStatus>() {
            @Override
            public void onSuccess2(OpenStatus status) {
                super.onSuccess2(status);
                if (status != null) {
                    // When both general and official are open the type is ALL; otherwise general
                    // open gives NORMAL, official alone gives OFFICIAL, and if neither is open the
                    // type is left as it was.
                    if (NumberUtils.toInt(status.getIs_open()) == 1) {
                        if (NumberUtils.toInt(status.getIs_open_general()) == 1
                                && NumberUtils.toInt(status.getIs_open_official()) == 1) {
                            lotteryConfig.setLotterytype(AcStartLot.LotteryType.ALL);
                        } else {
                            if (NumberUtils.toInt(status.getIs_open_general()) == 1) {
                                lotteryConfig.setLotterytype(AcStartLot.LotteryType.NORMAL);
                            }
                            if (NumberUtils.toInt(status.getIs_open_official()) == 1) {
                                lotteryConfig.setLotterytype(AcStartLot.LotteryType.OFFICIAL);
                            }
                        }
                        // Types without an official part show the panel at once. OFFICIAL and ALL
                        // first fetch the prize image, remaining count and name, and the panel
                        // stays hidden if that request fails or returns null.
                        if (lotteryConfig.getLotterytype() != AcStartLot.LotteryType.OFFICIAL
                                && lotteryConfig.getLotterytype() != AcStartLot.LotteryType.ALL) {
                            showLotteryPanel(isShowDetailing);
                        } else {
                            // 官方抽奖需要先获取奖品信息
                            APIHelper.getInstance().getOfficialPrize(new DefaultCallback<OfficialPrize>() {
                                @Override
                                public void onSuccess2(OfficialPrize prize) {
                                    super.onSuccess2(prize);
                                    if (prize != null) {
                                        lotteryConfig.setOfficialimgurl(prize.getPrize_img());
                                        lotteryConfig.setOfficialallnum(NumberUtils.toInt(prize.getPrize_left_num()));
                                        lotteryConfig.setOfficialname(prize.getPrize_name());
                                        showLotteryPanel(isShowDetailing);
                                    }
                                }

                                @Override
                                public void onFailure2(String code, String msg) {
                                    super.onFailure2(code, msg);
                                }
                            });
                        }
                    } else {
                        // A closed lottery goes to the subclass; a null status or a failed request
                        // does nothing.
                        onLotteryUnavailable();
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    /**
     * Called once lotteryConfig is complete; isShowDetailing is passed through unchanged from
     * loadLotteryStatus.
     */
    protected abstract void showLotteryPanel(boolean isShowDetailing);

    //抽奖未开启时回调
    protected abstract void onLotteryUnavailable();


    public String[] getCategoryIds() {
        // Index 0 holds getCateOneId or cate_id, index 1 holds getCateId or tag_id. Both stay null
        // in portrait when there is no current category.
        String[] result = new String[2];
        if (this instanceof RecorderCameraPortraitActivity) {
            VerticalCateBean newCategory = ((RecorderCameraPortraitActivity) this).getCurrentCate();
            if (newCategory != null) {
                result[0] = newCategory.getCate_id() + "";
                result[1] = newCategory.getTag_id() + "";
            }
        } else {
            result[0] = UserRoomInfoManager.getInstance().getCateOneId();
            result[1] = UserRoomInfoManager.getInstance().getCateId();

        }

        return result;
    }


    protected void stopLiveAndExit() {
        // Leaves the channel, then closes every activity.
        stopRecording();
        DYActivityManager.getInstance().finishAllActivities();
    }

    // ----------------------------------------
    // ServiceCallback
    // ----------------------------------------

    protected abstract void onStreamPrepared();

    /**
     * Posted to the handler by onRoomClosed.
     */
    protected abstract void onPreviewStarted();

    /**
     * Posted to the handler by onStreamError.
     */
    protected abstract void onPreviewStopped();

    /**
     * Receives the new beauty switch value, and only while the service is bound.
     */
    protected abstract void updateBeautyIcon(boolean needFilter);

    /**
     * Receives the submitted mirrorOn value from onOptionsSubmitted.
     */
    protected abstract void updateShutUpIcon(boolean needFilter);

    /**
     * true when toggleSound has just taken the branch that calls setAudioEnabled(false).
     */
    protected abstract void updateMicIcon(boolean needMute);

    /**
     * Receives the state returned by the service's toggleFlash.
     */
    protected abstract void updateFlashIcon(boolean flashOn);

    /**
     * Receives the onInfo message after its dialog is confirmed.
     */
    protected abstract void openCategoryChooser(String warning);

    /**
     * Runs right after recorderService is assigned on connection, the first point at which service
     * calls take effect.
     */
    protected abstract void onServiceReady();


    public void updateFansAward(FansAwardBean entity) {
        // A null award clears the image view if it exists; the stub is never inflated just to be
        // cleared.
        if (entity == null) {
            if (switchImageView != null) {
                switchImageView.clearImages();
            }
        } else {
            List<String> imgs = entity.getM3x();

            if (imgs != null && imgs.size() != 0) {
                // ViewStub.inflate works only once, so the inflated view is kept and reused.
                if (switchImageView == null) {
                    switchImageView = (ImageSwitchView) switchImageStub.inflate();
                }
                switchImageView.loadImages(imgs);
            } else {
                if (switchImageView != null) {
                    switchImageView.clearImages();
                }
            }
        }
    }

    /**
     * Receives the stored mirror value after a change made on a camera id other than 0.
     */
    protected abstract void onMirrorToggled(boolean mirroring);

    /**
     * Called when the share button is clicked.
     */
    protected abstract void onShareClick();

    protected abstract String getRoomTitle();

    public RelativeLayout getControlLayout() {
        return controlLayout;
    }

    /**
     * Returns null before the service connects and after the connection is lost.
     */
    public CameraRecorderService getRecorderService() {
        return recorderService;
    }
}
