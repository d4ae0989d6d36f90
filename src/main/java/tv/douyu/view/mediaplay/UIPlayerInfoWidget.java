/*
 * Hosts the player's overlay widgets, all inflated from one layout: top bar, bottom input bar,
 * lock button, right-side panels, left hot-word panel, online bar, ticket tip, a box slot, a
 * red-package image, an energy tip and a watermark. It also decides which of them are visible.
 * Every child widget reports to one shared MYEventListener. onEvent handles panel opening, locking
 * and following itself and passes other events to the owner's UIInfoListener. Auto-hide runs
 * through mHandler, and each scheduling call first drops the pending MSG_PANELS_HIDE, so only the
 * newest timer fires. bindActivity must run before any path that calls activity methods, such as
 * setOverlayShown.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.dy.live.widgets.EnergyViewTipWidget;
import com.dy.live.widgets.dialog.energy.OnGiftSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.ToggleToGiftViewEvent;

/**
 * UI信息窗口，作为窗口管理。即：activity只需要传递给我一个消息，我根据消息类型自己来控制展示哪个窗口。注意：这里只处理widget窗口，不处理fragment窗口。
 */
public class UIPlayerInfoWidget extends FrameLayout {
    private final static String TAG = "ZC_UIPlayerInfoWidget";

    /**
     * The private message codes are negative, so they never match the positive event ids (100,
     * 101) that onEvent posts to the same handler and that the handler's default branch forwards.
     */
    private final static  int MSG_LOCK_HIDE = -100;//锁屏
    private final static  int MSG_PANELS_HIDE = -102;//顶部、底部、在线积分等
    /**
     * Delays in milliseconds: the lock button hides after 3 s, the standard auto-hide waits 5 s
     * and the quick hide waits 1 s.
     */
    private final static long LOCK_HIDE_DELAY_MS = 3000L;
    private final static long AUTO_HIDE_DELAY_MS = 5000L;
    private final static long QUICK_HIDE_DELAY_MS = 1000L;

    /**
     * Neither public code has its own case in mHandler. When setOverlayShown or resetPanels sends
     * one, it falls to the default branch and reaches listener.onPanelEvent with a null object and
     * both args 0.
     */
    public final static int MSG_PANELS_SHOW_HIDDEN = 10011;
    public final static int MSG_PANELS_SHOW = 10012;

    private final static int MSG_PROP_RESTORE = -103;
    /**
     * handleEvent restarts the hide timer only for events above 6000 whose arg1 equals this value
     * and whose arg2 is 1.
     */
    public static int TYPE_PRIMARY = 1;
    public static int TYPE_SECONDARY = 2;
    /** Source ids of the top widget's and the lock widget's show/hide events. */
    public static int EVENT_SRC_ID = 1;
    public static int VIEW_TYPE = 3;
    public static int TYPE_TERTIARY = 3;

    /**
     * Kept for inflation, dots and toasts; the red-package click and the gift branch also cast it
     * to PlayerActivity.
     */
    private Context context;


    /**
     * setBoxView replaces its children each time, so the box holds at most one view.
     */
    private LinearLayout boxLayout;
    /**
     * 顶部窗口
     */
    public UIPlayerTopWidget topWidget;
    /**
     * 底部输入窗口
     */
    public UIPlayerBottomWidget bottomWidget;
    public UIPlayerLockWidget lockWidget;
    /**
     * 右侧窗口，有几种表现形式：直播清单、清晰度、设置界面、礼物、购物等。几个窗口是互斥的
     */
    public UIPlayerRightWidget rightWidget;
    private UIPlayerYuWanSendWidget yuWanSendWidget;
    /**
     * 左侧窗口，展示热词面板
     */
    private UIPlayerLeftWidget leftWidget;
    /**
     * yuwanWidget is set to this same instance in initViews.
     */
    public UIPlayerOnLineYuWanWidget onlineYuWanWidget;
    /** The bottom bar and the online fish-ball bar as DanmuManager and OnlineYuwanManager name them. */
    public UIPlayerBottomWidget bottomBar, danmuInput;
    public UIPlayerOnLineYuWanWidget yuwanWidget;
    public UITicketTipWidget ticketTipWidget;
    /**
     * 红包点击进入
     */
    public ImageView redPackageImage;

    public EnergyViewTipWidget energyTipWidget;

    /**
     * May be null; every call through it is null-checked.
     */
    private UIInfoListener listener;//用来回调解锁监听，按钮关闭等

    /**
     * Set by bindActivity and null until then; several handlers below call it without a check.
     */
    private PlayerActivity activity;
    /**
     * True while a right-side panel or the hot-word panel opened through this class is up.
     * resetPanels clears it, and updateOverlayVisibility uses it to choose between resetting and
     * toggling.
     */
    private boolean otherShown;
    /**
     * Last width passed to setTopWidgetLocation, 0 before that; the bottom width and the lock and
     * online margins are derived from it.
     */
    private int topWidgetWidth = 0;

