package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import air.tv.douyu.king.R;
import de.greenrobot.event.EventBus;

import com.orhanobut.logger.MasterLog;

import android.os.Handler;

import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.base.AbsLandPlayerActivity;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.DanmaDisplayManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.GiftLiveLinearLayout;
import tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout;
import tv.douyu.view.view.faceinput.FaceEditWidget;
import tv.douyu.view.mediaplay.UI520LightBroadCastWidget;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.mediaplay.UILandFullDanmuBroadcast;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.mediaplay.WindowPlayerInfoWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.Light520TipView;

/**
 * 横屏直播间: the landscape live room. It loads the room and its stream (AbsPlayerActivity), plays
 * the stream in the video view, binds the room's danmu connection and shows the room's info in the
 * window info bar over the video.
 */
public class PlayerActivity extends AbsLandPlayerActivity implements TaskVerificationFragment.OnlineTaskCallBack {
    private static final String TAG = "PlayerActivity";

    public FrameLayout gift_rocket_layout;
    public UIHornBroadCastWidget mHornWidget;
    public UI520LightBroadCastWidget m520LightWidget;
    public Light520TipView light520TipView;
    public RelativeLayout adParentLayout;
    public ViewGroup adParentParentLayout;
    public RelativeLayout ad_l_layout;
    public CustomImageView ad_img;
    public FrameLayout mDanmakuLayout;
    /** The screen's root layout; the bottom bar watches its height for the soft keyboard. */
    public PlayMainBubbbleLayout main_layout;
    public WindowPlayerInfoWidget window_info_widget;
    public FrameLayout control_view;
    public UILandFullDanmuBroadcast mNobleDanmuWidget;
    public UILandFullDanmuBroadcast mColorfulDanmuWidget;
    public View first_tip_bg;
    public FansQuestionEntraView mFansQuestionEntraView;
    /** The danmaku layer over the video (in mDanmakuLayout). */
    public DanmaDisplayManager danmaDisplayManager;

    public static void start(Context context, String roomId) {
        context.startActivity(createIntent(context, roomId));
    }

