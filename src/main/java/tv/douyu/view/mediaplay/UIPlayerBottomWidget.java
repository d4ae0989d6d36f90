/*
 * A player bottom bar that inflates play/pause, refresh, danmu toggle, a direction icon, two danmu
 * inputs (normal and loudspeaker) and an InputNavigationWidget mode bar, and hands clicks and
 * touches to one UIEventListener as numeric event codes. initViews registers it on the default
 * EventBus, and onDetachedFromWindow unregisters it; direction codes and mute notices arrive
 * through the onEventMainThread overloads. Showing and hiding go through showAnimation and
 * dismissAnimation, with isHiddenState and animationIdle shared by showWidget, hideWidget,
 * toggleVisibility and MyAnimatorListener. A global layout listener on the host's main_layout
 * infers the soft keyboard from a height gap and drives applyKeyboardLayout. The context must be a
 * PlayerActivity, because initViews and several other methods cast it.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.view.CleanEditText;
import tv.douyu.view.view.InputNavigationWidget;

/**
 * 播放器底部控制栏
 */
public class UIPlayerBottomWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener, CleanEditText.OnToggleListener, InputNavigationWidget.OnItemSelectListener {

    private static final String TAG = "ZC_" + UIPlayerBottomWidget.class.getSimpleName();

    /**
     * Tags are set with setTag and compared in onClick to pick the branch; SEND_TAG marks the send
     * button and HOT_WORD_TAG the hot-word view.
     */
    private static String SEND_TAG = "100";
    private static String HIDE_KEYBOARD_TAG = "200";
    /**
     * 热词标签
     */
    private static String HOT_WORD_TAG = "300";
    /**
     * Modes 1 to 3 in onItemSelected reapply defaultMaxLength; setMaxLegth changes both fields,
     * while setMaxLengthValue changes only maxLength, so its limit lasts until the next mode
     * switch.
     */
    private int defaultMaxLength = 20;
    private int maxLength = defaultMaxLength;//输入框最大字数
    private UIEventListener listener;
    private Context context;
    private View rootView;
    private ImageView playPauseView;
    private ImageView refreshView;
    private TextView sendView;
    private TextView hotWordView;
    private ImageView danmuToggleView;
    private ImageView lineView;
    private TextView liveListView;//直播列表
    private ImageView bottomArrowView;
    private InputMethodManager inputMethodManager;
    public CleanEditText danmakuEdit; //弹幕输入框
    public CleanEditText loudspeakerEdit;
    /**
     * Set only by applyKeyboardLayout, when it sees the keyboard open or close.
     */
    public boolean keyboardVisible = false;
    /**
     * Written by setSendEditStatus and checked in onSoftInputOpened.
     */
    private boolean sendEnabled = false;      // 是否可以发送弹幕
    /**
     * The state the last show or hide request aimed for; it starts true. isWidgetHidden reads the
     * real visibility instead, which lags behind this flag while an animation runs.
     */
    private boolean isHiddenState = true;
    /**
     * Created on the constructing thread; the countdown timer posts its reset here so that it runs
     * on that thread.
     */
    Handler handler = new Handler();
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * False while a show or dismiss animation started by showWidget or hideWidget is running; when
     * it is true, MyAnimatorListener.onAnimationEnd returns without acting.
     */
    private boolean animationIdle = true;
    private Timer countdownTimer;
    /**
     * Epoch seconds parsed from the mute event; startCountdown is given the gap between this and
     * the current time.
     */
    private long mutedUntil;//禁言到多少时间 单位秒
    /**
     * Seconds counted by the running countdown; resetInput sets it back to -1.
     */
    private long elapsedSeconds = -1;
    /**
     * 发言模式导航
     */
    public InputNavigationWidget navigationWidget;
    /** The colour danmu choice (the input modes' colour tab). */
    public InputNavigationWidget colorPicker;

    private boolean shouldRestore = false;

    /**
     * Set by BaseEvent codes 28 and 29; picks the direction icon and the radio button preselected
     * in the direction popup.
     */
    public boolean forwardDanmu = true;//是否正向弹幕

    /**
     * Gates the direction icon (updateDirectionIconVisibility) and the one-time fans tip
     * (showFansTip).
     */
    private boolean fansDanmuEnabled = false;//是否启用粉丝弹幕
    private PopupWindow directionPopup;
    private PopupWindow tipPopup;
    private ImageView danmuDirectionView;
    private SpHelper spHelper;


