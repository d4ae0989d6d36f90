/*
 * Runs the portrait camera live-broadcast screen. It overrides the hooks of
 * AbstractCameraRecorderActivity to tie together the recorder service, the danmu connection held
 * in danmukuManager, and many overlay widgets. Server messages arrive through the show* overrides
 * and through the EventBus onEventMainThread handlers, and each one updates a widget, a dialog, or
 * shared state such as lotteryConfig, the treasure box factory or the link-mic controllers.
 * Link-mic and link-PK sessions run through AnchorLinkMicController and AnchorLinkPkController,
 * which call back into the ILinkMicView methods here. Handler messages drive joining and leaving
 * the link room, heartbeats and the like-bubble timer. initViews depends on the controllers that
 * initData creates.
 */
package com.dy.live.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import air.tv.douyu.king.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.localbridge.interfaces.OnAnchorMsgCountListener;
import com.evmeto.lotterylibrary.AcEndLotDialog;
import com.evmeto.lotterylibrary.AcLotResultDialog;
import com.evmeto.lotterylibrary.AcStartLotDialog;
import com.evmeto.lotterylibrary.bean.ActivityInfo;
import com.evmeto.lotterylibrary.bean.OfficialPrize;
import com.evmeto.lotterylibrary.components.view.AcLotingView;
import com.evmeto.lotterylibrary.model.AcEndLot;
import com.evmeto.lotterylibrary.model.AcLotResult;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.LotUserInfo;
import com.evmeto.lotterylibrary.util.CommonUtils;
import com.evmeto.message.fragment.FragmentRouter;
import com.evmeto.message.fragment.MessageFragment;
import com.dy.live.adapter.VipAdapter;
import com.dy.live.bean.FaceEffectBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.bean.PasterResourceBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.VerticalCateBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.FaceEffectsManager;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.IFaceEffect;
import com.dy.live.fragment.AnchorLiveMoreFragment;
import com.dy.live.fragment.BeautyToolsFragment;
import com.dy.live.fragment.DanmuCardDialogFragment;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.fragment.PortraitOptionFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.EnergyViewTipWidget;
import com.dy.live.widgets.FaceEditVerticalWidget;
import com.dy.live.widgets.RankView;
import com.dy.live.widgets.SoftInputEditText;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.energy.EnergyTaskDialog;
import com.dy.live.widgets.dialog.energy.OnGiftSource;
import com.dy.live.widgets.gift.GiftBannerView;
import com.dy.live.widgets.gift.GiftEffectView;
import com.dy.live.widgets.link_mic.AnchorLinkMicController;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.dy.live.widgets.linkpk.AnchorLinkPkBar;
import com.dy.live.widgets.linkpk.AnchorLinkPkController;
import com.dy.live.widgets.linkpk.AnchorLinkPkRuleDialog;
import com.dy.video.utils.AnimUtil;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import live.gl.effectinterface.FaceEffectCallback;
import live.multilive.RemoteVideoView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.MutexStatusBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.TurnViewTaskBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.DanmuKeyMaskDialog;
import tv.douyu.view.dialog.GiftWeekRankDialog;
import tv.douyu.view.dialog.LinkMicFirstSwitchWindowDialog;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.eventbus.AnbcEvent;
import tv.douyu.view.eventbus.AnchorNewMsgEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIBroadcastWidget;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.BubbleView2;
import tv.douyu.view.view.MobileWeekRankNewView;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.TurnViewTipWidget;
import tv.douyu.view.view.TurntableLayoutWidget;

/**
 * Acts as the VIP avatar adapter listener, the face-effect host, the start-live settings listener,
 * the link-mic view and the treasure box listener, so those components call straight back into
 * this activity.
 */