    public static void start(Context context, String roomId, int flags) {
        Intent intent = createIntent(context, roomId);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Opened from a category list: the category id and its first-level title go along.
     */
    public static void start(Context context, String roomId, String cateId, String oneLevelTitle) {
        Intent intent = createIntent(context, roomId);
        intent.putExtra("cateId", cateId);
        intent.putExtra("oneLevelTitle", oneLevelTitle);
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId) {
        start(context, roomId);
    }

    /** From the vertical player: the room opens here (the flag only says where it came from). */
    public static void show(Context context, String roomId, boolean fromVertical) {
        start(context, roomId);
    }

    public static void startPlayer(Context context, String roomId) {
        start(context, roomId);
    }

    public static void startWithNoble(Context context, String roomId, String noblePush, String nobleRecNickname) {
        Intent intent = createIntent(context, roomId);
        intent.putExtra("noblePush", noblePush);
        intent.putExtra("nobleRecNickname", nobleRecNickname);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String roomId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the danmu manager answers to this screen, and the base may reach it during creation
        danmuManager = DanmuManager.createInstance(this);
        roomUserInfo = danmuManager;
        bizSuptManager = new BizSuptManager(this);
        onlineYuwanManager = new tv.douyu.control.manager.OnlineYuwanManager(this);
        super.onCreate(savedInstanceState);
        initPlayer();
        initConfig();
        videoView = mVideoView;
        playerView = mUPlaySurfaceFrame;
        initLandscapeWidgets();
        playerInfoWidget = playerController;
        initWindowWidgets();
        danmaDisplayManager = new DanmaDisplayManager(this);
        danmaDisplayManager.init(null, null);
        danmaDisplayManager.addToLayout(mDanmakuLayout);
        danmaDisplayManager.prepare();
        danmaDisplayManager.start(DanmaDisplayManager.TYPE_NORMAL);
        EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        enterRoom(roomId);
        bizSuptManager.request();
        APIHelper.getInstance().getStationEffect(this, new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess2(StationEffectModel model) {
                stationEffect = model;
            }
        });
        // the gift list joins the gift manager's gifts (their pictures), as in the vertical room
        APIHelper.getInstance().getGiftList(new tv.douyu.control.api.DefaultListCallback<tv.douyu.model.bean.GiftBean>() {
            @Override
            public void onSuccess(java.util.List<tv.douyu.model.bean.GiftBean> list) {
                if (list != null) {
                    tv.douyu.base.SoraApplication.getInstance().setGiftList(list);
                    giftManager.setGiftList(list);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the base unregisters the screen from EventBus and releases the danmu room
        if (mVideoView != null) {
            mVideoView.releasePlayback();
        }
        if (danmaDisplayManager != null) {
            danmaDisplayManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public String getPageName() {
        return "page_studio_l";
    }

    /** Every loaded room is shown in the info bar and its danmu room is joined. */
    @Override
    protected void onRoomInfoLoaded() {
        super.onRoomInfoLoaded();
        if (roomInfo == null || isFinishing()) {
            return;
        }
        anchorInfo = roomInfo;
        onWindowRoomLoaded();
        controlWidget.anchorInfoController.setRoomInfo(roomInfo);
        window_info_widget.updateRoomInfo(roomInfo);
        window_info_widget.autoHide(5000L, true);
        playerController.refreshTitles();
        danmuManager.bindRoom(roomInfo);
        // the control layer's gift panel offers the room's gifts, which the gift manager sends
        giftManager.setRoomInfo(roomInfo);
        layerManager.giftLayer.setGiftsData(roomInfo.getGifts());
        tv.douyu.control.hotwords.PlayerHotWords.load(roomInfo.getCid2());
        liveState = "1".equals(roomInfo.getShowStatus()) ? PlayerConfig.LiveState.OPEN : PlayerConfig.LiveState.CLOSE;
        if (liveState == PlayerConfig.LiveState.CLOSE) {
            showLiveEnd();
        } else {
            findViewById(R.id.live_show_endView).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRoomInfoReady() {
    }

    /** The first stream of the screen: the chat learns whether the first-recharge offer applies (as the vertical room). */
    @Override
    protected void onRtmpReady() {
        EventBus.getDefault().post(new tv.douyu.view.eventbus.FristRechargeDialogEvent(rtmpInfo));
    }

    /** The stream info is in: the lines are kept for the clarity menu and the stream is played. */
    @Override
    protected void onRtmpInfoLoaded() {
        clarityInfo = rtmpInfo;
        ticketTimer.setRtmpInfo(rtmpInfo);
        ticketWidget.setPaymentMode(rtmpInfo == null ? -1 : rtmpInfo.getPaymentMode());
        // a locked room plays once its password is right
        if (rtmpInfo != null && rtmpInfo.isPassPlayer() && !passwordVerified) {
            askPassword();
            return;
        }
        startPlay();
        ticketTimer.checkTicket();
    }

    private void startPlay() {
        String url = getStreamUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MasterLog.g(TAG, "[startPlay] url:" + url);
        playState = 1;
        mVideoView.startPlay(url, config.isHardDecodeEnabled());
        playState = 5;
    }

    @Override
    protected void resetPlayer() {
        if (mVideoView != null) {
            mVideoView.releasePlayback();
        }
        playState = 0;
        passwordVerified = false;
    }

    @Override
    protected void onNewRoomIntent() {
        switchRoom(roomId);
    }

    @Override
    protected void refreshFansDay() {
    }

    @Override
    protected void updateWaterMark() {
    }

    /** Audio focus back: a stream stopped on its loss plays again. */
    @Override
    protected void onAudioGain() {
        if (playStopped) {
            playStopped = false;
            startPlay();
        }
    }

    /** Audio focus lost: the stream stops. */
    @Override
    protected void onAudioLoss() {
        stopPlay();
    }

    @Override
    protected void onUserInfoRefreshed() {
        layerManager.giftLayer.updateBalance();
    }

    @Override
    public int getFollowType() {
        return 0;
    }

    @Override
    protected void onVideoPrepared() {
        showLoading(true);
    }

    @Override
    protected void onBufferStart() {
        showLoading(false);
    }

    @Override
    protected void onBufferUpdate() {
        showLoading(true);
    }

    @Override
    protected void onPlayCompleted() {
        mVideoView.showErrorLayout(true, "直播已结束");
    }

    @Override
    protected void onFirstFrame() {
        showLoading(true);
    }

    @Override
    protected void onStreamChange() {
        resetPlayer();
        startPlay();
    }

    @Override
    protected void onSpeedChange() {
    }

    @Override
    protected void onPlayerError(int what, int extra) {
        MasterLog.f(TAG, "player error " + what + " " + extra);
        mVideoView.setLoadFailVisible(true);
    }

    @Override
    protected void onRequestError(String code, String msg) {
        MasterLog.f(TAG, "room " + roomId + " failed: " + code + " " + msg);
        ToastUtils.showToast(TextUtils.isEmpty(msg) ? "房间信息加载失败" : msg);
    }

    @Override
    protected void onRtmpError(String code, String msg) {
        MasterLog.f(TAG, "stream of room " + roomId + " failed: " + code + " " + msg);
        if ("114".equals(code)) {
            // the room is off the air
            showLiveEnd();
            return;
        }
        mVideoView.showErrorLayout(true, TextUtils.isEmpty(msg) ? "直播加载失败" : msg);
    }

    @Override
    protected void onBufferProgress(int percent) {
    }

    @Override
    protected void onNetworkSpeed(int speed) {
        mVideoView.updateLoadingSpeed(speed);
    }

    /** show false: the loading layer is up; true: the video plays. */
    @Override
    protected void showLoading(boolean show) {
        if (mVideoView == null) {
            return;
        }
        if (show) {
            mVideoView.hideLoadingLayout();
        } else {
            mVideoView.showLoadingLayout(true, null);
        }
    }

    @Override
    public void onCheckPrivilegeCallback(String uid) {
    }

    @Override
    public void onOrderCheckCallback(int status) {
    }

    @Override
    public void exitRoom() {
        super.exitRoom();
        finish();
    }

    public void jumpToRoom(String rid) {
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        if (TextUtils.equals(rid, roomId)) {
            ToastUtils.showToast("您已在该房间中");
        } else {
            switchRoom(rid);
        }
    }

    public void onFreeFlowReopened() {
        reloadRoom();
    }

    // ---- The window (portrait) half: the room's tabs (RoomInfoWidget) and the chat input
    // (FaceEditWidget) below the video, the info bar over it; full screen turns the room landscape
    // with its control layer.

    /** The room's tabs below the video: chat, anchor, rank, nobles, recommended rooms. */
    public tv.douyu.view.view.RoomInfoWidget roomInfoWidget;
    private View windowLayout;
    private View fullScreenButton;
    /** The danmu manager the fans list's adapter asks for the viewer's role. */
    public DanmuManager fansListMode;

    private void initWindowWidgets() {
        windowLayout = findViewById(R.id.window_layout);
        roomInfoWidget = (tv.douyu.view.view.RoomInfoWidget) findViewById(R.id.room_info_widget);
        chatFragment = roomInfoWidget.chatFragment;
        portraitViewHolder.playerViews = chatFragment;
        fansListMode = danmuManager;
        faceEditWidget = (FaceEditWidget) findViewById(R.id.face_edit_widget);
        faceEditWidget.setOnFaceEditViewListener(faceEditListener);
        mobileGameSubpackage = new tv.douyu.control.manager.MobileGameSubpackageManager(this);
        illegalNotifyBean = new RoomIllegalNotifyBean();
        irregularitiesHelper = new IrregularitiesViewHelper(this, (LinearLayout) findViewById(R.id.irregularities_layout),
                (LinearLayout) findViewById(R.id.irregularities_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                illegalNotifyBean.setIi("3");
                irregularitiesHelper.show(IrregularitiesViewHelper.MSG_CLEAR, null);
            }
        });
        effectHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // 4: a gift banner; 1: a room-wide effect, shown in the broadcast bar over the video
                if (msg.what == 4) {
                    showGiftBroadcast((GiftBroadcastBean) msg.obj);
                } else if (msg.obj instanceof SuperDanmuBean) {
                    showSuperDanmu((SuperDanmuBean) msg.obj);
                } else if (msg.obj instanceof com.evmeto.lib.xdanmuku.bean.GiftGlobalBean) {
                    mHornWidget.onEventMainThread((com.evmeto.lib.xdanmuku.bean.GiftGlobalBean) msg.obj);
                } else if (msg.obj instanceof com.evmeto.lib.xdanmuku.bean.RbceSerialBean) {
                    mHornWidget.onEventMainThread((com.evmeto.lib.xdanmuku.bean.RbceSerialBean) msg.obj);
                } else if (msg.obj instanceof com.evmeto.lib.xdanmuku.bean.AnbcBean) {
                    mHornWidget.onEventMainThread(new tv.douyu.view.eventbus.AnbcEvent((com.evmeto.lib.xdanmuku.bean.AnbcBean) msg.obj));
                }
            }
        };
        followTimer = findViewById(R.id.videocontent);
        fullScreenButton = findViewById(R.id.window_fullscreen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        applyScreenMode();
    }

    /** Each loaded room: the tabs get it, with its extra info, red packages and game promotion. */
    private void onWindowRoomLoaded() {
        creditInfo = roomInfo;
        updateWindowTabs();
        showAliRedPackage();
        redPacketHandler = aliRedPackageManager;
        mobileGameSubpackage.loadPromotion(roomId);
        APIHelper.getInstance().getRoomExtraInfo(this, roomId, new DefaultCallback<RoomExtraInfoBean>() {
            @Override
            public void onSuccess2(RoomExtraInfoBean bean) {
                roomExtraInfo = bean;
                roomInfoWidget.updateExtraInfo(bean);
            }
        });
    }

    /** The tabs get the room once they are made (the first time the window shows). */
    private void updateWindowTabs() {
        if (chatFragment.getView() != null) {
            roomInfoWidget.updateRoomInfo(roomInfo);
            EventBus.getDefault().post(new tv.douyu.view.eventbus.UpdateRoomInfoEvent(roomInfo));
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyScreenMode();
    }

    /**
     * Portrait (window): the video on top at 16:9 with the tabs and the input below it; landscape
     * (full screen): the video fills the screen under the control layer.
     */
    private void applyScreenMode() {
        boolean landscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        isFullScreen = landscape;
        screenOrientation = landscape ? PlayerConfig.ScreenOrientation.LANDSCAPE : PlayerConfig.ScreenOrientation.PORTRAIT;
        View videoContent = findViewById(R.id.videocontent);
        ViewGroup.LayoutParams params = videoContent.getLayoutParams();
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 9 / 16;
        videoContent.setLayoutParams(params);
        windowLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
        fullScreenButton.setVisibility(landscape ? View.GONE : View.VISIBLE);
        control_view.setVisibility(landscape ? View.VISIBLE : View.GONE);
        if (landscape) {
            // the control layer's bars span the turned screen
            playerController.setTopWidgetLocation(getResources().getDisplayMetrics().widthPixels);
        }
        if (!landscape && giftLiveLayout.getParent() != null && chatFragment.getView() == null) {
            // the chat takes the gift banners once its view is made
            ((ViewGroup) giftLiveLayout.getParent()).removeView(giftLiveLayout);
            if (roomInfo != null) {
                // turned to the window after the room loaded: its tabs are made at the next layout
                windowLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWindowTabs();
                    }
                });
            }
        }
        setFullScreen(landscape);
    }

    /** Back from full screen, when full screen was asked for, turns the room back to its window. */
    @Override
    public void onBackPressed() {
        if (isFullScreen && getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    /** The chat input's send (as the vertical room's SendDanmu): plain, colour or loudspeaker danmu. */
    private final FaceEditWidget.FaceEditViewListener faceEditListener = new FaceEditWidget.FaceEditViewListener() {
        @Override
        public void onSendMessage(android.widget.EditText inputEdit, int colorPos, boolean isColorDanmu, int mode, int toRight) {
            int result = sendByKind(inputEdit.getText().toString(), mode == tv.douyu.view.view.InputNavigationWidget.ITEM_LOUDSPEAKER,
                    isColorDanmu, colorPos, false);
            if (result == 0) {
                inputEdit.getText().clear();
            } else if (result == 1) {
                tv.douyu.control.manager.LoginDialogManager.getInstance().startLogin(PlayerActivity.this, getClass().getName(), "click_hmsg_send");
            } else if (result == 2) {
                openRecharge(null);
            }
        }

        @Override
        public void onPanelShown() {
        }

        @Override
        public void onPanelHidden() {
        }

        @Override
        public void onGiftSelected(int position, Object[] giftArgs) {
            if (giftManager.checkLoginElsewhere(giftArgs)) {
                giftManager.sendGiftFromArgs(roomId, position, giftArgs, 1);
            }
        }
    };

    /** Switches to the room id (a broadcast's or a system message's room). */
    @Override
    public void switchRoom(String newRoomId) {
        super.switchRoom(newRoomId);
    }

    // What the room's managers (danmu, gifts, tickets) read and call on the player screen.
    /** Enabled while the viewer shields the gift effects (the settings panel's switch); the danmu manager reads it. */
    public View effectShield;
    public Handler effectHandler;
    public IrregularitiesViewHelper irregularitiesHelper;
    public PlayerConfig.LiveState liveState;
    public RoomIllegalNotifyBean illegalNotifyBean;
    public int onlineLevel;
    public boolean needsRemindOffset;
    public boolean isFullScreen;

    public String getCurrentRoomId() {
        return roomId;
    }

    /** The room-wide effect of a gift (its radio or box icons), from the station effects once loaded. */
    public GiftEffectBean getGiftEffect(String id) {
        if (stationEffect == null || stationEffect.getGift_bc() == null) {
            return null;
        }
        for (GiftEffectBean effectBean : stationEffect.getGift_bc()) {
            if (!TextUtils.isEmpty(effectBean.getGiftId()) && TextUtils.equals(effectBean.getGiftId(), id)) {
                return effectBean;
            }
        }
        return null;
    }

    /** The effect picture of a global gift, from the station effects (as the vertical room's). */
    public String getGiftEffectUrl(String id) {
        GiftEffectBean effectBean = getGiftEffect(id);
        return effectBean == null ? "" : effectBean.effectUrl;
    }

    /** The combo effect of a gift (its name and icon), from the station effects. */
    public GiftCombBean getGiftComb(String id) {
        if (stationEffect == null || stationEffect.getCombo_bc() == null) {
            return null;
        }
        for (GiftCombBean combBean : stationEffect.getCombo_bc()) {
            if (!TextUtils.isEmpty(combBean.getId()) && TextUtils.equals(combBean.getId(), id)) {
                return combBean;
            }
        }
        return null;
    }

    public boolean isBroadcastHidden() {
        return false;
    }

    public boolean isBizSuptBlocked() {
        return false;
    }

    public void onBizSuptLoaded() {
    }

    /** The mobile-data prompt was declined: the stream stops. */
    public void stopPlay() {
        mVideoView.releasePlayback();
        playStopped = true;
    }

    private boolean playStopped;

    /** 继续播放 on the mobile-data prompt: a stream stopped by the prompt plays again. */
    @Override
    public void sendWelcomeDanmu() {
        super.sendWelcomeDanmu();
        if (playStopped) {
            playStopped = false;
            startPlay();
        }
    }

    /** Too little balance for the gift (error 283): the recharge screen opens, showing the gift's price. */
    public void handleGiftError(String giftId) {
        openRecharge(giftId);
    }

    /** Too few fish balls for a fish-ball gift: the viewer is offered the tasks that give more. */
    public void onGoldNotEnough() {
        playerDialogManager.showYuwanLackDialog(null);
    }

    public void onEventMainThread(tv.douyu.view.eventbus.ShieldGiftEvent event) {
        effectShield.setEnabled(event.getGiftShielded());
    }

    /** The danmu server's member info holds the viewer's follow state, which the top bar's follow button shows. */
    public void onEventMainThread(tv.douyu.view.eventbus.MemberInfoEvent event) {
        memberInfo = event.memberInfo;
        if (roomInfo != null && liveState == PlayerConfig.LiveState.CLOSE) {
            // the end page shows the anchor's weight and fans
            tv.douyu.view.view.ShowEndViewLive endView = (tv.douyu.view.view.ShowEndViewLive) findViewById(R.id.live_show_endView);
            endView.setAnchorWeight(tv.douyu.misc.util.NumberUtils.formatWeight(memberInfo.getWeight()));
            endView.updateFollowInfo(tv.douyu.control.manager.FollowManager.create(this, memberInfo, roomInfo), memberInfo);
        }
        tv.douyu.control.manager.FollowManager.create(this, memberInfo, roomInfo).refresh();
    }

    /** The follow state shows on the top bar, the anchor card and the end page. */
    @Override
    public void onEventMainThread(tv.douyu.view.eventbus.FollowEvent event) {
        super.onEventMainThread(event);
        playerController.setTopFollowStatus(followed);
        controlWidget.anchorInfoController.updateFollowState();
        ((tv.douyu.view.view.ShowEndViewLive) findViewById(R.id.live_show_endView)).setHasFollow(followed);
    }

    /** A recommended room of the end page: the room switches to it (a vertical one opens in the vertical room). */
    public void onEventMainThread(tv.douyu.view.eventbus.ShowEndRecoLiveEvent event) {
        tv.douyu.model.bean.ShowEndRecoLiveBean bean = event.getBean();
        if (bean == null) {
            ToastUtils.showToast("推荐的视频信息出错");
        } else {
            switchRoom(bean.getIsVertical(), bean.getRoomId(), bean.getRoom_src());
        }
    }

    /** A recommended video of the end page opens in the video player. */
    public void onEventMainThread(tv.douyu.view.eventbus.ShowEndRecoVideoEvent event) {
        tv.douyu.model.bean.ShowEndRecoVideoBean bean = event.getBean();
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getHash_id())) {
            ToastUtils.showToast("推荐的视频信息出错");
        } else {
            tv.douyu.vod.DYVodActivity.show(this, bean.getHash_id(), TextUtils.equals(bean.getIs_vertical(), "1"));
            finish();
        }
    }

    public void showCancelFollowDialog(MyAlertDialog.EventCallBack callBack) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("确定取消关注？");
        dialog.showPositiveButton("确认");
        dialog.setEventCallBack(callBack);
        dialog.show();
    }

    public void onDanmuConnected() {
    }

    public void onDanmuLogin(int code, RoomBean bean) {
    }

    /** The danmu server refused a fish-ball gift (283): too few fish balls, as onGoldNotEnough. */
    public void onYuwanLimited() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onGoldNotEnough();
            }
        });
    }

    /** A plain danmu flies over the video in the danmaku layer. */
    public void showDanmu(DanmukuBean bean) {
        String content = bean.getContent() == null ? "" : bean.getContent().replaceAll("\\[emot:\\w+\\]", "");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = content;
        danmaku.textShadowColor = 0xff000000;
        danmaku.textColor = 0xffffffff;
        danmaku.textSize = DisPlayUtil.dip2px(this, 18);
        danmaDisplayManager.addDanmaku(danmaku, DanmaDisplayManager.TYPE_NORMAL);
    }

    /** A noble's danmu goes to the noble broadcast, a coloured one to the colourful broadcast. */
    public void showSpecialDanmu(DanmukuBean bean, boolean noble) {
        if (noble) {
            mNobleDanmuWidget.addDanmu(bean);
        } else {
            mColorfulDanmuWidget.addDanmu(bean);
        }
    }

    /** The danmu connection's tip ("弹幕连接成功") shows as a line in the chat. */
    public void showDanmuTip(String tip) {
        EventBus.getDefault().post(new tv.douyu.view.eventbus.DanmuConnectEvent(tip));
    }

    /** A gift sent in the room shows as a banner in the gift layer over the video. */
    public void showGiftBroadcast(GiftBroadcastBean bean) {
        liveViewFactory.showGiftBroadcast(bean, giftLiveLayout);
    }

    /** A viewer's fish-ball gift to the anchor: logged, as the vertical room does. */
    public void showYuwanGift(RcvGiveYuWanMsgBean bean) {
        MasterLog.g(TAG, "fish-ball gift in room " + roomId + ": " + bean.getAmount());
    }

    /** A super admin's danmu scrolls in the broadcast bar under the top bar. */
    public void showSuperDanmu(SuperDanmuBean bean) {
        mHornWidget.showSuperDanmu(bean);
    }

    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
        mHornWidget.showSuperMessage(bean);
    }

    /** A fans question: its entrance shows over the video. */
    public void showQuestion(final ShowQuestionBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFansQuestionEntraView.setQuestion(bean)) {
                    mFansQuestionEntraView.showEntrance();
                }
            }
        });
    }

    /** The viewer entered in stealth: the stealth tip shows once a room. */
    public void showStealthRemind() {
        showHideToast();
    }

    /** A wheel started: its prize gifts are loaded (then onWheelGiftReceived). */
    public void loadWheelSurf(String roomId, String taskId, StartWheelSurfBean bean) {
        requestWheelGift(roomId, taskId, bean);
    }

    /** A lottery started in the room: its countdown shows on the control layer's left side. */
    public void onLotteryStart(final LotteryStartBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long remaining = tv.douyu.misc.util.NumberUtils.parseLong(bean.getExpire_time())
                        - tv.douyu.misc.util.NumberUtils.parseLong(bean.getNow_time());
                playerController.lockWidget.showUserLot((int) remaining);
            }
        });
    }

    /** The lottery ended: its countdown goes and the viewer is told to wait for the result. */
    public void onLotteryEnd(LotteryEndBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playerController.lockWidget.hideUserLot();
                ToastUtils.showToast("已结束抽奖，请等待抽奖结果。");
            }
        });
    }

    /** The fans intimacy changed: the chat input's badge follows it. */
    public void onFansIntimacyChanged(final SynfimBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceEditWidget.setBadgeViewVisibleOnAdorn(bean);
            }
        });
    }

    /** A new fans badge: the chat input's badge button shows it. */
    public void onFansBadgeGot(final GbiBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                faceEditWidget.handleGbiBean(bean);
            }
        });
    }

    /** The viewer's exp, kept for the level dialogs (getSynexpUpdateBean). */
    public void onExpUpdated(SynexpUpdateBean bean) {
        setSynexpUpdateBean(bean);
    }

    public void onComboGiftResult(ComboGiftResBean bean) {
    }

    // ---- What the room's widgets, dialogs and managers reach on the live room.

    /** The user's role in the room, read from the danmu connection; null while there is none. */
    public DanmuManager roomUserInfo;
    public BizSuptManager bizSuptManager;
    /** The game-promotion banner in the chat and on the control layer. */
    public tv.douyu.control.manager.MobileGameSubpackageManager mobileGameSubpackage;
    /** The chat tab (its red-package icon is shown by AliRedPackageManager). */
    public tv.douyu.view.fragment.ChatFragment chatFragment;
    /** The gift banners over the video (placed by the layout). */
    public GiftLiveLinearLayout giftLiveLayout;
    /** The room-wide gift effects, loaded with the room. */
    private StationEffectModel stationEffect;
    /** The view the video plays in. */
    public View videoView;
    /** The chat input below the tabs (the window half). */
    public FaceEditWidget faceEditWidget;
    /** The player's control overlay: top and bottom bars, lock, side panels, ticket tip. */
    public UIPlayerInfoWidget playerController;
    public View followTimer;
    public tv.douyu.control.manager.AliRedPackageManager redPacketHandler;
    /** Lines and clarities of the current stream, once loaded. */
    public tv.douyu.model.bean.RoomRtmpInfo clarityInfo;
    public View playerView;
    public RoomInfoBean creditInfo;
    public PlayerConfig.ScreenOrientation screenOrientation = PlayerConfig.ScreenOrientation.LANDSCAPE;

    private RoomExtraInfoBean roomExtraInfo;
    /** Whether the top bar shows the clarity label of the current line. */
    private boolean lineName = true;
    private boolean controlsEnabled = true;
    private boolean controlsVisible = true;
    private boolean overlayVisible = true;
    private boolean actionsEnabled = true;
    private boolean forceRefresh;

    public String getRoomIdString() {
        return roomId == null ? "" : roomId;
    }

    public String getDotRoomId() {
        return roomId;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public RoomInfoBean getRoomBean() {
        return roomInfo;
    }

    public String getCid22() {
        return roomInfo == null ? "" : roomInfo.getCid2();
    }

    /** Category the live list and hot words panels are filled for. */
    public String getPanelInfo() {
        return getCid22();
    }

    public String getRoomTitle() {
        return roomInfo == null ? "" : roomInfo.getRoomName();
    }

    public boolean getLineName() {
        return lineName;
    }

    public MemberInfoResBean getFollowContext() {
        return memberInfo;
    }

    public RoomExtraInfoBean getRoomExtraInfo() {
        return roomExtraInfo;
    }

    /** The broadcast icon of a gift effect, by effect id; "" when the effect is unknown. */
    public String getGiftEffectIcon(String effectId) {
        if (stationEffect != null && stationEffect.getGift_bc() != null) {
            for (GiftEffectBean effectBean : stationEffect.getGift_bc()) {
                if (TextUtils.equals(effectBean.getEffectId(), effectId)) {
                    return effectBean.getBroadcastIcon();
                }
            }
        }
        return "";
    }

    public boolean isOwnRoom() {
        return roomInfo != null && TextUtils.equals(roomInfo.getOwnerUid(), UserInfoManger.getInstance().getUid());
    }

    /** Whether the fans day is on for the viewer (loaded with each room). */
    public boolean loadFansDayInfo() {
        return fansDayCompleted;
    }

    /** isVertical "1" opens the room in the vertical player instead. */
    public void switchRoom(String isVertical, String newRoomId, String verticalSrc) {
        if (TextUtils.equals(isVertical, "1")) {
            MobilePlayerActivity.show(this, newRoomId, verticalSrc);
            finish();
        } else {
            switchRoom(newRoomId);
        }
    }

    public void loadRoomRtmpInfo(String isVertical, String newRoomId, String verticalSrc) {
        switchRoom(isVertical, newRoomId, verticalSrc);
    }

    public void openWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            H5WebActivity.startWithUrl(this, url);
        }
    }

    public void openAdWeb(String url) {
        openWebUrl(url);
    }

    public void showSystemMessageDetails(String url) {
        openWebUrl(url);
    }

    /** A system message's 跳转: its url is the room to go to. */
    public void jumpToSystemMessageRoom(String url) {
        switchRoom(url);
    }

    public void showTip(String tip) {
        ToastUtils.showToast(tip);
    }

    public void setNavigationBarVisible(boolean visible) {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
    }

    public void setForceRefresh(boolean force) {
        forceRefresh = force;
    }

    public void onScreenLocked() {
        setControlsVisible(false);
    }

    public void onTopicPageUpdated(boolean hasTopic) {
    }

    /** The gift panel on the control layer's right side closes. */
    public void hideGiftPanel() {
        playerController.rightWidget.hidePanels();
    }

    /** The chat input's face panel closes. */
    public void hideEmotionPanel() {
        faceEditWidget.hideFacePanel();
    }

    /** The chat input's gift panel closes. */
    public void hideMorePanel() {
        faceEditWidget.hideGiftIfShown();
    }

    @Override
    public void onWheelGiftReceived(TurnViewGiftBean giftBean, StartWheelSurfBean surf) {
        showTurnViewGifts(giftBean, surf);
    }

    /** Wheel gifts are drawn by the player's effect layer, which this screen does not have. */
    public void showTurnViewGifts(TurnViewGiftBean giftBean, Object surf) {
        MasterLog.f(TAG, "wheel gift in room " + roomId);
    }

    // ---- The widgets the danmu and gift managers reach: the control layer (UIPlayerInfoWidget) and
    // its bars and panels.

    /** The danmu input the danmu manager drives: the control layer's bottom bar. */
    public tv.douyu.view.mediaplay.UIPlayerBottomWidget portraitInputBar;
    /** The control layer, with its bottom bar. */
    public UIPlayerInfoWidget landscapeControl;
    /** The online fish-ball gift: the control layer's online fish-ball bar. */
    public tv.douyu.view.mediaplay.UIPlayerOnLineYuWanWidget onlineGiftHelper;
    /** The room's anchor: the room info once loaded. */
    public RoomInfoBean anchorInfo;
    public tv.douyu.control.manager.ticket.TicketVideoManager ticketTimer;
    /** The control overlay's ticket tip, shown for a paid stream. */
    public tv.douyu.view.mediaplay.UITicketTipWidget ticketWidget;
    /** The control layer's right side: its present panel is the gift layer. */
    public tv.douyu.view.mediaplay.UIPlayerRightWidget layerManager;
    /** The gift panel's balances. */
    public tv.douyu.view.mediaplay.UIBaseGiftWidget balanceView;
    public LandscapeWidgets.ControlWidget controlWidget;
    /** The control overlay, kept shown or hidden after a while. */
    public UIPlayerInfoWidget controlBar;
    /** The input bar a lottery's phrase is put into. */
    public tv.douyu.view.mediaplay.UIPlayerBottomWidget inputBarWidget;
    /** The control layer, with its online fish-ball bar. */
    public UIPlayerInfoWidget controlManager;
    /** The online fish-ball reward: the danmu server says when it is due, the lock bar's entry claims it. */
    public tv.douyu.control.manager.OnlineYuwanManager onlineYuwanManager;
    public final LandscapeWidgets.GoodsController goodsController = new LandscapeWidgets.GoodsController(this);
    public final LandscapeWidgets.GiftSendHelper giftSendHelper = new LandscapeWidgets.GiftSendHelper(this);
    public final LandscapeWidgets.RedPackageHelper redPackageHelper = new LandscapeWidgets.RedPackageHelper(this);
    public final LandscapeWidgets.BizSupportHelper bizSupportHelper = new LandscapeWidgets.BizSupportHelper(this);
    public final LandscapeWidgets.PortraitViewHolder portraitViewHolder = new LandscapeWidgets.PortraitViewHolder();
    public final LandscapeWidgets.LandscapeViewHolder landscapeViewHolder = new LandscapeWidgets.LandscapeViewHolder();

    /** The control layer (placed in control_view by the layout) and the managers' widgets. */
    private void initLandscapeWidgets() {
        // inflated once the room's views are bound: its bottom bar watches main_layout
        playerController = (UIPlayerInfoWidget) ((android.view.ViewStub) findViewById(R.id.player_info_stub)).inflate();
        giftLiveLayout = (GiftLiveLinearLayout) findViewById(R.id.gift_live_layout);
        playerController.bindActivity(this);
        controlBar = playerController;
        ticketWidget = playerController.ticketTipWidget;
        playerController.setListener(new UIPlayerInfoWidget.UIInfoListener() {
            @Override
            public void onPanelStateChanged(int evt, boolean visible) {
            }

            @Override
            public void onPanelVisibilityChanged(int evt, boolean visible) {
            }

            @Override
            public void onPanelEvent(int evt, Object object, int arg1, int arg2) {
                if (evt == R.id.land_buyTicket) {
                    ticketTimer.onBuyClick(ticketTimer.buildTicketBean(tv.douyu.control.manager.ticket.TicketVideoManager.SOURCE_LOCAL_TICKET, null));
                } else if (evt == R.id.player_online_yuwan_award) {
                    onlineYuwanManager.receiveAward(roomInfo == null ? "" : roomInfo.getCid2());
                } else if (evt == R.id.gift_item && giftManager.checkLoginElsewhere((Object[]) object)) {
                    // a gift picked in the gift panel (arg2: its place in the panel) goes to the room
                    giftManager.sendGiftFromArgs(roomId, arg2, (Object[]) object, 1);
                } else if (evt == 101) {
                    // a room tapped in the live list (its id) takes this room's place
                    jumpToRoom((String) object);
                } else if (evt == 1104) {
                    // the bottom bar's send: its text, the colour picked (arg1), a colour danmu (arg2 1)
                    sendDanmu((String) object, arg1, arg2 == 1);
                } else if (evt == R.id.share_top_btn && roomInfo != null) {
                    new tv.douyu.view.dialog.ShareRoomWindowNew(PlayerActivity.this, tv.douyu.misc.share.ShareWindowNew.Mode.LANDSCAPE_FULL_NEW, roomInfo).showWindow();
                } else if (evt == R.id.back_view || evt == R.id.back_layout) {
                    // the top bar's back: full screen turns back to the window, else the room closes
                    onBackPressed();
                } else if (evt == R.id.view_player_topPanel_vedioTitle) {
                    // the top bar's title: the anchor's card
                    controlWidget.anchorInfoController.showAnchorInfo();
                }
            }
        });
        portraitInputBar = playerController.bottomWidget;
        inputBarWidget = portraitInputBar;
        landscapeControl = playerController;
        layerManager = playerController.rightWidget;
        balanceView = layerManager.presentWidget.giftWidget;
        onlineGiftHelper = playerController.onlineYuWanWidget;
        landscapeViewHolder.controlLayer = onlineGiftHelper;
        controlManager = playerController;
        effectShield = findViewById(R.id.effect_shield);
        ticketTimer = tv.douyu.control.manager.ticket.TicketVideoManager.getInstance(this);
        ticketTimer.setListener(ticketListener);
        ticketDialogManager = new tv.douyu.control.manager.ticket.TicketDialogManager(this, ticketTimer);
        controlWidget = new LandscapeWidgets.ControlWidget(new LandscapeWidgets.AnchorInfoController(this));
        volumeBrightnessWidget = (tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget) findViewById(R.id.volume_brightness_widget);
        volumeBrightnessWidget.setGestureListener(new tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget.GestureListener() {
            @Override
            public boolean onDoubleTap2(android.view.MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTap(android.view.MotionEvent e) {
                // a tap on the full-screen video shows the control layer's bars, or hides them
                playerController.updateOverlayVisibility();
                return true;
            }

            @Override
            public void onSeek(int delta) {
            }
        });
    }

    /** The video's touch layer: its single tap toggles the control layer's bars, a swipe sets the volume or brightness. */
    public tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget volumeBrightnessWidget;

    /** A touch on the full-screen video that no bar or panel took goes to the touch layer. */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (isFullScreen && volumeBrightnessWidget.handleTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The bottom bar's danmu goes out through the danmu connection: a loudspeaker, colour or plain
     * one as the bar's mode says; sent, the bar is cleared; logged out, the login comes first.
     */
    private void sendDanmu(String content, int colorPos, boolean colour) {
        tv.douyu.view.view.InputNavigationWidget mode = portraitInputBar.navigationWidget;
        int result = sendByKind(content, mode.getCurrentItem() == tv.douyu.view.view.InputNavigationWidget.ITEM_LOUDSPEAKER,
                colour, colorPos, mode.isFreeMode());
        if (result == 0) {
            portraitInputBar.clearInputs();
        } else if (result == 1) {
            tv.douyu.control.manager.LoginDialogManager.getInstance().startLogin(this, getClass().getName(), "click_fmsg_send");
        }
    }

    /** A danmu sent by its kind: with a loudspeaker card, in colour, or plain; 0 sent, 1 logged out, 2 too little to pay. */
    private int sendByKind(String content, boolean loudspeaker, boolean colour, int colorPos, boolean free) {
        if (loudspeaker) {
            return danmuManager.sendDanmuWithColor(content, tv.douyu.misc.util.NumberUtils.toInt(getCid22()),
                    tv.douyu.misc.util.NumberUtils.toInt(UserInfoManger.getInstance().getLoudspeakerCardId()));
        }
        return colour ? danmuManager.sendColorDanmu(content, colorPos, free, 0) : danmuManager.sendDanmu(content);
    }

    private tv.douyu.view.dialog.EditPasswordDialog passwordDialog;
    /** The room's password was checked right: its stream plays. */
    private boolean passwordVerified;

    /** A locked room: the password is asked for and checked; wrong, it is asked again; right, the room plays. */
    private void askPassword() {
        if (passwordDialog == null) {
            passwordDialog = new tv.douyu.view.dialog.EditPasswordDialog(this, R.style.MyDialogPasswordStyle);
            passwordDialog.setOnClickPasswordListener(new tv.douyu.view.dialog.EditPasswordDialog.OnClickPasswordListener() {
                @Override
                public void onPasswordConfirmed(String password) {
                    APIHelper.getInstance().checkRoomPassword(PlayerActivity.this, roomId, password, new DefaultCallback<tv.douyu.model.bean.CheckPasswordBean>() {
                        @Override
                        public void onSuccess2(tv.douyu.model.bean.CheckPasswordBean bean) {
                            if (bean != null && "1".equals(bean.getStatus())) {
                                passwordVerified = true;
                                passwordDialog.dismiss();
                                startPlay();
                            } else {
                                ToastUtils.showToast("密码输入错误，请重新输入！");
                            }
                        }

                        @Override
                        public void onFailure2(String code, String msg) {
                            ToastUtils.showToast("验证密码失败");
                        }
                    });
                }
            });
        }
        mVideoView.releasePlayback();
        passwordDialog.resetPassword();
        passwordDialog.show();
    }

    /** The danmu server asks for the room's password (or no longer does). */
    public void onEventMainThread(tv.douyu.view.eventbus.NeedRoomPasswordEvent event) {
        if (event.getNeedPassword()) {
            passwordVerified = false;
            askPassword();
        } else if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
            startPlay();
        }
    }

    /** The room is off the air: the stream stops and the end page shows the anchor and rooms to go on to. */
    private void showLiveEnd() {
        liveState = PlayerConfig.LiveState.CLOSE;
        resetPlayer();
        final tv.douyu.view.view.ShowEndViewLive endView = (tv.douyu.view.view.ShowEndViewLive) findViewById(R.id.live_show_endView);
        endView.setVisibility(View.VISIBLE);
        if (roomInfo == null || roomInfo.getRoomId().equals(endView.getTag())) {
            return;
        }
        endView.setTag(roomInfo.getRoomId());
        endView.setNickName(roomInfo.getNickname());
        endView.setAvatar(roomInfo.getOwnerAvatar());
        endView.setLastLiveDate("上次直播时间：" + tv.douyu.misc.util.DateUtils.formatDate(roomInfo.getShowTime()));
        // its follow, stay and exit act as the vertical room's end page (its status view and listener)
        endView.setLiveEvent(new tv.douyu.view.view.AbsShowEndView.ShowEndEventListener.LiveEvent() {
            @Override
            public void onFollowChanged(boolean hasFollow) {
                tv.douyu.control.manager.FollowManager followManager = tv.douyu.control.manager.FollowManager.create(PlayerActivity.this, memberInfo, roomInfo);
                if (hasFollow) {
                    followManager.showFollowTip();
                } else {
                    followManager.hideFollowTip();
                }
            }

            @Override
            public void onEnter() {
                endView.setVisibility(View.GONE);
            }

            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onReload() {
                finish();
            }
        });
        APIHelper.getInstance().getShowEndRecommend(roomInfo.getCid2(), roomInfo.getOwnerUid(), new DefaultCallback<tv.douyu.model.bean.LiveShowEndRecoListBean>() {
            @Override
            public void onSuccess2(tv.douyu.model.bean.LiveShowEndRecoListBean list) {
                endView.setRecoData(list);
            }

            @Override
            public void onFailure2(String code, String msg) {
                endView.setRecoData(null);
            }
        });
    }

    public tv.douyu.control.manager.ticket.TicketDialogManager ticketDialogManager;

    /**
     * The ticket flow of a paid room: its purchase dialogs, and the room locked (the stream stopped,
     * the tip offering the ticket) while the viewer has no ticket; a paid ticket's stream plays.
     */
    private final tv.douyu.control.manager.ticket.TicketVideoManager.TicketListener ticketListener = new tv.douyu.control.manager.ticket.TicketVideoManager.TicketListener() {
        @Override
        public void onBuySuccess() {
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onMessage(int code, String msg) {
            if (code == 110013) {
                ToastUtils.showToast("无试看直播间");
                onUiUpdate(tv.douyu.control.manager.ticket.TicketVideoManager.STATE_HIDE_PLAY, true, 0, null);
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            }
        }

        @Override
        public void onTicketAction(int action, tv.douyu.model.bean.TicketBean ticketBean) {
            if (action == 0) {
                ticketDialogManager.showBuyDialog(action, ticketBean);
            } else if (action == 1) {
                ticketDialogManager.showPreviewDialog(action, ticketBean);
            } else if (action == 2) {
                ticketDialogManager.showUtilDialog(action, ticketBean);
            }
        }

        @Override
        public void onUiUpdate(int action, boolean isShow, int source, tv.douyu.model.bean.TicketBean ticketBean) {
            if (action == tv.douyu.control.manager.ticket.TicketVideoManager.STATE_HIDE_PLAY && isShow) {
                mVideoView.releasePlayback();
                ticketWidget.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTicketReady(tv.douyu.model.bean.TicketBean ticketBean) {
            rtmpInfo.setRtmpUrl(ticketBean.getUrl());
            rtmpInfo.setRtmpLive(ticketBean.getLive());
            ticketWidget.setVisibility(View.GONE);
            startPlay();
        }

        @Override
        public void onLoginRequired() {
        }
    };

    /**
     * A claimed online fish-ball reward says how long until the next one; the entry shows it as
     * counting (time left), ready (none left) or unavailable (isValid "0").
     */
    @Override
    public void onRewardReceived(String lackTime, String isValid, String giftLevel) {
        MasterLog.g(TAG, "online reward level " + giftLevel + ", next in " + lackTime + " s");
        int status = "0".equals(isValid) ? 2 : (tv.douyu.misc.util.NumberUtils.toLong(lackTime) > 0 ? 0 : 1);
        onlineYuwanManager.setTaskStatus(status);
    }
}
