/*
 * Runs the landscape camera-broadcast screen. Before going live it handles category, location,
 * definition, beauty and the share step. Once live it shows the room widgets fed by danmu
 * messages: gift banners, rank dialogs, treasure boxes, turntable, energy tasks and a lottery
 * flow. Most members override hooks of AbstractCameraRecorderActivity, and the start path is
 * btnStartLive → share box → onShareFinish → startLiveCountdown (or a mobile-data dialog first);
 * onLiveStarted then swaps the preview controls for the live ones. The lottery path goes mutex
 * check → loadActivityInfo → start dialog → word and prize checks → submitLottery, and later
 * server messages update the shared lotteryConfig and countdown view. Treasure boxes are kept in
 * mFactory and drawn in tensile_view, which is cleared on pause and on connection errors.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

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
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lotterylibrary.AcEndLotDialog;
import com.evmeto.lotterylibrary.AcLotResultDialog;
import com.evmeto.lotterylibrary.AcStartLotDialog;
import com.evmeto.lotterylibrary.bean.ActivityInfo;
import com.evmeto.lotterylibrary.bean.OfficialPrize;
import com.evmeto.lotterylibrary.components.view.AcLotView;
import com.evmeto.lotterylibrary.components.view.AcLotingView;
import com.evmeto.lotterylibrary.model.AcEndLot;
import com.evmeto.lotterylibrary.model.AcLotResult;
import com.evmeto.lotterylibrary.model.AcStartLot;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.LotUserInfo;
import com.evmeto.lotterylibrary.util.CommonUtils;
import com.evmeto.yuba.util.DisplayUtil;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.BeautyOptionFragmentLand;
import com.dy.live.fragment.DanmuKeyMaskFragment;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.fragment.GiftWeekRankFragment;
import com.dy.live.fragment.LiveParameterSettingFragment;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.EnergyViewTipWidget;
import com.dy.live.widgets.RankView_land;
import com.dy.live.widgets.StartLiveRulesView;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.energy.EnergyTaskDialog;
import com.dy.live.widgets.dialog.energy.OnGiftSource;
import com.dy.live.widgets.gift.GiftBannerView;
import com.example.locationlibrary.LocationInfoManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import live.Constant;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.MutexStatusBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.model.bean.TurnViewTaskBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.eventbus.AnbcEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.QuestionResultEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIBroadcastWidget;
import tv.douyu.view.mediaplay.UILandFullDanmuBroadcast;
import tv.douyu.view.view.FaceRankLayoutWidget;
import tv.douyu.view.view.MobileWeekRankView;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.TurnViewTipWidget;
import tv.douyu.view.view.TurntableLayoutWidget;

/**
 * The activity implements the parameter-setting, share-box and treasure-box callbacks itself, so
 * those fragments and the box factory report straight back into it.
 */
