/*
 * Runs the portrait live-room screen: it loads a room, plays its stream and turns danmu, gift,
 * lottery, ticket, link and network events into player and overlay changes. onCreate copies fields
 * the base activity sets up, registers with EventBus and builds the controllers; onPostCreate
 * calls loadRoom, whose answers return through the base's hooks such as onRoomInfoLoaded and
 * onRtmpInfoLoaded. Player starts are posted to playHandler and withdrawn by stopPlayback. Flags
 * such as playState, resumeReload, autoPlayOnRestore, playerReady and pendingReconnect carry the
 * player's condition across lifecycle, network and proxy callbacks.
 */
package tv.douyu.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import air.tv.douyu.king.R;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.EnergyViewTipWidget;
import com.dy.live.widgets.dialog.energy.OnGiftSource;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import tv.danmaku.ijk.media.player.Capturer;
import tv.danmaku.ijk.media.widget.ScreenResolution;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.api.Config;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.RocketViewFactory;
import tv.douyu.view.view.LiveViewFactory;
import tv.douyu.control.manager.MomentPreviewManager;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.Dot.PlayerDotTaskCallback;
import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LinkPkUserController;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.mobilePlayer.SendDanmu;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.share.FaceScoreShareHandler;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.TurnViewTaskBean;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FristRechargeDialogEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.LiveGestureEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LotteryResultEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RadioGiftEvent;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.eventbus.ShowPriseInfoEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.fragment.ScreenShotShareFragment;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.helper.MobilePlayerGestureDetector;
import tv.douyu.view.mediaplay.UI520LightBroadCastWidget;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.EnergytableLayoutWidget;
import tv.douyu.view.view.FastBlurUtil;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.TurntableLayoutWidget;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;
import tv.douyu.vod.DYVodActivity;

