/*
 * Runs a screen-capture live broadcast from the device: it binds to a recorder service, walks the
 * user through overlay, network and capture prompts, then starts the stream and mirrors room chat
 * onto it. Control starts in initListeners, which binds ScreenRecorderService. onServiceConnected
 * registers serviceCallback and calls checkOverlayPermission, which leads to
 * reportFreeFaultContinue, the capture intent, onActivityResult and startPlayback. The service
 * reports back through serviceCallback: onStarted goes through onRecordStarted and the handler to
 * handleMessage2, and onInfo and onError drive the buttons and error dialogs. The field
 * recorderService is shared by every step, and each service call is skipped or caught when the
 * binding is absent or a RemoteException occurs.
 */
package com.dy.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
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
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.services.ScreenRecorderService;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.RankView;
import com.dy.live.widgets.RankView_land;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.float_view.FloatDanmuUtil;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.TurnViewGiftBean;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;

/**
 * Screen-capture variant of AbstractRecorderActivity; it also implements CategoryParams, and the
 * room-message hooks it inherits either forward styled text to the recorder service or are left
 * empty.
 */
public class RecorderScreenActivity extends AbstractRecorderActivity implements CategoryParams {

    private static final String logTag = "ZC_JAVA_RecorderScreenActivity";

    /**
     * 2 << 8 evaluates to 512, which differs from MSG_MOVE_TO_BACK (516), so handleMessage2 can
     * tell the two apart.
     */
    private static final int MSG_RECORD_STARTED = 2 << 8;
    private static final int MSG_MOVE_TO_BACK = 516;

    /**
     * Created on the first noble-button click and reused after that; its arguments are replaced
     * before each show.
     */
    private NobleListDialogFragment nobleDialog;

    /**
     * One dialog is shared by showRankDialog, showRankList and showFansRank, so rank data that
     * arrives before the dialog opens lands in the same views the user later sees.
     */
    private Dialog rankDialog;
    private RankView rankView;
    private RankView_land rankViewLand;
    private NobleListBean nobleInfo;
    /**
     * Request codes REQUEST_CAPTURE (10), REQUEST_CATEGORY (3) and this one (4098) must stay
     * distinct, because onActivityResult branches on them alone.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 4098;

    @InjectView(R.id.txt_cate_name)
    TextView mTvCateName;

    @InjectView(R.id.edit_send_danmu)
    EditText mEditSendDanmu;


    @InjectView(R.id.btnSoundoff)
    ImageView mBtnSoundOff;
    @InjectView(R.id.btn_pause_live)
    TextView mBtnPauseLive;
    @InjectView(R.id.tv_noble)
    TextView mBtnNobleCount;
    /**
     * 广播提醒
     */
    @InjectView(R.id.btnBroad)
    ImageView mBtnBroadcast;

    @InjectView(R.id.irregularities_layout)
    LinearLayout mIrregularitiesLayout;

    @InjectView(R.id.imgSpeed)
    ImageView mImgSpeed;


    /**
     * Binder proxy for the recorder service. It is null before the connection and after a
     * disconnect, and most calls check for null first.
     */
    private ForScreenService recorderService;
    /**
     * Set only by the connection callbacks; onDestroy unbinds only while this is true.
     */
    private boolean serviceBound;

