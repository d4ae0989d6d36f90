/*
 * Builds a live-room chat input bar: a main text field, a second field used while navigation item
 * 4 is selected, a paged emoticon grid, a badge panel and a danmu-direction button, all inflated
 * and wired in init. init registers with EventBus, loads emoticon names and then builds one grid
 * page per 17 names, so the order of those calls matters; bindActivity must be called afterwards
 * to link the panel and keyboard switching to an Activity. Sends from the button and from the IME
 * go to FaceEditViewListener.onFaceSent with the colour position, free mode, navigation item and
 * direction. A mute event disables the main field and starts a one-second Timer countdown that
 * restores it; onDetachedFromWindow cancels that timer, unregisters from EventBus and closes both
 * popups.
 */
package tv.douyu.view.view.faceinput;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.multikpswitch.MultiKPSwitchConflictUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.view.view.InputNavigationWidget;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.UIBadgeWidget;

/**
 * Description:  表情Widget
 */
public class FaceEditVerticalWidget extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener, InputNavigationWidget.OnItemSelectListener {
    /**
     * Told onToggle(true) at the end of refreshInputState; may be null, which is checked before
     * each call.
     */
    private onToggleInputListener toggleInputListener;
    /**
     * The host context; it is cast to Activity when sizing mute text and checked against
     * MobilePlayerActivity and PlayerActivity to choose behaviour.
     */
    private Context context;

    /**
     * Panel that takes the keyboard's place; it holds both the emoticon layout and the badge
     * widget, and only one of them is visible at a time.
     */
    private KPSwitchPanelLinearLayout switchPanel;
    /**
     * Used whenever it is visible; every send and insert path picks mainInput if it is VISIBLE and
     * falls back to loudspeakerInput otherwise.
     */
    public SoftInputEditText mainInput;
    private FrameLayout faceSelectContainer;
    /**
     * Set by the panel switch listener so that the next keyboard show or hide callback is
     * swallowed once and cleared, keeping the icon chosen by the switch from being overwritten.
     */
    private boolean suppressKeyboardCallback;

    private CustomImageView faceImage;
    private ImageView faceImageRight;
    private LinearLayout faceImageLayout;
    private ImageView sendButton;
    /**
     * Field used by navigation item 4; emoticons are refused while that item is selected.
     */
    private SoftInputEditText loudspeakerInput;
    public InputNavigationWidget inputNavigation;
    private FaceEditViewListener editViewListener;
    public UIBadgeWidget badgeWidget;
    /** Told the danmu connection state (badges are worn through the connection): the badge widget. */
    public UIBadgeWidget connectView;
    /** The colour danmu picker: the input navigation holds the colour buttons. */
    public InputNavigationWidget colorDanmuView;

    //表情选择Panel
    private ViewPager facePager;
    private LinearLayout faceDotsContainer;
    private RelativeLayout badgeButton;
    private ImageView badgeViewBg;
    private ImageView badgeEmpty;
    private CustomImageView nobleAvatar;
    private LinearLayout faceLayout;

    /**
     * Emoticon file names in grid order; names starting with "dy0" are moved after all the others
     * by loadFaceNames.
     */
    private List<String> faceNames;

    private ImageView danmuDirectionView;
    private PopupWindow danmuDirectionPopup;
    private PopupWindow danmuTipPopup;
    private SpHelper spHelper;//本地缓存封装
    private boolean facePanelShown = true;
    /**
     * Current length cap on mainInput. Emoticon insertion may raise the filter past it for a
     * while; defaultMaxLength is what items 1 to 3 restore.
     */
    private int maxLength = 20;
    private int defaultMaxLength = 20;
    /**
     * 6 columns by 3 rows gives 18 cells per page; the last cell is always the delete key, so each
     * page holds 17 emoticons.
     */
    private int gridColumns = 6;
    private int gridRows = 3;

    private boolean muted = false;
    /**
     * End of the mute in epoch seconds, compared with System.currentTimeMillis() / 1000 when the
     * countdown length is computed.
     */
    private long mutedUntil;
    private boolean forwardDanmu = true;
    private boolean danmuVisible = false;