    /**
     * Set when a prop is sent from the gift panel; MSG_PROP_RESTORE consumes it once to bring the
     * bottom bar back.
     */
    private boolean propPending = false;
    private boolean keepShow = false;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the view,
     * so these messages and the delayed hides run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 使用道具后恢复底部窗口
                case MSG_PROP_RESTORE:
                    // The bottom bar returns only if a prop was actually sent. Closing the gift
                    // window without sending leaves it alone. Clearing the flag stops a second
                    // restore from reopening the input.
                    if (propPending) {
                        setBottomWidgetVisible(true);
                        bottomWidget.openInputPanel();
                        propPending = false;
                    }
                    break;
                case MSG_PANELS_HIDE:
                    // The timer runs the toggle logic: with top and bottom both hidden it shows
                    // them, otherwise it hides everything, unless a lock, keepShow or suppression
                    // intervenes.
                    updateOverlayVisibility();
                    break;
                case MSG_LOCK_HIDE:
                    // Hides only the lock button; the top and bottom bars are not touched.
                    lockWidget.hideLockButton();
                    break;
                default:
                    // Reaches the owner for the delayed 100/101 events and for the SHOW and
                    // SHOW_HIDDEN codes.
                    if (listener != null) {
                        listener.onPanelEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    /**
     * Delay used by scheduleDelayedHide; 0 until setHideDelay is called, and a 0 delay fires on
     * the next loop pass.
     */
    private long hideDelayMs;
    /**
     * While true, updateOverlayVisibility returns at once, the lock-button path included.
     */
    private boolean autoHideSuppressed;
    /**
     * 0 selects the standard 5 s hide. Any other value makes the next qualifying event in
     * handleEvent use hideDelayMs, after which the mode drops back to 0.
     */
    private int delayMode = 0;

    /**
     * All three constructors store the context and run initViews, so each instance registers with
     * EventBus once.
     */
    public UIPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Public, but the constructors already call it. The EventBus registration made here is undone
     * in onDetachedFromWindow.
     */
    public void initViews() {
        EventBus.getDefault().register(this);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_player_info_widget, this);
        topWidget = (UIPlayerTopWidget) findViewById(R.id.player_top_widget);
        bottomWidget = (UIPlayerBottomWidget) findViewById(R.id.player_bottom_widget);
        lockWidget = (UIPlayerLockWidget) findViewById(R.id.player_lock_widget);
        rightWidget = (UIPlayerRightWidget) findViewById(R.id.player_right_widget);
        yuWanSendWidget = (UIPlayerYuWanSendWidget) findViewById(R.id.player_yuwan_send_widget);
        leftWidget = (UIPlayerLeftWidget) findViewById(R.id.player_left_widget);
        onlineYuWanWidget = (UIPlayerOnLineYuWanWidget) findViewById(R.id.player_online_yuwan_widget);
        yuwanWidget = onlineYuWanWidget;
        // bottomBar, danmuInput and bottomWidget all name one object, and so do yuwanWidget and
        // onlineYuWanWidget; a change through any name reaches the same widget.
        bottomBar = danmuInput = bottomWidget;
        ticketTipWidget = (UITicketTipWidget) findViewById(R.id.ticket_widget);
        boxLayout = (LinearLayout) findViewById(R.id.layout_box);
        redPackageImage = (ImageView) findViewById(R.id.imgv_ali_redpkg);
        // Clicks arriving in quick succession are dropped by isFastDoubleClick. While the screen
        // is locked the click only shows a toast.
        redPackageImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()){
                    return;
                }
                if(lockWidget.isLocked()){
                    ToastUtils.showToast("请先解锁");
                }else{
                    // The view's tag is cast to String outside the try, so it must be a String or
                    // null. The panel opens before the red-packet handler runs, so a failure
                    // caught there still leaves the panel open.
                    showPresentPanel((String)v.getTag());
                    try {
                        ((PlayerActivity)context).redPacketHandler.onRedPacketClick(v);
                    }catch(Exception e){

                    }
                }

            }
        });
        // Sending a prop closes the right panels and marks propPending. The bottom bar comes back
        // later, when event 1000 posts MSG_PROP_RESTORE. Closing without sending only closes the
        // panels.
        rightWidget.presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onPropSend(PropBean propBean) {
                rightWidget.hidePanels();
                propPending = true;
            }

            @Override
            public void onPropClosed() {
                rightWidget.hidePanels();
            }
        });
        energyTipWidget = (EnergyViewTipWidget) findViewById(R.id.energyViewTipWidget);
        energyTipWidget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseEvent 30 is posted before the red dot is cleared and BaseEvent 33 after it;
                // both codes are passed through unchanged.
                EventBus.getDefault().post(new BaseEvent(30));
                PointManager.getInstance().sendDot("click_live_chargetask_icon|page_studio_l");
                energyTipWidget.setRedDot(false);
                EventBus.getDefault().post(new BaseEvent(33));
            }
        });
        energyTipWidget.setOnGiftSource(new OnGiftSource() {
            @Override
            public String getGiftIconUrl(String giftId) {
                // Icon URLs come from the hosting activity's giftManager only when the context is
                // an AbsPlayerActivity; any other host gets null.
                if (getContext() != null && getContext() instanceof AbsPlayerActivity) {
                    return ((AbsPlayerActivity) getContext()).giftManager.getGiftIconUrl(giftId);
                }
                return null;
            }
        });
        // One dispatcher instance is shared by the top, right, bottom, lock, left, online and
        // ticket widgets, so all of their events meet in MYEventListener.onEvent. It shadows the
        // listener field only inside this method.
        MYEventListener listener = new MYEventListener();
        //注册监听
        topWidget.setListener(listener);
        rightWidget.setListener(listener);
        bottomWidget.setListener(listener);
        lockWidget.setListener(listener);
        leftWidget.setListener(listener);
        onlineYuWanWidget.setListener(listener);
        ticketTipWidget.setListener(listener);
        waterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
        // A gift-rank click hides the present widget, then resetPanels closes the right panels,
        // collapses hot words, hides top and bottom and clears otherShown.
        rightWidget.presentWidget.setOnSkipListener(new UIPresentWidget.OnSkipListener() {
            @Override
            public void onGiftRankClick() {
                rightWidget.presentWidget.setVisibility(GONE);
                resetPanels();
            }

            @Override
            public void onComboTipShown() {

            }
        });
    }

    /**
     * 绑定Activity
     */
    public void bindActivity(PlayerActivity value) {
        this.activity = value;
        // A null activity is accepted, but the top widget's line name and title stay
        // uninitialised.
        if (activity != null) {
            //初始化top窗口的数据
            topWidget.initData(activity.getLineName(), activity.getRoomTitle());
        }
    }

    public void setListener(UIInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置top顶部窗口关注状态
     */
    public void setTopFollowStatus(boolean isFocus) {
        topWidget.setFollowStatus(isFocus);
    }

    /**
     * 设置顶部窗口位置，不需要重新渲染。
     */
    public void setTopWidgetLocation(int screenLayoutWidth){
        // The cast requires the top widget's parent to be a RelativeLayout. The top margin equals
        // the status-bar height, so the bar starts below it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topWidget.getLayoutParams();
        params.topMargin = DeviceUtils.getStatusBarHeightFromResources(context);
        params.width = screenLayoutWidth;
        topWidget.setLayoutParams(params);
        // The width is stored before the next three calls because all of them read topWidgetWidth.
        // For a 2340 px screen and a 2100 px layout width, the bottom bar gets 2100 px and both
        // margins get 240 px.
        topWidgetWidth = screenLayoutWidth;
        setBottomWidgetLocation(true);
        //计算坐标，让 in_online_yuwan 放置右侧
        alignOnlineWidgetRight();
        alignLockWidgetLeft();
    }

    public void alignOnlineWidgetRight() {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) onlineYuWanWidget.getLayoutParams();
        // The right margin is the width the top widget leaves uncovered: a 1920 px screen with an
        // 1800 px top widget gives 120 px.
        params1.rightMargin = DeviceUtils.getScreenWidth(context) - topWidgetWidth;
        onlineYuWanWidget.setLayoutParams(params1);
    }

    public void alignLockWidgetLeft() {
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) lockWidget.getLayoutParams();
        // The same gap as the online widget's right margin, applied to the lock widget's left
        // side.
        params2.leftMargin = DeviceUtils.getScreenWidth(context) - topWidgetWidth;
        lockWidget.setLayoutParams(params2);
    }

    public void setBottomWidgetLocation(boolean isLand) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
        // The bottom bar copies topWidgetWidth, so a call before setTopWidgetLocation sets a width
        // of 0.
        params.width = topWidgetWidth;
        bottomWidget.setLayoutParams(params);
    }

    /**
     * 保持当前窗口，不自动隐藏
     */
    public void setKeepShow(boolean keepShow) {
        // While true, updateOverlayVisibility does nothing, so a hide timer that fires has no
        // effect.
        this.keepShow = keepShow;
    }

    /**
     * 上下widget显示和隐藏的切换。
     * 锁屏时只处理锁屏按钮；有其他窗口显示时恢复初始状态；否则切换top，bottom，lock窗口的显示
     */

    public void updateOverlayVisibility() {
        // Runs both from the MSG_PANELS_HIDE timer and from direct calls. It checks, in order:
        // keepShow or suppression, then the lock, then otherShown, then the plain toggle.
        MasterLog.c(TAG, "[showTopBootom] mOtherShow:" + otherShown);
        // 不是永久显示状态，且没有禁止自动隐藏
        if (!keepShow && !autoHideSuppressed) {
            //如果有锁屏图标，则只有锁屏图标操作
            if (lockWidget.isLocked()) {
                // While locked, only the lock button is shown and its 3 s timer restarted; the top
                // and bottom bars keep their current state.
                scheduleLockHide();
                return;
            }
            if (otherShown) {//如果有优先级显示，恢复初始状态
                resetPanels();
            } else {//如果没有其他窗口，则设置top，bottom，lock显示情况
                //取反。如果topshow的，这incomingShow为false;否则为true
                setOverlayShown(topWidget.isHidden() && bottomWidget.isWidgetHidden());
            }
        }
    }

    public boolean isOverlayShown() {
        // True when top and bottom are both hidden, the same test updateOverlayVisibility uses
        // before showing them.
        return topWidget.isHidden() && bottomWidget.isWidgetHidden();
    }

    public View getBoxView() {
        // Returns the single child that setBoxView put in the box, or null when the box is empty.
        return hasBoxView() ? boxLayout.getChildAt(0) : null;
    }

    public void clearBoxView() {
        boxLayout.removeAllViews();
        boxLayout.clearAnimation();
        boxLayout.invalidate();
    }

    public void setBoxView(View newView) {
        if (boxLayout != null) {
            boxLayout.removeAllViews();
            // The old child is removed first, so the box never holds two views. Android's addView
            // throws if newView already has a parent.
            boxLayout.addView(newView);
            boxLayout.clearAnimation();
            boxLayout.invalidate();
            newView.invalidate();
        }
    }


    public boolean hasBoxView() {
        return boxLayout != null && boxLayout.getChildCount() > 0;
    }

    private FakeWaterMarkView waterMarkView;

    public void setTicketVisible(boolean isVisible) {
        if (isVisible) {
            ticketTipWidget.setVisibility(View.VISIBLE);
        } else {
            ticketTipWidget.setVisibility(View.GONE);
        }
    }

    private void scheduleLockHide() {
        // Every call shows the button if needed and restarts its 3 s timer, so repeated taps keep
        // it visible. The pending panel timer is dropped so it cannot toggle the panels while
        // locked.
        if (lockWidget.isLockButtonHidden()) {
            lockWidget.showLockButton();
        }
        mHandler.removeMessages(MSG_PANELS_HIDE);
        mHandler.removeMessages(MSG_LOCK_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, LOCK_HIDE_DELAY_MS);
    }

    /**
     * 作用：true 则上下以及解锁都显示，false则上下以及解锁都隐藏
     */
    private void setOverlayShown(boolean show) {
        MasterLog.c(TAG, "[showTopBootom] show:" + show);
        //移除隐藏
        mHandler.removeMessages(MSG_PANELS_HIDE);
        if (show) {
            activity.setForceRefresh(true);
        }
        if (show){
            // These codes travel through mHandler's default branch to listener.onPanelEvent after
            // this method has finished.
            mHandler.sendEmptyMessage(MSG_PANELS_SHOW);
        }else{
            mHandler.sendEmptyMessage(MSG_PANELS_SHOW_HIDDEN);
        }
        topWidget.setShown(show);
        bottomWidget.setBottomShown(show);
        onlineYuWanWidget.setShown(show);
        // Full screen is the opposite of the overlay: visible bars leave full screen, hidden bars
        // enter it.
        activity.setFullScreen(!show);
        energyTipWidget.setContentVisible(show);
        // While locked, the lock widget keeps whatever state the lock timer gives it.
        if (!lockWidget.isLocked()) {//如果已经锁屏了，则不处理锁屏按钮
            lockWidget.setShown(show);
        }
    }

    /**
     * 取消隐藏和显示动画。
     */
    public void cancelAnimations() {
        MasterLog.c(TAG, "[cancelAnimation]");
        // Only the pending panel hide is dropped; the 3 s lock-button timer keeps running.
        mHandler.removeMessages(MSG_PANELS_HIDE);
        topWidget.toggle();
        bottomWidget.toggleVisibility();
        onlineYuWanWidget.cancelAnimation();
        if (!lockWidget.isLocked()) {//如果已经锁屏了，则不处理锁屏按钮
            lockWidget.cancelAnimation();
        }
    }

    /**
     * 发消息，这样就可一共用同一个Handler过滤旧消息保持时效性
     */
    public void scheduleAutoHide() {
        // Each call restarts the 5 s countdown. Calls at 0 s and 3 s give one hide at 8 s.
        mHandler.removeMessages(MSG_PANELS_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_PANELS_HIDE, AUTO_HIDE_DELAY_MS);
    }

    public void scheduleQuickHide() {
        mHandler.removeMessages(MSG_PANELS_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_PANELS_HIDE, QUICK_HIDE_DELAY_MS);
    }

    /**
     * Both flags come from show. true leaves full screen, makes top, bottom, lock and online
     * VISIBLE and starts the 5 s timer. false enters full screen and sets them GONE with no timer.
     * This uses setVisibility, not the widgets' setShown.
     */
    public void setOverlayVisible(boolean show) {
        updateVisibility(show, show);
    }

    /**
     * blackMode decides only full screen, through applyOverlay: true leaves full screen and false
     * enters it. The timer is restarted only when show is true.
     */
    public void updateVisibility(boolean show, boolean blackMode) {
        mHandler.removeMessages(MSG_PANELS_HIDE);

        applyOverlay(show, blackMode);

        setBottomWidgetVisible(show);
        setLockWidgetVisible(show);
        setOnlineWidgetVisible(show);

        //显示时开启自动隐藏
        if (show) {
            scheduleAutoHide();
        }
    }

    public boolean isTopShown() {
        return topWidget.isHidden();
    }


    /**
     * The lock and online widgets follow showTop, while the bottom bar is set on its own. Unlike
     * updateVisibility, no auto-hide is scheduled. The hot-word panel uses (false, true, false):
     * top hidden, bottom shown, full screen.
     */
    public void updateVisibilityDetailed(boolean showTop, boolean showBottom, boolean force) {
        mHandler.removeMessages(MSG_PANELS_HIDE);

        applyOverlay(showTop, force);
        setBottomWidgetVisible(showBottom);
        setLockWidgetVisible(showTop);
        setOnlineWidgetVisible(showTop);
    }

    /**
     * Replaces any pending hide with one after afterMs; 0 fires on the next loop pass.
     */
    public void scheduleHide(long afterMs) {
        mHandler.removeMessages(MSG_PANELS_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_PANELS_HIDE, afterMs);
    }

    /** Same as scheduleHide. */
    public void hideDelayed(long afterMs) {
        scheduleHide(afterMs);
    }

    public void hideBottomWidget() {
        MasterLog.c(TAG, "[showTopBootom] mOtherShow:" + otherShown);
        bottomWidget.setBottomShown(false);
    }

    /**
     * 顶部窗口的关注按钮
     */
    public View getFollowView() {
        return topWidget.getFollowView();
    }

    /**
     * 顶部窗口的设置按钮
     */
    public View getSettingView() {
        return topWidget.getSettingView();
    }

    /**
     * 设置隐藏时长
     *
     * @param mode 非0时下次自动隐藏使用该时长，之后恢复默认时长
     * @param ms 隐藏时长
     */
    public void setHideDelay(int mode, long ms) {
        // Example: setHideDelay(1, 10000) makes the next event above 6000 with arg1 TYPE_PRIMARY
        // and arg2 1 hide after 10 s. Later ones use 5 s again. hideDelayMs keeps its value for
        // direct scheduleDelayedHide calls.
        this.delayMode = mode;
        hideDelayMs = ms;
    }

    public void scheduleDelayedHide() {
        mHandler.removeMessages(MSG_PANELS_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_PANELS_HIDE, hideDelayMs);
    }

    public void applyOverlay(boolean showTop, boolean blackMode) {
        // blackMode true leaves full screen and false enters it. Only the top widget's visibility
        // is changed here.
        if (blackMode) {
            activity.setFullScreen(false);
        } else {
            activity.setFullScreen(true);
        }
        setTopWidgetVisible(showTop);
    }


    public void setTopWidgetVisible(boolean isShow) {
        if (isShow) {
            topWidget.setVisibility(View.VISIBLE);
        } else {
            topWidget.setVisibility(View.GONE);
        }
    }

    public void setBottomWidgetVisible(boolean isShow) {
        if (isShow) {
            bottomWidget.setVisibility(View.VISIBLE);
        } else {
            bottomWidget.setVisibility(View.GONE);
        }
    }

    public void setLockWidgetVisible(boolean isShow) {
        if (isShow) {
            lockWidget.setVisibility(View.VISIBLE);
        } else {
            lockWidget.setVisibility(View.GONE);
        }
    }

    public void setOnlineWidgetVisible(boolean isShow) {
        if (isShow) {
            onlineYuWanWidget.setVisibility(View.VISIBLE);
        } else {
            onlineYuWanWidget.setVisibility(View.GONE);
        }
    }

    public void setBottomPanelState(boolean visible, boolean topEnabled) {
        // A visible hint starts the 5 s timer, and with topEnabled also shows the top bar out of
        // full screen. Hiding the hint only cancels the timer and hides nothing.
        bottomWidget.setHintVisible(visible);
        if (visible) {
            if (topEnabled) {
                applyOverlay(true, true);
            }
            scheduleAutoHide();
        } else {
            cancelHide();
        }
    }

    public void setAutoHideSuppressed(boolean suppressed) {
        // The pending timer is cancelled even when suppression is being turned off, and no new
        // timer is started then.
        cancelHide();
        autoHideSuppressed = suppressed;
    }

    public void cancelHide() {
        // Affects only the panel-hide timer; the lock-button timer and MSG_PROP_RESTORE remain
        // queued.
        mHandler.removeMessages(MSG_PANELS_HIDE);
    }

    public void refreshBottomWidget(){
        bottomWidget.clearInputs();
    }

    public boolean isLocked() {
        return lockWidget.isLocked();
    }

    /** Same as isLocked (the name the treasure box calls). */
    public boolean isScreenLocked() {
        return isLocked();
    }

    public boolean isOtherShown() {
        return otherShown;
    }

    public void refreshTitles() {
        // Needs bindActivity first, since activity is read without a check.
        topWidget.setTitleName(activity.getRoomTitle());
        topWidget.setLineName(activity.getLineName());
    }

    private void handleEvent(int evt, Object object, int arg1, int arg2) {
        // Example: evt 6001, arg1 TYPE_PRIMARY, arg2 1 restarts the hide timer, then calls
        // onPanelVisibilityChanged(1, true). Evt 5002 with arg2 0 starts no timer and calls
        // onPanelStateChanged(arg1, false).
        if (evt > 6000 && arg2 == 1 && arg1 == TYPE_PRIMARY) {
            if (delayMode == 0) {
                scheduleAutoHide();
            } else {
                scheduleDelayedHide();
                // Resetting here makes the custom delay apply to a single event.
                delayMode = 0;//用过一次后恢复默认时长
            }
        }

        if (listener != null) {
            // 5001 to 5999 go to onPanelStateChanged and anything above 6000 goes to
            // onPanelVisibilityChanged. Exactly 5000 or 6000 goes to neither, but onEvent only
            // passes 5001 to 5003 and 6001 to 6003.
            if (evt < 6000 && evt > 5000) {//展示和隐藏
                listener.onPanelStateChanged(arg1, arg2 == 1 ? true : false);
            } else if (evt > 6000) {//发送事件
                listener.onPanelVisibilityChanged(arg1, arg2 == 1 ? true : false);
            }
        }
    }


    /**
     * The event id is either a numeric code or the resource id of the clicked view. The cases
     * below open panels, lock, follow or hide, and the default case forwards the event.
     */
    public class MYEventListener implements UIEventListener {
        public MYEventListener() {}

        @Override
        public void onEvent(int evt, Object object, int arg1, int arg2) {
            MasterLog.c(TAG, "[onEvent] type:" + evt + ",obj:" + object + ",msg1:" + arg1 + ",msg2:" + arg2);

            //自己模块内部先处理
            switch (evt) {
                case 5001:
                case 5002:
                case 5003:
                case 6001:
                case 6002:
                case 6003:
                    //处理完后，交给activity
                    handleEvent(evt, object, arg1, arg2);
                    //提示面板关闭后重置热词颜色，并隐藏顶部和底部
                    if (arg1 == 1500 && arg2 == 0) {
                        bottomWidget.setHotWordTextColor(false);
                        setOverlayShown(false);
                    }
                    break;
                // 6004 cancels the hide timer, goes full screen and disables the activity's
                // controls; the owner's listener is not called.
                case 6004:
                    //清空隐藏计时器
                    cancelHide();
                    activity.setFullScreen(true);
                    activity.setControlsEnabled(false);
                    break;
                // 100 falls through into 101, so both run resetPanels. The 500 ms delayed message
                // reaches listener.onPanelEvent through mHandler's default branch after the panels
                // are reset.
                case 100:
                    topWidget.refreshLine();
                case 101:
                    resetPanels();
                    //延迟交给监听者处理
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(evt, arg1, arg2, object), 500);
                    break;
                case 1000: //从礼物窗口退出后，需要刷新一下
                    // Posted rather than run directly; the restore acts only if propPending is
                    // set.
                    mHandler.sendEmptyMessage(MSG_PROP_RESTORE);
                    break;
                case R.id.live_list_btn:
                    PointManager.getInstance().sendDotWithExt("click_flist|page_studio_l",
                            DotUtil.getPlayerPageName(context), "");
                    // Opening the live list hides the overlay, disables controls and hides the
                    // keyboard, and marks otherShown so the next toggle resets the panels instead.
                    if (activity != null) {
                        setOverlayVisible(false);
                        activity.setControlsEnabled(false);
                        rightWidget.showLiveList(activity.getPanelInfo());//打开直播清单
                        bottomWidget.hideKeyboard();
                        otherShown = true;
                    }
                    break;
                case R.id.hotword:
                    PointManager.getInstance().sendDotWithExt("click_fmsg_word|page_studio_l",
                            activity.getDotRoomId(), "");
                    if (activity != null) {
                        bottomWidget.hideKeyboard();
                        // Acts as a toggle. A collapsed panel expands with the top hidden and the
                        // bottom shown, and no hide timer. An open panel collapses, and the
                        // overlay hides and enters full screen.
                        if (leftWidget.isCollapsed()) {
                            //展开热词面板
                            updateVisibilityDetailed(false, true, false);
                            PointManager.getInstance().sendDotWithExt("show_fmsg_word|page_studio_l",
                                    activity.getDotRoomId(), "");
                            leftWidget.showHotWords(activity.getPanelInfo(), bottomWidget);
                            otherShown = true;
                        } else {
                            //收起热词面板
                            leftWidget.collapse(bottomWidget);
                            setOverlayShown(false);
                            otherShown = false;
                        }
                    }
                    break;
                case R.id.share_top_btn:
                    if (activity != null) {
                        setOverlayVisible(false);
                        // The outer class is named explicitly here, but inside this inner class
                        // the plain name listener also reaches that same field.
                        if (UIPlayerInfoWidget.this.listener != null) {
                            UIPlayerInfoWidget.this.listener.onPanelEvent(R.id.share_top_btn, null, 0, 0);
                        }
                    }
                    break;
                case R.id.imgb_shopping:
                    showShoppingPanel();
                    break;
                case R.id.player_lock_image:
                    // The old lock timer is dropped first so it cannot hide the button right after
                    // a lock change.
                    mHandler.removeMessages(MSG_LOCK_HIDE);
                    PointManager.getInstance().sendDotWithExt("click_flock|page_studio_l", activity.getDotRoomId(),
                            DotUtil.buildKeyValueJson(new String[]{"stat", arg1 == 1 ? "1" : "0"}));
                    // arg1 1 locks: actions are disabled, the overlay hidden, the activity told
                    // and the button hidden after 3 s. Any other value unlocks and shows the
                    // overlay with no hide timer. The tips are posted to playerView so they show
                    // on its next pass.
                    if (arg1 == 1) {//上锁，隐藏操作
                        activity.setActionsEnabled(false);
                        setOverlayShown(false);//隐藏面板
                        activity.onScreenLocked();
                        mHandler.sendEmptyMessageDelayed(MSG_LOCK_HIDE, LOCK_HIDE_DELAY_MS);//3秒后隐藏锁屏按钮
                        activity.playerView.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.showTip("已锁屏");
                            }
                        });
                    } else {//开锁，恢复操作
                        activity.setActionsEnabled(true);
                        setOverlayShown(true);//显示面板
                        activity.playerView.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.showTip("已开锁");
                            }
                        });
                    }
                    break;
                case R.id.tv_follow_status:
                    //关注和取消关注
                    if (activity != null && activity.getRoomBean() != null) {
                        // For a user with a nickname, stat is "0" when already followed, since the
                        // click unfollows, and "1" otherwise, before onFollowClick runs. Without a
                        // nickname stat is empty and the login dialog opens instead.
                        if (UserInfoManger.getInstance().hasNickname()) {
                            String stat = FollowManager.getInstance(activity,
                                    activity.getFollowContext(), activity.getRoomBean()).isFollowed()
                                    ? "0" : "1";
                            PointManager.getInstance().sendDotWithExt("click_ffollow|page_studio_l",
                                    activity.getRoomBean().getRoomId(), DotUtil.buildKeyValueJson(new String[]{"stat", stat}));
                            FollowManager.getInstance(activity,
                                    activity.getFollowContext(), activity.getRoomBean())
                                    .onFollowClick(activity);
                        } else {
                            PointManager.getInstance().sendDotWithExt("click_ffollow|page_studio_l",
                                    activity.getRoomBean().getRoomId(), DotUtil.buildKeyValueJson(new String[]{"stat", ""}));
                            LoginDialogManager.getInstance()
                                    .startLoginWithFac(activity, activity.getClass().getName(), "click_ffollow");
                        }
                    }
                    break;
                case R.id.newgift:
                    //被禁用的房间赠送礼物功能不可用
                    if (activity.creditInfo != null && "1".equals(activity.creditInfo.getCreditIllegal())) {
                        ToastUtils.showToast("主播房间违规 积分过低 礼物系统不可用!");
                    } else {
                        if (((PlayerActivity) context).isOwnRoom()) {//如果是自己，不能送礼物
                            ToastUtils.showToast("自己的房间不能送礼物!");
                        } else {
                            if (!UserInfoManger.getInstance().hasNickname()) {
                                final String ptype = "click_fgift";
                                // The login dialog is posted through mHandler, so it starts after
                                // this event dispatch returns.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoginDialogManager.getInstance()
                                                .startLoginWithFac(activity, activity.getClass().getName(), ptype);
                                    }
                                });
                            } else if (activity != null){
                                PointManager.getInstance().sendDotWithExt("show_fgift|page_studio_l|1",
                                        DotUtil.getPlayerPageName(context), null);
                                // Same sequence as showShoppingPanel and showPresentPanel:
                                // collapse hot words, hide the keyboard, hide the overlay, open
                                // the panel, set otherShown, disable controls.
                                if (!leftWidget.isCollapsed()) {
                                    leftWidget.collapse(bottomWidget);
                                }
                                bottomWidget.hideKeyboard();
                                setOverlayVisible(false);
                                rightWidget.showGiftPanel();
                                otherShown = true;
                                activity.setControlsEnabled(false);
                            }
                        }
                    }
                    break;
                case R.id.view_player_config:
                    PointManager.getInstance().sendDotWithExt("click_fsetting|page_studio_l",
                            DotUtil.getPlayerPageName(context), null);
                    if (activity != null) {
                        PointManager.getInstance().sendDotWithExt("show_fsetting|page_studio_l",
                                DotUtil.getPlayerPageName(context), null);
                        // Opens the settings panel with the activity's current display mode after
                        // hiding the overlay.
                        setOverlayVisible(false);
                        activity.setControlsEnabled(false);
                        rightWidget.showSettingPanel(DisPlayUtil.getDisplayMode(activity));
                        otherShown = true;
                    }
                    break;
                case R.id.land_buyTicket:
                    // Forwarded unchanged, without restarting the hide timer as the default case
                    // does.
                    if (listener != null) {
                        listener.onPanelEvent(R.id.land_buyTicket, null, arg1, arg2);
                    }
                    break;
                default:
                    // Every unmatched event restarts the 5 s timer before reaching the owner
                    // unchanged.
                    scheduleAutoHide();
                    if (listener != null) {
                        listener.onPanelEvent(evt, object, arg1, arg2);
                    }
                    break;
            }
        }
    }

    public void resetPanels() {
        // Through mHandler this SHOW_HIDDEN code reaches listener.onPanelEvent after the reset.
        // Full screen and the lock widget are left as they are.
        mHandler.sendEmptyMessage(MSG_PANELS_SHOW_HIDDEN);
        rightWidget.hidePanels();
        leftWidget.collapse(bottomWidget);
        topWidget.hide();
        bottomWidget.hideWidget();
        otherShown = false;
    }

    public void showInfoCard() {
        // Does nothing until clarityInfo is set on the activity.
        if (activity != null && activity.clarityInfo != null) {
            setOverlayVisible(false);
            PointManager.getInstance().sendDotWithExt("show_fclar|page_studio_l",
                    DotUtil.getPlayerPageName(context), "");
            rightWidget.showClarityPanel(activity.getLineName(), activity.clarityInfo);
            otherShown = true;
            activity.setControlsEnabled(false);
        }
    }

    private void showShoppingPanel() {
        if (activity != null) {
            if (!leftWidget.isCollapsed()) {
                leftWidget.collapse(bottomWidget);
            }
            bottomWidget.hideKeyboard();
            setOverlayVisible(false);
            rightWidget.showShoppingPanel();
            otherShown = true;
            activity.setControlsEnabled(false);
        }
    }

    /**
     * type is the red-package image's tag and is passed to the right widget unchanged.
     */
    private void showPresentPanel(String type) {
        if (activity != null) {
            //如果左侧窗口未收起，则先收起
            if (!leftWidget.isCollapsed()) {
                leftWidget.collapse(bottomWidget);
            }
            bottomWidget.hideKeyboard();
            setOverlayVisible(false);
            rightWidget.showPresentPanel(type);
            otherShown = true;
            activity.setControlsEnabled(false);
        }
    }


    public boolean isBottomExpanded() {
        // Reads the bottom widget's keyboardVisible field; false when bottomWidget is null.
        return bottomWidget == null ? false : bottomWidget.keyboardVisible;
    }

    public void onColorfulDanmaConfig(ColorfulDanmaConfigEvent event) {
        if (bottomWidget != null) {
            bottomWidget.onColorfulConfigChanged(event);
        }
    }


    /**
     * 是否重新展示在线清单入口
     */
    public void refreshOnlineWidget() {
        if (onlineYuWanWidget != null) {
            // The online entry follows GoodsManager's enabled flag each time this runs.
            if (GoodsManager.getInstance().isEnabled()) {
                onlineYuWanWidget.showEntry();
            } else {
                onlineYuWanWidget.hideEntry();
            }
        }
    }

    /**
     * 设置假水印页房间号
     */
    public void setFakeWaterMarkRoomId(String roomId) {
        waterMarkView.setRoomId(roomId);
    }

    /**
     * 设置假水印页日期
     */
    public void setFakeWaterMarkViewDate(String dataStr) {
        waterMarkView.setDate(dataStr);
    }


    /**
     * 设置假水印页是否显示
     */
    public void setWaterMarkVisible(boolean isShow) {
        // Only toggles the watermark view; the room id and date set above are kept.
        waterMarkView.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * 清空底部按钮状态
     */
    public void clearBottomState() {
        if (bottomWidget != null) {
            bottomWidget.resetInput();
        }
    }

    public void setBottomExpandable(boolean value) {
        if (bottomWidget != null) {
            // The flag goes unchanged to setFansDanmakuEnabled, and nothing happens while
            // bottomWidget is null.
            bottomWidget.setFansDanmakuEnabled(value);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in initViews. After detaching, ToggleToGiftViewEvent is no
        // longer delivered, and nothing here registers again on reattach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 delivers events to onEventMainThread methods on the main thread. Outside
     * landscape the event is ignored. The gift panel opens with the same collapse and hide steps
     * as the gift button.
     */
    public void onEventMainThread(ToggleToGiftViewEvent event) {
        if (DeviceUtils.isLandscape()) {
            if (!leftWidget.isCollapsed()) {
                leftWidget.collapse(bottomWidget);
            }
            bottomWidget.hideKeyboard();
            setOverlayVisible(false);
            rightWidget.showGiftPanel();
            otherShown = true;
            activity.setControlsEnabled(false);
        }
    }

    /**
     * onPanelStateChanged carries events 5001 to 5003 and onPanelVisibilityChanged carries events
     * above 6000. Both pass arg1 and a flag that is true only when arg2 is 1.
     */
    public interface UIInfoListener {
        void onPanelStateChanged(int evt, boolean visible);
        void onPanelVisibilityChanged(int evt, boolean visible);
        /**
         * 面板功能类事件回调。有些需要回调PlayerActivity的事件
         */
        void onPanelEvent(int evt, Object object, int arg1, int arg2);

    }

    public void setTopButtonEnabled(boolean enabled) {
        // No-op when the top widget or its recordButton is null.
        if (topWidget != null && topWidget.recordButton != null) {
          topWidget.recordButton.setEnabled(enabled);
        }
    }

    /**
     * The lock widget's helpers below do nothing while lockWidget is null; hasLockContent then
     * returns false.
     */
    public void applyLockMode(int lockMode) {
        if (lockWidget != null) {
            lockWidget.setLockMode(lockMode);
        }
    }

    public boolean hasLockContent() {
        return lockWidget != null && lockWidget.hasContent();
    }

    public void clearLockContent() {
        if (lockWidget != null) {
            lockWidget.clearContent();
        }
    }

    public void showLotteryEnd(LotteryEndBean bean) {
        if (lockWidget != null) {
            lockWidget.showLotteryEnd(bean);
        }
    }

    public void setBottomHint(String hint) {
        if (bottomWidget != null) {
            // The hint text goes to prefillDanmaku unchanged.
            bottomWidget.prefillDanmaku(hint);
        }
    }

    public void onTextInput(String type) {
    }

    public void setSendEditStatus(boolean clickable) {
        // These four setters pass the flag straight to the bottom widget with no null check, each
        // to the method named in its body.
        bottomWidget.setSendEditStatus(clickable);
    }

    public void setBottomPanelEnabled(boolean enabled) {
        bottomWidget.setDanmakuEnabled(enabled);
    }

    public void setBottomChatEnabled(boolean enabled) {
        bottomWidget.setPlayPauseState(enabled);
    }

    public void setBottomSwitchEnabled(boolean enabled) {
        bottomWidget.setDanmuToggleState(enabled);
    }

}