    /**
     * Holds ORIENTATION_PORT or ORIENTATION_LAND and is set by getLayoutId. It picks the rank view
     * class, the intro images and the category screen mode.
     */
    private int orientation;
    private String gamePkgName;
    /**
     * Makes the overlay-permission dialog appear at most once per activity instance, even if the
     * service reconnects.
     */
    private boolean overlayPromptShown = false;
    /**
     * True while the category screen opened from error 609 is in front. onPause reads it to avoid
     * pausing the stream, and onActivityResult clears it.
     */
    private boolean categoryModifying;
    /**
     * The connection callbacks are the only writers of recorderService and serviceBound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes the null checks elsewhere skip service calls once the
            // connection is gone.
            recorderService = null;
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            // asInterface turns the raw IBinder into the ForScreenService interface that every
            // later call uses.
            recorderService = ForScreenService.Stub.asInterface(service);
            try {
                // The callback is registered before checkOverlayPermission can start the capture
                // flow, so onStarted, onInfo and onError are already in place when startPlayback
                // runs.
                recorderService.registerCallback(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Binding completion is what starts the whole go-live sequence; nothing else calls
            // checkOverlayPermission.
            checkOverlayPermission();
        }
    };
    /**
     * Receives service events. Each UI change is wrapped in runOnUiThread, so views are touched on
     * the main thread whatever thread delivers the callback.
     */
    private ForScreenServiceCallback serviceCallback = new ForScreenServiceCallback.Stub() {
        private static final String TAG = "ZC_ForScreenServiceCallback";

        @Override
        public void onStarted() throws RemoteException {
            MasterLog.c(TAG, "onStart()");
            // onRecordStarted hands the go-live UI work to the handler, so it is safe to call from
            // here.
            onRecordStarted();
        }

        @Override
        public void onFinished() throws RemoteException {
            MasterLog.c(TAG, "onStop()");
        }

        @Override
        public void onInfo(final int type, String msg) throws RemoteException {
            MasterLog.c(TAG, "[onInfo] type:" + type + ",msg:" + msg);
            // Only the five listed types change the UI; any other type is logged above and
            // ignored.
            switch (type) {
                // Types 258 and 19 are the only places the mic icon changes. toggleMic does not
                // touch the icon, so the icon follows what the service reports.
                case 258:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSoundOff.setImageResource(R.drawable.ic_screen_mic);
                        }
                    });
                    break;
                case 19:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnSoundOff.setImageResource(R.drawable.ic_screen_mic_off);
                        }
                    });
                    break;
                // msg carries a speed level as text. "0" shows ic_float_speed3, "1" shows speed2
                // and "2" shows speed1, so the mapping is reversed; any other string leaves the
                // icon as it is.
                case 17:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MasterLog.c(TAG, "[current speed]" + msg);
                            switch (msg) {
                                case "0":
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed3);
                                    break;
                                case "1":
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed2);
                                    break;
                                case "2":
                                    mImgSpeed.setImageResource(R.drawable.ic_float_speed1);
                                    break;
                            }
                        }
                    });
                    break;
                // Types 21 and 20 switch the pause button between its pause and continue looks.
                // The button click itself only calls rewind and waits for these reports.
                case 21:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnPauseLive.setBackgroundResource(R.drawable.bg_screen_pause);
                            mBtnPauseLive.setText("暂停直播");
                            Drawable drawable = CommonUtils.getDrawableById(R.drawable.ic_screen_pause);
                            // setCompoundDrawables needs explicit bounds, so the drawable is sized
                            // to its own minimum width and height before it is attached.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mBtnPauseLive.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
                    break;
                case 20:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnPauseLive.setBackgroundResource(R.drawable.bg_screen_continue);
                            mBtnPauseLive.setText("继续直播");
                            Drawable drawable = CommonUtils.getDrawableById(R.drawable.ic_screen_continue);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mBtnPauseLive.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(final int code, final String msg) throws RemoteException {
            // The whole error switch runs on the main thread because every branch shows a dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // Error codes not listed here are ignored.
            switch (code) {
                case 1:
                case 2:
                case 6:
                case 7:
                case 8:
                    // For codes 1, 2, 6, 7 and 8 an empty msg produces neither a dialog nor a
                    // finish, so the screen stays as it was.
                    if (!TextUtils.isEmpty(msg)) {
                        showSystemMessage(msg);
                        showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                            @Override
                            public void onConfirm() {
                                // The error text becomes the finish reason passed on to the
                                // summary screen.
                                finishLiveWithReason(msg);
                            }
                        });
                    }
                    break;
                // Code 3 sends the user to real-name auth and closes every activity the
                // DYActivityManager tracks.
                case 3:
                    showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                        @Override
                        public void onConfirm() {
                            SwitchUtil.openRealNameAuth(RecorderScreenActivity.this);
                            DYActivityManager.getInstance().finishAllActivities();
                        }
                    });
                    break;
                case 4:
                    // The current dialog is dismissed before the phone-verify dialog so the two do
                    // not stack. A successful verify comes back through onPhoneVerified.
                    dismissDialog();
                    showPhoneVerifyDialog();
                    break;
                case 609:
                    showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                        @Override
                        public void onConfirm() {
                            // The flag is set before the category screen starts, so the onPause
                            // that follows does not pause the stream.
                            categoryModifying = true;
                            // The current label and orientation are passed in; the result returns
                            // to onActivityResult under REQUEST_CATEGORY.
                            ModifyLiveCategoryActivity.start(RecorderScreenActivity.this, mTvCateName.getText().toString(), orientation == ORIENTATION_PORT, true, false, REQUEST_CATEGORY);
                        }
                    });
                    break;
            }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the life of the activity; onDestroy turns it off.
        setKeepScreenOn(true);
        MasterLog.c(logTag, "[onCreate]");
    }

    @Override
    protected int getLayoutId() {
        // The layout choice and the locked screen orientation both come from the "isVertical"
        // extra, which defaults to true (portrait).
        boolean vertical = getIntent().getBooleanExtra("isVertical", true);
        // orientation is set here as a side effect, so every later orientation check relies on
        // this method having run first.
        orientation = vertical ? ORIENTATION_PORT : ORIENTATION_LAND;
        setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return vertical ? R.layout.activity_screen_main : R.layout.activity_screen_main_land;
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void initCloseButton() {
    }

    @Override
    protected void initData() {
        super.initData();
        // Start time is first set here and reset in handleMessage2, onWifiContinue and
        // onFreeFlowContinue, so the last reset wins.
        liveStartTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.inject(this);
        // Views are injected before the fragment lookup, and the danmu fragment is expected in the
        // inflated layout; its fold control is hidden on this screen.
        danmuListFragment = (DanmuListViewFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuListFragment.setFoldVisible(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvCateName.setText(getIntent().getStringExtra("second_cate_name"));
        gamePkgName = getIntent().getStringExtra("KEY_GAME_PKG_NAME");
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected then starts the
        // go-live flow.
        bindService(new Intent(this, ScreenRecorderService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.c(logTag, "[onResume]");
        // Called with false, which resumes a playing stream when the activity returns to the
        // front.
        reportNoWifiRemind(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.c(logTag, "[onPause]");
        // Leaving the screen pauses the stream, except when the activity is finishing or the
        // category screen is up.
        if (!isFinishing() && !categoryModifying) {
            reportNoWifiRemind(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MasterLog.c(logTag, "[onDestroy]");
        dismissDialog();
        setKeepScreenOn(false);
        releaseDanmuManager();
        // Unbinding happens only while serviceBound is true, which prevents unbinding a connection
        // that never completed.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onDanmuConnected() {
        danmukuManager.onConnected();
    }

    /**
     * With isPause true the service is paused, otherwise resumed. Both happen only when the
     * overlay check passes (below API 23, or permission granted) and the service reports
     * isPlaying.
     */
    private void reportNoWifiRemind(boolean isPause) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(SoraApplication.getInstance())) {
            try {
                if (recorderService != null && recorderService.isPlaying()) {
                    if (isPause) {
                        recorderService.pause();
                    } else {
                        recorderService.resume();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends in reportFreeFaultContinue on every path except the dialog's positive button, where the
     * overlay settings result brings the flow back through onActivityResult.
     */
    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above the dialog appears only when overlay drawing is denied and the
            // prompt has not been shown yet; otherwise the flow continues at once.
            if (!Settings.canDrawOverlays(SoraApplication.getInstance()) && !overlayPromptShown) {
                overlayPromptShown = true;
                showTwoButtonDialog(this, "悬浮窗权限未开启", "直播时将无法观看弹幕，不能与水友互动", "去设置", "知道了", new ITwoButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                // REQUEST_OVERLAY_PERMISSION makes onActivityResult continue the
                                // start flow whatever the user chose in settings.
                                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                // If no settings screen can handle the intent, the dialog is
                                // closed and the start flow does not continue from this path.
                                dismissDialog();
                            }
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // Declining the prompt still goes live; only the overlay step is skipped.
                        dismissDialog();
                        reportFreeFaultContinue();
                    }
                });
            } else {
                reportFreeFaultContinue();
            }
        } else {
            reportFreeFaultContinue();
        }
    }

    @Override
    public void onBackPressed() {
        // reportFreeFaultCancel is true while the service reports isPlaying, so back exits only
        // before going live and shows a toast afterwards.
        if (!reportFreeFaultCancel()) {
            //没有开始直播以前允许返回键退出
            finish();
        } else {
            showToast2(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    private static final int REQUEST_CAPTURE = 0x0a;
    private static final int REQUEST_CATEGORY = 3;
    /**
     * 横屏直播
     */
    private static final int ORIENTATION_LAND = 0;
    /**
     * 竖屏直播
     */
    private static final int ORIENTATION_PORT = 1;

    /**
     * Receives three kinds of result: screen-capture consent, a changed category and a return from
     * overlay settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MasterLog.c(logTag, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    //用户允许截屏
                    //开启service，运行，等待RECODER_STARTED
                    try {
                        // The progress dialog stays up until handleMessage2 dismisses it when
                        // recording starts; its dismiss listener calls goBack.
                        showProgressDialogWithListener(this, getResources().getString(R.string.dialog_starting), true, new IDismissListener() {
                            @Override
                            public void onDismiss() {
                                goBack();
                            }
                        });
                        // The consent result (requestCode, resultCode, data) goes straight to the
                        // service together with captureParam, which is null unless onPhoneVerified
                        // set it.
                        recorderService.startPlayback(requestCode, resultCode, data, null, false, captureParam);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    //用户不允许截屏
                    showSystemMessage("截屏服务请求被拒绝[resultCode = " + resultCode + "]");
                    showLongToast("截屏服务请求被拒绝");
                    // Refusing capture ends the activity, since nothing can be broadcast without
                    // it.
                    finish();
                }
                break;
            case REQUEST_CATEGORY:
                //切换完成分类刷新
                if (resultCode == Activity.RESULT_OK) {
                    // The label is built from the returned extras: with second_cate_name "A" and
                    // tagName "B" it reads "A - B", and with an empty tag it is just "A".
                    String mainCateName = data.getStringExtra("second_cate_name");
                    String tagName = data.getStringExtra("tagName");
                    if (!TextUtils.isEmpty(tagName)) {
                        mTvCateName.setText(mainCateName + " - " + tagName);
                    } else {
                        mTvCateName.setText(mainCateName);
                    }
                    try {
                        // After the category changes, the service connection is told to
                        // disconnect.
                        recorderService.disconnect();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Backing out of the category screen without a result finishes this activity
                    // as well.
                    finish();
                }
                // Cleared on both branches, so the next onPause behaves normally again.
                categoryModifying = false;
                break;
            case REQUEST_OVERLAY_PERMISSION:
                // The result code is not checked; the start flow continues, and reportNoWifiRemind
                // rechecks the permission later.
                reportFreeFaultContinue();
                break;
        }
    }

    @OnClick({
            R.id.btn_tuhao_list, R.id.tv_noble,
            R.id.btn_exit, R.id.btn_pause_live,
            R.id.btnShare, R.id.btnSoundoff,
            R.id.btnBroad, R.id.tv_backhome,
            R.id.send_danmu
    })
    @Override
    public void onClick(View v) {
        // Taps that isFastClick rejects are dropped before any branch runs.
        if (UIUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_tuhao_list:
                PointManager.getInstance().sendDot("click_anchorlive_stype_sendlist|page_live_anchor");
                showRankDialog();
                break;
            case R.id.tv_noble:
                if (nobleDialog == null) {
                    nobleDialog = new NobleListDialogFragment();
                }
                Bundle data = new Bundle();
                data.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                data.putSerializable(NobleListDialogFragment.DATA_KEY, nobleInfo);
                // Arguments are rebuilt on each click, so the dialog shows the latest nobleInfo
                // stored by the NobleListBeanEvent handler.
                nobleDialog.setArguments(data);
                nobleDialog.show(getSupportFragmentManager(), "noble");
                PointManager.getInstance().sendDot("click_anchorlive_stype_noble|page_live_anchor");
                break;
            case R.id.btn_exit:
                // Exit goes through createStationCallback rather than finishing directly.
                createStationCallback();
                break;
            case R.id.btn_pause_live:
                // The pause button only calls rewind; its label and icon change later through
                // onInfo types 20 and 21.
                reportNoWifiStop();
                break;
            case R.id.btnShare:
                PointManager.getInstance().sendDot("click_anchorlive_stype_share|page_live_anchor");
                showShareWindow();
                break;
            case R.id.btnSoundoff:
                PointManager.getInstance().sendDot("click_anchorlive_stype_mic|page_live_anchor");
                toggleMic();
                break;
            case R.id.btnBroad:
                showBroadcastReminder();
                break;
            case R.id.tv_backhome:
                // Sends the task to the background without finishing, so the stream keeps running.
                moveTaskToBack(true);
                break;
            case R.id.send_danmu:
                sendDanmu(mEditSendDanmu);
                break;
        }
    }

    //============================== 截屏直播指引 ==================================
    private void onAppNotInstalled() {
        // The guide flag is checked and then set before anything is inflated, so the intro appears
        // at most once while the flag stays stored, even though every record start calls this
        // method.
        if (AppConfig.getInstance().getFlag(AppConfig.GuideType.screenRecordGuidance)) {
            return;
        }
        AppConfig.getInstance().setFlagTrue(AppConfig.GuideType.screenRecordGuidance);
        ViewStub introStub = (ViewStub) findViewById(R.id.viewstub_screen_intro);
        // A ViewStub can only be inflated once; the flag check above keeps this from running
        // twice.
        introStub.inflate();
        final ViewPager introPager = (ViewPager) findViewById(R.id.intro_view_pager);
        List<View> views = new ArrayList<>();
        int[] portImg = {
                R.drawable.screen_intro_port1,
                R.drawable.screen_intro_port2,
                R.drawable.screen_intro_port_xiaomi,
                R.drawable.screen_intro_port3
        };
        int[] landImg = {
                R.drawable.screen_intro_land1,
                R.drawable.screen_intro_land2,
                R.drawable.screen_intro_land_xiaomi,
                R.drawable.screen_intro_land3
        };
        // landImg and portImg have the same length (4), so either array can be indexed with i.
        for (int i = 0; i < landImg.length; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.screen_intro_item, null);
            ImageView img = (ImageView) v.findViewById(R.id.intro_img);
            img.setImageResource(orientation == ORIENTATION_LAND ? landImg[i] : portImg[i]);
            // Every page except the last moves the pager to the next index when tapped; the last
            // page hides the intro 500 ms after it is tapped.
            if (i != landImg.length - 1) {
                final int index = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introPager.setCurrentItem(index + 1);
                    }
                });
            } else {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.intro_layout).setVisibility(View.GONE);
                            }
                        }, 500);

                    }
                });
            }
            views.add(v);
        }
        // On devices where the DUtils check is false, index size-2 is removed. From 4 pages, page
        // 2 goes, leaving pages 0, 1 and 3, and tapping page 1 then calls setCurrentItem(2), which
        // is now the former last page.
        if (!DUtils.isXiaomiDevice()) {
            views.remove(views.size() - 2);
        }
        // The adapter holds the same list, so the removal above must happen before the adapter is
        // set.
        PagerAdapter adapter = new MyPagerAdapter(views);
        introPager.setAdapter(adapter);
    }

    /**
     * Called by the pause button; it does nothing when the service is not bound.
     */
    private void reportNoWifiStop() {
        if (recorderService != null) {
            try {
                recorderService.rewind();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The mic button calls skip on the service; the icon is left for onInfo types 258 and 19 to
     * set.
     */
    private void toggleMic() {
        if (recorderService != null) {
            try {
                recorderService.skip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDanmu(EditText editText) {
        String danmuMsg = editText.getText().toString();
        // A message that is only whitespace is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(danmuMsg.trim())) {
            showToast2("弹幕内容不能为空");
        } else {
            if (sendDanmu(danmuMsg)) {
                // The input is cleared only after a successful send, so a failed send keeps the
                // text for another try.
                editText.getText().clear();
            } else {
                showToast2("弹幕发送失败");
            }
        }
    }

    /**
     * Both buttons send the same event with stat "1" or "0"; only the positive button sends the
     * reminder.
     */
    private void showBroadcastReminder() {
        showTwoButtonDialog(this, "是否发送开播提醒？", "发送开播提醒，召集斗鱼APP的粉丝，每天一次机会，请谨慎使用。", "是", "暂不发送", new ITwoButtonListener() {
            @Override
            public void onPositiveClick() {
                Map<String, String> params = new HashMap<>();
                params.put("stat", "1");
                PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_remind|page_live_anchor", DotUtil.mapToJson(params));
                sendBroadcastReminder();
            }

            @Override
            public void onNegativeClick() {
                Map<String, String> params = new HashMap<>();
                params.put("stat", "0");
                PointManager.getInstance().sendDotWithRid("click_anchorlive_stype_remind|page_live_anchor", DotUtil.mapToJson(params));
                // Declining leaves the broadcast button visible so the reminder can be sent later.
                mBtnBroadcast.setVisibility(View.VISIBLE);
            }
        });
    }

    private void sendBroadcastReminder() {
        // isReady is set when recording starts, so before that the request is skipped silently.
        if (!isReady) return;
        // Both success and failure hide the button, so the reminder can be tried once per visible
        // button.
        DYApiManager.getInstance().getLiveStatus(new HttpCallback() {
            @Override
            public void onSuccess(Object object, String msg) {
                mBtnBroadcast.setVisibility(View.INVISIBLE);
                showToast2("开播提醒发送成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showToast2(msg);
                mBtnBroadcast.setVisibility(View.INVISIBLE);
            }
        });
    }

    private ShareLiveWindow shareWindow;

    /**
     * Nothing is shown when no RoomBean is available. The window is built once, with the RoomBean
     * held at that moment, and reused after that.
     */
    private void showShareWindow() {
        RoomBean bean = UserRoomInfoManager.getInstance().getRoomBean();
        if (bean != null) {
            if (shareWindow == null) {
                shareWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL_SCREEN, bean);
            }
            shareWindow.show();
        }
    }

    private void showRankDialog() {
        if (rankDialog == null) {
            rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        }
        if (orientation == ORIENTATION_LAND) {
            if (rankViewLand == null) {
                rankViewLand = new RankView_land(this, rankDialog);
            }
            rankDialog.setContentView(rankViewLand);
        } else {
            if (rankView == null) {
                rankView = new RankView(this, rankDialog);
            }
            rankDialog.setContentView(rankView);

        }
        // Not cancelable, so the back key is handled only by the key listener below.
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // A true result from hideRankAll means a sub-section was closed and the dialog
                    // stays open; only when nothing was hidden does back dismiss the dialog.
                    if ((orientation == ORIENTATION_LAND && rankViewLand != null && rankViewLand.hideRankAll())
                            || (rankView != null && rankView.hideRankAll())) {
                        // 子选项区域隐藏了
                    } else {
                        if (rankDialog != null && rankDialog.isShowing()) {
                            rankDialog.dismiss();
                        }
                    }
                }
                // Returning false passes the key on, but the dialog is not cancelable, so it does
                // not close itself.
                return false;
            }
        });
        rankDialog.show();
    }

    /**
     * Returns true only while the bound service reports isPlaying; a missing binding or a
     * RemoteException gives false.
     */
    private boolean reportFreeFaultCancel() {
        boolean isRecording = false;
        try {
            isRecording = recorderService != null && recorderService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isRecording;
    }

    /**
     * Does nothing while already recording. Otherwise a mobile network leads to the flow dialog,
     * and other networks go straight to the capture request.
     */
    private void reportFreeFaultContinue() {
        if (!reportFreeFaultCancel()) {
            // After the mobile-network dialog the flow resumes through onWifiContinue or
            // onFreeFlowContinue, both of which call requestCapturePermission.
            if (isMobileNetwork()) {
                showWangSuFlowDialog();
            } else {
                requestCapturePermission();
            }
        }
    }

    /**
     * The capture consent intent comes from the service; its result arrives in onActivityResult
     * under REQUEST_CAPTURE.
     */
    private void requestCapturePermission() {
        try {
            startActivityForResult(recorderService.getIntent(), REQUEST_CAPTURE);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            // A system with no activity for that intent gets a toast, and the activity stays open.
            showToast2("您的手机系统不支持截屏直播");
        }
    }

    /**
     * The summary screen is set as the result target before the base class finishes the live.
     */
    @Override
    protected void finishLiveWithReason(String reason) {
        resultIntent.setClass(this, LiveSummaryActivity3.class);
        super.finishLiveWithReason(reason);
    }

    /**
     * Called from onDestroy, showDanmuMessage, onRoomBanned and onExitLive, so it can run more
     * than once for one session.
     */
    public void releaseDanmuManager() {
        DYApiManager.getInstance().checkOnlineStatus();
        resumeDanmu();
        try {
            // resume is called before stop, and both run only while isPlaying is true. Any
            // exception is caught, so shutdown goes on even when the binder call fails.
            if (recorderService != null && recorderService.isPlaying()) {
                recorderService.resume();
                recorderService.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives MSG_RECORD_STARTED posted by onRecordStarted and MSG_MOVE_TO_BACK after the base
     * handling.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_RECORD_STARTED:
                // From this point the activity treats the session as live.
                SoraApplication.getInstance().isBackToHome = true;
                isReady = true; // on the air: the going-live reminder may be sent
                liveStartTime = System.currentTimeMillis();
                // Closes the "starting" progress dialog opened in onActivityResult.
                dismissDialog();
                clearDanmuList();
                showRemainFlows();
                addChatMessage(ChatBeanUtil.buildSystemChat(getResources().getString(R.string.toast_recorder_started)).build());
                // The one-time capture guide is shown only after the broadcast is live.
                onAppNotInstalled();
                break;
            case MSG_MOVE_TO_BACK:
                moveTaskToBack(true);
                break;
        }
    }

    /**
     * Runs on the callback's thread, so UI work goes through the handler or runOnUiThread.
     */
    private void onRecordStarted() {
        handler.sendEmptyMessage(MSG_RECORD_STARTED);
        // pauseDanmu is called as soon as recording starts; releaseDanmuManager calls resumeDanmu
        // later.
        pauseDanmu();
        // The offer to open a game appears only when the launch intent carried KEY_GAME_PKG_NAME.
        if (!TextUtils.isEmpty(gamePkgName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            showTwoButtonDialog(RecorderScreenActivity.this, null, "直播已开始，是否直接开启游戏 - " + mTvCateName.getText().toString() + "?", "确定", "取消", new ITwoButtonListener() {
                @Override
                public void onPositiveClick() {
                    // The package launch is tried first; launchGame with a URI scheme is the
                    // fallback when that returns false.
                    if (!SwitchUtil.launchAppByPackage(RecorderScreenActivity.this, gamePkgName)) {
                        launchGame(gamePkgName);
                    }
                }

                @Override
                public void onNegativeClick() {
                    dismissDialog();
                }
            });
                }
            });
        }
    }

    /**
     * This method and the next three are intentionally empty overrides; these events cause no
     * change on this screen.
     */
    @Override
    public void onServiceStatusChanged(boolean running) {

    }

    @Override
    public void onRealtimeTrafficAlert(String message) {

    }

    @Override
    public void onCheckPrivilegeCallback(String clrMessage) {

    }

    @Override
    public void onOrderCheckCallback(int status) {

    }

    /**
     * Runs the base handling first, then passes the same xml on to the service.
     */
    @Override
    protected void updateHeat(int id, String xml) {
        super.updateHeat(id, xml);
        try {
            // Every message received while the service is bound is also passed to it as the raw xml.
            if (recorderService != null) {
                recorderService.setSubtitle(xml);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the base handling, any non-empty status text is also added to the chat as a system
     * line.
     */
    @Override
    protected void showConnectStatus(int code, String info) {
        super.showConnectStatus(code, info);
        if (!TextUtils.isEmpty(info)) {
            addChatMessage(ChatBeanUtil.buildSystemChat(info).build());
        }
    }

    // 直播失败时调用
    @Override
    protected void showDanmuMessage(int code, String message) {
        // The failure text is shown both as a system message and as a chat line, then the service
        // is stopped and the live ends with that text as the reason.
        showSystemMessage(message);
        addChatMessage(ChatBeanUtil.buildSystemChat(message).build());
        releaseDanmuManager();
        finishLiveWithReason(message);
    }

    /**
     * Replaces any irregularity notice with one view, removes it after 5000 ms and unmutes the
     * stream.
     */
    @Override
    protected void onStreamError() {
        mIrregularitiesLayout.removeAllViews();
        mIrregularitiesLayout.addView(createIrregularityView(1, true));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIrregularitiesLayout.removeAllViews();
            }
        }, 5000);
        try {
            recorderService.setMuted(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConnectLost() {
        // Unlike onStreamError, this adds a view without clearing, so repeated connection losses
        // can stack notices until onStreamError or onRoomClosed clears them. The stream is muted.
        mIrregularitiesLayout.addView(createIrregularityView(1, false));
        try {
            recorderService.setMuted(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every irregularity notice added by onStreamError and onConnectLost.
     */
    @Override
    protected void onRoomClosed() {
        mIrregularitiesLayout.removeAllViews();
    }

    /**
     * Welcome messages, gift broadcasts and danmu all reach the stream the same way, as styled
     * text passed to sendToService, and empty results are skipped.
     */
    @Override
    protected void showRoomWelcome(RoomWelcomeMsgBean bean) {
        final SpannableStringBuilder welcomeMsg = FloatDanmuUtil.makeStyledWelcomeMsg(bean);
        if (!TextUtils.isEmpty(welcomeMsg)) {
            sendToService(welcomeMsg);
        }
    }

    @Override
    protected void showDeserve(DeserveBean bean) {

    }

    @Override
    protected void showGiftBroadcast(GiftBroadcastBean bean) {
        // Only gifts for which shouldShowGiftDanmu returns false are forwarded here.
        if (!shouldShowGiftDanmu(bean)) {
            final SpannableStringBuilder giftMsg = FloatDanmuUtil.makeStyledGiftMsg(bean);
            if (!TextUtils.isEmpty(giftMsg)) {
                sendToService(giftMsg);
            }
        }
    }

    @Override
    protected void showDanmu(DanmukuBean bean) {
        SpannableStringBuilder styledMessage = FloatDanmuUtil.makeStyledDanmuMsg(bean);
        // Emoticon spans are applied after styling, so the service receives the final spans.
        styledMessage = DanmuUtils.applyEmoticonSpans(styledMessage, false);
        if (!TextUtils.isEmpty(styledMessage)) {
            sendToService(styledMessage);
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
    protected void showBlackResult(BlackResBean bean) {

    }

    /**
     * Creates the dialog and the view for the current orientation if needed, so rank data can be
     * stored before the dialog is ever opened.
     */
    @Override
    protected void showRankList(RankListBean bean) {
        if (rankDialog == null) {
            rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        }
        if (orientation == ORIENTATION_LAND) {
            if (rankViewLand == null) {
                rankViewLand = new RankView_land(this, rankDialog);
            }
            rankViewLand.updateRankList(bean);
        } else if (orientation == ORIENTATION_PORT) {
            if (rankView == null) {
                rankView = new RankView(this, rankDialog);
            }
            rankView.updateRankList(bean);
        }
    }

    /**
     * Same lazy creation as showRankList; a null bean is ignored.
     */
    @Override
    protected void showFansRank(FansRankBean bean) {
        if (bean != null) {
            if (rankDialog == null) {
                rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
            }
            if (orientation == ORIENTATION_LAND) {
                if (rankViewLand == null) {
                    rankViewLand = new RankView_land(this, rankDialog);
                }
                rankViewLand.updateFansRank(bean);
            } else if (orientation == ORIENTATION_PORT) {
                if (rankView == null) {
                    rankView = new RankView(this, rankDialog);
                }
                rankView.updateFansRank(bean);
            }
        }
    }

    @Override
    protected void showGiftGlobal(GiftGlobalBean bean) {

    }

    @Override
    protected void showShareRoom(ShareRoomResBean bean) {

    }

    @Override
    protected void showSupport(SupportBean bean) {

    }

    @Override
    protected void showAnbcNotice(AnbcBean bean) {

    }

    @Override
    protected void showSuperDanmu(SuperDanmuBean bean) {

    }

    @Override
    protected void showRoomSuperMessage(RoomSuperMessageBean bean) {

    }

    @Override
    protected void showMuteInfo(MuteInfoBean bean) {

    }

    @Override
    protected void showAdminNotice(AdminBean bean) {

    }

    @Override
    protected void showDayRankChange(DayRankListChangeBean bean) {

    }

    @Override
    protected void showMemberInfo(MemberInfoResBean bean) {

    }

    @Override
    protected void showEmperorPush(EmperorPushBean bean) {

    }

    @Override
    protected void showGiftEffect(GiftBroadcastBean bean) {

    }

    @Override
    protected void showGiftBroadcastList(ArrayList<GiftBroadcastBean> list) {

    }

    @Override
    protected void showBoxResults(BoxResultsEvent resultsInfo) {

    }

    @Override
    protected void showBlabMessage(BlabBean blabInfo) {

    }

    @Override
    protected void showCategoryHorn(CategoryHornBean categoryHornBean) {

    }

    @Override
    protected void showEnergyTaskList(EnergyTaskListBean data) {

    }

    @Override
    protected void showEnergyTask(EnergyTaskBean task) {

    }

    @Override
    protected void showEnergyTaskStatus(EnergyTaskStatusBean data) {

    }

    @Override
    protected void onAnchorTurningOff(boolean status) {

    }

    @Override
    protected void onEnergyOpenStatus(boolean open) {

    }

    /**
     * Only records the click event; no view is opened here.
     */
    @Override
    protected void showAnchorInfo() {
        PointManager.getInstance().sendDot("click_anchorlive_stype_anlevel|page_live_anchor");
    }

    @Override
    protected void showQuestion(ShowQuestionBean bean) {

    }

    @Override
    protected void showQuestionResult(QuestionResultBean bean) {

    }

    @Override
    protected void showLotteryCheck(LotteryCheckBean bean) {

    }

    @Override
    protected void showLotteryStart(LotteryStartBean bean) {

    }

    @Override
    protected void showLotteryEnd(LotteryEndBean bean) {

    }

    @Override
    protected void showLotteryAcInfo(LotteryAcInfoBean bean) {

    }

    /**
     * A banned room stops the service and releases danmu but does not finish the activity here.
     */
    @Override
    protected void onRoomBanned() {
        releaseDanmuManager();
    }

    /**
     * onWifiContinue and onFreeFlowContinue both reset the start time and go on to the capture
     * request.
     */
    @Override
    protected void onWifiContinue() {
        liveStartTime = System.currentTimeMillis();
        requestCapturePermission();
    }

    @Override
    protected void onFreeFlowContinue() {
        liveStartTime = System.currentTimeMillis();
        requestCapturePermission();
    }

    /**
     * The stream is resumed before release, so the isPlaying check in releaseDanmuManager still
     * finds it playing and stops it; the live ends with a null reason.
     */
    @Override
    protected void onExitLive() {
        reportNoWifiRemind(false);
        releaseDanmuManager();
        finishLiveWithReason(null);
    }

    /**
     * Set only by onPhoneVerified and passed to startPlayback; it stays null until a phone
     * verification succeeds.
     */
    private String captureParam;

    /**
     * Stores the verify result, then reruns the start flow, which reaches startPlayback with this
     * param.
     */
    @Override
    protected void onPhoneVerified(String param) {
        this.captureParam = param;
        reportFreeFaultContinue();
    }

    @Override
    protected void onVerifyConfirmed() {

    }

    @Override
    protected void onTurnViewGift(TurnViewGiftBean viewGiftBean, boolean isTreasure) {

    }

    /**
     * Pager adapter over a fixed list of pre-inflated views. Each page object is the view itself,
     * so isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is added to the pager and returned as its own key; destroyItem removes the
            // same view by position.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Sets the noble label from the online count; a count of 12 gives "贵族 12".
     */
    public void onEventMainThread(NumOnlineNobleEvent event) {
        if (event != null) {
            mBtnNobleCount.setText(String.format("贵族 %s", event.getNumOnline()));
        }
    }

    /**
     * Keeps the latest list for the noble dialog in onClick and updates the label when the list is
     * not null.
     */
    public void onEventMainThread(NobleListBeanEvent event) {
        if (event != null) {
            nobleInfo = event.getListBean();
            if (nobleInfo != null) {
                mBtnNobleCount.setText(String.format("贵族 %s", nobleInfo.getNum()));
            }
        }
    }

    /**
     * Every styled message reaches the stream through setTitle; the call is skipped while the
     * service is unbound.
     */
    private void sendToService(CharSequence msg) {
        try {
            if (recorderService != null) {
                recorderService.setTitle(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动游戏
     *
     * @param pkgName
     */
    private void launchGame(String pkgName) {
        // The URI uses the package name as its scheme, so no specific activity is targeted.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(pkgName + "://douyu"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the activity, including when no app handles the URI, ends in a
            // toast asking the user to open the game by hand.
            showToast2("启动过程出了点小状况，请返回桌面手动打开游戏");
        }
    }
}
