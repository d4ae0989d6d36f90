/*
 * Runs the bottom chat bar of the live room: a text input with a face grid, a badge panel, a
 * sliding gift panel, a popup for danmu direction and a mute countdown. XML inflation calls
 * initViews, which binds the views and registers with EventBus. setupKeyboard must then be called
 * with the host activity to wire the switching between keyboard and panel, and the face panel is
 * inflated from a ViewStub only on first use. Outgoing messages and gifts go through
 * FaceEditViewListener, while direction, mute and effect state arrive as EventBus events handled
 * on the main thread. Many paths cast the context to PlayerActivity, so the host must be one. One
 * AnimatorSet slides the gift panel, and its listener posts to uiHandler to change visibility at
 * the start and end of each slide.
 */
package tv.douyu.view.view.faceinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import air.tv.douyu.king.R;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.multikpswitch.MuitiKeyboardUtil;
import tv.douyu.misc.util.multikpswitch.MultiKPSwitchConflictUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.dialog.GoodsListDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.EmptyMsgEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.eventbus.SyncEvent;
import tv.douyu.view.eventbus.ToggleToGiftViewEvent;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;
import tv.douyu.view.mediaplay.UIPresentWidget;
import tv.douyu.view.mediaplay.UIPropWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.view.view.InputNavigationWidget;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.UIBadgeWidget;

/** 底部评论输入栏 Widget */
public class FaceEditWidget extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener, InputNavigationWidget.OnItemSelectListener {

    
    /**
     * Stays null until inflateFacePanel inflates the face stub; that method tests it to inflate
     * only once, and dotsContainer, faceLayout and badgeWidget are assigned in the same step, so
     * they are also null before then.
     */
    private ViewPager      faceViewPager; //表情包页面
    private LinearLayout dotsContainer; //表情包原点容器
    private RelativeLayout badgeButton;  // 勋章view
    private CustomImageView  nobleAvatar;       //登录用户的贵族头像
    private LinearLayout faceLayout;//表情页面
    private ImageView badgeViewBg; //佩戴中的勋章
    private ImageView badgeEmpty; //未佩戴或没有勋章时的图标
    private LinearLayout    firstTip;   //第一次点击礼物时才现实的tip
   
    /**
     * Set by the panel switch listener when the face/badge panel is about to open while hidden;
     * the next keyboard callback then only clears it and returns, so that one callback runs
     * neither the expand nor the collapse branch.
     */
    private boolean         ignoreKeyboardEvent;
    private Timer countdownTimer;   //倒计时

    private boolean         colorfulGiftTip; //彩色弹幕礼物tip
    private ImageView       danmuDirectionView; 
    private PopupWindow     danmuDirectionPopup;
    private PopupWindow     danmuDirectionTipPopup;
    public ImageView presentButton;   //礼物按钮
    private SpHelper spHelper;
    /**
     * Seconds value parsed from the mute event; the countdown length is this value minus the
     * current epoch second plus 20.
     */
    private long            muteTimeSeconds;
    public UIPresentWidget presentWidget;        //礼物选择页面
    public UIBadgeWidget badgeWidget; //勋章widget
    public InputNavigationWidget inputNavigation;
    /**
     * Receives sends and gift selections; the gift callbacks call it without a null check, so it
     * must be set before a gift can be sent.
     */
    FaceEditViewListener              listener;                  //表情编辑监听器
    private List<String>              faceNames;                // 表情名字集合
    private ScrollView                faceScrollView;           // 表情外面的scrollview
    private CustomImageView            faceButton;               // 表情输入按钮
    private ImageView                faceButtonRight;          // 右侧表情按钮
    private ImageView effectButton;//礼物特效屏蔽按钮
    private ImageView    sendButton;   // 发送 按钮
    private SoftInputEditText          inputEdit;                // 输入框
    private KPSwitchPanelLinearLayout  facePanel;                //底部布局容器(为了适配键盘的高度)
    private SoftInputEditText          loudspeakerInput;         // 喇叭输入框
    private LinearLayout rightButtonContainer;
    private ImageView                rechargeButton;          //充值按钮
    private ImageView shoppingButton;//购物按钮
    /**
     * Gates updateFirstTip; while false, closing the gift panel leaves firstTip untouched.
     */
    boolean                   giftTipEnabled = false;

    private GoodsListDialog goodsDialog;

    
    /**
     * Direction of the next danmu: true for forward, false for reverse. It is passed to
     * onSendMessage as 0 or 1, and only the handler for events 28 and 29 changes it.
     */
    private boolean danmuForward               = true;
    private boolean fansBadgeEnabled           = false;
    /**
     * -1 means no mute countdown. startCountdown sets it to 0 and its Timer thread increments it
     * once a second. While it is not -1, face clicks do nothing and the send button is ignored for
     * the normal input.
     */
    private long           countdownSeconds = -1;
    /**
     * Built at field init on the constructing thread; the countdown posts through it to get from
     * the Timer thread back to that thread.
     */
    Handler     mainHandler           = new Handler();

    private static final String KEY_GIFTTIP           = "giftTip";
    private static final String KEY_GIFT_CONTINUOUS_GUIDE       = "gift_continuous_guide";

    
    //礼物面板展开动画
    private AnimatorSet   giftAnimatorSet      = new AnimatorSet();
    /**
     * what codes for uiHandler: MSG_SHOW_GIFT is sent when a gift slide starts and MSG_HIDE_GIFT
     * when it ends.
     */
    private static final int MSG_SHOW_GIFT = 1;
    private static final int MSG_HIDE_GIFT = 2;

