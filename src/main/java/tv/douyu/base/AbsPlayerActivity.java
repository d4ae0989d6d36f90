/*
 * Provides the shared base of the live-room player screens. onCreate builds the managers, config
 * and video-view listeners. enterRoom sends a room-info request and a stream-info request, whose
 * callbacks store roomInfo and rtmpInfo and then call the onRoomInfoLoaded and onRtmpInfoLoaded
 * hooks, while switchRoom first clears per-room state and the player. Danmu actions arriving as
 * EventBus events are forwarded to danmuManager. The follow reminder, the long-press footprint
 * popup and the fans-day flags run from timers and callbacks that read roomInfo, rtmpInfo and
 * roomId, and onDestroy releases receivers, focus and listeners.
 */
package tv.douyu.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.player.widget.DYVideoView;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AliRedPackageManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.PlayerDotTaskCallback;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.MomentPreviewManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.FansDayProcess;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.dialog.FollowDialog;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyStepPopwindow;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.FansAnswerEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.NoSpeakEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ShareSuccessEvent;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.view.AliRedPackageView;
import tv.douyu.view.view.LiveViewFactory;
import tv.douyu.view.view.RocketViewFactory;
import tv.douyu.view.view.RoomHideToast;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.VipInfoDialog;

/**
 * Abstract player activity that is also the audio-focus listener, proxy listener, dot-task
 * callback, gift listener and treasure-box login callback; subclasses supply the layout, the page
 * name and every playback, loading and error hook.
 */
public abstract class AbsPlayerActivity extends FragmentActivity implements AudioManager.OnAudioFocusChangeListener, TMCPListener, PlayerDotTaskCallback, GiftManager.GiftListener, TreasureBoxFactory.CheckLoginCallback {

    private static final String TAG = "AbsPlayerActivity";

    public static final int REQUEST_CODE = 11001;

    /**
     * Last value passed to setStatus; this class only stores it.
     */
    public int playState = 0;

    /* ------------------------------------- 业务层 start ----------------------------------------*/
    public DanmuManager danmuManager;
    /** Resend a gift or a yuwan gift once consume verification has passed. */
    public tv.douyu.control.manager.ConsumeActionHelper consumeActionHelper;
    public tv.douyu.control.manager.ConsumeMessageHelper consumeMessageHelper;
    public Config config;
    /**
     * Danmaku size read from config in initConfig.
     */
    protected int configMode;
    protected TreasureBoxFactory treasureBoxFactory;
    protected LiveViewFactory liveViewFactory;
    protected RocketViewFactory rocketViewFactory;
    public AliRedPackageManager aliRedPackageManager;
    protected PlayerDialogManager playerDialogManager;
    protected UserInfoManger userInfoManager;
    public GiftManager giftManager;
    protected MomentPreviewManager momentPreviewManager;
    protected SpHelper spHelper;
    /**
     * Network flag of the last successful stream load, "1" or "0", and null before the first one;
     * compared with networkFlag so the line toast appears only when a load moves into flag "1".
     */
    protected String networkFlagValue;
    protected FloatWindowManager floatWindowManager;
    /* ------------------------------------- 业务层 end ------------------------------------------*/

    @InjectView(R.id.videoview)
    protected DYVideoView mVideoView;
    protected AudioManager audioManager;

    protected boolean isShowLoadingDialog;
    protected boolean followed;
    /**
     * Recomputed by getWangkaFlag for every stream request and read by the stream success
     * callback.
     */
    private String networkFlag;

    protected boolean pageJumped;//页面跳转标记
    private boolean openMode;//启动方式标记
    private String noblePush;//贵族推送
    private String noblePushNickname;//贵族用户昵称

    protected MemberInfoResBean memberInfo;
    /**
     * Wall-clock milliseconds at the end of onCreate.
     */
    protected long startTime;
    /**
     * Private and only ever set to true, so the retry hook and onRtmpLoadFailed each run at most
     * once per activity, even across switchRoom.
     */
    private boolean roomRetried;
    private boolean rtmpRetried;

    public String roomId;
    public RoomInfoBean roomInfo;
    protected MyStepPopwindow footprintPopup;
    /**
     * Set on the first onPrepared so ShareEventManager.bindActivity runs once per activity.
     */
    private boolean prepared;
    public String streamKey;
    /**
     * Counts buffering-end events; exposed and cleared through getEcCount and resetEcCount.
     */
    private int bufferCount;
    protected LoadingDialog loadingDialog;
    public RoomRtmpInfo rtmpInfo;
    /**
     * Private and only set to true, so the welcome message is posted once per activity, not once
     * per room.
     */
    private boolean welcomeSent;
    /**
     * Set by UserInfoEvent and consumed in onResume, so the user refresh runs when the screen is
     * next resumed.
     */
    private boolean needRefreshUser;

    /**
     * Position of the last ACTION_DOWN, the origin of the move distance in dispatchTouchEvent.
     */
    private float touchDownX = 0.0F;
    private float touchDownY = 0.0F;

    private DateChangeReceiver dateChangeReceiver;
    private SynexpUpdateBean synexpUpdate;

    public SynexpUpdateBean getSynexpUpdateBean() {
        return synexpUpdate;
    }

    public void setSynexpUpdateBean(SynexpUpdateBean synexpUpdate) {
        this.synexpUpdate = synexpUpdate;
    }


