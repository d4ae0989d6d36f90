/*
 * Hosts the app's main screen: a bottom tab bar kept in step with a ViewPager of fragments
 * supplied by BottomTabBarManager, plus overlays such as the check-in popup, red dots and the
 * activity and promotion banners. onCreate builds tabs and pages, handles the launching intent and
 * checks for a pending audio-room reminder. onPostCreate then starts a chain that runs from the
 * version check through the audio-room guide to the login prompt or sign-in check. Incoming
 * intents are routed either by a deep-link uri, whose "type" query parameter picks the target
 * screen, or by a "data" bundle, whose dispatch tag can hold back an audio-room launch until login
 * succeeds. Requests from other screens arrive as EventBus events handled in the onEventMainThread
 * overloads, and the activity stays registered from onCreate until onDestroy.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.BottomTabBarManager;
import tv.douyu.control.manager.FillUserInfoDialogManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.framework.update.MainActCheckAppVersion;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.ActiveBean;
import tv.douyu.model.bean.CheckinBean;
import tv.douyu.model.bean.PromotionBean;
import tv.douyu.nf.core.bean.event.SecondCategoryEvent;
import tv.douyu.nf.core.bean.event.StrategyEvent;
import tv.douyu.nf.fragment.HomeRecoFragment;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.FllowRefreshEvent;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.GoToAllLiveEvent;
import tv.douyu.view.eventbus.GoToAllLivePageEvent;
import tv.douyu.view.eventbus.GotoHomeEvent;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.LoginCanceledMsgEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MainTabIndexEvent;
import tv.douyu.view.eventbus.OftenTypeFristEvent;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.SignInShowEvent;
import tv.douyu.view.fragment.HomeFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.view.HomeMenuDialog;
import tv.douyu.view.view.LiveShowPopupWindow;
import tv.douyu.view.view.NewBottomTabBar;
import tv.douyu.view.view.PopupCheckInHome;
import tv.douyu.view.view.RedDotView;
import tv.douyu.vod.DYVodActivity;

public class MainActivity extends SoraActivity implements CheckAppVersion.CheckVersionListener, MoreFragment.OnRedDotListener {
    /**
     * Key under which launchWithBundle callers put the dispatch tag inside the "data" bundle that
     * handleIntent reads.
     */
    public final static String dispatchTagKey = "dispatch_tag";
    /**
     * Tag value that makes handleIntent open AudioRoomActivity: at once when logged in, otherwise
     * after LoginSuccesMsgEvent.
     */
    public final static int audioRoomDispatchTag = 100;
    /**
     * Values of the deep-link uri's "type" query parameter that dispatchUriJump switches on; 6 has
     * no constant and, like any other unlisted value, opens nothing.
     */
    private static final int JUMP_TYPE_ROOM = 0;                      // 房间
    private static final int JUMP_TYPE_LOGIN = 1;                     // 登陆
    private static final int JUMP_TYPE_INNER_H5 = 2;                  // 任意内部h5页面
    private static final int JUMP_TYPE_RECHARGE = 3;                  // 充值页面
    private static final int JUMP_TYPE_LIVE_ROOM = 4;                 // 直播间
    private static final int JUMP_TYPE_VIDEO_ROOM = 5;                // 点播页面
    private static final int JUMP_TYPE_OPERATION_TOPIC = 7;           // 运营专题
    private static final int JUMP_TYPE_CATEGORY_TOPIC = 8;            // 分类专题

    @InjectView(R.id.tabs_rg)
    public NewBottomTabBar tabs_rg;
    @InjectView(R.id.main_vp)
    public ViewPager mainVP;

    @InjectView(R.id.active_layout)
    RelativeLayout active_layout;
    @InjectView(R.id.layout_frist_often_cover)
    RelativeLayout layout_frist_often_cover;
    @InjectView(R.id.promotion_layout)
    RelativeLayout promotion_layout;
    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.title_txt)
    TextView title_txt;
    @InjectView(R.id.promotion_title_txt)
    TextView promotion_title_txt;
    /**
     * First entry of the activity list, set by activeListCallback and read by receiveAward for its
     * click url.
     */
    private ActiveBean activeBean;
    private PromotionBean promotionBean;
    /**
     * Single red dot, created on demand by onRedDotUpdate and detached and cleared by
     * onRedDotRefresh; non-null means a dot is attached to main_layout.
     */
    private RedDotView redDot;
    /**
     * Updated by onPageSelected and sent with FragmentInditorEvent in onResume and onPause.
     */
    private int currentTabIndex; // 当前页索引
    /**
     * Kept so onDestroy can call resumeDownload to undo the pauseDownload made when the check
     * started; stays null when checkAppVersion returned early.
     */
    MainActCheckAppVersion versionChecker;
    /**
     * Created on first use by showCheckInPopup and reused after that.
     */
    PopupCheckInHome checkInPopup;
    private RedDotView secondRedDot;
    private Config config;
    private PlayerDialogManager playerDialogManager;//系列弹出框类
    private List<Fragment> fragments;//fragment列表
    /**
     * Time in milliseconds of the last back press that showed the exit toast; -1 means no press
     * yet.
     */
    private long lastBackPressTime = -1L;
    /**
     * Steers refreshSignIn: false forces a server check-in for logged-in users and an
     * unconditional popup for logged-out ones, and refreshSignIn always sets it back to true.
     * onCreate leaves it false, so the first onResume skips sign-in and leaves it to the chain
     * started in onPostCreate.
     */
    private boolean needsSignInCheck = true;
    /**
     * Pending dispatch from the intent's bundle, kept while a login started for it is outstanding;
     * reset to 0 and null once the audio room opens or the login is cancelled.
     */
    private int dispatchTag;
    private Bundle dispatchBundle;
    private HomeMenuDialog homeMenuDialog;
    /**
     * Set as soon as a deep-link uri is dispatched; checkAppVersion then returns early, so the
     * version check, guide and login chain do not run.
     */
    private boolean fromH5Jump;
    private SpHelper spHelper = new SpHelper();
    /**
     * Set in initViewPager to the first page and to the MoreFragment page, if any;
     * onActivityResult forwards results to the latter.
     */
    HomeRecoFragment homeRecoFragment;
    MoreFragment moreFragment;
    private LiveShowPopupWindow liveShowPopup;

    /**
     * Because super is not called, the framework saves no view or fragment state for this
     * activity, so a recreated instance rebuilds its tabs and pages from scratch in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Order matters here: initBottomTabs creates homeMenuDialog and playerDialogManager before any
     * handler uses them, and needsSignInCheck is cleared after handleIntent so the first onResume
     * leaves sign-in to the post-create chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Polling starts only for a logged-in user; having a nickname serves as the login test
        // throughout this class.
        if (UserInfoManger.getInstance().hasNickname()) {
            PollingSendMessageManager.getInstance().start(this);
        }
        Proxy.isWspxAvailable();
        EventBus.getDefault().register(this);

        initBottomTabs();
        initViewPager();
        handleIntent();
        initMessageSdk();
        needsSignInCheck = false;
        checkAudioRoomRemind();
    }


    public void onStateChanged(boolean isLandscape, boolean isFullscreen) {
    }

    private void onSignInStateChanged(boolean visible) {
    }

    @OnClick(R.id.live_fab)
    public void clickLiveFab() {
        // the home menu: game live, camera live, publish video (permission results come back to its launchers)
        homeMenuDialog.show();
    }

    /*语音房提醒检测*/
    public void checkAudioRoomRemind() {
        // Reminds the user of an audio room whose id is stored under a preference key. Nothing
        // happens when no id is stored or the voice client is already connected; otherwise the
        // room info is fetched and a dialog offers to enter the room.
        final String rid = spHelper.getString("key_audio_room_remind_rid");
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        VoiceControlClient voiceClient = VoiceControlClient.getInstance(getApplicationContext());
        if (voiceClient.isConnected()) {
            return;
        }
        APIHelper.getInstance().getAudioRoomInfo(rid, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                // The response can arrive after the activity has started finishing, and in that
                // case no dialog is built.
                if (isFinishing()) {
                    return;
                }
                // The stored id is cleared before the dialog shows, so the reminder appears only
                // once, whichever button is pressed.
                spHelper.remove2("key_audio_room_remind_rid");
                JSONObject jsonObject = JSON.parseObject(s);
                String owner = jsonObject.getString("owner");
                MyAlertDialog myAlertDialog = new MyAlertDialog(MainActivity.this);
                myAlertDialog.setTitle(R.string.warm_prompt);
                // The response's owner field is inserted into an HTML-formatted string resource.
                myAlertDialog.setMessage(Html.fromHtml(getString(R.string.already_in_audio_room, owner)));
                myAlertDialog.setNegativeButtonText(getString(com.evmeto.bridge.R.string.cancel));
                myAlertDialog.showPositiveButton(getString(R.string.enter_room));
                myAlertDialog.setCanceledOnTouchOutside(false);
                myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositive() {
                        // The captured rid goes to AudioRoomActivity under room_id.
                        Bundle data = new Bundle();
                        data.putString("room_id", rid);
                        AudioRoomActivity.start(MainActivity.this, data);
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                myAlertDialog.show();
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                // Only error codes "3" and "4" drop the stored id; any other failure keeps it, so
                // the next call to checkAudioRoomRemind tries again.
                if (TextUtils.equals(errorCode, String.valueOf(3)) || TextUtils.equals(errorCode, String.valueOf(4))) {
                    spHelper.remove2("key_audio_room_remind_rid");
                }
            }
        });
    }

    /**
     * Last link of the post-create chain. It runs refreshSignIn first. A logged-out user then gets
     * a login tagged with this class name, which the BindMobileDialogEvent handler matches; a
     * logged-in user gets RemindManager's reminders instead.
     */
    public void checkLoginAndRemind() {
        refreshSignIn();
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().startLoginWithFac(this, getClass().getName(), "startup_loading");
        } else {
            RemindManager.getInstance(this).remindIfNeeded();
        }
    }

    /**
     * Called from onCreate and again on LoginSuccesMsgEvent, so the bridge is flushed both at
     * start-up and after login.
     */
    private void initMessageSdk() {
        MasterLog.f("dym", "initMessageSDKListener");
        DYSDKBridgeUtil.flushBridge();
    }


    /**
     * Let other components overlay views on main_layout, the same root that holds the banners and
     * red dots.
     */
    public void addFirstView(View view) {
        main_layout.addView(view);
    }

    public void removeFirstView(View view) {
        main_layout.removeView(view);
    }

    @Override
    public void addToolBar(int contentLayoutId) {
        // 暂时不添加 toolbar 的默认实现
    }

    @Override
    protected void setToolBarInfo() {
        // 空实现，这个页面无ToolBar
    }

    /**
     * Runs through the handler 50 ms after an OftenTypeFristEvent. The cover's visibility follows
     * fristCoverManager, and tapping the cover hides it and stores false so it stays hidden.
     */
    private void updateFirstOftenCover() {
        if (SoraApplication.getInstance().fristCoverManager.isShowCover()) {
            layout_frist_often_cover.setVisibility(View.VISIBLE);
        } else {
            layout_frist_often_cover.setVisibility(View.GONE);
        }
        layout_frist_often_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoraApplication.getInstance().fristCoverManager.setShowCover(false);
                layout_frist_often_cover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 检查新版本
     */
    private void checkAppVersion() {
        // A deep-link launch skips the whole version, guide and login chain.
        if (fromH5Jump) {
            return;
        }
        // pauseDownload here is matched by resumeDownload in onDestroy; checkVersion(false)
        // reports back through onNoUpdate or onDialogDismissed.
        versionChecker = new MainActCheckAppVersion(this);
        versionChecker.setListener(this);
        versionChecker.pauseDownload();
        versionChecker.checkVersion(false);
    }

    /**
     * Both listener callbacks lead to the same next step, so the guide appears whether or not an
     * update dialog was shown.
     */
    @Override
    public void onNoUpdate() {
        onVersionCheckResult();
    }

    @Override
    public void onDialogDismissed() {
        onVersionCheckResult();
    }

    private void onVersionCheckResult() {
        showAudioRoomGuide();
    }

    /**
     * Shows a full-screen guide, dimmed to 0.7 behind, while the preference flag (true by default)
     * is still set. Tapping the guide's root view dismisses it, stores false and goes on to
     * checkLoginAndRemind; when the flag is already false, that step runs at once.
     */
    private void showAudioRoomGuide() {
        boolean showGuide = spHelper.getBoolean("key_audio_room_entrance_guide", true);
        if (showGuide) {
            View guideView = getLayoutInflater().inflate(R.layout.guide_home_menu, null);
            final Dialog dialog = new Dialog(this, R.style.home_menu_dialog);
            dialog.setContentView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideView.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    spHelper.putBoolean2("key_audio_room_entrance_guide", false);
                    checkLoginAndRemind();
                }
            });
            dialog.show();
        } else {
            checkLoginAndRemind();
        }
    }

    public void onEventMainThread(HomeUpdateEvent event) {
    }

    /**
     * The login dialog is closed first. The bind-mobile dialog opens only when the event text
     * equals this class's name, the tag this activity passes when it starts a login.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        LoginDialogManager.getInstance().dismissDialog(this);
        String tag = event.text;
        if (TextUtils.equals(tag, getClass().getName())) {
            playerDialogManager.showMobileBindDialog(true, null, null);
        }
    }


    /**
     * Category requests switch to tab 1, after logging the second-level category when one is
     * present; the StrategyEvent handler below switches to tab 3.
     */
    public void onEventMainThread(SecondCategoryEvent info) {
        if (info == null) {
            return;
        }
        if (info.getSecondLevelCategory() != null) {
            MasterLog.g("category-", "secondCategoryEvent=" + info.getSecondLevelCategory().toString());
        }
        selectTab(1);
    }

    public void onEventMainThread(StrategyEvent info) {
        if (info == null) {
            return;
        }
        selectTab(3);
    }

    /**
     * Chooses between a server check-in and the local popup. When logged in, nothing is fetched
     * while getCheckedInTime is still ahead of now, or while getCheckInDlgTime is ahead and
     * needsSignInCheck is true; otherwise checkIn runs with checkInCallback. When logged out, the
     * popup shows day "0", but while needsSignInCheck is true only once getCheckInDlgTime has
     * passed.
     */
    public void refreshSignIn() {
        if (UserInfoManger.getInstance().hasNickname()) {
            if (UserInfoManger.getInstance().getCheckedInTime() >= System.currentTimeMillis()) {
                needsSignInCheck = true;
                return;
            }
            // When needsSignInCheck is false, as after LoginSuccesMsgEvent, this guard does not
            // apply and the request goes out even though the dialog time lies ahead.
            if (UserInfoManger.getInstance().getCheckInDlgTime() >= System.currentTimeMillis() && needsSignInCheck) {
                return;
            }
            APIHelper.getInstance().checkIn(this, checkInCallback());
        } else if (needsSignInCheck) {
            if (UserInfoManger.getInstance().getCheckInDlgTime() < System.currentTimeMillis()) {
                showCheckInPopup("0");
            }
        } else {
            showCheckInPopup("0");
        }
        needsSignInCheck = true;
    }

    /**
     * The day text is updated on every call, but the popup is shown only when it is not already
     * showing and the activity is not finishing, so repeated calls do not stack windows.
     */
    void showCheckInPopup(String day) {
        if (checkInPopup == null) {
            checkInPopup = new PopupCheckInHome(this);
            // Dismissal announces SignInShowEvent(false) to other listeners.
            checkInPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    EventBus.getDefault().post(new SignInShowEvent(false));
                    onSignInStateChanged(false);
                }
            });
        }
        checkInPopup.setSignInDay(day);
        if (!checkInPopup.isShowing() && !isFinishing()) {
            checkInPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public boolean isCheckInPopupShowing() {
        return checkInPopup != null && checkInPopup.isShowing();
    }

    /**
     * A sign count of "1" closes any open popup; any other count shows the popup with the
     * response's sign_rd day. Failures are only logged.
     */
    private DefaultCallback<CheckinBean> checkInCallback() {
        return new DefaultCallback<CheckinBean>() {
            @Override
            public void onSuccess2(final CheckinBean data) {
                super.onSuccess2(data);

                MasterLog.g("CheckinBean", "data:" + data.toString());
                if (data.getSign_cnt().equals("1")) {
                    if (checkInPopup != null) {
                        checkInPopup.dismiss();
                    }
                } else {
                    showCheckInPopup(data.getSign_rd());
                }

            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.g("CheckinBean", "errorCode:" + errorCode);
                MasterLog.g("CheckinBean", "msg:" + msg);
            }
        };
    }

    /**
     * Runs after onCreate, so handleIntent has already set fromH5Jump by the time checkAppVersion
     * reads it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkAppVersion();
        onAfterVersionCheck();
    }

    /**
     * Only the first entry of a non-empty list is used: its content becomes the banner title and
     * the banner is made visible. A null or empty list leaves the banner unchanged.
     */
    private DefaultListCallback activeListCallback() {
        return new DefaultListCallback<ActiveBean>(getBaseHandler()) {
            @Override
            public void onSuccess(List<ActiveBean> active) {
                if (active != null && !active.isEmpty()) {
                    activeBean = active.get(0);
                    title_txt.setText(activeBean.content);
                    active_layout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Defers the cover update by 50 ms through message 2 on the handler instead of running it
     * immediately.
     */
    public void onEventMainThread(OftenTypeFristEvent event) {
        handler.sendEmptyMessageDelayed(2, 50);
    }

    /**
     * Selects tab 1 on the bar and forwards the requested page name in a GoToAllLivePageEvent.
     */
    public void onEventMainThread(GoToAllLiveEvent event) {
        tabs_rg.setCurrentTab(1);
        EventBus.getDefault().post(new GoToAllLivePageEvent().setPageName(event.getTabName()));
    }

    public void onEventMainThread(GotoHomeEvent event) {
        tabs_rg.setCurrentTab(0);
    }

    /**
     * Opens the banner's click url when there is one, otherwise shows an error toast; in both
     * cases the banner view is then removed from main_layout.
     */
    public void receiveAward(View view) {
        if (activeBean != null && !TextUtils.isEmpty(activeBean.clickUrl)) {
            AdWebActivity.start(this, activeBean.clickUrl);
        } else {
            ToastUtils.showToast(R.string.activity_main_get_share_url_error);
        }
        closeActiveLayout();
    }

    /**
     * Same pattern for the promotion banner: APIHelper turns the promotion id into a url, which
     * opens with the promotion title.
     */
    public void download(View view) {
        if (promotionBean != null && !TextUtils.isEmpty(promotionBean.id)) {
            AdWebActivity.start(this, APIHelper.getInstance().getPromotionUrl(promotionBean.id),
                    getString(R.string.activity_main_promotion_title));
        } else {
            ToastUtils.showToast(R.string.activity_main_get_promotion_id_error);
        }
        closePromotionLayout();
    }

    public void onHomeReady() {

    }

    /**
     * Only message 2 is acted on; any other code is ignored after the default dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:
                    updateFirstOftenCover();
                    break;

                default:
                    break;
            }
        }
    };

    private void closeActiveLayout() {
        main_layout.removeView(active_layout);
    }

    private void closePromotionLayout() {
        main_layout.removeView(promotion_layout);
    }

    /**
     * These View-taking overloads match the signature Android requires for click handlers declared
     * in layouts.
     */
    public void closePromotionLayout(View view) {
        closePromotionLayout();
    }

    public void closeActiveLayout(View view) {
        closeActiveLayout();
    }

    @Override
    protected void onDestroy() {
        GameDownloadManager.getInstance().cancelAllNotifications();
        NotificationUtils.cancelAll(getApplicationContext());
        VoiceControlClient.getInstance(getApplicationContext()).release();
        // resumeDownload pairs with the pauseDownload made in checkAppVersion.
        if (versionChecker != null) {
            versionChecker.resumeDownload();
        }
        EventBus.getDefault().unregister(this);
        LoginDialogManager.getInstance().dismissDialog(this);
        SoraApplication.getInstance().setNoticeEnabled(true);
        SoraApplication.getInstance().setChatEnabled(true);
        // The popup is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (checkInPopup != null && checkInPopup.isShowing()) {
            checkInPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MasterLog.f("Lifecycle MainActivity onStop");
        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissDialog(this);
        }
    }

    /**
     * 连续按两次“返回”按钮退出应用程序
     */
    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart save the suspend setting as off and release
        // application resources; super.onBackPressed is never called, so the default finish does
        // not happen here. Example: presses at 0 and 1500 ms take the exit path; presses at 0 and
        // 2500 ms show the toast again and restart the window from 2500.
        if (lastBackPressTime != -1L && System
                .currentTimeMillis() - lastBackPressTime < 2000L) {
            // 保存挂起状态
            config = Config.getInstance(SoraApplication.getInstance());
            config.setSuspendOn(false);
            config.saveToPreferences();
            // 释放资源
            SoraApplication.getInstance().releaseResources();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getString(R.string.activity_main_exit_application));
        }
    }

    private void onAfterVersionCheck() {
    }

    /**
     * 初始化底部标签
     */
    private void initBottomTabs() {
        // Both dialogs are created here, before any tab click, event or permission result can
        // reach them.
        playerDialogManager = new PlayerDialogManager(this);//初始化对话框
        homeMenuDialog = new HomeMenuDialog(this);

        // The manager initialises its tabs before the bar reads them, and the bar starts on tab 0
        // to match the pager's first page.
        BottomTabBarManager.getInstance().initTabs();
        tabs_rg.setData(BottomTabBarManager.getInstance().getTabs());
        tabs_rg.setCurrentTab(0);
        tabs_rg.setOnBottomClickListener(new NewBottomTabBar.OnBottomClickListener() {
            @Override
            public void onTabSelected(int index) {
                // Tab clicks jump the pager without animation, while selectTab scrolls smoothly.
                mainVP.setCurrentItem(index, false);
            }

            @Override
            public void onTabReselected(int index) {
                // Reselecting tab 2 also asks for a follow-list refresh; every reselect posts
                // ListReloadEvent.
                if (index==2){
                    EventBus.getDefault().post(new FllowRefreshEvent());
                }
                EventBus.getDefault().post(new ListReloadEvent());
            }

            @Override
            public void onLiveClick() {
                // A new popup is built on each click.
                SoraApplication.getInstance().refreshVideoFloat();
                liveShowPopup = new LiveShowPopupWindow(MainActivity.this);
                liveShowPopup.showAtBottom();
            }

        });
    }

    /**
     * On the first call, attaches one dot to main_layout, sized to twice its radius (truncated to
     * int first) and raised 35 dp above the bottom edge; later calls only log. The right margin is
     * screen width over four times the tab count, minus 10 px: with 1080 px and 5 tabs, 1080 / 20
     * = 54, so 44 px.
     */
    @Override
    public void onRedDotUpdate(String content) {
        if (redDot != null) {
            MasterLog.g("reddot", "redDot!=null");
        } else {
            redDot = new RedDotView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) redDot
                    .getRadius() * 2, (int) redDot
                    .getRadius() * 2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.bottomMargin = (int) (35 * DisPlayUtil.getDensity((Context) this));
            params.rightMargin = (DisPlayUtil.getScreenWidth((Context) this) /
                    (BottomTabBarManager.getInstance().getTabCount() * 4)) - 10;
            redDot.addTo(main_layout, params);
        }

    }

    /**
     * Detaches and forgets the dot so the next onRedDotUpdate builds a fresh one.
     */
    @Override
    public void onRedDotRefresh() {
        if (redDot != null) {
            redDot.detachFrom(main_layout);
            redDot = null;
        }
    }

    private void initViewPager() {
        // A limit of 4 keeps up to four pages alive on each side of the current one, so with five
        // or fewer tabs no fragment is destroyed by switching.
        mainVP.setOffscreenPageLimit(4);
        fragments = BottomTabBarManager.getInstance().createFragments();
        // The first created fragment must be a HomeRecoFragment or this cast throws
        // ClassCastException; moreFragment ends up as the last MoreFragment in the list, or null
        // when there is none.
        homeRecoFragment = (HomeRecoFragment) fragments.get(0);
        for (Fragment fragment : fragments) {
            if (fragment instanceof MoreFragment) {
                moreFragment = (MoreFragment) fragment;
            }
        }
        mainVP.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(),
                fragments));

        mainVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Every page change, whether from a tab click, a swipe or selectTab, updates
            // currentTabIndex, broadcasts MainTabIndexEvent and reports analytics.
            @Override
            public void onPageSelected(int position) {
                MasterLog.g("ss", "cccccc" + position);
                currentTabIndex = position;
                EventBus.getDefault().post(new MainTabIndexEvent(currentTabIndex));
                reportTabClick(currentTabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves the pager and the bar together, so event handlers need not update both.
     */
    public void selectTab(int index) {
        mainVP.setCurrentItem(index);
        tabs_rg.setCurrentTab(index);
    }

    /**
     * 打开搜索界面
     */
    private void openSearch() {
        launchActivity(SearchActivity.class);
    }

    /**
     * 打开二维码扫描
     */
    private void openScanner() {
        launchActivity(ScannerActivity.class);
    }

    private void launchActivity(Class clz) {
        startActivity(new Intent(this, clz));
    }

    /**
     * Results are forwarded to the MoreFragment's fill-user-info manager when both exist, so that
     * dialog receives results of activities started from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (moreFragment != null) {
            FillUserInfoDialogManager fillUserInfoDialog = moreFragment.getFillUserInfoDialogManager();
            if (fillUserInfoDialog != null) {
                fillUserInfoDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * setIntent must come first because handleIntent reads getIntent(); without it the previous
     * intent would be dispatched again. Setting fromH5Jump at this point has no effect on the
     * version check, which runs only in onPostCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * FragmentInditorEvent carries HomeFragment.currentTab, a visibility flag (true here, false in
     * onPause) and the current page index. Sign-in is skipped while needsSignInCheck is false, as
     * on the first resume after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.resumeSession(this);
        EventBus.getDefault().post(new FragmentInditorEvent(HomeFragment.currentTab, true, currentTabIndex));
        if (needsSignInCheck) {
            refreshSignIn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.pauseSession(this);
        EventBus.getDefault().post(new FragmentInditorEvent(HomeFragment.currentTab, false, currentTabIndex));
    }


    /**
     * Only indices 0, 1 and 3 send an analytics dot; index 2 and every other index send nothing.
     */
    private void reportTabClick(int index) {
        switch (index) {
            case 0://首页
                PointManager.getInstance().sendDot("click_navi_home|com_module");
                break;
            case 1:
                PointManager.getInstance().sendDot("click_navi_live|com_module");
                break;
            case 3://关注
                PointManager.getInstance().sendDot("click_navi_follow|com_module");
                break;
            default:
                break;
        }
    }

    /**
     * Each request code maps to one launch once every permission is granted: 13 camera live, 14
     * publish video and 19 game live through homeMenuDialog, and 20 AudioRoomActivity with a null
     * bundle. A denial launches nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                if (PermissionUtils.allGranted(grantResults)) {
                    if (homeRecoFragment != null) {
                    }
                }
                break;
            case 13:
                if (PermissionUtils.allGranted(grantResults)) {
                    if (homeMenuDialog != null) {
                        homeMenuDialog.launchCameraLive();
                    }
                }
                break;
            case 14:
                if (PermissionUtils.allGranted(grantResults)) {
                    if (homeMenuDialog != null) {
                        homeMenuDialog.launchPublishVideo();
                    }
                }
                break;
            case 19:
                if (PermissionUtils.allGranted(grantResults)) {
                    if (homeMenuDialog != null) {
                        homeMenuDialog.launchGameLive();
                    }
                }
                break;
            case 20:
                if (PermissionUtils.allGranted(grantResults)) {
                    AudioRoomActivity.start(MainActivity.this, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Completes a pending audio-room dispatch and clears it. Otherwise, when a logged-in user has
     * the check-in popup open, needsSignInCheck is cleared so that refreshSignIn contacts the
     * server despite the dialog time; the SDK bridge is flushed on that branch whether or not the
     * popup was open.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (dispatchTag == audioRoomDispatchTag) {
            AudioRoomActivity.start(MainActivity.this, dispatchBundle);
            dispatchTag = 0;
            dispatchBundle = null;
        } else {
            if (UserInfoManger.getInstance().hasNickname() && checkInPopup != null && checkInPopup
                    .isShowing()) {
                needsSignInCheck = false;
                refreshSignIn();
            }
            MasterLog.f("dp", "登录成功msgcount" + UserInfoManger.getInstance().hasNickname());
            DYSDKBridgeUtil.flushBridge();
        }
    }

    /**
     * A cancelled login drops the pending dispatch, so a later login does not open the audio room.
     */
    public void onEventMainThread(LoginCanceledMsgEvent event) {
        dispatchTag = 0;
        dispatchBundle = null;
    }

    /**
     * Relaunch requests from other screens go to the same home menu dialog that the permission
     * results use.
     */
    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        if (homeMenuDialog != null) {
            homeMenuDialog.launchGameLive();
        }
    }

    public void onEventMainThread(ReLauchCameraLiveEvent event) {
        if (homeMenuDialog != null) {
            homeMenuDialog.launchCameraLive();
        }
    }

    /**
     * A uri in the intent takes priority and goes to dispatchUriJump; otherwise the "data" bundle
     * is read. For the audio-room tag, a logged-out user gets a login dialog while the tag and
     * bundle wait for LoginSuccesMsgEvent or LoginCanceledMsgEvent, and a logged-in user goes
     * straight to AudioRoomActivity. Any other tag is only stored.
     */
    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getData() != null) {
            dispatchUriJump();
            MasterLog.f("h5Jump", "jump uri is null");
        } else {
            Bundle data = getIntent().getBundleExtra("data");
            if (data != null) {
                dispatchTag = data.getInt(dispatchTagKey, 0);
                dispatchBundle = data;
                if (dispatchTag == audioRoomDispatchTag) {
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_button_join");
                    } else {
                        AudioRoomActivity.start(MainActivity.this, dispatchBundle);
                        dispatchTag = 0;
                        dispatchBundle = null;
                    }
                }
            }
        }
    }

    /**
     * Example: a uri with type=4, room_id=123 and isVertical=1 reaches jumpToLiveRoom and starts
     * MobilePlayerActivity with room 123 and the room_src value. NumberUtils.parseInt decides what
     * a missing or non-numeric type becomes.
     */
    private void dispatchUriJump() {
        Uri uri = getIntent().getData();
        // Set before the switch, so every uri launch, including an unknown type, suppresses the
        // version check in onPostCreate.
        fromH5Jump = true;
        int type = NumberUtils.parseInt(uri.getQueryParameter("type"));
        switch (type) {
            case JUMP_TYPE_ROOM://房间
                jumpToRoom(uri);
                break;
            case JUMP_TYPE_LOGIN://登录
                jumpToLogin();
                break;
            case JUMP_TYPE_INNER_H5://任意内部H5页
                jumpToInnerH5(uri);
                break;
            case JUMP_TYPE_RECHARGE://充值页面
                jumpToRecharge();
                break;
            case JUMP_TYPE_LIVE_ROOM://直播房间页
                jumpToLiveRoom(uri);
                break;
            case JUMP_TYPE_VIDEO_ROOM://点播页面
                jumpToVideoRoom(uri);
                break;
            case JUMP_TYPE_OPERATION_TOPIC://运营专题
                jumpToOperationTopic(uri);
                break;
            case JUMP_TYPE_CATEGORY_TOPIC://分类专题
                jumpToCategoryTopic(uri);
                break;
            default:
                break;
        }
    }

    /**
     * 房间
     *
     * @param uri
     */
    private void jumpToRoom(Uri uri) {
        // isVideo=1 takes precedence over isVertical=1; an empty room_id opens nothing.
        MasterLog.g("h5Jump", "jumpToRoomViaH5");
        final String rid = uri.getQueryParameter("room_id");
        if (!TextUtils.isEmpty(rid)) {
            if (TextUtils.equals(uri.getQueryParameter("isVideo"), "1")) {
                DYVodActivity.startVod(MainActivity.this, rid);
            } else if (TextUtils.equals(uri.getQueryParameter("isVertical"), "1")) {
                MobilePlayerActivity.start(getActivity(), rid, uri.getQueryParameter("room_src"));
            } else {
                PlayerActivity.start(getActivity(), rid);
            }
        }
    }

    /**
     * 跳转登录页面
     */
    private void jumpToLogin() {
        MasterLog.g("h5Jump", "jumpToLoginViaH5");
        // When already logged in, the call is only logged. Otherwise any open login dialog is
        // dismissed first so a fresh one starts, tagged with this class name and the source "h5".
        if (UserInfoManger.getInstance().hasNickname()) {
            MasterLog.g("h5Jump", "jumpToLoginViaH5 already logined!");
        } else {
            LoginDialogManager.getInstance().dismissDialog(MainActivity.this);
            LoginDialogManager.getInstance().startLoginWithFac(MainActivity.this, MainActivity.class
                    .getName(), "h5");
        }
    }

    /**
     * 跳转任意H5页面
     *
     * @param uri
     */
    private void jumpToInnerH5(Uri uri) {
        MasterLog.g("h5Jump", "jumpInnerH5ViaH5");
        final String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            MasterLog.g("h5Jump", "jumpInnerH5ViaH5 but url is null");
        } else {
            H5WebActivity.startWithUrl(this, url);
        }
    }

    /**
     * 跳转充值页面
     */
    private void jumpToRecharge() {
        MasterLog.g("h5Jump", "jumpToRechargeViaH5");
        // A logged-out user gets a login tagged with RechargeActivity's class name instead of the
        // recharge screen.
        if (UserInfoManger.getInstance().hasNickname()) {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        } else {
            LoginDialogManager.getInstance().dismissDialog(MainActivity.this);
            MasterLog.g("h5Jump", "jumpToRechargeViaH5 but unlogin");
            LoginDialogManager.getInstance().startLoginWithFac(MainActivity.this, RechargeActivity.class
                    .getName(), "h5");
        }
    }

    /**
     * 直播房间页
     *
     * @param uri
     */
    private void jumpToLiveRoom(Uri uri) {
        MasterLog.g("h5Jump", "jumpToLiveRoomViaH5");
        final String rid = uri.getQueryParameter("room_id");
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        // Same vertical-or-not choice as jumpToRoom, without the video branch.
        if (TextUtils.equals(uri.getQueryParameter("isVertical"), "1")) {
            MobilePlayerActivity.start(getActivity(), rid, uri.getQueryParameter("room_src"));
        } else {
            PlayerActivity.start(getActivity(), rid);
        }
    }

    /**
     * 点播页面
     *
     * @param uri
     */
    private void jumpToVideoRoom(Uri uri) {
        MasterLog.g("h5Jump", "jumpToVideoRoomViaH5");
        final String rid = uri.getQueryParameter("room_id");
        final String isVertical = uri.getQueryParameter("isVertical");
        final String vs = uri.getQueryParameter("room_src");
        if (!TextUtils.isEmpty(rid)) {
            // isVertical is passed as a boolean that is true only for "1"; room_src is passed even
            // when it is absent.
            DYVodActivity.startVod(MainActivity.this, rid, vs, TextUtils.equals(isVertical, "1"));
        }
    }

    /**
     * 运营专题页面
     *
     * @param uri
     */
    private void jumpToOperationTopic(Uri uri) {
        MasterLog.g("h5Jump", "jumpToOperationTopicViaH5");
        final String rid = uri.getQueryParameter("topic_id");
        // An empty topic_id opens nothing; jumpToCategoryTopic applies the same rule to class_id.
        if (!TextUtils.isEmpty(rid)) {
            OperationTopicActivity.start8(MainActivity.this, rid);
        }
    }

    /**
     * 分类专题页面
     *
     * @param uri
     */
    private void jumpToCategoryTopic(Uri uri) {
        MasterLog.g("h5Jump", "jumpToCategoryTopicViaH5");
        final String rid = uri.getQueryParameter("class_id");
        if (!TextUtils.isEmpty(rid)) {
            CategoryTopicActivity.start6(MainActivity.this, rid);
        }
    }

    /**
     * Callers put a dispatch tag under dispatchTagKey in the bundle; handleIntent reads it from
     * onCreate, or from onNewIntent when an existing instance receives the intent.
     */
    public static void launchWithBundle(Context context, Bundle data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Builds a dot over a given tab and attaches it before returning it. Each tab is screen width
     * / tab count wide, margin spans the tabs to the right of index, and the dot sits a quarter of
     * a tab in from that edge, minus 10 px. Example: 1080 px, 5 tabs, index 1: width 216, margin
     * 216 * 3 = 648, right margin 54 + 648 - 10 = 692.
     */
    private RedDotView createTabRedDot(int index) {
        RedDotView redDotView = new RedDotView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) redDotView
                .getRadius() * 2, (int) redDotView
                .getRadius() * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.bottomMargin = (int) (35 * DisPlayUtil.getDensity((Context) this));
        int width = DisPlayUtil.getScreenWidth((Context) this) / BottomTabBarManager.getInstance().getTabCount();
        int margin = width * (BottomTabBarManager.getInstance().getTabCount() - index - 1);
        params.rightMargin = width / 4 + margin - 10;
        redDotView.addTo(main_layout, params);
        return redDotView;
    }
}