/**
 * Touches on screenControlWidget come here through onTouch, because initViews gives the widget
 * this activity as its touch listener; the online-dot calls in handleRoomInfo are also given this
 * activity as their PlayerDotTaskCallback.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements View.OnTouchListener, PlayerDotTaskCallback {
    /**
     * Request code for the system screen-capture consent screen: startScreenCapture sends it with
     * startActivityForResult, and onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 10;
    /**
     * What codes for playHandler: MSG_START_PLAYER leads to retryInitPlayer,
     * MSG_START_MIXED_PLAYBACK to startMixedPlayback and MSG_REQUEST_RTMP to requestRtmpInfo;
     * stopPlayback withdraws queued messages of the first two kinds.
     */
    private static final int MSG_START_PLAYER = 1907;
    private static final int MSG_START_MIXED_PLAYBACK = 819;
    private static final String TAG = "MobilePlayerActivity";
    private static final int MSG_RETRY_ROOM = 333;
    private static final int MSG_REQUEST_RTMP = 334;
    @InjectView(R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;
    @InjectView(R.id.danmu_broadcast_widget)
    UIDanmuBroadcastWidget mUIDanmuBroadcastWidget;
    @InjectView(R.id.horn_widget)
    UIHornBroadCastWidget mUIHornBroadCastWidget;
    @InjectView(R.id.loading_view)
    ImageView loadingView;
    @InjectView(R.id.leave_view)
    ImageView leaveView;
    @InjectView(R.id.light520_widget)
    UI520LightBroadCastWidget m520LightWidget;
    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    @InjectView(R.id.bubble_view)
    public BubbleView2 mBubbleView;
    @InjectView(R.id.light520TipWidget)
    Light520TipView light520TipView;
    @InjectView(R.id.coverImage)
    ImageView coverImage;
    @InjectView(R.id.div_image)
    ImageView divImage;
    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
    @InjectView(R.id.fly_player)
    public FrameLayout mFlyPlayers;
    @InjectView(R.id.fly_vivo)
    public VivoAdFrameLayout mFlyVivo;

    @InjectView(R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;
    /**
     * Built in initViews over irregularities_mobile_layout; it shows or clears the room's
     * violation strip, driven by handleRoomInfo, IrregularitiesViewEvent and
     * irregularityClickListener.
     */
    public IrregularitiesViewHelper irregularitiesHelper;

    /**
     * Added to danmuManager in initViews and removed in onDestroy, after its link-mic and link-PK
     * dispatchers have been set to null; it is built with this activity, so its callbacks can
     * reach the public methods here.
     */
    DanmuPortraitListener portraitListener;

    /**
     * Set to this as the very first step of onCreate; anonymous callbacks use it where a bare this
     * would mean the inner object.
     */
    private MobilePlayerActivity self;

    /**
     * Screen-capture state: projectionManager is fetched lazily in startScreenCapture;
     * mediaProjection is created once from the consent result in onActivityResult and then reused,
     * so later captures skip the consent screen; capturer is replaced on each captureScreen and
     * stopped in onDestroy.
     */
    private MediaProjectionManager projectionManager;

    private MediaProjection mediaProjection;

    private Capturer capturer;

    // true while the activity is between onResume and onStop
    public boolean foreground;

    /**
     * Cover image URL from the launch intent or from the room switched to; loadCoverImage blurs it
     * into coverImage, and an empty value gives a black cover instead.
     */
    public String roomCover;

    /**
     * Plays the box animation when a gift-box result (type 1 of BoxResultsEvent) reports a win.
     */
    private GiftBoxEffectHelper giftBoxHelper;

    /**
     * Station gift-effect data; filled asynchronously by loadGiftInfo's request and null until it
     * arrives, in which case the gift-effect lookups below return an empty string or null.
     */
    private StationEffectModel stationEffect;

    /**
     * Wheel and energy-task overlays, added full-size and hidden to main_mobile_layout in
     * initViews; onWheelGiftReceived fills the wheel, and the energy widget sends its gifts
     * through giftManager.
     */
    public TurntableLayoutWidget turntableWidget;

    public EnergytableLayoutWidget energyTableWidget;

    /**
     * The receiver is registered on the application context, which outlives this activity, so the
     * flag guards against a second registration and lets onDestroy unregister exactly once.
     */
    private boolean networkReceiverRegistered;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * playerReady turns true at the end of the first initPlayerWithUrl. Until then, network and
     * proxy checks that want playback stopped set pendingReconnect instead, and initPlayerWithUrl
     * posts stopPlayback when it finds that flag, then clears it.
     */
    private boolean playerReady;
    private boolean pendingReconnect;

    private String roomTag;

    /**
     * From the isJumpMobileplayerActivity extra; when true, a successful jumpToRadioRoom also
     * finishes MobileLookActivity.
     */
    private boolean jumpedFromMobileLook;

    /**
     * Created on the first showUpgradeDialog and reused afterwards.
     */
    private AppVersionMickPkDialog appVersionDialog;

    /**
     * True while the member info reports a running lottery; initViews uses it with
     * lotteryStartElapsed and lotteryRemaining to restore the countdown view.
     */
    private boolean lotteryRunning;

    /**
     * Set by destroyPlayer whenever a video view existed; it tells onResume and onAudioGain to
     * build the player again, and keeps onStart and onAudioLoss from acting a second time.
     * onResume and startMixedPlayback clear it.
     */
    private boolean resumeReload = false;
    /**
     * Chosen by loadRoom's argument: while true, startPlayback posts MSG_START_PLAYER and the
     * network receiver reloads the whole room; initPlayerWithUrl clears it, after which the
     * receiver only rebuilds the player and startPlayback uses MSG_START_MIXED_PLAYBACK for
     * streams without an eticket.
     */
    private boolean autoPlayOnRestore = true;

    // true while playback goes on with the screen in the background
    private boolean isBackgroundPlaying;
    // set when this screen was opened by switching rooms
    private boolean roomSwitched;
    // the system message shown now: its level and id
    private int systemMessageLevel;
    private String systemMessageId = "0";

    // This screen's names for what AbsPlayerActivity sets up in onCreate.
    private Config playerConfig;
    private PlayerDialogManager dialogManager;
    private long enterTime;
    private LoadingDialog progressDialog;
    private TreasureBoxFactory boxManager;
    private RocketViewFactory messageManager;
    private LiveViewFactory broadcastManager;
    private MomentPreviewManager remindHelper;
    // the box popup; none is built on this screen, so it stays null
    private Dialog boxWidgetHelper;
    // a popup shown over the player, closed first by Back
    private Dialog popupDialog;

    /**
     * Set by BaseEvent code 4 and cleared whenever danmuManager reports a new room; while false,
     * startPlayback puts up the password view for rooms whose isPassPlayer is "1".
     */
    private boolean passwordVerified = false;
    private String savedPassword = null;
    /**
     * The last password the server accepted for this room; startPlayback resends it silently, and
     * a rejection or a failed request resets it to an empty string so the password view appears
     * instead.
     */
    private String passwordInput;

    private int screenWidth = 0;

    private int screenThird = 0;

    /**
     * Player condition as numbers set in this class: 0 by resetPlayer, 1 while initPlayerWithUrl
     * starts, 5 once playback is started, 2 after a pause and 3 after a stop, 4 by destroyPlayer
     * and 6 by setErrorStatus. retryInitPlayer passes it to PlayerConfig.isPlayerBusy, and
     * canPlayVideo treats 6 as playable when there is no video view.
     */
    private int playState = 0;

    /**
     * Online-dot timer: handleRoomInfo cancels the old one before starting a new one, so one runs
     * per room, and onDestroy cancels it.
     */
    private Timer dotTimer;

    /**
     * Online count parsed from the member info's onl field in onEventMainThread(MemberInfoEvent).
     */
    public int onlineNum = 0;

    /**
     * lotteryStartElapsed is the server time in seconds at which lotteryRemaining (seconds left)
     * was taken, so the live remainder is lotteryRemaining minus the seconds since then: 120 left
     * taken at 1000 gives 90 at server time 1030. Both go back to 0 when the lottery ends or the
     * room is reset.
     */
    private long lotteryStartElapsed = 0L;
    private long lotteryRemaining = 0L;

    /**
     * Wall-clock marks for reportPageDuration: the room request is stamped in loadRoom and its
     * answer in onRoomInfoReady.
     */
    private long roomRequestTime;
    private long roomResponseTime;

    /**
     * The mixed PK stream address taken from an RTMP answer while linkPkController is mixing;
     * onSpeedChange plays it, and resetPlayer and reloadAfterDelay empty it so an old mix is not
     * replayed.
     */
    private String mixedUrlCache = "";

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper. Player starts go through it so they happen after the current call returns
     * and can be withdrawn by stopPlayback; showToast and the danmu callbacks also post through it
     * to reach the UI thread.
     */
    public Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_RTMP:
                    requestRtmpInfo();
                    break;
                case MSG_START_MIXED_PLAYBACK:
                    startMixedPlayback();
                    break;
                case MSG_START_PLAYER:
                    retryInitPlayer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Overrides dispatchMessage rather than handleMessage: super.dispatchMessage first runs a
     * posted Runnable or handleMessage, then the switch below acts on the what code. A posted
     * Runnable carries what 0 and so only falls to default.
     */
    public Handler dispatchHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4:
                    // What 4 shows a gift broadcast in liveLayout, using the broadcastManager
                    // copied in onCreate.
                    GiftBroadcastBean broadcastBean = (GiftBroadcastBean) msg.obj;
                    broadcastManager.showGiftBroadcast(broadcastBean, liveLayout);
                    break;
                case 5:
                    try {
                        // What 5 carries a welcome message, sent with a one-second delay by
                        // onEventMainThread(RcvRoomWelcomeEvent). The welcome container is bound
                        // on first use, and showNext runs only when addWelcome returns true; any
                        // exception is logged, so one bad message does not end the screen.
                        RoomWelcomeMsgBean welcomeMsgBean = (RoomWelcomeMsgBean) msg.obj;
                        if (broadcastManager != null) {
                            if (broadcastManager.getWelcomeContainer() == null) {
                                broadcastManager.setWelcomeContainer(welcomeLayout);
                            }
                            if (broadcastManager.addWelcome(welcomeMsgBean)) {
                                broadcastManager.showNext();
                            }
                        }
                    } catch (Exception e) {
                        MasterLog.a(e);
                    }
                    break;

                case 6:
                    // What 6 comes from resetPlayer and runs resetRoomState after the current
                    // room-switch step has returned.
                    resetRoomState();
                    break;
                case 7:
                    // What 7 is sent 1.5 s after a switch. While the application's chat flag is
                    // set, the flag is turned off and the longer hint toast pointing to the watch
                    // history is shown, so each setting of the flag yields that hint once;
                    // otherwise the short switch toast appears.
                    if (SoraApplication.getInstance().isChatEnabled()) {
                        SoraApplication.getInstance().setChatEnabled(false);
                        ToastUtils.showToast("已为您切换房间，查看“观看足迹”可找到上一个房间", Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast("已为您切换房间", Toast.LENGTH_LONG);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Containers inside screenControlWidget, fetched in initViews: liveLayout holds gift
     * broadcasts and animates with broadcastManager's layout transition, welcomeLayout holds
     * welcome messages.
     */
    public LinearLayout liveLayout;
    public LinearLayout welcomeLayout;

    /**
     * Fed by onTouch only when neither the face-edit panel nor the present widget is open.
     */
    private GestureDetector gestureDetector;

    /**
     * Paid-stream handling: ticketVideoManager is the instance from getInstance and reports back
     * through ticketListener; ticketDialogManager shows the buy, preview and other dialogs it asks
     * for.
     */
    public TicketVideoManager ticketVideoManager;

    public TicketDialogManager ticketDialogManager;

    /**
     * Created in initViews and bound to screenControlWidget; linkMicController is released and set
     * to null in onDestroy, which is why most callers check it for null first.
     */
    public LinkMicUserController linkMicController;

    public LinkPkUserController linkPkController;
    /** The user's role in the room, read from the danmu connection (the danmu manager itself). */
    public DanmuManager roomUserInfo;

    /**
     * Created before super.onCreate, asked again on each loadRoom and resetPlayer, and released in
     * onDestroy.
     */
    public BizSuptManager bizSuptManager;

    /**
     * Makes the mobile-data check in onRtmpInfoLoaded run only once; checkWangkaActivation also
     * clears it.
     */
    private boolean firstNetworkCheck = true;
    /**
     * Lets the flow-used-up dialog in onQueryRealTimeTrafficCallBack open at most once per screen.
     */
    private boolean wangkaPromptShown = true;

    /**
     * Switched to TRUE by handleRoomInfo when the room bean's npv is "1"; nothing in this class
     * sets it back.
     */
    public PlayerConfig.PhoneVerification phoneVerification = PlayerConfig.PhoneVerification.FALSE;

    /**
     * Replaced in each handleRoomInfo. An Ii of "1" shows the notice and makes canPlayVideo false;
     * "3" is written when the notice is dismissed or the room is normal.
     */
    public RoomIllegalNotifyBean illegalNotice = new RoomIllegalNotifyBean();

    /**
     * Allows one support send per screen: onEventMainThread(ShowPriseInfoEvent) clears it after
     * the first.
     */
    public boolean supportEnabled = true;

    /**
     * Closing the violation strip: Ii becomes "3" so canPlayVideo no longer sees the room as
     * flagged, then the strip is cleared.
     */
    private View.OnClickListener irregularityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            illegalNotice.setIi("3");
            irregularitiesHelper.show(IrregularitiesViewHelper.MSG_CLEAR, null);
        }
    };

    /**
     * Callbacks from TicketVideoManager; its int codes are routed to mPlayerStatusView,
     * ticketDialogManager or toasts as listed in each switch.
     */
    TicketVideoManager.TicketListener ticketListener = new TicketVideoManager.TicketListener() {

        @Override
        public void onTicketReady(TicketBean data) {
            // Points rtmpInfo at the ticket's stream and restarts through playHandler, so the
            // player starts after this callback returns rather than inside it.
            rtmpInfo.setRtmpUrl(data.getUrl());
            rtmpInfo.setRtmpLive(data.getLive());
            playHandler.sendEmptyMessage(MSG_START_MIXED_PLAYBACK);
        }

        @Override
        public void onBuySuccess() {
            // togglePlayPause pauses when playState is neither 6 nor 2, and stops the video
            // otherwise.
            togglePlayPause();
        }

        @Override
        public void onUiUpdate(int state, boolean set, int ext, TicketBean data) {
            // States 3, 4 and 7 update the try-view, ticket and ticket-detail parts of the status
            // view; other states are ignored.
            switch (state) {
                case 3:
                    mPlayerStatusView.updateTryViewStatus(set, ext, data);
                    break;

                case 4:
                    mPlayerStatusView.updateTicketStatus(set, ext, data);
                    break;

                case 7:
                    mPlayerStatusView.updateTicketDetail(set);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onTicketAction(int type, TicketBean data) {
            // Types 0, 1 and 2 open the buy, preview and other ticket dialogs, each given the type
            // and the ticket.
            switch (type) {
                case 0:
                    ticketDialogManager.showBuyDialog(type, data);
                    break;

                case 1:
                    ticketDialogManager.showPreviewDialog(type, data);
                    break;

                case 2:
                    ticketDialogManager.showUtilDialog(type, data);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onMessage(int code, String ext) {
            // Codes 0, 1, 4 and any unlisted code show ext itself as the toast text; the listed
            // server codes show fixed texts. 110013 and 110015 carry ticket JSON in ext: it is
            // parsed, a missing id is filled with this room's id, and the ticket or try-view
            // status is shown; a parse error only logs.
            switch (code) {
                case 0:
                    showToast(ext);
                    break;

                case 1:
                    showToast(ext);
                    break;

                case 4:
                    showToast(ext);
                    break;

                case 110008:
                    // After the not-logged-in toast, the ticket detail part is turned on through
                    // onUiUpdate state 7.
                    showToast("未登录");
                    onUiUpdate(7, true, 6, null);
                    break;

                case 110010:
                    showToast("还未开播");
                    break;

                case 110013:
                    try {
                        showToast("无试看直播间");
                        TicketBean ticketBean = JSON.parseObject(ext, TicketBean.class);
                        if (TextUtils.isEmpty(ticketBean.getId())) {
                            ticketBean.setId(roomInfo.getRoomId());
                        }
                        onUiUpdate(4, true, 6, ticketBean);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析无法试看JSON异常");
                    }
                    break;

                case 110015:
                    try {
                        showToast("试看结束");
                        TicketBean ticketBean = JSON.parseObject(ext, TicketBean.class);
                        if (TextUtils.isEmpty(ticketBean.getId())) {
                            ticketBean.setId(roomInfo.getRoomId());
                        }
                        onUiUpdate(3, true, 6, ticketBean);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析试看结束JSON异常 " + e.toString());
                    }
                    break;

                case 110017:
                    showToast("检测到您通过多个IP登录付费房间，付费内容将无法观看");
                    break;

                case 1000000:
                    showToast("切流成功");
                    break;

                default:
                    showToast(ext);
                    break;
            }
        }

        @Override
        public void onLoginRequired() {

        }

        @Override
        public void onStateChanged(int state) {
            // State 2 puts the status view back to its first state; state 3 shows the error state
            // and sets playState to 6.
            switch (state) {
                case 2:
                    resetPlayerUi();
                    break;

                case 3:
                    setErrorStatus();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * screenCaptureRunnable is posted on layoutHandler by startCaptureDelayed, so captureScreen
     * runs after the given delay, once the overlay controls have been hidden.
     */
    Handler layoutHandler = new Handler();
    Runnable screenCaptureRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void run() {
            captureScreen();
        }
    };

    /**
     * One-shot flags: the danmu-connect time and the page-load durations are reported only the
     * first time.
     */
    private boolean firstDanmuConnect = true;
    private boolean firstPageLoad = true;

    /**
     * Each launcher below builds an explicit intent for this activity with the room id under
     * "roomId" and, where given, the cover under "roomCover"; readIntentExtras reads the cover and
     * the jump flag back.
     */
    public static void launch(Context context, String roomId) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    public static void launchWithCover(Context context, String roomId,
                                       String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        // Only this launcher adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as
        // the platform may refuse a start from such a context without it; the other launchers add
        // no such flag.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchWithFlags(Context context, String roomId,
                                       String roomCover, int flag) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    public static void launchWithJumpPage(Context context, String roomId,
                                          String roomCover, int jumpPage) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("jumpPage", jumpPage);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as launchWithCover without starting it or adding NEW_TASK, for
     * callers that start it themselves.
     */
    public static Intent createIntent(Context context, String roomId,
                                      String roomCover) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        return intent;
    }

    public static void launchWithNoble(Context context, String roomId,
                                       String roomCover,
                                       String noblePush,
                                       String nobleRecNickname) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        intent.putExtra("noblePush", noblePush);
        intent.putExtra("nobleRecNickname", nobleRecNickname);
        context.startActivity(intent);
    }

    public static void launchWithMobileFlag(Context context, String roomId,
                                            String roomCover, boolean isJumpMobileplayerActivity) {
        Intent intent = new Intent(context, MobilePlayerActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomCover", roomCover);
        // Read back into jumpedFromMobileLook by readIntentExtras.
        intent.putExtra("isJumpMobileplayerActivity", isJumpMobileplayerActivity);
        context.startActivity(intent);
    }

    /**
     * The start, startWithFlag, startPlayer, show and launchRoom methods only forward to the
     * launch methods above, chosen by their argument lists.
     */
    public static void start(Context context, String roomId) {
        launch(context, roomId);
    }

    public static void start(Context context, String roomId, String roomCover) {
        launchWithCover(context, roomId, roomCover);
    }

    public static void start(Context context, String roomId, String roomCover, int flag) {
        launchWithFlags(context, roomId, roomCover, flag);
    }

    public static void start(Context context, String roomId, String roomCover, boolean isJumpMobileplayerActivity) {
        launchWithMobileFlag(context, roomId, roomCover, isJumpMobileplayerActivity);
    }

    public static void startWithFlag(Context context, String roomId, String roomCover, boolean isJumpMobileplayerActivity) {
        launchWithMobileFlag(context, roomId, roomCover, isJumpMobileplayerActivity);
    }

    public static void startPlayer(Context context, String roomId, String roomCover, boolean isJumpMobileplayerActivity) {
        launchWithMobileFlag(context, roomId, roomCover, isJumpMobileplayerActivity);
    }

    public static void start(Context context, String roomId, String roomCover, String noblePush, String nobleRecNickname) {
        startWithNoble(context, roomId, roomCover, noblePush, nobleRecNickname);
    }

    public static void startWithNoble(Context context, String roomId, String roomCover, String noblePush, String nobleRecNickname) {
        launchWithNoble(context, roomId, roomCover, noblePush, nobleRecNickname);
    }

    public static void show(Context context, String roomId) {
        launch(context, roomId);
    }

    public static void show(Context context, String roomId, String roomCover) {
        launchWithCover(context, roomId, roomCover);
    }

    public static void show(Context context, String roomId, String roomCover, String noblePush, String nobleRecNickname) {
        launchWithNoble(context, roomId, roomCover, noblePush, nobleRecNickname);
    }

    public static void launchRoom(Context context, String roomId, String roomCover) {
        launchWithCover(context, roomId, roomCover);
    }

    /**
     * Returns this activity; callbacks use it, and onStop cancels the OkHttp calls that carry it
     * as their tag.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * The order matters: self and bizSuptManager are set before super.onCreate, the base fields
     * are copied only after it, and EventBus registration comes before initViews; playback does
     * not start here but in onPostCreate's loadRoom.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        self = this;
        bizSuptManager = new BizSuptManager(this);
        super.onCreate(savedInstanceState);
        // These copies hold the references the base has at this point; if the base later assigned
        // a new object to one of its fields, the copy here would not follow.
        playerConfig = config;
        dialogManager = playerDialogManager;
        enterTime = startTime;
        progressDialog = loadingDialog;
        boxManager = treasureBoxFactory;
        messageManager = rocketViewFactory;
        broadcastManager = liveViewFactory;
        remindHelper = momentPreviewManager;
        // Subscribes every onEventMainThread method of this class; switchRoomWithCover unregisters
        // early when handing the room over to PlayerActivity.
        EventBus.getDefault().register(this);
        initViews();
        if (roomSwitched) {
            // Delayed 1.5 s so the switch toast appears after the new screen has come up.
            dispatchHandler.sendEmptyMessageDelayed(7, 1500L);
        }
        initStatusListener();
        loadCoverImage();
        PointManager.getInstance().trackPageInit("init_page_studio_p|page_studio_p", roomId);
    }

    /**
     * Creates the dialog on first use, shows it only when not already showing, and logs the
     * tracking event once per actual show.
     */
    public void showUpgradeDialog() {
        if (appVersionDialog == null) {
            appVersionDialog = new AppVersionMickPkDialog(self);
        }
        if (!appVersionDialog.isShowing()) {
            PointManager.getInstance().trackEvent("show_pmicchat_upgrade|page_studio_p");
            appVersionDialog.show();
        }
    }

    /**
     * Adds this screen's extras to the base's: the cover URL and the jumped-from-MobileLook flag,
     * which defaults to false.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        roomCover = getIntent().getStringExtra("roomCover");
        jumpedFromMobileLook = getIntent().getBooleanExtra("isJumpMobileplayerActivity", false);
        MasterLog.g(TAG, "roomCover: " + roomCover);
        MasterLog.g(TAG, "isJumpMobileplayerActivity: " + jumpedFromMobileLook);
    }

    /**
     * onPostCreate runs after onStart, so the first onStart normally finds roomInfo null and skips
     * its restart; the room load begins here with autoPlay true.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MasterLog.g("mpa111", "onPostCreate: ");
        loadRoom(true);
    }

    /**
     * Restarts the player when the screen comes back from a stop with hard decoding on and a room
     * already loaded; when resumeReload is set, onResume does the rebuild instead, so it is not
     * done twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!resumeReload && playerConfig.isHardDecodeEnabled() && roomInfo != null) {
            resetPlayerUi();
            initPlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.g("mpa111", "onResume: ");
        UMengUtils.startPageTracking(this, "竖屏直播播放器");
        screenControlWidget.clearOverlay();
        DeviceUtils.hideKeyboardFromActivity(getActivity());
        // Brings back the music-stream volume saved by restoreAudioState at the last onPause; the
        // float is cut to an int, and the 0 flag shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) playerConfig.getVolume(), 0);
        main_mobile_layout.setKeepScreenOn(true);
        foreground = true;
        if (linkMicController != null) {
            linkMicController.onResume();
        }
        if (linkMicController != null && linkMicController.isLinking()) {
            danmuManager.setPlayMode(0);
        }

        if (resumeReload) {
            // The player torn down earlier is rebuilt only for a room whose show status is "1";
            // the flag is cleared either way, so the next resume does not rebuild again.
            if (roomInfo != null && TextUtils.equals("1", roomInfo.getShowStatus())) {
                resetPlayerUi();
                initPlayer();
            }
            resumeReload = false;
        }
        // The flag was set in onStop when a play notification took over; coming back clears it and
        // tells the dialog manager.
        if (isBackgroundPlaying) {
            dialogManager.onBackToForeground();
            isBackgroundPlaying = false;
        }
        if (light520TipView != null) {
            light520TipView.setShowEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.f("dasdasd", "onPause");
        if (linkMicController != null) {
            linkMicController.onPause();
        }
        // When the screen is finishing, its registered key is removed and BaseEvent 16 is posted,
        // which this screen itself handles by clearing boxManager and posting RadioRemoveEvent.
        if (isFinishing()) {
            SoraApplication.getInstance().removeRegisteredKey(getClass().getName());
            EventBus.getDefault().post(new BaseEvent(16));
        }
        // Saves the current volume and brightness on every pause, so onResume can restore them.
        restoreAudioState();
    }

    /**
     * Decides between background play and stopping; break_link records whether a mic link is up,
     * because with a link the player is kept and a notification shown even when background play is
     * off.
     */
    @Override
    protected void onStop() {
        boolean break_link = false;
        super.onStop();
        if (isFinishing()) {
            SoraApplication.getInstance().removeRegisteredKey(getClass().getName());
        }
        if (dialogManager != null) {
            dialogManager.dismissDialogs();
        }
        if (linkMicController != null) {
            linkMicController.onStop();
        }
        main_mobile_layout.setKeepScreenOn(false);
        foreground = false;

        releaseGiftEffects();

        if (linkMicController != null && linkMicController.isLinking()) {
            break_link = true;
        }

        // Taken only when the app has left the foreground and background play or a link applies. A
        // playing video with a room then gets a notification, and isBackgroundPlaying is set only
        // without a link; if the video is not playing, neither branch runs and the player is left
        // as it is. In every other case playback stops.
        if (!Util.isAppForeground(getApplicationContext())
                && (playerConfig.isBackgroundPlayEnabled() || break_link)) {
            if (mVideoView != null && mVideoView.isPlaying() && roomInfo != null) {
                NotificationUtils.showPlayNotification(getApplicationContext(), roomInfo, break_link);
                if (!break_link)
                    isBackgroundPlaying = true;
            }
        } else {
            stopPlayback();
        }
        ShareEventManager.getInstance().clear();
        if (!LoginDialogManager.getInstance().isReleased()) {
            LoginDialogManager.getInstance().release(this);
        }
        // Cancels pending OkHttp calls tagged with this activity; any error from the cancel is
        // only printed.
        try {
            OkHttpUtils.getInstance().cancelTag(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RoomInfoDotManager.getInstance().stop();
    }

    /**
     * Teardown order: playback stops first, the danmu listener loses its dispatchers before it is
     * removed, and linkMicController is released then nulled so the null-checking callbacks skip
     * it; both handlers drop their queued messages so no delayed step touches the released views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        RoomAdvertiseManager.getInstance(this).release();
        portraitListener.setLinkMicDispatcher((LinkMicMsgDispatcher) null);
        portraitListener.setLinkPkDispatcher((LinkPkMsgDispatcher) null);
        danmuManager.removeListener(portraitListener);
        linkMicController.release();
        linkMicController = null;
        bizSuptManager.release();
        unregisterNetworkReceiver();
        if (mPlayerStatusView.getPasswordDialog() != null && mPlayerStatusView.getPasswordDialog().isShowing()) {
            mPlayerStatusView.getPasswordDialog().dismiss();
        }
        ticketVideoManager.release(getClass().getName());
        playHandler.removeCallbacksAndMessages(null);
        dispatchHandler.removeCallbacksAndMessages(null);
        DotManager.cancelTimer(dotTimer);

        if (capturer != null) {
            capturer.stop();
        }
    }

    /**
     * Only background play is ended here, at levels of 60 and above: the play notification is
     * removed and the player released.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MasterLog.g("Player onTrimMemory level---" + level);
        if (isBackgroundPlaying && level >= 60) {
            MasterLog.g("Player onTrimMemory close background play");
            NotificationUtils.cancelPlayNotification(getApplicationContext());
            stopPlayback();
        }
    }

    /**
     * Low memory ends background play the same way as a high trim level.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MasterLog.g("Player onLowMemory");
        if (isBackgroundPlaying) {
            MasterLog.g("Player onLowMemory close background play");
            NotificationUtils.cancelPlayNotification(getApplicationContext());
            stopPlayback();
        }
    }

    /**
     * A colour-danmu popup is dismissed first in every case; after that only the first open layer
     * closes: popupDialog, the present widget, the face panel, then an active mic link. With none
     * of these the screen closes, except that with the float window on and overlay permission
     * missing, permission is requested and the screen stays.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        if (screenControlWidget != null
                && screenControlWidget.faceEditWidget != null
                && screenControlWidget.faceEditWidget.colorDanmuView != null) {
            screenControlWidget.faceEditWidget.colorDanmuView.dismissPopup();
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        } else if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE) {
            screenControlWidget.switchPresentMode(false);
        } else if (screenControlWidget.isFaceEditVisible()) {
            screenControlWidget.hideFaceEditPanel();
        } else if (linkMicController != null && linkMicController.isLinking()) {
            linkMicController.exitLink();
        } else {
            if (playerConfig.isFloatWindowEnabled()) {
                if (floatWindowManager == null) {
                    floatWindowManager = new FloatWindowManager(this);
                }
                // Two manufacturers are checked through floatWindowManager.hasPermission; on other
                // devices Settings.canDrawOverlays is checked from API 23 on, and below 23 no
                // check is made.
                if ("Xiaomi".equals(Build.MANUFACTURER)) {
                    MasterLog.f("小米手机");
                    if (!floatWindowManager.hasPermission()) {
                        floatWindowManager.requestPermission(this, playerConfig);
                        return;
                    }
                } else if ("Meizu".equals(Build.MANUFACTURER)) {
                    MasterLog.f("魅族手机");
                    if (!floatWindowManager.hasPermission()) {
                        floatWindowManager.requestPermission(this, playerConfig);
                        return;
                    }
                } else {
                    MasterLog.f("其他手机");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                        floatWindowManager.requestPermission(this, playerConfig);
                        return;
                    }
                }
            }
            closePlayer();
        }
    }

    /**
     * An exit ad, when present, takes over and nothing more happens here; otherwise the link state
     * is dropped, a float window continues the room when canPlayVideo holds and the float setting
     * is on, and the screen finishes with no animation.
     */
    public void closePlayer() {
        if (AdvertiseManager.getInstance((Context) this).hasExitAd()) {
            AdvertiseManager.getInstance((Context) this).showExitAd(this);
        } else {
            if (linkMicController != null) {
                linkMicController.updateLinkState(false);
            }
            PointManager.getInstance().trackRoomEvent("click_pclose|page_studio_p", roomId, "");
            if (canPlayVideo() && !TextUtils.isEmpty(roomId) && playerConfig.isFloatWindowEnabled()) {
                SoraApplication.getInstance().refreshVideoFloat();
                if (roomInfo != null && roomInfo.getRoomDanmuInfo() != null) {
                    // The float window opens only when roomInfo carries danmu info, whose server
                    // list it is given along with the room id and a non-null cover.
                    SoraApplication.getInstance().videoFloatManager.show(roomId, "1", roomCover == null ? "" : roomCover, roomInfo.getRoomDanmuInfo().getDanmuServerInfos());
                }
            }
            exitRoom();
            finish();
            // no exit animation
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A granted result creates the projection and starts a capture after 200 ms; a refusal turns
     * the capture button back on. The projection is kept, so later startScreenCapture calls skip
     * the consent screen.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCREEN_CAPTURE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (DUtils.isScreenCaptureSupported()) {
                        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                        if (mediaProjection == null) {
                            MasterLog.f("media projection is null");
                            break;
                        }
                        startCaptureDelayed(200L);
                    }
                    break;
                default:
                    screenControlWidget.getLiveVipView().setCaptureEnabled(true);
                    MasterLog.f(TAG, "request is refused");
                    break;
            }
        }
    }

    /**
     * Builds everything that does not depend on the loaded room: cover size, network receiver,
     * touch and gesture handling, danmu and link controllers, ticket managers, overlays, and a
     * countdown restore for a lottery already running.
     */
    private void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisPlayUtil.getScreenWidth((Context) this), DisPlayUtil.getScreenHeight((Context) this));
        coverImage.setLayoutParams(params);
        giftBoxHelper = new GiftBoxEffectHelper(main_mobile_layout, this);
        registerNetworkReceiver();
        screenControlWidget.setOnTouchListener(this);
        screenControlWidget.bindActivity(this);
        gestureDetector = new GestureDetector(new MobilePlayerGestureDetector());
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", -1);//重置弹幕位置

        // danmuManager is the shared instance from getInstance; roomUserInfo points at the same
        // object.
        danmuManager = DanmuManager.getInstance();
        roomUserInfo = danmuManager;
        portraitListener = new DanmuPortraitListener(danmuManager, this);
        linkMicController = new LinkMicUserController(this);
        // The loading indicator is shown when a link closes and hidden while one is open.
        linkMicController.setStateListener(new LinkMicUserController.LinkMicStateListener() {
            @Override
            public void onLinkMicOpenChanged(boolean isLinking) {
                showLoading(!isLinking);
            }
        });
        linkMicController.bindControlWidget(screenControlWidget);

        linkPkController = new LinkPkUserController(this);
        linkPkController.bindControlWidget(screenControlWidget);
        linkPkController.bindVideoView(mVideoView);

        portraitListener.setLinkMicDispatcher(new LinkMicMsgDispatcher(linkMicController, null, linkMicController));
        portraitListener.setLinkPkDispatcher(new LinkPkMsgDispatcher(linkPkController, null, null));

        danmuManager.addListener(portraitListener);
        messageManager.setMode(1);
        broadcastManager.setMode(1);
        liveLayout = screenControlWidget.getMainlayout_liveLayout();
        // liveLayout animates child changes with broadcastManager's layout transition.
        liveLayout.setLayoutTransition(broadcastManager.getLayoutTransition());
        welcomeLayout = screenControlWidget.getMainlayout_welcome_Liveview();
        irregularitiesHelper = new IrregularitiesViewHelper(this, irregularities_mobile_layout, null, irregularityClickListener);
        irregularitiesHelper.setMode(1);
        //礼物配置
        screenControlWidget.setGiftListeners(roomId, giftManager, danmuManager);
        // SendDanmu is built and initialised with this activity and the danmu manager; no
        // reference to it is kept here.
        new SendDanmu(this, danmuManager).init();
        screenWidth = DisPlayUtil.getScreenWidth(this);
        // A third of the screen width, e.g. 360 for a 1080-pixel-wide screen; integer division
        // drops any remainder.
        screenThird = screenWidth / 3;
        ticketVideoManager = TicketVideoManager.getInstance(this);
        ticketVideoManager.setListener(ticketListener);
        ticketDialogManager = new TicketDialogManager(this, ticketVideoManager);
        initManagers();

        turntableWidget = new TurntableLayoutWidget(this);
        turntableWidget.setVisibility(View.GONE);
        // Both overlays share these full-size params and start hidden.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_mobile_layout.addView(turntableWidget, params1);

        energyTableWidget = new EnergytableLayoutWidget(this, new EnergytableLayoutWidget.giftInterface() {
            @Override public void sendGift(String port_gift_id, String point) {
                giftManager.sendGift(port_gift_id, point, 1);
            }
        });
        energyTableWidget.setVisibility(View.GONE);
        main_mobile_layout.addView(energyTableWidget, params1);

        // A tap on the tip posts BaseEvent 30, logs the click, clears the red dot and posts
        // BaseEvent 33.
        final EnergyViewTipWidget energyTipWidget = (EnergyViewTipWidget) findViewById(R.id.energyViewTipWidget);
        energyTipWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent(30));
                PointManager.getInstance().trackEvent("click_live_chargetask_icon|page_studio_p");
                energyTipWidget.setRedDot(false);
                EventBus.getDefault().post(new BaseEvent(33));
            }
        });
        energyTipWidget.setOnGiftSource(new OnGiftSource() {
            // Gift icons come from this activity's giftManager; null is returned when the activity
            // is not an AbsPlayerActivity.
            @Override public String getGiftIconUrl(String id) {
                if (getActivity() == null || !(getActivity() instanceof AbsPlayerActivity)) return null;
                AbsPlayerActivity activity = (AbsPlayerActivity) getActivity();
                return activity.giftManager.getGiftIconUrl(id);
            }
        });
        // Restores the countdown for a lottery already known to be running: with 120 s left taken
        // at server time 1000 and the server now at 1030, the view shows 90.
        if (!screenControlWidget.isUserLotViewVisible() && lotteryRunning
                && lotteryStartElapsed > 0L && lotteryRemaining > 0L) {
            long elapsed = (SoraApplication.getInstance().getServerTimeSeconds() - lotteryStartElapsed);
            screenControlWidget.showUserLotView(Long.valueOf(lotteryRemaining - elapsed).intValue());
        }
        if (mUIHornBroadCastWidget != null) {
            mUIHornBroadCastWidget.setChannel("2");
        }
    }

    /**
     * Connects mPlayerStatusView's buttons and state changes to this screen: cover and loading
     * visuals, reload, share, follow, ticket and password actions, and the anchor-leaving image.
     */
    private void initStatusListener() {
        mPlayerStatusView.setOnPlayerStatusViewListener(new PlayerStatusView.PlayerStatusViewListener() {
            @Override
            public void onEndedChanged(boolean isShow) {
                if (isShow) {
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setVisibility(View.GONE);
                    MasterLog.c("mpa0", "隐藏房间封面模糊图");
                }
            }

            @Override
            public void onPlayStateChanged(boolean isLoading) {
                // The loading image's drawable must be an AnimationDrawable for this cast; it runs
                // while loading and stops when loading ends.
                if (isLoading) {
                    loadingView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) loadingView.getDrawable()).start();
                    MasterLog.c("mpa0", "显示加载图");
                } else {
                    loadingView.setVisibility(View.GONE);
                    ((AnimationDrawable) loadingView.getDrawable()).stop();
                    MasterLog.c("mpa0", "隐藏加载图");
                }
            }

            @Override
            public void onReload() {
                // Reload rebuilds the player from the current stream info, or reloads the room
                // when there is none.
                resetPlayerUi();
                initPlayer();
                PointManager.getInstance().trackEvent("click_preload|page_studio_p");
            }

            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onFollowChanged(boolean isVisible) {
                if (isVisible) {
                    // Each call builds a new FollowManager from the current member and room info.
                    FollowManager.create(MobilePlayerActivity.this, memberInfo, roomInfo).showFollowTip();
                } else {
                    FollowManager.create(MobilePlayerActivity.this, memberInfo, roomInfo).hideFollowTip();
                }
            }

            @Override
            public void onShare(UMShareHandler.Type platform) {
                new FaceScoreShareHandler(MobilePlayerActivity.this, roomInfo, platform).share();
            }

            @Override
            public void onTicketAction(int type, TicketBean data) {
                // Type 1 buys the ticket, 2 leaves the screen, and 3 starts a bought ticket: the
                // status resets, the stream starts through ticketListener, and a countdown runs
                // for expire_time seconds in 1000 ms steps, e.g. 300 gives 300000 ms. A
                // non-numeric expire_time throws from parseLong.
                switch (type) {
                    case 1:
                        mPlayerStatusView.resetStatus();
                        ticketVideoManager.buyTicket(data);
                        break;

                    case 2:
                        finish();
                        break;

                    case 3:
                        mPlayerStatusView.resetStatus();
                        ticketListener.onStateChanged(2);
                        ticketListener.onTicketReady(data);
                        ticketVideoManager.startCountDown(Long.valueOf(Long.parseLong(data.getExpire_time()) * 1000L), Long.valueOf(1000L), 1, data);
                        ticketVideoManager.start();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onInputPassword() {
                // Entering a password needs a login; otherwise the login dialog opens with its
                // source tag.
                if (UserInfoManger.getInstance().isLogin()) {
                    mPlayerStatusView.showPasswordDialog();
                } else {
                    dialogManager.showLoginDialog("lick_live_intpass");
                }
            }

            @Override
            public void onPasswordEntered(String inputPassword) {
                // A typed password is checked with auto false, so failures are reported to the
                // user.
                verifyPassword(inputPassword, false);
            }

            @Override
            public void onLeavingChanged(boolean isLeaving) {
                // The leaving image is shown only when the layout ratio is not 5; in either case
                // the link controller learns whether the anchor is away.
                if (isLeaving && mVideoView.getLayoutRadio() != 5) {
                    divImage.setVisibility(View.VISIBLE);
                    leaveView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) leaveView.getDrawable()).start();
                } else {
                    divImage.setVisibility(View.GONE);
                    leaveView.setVisibility(View.GONE);
                    ((AnimationDrawable) leaveView.getDrawable()).stop();
                }
                if (linkMicController != null) {
                    linkMicController.setAnchorLeaving(isLeaving);
                }
            }

            @Override
            public void onEnter() {

            }
        });
    }

    /**
     * The old bitmap is cleared first so a previous room's cover does not stay during the fetch.
     * The fetched bitmap is blurred with radius 5 and set on the main looper, whatever thread the
     * loader calls back on; a null bitmap or blur result leaves the cover empty.
     */
    private void loadCoverImage() {
        coverImage.setImageBitmap(null);
        if (TextUtils.isEmpty(roomCover)) {
            coverImage.setImageResource(com.evmeto.bridge.R.color.black);
        } else {
            ImageLoader.getInstance().fetchBitmap(roomCover, new ImageLoader.ResultBitmap() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        final Bitmap backgroundBitmap = FastBlurUtil.blur(bitmap, 5, false);
                        if (backgroundBitmap != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    coverImage.setImageBitmap(backgroundBitmap);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDataSource(DataSource dataSource) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public ScreenControlWidget getScreenControlWidget() {
        return screenControlWidget;
    }

    /** Same as getScreenControlWidget (the name the managers call it by). */
    public ScreenControlWidget postEmperorRecommendation() {
        return screenControlWidget;
    }

    /**
     * Saves the current music volume and the window brightness into playerConfig and writes it
     * out. The brightness is the window's override value, which is negative when no override was
     * set.
     */
    public void restoreAudioState() {
        int save = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        playerConfig.setVolume((float) save);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        playerConfig.setBrightness(wmlp.screenBrightness);
        playerConfig.save();
    }

    /**
     * Starts a room load: the UI goes to its loading state, gift data is requested, a new room
     * clears old messages and the password check, the request time is stamped for
     * reportPageDuration, and the room info request is sent; its answer comes back through the
     * base's hooks.
     */
    private void loadRoom(boolean autoPlay) {
        autoPlayOnRestore = autoPlay;
        resetPlayerUi();
        loadGiftInfo();
        //房间信息打点
        RoomInfoDotManager.getInstance().start(roomId);
        if (danmuManager.isNewRoom(roomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            passwordVerified = false;
        }
        if (linkMicController != null) {
            linkMicController.setShowEnd(false);
        }
        roomRequestTime = System.currentTimeMillis();
        requestRoomInfo(roomId);
        bizSuptManager.request();
    }

    /**
     * Picks the start path from the stream info. Without an eticket (empty or "[]") the stream
     * starts through playHandler, by MSG_START_PLAYER when autoPlayOnRestore is set or
     * MSG_START_MIXED_PLAYBACK otherwise; with an eticket only the auto path starts and the ticket
     * is checked. Because starts go through the handler, the password handling below runs first.
     */
    private void startPlayback() {
        if (rtmpInfo == null) return;
        ticketVideoManager.setRtmpInfo(rtmpInfo);
        if (TextUtils.isEmpty(rtmpInfo.getEticket()) || "[]".equals(rtmpInfo.getEticket())) {
            if (autoPlayOnRestore)
                playHandler.sendEmptyMessage(MSG_START_PLAYER);
            else
                playHandler.sendEmptyMessage(MSG_START_MIXED_PLAYBACK);
        } else {
            if (autoPlayOnRestore) {
                playHandler.sendEmptyMessage(MSG_START_PLAYER);
            }
            ticketVideoManager.checkTicket();
        }
        // A password room not yet verified shows the password view over the cover when no password
        // was accepted before; otherwise the kept password is checked again without toasts.
        if (TextUtils.equals("1", rtmpInfo.getIsPassPlayer()) && !passwordVerified) {
            if (TextUtils.isEmpty(passwordInput)) {
                showPlayerBackground();
            } else {
                verifyPassword(passwordInput, true);
            }
        }
    }

    /**
     * Acts only when roomInfo belongs to the current room and its show status is not "1": the
     * player is released, the link controller is told the show ended, and the end page with
     * recommendations is shown; a failed recommendation request still shows the end page, with a
     * null list.
     */
    private void loadEndRecommend() {
        if (roomInfo == null)
            return;
        if (TextUtils.equals(roomId, roomInfo.getRoomId())
                && !TextUtils.equals("1", roomInfo.getShowStatus())) {
            //停播展示前停止主播播放器播放
            destroyPlayer();
            MasterLog.g("showend", "进入一个未开播的竖屏直播间 start");
            if (linkMicController != null) {
                linkMicController.setShowEnd(true);
            }
            APIHelper.getInstance().getShowEndRecommend(roomInfo.getCid2(), roomInfo.getOwnerUid(), new DefaultCallback<LiveShowEndRecoListBean>() {
                @Override
                public void onSuccess2(LiveShowEndRecoListBean liveShowEndRecoListBean) {
                    super.onSuccess2(liveShowEndRecoListBean);
                    mPlayerStatusView.showEndRecommend(5, roomInfo, liveShowEndRecoListBean);
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    mPlayerStatusView.showEndRecommend(5, roomInfo, null);
                }
            });
        }
    }

    /**
     * Checks a room password with the server. auto true, the silent recheck from startPlayback,
     * hides the toasts for an empty answer and a wrong password, while a request failure is
     * reported either way. The progress dialog closes in onComplete.
     */
    private void verifyPassword(final String password, final boolean auto) {
        MasterLog.c("mpa", "password: " + password);
        progressDialog.showMessage("正在验证密码...");
        APIHelper.getInstance().checkRoomPassword(getActivity(), roomId, password, new DefaultCallback<CheckPasswordBean>() {
            @Override
            public void onSuccess2(CheckPasswordBean checkPasswordBean) {
                // An empty answer leaves passwordInput as it was.
                if (checkPasswordBean == null) {
                    if (!auto) {
                        ToastUtils.showToast("验证密码失败");
                    }
                    return;
                }
                if (TextUtils.equals("1", checkPasswordBean.getStatus())) {
                    passwordInput = password;
                    mPlayerStatusView.hidePasswordView();
                } else {
                    if (!auto) {
                        ToastUtils.showToast("密码输入错误，请重新输入！");
                    }
                    // An empty password makes the next startPlayback show the password view rather
                    // than resend it.
                    passwordInput = "";
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                passwordInput = "";
                ToastUtils.showToast("验证密码失败");
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Unregisters from the application context it was registered on, at most once per
     * registration.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && networkReceiverRegistered) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
    }

    private void releaseGiftEffects() {
        //礼物释放
        GiftEffectManager.release();
    }

    /**
     * playState becomes 4 even without a video view; resumeReload is set only when there was a
     * view to release, so only then will onResume or onAudioGain build a new player.
     */
    private void destroyPlayer() {
        MasterLog.g(TAG, "[destroyUPlay]");
        playState = 4;
        if (mVideoView != null) {
            MasterLog.g("mpa3", "[destroyPlayer]");
            resumeReload = true;
            mVideoView.release();
        }
    }

    /**
     * Clears the leaving view only when it is shown, then puts the status view in state 1.
     */
    public void resetPlayerUi() {
        if (leaveView.getVisibility() == View.VISIBLE) {
            mPlayerStatusView.setLeavingView(false);
        }
        mPlayerStatusView.setPlayerStatus(1);
    }

    /**
     * 播放器暂停
     */
    private void setPausedStatus() {
        // Skipped while the leaving image is shown, so buffering does not replace it.
        if (leaveView.getVisibility() == View.GONE) {
            mPlayerStatusView.setPlayerStatus(2);
        }
    }

    /**
     * playState 6 is what canPlayVideo and togglePlayPause look for.
     */
    private void setErrorStatus() {
        mPlayerStatusView.setPlayerStatus(3);
        playState = 6;
    }

    /**
     * State 4 is also what pausePlayerWithLink shows.
     */
    private void setLoadFailedStatus() {
        mPlayerStatusView.setPlayerStatus(4);
    }

    private void showPlayerBackground() {
        mPlayerStatusView.showPasswordView();
        mPlayerStatusView.setPlayerBg(roomCover);
    }

    /**
     * Station effects are requested on every call; the gift list is requested only when the
     * application has none cached, otherwise the cached list goes straight to giftManager.
     */
    private void loadGiftInfo() {
        APIHelper.getInstance().getStationEffect(getActivity(), createStationEffectCallback());
        if (SoraApplication.getInstance().getGiftList() == null) {
            APIHelper.getInstance().getGiftList(createGiftListCallback());
        } else {
            if (giftManager != null) {
                giftManager.setGiftList(SoraApplication.getInstance().getGiftList());
            }
        }
    }

    /**
     * A received list is cached on the application and passed to giftManager; a null list and
     * errors change nothing.
     */
    private DefaultListCallback<GiftBean> createGiftListCallback() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> list) {
                if (list != null) {
                    SoraApplication.getInstance().setGiftList(list);
                    if (giftManager != null) {
                        giftManager.setGiftList(list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    /**
     * Only a success is kept; a failure leaves the previous stationEffect in place.
     */
    private DefaultCallback<StationEffectModel> createStationEffectCallback() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess2(StationEffectModel stationEffectModel) {
                stationEffect = stationEffectModel;
            }

            @Override
            public void onFailure2(String code, String msg) {

            }
        };
    }

    /**
     * Returns the effect URL of the first broadcast entry whose gift id equals id; entries with an
     * empty gift id are skipped, and an empty string comes back when nothing matches or no data
     * has loaded.
     */
    public String getGiftEffectUrl(String id) {
        String url = "";
        if (stationEffect == null) {
            return url;
        }
        if (stationEffect.getGift_bc() != null) {
            for (GiftEffectBean effectBean : stationEffect.getGift_bc()) {
                if (!TextUtils.isEmpty(effectBean.giftId) &&
                        effectBean.giftId.equals(id)) {
                    url = effectBean.effectUrl;
                    break;
                }
            }
        }
        return url;
    }

    /** Broadcast icon of a gift effect, by effect id; "" when the effect is unknown. */
    public String showLoginDialog(String effectId) {
        // TextUtils.equals matches two nulls, so a null effectId can match an entry with no effect
        // id.
        if (stationEffect != null && stationEffect.getGift_bc() != null) {
            for (GiftEffectBean effectBean : stationEffect.getGift_bc()) {
                if (TextUtils.equals(effectBean.getEffectId(), effectId)) {
                    return effectBean.getBroadcastIcon();
                }
            }
        }
        return "";
    }

    /** The room id, as the room's widgets ask for it (getRoomId is the dots' stream address). */
    public String showFollowDialog() {
        return roomId;
    }

    /**
     * Same search as getGiftEffectUrl, but returns the whole entry or null.
     */
    public GiftEffectBean getGiftEffectBean(String id) {
        if (stationEffect == null) {
            return null;
        }
        if (stationEffect.getGift_bc() != null) {
            for (GiftEffectBean effectBean : stationEffect.getGift_bc()) {
                if (!TextUtils.isEmpty(effectBean.getGiftId()) &&
                        TextUtils.equals(effectBean.getGiftId(), id)
                        ) {
                    return effectBean;
                }
            }
        }
        return null;
    }

    /**
     * Looks in the combo list instead, matching by combo id; null when absent or not loaded.
     */
    public GiftCombBean getGiftCombBean(String id) {
        if (stationEffect == null) {
            return null;
        }
        if (stationEffect.getCombo_bc() != null) {
            for (GiftCombBean combBean : stationEffect.getCombo_bc()) {
                if (!TextUtils.isEmpty(combBean.getId()) &&
                        TextUtils.equals(combBean.getId(), id)
                        ) {
                    return combBean;
                }
            }
        }
        return null;
    }

    public void refreshDanmuRoom() {
        danmuManager.setRoomInfo(roomInfo);
    }

    public void showFansDanmuDialog() {
        dialogManager.showFansDanmuDialog(roomId);
    }

    public void showDanmuRechargeTip() {
        dialogManager.showRechargeDialog("发送弹幕需要0.1鱼翅/条，请先充值", "充值");
    }

    /** (Re)starts the video: with the stream info at hand it plays at once, else the room reloads. */
    private void initPlayer() {
        if (rtmpInfo == null) {
            reloadRoom();
        } else {
            initPlayerWithUrl(getProxyAddress());
        }
    }

    /** Playback goes on once the mobile-data prompt was accepted. */
    public void continuePlay() {
        initPlayer();
    }

    /** A gift refused for lack of balance ("283") opens the recharge screen. */
    public void onGiftError(String giftId) {
        openRecharge(giftId);
    }

    public void showTurnViewGifts(TurnViewGiftBean bean, StartWheelSurfBean surf) {
        onWheelGiftReceived(bean, surf);
    }

    /** Address the player opens for the room's stream. */
    private String getProxyAddress() {
        return getStreamUrl();
    }

    /**
     * Run for MSG_START_PLAYER; nothing happens while PlayerConfig.isPlayerBusy answers true for
     * the current playState, so repeated start messages are ignored in that case.
     */
    private void retryInitPlayer() {
        if (!PlayerConfig.isPlayerBusy(playState)) {
            initPlayerWithUrl(getProxyAddress());
        }
    }

    /**
     * Run for MSG_START_MIXED_PLAYBACK. With a mixed URL the player opens mixed URL + "/" + live
     * name with hard decoding off, so a base A and a live name B give A/B, and the PK padding is
     * worked out from the watermark position and status bar height. Without one it opens the usual
     * address; a layout ratio of 5 then calls setVideoVisible(false).
     */
    private void startMixedPlayback() {
        resumeReload = false;
        playState = 5;
        if (rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getMixedUrl())) {
            mVideoView.startPlay(rtmpInfo.getMixedUrl() + "/" + rtmpInfo.getRtmpLive(), false);
            int caculatedPad = mVideoView.calculatePadding(screenControlWidget.getWaterMarkLocationY(), DeviceUtils.getStatusBarHeight(self));
            screenControlWidget.setLinkPkPadding(caculatedPad, linkPkController.getPkState(), linkPkController.getPkState());
            if (linkPkController.isMixing()) {
                screenControlWidget.updateLinkPkLayout();
            }
        } else {
            mVideoView.startPlay(getProxyAddress(), playerConfig.isHardDecodeEnabled());
            if (5 == mVideoView.getLayoutRadio()) {
                setVideoVisible(false);
            }
        }
    }

    /**
     * playState goes to 1 and then 5 around the start, and autoPlayOnRestore is cleared so later
     * network changes rebuild the player instead of reloading the room. The view is sized to the
     * screen minus the status bar, e.g. 1080 by 1920 with a 72-pixel bar gives 1080 by 1848. The
     * url argument is used only when there is no mixed URL.
     */
    private void initPlayerWithUrl(String url) {
        MasterLog.g("tag", "[initUPlayer] url:" + url);
        playState = 1;
        autoPlayOnRestore = false;
        mVideoView.setVideoSize(DisPlayUtil.getScreenWidth((Context) this), DisPlayUtil.getScreenHeight((Context) this) - DeviceUtils.getStatusBarHeight(this));

        if (rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getMixedUrl())) {
            mVideoView.startPlay(rtmpInfo.getMixedUrl() + "/" + rtmpInfo.getRtmpLive(), false);
            int caculatedPad = mVideoView.calculatePadding(screenControlWidget.getWaterMarkLocationY(), DeviceUtils.getStatusBarHeight(self));
            screenControlWidget.setLinkPkPadding(caculatedPad, linkPkController.getPkState(), linkPkController.getPkState());
            if (linkPkController.isMixing()) {
                screenControlWidget.updateLinkPkLayout();
            }
        } else {
            mVideoView.startPlay(url, playerConfig.isHardDecodeEnabled());
            mVideoView.setDisplayMode(4);
        }
        playState = 5;
        playerReady = true;
        // A stop asked for before the player was ready is carried out now, posted so it runs after
        // this start completes.
        if (pendingReconnect) {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopPlayback();
                    pendingReconnect = false;
                }
            });
        }
    }

    /**
     * Applies a room bean: the violation notice is rebuilt and shown or cleared, phone
     * verification is noted, an online dot is sent, cached dots are uploaded and cleared, and the
     * dot timer is replaced. Tasks are queried only for a logged-in user, and a failure there is
     * only logged.
     */
    public void handleRoomInfo(int state, RoomBean bean) {
        illegalNotice = new RoomIllegalNotifyBean();
        illegalNotice.setIi(bean.getIs_illegal());
        illegalNotice.setContent(bean.getIllegal_warning_content());
        illegalNotice.setTimestamp(bean.getIllegal_timestamp());
        illegalNotice.setNow(bean.getNow());
        if (!TextUtils.isEmpty(illegalNotice.getIi()) && illegalNotice.getIi().equals("1")) {
            portraitListener.showIllegalNotice(illegalNotice, true);
        } else {
            irregularitiesHelper.show(IrregularitiesViewHelper.STATE_NORMAL, null);
            illegalNotice.setIi("3");
        }
        if ("1".equals(bean.getNpv())) {
            phoneVerification = PlayerConfig.PhoneVerification.TRUE;
        }
        danmuManager.sendDotInfo(DotManager.buildOnlineDot("1", roomId, this, 0));
        // 上报在线
        DotManager.upload(DotManager.getCachedDots());
        DotManager.clearCache();
        DotManager.cancelTimer(dotTimer);
        dotTimer = new Timer();
        DotManager.startTimer(dotTimer, danmuManager, roomId, this);
        try {
            MasterLog.c("SLV186", "Connect to RoomServer sucessful!");
            if (UserInfoManger.getInstance().isLogin()) {
                danmuManager.queryTasks();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.g(TAG, "查询任务失败");
        }
    }

    /**
     * Sends one support per screen and posts the user's own info as a ReciverSupportBean; later
     * events are ignored while supportEnabled is false.
     */
    public void onEventMainThread(ShowPriseInfoEvent event) {
        if (supportEnabled) {
            danmuManager.sendSupport();
            supportEnabled = false;
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRoomGroup(danmuManager.roomGroup);
            userInfoBean.setPlayerGroup(danmuManager.playerGroup);
            userInfoBean.setNickname(UserInfoManger.getInstance().getString("nickname"));
            userInfoBean.setUid(UserInfoManger.getInstance().getString("uid"));
            userInfoBean.setLevel(danmuManager.getLevel());
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);
            EventBus.getDefault().post(reciverSupportBean);
        }
    }

    /**
     * Posts each other user's support, skipping the user's own entry. If danmuManager has no
     * player or room group yet, the loop stops for all remaining entries.
     */
    public void onEventMainThread(SupportBean supportBean) {
        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean bean : supportBean.getmUserInfoBeans()) {
            if (UserInfoManger.getInstance().isSelf(bean.getUid())) {
                continue;
            }

            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRoomGroup(bean.getRoomGroup());
            userInfoBean.setPlayerGroup(bean.getPlayerGroup());
            userInfoBean.setNickname(bean.getNickname());
            userInfoBean.setUid(bean.getUid());
            userInfoBean.setAvatar(bean.getAvatar());
            userInfoBean.setLevel(bean.getLevel());
            String playerGroup = danmuManager.playerGroup;
            String roomGroup = danmuManager.roomGroup;
            if (playerGroup == null || roomGroup == null) {
                break;
            }
            userInfoBean.setCurrentPlayerGroup(playerGroup);
            userInfoBean.setCurrentRoomGroup(roomGroup);
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);
            EventBus.getDefault().post(reciverSupportBean);
        }
    }

    @Override
    public void onEventMainThread(FollowEvent event) {
        super.onEventMainThread(event);
        //是否当前房间是否订阅
        if (TextUtils.isEmpty(event.getRoomId()) || roomId.equals(event.getRoomId())) {
            // An event with no room id is treated as applying to this room too.
            mPlayerStatusView.setFollowStatus(event.getFollowStatus());
        }
    }

    /**
     * The day rank is requested only while the danmu connection is up and a room is loaded.
     */
    public void onEventMainThread(UpdateRankListEvent event) {
        //更新日贡
        if (DanmuState.isConnected() && roomInfo != null) {
            danmuManager.requestDayRank(roomInfo.getRoomId(), 2);
        }
    }

    /**
     * The condition holds exactly when event.isShow() equals the widget's current show tag: show
     * true with tag true hides everything and reports "1", show false with tag false shows
     * everything and reports "0"; a mismatched event does nothing.
     */
    public void onEventMainThread(LiveGestureEvent event) {
        //可以整屏移动
        if ((!event.isShow() || screenControlWidget.getShowOrHideTag())
                && (event.isShow() || !screenControlWidget.getShowOrHideTag())) {
            String status = "0";
            if (screenControlWidget.getShowOrHideTag()) {
                screenControlWidget.hideAllViews();
                screenControlWidget.setLinkPkBarVisible(false);
                status = "1";
            } else {
                screenControlWidget.showAllViews();
                screenControlWidget.setLinkPkBarVisible(true);
            }
            PointManager.getInstance().trackRoomEvent("click_plmove|page_studio_p", roomId, DotUtil.buildJson(new String[]{"stat", status}));
        }
    }

    public void onEventMainThread(IrregularitiesViewEvent event) {
        irregularitiesHelper.show(event.getIrregularitiesCode(), event.getMessage());
    }

    public void onEventMainThread(RefreshColorDanmuCardEvent event) {
        screenControlWidget.faceEditWidget.colorDanmuView.refreshCards();
    }

    /**
     * Handles the numeric BaseEvent codes this screen acts on; other codes are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 1:
                dialogManager.startLogin(false, MobilePlayerActivity.class.getName(), null);
                break;
            case 2:
                // Code 2 ends the show: loading stops, the link ends, the player is released, and
                // the anchor-end page is shown with recommendations when their request succeeds or
                // without them when it fails. A non-numeric show time or event data throws from
                // parseLong and skips the end page, and BaseEvent 26 is posted in every case.
                showLoading(false);
                // 主播下线
                if (linkMicController != null) {
                    linkMicController.updateLinkState(false);
                    linkMicController.setShowEnd(true);
                }
                try {
                    ShareEventManager.getInstance().clear();
                    DeviceUtils.hideKeyboardFromActivity(getActivity());
                    destroyPlayer();
                    if (roomInfo != null) {
                        long show_time = Long.parseLong(roomInfo.getShowTime());
                        long diff_time = Long.parseLong(event.getData()) - show_time;
                        PointManager.getInstance().trackRoomEvent("show_pend|page_studio_p", roomId, "");

                        APIHelper.getInstance().getShowEndRecommend(roomInfo.getCid2(), roomInfo.getOwnerUid(), new DefaultCallback<LiveShowEndRecoListBean>() {
                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                                mPlayerStatusView.showAnchorEnd(roomCover,
                                        roomInfo.getNickname(),
                                        roomInfo.getOwnerAvatar(),
                                        memberInfo,
                                        FollowManager.create(MobilePlayerActivity.this, memberInfo, roomInfo).isFollowed(),
                                        roomInfo,
                                        null);
                            }

                            @Override
                            public void onSuccess2(LiveShowEndRecoListBean liveShowEndRecoListBean) {
                                super.onSuccess2(liveShowEndRecoListBean);
                                mPlayerStatusView.showAnchorEnd(roomCover,
                                        roomInfo.getNickname(),
                                        roomInfo.getOwnerAvatar(),
                                        memberInfo,
                                        FollowManager.create(MobilePlayerActivity.this, memberInfo, roomInfo).isFollowed(),
                                        roomInfo,
                                        liveShowEndRecoListBean);
                            }
                        });
                    }
                } catch (Exception e) {
                }
                EventBus.getDefault().post(new BaseEvent(26));
                break;
            case 3:
                // Code 3 drops the kept password and shows the password view; code 4 marks the
                // password as verified and hides the view when stream info is loaded.
                passwordInput = "";
                showPlayerBackground();
                break;
            case 4:
                if (rtmpInfo != null) {
                    mPlayerStatusView.hidePasswordView();
                }
                passwordVerified = true;
                break;
            case 6:
                // Code 6 shows a non-cancelable progress dialog, then after 500 ms logs out,
                // closes it and finishes the screen.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                sweetAlertDialog.setTitleText("正在退出...");
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.show();

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManger.getInstance().logout();
                        sweetAlertDialog.dismiss();
                        MobilePlayerActivity.this.finish();
                    }
                }, 500L);
                break;
            case 7:
                MasterLog.c("mpa", "主播离开 竖屏");
                mPlayerStatusView.setLeavingView(true);
                break;
            case 8:
                mPlayerStatusView.setLeavingView(false);
                break;
            case 10:
                danmuManager.reconnect();
                break;
            case 16:
                // Code 16 clears the boxes and tells the box views to go away through
                // RadioRemoveEvent.
                if (boxManager != null) {
                    boxManager.clear();
                }
                EventBus.getDefault().post(new RadioRemoveEvent());
                break;
            case 20:
                finish();
                break;
            case 22:
                // Code 22 needs roomInfo to be loaded.
                NoblePurchaseActivity.start(this, roomInfo.getRoomId());
                break;
            default:
                break;
        }
    }

    public void postRoomInfo(RoomInfoBean bean) {
        EventBus.getDefault().post(new UpdateOnLineEvent(bean));
    }

    /**
     * Takes the member info, then updates the online count, follow state, noble state and lottery
     * countdown; a noble level with noble barrage selects item 3 of the colour danmu view.
     */
    public void onEventMainThread(MemberInfoEvent event) {
        memberInfo = event.memberInfo;
        onlineNum = NumberUtils.parseInt(memberInfo.getOnl());
        if (roomInfo != null && "2".equals(roomInfo.getShowStatus())) {
            mPlayerStatusView.updateMemberInfo(memberInfo, roomInfo);
        }
        FollowManager.create(this, memberInfo, roomInfo).refresh();
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.setNobleStatus(memberInfo);
        }
        if (screenControlWidget != null && NobleManager.getInstance().getNobleConfig(NumberUtils.parseInt(memberInfo.getNl())) != null
                && NobleManager.getInstance().getNobleConfig(NumberUtils.parseInt(memberInfo.getNl())).hasNobleBarrage()) {
            screenControlWidget.faceEditWidget.colorDanmuView.setCurrentItemWithoutUpdate(3);
        }

        if (memberInfo != null) {
            // An rafst of 1 marks a running lottery: the seconds left are rafet minus rafnt, e.g.
            // 1600 − 1500 = 100, stored with the current server time so the remainder can be
            // recomputed later.
            if (NumberUtils.parseInt(memberInfo.getRafst()) == 1) {
                lotteryRunning = true;
                long remain_time = NumberUtils.parseLong(memberInfo.getRafet()) - NumberUtils.parseLong(memberInfo.getRafnt());
                lotteryStartElapsed = SoraApplication.getInstance().getServerTimeSeconds();
                lotteryRemaining = remain_time;
                if (screenControlWidget != null && !screenControlWidget.isUserLotViewVisible()) {
                    screenControlWidget.showUserLotView(Long.valueOf(remain_time).intValue());
                }
            } else {
                lotteryRunning = false;
                lotteryStartElapsed = 0L;
                lotteryRemaining = 0L;
            }
        }
    }

    /**
     * Runs on the UI thread: the seconds left are expire_time minus now_time, recorded with the
     * current server time, and the countdown view starts from that value.
     */
    public void onLotteryStart(final LotteryStartBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lotteryRemaining = NumberUtils.parseLong(bean.getExpire_time()) - NumberUtils.parseLong(bean.getNow_time());
                lotteryStartElapsed = SoraApplication.getInstance().getServerTimeSeconds();
                if (screenControlWidget != null) {
                    screenControlWidget.showUserLotView(Long.valueOf(lotteryRemaining).intValue());
                    EventBus.getDefault().post(new BaseEvent(32));
                }
            }
        });
    }

    /**
     * The ended toast shows when the recorded countdown has run out, e.g. 90 s recorded at 1000
     * and an end at 1100 gives −10. With nothing recorded (start 0) the elapsed time is the whole
     * server time, so the toast shows too. The state is then cleared and the result shown and
     * posted.
     */
    public void onLotteryEnd(final LotteryEndBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long elapsed = (SoraApplication.getInstance().getServerTimeSeconds() - lotteryStartElapsed);
                if ((lotteryRemaining - elapsed) <= 0L) {
                    ToastUtils.showToast("已结束抽奖，请等待抽奖结果。", Toast.LENGTH_SHORT, Gravity.CENTER);
                }

                lotteryRunning = false;
                lotteryStartElapsed = 0L;
                lotteryRemaining = 0L;
                if (screenControlWidget != null) {
                    screenControlWidget.hideUserLotView();
                    screenControlWidget.showLotteryResult(bean);
                    EventBus.getDefault().post(new LotteryResultEvent(bean));
                }
            }
        });
    }

    public void onEventMainThread(NumOnlineNobleEvent event) {
        screenControlWidget.setNobleNum(event.getNum());
    }

    public void onEventMainThread(NobleListBeanEvent event) {
        if (event == null) return;
        screenControlWidget.setNobleNum(event.getNobleListBean().getNum());
        screenControlWidget.setNobleData(event.getNobleListBean());
    }

    /**
     * Consumes every touch on the control widget: an open face panel or present widget is closed
     * first, and only with both closed does the touch reach the gesture detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (screenControlWidget.faceEditWidget.getVisibility() == View.VISIBLE) {
            screenControlWidget.hideFaceEditPanel();
        } else if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE) {
            screenControlWidget.switchPresentMode(false);
        } else {
            if (event == null || gestureDetector == null)
                return true;
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The action string is the platform's connectivity-change broadcast; the receiver goes on the
     * application context, and the flag keeps it to one registration.
     */
    public void registerNetworkReceiver() {
        if (!networkReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver,
                    intentFilter);
            networkReceiverRegistered = true;
        }
    }

    /**
     * Queued starts are withdrawn before the player is released, so a start already waiting in the
     * queue cannot bring it back.
     */
    private void stopPlayback() {
        playHandler.removeMessages(MSG_START_MIXED_PLAYBACK);
        playHandler.removeMessages(MSG_START_PLAYER);
        destroyPlayer();
    }

    /**
     * Needs roomInfo; the watermark shows its room id and today's date.
     */
    @Override
    protected void updateWaterMark() {
        screenControlWidget.setFakeWaterMarkRoomId(roomInfo.getRoomId());
        screenControlWidget.setFakeWaterMarkViewDate(DateUtils.getCurrentDate());
    }

    /**
     * Acts when the room's show status is neither "2" nor "0" and notices are on; it also ends the
     * one-time mobile-data check.
     */
    private void checkWangkaActivation() {
        if (roomInfo != null && !"2".equals(roomInfo.getShowStatus()) && !"0".equals(roomInfo.getShowStatus())
                && SoraApplication.getInstance().isNoticeEnabled()) {
            handleProxyTraffic();
            firstNetworkCheck = false;
        }
    }

    /**
     * Posts through playHandler so it can be called from any thread.
     */
    public void showToast(final String msg) {
        playHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * With the saved KEY_WANGKA_ACTIVATE flag the player starts; otherwise showWangkaDialog opens.
     */
    private void handleProxyTraffic() {
        if (new SpHelper().getBoolean("KEY_WANGKA_ACTIVATE")) {
            initPlayer();
        } else {
            dialogManager.showWangkaDialog();
        }
    }

    /**
     * Pauses unless playState is 6 or 2; in those states the video stops and playState becomes 3.
     */
    private void togglePlayPause() {
        if (playState != 6 && playState != 2) {
            mVideoView.pause();
            playState = 2;
        } else {
            mVideoView.stop();
            playState = 3;
        }
    }

    /**
     * playState ends at 4, because destroyPlayer runs after the stop.
     */
    public void stopPlayer() {
        mVideoView.stop();
        playState = 3;
        destroyPlayer();
    }

    /**
     * After a login the danmu connection reconnects, and a ticketed stream (non-empty eticket
     * other than "[]") is checked again.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        danmuManager.reconnect();
        if (rtmpInfo != null && !TextUtils.isEmpty(rtmpInfo.getEticket()) && !"[]".equals(rtmpInfo.getEticket())) {
            ticketVideoManager.setRtmpInfo(rtmpInfo);
            ticketVideoManager.checkTicket();
        }
    }

    /**
     * The link state is updated before the base handles the event.
     */
    @Override
    public void onEventMainThread(NoblePaySuccessEvent event) {
        if (linkMicController != null) {
            linkMicController.updateLinkState(true);
        }
        super.onEventMainThread(event);
    }

    /**
     * Delays the welcome by one second through dispatchHandler's what 5.
     */
    public void onEventMainThread(RcvRoomWelcomeEvent event) {
        if (event.welcomeMsg != null) {
            Message message = new Message();
            message.what = 5;
            message.obj = event.welcomeMsg;
            dispatchHandler.sendMessageDelayed(message, 1000L);
        }
    }

    /**
     * Badges reach UserBadgeManager only when the list bean exists, while the widget receives it
     * even when null.
     */
    public void onEventMainThread(MemberBadgeListEvent event) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            if (event.getBadgeListBean() != null) {
                UserBadgeManager.getInstance().setBadgeList(event.getBadgeListBean().getBadgeList());
            }
            screenControlWidget.faceEditWidget.setBadgeData(event.getBadgeListBean());
        }
    }

    /**
     * onSynfim and onGbi both post to playHandler so the face-edit widget is updated on the main
     * thread.
     */
    public void onSynfim(final SynfimBean bean) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.updateSynfim(bean);
                }
            });
        }
    }

    public void onGbi(final GbiBean bean) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.updateGbi(bean);
                }
            });
        }
    }

    /**
     * The gift map must hold the combo's gift id, otherwise the lookup yields null and getName
     * throws.
     */
    public void onComboGift(ComboGiftResBean bean) {
        if (screenControlWidget != null) {
            String name = giftManager.getGiftMap().get(bean.getGfid()).getName();
            screenControlWidget.showComboGift(name, bean);
        }
    }

    /**
     * Proxy callbacks that this screen does not act on.
     */
    @Override
    public void onServiceStatusChanged(boolean is_normal) {

    }

    @Override
    public void onRealtimeTrafficAlert(String params) {

    }

    @Override
    public void onCheckPrivilegeCallback(String uid) {

    }

    @Override
    public void onOrderCheckCallback(int status) {

    }

    public void onEventMainThread(ColorfulDanmaConfigEvent event) {
        if (event.getConfig() != null && screenControlWidget != null) {
            screenControlWidget.faceEditWidget.setColorfulDanmaConfig(event);
        }
    }

    /**
     * A gift tip for this room is shown as a toast; a tip for another room switches there; an
     * event without a room id is ignored.
     */
    public void onEventMainThread(RadioGiftEvent event) {
        if (!TextUtils.isEmpty(event.getRoomId())) {
            if (TextUtils.equals(event.getRoomId(), roomId)) {
                String tip = event.getTip();
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.showToast(tip);
                }
            } else {
                jumpToRadioRoom(event.getRoomId());
            }
        }
    }

    /**
     * Fetches the target room's details and then switches, passing its vertical flag so
     * switchRoomWithCover can choose the screen; a failure only shows the server's message.
     */
    private void jumpToRadioRoom(final String targetRoomId) {
        APIHelper.getInstance().getRadioRoom(targetRoomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess2(RadioRoomBean smallRoom) {
                super.onSuccess2(smallRoom);
                if (jumpedFromMobileLook) {
                    DYActivityManager.getInstance().finishActivity(MobileLookActivity.class);
                }
                DeviceUtils.hideKeyboardFromActivity(self);
                switchRoomWithCover(smallRoom.getIsVertical(), targetRoomId, smallRoom.getBigSrc());
            }
        });
    }

    public void loadRoomRtmpInfo(String mobiePlayerType, String targetRoomId, String bigSrc) {
        switchRoomWithCover(mobiePlayerType, targetRoomId, bigSrc);
    }

    /**
     * Three paths: during a mic link the link controller handles the switch; a vertical room ("1")
     * is loaded in this screen; any other room is handed to PlayerActivity after two seconds, with
     * EventBus unregistered, the message factory released and playback stopped first.
     */
    public void switchRoomWithCover(final String mobiePlayerType, final String targetRoomId, final String bigSrc) {
        if (linkMicController != null && linkMicController.isLinking()) {
            linkMicController.switchRoom(mobiePlayerType, targetRoomId, bigSrc);
        } else if (TextUtils.equals(mobiePlayerType, "1")) {
            resetPlayerUi();
            // Cover and id are replaced before switchRoom, so the loaders read the new room.
            roomCover = bigSrc;
            roomId = targetRoomId;
            loadCoverImage();
            switchRoom(roomId);
        } else {
            if (progressDialog != null) {
                progressDialog.showMessage("房间跳转中...");
            }
            EventBus.getDefault().unregister(self);
            if (messageManager != null) {
                messageManager.release();
            }
            stopPlayback();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The progress dialog is closed only if still shown and the screen is not
                    // finishing.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    PlayerActivity.show(MobilePlayerActivity.this.getActivity(), targetRoomId, true);
                    finish();
                }
            }, 2000L);
        }
    }

    /**
     * Type 0 reads a BoxResultsBean and type 1 a BoxGiftResultsBean. A count of "0" means nothing
     * was won: the matching box is removed with a toast that depends on whether its countdown was
     * running. Otherwise the matching box is removed and a success toast names the sender and
     * amount. Type 0 matches by rpid or rpidn, type 1 by rpidn only, and only type 1 plays the box
     * animation.
     */
    public void onEventMainThread(BoxResultsEvent event) {
        if (event.getType() == 0) {
            BoxResultsBean boxResultsBean = event.getBoxResults();
            if (boxResultsBean != null) {
                if (TextUtils.equals(boxResultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> broadcastBeenList = boxManager.getBoxList();
                    for (GiftBroadcastBean broadcastBean : broadcastBeenList) {
                        if (!TextUtils.equals(broadcastBean.getRpid(), boxResultsBean.getRpid())
                                && !TextUtils.equals(broadcastBean.getRpidn(), boxResultsBean.getRpid())) {
                            continue;
                        }
                        if (broadcastBean.isCountDown()) {
                            ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                        }
                        // The loop returns right after the removal, so the list is not walked
                        // again after it changes.
                        broadcastBeenList.remove(broadcastBean);
                        return;
                    }
                    return;
                }
                List<GiftBroadcastBean> broadcastBeenList = boxManager.getBoxList();
                for (GiftBroadcastBean broadcastBean : broadcastBeenList) {
                    if (TextUtils.equals(broadcastBean.getRpid(), boxResultsBean.getRpid())
                            || TextUtils.equals(broadcastBean.getRpidn(), boxResultsBean.getRpid())) {
                        broadcastBeenList.remove(broadcastBean);
                        break;
                    }
                }
                ToastUtils.showToast("恭喜您，领取了" + boxResultsBean.getSnk() + "派送的" + boxResultsBean.getSl() + "个鱼丸", Toast.LENGTH_LONG);
            }
        } else if (event.getType() == 1) {
            BoxGiftResultsBean boxResultsBean = event.getBoxGiftResults();
            if (boxResultsBean != null) {
                if (TextUtils.equals(boxResultsBean.getCnt(), "0")) {
                    List<GiftBroadcastBean> broadcastBeenList = boxManager.getBoxList();
                    Iterator<GiftBroadcastBean> iterator = broadcastBeenList.iterator();
                    while (iterator.hasNext()) {
                        GiftBroadcastBean broadcastBean = iterator.next();
                        if (TextUtils.equals(broadcastBean.getRpidn(), boxResultsBean.getRpid())) {
                            if (broadcastBean.isCountDown()) {
                                ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            broadcastBeenList.remove(broadcastBean);
                            return;
                        }
                    }
                    return;
                }
                List<GiftBroadcastBean> broadcastBeenList = boxManager.getBoxList();
                for (GiftBroadcastBean broadcastBean : broadcastBeenList) {
                    if (TextUtils.equals(broadcastBean.getRpidn(), boxResultsBean.getRpid())) {
                        broadcastBeenList.remove(broadcastBean);
                        break;
                    }
                }
                if (giftBoxHelper != null) {
                    giftBoxHelper.play();
                }
                ToastUtils.showToast("恭喜您，领取了" + boxResultsBean.getSnk() + "派送的" + boxResultsBean.getCnt() + "个" + boxResultsBean.getPnm(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Replaces all boxes: the old ones are cleared, BaseEvent 16 is posted (clearing again and
     * removing the box views), the incoming list is filtered by the application's removeBoxManager
     * and emptied, and any boxes left are added and shown.
     */
    public void onEventMainThread(AllRadioAppearEvent event) {
        if (boxManager != null) {
            boxManager.clear();
        }
        ArrayList<GiftBroadcastBean> broadcastBeanArrayList = event.getList();
        if (boxManager != null) {
            EventBus.getDefault().post(new BaseEvent(16));
            List<GiftBroadcastBean> results = SoraApplication.getInstance().removeBoxManager.filter(broadcastBeanArrayList);
            broadcastBeanArrayList.clear();
            if (!results.isEmpty()) {
                boxManager.addBoxes(results);
                if (boxWidgetHelper != null) {
                    boxWidgetHelper.show();
                }
                refreshRadioWidget();
            }
        }
    }

    public void onEventMainThread(RadioAppearEvent event) {
        GiftBroadcastBean broadcastBean = event.getBean();
        if (broadcastBean != null) {
            boxManager.addBox(broadcastBean);
            if (boxWidgetHelper != null) {
                boxWidgetHelper.show();
            }
            refreshRadioWidget();
        }
    }

    /**
     * Grabs with the first id that parses to a positive number, in the order rpid, rpidn,
     * rpidNodel: rpid "0" with rpidn "57" grabs 57.
     */
    public void onEventMainThread(RadioReceiveEvent event) {
        GiftBroadcastBean broadcastBean = event.getBean();
        if (broadcastBean != null && screenControlWidget != null && boxManager != null) {
            if (NumberUtils.parseInt(broadcastBean.getRpid()) > 0) {
                danmuManager.grabBox(broadcastBean.getRpid(), broadcastBean.getRpt());
            } else if (NumberUtils.parseInt(broadcastBean.getRpidn()) > 0) {
                danmuManager.grabBox(broadcastBean.getRpidn(), broadcastBean.getRpt());
            } else if (NumberUtils.parseInt(broadcastBean.getRpidNodel()) > 0) {
                danmuManager.grabBox(broadcastBean.getRpidNodel(), broadcastBean.getRpt());
            }
        }
    }

    public void onEventMainThread(RadioRemoveEvent event) {
        if (event == null || screenControlWidget == null) {
            return;
        }
        if (boxManager != null) {
            screenControlWidget.clearPopupView();
            if (boxWidgetHelper != null) {
                boxWidgetHelper.hide();
            }
        }
    }

    /**
     * When no popup view is shown, the current box view is taken, the next box prepared and the
     * view bound and added; when one is shown, the ad is hidden and only the next box is prepared.
     */
    private void refreshRadioWidget() {
        if (screenControlWidget != null && boxManager != null) {
            if (!screenControlWidget.hasPopupView()) {
                screenControlWidget.clearPopupView();
                View view = boxManager.getBoxView();
                //为下一个展示做准备
                boxManager.prepareNext();
                boxManager.bindView(view);
                screenControlWidget.addPopupView(view);
            } else {
                screenControlWidget.setAdVisible(false);
                boxManager.prepareNext();
            }
        }
    }

    //竖屏房间状态重置
    private void resetRoomState() {
        // System message state goes back to zero, so the next room's first message passes the
        // priority check when its priority is 0 or more.
        systemMessageId = "0";
        systemMessageLevel = 0;
        messageManager.clear();
        messageManager.reset();
        if (screenControlWidget != null) {
            screenControlWidget.resetRoomViews();
        }
        EventBus.getDefault().post(new BaseEvent(17));//清理数据
        EventBus.getDefault().post(new BaseEvent(26));//清理数据
    }

    public String getCurrentRoomId() {
        return roomId;
    }

    /**
     * Shows a system broadcast under a priority and rate limit. A message passes when its priority
     * is not below the one shown now. The limit uses a window of totalShowTime minutes from
     * lastShowTime: past the window a new window starts with count 1; inside it the message is
     * dropped once showCount reaches a non-zero totalShowCount, else the count goes up. With a
     * 30-minute window and a count of 5, the sixth message within 1800 s is dropped.
     */
    public void onSystemMessage(RoomSuperMessageBean systemMessageBean) {
        if (screenControlWidget != null && screenControlWidget.broadcastWidget != null && systemMessageBean != null) {
            if (screenControlWidget.broadcastWidget.isPaused()) {//暂停 状态下 不会去展示 不占用数据
                return;
            }
            String id = systemMessageBean.getId();
            int type = NewStartConfigInfoManager.getInstance().getBroadcastPriority(systemMessageBean.getT());
            if (type == systemMessageLevel && TextUtils.equals(id, systemMessageId) || type >= systemMessageLevel) {
                OnlineSystemBroadcastBean onlineSystemBroadcastBean = NewStartConfigInfoManager.getInstance().getOnlineBroadcastConfig();
                SystemBroadcastSettingBean systemBroadcastSettingBean = NewStartConfigInfoManager.getInstance().getBroadcastSetting();
                long curTime = System.currentTimeMillis() / 1000L;
                if (systemBroadcastSettingBean != null) {
                    //超过时间
                    if ((curTime - systemBroadcastSettingBean.getLastShowTime()) > onlineSystemBroadcastBean.getTotalShowTime() * 60) {
                        //负数禁用
                        if (onlineSystemBroadcastBean.getTotalShowTime() < 0) {
                            // A negative total makes the window test pass whenever lastShowTime is
                            // not ahead of now, so this return drops every message.
                            return;
                        }
                        NewStartConfigInfoManager.getInstance().saveBroadcastSetting(System.currentTimeMillis() / 1000L, 1);
                    } else {
                        //超出总展示次数
                        if (systemBroadcastSettingBean.getShowCount() >= onlineSystemBroadcastBean.getTotalShowCount() && onlineSystemBroadcastBean.getTotalShowCount() != 0) {
                            return;
                        }
                        NewStartConfigInfoManager.getInstance().saveBroadcastSetting(systemBroadcastSettingBean.getLastShowTime(), systemBroadcastSettingBean.getShowCount() + 1);
                    }
                } else {
                    NewStartConfigInfoManager.getInstance().saveBroadcastSetting(curTime, 1);
                }
                systemMessageLevel = type;
                systemMessageId = id;
                screenControlWidget.broadcastWidget.showSystemMessage(systemMessageBean);
            }
        }
    }

    public void onSuperDanmu(SuperDanmuBean superDanmuBean) {
        if (screenControlWidget != null && screenControlWidget.broadcastWidget != null && superDanmuBean != null) {
            screenControlWidget.broadcastWidget.showSuperDanmu(superDanmuBean);
        }
    }

    public void openAdWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            AdWebActivity.open(this, url);
        }
    }

    /**
     * A room id equal to the current one only shows a toast; another id goes through
     * jumpToRadioRoom.
     */
    public void jumpToRoom(String rid) {
        if (!TextUtils.isEmpty(rid)) {
            if (TextUtils.equals(rid, roomId)) {
                ToastUtils.showToast("您已在该房间中");
            } else {
                jumpToRadioRoom(rid);
            }
        }
    }

    /**
     * Loads the room's extra info; a failure or empty answer resets GoodsManager to empty values
     * with a count of 0, while a success stores digest, item count, zone id and power for this
     * room and refreshes the widget's goods and room data.
     */
    private void checkWabPower(String roomid) {
        APIHelper.getInstance().getRoomExtraInfo(this, roomid, new DefaultCallback<RoomExtraInfoBean>() {
            @Override public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.g("checkhasWabPower onError");
                GoodsManager.getInstance().setWabInfo("", 0, roomId, "", "");
                if (screenControlWidget != null) {
                    screenControlWidget.clearGoodsCache();
                }
            }

            @Override public void onSuccess2(RoomExtraInfoBean bean) {
                super.onSuccess2(bean);
                if (bean == null) {
                    MasterLog.g("checkhasWabPower onError");
                    // An empty answer takes the failure path.
                    onFailure2("", "");
                } else {
                    GoodsManager.getInstance().setWabInfo(bean.getWabDataDigest(), NumberUtils.parseInt(bean.getWabItemCount()), roomId, bean.getWabAdzoneId(), bean.getHasWabPower());
                    MasterLog.g("checkhasWabPower onSuccess");
                    if (screenControlWidget != null) {
                        screenControlWidget.clearGoodsCache();
                        screenControlWidget.setRoomQQData(bean);
                    }
                }
            }
        });
    }

    /**
     * Any exception from fetching the dialog is ignored and nothing is dismissed.
     */
    private void dismissRedPackageDialog() {
        Dialog redPackageDi = null;
        try {
            redPackageDi = screenControlWidget.getRedPackageDialog();
        } catch (Exception e) {
        }
        if (redPackageDi != null && redPackageDi.isShowing()) {
            redPackageDi.dismiss();
        }
    }

    /**
     * Decides whether closePlayer may hand over to the float window. Without a video view only
     * playState 6 counts; with one, the room must not be flagged (Ii "1"), no password view may be
     * shown and the anchor must not be away, and then the answer is whether the video is playing.
     */
    private boolean canPlayVideo() {
        boolean canPlay = false;
        if (mVideoView == null) {
            if (playState == 6) {
                canPlay = true;
            }
        } else if ((illegalNotice == null || TextUtils.isEmpty(illegalNotice.getIi()) || !illegalNotice.getIi().equals("1"))
                && (mPlayerStatusView == null || !mPlayerStatusView.getPasswordState())
                && !mVideoView.getIsLeavingState()) {
            canPlay = mVideoView.isPlaying();
        }
        return canPlay;
    }

    /**
     * Opens the recommended video, vertical when is_vertical is "1", and closes this screen; an
     * empty id only shows a toast.
     */
    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        ShowEndRecoVideoBean bean = event.getBean();
        if (bean == null) {
            return;
        }
        String id = bean.getHash_id();
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast("推荐的视频信息出错");
        } else {
            MasterLog.f("showend_play_reco_v", "onEventMainThread vid = " + id);
            DYVodActivity.show(this, id, TextUtils.equals(bean.getIs_vertical(), "1"));
            finish();
        }
    }

    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        ShowEndRecoLiveBean shbean = event.getBean();
        if (shbean == null) {
            ToastUtils.showToast("推荐的视频信息出错");
        } else {
            switchRoomWithCover(shbean.getIsVertical(), shbean.getRoomId(), shbean.getRoom_src());
        }
    }

    /**
     * Puts the view in link mode, stops it and shows status 4.
     */
    public void pausePlayerWithLink() {
        mVideoView.setLinkMode(true);
        mVideoView.stop();
        mPlayerStatusView.setPlayerStatus(4);
    }

    /**
     * Moves the video view out of mFlyPlayers when a link starts and back in at index 0, beneath
     * the other children, when it ends; returns true only when the view was actually moved.
     */
    public boolean switchVideoParent(boolean linking) {
        if (linking) {
            if (-1 != mFlyPlayers.indexOfChild(mVideoView)) {
                mFlyPlayers.removeView(mVideoView);
                return true;
            }
        } else {
            if (-1 == mFlyPlayers.indexOfChild(mVideoView)) {
                mFlyPlayers.addView(mVideoView, 0);
                return true;
            }
        }
        return false;
    }

    // The names the link-mic and link-PK controllers call, beside the methods above.

    /** Same as switchVideoParent. */
    public boolean switchLinkMicMode(boolean linking) {
        return switchVideoParent(linking);
    }

    /** Same as stopPlayback. */
    public void releasePlayer() {
        stopPlayback();
    }

    /** Same as reloadRoom. */
    public void changeRoom() {
        reloadRoom();
    }

    /** The PK mix ended: the plain stream is requested again after delayMs. Same as reloadAfterDelay. */
    public void stopLinkMix(int delayMs) {
        reloadAfterDelay(delayMs);
    }

    /** The PK mix started: the stream (now the mixed one) is requested again after delayMs. Same as scheduleReload. */
    public void startLinkMix(String liveRoomId, String coLiveRoomId, int delayMs) {
        scheduleReload(liveRoomId, coLiveRoomId, delayMs);
    }
    public void onOneHourRank(OneHourAnchorRankInfo info) {
        if (info != null && screenControlWidget != null) {
            screenControlWidget.loadOneHourAvatar(info);
            MasterLog.g("one_hour", "get data from c++;");
        }
    }

    /**
     * The waiting toast shows only when the horn widget is not available.
     */
    public void showHornWaiting() {
        if (!mUIHornBroadCastWidget.isAvailable()) {
            ToastUtils.showToast(R.string.horn_is_waiting);
        }
    }

    /**
     * A camera and audio request with any permission refused shows a toast; other request codes
     * are only passed to the base.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_CAMERA_AUDIO_GROUP:
                if (!PermissionUtils.isAllGranted(grantResults)) {
                    ToastUtils.showToast("请开启相机和录音的系统权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * After the room info arrives: end page for an offline room, red-packet dialog closed, online
     * info posted, ad loaded by category, danmu room and gifts updated, the link controller told,
     * extra info loaded, and the widget given category, fan award and record button.
     */
    @Override protected void onRoomInfoLoaded() {
        super.onRoomInfoLoaded();
        if (roomInfo != null) {
            loadEndRecommend();
            dismissRedPackageDialog();
            postRoomInfo(roomInfo);
            if (mFlyVivo != null) {
                mFlyVivo.loadAd(roomInfo.getCid1(), roomInfo.getCid2());
            }
            refreshDanmuRoom();
            if (roomInfo != null) {
                giftManager.setRoomInfo(roomInfo);
                screenControlWidget.setGiftData(roomInfo.getGifts());
            }
            if (linkMicController != null) {
                linkMicController.onRoomInfoLoaded();
            }

            checkWabPower(roomInfo.getRoomId());
            screenControlWidget.setCategory(roomInfo.getCid1(), roomInfo.getCid2());
            screenControlWidget.showFansAward(roomInfo.getFansAwardBean());
            screenControlWidget.updateRecordButton(roomId);
        }
    }

    @Override
    protected void onRequestError(String code, String msg) {
    }

    // the fans-day state the chat input is given: the base's fansDayCompleted
    private boolean faceInputConfig;

    /**
     * Copies the base's fans-day flag and hands it to the face-edit widget.
     */
    @Override protected void refreshFansDay() {
        faceInputConfig = fansDayCompleted;
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            screenControlWidget.faceEditWidget.setFaceInputConfig(faceInputConfig);
        }
    }

    /**
     * Stream info sets the show status to "1" before playback starts. On the first check with an
     * available non-Wi-Fi network, proxy traffic is handled when notices are on, and the real-time
     * traffic query is sent when no flow dialog is up and Proxy.getWspxStatus() is 0; its answer
     * comes to onQueryRealTimeTrafficCallBack.
     */
    @Override
    protected void onRtmpInfoLoaded() {
        light520TipView.setConfig(AppConfig.getInstance().getLight520Config());
        if (rtmpInfo != null) {
            if (roomInfo != null) {
                roomInfo.setShowStatus("1");
            }
            startPlayback();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkChecker = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkChecker != null && activeNetworkChecker.isAvailable() && (activeNetworkChecker.getType() != ConnectivityManager.TYPE_WIFI) && firstNetworkCheck) {
                if (SoraApplication.getInstance().isNoticeEnabled()) {
                    handleProxyTraffic();
                }
                if (activeNetworkChecker.getType() != ConnectivityManager.TYPE_WIFI && !dialogManager.isFlowDialogShowing() && Proxy.getWspxStatus() == 0) {
                    try {
                        Proxy.queryRealTimeTraffic();
                    } catch (Exception e) {
                        MasterLog.f("log", "wangsu json error");
                    }
                }
                firstNetworkCheck = false;
            }
        }
    }

    /**
     * Code 114 marks a live room of this id as offline and shows the end page. Other codes show a
     * fixed message for 101, 102 and 1003, a general failure message for any other code, or the
     * server's msg when the code is empty, together with the load-failed status.
     */
    @Override
    protected void onRtmpError(String code, String msg) {
        if (this != null && !isFinishing()) {
            if (TextUtils.equals("114", code)) {
                if (roomInfo != null && TextUtils.equals(roomId, roomInfo.getRoomId())
                        && TextUtils.equals("1", roomInfo.getShowStatus())) {
                    // RTMP 未开播
                    roomInfo.setShowStatus("2");
                    loadEndRecommend();
                }
            } else {
                if (!TextUtils.isEmpty(code)) {
                    switch (code) {
                        case "101":
                            msg = "房间信息未找到";
                            break;
                        case "102":
                            msg = "房间未被激活";
                            break;
                        case "1003":
                            msg = "与服务器通讯失败";
                            break;
                        default:
                            msg = "打开房间失败";
                            break;
                    }
                }
                setLoadFailedStatus();
                MasterLog.g("tag", "errorCode:" + code + ",msg:" + msg);
                ToastUtils.showToast(msg);
            }
        } else {
            MasterLog.f(TAG, "MobilePlayerActivity is finish!");
        }
    }

    /**
     * Clears the previous room's state for a room switch: caches, ranks, goods, noble and fan
     * data, widgets, link state and lottery; asks again for gifts and business data; and queues
     * resetRoomState (what 6) at once and the switch toast (what 7) after 1.5 s. The empty
     * day-rank bean is posted so rank views show nothing until new data arrives.
     */
    @Override protected void resetPlayer() {
        mixedUrlCache = "";
        if (danmuManager.isNewRoom(roomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            passwordVerified = false;
        }
        DayRankListChangeBean bean = new DayRankListChangeBean();
        bean.setRankDayBean(new ArrayList<>());
        EventBus.getDefault().post(bean);
        screenControlWidget.getDanmu_widget().clear();
        screenControlWidget.switchPresentMode(false);
        playState = 0;
        GoodsManager.getInstance().clear();
        if (screenControlWidget != null) {
            screenControlWidget.clearGoodsCache();
            screenControlWidget.setNobleData(null);
            screenControlWidget.setNobleNum("0");
            screenControlWidget.setFansRankBean(null);
            screenControlWidget.clearFansQuestion();
        }
        //加载礼物数据
        loadGiftInfo();
        //房间信息打点
        RoomInfoDotManager.getInstance().start(roomId);
        if (linkMicController != null) {
            linkMicController.setShowEnd(false);
        }
        bizSuptManager.request();
        dispatchHandler.sendEmptyMessage(6);
        if (screenControlWidget != null) {
            screenControlWidget.releaseWidgets();
            screenControlWidget.clearLiveViews();
        }
        showLiveRoomPage();
        mPlayerStatusView.resetStatus();
        ToastUtils.showToast("房间跳转中", Toast.LENGTH_SHORT);
        dispatchHandler.sendEmptyMessageDelayed(7, 1500L);
        mPlayerStatusView.hidePasswordView();
        if (mUIDanmuBroadcastWidget != null) {
            mUIDanmuBroadcastWidget.reset();
        }
        if (screenControlWidget != null) {
            screenControlWidget.resetWeekRankView();
        }
        if (screenControlWidget != null) {
            screenControlWidget.resetFaceEdit();
        }
        if (screenControlWidget != null) {
            screenControlWidget.hideWeekRank();
        }

        if (screenControlWidget != null) {
            screenControlWidget.presentWidget.reset();
            screenControlWidget.faceEditWidget.colorDanmuView.reset();
        }
        if (linkMicController != null) {
            linkMicController.reset();
        }

        if (linkPkController != null) {
            linkPkController.reset();
        }

        if (light520TipView != null) {
            light520TipView.reset();
            light520TipView.setShowEnabled(true);
        }

        if (screenControlWidget != null) {
            screenControlWidget.hideUserLotView();
        }

        lotteryRunning = false;
        lotteryStartElapsed = 0L;
        lotteryRemaining = 0L;
        screenControlWidget.restoreTopLayout(true);
    }

    @Override
    protected void onRtmpReady() {
        EventBus.getDefault().post(new BaseEvent(11));
    }

    /**
     * Stamps the answer time for reportPageDuration and posts the first-recharge dialog event when
     * stream info is present.
     */
    @Override protected void onRoomInfoReady() {
        roomResponseTime = System.currentTimeMillis();
        if (rtmpInfo != null) {
            //首冲
            EventBus.getDefault().post(new FristRechargeDialogEvent(rtmpInfo));
        }
    }

    /** 录制精彩时刻: records the latest part of the stream and opens its preview (portrait). */
    public void openVideoRecord() {
        if (momentPreviewManager != null && roomInfo != null) {
            momentPreviewManager.startRecording(roomId, roomInfo.getNickname(), true);
        }
    }

    private final InputController inputController = new InputController();

    public InputController getInputController() {
        return inputController;
    }

    /** Hears from the chat input of the player when its soft keyboard goes down. */
    public class InputController {

        /** With the face panel closed too, the chat input folds back into the bottom bar. */
        public void onInputHidden() {
            if (screenControlWidget != null && screenControlWidget.faceEditWidget != null
                    && !screenControlWidget.faceEditWidget.isPanelShowing()) {
                screenControlWidget.resetFaceEdit();
            }
        }
    }

    /**
     * Shows or hides both the danmu and effect layers of the present widget; nothing happens
     * before the widget exists.
     */
    public void setDanmuVisible(boolean visible) {
        if (screenControlWidget == null || screenControlWidget.presentWidget == null) return;
        screenControlWidget.presentWidget.danmuView.setDanmuVisible(visible);
        screenControlWidget.presentWidget.effectView.setVisible(visible);
    }

    /**
     * The first call asks for consent through the system screen-capture intent; once a projection
     * is held, the capture starts after 50 ms without asking. Without a projection manager nothing
     * happens, and a failure to start the intent is only logged.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenCapture() {
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            if (projectionManager == null) {
                return;
            }
        }
        if (mediaProjection == null) {
            try {
                startActivityForResult(projectionManager.createScreenCaptureIntent(),
                        REQUEST_SCREEN_CAPTURE);
            } catch (Exception e) {
                MasterLog.c(TAG, "not supported");
            }
        } else {
            startCaptureDelayed(50L);
        }
    }

    /**
     * The capture button is disabled until the capture finishes and the controls are hidden, then
     * the capture runs after the delay so the frame is taken without them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startCaptureDelayed(long delayMillis) {
        screenControlWidget.getLiveVipView().setCaptureEnabled(false);
        //隐藏各种操作控件
        screenControlWidget.clearLiveViews();
        layoutHandler.postDelayed(screenCaptureRunnable, delayMillis);
    }

    /**
     * Grabs one frame through a virtual display into Capturer, which is given the frame size, a
     * Rect with the status bar height on top and the navigation bar height at the bottom, and the
     * watermark with 14 dp and 10 dp as its top and right. Width and height are put in portrait
     * order: 1920 by 1080 becomes 1080 by 1920.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void captureScreen() {
        final Pair<Integer, Integer> resolution = ScreenResolution.getResolution(this);
        final int windowWidth = resolution.first;
        final int screenHeight = resolution.second;
        MasterLog.c(TAG, "windowWidth:" + windowWidth + ",screenHeight:" + screenHeight);
        final int srcWidth, srcHeight;
        if (windowWidth > screenHeight) {
            srcWidth = screenHeight;
            srcHeight = windowWidth;
        } else {
            srcWidth = windowWidth;
            srcHeight = screenHeight;
        }

        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        int keyBarHeight = DisPlayUtil.getNavigationBarHeight(this);
        MasterLog.c(TAG, "statusBarHeight=" + statusBarHeight + " keyBarHeight=" + keyBarHeight);

        final Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable
                .ic_douyu_watermark);
        capturer = new Capturer();
        // A config result of 0 is required; any other result skips the capture.
        if (capturer.config(srcWidth, srcHeight, new Rect(0, statusBarHeight, 0, keyBarHeight),
                watermark, new Rect(0, DisPlayUtil.dip2px((Context) this, 14.0F), DisPlayUtil.dip2px((Context) this, 10.0F), 0)) == 0) {
            final Surface surface = capturer.getInputSurface();
            if (surface != null) {
                // The one-element array lets the finish callback release the display and null it
                // after the frame arrives.
                final VirtualDisplay[] virtualDisplays = {mediaProjection.createVirtualDisplay
                        ("MobilePlayerActivity-display", srcWidth, srcHeight, 1, 9, surface, new VirtualDisplay.Callback
                                () {
                            @Override
                            public void onPaused() {
                                MasterLog.c(TAG, "VirtualDisplay: onPaused()");
                            }

                            @Override
                            public void onResumed() {
                                MasterLog.c(TAG, "VirtualDisplay: onResumed()");
                            }

                            @Override
                            public void onStopped() {
                                MasterLog.c(TAG, "VirtualDisplay: onStopped()");
                            }
                        }, null)};

                capturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        MasterLog.c(TAG, "onFinished()");
                        FileOutputStream fos = null;
                        try {
                            if (bitmap != null) {
                                // The frame is written as a JPEG at quality 100 to the screenshot
                                // folder under a millisecond timestamp name, then shown in the
                                // share fragment with the room id.
                                fos = new FileOutputStream(FileUtil.getScreenshotDir() + "/" +
                                        "screenshot_" + DateUtils.formatTime("" + System
                                        .currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss-SSS") + ".jpg");

                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                ScreenShotShareFragment screenShotShareFragment =
                                        new ScreenShotShareFragment();
                                Bundle args = new Bundle();
                                args.putParcelable(ScreenShotShareFragment.KEY_SCREEN_SHOT_IMG, bitmap);
                                args.putString(ScreenShotShareFragment.KEY_ROOM_ID, roomId);
                                screenShotShareFragment.setArguments(args);
                                screenShotShareFragment.show(
                                        MobilePlayerActivity.this.getSupportFragmentManager(),
                                        "screen_shot");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The capture button comes back on the UI thread whether or not saving
                            // worked.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    screenControlWidget.getLiveVipView().setCaptureEnabled(true);
                                }
                            });
                        }
                        // The display is released and the watermark recycled after the frame, as
                        // neither is used again.
                        if (virtualDisplays[0] != null) {
                            virtualDisplays[0].release();
                            virtualDisplays[0] = null;
                        }
                        if (watermark != null) {
                            watermark.recycle();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_player;
    }

    @Override
    public String getPageName() {
        return "page_studio_p";
    }

    /**
     * Rebuilds the player only if it was released before (resumeReload), and only on Wi-Fi or with
     * mobile playback allowed.
     */
    @Override
    protected void onAudioGain() {
        if (resumeReload && (Util.isWifiConnected(getApplicationContext())
                || playerConfig.isMobileNetworkAllowed())) {
            resetPlayerUi();
            initPlayer();
        }
    }

    /**
     * Stops playback unless the player has already been released.
     */
    @Override
    protected void onAudioLoss() {
        if (!resumeReload) {
            stopPlayback();
        }
    }

    @Override protected void onUserInfoRefreshed() {
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.danmuView.refresh();
            screenControlWidget.presentWidget.effectView.refresh();
        }
    }

    /**
     * A new room intent is loaded in this screen as a vertical room, with roomId and roomCover as
     * they are at the time of the call.
     */
    @Override protected void onNewRoomIntent() {
        switchRoomWithCover("1", roomId, roomCover);
    }

    @Override
    public int getFollowType() {
        return 1;
    }

    /**
     * Reports the one-time page durations and the load time since enterTime in ms.
     */
    @Override protected void onVideoPrepared() {
        reportPageDuration();
        PropertyAnalyse.newBuilder().setContext(this).setEvent("load_page_duration|page_studio_p").put("rid", roomId)
                .put("dur", String.valueOf(System.currentTimeMillis() - enterTime)).build().send();
    }

    /**
     * Error -101010 turns hard decoding off in the config and starts again; any other error shows
     * the load-failed status.
     */
    @Override protected void onPlayerError(int what, int extra) {
        switch (what) {
            case -101010:
                playerConfig.setHardDecodeEnabled(false);
                showToast("不支持硬解，跳转到软解");
                resetPlayerUi();
                initPlayer();
                break;

            default:
                setLoadFailedStatus();
                break;
        }
    }

    /**
     * Buffering start shows the paused state, while a buffer update and a completed play show the
     * error state.
     */
    @Override
    protected void onBufferStart() {
        setPausedStatus();
    }

    @Override
    protected void onBufferUpdate() {
        setErrorStatus();
    }

    @Override
    protected void onBufferProgress(int progress) {

    }

    @Override
    protected void onNetworkSpeed(int speed) {
        if (linkMicController != null) {
            linkMicController.onNetworkSpeed(speed);
        }
    }

    @Override protected void onPlayCompleted() {
        setErrorStatus();
    }

    @Override protected void onFirstFrame() {
    }

    @Override protected void showLoading(boolean show) {
        if (screenControlWidget != null) {
            screenControlWidget.showLoading(show);
        }
    }

    /**
     * When Proxy.getWspxOrderStatus() is 1 and the phone is on a non-Wi-Fi network without the
     * proxy, the traffic prompt is handled, playback stops (or the stop waits for the first
     * player), and checkWangkaActivation runs.
     */
    @Override public void onProxyDetected(boolean is_ws_proxy) {
        super.onProxyDetected(is_ws_proxy);

        if (Proxy.getWspxOrderStatus() == 1) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkChecker = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkChecker != null && !is_ws_proxy && activeNetworkChecker.getType() != ConnectivityManager.TYPE_WIFI) {
                handleProxyTraffic();
                if (playerReady)
                    stopPlayback();
                else
                    pendingReconnect = true;
                checkWangkaActivation();
            }
        }
    }

    /**
     * Parses the traffic JSON when Proxy.getWspxStatus() is 0. A totalSize of -1 shows the in-use
     * message; otherwise the remainder in bytes becomes whole megabytes by long division before
     * formatting, e.g. 524288000 − 104857600 = 419430400 bytes gives "400.0M". Status "0" and "1"
     * show that toast with remind 1 or 2; status "2" opens the used-up dialog once per screen when
     * the activation flag is not saved, cuts the danmu and stops playback. Parse errors are only
     * logged.
     */
    @Override public void onQueryRealTimeTrafficCallBack(String params) {
        if (Proxy.getWspxStatus() == 0) {
            try {
                UnicomFlowContentBean unicomFlowContentBean = JSON.parseObject(params, UnicomFlowBean.class).getContent();
                String hint = getResources().getString(R.string.proxy_remain_flows);
                if (unicomFlowContentBean != null && unicomFlowContentBean.totalSize != -1L) {
                    long remain = unicomFlowContentBean.totalSize - unicomFlowContentBean.flowSize;
                    if (TextUtils.equals(unicomFlowContentBean.flowStatus, "0")) {
                        ToastUtils.showToast(hint + new DecimalFormat("###0.0").format(NumberUtils.parseDouble("" + remain / 1024L / 1024L)) + "M");
                        PointManager.getInstance().trackRoomEvent("show_nowifi_continue_remind|page_studio_l", roomId, DotUtil.buildFlowRemind(1, false));
                    } else if (TextUtils.equals(unicomFlowContentBean.flowStatus, "1")) {
                        ToastUtils.showToast(hint + new DecimalFormat("###0.0").format(NumberUtils.parseDouble("" + remain / 1024L / 1024L)) + "M");
                        PointManager.getInstance().trackRoomEvent("show_nowifi_continue_remind|page_studio_l", roomId, DotUtil.buildFlowRemind(2, false));
                    } else if (TextUtils.equals(unicomFlowContentBean.flowStatus, "2") && wangkaPromptShown && !spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
                        dialogManager.showFlowUsedUpDialog();
                        wangkaPromptShown = false;
                        danmuManager.disconnect(roomId);
                        if (playerReady)
                            stopPlayback();
                        else
                            pendingReconnect = true;
                        checkWangkaActivation();
                    }
                } else if (unicomFlowContentBean != null) {
                    ToastUtils.showToast(getResources().getString(R.string.proxy_using_flows));
                }
            } catch (Exception e) {
                MasterLog.f("log", "wangsu json error");
            }
        }
    }

    /**
     * Fills the wheel only for more than one task; an odd count gets a blank task so the wheel has
     * an even number, e.g. 3 tasks become 4. The padding is added to the bean's own list, and the
     * last flag tells whether a wheel start came with it.
     */
    @Override public void onWheelGiftReceived(TurnViewGiftBean bean, StartWheelSurfBean
            startWheelSurfBean) {
        if (bean != null && bean.getTasks() != null && bean.getTasks().size() > 1) { // 只有一个任务不显示
            if (bean.getTasks().size() % 2 == 1) { // 单数补空
                TurnViewTaskBean blankBean = new TurnViewTaskBean();
                blankBean.setIsBlankItem(true);
                bean.getTasks().add(blankBean);
            }
            String curTid = bean.getCurTid();

            turntableWidget.setData(bean.getTasks(), bean.getGifts(), curTid,
                    startWheelSurfBean == null ? false : true);
        }
    }

    @Override protected void onStreamChange() {
        resetPlayerUi();
        initPlayer();
    }

    // called when the mixed stream is ready
    @Override protected void onSpeedChange() {
        // Plays the cached mixed URL with hard decoding off and lays out the PK view; with no
        // cached URL nothing happens.
        MasterLog.g("mixer-", "混流完成回调" + mixedUrlCache);
        if (!TextUtils.isEmpty(mixedUrlCache)) {
            mVideoView.startPlay(mixedUrlCache, false);
            int caculatedPad = mVideoView.calculatePadding(screenControlWidget.getWaterMarkLocationY(), DeviceUtils.getStatusBarHeight(self));
            screenControlWidget.setLinkPkPadding(caculatedPad, linkPkController.getPkState(), linkPkController.getPkState());
            screenControlWidget.updateLinkPkLayout();
        }
    }

    public void onShowQuestion(ShowQuestionBean bean) {
        if (screenControlWidget != null) {
            screenControlWidget.showQuestion(bean);
        }
    }

    public void showRoomRemind() {
        if (remindHelper != null && roomInfo != null) {
            remindHelper.show(roomId, roomInfo.getNickname(), true);
        }
    }

    /**
     * Reports, once, the milliseconds from entering the screen to the danmu connection.
     */
    public void reportDanmuConnectTime() {
        if (firstDanmuConnect) {
            firstDanmuConnect = false;
            long duration = System.currentTimeMillis() - enterTime;
            PointManager.getInstance().trackEventWithExt("interval_danmu_time|page_studio_p", DotUtil.buildJson(new String[]{"dmpat", "" + duration}));
            MasterLog.f("performanceanalysis", "MobilePlayerActivity--DanmuConnect--" + duration);
        }
    }

    /**
     * Reports, once, four durations in ms: ptc from entering to the room request, ptr the request
     * round trip, ptp from the answer to now, ptt the whole; entering at 0, asking at 120,
     * answered at 420 and now 900 give 120, 300, 480 and 900. If onRoomInfoReady has not run,
     * roomResponseTime is 0, so ptr is negative and ptp equals the current time.
     */
    public void reportPageDuration() {
        if (firstPageLoad) {
            firstPageLoad = false;
            long ptc = roomRequestTime - enterTime;
            long ptr = roomResponseTime - roomRequestTime;
            long currentTimeMillis = System.currentTimeMillis();
            long ptp = currentTimeMillis - roomResponseTime;
            long ptt = currentTimeMillis - enterTime;
            PointManager.getInstance().trackEventWithExt("interval_playroom_time|page_studio_p",
                    DotUtil.buildJson("ptc", "" + ptc, "ptr", "" + ptr, "ptp", "" + ptp, "ptt", "" + ptt));
            MasterLog.f("performanceanalysis",
                    "MobilePlayerActivity--ptc=" + ptc + ";ptr=" + ptr + ";ptp=" + ptp + ";ptt=" + ptt);
        }
    }

    /**
     * True when the member's noble level has a config with noble barrage; false with no member
     * info.
     */
    public boolean hasNobleBarrage() {
        return memberInfo != null && NobleManager.getInstance().getNobleConfig(NumberUtils.parseInt(memberInfo.getNl())) != null
                && NobleManager.getInstance().getNobleConfig(NumberUtils.parseInt(memberInfo.getNl())).hasNobleBarrage();
    }

    /**
     * Queues a stream request (MSG_REQUEST_RTMP) after duration ms, only once a room is loaded and
     * a player has started; the room arguments are not read here.
     */
    public void scheduleReload(String targetRoomId, String bigSrc, long duration) {
        if (roomInfo != null && playerReady) {
            Message message = new Message();
            message.what = MSG_REQUEST_RTMP;
            playHandler.sendMessageDelayed(message, duration);
        }
    }

    /**
     * Empties the mixed URL so onSpeedChange cannot replay it, resets the status view, and queues
     * a stream request after delay ms.
     */
    public void reloadAfterDelay(long delay) {
        mixedUrlCache = "";
        resetPlayerUi();
        Message message = new Message();
        message.what = MSG_REQUEST_RTMP;
        playHandler.sendMessageDelayed(message, delay);
    }

    /** The stream parameters of the RTMP request: the CDN and rate of the current stream info. */
    private String getStreamCdn() {
        return rtmpInfo == null ? "" : rtmpInfo.getRtmp_cdn();
    }

    private String getStreamRate() {
        return rtmpInfo == null ? "" : rtmpInfo.getRate();
    }

    /** No extra stream parameters are sent from this screen. */
    private String getStreamExtra() {
        return "";
    }

    /** After a room switch the room's control layers are opened again. */
    private void showLiveRoomPage() {
        if (screenControlWidget != null) {
            screenControlWidget.openControlWidget();
        }
    }

    private void setVideoVisible(boolean visible) {
        mVideoView.resetLayout();
        screenControlWidget.restoreTopLayout(visible);
    }

    /**
     * Requests the encrypted stream info for this room with the current CDN and rate; the answer
     * is handled by createRtmpCallback as a first try.
     */
    private void requestRtmpInfo() {
        MasterLog.f("AbsPlayerActivity", "getRoomRtmpInfo");
        RtmpEncryptBean encryptBean = EncryptionUtil.getRtmpEncrypt(roomId);
        APIHelper.getInstance().getEncryptedRtmpInfo(encryptBean, roomId, getStreamCdn(), getStreamRate(), getStreamExtra(), createRtmpCallback(encryptBean, false));
    }

    /**
     * Success plays the mixed stream through switchStream while PK mixing gives a mixed URL, or
     * the plain URL + "/" + live otherwise. Errors show the error state and fall back to the usual
     * address. Code 2006 on the first try repeats the request once through getRtmpInfo with
     * isRetry true, so a second 2006 falls back instead of looping.
     */
    private DefaultCallback createRtmpCallback(final RtmpEncryptBean encryptBean, final boolean isRetry) {
        return new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess2(RoomRtmpInfo info) {
                super.onSuccess2(info);
                if (linkPkController != null && linkPkController.isMixing()
                        && !TextUtils.isEmpty(info.getMixedUrl())) {
                    mixedUrlCache = info.getMixedUrl() + "/" + info.getRtmpLive();
                    MasterLog.g("mixer-", "请求到混流地址 ：" + mixedUrlCache);
                    mVideoView.switchStream(mixedUrlCache);
                } else {
                    setVideoVisible(true);
                    mVideoView.startPlay(info.getRtmpUrl() + "/" + info.getRtmpLive(),
                            playerConfig.isHardDecodeEnabled());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                setErrorStatus();
                mVideoView.startPlay(getProxyAddress(), playerConfig.isHardDecodeEnabled());
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (TextUtils.equals(code, "2006") && !isRetry) {
                    APIHelper.getInstance().getRtmpInfo(roomId, getStreamCdn(), getStreamRate(), getStreamExtra(),
                            createRtmpCallback(encryptBean, true));
                    PointManager.getInstance().trackEventWithExt("show_vstreauth_fail|page_studio_l", DotUtil.toJson(DotUtil.toParams(encryptBean)));
                } else {
                    setErrorStatus();
                    mVideoView.startPlay(getProxyAddress(), playerConfig.isHardDecodeEnabled());
                }
            }
        };
    }

    /**
     * Reacts to connectivity changes. On a mobile network, with no flow dialog and the app in
     * front or background play on: with mobile play allowed or confirmed it reloads the room while
     * autoPlayOnRestore is set and otherwise rebuilds the player; with notices on it cuts danmu
     * and playback and runs checkWangkaActivation; else it closes dialogs and resumes. On Wi-Fi it
     * closes dialogs and rebuilds a started player. With no network the link is dropped.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // As an inner class it reads the activity's fields and services directly, though
                // it is registered on the application context.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkChecker = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkChecker != null && activeNetworkChecker.isAvailable()) {
                    if (activeNetworkChecker.getType() != ConnectivityManager.TYPE_WIFI) {
                        if (!dialogManager.isFlowDialogShowing() && (Util.isAppForeground(getApplicationContext())
                                || playerConfig.isBackgroundPlayEnabled())) {
                            if (playerConfig.isMobileNetworkAllowed() || dialogManager.isFlowConfirmed()) {
                                MasterLog.g("tag", "onReceive reload");
                                if (autoPlayOnRestore)
                                    loadRoom(true);
                                else {
                                    resetPlayerUi();
                                    initPlayer();
                                }
                            } else if (SoraApplication.getInstance().isNoticeEnabled()) {
                                MasterLog.g("tag", "onReceive closeAll");
                                danmuManager.disconnect(roomId);
                                if (playerReady)
                                    stopPlayback();
                                else
                                    pendingReconnect = true;
                                checkWangkaActivation();
                            } else {
                                dialogManager.dismissDialogs();
                                if (Proxy.getWspxStatus() == 3 && SoraApplication.getInstance().isNoticeEnabled()) {
                                    handleProxyTraffic();
                                } else if (playerReady) {
                                    resetPlayerUi();
                                    initPlayer();
                                }
                            }
                        }
                    } else {
                        dialogManager.dismissDialogs();
                        if ((Util.isAppForeground(getApplicationContext())
                                || playerConfig.isBackgroundPlayEnabled()) && playerReady) {
                            resetPlayerUi();
                            initPlayer();
                        }
                    }
                } else {
                    if (linkMicController != null) {
                        linkMicController.updateLinkState(false);
                    }
                    MasterLog.c(TAG, "[onReceive] network disconnect");
                }
            }
        }
    }

    // The names the portrait danmu listener calls, beside the methods above.

    /** Same as getGiftEffectBean. */
    public GiftEffectBean loadRoomInfo(String id) {
        return getGiftEffectBean(id);
    }

    /** Same as getGiftCombBean. */
    public GiftCombBean resetRoomState(String id) {
        // An overload by argument: resetRoomState() without one resets the room's views, while
        // this one only looks up combo data.
        return getGiftCombBean(id);
    }

    /** Same as onSystemMessage. */
    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
        onSystemMessage(bean);
    }

    /** Same as onSuperDanmu. */
    public void showSuperDanmu(SuperDanmuBean bean) {
        onSuperDanmu(bean);
    }

    /** Same as onOneHourRank. */
    public void updateOneHourRank(OneHourAnchorRankInfo info) {
        onOneHourRank(info);
    }

    /** Same as onComboGift. */
    public void handleComboGiftRes(ComboGiftResBean bean) {
        onComboGift(bean);
    }

    /** Same as onShowQuestion. */
    public void showQuestion(ShowQuestionBean bean) {
        onShowQuestion(bean);
    }

    /** Same as onGbi. */
    public void handleFansBadgeGet(GbiBean bean) {
        onGbi(bean);
    }

    /** Same as onSynfim. */
    public void handleSynfim(SynfimBean bean) {
        onSynfim(bean);
    }

    /** Same as onLotteryStart. */
    public void handleLotteryStart(LotteryStartBean bean) {
        onLotteryStart(bean);
    }

    /** Same as onLotteryEnd. */
    public void handleLotteryEnd(LotteryEndBean bean) {
        onLotteryEnd(bean);
    }

    /** Same as reportDanmuConnectTime. */
    public void logDanmuConnectTime() {
        reportDanmuConnectTime();
    }
}