    /**
     * Each constructor stores the context and calls initViews, which casts it to PlayerActivity,
     * so the widget can only be built inside that activity.
     */
    public UIPlayerBottomWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 获取弹幕文本内容
     */
    public String getDanmakuContent() {
        // Whichever input is not showing is ignored; when danmakuEdit is hidden, the loudspeaker
        // text is returned even if empty.
        if (danmakuEdit.getVisibility() == VISIBLE) {
            //普通弹幕
            return danmakuEdit.getText().toString();
        } else {
            //超级弹幕
            return loudspeakerEdit.getText().toString();
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // Codes 28 and 29 are the ones the direction popup's buttons post, so a choice made there
        // comes back here and redraws the icon.
        if (event.getCode() == 28) {
            forwardDanmu = true;
            updateDirectionIcon();
        } else if (event.getCode() == 29) {
            forwardDanmu = false;
            updateDirectionIcon();
        }
    }

    /**
     * 禁言事件
     */
    public void onEventMainThread(final NoSendDanmuBean event) {
        // The mute end time comes in the event's uid field; when it is null, mutedUntil keeps its
        // previous value and the countdown below uses that value.
        if (navigationWidget != null) {
            navigationWidget.setIsGlobalMute(event.getNoSend());
        }
        String uid = event.getUid();
        if (uid != null) {
            mutedUntil = NumberUtils.parseLong(uid);
        }
        // Disables the input, turns its text red and writes the end time into it; the text size
        // drops to 9 on screens 560 px wide or narrower and is 10 otherwise.
        handler.post(new Runnable() {
            @Override
            public void run() {
                danmakuEdit.setEnabled(false);
                danmakuEdit.setTextColor(Color.RED);
                navigationWidget.setMute(true);
                StringBuffer sb = new StringBuffer();
                sb.append("禁言到").append(Util.formatTime(mutedUntil));
                // Event type "2" adds an exclamation mark after the time.
                if (TextUtils.equals("2", event.getType())) {
                    sb.append("！");
                }
                danmakuEdit.setText(sb);
                danmakuEdit.setClearDrawableVisible(false);
                if (DisPlayUtil.getScreenWidth((Activity) context) <= 560) {
                    danmakuEdit.setTextSize(9.0f);
                } else {
                    danmakuEdit.setTextSize(10.0f);
                }
            }
        });
        // Example: mutedUntil 1000 and a current time of 940 give 60, so the countdown runs for 80
        // ticks; a mute that has already ended gives a negative value, and the input resets on the
        // first tick.
        long curTime = System.currentTimeMillis() / 1000;
        long time = mutedUntil - curTime;
        startCountdown(time + 20);//多预留20秒
    }

    /**
     * 开始计时剩余禁言时间
     */
    private void startCountdown(final long value) {
        // Cancelling the earlier timer leaves only one countdown running, so a fresh mute event
        // replaces the old deadline.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        elapsedSeconds = 0;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With delay 0 and a period of 1000, the first tick runs at once and counts 1, so
                // a value of 3 resets after about 2 seconds; the ticks run on the Timer's thread.
                elapsedSeconds = elapsedSeconds + 1;
                if (elapsedSeconds >= value) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //恢复输入框内容
                            resetInput();
                            // Outside portrait, BaseEvent 10 is posted after the input is
                            // restored.
                            if (!DeviceUtils.isPortrait()) {
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }
                    });
                    // Stops only this task; resetInput also cancels the Timer itself.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Undoes what the mute handler changed: enables the input, restores its black 14-size empty
     * text, unmutes and refreshes the mode bar, and stops any countdown.
     */
    public void resetInput() {
        elapsedSeconds = -1;
        danmakuEdit.setEnabled(true);
        danmakuEdit.setTextColor(getResources().getColor(R.color.text_color_black));
        danmakuEdit.setText("");
        danmakuEdit.setTextSize(14.0f);
        navigationWidget.setMute(false);
        navigationWidget.refreshMode();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME send action is handled; returning true consumes it, and other actions fall
        // through to the default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendDanmaku();
            handled = true;
        }
        return handled;
    }

    /**
     * 发送弹幕
     */
    private void sendDanmaku() {
        // The keyboard closes before the listener gets code 1104 with the visible input's text,
        // the colour position and 1 if colour danmu is checked (else 0).
        hideKeyboard();
        if (listener != null) {
            listener.onEvent(1104, getDanmakuContent(), navigationWidget.getCurColorPos(), navigationWidget.isColorDanmuChecked() ? 1 : 0);
        }
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(danmakuEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setBottomShown(boolean shown) {
        if (shown) {
            showWidget();
        } else {
            hideWidget();
        }
    }

    /**
     * 显示控制栏
     */
    public void showWidget() {
        // Acts only when the bar is not VISIBLE. During a dismiss animation the view stays VISIBLE
        // until onAnimationEnd, so a show request at that point is dropped.
        if (isWidgetHidden()) {
            isHiddenState = false;
            animationIdle = false;
            startAnimation(showAnimation);
        }
    }

    /**
     * Hides the host's controls and overlay before focusing, so the input panel has the screen;
     * nothing is focused if the input is disabled.
     */
    public void openInputPanel() {
        ((PlayerActivity) context).setControlsVisible(false);
        ((PlayerActivity) context).setOverlayVisible(false);
        focusInput();
        shouldRestore = true;
    }

    /**
     * This jumps straight to the end of an animation that is still running. It returns early when
     * no animation is in progress (animationIdle) or the relevant one has already ended.
     * animationIdle is set before the clear, so that onAnimationEnd ignores the cleared animation.
     */
    public void toggleVisibility() {
        if (isHiddenState) {
            if (dismissAnimation.hasEnded() || animationIdle) {
                return;
            }
            animationIdle = true;
            clearAnimation();
            // A running dismiss is cut off with the bar left shown, and a running show is cut off
            // with the bar left gone.
            isHiddenState = false;
            setVisibility(VISIBLE);
        } else {
            if (showAnimation.hasEnded() || animationIdle) {
                return;
            }
            animationIdle = true;
            clearAnimation();
            isHiddenState = true;
            setVisibility(GONE);
        }
        animationIdle = true;
    }

    /**
     * 隐藏控制栏
     */
    public void hideWidget() {
        // The popups close at once rather than at the end of the animation.
        dismissDirectionPopup();
        dismissTipPopup();
        if (!isWidgetHidden()) {
            animationIdle = false;
            isHiddenState = true;
            startAnimation(dismissAnimation);
        }
    }

    private void dismissDirectionPopup() {
        if (directionPopup != null && directionPopup.isShowing()) {
            directionPopup.dismiss();
        }
    }

    public void dismissTipPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    public boolean isWidgetHidden() {
        // Reads real visibility, not isHiddenState.
        return getVisibility() != VISIBLE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For the two inputs only ACTION_DOWN reaches the listener; other views pass on every
        // action. Returning false lets the view still handle the touch itself.
        if ((v == danmakuEdit && event.getAction() != MotionEvent.ACTION_DOWN)
                || (v == loudspeakerEdit && event.getAction() != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        if (listener != null) {
            listener.onEvent(v.getId(), event, 0, 0);
        }
        return false;
    }

    public void clearInputs() {
        danmakuEdit.getText().clear();
        loudspeakerEdit.getText().clear();
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    public void setHintVisible(boolean visible) {
        //空方法
    }

    /**
     * 设置输入框是否可用
     */
    public void setDanmakuEnabled(boolean enabled) {
        // Touches only danmakuEdit; setSendEditStatus also covers the loudspeaker input and the
        // hints.
        danmakuEdit.setEnabled(enabled);
    }

    /**
     * 设置是否可发送弹幕
     */
    public void setSendEditStatus(boolean enabled) {
        // When enabled, the loudspeaker hint is built from the host roomInfo's category name, so
        // roomInfo must already be set by then.
        sendEnabled = enabled;
        danmakuEdit.setEnabled(enabled);
        loudspeakerEdit.setEnabled(enabled);
        if (enabled) {
            //can send
            lineView.setVisibility(VISIBLE);
            //弹幕
            danmakuEdit.setHint(context.getString(R.string.input_danma_hint));
            danmakuEdit.setHintTextColor(getResources().getColor(R.color.grey_text));
            danmakuEdit.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            //超级弹幕
            loudspeakerEdit.setHint(getResources().getString(R.string.hint_loudspeaker_input,
                    ((PlayerActivity) context).roomInfo.getCate2Name()));
            loudspeakerEdit.setHintTextColor(getResources().getColor(R.color.grey_text));
            loudspeakerEdit.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        } else {
            //not connected to danmaku server
            lineView.setVisibility(GONE);
            //弹幕
            danmakuEdit.setHint("未连接弹幕服务器");
            danmakuEdit.setHintTextColor(getResources().getColor(R.color.text_hint_black));
            danmakuEdit.setBackgroundColor(getResources().getColor(R.color.text_bg_grey));
            //超级弹幕
            loudspeakerEdit.setHint("未连接弹幕服务器");
            loudspeakerEdit.setHintTextColor(getResources().getColor(R.color.text_hint_black));
            loudspeakerEdit.setBackgroundColor(getResources().getColor(R.color.text_bg_grey));
        }
    }


    /**
     * 主播没开热词 和没热词，有热词显示颜色不一样
     */
    public void setHotWordTextColor(boolean isAnchorOn) {
        if (isAnchorOn) {
            hotWordView.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_open));
        } else {
            hotWordView.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_close));
        }
    }

    /**
     * 更改播放图标状态
     */
    public void setPlayPauseState(boolean isPlaying) {
        if (isPlaying) {
            playPauseView.setImageResource(R.drawable.video_player_play);
        } else {
            playPauseView.setImageResource(R.drawable.video_player_pause);
        }
    }

    /**
     * 改变弹幕开关图标状态
     */
    public void setDanmuToggleState(boolean isDanmuShow) {
        if (isDanmuShow) {
            danmuToggleView.setImageResource(R.drawable.pad_play_closedanmu);
        } else {
            danmuToggleView.setImageResource(R.drawable.pad_play_opendanmu);
        }
    }

    /**
     * 获取输入框焦点
     */
    public void focusInput() {
        // A disabled input (for example during a mute) makes this a no-op. lastTouchTime is
        // stamped before showKeyboard, and mode item 2 is selected; prefillDanmaku selects item 1
        // instead.
        if (danmakuEdit.isEnabled()) {
            danmakuEdit.requestFocus();
            danmakuEdit.lastTouchTime = System.currentTimeMillis();
            danmakuEdit.showKeyboard();
            navigationWidget.refreshColorButtons();
            if (navigationWidget.getVisibility() == GONE) {
                navigationWidget.setVisibility(VISIBLE);
            }
            navigationWidget.setCurrentItem(2);
        }
    }

    public void prefillDanmaku(String content) {
        // Same as focusInput, but it also hides the host's controls, fills in the text and selects
        // item 1.
        if (danmakuEdit.isEnabled()) {
            ((PlayerActivity) context).setControlsVisible(false);
            ((PlayerActivity) context).setOverlayVisible(false);
            danmakuEdit.requestFocus();
            danmakuEdit.setText(content);
            danmakuEdit.lastTouchTime = System.currentTimeMillis();
            danmakuEdit.showKeyboard();
            if (navigationWidget.getVisibility() == GONE) {
                navigationWidget.setVisibility(VISIBLE);
            }
            navigationWidget.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Send from mode 4 with an emoji in the loudspeaker text shows a toast instead of sending.
        // The keyboard tag hides the IME with flags 0. Every other view goes to the listener by
        // id; a direction-icon click first needs a fans level, and both opens the popup and
        // notifies the listener.
        if (SEND_TAG.equals(v.getTag())) {
            if (4 == navigationWidget.getCurrentItem() &&
                    InputNavigationWidget.containsEmoji(loudspeakerEdit.getText().toString())) {
                ToastUtils.showToast(R.string.hint_loudspeaker_without_face);
            } else {
                sendDanmaku();
            }
        } else if (HIDE_KEYBOARD_TAG.equals(v.getTag())) {
            inputMethodManager.hideSoftInputFromWindow(danmakuEdit.getWindowToken(), 0);
        } else {
            if (v.getId() == R.id.danmu_direction_iv) {
                if (!FansTipsManager.getInstance().hasFansLevel()) {
                    ToastUtils.showToast(R.string.not_fans_tip);
                    return;
                }
                showDirectionPopup();
            }
            if (listener != null) {
                listener.onEvent(v.getId(), null, 0, 0);
            }
        }
    }

    private void showDirectionPopup() {
        // Closing the old popup first keeps one direction popup at a time.
        dismissDirectionPopup();

        View view = View.inflate(context, R.layout.danmu_direction_layout, null);
        // measure(0, 0) gives the content's natural size, used both for the popup size and to
        // place it.
        view.measure(0, 0);
        directionPopup = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.danmu_direction_rg);
        if (forwardDanmu) {
            radioGroup.check(R.id.forward_danmu_rb);
        } else {
            radioGroup.check(R.id.reverse_danmu_rb);
        }
        view.findViewById(R.id.forward_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().postEvent(28);
                directionPopup.dismiss();
            }
        });

        view.findViewById(R.id.reverse_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().postEvent(29);
                directionPopup.dismiss();
            }
        });

        directionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateDirectionIcon();
            }
        });

        // The popup is not focusable, so the input keeps focus; the background drawable with
        // outside touch lets a tap outside close it.
        directionPopup.setFocusable(false);
        directionPopup.setOutsideTouchable(true);
        directionPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] loc = new int[2];
        danmuDirectionView.getLocationOnScreen(loc);
        // Centred over the icon, 5 dp above it: an icon at x 100 and 40 wide with a popup 120 wide
        // gives x = 100 + 20 - 60 = 60.
        directionPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY,
                loc[0] + danmuDirectionView.getWidth() / 2 - view.getMeasuredWidth() / 2,
                loc[1] - view.getMeasuredHeight() - DisPlayUtil.dip2px(context, 5));
    }

    private void updateDirectionIcon() {
        danmuDirectionView.setImageResource(
                forwardDanmu ? R.drawable.selector_danmu_direct_forward_full : R.drawable.selector_danmu_direct_rev_full);
    }

    @Override
    public void onItemSelectedWithTag(String s, int pos) {
    }

    @Override
    public void onItemSelected(int newPos) {
        // Modes 1 and 2 restore the default length and show the icon if fans danmu is on. Mode 3
        // restores the length and hides the icon. Mode 4 passes the room category to the bar,
        // hides the icon and keeps the current length.
        switch (newPos) {
            case 1:
                if (danmakuEdit.getVisibility() != VISIBLE) {
                }
                setMaxLegth(defaultMaxLength);
                updateDirectionIconVisibility();
                break;
            case 2:
                if (danmakuEdit.getVisibility() != VISIBLE) {
                }
                setMaxLegth(defaultMaxLength);
                updateDirectionIconVisibility();
                break;
            case 3:
                if (danmakuEdit.getVisibility() != VISIBLE) {
                }
                setMaxLegth(defaultMaxLength);
                danmuDirectionView.setVisibility(GONE);
                break;
            case 4:
                if (danmakuEdit.getVisibility() == VISIBLE) {
                }
                if (context != null && ((PlayerActivity) context).roomInfo != null) {
                    navigationWidget.setClassifyName(((PlayerActivity) context).roomInfo.getCate2Name());
                }
                danmuDirectionView.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        dismissDirectionPopup();
        dismissTipPopup();
    }

    @Override
    public void onSoftInputClosed(EditText editText) {
    }

    @Override
    public void onSoftInputOpened(EditText editText) {
        if (sendEnabled) {
        }
    }

    /**
     * Registration comes first, so events can reach the widget as soon as it is built. The layout
     * is inflated straight into this view, which then serves as rootView.
     */
    private void initViews() {
        //订阅
        EventBus.getDefault().register(this);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_player_bottom_widget, this);
        playPauseView = (ImageView) rootView.findViewById(R.id.play_pause);
        playPauseView.setOnClickListener(this);
        refreshView = (ImageView) rootView.findViewById(R.id.play_refresh);
        refreshView.setOnClickListener(this);
        danmuDirectionView = (ImageView) rootView.findViewById(R.id.danmu_direction_iv);
        danmuDirectionView.setOnClickListener(this);
        danmakuEdit = (CleanEditText) rootView.findViewById(R.id.view_player_danmakuContent);
        loudspeakerEdit = (CleanEditText) rootView.findViewById(R.id.view_player_loudspeaker_danmakuContent);
        danmakuEdit.setOnToggleListener(this);
        loudspeakerEdit.setOnToggleListener(this);

        sendView = (TextView) rootView.findViewById(R.id.dama_send);
        sendView.setOnClickListener(this);
        sendView.setTag(SEND_TAG);
        hotWordView = (TextView) rootView.findViewById(R.id.hotword);
        hotWordView.setOnClickListener(this);
        hotWordView.setTag(HOT_WORD_TAG);
        danmuToggleView = (ImageView) rootView.findViewById(R.id.view_player_enableDanmaku);
        danmuToggleView.setOnClickListener(this);
        lineView = (ImageView) rootView.findViewById(R.id.line);

        danmakuEdit.setOnEditorActionListener(this);
        danmakuEdit.setOnTouchListener(this);
        loudspeakerEdit.setOnEditorActionListener(this);
        loudspeakerEdit.setOnTouchListener(this);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        liveListView = (TextView) rootView.findViewById(R.id.live_list_btn);
        liveListView.setOnClickListener(this);
        //控制栏显示隐藏动画
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
        // The dismiss listener hides the bar when the animation ends; the show listener keeps it
        // visible.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));

        navigationWidget = (InputNavigationWidget) findViewById(R.id.input_navigation);
        colorPicker = navigationWidget;
        navigationWidget.setEditTexts(danmakuEdit, loudspeakerEdit);
        navigationWidget.setItemSelectListener(this);
        navigationWidget.setOnClickListener(this);

        ((PlayerActivity) context).main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass of the host. The keyboard counts as open when the root
            // view is taller than main_layout by more than the status bar plus 50 dp; for example,
            // 1920 - 1100 = 820 exceeds 72 + 150 = 222.
            @Override
            public void onGlobalLayout() {
                //从屏幕的高度我们可以知道软件盘是否被弹出
                if (((PlayerActivity) context).main_layout.getRootView().getHeight()
                        - ((PlayerActivity) context).main_layout.getHeight() > (StatusBarUtil.getStatusBarHeight(context)
                        + ResUtil.dip2px(context, 50))) {
                    applyKeyboardLayout(true);
                } else {
                    applyKeyboardLayout(false);
                }
            }
        });

    }

    /**
     * One instance per animation; hideOnEnd decides what the end of that animation does to
     * visibility.
     */
    class MyAnimatorListener implements Animation.AnimationListener {

        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Making the view visible at the start lets the dismiss animation be seen too; the
            // listener gets 5003, with 1 when the bar is heading to shown.
            setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onEvent(5003, null, UIPlayerInfoWidget.TYPE_SECONDARY, !isHiddenState ? 1 : 0);
            }

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // toggleVisibility sets animationIdle before clearAnimation, so the end it causes is
            // skipped here.
            if (animationIdle) {
                return;
            }
            if (hideOnEnd) {
                setVisibility(View.GONE);
                dismissDirectionPopup();
                dismissTipPopup();
            } else {
                setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                // After the end, code 6001 reports the final state the same way 5003 did.
                listener.onEvent(6001, null, UIPlayerInfoWidget.TYPE_SECONDARY, !isHiddenState ? 1 : 0);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void applyKeyboardLayout(boolean hasMailDanmu) {

        // The mode bar's visibility serves as the remembered keyboard state, so only a change
        // acts. When focusInput has already shown the bar, an open is skipped and keyboardVisible
        // is left as it was.
        if (hasMailDanmu && navigationWidget.getVisibility() != VISIBLE) {
            keyboardVisible = true;

            navigationWidget.setVisibility(VISIBLE);
            //软键盘弹出时先刷新发言模式UI
            navigationWidget.updateDanmuCounts();
            navigationWidget.refreshMode();
            navigationWidget.updateColorDanmuVisibility();
            // After 400 ms, and only in landscape, the fans danmu tip is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isLandscape()) {
                        //横屏显示提示
                        navigationWidget.toggleFansDanmuTip(true);
                    }
                }
            }, 400);
        } else if (!hasMailDanmu && navigationWidget.getVisibility() == VISIBLE) {
            keyboardVisible = false;
            navigationWidget.setVisibility(GONE);
            navigationWidget.toggleFansDanmuTip(false);
            //恢复输入框样式
            if (DanmuState.isConnected()) {
                danmakuEdit.setHint(R.string.input_danma_hint);
                danmakuEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));

                loudspeakerEdit.setHint(R.string.input_danma_hint);
                loudspeakerEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
            }
        }
    }

    public void onColorfulConfigChanged(ColorfulDanmaConfigEvent event) {
        if (navigationWidget != null) {
            navigationWidget.updateColorfulDanma(event);
        }
    }

    /**
     * 设置弹幕最大字数限制
     */
    public void setMaxLegth(int maxLength) {
        // Also moves the default, so later mode switches keep this limit.
        this.maxLength = maxLength;
        defaultMaxLength = maxLength;
        setMaxInput(this.maxLength);
    }

    /** The bar is the danmu input and shows its connection (DanmuManager reaches it as inputLayout.connectView). */
    public final UIPlayerBottomWidget inputLayout = this;
    public final UIPlayerBottomWidget connectView = this;

    /**
     * A connection change turns into the send state of both inputs.
     */
    public void setConnect(boolean connect) {
        setSendEditStatus(connect);
    }

    /** The fish balls of the control layer's gift panel are read again (the bar shows no balance). */
    public void refreshYuwan() {
        ((PlayerActivity) context).balanceView.refreshYuwan();
    }

    /**
     * Gold and fish balls are both refreshed through the same gift-panel call.
     */
    public void refreshGold() {
        refreshYuwan();
    }

    /** A fish-ball gift was answered: "0" means it went through, so the balance is read again. */
    public void setNYuWanTxt(com.evmeto.lib.xdanmuku.bean.YuwanBean yuwan) {
        if ("0".equals(yuwan.getYuwan_r())) {
            // Posted to the view's queue, so the refresh runs on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshYuwan();
                }
            });
        }
    }

    /** A lottery's phrase goes into the danmu input, ready to send. */
    public void setLotteryInput(String words) {
        prefillDanmaku(words);
    }

    /**
     * The default is left alone, so switching to modes 1 to 3 brings it back.
     */
    public void setMaxLengthValue(int maxLength) {
        this.maxLength = maxLength;
        setMaxInput(maxLength);
    }

    private void setMaxInput(int maxLength) {
        // Replaces any filters on danmakuEdit with one LengthFilter; the loudspeaker input gets no
        // limit here.
        danmakuEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }


    /**
     * 输入法激活时按返回键，移除输入导航的提示
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The no-argument isActive reports whether any view is using the input method; the
            // event still goes to super, so back keeps its normal effect.
            if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                navigationWidget.removeTipView();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * 横屏且启用粉丝弹幕时，每个用户只显示一次弹幕方向提示
     */
    public void showFansTip() {
        // The stored key holds the last user id the tip was shown for, or "-1" for a signed-out
        // user, so each user sees it once. Because tipPopup stays set after the first time, it
        // also shows at most once per widget.
        if (tipPopup == null && DeviceUtils.isLandscape() && fansDanmuEnabled) {
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            String uid = UserInfoManger.getInstance().getUserId();
            String oldUid = spHelper.getString("fans_danmu_tip_full");
            if (TextUtils.isEmpty(uid)) {
                if (!TextUtils.equals("-1", oldUid)) {
                    showFansTipPopup(uid);
                }
            } else {
                if (!TextUtils.equals(uid, oldUid)) {
                    showFansTipPopup(uid);
                }
            }
        }
    }

    private void showFansTipPopup(final String uid) {
        final View view = View.inflate(context, R.layout.danmu_direction_tip_layout, null);
        view.measure(0, 0);
        tipPopup = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        tipPopup.setFocusable(false);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setBackgroundDrawable(new BitmapDrawable());
        // Posted so that the icon's screen location is read after layout. The popup sits left of
        // the icon by a fixed share of its own width plus 15 dp, and 4 dp above it.
        danmuDirectionView.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                danmuDirectionView.getLocationOnScreen(loc);
                tipPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY,
                        loc[0] - (int) (view.getMeasuredWidth() * 522.0 / 676.0) + DisPlayUtil.dip2px(context, 15),
                        loc[1] - view.getMeasuredHeight() - DisPlayUtil.dip2px(context, 4));
            }
        });
        // The user is recorded as soon as the popup is built, before it is actually shown.
        spHelper.putString2("fans_danmu_tip_full", TextUtils.isEmpty(uid) ? "-1" : uid);
        spHelper.edit().apply(); //只显示一次
    }

    private void updateDirectionIconVisibility() {
        danmuDirectionView.setVisibility(fansDanmuEnabled ? VISIBLE : GONE);
    }

    /**
     * Turning it off always hides the icon; turning it on shows the icon only in modes 1 and 2.
     */
    public void setFansDanmakuEnabled(boolean fansDanmuEnabled) {
        this.fansDanmuEnabled = fansDanmuEnabled;
        if (!this.fansDanmuEnabled) {
            danmuDirectionView.setVisibility(GONE);
        } else {
            int current = navigationWidget.getCurrentItem();
            if (current == 1
                    || current == 2) {
                updateDirectionIconVisibility();
            }

        }
    }
}