    /**
     * -1 means no mute countdown is running; otherwise it is the number of one-second ticks since
     * the mute began, and sends from the main field are ignored while it is not -1.
     */
    private long countdown = -1;
    private Timer countdownTimer;
    /**
     * Created on the constructing (UI) thread; the Timer task and the mute handler post their view
     * changes through it.
     */
    Handler handler = new Handler();

    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * loadFaceNames must run before setupFacePager, because the page count and each page's slice
     * are read from faceNames.
     */
    private void init() {
        // Registration is what delivers NoSendDanmuBean to onEventMainThread; it is undone in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_vertical_widget, this);

        loadFaceNames();

        switchPanel = (KPSwitchPanelLinearLayout) findViewById(R.id.chat_face_container);
        faceSelectContainer = (FrameLayout) findViewById(R.id.view_face_select);
        mainInput = (SoftInputEditText) findViewById(R.id.input_sms);
        faceImage = (CustomImageView) findViewById(R.id.image_face);
        faceImageRight = (ImageView) findViewById(R.id.image_face_right);
        faceImageLayout = (LinearLayout) findViewById(R.id.image_face_layout);
        sendButton = (ImageView) findViewById(R.id.btn_send);
        loudspeakerInput = (SoftInputEditText) findViewById(R.id.loudspeaker_input_sms);
        badgeButton = (RelativeLayout) findViewById(R.id.btn_badge);
        nobleAvatar = (CustomImageView) findViewById(R.id.noble_avater);
        faceLayout = (LinearLayout) findViewById(R.id.face_layout);
        badgeWidget = (UIBadgeWidget) findViewById(R.id.badge_widget);
        // connectView and badgeWidget refer to the same view, so calls through either name reach
        // one widget.
        connectView = badgeWidget;
        badgeViewBg = (ImageView) findViewById(R.id.badge_view_bg);
        badgeEmpty = (ImageView) findViewById(R.id.badge_empty);

        danmuDirectionView = (ImageView) findViewById(R.id.danmu_direction_iv);
        danmuDirectionView.setOnClickListener(this);

        sendButton.setOnClickListener(this);
        mainInput.setOnEditorActionListener(this);
        loudspeakerInput.setOnEditorActionListener(this);

        inputNavigation = (InputNavigationWidget) findViewById(R.id.input_navigation);
        colorDanmuView = inputNavigation;
        // Both fields are handed to the navigation, which switches between them by item.
        inputNavigation.setEditTexts(mainInput, loudspeakerInput);
        inputNavigation.setItemSelectListener(this);
        inputNavigation.setOnClickListener(this);

        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());
        faceDotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        setupFacePager();
        // Keeps the badge button icon in step whenever the badge widget changes which badge is
        // adorned.
        badgeWidget.setAdornBadgeListener(new UIBadgeWidget.AdornBadgeListener() {
            @Override
            public void onBadgeInfoChanged(MemberBadgeInfoBean infoBean) {
                updateBadge(infoBean);
            }
        });
    }

    /** Same as initKeyboardSwitch. */
    public void bindActivity(Activity activity) {
        initKeyboardSwitch(activity);
    }

    /** Redraws the input tabs for the current mode and colour danmu state. */
    public void refresh() {
        inputNavigation.refreshMode();
        inputNavigation.updateColorDanmuVisibility();
    }

    /** Whether the face/badge panel is open in place of the keyboard. */
    public boolean isPanelShowing() {
        return switchPanel.isVisible();
    }

    /**
     * Wires two things: a keyboard listener that swaps the face/keyboard icon and closes popups,
     * and a switch helper that toggles the panel from the face icon or the badge button. The
     * switch listener sets suppressKeyboardCallback, so the keyboard event it triggers is ignored
     * once.
     */
    public void initKeyboardSwitch(Activity activity) {
        switchPanel.setIgnoreRecommendHeight(true);
        KeyboardUtil.attach(activity, switchPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // A switch click already set the icons and focus; this drops the keyboard event it
                // caused and re-arms for the next one.
                if(suppressKeyboardCallback) {
                    suppressKeyboardCallback=false;
                    return;
                }
                // Keyboard up means the panel is closed, so the icon offers the face panel again;
                // the direction tip is offered only while the direction button is enabled.
                if (isShowing) {
                    faceImage.setImageResource(R.drawable.btn_face_bg);
                    if (danmuVisible) {
                        showDanmuTipIfNeeded();
                    }
                } else {
                    // Keyboard hidden with the panel open: the icon offers a way back to the
                    // keyboard.
                    if(switchPanel.isVisible()){
                        faceImage.setImageResource(R.drawable.btn_keyboard_bg);
                    }
                    // Only a MobilePlayerActivity host is told that input was hidden; other hosts
                    // get no call.
                    if (context instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) context).getInputController().onInputHidden();
                    }
                    // Neither popup is kept once the keyboard is gone.
                    dismissDanmuDirectionPopup();
                    dismissDanmuTipPopup();
                }
                // Item 3 shows the user's avatar on every keyboard change, since onItemSelected
                // hides it first.
                if (inputNavigation.getCurrentItem() == 3) {
                    showUserAvatar();
                }
            }
        });
        // The face icon and the badge button both toggle switchPanel against mainInput; the
        // listener gets targetId 1 for the emoticon view and 2 for the badge view.
        MultiKPSwitchConflictUtil.attach(switchPanel, faceImage, false, "click_msg_fansbadge", badgeButton, true, "click_msg_fansbadge", mainInput,
                new MultiKPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean switchToPanel, int targetId) {
                        // The keyboard listener will skip its next callback, which this switch
                        // causes.
                        suppressKeyboardCallback=true;
                        if (switchToPanel) {
                            // Emoticon panel: show the face layout, hide badges, and show the
                            // keyboard icon so the next tap returns to typing.
                            if (1 == targetId) {
                                faceLayout.setVisibility(View.VISIBLE);
                                badgeWidget.setVisibility(View.GONE);
                                faceImage.setImageResource(R.drawable.btn_keyboard_bg);
                            } else if (2 == targetId) {
                                badgeWidget.setVisibility(View.VISIBLE);
                                faceLayout.setVisibility(View.GONE);
                                faceImage.setImageResource(R.drawable.btn_face_bg);
                                // s_type is "1" for a MobilePlayerActivity host and "3" otherwise,
                                // PlayerActivity included.
                                String s_type = "3";
                                if (context instanceof PlayerActivity) {
                                    s_type = "3";
                                } else if (context instanceof MobilePlayerActivity) {
                                    s_type = "1";
                                }
                                // All three stay "0" when the user has no badge list; with badges,
                                // is_cbdg tells whether one belongs to the current room and bdg_id
                                // is the adorned badge.
                                String is_bdg = "0";
                                String is_cbdg = "0";
                                String bdg_id = "0";
                                if (badgeWidget.getMemberBadgeInfoBean() != null && badgeWidget.getMemberBadgeInfoBean().getBadgeList() != null && !badgeWidget.getMemberBadgeInfoBean().getBadgeList().isEmpty()) {
                                    is_bdg = "1";
                                    is_cbdg = badgeWidget.hasCurRoomBadge() ? "1" : "0";
                                    bdg_id = badgeWidget.getCurAdornBadgeId();
                                }
                                // cbdg_id carries the room id only when the adorned badge is the
                                // current room's; otherwise it is an empty string.
                                PointManager.getInstance().addPoint("click_msg_fansbadge|page_studio_l", DotUtil.buildParams(
                                        "s_type", s_type, "is_bdg", is_bdg, "is_cbdg", is_cbdg,
                                        "bdg_id", bdg_id, "cbdg_id", badgeWidget.isAdornCurRoomBadge() ? RoomInfoManager.getInstance().getRoomId() : ""));
                            }
                            // Focus is cleared from whichever field is visible so it does not call
                            // the keyboard back over the panel.
                            if (mainInput.getVisibility() == VISIBLE) {
                                mainInput.clearFocus();
                            } else {
                                loudspeakerInput.clearFocus();
                            }

                        } else {
                            // Back to keyboard: focusing the visible field lets the keyboard
                            // return to it.
                            faceImage.setImageResource(R.drawable.btn_face_bg);
                            if (mainInput.getVisibility() == VISIBLE) {
                                mainInput.requestFocus();
                            } else {
                                loudspeakerInput.requestFocus();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Safe to call at any time; it does nothing when the popup was never built or is already
     * closed.
     */
    private void dismissDanmuDirectionPopup() {
        if (danmuDirectionPopup != null && danmuDirectionPopup.isShowing()) {
            danmuDirectionPopup.dismiss();
        }
    }

    public void dismissDanmuTipPopup() {
        if (danmuTipPopup != null && danmuTipPopup.isShowing()) {
            danmuTipPopup.dismiss();
        }
    }

    /** The room's fans-day state: while the fans day is completed the fans-danmu tip is not shown. */
    public void setFaceInputConfig(boolean fansDayCompleted) {
        if (fansDayCompleted) {
            dismissDanmuTipPopup();
        }
    }

    /**
     * Rebuilds the popup on each call after closing any open one, so the radio state always
     * reflects forwardDanmu.
     */
    private void showDanmuDirectionPopup() {
        dismissDanmuDirectionPopup();
        View content = View.inflate(context, R.layout.danmu_direction_layout, null);
        // measure(0, 0) gives the content's natural size, which sets the popup size and is used in
        // the placement below.
        content.measure(0, 0);
        danmuDirectionPopup = new PopupWindow(content, content.getMeasuredWidth(), content.getMeasuredHeight());
        RadioGroup rg = (RadioGroup) content.findViewById(R.id.danmu_direction_rg);
        if (forwardDanmu) {
            rg.check(R.id.forward_danmu_rb);
        } else {
            rg.check(R.id.reverse_danmu_rb);
        }
        // Either choice sets forwardDanmu, closes the popup and redraws the icon; onClick later
        // sends 0 for forward and 1 for reverse.
        content.findViewById(R.id.forward_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDanmu = true;
                danmuDirectionPopup.dismiss();
                updateDanmuDirectionIcon();
            }
        });
        content.findViewById(R.id.reverse_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardDanmu = false;
                danmuDirectionPopup.dismiss();
                updateDanmuDirectionIcon();
            }
        });
        // Also runs when the popup is closed by an outside touch, so the icon is redrawn however
        // it closed.
        danmuDirectionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateDanmuDirectionIcon();
            }
        });
        // Not focusable, so the text field keeps focus and the keyboard stays; outside touch with
        // a background drawable lets a tap elsewhere close it.
        danmuDirectionPopup.setFocusable(false);
        danmuDirectionPopup.setOutsideTouchable(true);
        danmuDirectionPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] pos = new int[2];
        danmuDirectionView.getLocationOnScreen(pos);
        // Centres the popup over the icon with its bottom 5dp above the icon's top; with the icon
        // at x=100, width 40 and content 120 wide, x = 100 + 20 - 60 = 60.
        danmuDirectionPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY,
                pos[0] + danmuDirectionView.getWidth() / 2 - content.getMeasuredWidth() / 2, pos[1] - content.getMeasuredHeight() - DisPlayUtil.dip2px(context, 5));

    }

    private void updateDanmuDirectionIcon() {
        danmuDirectionView.setImageResource(forwardDanmu ? R.drawable.selector_danmu_direct_forward : R.drawable.selector_danmu_direct_rev);
    }

    @Override
    public void onClick(View v) {
        // Send checks run in order: loudspeaker emoticon refusal, then the mute countdown, then
        // dispatch to the listener.
        switch (v.getId()) {
            case R.id.btn_send:
                // Item 4 refuses any text containing an emoticon and shows a hint toast instead of
                // sending.
                if (4 == inputNavigation.getCurrentItem()) {
                    if (InputNavigationWidget.containsFace(loudspeakerInput.getText().toString())) {
                        ToastUtils.show(R.string.hint_loudspeaker_without_face);
                        break;
                    }
                }
                // While a mute countdown runs and the main field is showing, the tap is dropped
                // with no message.
                if (countdown != -1 && mainInput.getVisibility() == VISIBLE) {
                    break;
                }
                if (editViewListener != null) {
                    // Sends the visible field itself; the listener reads and clears its text. The
                    // last argument is 0 for forward and 1 for reverse direction.
                    editViewListener.onFaceSent(mainInput.getVisibility() == VISIBLE ? mainInput : loudspeakerInput, inputNavigation.getCurColorPos(), inputNavigation.isFreeMode(), inputNavigation.getCurrentItem(), forwardDanmu ? 0 : 1);
                }
                break;
            case R.id.image_face_layout:
                // Returns early during a mute; otherwise the case has no further action.
                if (countdown != -1) {
                    return;
                }
                break;
            case R.id.danmu_direction_iv:
                // The direction choice is open only to fans; others get a toast.
                if (FansTipsManager.getInstance().isFans()) {
                    showDanmuDirectionPopup();
                } else {
                    ToastUtils.show(R.string.not_fans_tip);
                }
                break;
        }
    }

    /**
     * Handles a mute notice on the main thread: the event's uid field is parsed as the mute end
     * time in seconds, the main field is disabled and shows the end time, and a countdown is
     * started that calls resetMuteState when it ends.
     */
    public void onEventMainThread(final NoSendDanmuBean event) {
        if (inputNavigation != null) {
            // The navigation is told about the mute before the field is changed.
            inputNavigation.setIsGlobalMute(event.getNoSend());
        }
        muted = event.getNoSend();
        String untilTime = event.getUid();
        // A null value leaves mutedUntil as it was from any earlier mute.
        if (untilTime != null) {
            mutedUntil = NumberUtils.toLong(untilTime);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainInput.setEnabled(false);
                mainInput.setTextColor(Color.RED);
                inputNavigation.setMute(true);
                StringBuffer stringBuffer = new StringBuffer();
                // The text is the fixed prefix plus the formatted end time; event type "2" adds a
                // full-width exclamation mark.
                stringBuffer.append("禁言到").append(Util.formatTime(mutedUntil));
                if (TextUtils.equals("2", event.getType())) {
                    stringBuffer.append("！");
                }
                mainInput.setText(stringBuffer);
                // Screens 560 px wide or narrower get 9sp so the longer mute text fits; others get
                // 10sp.
                if (DisPlayUtil.getScreenWidth((Activity) context) <= 560) {
                    mainInput.setTextSize(9);
                } else {
                    mainInput.setTextSize(10);
                }
            }
        });
        // Countdown length is the seconds left plus 20: mutedUntil 1000 and now 940 give 80 ticks.
        // If the end time is already past, limit can be zero or negative and the first tick ends
        // the mute.
        long current = System.currentTimeMillis() / 1000;
        final long limit = mutedUntil - current + 20;
        startCountdown(limit);
    }

    /**
     * Cancels any earlier timer so a new mute restarts the count. The task runs at once and then
     * every 1000 ms on the Timer's thread, and all view work is posted to handler.
     */
    private void startCountdown(final long limit) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdown = 0;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first tick happens at time 0, so limit ticks span about limit - 1 seconds.
                countdown++;
                if (countdown >= limit) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetMuteState();
                            // In portrait the end of the mute is also announced as BaseEvent(10)
                            // on EventBus.
                            if (DeviceUtils.isPortrait()) {
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }
                    });
                    // Stops this task; the Timer object is cancelled later by resetMuteState.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Undoes onEventMainThread's changes: re-enables the field, restores colour, empty text and
     * 14sp, ends the navigation mute and cancels the timer. countdown -1 lets sends through again.
     */
    public void resetMuteState() {
        countdown = -1;
        mainInput.setEnabled(true);
        mainInput.setTextColor(getResources().getColor(R.color.text_color_black));
        mainInput.setText("");
        mainInput.setTextSize(14);
        inputNavigation.setMute(false);
        inputNavigation.refreshMode();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean sendEnabled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // In item 4 an emoticon in the text gives a toast and false, so the send is not
            // consumed.
            if (4 == inputNavigation.getCurrentItem()) {
                if (InputNavigationWidget.containsFace(loudspeakerInput.getText().toString())) {
                    ToastUtils.show(R.string.hint_loudspeaker_without_face);
                } else {
                    if (editViewListener != null) {
                        editViewListener.onFaceSent(mainInput.getVisibility() == VISIBLE ? mainInput : loudspeakerInput, inputNavigation.getCurColorPos(), inputNavigation.isFreeMode(), inputNavigation.getCurrentItem(), forwardDanmu ? 0 : 1);
                    }
                    sendEnabled = true;
                }
            } else {
                if (editViewListener != null) {
                    editViewListener.onFaceSent(mainInput.getVisibility() == VISIBLE ? mainInput : loudspeakerInput, inputNavigation.getCurColorPos(), inputNavigation.isFreeMode(), inputNavigation.getCurrentItem(), forwardDanmu ? 0 : 1);
                }
                sendEnabled = true;
            }
        }
        return sendEnabled;
    }

    /**
     * Nothing happens when badgeWidget is null; otherwise the widget gets the data first so
     * updateBadge can read its adorned position.
     */
    public void setBadgeData(MemberBadgeInfoBean badgeInfoBean) {
        if (badgeWidget != null) {
            badgeWidget.setBadgeInfo(badgeInfoBean, true);
            updateBadge(badgeInfoBean);
        }
    }

    /**
     * Three button states: no badges shows the not-have icon, badges but none adorned shows the
     * unadorned icon, and an adorned badge shows its medal drawing.
     */
    private void updateBadge(MemberBadgeInfoBean badgeInfoBean) {
        if (badgeInfoBean == null || badgeInfoBean.getBadgeList() == null || badgeInfoBean.getBadgeList().isEmpty()) {
            badgeEmpty.setVisibility(VISIBLE);
            badgeViewBg.setVisibility(INVISIBLE);
            badgeEmpty.setImageResource(R.drawable.icon_badge_not_have);
        } else {
            if (badgeInfoBean.isAorn()) {
                badgeEmpty.setVisibility(INVISIBLE);
                badgeViewBg.setVisibility(VISIBLE);
                // The index comes from the widget, so setBadgeInfo must already have run for the
                // same bean for the position to fall inside this list.
                BadgeBean info = badgeInfoBean.getBadgeList().get(badgeWidget.getAdornPosition());
                badgeViewBg.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, info.getRid(), info.getBnn(), info.getBl()));
            } else {
                badgeEmpty.setVisibility(VISIBLE);
                badgeViewBg.setVisibility(INVISIBLE);
                badgeEmpty.setImageResource(R.drawable.icon_badge_unadorn);
            }
        }
    }


    /**
     * Sets both the current and the default cap, so later item changes restore this value.
     */
    public void setMaxLegth(int max) {
        maxLength = max;
        defaultMaxLength = max;
        setMaxInput(maxLength);
    }

    /**
     * Changes only the current cap; defaultMaxLength is kept, so items 1 to 3 undo it.
     */
    public void applyMaxLength(int max) {
        maxLength = max;
        setMaxInput(max);
    }

    private void setMaxInput(int max) {
        // Replaces every filter on mainInput with a single length filter of max characters.
        mainInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * Shows the face icon and closes both the panel and the keyboard.
     */
    public void resetFaceSwitch() {
        faceImage.setImageResource(R.drawable.btn_face_bg);
        KPSwitchConflictUtil.hidePanelAndKeyboard(switchPanel);
    }

    /**
     * Item 4 focuses the loudspeaker field; every other item focuses mainInput. Focusable flags
     * are set first so the request can succeed.
     */
    private void focusActiveInput() {
        if (inputNavigation.getCurrentItem() == 4) {//大喇叭
            loudspeakerInput.setFocusable(true);
            loudspeakerInput.setFocusableInTouchMode(true);
            loudspeakerInput.requestFocus();
            loudspeakerInput.requestFocusFromTouch();
        } else {
            mainInput.setFocusable(true);
            mainInput.setFocusableInTouchMode(true);
            mainInput.requestFocus();
            mainInput.requestFocusFromTouch();
        }
    }

    /**
     * Forces the navigation visible, selects item 2 and then opens the keyboard on the matching
     * field through refreshInputState.
     */
    public void showFacePanel() {
        facePanelShown = true;
        inputNavigation.refreshColorButtons();
        if (inputNavigation.getVisibility() != VISIBLE) {
            inputNavigation.setVisibility(VISIBLE);
        }
        inputNavigation.setCurrentItem(2);
        refreshInputState();
    }

    /**
     * Focuses and opens the keyboard on the field for the current item, shows the avatar for item
     * 3, refreshes the navigation and tells toggleInputListener the plain input is shown.
     */
    public void refreshInputState() {
        focusActiveInput();
        if (inputNavigation.getCurrentItem() == 4) {
            loudspeakerInput.showSoftInput();
        } else {
            mainInput.showSoftInput();
        }
        if (inputNavigation.getCurrentItem() == 3) {
            showUserAvatar();
        }
        inputNavigation.refreshMode();
        inputNavigation.updateColorDanmuVisibility();
        if (toggleInputListener != null) {
            toggleInputListener.onToggle(true);
        }
    }

    @Override
    public void onItemSelectedWithTag(String tag, int item) {
    }

    @Override
    public void onItemSelected(int item) {
        // The avatar is hidden on every change and shown again only for item 3.
        nobleAvatar.setVisibility(GONE);
        switch (item) {
            case 1:
                faceImageRight.setVisibility(View.GONE);
                faceImage.setImageResource(R.drawable.btn_face_bg);
                faceImageLayout.setEnabled(true);
                // Items 1 and 2 restore the default cap, undoing item 4's cap and any raise from
                // emoticon insertion, and show the direction button only if danmuVisible is set.
                setMaxLegth(defaultMaxLength);
                updateDanmuVisibility();
                break;
            case 2:
                faceImageRight.setVisibility(View.GONE);
                faceImage.setImageResource(R.drawable.btn_face_bg);
                faceImageLayout.setEnabled(true);
                setMaxLegth(defaultMaxLength);
                updateDanmuVisibility();
                break;
            case 3:
                // Item 3 hides the direction button whatever danmuVisible says.
                showUserAvatar();
                setMaxLegth(defaultMaxLength);
                danmuDirectionView.setVisibility(GONE);
                break;
            case 4://大喇叭
                faceImageRight.setVisibility(View.GONE);
                faceImage.setImageResource(R.drawable.btn_face_bg);
                faceImageLayout.setEnabled(true);
                // Item 4 caps mainInput at 20 without changing the default and hides the direction
                // button.
                applyMaxLength(20);
                // The classify name is read only when the host is a MobilePlayerActivity.
                if (context instanceof MobilePlayerActivity && ((MobilePlayerActivity) context).roomInfo != null) {
                    inputNavigation.setClassifyName(((MobilePlayerActivity) context).roomInfo.getCate2Name());
                }
                danmuDirectionView.setVisibility(GONE);
                break;
        }
    }

    private void showUserAvatar() {
        // The avatar URI is read from the user info manager each time it is shown.
        nobleAvatar.setImageURI(UserInfoManger.getInstance().getAvatar());
        nobleAvatar.setVisibility(VISIBLE);
    }

    public void updateSynfim(SynfimBean synfim) {
        if (badgeWidget != null)
            badgeWidget.updateSynfim(synfim);
    }

    /**
     * After forwarding the data the button icon is rebuilt from the widget's current bean.
     */
    public void updateGbi(GbiBean gbi) {
        if (badgeWidget != null) {
            badgeWidget.updateGbi(gbi);
            updateBadge(badgeWidget.getMemberBadgeInfoBean());
        }
    }

    /**
     * onFaceSent gets the visible field, the colour position, free mode, the navigation item and
     * the direction (0 forward, 1 reverse).
     */
    public interface FaceEditViewListener {
        void onFaceSelected(EditText editText, int id);

        void onFaceSent(EditText editText, int colorPos, boolean freeMode, int curItem, int danmuType);
    }

    public void setOnFaceEditViewListener(FaceEditViewListener editViewListener) {
        this.editViewListener = editViewListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        dismissDanmuDirectionPopup();
        dismissDanmuTipPopup();
    }

    /**
     * Keeps exactly one dot selected, the one matching the shown page; dots and pages are created
     * in the same loop, so index i of each belongs to page i.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }

            faceDotsContainer.getChildAt(position).setSelected(true);
        }

    }

    /**
     * Reads names from the directory at DisPlayUtil.getFacePath(2) when it exists and is not
     * FileUtil.getFaceDir(); otherwise from the asset folder. Any exception is caught and logged,
     * leaving faceNames empty or partly filled, which gives fewer or zero pages.
     */
    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<>();
            String path = DisPlayUtil.getFacePath(2);
            File f = new File(path);
            String[] faces;
            if (f.exists() && !TextUtils.equals(FileUtil.getFaceDir().getAbsolutePath(), f.getAbsolutePath())) {
                faces = f.list();
            } else {
                AssetManager m = context.getAssets();
                faces = m.list(DisPlayUtil.getFaceAssetPath(2));
            }

            MasterLog.c("cici", "faces length: " + faces.length);
            List<String> temp = new ArrayList<String>();
            for (int i = 0; i < faces.length; i++) {
                // Names starting with "dy0" are held aside and appended after the rest, keeping
                // their listing order.
                if (faces[i].startsWith("dy0")) {
                    temp.add(faces[i]);
                } else {
                    faceNames.add(faces[i]);
                }

            }

            if (temp.size() > 0) {
                faceNames.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one grid page and one 16x16 px dot (margins 20 and 5 px) per page, then selects the
     * first dot if there is any page.
     */
    private void setupFacePager() {

        List<View> facePageViews = new ArrayList<>();

        for (int i = 0; i < getPagerCount(); i++) {
            facePageViews.add(createFaceGridView(i));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(20, 5, 20, 5);
            faceDotsContainer.addView(createDotView(i), params);
        }

        FaceVPAdapter vpAdapter = new FaceVPAdapter(facePageViews);
        facePager.setAdapter(vpAdapter);
        if (faceDotsContainer.getChildCount() > 0) {
            faceDotsContainer.getChildAt(0).setSelected(true);
        }

    }

    /**
     * 获取页数
     */
    private int getPagerCount() {
        // Ceiling of names / 17: 34 names give 2 pages, 40 give 40 / 17 + 1 = 3, and 0 give 0.
        int count = faceNames.size();
        return count % (gridColumns * gridRows - 1) == 0 ? count / (gridColumns * gridRows - 1) : count / (gridColumns * gridRows - 1) + 1;
    }

    /**
     * 创建底部dot
     */
    private ImageView createDotView(int id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView view = (ImageView) inflater.inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot);
        // The dot's id is its page index.
        view.setId(id);
        return view;
    }

    /**
     * 每页表情View
     */
    private View createFaceGridView(int page) {
        // Each page takes names [page*17, min((page+1)*17, size)), pads with "icon_white.png" up
        // to 17 and adds "icon_del.png" as the 18th cell. With 40 names, page 2 holds names 34 to
        // 39, 11 blanks and the delete key.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HeaderGridView faceGridView = (HeaderGridView) inflater.inflate(R.layout.view_face_gridview, null).findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        subList.addAll(faceNames.subList(page * (gridColumns * gridRows - 1), (gridColumns * gridRows - 1) * (page + 1) > faceNames.size()
                ? faceNames.size() : (gridColumns * gridRows - 1) * (page + 1)));

        if (subList.size() < (gridColumns * gridRows - 1)) {
            MasterLog.c("cici", "subList: " + subList.size());
            int addMore = (gridColumns * gridRows - 1) - subList.size();
            for (int i = 0; i < addMore; i++) {
                subList.add("icon_white.png");
            }
        }

        subList.add("icon_del.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        faceGridView.setAdapter(mGvAdapter);
        faceGridView.setGravity(Gravity.CENTER);
        faceGridView.setNumColumns(gridColumns);
        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (4 == inputNavigation.getCurrentItem()) {
                        ToastUtils.show(R.string.hint_loudspeaker_without_face);
                    } else {
                        // The clicked cell's second child is read as a TextView whose text is the
                        // cell's name; the checks below depend on it.
                        String png = ((TextView) ((LinearLayout) view).getChildAt(1)).getText()
                                .toString();
                        System.out.println("png: " + png);
                        // Blank filler cells do nothing.
                        if (!png.contains("icon_white")) {//不是占位表情
                            //获取输入框长度 超出抛弃
                            int length = 0;
                            if (mainInput.getVisibility() == VISIBLE) {
                                length = mainInput.getText().toString().length();
                            } else {
                                length = loudspeakerInput.getText().toString().length();
                            }
                            // length is taken before the delete. If the field was over maxLength
                            // after an emoticon raised the filter, the cap is set back to
                            // maxLength.
                            if (png.contains("icon_del")) {
                                deleteBackward();
                                if (length > maxLength) {
                                    setMaxInput(maxLength);
                                }
                            } else if (maxLength - length >= 6) {//限制6字
                                if (maxLength - length < 12) {
                                    setMaxInput(length + 12);
                                }
                                SpannableStringBuilder sb = buildFaceSpan(png);
                                insertText(sb);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return faceGridView;

    }

    /**
     * The span text is png itself; after removing "[emot:" and "]" the rest is the bitmap lookup
     * key, and an ImageSpan over the whole text shows it as a picture while the text stays. On an
     * exception the builder is returned as it stands.
     */
    private SpannableStringBuilder buildFaceSpan(String png) {

        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            sb.append(png);
            Bitmap bitmap = FileUtil.getFaceBitmap(png.replace("[emot:", "").replace("]", ""), 0);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            sb.setSpan(imageSpan, sb.length() - png.length(), sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Removes any selected range and then inserts at the cursor. mainInput is written only while
     * enabled, so a mute blocks it; the loudspeaker field has no such check.
     */
    private void insertText(CharSequence text) {
        if (mainInput.getVisibility() == VISIBLE) {
            if (mainInput.isEnabled()) {
                int iCursorStart = Selection.getSelectionStart(mainInput.getText());
                int iCursorEnd = Selection.getSelectionEnd(mainInput.getText());
                if (iCursorStart != iCursorEnd) {
                    mainInput.getText().replace(iCursorStart, iCursorEnd, "");
                }
                int iCursor = Selection.getSelectionEnd(mainInput.getText());
                mainInput.getText().insert(iCursor, text);
            }
        } else {
            int iCursorStart = Selection.getSelectionStart(loudspeakerInput.getText());
            int iCursorEnd = Selection.getSelectionEnd(loudspeakerInput.getText());
            if (iCursorStart != iCursorEnd) {
                loudspeakerInput.getText().replace(iCursorStart, iCursorEnd, "");
            }
            int iCursor = Selection.getSelectionEnd(loudspeakerInput.getText());
            loudspeakerInput.getText().insert(iCursor, text);
        }
    }

    /**
     * Always edits mainInput. A selection is deleted as a whole; with no selection it removes a
     * full 12-character emoticon token ending at the cursor, else one character, and at position 0
     * it does nothing.
     */
    private void deleteBackward() {
        if (mainInput.getText().length() == 0)
            return;
        int iCursorEnd = Selection.getSelectionEnd(mainInput.getText());
        int iCursorStart = Selection.getSelectionStart(mainInput.getText());
        if (iCursorEnd > 0) {
            if (iCursorEnd == iCursorStart) {
                if (endsWithEmoticon(iCursorEnd)) {
                    mainInput.getText().delete(iCursorEnd - "[emot:dy001]".length(), iCursorEnd);
                } else {
                    mainInput.getText().delete(iCursorEnd - 1, iCursorEnd);
                }

            } else {
                mainInput.getText().delete(iCursorStart, iCursorEnd);
            }
        }
    }

    /**
     * Tests the 12 characters before the cursor against "[emot:" + letters/digits + "]";
     * "hi[emot:dy001]" with cursor 14 matches. Tokens of any other length do not.
     */
    private boolean endsWithEmoticon(int iCursorEnd) {
        boolean bHas = false;
        String sStr = mainInput.getText().toString().substring(0, iCursorEnd);
        if (sStr.length() >= "[emot:dy001]".length()) {
            sStr = sStr.substring(sStr.length() - "[emot:dy001]".length(), sStr.length());
            String regex = "(\\[emot:)[a-zA-Z0-9]*(\\])";
            bHas = Pattern.compile(regex).matcher(sStr).matches();
        }
        return bHas;
    }

    /** Same as onColorfulDanmaConfig. */
    public void setColorfulDanmaConfig(ColorfulDanmaConfigEvent event) {
        onColorfulDanmaConfig(event);
    }

    /**
     * After updating the navigation, a free colour danmu count above 0 saves the current hint into
     * defaultHint and shows the free-colour hint.
     */
    public void onColorfulDanmaConfig(ColorfulDanmaConfigEvent event) {
        if (inputNavigation != null) {
            inputNavigation.updateColorfulDanma(event);
        }
        if (inputNavigation.getFreeColorDanmuCount() > 0) {
            mainInput.defaultHint = mainInput.getHint().toString();
            mainInput.setHint(Util.getString(R.string.color_free_hint));
        }
    }

    /**
     * Hides the navigation and puts back the normal hint text and hint colour.
     */
    private void resetInputHint() {
        if (inputNavigation.getVisibility() == VISIBLE) {
            inputNavigation.setVisibility(GONE);
        }
        mainInput.setHint(R.string.input_danma_hint);
        mainInput.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
    }

    public void setmToggleInputListener(onToggleInputListener toggleInputListener) {
        this.toggleInputListener = toggleInputListener;
    }

    public interface onToggleInputListener {
        void onToggle(boolean inputPlain);
    }

    /**
     * Acts only while the direction popup has never been built. The prefs key "fans_danmu_tip"
     * holds the last user id the tip was shown for, or "-1" for signed out, so each user sees it
     * once.
     */
    public void showDanmuTipIfNeeded() {
        if (danmuDirectionPopup == null) {
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            String uid = UserInfoManger.getInstance().getUserId();
            String prevUid = spHelper.getString("fans_danmu_tip");
            if (TextUtils.isEmpty(uid)) {
                if (!TextUtils.equals("-1", prevUid)) {
                    showDanmuTip(spHelper,uid);
                }
            } else if (!TextUtils.equals(uid, prevUid)) {
                showDanmuTip(spHelper, uid);
            }
        }
    }

    /**
     * The show is posted to the direction view so its screen position is read after layout; x
     * comes from the icon's x, the measured width scaled by a fixed ratio and 21dp, and y sets the
     * bottom 4dp above the icon. The shown-for record is written right away.
     */
    private void showDanmuTip(final SpHelper spHelper, final String uid) {
        final View content = View.inflate(context, R.layout.danmu_direction_tip_layout, null);
        content.measure(0, 0);
        danmuTipPopup = new PopupWindow(content, content.getMeasuredWidth(), content.getMeasuredHeight());
        danmuTipPopup.setFocusable(false);
        danmuTipPopup.setOutsideTouchable(true);
        danmuTipPopup.setBackgroundDrawable(new BitmapDrawable());
        danmuDirectionView.post(new Runnable() {
            @Override
            public void run() {
                final int[] pos = new int[2];
                danmuDirectionView.getLocationOnScreen(pos);
                danmuTipPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY,
                        pos[0] - (int) (content.getMeasuredWidth() * 522. / 676) + DisPlayUtil.dip2px(context, 21f),
                        pos[1] - content.getMeasuredHeight() - DisPlayUtil.dip2px(context, 4));
            }
        });
        spHelper.putString("fans_danmu_tip", TextUtils.isEmpty(uid) ? "-1" : uid);
        spHelper.getEditor().apply();
    }

    /**
     * Hiding takes effect at once. Showing takes effect now only for items 1 or 2 with the
     * navigation visible; otherwise the next selection of item 1 or 2 applies it.
     */
    public void setDanmuVisible(boolean visible) {
        danmuVisible = visible;
        if (!danmuVisible) {
            danmuDirectionView.setVisibility(View.GONE);
        } else {
            int item = inputNavigation.getCurrentItem();
            if ((item == 1
                    || item == 2) && inputNavigation.getVisibility() == VISIBLE) {
                updateDanmuVisibility();
            }
        }
    }

    private void updateDanmuVisibility() {
        danmuDirectionView.setVisibility(danmuVisible ? VISIBLE : GONE);
    }

    /**
     * Puts the given text in mainInput and selects navigation item 1.
     */
    public void setLotteryInput(String text) {
        mainInput.setText(text);
        inputNavigation.setCurrentItem(1);
    }
}