public class RecorderCameraLandActivity extends AbstractCameraRecorderActivity implements
        CategoryParams, LiveParameterSettingFragment.LiveParamListener, ShareBoxFragment.ShareBoxListener, TreasureBoxFactory.BoxInfoListener {
    private static final String TAG = "ZC_RecorderCameraLandActivity";
    private TextView startLiveButton;
    private ImageView cleanScreenButton;
    private ImageView backButton;
    private TextView chooseCateButton;
    private TextView nobleTextView;
    private StartLiveRulesView rulesView;
    private TextView locationTextView;
    private GuideTipManager guideTipManager;
    private LiveLocationManager locationManager;
    private ShareBoxFragment shareBoxFragment;
    private LiveParameterSettingFragment liveParamSettingFragment;
    private GiftWeekRankFragment giftWeekRankFragment;
    private DanmuKeyMaskFragment danmuKeyMaskFragment;
    private Dialog rankDialog;
    private RankView_land rankViewLand;
    /**
     * Flipped by toggleClearScreen; true while the clear-screen button has hidden the danmu list.
     */
    private boolean isScreenIsClean;
    /**
     * Ids of room super messages already shown. showRoomSuperMessage skips any id found here, and
     * the list grows for the activity's lifetime.
     */
    private List<String> giftHitMsgIds;
    private UILandFullDanmuBroadcast danmanbBroadcastWidget;
    private TurntableLayoutWidget turntableLayoutWidget;
    private TurnViewTipWidget turnViewTipWidget;
    /**
     * Every deserve and gift broadcast received this session, appended in arrival order and handed
     * whole to the rank dialog on each arrival.
     */
    private List<LiveGiftsWrapper> liveGiftsWrappers;
    private MobileWeekRankView weekRankView;
    /**
     * Latest member rank info from UpdateMemberRankInfoEvent. It must be non-null before
     * inflateWeekRankView will inflate the weekly rank stub.
     */
    private MemberRankInfoBean rankInfo;
    public UIBroadcastWidget broadcastWidget;
    private RelativeLayout info_widgets_layout;
    private AcLotView acLotView;
    private AcStartLotDialog aslDialog;
    private AcLotingView alvlotview;
    /**
     * Last participant count from showLotteryAcInfo, reused as the join count shown in the
     * early-end dialog.
     */
    private int joincount = 0;
    private AcEndLotDialog aelDialog;
    /**
     * Container for the treasure-box view. It holds at most one child, because addGiftBoxView
     * clears it before adding.
     */
    private LinearLayout tensile_view;
    /**
     * Holds received and pending treasure boxes and builds their view. It is created in initData,
     * and onAddCoverRequested uses it without a null check.
     */
    private TreasureBoxFactory mFactory;
    public FaceRankLayoutWidget faceRankWidget;
    private FrameLayout rootLayout;
    /**
     * Last noble list from NobleListBeanEvent, passed to the noble dialog; it stays null until
     * that event arrives.
     */
    NobleListBean nobleList;
    public LoadingDialog loadingDialog2;
    private RelativeLayout before_layout;
    private ImageView btnSwitchCamera;
    private ImageView btnFlash;
    private ImageView btnSoundOff;
    private ImageView btnShutUp;
    private ImageView btnBeauty;
    private ImageView btnMirror;
    private ImageView btnDefinition;
    private ImageView btnTurn;
    private ImageView btnEnergyTask;
    /**
     * Timer for the one-second weekly-rank poll; null whenever no poll is running.
     */
    private Timer rankTimer;
    private EnergyViewTipWidget energyViewTipWidget;

    /**
     * Weekly rank display states from getWeekRankState. ONE means the category switch has no end
     * time, TWO means hidden (default or outside the window), and THREE means inside a start/end
     * window that must be polled for expiry.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    /**
     * Stub inflated lazily into weekRankView. A ViewStub can inflate only once, which is why
     * inflateWeekRankView checks weekRankView for null first.
     */
    @InjectView(R.id.vs_weekly_rank)
    ViewStub mWeeklyRankVs;

    @Override
    protected int getLayoutId() {
        // Fetching the layout also keeps the screen on for the whole session.
        setKeepScreenOn(true);
        return R.layout.activity_camera_main3;
    }

    @Override
    protected void onServiceReady() {
        // recorderService may not be bound yet. The activity passes itself as the callback target
        // and previewLayout as the preview container.
        if (recorderService != null) {
            recorderService.init(this, previewLayout, false, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.c(TAG, "[onCreate]");
        // locationManager is assigned only in initData, so this call relies on initData having run
        // inside super.onCreate.
        locationManager.requestLocation();
    }

    @Override
    protected void applyStatusBarPadding() {
        // Pads the control bar and the pre-live layout below the status bar. Example: a 60 px
        // status bar and 8 dp at density 3 (24 px) give the control layout 24 px side padding and
        // 84 px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int px = StatusBarUtil.getStatusBarHeight((Context) this);
            int p = DisplayUtil.dip2px(this, 8);
            findViewById(R.id.layoutControl).setPadding(p, p + px, p, p);
            findViewById(R.id.before_layout).setPadding(0, px, 0, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The factory reports grabbed boxes and empty lists back through onBoxReceived and
        // onBoxListEmpty.
        mFactory = new TreasureBoxFactory(this);
        mFactory.setBoxInfoListener(this);

        locationManager = LiveLocationManager.getInstance();
        // Auto-request lets the manager locate on its own; toggleLocation later flips this flag.
        locationManager.setAutoRequest(true);
        locationManager.setListener(new LiveLocationManager.LiveLocationListener() {
            // Maps the manager's state to the location label. State 1 shows the city (empty when
            // there is no info) and closes the guide tip; 2 shows a failure text; 3 shows an off
            // text, plus a permission dialog when the manager is disabled. Any other state keeps
            // the initial locating text.
            @Override
            public void onStateChanged(int state) {
                String location = "定位中...";
                switch (state) {
                    case 1:
                        location = locationManager.getLocationInfo() == null ? "" : locationManager.getLocationInfo().getCity();
                        dismissGuideTip();
                        break;
                    case 2:
                        location = "定位失败";
                        updateLocationState(true);
                        break;
                    case 3:
                        location = "定位关";

                        if (!locationManager.isEnabled()) {
                            DialogUtil.showSingleButtonDialog(getFragmentManager(), "没有权限访问您的位置"
                                    , "请到系统设置中允许星河访问您的定位信息。", null);
                        }
                        updateLocationState(true);
                        break;
                }
                locationTextView.setText(location);

                // Whenever location info exists, Constant.deviceId is overwritten with the city
                // code, or with an empty string when the code is empty.
                if (locationManager.getLocationInfo() != null) {
                    Constant.deviceId = TextUtils.isEmpty(locationManager.getLocationInfo().getCityCode()) ? "" : locationManager.getLocationInfo().getCityCode();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The root layout id comes from the library's resource class rather than this app's R. It
        // hosts the overlay widgets and every fragment added later by transaction.
        rootLayout = (FrameLayout) findViewById(com.evmeto.yuba.R.id.rootLayout);
        mWeeklyRankVs = (ViewStub) findViewById(R.id.vs_weekly_rank);
        giftHitMsgIds = new ArrayList<>();
        turnViewTipWidget = (TurnViewTipWidget) findViewById(R.id.turnViewTipWidget);
        danmanbBroadcastWidget = (UILandFullDanmuBroadcast) findViewById(R.id.danmu_broadcast_widget);
        danmanbBroadcastWidget.setShown(true);
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);
        before_layout = (RelativeLayout) findViewById(R.id.before_layout);
        //直播分类选择
        chooseCateButton = (TextView) findViewById(R.id.btn_choose_cate);
        chooseCateButton.setOnClickListener(this);

        //宝箱容器
        tensile_view = (LinearLayout) findViewById(R.id.layout_box);
        //转盘图标
        btnTurn = (ImageView) findViewById(R.id.bt_turn_exit);
        btnTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server whether another interactive feature blocks the turntable. Status
                // 0 or 1 allows it; any other status shows the server's start_info text as a
                // toast.
                APIHelper.getInstance().checkMutexStatus(new DefaultCallback<MutexStatusBean>() {
                    @Override
                    public void success(MutexStatusBean mutexStatusBean) {
                        super.success(mutexStatusBean);
                        // Three cases follow. A rollable turntable is re-fetched and opened
                        // through requestTurnViewGift(true, true). One with no items gets its
                        // can-roll flag set and a configure-first toast. Otherwise the existing
                        // panel opens and a click dot is sent.
                        if (NumberUtils.toInt(mutexStatusBean.getStatus()) == 0 || NumberUtils.toInt(mutexStatusBean.getStatus()) == 1) {
                            if (turntableLayoutWidget.getCanRoll()) {
                                requestTurnViewGift(true, true);
                            } else if (turntableLayoutWidget.getItemCountNum() <= 0) {
                                turntableLayoutWidget.setIsCanRoll(true);
                                ToastUtils.showToast("请在开播界面配置转盘");
                            } else {
                                turntableLayoutWidget.setPanelVisible(true);

                                PointManager.getInstance().sendDotWithRid("click_anchorlive_more_wheel|page_live_anchor",
                                        DotUtil.buildKeyValueJson(new String[]{"s_type", "2"}));
                            }
                        } else {
                            ToastUtils.showToast(mutexStatusBean.getStart_info(), 0, 17);
                        }
                    }

                    @Override
                    public void error(String s, String s1) {
                        super.error(s, s1);
                        // The error message is shown only when non-empty; the error code is not
                        // used.
                        if (!TextUtils.isEmpty(s1)) {
                            ToastUtils.showToast(s1, 0, 17);
                        }
                    }

                });
            }
        });

        //任务图标
        btnEnergyTask = (ImageView) findViewById(R.id.bt_energy_task);
        btnEnergyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterLog.g("lyc", "BtEnergyTask onClick");
                // The energy dialog needs the room id, so nothing opens before the room bean is
                // known, but the click dot is sent either way.
                RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
                if (roomBean != null) {
                    EnergyTaskDialog.showDialog(RecorderCameraLandActivity.this, false, roomBean.getId());
                }
                PointManager.getInstance().sendDot("click_anchorlive_chargetask_set|page_live_anchor");
            }
        });

        startLiveButton = (TextView) findViewById(R.id.btnStartLive);
        startLiveButton.setOnClickListener(this);
        cleanScreenButton = (ImageView) findViewById(R.id.btnCleanScreen);
        cleanScreenButton.setOnClickListener(this);
        irregularitiesLayout = (LinearLayout) findViewById(R.id.irregularities_layout);
        bigGiftBannerView = (GiftBannerView) findViewById(R.id.sixBannerLayout);
        giftBannerView = (GiftBannerView) findViewById(R.id.bannerLayout);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        findViewById(R.id.btnCleanScreen).setOnClickListener(this);
        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);
        nobleTextView = (TextView) findViewById(R.id.tv_noble);
        nobleTextView.setOnClickListener(this);
        //镜像
        btnMirror = (ImageView) findViewById(R.id.btnMirror);
        btnMirror.setOnClickListener(this);
        //保存镜像图标
        btnMirror.setImageResource(AppConfigManager.getInstance().isMirrorMode() ? R.drawable.x_mirror_land :
                R.drawable.x_mirror_off_land);
        btnMirror.setVisibility(View.GONE);

        // The share box is placed at once, because btnStartLive and onFreeFlowContinue call its
        // onShareClick to begin the start flow.
        shareBoxFragment = ShareBoxFragment.newInstance(0);
        shareBoxFragment.setShareBoxListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.share_module, shareBoxFragment);
        transaction.commit();

        // The beauty and shut-up fragments are created here but are added to the layout only on
        // demand.
        beautyFragment = BeautyOptionFragmentLand.newInstance();
        beautyFragment.setChangeListener(this);

        shutUpFragment = ShutUpOptionsFragment.newInstance(0);
        shutUpFragment.setOptionChangeListener(this);

        // The danmu list is declared in the layout, so it is looked up rather than created. It
        // starts hidden through setControlsVisible(false) below.
        danmuListFragment = (DanmuListViewFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuListFragment.setFoldVisible(true);
        danmuListFragment.setBackgroundRes(R.drawable.bg_danmu);

        btnSwitchCamera = (ImageView) findViewById(R.id.btnSwitchCamera);
        btnFlash = (ImageView) findViewById(R.id.btnFlash);
        btnSoundOff = (ImageView) findViewById(R.id.btnSoundoff);
        btnShutUp = (ImageView) findViewById(R.id.btnShutup);
        btnBeauty = (ImageView) findViewById(R.id.btnBeautyMode);

        btnSwitchCamera.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        btnSoundOff.setOnClickListener(this);
        btnShutUp.setOnClickListener(this);
        btnBeauty.setOnClickListener(this);

        btnBeauty.setImageResource(AppConfigManager.getInstance().isBeautyToggle() ? R.drawable.x_beauty_on : R.drawable.l_beauty_off_n);

        liveParamSettingFragment = LiveParameterSettingFragment.newInstance(0);
        liveParamSettingFragment.setParamListener(this);
        btnDefinition = (ImageView) findViewById(R.id.btnDefinition);
        btnDefinition.setOnClickListener(this);
        // The definition is stored as a display label. Each of the three known labels picks its
        // icon, and any other value keeps the layout's default image; onDefinitionChanged keeps
        // the icon in step afterwards.
        switch (AppConfigManager.getInstance().getDefinition()) {
            case "超清":
                btnDefinition.setImageResource(R.drawable.super_difinition);
                break;
            case "高清":
                btnDefinition.setImageResource(R.drawable.high_definition);
                break;
            case "普清":
                btnDefinition.setImageResource(R.drawable.normal_definition);
                break;
        }
        locationTextView = (TextView) findViewById(R.id.frg_location_textview);
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLocation();
            }
        });

        // Starts in preview mode, with the live-only buttons and the danmu list hidden.
        setControlsVisible(false);
        faceRankWidget = new FaceRankLayoutWidget(this);
        faceRankWidget.setVisibility(View.GONE);
        // Both overlay widgets are attached to rootLayout only on KitKat and above, with a top
        // margin equal to the status-bar height. On older versions they are created but never
        // added to the view tree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int px = StatusBarUtil.getStatusBarHeight((Context) this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, px, 0, 0);
            rootLayout.addView(faceRankWidget, params);
        }

        turntableLayoutWidget = new TurntableLayoutWidget(this);
        turntableLayoutWidget.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int px = StatusBarUtil.getStatusBarHeight((Context) this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, px, 0, 0);
            rootLayout.addView(turntableLayoutWidget, params);
        }

        info_widgets_layout = (RelativeLayout) findViewById(R.id.layout_info_widgets);

        rulesView = (StartLiveRulesView) findViewById(R.id.rules_view);

        energyViewTipWidget = (EnergyViewTipWidget) findViewById(R.id.energyViewTipWidget);
        // A tip click opens the energy task dialog when the room is known, clears the red dot and
        // posts BaseEvent(33) so other subscribers can react.
        energyViewTipWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
                if (roomBean != null) {
                    EnergyTaskDialog.showDialog(RecorderCameraLandActivity.this, false, roomBean.getId());
                }
                energyViewTipWidget.setRedDot(false);
                EventBus.getDefault().post(new BaseEvent(33));
            }
        });
        energyViewTipWidget.setAnchorLive(true);
        // Resolves a gift icon URL from the cached gift info; an unknown gift id yields null.
        energyViewTipWidget.setOnGiftSource(new OnGiftSource() {
            @Override
            public String getGiftIconUrl(String giftid) {
                GiftBean gift = GiftInfoManager.getInstance().getGift(giftid);
                return gift != null ? gift.getMimg() : null;
            }
        });

        showRecorderPanel();
    }

    /**
     * Does nothing when the loading dialog was never created or is already closed, so every
     * lottery failure path can call it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }


    /**
     * Wires the lottery entry and the running-lottery views. The loading dialog is created here,
     * so these views and the dialog exist only after initViews has reached this call.
     */
    private void showRecorderPanel() {
        loadingDialog2 = new LoadingDialog(this);
        acLotView = (AcLotView) findViewById(R.id.rl_aclot);
        alvlotview = (AcLotingView) findViewById(R.id.rl_aclotingview);
        acLotView.setOnLotClickListener(new AcLotView.AclotClickListener() {
            @Override
            public void onLotClick() {
                // A click is ignored when it comes too fast or while the countdown view is
                // showing. Otherwise a loading dialog appears and the mutex is checked; status 0
                // or 2 lets loadActivityInfo continue.
                if (!CommonUtils.isFastClick()) {
                    if (alvlotview == null || alvlotview.getVisibility() != View.VISIBLE) {
                        loadingDialog2.showLoading();
                        APIHelper.getInstance().checkMutexStatus(new DefaultCallback<MutexStatusBean>() {
                            @Override
                            public void success(MutexStatusBean mutexStatusBean) {
                                super.success(mutexStatusBean);
                                if (NumberUtils.toInt(mutexStatusBean.getStatus()) == 0 || NumberUtils.toInt(mutexStatusBean.getStatus()) == 2) {
                                    loadActivityInfo();
                                } else {
                                    // Each failure path closes the loading dialog opened before
                                    // the request.
                                    dismissLoadingDialog();
                                    ToastUtils.showToast(mutexStatusBean.getStart_info(), 0, 17);
                                }
                            }

                            @Override
                            public void error(String s, String s1) {
                                super.error(s, s1);
                                dismissLoadingDialog();
                                if (!TextUtils.isEmpty(s1)) {
                                    ToastUtils.showToast(s1, 0, 17);
                                }
                            }

                        });
                    }


                }
            }
        });
        //抽奖结束点击
        alvlotview.setOnLotEndClickListener(new AcLotingView.AclotClickListener() {
            @Override
            public void onEndClick() {
                if (!CommonUtils.isFastClick()) {
                    showEndLotDialog();
                }
            }

            @Override
            public void onCountdownEnd() {
                ToastUtils.showToast("已结束抽奖，请等待抽奖结果。", 0, 17);
                APIHelper.getInstance().endLottery(new DefaultStringCallback() {
                    @Override
                    public void success(String s) {
                        super.success(s);
                    }

                    @Override
                    public void error(String code, String msg) {
                        super.error(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Copies the server's current lottery activity into lotteryConfig, then opens the start dialog
     * through openMicrophone. On error it falls back to the before-review state and calls
     * loadLotteryStatus(true) instead of opening the dialog. Nothing happens either way when
     * lotteryConfig is null.
     */
    private void loadActivityInfo() {
        APIHelper.getInstance().getLotteryActivityInfo(new DefaultCallback<ActivityInfo>() {
            @Override
            public void error(String s, String s1) {
                super.error(s, s1);
                dismissLoadingDialog();
                if (lotteryConfig != null) {
                    lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                    loadLotteryStatus(true);
                }

            }

            @Override
            public void success(ActivityInfo activityInfo) {
                super.success(activityInfo);
                dismissLoadingDialog();
                if (lotteryConfig != null) {
                    // activity_type 1 fills the normal-lottery fields and 2 the official ones.
                    // Within each, join_type 1 means a danmu word condition and 2 a gift condition
                    // with id and count.
                    if (NumberUtils.toInt(activityInfo.getActivity_type()) == 1) {//普通
                        lotteryConfig.setSeledlottype(AcStartLot.LotteryType.NORMAL);
                        lotteryConfig.setNormalname(activityInfo.getPrize_name());
                        lotteryConfig.setNormalnum(NumberUtils.toInt(activityInfo.getPrize_num()));
                        if (NumberUtils.toInt(activityInfo.getJoin_type()) == 1) {
                            lotteryConfig.setNormalcommandtype(AcStartLot.COMMAND.WORDS);
                            lotteryConfig.setNormalwords(activityInfo.getJoin_condition().getCommand_content());
                        } else if (NumberUtils.toInt(activityInfo.getJoin_type()) == 2) {
                            lotteryConfig.setNormalcommandtype(AcStartLot.COMMAND.GIFT);
                            lotteryConfig.setNormalgiftid(activityInfo.getJoin_condition().getGift_id());
                            lotteryConfig.setNormalgiftnum(NumberUtils.toInt(activityInfo.getJoin_condition().getGift_num()));
                            // There is no break, so when several gift entries share the id the
                            // last matching index wins. With no match, the stored index stays as
                            // it was.
                            for (int i = 0; i < lotteryConfig.getGiftdatalist().size(); i++) {
                                if (activityInfo.getJoin_condition().getGift_id().equals(lotteryConfig.getGiftdatalist().get(i).getGiftid())) {
                                    lotteryConfig.setNormalgiftindex(i);
                                }
                            }
                        }

                    } else if (NumberUtils.toInt(activityInfo.getActivity_type()) == 2) {//官方
                        lotteryConfig.setSeledlottype(AcStartLot.LotteryType.OFFICIAL);
                        lotteryConfig.setOfficialimgurl(activityInfo.getPrize_img());
                        lotteryConfig.setOfficialnum(NumberUtils.toInt(activityInfo.getPrize_num()));
                        // Fetches the official prize's remaining count in parallel; its reply may
                        // land after the start dialog has opened.
                        registerDateReceiverPrize();
                        lotteryConfig.setOfficialname(activityInfo.getPrize_name());

                        if (NumberUtils.toInt(activityInfo.getJoin_type()) == 1) {
                            lotteryConfig.setOfficialcommandtype(AcStartLot.COMMAND.WORDS);
                            lotteryConfig.setOfficialwords(activityInfo.getJoin_condition().getCommand_content());
                        } else if (NumberUtils.toInt(activityInfo.getJoin_type()) == 2) {
                            lotteryConfig.setOfficialcommandtype(AcStartLot.COMMAND.GIFT);
                            lotteryConfig.setOfficialgiftid(activityInfo.getJoin_condition().getGift_id());
                            lotteryConfig.setOfficialgiftnum(NumberUtils.toInt(activityInfo.getJoin_condition().getGift_num()));
                            for (int i = 0; i < lotteryConfig.getGiftdatalist().size(); i++) {
                                if (activityInfo.getJoin_condition().getGift_id().equals(lotteryConfig.getGiftdatalist().get(i).getGiftid())) {
                                    lotteryConfig.setOfficialgiftindex(i);
                                }
                            }
                        }
                    }

                    // activity_status 1, 2 and 3 map to reviewing, passed and failed, and each
                    // also records which lottery type is under review. Status 3 keeps the audit
                    // remark as the failure reason, and any other status leaves the review state
                    // untouched.
                    if (NumberUtils.toInt(activityInfo.getActivity_status()) == 1) {//审核中
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEWING);
                        if (NumberUtils.toInt(activityInfo.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(activityInfo.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }

                    } else if (NumberUtils.toInt(activityInfo.getActivity_status()) == 2) {//审核成功的
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_SUCCESS);
                        if (NumberUtils.toInt(activityInfo.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(activityInfo.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }

                    } else if (NumberUtils.toInt(activityInfo.getActivity_status()) == 3) {//审核失败
                        lotteryConfig.setReviewfailreson(activityInfo.getAudit_remark());
                        lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_FAIL);
                        if (NumberUtils.toInt(activityInfo.getActivity_type()) == 1) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.NORMAL);
                        } else if (NumberUtils.toInt(activityInfo.getActivity_type()) == 2) {
                            lotteryConfig.setReviewlottype(AcStartLot.LotteryType.OFFICIAL);
                        }

                    }
                    // Runs only after lotteryConfig has been filled, so the dialog opens on the
                    // server's current activity.
                    openMicrophone();
                }

            }
        });
    }

    /**
     * Stores the official prize's remaining count. If the start dialog is open, the same number is
     * pushed into it.
     */
    private void registerDateReceiverPrize() {
        //官方奖品信息
        APIHelper.getInstance().getOfficialPrize(new DefaultCallback<OfficialPrize>() {
            @Override
            public void success(OfficialPrize officialPrize) {
                super.success(officialPrize);
                if (officialPrize != null && lotteryConfig != null) {
                    lotteryConfig.setOfficialallnum(NumberUtils.toInt(officialPrize.getPrize_left_num()));
                    if (aslDialog != null && aslDialog.isVisible()) {
                        //剩余奖品数量
                        aslDialog.selectGiftIndex(NumberUtils.toInt(officialPrize.getPrize_left_num()));
                    }
                }
            }

            @Override
            public void error(String s, String s1) {
                super.error(s, s1);
            }
        });
    }


    @Override
    protected void showLotteryPanel(boolean isshow) {
        //加载抽奖信息
        lotteryConfig.setIsland(true);
        // Sizes the lottery dialogs for landscape: the height is screen height minus status bar,
        // e.g. 1080 - 60 = 1020 px. The entry is always made visible; only isshow = true also
        // reloads the config data and opens the start dialog.
        lotteryConfig.setDialogheight(WindowUtil.getScreenHeight(RecorderCameraLandActivity.this) - WindowUtil.getStatusBarHeight(this));
        acLotView.setVisibility(View.VISIBLE);
        if (isshow) {
            //加载抽奖数据
            lotteryConfig.initData();
            openMicrophone();

        }
    }


    @Override
    protected void onLotteryUnavailable(){
        acLotView.setVisibility(View.GONE);
    }

    /**
     * Sends the lottery click dot and shows the start-lottery dialog as a 375 dp right-side sheet,
     * full height below the status bar. aslDialog keeps the latest instance, so later server
     * replies can refresh it while it is visible.
     */
    private void openMicrophone() {
        PointManager.getInstance().sendDot("click_anchorlive_lottery|page_live_anchor");
        aslDialog = AcStartLotDialog.newInstance(new DialogAttribute(
                (int) CommonUtils.dpToPx(this, 375), WindowUtil.getScreenHeight(RecorderCameraLandActivity.this) - WindowUtil.getStatusBarHeight(this),
                Gravity.RIGHT, DialogAttribute.AnimationType.RightSlide), lotteryConfig);
        aslDialog.setListener(new AcStartLotDialog.DialogServiceListener() {
            @Override
            public void onSubmitSuccess() {
                // Checks run in a set order before submitting. An official lottery checks only its
                // danmu words, and a gift condition goes straight through. A normal lottery first
                // checks the prize name, then the words if its condition is words. Any failed
                // check shows the server message and stops the chain.
                if (aslDialog != null && lotteryConfig != null) {
                    if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                        if (lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.WORDS) {
                            APIHelper.getInstance().checkLotteryWords(lotteryConfig.getOfficialwords(), new DefaultStringCallback() {
                                @Override
                                public void success(String s) {
                                    super.success(s);
                                    startLotteryRequest();
                                }

                                @Override
                                public void error(String s, String s1) {
                                    super.error(s, s1);
                                    if (!TextUtils.isEmpty(s1)) {
                                        ToastUtils.showToast(s1, 0, 17);
                                    }
                                }
                            });

                        } else {
                            startLotteryRequest();
                        }
                    } else if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {
                        APIHelper.getInstance().checkPrizeName(lotteryConfig.getNormalname(), new DefaultStringCallback() {
                            @Override
                            public void success(String s) {
                                super.success(s);
                                if (lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.WORDS) {
                                    APIHelper.getInstance().checkLotteryWords(lotteryConfig.getNormalwords(), new DefaultStringCallback() {
                                        @Override
                                        public void success(String s) {
                                            super.success(s);
                                            startLotteryRequest();
                                        }

                                        @Override
                                        public void error(String s, String s1) {
                                            super.error(s, s1);
                                            if (!TextUtils.isEmpty(s1)) {
                                                ToastUtils.showToast(s1, 0, 17);
                                            }
                                        }
                                    });

                                } else {
                                    startLotteryRequest();
                                }
                            }

                            @Override
                            public void error(String s, String s1) {
                                super.error(s, s1);
                                if (!TextUtils.isEmpty(s1)) {
                                    ToastUtils.showToast(s1, 0, 17);
                                }
                            }
                        });

                    }
                }

            }


            @Override
            public void onStartLot() {
                // The lottery's start, progress and end reach this screen as danmu messages, so
                // starting is refused with a toast while the danmu connection is down.
                if (!isConnected) {
                    ToastUtils.showToast("弹幕连接失败！", 0, 17);
                } else {
                    APIHelper.getInstance().startLottery(new DefaultStringCallback() {
                        @Override
                        public void success(String s) {
                            super.success(s);
                            if (lotteryConfig != null) {
                                // In the start dot, lotterytype (1 or 2) and the gift id follow
                                // the type under review, and commandtype is 2 only when that
                                // type's condition is a gift. Example: an official lottery with a
                                // word condition sends lotterytype 2, the official gift id and
                                // commandtype 1.
                                String lotterytype = "1";
                                String giftid = lotteryConfig.getNormalgiftid();
                                String commandtype = "1";
                                if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                                    lotterytype = "2";
                                    giftid = lotteryConfig.getOfficialgiftid();
                                }
                                if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                                    commandtype = "2";
                                } else if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                                    commandtype = "2";
                                }
                                Map<String, String> dotmap = new HashMap<>();
                                dotmap.put("lotterytype", lotterytype);
                                dotmap.put("gfid", giftid);
                                dotmap.put("commandtype", commandtype);
                                PointManager.getInstance().sendDotWithRid("click_anchorlive_lottery_start|page_live_anchor",
                                        DotUtil.mapToJson(dotmap));
                            }
                        }

                        @Override
                        public void error(String s, String s1) {
                            super.error(s, s1);
                            if (!TextUtils.isEmpty(s1)) {
                                ToastUtils.showToast(s1, 0, 17);
                            }

                        }
                    });
                }
            }

            @Override
            public void onRuleClick() {
                if (!CommonUtils.isFastClick()) {
                    H5WebActivity.startWithTitleUrl(RecorderCameraLandActivity.this, "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                }
            }

            @Override
            public void onResetClick(boolean isPublic) {
                // A public reset goes straight to the server; otherwise the user first confirms
                // that resetting needs a new review. A successful reset returns lotteryConfig to
                // before-review and switches an open dialog back to its apply screen.
                if (isPublic) {
                    APIHelper.getInstance().resetLottery(new DefaultStringCallback() {
                        @Override
                        public void success(String s) {
                            super.success(s);
                            lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                            if (aslDialog != null && aslDialog.isVisible()) {
                                aslDialog.showApplyState();
                            }
                        }

                        @Override
                        public void error(String s, String s1) {
                            super.error(s, s1);
                            if (!TextUtils.isEmpty(s1)) {
                                ToastUtils.showToast(s1, 0, 17);
                            }
                        }
                    });

                } else {
                    DialogUtil.showTwoButtonDialog(getFragmentManager(),
                            "提示", "重置后需要再次提交审核哟~\n是否确认重置？", "确认", "取消", new ITwoButtonListener() {
                                @Override
                                public void onPositiveClick() {
                                    APIHelper.getInstance().resetLottery(new DefaultStringCallback() {
                                        @Override
                                        public void success(String s) {
                                            super.success(s);
                                            lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.BEFORE_REVIEW);
                                            if (aslDialog != null && aslDialog.isVisible()) {
                                                aslDialog.showApplyState();
                                            }
                                        }

                                        @Override
                                        public void error(String s, String s1) {
                                            super.error(s, s1);
                                            if (!TextUtils.isEmpty(s1)) {
                                                ToastUtils.showToast(s1, 0, 17);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
            }
        });
        aslDialog.show(getSupportFragmentManager(), "aslDialog");
    }

    //发起抽奖请求
    private void startLotteryRequest() {
        if (lotteryConfig != null) {
            String normalname = lotteryConfig.getNormalname();
            int normalnum = lotteryConfig.getNormalnum();
            int lottype = 1;
            int commandtype = 1;
            String normalwords = lotteryConfig.getNormalwords();
            int giftid = NumberUtils.toInt(lotteryConfig.getNormalgiftid());
            int giftnum = lotteryConfig.getNormalgiftnum();
            if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.OFFICIAL) {
                lottype = 2;
                normalname = lotteryConfig.getOfficialname();
                normalnum = lotteryConfig.getOfficialnum();
                if (lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = 2;
                }
                normalwords = lotteryConfig.getOfficialwords();
                giftid = NumberUtils.toInt(lotteryConfig.getOfficialgiftid());
                giftnum = lotteryConfig.getOfficialgiftnum();
            }

            if (lotteryConfig.getSeledlottype() == AcStartLot.LotteryType.NORMAL) {//普通抽奖
                if (lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = 2;
                }
            }
            APIHelper.getInstance().submitLottery(normalname, normalnum, lottype, commandtype, normalwords, giftid,
                    giftnum, new DefaultStringCallback() {
                        @Override
                        public void success(String s) {
                            super.success(s);
                            lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEWING);
                            if (aslDialog != null && aslDialog.isVisible()) {
                                aslDialog.refreshReviewing();
                            }
                        }

                        @Override
                        public void error(String s, String s1) {
                            super.error(s, s1);
                            if (!TextUtils.isEmpty(s1)) {
                                ToastUtils.showToast(s1, 0, 17);
                            }
                        }
                    });
        }
    }


    @Override
    protected void showLotteryCheck(LotteryCheckBean bean) {
        if (lotteryConfig != null) {
            if (bean != null) {
                String commandtype = "1";
                if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = "2";
                } else if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                    commandtype = "2";
                }

                if (NumberUtils.toInt(bean.getIs_pass()) == 1) {
                    //审核成功
                    lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_SUCCESS);
                    Map<String, String> dotmap = new HashMap<>();
                    dotmap.put("commandtype", commandtype);
                    PointManager.getInstance().sendDotWithRid("show_lottery_review_succ|page_live_anchor",
                            DotUtil.mapToJson(dotmap));
                    ToastUtils.showToast(getString(R.string.review_success_trips), 1, 17);
                    if (aslDialog != null && aslDialog.isVisible()) {
                        aslDialog.refreshReviewSuccess();
                    }
                } else {
                    //审核失败
                    lotteryConfig.setReviewfailreson(bean.getRemark());
                    lotteryConfig.setReviewstatus(AcStartLot.ReviewStatus.REVIEW_FAIL);
                    Map<String, String> dotmap = new HashMap<>();
                    dotmap.put("commandtype", commandtype);
                    PointManager.getInstance().sendDotWithRid("show_lottery_review_fail|page_live_anchor",
                            DotUtil.mapToJson(dotmap));
                    ToastUtils.showToast(getString(R.string.review_fail_trips), 1, 17);
                    if (aslDialog != null && aslDialog.isVisible()) {
                        aslDialog.refreshReviewFail();
                    }
                }
            }
        }
    }

    @Override
    protected void showLotteryStart(LotteryStartBean bean) {
        if (lotteryConfig != null && bean != null) {
            long time = NumberUtils.toLong(bean.getExpire_time()) - NumberUtils.toLong(bean.getNow_time());
            lotteryConfig.setStarttime(NumberUtils.toLong(bean.getNow_time()));
            // The long difference is narrowed to int for the countdown view.
            alvlotview.startCountdown(Long.valueOf(time).intValue());
            alvlotview.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void showLotteryEnd(LotteryEndBean bean) {
        addChatMessage(chatMsgHelper.buildLotteryEndMessage(bean));
        if (alvlotview != null) {
            alvlotview.stopCountdown();
        }
        if (lotteryConfig != null && bean != null) {
            if (alvlotview != null && alvlotview.getVisibility() == View.VISIBLE) {
                alvlotview.reset();
                alvlotview.setVisibility(View.GONE);
            }
            long endTime = SoraApplication.getInstance().getServerTimeSeconds();
            String lotterytype = "1";
            String giftid = lotteryConfig.getNormalgiftid();
            String commandtype = "1";
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                lotterytype = "2";
                giftid = lotteryConfig.getOfficialgiftid();
            }
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = "2";
            } else if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                commandtype = "2";
            }
            Map<String, String> dotmap = new HashMap<>();
            // The duration is server seconds at end minus the stored start, e.g. 1650 - 1000 gives
            // lottery_time 650.
            dotmap.put("lottery_time", String.valueOf(endTime - lotteryConfig.getStarttime()));
            dotmap.put("lotterytype", lotterytype);
            dotmap.put("commandtype", commandtype);
            dotmap.put("peoplenum", bean.getJoin_count());
            dotmap.put("commandnum", bean.getGift_count());
            dotmap.put("gfid", giftid);
            PointManager.getInstance().sendDotWithRid("click_anchorlive_lottery_end|page_live_anchor",
                    DotUtil.mapToJson(dotmap));
            //跳转结果框
            AcLotResult alr = new AcLotResult();
            // The join type defaults to words and becomes gift only when the type under review
            // uses a gift condition. gift_count then fills either the gift count or the danmu
            // count of the result.
            AcLotResult.JoinType jointype = AcLotResult.JoinType.WORDS;
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.NORMAL && lotteryConfig.getNormalcommandtype() == AcStartLot.COMMAND.GIFT) {
                jointype = AcLotResult.JoinType.GIFT;
            }
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL && lotteryConfig.getOfficialcommandtype() == AcStartLot.COMMAND.GIFT) {
                jointype = AcLotResult.JoinType.GIFT;
            }
            alr.setJointype(jointype);
            if (jointype == AcLotResult.JoinType.GIFT) {
                alr.setGiftnum(NumberUtils.toInt(bean.getGift_count()));
                alr.setGiftname(bean.getGift_name());
            } else {
                alr.setDanmunum(NumberUtils.toInt(bean.getGift_count()));
            }
            alr.setJoinpeople(NumberUtils.toInt(bean.getJoin_count()));

            //奖品图标为空则为普通抽奖
            if (TextUtils.isEmpty(bean.getPrize_img())) {
                alr.setLottype(AcLotResult.LotteryType.NORMAL);
            } else {
                alr.setLottype(AcLotResult.LotteryType.OFFICIAL);
            }

            List<LotUserInfo> lotusers = new ArrayList<>();

            // Each winner becomes a LotUserInfo with nickname, numeric level and that level's icon
            // URL from RankInfoManager.
            for (LotteryUserItemBean lot : bean.getUserlist()) {
                LotUserInfo lu = new LotUserInfo();
                lu.setUsername(lot.getNickname());
                lu.setUserlv(NumberUtils.toInt(lot.getLevel()));
                lu.setLvurl(RankInfoManager.getInstance(this).getLevelIconUrl(lot.getLevel()));
                lotusers.add(lu);
            }

            alr.setLotuserlist(lotusers);
            showLotResultDialog(alr);
        }

    }


    @Override
    protected void showLotteryAcInfo(LotteryAcInfoBean bean) {
        if (alvlotview != null && bean != null) {
            joincount = NumberUtils.toInt(bean.getCc());
            alvlotview.setJoinNum(joincount);
            if (NumberUtils.toInt(bean.getRt()) == 1) {//弹幕
                alvlotview.updateJoinCondition(NumberUtils.toInt(bean.getMc()), NumberUtils.toInt(bean.getRt()));
            } else if (NumberUtils.toInt(bean.getRt()) == 2) {//礼物
                alvlotview.updateJoinCondition(NumberUtils.toInt(bean.getGc()), NumberUtils.toInt(bean.getRt()));
            }
        }
    }

    /**
     * 提前结束抽奖
     */
    private void showEndLotDialog() {
        // A centred 280 x 206 dp dialog summarising participants and winners. Title and winner
        // count follow the type under review; without a config, only the join count is set.
        DialogAttribute dialogAttribute = new DialogAttribute((int) CommonUtils.dpToPx(this, 280), (int) CommonUtils.dpToPx(this, 206),
                Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
        AcEndLot acel = new AcEndLot();
        acel.setJoinpeople(joincount);
        if (lotteryConfig != null) {
            String title = getString(R.string.normallot);
            int getnum = lotteryConfig.getNormalnum();
            if (lotteryConfig.getReviewlottype() == AcStartLot.LotteryType.OFFICIAL) {
                title = getString(R.string.officiallot);
                getnum = lotteryConfig.getOfficialnum();
            }
            acel.setLottitle(title);
            acel.setGetpeople(getnum);
        }


        aelDialog = AcEndLotDialog.newInstance(dialogAttribute, acel);
        aelDialog.setListener(new AcEndLotDialog.AclotEndLotListener() {
            @Override
            public void onLotEnded() {
                alvlotview.reset();
                alvlotview.setVisibility(View.GONE);
                ToastUtils.showToast("已结束抽奖，请等待抽奖结果。", 0, 17);
                APIHelper.getInstance().endLottery(new DefaultStringCallback() {
                    @Override
                    public void success(String s) {
                        super.success(s);
                    }

                    @Override
                    public void error(String s, String s1) {
                        super.error(s, s1);
                        if (!TextUtils.isEmpty(s1)) {
                            ToastUtils.showToast(s1, 0, 17);
                        }
                    }
                });
            }
        });
        aelDialog.show(getSupportFragmentManager(), "aelDialog");
    }

    /**
     * Closes a still-open early-end dialog so it does not sit above the results, then shows the
     * results as a bottom sheet, full height below the status bar.
     */
    private void showLotResultDialog(AcLotResult alr) {
        if (lotteryConfig != null) {
            if (aelDialog != null && aelDialog.isVisible()) {
                aelDialog.dismiss();
            }
            AcLotResultDialog acpd = AcLotResultDialog.newInstance(
                    new DialogAttribute((int) CommonUtils.dpToPx(this, 375),
                            WindowUtil.getScreenHeight(RecorderCameraLandActivity.this) - WindowUtil.getStatusBarHeight(this), Gravity.BOTTOM,
                            DialogAttribute.AnimationType.BottomSlide), alr);
            acpd.show(getSupportFragmentManager(), "alrDialog");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        /**大厅排行榜*/
        liveGiftsWrappers = new ArrayList<>();
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankViewLand = new RankView_land(this, rankDialog);
        // The dialog is not cancelable, so back presses reach only the key listener below. On
        // key-up, the first back collapses the full list if it is open, and a later back dismisses
        // the dialog.
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (rankViewLand != null && rankViewLand.hideRankAll()) {
                        // 完整榜单已收起
                    } else if (rankDialog != null && rankDialog.isShowing()) {
                        rankDialog.dismiss();
                    }
                }
                return false;
            }
        });
        chooseCateButton.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
        beautyEnabled = AppConfigManager.getInstance().isMirrorMode();

        hasStartedLive = getIntent().getBooleanExtra("isNewlyApply", false);
        rulesView.setVisibility(hasStartedLive ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Switches between the preview and live control sets. Beauty and camera switch are always
     * shown, the live-only buttons follow isVisible, and back, the pre-live layout and definition
     * do the opposite. Share also needs AppConfig's always-enabled flag, and the danmu list
     * follows isVisible.
     */
    private void setControlsVisible(boolean isVisible) {
        btnBeauty.setVisibility(View.VISIBLE);
        btnSwitchCamera.setVisibility(View.VISIBLE);
        cleanScreenButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnShutUp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        danmuMaskView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnSoundOff.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        exitButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        shareButton.setVisibility((isVisible && AppConfig.getInstance().isAlwaysEnabled()) ? View.VISIBLE : View.GONE);
        backButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        before_layout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        btnDefinition.setVisibility(isVisible ? View.GONE : View.VISIBLE);


        if (isVisible) {
            showFragment(danmuListFragment);

        } else {
            hideFragment(danmuListFragment);
        }
    }

    public void showRankListDialog(View view) {
        // Re-attaches rankViewLand as the dialog content each time before showing it.
        rankDialog.setContentView(rankViewLand);
        rankDialog.show();
    }


    @Override
    public void onBackPressed() {
        // While the danmu keyword mask is open, back closes it and restores the control bar
        // instead of leaving the screen.
        if (danmuKeyMaskFragment != null && danmuKeyMaskFragment.isVisible()) {
            controlLayout.setVisibility(View.VISIBLE);
            hideFragment(danmuKeyMaskFragment);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 没有转盘、能量任务或抽奖进行时，直接结束直播
     */
    private void confirmStopLive() {
        onExitLive();
    }

    /**
     * 房间被封：提示后结束直播
     */
    @Override
    protected void onRoomBanned() {
        // Shows the system closure notice through the danmu message path with the blocked-live
        // code.
        showDanmuMessage(DanmukuManager.CODE_LIVE_BLOCKED, getString(R.string.room_close_by_system));
    }

    private void confirmExit() {
        // When releaseDanmuManager() returns true, the user is told they cannot go back and stays;
        // otherwise goBack runs.
        if (releaseDanmuManager()) {
            showToast2(getResources().getString(R.string.toast_isLiving_will_not_return));
        } else {
            goBack();
        }
    }

    private void toggleClearScreen() {
        // Flips the danmu list, the clear-screen icon and isScreenIsClean together; the dot is
        // sent on every press.
        PointManager.getInstance().sendDot("click_live_ltype_clear|page_pliveset");
        if (!isScreenIsClean) {
            hideFragment(danmuListFragment);
            cleanScreenButton.setImageResource(R.drawable.x_clear_off);
            isScreenIsClean = true;
        } else {
            showFragment(danmuListFragment);
            cleanScreenButton.setImageResource(R.drawable.x_clear);
            isScreenIsClean = false;
        }
    }

    @Override
    public void onStatusCode(int code) {
        // The camera switch is shown only for codes above 1, e.g. 2 shows it while 0 or 1 hide it.
        if (code > 1) {
            btnSwitchCamera.setVisibility(View.VISIBLE);
        } else {
            btnSwitchCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLiveStarted() {
        // After the base start, the live controls appear, and turntable and energy status are
        // fetched without opening panels (requestTurnViewGift(false, false)) so their buttons
        // reflect the server.
        super.onLiveStarted();
        setControlsVisible(true);

        requestTurnViewGift(false, false);
        checkEnergyOpenStatus();

        info_widgets_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // Flash is offered only when isMute is true, with its icon showing the current flashOn.
        // Otherwise flashOn is reset to false before hiding, so the next showing starts off.
        if (isMute) {
            btnFlash.setVisibility(View.VISIBLE);
            btnFlash.setEnabled(true);
            btnFlash.setClickable(true);
            btnFlash.setImageResource(flashOn ? R.drawable.x_flash_on : R.drawable.x_flash_off);
        } else {
            flashOn = false;
            btnFlash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressCode(int code) {
        // The mirror button appears for any non-zero code.
        btnMirror.setVisibility(code == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void openCategoryChooser(String fatherId) {
        // Request code 1 matches the category case handled in onActivityResult.
        ModifyLiveCategoryActivity.start(this, chooseCateButton.getText().toString(), false, false, false, 1);
    }

    @Override
    protected void updateBeautyIcon(boolean beautyEnabled) {
        btnBeauty.setImageResource(beautyEnabled ? R.drawable.l_beauty_on_n : R.drawable.l_beauty_off_n);
    }

    @Override
    protected void updateShutUpIcon(boolean shutUpEnabled) {
        btnShutUp.setImageResource(shutUpEnabled ? R.drawable.x_shutup_on1 : R.drawable.x_shutup_off1);
    }

    @Override
    protected void onPreviewStarted() {
        // Preview start clears old notices and adds one; preview stop only appends, so the stop
        // notice sits after the start notice.
        irregularitiesLayout.removeAllViews();
        irregularitiesLayout.addView(createIrregularityView(0, true));
    }

    @Override
    protected void onPreviewStopped() {
        irregularitiesLayout.addView(createIrregularityView(0, false));
    }

    @Override
    protected void onFreeFlowContinue() {
        // Continue after the mobile-data prompt. When releaseDanmuManager() is false, the share
        // step runs if the share box exists, otherwise the countdown starts directly.
        if (!releaseDanmuManager()) {
            if (shareBoxFragment != null) {
                liveStartTime = System.currentTimeMillis();
                shareBoxFragment.onShareClick();
            } else {
                startLiveCountdown();
            }
        }
    }

    @Override
    protected void onWifiContinue() {
        // On Wi-Fi the share step is skipped and the countdown starts when releaseDanmuManager()
        // is false.
        if (!releaseDanmuManager()) {
            startLiveCountdown();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles shared buttons first; the fast-click guard then drops rapid repeats for
        // every case in this switch.
        super.onClick(v);
        if (!UIUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.btnBack:
                    PointManager.getInstance().sendDot("click_live_ltype_back|page_pliveset");
                    confirmExit();
                    break;
                case R.id.btn_exit:
                    PointManager.getInstance().sendDot("click_live_ltype_close|page_pliveset");
                    // When releaseDanmuManager() is true, closing asks for confirmation if a
                    // turntable, energy task or lottery view is visible. They are checked in that
                    // order, so only the first match's message shows; with none, the live ends
                    // directly. Otherwise every activity is finished.
                    if (releaseDanmuManager()) {
                        if (turnViewTipWidget != null && turnViewTipWidget.getVisibility() == View.VISIBLE) {
                            showStopLiveDialog("当前正在进行转盘抽奖，确定要关闭直播间吗？");
                        } else if (energyViewTipWidget != null && energyViewTipWidget.getVisibility() == View.VISIBLE) {
                            showStopLiveDialog("当前正在进行充能任务，确定要关闭直播间吗？");
                        } else if (alvlotview != null && alvlotview.getVisibility() == View.VISIBLE) {
                            showStopLiveDialog("当前正在进行抽奖，确定要关闭直播间吗？");
                        } else {
                            confirmStopLive();
                        }
                    } else {
                        DYActivityManager.getInstance().finishAllActivities();
                    }
                    break;
                case R.id.btnSoundoff:
                    toggleSound();
                    break;
                case R.id.btnStartLive:
                    PointManager.getInstance().sendDot("click_live_ltype_start|page_pliveset");

                    // Newly applied anchors must agree to the rules view before going live.
                    if (hasStartedLive && !rulesView.isAgreed()) {
                        showToast2("请先阅读并同意《星河直播协议》");
                        return;
                    }

                    // The start time is recorded before the share step, which ends in
                    // onShareFinish and the countdown.
                    liveStartTime = System.currentTimeMillis();
                    dismissGuideTip();
                    shareBoxFragment.onShareClick();
                    break;
                case R.id.btn_choose_cate:
                    PointManager.getInstance().sendDot("click_live_ltype_tagsel|page_pliveset");
                    ModifyLiveCategoryActivity.start(this, chooseCateButton.getText().toString(), false, false, false, 1);
                    break;
                case R.id.btnSwitchCamera:
                    if (!UIUtils.isFastClick()) {
                        PointManager.getInstance().sendDot("click_live_ltype_cam|page_pliveset");
                        reportNoWifiStop();
                    }
                    break;
                case R.id.btnShutup:
                    controlLayout.setVisibility(View.GONE);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // A fragment that was never added is not hidden, so the first press adds the
                    // panel to rootLayout and later presses show it again after it was hidden.
                    if (shutUpFragment.isHidden()) {
                        transaction.show(shutUpFragment);
                    } else {
                        transaction.add(com.evmeto.yuba.R.id.rootLayout, shutUpFragment);
                    }
                    transaction.commit();
                    break;
                case R.id.btnFlash:
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("is_on",flashOn ? "1" : "0");
                    PointManager.getInstance().sendDotWithRid("click_live_ltype_flash|page_pliveset",DotUtil.mapToJson(map));
                    toggleFlash();
                    break;
                case R.id.btnBeautyMode:
                    Map<String,String> map1 = new HashMap<String,String>();
                    map1.put("stat",AppConfigManager.getInstance().isBeautyToggle() ? "1" : "0");
                    PointManager.getInstance().sendDotWithRid("click_live_ltype_beauty|page_pliveset",DotUtil.mapToJson(map1));
                    PointManager.getInstance().sendDot("click_anchorlive_ltype_beauty|page_live_anchor");
                    reportFreeFaultCancel();
                    // The pre-live layout is hidden for the beauty panel only when
                    // releaseDanmuManager() is false; onSettingsSaved restores it under the same
                    // condition.
                    if (!releaseDanmuManager()) {
                        before_layout.setVisibility(View.GONE);
                    }
                    dismissGuideTip();
                    break;
                case R.id.btnMirror:
                    // Ignored while the mirror toast is showing; otherwise the negated
                    // beautyEnabled flag is reported.
                    if (mirrorToastText.getVisibility() == View.GONE) {
                        reportNoWifiRemind(!beautyEnabled);
                    }
                    break;
                case R.id.btn_tuhao_list:
                    showRankListDialog(v);
                    PointManager.getInstance().sendDot("click_anchorlive_ltype_sendlist|page_live_anchor");
                    break;
                case R.id.btnCleanScreen:
                    toggleClearScreen();

                    break;
                case R.id.btnDefinition:
                    showLiveParamFragment();
                    break;
                case R.id.tv_noble:
                    // Passes the last received noble list, which is null until NobleListBeanEvent
                    // has arrived.
                    NobleListDialogFragment dialogFragment = new NobleListDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                    bundle.putSerializable(NobleListDialogFragment.DATA_KEY, nobleList);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "noble");
                    PointManager.getInstance().sendDotWithRid("click_anchorlive_noble|page_live_anchor",DotUtil.buildSTypeJson("2"));
                    break;

            }
        }
    }

    @Override
    protected void reportGiftListClick() {
        super.reportGiftListClick();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (giftWeekRankFragment == null) {
            giftWeekRankFragment = new GiftWeekRankFragment();
            transaction.add(com.evmeto.yuba.R.id.rootLayout, giftWeekRankFragment);
        }
        if (giftWeekRankFragment.isHidden()) {
            transaction.show(giftWeekRankFragment);
        }
        transaction.commit();
    }

    @Override
    protected void reportShieldClick() {
        super.reportShieldClick();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (danmuKeyMaskFragment == null) {
            danmuKeyMaskFragment = new DanmuKeyMaskFragment();
            transaction.add(com.evmeto.yuba.R.id.rootLayout, danmuKeyMaskFragment);
        }
        if (danmuKeyMaskFragment.isHidden()) {
            transaction.show(danmuKeyMaskFragment);
        }
        transaction.commit();
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void onSettingsSaved() {
        super.onSettingsSaved();
        if (!releaseDanmuManager()) {
            before_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSpecialToggled(boolean enable, int bigEye, int thinFace) {

    }

    @Override
    public void onRangeChanged(int bigEye, int thinFace) {

    }

    @Override
    public void onFlagChanged(boolean b) {

    }

    @Override
    public void onPasterSelected(PasterItem pasterItem) {

    }

    @Override
    public void onFilterSelected(FilterItem filterItem) {

    }

    @Override
    protected void onStreamPrepared() {
        showFragment(danmuListFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    chooseCateButton.setText(UserRoomInfoManager.getInstance().getCategoryTitle());
                    if (isMobileNetwork()) {
                        showWangSuFlowDialog();
                    } else {
                        if (!releaseDanmuManager()) {
                            startLiveCountdown();
                        }
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onShareFinish() {
        liveStartTime = System.currentTimeMillis();
        DeviceUtils.hideKeyboardFromActivity(this);
        if (isMobileNetwork()) {
            showWangSuFlowDialog();
        } else {
            startLiveCountdown();
        }
    }

    @Override
    public void onAppNotInstalled() {

    }

    @Override
    protected void startLiveCountdown() {
        setControlsVisible(true);
        hideFragment(danmuListFragment);
        super.startLiveCountdown();
    }

    @Override
    protected void updateFlashIcon(boolean flashOn) {
        btnFlash.setImageResource(flashOn ? R.drawable.x_flash_on : R.drawable.x_flash_off);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onMirrorToggled(boolean beautyEnabled) {
        // Mirror changes update the icon and send dots only for camera ids other than 0.
        if (recorderService.getCameraId() != 0) {
            btnMirror.setImageResource(beautyEnabled ? R.drawable.x_mirror_land : R.drawable.x_mirror_off_land);
            reportFreeFaultContinue();
            PointManager.getInstance().sendDotWithExt("click_live_ltype_mirror|page_live_anchor", "", DotUtil.buildKeyValueJson(
                    new String[]{"stat", beautyEnabled ? "1" : "0"}));
        }
    }

    @Override
    protected void updateMicIcon(boolean micIconOff) {
        btnSoundOff.setImageResource(micIconOff ? R.drawable.x_mic_on1 : R.drawable.x_mic_off1);
    }

    @Override
    protected String getRoomTitle() {
        return "ac_CameraRecorder";
    }

    @Override
    protected void showDeserve(final DeserveBean bean) {
        LiveGiftsWrapper wrapper = new LiveGiftsWrapper(bean);
        liveGiftsWrappers.add(wrapper);
        rankViewLand.updateGifts(liveGiftsWrappers);
        try {
            giftBannerView.addGiftBanner(wrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showGiftBroadcast(GiftBroadcastBean bean) {
        LiveGiftsWrapper wrapper = new LiveGiftsWrapper(bean);
        liveGiftsWrappers.add(wrapper);
        rankViewLand.updateGifts(liveGiftsWrappers);
        giftBannerView.addGiftBanner(wrapper);
    }

    @Override
    protected void showRoomWelcome(RoomWelcomeMsgBean bean) {
        // A welcome starts displaying only when addWelcomeMessage returns true.
        if (bigGiftBannerView.addWelcomeMessage(bean)) {
            bigGiftBannerView.showNextMessage();
        }
    }

    @Override
    protected void showRankUp(RankUpBean bean) {

    }

    @Override
    protected void showGiftTitle(GiftTitleBean bean) {
    }

    @Override
    protected void showUpGrade(UpGradeBean bean) {
    }

    @Override
    protected void showRankList(final RankListBean bean) {
        D_POST: ;
        // Posted through the handler, so the rank view is updated later on the handler's thread
        // rather than the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rankViewLand.updateRankList(bean);
            }
        });

    }

    @Override
    protected void showFansRank(FansRankBean bean) {
        if (bean != null) {
            rankViewLand.updateFansRank(bean);
        }
    }

    @Override
    protected void showGiftGlobal(GiftGlobalBean bean) {
    }

    @Override
    protected void showDayRankChange(DayRankListChangeBean bean) {
    }

    @Override
    protected void showSupport(SupportBean bean) {
    }

    @Override
    protected void showShareRoom(ShareRoomResBean bean) {

    }


    @Override
    protected void showBlackResult(BlackResBean bean) {
    }

    @Override
    protected void showAdminNotice(AdminBean bean) {
    }

    @Override
    protected void showMuteInfo(MuteInfoBean bean) {
    }

    @Override
    protected void showMemberInfo(MemberInfoResBean bean) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending handler runnables are dropped, location stops and the weekly rank poll is
        // cancelled, so none of them touch views after destroy.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (locationManager != null) {
            locationManager.stopLocation();
        }

        cancelWeekRankTimer();

    }

    @Override
    protected void onDanmuConnected() {
        danmukuManager.sendInitRequests();
    }

    @Override
    protected void showConnectStatus(int errorCode, String message) {
        super.showConnectStatus(errorCode, message);
        // Any error code other than -100 clears the treasure boxes on the handler thread.
        if (errorCode != -100) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAddCoverRequested();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The treasure boxes are cleared on every pause.
        onAddCoverRequested();
    }

    @Override
    protected void showBoxResults(BoxResultsEvent event) {
        if (event.getType() == 0) {
            BoxResultsBean resultsBean = event.getResults();
            if (resultsBean != null) {
                if (TextUtils.equals(resultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> list = mFactory.getReceivedList();
                    for (GiftBroadcastBean bean : list) {
                        if (TextUtils.equals(bean.getRpid(), resultsBean.getRpid())
                                || TextUtils.equals(bean.getRpidn(), resultsBean.getRpid())) {
                            // The failure toast depends on whether the box was still counting
                            // down. The matched box is removed and the method returns; with no
                            // match, nothing is shown.
                            if (bean.isCountDown()) {
                                ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            // Each removal inside a for-each is followed at once by return or
                            // break, so the iterator never advances after the list changes.
                            list.remove(bean);
                            return;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> list = mFactory.getReceivedList();
                    for (GiftBroadcastBean bean : list) {
                        if (TextUtils.equals(bean.getRpid(), resultsBean.getRpid())
                                || TextUtils.equals(bean.getRpidn(), resultsBean.getRpid())) {
                            list.remove(bean);
                            break;
                        }
                    }
                    // The success toast names the sender and amount and is shown even when no
                    // received box matched.
                    ToastUtils.showToast("恭喜您，领取了" + resultsBean.getSnk() + "派送的" +
                            resultsBean.getSl() + "个鱼丸", Toast.LENGTH_LONG);
                }

            }
        } else if (event.getType() == 1) {
            BoxGiftResultsBean giftResults = event.getGiftResults();
            if (giftResults != null) {
                if (TextUtils.equals(giftResults.getCnt(), "0")) {
                    List<GiftBroadcastBean> list = mFactory.getReceivedList();
                    for (GiftBroadcastBean bean : list) {
                        if (TextUtils.equals(bean.getRpidn(), giftResults.getRpid())) {
                            if (bean.isCountDown()) {
                                ToastUtils.showToast("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.showToast("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            list.remove(bean);
                            return;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> list = mFactory.getReceivedList();
                    for (GiftBroadcastBean bean : list) {
                        if (TextUtils.equals(bean.getRpidn(), giftResults.getRpid())) {
                            list.remove(bean);
                            break;
                        }
                    }
                    ToastUtils.showToast("恭喜您，领取了" + giftResults.getSnk() + "派送的" +
                            giftResults.getCnt() + "个" + giftResults.getPnm(), Toast.LENGTH_LONG);
                }

            }
        }
    }

    @Override
    protected void showGiftBroadcastList(final ArrayList<GiftBroadcastBean> gifts) {
        if (mFactory == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAddCoverRequested();
                List<GiftBroadcastBean> list = SoraApplication.getInstance()
                        .removeBoxManager.filterNewGifts(gifts);
                gifts.clear();
                if (!list.isEmpty()) {
                    mFactory.setBoxList(list);
                    refreshGiftBox();
                }
            }
        });
    }

    @Override
    protected void showGiftEffect(final GiftBroadcastBean bean) {
        // A single new box is added on the handler thread, and the view is refreshed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    mFactory.addBox(bean);
                    refreshGiftBox();
                }
            }
        });
    }

    @Override
    public void onBoxReceived(GiftBroadcastBean bean) {
        if (bean == null || tensile_view == null || mFactory == null) {
            return;
        }
        if (NumberUtils.toInt(bean.getRpid()) > 0) {
            danmukuManager.grabTreasureBox(bean.getRpid(), bean.getRpt());
        } else if (NumberUtils.toInt(bean.getRpidn()) > 0) {
            danmukuManager.grabTreasureBox(bean.getRpidn(), bean.getRpt());
        } else if (NumberUtils.toInt(bean.getRpidNodel()) > 0) {
            danmukuManager.grabTreasureBox(bean.getRpidNodel(), bean.getRpt());
        }
    }

    @Override
    public void onBoxListEmpty() {
        if (tensile_view == null || mFactory == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });
    }

    public void stopRecording() {
        // Removes the box view from its container.
        tensile_view.removeAllViews();
    }

    public void addGiftBoxView(View view) {
        if (tensile_view != null) {
            tensile_view.removeAllViews();
            tensile_view.addView(view);
        }
    }

    public View onBeautyClick() {
        // Returns the attached box view, or null when the container is empty.
        View view = null;
        if (onSwitchCameraClick()) {
            view = tensile_view.getChildAt(0);
        }
        return view;
    }

    public boolean onSwitchCameraClick() {
        // True when a box view is already attached to the container.
        if (tensile_view != null && tensile_view.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    public void onAddCoverRequested() {
        // Resets the factory and then schedules clearing the container; mFactory must already
        // exist.
        mFactory.reset();
        onBoxListEmpty();
    }

    private void refreshGiftBox() {
        // If a box view is already attached, only its content is refreshed. Otherwise a new view
        // is built, refreshed, slid in and placed as the container's only child.
        if (tensile_view == null || mFactory == null) {
            return;
        }
        /**宝箱展示Ui*/
        mFactory.getBoxList();
        if (onSwitchCameraClick()) {
            mFactory.refreshView();
        } else {
            View view = mFactory.getView();
            mFactory.refreshView();
            mFactory.startSlideAnimation(view);
            addGiftBoxView(view);
        }
    }

    private void showLiveParamFragment() {
        // Hides the control bar and the pre-live layout while the settings fragment is up;
        // onDefinitionChanged restores both.
        controlLayout.setVisibility(View.GONE);
        before_layout.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (liveParamSettingFragment.isHidden()) {
            transaction.show(liveParamSettingFragment);
        } else {
            transaction.add(com.evmeto.yuba.R.id.rootLayout, liveParamSettingFragment);
        }
        transaction.commit();
    }


    @Override
    public void onDefinitionChanged(LiveDefinition liveDefinition) {
        SizeBean size = CameraParamManager.getInstance().getSizeForDefinition(recorderService.getCameraId(), liveDefinition);
        if (recorderService != null && size != null) {
            recorderService.setVideoSize(size.width,size.height);
        }
        switch (liveDefinition) {
            case SUPER:
                btnDefinition.setImageResource(R.drawable.super_difinition);
                break;
            case HIGH:
                btnDefinition.setImageResource(R.drawable.high_definition);
                break;
            case NORMAL:
                btnDefinition.setImageResource(R.drawable.normal_definition);
                break;
        }
        hideFragment(liveParamSettingFragment);
        controlLayout.setVisibility(View.VISIBLE);
        before_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showSuperDanmu(SuperDanmuBean superDanmuBean) {
        // The broadcast widget is made visible before the super danmu is queued.
        if (broadcastWidget != null && superDanmuBean != null) {

            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.enqueueSuperDanmu(superDanmuBean);
        }
    }

    @Override
    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
        if (bean == null) {
            return;
        }

        final String id = bean.getId();
        if (id != null && giftHitMsgIds.contains(id)) {
            return;
        }

        if (id != null) {
            giftHitMsgIds.add(id);
        }

        danmuListFragment.systemMessageView.addMessage(bean);
    }


    @Override
    protected void finishLiveWithReason(String reason) {
        resultIntent.setClass(this, LiveSummaryActivity3.class);
        resultIntent.putExtra("isVertical", false);
        super.finishLiveWithReason(reason);
    }

    @Override
    protected void onShareClick() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("s_type","2");
        PointManager.getInstance().sendDotWithRid("click_anchorlive_share|page_live_anchor",
                DotUtil.mapToJson(map));

        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean != null) {
            if (shareWindow == null) {
                shareWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL, roomBean);
            }
            shareWindow.show();
        }
    }

    /**
     * 直播地点相关
     */
    private void toggleLocation() {
        dismissGuideTip();
        locationManager.setEnabled(false);
        if (locationManager.isLocateFailed()) {
            locationManager.setAutoRequest(true);
            locationManager.requestLocation();
        } else {
            locationManager.setAutoRequest(!locationManager.isAutoRequest());
            if (locationManager.isAutoRequest()) {
                locationManager.requestLocation();
            } else {
                LocationInfoManager.getInstance().stopLocation();
                locationTextView.setText("定位关");
                updateLocationState(false);
            }
        }
    }

    private void dismissGuideTip() {
        if (guideTipManager != null) {
            guideTipManager.dismiss();
        }
    }

    private void updateLocationState(boolean toastMsg) {
    }

    @Override
    protected void showAnbcNotice(AnbcBean bean) {
        // The notice reaches the broadcast widget as an AnbcEvent, after the widget is made
        // visible.
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.onEventMainThread(new AnbcEvent(bean));
        }
    }

    @Override
    protected void showDanmu(DanmukuBean bean) {
        MasterLog.f("xcolor", "[onReceiveMsgDanmu] " + bean.toString());
        if (danmanbBroadcastWidget != null) {
            if (bean != null) {
                if (!bean.isColorfulDanma()) {
                    danmanbBroadcastWidget.addDanmu(bean);
                }
            }
        }

    }


    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the label can be set
     * directly.
     */
    public void onEventMainThread(NumOnlineNobleEvent event) {
        if (event != null) {
            nobleTextView.setText("贵族 " + event.getNumOnline());
        }
    }

    public void onEventMainThread(NobleListBeanEvent event) {
        // Updates the noble count and keeps the list for the noble dialog.
        if (event != null) {
            nobleTextView.setText("贵族 " + event.getListBean().getNum());
            nobleList = event.getListBean();
        }
    }

    /**
     * Stores the rank info, then either inflates the weekly rank view on first arrival (seeded by
     * setCurrentRank) or updates the existing one. State TWO then cancels polling, closes the
     * expanded panel and hides the view; THREE starts polling for the window's end; ONE and THREE
     * keep it visible.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        this.rankInfo = event.rankInfo;
        if (weekRankView == null) {
            inflateWeekRankView();
            // Inflation is skipped when rankInfo is null, so the view can still be missing here.
            if (weekRankView == null) {
                return;
            }
        } else {
            weekRankView.setRoomId(UserInfoManger.getInstance().getLiveRoomId());
            weekRankView.showMemberRank(event.rankInfo);
        }
        int weekRankState = getWeekRankState();

        if (weekRankState == STATE_TWO) {
            cancelWeekRankTimer();
            weekRankView.dismissDialog();//关闭展开
            weekRankView.setVisibility(View.GONE);
        } else {
            if (weekRankState == STATE_THREE) {
                startWeekRankTimer();
            }
            weekRankView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void showQuestion(ShowQuestionBean bean) {
        showQuestion2(bean);

    }

    @Override
    protected void showQuestionResult(QuestionResultBean bean) {
        // Question results are rebroadcast over EventBus to whichever view is showing the
        // question.
        EventBus.getDefault().post(new QuestionResultEvent(bean));

    }

    @Override
    public void onServiceStatusChanged(boolean ready) {

    }

    @Override
    public void onRealtimeTrafficAlert(String msg) {

    }

    @Override
    public void onCheckPrivilegeCallback(String enable) {

    }

    @Override
    public void onOrderCheckCallback(int orderid) {

    }

    @Override
    protected void onAnchorTurningOff(boolean isTurnOn) {
        btnTurn.setVisibility(isTurnOn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onEnergyOpenStatus(boolean isEnergyOn) {
        if (btnEnergyTask != null) {
            btnEnergyTask.setVisibility(isEnergyOn ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTurnViewGift(TurnViewGiftBean turnViewGiftBean, boolean isShowTurntable) {
        if (turnViewGiftBean != null) {
            String isInTime = turnViewGiftBean.getIsIn();
            if (isInTime != null && TextUtils.equals(isInTime.toLowerCase(), "false")) {
                btnTurn.setVisibility(View.GONE);
            } else {
                int amount = NumberUtils.toInt(turnViewGiftBean.getLfq(), 0);//剩余次数
                if (amount <= 0) {
                    if (isShowTurntable) {
                        ToastUtils.showToast("今日转盘次数已用完，请明天再试");
                    }
                } else {
                    if (turnViewGiftBean.getTasks() == null || turnViewGiftBean.getTasks().size() <= 1) {
                        btnTurn.setVisibility(View.GONE);
                    } else {
                        btnTurn.setVisibility(View.VISIBLE);
                        if (turnViewGiftBean.getTasks().size() % 2 == 1) {
                            TurnViewTaskBean emptyTask = new TurnViewTaskBean();
                            emptyTask.setIsBlankItem(true);
                            turnViewGiftBean.getTasks().add(emptyTask);
                        }
                        String currentTid = turnViewGiftBean.getCurTid();
                        turntableLayoutWidget.bindData(turnViewGiftBean.getTasks(), turnViewGiftBean.getGifts(), currentTid);
                        if (isShowTurntable) {
                            turntableLayoutWidget.setPanelVisible(true);
                        }
                    }
                }
            }

        }

    }


    private void startWeekRankTimer() {
        // Replaces any running poll with a Timer firing every 1000 ms starting now. Each tick
        // checks the state on the timer thread; once it is TWO, it moves to the UI thread to close
        // the panel and hide the view, then stops both the Timer and this task.
        cancelWeekRankTimer();
        rankTimer = new Timer();
        rankTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getWeekRankState() == STATE_TWO) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMirrorClick();
                            if (weekRankView != null) {
                                weekRankView.setVisibility(View.GONE);
                            }
                            cancelWeekRankTimer();
                            cancel();
                        }
                    });

                }
            }
        }, 0, 1000);
    }

    private void cancelWeekRankTimer() {
        // Nulls the field so a later start or onDestroy sees no timer.
        if (rankTimer != null) {
            rankTimer.cancel();
            rankTimer = null;
        }
    }

    private int getWeekRankState() {
        // Defaults to TWO. Given a switch manager, a room bean and switch info for the room's
        // first-level category, an end time of 0 gives ONE, and a current time in seconds within
        // start..end inclusive gives THREE. Example: start 900, end 1100 and now 1000 give THREE;
        // at 1101 it falls back to TWO.
        int status = STATE_TWO;
        RankCateSwitchInfoManager rankCateSwitchInfoManager = SoraApplication.getInstance().rankCateSwitchInfoManager;
        if (rankCateSwitchInfoManager != null && UserRoomInfoManager.getInstance().getRoomBean() != null) {
            RankCateSwitchInfoBean switchInfo = rankCateSwitchInfoManager.findCateSwitchInfo(
                    UserRoomInfoManager.getInstance().getCateOneId());

            if (switchInfo != null) {

                long currentTime = System.currentTimeMillis() / 1000L;

                if (switchInfo.getEndTime() == 0) {
                    status = STATE_ONE;

                } else {
                    if (currentTime <= switchInfo.getEndTime() && currentTime >= switchInfo.getStartTime()) {
                        status = STATE_THREE;
                    }
                }
            }
        }
        return status;

    }

    public void onMirrorClick() {
        // Closes the weekly rank's expanded panel when the view exists.
        if (weekRankView != null) {
            weekRankView.dismissDialog();
        }
    }

    public void inflateWeekRankView() {
        // Inflates the stub at most once and only when rank info is known, seeding it with that
        // rank and the live room id.
        if (rankInfo != null && weekRankView == null) {
            weekRankView = (MobileWeekRankView) mWeeklyRankVs.inflate();
            weekRankView.setCurrentRank(rankInfo);
            weekRankView.setRoomId(UserInfoManger.getInstance().getLiveRoomId());
        }
    }

    @Override
    protected void showAnchorInfo(){
        // Only records a dot.
        PointManager.getInstance().sendDot("click_anchorlive_ltype_anlevel|page_live_anchor");
    }

}