    /* ------------------------------------- 生命周期 start ----------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and ButterKnife.inject must come before initPlayer, because initManagers
        // and initPlayerListeners both use the injected mVideoView.
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        spHelper = new SpHelper();
        // 传入当前播放器的类名
        SoraApplication.getInstance().setCurrentPlayerName(getClass().getName());
        DYActivityManager.getInstance().addActivity(this);
        // initPlayer reads the intent extras, so postEmperorRecommendation after it already sees
        // noblePush.
        initPlayer();
        postEmperorRecommendation();
        PointManager.getInstance().recordPageStart(getPageName(), String.valueOf(System.currentTimeMillis()));
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A UserInfoEvent received while the screen was away is applied here once, then the flag
        // is cleared.
        if (needRefreshUser) {
            needRefreshUser = false;
            refreshUserInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping drops the pending follow reminder; it is only scheduled again by the next
        // onPrepared.
        cancelFollowTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.g("挑战到playactivity_______________________________");
        setIntent(intent);
        // TextUtils.equals treats two nulls as equal, so an intent for the current room keeps
        // everything; only a different room id re-reads the extras and lets the subclass switch
        // rooms.
        if (!TextUtils.equals(getIntent().getStringExtra("roomId"), roomId)) {
            readIntentExtras();
            onNewRoomIntent();
        }
        // Runs for every new intent, whether or not the room changed.
        SoraApplication.getInstance().onPlayerNewIntent();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share library, the red-package view and the moment
        // preview manager before the overlay check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        AliRedPackageView.handleActivityResult(requestCode, resultCode, data);
        if (this.momentPreviewManager != null) {
            this.momentPreviewManager.onActivityResult(requestCode, resultCode, data);
        }
        //权限管理用
        if (requestCode == 17) {
            // Request code 17 returns from the overlay-permission screen; if the permission is
            // still missing, floating video is switched off in config, saved, and the user is told
            // where to turn it back on.
            if (floatWindowManager == null) {
                floatWindowManager = new FloatWindowManager(this);
            }
            // Two named manufacturers are checked through FloatWindowManager.checkPermission;
            // every other device uses Settings.canDrawOverlays, an API 23 call covered by the
            // NewApi suppression on this method.
            if ("Xiaomi".equals(Build.MANUFACTURER)) {//小米手机管理权限特殊逻辑
                MasterLog.f("小米手机结果");
                if (!floatWindowManager.checkPermission()) {
                    config.setVideoFloatView(false);
                    config.save();
                    ToastUtils.show("权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                }
            } else if ("Meizu".equals(Build.MANUFACTURER)) {//魅族手机管理权限特殊逻辑
                MasterLog.f("魅族手机结果");
                if (!floatWindowManager.checkPermission()) {
                    config.setVideoFloatView(false);
                    config.save();
                    ToastUtils.show("权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                }
            } else {
                MasterLog.f("其他手机结果");
                if (!Settings.canDrawOverlays(this)) {
                    config.setVideoFloatView(false);
                    config.save();
                    ToastUtils.show("权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Detects a long press on the video: a down inside the video area schedules
        // MSG_SHOW_FOOTPRINT after 1000 ms, and lifting the finger or moving at least 5 dp cancels
        // it. The event is always passed on to super, so normal touch handling still happens.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // The down point is compared with the view's width and height, so the area counted
                // is a box of that size measured from the top-left of the window.
                if (mVideoView != null &&
                        mVideoView.getHeight() > ev.getY() &&
                        mVideoView.getWidth() > ev.getX()) {
                    footprintHandler.sendEmptyMessageDelayed(MSG_SHOW_FOOTPRINT, 1000);
                }
                break;

            case MotionEvent.ACTION_UP:
                footprintHandler.removeMessages(MSG_SHOW_FOOTPRINT);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - touchDownX);
                float moveY = Math.abs(ev.getY() - touchDownY);
                double x = Math.pow(moveX,2);
                double y = Math.pow(moveY,2);
                // Straight-line distance from the down point: moving 6 px across and 8 px down
                // gives sqrt(36 + 64) = 10 px; if 5 dp converts to 10 px on the device, that move
                // reaches the threshold and cancels the popup.
                final double xy = Math.sqrt(x + y);
                float threshold = DisPlayUtil.dip2px(this, 5.0F);
                if (xy >= threshold) {
                    footprintHandler.removeMessages(MSG_SHOW_FOOTPRINT);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created with the default constructor, so it runs on the thread that builds the activity;
     * canShowFootprint is checked when the delayed message arrives, not when it is scheduled.
     */
    private Handler footprintHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_FOOTPRINT:
                    if (canShowFootprint()) {
                        showFootprintPopup();
                    }
                    break;
            }
        }
    };

    /* ------------------------------------- 生命周期 end ----------------------------------------*/


    /* ------------------------------------- 初始化 start ----------------------------------------*/

    private void initPlayer() {
        EventBus.getDefault().post(new BaseEvent(20));

        // 获取roomId等参数
        readIntentExtras();

        // Initialize all managers
        initManagers();

        // initManagers above must stay before the next two steps: registerDateReceiver requests
        // audio focus and initConfig may read the stream volume, both through the audioManager it
        // creates.
        initLoadingDialog();
        // 注册系统广播
        registerDateReceiver();
        // 初始化配置
        initConfig();
        // 初始化播放器监听
        initPlayerListeners();
    }

    protected void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // The subclass's loading hook is called with false as soon as the dialog exists.
        showLoading(false);
    }

    protected void initManagers() {
        // Builds the per-screen helpers; mVideoView must already be injected because the moment
        // preview manager takes it.
        playerDialogManager = new PlayerDialogManager(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        userInfoManager = UserInfoManger.getInstance();
        treasureBoxFactory = new TreasureBoxFactory(this);
        treasureBoxFactory.setCheckLoginCallback(this);
        liveViewFactory = new LiveViewFactory(this);
        rocketViewFactory = new RocketViewFactory(this);
        // the portrait room runs this twice; its gift panel keeps the manager of the first run
        if (giftManager == null) {
            giftManager = new GiftManager(this);
        }
        giftManager.setGiftListener(this);
        consumeActionHelper = new tv.douyu.control.manager.ConsumeActionHelper(giftManager);
        // The source reads danmuManager on every call, so a danmu manager assigned after this
        // point is still the one used.
        consumeMessageHelper = new tv.douyu.control.manager.ConsumeMessageHelper(new tv.douyu.control.manager.ConsumeMessageHelper.DanmuSource() {
            @Override
            public DanmuManager getDanmuManager() {
                return danmuManager;
            }
        });
        // This activity becomes the proxy listener, cleared again in releaseResources;
        // checkProxyHealth then feeds the current health into onProxyDetected.
        Proxy.setTMCPListener(this);
        ShareEventManager.getInstance().reset();
        checkProxyHealth();
        momentPreviewManager = new MomentPreviewManager(this, mVideoView);
    }

    protected void registerDateReceiver() {
        // Date-change broadcasts refresh the watermark; the receiver is unregistered and the audio
        // focus requested here is abandoned in releaseResources.
        dateChangeReceiver = new DateChangeReceiver();
        IntentFilter dateChangedFilter = new IntentFilter();
        dateChangedFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateChangeReceiver, dateChangedFilter);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
    }

    protected void readIntentExtras() {
        // Called from initPlayer and again from onNewIntent for a different room; absent extras
        // leave null strings and false booleans.
        roomId = getIntent().getStringExtra("roomId");
        noblePush = getIntent().getStringExtra("noblePush");
        noblePushNickname = getIntent().getStringExtra("nobleRecNickname");
        pageJumped = getIntent().getBooleanExtra("jumpPage", false);
        openMode = getIntent().getBooleanExtra("openMode", false);
        /*-DotUtil start-*/
        RoomInfoDotManager.getInstance().setRoomId(roomId);
        /*-DotUtil end-*/
    }

    private void initConfig() {
        config = Config.getInstance(this);
        // The sync flag starts from the stored hardware-decoder setting and is forced off on
        // special devices; onPrepared writes it back into that setting.
        config.setSynced(config.isHardDecoder2());
        if (DeviceUtils.isSpecialDevice()) {
            config.setSynced(false);
        }
        // A negative stored volume means none was saved, so the current music-stream volume
        // becomes the starting value.
        if (config.getVolume() < 0) {
            float curStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MasterLog.c(TAG, "volume:" + curStreamVolume);
            config.setVolume(curStreamVolume);
        }
        configMode = config.getDanmakuSize();
        // Transparency is applied to the global danmaku config, shared by every danmaku view.
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
    }

    /** Puts this screen's listeners back on the video view. */
    public void setPlayerListeners() {
        // Re-registers the four listeners that initPlayerListeners sets on the video view.
        initPlayerListeners();
    }

    private void initPlayerListeners() {
        // Each preparation restarts the ten-minute follow timer, runs onVideoPrepared and then
        // calls showLoading(true).
        mVideoView.setOnPreparedListener(new DYVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                config.setHardDecoder2(config.isSynced());
                if (!prepared) {
                    ShareEventManager.getInstance().bindActivity(AbsPlayerActivity.this);
                    prepared = true;
                }
                startFollowTimer();
                onVideoPrepared();
                showLoading(true);
            }
        });

        mVideoView.setOnErrorListener(new DYVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // Errors reach the subclass hook and are uploaded with the room id; returning true
                // reports the error as handled.
                onPlayerError(what, extra);
                LogUploadManager.getInstance().uploadPlayerError(what, roomId);
                return true;
            }
        });

        mVideoView.setOnInfoListener(new DYVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {

                // Each listed info code goes to one hook, and buffering end also bumps
                // bufferCount; every code, matched or not, is then passed to momentPreviewManager
                // and reported as handled.
                if (what == DYVideoView.MEDIA_INFO_BUFFERING_START) {
                    onBufferStart();
                } else if (what == DYVideoView.MEDIA_INFO_BUFFERING_END) {
                    bufferCount++;
                    onBufferUpdate();
                } else if (what == DYVideoView.MEDIA_INFO_CODE_600) {// 缓冲进度
                    onBufferProgress(extra);
                } else if (what == 999905) {// 下载速度
                    onNetworkSpeed(extra);
                } else if (what == 3) {
                    onFirstFrame();
                } else if (what == 999950 || what == 999955) {
                    onStreamChange();
                } else if (what == 999960) {
                    onSpeedChange();
                }

                momentPreviewManager.onRecordResult(what, extra);

                return true;
            }
        });

        mVideoView.setOnCompletionListener(new DYVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onPlayCompleted();
            }
        });
    }
    /* ------------------------------------- 初始化 end ------------------------------------------*/


    /* ------------------------------------- 数据requst start ----------------------------------------*/
    private void postEmperorRecommendation() {
        // Only when the intent carried noblePush "1"; the event with the pushed nickname is posted
        // 2000 ms later through a handler on the creating thread.
        if (TextUtils.equals(noblePush, "1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EmperorRecommendationEvent(noblePushNickname, ""));
                }
            }, 2000);
        }
    }

    /* ------------------------------------- 数据requst end ----------------------------------------*/


    /* ------------------------------------- 资源释放 start ---------------------------------------*/
    private void releaseResources() {
        // Each release is null-checked, so teardown tolerates managers that were never built;
        // afterwards the activity leaves EventBus, the login dialog, the activity stack and the
        // proxy listener slot.
        if (dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (aliRedPackageManager != null) {
            aliRedPackageManager.reset();
            aliRedPackageManager = null;
        }
        if (rocketViewFactory != null) {
            rocketViewFactory.release();
        }
        if (danmuManager != null) {
            danmuManager.release(roomId);
        }
        if (playerDialogManager != null) {
            playerDialogManager.dismissFlowDialog();
        }
        EventBus.getDefault().unregister(this);
        LoginDialogManager.getInstance().dismissDialog(this);
        DYActivityManager.getInstance().removeActivity(this);
        Proxy.setTMCPListener(null);
    }

    /* ------------------------------------- 资源释放 end ---------------------------------------*/


    /* ------------------------------------- 公用方法(部分回调方法子类可用) start -----------------------------*/

    private void checkProxyHealth() {
        onProxyDetected(Proxy.isProxyHealth());
    }

    public String getStreamUrl() {
        // Null until a stream load succeeds; otherwise the two parts are joined with a slash, so
        // url "base" and live "name" give "base/name".
        if (rtmpInfo == null) {
            return null;
        }
        return rtmpInfo.getRtmpUrl() + "/" + rtmpInfo.getRtmpLive();
    }

    /**
     * 展示登录页
     *
     * @param from 登录来源
     */
    private void showLoginDialog(String from) {
        // The login dialog is tagged with this screen's class name and the given source.
        LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName(), from);
    }

    protected void jumpToSplash() {
        // The splash screen opens only when the intent set openMode and this is the only activity
        // the manager tracks.
        if (openMode && DYActivityManager.getInstance().getActivityCount() == 1) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    /**
     * 获取房间信息和房间流信息
     *
     * @param roomId
     */
    protected void requestRoomInfo(String roomId) {
        enterRoom(roomId);
    }

    /** Leaving the room stops its stream; the activity's own teardown follows in onDestroy. */
    protected void exitRoom() {
        if (mVideoView != null) {
            mVideoView.releasePlayback();
        }
    }

    private void loadRoomInfo(final String roomId) {
        // On success roomInfo is stored, onRoomInfoReady runs only for the first success of this
        // activity, and onRoomInfoLoaded runs every time; failures go to onRequestError.
        APIHelper.getInstance().getRoomInfo(roomId, new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Guarded by roomRetried, this check runs only when the activity's first room
                // request starts, and onRetryRoom runs only if canRetryRoomLoad allows it, which
                // is false by default.
                if (!roomRetried) {
                    roomRetried = true;
                    if (canRetryRoomLoad()) {
                        onRetryRoom();
                        delayNextDelivery();
                    }
                }
            }

            @Override
            public void onSuccess2(RoomInfoBean roomInfo) {
                super.onSuccess2(roomInfo);
                AbsPlayerActivity.this.roomInfo = roomInfo;
                if (!roomInfoLoaded) {
                    onRoomInfoReady();
                    roomInfoLoaded = true;
                }
                onRoomInfoLoaded();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                onRequestError(code, msg);
            }
        });
    }

    /**
     * Private and only set to true, so onRoomInfoReady and onRtmpReady fire for the first success
     * only, not again after switchRoom.
     */
    private boolean roomInfoLoaded;
    private boolean rtmpInfoLoaded;

    /**
     * 获取流信息
     *
     * @param roomId
     * @param playType
     * @param cateId
     */
    private void loadRoomRtmpInfo(final String roomId, final String playType, final String cateId) {
        MasterLog.f(TAG, "getRoomRtmpInfo");
        // The encrypt bean built from the room id goes with the request and is kept by the
        // callback for the dot event on a 2006 failure; getWangkaFlag here also updates
        // networkFlag, which the success callback compares.
        final RtmpEncryptBean encryptBean = EncryptionUtil.getRtmpEncryptBean(roomId);
        APIHelper.getInstance().getRoomRtmpInfo(encryptBean, roomId, playType, cateId, getWangkaFlag(), createRtmpCallback(encryptBean, roomId, playType, cateId, false));
    }

    /**
     * The retried argument limits the 2006 retry to one: the first callback gets false and the
     * retry's callback gets true, so a second 2006 goes to onRtmpError.
     */
    private DefaultCallback createRtmpCallback(final RtmpEncryptBean encryptBean, final String roomId, final String playType, final String cateId, final boolean retried) {
        return new DefaultCallback<RoomRtmpInfo>() {

            @Override
            public void onStart() {
                super.onStart();
                // Guarded by rtmpRetried, the hook runs at the start of the activity's first
                // stream request only; every start then calls showLoading(false).
                if (!rtmpRetried) {
                    rtmpRetried = true;
                    onRtmpLoadFailed();
                }
                showLoading(false);
            }

            @Override
            public void onSuccess2(RoomRtmpInfo roomRtmpInfo) {
                super.onSuccess2(roomRtmpInfo);
                rtmpInfo = roomRtmpInfo;
                if (!rtmpInfoLoaded) {
                    onRtmpReady();
                    rtmpInfoLoaded = true;
                }
                // networkFlagValue holds the previous success's flag: going from null or "0" to
                // "1" shows the toast, "1" to "1" does not; the current flag is then recorded.
                if (!TextUtils.equals("1", networkFlagValue) && TextUtils.equals("1", networkFlag)) {
                    ToastUtils.show(getString(R.string.wangka_line_toast_txt));
                }
                if (TextUtils.equals("1", networkFlag)) {
                    networkFlagValue = "1";
                } else {
                    networkFlagValue = "0";
                }
                onRtmpInfoLoaded();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // 错误码2006时只重试一次
                if (TextUtils.equals(code, "2006") && !retried) {
                    APIHelper.getInstance().retryRoomRtmpInfo(roomId, playType, cateId, getWangkaFlag(), createRtmpCallback(encryptBean, roomId, playType, cateId, true));
                    PointManager.getInstance().dotEvent("show_vstreauth_fail|page_studio_l", DotUtil.toJson(DotUtil.toParams(encryptBean)));
                } else {
                    onRtmpError(code, msg);
                }
            }
        };
    }

    /**
     * 请求房间信息和房间流信息(第一次)
     *
     * @param roomId
     */
    protected final void enterRoom(final String roomId) {
        // Both requests go out together without waiting for each other, so onRoomInfoLoaded and
        // onRtmpInfoLoaded can arrive in either order; play type and protocol come from
        // overridable getters, "0" and "ws" by default.
        this.roomId = roomId;
        loadRoomInfo(roomId);
        loadRoomRtmpInfo(roomId, getPlayType(), getProtocol());
    }

    /**
     * 切换房间
     *
     * @param roomId
     */
    protected void switchRoom(final String roomId) {
        // Per-room state and the player are reset before the new room's requests are sent.
        resetRoomState(roomId);
        resetPlayer();
        enterRoom(roomId);
        AbsPlayerActivity.this.roomId = roomId;
    }

    /**
     * 重新拉流
     */
    public final void reloadRoom() {
        // Without a room id there is nothing to reload, so it only logs and returns.
        if (TextUtils.isEmpty(roomId)) {
            MasterLog.f(TAG, "reload failed, please set roomId!");
            return;
        }
        // Room info is fetched again only when the loaded info belongs to another room; if none is
        // loaded yet it is not requested here.
        if (roomInfo != null && !TextUtils.equals(roomId, roomInfo.getRoomId())) {
            loadRoomInfo(roomId);
        }
        // With the danmu connection up, it is rebound to the loaded room before the stream is
        // requested again.
        if (DanmuState.isConnected() && roomInfo != null) {
            danmuManager.bindRoom(roomInfo);
        }
        loadRoomRtmpInfo(roomId, getPlayType(), getProtocol());
    }

    /**
     * Per-room flags cleared by resetRoomState: toastShown limits the hide tip to once per room,
     * and the two fans-day flags are set by loadFansDayInfo.
     */
    private boolean toastShown;
    public boolean fansDayCompleted;
    public boolean doubleExpActive;

    /**
     * 切换房间时重置房间状态
     */
    private void resetRoomState(String roomId) {
        toastShown = false;
        fansDayCompleted = false;
        doubleExpActive = false;
        // The result of changeRoom decides whether chat messages and fans tips are cleared.
        if (danmuManager.changeRoom(roomId)) {
            clearMessages();
            FansTipsManager.getInstance().clear();
        }
        if (footprintPopup != null && footprintPopup.isShowing()) {
            footprintPopup.dismiss();
        }
        dismissFollowDialog();
        // Both fans-day flags are false at this point, so refreshFansDay shows the cleared state
        // until loadFansDayInfo answers.
        refreshFansDay();
    }

    protected void clearMessages() {
        EventBus.getDefault().post(new ClearMsgEvent());
    }


    protected void onRoomInfoLoaded() {
        // Runs after every room-info success; with no info nothing happens, otherwise history,
        // watermark, welcome message, shared room info and the fans-day request follow.
        if (roomInfo != null) {
            HistoryManager.getInstance().addHistory(roomInfo);
            updateWaterMark();
            sendWelcomeDanmu();
            /*-DotUtil start-*/
            RoomInfoManager.getInstance().setRoomInfo(roomInfo);
            RoomInfoDotManager.getInstance().setRoomInfo(roomInfo);
            /*-DotUtil end-*/
            loadFansDayInfo();
        }
    }

    /**
     * 获取粉丝节信息
     */
    private void loadFansDayInfo() {
        // Both flags use the window start <= now < end. With start 1000, end 2000 and now 1500,
        // pct "100" sets fansDayCompleted and doubleRelate "1" sets doubleExpActive; at now 2000
        // both are false. A missing entry or process, or a failure, leaves both false, and every
        // path ends in refreshFansDay.
        APIHelper.getInstance().getFansDayEntra(new DefaultCallback<HomeFansDayEntra>() {
            @Override
            public void onSuccess2(HomeFansDayEntra homeFansDayEntra) {
                super.onSuccess2(homeFansDayEntra);
                doubleExpActive = false;
                if (homeFansDayEntra != null) {
                    // 判断粉丝日进度是否满足
                    FansDayProcess process = homeFansDayEntra.getProcess();
                    if (process != null) {
                        long now = SoraApplication.getInstance().getCurrentTime();
                        long startTime = NumberUtils.parseLong(homeFansDayEntra.getStartTime());
                        long endTime = NumberUtils.parseLong(homeFansDayEntra.getEndTime());
                        doubleExpActive = now >= startTime && now < endTime &&
                                TextUtils.equals("1", homeFansDayEntra.getDoubleRelate());
                        if (NumberUtils.parseInt(process.getPct()) >= 100 &&
                                now >= startTime &&
                                now < endTime) {
                            fansDayCompleted = true;
                            refreshFansDay();
                            return;
                        }
                    }
                }
                fansDayCompleted = false;
                refreshFansDay();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                fansDayCompleted = false;
                doubleExpActive = false;
                refreshFansDay();
            }
        });
    }

    /**
     * Called whenever fansDayCompleted or doubleExpActive may have changed.
     */
    protected abstract void refreshFansDay();

    /**
     * Called after each successful stream load, once rtmpInfo is stored and the network flag
     * handled.
     */
    protected abstract void onRtmpInfoLoaded();

    /**
     * Called by switchRoom after per-room state is reset and before the new room is requested.
     */
    protected abstract void resetPlayer();

    /**
     * Called once per activity, on the first room-info success and before onRoomInfoLoaded.
     */
    protected abstract void onRoomInfoReady();

    /**
     * Called once per activity, on the first stream success and before onRtmpInfoLoaded.
     */
    protected abstract void onRtmpReady();

    /* ------------------------------------- 公用方法(部分回调方法子类可用) end -----------------------------*/


    /* ------------------------------------- 抽象方法(子类必须实现) start -----------------------------*/
    protected abstract int getLayoutId();

    /**
     * 页面名字，主要用于页面转换点
     *
     * @return
     */
    protected abstract String getPageName();

    /**
     * Called for each room-info success and on each system date-change broadcast.
     */
    protected abstract void updateWaterMark();

    /**
     * The audio hooks are called only while the float window shows or background play is on.
     */
    protected abstract void onAudioGain();

    protected abstract void onAudioLoss();

    /**
     * Called after refreshUserInfo has saved the new user bean.
     */
    protected abstract void onUserInfoRefreshed();

    /**
     * Called from onNewIntent after the extras of an intent for a different room are read, so
     * roomId already holds the new id.
     */
    protected abstract void onNewRoomIntent();

    /* ------------------------------------- 抽象方法(子类必须实现) end -----------------------------*/


    /* ------------------------------------- 房间切换 start ----------------------------------*/
    protected boolean canRetryRoomLoad() {
        // Default false, so onRetryRoom is never reached unless a subclass opts in.
        return false;
    }

    protected void onRetryRoom() {
    }

    /* ------------------------------- 子类可以用、也可以不用的方法 start -------------------------------*/

    /**
     * 请求流信息失败
     */
    protected void onRtmpLoadFailed() {
    }


    /**
     * 播放类型，普通播放为0
     *
     * @return
     */
    protected String getPlayType() {
        return "0";
    }

    /**
     * 协议，默认为ws
     */
    protected String getProtocol() {
        return "ws";
    }

    /**
     * Checked when the long-press message fires, so a subclass can veto the popup at that moment.
     */
    protected boolean canShowFootprint() {
        return true;
    }

    /**
     * Passed to FollowDialog.setType and logged as s_type when the follow reminder shows.
     */
    public abstract int getFollowType();

    /**
     * Last gate of showFollowDialog before the 24-hour check.
     */
    protected boolean canShowFollowDialog() {
        return true;
    }
    /* ------------------------------- 子类可以用、也可以不用的方法 end -------------------------------*/


    protected abstract void onVideoPrepared();

    @Override
    public int getEcCount() {
        // Reports how many buffering periods ended since the last resetEcCount.
        return bufferCount;
    }

    @Override
    public void resetEcCount() {
        bufferCount = 0;
    }

    protected abstract void onBufferStart();

    protected abstract void onBufferUpdate();

    protected abstract void onPlayCompleted();

    protected abstract void onFirstFrame();

    protected abstract void onStreamChange();

    protected abstract void onSpeedChange();

    @Override
    public String getRoomId() {
        return getStreamUrl();
    }

    @Override
    public String getCategoryId() {
        return getProtocol();
    }

    protected abstract void onPlayerError(int what, int extra);

    protected abstract void onRequestError(String code, String msg);

    protected abstract void onRtmpError(String code, String msg);

    protected abstract void onBufferProgress(int percent);

    protected abstract void onNetworkSpeed(int speed);

    /**
     * Called with false after the loading dialog is created and when each stream request starts,
     * and with true on each preparation.
     */
    protected abstract void showLoading(boolean show);

    /**
     * Empty here; checkProxyHealth feeds the current proxy health into it from initManagers.
     */
    @Override
    public void onProxyDetected(boolean detected) {
    }

    @Override
    public void onWspxEventCallback(String event) {
    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String result) {
    }

    @Override
    public void onServiceStatusChanged(boolean running) {
    }

    @Override
    public void onRealtimeTrafficAlert(String message) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // 仅在满足条件时响应音频焦点变化
        if (Util.isFloatWindowShowing(this.getApplicationContext()) || config.isPlayInBackground()) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                onAudioGain();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                onAudioLoss();
            }
        }
    }

    @Override
    public void onLoginRequired() {
        // The login source names the treasure-box click.
        showLoginDialog("click_live_ywbox");
    }

    @Override
    public void onGiftSend(String giftKey) {
        // The sent gift key goes out as a danmu when a danmu manager exists.
        if (danmuManager != null) {
            danmuManager.sendFishBallDanmu(giftKey);
        }
    }
    /* ------------------------------------- 公用方法 start ----------------------------------*/

    public void showHideToast() {
        // Posted through a handler on the calling thread's looper; the toast view is made once and
        // reused, and toastShown, cleared per room, lets the tip show once per room.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!toastShown) {
                    if (hideToast == null) {
                        hideToast = new RoomHideToast(AbsPlayerActivity.this);
                    }
                    toastShown = true;
                    hideToast.showTip();
                }
            }
        });
    }

    public void sendWelcomeDanmu() {
        // Needs roomInfo for the anchor nickname; the welcome text goes out as a DanmuConnectEvent
        // at most once per activity.
        if (!welcomeSent) {
            // 发送欢迎语
            EventBus.getDefault().post(new DanmuConnectEvent(String.format("欢迎来到%s的直播间,喜欢就点关注吧。斗鱼提倡健康的直播环境,对直播内容24小时巡查。任何传播违法、违规、低俗等不良信息时将被封号。", roomInfo.getNickname())));
            welcomeSent = true;
        }
    }

    public void refreshUserInfo() {
        // hasNickname serves as the logged-in check, so nothing is requested otherwise; the bean
        // is saved before onUserInfoRefreshed so the hook reads the new values.
        if (UserInfoManger.getInstance().hasNickname()) {
            APIHelper.getInstance().getUserInfo(this, new LoginCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    //更新用户信息
                    UserInfoManger.getInstance().saveUserBean(userBean);
                    MasterLog.g(TAG, "getUserInfo" + UserInfoManger.getInstance().getValue("yu_ci"));
                    onUserInfoRefreshed();
                }
            });
        }
    }

    protected void showAliRedPackage() {
        // The manager is made once and reused, and each call requests packages again; the delegate
        // suppresses them while any treasure box is present and treats an exception during the
        // check as not suppressed.
        if (aliRedPackageManager == null) {
            aliRedPackageManager = new AliRedPackageManager(this);
            aliRedPackageManager.setDelegate(new AliRedPackageManager.AliRedPackageDelegate() {
                @Override
                public boolean shouldSuppress() {
                    boolean shouldSuppress = false;
                    try {
                        if (treasureBoxFactory.getTreasureBoxes().size() > 0) {
                            shouldSuppress = true;
                        }
                    } catch (Exception unused) {
                        shouldSuppress = false;
                    }
                    return shouldSuppress;
                }
            });
        }
        aliRedPackageManager.requestPackages();
    }

    /**
     * What code of the delayed long-press message; only footprintHandler handles it.
     */
    private static final int MSG_SHOW_FOOTPRINT = 333;

    private void showFootprintPopup() {
        // The popup is inflated once and reused; it gets an empty room id while no room info is
        // loaded, is not shown while finishing, and the dot event is logged either way.
        if (footprintPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_my_step_view, null);
            footprintPopup = new MyStepPopwindow(this, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        footprintPopup.setRoomId(roomInfo == null ? "" : roomInfo.getRoomId());
        if (!isFinishing()) {
            footprintPopup.showAtLocation(mVideoView, 0, 0, Gravity.TOP);
        }
        PointManager.getInstance().dotRoomEvent("click_watch_footpoint|page_studio_p", roomId, DotUtil.buildJson(new String[]{"type", DotUtil.getDotType(this)}));
    }

    /**
     * The single pending follow reminder, null when none is scheduled.
     */
    private Timer followTimer;

    protected void startFollowTimer() {
        // Cancelling first sets the field to null, so each start uses a fresh Timer and at most
        // one reminder is pending; 10 * 60 * 1000 = 600000 ms, ten minutes after preparation, and
        // the timer thread hops to the UI thread to show it.
        cancelFollowTimer();
        if (followTimer == null) {
            followTimer = new Timer();
        }
        followTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFollowDialog();
                    }
                });
            }
        }, 10 * 60 * 1000);
    }

    public void cancelFollowTimer() {
        if (followTimer != null) {
            followTimer.cancel();
            followTimer = null;
        }
    }

    private void showFollowDialog() {
        // Gates in order: both infos loaded for the same room, viewer not the owner, logged in,
        // not following, subclass allows it, and the last reminder for this room at least 24 * 60
        // * 60 * 1000 = 86400000 ms ago. The time is stored per room id in user preferences with
        // default 0, so a first reminder always passes the time gate.
        if (roomInfo == null) {
            return;
        }
        if (rtmpInfo == null) {
            return;
        }
        if (!TextUtils.equals(rtmpInfo.getRoomId(), roomInfo.getRoomId())) {
            return;
        }
        // 主播自己不需要弹出
        if (TextUtils.equals(roomInfo.getOwnerUid(), UserInfoManger.getInstance().getValue("uid"))) {
            return;
        }
        // 未登录时不需要弹出
        if (!UserInfoManger.getInstance().hasNickname()) {
            return;
        }
        if (followed) {
            return;
        }
        if (!canShowFollowDialog()) {
            return;
        }
        long lastShowTime = userInfoManager.getPreferences().getLong(roomInfo.getRoomId(), 0);
        if (System.currentTimeMillis() - lastShowTime < 24 * 60 * 60 * 1000) {
            return;
        }
        int reminderType = getFollowType();
        // The dialog is created once and refilled with the current room, member info and type each
        // time.
        if (followDialog == null) {
            followDialog = new FollowDialog(this);
        }
        followDialog.setData(roomInfo, memberInfo);
        followDialog.setType(reminderType);
        if (!isFinishing()) {
            followDialog.show();
        }
        // 记录弹出时间
        userInfoManager.getPreferences().edit().putLong(roomInfo.getRoomId(), System.currentTimeMillis()).apply();
        PointManager.getInstance().dotEvent("show_lremind_follow|page_studio_l", LiveDotHelper.buildJson("s_type", String.valueOf(reminderType)));
    }

    private FollowDialog followDialog;

    public void dismissFollowDialog() {
        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
        }
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    /**
     * 充值
     *
     * @param giftId
     */
    public void openRecharge(String giftId) {
        // Looks up giftId in the gift map and passes that entry's getPt() as the gift_content
        // extra, so the id must be in the map.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("gift_content", giftManager.getGiftMap().get(giftId).getPt());
        SwitchUtil.startActivity(AbsPlayerActivity.this, intent);
    }

    /* ------------------------------------- 公用方法 end ----------------------------------*/


    /* ----------------------------- EventBus上的弹幕事件(同步文件头部的过程) start-----------------------------*/

    public void onEventMainThread(ShareSuccessEvent event) {
        // The share channel is sent over the danmu connection as is.
        danmuManager.sendRaw(event.shareChannel);
    }

    /**
     * 任命或撤职房管
     *
     * @param evrnt
     */
    public void onEventMainThread(SetAdminEvrnt evrnt) {
        danmuManager.sendPairData(evrnt.getUserId(), evrnt.getRoleGroup());
    }

    /**
     * 禁言
     *
     * @param
     */
    public void onEventMainThread(NoSpeakEvent event) {
        danmuManager.sendDanmuByType(event.getUserId(), event.getNickname(), event.getType());
    }

    /**
     * 第三方禁言
     */
    public void onEventMainThread(ThirdNoSpeakEvent event) {
        // Level 1 gives duration 1 and level 2 gives 5; any other level sends nothing. Only spam
        // types 9, 12 and 15 are sent, each with the same call, so level 2 with type 12 sends
        // duration 5 and type 10 sends nothing.
        int duration;
        switch (event.getLevel()) {
            case 1:
                duration = 1;
                break;

            case 2:

                duration = 5;
                break;
            default:
                return;
        }
        int spamType = event.getSpamType();
        switch (spamType) {
            case 9:

                danmuManager.sendDanmuChecked(event.getUserId(), event.getNickname(), spamType,
                        duration);

                break;
            case 12:
                danmuManager.sendDanmuChecked(event.getUserId(), event.getNickname(), spamType,
                        duration);
                break;
            case 15:
                danmuManager.sendDanmuChecked(event.getUserId(), event.getNickname(), spamType,
                        duration);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ReportDanmuEvent event) {
        // Sends the reported content with the danmu id and the user id.
        danmuManager.sendTripleText(event.getContent(), event.getDanmuId(), event.getUserId());
    }

    /**
     * 粉丝答题
     *
     * @param event
     */
    public void onEventMainThread(FansAnswerEvent event) {
        FansAnswer answer = event.getAnswer();
        if (answer != null) {
            // Sends the answer's acid, question id and answer id over danmu.
            danmuManager.sendTripleText(answer.getAcid(), answer.getQid(), answer.getAid());
            MasterLog.g("lihua-", "答题： qid："+answer.getQid());
        }
    }
	/*
	 * 查看全部用户信息
	 * @param event
     */

    public void onEventMainThread(AllUserInfoEvent event) {
        // Both the viewer's group and the room group from the danmu manager must be known, or
        // nothing shows; the dialog is created once, reused, and filled with those groups and the
        // plain room id for each event.
        UserInfoBean userInfoBean = event.getUserInfo();
        if (userInfoBean != null) {
            String currentGroup = danmuManager.playerGroup;
            String roomGrop = danmuManager.roomGroup;
            if (currentGroup == null || roomGrop == null) {
                return;
            }
            userInfoBean.setMyRoomPg(currentGroup);
            userInfoBean.setMyRoomRg(roomGrop);
            userInfoBean.setExtraT(getRoomId2());
            if (vipInfoDialog == null) {
                vipInfoDialog = new VipInfoDialog(this, R.style.MyDialogVipInfoStyle);
            }
            vipInfoDialog.setDialogType(userInfoBean.getFromType());
            vipInfoDialog.setUserInfo(userInfoBean, event.getRank());
            vipInfoDialog.show();
        }
    }

    public void dismissVipInfoDialog() {
        if (vipInfoDialog != null && vipInfoDialog.isShowing()) vipInfoDialog.dismiss();
    }

    private VipInfoDialog vipInfoDialog;

    public void onEventMainThread(UserInfoEvent event) {
        // The refresh itself is deferred to onResume.
        needRefreshUser = true;
    }

    public void onEventMainThread(NoblePaySuccessEvent event) {
        // Only with a room loaded: noble info is requested again over danmu and the user info is
        // refreshed.
        if (roomInfo != null) {
            danmuManager.requestNobleInfo();
            //更新用户信息
            refreshUserInfo();
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // An event without a room id applies to whichever room is shown; otherwise only when it
        // matches roomId.
        if (TextUtils.isEmpty(event.getRoomId()) || roomId.equals(event.getRoomId())) {
            followed = event.isFollowStatus();
        }
    }

    private RoomHideToast hideToast;

    /**
     * Bubbles show only with room info loaded and credit-illegal not "1"; second text "1" and "2"
     * pick showBubble with false and true, anything else shows a normal bubble.
     */
    public void onEventMainThread(PropBubbleShowEvent event) {
        /*-DotUtil start-*/
        if (roomInfo != null && !"1".equals(roomInfo.getCreditIllegal())) {
            /*-DotUtil end-*/
            if (event.getSecondText().equals("1")) {
                rocketViewFactory.showBubble(event.getFirstText(), event.getIcon(), false);
            } else if (event.getSecondText().equals("2")) {
                rocketViewFactory.showBubble(event.getFirstText(), event.getIcon(), true);
            } else {
                rocketViewFactory.showNormalBubble(event.getFirstText(), event.getIcon());
            }
            /*-DotUtil start-*/
        }
        /*-DotUtil end-*/
    }

    public void onEventMainThread(BindMobileDialogEvent event) {
        // Reacts only when the event names this screen's class or "Following", closing the login
        // dialog before the bind dialog opens.
        if (TextUtils.equals(event.text, getClass().getName())
                || TextUtils.equals(event.text, "Following")) {
            LoginDialogManager.getInstance().dismissDialog(this);
            playerDialogManager.showMobileBindDialog(true, MobilePlayerActivity.class.getName(), null);
        }
    }

    /**
     * Same rules as the PropBubbleShowEvent handler.
     */
    public void onEventMainThread(BunbbleShowEvent event) {
        /*-DotUtil start-*/
        if (roomInfo != null && !"1".equals(roomInfo.getCreditIllegal())) {
            /*-DotUtil end-*/
            if (event.getSecondText().equals("1")) {
                rocketViewFactory.showBubble(event.getFirstText(), event.getIcon(), false);
            } else if (event.getSecondText().equals("2")) {
                rocketViewFactory.showBubble(event.getFirstText(), event.getIcon(), true);
            } else {
                rocketViewFactory.showNormalBubble(event.getFirstText(), event.getIcon());
            }
            /*-DotUtil start-*/
        }
        /*-DotUtil end-*/
    }

    /**
     * 封禁用户
     *
     * @param event
     */
    public void onEventMainThread(SealedUserEvent event) {
        // Needs a user id, a status and a danmu manager; otherwise the event is dropped.
        if (event.getUserId() != null && event.getStatus() != null && danmuManager != null) {
            danmuManager.updateSealedUser(event.getUserId(), event.getStatus());
        }
    }

    /* ----------------------------- EventBus上的弹幕事件(同步文件头部的过程) end-----------------------------*/


    public void setStatus(int status) {
        playState = status;
    }

    /**
     * On success the result is handed to onWheelGiftReceived 1000 ms later together with the wheel
     * data passed in; a failure goes only to the base callback.
     */
    public void requestWheelGift(String taskId, String giftId, final StartWheelSurfBean surf) {
        APIHelper.getInstance().getTurnViewGift(taskId, giftId, new DefaultCallback<TurnViewGiftBean>() {
            @Override
            public void onSuccess2(final TurnViewGiftBean bean) {
                super.onSuccess2(bean);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 转盘礼物显示
                        onWheelGiftReceived(bean, surf);
                    }
                }, 1000);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }

        });
    }

    /**
     * Returns the plain room id.
     */
    public String getRoomId2() {
        return roomId;
    }

    /**
     * Does nothing before the video view is injected.
     */
    public void setVideoMuted(boolean mute) {
        if (mVideoView != null) {
            mVideoView.setMute(mute);
        }
    }

    /**
     * 转盘礼物请求成功后的回调
     * */
    protected abstract void onWheelGiftReceived(TurnViewGiftBean bean, StartWheelSurfBean surf);

    @NonNull
    protected String getWangkaFlag() {
        // Resets networkFlag to "0" on every call and sets "1" only for an available active
        // network that is not Wi-Fi while KEY_WANGKA_ACTIVATE is true; mobile data with the key
        // false gives "0". The stream success callback reads this field.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        networkFlag = "0";
        if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI &&
                spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            networkFlag = "1";
        }
        return networkFlag;
    }

    private class DateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any date change refreshes the watermark through the subclass hook.
            if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                MasterLog.g(TAG, "ACTION_DATE_CHANGED update waterMark");
                updateWaterMark();
            }
        }
    }

}