    /**
     * Listener shared by every gift slide; setGiftVisibility removes all listeners and re-adds
     * this one, so each slide reports once.
     */
    Animator.AnimatorListener giftAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            uiHandler.sendEmptyMessage(MSG_SHOW_GIFT);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            uiHandler.sendEmptyMessage(MSG_HIDE_GIFT);
            // giftVisible holds the target of the last setGiftVisibility call; after a hide slide,
            // EmptyMsgEvent(1) is posted only if the PlayerActivity's loadFansDayInfo returns
            // false.
            if (!giftVisible && !((PlayerActivity) context).loadFansDayInfo()) {
                MasterLog.c("v2.0.0", "++++++++++++++");
                EventBus.getDefault().post(new EmptyMsgEvent(1));
            }
            if (giftVisible) {
                // After a show slide ends, prop data for the current room is requested and handed
                // to the prop widget; a failure only goes to the log call.
                APIHelper.getInstance().requestPropData(((PlayerActivity) context).getCurrentRoomId(), new DefaultCallback<PropBean>() {
                    @Override
                    public void onSuccess(PropBean bean) {
                        presentWidget.propWidget.setPropData(bean);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MasterLog.g("errorCode:" + code + "msg :" + msg);
                    }
                });
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    
    /**
     * Created with no looper argument, so it runs on the thread that constructed the widget. It
     * changes visibility at the ends of a slide rather than at the call site, so the panel is
     * visible for the whole slide.
     */
    private Handler       uiHandler            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The panel is made visible only for a show slide; the present button is blocked
                // for the whole slide either way, so taps cannot start a second slide.
                case MSG_SHOW_GIFT: { 
                    if (giftVisible) {
                        presentWidget.setVisibility(VISIBLE);
                    }
                    presentButton.setClickable(false);
                }
                break;
                case MSG_HIDE_GIFT: {
                    // The panel is removed only once a hide slide has finished; the button becomes
                    // clickable again at the end of either slide.
                    if (!giftVisible) {
                        presentWidget.setVisibility(GONE);
                    }
                    // After a prop was used, the input bar reopens on navigation item 2 with focus
                    // and soft keyboard, and the flag is cleared so this runs once per prop.
                    if (propUsed) {
                        inputNavigation.refreshColorButtons();
                        if (inputNavigation.getVisibility()==View.GONE) {
                            inputNavigation.setVisibility(VISIBLE);
                        }
                        inputNavigation.setCurrentItem(2);
                        inputEdit.requestFocus();
                        inputEdit.toggleTime = System.currentTimeMillis();
                        inputEdit.showSoftInput();
                        propUsed = false;
                    }
                    presentButton.setClickable(true);
                }
                break;
                default:
                    break;
            }
        }
    };
    private Context                   context;
    /**
     * Last gift id and arguments reported by either gift widget, kept before being forwarded to
     * the listener.
     */
    int                               giftPosition = -1;
    Object[]                          giftParams   = null;
    /**
     * One face page holds columns × rows − 1 faces; the last cell is the delete key. With 6 × 3
     * that is 17 faces per page.
     */
    private int                       facesColumns = 6;
    private int                       facesRows    = 3;
    /**
     * maxInputLength is the current limit used when inserting faces; defaultMaxLength changes only
     * through setMaxLegth, and navigation items 1 to 3 restore it.
     */
    private int                       maxInputLength      = 20;
    private int                       defaultMaxLength    = 20;
    public boolean                    giftVisible  = false;
    /**
     * Set when a prop is sent from the gift panel; the MSG_HIDE_GIFT handler reads and clears it.
     */
    public boolean propUsed    = false;
    /**
     * Mirrors the no-send flag of the last mute event.
     */
    private boolean                   muted        = false;
    /**
     * Shared by both inputs: when either soft keyboard is hidden, the hint is reset and the
     * navigation tip view is removed.
     */
    private SoftInputEditText.OnToggleListener toggleListener = new SoftInputEditText.OnToggleListener() {
        @Override
        public void onHide(EditText editext) {
            resetInputHint();
            inputNavigation.removeTipView();
        }

        @Override
        public void onShow(EditText editText) {
            MasterLog.f("showSolftInput");
        }
    };
    /**
     * Current state of gift effects; the effect button inverts it and SyncEvent overwrites it.
     */
    private boolean           effectEnabled = true;

    /**
     * Only stores the context; views are looked up in onFinishInflate, which runs after XML
     * inflation.
     */
    public FaceEditWidget(Context context) {
        super(context);
        this.context = context;
    }

    public FaceEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Binding must wait until the children exist, which is only after inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Only the value "0" is handled; the gift widgets are refreshed on the main looper because
     * this may be called from another thread.
     */
    public void setNYuWanTxt(YuwanBean yuwan) {
        switch (yuwan.getYuwan_r()) {
            case "0":
                if (presentWidget.giftWidget != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            presentWidget.giftWidget.refreshYuwan();
                            presentWidget.nobleGiftWidget.sendSelectedGift();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Registers before anything else, paired with the unregister in onDetachedFromWindow; face
        // names are loaded here so the pager can be built later on first use.
        EventBus.getDefault().register(this);
        colorfulGiftTip  = Util.getBooleanFlag(context, "colorful_danma_giftTip");
        loadFaceNames();    
        faceButton = (CustomImageView) this.findViewById(R.id.image_face);
        faceButtonRight = (ImageView) this.findViewById(R.id.image_face_right);
        effectButton = (ImageView) this.findViewById(R.id.btn_effect);
        sendButton = (ImageView) this.findViewById(R.id.send_sms);
        presentButton = (ImageView) this.findViewById(R.id.btn_present);
        inputEdit = (SoftInputEditText) this.findViewById(R.id.input_sms);
        inputEdit.setOnToggleListener(toggleListener);
        facePanel = (KPSwitchPanelLinearLayout) this.findViewById(R.id.chat_face_container);
        rechargeButton = (ImageView) findViewById(R.id.btn_recharge);
        shoppingButton = (ImageView) findViewById(R.id.btn_shopping);
        loudspeakerInput = (SoftInputEditText) this.findViewById(R.id.loudspeaker_input_sms);
        rightButtonContainer = (LinearLayout) this.findViewById(R.id.right_btn_container);
        badgeButton = (RelativeLayout) this.findViewById(R.id.btn_badge);
        nobleAvatar = (CustomImageView) this.findViewById(R.id.noble_avater);
        badgeViewBg = (ImageView) this.findViewById(R.id.badge_view_bg);
        badgeEmpty = (ImageView) this.findViewById(R.id.badge_empty);
        danmuDirectionView = (ImageView) this.findViewById(R.id.danmu_direction_iv);
        danmuDirectionView.setOnClickListener(this);
        loudspeakerInput.setOnToggleListener(toggleListener);
        rechargeButton.setOnClickListener(this);
        shoppingButton.setOnClickListener(this);
        firstTip = (LinearLayout) findViewById(R.id.first_tip);

        faceButton.setOnClickListener(this);
        faceButtonRight.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        presentButton.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(this);
        loudspeakerInput.setOnEditorActionListener(this);
        presentWidget = (UIPresentWidget) findViewById(R.id.present_bottom);

        // Both gift widgets report the same way: a sent gift is stored and forwarded, and a
        // recharge request slides the gift panel away.
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {

            @Override
            public void onGiftSent(int giftId, Object[] objects) {
                giftPosition = giftId;
                giftParams = objects;
                listener.onGiftSelected(giftPosition, giftParams);
            }

            @Override
            public void onRechargeRequested() {
                setGiftVisibility(false);
            }
        });
        presentWidget.nobleGiftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {

            @Override
            public void onGiftSent(int giftId, Object[] objects) {
                giftPosition = giftId;
                giftParams = objects;
                listener.onGiftSelected(giftPosition, giftParams);
            }

            @Override
            public void onRechargeRequested() {
                setGiftVisibility(false);
            }
        });
        // Sending a prop sets propUsed before hiding, so the end of the hide slide reopens the
        // input for the prop.
        presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onPropSend(PropBean bean) {
                propUsed = true;
                setGiftVisibility(false);
            }

            @Override
            public void onPropClosed() {
                setGiftVisibility(false);
            }
        });
        presentWidget.setOnSkipListener(new UIPresentWidget.OnSkipListener() {
            @Override
            public void onGiftRankClick() {
                setGiftVisibility(false);
            }

            @Override
            public void onComboTipShown() {
            }
        });

        // The navigation widget gets both inputs so it can switch between them; this widget hears
        // item changes through onItemSelected.
        inputNavigation = (InputNavigationWidget) findViewById(R.id.input_navigation);
        inputNavigation.setEditTexts(inputEdit, loudspeakerInput);
        inputNavigation.setItemSelectListener(this);
        inputNavigation.setOnClickListener(this);
    }

    public void shakePresentButton() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_play_gift_shake);
        presentButton.startAnimation(animation);
    }

    /**
     * 设置键盘事件
     * 
     * @param activity
     */
    public void setupKeyboard(Activity activity) {
        // Must be called once with the host activity after inflation, because every switch between
        // keyboard and panel is wired here.
        facePanel.setIgnoreRecommendHeight(true);
        MuitiKeyboardUtil.attach(activity, facePanel, new MuitiKeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // Swallows one callback that follows a switch to the panel; without this the
                // layout would run a branch meant for a real keyboard change.
                if (ignoreKeyboardEvent) {
                    ignoreKeyboardEvent = false;
                    return;
                }
                // Keyboard up: the bar expands with the face, badge and avatar views, the
                // direction icon follows fansBadgeEnabled, and the fans tip may show for users who
                // qualify.
                if (isShowing) {
                    faceButtonRight.setVisibility(View.GONE);
                    faceButton.setVisibility(View.VISIBLE);
                    updateDanmuDirectionVisibility();
                    badgeButton.setVisibility(View.VISIBLE);
                    nobleAvatar.setVisibility(View.VISIBLE);
                    faceButton.setImageResource(R.drawable.btn_face_bg);
                    switchInputMode(true);
                    //具有发弹幕方向资格时提示
                    if (fansBadgeEnabled) {
                        maybeShowFansTip();
                    }
                } else {
                    // Keyboard down: the bar collapses and both popups close; the face icon turns
                    // into a keyboard icon if the panel stayed open in place of the keyboard.
                    faceButtonRight.setVisibility(View.VISIBLE);
                    faceButton.setVisibility(View.GONE);
                    danmuDirectionView.setVisibility(View.GONE);
                    badgeButton.setVisibility(View.GONE);
                    nobleAvatar.setVisibility(View.GONE);
                    if (facePanel.isVisible()) {
                        faceButton.setImageResource(R.drawable.btn_keyboard_bg);
                    }
                    switchInputMode(false);
                    dismissDanmuDirectionPopup();
                    dismissDanmuTipPopup();
                }
            }
        });

        // Two switches share the one panel: switchId 1 shows the face grid and switchId 2 shows
        // the badge widget. Opening the panel clears input focus; closing it returns focus and the
        // keyboard to whichever input is visible.
        MultiKPSwitchConflictUtil.attach(facePanel, faceButton, false, "click_msg_fansbadge", badgeButton, true, "click_msg_fansbadge", inputEdit, new MultiKPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel, int switchId) {
                // The stub must be inflated first because the branches below use faceLayout and
                // badgeWidget.
                inflateFacePanel();
                // A panel that is not yet visible is about to open, so the coming keyboard-hide
                // callback is flagged to be skipped.
                if (facePanel.getVisibility() != View.VISIBLE) {
                    ignoreKeyboardEvent = true;
                }
                faceButtonRight.setVisibility(View.GONE);
                faceButton.setVisibility(View.VISIBLE);
                updateDanmuDirectionVisibility();
                if (switchToPanel) {
                    if (1 == switchId) {
                        faceLayout.setVisibility(View.VISIBLE);
                        badgeWidget.setVisibility(View.GONE);
                        faceButton.setImageResource(R.drawable.btn_keyboard_bg);
                    } else if (2 == switchId) {
                        badgeWidget.setVisibility(View.VISIBLE);
                        faceLayout.setVisibility(View.GONE);
                        faceButton.setImageResource(R.drawable.btn_face_bg);
                        // s_type is "3" by default and for PlayerActivity and "1" for
                        // MobilePlayerActivity; the PlayerActivity test runs first.
                        String s_type = "3";
                        if (context instanceof PlayerActivity) {
                            s_type = "3";
                        } else if (context instanceof MobilePlayerActivity) {
                            s_type = "1";
                        }
                        String is_bdg = "0";
                        String is_cbdg = "0";
                        String bdg_id = "0";
                        // With no badge info or an empty list, is_bdg, is_cbdg and bdg_id stay
                        // "0"; otherwise is_bdg is "1" and the other two come from the badge
                        // widget.
                        if (badgeWidget.getMemberBadgeInfoBean() != null && badgeWidget.getMemberBadgeInfoBean().getBadgeList() != null && !badgeWidget.getMemberBadgeInfoBean().getBadgeList().isEmpty()) {
                            is_bdg = "1";
                            is_cbdg = badgeWidget.hasOwnedCurrentBadge() ? "1" : "0";
                            bdg_id = badgeWidget.getCurAdornBadgeId();
                        }
                        // cbdg_id is the current room id when the anchor has a badge name,
                        // otherwise "0".
                        PointManager
                                .getInstance()
                                .sendDotWithRid(
                                        "click_msg_fansbadge|page_studio_l",
                                        DotUtil.buildKeyValueJson("s_type", s_type, "is_bdg", is_bdg, "is_cbdg", is_cbdg, "bdg_id", bdg_id, "cbdg_id", badgeWidget.hasAnchorBadgeName() ? RoomInfoManager.getInstance().getRoomId() : "0"));
                    }
                    // Only the visible input loses focus, leaving the panel where the keyboard
                    // was.
                    if (inputEdit.getVisibility() == View.VISIBLE) {
                        inputEdit.clearFocus();
                    } else {
                        loudspeakerInput.clearFocus();
                    }
                } else {
                    // Switching back to the keyboard focuses the visible input and opens its soft
                    // keyboard.
                    faceButton.setImageResource(R.drawable.btn_face_bg);
                    if (inputEdit.getVisibility() == View.VISIBLE) {
                        inputEdit.requestFocus();
                        inputEdit.showSoftInput();
                    } else {
                        loudspeakerInput.requestFocus();
                        loudspeakerInput.showSoftInput();
                    }
                }
            }
        });
    }

    /**
     * 懒加载表情布局
     */
    private void inflateFacePanel() {
        // A ViewStub leaves the layout once inflated, so looking it up a second time would return
        // null; the null test on faceViewPager keeps this to a single inflation.
        if (faceViewPager == null) {
            View faceView = ((ViewStub) findViewById(R.id.vs_face_select)).inflate();
            faceViewPager = (ViewPager) faceView.findViewById(R.id.face_viewpager);
            faceViewPager.setOnPageChangeListener(new FaceEditWidget.PageChange());
            dotsContainer = (LinearLayout) faceView.findViewById(R.id.face_dots_container);
            faceLayout = (LinearLayout) faceView.findViewById(R.id.face_layout);
            badgeWidget = (UIBadgeWidget) faceView.findViewById(R.id.badge_widget);
            // Badge changes made in the badge widget update the badge icon in the bar.
            badgeWidget.setAdornBadgeListener(new UIBadgeWidget.AdornBadgeListener() {
                @Override
                public void onBadgeInfoChanged(MemberBadgeInfoBean memberBadgeInfoBean) {
                    updateBadgeView(memberBadgeInfoBean);
                }

            });
            setupFacePager();
        }
    }

    /**
     * Badge data may arrive before the user opens the panel, so the stub is inflated here if
     * needed.
     */
    public void setBadgeData(MemberBadgeInfoBean memberBadgeInfoBean) {
        if (badgeWidget == null) {
            inflateFacePanel();
        }
        badgeWidget.updateBadgeInfo(memberBadgeInfoBean,true);
        updateBadgeView(memberBadgeInfoBean);
    }

    /**
     * Three states: with badges and one worn, the worn badge's metal is drawn; with badges but
     * none worn, the unworn icon shows; with no info or an empty list, the not-owned icon shows.
     * INVISIBLE keeps the slot's space.
     */
    private void updateBadgeView(MemberBadgeInfoBean memberBadgeInfoBean) {
        if (memberBadgeInfoBean != null && memberBadgeInfoBean.getBadgeList() != null && !memberBadgeInfoBean.getBadgeList().isEmpty()) {
            if (memberBadgeInfoBean.isAorn()) {
                badgeEmpty.setVisibility(INVISIBLE);
                badgeViewBg.setVisibility(VISIBLE);
                // The worn badge is picked by the badge widget's adorn position, so badgeWidget
                // must already be inflated when isAorn is true.
                BadgeBean badgeBean = memberBadgeInfoBean.getBadgeList().get(badgeWidget.getAdornPosition());
                Drawable metalDrawable = FansMetalManager.getInstance().getFansMetal(context, badgeBean.getRid(), badgeBean.getBnn(), badgeBean.getBl());
                badgeViewBg.setImageDrawable(metalDrawable);
            } else {
                badgeEmpty.setVisibility(VISIBLE);
                badgeViewBg.setVisibility(INVISIBLE);
                badgeEmpty.setImageResource(R.drawable.icon_badge_unadorn);
            }
        } else {
            badgeEmpty.setVisibility(VISIBLE);
            badgeViewBg.setVisibility(INVISIBLE);
            badgeEmpty.setImageResource(R.drawable.icon_badge_not_have);
        }
    }

    /**
     * Same refresh as the one at the start of showGiftPanel, without opening the panel.
     */
    public void resetGiftViews() {
        presentWidget.giftWidget.refreshYuwan();
        presentWidget.nobleGiftWidget.sendSelectedGift();
    }

    /**
     * The value is stored in UserInfoManger first and read back from there, so both gift widgets
     * get the stored copy.
     */
    public void setYuChi(String yu_ci) {
        MasterLog.g("getUserInfo1","getUserInfo1"+UserInfoManger.getInstance().getString("yu_ci"));
        UserInfoManger.getInstance().putString("yu_ci",yu_ci);
        presentWidget.giftWidget.setYuChi(UserInfoManger.getInstance().getString("yu_ci"));
        presentWidget.nobleGiftWidget.setYuChi(UserInfoManger.getInstance().getString("yu_ci"));
    }

    /** 收起表情面板，已收起时返回 false */
    public boolean hideFacePanel() {
        // Returns true when it closed the panel, which lets a back handler consume the key; this
        // also hides the keyboard, collapses the bar and restores the effect button.
        if (facePanel.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(facePanel);
            faceButton.setImageResource(R.drawable.btn_face_bg);
            faceButton.setVisibility(View.GONE);
            danmuDirectionView.setVisibility(View.GONE);
            badgeButton.setVisibility(View.GONE);
            nobleAvatar.setVisibility(View.GONE);
            effectButton.setVisibility(View.VISIBLE);
            resetInputHint();
            switchInputMode(false);
            return true;
        }
        return false;
    }

    /**
     * Tests real visibility rather than giftVisible; the panel stays VISIBLE until its hide slide
     * ends, so repeated calls during a slide return true.
     */
    public boolean hideGiftIfShown() {
        if (presentWidget.getVisibility() == VISIBLE) {
            setGiftVisibility(false);
            return true;
        }
        return false;
    }

    public boolean isGiftShowing() {
        return presentWidget.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置输入框的最大输入长度
     */
    public void setMaxLegth(int maxLegth) {
        // Also changes the default that navigation items 1 to 3 restore; setInputMaxLength changes
        // only the current limit.
        this.maxInputLength = maxLegth;
        this.defaultMaxLength = maxLegth;
        setMaxInput(maxInputLength);
    }

    public void setInputMaxLength(int length) {
        this.maxInputLength = length;
        setMaxInput(length);
    }

    /**
     * 设置输入框的最大输入长度
     * 
     */
    private void setMaxInput(int maxLength) {
        // Replaces every filter on inputEdit with a single length filter; loudspeakerInput is not
        // limited here.
        InputFilter[] filters1 = { new InputFilter.LengthFilter(maxLength) };
        inputEdit.setFilters(filters1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // In navigation item 4, text containing emoji in loudspeakerInput is refused with a toast
        // and the action is left unhandled.
        if (4 == inputNavigation.getCurrentItem() && InputNavigationWidget.containsEmoji(loudspeakerInput.getText().toString())) {
            ToastUtils.showToast(R.string.hint_loudspeaker_without_face);
            return handled;
        }
        // Only the IME send action is handled; other actions return false so the editor keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            DeviceUtils.hideKeyboardFromActivity(context);
            if (facePanel.getVisibility() == VISIBLE) {
                closeFacePanel();
            }
            if (listener != null) {
                // Sends whichever input is visible, along with color position, color flag,
                // navigation item and direction (0 forward, 1 reverse).
                listener.onSendMessage(inputEdit.getVisibility() == View.VISIBLE ? inputEdit : loudspeakerInput, inputNavigation.getCurColorPos(), inputNavigation.isColorDanmuChecked(), inputNavigation.getCurrentItem(), danmuForward ? 0 : 1);
            }
            handled = true;
        }
        return handled;
    }

    private void dismissDanmuDirectionPopup() {
        if (danmuDirectionPopup != null && danmuDirectionPopup.isShowing()) {
            danmuDirectionPopup.dismiss();
        }
    }

    /** Whether the chat input is on screen. */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismissDanmuTipPopup() {
        if (danmuDirectionTipPopup != null && danmuDirectionTipPopup.isShowing()) {
            danmuDirectionTipPopup.dismiss();
        }
    }

    /**
     * Rebuilds the popup on each open, after closing any earlier one; measure(0, 0) gives its
     * natural size, which becomes the window size.
     */
    private void showDanmuDirectionPopup() {
        dismissDanmuDirectionPopup();
        View popupRootView = View.inflate(context, R.layout.danmu_direction_layout, null);
        popupRootView.measure(0, 0);
        danmuDirectionPopup = new PopupWindow(popupRootView, popupRootView.getMeasuredWidth(), popupRootView.getMeasuredHeight());
        RadioGroup rg = (RadioGroup) popupRootView.findViewById(R.id.danmu_direction_rg);
        // The radio group starts on the current direction; a tap posts event 28 or 29, which
        // onEventMainThread turns into danmuForward.
        if (danmuForward) {
            rg.check(R.id.forward_danmu_rb);
        } else {
            rg.check(R.id.reverse_danmu_rb);
        }
        popupRootView.findViewById(R.id.forward_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().postEvent(28);
                danmuDirectionPopup.dismiss();
            }
        });
        popupRootView.findViewById(R.id.reverse_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().postEvent(29);
                danmuDirectionPopup.dismiss();
            }
        });
        // On any dismissal, including an outside tap, the icon is redrawn from danmuForward.
        danmuDirectionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateDanmuDirectionIcon();
            }
        });
        // Not focusable, so the input keeps focus; a background drawable is set together with
        // outside touch so that a tap outside closes the popup.
        danmuDirectionPopup.setFocusable(false);
        danmuDirectionPopup.setOutsideTouchable(true);
        danmuDirectionPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] position = new int[2];
        danmuDirectionView.getLocationOnScreen(position);
        // Centered over the icon with a 5dp gap above it: for an icon at x = 300 that is 40 px
        // wide and a popup 200 px wide, x = 300 + 20 − 100 = 220.
        danmuDirectionPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY, position[0] + danmuDirectionView.getWidth() / 2 - popupRootView.getMeasuredWidth() / 2, position[1] - popupRootView.getMeasuredHeight() - DisPlayUtil.dip2px(context, 5.0F));
    }

    private void updateDanmuDirectionIcon() {
        danmuDirectionView.setImageResource(danmuForward ? R.drawable.selector_danmu_direct_forward : R.drawable.selector_danmu_direct_rev);
    }

    @Override
    public void onClick(View v) {
        // Taps on the bar's own buttons are dispatched here by view id; ids with no case fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.danmu_direction_iv: {
                // Only users with a fans level may change direction; others get a toast.
                if (!FansTipsManager.getInstance().hasFansLevel()) {
                    ToastUtils.showToast(R.string.not_fans_tip);
                } else {
                    showDanmuDirectionPopup();
                }
            } 
            break;
            case R.id.btn_shopping: {
                // Rapid double taps are dropped; the goods dialog is built on first use and reused
                // afterwards.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (null == goodsDialog) {
                        goodsDialog = new GoodsListDialog(context, R.style.setting_birthday_dialog2, true);
                    }
                    PointManager.getInstance().sendDotWithExt("click_mdse_buy_tab|page_studio_l", "", DotUtil.buildKeyValueJson(new String[] {"type", "3"}));
                    goodsDialog.show();
                }
            }
            break;
            case R.id.btn_recharge: {
                // The recharge tap is recorded before the login check, so guests are counted as
                // well; guests get the login flow instead of RechargeActivity.
                String rid = getRoomId();
                PointManager.getInstance().sendDotWithExt("click_hpay|page_studio_l|1", rid, "");
                if (UserInfoManger.getInstance().isLogin()) {
                    getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
                } else {
                    LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity)context, context.getClass().getName(), "click_hpay");
                }
            } 
            break;
            case R.id.btn_present: {
                PointManager.getInstance().sendDotWithExt("click_hgift|page_studio_l|1", getRoomId(), "");
                if (UserInfoManger.getInstance().isLogin()) {
                    // canSendGift gets the PlayerActivity's roomInfo; when it refuses, the panel
                    // is slid away instead of shown.
                    if (presentWidget.giftWidget.canSendGift(((PlayerActivity)context).roomInfo)) {
                        PointManager.getInstance().sendDotWithExt("show_hgift|page_studio_l|1", getRoomId(), "");
                        showGiftPanel();
                    } else {
                        setGiftVisibility(false);
                    }
                } else {
                    LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity)context, context.getClass().getName(), "click_hgift");
                }
            } 
            break;
            // 表情按钮
            case R.id.image_face: {
                // During a mute countdown the face button does nothing; otherwise this case has no
                // further work here.
                if (countdownSeconds != -1) {
                    // 禁言倒计时中不作处理
                    return;
                }
            } 
            break;
            case R.id.btn_effect: {
                // Both panels close before the toggle. The SyncEvent posted below also reaches
                // this widget's own SyncEvent handler, and Config receives the inverse of
                // effectEnabled.
                hideFacePanel();
                hideGiftIfShown();
                effectEnabled = !effectEnabled;
                updateEffectButton(effectEnabled);
                showEffectToast(effectEnabled);
                EventBus.getDefault().post(new SyncEvent(effectEnabled));
                Config.getInstance(context).setEnabled(!effectEnabled);
            } 
            break;
            // send按钮
            case R.id.send_sms: {
                // Same emoji check for item 4 as in onEditorAction.
                if (4 == inputNavigation.getCurrentItem() && InputNavigationWidget.containsEmoji(loudspeakerInput.getText().toString())) {
                    ToastUtils.showToast(R.string.hint_loudspeaker_without_face);
                    return;
                }
                // A mute countdown blocks sending only from the normal input; loudspeakerInput can
                // still send.
                if (countdownSeconds != -1 && inputEdit.getVisibility() == View.VISIBLE) {
                    return;
                }
                DeviceUtils.hideKeyboardFromActivity(context);
                if (facePanel.getVisibility() == VISIBLE) {
                    closeFacePanel();
                }
                if (listener != null) {
                    listener.onSendMessage(inputEdit.getVisibility() == View.VISIBLE ? inputEdit : loudspeakerInput, inputNavigation.getCurColorPos(), inputNavigation.isColorDanmuChecked(), inputNavigation.getCurrentItem(), danmuForward ? 0 : 1);
                }
                // After sending, the bar goes back to its collapsed state with the effect button
                // visible and the default hint restored.
                resetEffectState();
                switchInputMode(false);
                resetInputHint();
            }
            break;
        }
    }

    /** 加载表情名字集合 */
    private void loadFaceNames() {
        // Builds faceNames from a file directory when that path exists and differs from FileUtil's
        // emoji dir, otherwise from assets. Any exception, for example when the listing is null,
        // only prints a stack trace and leaves the list empty or partly filled.
        try {
            faceNames = new ArrayList<String>();
            String facePathStr = DisPlayUtil.getEmojiPath(2);
            String[] names = null;
            File facePath = new File(facePathStr);
            if (facePath.exists() && !TextUtils.equals(FileUtil.getEmojiDir().getAbsolutePath(), facePath.getAbsolutePath())) {
                names = facePath.list();
            } else {
                names = context.getAssets().list(DisPlayUtil.getEmojiAssetsPath(2));
            }
            MasterLog.c("face_edit", "faces length: " + names.length);
            List<String> temp = new ArrayList<String>();
            for (int i = 0; i < names.length; i++) {
                // Names starting with "dy0" are moved after all other names, each group keeping
                // its listing order; for a listing of a, dy01, b the result is a, b, dy01.
                if (names[i].startsWith("dy0")) {
                    temp.add(names[i]);
                } else {
                    faceNames.add(names[i]);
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
     * Event 28 sets the forward direction and 29 the reverse direction, and the icon is redrawn;
     * other codes are ignored here.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        int eventCode = baseEvent.getCode();
        if (eventCode == 28) {
            danmuForward = true;
            updateDanmuDirectionIcon();
        } else if (eventCode == 29) {
            danmuForward = false;
            updateDanmuDirectionIcon();
        }
    }

    /**
     * The navigation widget and muted follow the event's no-send flag, while the posted block
     * below disables the input and shows the mute text for every event.
     */
    public void onEventMainThread(final NoSendDanmuBean noSendDanmuBean) {
        if (inputNavigation != null) {
            inputNavigation.setIsGlobalMute(noSendDanmuBean.getNoSend());
        }
        muted = noSendDanmuBean.getNoSend();
        // The value returned by getUid is parsed as the mute time in seconds; if it is null, the
        // previous muteTimeSeconds is kept.
        String muteTime = noSendDanmuBean.getUid();
        if (muteTime != null) {
            muteTimeSeconds = NumberUtils.parseLong(muteTime);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.setEnabled(false);
                inputEdit.setTextColor(Color.RED);
                inputNavigation.setMute(true);
                StringBuffer mutedMessage = new StringBuffer();
                mutedMessage.append("禁言到");
                mutedMessage.append(Util.formatTime(muteTimeSeconds));
                // A type of "2" adds an exclamation mark to the text.
                if (TextUtils.equals("2", noSendDanmuBean.getType())) {
                    mutedMessage.append("！");
                }
                inputEdit.setText(mutedMessage);
                // Screens at most 560 px wide get text size 9, others 10, so the longer mute text
                // can fit.
                if (DisPlayUtil.getScreenWidth((Activity)context) <= 560) {
                    inputEdit.setTextSize(9);
                } else {
                    inputEdit.setTextSize(10);
                }
            }
        });

        // Countdown length in ticks: if the mute ends 100 s from now, the countdown runs for 120
        // ticks.
        long timeStamp = System.currentTimeMillis() / 1000;
        startCountdown(muteTimeSeconds - timeStamp + 20);
    }

    /**
     * Ignored in landscape; in portrait it opens the gift panel.
     */
    public void onEventMainThread(ToggleToGiftViewEvent event) {
        if (!DeviceUtils.isLandscape()) {
            showGiftPanel();
        }
    }

    /**
     * Only one countdown exists at a time; an earlier Timer is cancelled first, so a new mute
     * event restarts the count.
     */
    private void startCountdown(final long muteSeconds) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Moving off -1 here starts blocking face clicks and sends at once, before the first tick.
        countdownSeconds = 0;

        countdownTimer = new Timer();
        TimerTask countdown = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, first with no delay and then every 1000 ms, so with
                // muteSeconds = 120 the reset is posted on the 120th run, about 119 s in; a value
                // of 1 or less resets on the first run.
                countdownSeconds++;
                if (countdownSeconds >= muteSeconds) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reset and BaseEvent(10) must run on the main thread, so they are
                            // posted there; this task then cancels itself.
                            resetMuteState();
                            if (DeviceUtils.isPortrait()) {
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }
                    });
                    cancel();
                }
            }
        };
        countdownTimer.schedule(countdown, 0, 1000);
    }

    /**
     * Returns countdownSeconds to -1 and restores the input's look, text and size; also cancels
     * the Timer when a reset comes from outside.
     */
    public void resetMuteState() {
        countdownSeconds = -1L;
        inputEdit.setEnabled(true);
        inputEdit.setTextColor(Color.parseColor("#333333"));
        inputEdit.setText("");
        inputEdit.setTextSize(14);
        inputNavigation.setMute(false);
        inputNavigation.refreshMode();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Stops the countdown, drops the EventBus registration made in initViews and closes both
     * popups, so they cannot call into a detached view.
     */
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

    /** 表情加载 */
    private void setupFacePager() {
        // 生成一个集合用于存放图标
        List<View> facePageViews = new ArrayList<View>();
        // 图标页码
        for (int i = 0; i < getPagerCount(); i++) {

            // One grid page and one indicator dot per page; with an empty face list there are no
            // pages and no dots.
            facePageViews.add(createFaceGridView(i));
            // 产生表情包原点图标
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            // Dot size and margins are raw pixel values, not dp.
            params.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDotView(i), params);

        }

        FaceVPAdapter adapterFacePager = new FaceVPAdapter(facePageViews);
        faceViewPager.setAdapter(adapterFacePager);
        // The first dot starts selected to match page 0; PageChange moves the selection
        // afterwards.
        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    /** 获取表情页面的个数 */
    private int getPagerCount() {
        // Ceiling division by faces per page: with 17 per page, 40 faces give 40 / 17 = 2 with
        // remainder 6, so 3 pages, while 34 faces give exactly 2.
        int count = faceNames.size();
        return count % (facesColumns * facesRows - 1) == 0 ? count / (facesColumns * facesRows - 1) : count / (facesColumns * facesRows - 1) + 1;
    }

    /**
     * 创建表情页下的原点图标
     */
    private ImageView createDotView(int viewId) {
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dotView = inflate.inflate(R.layout.view_face_group_dot, null);
        ImageView iv = (ImageView)dotView.findViewById(R.id.face_dot);
        // The dot's id is set to its page index.
        iv.setId(viewId);
        return iv;
    }

    /** 创建一页表情 */
    private View createFaceGridView(int page) {
        // gridview
        LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gvView = inflate.inflate(R.layout.view_face_gridview, null);
        HeaderGridView gridView = (HeaderGridView)gvView.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // Takes this page's share of faces, cut at the list end: with 40 faces, page 2 takes
        // indices 34 to 40, 6 faces.
        subList.addAll(faceNames.subList(page * (facesColumns * facesRows - 1), (facesColumns * facesRows - 1) * (page + 1) > faceNames.size() ? faceNames.size() : (facesColumns * facesRows - 1) * (page + 1)));
        // A short last page is padded with blank cells; 6 faces get 11 blanks, making 17 before
        // the delete cell.
        if (subList.size() < facesColumns * facesRows - 1) {
            MasterLog.c("face_edit", "subList: " + subList.size());
            int blankSize = facesColumns * facesRows - 1 - subList.size();
            List<String> addList = new ArrayList<String>();
            for (int i = 0; i < blankSize; i++) {
                addList.add("icon_white.png");
            }
            subList.addAll(addList);
        }
        // Every page ends with the delete key, so with 6 columns the 18 cells fill exactly 3 rows.
        subList.add("icon_del.png");
        FaceGVAdapter gvAdapter = new FaceGVAdapter(subList, context);
        gridView.setAdapter(gvAdapter);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(facesColumns);
        gridView.setOnItemClickListener(itemClickListener);
        return gridView;
    }

    /** 表情点击监听 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Cells are told apart by the text of the cell layout's second child, which holds the face
        // file name or a blank or delete marker.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Faces cannot be inserted in navigation item 4; a toast explains why.
                if (4 == inputNavigation.getCurrentItem()) {
                    ToastUtils.showToast(R.string.hint_loudspeaker_without_face);
                    return;
                }
                LinearLayout ll = (LinearLayout)view;
                TextView tv = (TextView)ll.getChildAt(1);
                String png = tv.getText().toString();
                System.out.println("png: " + png);
                // Blank padding cells do nothing; the length is taken from the visible input
                // before any change.
                if (!png.contains("icon_white")) {
                    int lenth = 0;
                    if (inputEdit.getVisibility() == View.VISIBLE) {
                        Editable ed = inputEdit.getText();
                        lenth = ed.toString().length();
                    } else {
                        Editable ed = loudspeakerInput.getText();
                        lenth = ed.toString().length();
                    }
                    // After a delete, a limit that was raised above maxInputLength to fit a face
                    // is set back to maxInputLength; the test uses the length from before the
                    // delete.
                    if (png.contains("icon_del")) {
                        deleteBeforeCursor();
                        if (lenth > maxInputLength) {
                            setMaxInput(maxInputLength);
                        }
                    } else {
                        /**最大输入字数减去当前文本字数判断，余数小于6个字,无法插入表情*/
                        if (maxInputLength - lenth >= 6) {
                            // A face needs at least 6 free characters; if fewer than 12 remain,
                            // the filter is raised to the current length plus 12 so the face text
                            // is not cut. With a limit of 20 and 10 characters typed, the filter
                            // becomes 22; with 15 typed, nothing is inserted.
                            if ((maxInputLength - lenth < 12)) {
                                setMaxInput(lenth + 12);
                            }
                            insertText(buildFaceSpan(png));

                            // The face tap is recorded with the room id, or an empty string when
                            // roomInfo is null.
                            String roomId = ((PlayerActivity)context).roomInfo!=null?((PlayerActivity)context).roomInfo.getRoomId():"";
                            PointManager.getInstance().sendDotWithExt("click_hmsg_look|page_studio_l",roomId,LiveDotHelper.buildKeyValue("code",png));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The face name is inserted as text and covered by an ImageSpan, so the sent text keeps the
     * code while the input shows the picture.
     */
    private SpannableStringBuilder buildFaceSpan(String png) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            spannableStringBuilder.append(png);
            // The resource is looked up by the name with "[emot:" and "]" stripped; if the lookup
            // or span creation throws, the builder is returned with plain text and no span.
            String emotCodeStr = png.replace("[emot:", "").replace("]", "");
            int drawableId = FileUtil.getFaceResId(emotCodeStr, 0);
            ImageSpan imageSpan = new ImageSpan(context, drawableId);
            // The span covers exactly the characters just appended, and EXCLUSIVE_EXCLUSIVE keeps
            // it from growing when text is typed at either edge.
            spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - png.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableStringBuilder;
    }

    /***
     * 插入文本
     * 
     * @param text
     */
    private void insertText(CharSequence text) {
        if (inputEdit.getVisibility() == View.VISIBLE) {//普通直播条件
            // A disabled input, as during a mute, gets no face; loudspeakerInput has no such
            // check.
            if (inputEdit.isEnabled()) {//是否禁言
                int start = Selection.getSelectionStart(inputEdit.getText());
                int end = Selection.getSelectionEnd(inputEdit.getText());
                // A selected range is removed first, so the face replaces the selection and goes
                // in at the cursor.
                if (start != end) {
                    inputEdit.getText().replace(start, end, "");
                }
                int index = Selection.getSelectionEnd(inputEdit.getText());
                inputEdit.getText().insert(index, text);
            }

        } else {//喇叭直播条件
            int start = Selection.getSelectionStart(loudspeakerInput.getText());
            int end = Selection.getSelectionEnd(loudspeakerInput.getText());
            if (start != end) {
                loudspeakerInput.getText().replace(start, end, "");
            }
            int index = Selection.getSelectionEnd(loudspeakerInput.getText());
            loudspeakerInput.getText().insert(index, text);
        }
    }

    /***
     * 删除光标前的表情或文字
     */
    private void deleteBeforeCursor() {
        // Works only on inputEdit: a face sequence just before the cursor is removed whole,
        // otherwise one character, and a selected range is removed at once.
        if (inputEdit.getText().length() == 0) {
            return;
        }
        int end = Selection.getSelectionEnd(inputEdit.getText());
        int start = Selection.getSelectionStart(inputEdit.getText());
        if (end > 0) {
            if (end == start) {
                // A face sequence is removed as a block of 12 characters, the length of
                // "[emot:dy001]", so a face is never cut in half.
                if (isEmoticonAt(end)) {
                    inputEdit.getText().delete(end - "[emot:dy001]".length(), end);
                } else {
                    inputEdit.getText().delete(end - 1, end);
                }
            } else {
                inputEdit.getText().delete(start, end);
            }
        }
    }

    /***
     * 检测前面输入框光标处是否是表情
     * 
     * @param index
     * @return
     */
    private boolean isEmoticonAt(int index) {
        // Checks only the 12 characters just before index; fewer than 12 means no face.
        String toIndex = inputEdit.getText().toString().substring(0, index);
        if (toIndex.length() >= "[emot:dy001]".length()) {
            // Matches "[emot:" followed by letters or digits and "]"; a 12-character window
            // therefore has exactly 5 such characters between the brackets.
            String pattern = "(\\[emot:)[a-zA-Z0-9]*(\\])";
            toIndex = toIndex.substring(toIndex.length() - "[emot:dy001]".length(), toIndex.length());
            return Pattern.compile(pattern).matcher(toIndex).matches();
        }
        return false;
    }

    /**
     * Makes the input focusable in both modes and asks for focus both normally and as a touch
     * focus.
     */
    private void focusInput() {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.requestFocusFromTouch();
    }


    /**
     * Hides the panel and keyboard and also slides the gift panel away, as the send paths need.
     */
    private void closeFacePanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(facePanel);
        setGiftVisibility(false);
        faceButton.setImageResource(R.drawable.btn_face_bg);
    }

    public void hideGift() {
        setGiftVisibility(false);
    }

    @Override
    public void onItemSelectedWithTag(String tag, int position) {
    }

    @Override
    public void onItemSelected(int position) {
        // The noble avatar is hidden first and only item 3 shows it again. Items 1 and 2 restore
        // the default length and follow fansBadgeEnabled for the direction icon; item 4 keeps the
        // current limit and hides that icon.
        nobleAvatar.setVisibility(View.GONE);
        switch (position) {
            case 1:
                faceButtonRight.setVisibility(GONE);
                faceButton.setImageResource(R.drawable.btn_face_bg);
                faceButton.setEnabled(true);
                setMaxLegth(defaultMaxLength);
                updateDanmuDirectionVisibility();
                break;
            case 2:
                faceButtonRight.setVisibility(GONE);
                faceButton.setImageResource(R.drawable.btn_face_bg);
                faceButton.setEnabled(true);
                setMaxLegth(defaultMaxLength);
                updateDanmuDirectionVisibility();
                break;
            case 3:
                showNobleAvatar();
                setMaxLegth(defaultMaxLength);
                danmuDirectionView.setVisibility(View.GONE);
                break;
            case 4:
                faceButtonRight.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.btn_face_bg);
                faceButton.setEnabled(true);
                // The category name for item 4 comes from the PlayerActivity's roomInfo when there
                // is one.
                if (context != null && ((PlayerActivity)context).roomInfo != null) {
                    inputNavigation.setClassifyName(((PlayerActivity)context).roomInfo.getCate2Name());
                }
                danmuDirectionView.setVisibility(View.GONE);
                break;
        }
    }

    private void showNobleAvatar() {
        // Shown only while the navigation bar is visible, or when there is no navigation widget.
        if (inputNavigation == null || inputNavigation.getVisibility() == VISIBLE) {
            nobleAvatar.setVisibility(View.VISIBLE);
            nobleAvatar.setImageURI(UserInfoManger.getInstance().getAvatarUrl());
        }
    }

    private void updateFirstTip() {
        // Acts only when giftTipEnabled is true, and then hides the tip in both branches.
        if (giftTipEnabled) {
            if (Util.getBooleanFlag(context, KEY_GIFTTIP)) {
                setFirstTipVisible(false);
            } else if (firstTip.getVisibility() == VISIBLE) {
                firstTip.setVisibility(GONE);
            }
        }
    }


    private void setFirstTipVisible(boolean visible) {
        // A shown tip hides itself 3 seconds later through uiHandler.
        if (visible) {
            firstTip.setVisibility(VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTip.setVisibility(GONE);
                }
            }, 3000);
        } else {
            firstTip.setVisibility(GONE);
        }
    }


    /* Callback */
    public interface FaceEditViewListener {

        /**
         * mode is the navigation item at send time and toRight is 0 for forward and 1 for reverse.
         */
        public void onSendMessage(EditText inputEdit, int colorPos, boolean isColorDanmu, int mode, int toRight);

        public void onPanelShown();

        public void onPanelHidden();

        public void onGiftSelected(int position, Object[] giftArgs);
    }

    public void setOnFaceEditViewListener(FaceEditViewListener listener) {
        this.listener = listener;
    }

    public void setGiftVisibility(boolean show) {
        if (giftAnimatorSet != null) {
            // A set that is not running is replaced, so its earlier show and hide slides do not
            // run again together with the new one.
            if (!giftAnimatorSet.isRunning()) {
                giftAnimatorSet = new AnimatorSet();
            }
            giftAnimatorSet.setInterpolator(new LinearInterpolator());
            // giftVisible is updated before the slide, so the animation callbacks read the newest
            // target even while an earlier slide is running.
            giftVisible = show;
            // The slide distance is the panel's measured height, or 275dp before the panel has
            // been measured; at a density of 3 that is 825 px.
            int pgah = presentWidget.getMeasuredHeight() == 0 ? DisPlayUtil.dip2px(context, 275.0F) : presentWidget.getMeasuredHeight();
            if (giftVisible) {
                giftAnimatorSet.play(ObjectAnimator.ofFloat(presentWidget, "translationY", new float[] {pgah, 0.0F}));
                presentWidget.giftWidget.updateSendButton();
            } else {
                updateFirstTip();
                giftAnimatorSet.play(ObjectAnimator.ofFloat(presentWidget, "translationY", new float[] {0.0F, pgah}));
                presentWidget.setGiftRankVisible(false);
            }
            // Listeners are cleared before the shared listener is added, so a reused set does not
            // fire it twice.
            giftAnimatorSet.removeAllListeners();
            giftAnimatorSet.addListener(giftAnimatorListener);
            // A running set gets the new slide added but is not restarted; a new set starts with a
            // 400 ms duration.
            if (!giftAnimatorSet.isRunning()) {
                giftAnimatorSet.setDuration(400).start();
            }
        }
    }


    /** 同步礼物特效开关状态 **/
    public void onEventMainThread(SyncEvent event) {
        // The effect state comes from other views; Config receives the inverse of the synced
        // value.
        updateEffectButton(event.getSynced());
        Config.getInstance(context).setEnabled(!event.getSynced());
    }

    /**
     * Besides the icon, every call posts ShieldGiftEvent with the inverse of the value, so other
     * views follow the effect state.
     */
    private void updateEffectButton(boolean enabled) {
        effectEnabled = enabled;
        if (enabled) {
            EventBus.getDefault().post(new ShieldGiftEvent(false));
            effectButton.setImageResource(R.drawable.open_effect_bg);
        } else {
            EventBus.getDefault().post(new ShieldGiftEvent(true));
            effectButton.setImageResource(R.drawable.close_effect_bg);
        }
    }

    private void showEffectToast(boolean effectEnabled) {
        if (effectEnabled) {
            ToastUtils.showToast("礼物特效和广播已开启");
        } else {
            ToastUtils.showToast("已屏蔽礼物特效和广播");
        }
    }

    /**
     * Restores the default hint and its color, replacing a hint such as the free-color one.
     */
    private void resetInputHint() {
        inputEdit.setHint(R.string.input_danma_hint);
        inputEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
    }

    /**
     * Collapses the bar after sending: only the effect button stays on the right, and the face
     * icon is reset.
     */
    private void resetEffectState() {
        effectButton.setVisibility(VISIBLE);
        faceButton.setVisibility(View.GONE);
        danmuDirectionView.setVisibility(GONE);
        badgeButton.setVisibility(GONE);
        nobleAvatar.setVisibility(GONE);
        faceButton.setImageResource(R.drawable.btn_face_bg);
    }

    /**
     * true expands the bar for typing (navigation shown, right buttons hidden); false reverses
     * that and resets both hints.
     */
    public void switchInputMode(final boolean show) {
        if (show) {
            rightButtonContainer.setVisibility(GONE);
            if (inputNavigation.getVisibility() == GONE) {
                inputNavigation.setVisibility(VISIBLE);
                inputNavigation.updateDanmuCounts();
            }
            faceButtonRight.setImageResource(R.drawable.btn_face_bg);
            // The noble avatar belongs to item 3, so it appears only when expanding on that item.
            if (inputNavigation.getCurrentItem() == 3) {
                showNobleAvatar();
            }
            inputNavigation.refreshMode();
            inputNavigation.updateColorDanmuVisibility();
        } else {
            rightButtonContainer.setVisibility(VISIBLE);
            if (inputNavigation.getVisibility() == VISIBLE) {
                inputNavigation.setVisibility(GONE);
            }
            faceButtonRight.setVisibility(GONE);
            faceButton.setEnabled(true);
            inputEdit.setHint(R.string.input_danma_hint);
            loudspeakerInput.setHint(R.string.input_danma_hint);
            inputEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
            inputNavigation.toggleFansDanmuTip(false);
        }
        // 300 ms later the fans tip is shown if the bar was expanded and the PlayerActivity's
        // loadFansDayInfo returns false.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!((PlayerActivity)context).loadFansDayInfo() && show) {
                    inputNavigation.toggleFansDanmuTip(true);
                }
            }
        }, 300);
    }

    /**
     * 仅关闭面板，无其他动画
     */
    private void hideFacePanelOnly() {
        // Sets the panel GONE directly without touching the keyboard; showGiftPanel hides the
        // keyboard itself.
        facePanel.setVisibility(View.GONE);
        faceButton.setImageResource(R.drawable.btn_face_bg);
    }

    public void setBadgeViewVisibleOnAdorn(SynfimBean synfimBean) {
        // Does nothing until the face stub has been inflated.
        if(badgeWidget!=null){
            badgeWidget.updateBadgeFim(synfimBean);
        }
    }

    public void handleGbiBean(GbiBean gbiBean) {
        // Does nothing before the stub has been inflated; otherwise it adds the badge and redraws
        // the badge icon.
        if(badgeWidget!=null){
            badgeWidget.addBadgeFromGbi(gbiBean);
            updateBadgeView(badgeWidget.getMemberBadgeInfoBean());
        }
    }


    /**
     * 更新彩色弹幕配置，有免费彩色弹幕时替换输入框提示
     */
    public void handleColorfulConfig(ColorfulDanmaConfigEvent colorfulDanmaConfigEvent) {
        // When loadFansDayInfo returns false and free color danmu remain, the current hint is
        // saved in originalHint and replaced by the free-color hint.
        if(inputNavigation!=null){
            inputNavigation.updateColorfulDanma(colorfulDanmaConfigEvent);
        }
        if(!((PlayerActivity)context).loadFansDayInfo()){
            if(inputNavigation.getFreeColorDanmuCount()>0){
                inputEdit.originalHint = inputEdit.getHint().toString();
                inputEdit.setHint(Util.getString(R.string.color_free_hint));
            }
        }

    }
    /**
     * Returns an empty string when the PlayerActivity has no roomInfo.
     */
    private String getRoomId() {
        return ((PlayerActivity)context).roomInfo != null ? ((PlayerActivity)context).roomInfo.getRoomId() : "";
    }

    public void resetInput() {
        inputEdit.resetState();
    }

    public void updateShoppingButton(boolean show) {
        if (shoppingButton != null) {
            if (show) {
                shoppingButton.setVisibility(View.GONE);
            } else {
                shoppingButton.setVisibility(View.GONE);
            }
        }
        // An open goods dialog is closed on every call.
        if (null != goodsDialog && goodsDialog.isShowing()) {
            goodsDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Sees back before the IME does; while an input method is active, the navigation tip is
        // removed and the key is still passed on.
        if (context != null && ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            inputNavigation.removeTipView();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void maybeShowFansTip() {
        // At most once per widget, since the popup field stays set after the first show, and only
        // in portrait.
        if (danmuDirectionTipPopup == null && !DeviceUtils.isLandscape()) {
            if(spHelper==null){
                spHelper= new SpHelper();
            }
            String currCache = UserInfoManger.getInstance().getFansDanmuTipKey();
            String lastCache = spHelper.getString("fans_danmu_tip_normal");
            // The stored key decides: an empty current key shows the tip unless "-1" is stored; a
            // non-empty key shows it when it differs from the stored one, so key "abc" stored as
            // "abc" shows nothing.
            if (TextUtils.isEmpty(currCache)) {
                if (!TextUtils.equals("-1", lastCache)) {
                    showDanmuDirectionTip(currCache);
                }
            } else if (!TextUtils.equals(currCache, lastCache)) {
                showDanmuDirectionTip(currCache);
            }
        }
    }

    private void showDanmuDirectionTip(final String currCache) {
        final View popupRootView = View.inflate(context, R.layout.danmu_direction_tip_layout, null);
        popupRootView.measure(0, 0);
        danmuDirectionTipPopup = new PopupWindow(popupRootView, popupRootView.getMeasuredWidth(), popupRootView.getMeasuredHeight());
        danmuDirectionTipPopup.setFocusable(false);
        danmuDirectionTipPopup.setOutsideTouchable(true);
        danmuDirectionTipPopup.setBackgroundDrawable(new BitmapDrawable());
        // Posted to the icon so its screen position is read after layout; a switch to landscape
        // before then cancels showing it.
        danmuDirectionView.post(new Runnable() {
            @Override
            public void run() {
                if (!DeviceUtils.isLandscape()) {
                    int[] position = new int[2];
                    danmuDirectionView.getLocationOnScreen(position);
                    // The popup sits above the icon with a 4dp gap; horizontally it is shifted
                    // left by 522/676 of its own width and then right by 13dp.
                    danmuDirectionTipPopup.showAtLocation(danmuDirectionView, Gravity.NO_GRAVITY, position[0] - (int) (popupRootView.getMeasuredWidth() * 522.0 / 676.0) + DisPlayUtil.dip2px(context, 13.0F), position[1] - popupRootView.getMeasuredHeight() - DisPlayUtil.dip2px(context, 4.0F));
                    // After showing, the current key, or "-1" for an empty key, is saved so the
                    // same key is not shown again.
                    spHelper.putString2("fans_danmu_tip_normal", TextUtils.isEmpty(currCache) ? "-1" : currCache);
                    spHelper.edit().apply();
                }
            }
        });
    }

    private void updateDanmuDirectionVisibility() {
        danmuDirectionView.setVisibility(fansBadgeEnabled ? VISIBLE : GONE);
    }

    /**
     * Disabling hides the icon at once; enabling shows it only when the navigation bar is visible
     * on item 1 or 2.
     */
    public void setFansBadgeEnabled(boolean enabled) {
        fansBadgeEnabled = enabled;
        if (!fansBadgeEnabled) {
            danmuDirectionView.setVisibility(GONE);
        } else {
            int currentItem = inputNavigation.getCurrentItem();
            if ((currentItem == 1 || currentItem == 2) && inputNavigation.getVisibility() == View.VISIBLE) {
                updateDanmuDirectionVisibility();
            }
        }
    }

    public void showGiftPanel() {
        presentWidget.giftWidget.refreshYuwan();//刷新鱼翅鱼丸
        presentWidget.nobleGiftWidget.sendSelectedGift();
        // Reads the stored value as a BigDecimal and rounds it to 2 places half-up, so "12.345"
        // becomes "12.35" and "8" becomes "8.00"; a null or non-numeric value makes the
        // constructor throw.
        BigDecimal yuci = new BigDecimal(UserInfoManger.getInstance().getString("yu_ci"));
        presentWidget.giftWidget.setYuChi(yuci.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).toString());
        presentWidget.nobleGiftWidget.setYuChi(yuci.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).toString());
        DeviceUtils.hideKeyboardFromActivity(context);//收起键盘
        // Keyboard and face panel are closed before the slide, then rank and combo config are
        // fetched for the opened panel.
        hideFacePanelOnly();
        setGiftVisibility(true);
        presentWidget.getGiftRankData();
        presentWidget.getComboGiftConfig();
    }

    public void setLotteryInput(String name) {
        // Fills the normal input, switches to item 1 and opens the keyboard on it; toggleTime is
        // set just before showSoftInput, as in the prop path.
        inputEdit.setText(name);
        inputNavigation.setCurrentItem(1);
        inputEdit.requestFocus();
        inputEdit.toggleTime = System.currentTimeMillis();
        inputEdit.showSoftInput();
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Dots are in page order, so the dot at the selected page's index becomes the only
         * selected one.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }
    }

}