public class RecorderCameraPortraitActivity extends AbstractCameraRecorderActivity implements VipAdapter.vipAdapterListener, IFaceEffect, PortraitOptionFragment.StartLiveSettingListener,
        AnchorLinkMicController.ILinkMicView, TreasureBoxFactory.BoxInfoListener {
    private static final String TAG5 = "RecorderCameraPortraitActivity";
    /**
     * Key in the DEVICES_PREF_NAME preferences that records whether the one-time switch-window
     * hint dialog has been shown.
     */
    private static final String KEY_LINKMIC_SWITCH_WINDOW_SHOWN = "has_show_linkmic_switch_window";

    /**
     * Message codes handled by handleMessage2 on the shared base handler; several are sent delayed
     * and removed again to cancel pending work.
     */
    private static final int MSG_TIMER_TICK = 5;
    private static final int MSG_DANMU_SEND = 9;
    private static final int MSG_DANMU_RESET = 10;
    private static final int MSG_LINKMIC_CHECK = 11;
    private static final int MSG_WAVE_ANIM = 12;
    private static final int MSG_LOADING_SWITCH = 13;

    private static final int LIVE_TYPE_1 = 1;
    private static final int LIVE_TYPE_2 = 2;
    private static final int LIVE_TYPE_3 = 3;

    protected DanmuCardDialogFragment danmuCardFragment2;
    /**
     * Last noble list received through NobleListBeanEvent; it is passed unchanged to the noble
     * list dialog when the noble count is tapped, so it may still be null if no event has arrived
     * yet.
     */
    NobleListBean nobleListBean;
    public LoadingDialog loadingDialog3;

    private UIDanmuBroadcastWidget danmuBroadcastWidget;
    private RelativeLayout tmpInfoLayout;
    /**
     * True while the local GL preview fills previewLayout and the remote video sits in the small
     * link window; toggleWindowPosition flips it each time it swaps the two views.
     */
    private boolean isNormalVideoStatus = true;

    private LinearLayout setBtnLayout;
    private ImageView expandBtn;
    private ImageView speakBtn;
    private LinearLayout globalLayout;
    private UIBroadcastWidget broadcastWidget;
    protected ImageView micBtn;
    protected ImageView switchCameraBtn;
    protected ImageView flashBtn;
    protected ImageView shutupBtn;

    private BubbleView2 priseBubbleView;

    private AnchorLinkMicController linkMicController;
    private AnchorLinkPkController linkPkController;
    private ImageView linkMicBtn;
    private TextView linkMicCountText;
    private TextView nobleCountText;
    private WaveDiffuseAnimView waveAnimView;
    private AnchorLinkMicPhotoFrameView linkPhotoFrameView;
    private GuideTipManager linkNotifyTip;
    private ImageView nobleLeaveImage;

    private TurnViewTipWidget turnViewTipWidget;

    private ImageView moreFunctionBtn;
    private ImageView moreExpandImg;
    private LinearLayout set2Layout;
    private ViewStub detectedFaceStub;
    protected ImageView beautyModeBtn;
    private LinearLayout detectedFaceLayout;
    private LinearLayout giftBoxLayout;
    private TreasureBoxFactory treasureBoxFactory;
    private FrameLayout rootFrame;
    private RecyclerView avatarRecyclerView;
    private RelativeLayout operationLayout;
    private FaceEditVerticalWidget faceEditWidget;
    private Timer rankCountdownTimer;
    /**
     * Set by the asynchronous permission request in onCreate; it stays false until that request
     * succeeds and decides whether the link button may open the PK dialog with no pending
     * applicants.
     */
    private boolean linkPkPermitted = false;

    /**
     * Text of the last danmu that was sent successfully, used to reject an identical repeat; it
     * starts empty, and empty input is rejected earlier anyway.
     */
    private String lastDanmuText = ""; //上一次发过的弹幕
    /**
     * Navigation bar height measured in onCreate and passed to the recorder service with the link
     * window rectangle.
     */
    private int bottomStatusHeight = 0;

    /**
     * Becomes true only in onShareCancelled; reportFreeFaultRemind then restores the control bar
     * instead of the start-live option fragment.
     */
    private boolean isLiveStarted = false; //是否已开播
    /**
     * Guards against sending a second switch-window request while one is pending; it is cleared by
     * setSmallWindow or by MSG_LOADING_SWITCH ten seconds after the request.
     */
    private boolean isLoadingSwitchWindow = false;
    private ImageView turnExitBtn;
    private ImageView messageBtn;
    private BeautyToolsFragment beautyToolsFragment;
    private MessageFragment messageFragment;
    private int unreadMsgCount;
    private OnAnchorMsgCountListener anchorMsgCountListener;
    private PasterItem selectedPaster;
    private FilterItem selectedFilter;

    private AcStartLotDialog startLotDialog;
    private AcLotingView lotingView;
    private AcEndLotDialog endLotDialog;
    /**
     * Participant count from the latest lottery status broadcast, reused as the join count when
     * the end-lottery dialog is built.
     */
    private int lotJoinNum = 0;

    private EnergyViewTipWidget energyTipWidget;
    private AnchorLinkPkBar linkPkBar;
    private AnchorLinkPkRuleDialog linkPkRuleDialog;
    private MobileWeekRankNewView weeklyRankView;
    private MemberRankInfoBean memberRankInfo;
    private PortraitOptionFragment portraitOptionFragment;
    private VipAdapter vipAdapter;
    /**
     * Current VIP day rank list; showDayRankChange replaces this reference with the list from each
     * update and hands it to the adapter.
     */
    private ArrayList<RankBean> vipRankBeans;
    /**
     * Tracks whether the danmu input panel is open so that toggleSpeakInput knows which way to
     * switch.
     */
    private boolean isFaceEditShowing;
    private InputMethodManager inputMethodManager;
    private Dialog rankDialog;
    private RankView rankView;
    private GiftEffectView giftEffectView;
    private GiftWeekRankDialog giftWeekRankDialog;
    private DanmuKeyMaskDialog danmuKeyMaskDialog;

    public static final String DEVICES_PREF_NAME = "dy_devices";

    /**
     * Created eagerly, so the icon-sync setters such as setFlashlightOn and setMirrorOn can be
     * called before the fragment has been added to the layout.
     */
    private AnchorLiveMoreFragment anchorLiveMoreFragment = new AnchorLiveMoreFragment();
    private ImageView mirrorBtn;
    private TextView giftGiverText;
    /**
     * Ids of room super messages already displayed, so a repeated broadcast with the same id is
     * shown only once.
     */
    private List<String> superMsgIds;
    /**
     * Latest presence state pushed through updateOnlineCount; 1 shows the leave indicators in
     * toggleWindowPosition and updateNobleLeaveState, and STATUS_NONE resets it to 0.
     */
    private int nobleLeaveState;
    private SharedPreferences devicePrefs;
    private FaceEffectsManager faceEffectsManager;
    private FrameLayout rootLayout;
    private TurntableLayoutWidget turntableWidget;
    /**
     * Uids from the previous candidate list, compared in showCandidates to find applicants who are
     * new since the last update.
     */
    ArrayList<String> linkMicUidList = new ArrayList<>();

    /**
     * Every result goes to the UMShareAPI share library, but the start-live option fragment sees
     * it only when the result code is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so the share library also receives cancelled and
        // failed results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && portraitOptionFragment != null) {
            portraitOptionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tears down what this screen started: cached gift GIF files, the pending like-bubble tick,
     * the link-mic view binding, the PK controller, queued face effects and the weekly-rank timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GiftEffectManager.deleteGifFiles();
        // Removing MSG_TIMER_TICK stops the self-rescheduling tick loop, which would otherwise
        // keep posting to the handler after the activity is gone.
        handler.removeMessages(MSG_TIMER_TICK);
        linkMicController.detachView();
        linkPkController.release();
        faceEffectsManager.cancelPendingEffects();
        cancelRankCountdown();
    }

    /**
     * Tells the danmu manager which client type this anchor screen is, each time the connection is
     * reported as established.
     */
    @Override
    protected void onDanmuConnected() {
        danmukuManager.setClientType(2);
    }

    /**
     * Attaches the camera preview into previewLayout once the recorder service is bound; if the
     * service is still null, nothing is bound.
     */
    @Override
    protected void onServiceReady() {
        if (recorderService != null) {
            recorderService.bindPreview(this, previewLayout, true, this);
        }
    }

    /**
     * Starts the link-PK permission check and measures the navigation bar. The permission reply is
     * asynchronous and may arrive before or after initViews finds portraitOptionFragment, hence
     * the null check before showing the PK intro.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取连麦PK权限
        APIHelper.getInstance().checkLinkPkPermission(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String result) {
                super.onSuccess3(result);
                MasterLog.f("linkpk", "anchor has linkpk Permission");
                linkPkPermitted = true;
                // If the option fragment is not found yet, the PK intro is not shown for this
                // reply; linkPkPermitted is still recorded.
                if (portraitOptionFragment != null)
                    portraitOptionFragment.showLinkPkIntro();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f("linkpk", "anchor donot has linkpk Permission");
                linkPkPermitted = false;
            }
        });

        // Measured once here and reused for every link window rectangle sent in MSG_DANMU_SEND.
        bottomStatusHeight = WindowUtil.getBottomStatusHeight(this);
    }

    @Override
    public void initStatusBar() {
        //do nothing
    }

    @Override
    protected void initCloseButton() {
    }

    /**
     * Logs the window metrics that matter for link window placement, keeps the screen on for the
     * whole broadcast, and returns the portrait layout.
     */
    @Override
    protected int getLayoutId() {
        MasterLog.f(TAG5, "getDpiH=" + WindowUtil.getDpiHeight(this));
        MasterLog.f(TAG5, "getBottomStatusHeight=" + WindowUtil.getBottomStatusHeight(this));
        MasterLog.f(TAG5, "getTitleHeight=" + WindowUtil.getTitleHeight(this));
        MasterLog.f(TAG5, "getStatusHeight=" + WindowUtil.getStatusHeight(this));
        MasterLog.f(TAG5, "getScreenHeight=" + WindowUtil.getScreenHeight(this));

        setKeepScreenOn(true);
        return R.layout.activity_recorder_camera_portrait;
    }

    @Override
    protected void applyStatusBarPadding() {
        //do nothing
    }

    /**
     * Reads the launch flag, then builds the link-mic and link-PK controllers and registers their
     * danmu dispatchers, so incoming link messages reach the controllers. initViews later hands
     * views to these controllers, so they must exist by then.
     */
    @Override
    protected void initData() {
        super.initData();
        // The isNewlyApply intent extra defaults to false when absent, and isNewlyApply() returns
        // this value.
        hasStartedLive = getIntent().getBooleanExtra("isNewlyApply", false);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        linkMicController = new AnchorLinkMicController(this, this);
        linkPkController = new AnchorLinkPkController(this);
        linkPkController.setDanmukuManager(danmukuManager);

        // Each dispatcher gets only the listeners its controller provides; the null slots of the
        // link-mic dispatcher receive no listener here.
        danmukuManager.addMsgDispatcher(new LinkMicMsgDispatcher(null, linkMicController, null));
        danmukuManager.addMsgDispatcher(new LinkPkMsgDispatcher(linkPkController.getStateListener(),
                linkPkController.getDanmuListener(), linkPkController.getPkListener()));
        faceEffectsManager = new FaceEffectsManager(this);
    }

    /**
     * Builds the rank dialog. It cannot be cancelled by the system, so the key listener decides
     * how the back key closes it, and the initial mirror state is read from the app config.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView(this, rankDialog);
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is handled, so a single press is not acted on twice for
                // its down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    // rankView.hideRankAll() gets the first chance to collapse an expanded rank
                    // view; the dialog is dismissed only when that returns false or rankView is
                    // null.
                    if (rankView == null || !rankView.hideRankAll()) {
                        if (rankDialog != null && rankDialog.isShowing()) {
                            rankDialog.dismiss();
                        }
                    }
                }
                // Returns false so the key event is not reported as consumed, even when the dialog
                // was dismissed.
                return false;
            }
        });

        // beautyEnabled holds the mirror setting from the config, and the mirror click handlers
        // read it to decide which way to toggle.
        beautyEnabled = AppConfigManager.getInstance().isMirrorMode();
    }

    /**
     * Keeps the flash button icon and the more-functions panel in step for the new flash state.
     */
    @Override
    protected void updateFlashIcon(boolean flashOn) {
        flashBtn.setImageResource(flashOn ? R.drawable.x_flash_on_port : R.drawable.x_flash_off_port);
        anchorLiveMoreFragment.setFlashlightOn(flashOn);
    }

    /**
     * Acts only when the recorder reports a camera id other than 0. It then updates the mirror
     * icon, the option fragment and the more panel, calls reportFreeFaultContinue, and reports the
     * new state as 1 or 0.
     */
    @Override
    protected void onMirrorToggled(boolean beautyMode) {
        if (recorderService.getCameraId() != 0) {
            mirrorBtn.setImageResource(beautyMode ? R.drawable.x_mirror_on_port : R.drawable.x_mirror_off_port);

            reportFreeFaultContinue();
            if (portraitOptionFragment != null) {
                portraitOptionFragment.setMirrorOn(beautyMode);
            }
            anchorLiveMoreFragment.setMirrorOn(beautyMode);
            PointManager.getInstance().sendDotWithExt("click_live_ptype_mirror|page_live_anchor", "",
                    DotUtil.buildKeyValueJson(new String[]{"stat", beautyMode ? "1" : "0"}));
        }
    }

    /**
     * Keeps the mic button icon and the more panel's sound-off state in step with the mute flag
     * passed in by the base class.
     */
    @Override
    protected void updateMicIcon(boolean mute) {
        micBtn.setImageResource(mute ? R.drawable.x_mic_on : R.drawable.x_mic_off);
        anchorLiveMoreFragment.setSoundOff(mute);
    }

    /**
     * Looks up and wires all overlay views. The order matters in places: portraitOptionFragment
     * and danmuListFragment must already be in fragmentManager from the layout, and
     * linkPkController from initData receives the PK bar and photo frame near the end.
     */
    @Override
    protected void initViews() {
        super.initViews();

        superMsgIds = new ArrayList<>();

        // rootLayout and rootFrame below are looked up with the same id, so both fields refer to
        // one FrameLayout.
        rootLayout = (FrameLayout) findViewById(com.evmeto.yuba.R.id.rootLayout);

        turnExitBtn = (ImageView) findViewById(R.id.bt_turn_exit);
        turnViewTipWidget = (TurnViewTipWidget) findViewById(R.id.turnViewTipWidget);
        treasureBoxFactory = new TreasureBoxFactory(this);
        treasureBoxFactory.setBoxInfoListener(this);
        giftBoxLayout = (LinearLayout) findViewById(R.id.layout_box);

        giftGiverText = (TextView) findViewById(R.id.gift_giver_tv);
        detectedFaceStub = (ViewStub) findViewById(R.id.detected_face_vs);

        portraitOptionFragment = (PortraitOptionFragment) fragmentManager.findFragmentById(R.id.frg_startLiveSetting);
        portraitOptionFragment.setStartLiveSettingListener(this);

        rootFrame = (FrameLayout) findViewById(com.evmeto.yuba.R.id.rootLayout);
        // The root frame fits system windows so its content is laid out clear of the status and
        // navigation bars.
        rootFrame.setFitsSystemWindows(true);
        priseBubbleView = (BubbleView2) findViewById(R.id.mainlayout_prise);

        avatarRecyclerView = (RecyclerView) findViewById(R.id.avatar_recyclerView);
        operationLayout = (RelativeLayout) findViewById(R.id.operation_layout);
        giftBannerView = (GiftBannerView) findViewById(R.id.bannerLayout);
        bigGiftBannerView = (GiftBannerView) findViewById(R.id.sixBannerLayout);
        irregularitiesLayout = (LinearLayout) findViewById(R.id.irregularities_layout);
        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);
        danmuBroadcastWidget = (UIDanmuBroadcastWidget) findViewById(R.id.danmu_broadcast_widget);
        tmpInfoLayout = (RelativeLayout) findViewById(R.id.tmp_info_layout);
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);

        setBtnLayout = (LinearLayout) findViewById(R.id.btnSet);
        expandBtn = (ImageView) findViewById(R.id.btnExpandBtn);
        expandBtn.setOnClickListener(this);
        speakBtn = (ImageView) findViewById(R.id.btnSpeak);
        speakBtn.setOnClickListener(this);
        weeklyRankView = (MobileWeekRankNewView) findViewById(R.id.weekly_rank_layout);

        globalLayout = (LinearLayout) findViewById(R.id.global_layout);

        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);
        nobleCountText = (TextView) findViewById(R.id.tv_noble);
        nobleCountText.setOnClickListener(this);
        giftEffectView = (GiftEffectView) findViewById(R.id.gift_effect_view);
        nobleLeaveImage = (ImageView) findViewById(R.id.iv_noble_leave);
        mirrorBtn = (ImageView) findViewById(R.id.btnMirror);
        mirrorBtn.setOnClickListener(this);
        mirrorBtn.setImageResource(AppConfigManager.getInstance().isMirrorMode()
                ? R.drawable.x_mirror_on_port : R.drawable.x_mirror_off_port);
        anchorLiveMoreFragment.setMirrorOn(AppConfigManager.getInstance().isMirrorMode());

        /**点击后收起表情栏*/
        rootFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the danmu input panel is visible, any touch on the root closes it and
                // hides the keyboard, and the touch is consumed; otherwise it passes through to
                // the views underneath.
                if (faceEditWidget.getVisibility() == View.VISIBLE) {
                    stopRecording();
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }
        });

        faceEditWidget.setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
            @Override
            public void onFaceSend(EditText inputEditText) {
                //发送按钮
                sendDanmuFromInput(inputEditText);
            }
        });

        // Pressing back inside the input field closes the whole input panel through stopRecording
        // rather than only the keyboard.
        faceEditWidget.inputEditText.setOnToggleListener(new SoftInputEditText.OnToggleListener() {

            @Override
            public void onBackKey(EditText editText) {
                stopRecording();
            }

            @Override
            public void onTouch(EditText editText) {

            }
        });

        // The VIP avatars scroll horizontally. The adapter starts with an empty list that
        // showDayRankChange replaces later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarRecyclerView.setLayoutManager(layoutManager);

        vipRankBeans = new ArrayList<RankBean>();
        vipAdapter = new VipAdapter(this, vipRankBeans);
        vipAdapter.setListener(this);
        avatarRecyclerView.setAdapter(vipAdapter);

        beautyToolsFragment = BeautyToolsFragment.newInstance();
        beautyToolsFragment.setOptionChangeListener(this);

        // The mute-options fragment is built once here and later shown or added by the btnShutup
        // click.
        shutUpFragment = ShutUpOptionsFragment.newInstance(1);
        shutUpFragment.setOptionChangeListener(this);

        // The danmu list comes from the layout; its fold control is hidden and its background
        // cleared so it draws over the camera preview.
        danmuListFragment = (DanmuListViewFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuListFragment.setFoldVisible(false);
        danmuListFragment.setBackgroundRes(0);

        // Init views.
        switchCameraBtn = (ImageView) findViewById(R.id.btnSwitchCamera);
        flashBtn = (ImageView) findViewById(R.id.btnFlash);
        micBtn = (ImageView) findViewById(R.id.btnSoundoff);
        shutupBtn = (ImageView) findViewById(R.id.btnShutup);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        // The control bar stays hidden until the anchor leaves the start-live settings in
        // onShareCancelled or closes an overlay panel.
        controlLayout.setVisibility(View.GONE);
        beautyModeBtn = (ImageView) findViewById(R.id.btnBeautyMode);

        switchCameraBtn.setOnClickListener(this);
        flashBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        shutupBtn.setOnClickListener(this);
        beautyModeBtn.setOnClickListener(this);

        linkMicBtn = (ImageView) findViewById(R.id.btnLinkMic);
        linkMicBtn.setOnClickListener(this);
        linkMicCountText = (TextView) findViewById(R.id.countLinkMic);
        linkMicCountText.setOnClickListener(this);
        waveAnimView = (WaveDiffuseAnimView) findViewById(R.id.wave_small);
        linkPhotoFrameView = (AnchorLinkMicPhotoFrameView) findViewById(R.id.link_photo_frame_view);
        linkPhotoFrameView.setVisibility(View.GONE);
        // The photo frame floats over the preview during a link session and starts hidden. Its
        // callbacks confirm and end the link, open the linked user's card, swap the two video
        // windows, and invite the peer anchor to PK.
        linkPhotoFrameView.setListener(new AnchorLinkMicPhotoFrameView.PhotoFrameListener() {
            @Override
            public void onExitLink() {
                // A confirm dialog guards ending the link; confirming calls endLinkMic(true), and
                // cancelling only closes the dialog.
                new AlertDialog.Builder(RecorderCameraPortraitActivity.this)
                        .setMessage("是否确定结束此次连麦？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                endLinkMic(true);
                            }
                        }).show();

            }

            @Override
            public void onBottomClick() {
                // Builds a user card from the current link user. It assumes the controller still
                // has a current user, which endLinkMic clears.
                LinkMicUserInfoBean linkUsBean = linkMicController.getCurrentUser();
                //用户信息
                UserInfoBean ubean = new UserInfoBean();
                ubean.setUid(linkUsBean.getUid());
                ubean.setName(linkUsBean.getNn());
                ubean.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(linkUsBean.getIcon(), linkUsBean.getUid()));
                ubean.setExtraP(linkUsBean.getLv());

                danmuCardFragment2 = DanmuCardDialogFragment.newInstance(ubean);
                danmuCardFragment2.show(getSupportFragmentManager(), "linkNoble");

            }

            @Override
            public void onVideoClick() {
                switchLinkMicWindow();
            }

            @Override
            public void onInvitePkClick() {
                // The rule dialog is built on first use and then reused; either its start button
                // or the no-rule path sends the PK invite with the peer room id.
                if (AnchorLinkPkRuleDialog.shouldNotifyRule()) {
                    if (linkPkRuleDialog == null) {
                        linkPkRuleDialog = new AnchorLinkPkRuleDialog(RecorderCameraPortraitActivity.this);
                        linkPkRuleDialog.setDelegate(new AnchorLinkPkRuleDialog.AnchorLinkPkRuleDelegate() {
                            @Override
                            public void onStartPk() {
                                /**发送对方roomid*/
                                danmukuManager.inviteLinkPk(linkPkController.getPeerRoomId());
                            }
                        });
                    }
                    linkPkRuleDialog.show();
                } else {
                    /**发送对方roomid*/
                    danmukuManager.inviteLinkPk(linkPkController.getPeerRoomId());
                }
            }
        });

        moreFunctionBtn = (ImageView) findViewById(R.id.btnMoreFunction);
        moreFunctionBtn.setOnClickListener(this);

        moreExpandImg = (ImageView) findViewById(R.id.imgv_more_expand);
        moreExpandImg.setOnClickListener(this);

        set2Layout = (LinearLayout) findViewById(R.id.btn_set2);

        turntableWidget = new TurntableLayoutWidget(this);
        turntableWidget.setVisibility(View.GONE);
        // The turntable widget is attached only on API 19 and above, placed below the status bar
        // with a top margin of its height; on older versions it is created but never added.
        if (Build.VERSION.SDK_INT >= 19) {
            int topMargin = StatusBarUtil.getStatusBarHeight(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, topMargin, 0, 0);
            rootLayout.addView(turntableWidget, layoutParams);
        }

        messageBtn = (ImageView) findViewById(R.id.btnMessage);
        messageBtn.setOnClickListener(this);
        // Swaps the message button icon between its new-message and plain forms from the unread
        // count pushed by the message module.
        anchorMsgCountListener = new OnAnchorMsgCountListener() {
            @Override
            public void onReceiveUnReadCount(int count) {
                unreadMsgCount = count;
                if (count > 0) {
                    messageBtn.setImageResource(R.drawable.selector_private_msg_new);
                    if (set2Layout.getVisibility() != View.VISIBLE) {
                    }
                } else {
                    messageBtn.setImageResource(R.drawable.selector_private_msg);
                    if (set2Layout.getVisibility() != View.VISIBLE) {
                    }
                }
            }
        };
        // The PK controller draws its score bar and frame state into these views, so they are
        // handed over once they exist.
        linkPkBar = (AnchorLinkPkBar) findViewById(R.id.anchor_linkpk_bar);
        linkPkController.setPkBar(linkPkBar);
        linkPkController.setPhotoFrameView(linkPhotoFrameView);

        energyTipWidget = (EnergyViewTipWidget) findViewById(R.id.energyViewTipWidget);
        energyTipWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the energy task dialog for the current room and clears the red dot. The
                // click is reported even when no room bean is loaded and no dialog opens.
                RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();

                if (roomBean != null) {
                    EnergyTaskDialog.showDialog(RecorderCameraPortraitActivity.this, true, roomBean.getId());
                }
                PointManager.getInstance().sendDot("click_anchorlive_chargetask_set|page_live_anchor");
                energyTipWidget.setRedDot(false);
            }
        });

        energyTipWidget.setAnchorLive(true);
        // Resolves a gift id to its icon URL through the gift catalogue, returning null for an
        // unknown id.
        energyTipWidget.setOnGiftSource(new OnGiftSource() {
            @Override
            public String getGiftIconUrl(String giftId) {
                GiftBean gift = GiftInfoManager.getInstance().getGift(giftId);
                return gift != null ? gift.getMimg() : null;
            }
        });

        // The lottery views live in the same layout, so they are wired as the last step of view
        // setup.
        initLotteryViews();
    }

    /**
     * Dismisses the lottery loading dialog only if it exists and is showing, so it can be called
     * from any callback path.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
    }

    /**
     * Creates the loading dialog and the in-progress lottery view. Ending from the view asks for
     * confirmation, unless a fast repeat click is detected.
     */
    private void initLotteryViews() {
        loadingDialog3 = new LoadingDialog(this);
        lotingView = (AcLotingView) findViewById(R.id.rl_aclotingview);
        lotingView.setOnLotEndClickListener(new AcLotingView.AclotClickListener() {
            @Override
            public void onEndLotteryClick() {
                if (!CommonUtils.isFastClick()) {
                    showEndLotteryDialog();
                }
            }

            // When the local countdown runs out, the end request is sent without a dialog; the
            // winners arrive later through showLotteryEnd.
            @Override
            public void onCountdownFinished() {
                ToastUtils.showToast("已结束抽奖，请等待抽奖结果。", Toast.LENGTH_SHORT, Gravity.CENTER);
                APIHelper.getInstance().endLottery(new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String bean) {
                        super.onSuccess3(bean);
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Makes the lottery entry visible in the more panel; for a gift admin it also reloads the
     * lottery config and opens the start dialog straight away.
     */
    @Override
    protected void showLotteryPanel(boolean isGiftAdmin) {
        anchorLiveMoreFragment.setLotteryVisible(true);
        if (isGiftAdmin) {
            lotteryConfig.initData();
            showStartLotteryDialog();
        }
    }

    @Override
    protected void onLotteryUnavailable() {
        anchorLiveMoreFragment.setLotteryVisible(false);
    }

    /**
     * Opens the bottom sheet for setting up and starting a lottery, full width and 392dp tall. Its
     * callbacks check the entered words or prize name on the server before submitting for review,
     * start an approved lottery, open the rules page and reset a review.
     */
    private void showStartLotteryDialog() {
        PointManager.getInstance().sendDot("click_anchorlive_lottery|page_live_anchor");
        DialogAttribute dialogAttribute = new DialogAttribute(-1, (int) CommonUtils.dpToPx(this, 392.0F), Gravity.BOTTOM, DialogAttribute.AnimationType.BottomSlide);
        startLotDialog = AcStartLotDialog.newInstance(dialogAttribute, lotteryConfig);
        startLotDialog.setListener(new AcStartLotDialog.DialogServiceListener() {
            @Override
            public void onSubmitSuccess() {
                // Each server check must succeed before submitLotteryReview runs; any failure
                // stops the chain and shows the server message if there is one.
                if (startLotDialog != null && lotteryConfig != null) {
                    // Official lotteries with a words condition check only the words; NORMAL
                    // lotteries check the prize name first and then, for a words condition, the
                    // words too. Gift conditions skip the words check.
                    if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                        if (lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.WORDS) {
                            //如果是口令，进行口令检测
                            APIHelper.getInstance().checkLotteryWords(lotteryConfig.getOfficialwords(), new DefaultStringCallback() {
                                @Override
                                public void onSuccess3(String bean) {
                                    super.onSuccess3(bean);
                                    submitLotteryReview();
                                }

                                @Override
                                public void onFailure2(String code, String msg) {
                                    super.onFailure2(code, msg);
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                }
                            });
                        } else {
                            //礼物或者其他
                            submitLotteryReview();
                        }
                    } else if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {
                        //普通抽奖先检测奖品名称
                        APIHelper.getInstance().checkLotteryPrizeName(lotteryConfig.getNormalname(), new DefaultStringCallback() {
                            @Override
                            public void onSuccess3(String bean) {
                                super.onSuccess3(bean);
                                if (lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.WORDS) {
                                    APIHelper.getInstance().checkLotteryWords(lotteryConfig.getNormalwords(), new DefaultStringCallback() {
                                        @Override
                                        public void onSuccess3(String bean) {
                                            super.onSuccess3(bean);
                                            submitLotteryReview();
                                        }

                                        @Override
                                        public void onFailure2(String code, String msg) {
                                            super.onFailure2(code, msg);
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }
                                    });
                                } else {
                                    //礼物或者其他
                                    submitLotteryReview();
                                }
                            }

                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        });
                    }
                }
            }

            // Starting is refused while the danmu connection is down, because the lottery progress
            // and result arrive over that connection.
            @Override
            public void onStartLot() {
                if (!isConnected) {
                    ToastUtils.showToast("弹幕连接失败！", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
                APIHelper.getInstance().startLottery(new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String bean) {
                        super.onSuccess3(bean);
                        if (lotteryConfig != null) {
                            // The report uses the reviewed type, not the selected one. lotterytype
                            // is 1 for normal and 2 for official, gfid is that type's gift id, and
                            // commandtype is 2 when the condition is a gift. Example: an official
                            // gift lottery reports 2, the official gift id and 2.
                            String lotterytype = "1";
                            String gfid = lotteryConfig.getNormalgiftid();
                            String commandtype = "1";
                            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                                lotterytype = "2";
                                gfid = lotteryConfig.getOfficialgiftid();
                            }
                            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                                commandtype = "2";
                            } else {
                                if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                                    commandtype = "2";
                                }
                            }
                            Map<String, String> argsMap = new HashMap<String, String>();
                            argsMap.put("lotterytype", lotterytype);
                            argsMap.put("gfid", gfid);
                            argsMap.put("commandtype", commandtype);

                            PointManager.getInstance().sendDotWithRid("click_anchorlive_lottery_start|page_live_anchor", DotUtil.mapToJson(argsMap));
                        }
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                });
            }

            @Override
            public void onRuleClick() {
                if (!CommonUtils.isFastClick()) {
                    H5WebActivity.startWithTitleUrl(RecorderCameraPortraitActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                }
            }

            // isOnceTipOver true resets straight away; otherwise a confirm dialog warns that the
            // lottery must be submitted for review again before the reset request is sent.
            @Override
            public void onResetClick(boolean isOnceTipOver) {
                if (isOnceTipOver) {
                    APIHelper.getInstance().resetLottery(new DefaultStringCallback() {
                        @Override
                        public void onSuccess3(String bean) {
                            super.onSuccess3(bean);
                            // After a reset succeeds, the config goes back to before-review, and
                            // the sheet shows its apply state only if it is still open.
                            lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                            if (startLotDialog != null && startLotDialog.isVisible()) {
                                startLotDialog.showApplyState();
                            }
                        }

                        @Override
                        public void onFailure2(String code, String msg) {
                            super.onFailure2(code, msg);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }
                    });
                } else {
                    DialogUtil.showTwoButtonDialog(getFragmentManager(),
                            "提示",
                            "重置后需要再次提交审核哟~\n是否确认重置？", "确认", "取消", new ITwoButtonListener() {
                                @Override
                                public void onNegativeClick() {
                                }

                                @Override
                                public void onPositiveClick() {

                                    //请求服务器
                                    APIHelper.getInstance().resetLottery(new DefaultStringCallback() {
                                        @Override
                                        public void onSuccess3(String bean) {
                                            super.onSuccess3(bean);
                                            lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                                            if (startLotDialog != null && startLotDialog.isVisible()) {
                                                startLotDialog.showApplyState();
                                            }
                                        }

                                        @Override
                                        public void onFailure2(String code, String msg) {
                                            super.onFailure2(code, msg);
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });

        // Shown under the aslDialog tag; startLotDialog keeps the latest instance for the review
        // and reset callbacks.
        startLotDialog.show(getSupportFragmentManager(), "aslDialog");
    }

    /**
     * Builds the submit request from the selected lottery type. It starts from the normal fields
     * and replaces them with the official ones when OFFICIAL is selected, then marks the config as
     * reviewing on success. It does nothing while lotteryConfig is null.
     */
    private void submitLotteryReview() {
        if (lotteryConfig != null) {
            String normalname = lotteryConfig.getNormalname();
            int normalnum = lotteryConfig.getNormalnum();
            String normalwords = lotteryConfig.getNormalwords();
            int normalgiftid = NumberUtils.toInt(lotteryConfig.getNormalgiftid());
            int normalgiftnum = lotteryConfig.getNormalgiftnum();
            // lottotype is 1 for normal and 2 for official; commandtype is 1 for words and 2 for
            // gift. Example: an official lottery with a gift condition sends lottotype 2,
            // commandtype 2, and the official gift id and count.
            int lottotype = 1;
            if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                lottotype = 2;
                normalname = lotteryConfig.getOfficialname();
                normalnum = lotteryConfig.getOfficialnum();

            }
            int commandtype = 1;
            if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = 2;
            } else if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                // For official lotteries the words and gift fields are always taken from the
                // official side, and commandtype becomes 2 only for a gift condition.
                commandtype = 1;
                normalwords = lotteryConfig.getOfficialwords();
                normalgiftid = NumberUtils.toInt(lotteryConfig.getOfficialgiftid());
                normalgiftnum = lotteryConfig.getOfficialgiftnum();
                if (lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = 2;
                }
            }
            // Gift ids are stored as strings and converted with NumberUtils.toInt before being
            // sent.
            APIHelper.getInstance().submitLottery(normalname, normalnum, lottotype, commandtype, normalwords, normalgiftid, normalgiftnum, new DefaultStringCallback() {
                @Override
                public void onSuccess3(String bean) {
                    super.onSuccess3(bean);
                    lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEWING);
                    if (startLotDialog != null && startLotDialog.isVisible()) {
                        startLotDialog.refreshReviewing();
                    }
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            });
        }
    }

    /**
     * 推流后抽奖口令检测结果
     */
    @Override
    protected void showLotteryCheck(LotteryCheckBean lcb) {
        // Applies the review verdict pushed over danmu while live; it needs both lotteryConfig and
        // the bean. commandtype for the report follows the reviewed type, as in onStartLot.
        if (lotteryConfig != null && lcb != null) {
            String commandtype = "1";
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = "2";
            } else if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = "2";
            }
            // An is_pass of exactly 1 is treated as approval; any other value records the remark
            // as the failure reason and marks the review as failed.
            if (NumberUtils.toInt(lcb.getIs_pass()) == 1) {
                lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_SUCCESS);

                Map<String, String> argsMap = new HashMap<String, String>();
                argsMap.put("commandtype", commandtype);
                PointManager.getInstance().sendDotWithRid("show_lottery_review_succ|page_live_anchor", DotUtil.mapToJson(argsMap));
                ToastUtils.showToast(getString(R.string.review_success_trips), Toast.LENGTH_LONG, Gravity.CENTER);
                if (startLotDialog != null && startLotDialog.isVisible()) {
                    startLotDialog.refreshReviewSuccess();
                }
            } else {
                lotteryConfig.setReviewfailreson(lcb.getRemark());
                lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_FAIL);

                Map<String, String> argsMap = new HashMap<String, String>();
                argsMap.put("commandtype", commandtype);
                PointManager.getInstance().sendDotWithRid("show_lottery_review_fail|page_live_anchor", DotUtil.mapToJson(argsMap));
                ToastUtils.showToast(getString(R.string.review_fail_trips), Toast.LENGTH_LONG, Gravity.CENTER);
                if (startLotDialog != null && startLotDialog.isVisible()) {
                    startLotDialog.refreshReviewFail();
                }
            }
        }
    }

    /**
     * 开始抽奖
     */
    @Override
    protected void showLotteryStart(LotteryStartBean lsb) {
        // Starts the in-progress view with the remaining seconds from the server's own clock
        // values, so device clock skew does not matter. Example: expire_time 1000600 and now_time
        // 1000000 give a 600-second countdown.
        if (lotteryConfig != null && lsb != null) {
            long shutdownInterval = NumberUtils.toLong(lsb.getExpire_time()) - NumberUtils.toLong(lsb.getNow_time());
            // The start time is kept in lotteryConfig so that showLotteryEnd can report how long
            // the lottery lasted.
            lotteryConfig.setStarttime(NumberUtils.toLong(lsb.getNow_time()));

            // The long difference is narrowed to an int for the view.
            lotingView.startCountDown(Long.valueOf(shutdownInterval).intValue());
            lotingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束抽奖
     */
    @Override
    protected void showLotteryEnd(LotteryEndBean lebean) {
        // Adds the end notice to chat and stops the countdown even without a config. Then it hides
        // the in-progress view, reports duration and counts, and turns the bean into the winners
        // dialog.
        addChatMessage(chatMsgHelper.buildLotteryEndMessage(lebean));
        if (lotingView != null) {
            lotingView.stopCountDown();
        }
        if (lotteryConfig != null && lebean != null) {
            if (lotingView != null && lotingView.getVisibility() == View.VISIBLE) {
                lotingView.reset();
                lotingView.setVisibility(View.GONE);
            }

            // lottery_time is server time now minus the start time saved in showLotteryStart.
            // Example: a start of 1000000 and an end of 1000580 report 580.
            long endtime = SoraApplication.getInstance().getServerTimeSeconds();

            String lotterytype = "1";
            String gfid = lotteryConfig.getNormalgiftid();
            String commandtype = "1";
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                lotterytype = "2";
                gfid = lotteryConfig.getOfficialgiftid();
            }
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = "2";
            } else {
                if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = "2";
                }
            }

            Map<String, String> argsMap = new HashMap<String, String>();
            argsMap.put("lottery_time", String.valueOf(endtime - lotteryConfig.getStarttime()));
            argsMap.put("lotterytype", lotterytype);
            argsMap.put("commandtype", commandtype);
            argsMap.put("peoplenum", lebean.getJoin_count());
            argsMap.put("commandnum", lebean.getGift_count());
            argsMap.put("gfid", gfid);
            PointManager.getInstance().sendDotWithRid("click_anchorlive_lottery_end|page_live_anchor", DotUtil.mapToJson(argsMap));

            AcLotResult alr = new AcLotResult();
            // The join type defaults to words and becomes gift if the reviewed type's condition is
            // a gift. gift_count then fills either the gift count or the danmu count.
            AcLotResult.JoinType jt = AcLotResult.JoinType.WORDS;
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                jt = AcLotResult.JoinType.GIFT;
            }
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                jt = AcLotResult.JoinType.GIFT;
            }
            alr.setJointype(jt);
            if (jt == AcLotResult.JoinType.GIFT) {
                alr.setGiftnum(NumberUtils.toInt(lebean.getGift_count()));
                alr.setGiftname(lebean.getGift_name());
            } else {
                alr.setDanmunum(NumberUtils.toInt(lebean.getGift_count()));
            }
            alr.setJoinpeople(NumberUtils.toInt(lebean.getJoin_count()));

            // The result counts as official exactly when the bean carries a prize image; an empty
            // image means a normal lottery.
            if (TextUtils.isEmpty(lebean.getPrize_img())) {
                alr.setLottype(AcLotResult.LotteryType.NORMAL);
            } else {
                alr.setLottype(AcLotResult.LotteryType.OFFICIAL);
            }
            List<LotUserInfo> alist = new ArrayList<LotUserInfo>();
            // Each winner is converted to a LotUserInfo with the level icon URL looked up from the
            // rank info manager.
            for (LotteryUserItemBean uib : lebean.getUserlist()) {
                LotUserInfo lui = new LotUserInfo();
                lui.setUsername(uib.getNickname());
                lui.setUserlv(NumberUtils.toInt(uib.getLevel()));

                lui.setLvurl(RankInfoManager.getInstance(this).getIconFullUrl(uib.getLevel()));
                alist.add(lui);
            }
            alr.setLotuserlist(alist);

            showLotteryResult(alr);
        }
    }

    /**
     * 抽奖主播推流期间状态信息群发
     */
    @Override
    protected void showLotteryAcInfo(LotteryAcInfoBean ai) {
        // Updates the join count and the progress bar from the periodic lottery status broadcast.
        // lotJoinNum is kept for the end dialog.
        if (lotingView != null && ai != null) {
            lotJoinNum = NumberUtils.toInt(ai.getCc());
            lotingView.setJoinNum(lotJoinNum);


            // rt 1 drives progress from mc and rt 2 from gc; any other rt value leaves the
            // progress bar unchanged.
            if (NumberUtils.toInt(ai.getRt()) == 1) {
                lotingView.setProgress(NumberUtils.toInt(ai.getMc()), NumberUtils.toInt(ai.getRt()));

            } else if (NumberUtils.toInt(ai.getRt()) == 2) {
                lotingView.setProgress(NumberUtils.toInt(ai.getGc()), NumberUtils.toInt(ai.getRt()));
            }
        }
    }

    /**
     * Builds the 280x206dp centred confirm dialog. Its title and winner count come from the
     * reviewed type, and the join count comes from the last status broadcast.
     */
    private void showEndLotteryDialog() {
        DialogAttribute dialogAttribute = new DialogAttribute((int) CommonUtils.dpToPx(this, 280.0F), (int) CommonUtils.dpToPx(this, 206.0F), Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
        final AcEndLot ael = new AcEndLot();
        ael.setJoinpeople(lotJoinNum);
        if (lotteryConfig != null) {
            String lottitle = getString(R.string.normallot);
            int getpeople = lotteryConfig.getNormalnum();
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                lottitle = getString(R.string.officiallot);
                getpeople = lotteryConfig.getOfficialnum();
            }
            ael.setLottitle(lottitle);
            ael.setGetpeople(getpeople);
        }
        endLotDialog = AcEndLotDialog.newInstance(dialogAttribute, ael);

        endLotDialog.setListener(new AcEndLotDialog.AclotEndLotListener() {
            @Override
            public void onLotEnded() {
                // The in-progress view is hidden as soon as the anchor confirms, before the end
                // request returns; the winners arrive later through showLotteryEnd.
                lotingView.reset();
                lotingView.setVisibility(View.GONE);
                ToastUtils.showToast("已结束抽奖，请等待抽奖结果。", Toast.LENGTH_SHORT, Gravity.CENTER);
                APIHelper.getInstance().endLottery(new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String bean) {
                        super.onSuccess3(bean);
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                });
            }
        });
        endLotDialog.show(getSupportFragmentManager(), "aelDialog");
    }

    /**
     * Closes the end-confirm dialog if it is still visible, then shows the winners sheet; nothing
     * is shown while lotteryConfig is null.
     */
    private void showLotteryResult(AcLotResult ai) {
        if (lotteryConfig != null) {
            if (endLotDialog != null && endLotDialog.isVisible()) {
                endLotDialog.dismiss();
            }
            DialogAttribute dialogAttribute = new DialogAttribute(-1, (int) CommonUtils.dpToPx(this, 392.0F), Gravity.BOTTOM, DialogAttribute.AnimationType.BottomSlide);
            AcLotResultDialog.newInstance(dialogAttribute, ai).show(getSupportFragmentManager(), "alrDialog");
        }
    }


    /**
     * A code of -100 only marks the live as in exception. Any other code resets the treasure box
     * list and, during a link, ends the link with the quit flag false.
     */
    @Override
    protected void showConnectStatus(final int errorCode, String errorMsg) {
        super.showConnectStatus(errorCode, errorMsg);
        if (errorCode != -100) {
            refreshLocation();
            if (linkMicController.isLinking()) {
                endLinkMic(false);
            }
        } else {
            danmukuManager.setLiveException(true);
        }
    }

    /**
     * Opens the danmu input panel and hides the overlays that would sit under the keyboard,
     * including the link photo frame.
     */
    private void showFaceEdit() {
        linkPhotoFrameView.setVisibility(View.GONE);
        operationLayout.setVisibility(View.GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.refocusInput();
        faceEditWidget.requestInputFocus();
        globalLayout.setVisibility(View.INVISIBLE);
        isFaceEditShowing = true;
        tmpInfoLayout.setVisibility(View.INVISIBLE);

        priseBubbleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the danmu input panel and hides the keyboard, then restores the overlays that
     * showFaceEdit hid; the photo frame comes back only while a link is active.
     */
    public void stopRecording() {
        if (linkMicController.isLinking()) {
            linkPhotoFrameView.setVisibility(View.VISIBLE);
        }
        faceEditWidget.hideFacePanel();
        faceEditWidget.setVisibility(View.GONE);
        DeviceUtils.hideKeyboardFromActivity(RecorderCameraPortraitActivity.this);
        // 延时显示操作栏
        handler.postDelayed(new Runnable() {
            // The operation bar is shown 200ms later, after the keyboard has had time to close,
            // while the other overlays are restored immediately.
            @Override
            public void run() {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
        isFaceEditShowing = false;
        tmpInfoLayout.setVisibility(View.VISIBLE);
        globalLayout.setVisibility(View.VISIBLE);
        priseBubbleView.setVisibility(View.VISIBLE);
    }

    /**
     * Rejects blank input and exact repeats of the last sent text. Example: sending "hi" and then
     * "hi" again shows the repeat warning, while "hi " differs and is sent.
     */
    private void sendDanmuFromInput(EditText danmuEditText) {
        String tmpDanmu = danmuEditText.getText().toString();
        if (TextUtils.isEmpty(tmpDanmu.trim())) {
            showToast2("弹幕内容不能为空");
        } else if (TextUtils.equals(lastDanmuText, tmpDanmu)) {
            showToast2("请不要重复发言");
        } else {
            //发送弹幕
            if (sendDanmu(tmpDanmu)) {
                // The field is cleared and the text remembered only when sendDanmu reports
                // success; after a failure the text stays for another try.
                danmuEditText.getText().clear();
                lastDanmuText = tmpDanmu; //成功发送弹幕的话，对所发送的内容进行记录
            } else {
                showToast2("弹幕发送失败");
            }
        }
    }

    /**
     * Collapses both button rows, then opens or closes the input panel according to
     * isFaceEditShowing.
     */
    private void toggleSpeakInput() {
        setBtnLayout.setVisibility(View.GONE);
        set2Layout.setVisibility(View.INVISIBLE);
        if (isFaceEditShowing) {
            stopRecording();
        } else {
            showFaceEdit();
        }
    }

    /**
     * Sets rankView as the dialog content on every call before showing it; the view argument is
     * not used.
     */
    public void showRankListDialog(View view) {
        rankDialog.setContentView(rankView);
        rankDialog.show();
    }

    private void toggleSetLayout() {
        setBtnLayout.setVisibility(setBtnLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void toggleMoreSettings() {
        set2Layout.setVisibility(set2Layout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // The more-functions icon reflects the new visibility: expand when the row is hidden,
        // collapse when it is shown.
        if (set2Layout.getVisibility() != View.VISIBLE) {
            moreFunctionBtn.setImageResource(R.drawable.x_more_setting_expand);
        } else {
            moreFunctionBtn.setImageResource(R.drawable.x_more_setting_collapse);
        }
    }


    private void showBroadcast(BroadcastInfo bri) {
        broadcastWidget.enqueueInfo(bri);
    }

    //点赞动画
    private void showPrisePoint() {
        // No bubble is drawn while the link photo frame is visible; otherwise one bubble rises
        // from a point 50dp by 50dp in.
        if (linkPhotoFrameView.getVisibility() != View.VISIBLE) {
            priseBubbleView.setOrigin(DisPlayUtil.dip2px(this, 50.0F), DisPlayUtil.dip2px(this, 50.0F));
            priseBubbleView.addBubbleFromResource(1);
        }
    }

    /**
     * Codes above 1 show the switch-camera button, and 0 or 1 hide it.
     */
    @Override
    public void onStatusCode(int code) {
        if (code > 1) {
            switchCameraBtn.setVisibility(View.VISIBLE);
        } else {
            switchCameraBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the like-bubble tick one second after going live, then loads turntable and energy
     * task state.
     */
    @Override
    public void onLiveStarted() {
        super.onLiveStarted();
        handler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 1000);

        //获取转盘信息
        requestTurnViewGift(false, false);

        //查询能量任务状态
        checkEnergyOpenStatus();
    }

    /**
     * The flag tells whether the flashlight is supported. If it is, the flash button shows the
     * current flash state; if not, the button is hidden and flashOn is forced off.
     */
    @Override
    public void onMuteChanged(boolean lightSupport) {
        if (lightSupport) {
            flashBtn.setVisibility(View.VISIBLE);
            flashBtn.setEnabled(true);
            flashBtn.setClickable(true);
            flashBtn.setImageResource(flashOn ? R.drawable.x_flash_on_port : R.drawable.x_flash_off_port);
            anchorLiveMoreFragment.setFlashlightOn(flashOn);
        } else {
            flashOn = false;
            flashBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Code 0 hides the mirror controls on the button, the option fragment and the more panel, and
     * any other code shows them.
     */
    @Override
    public void onProgressCode(int code) {
        boolean isFreeLand = (code == 0);
        mirrorBtn.setVisibility(isFreeLand ? View.GONE : View.VISIBLE);

        if (portraitOptionFragment != null) {
            portraitOptionFragment.setMirrorVisible(!isFreeLand);
        }
        anchorLiveMoreFragment.setMirrorAndFlashlightHidden(isFreeLand);
    }

    @Override
    protected void openCategoryChooser(String tips) {
        finishLiveWithReason(tips);
    }

    @Override
    protected void updateBeautyIcon(boolean isBeauty) {
        if (portraitOptionFragment != null) {
            portraitOptionFragment.setBeautyMode(isBeauty);
        }
    }

    @Override
    protected void updateShutUpIcon(boolean isMuted) {
        shutupBtn.setImageResource(isMuted ? R.drawable.x_shutup_on : R.drawable.x_shutup_off);
    }

    /**
     * Sends a PK pause to the peer room when the activity stops during an active PK; onRestart
     * sends the matching resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (linkMicController.isLinking() && linkPhotoFrameView.isLinkPkActive()) {
            danmukuManager.sendLinkPkPause(true, linkPkController.getPeerRoomId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (linkMicController.isLinking() && linkPhotoFrameView.isLinkPkActive()) {
            danmukuManager.sendLinkPkPause(false, linkPkController.getPeerRoomId());
        }
    }

    /**
     * Ends an active link with the quit flag, or closes an open PK apply dialog, before the base
     * class exits the live.
     */
    @Override
    protected void onExitLive() {
        if (linkMicController.isLinking()) {
            endLinkMic(true);
        } else if (linkPkController.isApplyDialogShowing()) {
            linkPkController.hideApplyDialog();
        }
        danmukuManager.setLiveException(false);
        super.onExitLive();
    }

    /**
     * While linked with mEnabled set, turning sound off is refused with a toast; otherwise the
     * base class toggles it.
     */
    @Override
    protected void toggleSound() {
        if (linkMicController.isLinking() && mEnabled) {
            showToast2("连麦过程中不允许关闭声音");
        } else {
            super.toggleSound();
        }
    }

    /**
     * Handles all overlay buttons; the more panel also calls this with the same button views, so
     * its actions share this logic. super.onClick runs before the fast-click check, so base-class
     * buttons are never throttled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_tuhao_list://点击土豪榜
                showRankListDialog(v);
                PointManager.getInstance().sendDot("click_anchorlive_ptype_sendlist|page_live_anchor");
                break;
            case R.id.tv_noble:
                // 贵族列表dialog
                NobleListDialogFragment nobleListDialogFragment = new NobleListDialogFragment();
                // The noble dialog gets the anchor type and the last NobleListBean, which may be
                // null.
                Bundle nobleBundle = new Bundle();
                nobleBundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                nobleBundle.putSerializable(NobleListDialogFragment.DATA_KEY, nobleListBean);
                nobleListDialogFragment.setArguments(nobleBundle);
                nobleListDialogFragment.show(getSupportFragmentManager(), "noble");
                PointManager.getInstance().sendDotWithRid("click_anchorlive_noble|page_live_anchor",
                    DotUtil.buildSTypeJson("1"));
                break;
            case R.id.btn_exit:
                PointManager.getInstance().sendDot("click_live_ptype_close|page_pliveset");
                // When releaseDanmuManager() is true, a running turntable, energy task or lottery
                // each brings up its own stop warning, checked in that order; when it is false,
                // every activity is finished.
                if (releaseDanmuManager()) {
                    if (turnViewTipWidget != null && turnViewTipWidget.getVisibility() == View.VISIBLE) {
                        showStopLiveDialog("当前正在进行转盘抽奖，确定要关闭直播间吗？");
                    } else if (energyTipWidget != null && energyTipWidget.getVisibility() == View.VISIBLE) {
                        showStopLiveDialog("当前正在进行充能任务，确定要关闭直播间吗？");
                    } else if(lotingView != null && lotingView.getVisibility() == View.VISIBLE) {
                        showStopLiveDialog("当前正在进行抽奖，确定要关闭直播间吗？");
                    }else{
                        createStationCallback();
                    }
                } else {
                    DYActivityManager.getInstance().finishAllActivities();
                }
                break;
            case R.id.btnSoundoff:
                toggleSound();
                break;
            case R.id.btnSpeak:
                PointManager.getInstance().sendDot("click_live_ptype_chat|page_pliveset");
                toggleSpeakInput();
                break;
            case R.id.btnBeautyMode:
                //打开美颜
                PointManager.getInstance().sendDot("click_anchorlive_ptype_beauty|page_live_anchor");
                reportFreeFaultCancel();
                break;
            case R.id.btnSwitchCamera:
                if (!UIUtils.isFastClick()) {
                    // The switch-camera button calls reportNoWifiStop, behind a second fast-click
                    // check.
                    reportNoWifiStop();
                }
                break;
            case R.id.btnLinkMic:
            case R.id.countLinkMic:
                PointManager.getInstance().sendDot("click_anchorlive_micchat|page_live_anchor");
                // An active link blocks the dialog. Without PK permission, the dialog opens only
                // if someone has applied.
                if (linkMicController.isLinking()) {
                    ToastUtils.showToast("您正在进行连麦");
                } else if (!linkPkPermitted && linkMicController.getPkDialog().getApplyCount() == 0) {
                    ToastUtils.showToast("暂无连麦请求");
                } else {
                    linkMicController.showPkDialog(linkPkPermitted);
                }
                break;
            case R.id.btnMoreFunction:
                toggleMoreSettings();
                break;
            case R.id.btnExpandBtn:
                toggleSetLayout();
                break;
            case R.id.imgv_more_expand:
                toggleMoreFragment();
                break;
            // The turntable entry first asks the server for the mutex status; only statuses 0 and
            // 1 allow the turntable, and other statuses show the server's start_info text.
            case R.id.bt_turn_exit:
                // 获取是否有权限使用旋转转盘
                APIHelper.getInstance().checkMutexStatus(new DefaultCallback<MutexStatusBean>() {
                    @Override
                    public void onSuccess2(MutexStatusBean model) {
                        super.onSuccess2(model);
                        if (NumberUtils.toInt(model.getStatus()) == 0 ||
                                NumberUtils.toInt(model.getStatus()) == 1) {
                            // If the widget can roll, fresh data is requested and shown. With no
                            // configured items, the roll flag is set and a toast asks the anchor
                            // to configure the turntable; otherwise the existing panel opens.
                            if (turntableWidget.getCanRoll()) {
                                requestTurnViewGift(true, true);
                            } else {
                                if (turntableWidget.getItemCountNum() <= 0) {
                                    turntableWidget.setIsCanRoll(true);
                                    ToastUtils.showToast("请在开播界面配置转盘");
                                } else {
                                    turntableWidget.setPanelVisible(true);
                                    PointManager.getInstance().sendDotWithRid("click_anchorlive_more_wheel|page_live_anchor",
                                        DotUtil.buildKeyValueJson(new String[]{"s_type", "1"}));
                                }
                            }
                        } else {
                            ToastUtils.showToast(model.getStart_info(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                });
                break;
            case R.id.btnMessage:
                PointManager.getInstance().sendDot("click_anchorlive_prmsg|page_live_anchor");
                openPrivateMessage();
                break;
            case R.id.btnShutup:
                // The mute options are shown again if they were hidden before, or added to the
                // root on first use.
                controlLayout.setVisibility(View.GONE);
                FragmentTransaction ft;
                ft = fragmentManager.beginTransaction();
                if (shutUpFragment.isHidden()) {
                    ft.show(shutUpFragment);
                } else {
                    ft.add(com.evmeto.yuba.R.id.rootLayout, shutUpFragment);
                }
                ft.commit();
                break;
            case R.id.btnFlash:
                Map<String, String> argsMap = new HashMap<String, String>();
                // is_on records the flash state before toggleFlash switches it.
                argsMap.put("is_on", flashOn ? "1" : "0");
                PointManager.getInstance().sendDotWithRid("click_live_ptype_flash|page_pliveset", DotUtil.mapToJson(argsMap));
                toggleFlash();
                break;
            case R.id.btnMirror:
                // 判断土司是否显示
                if (mirrorToastText.getVisibility() == View.GONE) {
                    // The mirror click works only while the mirror toast is gone. beautyEnabled
                    // true calls reportNoWifiRemind(false), and false calls it with true.
                    if (beautyEnabled) { // 关闭镜像
                        reportNoWifiRemind(false);
                    } else { // 开启镜像
                        reportNoWifiRemind(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens private messages for the room owner in the content container, reusing one
     * MessageFragment; it does nothing until the room bean is loaded.
     */
    private void openPrivateMessage() {
        RoomBean birb = UserRoomInfoManager.getInstance().getRoomBean();
        if (birb != null) {
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
            }
            FragmentRouter.getInstance().startMessage(this, messageFragment, birb.getOwner_uid(), android.R.id.content);
        }
    }

    /**
     * Builds the gift week rank dialog on first use and shows it only if it is not already
     * showing.
     */
    @Override
    protected void reportGiftListClick() {
        super.reportGiftListClick();

        if (giftWeekRankDialog == null) {
            giftWeekRankDialog = new GiftWeekRankDialog(this);
        }

        if (!giftWeekRankDialog.isShowing()) {
            giftWeekRankDialog.show();
        }
    }

    /**
     * Builds the danmu key mask dialog on first use and shows it only if it is not already
     * showing.
     */
    @Override
    protected void reportShieldClick() {
        super.reportShieldClick();

        if (danmuKeyMaskDialog == null) {
            danmuKeyMaskDialog = new DanmuKeyMaskDialog(this);
        }

        if (!danmuKeyMaskDialog.isShowing()) {
            danmuKeyMaskDialog.show();
        }
    }

    /**
     * Back does nothing while the message router refuses to exit. Otherwise an open input panel is
     * closed first, and only a later back reaches the base class.
     */
    @Override
    public void onBackPressed() {
        if (FragmentRouter.getInstance().canExit()) {
            if (faceEditWidget.getVisibility() == View.VISIBLE) {
                MasterLog.g("onKeyDown hideInputView");
                stopRecording();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Runs the delayed and posted work for the codes above. MSG_TIMER_TICK and MSG_LINKMIC_CHECK
     * reschedule themselves until they are removed.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_TIMER_TICK: {
                showPrisePoint();
                long tickTime = 4000;

                // Higher room heat shortens the bubble interval. Examples: heat 20 waits 4000ms,
                // heat 250 waits 2000ms, heat 2000 waits 500ms, and heat 5000 waits 333ms, because
                // 1000 / 3 is integer division.
                if (currentHeat <= 0 || currentHeat <= 30) {
                    tickTime = 4000;
                } else if (30 < currentHeat && currentHeat <= 100) {
                    tickTime = 3000;
                } else if (100 < currentHeat && currentHeat <= 500) {
                    tickTime = 2000;
                } else if (500 < currentHeat && currentHeat <= 1000) {
                    tickTime = 1000;
                } else if (1000 < currentHeat && currentHeat <= 3000) {
                    tickTime = 500;
                } else if (3000 < currentHeat && currentHeat <= 8000) {
                    tickTime = 1000 / 3;
                } else if (30000 < currentHeat) {
                    tickTime = 1000 / 4;
                }
                handler.sendEmptyMessageDelayed(MSG_TIMER_TICK, tickTime);
                break;
            }
            case MSG_DANMU_SEND:
                if (recorderService != null) {
                    // postJoinLinkRoom packs the room id in arg1, the loop value in arg2 and the
                    // identity in obj.
                    int demoServerRoomId = msg.arg1;
                    int loop = msg.arg2;
                    String identity = (String) msg.obj;
                    recorderService.joinLinkRoom(identity, demoServerRoomId, loop);
                    MasterLog.f("ZC_Danm_MultiLive", "identity = " + identity + "\nroomId=" + demoServerRoomId);
                    // After joining, the controller works out where the small window sits over
                    // previewLayout, and that rectangle is passed to the service so it knows the
                    // link window position.
                    linkMicController.computePreviewRect(previewLayout);
                    float[] rect = linkMicController.getPreviewRect();
                    recorderService.setLinkWindowRect(rect[0], rect[1], rect[2], rect[3], bottomStatusHeight);
                    recorderService.setLinkWindowRect(rect[0], rect[1], rect[2], rect[3]);
                }
                break;
            case MSG_DANMU_RESET:
                if (recorderService != null) {
                    recorderService.leaveLinkRoom();
                }
                break;
            case MSG_LINKMIC_CHECK: {
                // The heartbeat goes to the PK channel while a PK is active, otherwise to
                // link-mic, and repeats every 5 seconds until resetLinkView or endLinkMic removes
                // it.
                if (linkPhotoFrameView.isLinkPkActive()) {
                    danmukuManager.sendLinkPkHeartbeat(linkPkController.getPeerRoomId());
                } else {
                    danmukuManager.sendLinkMicHeartbeat();
                }
                handler.sendEmptyMessageDelayed(MSG_LINKMIC_CHECK, 5000);
                break;
            }

            case MSG_WAVE_ANIM: {
                waveAnimView.stop();
                break;
            }
            case MSG_LOADING_SWITCH: {
                MasterLog.f("ZC_Dan_link", "EVENT_LOADING_SWITCH_WIN isLoadingSwitchWindow = false");
                // Ten seconds after a switch request with no reply, the guard is released so the
                // anchor can try again.
                isLoadingSwitchWindow = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * When releaseDanmuManager() is false, resets the share box if the option fragment exists,
     * otherwise starts the countdown.
     */
    @Override
    protected void onFreeFlowContinue() {
        if (!releaseDanmuManager()) {
            if (portraitOptionFragment != null) {
                portraitOptionFragment.resetShareBox();
            } else {
                startLiveCountdown();
            }
        }
    }

    /**
     * When releaseDanmuManager() is false, starts the live countdown.
     */
    @Override
    protected void onWifiContinue() {
        if (!releaseDanmuManager()) {
            startLiveCountdown();
        }
    }

    @Override
    protected void onStreamPrepared() {
    }

    /**
     * Copies the clicked rank entry into a user card with from-type 2; null entries are ignored.
     */
    @Override
    public void onRankClick(RankBean rb) {
        if (rb != null) {
            UserInfoBean ubvo = new UserInfoBean();
            ubvo.setExtraP(rb.getNe());
            ubvo.setContentType(rb.getCt());
            ubvo.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(rb.getIcon(), rb.getUserID()));
            ubvo.setUid(rb.getUserID());
            ubvo.setName(rb.getNickName());
            ubvo.setPg(rb.getPg());
            ubvo.setRg(rb.getRg());
            ubvo.setLevel(rb.getLevel());
            ubvo.setMedal(rb.getGt());

            ubvo.setIsNoble(rb.getExtra());

            ubvo.setFromType(2);
            showUserCard(ubvo);
        }
    }

    @Override
    protected String getRoomTitle() {
        return "ac_CameraRecorder_port";
    }

    @Override
    protected void showRankUp(RankUpBean rub) {
        addChatMessage(chatMsgHelper.buildRankUpChat(rub));
        showBroadcast(ChatBeanUtil.createChatBean(this, rub));
    }

    @Override
    protected void showRankList(RankListBean rlb) {
        if (rlb != null) {
            rankView.updateRankList(rlb);
        }
    }

    @Override
    protected void showFansRank(FansRankBean frb) {
        if (frb != null) {
            rankView.updateFansRank(frb);
        }
    }

    @Override
    protected void showUpGrade(UpGradeBean upgb) {
        addChatMessage(chatMsgHelper.buildUpGradeChat(upgb));
    }

    @Override
    protected void showGiftTitle(GiftTitleBean gtb) {
        addChatMessage(chatMsgHelper.buildGiftTitleChat(gtb));
        showBroadcast(ChatBeanUtil.createChatBean(this, gtb));
    }

    /**
     * The reference is replaced on every update, and the adapter is given the new list only if it
     * is non-null.
     */
    @Override
    protected void showDayRankChange(DayRankListChangeBean drcb) {
        vipRankBeans = drcb.getRankDayBean();

        MasterLog.f("mVipRankBeansList = " + vipRankBeans);
        if (vipRankBeans != null && vipAdapter != null) {
            vipAdapter.setRankBeans(vipRankBeans);
        }
    }

    @Override
    protected void showBlackResult(BlackResBean br) {

    }

    @Override
    protected void showMuteInfo(MuteInfoBean mibv) {
    }

    @Override
    protected void showAdminNotice(AdminBean abv) {
    }

    /**
     * Plays a single like bubble per message, however many users it lists, and adds one chat line
     * per user.
     */
    @Override
    protected void showSupport(SupportBean sudbv) {
        //点赞
        List<com.evmeto.lib.xdanmuku.bean.UserInfoBean> mUserInfoBeans = sudbv.getmUserInfoBeans();

        /**
         * 播放点赞泡泡动画
         */
        showPrisePoint();

        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean vo : mUserInfoBeans) {
            addChatMessage(chatMsgHelper.buildLikeYouChat(vo));
        }

    }

    @Override
    protected void showShareRoom(ShareRoomResBean srb) {

    }

    @Override
    protected void showDeserve(DeserveBean db) {
        giftBannerView.addGiftBanner(new LiveGiftsWrapper(db));
    }

    /**
     * One gift broadcast feeds three views: the banner queue, the gift animation, and the
     * face-effect queue, which calls back into applyEffect.
     */
    @Override
    protected void showGiftBroadcast(GiftBroadcastBean gbv) {
        giftBannerView.addGiftBanner(new LiveGiftsWrapper(gbv));
        giftEffectView.addGift(gbv);
        faceEffectsManager.addEffect(gbv);
    }

    @Override
    protected void showDanmu(DanmukuBean dmvBean) {
        MasterLog.f("xcolor", "[onReceiveMsgDanmu] " + dmvBean.toString());

        // The danmu is wrapped in an event and handed straight to the widget's handler, not posted
        // through EventBus.
        DanmuSpeakEvent danmuSpeakEvent = new DanmuSpeakEvent();
        danmuSpeakEvent.danmuBean = dmvBean;
        danmuBroadcastWidget.onEventMainThread(danmuSpeakEvent);

    }

    @Override
    protected void showGiftGlobal(GiftGlobalBean ggb) {

    }

    @Override
    protected void showRoomWelcome(RoomWelcomeMsgBean rmb) {
        // The next welcome message is shown only when addWelcomeMessage returns true for the new
        // entry.
        if (bigGiftBannerView.addWelcomeMessage(rmb)) {
            bigGiftBannerView.showNextMessage();
        }
    }

    /**
     * Pausing resets the treasure box list and clears its view.
     */
    @Override
    protected void onPause() {
        super.onPause();

        //重置宝箱列表
        refreshLocation();
    }

    @Override
    public void onBeautyClick() {
        reportFreeFaultCancel();
        // Opens the beauty tools and, when releaseDanmuManager() is false, hides the visible
        // option fragment so the two panels do not overlap.
        if (!releaseDanmuManager() && portraitOptionFragment != null && portraitOptionFragment.isVisible()) {
            hideFragment(portraitOptionFragment);
        }
    }

    @Override
    public void onSwitchCameraClick() {
        reportNoWifiStop();
    }

    @Override
    public void onAddCoverRequested() {

    }

    /**
     * The anchor has left the settings screen: the live counts as started from now, the settings
     * give way to the control bar, and on a mobile network the data warning dialog comes before
     * the countdown.
     */
    @Override
    public void onShareCancelled() {
        isLiveStarted = true;
        liveStartTime = System.currentTimeMillis();
        DeviceUtils.hideKeyboardFromActivity(this);

        if (portraitOptionFragment != null) {
            portraitOptionFragment.dismissGuideTip();
            hideFragment(portraitOptionFragment);
        }
        controlLayout.setVisibility(View.VISIBLE);

        if (isMobileNetwork()) {
            showWangSuFlowDialog();
        } else {
            MasterLog.f("dev_m", "startCountDown  3333");
            startLiveCountdown();
        }
    }

    @Override
    public void onMirrorClick() {
        if (beautyEnabled) {
            reportNoWifiRemind(false);
        } else {
            reportNoWifiRemind(true);
        }
    }

    /**
     * Shows the beauty tools in the root. It shows a hidden instance again, returns if the
     * fragment is already added and visible, and adds it otherwise.
     */
    @Override
    protected void reportFreeFaultCancel() {
        controlLayout.setVisibility(View.GONE);
        FragmentTransaction ft;
        ft = fragmentManager.beginTransaction();

        if (beautyToolsFragment.isHidden()) {
            ft.show(beautyToolsFragment);
        } else {
            if (beautyToolsFragment != null && beautyToolsFragment.isAdded()) {
                return;
            }
            ft.add(com.evmeto.yuba.R.id.rootLayout, beautyToolsFragment);
        }
        ft.commit();
    }

    /**
     * Shows the more-functions panel. The callback is set only on the first add, and each call
     * refreshes the turntable entry from turnExitBtn's visibility.
     */
    private void toggleMoreFragment() {
        controlLayout.setVisibility(View.GONE);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!anchorLiveMoreFragment.isAdded()) {
            anchorLiveMoreFragment.setCallback(new AnchorLiveMoreFragment.IAnchorLiveMoreCallback() {
                @Override
                public void onContainerClick() {
                    controlLayout.setVisibility(View.VISIBLE);
                    hideFragment(anchorLiveMoreFragment);
                }

                @Override
                public void onMirrorClick() {
                    // Mirror, sound, flash and mask clicks reuse onClick with the matching button
                    // views, so the fast-click check and the toggling logic are the same as for
                    // the buttons.
                    RecorderCameraPortraitActivity.this.onClick(mirrorBtn);
                }

                @Override
                public void onSoundOffClick() {
                    RecorderCameraPortraitActivity.this.onClick(micBtn);
                }

                @Override
                public void onShutupClick() {
                    hideFragment(anchorLiveMoreFragment);
                    RecorderCameraPortraitActivity.this.onClick(shutupBtn);
                }

                @Override
                public void onFlashlightClick() {
                    RecorderCameraPortraitActivity.this.onClick(flashBtn);
                }

                @Override
                public void onKeyMaskClick() {
                    hideFragment(anchorLiveMoreFragment);
                    RecorderCameraPortraitActivity.this.onClick(danmuMaskView);
                }

                @Override
                public void onRemindClick() {
                    RecorderCameraPortraitActivity.this.onClick(broadcastButton);
                }

                @Override
                public void onTurntableClick() {
                    // The panel is closed first, then the turntable button's click logic runs,
                    // including its server mutex check.
                    onContainerClick();

                    RecorderCameraPortraitActivity.this.onClick(turnExitBtn);
                }

                @Override
                public void onEnergyTaskClick() {
                    onContainerClick();
                    MasterLog.g("dev_k", "onEnergyTask onClick");

                    RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();

                    if (roomBean != null) {
                        EnergyTaskDialog.showDialog(RecorderCameraPortraitActivity.this, true, roomBean.getId());
                    }
                }

                @Override
                public void onLotteryClick() {
                    if (!CommonUtils.isFastClick()) {
                        onContainerClick();

                        // No new lottery can be set up while one is running; the panel is still
                        // closed.
                        if (lotingView != null && lotingView.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        //展示Loading的布局。
                        loadingDialog3.showLoading();

                        APIHelper.getInstance().checkMutexStatus(new DefaultCallback<MutexStatusBean>() {
                            @Override
                            public void onSuccess2(MutexStatusBean model) {
                                super.onSuccess2(model);
                                // Lottery setup goes ahead only for mutex status 0 or 2, and any
                                // other status shows the server message. The turntable check
                                // accepts 0 and 1 instead.
                                if (NumberUtils.toInt(model.getStatus()) == 0 ||
                                        NumberUtils.toInt(model.getStatus()) == 2) {
                                    loadActivityInfo();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtils.showToast(model.getStart_info(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }

                            }

                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                                dismissLoadingDialog();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        });

                    }
                }
            });

            // Added on the first call and shown if it was hidden, all in one transaction committed
            // below.
            ft.add(com.evmeto.yuba.R.id.rootLayout, anchorLiveMoreFragment);
            anchorLiveMoreFragment.setTurntableVisible(turnExitBtn.getVisibility() == View.VISIBLE);
        }

        if (anchorLiveMoreFragment.isHidden()) {
            ft.show(anchorLiveMoreFragment);
            anchorLiveMoreFragment.setTurntableVisible(turnExitBtn.getVisibility() == View.VISIBLE);
        }
        ft.commit();
    }

    /**
     * Loads any lottery already on the server into lotteryConfig, then opens the start dialog. If
     * loading fails, the config is reset to before-review and loadLotteryStatus(true) runs
     * instead.
     */
    private void loadActivityInfo() {
        APIHelper.getInstance().getActivityInfo(new DefaultCallback<ActivityInfo>() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                dismissLoadingDialog();
                if (lotteryConfig != null) {
                    lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                    loadLotteryStatus(true);
                }
            }

            @Override
            public void onSuccess2(ActivityInfo ai) {
                super.onSuccess2(ai);
                dismissLoadingDialog();
                if (lotteryConfig != null) {
                    // activity_type 1 fills the normal fields and 2 fills the official fields;
                    // join_type 1 means a words condition and 2 a gift condition.
                    if (NumberUtils.toInt(ai.getActivity_type()) == 1) {
                        lotteryConfig.setSeledlottype(AcStartLot.LotteryType.NORMAL);
                        lotteryConfig.setNormalname(ai.getPrize_name());
                        lotteryConfig.setNormalnum(NumberUtils.toInt(ai.getPrize_num()));
                        if (NumberUtils.toInt(ai.getJoin_type()) == 1) {
                            lotteryConfig.setNormalcommandtype(AcStartLot.COMMAND.WORDS);
                            lotteryConfig.setNormalwords(ai.getJoin_condition().getCommand_content());
                        } else if (NumberUtils.toInt(ai.getJoin_type()) == 2) {
                            lotteryConfig.setNormalcommandtype(AcStartLot.COMMAND.GIFT);
                            lotteryConfig.setNormalgiftid(ai.getJoin_condition().getGift_id());
                            lotteryConfig.setNormalgiftnum(NumberUtils.toInt(ai.getJoin_condition().getGift_num()));

                            // The gift index is found by matching the id against the gift
                            // catalogue list. If the id appears more than once, the last match
                            // wins; if it is absent, the index is left unchanged.
                            for (int i = 0; i < lotteryConfig.getGiftdatalist().size(); i++) {
                                if (ai.getJoin_condition().getGift_id().equals(lotteryConfig.getGiftdatalist().get(i).getGiftid())) {
                                    lotteryConfig.setNormalgiftindex(i);
                                }
                            }
                        }
                    } else if (NumberUtils.toInt(ai.getActivity_type()) == 2) {
                        lotteryConfig.setSeledlottype(AcStartLot.LotteryType.OFFICIAL);
                        lotteryConfig.setOfficialimgurl(ai.getPrize_img());
                        lotteryConfig.setOfficialnum(NumberUtils.toInt(ai.getPrize_num()));

                        // The remaining prize count is requested asynchronously, so it may arrive
                        // after the start dialog is already open.
                        loadOfficialPrize();

                        lotteryConfig.setOfficialname(ai.getPrize_name());
                        if (NumberUtils.toInt(ai.getJoin_type()) == 1) {
                            lotteryConfig.setOfficialcommandtype(AcStartLot.COMMAND.WORDS);
                            lotteryConfig.setOfficialwords(ai.getJoin_condition().getCommand_content());
                        } else if (NumberUtils.toInt(ai.getJoin_type()) == 2) {
                            lotteryConfig.setOfficialcommandtype(AcStartLot.COMMAND.GIFT);
                            lotteryConfig.setOfficialgiftid(ai.getJoin_condition().getGift_id());
                            lotteryConfig.setOfficialgiftnum(NumberUtils.toInt(ai.getJoin_condition().getGift_num()));

                            for (int i = 0; i < lotteryConfig.getGiftdatalist().size(); i++) {
                                if (ai.getJoin_condition().getGift_id().equals(lotteryConfig.getGiftdatalist().get(i).getGiftid())) {
                                    lotteryConfig.setOfficialgiftindex(i);
                                }
                            }
                        }
                    }
                    // activity_status 1 means reviewing, 2 approved and 3 rejected with the audit
                    // remark; each also records the reviewed type. Any other status leaves the
                    // review state as it was.
                    if (NumberUtils.toInt(ai.getActivity_status()) == 1) {
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEWING);
                        if (NumberUtils.toInt(ai.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(ai.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }
                    } else if (NumberUtils.toInt(ai.getActivity_status()) == 2) {
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_SUCCESS);
                        if (NumberUtils.toInt(ai.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(ai.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }
                    } else if (NumberUtils.toInt(ai.getActivity_status()) == 3) {
                        lotteryConfig.setReviewfailreson(ai.getAudit_remark());
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_FAIL);
                        if (NumberUtils.toInt(ai.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(ai.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }
                    }

                    showStartLotteryDialog();
                }
            }
        });
    }

    /**
     * Stores the official prize's remaining count in the config and, if the start dialog is open,
     * selects by that count. A failed request changes nothing.
     */
    private void loadOfficialPrize() {
        APIHelper.getInstance().getOfficialPrize(new DefaultCallback<OfficialPrize>() {
            @Override
            public void onSuccess2(OfficialPrize op) {
                super.onSuccess2(op);
                if (op != null && lotteryConfig != null) {
                    lotteryConfig.setOfficialallnum(NumberUtils.toInt(op.getPrize_left_num()));
                    if (startLotDialog != null && startLotDialog.isVisible()) {
                        startLotDialog.selectGiftIndex(NumberUtils.toInt(op.getPrize_left_num()));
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
     * Closes the beauty tools and brings back what was under them: the option fragment before
     * going live, or the control bar afterwards.
     */
    @Override
    protected void reportFreeFaultRemind() {
        if (!releaseDanmuManager() && portraitOptionFragment != null) {
            if (!isLiveStarted) {
                showFragment(portraitOptionFragment);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
            }
            hideFragment(beautyToolsFragment);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            hideFragment(beautyToolsFragment);
        }
    }

    @Override
    protected void onPreviewStarted() {
        // Starting the preview replaces the indicators with one enabled indicator; stopping
        // appends a disabled one without clearing.
        irregularitiesLayout.removeAllViews();
        irregularitiesLayout.addView(createIrregularityView(1, true));
    }

    @Override
    protected void onPreviewStopped() {
        irregularitiesLayout.addView(createIrregularityView(1, false));
    }

    /**
     * Removes the treasure box view from its layout; it does not touch the box data in the
     * factory.
     */
    public void cancelStatsTimer() {
        giftBoxLayout.removeAllViews();
    }

    /**
     * The layout holds at most one box view, because it is cleared before each add.
     */
    public void addGiftBoxView(View view) {
        if (null != giftBoxLayout) {
            giftBoxLayout.removeAllViews();
            giftBoxLayout.addView(view);
        }
    }

    /**
     * Reports whether a box view is already attached, which refreshGiftBox uses to choose between
     * attaching and refreshing.
     */
    public boolean showRecorderPanel() {
        return giftBoxLayout != null && giftBoxLayout.getChildCount() > 0;
    }

    /**
     * Clears the factory's box list and then the box view; the view clearing is posted to the
     * handler by onBoxListEmpty.
     */
    public void refreshLocation() {
        treasureBoxFactory.reset();
        onBoxListEmpty();
    }

    /**
     * The first box attaches the factory's view with a slide-in animation; after that, only the
     * view contents are refreshed.
     */
    private void refreshGiftBox() {
        if (null != giftBoxLayout && null != treasureBoxFactory) {
            if (!showRecorderPanel()) {
                View view = treasureBoxFactory.getView();
                treasureBoxFactory.refreshView();
                treasureBoxFactory.startSlideAnimation(view);
                addGiftBoxView(view);
            } else {
                treasureBoxFactory.refreshView();
            }
        }
    }

    @Override
    protected void showGiftEffect(GiftBroadcastBean gbv) {
        if (gbv != null) {
            treasureBoxFactory.addBox(gbv);
            refreshGiftBox();
        }
    }

    /**
     * Rebuilds the boxes from a full list. It resets first, keeps only the entries the
     * application's box manager lets through, and empties the passed list, which is the caller's
     * own object.
     */
    @Override
    protected void showGiftBroadcastList(ArrayList<GiftBroadcastBean> giftBroadcastBeans) {
        if (null != treasureBoxFactory) {
            refreshLocation();
            List<GiftBroadcastBean> givingList = SoraApplication.getInstance().removeBoxManager.filterNewGifts(giftBroadcastBeans);

            giftBroadcastBeans.clear();

            if (!givingList.isEmpty()) {
                treasureBoxFactory.setBoxList(givingList);
                refreshGiftBox();
            }
        }
    }

    @Override
    protected void showMemberInfo(MemberInfoResBean memberInfoResBean) {

    }

    @Override
    protected void showBoxResults(BoxResultsEvent boxResultsEvent) {
        // Type 0 results match a received box by rpid or rpidn, and type 1 gift results match by
        // rpidn only. An sl or cnt of "0" means nothing was won.
        if (boxResultsEvent.getType() == 0) {
            BoxResultsBean boxResultsBean = boxResultsEvent.getBoxResultsBean();
            if (boxResultsBean != null) {
                if (TextUtils.equals(boxResultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> receivedList = treasureBoxFactory.getReceivedList();
                    for (GiftBroadcastBean toBeRemove : receivedList) {
                        if (TextUtils.equals(toBeRemove.getRpid(), boxResultsBean.getRpid()) || TextUtils.equals(toBeRemove.getRpidn(), boxResultsBean.getRpid())) {
                            if (toBeRemove.isCountDown()) {
                                ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            // The loop breaks right after removing, so the list is not iterated
                            // again after being changed.
                            receivedList.remove(toBeRemove);
                            break;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> receivedList = treasureBoxFactory.getReceivedList();
                    for (GiftBroadcastBean toBeRemove : receivedList) {
                        if (TextUtils.equals(toBeRemove.getRpid(), boxResultsBean.getRpid()) || TextUtils.equals(toBeRemove.getRpidn(), boxResultsBean.getRpid())) {
                            receivedList.remove(toBeRemove);
                            break;
                        }
                    }
                    ToastUtils.showToast("恭喜您，领取了" + boxResultsBean.getSnk() + "派送的" + boxResultsBean.getSl() + "个鱼丸", Toast.LENGTH_LONG);
                }
            }
        } else if (boxResultsEvent.getType() == 1) {
            BoxGiftResultsBean boxGiftResultsBean = boxResultsEvent.getBoxGiftResultsBean();
            if (boxGiftResultsBean != null) {
                if (TextUtils.equals(boxGiftResultsBean.getCnt(), "0")) {
                    List<GiftBroadcastBean> receivedList = treasureBoxFactory.getReceivedList();
                    for (GiftBroadcastBean toBeRemove : receivedList) {
                        if (TextUtils.equals(toBeRemove.getRpidn(), boxGiftResultsBean.getRpid())) {
                            if (toBeRemove.isCountDown()) {
                                ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            receivedList.remove(toBeRemove);
                            break;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> receivedList = treasureBoxFactory.getReceivedList();
                    for (GiftBroadcastBean toBeRemove : receivedList) {
                        if (TextUtils.equals(toBeRemove.getRpidn(), boxGiftResultsBean.getRpid())) {
                            receivedList.remove(toBeRemove);
                            break;
                        }
                    }
                    ToastUtils.showToast("恭喜您，领取了" + boxGiftResultsBean.getSnk() + "派送的" + boxGiftResultsBean.getCnt() + "个" + boxGiftResultsBean.getPnm(), Toast.LENGTH_LONG);
                }
            }
        }
    }

    //领取宝箱
    @Override
    public void onBoxReceived(GiftBroadcastBean giftBroadcastBean) {
        // Grabs the box using its first positive id, checking rpid, then rpidn, then rpidNodel; a
        // box with no positive id is not grabbed.
        if (giftBroadcastBean != null) {
            if (null != giftBoxLayout && null != treasureBoxFactory) {
                if (NumberUtils.toInt(giftBroadcastBean.getRpid()) > 0) {
                    danmukuManager.grabBox(giftBroadcastBean.getRpid(), giftBroadcastBean.getRpt());

                } else if (NumberUtils.toInt(giftBroadcastBean.getRpidn()) > 0) {
                    danmukuManager.grabBox(giftBroadcastBean.getRpidn(), giftBroadcastBean.getRpt());

                } else if (NumberUtils.toInt(giftBroadcastBean.getRpidNodel()) > 0) {
                    danmukuManager.grabBox(giftBroadcastBean.getRpidNodel(), giftBroadcastBean.getRpt());
                }
            }

        }
    }

    @Override
    public void onBoxListEmpty() {
        if (null != giftBoxLayout && null != treasureBoxFactory) {
            // Clearing the box view is posted to the handler rather than done inline.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelStatsTimer();
                }
            });
        }
    }

    @Override
    protected void showAnbcNotice(AnbcBean anbc) {
        if (broadcastWidget != null && anbc != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            AnbcEvent anbcEvent = new AnbcEvent(anbc);
            broadcastWidget.onEventMainThread(anbcEvent);
        }
    }

    @Override
    protected void showSuperDanmu(SuperDanmuBean bean) {
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.showSuperDanmu(bean);
        }
    }

    /**
     * Messages carrying an id are shown once per id. Messages without an id are shown every time
     * and never recorded.
     */
    @Override
    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
        if (broadcastWidget != null) {
            String id = bean.getId();

            if (id == null || !superMsgIds.contains(id)) {
                if (id != null) {
                    superMsgIds.add(id);
                }
                broadcastWidget.showSuperMessage(bean);
            }
        }

    }

    /**
     * Sets LiveSummaryActivity3 as the target with the vertical flag before the base class
     * finishes the live.
     */
    @Override
    protected void finishLiveWithReason(String sid) {
        resultIntent.setClass(this, LiveSummaryActivity3.class);
        resultIntent.putExtra("isVertical", true);

        super.finishLiveWithReason(sid);
    }

    @Override
    protected void onShareClick() {
        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("s_type", "1");
        PointManager.getInstance().sendDotWithRid("click_anchorlive_share|page_live_anchor", DotUtil.mapToJson(argsMap));
        RoomBean bibv = UserRoomInfoManager.getInstance().getRoomBean();
        if (null != bibv) {
            // One share window is built per activity with the first loaded room bean and reused
            // afterwards; nothing is shown until a room bean exists.
            if (this.shareWindow == null) {
                this.shareWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL, bibv);

            }
            this.shareWindow.showWindow();
        }
    }


    public void postJoinLinkRoom(String identity, int roomId, int loop) {
        handler.sendMessage(handler.obtainMessage(MSG_DANMU_SEND, roomId, loop, identity));
    }

    /**
     * Despite its name, this only posts MSG_DANMU_RESET, which makes the recorder service leave
     * the link room.
     */
    public void registerDateReceiver() {
        handler.sendEmptyMessage(MSG_DANMU_RESET);
    }

    /**
     * Handles the native join callback logged as JOINED: it marks the link active and closes the
     * apply dialog. A PK switches the frame to the PK state; link-mic sends the preview rectangle
     * and shows the avatar frame for type 1.
     */
    @Override
    public void onErrorWithCode(int code, String msg) {
        showToast2("连麦开始");
        MasterLog.f("ZC_Dan_link", "底层库      **JOINED**");
        linkMicController.setLinking(true);
        linkMicController.dismissPkDialog();

        if (linkPhotoFrameView.isLinkPkActive()) {
            linkPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_ING);
        } else {
            danmukuManager.sendLinkMicRect(linkMicController.getNativePreviewRect());
            // 显示头像
            if (linkMicController.getLinkMicType() == 1) {
                linkPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKING_AUDIO);
            }
        }
    }

    @Override
    public void onPushErrorWithCode(int code, String msg) {
        super.onPushErrorWithCode(code, msg);
        MasterLog.f("ZC_Dan_link", "当前连麦类型 = " + linkMicController.getLinkMicType());
        Map<String, String> map = new HashMap<String, String>();
        // mic_type is 2 for a PK link and 1 for link-mic. A PK records the peer room, and link-mic
        // records the link type, where the existing note gives 1 as voice and 0 as video.
        map.put("mic_type", linkPhotoFrameView.isLinkPkActive() ? "2" : "1");
        if (linkPhotoFrameView.isLinkPkActive()) {
            map.put("receive_rid", "" + linkPkController.getPeerRoomId());
            linkPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_ING);
        } else {
            map.put("is_vc", "" + linkMicController.getLinkMicType());// 连麦类型 1语音 0视频
            if (linkMicController.getLinkMicType() == 0) {
                linkPhotoFrameView.setStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKING_VIDEO);
            }
        }

        PointManager.getInstance().sendDotWithRid("show_anchorlive_micchat_con_succ|page_live_anchor",
                DotUtil.mapToJson(map));
    }

    /**
     * Handles the native exit callback logged as EXITED: it ends the link with the quit flag and
     * turns the beauty shape back on with the saved eye and face values, because updateLinkState
     * turned it off.
     */
    @Override
    public void onFailWithCode(int code, String msg) {
        super.onFailWithCode(code, msg);
        MasterLog.f("ZC_Dan_link", "底层库      **EXITED**");

        showToast2("连麦结束");
        endLinkMic(true);
        // 判断是否开启美颜
        if (AppConfigManager.getInstance().isBeautyShapeToggle() &&
                recorderService != null) {
            recorderService.setBeautyShapeEnabled(true);
            recorderService.setBigEye(AppConfigManager.getInstance().getBeautyBigEye());
            recorderService.setThinFace(AppConfigManager.getInstance().getBeautyThinFace());
        }
    }

    /**
     * A link service error ends the link with the quit flag false.
     */
    @Override
    public void onStateErrorWithCode(int code, String msg) {
        super.onStateErrorWithCode(code, msg);
        showToast2("连麦服务出错，自动结束");
        endLinkMic(false);
    }

    @Override
    public void onRecordingChanged(boolean signalGood) {
        super.onRecordingChanged(signalGood);
        MasterLog.c("ZC_Dan_link", "底层库当前连接状况良好 = " + signalGood);
        linkPhotoFrameView.setSignalGood(signalGood);
    }

    @Override
    public void setLinkEnabled(final boolean enabled) {
        linkMicBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a false value does anything: it dismisses the notify tip, hides the applicant count and
     * stops the wave.
     */
    @Override
    public void setLinkButtonVisible(boolean visible) {
        if (!visible) {
            if (linkNotifyTip != null) {
                linkNotifyTip.dismiss();
            }
            linkMicCountText.setVisibility(View.GONE);
            waveAnimView.stop();
        }
    }

    /**
     * Refreshes the applicant badge and highlights new applicants. Example: if the previous uids
     * were a and b and the new list holds b and c, only c is reported and may be named in the tip,
     * and the stored list becomes b and c.
     */
    @Override
    public void showCandidates(ArrayList<LinkMicUserInfoBean> beans) {
        // The badge count comes from the PK dialog's apply count, not from the size of beans; a
        // zero count hides the badge and returns before the list is updated.
        int count = getLinkPkController().getPkDialog().getApplyCount();
        linkMicCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        linkMicCountText.setText(count + "");
        if (count == 0) {
            return;
        }

        // A null list clears the stored uids, so every entry in the next non-null list counts as
        // new.
        if (beans == null) {
            linkMicUidList.clear();
        }

        // 申请连麦数字动画
        ObjectAnimator anim = AnimUtil.createScaleAnimator(linkMicCountText, 3f);
        anim.setRepeatCount(1);
        anim.start();

        // 波纹缩散开启
        waveAnimView.start();

        // A uid counts as new when the previous update did not contain it.
        ArrayList<LinkMicUserInfoBean> mLinkMicUserInfoBeans = new ArrayList<LinkMicUserInfoBean>();
        if (beans != null) {
            for (LinkMicUserInfoBean bean : beans) {
                if (linkMicUidList != null && !linkMicUidList.contains(bean.getUid())) {
                    mLinkMicUserInfoBeans.add(bean);
                    PointManager.getInstance().sendDotWithRid("show_anchorlive_micchat_request|page_live_anchor",
                            DotUtil.buildKeyValueJson(new String[]{"invite_rid", bean.getUid(), "mic_type", "1"}));
                }
            }
        }
        // The tip names one randomly chosen new applicant, and only while the apply dialog is
        // hidden.
        if (linkMicController.getPkDialog().isHidden() && mLinkMicUserInfoBeans.size() > 0) {
            int index = NumberUtils.randomInt(0, mLinkMicUserInfoBeans.size() - 1);
            LinkMicUserInfoBean bean = mLinkMicUserInfoBeans.get(index);
            if (null != bean) {
                showLinkNotifyTip(false, bean.getNn());
            }
        }

        // The stored uids are replaced only by a non-null list; a null list already cleared them
        // above.
        if (beans != null) {
            linkMicUidList.clear();
            for (int i = 0; i < beans.size(); i++) {
                linkMicUidList.add(beans.get(i).getUid());
            }
        }


    }

    /**
     * Shows a tip over the link button naming the inviting anchor or the applicant. Names longer
     * than five characters are cut to five plus "...", and an empty name shows nothing.
     */
    public void showLinkNotifyTip(boolean linkPk, String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "...";
            }

            if (linkNotifyTip != null) {
                linkNotifyTip.dismiss();
            }

            String tip = linkPk ? "主播" + nickName + "邀请你连麦" : nickName + "申请连麦";
            linkNotifyTip = new GuideTipManager(this, tip, false, false);
            // The delayed dismiss runs three seconds later on whatever tip linkNotifyTip holds at
            // that time, which may be a newer one.
            linkNotifyTip.showTip(R.layout.view_live_link_notify_tip, linkMicBtn, 3, true);

            // 3000ms后隐藏
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    linkNotifyTip.dismiss();
                }
            }, 3000);
        }
    }

    /**
     * Implemented by toggling sound, so it flips the current mute state.
     */
    @Override
    public void openMicrophone() {
        toggleSound();
    }

    @Override
    public void setLinkUserId(String uid) {
        danmukuManager.sendLinkUserId(uid);
    }

    @Override
    public void showLinkUser(LinkMicUserInfoBaseBean linkMicUserInfoBaseBean) {
        linkPhotoFrameView.bindUserInfo(linkMicUserInfoBaseBean);
    }

    @Override
    public void kickUsers(String[] ids) {
        danmukuManager.kickLinkUsers(ids);
    }

    /**
     * Joins the link room for the new state: the peer room id while linking, or the anchor's own
     * room otherwise, with the link type as the loop argument. The beauty shape is switched off
     * first when its toggle is on.
     */
    @Override
    public void updateLinkState(boolean linking, int type, String roomId) {
        // 判断是否开启美颜
        if (AppConfigManager.getInstance().isBeautyShapeToggle() &&
                recorderService != null) {
            recorderService.setBeautyShapeEnabled(false);
        }

        if (recorderService != null) {
            recorderService.setLinking(linking);
        }

        int finalId = NumberUtils.toInt(
                linking ? roomId : UserRoomInfoManager.getInstance().getRoomId());
        MasterLog.f("linkpk", "roomid = " + finalId);

        postJoinLinkRoom(UserInfoManger.getInstance().getUid(), finalId, type);

    }

    /**
     * Hiding the link view means leaving the link room through the handler.
     */
    @Override
    public void hideLinkView() {
        registerDateReceiver();
    }

    /**
     * STATUS_NONE also clears the presence state and every leave indicator before the frame takes
     * the new status.
     */
    @Override
    public void setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status status) {
        if (AnchorLinkMicPhotoFrameView.Status.STATUS_NONE == status) {
            nobleLeaveState = 0;

            //还原
            linkPhotoFrameView.setNobleLeaveMaskView(nobleLeaveState);
            linkPhotoFrameView.setAnchorLeaveVisible(false);
            nobleLeaveImage.setVisibility(View.GONE);
        }
        linkPhotoFrameView.setStatus(status);
    }

    @Override
    public void hideLinkPanel() {
        // 波纹缩散消失
        waveAnimView.stop();
    }

    /**
     * The online count is passed on as the presence state; updateNobleLeaveState treats 1 as away.
     */
    @Override
    public void updateOnlineCount(int numOnline) {
        updateNobleLeaveState(numOnline);
    }

    /**
     * Applies the peer's presence to the video frames for PK and video links only; type 1 voice
     * links are ignored. In the normal layout, a PK uses the anchor-leave hint and link-mic uses
     * the mask. In the swapped layout, the full-screen image is set and a window switch is
     * requested.
     */
    public void updateNobleLeaveState(int state) {
        nobleLeaveState = state;

        boolean isLinkPk = linkPhotoFrameView.isLinkPkActive();

        if (isLinkPk || linkMicController.getLinkMicType() == 0) {
            if (isNormalVideoStatus) {
                if (isLinkPk) {
                    linkPhotoFrameView.setAnchorLeaveVisible(state == 1);
                } else {
                    //点对点显示遮罩层
                    linkPhotoFrameView.setNobleLeaveMaskView(state);
                }
            } else {
                if (state == 1) {
                    nobleLeaveImage.setVisibility(View.VISIBLE);
                } else {
                    nobleLeaveImage.setVisibility(View.GONE);
                }
                switchLinkMicWindow();
            }
        }
    }

    /**
     * Stops the heartbeat without changing the link state.
     */
    @Override
    public void resetLinkView() {
        handler.removeMessages(MSG_LINKMIC_CHECK);
    }

    /**
     * The first heartbeat goes out five seconds after pushing succeeds; MSG_LINKMIC_CHECK repeats
     * it from then on.
     */
    @Override
    public void onPushSuccess() {
        handler.sendEmptyMessageDelayed(MSG_LINKMIC_CHECK, 5000);
    }

    /* 切换窗口后回调 */
    @Override
    public void setSmallWindow(boolean succ) {
        // Called with the switch result; only success swaps the views, but the pending-switch
        // guard and its timeout are cleared either way.
        if (succ) {
            toggleWindowPosition(false);
        }

        isLoadingSwitchWindow = false;
        handler.removeMessages(MSG_LOADING_SWITCH);
    }

    /**
     * Tears a link down: it leaves the link room, stops the PK or link-mic on the server, resets
     * the frame, stops heartbeats, clears the controller, and swaps back to the normal layout if
     * the windows were swapped.
     */
    private void endLinkMic(boolean bQuit) {
        registerDateReceiver();
        // The PK check has to run before setPhotoFrameStatus resets the frame to STATUS_NONE
        // further down.
        if (linkPhotoFrameView.isLinkPkActive()) {
            danmukuManager.stopLinkPk(linkPkController.getPeerRoomId());
            linkPkController.stopLink();
        } else {
            danmukuManager.stopLinkMic(bQuit);
        }
        setPhotoFrameStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        handler.removeMessages(MSG_LINKMIC_CHECK);
        linkMicController.setLinking(false);
        linkMicController.clearCurrentUser();
        // 小屏恢复到原来的大小
        toggleWindowPosition(true);
    }

    public boolean isLinkMicActive() {
        return linkMicController != null && linkMicController.isLinking();
    }

    public void onEventMainThread(NumOnlineNobleEvent event) {
        if (event != null) {
            updateNobleCount(event.getNumOnline());
        }
    }

    /**
     * Keeps the list for the noble dialog and updates the count from it; a null list leaves the
     * label unchanged.
     */
    public void onEventMainThread(NobleListBeanEvent event) {
        if (event != null) {
            nobleListBean = event.getListBean();
            if (nobleListBean != null) {
                updateNobleCount(event.getListBean().getNum());
            }
        }
    }

    private void updateNobleCount(String numOnline) {
        // Counts of 100 or more show as "99+". Example: "150" becomes "99+" followed by the noble
        // label, while "42" is shown as is.
        String tmpText = NumberUtils.toInt(numOnline) >= 100 ? "99+" : numOnline;
        nobleCountText.setText(tmpText + "贵族");
    }

    /**
     * Same icon swap as anchorMsgCountListener, driven by the EventBus count instead.
     */
    public void onEventMainThread(AnchorNewMsgEvent event) {
        unreadMsgCount = event.getNewMsgCount();
        if (unreadMsgCount > 0) {
            messageBtn.setImageResource(R.drawable.selector_private_msg_new);
            if (set2Layout.getVisibility() != View.VISIBLE) {
            }
        } else {
            messageBtn.setImageResource(R.drawable.selector_private_msg);
            if (set2Layout.getVisibility() != View.VISIBLE) {
            }
        }
    }

    public RemoteVideoView getRemoteVideoView() {
        return linkPhotoFrameView != null ? linkPhotoFrameView.getRemoteVideoView() : null;
    }

    public FrameLayout getRemoteVideoParent() {
        return linkPhotoFrameView != null ? linkPhotoFrameView.getRemoteVideoParent() : null;
    }

    // 图片切换（小窗或大屏）
    public void toggleWindowPosition(boolean bNotPush) {
        // Swaps the local GL preview and the remote video between the main previewLayout and the
        // small window parent. Each is the child at index 0 of its container, and the swap returns
        // early if either view is missing.
        FrameLayout windowParent = getRemoteVideoParent();
        if (isNormalVideoStatus) {
            // With bNotPush true and the views already in the normal layout there is nothing to
            // undo, so endLinkMic's restore call is a no-op then.
            if (bNotPush) {
                return;
            }
            GLSurfaceView glSurfaceView = (GLSurfaceView) previewLayout.getChildAt(0);
            RemoteVideoView remoteVideoView = (RemoteVideoView) windowParent.getChildAt(0);//获取远端视图
            if (glSurfaceView == null || remoteVideoView == null) {
                // 本地视图或远端视图没有初始化
                return;
            }
            previewLayout.removeView(glSurfaceView);
            windowParent.removeView(remoteVideoView);
            // The view that moves into the small window is set as a media overlay so it draws
            // above the full-screen one; the full-screen view has that flag cleared.
            remoteVideoView.setZOrderMediaOverlay(false);
            //远端视图不悬浮在glSurfaceView上
            previewLayout.addView(remoteVideoView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            glSurfaceView.setZOrderMediaOverlay(true);
            //把glSurfaceView浮于远端视图上
            windowParent.addView(glSurfaceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The frame's bottom buttons are shown only in the normal layout, where the remote
            // user is in the small window.
            linkPhotoFrameView.setBottomButtonVisible(false);

            // With the peer away, the swapped layout shows the full-screen away image; the normal
            // layout shows the frame's own hints instead.
            if (nobleLeaveState == 1) {
                nobleLeaveImage.setVisibility(View.VISIBLE);
                linkPhotoFrameView.setNobleLeaveVisible(false);//贵族离开提示
                linkPhotoFrameView.setAnchorLeaveVisible(false);//主播刚离开的提醒
            } else {
                nobleLeaveImage.setVisibility(View.GONE);
                linkPhotoFrameView.setNobleLeaveVisible(false);
                linkPhotoFrameView.setAnchorLeaveVisible(false);

            }

            isNormalVideoStatus = false;
        } else {
            GLSurfaceView glSurfaceView = (GLSurfaceView) windowParent.getChildAt(0);
            RemoteVideoView remoteVideoView = (RemoteVideoView) previewLayout.getChildAt(0);
            if (glSurfaceView == null || remoteVideoView == null) {
                // 本地视图或远端视图没有初始化
                return;
            }
            previewLayout.removeView(remoteVideoView);
            windowParent.removeView(glSurfaceView);
            glSurfaceView.setZOrderMediaOverlay(false);
            previewLayout.addView(glSurfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            remoteVideoView.setZOrderMediaOverlay(true);
            windowParent.addView(remoteVideoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linkPhotoFrameView.setBottomButtonVisible(true);

            if (nobleLeaveState == 1) {
                nobleLeaveImage.setVisibility(View.GONE);

                linkPhotoFrameView.setNobleLeaveVisible(true);
                linkPhotoFrameView.setAnchorLeaveVisible(true);
            } else {
                nobleLeaveImage.setVisibility(View.GONE);

                linkPhotoFrameView.setNobleLeaveVisible(false);
                linkPhotoFrameView.setAnchorLeaveVisible(false);
            }
            isNormalVideoStatus = true;
        }

        // Only a real switch, as opposed to endLinkMic's restore, shows the one-time hint and
        // reports the mode: 0 normal, 1 swapped. A PK instead updates the peer name label.
        if (!bNotPush) {
            showFirstSwitchWindowHint();
            if (linkPhotoFrameView.isLinkPkActive()) {
                linkPhotoFrameView.updateOtherAnchorName(isNormalVideoStatus);
            } else if (null != recorderService) {
                MasterLog.f("ZC_Dan_link", "toggleWindow swt = " + (isNormalVideoStatus ? 0 : 1));
                recorderService.switchWindow(isNormalVideoStatus ? 0 : 1);
            }
        }
    }

    /**
     * While the beauty panel is open the selected filter is cleared from the preview, and it is
     * applied again when the panel closes.
     */
    @Override
    public void onPanelShown() {
        if (selectedFilter != null && recorderService != null) {
            recorderService.clearFilter();
        }
    }

    @Override
    public void onPanelHidden() {
        if (selectedFilter != null && recorderService != null) {
            recorderService.setFilter(selectedFilter.getRealName(), selectedFilter.getValue());
        }
    }

    /**
     * Only the enable flag is passed on here; the eye and face values are sent by onRangeChanged.
     */
    @Override
    public void onSpecialToggled(boolean enable, int bigEye, int thinFace) {
        if (recorderService != null) {
            recorderService.setBeautyShapeEnabled(enable);
        }
    }

    @Override
    public void onRangeChanged(int bigEye, int thinFace) {
        if (recorderService != null) {
            recorderService.setBigEye(bigEye);
            recorderService.setThinFace(thinFace);
        }
    }

    /**
     * Removes the current face sticker and hides the face-detection hint; the selected paster is
     * forgotten only when the selectAll flag is set.
     */
    @Override
    public void onFlagChanged(boolean selectAll) {
        // 取消脸部贴图
        resetFaceEffect();

        // 隐藏检测人脸布局
        setEffectEnabled(false);

        // 全部取消时取消已选贴纸即可
        if (selectAll) {
            selectedPaster = null;
        }
    }

    /**
     * Remembers the paster and applies it now; startPreview applies it again after the preview
     * restarts.
     */
    @Override
    public void onPasterSelected(PasterItem paster) {
        if (paster != null) {
            selectedPaster = paster;
            applyPasterEffect();
        }
    }

    @Override
    public void onFilterSelected(FilterItem filter) {
        if (filter != null) {
            // The filter named "none" clears the selection. Any other filter is remembered only if
            // the recorder service exists, so hasFilterSelected and onPanelHidden never see a
            // filter that was not applied.
            if (TextUtils.equals(filter.getRealName(), "none")) {
                // 去掉所有滤镜
                selectedFilter = null;
                if (recorderService != null) {
                    recorderService.clearFilter();
                }

                PointManager.getInstance().sendDot(releaseDanmuManager() ?
                        "click_pbeauty_filter_real|page_live_anchor" :
                        "click_live_ptype_beauty_filter_real|page_pliveset");

            } else {
                // 设置滤镜
                if (recorderService != null) {
                    selectedFilter = filter;
                    recorderService.setFilter(filter.getRealName(), filter.getValue());
                }

                Map<String, String> argsMap = new HashMap<String, String>();
                argsMap.put("filt_id", filter.getFilterName());
                argsMap.put("filt_scale", String.valueOf(filter.getValue()));
                // The report key depends on releaseDanmuManager(), which selects between the
                // live-page and the settings-page event names.
                PointManager.getInstance().sendDotWithRid(releaseDanmuManager() ?
                                "click_pbeauty_filter_sel|page_live_anchor" :
                                "click_live_ptype_beauty_filter_sel|page_pliveset",
                        DotUtil.mapToJson(argsMap));
            }
        }
    }

    public boolean isFaceEffectActive() {
        return faceEffectsManager != null && faceEffectsManager.isShowing();
    }

    /**
     * Re-applies the selected paster whenever the preview starts.
     */
    @Override
    public void startPreview() {
        applyPasterEffect();
    }

    /**
     * Applies the selected paster's resource through the default face-effect path. While a face is
     * not yet detected, onFaceDetected(false) shows the detection hint, and true hides it.
     */
    private void applyPasterEffect() {
        if (selectedPaster != null) {
            PasterResourceBean resourceBean = selectedPaster.getResourceBean();
            if (resourceBean != null) {
                applyFaceEffectDefault(resourceBean.getIdent(), resourceBean.getId(),
                        new FaceEffectCallback() {
                            @Override
                            public void onResult(String success, String error, boolean prepared) {
                                MasterLog.c("dev_n-", "s = " + success +
                                        "\ns1 = " + error + "\nb=" + prepared);
                            }

                            @Override
                            public void onFaceDetected(boolean isFinished) {
                                setEffectEnabled(!isFinished);
                            }

                            @Override
                            public void onError(Exception e, String msg) {
                                MasterLog.f("dev_n-", "\n@_[onError]\n: " + msg);
                            }
                        });
            }
        }
    }

    /**
     * Shows or hides the weekly star rank from the category switch status: 1 shows it, 2 hides and
     * resets it and stops any timer, and 3 shows it and polls until the end time.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        memberRankInfo = event.rankInfo;
        weeklyRankView.setRoomId(UserInfoManger.getInstance().getRoomId());
        weeklyRankView.setRankInfo(event.rankInfo);

        // 显示 or 隐藏 周星榜布局
        int rankCateStatus = getRankCateStatus();
        switch (rankCateStatus) {
            case 1: // 周星榜配置，都要显示周星榜
                // nothing to do
                break;
            case 2: // 周星榜不配置，都要隐藏
                cancelRankCountdown();
                refreshRankView();

                weeklyRankView.setVisibility(View.GONE);

                return;
            case 3: // 周星榜开始时间到后，结束前显示
                startRankCountdown();
                break;
        }

        weeklyRankView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始周星榜本地计时，到周星榜结束时间时，隐藏周星榜
     */
    private void startRankCountdown() {
        // Cancels any earlier timer, then polls once a second from time 0. When the status turns
        // to 2, the rank is hidden on the UI thread and the timer is stopped.
        cancelRankCountdown();

        rankCountdownTimer = new Timer();
        rankCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // getRankCateStatus runs on the timer thread; only the view changes are moved to
                // the UI thread.
                if (getRankCateStatus() == 2) {
                    // 到了结束时间，隐藏周星榜，清除监听
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRankView();

                            weeklyRankView.setVisibility(View.GONE);

                            cancelRankCountdown();
                            // Inside the Runnable this resolves to the enclosing TimerTask's
                            // cancel, because Runnable has no such method.
                            cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    public void refreshRankView() {
        weeklyRankView.reset();
    }

    /**
     * Cancels and drops the timer so that a later startRankCountdown or onDestroy can run safely
     * more than once.
     */
    private void cancelRankCountdown() {
        if (rankCountdownTimer != null) {
            rankCountdownTimer.cancel();
            rankCountdownTimer = null;
        }
    }

    /**
     * 获取周星榜管理的状态
     *
     * @return 1: 周星榜每一项管理配置，都要显示周星榜
     * 2: 周星榜每一项管理配置，都要隐藏周星榜
     * 3: 周星榜每一项管理配置，到开始时间显示，到结束时间时隐藏周星榜
     */
    private int getRankCateStatus() {
        // Any missing manager, room bean or switch entry gives 2 (hide). With an entry, an end
        // time of 0 gives 1, a current time outside start to end gives 2, and otherwise 3.
        // Example: start 100, end 200 and now 150 give 3; now 250 gives 2.
        int status = 1;
        RankCateSwitchInfoManager rankCateSwitchInfoManager = SoraApplication.getInstance().rankCateSwitchInfoManager;
        if (rankCateSwitchInfoManager == null) {
            status = 2;
        } else {
            RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
            if (roomBean == null) {
                status = 2;
            } else {
                // getCurrentCate always returns a new object, so the empty-string fallback is
                // never taken.
                RankCateSwitchInfoBean rankCateSwitchInfoBean = rankCateSwitchInfoManager.
                        findCateSwitchInfo(getCurrentCate() == null ? "" : ("" + getCurrentCate().getCate_id()));

                if (rankCateSwitchInfoBean != null) {
                    // Switch entry times are in seconds, so milliseconds are divided by 1000
                    // before comparing.
                    long currentTime = System.currentTimeMillis() / 1000;

                    if (rankCateSwitchInfoBean.getEndTime() != 0 &&
                            (currentTime > rankCateSwitchInfoBean.getEndTime() ||
                                    currentTime < rankCateSwitchInfoBean.getStartTime())) {
                        status = 2;
                    } else if (rankCateSwitchInfoBean.getEndTime() == 0) {
                        status = 1;
                    } else {
                        status = 3;
                    }
                } else {
                    status = 2;
                }
            }
        }

        return status;
    }

    @Override
    public void setEffectEnabled(final boolean enable) {
        // Returns early when the layout already exists and is in the requested state; a null
        // layout always falls through so the stub can be inflated.
        if ((detectedFaceLayout != null && detectedFaceLayout.getVisibility() == View.VISIBLE && enable)
                || (detectedFaceLayout != null && detectedFaceLayout.getVisibility() == View.GONE && !enable)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ViewStub is inflated once, on the handler thread, the first time a change is
                // applied.
                if (detectedFaceLayout == null) {
                    View root = detectedFaceStub.inflate();
                    detectedFaceLayout = (LinearLayout) root.findViewById(R.id.detected_face_layout);
                }

                detectedFaceLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Posts the sender and effect name into the caption over the preview; stopPreview hides the
     * caption again.
     */
    @Override
    public void applyEffect(final FaceEffectBean effectBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                giftGiverText.setText(String.format(getString(R.string.send_face_effect),
                        effectBean.getSenderName(), effectBean.getName()));
                giftGiverText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void stopPreview() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                giftGiverText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadEffect(final String data, final String id, final long retryInterval,
                           final int retryCount, final FaceEffectCallback callback) {
        // At a retry count of 30 or more, the attempt is delayed by one second; below that it is
        // applied at once with the same interval and callback.
        if (retryCount >= 30) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyFaceEffect(data, id, retryInterval, callback);
                }
            }, 1000);
        } else {
            applyFaceEffect(data, id, retryInterval, callback);
        }
    }

    private void switchLinkMicWindow() {
        // Switching needs an active link; a link-mic with type 1 is voice only, so it has no video
        // window to switch.
        if (!linkMicController.isLinking()) {
            // 未连麦不能使用切换小窗
            return;
        }

        if (!linkPhotoFrameView.isLinkPkActive()
                && linkMicController.getLinkMicType() == 1) {
            // 纯语音时不能使用切换小窗
            return;
        }

        // A PK switches locally through setSmallWindow(true). Link-mic asks the server and waits
        // for setSmallWindow with the result.
        if (linkPhotoFrameView.isLinkPkActive()) {
            setSmallWindow(true);
        } else {
            if (danmukuManager.isDanmuConnected()) {
                // While a request is pending, taps only show a toast; the guard is released by
                // setSmallWindow or after ten seconds by MSG_LOADING_SWITCH.
                if (isLoadingSwitchWindow) {
                    ToastUtils.showToast(R.string.linkmic_please_switch_frequent);
                } else {
                    MasterLog.g("ZC_Dan_link", "发送切换小窗 isNormalVideoStatus = " + isNormalVideoStatus);
                    danmukuManager.sendSwitchWindow(isNormalVideoStatus, linkMicController.getNativePreviewRect());
                    isLoadingSwitchWindow = true;
                    handler.removeMessages(MSG_LOADING_SWITCH);
                    handler.sendEmptyMessageDelayed(MSG_LOADING_SWITCH, 10 * 1000);
                    MasterLog.f("ZC_Dan_link", "onExchangeWindow isLoadingSwitchWindow = true");
                }
            } else {
                ToastUtils.showToast(R.string.danmu_has_close);
            }
        }

    }

    private void showFirstSwitchWindowHint() {
        // The flag is stored before the dialog is shown, so the hint appears at most once per
        // install, even if the dialog is then closed early.
        devicePrefs = SoraApplication.getInstance().getSharedPreferences(DEVICES_PREF_NAME, Context.MODE_PRIVATE);
        boolean hasShownLinkMicSwitchWindow = devicePrefs.getBoolean(KEY_LINKMIC_SWITCH_WINDOW_SHOWN, false);
        if (!hasShownLinkMicSwitchWindow) {
            devicePrefs.edit().putBoolean(KEY_LINKMIC_SWITCH_WINDOW_SHOWN, true).apply();

            // 显示提示dialog
            Dialog dialog = new LinkMicFirstSwitchWindowDialog(this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Shows or hides the turntable button and the more panel entry together.
     */
    @Override
    protected void onAnchorTurningOff(boolean allowTurning) {
        // 转盘设置
        turnExitBtn.setVisibility(allowTurning ? View.VISIBLE : View.GONE);
        anchorLiveMoreFragment.setTurntableVisible(allowTurning);
    }

    /**
     * Shows or hides the energy task entry in the more panel.
     */
    @Override
    protected void onEnergyOpenStatus(boolean open) {
        anchorLiveMoreFragment.setEnergyTaskVisible(open);
    }

    /**
     * Applies the turntable state; bShoudShow is true only for user-initiated loads, which are
     * allowed to toast and open the panel.
     */
    @Override
    public void onTurnViewGift(TurnViewGiftBean turnViewBean, boolean bShoudShow) {
        if (turnViewBean != null) {
            // 是否开启
            String isIn = turnViewBean.getIsIn();
            // An isIn of "false", in any letter case, turns the turntable off; a null isIn is
            // treated as on.
            if (isIn != null && TextUtils.equals(isIn.toLowerCase(), "false")) {
                // 关闭转盘
                turnExitBtn.setVisibility(View.GONE);
                anchorLiveMoreFragment.setTurntableVisible(false);
            } else {
                // 转盘次数
                int multiple = NumberUtils.toInt(turnViewBean.getLfq(), 0);
                // With no rolls left, the entries keep their current visibility and only a
                // user-initiated load shows the used-up toast.
                if (multiple <= 0) {
                    // 转盘次数用完
                    if (bShoudShow) {
                        ToastUtils.showToast("今日转盘次数已用完，请明天再试");
                    }
                } else {
                    // At least two tasks are required; with zero or one the turntable is hidden.
                    if (turnViewBean.getTasks() != null && turnViewBean.getTasks().size() > 1) {
                        turnExitBtn.setVisibility(View.VISIBLE);
                        anchorLiveMoreFragment.setTurntableVisible(true);
                        // An odd task count gets a blank item appended so the layout always
                        // receives an even number. Example: 5 tasks become 6. The bean's own task
                        // list is modified.
                        if (turnViewBean.getTasks().size() % 2 == 1) {
                            TurnViewTaskBean fakeTask = new TurnViewTaskBean();
                            fakeTask.setIsBlankItem(true);
                            turnViewBean.getTasks().add(fakeTask);
                        }

                        // 给转盘布局中的任务和奖品列表赋值
                        String curTid = turnViewBean.getCurTid();
                        // The widget gets the tasks, the prizes and the current task id; the panel
                        // itself opens only for a user-initiated load.
                        turntableWidget.bindData(turnViewBean.getTasks(), turnViewBean.getGifts(), curTid);

                        // 需要显示转盘
                        if (bShoudShow) {
                            turntableWidget.setPanelVisible(true);
                        }
                    } else {
                        // 关闭转盘
                        turnExitBtn.setVisibility(View.GONE);
                        anchorLiveMoreFragment.setTurntableVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public void onServiceStatusChanged(boolean faceDetectionAvailable) {

    }

    @Override
    public void onRealtimeTrafficAlert(String level) {

    }

    @Override
    public void onCheckPrivilegeCallback(String result) {

    }

    @Override
    public void onOrderCheckCallback(int result) {

    }

    /**
     * Builds a fresh category each time from the room info: the top-level category id and the tag
     * id, both parsed to int.
     */
    public VerticalCateBean getCurrentCate() {
        VerticalCateBean cateBean = new VerticalCateBean();
        cateBean.setCate_id(NumberUtils.toInt(UserRoomInfoManager.getInstance().getCateOneId()));
        cateBean.setTag_id(NumberUtils.toInt(UserRoomInfoManager.getInstance().getCateId()));
        return cateBean;
    }

    @Override
    protected void showAnchorInfo() {
        PointManager.getInstance().sendDot("click_anchorlive_ptype_anlevel|page_live_anchor");
    }

    /**
     * 房间被封：提示后结束直播
     */
    @Override
    protected void onRoomBanned() {
        // Passes the blocked code with the system-close text to the danmu message path.
        showDanmuMessage(DanmukuManager.CODE_LIVE_BLOCKED, getString(R.string.room_close_by_system));
    }

    @Override
    protected void showQuestion(ShowQuestionBean bean) {
        showQuestion2(bean);
    }

    /**
     * Question results are forwarded through EventBus to whichever views subscribe to them.
     */
    @Override
    protected void showQuestionResult(QuestionResultBean bean) {
        EventBus.getDefault().post(new QuestionResultEvent(bean));
    }

    public boolean hasFilterSelected() {
        return selectedFilter != null;
    }

    public AnchorLiveMoreFragment getLiveMoreFragment() {
        return anchorLiveMoreFragment;
    }

    /** The danmu input widget, whose face panel the link-mic dialog checks before showing. */
    public FaceEditVerticalWidget getPanelManager() {
        return faceEditWidget;
    }

    /**
     * Returns the value read from the isNewlyApply intent extra in initData.
     */
    public boolean isNewlyApply() { return hasStartedLive;}

    public AnchorLinkPkController getLinkPkController() { return linkPkController; }

    public AnchorLinkMicController getLinkMicController() { return linkMicController; }

    public ImageView getLinkMicBtn() { return linkMicBtn; }

    public AnchorLinkPkBar getLinkPkBar() { return linkPkBar; }

    /** Whether this session's live has started. */
    public boolean isLiveStarted() {
        return isLiveStarted;
    }

    public boolean isLinkPkPermitted() {
        return linkPkPermitted;
    }

    /**
     * True only when the PK bar exists and is currently visible.
     */
    public boolean isLinkPkBarVisible() {
        return linkPkBar != null && linkPkBar.getVisibility() == View.VISIBLE;
    }
}
