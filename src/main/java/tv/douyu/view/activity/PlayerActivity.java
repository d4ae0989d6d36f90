package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.BizSuptManager;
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
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

/**
 * 横屏直播间. The live player (video, danmaku, gifts) is not part of this build: the screen loads
 * the room from the API and shows what the room info says about it.
 */
public class PlayerActivity extends SoraActivity implements TaskVerificationFragment.OnlineTaskCallBack {
    private static final String TAG = "PlayerActivity";

    private String roomId;
    public RoomInfoBean roomInfo;
    private TextView titleText;
    private TextView infoText;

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
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        titleText = new TextView(this);
        titleText.setTextSize(18f);
        infoText = new TextView(this);
        infoText.setPadding(0, pad, 0, 0);
        layout.addView(titleText);
        layout.addView(infoText);
        // the root is the bubble layout, which gift bubbles and rocket icons are drawn into
        main_layout = new PlayMainBubbbleLayout(this);
        main_layout.addView(layout);
        setContentView(main_layout);
        playerView = layout;
        videoView = layout;
        initLandscapeWidgets(layout);
        loadRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadRoom();
    }

    private void loadRoom() {
        roomId = getIntent().getStringExtra("roomId");
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        titleText.setText(roomId);
        infoText.setText("正在加载房间信息…");
        APIHelper.getInstance().getRoomInfo(roomId, new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onSuccess2(RoomInfoBean info) {
                super.onSuccess2(info);
                if (isFinishing() || info == null) {
                    return;
                }
                roomInfo = info;
                anchorInfo = info;
                controlWidget.anchorInfoController.setRoomInfo(info);
                window_info_widget.updateRoomInfo(info);
                showRoom();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f(TAG, "room " + roomId + " failed: " + code + " " + msg);
                if (!isFinishing()) {
                    infoText.setText(TextUtils.isEmpty(msg) ? "房间信息加载失败" : msg);
                }
            }
        });
    }

    private void showRoom() {
        titleText.setText(roomInfo.getRoomName());
        StringBuilder info = new StringBuilder();
        info.append("主播：").append(roomInfo.getNickname());
        if (!TextUtils.isEmpty(roomInfo.getCate2Name())) {
            info.append("\n分类：").append(roomInfo.getCate2Name());
        }
        info.append("\n房间号：").append(roomInfo.getRoomId());
        if (TextUtils.equals(roomInfo.getShowStatus(), "1")) {
            info.append("\n直播中，在线 ").append(roomInfo.getOnline());
        } else {
            info.append("\n主播暂未开播");
        }
        if (!TextUtils.isEmpty(roomInfo.getShowDetails())) {
            info.append("\n\n").append(roomInfo.getShowDetails());
        }
        info.append("\n\n本版本不含直播播放器");
        infoText.setText(info);
    }

    // What the room's managers (danmu, gifts, tickets) read and call on the player screen. This
    // screen has no player, danmu layer or gift layer, so the fields stay empty and the hooks do
    // nothing; the managers check for them.
    public View effectShield;
    public Handler effectHandler;
    public IrregularitiesViewHelper irregularitiesHelper;
    public GiftManager giftManager;
    public PlayerConfig.LiveState liveState;
    public RoomIllegalNotifyBean illegalNotifyBean;
    public int onlineLevel;
    public boolean needsRemindOffset;
    public boolean isFullScreen;

    public String getRoomId() {
        return roomId;
    }

    public String getCurrentRoomId() {
        return roomId;
    }

    public GiftEffectBean getGiftEffect(String id) {
        return null;
    }

    public String getGiftEffectUrl(String id) {
        return null;
    }

    public GiftCombBean getGiftComb(String id) {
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

    public void exitRoom() {
        finish();
    }

    public void stopPlay() {
    }

    public void sendWelcomeDanmu() {
    }

    public void handleGiftError(String message) {
        MasterLog.g(TAG, "gift error " + message);
    }

    public void onGoldNotEnough() {
    }

    public void showCancelFollowDialog(MyAlertDialog.EventCallBack callBack) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("确定取消关注？");
        dialog.setEventCallBack(callBack);
        dialog.show();
    }

    public void onDanmuConnected() {
    }

    public void onDanmuLogin(int code, RoomBean bean) {
    }

    public void onYuwanLimited() {
    }

    public void showDanmu(DanmukuBean bean) {
    }

    public void showSpecialDanmu(DanmukuBean bean, boolean noble) {
    }

    public void showDanmuTip(String tip) {
    }

    public void showGiftBroadcast(GiftBroadcastBean bean) {
    }

    public void showYuwanGift(RcvGiveYuWanMsgBean bean) {
    }

    public void showSuperDanmu(SuperDanmuBean bean) {
    }

    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
    }

    public void showQuestion(ShowQuestionBean bean) {
    }

    public void showStealthRemind() {
    }

    public void loadWheelSurf(String url, String id, StartWheelSurfBean bean) {
    }

    public void onLotteryStart(LotteryStartBean bean) {
    }

    public void onLotteryEnd(LotteryEndBean bean) {
    }

    public void onFansIntimacyChanged(SynfimBean bean) {
    }

    public void onFansBadgeGot(GbiBean bean) {
    }

    public void onExpUpdated(SynexpUpdateBean bean) {
    }

    public void onComboGiftResult(ComboGiftResBean bean) {
    }

    // ---- What the room's widgets, dialogs and managers reach on the live room. Without a player
    // the managers and panels stay unset (callers check for null) and the hooks only keep state.

    public DanmuManager danmuManager;
    /** The user's role in the room, read from the danmu connection; null while there is none. */
    public DanmuManager roomUserInfo;
    public BizSuptManager bizSuptManager;
    /** The game-promotion banner under the video; unset without the player. */
    public tv.douyu.control.manager.MobileGameSubpackageManager mobileGameSubpackage;
    /** The chat tab (its red-package icon is shown by AliRedPackageManager); unset without the player. */
    public tv.douyu.view.fragment.ChatFragment chatFragment;
    /** Resend a held-back gift after consume verification; unset here, as no gift is sent from this screen. */
    public tv.douyu.control.manager.ConsumeActionHelper consumeActionHelper;
    public tv.douyu.control.manager.ConsumeMessageHelper consumeMessageHelper;
    public GiftLiveLinearLayout giftLiveLayout;
    public ViewGroup adParentParentLayout;
    /** The view the video would play in: the screen's root here. */
    public View videoView;
    /** The screen's root layout; the bottom bar watches its height for the soft keyboard. */
    public PlayMainBubbbleLayout main_layout;
    /** The chat input panel; not built here. */
    public FaceEditWidget faceEditWidget;
    /** The player's control overlay (lock state); not built here. */
    public UIPlayerInfoWidget playerController;
    public View followTimer;
    public tv.douyu.control.manager.AliRedPackageManager redPacketHandler;
    /** Lines and clarities of the current stream, once loaded. */
    public tv.douyu.model.bean.RoomRtmpInfo clarityInfo;
    public View playerView;
    public RoomInfoBean creditInfo;
    public int nobleLevel;
    public PlayerConfig.ScreenOrientation screenOrientation = PlayerConfig.ScreenOrientation.LANDSCAPE;

    private MemberInfoResBean memberInfo;
    private RoomExtraInfoBean roomExtraInfo;
    private SynexpUpdateBean synexpUpdateBean;
    /** Whether the top bar shows the clarity label of the current line. */
    private boolean lineName = true;
    private boolean controlsEnabled = true;
    private boolean controlsVisible = true;
    private boolean overlayVisible = true;
    private boolean actionsEnabled = true;
    private boolean forceRefresh;
    private boolean fullScreen;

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

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    public MemberInfoResBean getFollowContext() {
        return memberInfo;
    }

    public RoomExtraInfoBean getRoomExtraInfo() {
        return roomExtraInfo;
    }

    public SynexpUpdateBean getSynexpUpdateBean() {
        return synexpUpdateBean;
    }

    public String getPageName() {
        return "page_studio_l";
    }

    /** No gift effects are loaded without the player, so no effect has an icon. */
    public String getGiftEffectIcon(String effectId) {
        return "";
    }

    public boolean isOwnRoom() {
        return roomInfo != null && TextUtils.equals(roomInfo.getOwnerUid(), UserInfoManger.getInstance().getUid());
    }

    /** Fans-day info is loaded by the player only; false means none is shown. */
    public boolean loadFansDayInfo() {
        return false;
    }

    public void switchRoom(String newRoomId) {
        if (TextUtils.isEmpty(newRoomId) || TextUtils.equals(newRoomId, roomId)) {
            return;
        }
        getIntent().putExtra("roomId", newRoomId);
        loadRoom();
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

    public void jumpToRoom(String newRoomId) {
        switchRoom(newRoomId);
    }

    public void openWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            H5WebActivity.startWithUrl(this, url);
        }
    }

    public void openAdWeb(String url) {
        openWebUrl(url);
    }

    public void j(String url) {
        openWebUrl(url);
    }

    public void k(String url) {
        openWebUrl(url);
    }

    public void showTip(String tip) {
        ToastUtils.showToast(tip);
    }

    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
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

    public void onFreeFlowReopened() {
        loadRoom();
    }

    public void onTopicPageUpdated(boolean hasTopic) {
    }

    public void hideGiftPanel() {
    }

    public void hideEmotionPanel() {
    }

    public void hideMorePanel() {
    }

    /** Wheel gifts are drawn by the player's effect layer, which this screen does not have. */
    public void showTurnViewGifts(TurnViewGiftBean giftBean, Object surf) {
        MasterLog.f(TAG, "wheel gift in room " + roomId);
    }

    // ---- The landscape widgets the danmu and gift managers reach (plain views, see LandscapeWidgets).

    /** The danmu input bar of the screen. */
    public LandscapeWidgets.InputBar portraitInputBar;
    /** The control overlay's bottom bar; it shares the input bar here. */
    public LandscapeWidgets.LandscapeControl landscapeControl;
    public LandscapeWidgets.RoomInfoBar window_info_widget;
    public LandscapeWidgets.OnlineGiftHelper onlineGiftHelper;
    /** The room's anchor: the room info once loaded. */
    public RoomInfoBean anchorInfo;
    public tv.douyu.control.manager.ticket.TicketVideoManager ticketTimer;
    public LandscapeWidgets.TicketWidget ticketWidget;
    public LandscapeWidgets.LayerManager layerManager;
    public LandscapeWidgets.BalanceView balanceView;
    public LandscapeWidgets.ControlWidget controlWidget;
    public LandscapeWidgets.ControlBar controlBar;
    /** The input bar a lottery's phrase is put into. */
    public LandscapeWidgets.InputBar inputBarWidget;
    public LandscapeWidgets.ControlManager controlManager;
    public final LandscapeWidgets.GoodsController goodsController = new LandscapeWidgets.GoodsController(this);
    public final LandscapeWidgets.GiftSendHelper giftSendHelper = new LandscapeWidgets.GiftSendHelper(this);
    public final LandscapeWidgets.RedPackageHelper redPackageHelper = new LandscapeWidgets.RedPackageHelper(this);
    public final LandscapeWidgets.BizSupportHelper bizSupportHelper = new LandscapeWidgets.BizSupportHelper(this);
    public final LandscapeWidgets.PortraitViewHolder portraitViewHolder = new LandscapeWidgets.PortraitViewHolder();
    public final LandscapeWidgets.LandscapeViewHolder landscapeViewHolder = new LandscapeWidgets.LandscapeViewHolder();

    private void initLandscapeWidgets(LinearLayout layout) {
        window_info_widget = new LandscapeWidgets.RoomInfoBar(this);
        ticketWidget = new LandscapeWidgets.TicketWidget(this);
        portraitInputBar = new LandscapeWidgets.InputBar(this);
        inputBarWidget = portraitInputBar;
        landscapeControl = new LandscapeWidgets.LandscapeControl(portraitInputBar);
        controlBar = new LandscapeWidgets.ControlBar(portraitInputBar);
        balanceView = new LandscapeWidgets.BalanceView(this);
        LandscapeWidgets.ComboButton comboButton = new LandscapeWidgets.ComboButton(this);
        layerManager = new LandscapeWidgets.LayerManager(new LandscapeWidgets.GiftLayer(
                new LandscapeWidgets.GiftWidget(comboButton), balanceView));
        onlineGiftHelper = new LandscapeWidgets.OnlineGiftHelper();
        ticketTimer = tv.douyu.control.manager.ticket.TicketVideoManager.getInstance(this);
        controlWidget = new LandscapeWidgets.ControlWidget(new LandscapeWidgets.AnchorInfoController(this));
        controlManager = new LandscapeWidgets.ControlManager(new LandscapeWidgets.OnlineYuwanEntry(this));
        layout.addView(window_info_widget, 0);
        layout.addView(ticketWidget);
        layout.addView(portraitInputBar);
        layout.addView(balanceView);
        layout.addView(comboButton);
        layout.addView(controlManager.yuwanWidget);
    }

    /**
     * A claimed online fish-ball reward says how long until the next one; the entry shows it as
     * counting (time left), ready (none left) or unavailable (isValid "0").
     */
    @Override
    public void onRewardReceived(String lackTime, String isValid, String giftLevel) {
        MasterLog.g(TAG, "online reward level " + giftLevel + ", next in " + lackTime + " s");
        int status = "0".equals(isValid) ? 2 : (tv.douyu.misc.util.NumberUtils.toLong(lackTime) > 0 ? 0 : 1);
        controlManager.yuwanWidget.setTaskStatus(status);
    }
}
