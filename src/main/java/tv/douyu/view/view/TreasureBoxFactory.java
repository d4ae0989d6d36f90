/*
 * Runs a floating treasure-box widget over a sorted queue of gift-box broadcasts: it slides the
 * widget in, fills a clipped progress bar on a fast timer, then runs a one-second countdown. Each
 * countdown tick lowers every box's wait and life values, drops boxes whose life has run out, and
 * enables the receive button once the head box's wait reaches zero. Timer tasks run on background
 * threads and change views only by posting messages to messageHandler, which does the view updates
 * on the looper of the thread that built the factory. A click claims the head box after login,
 * phone and email checks, or opens an info dialog showing the remaining wait. getView must run
 * before the slide animation or any timer, because the handler and tasks use the view fields it
 * fills.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.GiftBoxInfoDialog;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.helper.GiftBoxComparator;
import tv.douyu.view.helper.LiveEffectAnimation;

public class TreasureBoxFactory {

    /**
     * Message codes handled in messageHandler; they are posted from the timer threads, the
     * animation listener and the click listener.
     */
    private final static int MSG_LOAD_START = 0x110;
    private final static int MSG_LOAD_DONE = 0x111;
    private final static int MSG_TIMER_START = 0x112;
    private final static int MSG_REFRESH_NUM = 0x113;
    private final static int MSG_UPDATE_VISIBILITY = 0x114;
    private final static int MSG_UPDATE_BUTTONS = 0x115;
    private final static int MSG_UPDATE_ALPHA = 0x116;

    private Context context;

    /**
     * Set to true from slide start to slide end; while it is set, refreshView hides both the count
     * and the bottom bar.
     */
    private boolean isAnimating = false;

    private View rootView;
    private RelativeLayout boxLayout, bottomLayout;
    private TextView numText, timeText;

    private CustomImageView boxImage;
    private ImageView loadImage;
    /**
     * Level runs from 0 to 10000; each MSG_LOAD_START adds 200, so the bar fills after 50 ticks.
     */
    private ClipDrawable loadDrawable;
    private Button receiveButton;

    private LayoutInflater inflater;
    private LiveEffectAnimation effectAnimation;
    private TranslateAnimation slideAnimation;

    // 宝箱载入定时器
    private Timer loadTimer;
    // 宝箱时间倒计时定时器
    private Timer timeTimer;
    /**
     * Periods in milliseconds for the load timer, picked by random.nextInt(5); with 50 ticks to
     * fill, 10 ms gives about 0.5 s and 90 ms about 4.5 s.
     */
    private int[] delays = {90, 70, 50, 30, 10};
    private int screenWidth;
    private GiftBoxInfoDialog infoDialog;
    private BoxLoadTimerTask loadTask;
    private BoxTimeTimerTask timeTask;

    private CheckLoginCallback loginCallback;
    private Random random;
    private BoxInfoListener boxInfoListener;

    // 领取的宝箱列表
    private List<GiftBroadcastBean> receivedList;

    /**
     * Live queue sorted by GiftBoxComparator; index 0 is the box that is shown, counted down first
     * and claimed. It is shared with the countdown thread, so addBox, consumeFirstBox and the
     * expiry pass lock on the factory.
     */
    private List<GiftBroadcastBean> boxList;

    /**
     * Scratch list rebuilt on each countdown tick with the boxes whose life fell below zero; those
     * boxes are then removed from boxList.
     */
    private List<GiftBroadcastBean> expiredList;

    /**
     * The context is cast to Activity to read the screen width, so it must be one. Two Fresco
     * hierarchies are built for the closed and opened icons, with no fade and the same image as
     * placeholder and failure image, so swapping icons shows no blank frame.
     */
    public TreasureBoxFactory(Context context) {
        this.context = context;

        this.receivedList = new ArrayList<>();
        this.boxList = new ArrayList<>();
        this.expiredList = new ArrayList<>();

        screenWidth = DisPlayUtil.getScreenWidth((Activity) this.context);
        inflater = LayoutInflater.from(this.context);
        effectAnimation = new LiveEffectAnimation();
        random = new Random();

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_database_close), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable.icon_database_close), ScalingUtils.ScaleType.FIT_XY)
                .build();
        this.closedHierarchy = hierarchy;
        GenericDraweeHierarchy openedHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_database_open), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable.icon_database_open), ScalingUtils.ScaleType.FIT_XY)
                .build();
        this.openedHierarchy = openedHierarchy;
    }

    /**
     * Inflates once and caches the result; reset sets rootView to null, so the next call inflates
     * fresh views and rebinds the click listener to both the button and the whole box.
     */
    public View getView() {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.view_treasure_box,
                    null);
            boxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_box_view);
            bottomLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
            numText = (TextView) rootView.findViewById(R.id.tv_num);
            boxImage = (CustomImageView) rootView.findViewById(R.id.iv_box);
            loadImage = (ImageView) rootView.findViewById(R.id.iv_load);
            // The cast relies on iv_load holding a ClipDrawable in the layout.
            loadDrawable = (ClipDrawable) loadImage.getDrawable();
            timeText = (TextView) rootView.findViewById(R.id.tv_time);
            receiveButton = (Button) rootView.findViewById(R.id.bt_receive);
            receiveButton.setOnClickListener(clickListener);
            boxLayout.setOnClickListener(clickListener);
        }
        return rootView;
    }

    /**
     * Used when the receive button is shown to a user with a nickname; closedHierarchy is used in
     * every other case.
     */
    private GenericDraweeHierarchy openedHierarchy;

    private GenericDraweeHierarchy closedHierarchy;

    public void setLoginCallback(CheckLoginCallback callback) {
        loginCallback = callback;
    }

    public interface CheckLoginCallback {
        void onLoginRequired();
    }

    private final Handler messageHandler = new Handler() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            int visibility;
            Bundle bundle;
            switch (msg.what) {
                case MSG_LOAD_START:
                    timeText.setText("loading...");
                    // Adds one step of 200 to the level; BoxLoadTimerTask stops posting these once
                    // the level reaches 10000.
                    loadDrawable.setLevel(loadDrawable.getLevel() + 200);
                    break;
                case MSG_LOAD_DONE:
                    loadDrawable.setLevel(0);
                    // Clears the bar and chains MSG_TIMER_START, so the countdown begins only
                    // after loading ends.
                    messageHandler.sendEmptyMessage(MSG_TIMER_START);
                    break;
                case MSG_TIMER_START:
                    timeTimer = new Timer();
                    timeTask = new BoxTimeTimerTask();
                    // First run is immediate, then one run every 1000 ms.
                    timeTimer.schedule(timeTask, 0, 1000);
                    break;
                case MSG_REFRESH_NUM:
                    // The count text changes only for more than one box and is capped: 3 boxes
                    // give "×3", 1200 give "×999+". With one box the old text stays, but
                    // MSG_UPDATE_VISIBILITY hides it.
                    if (boxList.size() > 1) {
                        if (boxList.size() <= 999) {
                            numText.setText("×" + boxList.size());
                        } else {
                            numText.setText("×" + "999+");
                        }
                    }
                    if (msg.obj != null) {
                        String time = msg.obj.toString().trim();
                        timeText.setText(time);
                        if (infoDialog != null && infoDialog.isShowing()) {
                            infoDialog.setWaitTimeText(time);
                        }
                    }
                    // -99 is set by the countdown once the head box's wait is zero or less; it
                    // closes the info dialog and restores full opacity.
                    if (msg.arg1 == -99) {
                        if (infoDialog != null)
                            infoDialog.dismiss();
                        boxLayout.setAlpha(1.0f);
                    }
                    break;
                case MSG_UPDATE_VISIBILITY:
                    bundle = msg.getData();
                    boolean isShowNum = bundle.getBoolean("isShowNum");
                    // The count is shown only when it is asked for and the queue holds more than
                    // one box.
                    visibility = isShowNum && boxList.size() > 1 ? View.VISIBLE : View.GONE;
                    numText.setVisibility(visibility);
                    // INVISIBLE rather than GONE keeps the bottom bar's space in the layout.
                    visibility = bundle.getBoolean("isShowBottom") ? View.VISIBLE : View.INVISIBLE;
                    bottomLayout.setVisibility(visibility);
                    break;
                case MSG_UPDATE_BUTTONS:
                    bundle = msg.getData();
                    boolean isShowLoad = bundle.getBoolean("isShowLoad");
                    loadImage.setVisibility(isShowLoad ? View.VISIBLE : View.GONE);
                    boolean isShowReceive = bundle.getBoolean("isShowReceive");
                    receiveButton.setVisibility(isShowReceive ? View.VISIBLE : View.GONE);
                    // The opened icon is shown only when the receive button shows and the user has
                    // a nickname; otherwise the closed icon is shown. An empty URL is passed if
                    // the head bean is null.
                    if (isShowReceive && UserInfoManger.getInstance().hasNickname()) {
                        if (boxList.size() > 0) {
                            GiftBroadcastBean broadcastBean = boxList.get(0);
                            boxImage.setHierarchy(openedHierarchy);
                            ImageLoader.getInstance().display(boxImage, broadcastBean != null ? broadcastBean.getmGiftOpenIcon() : "");
                        }
                    } else {
                        if (boxList.size() > 0) {
                            GiftBroadcastBean broadcastBean = boxList.get(0);
                            boxImage.setHierarchy(closedHierarchy);
                            ImageLoader.getInstance().display(boxImage, broadcastBean != null ? broadcastBean.getmGiftIcon() : "");
                        }
                    }
                    break;
                case MSG_UPDATE_ALPHA:
                    if (msg.obj != null) {
                        if (UserInfoManger.getInstance().hasNickname()) {
                            // obj carries a Float that is turned back from text; without a
                            // nickname the box stays fully opaque.
                            float alpha = Float.parseFloat(msg.obj.toString());
                            boxLayout.setAlpha(alpha);
                        } else {
                            boxLayout.setAlpha(1.0f);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Does nothing until getView has run. While animating, both parts are hidden; otherwise the
     * count shows for more than one box and the bottom bar only with a nickname. MSG_REFRESH_NUM
     * is posted with no obj, so only the count text changes.
     */
    public void refreshView() {
        if (rootView != null) {
            if (isAnimating) {
                updateNumAndBottom(false, false);
            } else {
                if (!UserInfoManger.getInstance().hasNickname()) {
                    if (boxList.size() <= 1)
                        updateNumAndBottom(false, false);
                    else
                        updateNumAndBottom(true, false);
                } else {
                    if (boxList.size() <= 1) {
                        updateNumAndBottom(false, true);
                    } else {
                        updateNumAndBottom(true, true);
                    }
                }
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_REFRESH_NUM;
                msg.sendToTarget();
            }
        }
    }

    /**
     * The slide hides the count and bottom bar while it runs. When it ends, a user without a
     * nickname skips the load bar: MSG_LOAD_DONE starts the countdown at once. A user with one
     * gets the load timer with a random period.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
            updateNumAndBottom(false, false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
            // Stops any earlier load timer before a new one is made, so two never run at the same
            // time.
            stopLoadTimer();
            if (!UserInfoManger.getInstance().hasNickname()) {
                refreshView();
                stopLoadTimer();
                messageHandler.sendEmptyMessage(MSG_LOAD_DONE);
            } else {
                refreshView();
                loadTimer = new Timer();
                loadTask = new BoxLoadTimerTask();
                loadTimer.schedule(loadTask, 0, delays[random.nextInt(5)]);
            }
        }
    };
    /**
     * Countdown ticks since the last click or timer stop; after 5 ticks the box dims to half
     * opacity, and the value is held at 5.
     */
    private int timeCounter = 0;

    /**
     * Shows the load bar and hides the receive button before the slide starts; nothing happens for
     * a null layout.
     */
    public void startSlideAnimation(View layout) {
        if (layout != null && effectAnimation != null) {
            updateLoadAndReceive(true, false);
            slideAnimation = effectAnimation.slideInFromTop(screenWidth);
            slideAnimation.setAnimationListener(animationListener);
            layout.startAnimation(slideAnimation);
        }
    }

    /**
     * Posts a message instead of touching views, so the countdown thread can call it too.
     */
    private void updateNumAndBottom(boolean isShowNum, boolean isShowBottom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowNum", isShowNum);
        bundle.putBoolean("isShowBottom", isShowBottom);
        Message msg = messageHandler.obtainMessage();
        msg.setData(bundle);
        msg.what = MSG_UPDATE_VISIBILITY;
        msg.sendToTarget();
    }

    private void updateLoadAndReceive(boolean isShowLoad, boolean isShowReceive) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowLoad", isShowLoad);
        bundle.putBoolean("isShowReceive", isShowReceive);
        Message msg = messageHandler.obtainMessage();
        msg.setData(bundle);
        msg.what = MSG_UPDATE_BUTTONS;
        msg.sendToTarget();
    }

    public void setBoxInfoListener(BoxInfoListener listener) {
        this.boxInfoListener = listener;
    }

    public interface BoxInfoListener {
        void onBoxReceived(GiftBroadcastBean bean);

        void onBoxListEmpty();
    }

    /**
     * Checks run in order: nickname (the login callback fires), phone, email, a non-empty queue,
     * screen lock, network. Resetting timeCounter makes the next tick restore full opacity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            timeCounter = 0;
            if (!UserInfoManger.getInstance().hasNickname()) {
                if (loginCallback != null) {
                    loginCallback.onLoginRequired();
                }
            } else if (!UserInfoManger.getInstance().isPhoneVerified()) {
                ToastUtils.showToast("帐号未绑定手机号");
            } else if (!UserInfoManger.getInstance().isEmailVerified()) {
                ToastUtils.showToast("帐号未绑定邮箱");
            } else {
                if (!boxList.isEmpty()) {
                    if (context instanceof PlayerActivity) {
                        PlayerActivity playerActivity = (PlayerActivity) context;
                        if (playerActivity.playerController != null) {
                            if (playerActivity.playerController.isScreenLocked()) {
                                ToastUtils.showToast("请先解除屏幕锁定", Toast.LENGTH_LONG);
                                return;
                            }
                        }
                    }
                    // Offline clicks count as a lost box: everything is reset, RadioRemoveEvent is
                    // posted and the listener is told the queue is empty.
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast("运气不佳，您没有领到宝箱礼物");
                        reset();
                        EventBus.getDefault().post(new RadioRemoveEvent());
                        if (boxInfoListener != null) {
                            boxInfoListener.onBoxListEmpty();
                        }
                    } else {
                        // Clicks are ignored while the load bar is visible.
                        if (loadImage.getVisibility() != View.VISIBLE) {
                            GiftBroadcastBean broadcastBean = boxList.get(0);
                            // isReceive is set by the countdown once the head box's wait reaches
                            // zero.
                            if (broadcastBean.isReceive()) {
                                stopTimeTimer();
                                if (!boxList.isEmpty()) {
                                    EventBus.getDefault().post(new RadioReceiveEvent(boxList.get(0)));
                                    if (boxInfoListener != null) {
                                        boxInfoListener.onBoxReceived(boxList.get(0));
                                    }
                                }
                                // Runs after the events are posted, so listeners receive the
                                // claimed head box and not the one after it.
                                consumeFirstBox();
                                if (boxList.isEmpty()) {
                                    stopLoadTimer();
                                    stopTimeTimer();
                                    updateNumAndBottom(false, false);
                                    updateLoadAndReceive(false, false);
                                    EventBus.getDefault().post(new RadioRemoveEvent());
                                    if (boxInfoListener != null) {
                                        boxInfoListener.onBoxListEmpty();
                                    }
                                } else {
                                    // With boxes left, the load bar runs again; when it fills,
                                    // MSG_LOAD_DONE restarts the countdown that was stopped above.
                                    stopLoadTimer();
                                    updateLoadAndReceive(true, false);
                                    loadTimer = new Timer();
                                    loadTask = new BoxLoadTimerTask();
                                    loadTimer.schedule(loadTask, 0,
                                            delays[random.nextInt(5)]);
                                }
                            } else {
                                // The box is not ready yet: the sender name, avatar and formatted
                                // wait go into one dialog that is made once and reused. Each
                                // countdown tick then updates its wait text.
                                String name = broadcastBean.getSrc_ncnm();
                                String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(broadcastBean.getIc(), "");
                                String time = Util.formatTime(NumberUtils.toLong(broadcastBean.getSlt()));
                                if (infoDialog == null) {
                                    infoDialog = new GiftBoxInfoDialog(context,
                                            R.style.MyDialogVipInfoStyle);
                                }
                                infoDialog.showBoxInfo(name, avatarUrl);
                                infoDialog.setWaitTimeText(time);
                                if (!infoDialog.isShowing())
                                    infoDialog.show();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the load timer's thread. At level 10000 or more it stops its own timer and posts
     * MSG_LOAD_DONE; below that it posts one more step.
     */
    private class BoxLoadTimerTask extends TimerTask {

        @Override
        public void run() {
            if (loadDrawable.getLevel() >= 10000) {
                stopLoadTimer();
                messageHandler.sendEmptyMessage(MSG_LOAD_DONE);
            } else {
                messageHandler.sendEmptyMessage(MSG_LOAD_START);
            }
        }
    }

    /**
     * The lists are emptied first, then the caller's list becomes the live queue as it is, without
     * a copy and without sorting.
     */
    public void setBoxList(List<GiftBroadcastBean> list) {
        boxList.clear();
        expiredList.clear();
        receivedList.clear();
        this.boxList = list;
    }

    public List<GiftBroadcastBean> getBoxList() {
        return this.boxList;
    }

    /**
     * The whole list is sorted again after each insert, under the factory lock, so the
     * comparator's first box is always at index 0. A null queue is skipped.
     */
    public void addBox(GiftBroadcastBean broadcastBean) {
        synchronized (this) {
        if (boxList != null) {
            boxList.add(broadcastBean);
            GiftBoxComparator comparator = new GiftBoxComparator();
            Collections.sort(boxList, comparator);
        }
        }
    }

    /**
     * The head box goes to the application's removeBoxManager and to receivedList before it is
     * removed; refreshView then posts the new count and bottom-bar state.
     */
    public synchronized void consumeFirstBox() {
        if (!boxList.isEmpty()) {
            SoraApplication.getInstance().removeBoxManager.add(boxList.get(0));
            receivedList.add(boxList.get(0));
            boxList.remove(0);
            refreshView();
        }
    }

    /**
     * Cancels and clears both the timer and its task, so later restarts find nothing running; with
     * nothing running it does nothing.
     */
    private void stopLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    /**
     * Also sets timeCounter back to 0, so a restarted countdown begins at full opacity.
     */
    private void stopTimeTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
        timeCounter = 0;
    }

    /**
     * Stops both timers, empties all three lists, clears the view's animation, hides every control
     * and drops rootView, so getView inflates new views next time.
     */
    public void reset() {
        stopLoadTimer();
        stopTimeTimer();
        isAnimating = false;
        boxList.clear();
        expiredList.clear();
        receivedList.clear();
        if (rootView != null) {
            rootView.clearAnimation();
            updateNumAndBottom(false, false);
            updateLoadAndReceive(false, false);
            rootView = null;
        }
    }

    public List<GiftBroadcastBean> getReceivedList() {
        return receivedList;
    }

    /**
     * Runs once per second on the countdown thread: it sets the opacity, ages every box, removes
     * expired ones, reports an empty queue, then posts the head box's state and wait text.
     */
    private class BoxTimeTimerTask extends TimerTask {

        @Override
        public void run() {
            // A finishing activity cancels both timers; the rest of this run still completes.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                stopLoadTimer();
                stopTimeTimer();
            }
            timeCounter++;
            // After 5 ticks with no receive button and a nickname, 0.5 is posted; timeCounter is
            // held at 5 so it does not keep growing. Any other case posts 1.0.
            if (timeCounter >= 5 && (receiveButton.getVisibility() != View.VISIBLE && UserInfoManger.getInstance().hasNickname())) {
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_UPDATE_ALPHA;
                msg.obj = 0.5f;
                msg.sendToTarget();
                timeCounter = 5;
            } else {
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_UPDATE_ALPHA;
                msg.obj = 1.0f;
                msg.sendToTarget();
            }
            synchronized (TreasureBoxFactory.this) {
            expiredList.clear();
            for (int i = 0; i < boxList.size(); i++) {
                GiftBroadcastBean broadcastBean = boxList.get(i);
                if (broadcastBean != null) {
                    // slt is the wait before claiming and elt the remaining life, both whole ticks
                    // held as text. With elt "2": 2→1, 1→0, 0→-1, then -1 marks it expired on the
                    // fourth tick. With slt "1": 1→0, then 0 sets isReceive on the second tick.
                    long interval = NumberUtils.toLong(broadcastBean.getSlt());
                    long life = NumberUtils
                            .toLong(broadcastBean.getElt());
                    if (life < 0) {
                        expiredList.add(broadcastBean);
                    } else {
                        broadcastBean.setElt(String.valueOf(--life));
                    }
                    if (interval <= 0) {
                        broadcastBean.setIsReceive(true);
                    } else {
                        broadcastBean.setSlt(String.valueOf(--interval));
                    }
                }
            }

            for (GiftBroadcastBean expired : expiredList) {
                if (boxList.contains(expired)) {
                    boxList.remove(expired);
                }
            }
            }
            // When the queue becomes empty, the notices go out once, because stopTimeTimer below
            // ends the countdown.
            if (boxList.isEmpty()) {
                EventBus.getDefault().post(new RadioRemoveEvent());
                if (boxInfoListener != null) {
                    boxInfoListener.onBoxListEmpty();
                }
            }
            refreshView();
            // The head box's readiness decides whether the receive button shows, and its formatted
            // wait is posted; once the wait is zero or less, arg1 -99 is added.
            if (!boxList.isEmpty()) {
                GiftBroadcastBean broadcastBean = boxList.get(0);
                if (broadcastBean.isReceive()) {
                    updateLoadAndReceive(false, true);
                } else {
                    updateLoadAndReceive(false, false);
                }
                String time = "";
                long interval_time = NumberUtils.toLong(broadcastBean.getSlt());
                time = Util.formatTime(interval_time);
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_REFRESH_NUM;
                msg.obj = time;
                // 倒计时结束时通知关闭信息弹窗
                if (interval_time <= 0) {
                    msg.arg1 = -99;
                }
                msg.sendToTarget();
            } else {
                stopTimeTimer();
            }
        }
    }

    /**
     * Same as setLoginCallback.
     */
    public void setCheckLoginCallback(CheckLoginCallback callback) {
        setLoginCallback(callback);
    }

    /**
     * Returns the live queue itself, as getBoxList does.
     */
    public List<GiftBroadcastBean> getTreasureBoxes() {
        return getBoxList();
    }

    /** Adds each box in claim order. */
    public void addBoxes(List<GiftBroadcastBean> list) {
        // Each addBox sorts again, so after the loop the queue is in comparator order whatever the
        // input order was.
        for (GiftBroadcastBean bean : list) {
            addBox(bean);
        }
    }

    public void clear() {
        // Same as reset.
        reset();
    }

    public View getBoxView() {
        // Returns the same cached view as getView.
        return getView();
    }

    /** Redraws the count and bottom bar for the box that shows next. */
    public void prepareNext() {
        // Does nothing before getView has run.
        refreshView();
    }

    /** Slides the box view in where it was placed. */
    public void bindView(View view) {
        // The view passed in is the one animated, whether or not it is the cached root view.
        startSlideAnimation(view);
    }
}
