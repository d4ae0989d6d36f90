/*
 * Hosts the player's gift-sending panel. A tab bar switches among three child panels (ordinary
 * gifts, props and noble gifts), and the layout comes in a portrait or a landscape variant, chosen
 * by the screen type attribute. Selecting a gift in either gift panel feeds its id and name into
 * two side features: a weekly rank tip that hides itself after three seconds, and a combo area
 * that slides up when a combo config exists for the gift. Both features read shared state (the
 * current selection, the rank lists and the combo config), so they appear only after loadGiftRank,
 * getGiftRankData and getComboGiftConfig have filled it asynchronously. EventBus delivers fans
 * gift and anchor badge events while the view is attached, and most clicks send analytics dots.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ComboGiftBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.GiftWeekRankBean;
import tv.douyu.model.bean.GiftWeekRankInfoBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.activity.ComboGiftDetailActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.FansGiftEvent;
import tv.douyu.view.view.GridViewGallery;

/**
 * The class is its own OnClickListener, so a single onClick switches on view id for the tab
 * labels, the rank button, the combo "more" link, the first-recharge label and the confirm button
 * of the fans tip popup.
 */
public class UIPresentWidget extends LinearLayout implements View.OnClickListener {
    /**
     * These are values of the ScreenType styleable attribute. Any other value, including the 0
     * left by the one-argument constructor, takes the non-horizontal layout path.
     */
    public static final int SCREEN_TYPE_VERTICAL = 1;
    public static final int SCREEN_TYPE_HORIZONTAL = 2;

    /**
     * The rank tip countdown runs 3000 ms with one-second ticks. Only onFinish acts, so the tip
     * hides three seconds after each start.
     */
    private static final int COUNT_DOWN_MAX = 3 * 1000;
    private static final int COUNT_DOWN_INTERVAL = 1000;

    private Context context;
    public UIBaseGiftWidget giftWidget;
    /** The gift (yuchi) widget under the name the right panel uses. */
    public UIBaseGiftWidget yuchiWidget;
    public UINobleGiftWidget nobleGiftWidget;
    // The gift and noble gift panels under the names the portrait player uses (it hides them with
    // the danmu and refreshes their balances with the user info).
    public UIBaseGiftWidget danmuView;
    public UINobleGiftWidget effectView;
    public UIPropWidget propWidget;
    private TextView labelGift;
    private TextView labelProp;
    private TextView labelNoble;
    private TextView labelNobleRecharge;
    private ImageView btnGiftRank;
    private TextView giftRankView;
    private View propRedDot;
    /**
     * This stays 0 when the view is built with the one-argument constructor, because only the
     * attribute constructors read it.
     */
    private int screenType;
    // 连击礼物区域的显示/隐藏动画
    private AnimatorSet comboAnimatorSet;
    private RelativeLayout comboContainer;
    private TextView comboMore;
    private TextView comboTips1;
    private LinearLayout giftRankContainer;
    /**
     * Holds the "data" object of the combo config, keyed by gift id, with each value read as a
     * JSON array of ComboGiftBean. It is null until getComboGiftConfig succeeds and again after a
     * room change. While it is null, updateComboGift leaves the combo area as it is.
     */
    private JSONObject comboGiftConfig;
    private TextView linkMicPkTip;//连麦pk提示
    /**
     * Holds the selection of the gift panel last shown, as that panel's data array. Everywhere in
     * this class index 9 is read as the gift id and index 7 as the gift name. It is null when that
     * panel has no selection.
     */
    private Object[] currentGiftData;

    /**
     * Read from the hosting activity on each recharge click, and used only for the level sent with
     * the renewal dot.
     */
    private MemberInfoResBean memberInfo;
    private tv.douyu.view.eventbus.BadgeAnchorInfoEvent badgeAnchorInfoEvent;
    /**
     * setNobleStatus sets this to the renewal or the open event. initViews calls setNobleStatus
     * with null, so the value is in place before any click.
     */
    private String nobleDotEvent = "";
    private String statType = "";

    /**
     * Written only by updateRankState. getGiftRankData fetches rank data only while this is true.
     */
    private boolean hasGiftRank = false;
    /**
     * May stay null; every use checks it first.
     */
    private OnSkipListener skipListener;
    private PopupWindow fansTipPopup;
    /**
     * Holds the last non-null fans gift from a FansGiftEvent. Its id is matched against prop ids
     * to decide whether to show the fans tip, and its badge fields draw the tip's icon.
     */
    private FansGiftBean fansGiftBean;

    public UIPresentWidget(final Context context) {
        super(context);
        this.context = context;
        // initViews runs only after context is stored, since it inflates the layout through it.
        initViews();
    }

    public UIPresentWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Index 0 of the styleable is the screen type. The default keeps the portrait layout when
        // the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, SCREEN_TYPE_VERTICAL);
        initViews();

        // The array is recycled only after initViews; screenType was already copied out of it.
        typedArray.recycle();
    }

    public UIPresentWidget(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, SCREEN_TYPE_VERTICAL);
        initViews();

        typedArray.recycle();
    }

    /**
     * EventBus calls this on the main thread while the view is attached. The red dot follows every
     * event, but the stored fans gift is replaced only when the event carries one, so an event
     * without a bean keeps the previous gift.
     */
    public void onEventMainThread(FansGiftEvent fansGiftEvent) {
        if (propRedDot != null) {
            propRedDot.setVisibility(fansGiftEvent.isShowRedDot() ? VISIBLE : GONE);
        }

        if (fansGiftEvent.getFansGiftBean() != null) {
            this.fansGiftBean = fansGiftEvent.getFansGiftBean();
        }
    }

    /**
     * Order matters: the layout must be inflated before any findViewById. countDownTimer, though
     * declared further down, is already set, because field initializers run before the constructor
     * body calls this method.
     */
    private void initViews() {
        if (SCREEN_TYPE_HORIZONTAL == screenType) {
            setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater.from(context).inflate(R.layout.view_present_horizontal, this);
        } else {
            setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.view_present, this);
        }

        // Each panel is emptied with removeAllViews and then built by initView, after its screen
        // type is set, so it builds its content for the current orientation.
        giftWidget = (UIBaseGiftWidget) findViewById(R.id.gift_widget);
        // Gives the gift panel a reference back to this widget.
        giftWidget.comboButton = this;
        // The alias fields point to the same instances as giftWidget and nobleGiftWidget, so
        // changes through any of the names affect one view.
        yuchiWidget = giftWidget;
        giftWidget.setScreenType(screenType);
        giftWidget.removeAllViews();
        giftWidget.initView();
        propWidget = (UIPropWidget) findViewById(R.id.prop_widget);
        propWidget.removeAllViews();
        propWidget.setScreenType(screenType);
        propWidget.initView();
        nobleGiftWidget = (UINobleGiftWidget) findViewById(R.id.noble_gift_widget);
        danmuView = giftWidget;
        effectView = nobleGiftWidget;
        nobleGiftWidget.removeAllViews();
        nobleGiftWidget.setScreenType(screenType);
        nobleGiftWidget.initView();
        labelGift = (TextView) findViewById(R.id.label_gift);
        labelProp = (TextView) findViewById(R.id.label_prop);
        labelNoble = (TextView) findViewById(R.id.label_noble);
        labelNobleRecharge = (TextView) findViewById(R.id.label_noble_recharge);
        btnGiftRank = (ImageView) findViewById(R.id.btn_gift_rank);
        giftRankView = (TextView) findViewById(R.id.gift_rank);
        propRedDot = findViewById(R.id.prop_red_dot);
        giftRankContainer = (LinearLayout) findViewById(R.id.gift_rank_container);
        labelGift.setOnClickListener(this);
        labelProp.setOnClickListener(this);
        labelNoble.setOnClickListener(this);
        labelNobleRecharge.setOnClickListener(this);
        btnGiftRank.setOnClickListener(this);

        // Only the portrait layout has the combo area and the link-mic pk tip, so these fields
        // stay null in landscape and later code checks them before use. The portrait tab bar also
        // gets a white background with black labels.
        if (screenType != SCREEN_TYPE_HORIZONTAL) {
            comboContainer = (RelativeLayout) findViewById(R.id.combo_container);
            comboMore = (TextView) findViewById(R.id.combo_more);
            comboTips1 = (TextView) findViewById(R.id.combo_tips_1);
            linkMicPkTip = (TextView) findViewById(R.id.link_mic_pk_tip);
            comboMore.setOnClickListener(this);
            findViewById(R.id.label_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            findViewById(R.id.label_divider).setBackgroundColor(getResources().getColor(R.color.divider_color));
            findViewById(R.id.label_divider2).setBackgroundColor(getResources().getColor(R.color.divider_color));
            labelProp.setTextColor(getResources().getColor(R.color.text_color_black));
            labelNoble.setTextColor(getResources().getColor(R.color.text_color_black));
            labelNoble.setBackgroundResource(R.drawable.bg_white_radius);
            labelNobleRecharge.setBackgroundResource(R.drawable.bg_white_radius);
        }

        // Landscape labels use 12sp text with 8dp horizontal and 10dp vertical padding. The noble
        // recharge label instead gets an icon above its text. Its bounds are set to its minimum
        // size because setCompoundDrawables draws nothing without bounds.
        if (screenType == SCREEN_TYPE_HORIZONTAL) {

            labelGift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelProp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelNoble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelNobleRecharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int verticalPadding = ResUtil.dp2px(context, 10.0F);
            int horizontalPadding = ResUtil.dp2px(context, 8.0F);
            labelGift.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            labelProp.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            labelNoble.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            Drawable giftNoble = getResources().getDrawable(R.drawable.icon_present_noble_gift_horizontal);
            giftNoble.setBounds(0, 0, giftNoble.getMinimumWidth(), giftNoble.getMinimumHeight());
            labelNobleRecharge.setCompoundDrawables(null, giftNoble, null, null);
        }

        // Until member info arrives through setNobleStatus, the noble label text and dot event
        // follow the global noble flag.
        statType = getStatType(screenType);
        setNobleStatus(null);

        // On each gift tap, the combo area hides if no selection is left. Otherwise any rank tip
        // for the gift is shown for three seconds, the combo area is updated for the same gift,
        // and only then is the selection stored.
        giftWidget.setmListener(new GridViewGallery.onGiftImageClickListener() {
            @Override
            public void onGiftImageClick(int position, Object[] data) {
                if (giftRankView != null) {
                    if (!giftWidget.hasSelectedGift()) {
                        currentGiftData = null;
                        hideComboGift();
                    } else {
                        // popRankTip removes the gift's entry from the working list, so each
                        // gift's tip appears once until getGiftRankData refills the list.
                        CharSequence rankTip = popRankTip(data[9].toString(), data[7].toString());
                        if (!TextUtils.isEmpty(rankTip)) {
                            if (skipListener != null) {
                                skipListener.onComboTipShown();
                            }
                            giftRankView.setVisibility(VISIBLE);
                            giftRankView.setText(rankTip);
                            // Restarts the three-second run whose onFinish hides the tip.
                            countDownTimer.start();
                        }
                        // 处理连击
                        updateComboGift(data[9].toString(), data[7].toString());
                        currentGiftData = data;
                    }
                }
            }
        });

        // The noble panel gets the same combo handling but never a rank tip.
        nobleGiftWidget.setmListener(new GridViewGallery.onGiftImageClickListener() {
            @Override
            public void onGiftImageClick(int position, Object[] data) {
                if (!nobleGiftWidget.hasSelectedGift()) {
                    currentGiftData = null;
                    hideComboGift();
                } else {
                    updateComboGift(data[9].toString(), data[7].toString());
                    currentGiftData = data;
                }
            }
        });

        // Measuring with specs (0, 0) is UNSPECIFIED and gives the combo area its natural height.
        // Both containers are then pushed down by that height. This hidden position matches
        // comboVisible starting false, and animateComboGift moves between it and 0.
        if (comboContainer != null && giftRankContainer != null) {
            comboContainer.measure(0, 0);
            comboContainer.setTranslationY(comboContainer.getMeasuredHeight());
            giftRankContainer.setTranslationY(comboContainer.getMeasuredHeight());
        }
        updateFirstRechargeVisibility();
    }

    /**
     * Does nothing until a BadgeAnchorInfoEvent with badge info has arrived, because the dialog
     * needs its getBn value.
     */
    private void showFirstRechargeDialog() {
        if (badgeAnchorInfoEvent == null || badgeAnchorInfoEvent.badgeAnchorInfo == null) {
            return;
        }
        FirstRecharge6RmbMgr.INSTANCE.showDialog(getContext(), badgeAnchorInfoEvent.badgeAnchorInfo.getBn(), RoomInfoManager.getInstance().getRoomInfo());
    }

    /**
     * The label shows only for a user with a nickname and only while FirstRecharge6RmbMgr reports
     * the offer available. Its click listener is reattached on every call.
     */
    private void updateFirstRechargeVisibility() {
        View firstRecharge = findViewById(R.id.label_first_recharge);
        firstRecharge.setOnClickListener(this);
        if (UserInfoManger.getInstance().hasNickname()) {
            if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
                firstRecharge.setVisibility(View.VISIBLE);
            } else {
                firstRecharge.setVisibility(View.GONE);
            }
        } else {
            firstRecharge.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the last event that carried badge info, but refreshes the first-recharge label on
     * every event, even one with no info.
     */
    public void onEventMainThread(BadgeAnchorInfoEvent event) {
        if (event != null && event.badgeAnchorInfo != null) {
            badgeAnchorInfoEvent = event;
        }
        updateFirstRechargeVisibility();
    }

    @Override
    public void onClick(View v) {
        String pointExt;
        // Each tab case colors the two other labels black in portrait or white in landscape,
        // colors the chosen label orange, and shows only its own panel.
        switch (v.getId()) {
            // The dot is sent even when the dialog is skipped for lack of badge info. It sends the
            // raw screenType as s_type, while the tab dots send statType.
            case R.id.label_first_recharge:
                showFirstRechargeDialog();
                PointManager.getInstance().sendDotWithRid("click_gift_getbadge|page_studio_l",
                        DotUtil.buildKeyValueJson(new String[]{"s_type", String.valueOf(screenType)}));
                break;
            case R.id.label_gift:
                if (screenType != SCREEN_TYPE_HORIZONTAL) {
                    labelProp.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    labelNoble.setTextColor(context.getResources().getColor(R.color.text_color_black));
                } else {
                    labelProp.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                    labelNoble.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                }

                labelGift.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                giftWidget.setVisibility(VISIBLE);
                propWidget.setVisibility(GONE);
                nobleGiftWidget.setVisibility(GONE);

                // Switching back to gifts restores the combo area for the gift panel's own
                // selection, so a noble gift chosen earlier does not carry over.
                currentGiftData = giftWidget.hasSelectedGift() ? giftWidget.selectedGiftInfo : null;
                if (currentGiftData == null) {
                    hideComboGift();
                } else {
                    updateComboGift(currentGiftData[9].toString(), currentGiftData[7].toString());
                }
                break;
            case R.id.label_prop:
                // The prop list is reloaded only while the red dot shows. This check runs before
                // the FansGiftEvent post below, whose delivery can change the dot. The request is
                // asynchronous, and in portrait the fans tip is shown for the first prop whose id
                // matches the stored fans gift.
                if (propRedDot.getVisibility() == VISIBLE) {
                    APIHelper.getInstance().requestPropList(RoomInfoManager.getInstance().getRoomId(), new DefaultCallback<PropBean>() {
                        @Override
                        public void onSuccess2(PropBean response) {
                            propWidget.setPropData(response);
                            if (fansGiftBean != null && response != null && response.getPropList() != null && screenType != SCREEN_TYPE_HORIZONTAL) {
                                for (PropBean.PropInfoBean bi : response.getPropList()) {
                                    if (fansGiftBean.getGpid().equals(bi.getPropId())) {
                                        showFansTip(bi);
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
                if (screenType != SCREEN_TYPE_HORIZONTAL) {
                    labelGift.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    labelNoble.setTextColor(context.getResources().getColor(R.color.text_color_black));
                } else {
                    labelGift.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                    labelNoble.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                }

                labelProp.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                giftWidget.setVisibility(GONE);
                propWidget.setVisibility(VISIBLE);
                nobleGiftWidget.setVisibility(GONE);
                PointManager.getInstance().sendDotWithRid("click_bag|page_studio_l|1",
                        DotUtil.buildKeyValueJson(new String[]{"s_type", statType}));
                EventBus.getDefault().post(new FansGiftEvent(false));
                // Props have no combo, so the area hides, while currentGiftData keeps the last
                // gift selection.
                hideComboGift();
                break;
            // This is the confirm button inside the fans tip popup; showFansTip sets its listener
            // to this widget.
            case R.id.fans_tip_confirm_tv:
                if (this.fansTipPopup != null && this.fansTipPopup.isShowing()) {
                    this.fansTipPopup.dismiss();
                    this.fansTipPopup = null;
                }
                break;
            case R.id.label_noble:
                if (screenType != SCREEN_TYPE_HORIZONTAL) {
                    labelProp.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    labelGift.setTextColor(context.getResources().getColor(R.color.text_color_black));
                } else {
                    labelProp.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                    labelGift.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
                }

                labelNoble.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                nobleGiftWidget.setVisibility(VISIBLE);
                propWidget.setVisibility(GONE);
                giftWidget.setVisibility(GONE);

                // The noble panel's selection is read from giftInfo, while the gift tab reads
                // selectedGiftInfo.
                currentGiftData = nobleGiftWidget.hasSelectedGift() ? nobleGiftWidget.giftInfo : null;
                if (currentGiftData == null) {
                    hideComboGift();
                } else {
                    updateComboGift(currentGiftData[9].toString(), currentGiftData[7].toString());
                }
                break;
            case R.id.label_noble_recharge:

                // memberInfo is read from either player activity type. For any other context it
                // keeps its previous value.
                if (context != null && context instanceof PlayerActivity) {
                    memberInfo = ((PlayerActivity) context).getMemberInfo();
                } else if (context != null && context instanceof MobilePlayerActivity) {
                    memberInfo = ((MobilePlayerActivity) context).getMemberInfo();
                }
                // The recharge click only shows a not-supported toast and sends a dot; no purchase
                // page opens here.
                NoblePurchaseActivity.showNotSupportedToast(context, DotUtil.getPlayerPageName(context));

                // The open event sends only s_type. The renewal event also sends the noble level,
                // which is "0" when member info or its level is missing.
                if ("click_gift_noble_open|page_studio_l".equals(nobleDotEvent)) {
                    pointExt = DotUtil.buildKeyValueJson(new String[]{"s_type", statType});
                } else {
                    String level = "0";
                    if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getNl())) {
                        level = memberInfo.getNl();
                    }
                    pointExt = DotUtil.buildKeyValueJson(new String[]{"s_type", statType, "level", level});
                }
                PointManager.getInstance().sendDotWithRid(nobleDotEvent, pointExt);
                break;

            case R.id.btn_gift_rank:
                if (skipListener != null) {
                    skipListener.onGiftRankClick();
                }

                PointManager.getInstance().sendDotWithRid("click_gift_gftl|page_studio_l",
                        DotUtil.buildKeyValueJson(new String[]{"s_type", getStatType(screenType)}));
                // The H5 rank page opens only when a rank key exists for the room's two category
                // ids. The listener callback and the dot happen either way.
                String key = GiftRankUtil.getRankKey(RoomInfoManager.getInstance().getRoomInfo().getCid1(),
                        RoomInfoManager.getInstance().getRoomInfo().getCid2());
                if (!TextUtils.isEmpty(key)) {
                    H5WebActivity.startWithTitleUrl(context,
                            context.getString(R.string.gift_rank_h5_title),
                            APIHelper.getInstance().getGiftRankUrl(key));
                }


                break;
            case R.id.combo_more:
                // isFastDoubleClick drops rapid repeat taps. The detail page opens only when there
                // is a current selection.
                if (!CommonUtils.isFastDoubleClick()) {
                    openComboGiftDetail();

                    // Screen type 3 sends the page_studio_p dot and SCREEN_TYPE_VERTICAL sends the
                    // page_studio_l dot; landscape sends none.
                    if (3 == screenType) {
                        PointManager.getInstance().sendDot("click_combo_gift_get_gift_area|page_studio_p");
                    } else if (SCREEN_TYPE_VERTICAL == screenType) {
                        PointManager.getInstance().sendDot("click_combo_gift_get_gift_area|page_studio_l");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The gift panel always gets the list. The noble panel receives it only when some gift has
     * getGt() equal to "1", and only then do the noble tab and its divider show.
     */
    public void setGiftsData(List<GiftBean> gifts) {
        if (giftWidget != null) {
            giftWidget.setGiftsData(gifts);
        }

        if (hasRankedGift(gifts)) {
            if (nobleGiftWidget != null) {
                nobleGiftWidget.setGiftData(gifts);
            }
            setNobleLabelVisible(true);
        } else {
            setNobleLabelVisible(false);
        }
    }

    /**
     * Returns true at the first gift whose getGt() is "1"; an empty list gives false.
     */
    private boolean hasRankedGift(List<GiftBean> gifts) {
        for (GiftBean g : gifts) {
            if ("1".equals(g.getGt())) {
                return true;
            }
        }
        return false;
    }

    private void setNobleLabelVisible(boolean visible) {
        findViewById(R.id.label_divider2).setVisibility(visible ? VISIBLE : GONE);
        labelNoble.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Non-null info picks the renewal or buy wording through isInTermOfProtection. With null, the
     * choice falls back to UserInfoManger.isNoble. The chosen dot event is what the recharge label
     * sends later.
     */
    public void setNobleStatus(MemberInfoResBean info) {
        if (nobleGiftWidget != null) {
            nobleGiftWidget.setNobleStatus(info);
        }

        if (info != null) {
            if (info.isInTermOfProtection()) {
                labelNobleRecharge.setText(R.string.label_noble_recharge);
                nobleDotEvent = "click_gift_noble_renewal|page_studio_l";
            } else {
                labelNobleRecharge.setText(R.string.label_noble_buy);
                nobleDotEvent = "click_gift_noble_open|page_studio_l";
            }
        } else {
            if (UserInfoManger.getInstance().isNoble()) {
                labelNobleRecharge.setText(R.string.label_noble_recharge);
                nobleDotEvent = "click_gift_noble_renewal|page_studio_l";
            } else {
                labelNobleRecharge.setText(R.string.label_noble_buy);
                nobleDotEvent = "click_gift_noble_open|page_studio_l";
            }
        }
    }

    /**
     * Returns an empty string for any screen type other than 1, 2 and 3, such as the 0 left by the
     * one-argument constructor.
     */
    private String getStatType(int screenType) {
        String statType = "";
        switch (screenType) {
            case SCREEN_TYPE_HORIZONTAL:
                statType = "2";
                break;
            case SCREEN_TYPE_VERTICAL:
                statType = "3";
                break;
            case 3:
                statType = "1";
                break;

            default:
                break;
        }
        //横屏2,小屏3,大屏1
        return statType;
    }

    /**
     * Returns null when the view is null or not yet measured. The drawing cache is copied with
     * createBitmap before destroyDrawingCache runs, so the result stays usable. When no cache can
     * be built, the view is drawn into a new ARGB_8888 bitmap of its measured size.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null && view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap cache = view.getDrawingCache();
            if (cache == null || cache.getWidth() <= 0 || cache.getHeight() <= 0) {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } else {
                bitmap = Bitmap.createBitmap(cache);
            }

            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * The rank config is cached in AppConfig as a string. An empty value triggers a request, and
     * any failure stores an empty string again so the next call retries. Every path ends in
     * updateRankState.
     */
    public void loadGiftRank(final String cid1, final String cid2) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getGiftRank())) {
            APIHelper.getInstance().requestGiftRankConfig(new JsonCallback<String>() {
                @Override
                public void onSuccess2(String response) {
                    // The config is stored first, so the hasGiftRank check that follows runs with
                    // it in place, as in the cached branch.
                    AppConfig.getInstance().setGiftRank(response);
                    super.onSuccess2(response);
                    boolean hasRank = GiftRankUtil.hasGiftRank(cid1, cid2);
                    updateRankState(hasRank);
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    AppConfig.getInstance().setGiftRank("");
                    updateRankState(false);

                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    AppConfig.getInstance().setGiftRank("");
                    updateRankState(false);
                }
            });
        } else {
            boolean hasRank = GiftRankUtil.hasGiftRank(cid1, cid2);
            updateRankState(hasRank);
        }
    }

    private void updateRankState(boolean hasRank) {
        hasGiftRank = hasRank;
        // The rank button needs both a rank for this room and a ranked gift in the gift panel.
        btnGiftRank.setVisibility(giftWidget.hasRankGift() && hasRank ? VISIBLE : GONE);
        giftWidget.setHasGiftRankAction(hasRank);
        nobleGiftWidget.setHasTransientState(hasRank);
        giftWidget.pauseGallery();
        nobleGiftWidget.refreshGallery();
    }

    /**
     * Returns 0 while the button is hidden. A button not yet laid out is measured with unspecified
     * specs, so its natural height is returned.
     */
    public int getRankBtnHeight() {
        int height = 0;
        if (btnGiftRank.getVisibility() == VISIBLE) {
            if (btnGiftRank.getMeasuredHeight() == 0) {
                btnGiftRank.measure(0, 0);
            }
            height = btnGiftRank.getMeasuredHeight();
        }
        return height;
    }

    /**
     * The rank key comes from the hosting activity's room info. It stays empty for any other
     * context or when room info is missing, and then nothing is fetched. The fetch also needs
     * hasGiftRank from an earlier loadGiftRank.
     */
    public void getGiftRankData() {
        String key = "";
        if (context instanceof PlayerActivity && ((PlayerActivity) context).getRoomInfo() != null) {
            key = GiftRankUtil.getRankKey(((PlayerActivity) context).getRoomInfo().getCid1(),
                    ((PlayerActivity) context).getRoomInfo().getCid2());
        } else if (context instanceof MobilePlayerActivity && ((MobilePlayerActivity) context).roomInfo != null) {
            key = GiftRankUtil.getRankKey(((MobilePlayerActivity) context).roomInfo.getCid1(),
                    ((MobilePlayerActivity) context).roomInfo.getCid2());
        }

        if (hasGiftRank) {
            if (giftWidget.hasRankGift() && !TextUtils.isEmpty(key)) {
                APIHelper.getInstance().requestGiftWeekRank(key, new DefaultCallback<GiftWeekRankBean>() {
                    @Override
                    public void onSuccess2(GiftWeekRankBean response) {
                        super.onSuccess2(response);

                        // giftRankList keeps the full response, while popRankTip consumes
                        // giftRankListCopy. Both are refilled, so every gift can show its tip
                        // again.
                        giftRankList.clear();
                        giftRankListCopy.clear();

                        giftRankList.addAll(response.getGiftRankList());
                        giftRankListCopy.addAll(response.getGiftRankList());
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // On failure, the consumed copy is rebuilt from the last good list.
                        giftRankListCopy.clear();
                        giftRankListCopy.addAll(giftRankList);
                    }
                });
            }
        }
    }

    /**
     * These are the source and the working copy of the weekly rank entries; entries are removed
     * only from the copy.
     */
    private List<GiftWeekRankInfoBean> giftRankList = new ArrayList<>();
    private List<GiftWeekRankInfoBean> giftRankListCopy = new ArrayList<>();

    /**
     * Returns the tip for the first entry whose gift id matches, and removes that entry. With no
     * match or an empty list it returns "", and the caller shows nothing.
     */
    private CharSequence popRankTip(String giftId, String giftName) {
        if (giftRankListCopy != null && !giftRankListCopy.isEmpty()) {
            for (Iterator<GiftWeekRankInfoBean> it = giftRankListCopy.iterator(); it.hasNext(); ) {
                GiftWeekRankInfoBean giftWeekRankInfoBean = it.next();
                if (TextUtils.equals(giftId, giftWeekRankInfoBean.getGiftId())) {
                    CharSequence res = buildRankTip(giftName, giftWeekRankInfoBean.getRank(), giftWeekRankInfoBean.getGiftSum());
                    it.remove();
                    return res;
                }
            }
        }
        return "";
    }

    /**
     * An empty name or rank gives "". A gift sum that parses to 0 gives the fixed empty-rank text,
     * with no span. A rank from 1 to maxRank is shown as it is; otherwise the max-rank wording is
     * used, so with maxRank 10 a rank of "0" or "12" both show 10.
     */
    private CharSequence buildRankTip(String giftName, String rank, String giftSum) {
        if (TextUtils.isEmpty(giftName) || TextUtils.isEmpty(rank)) {
            return "";
        }

        if (NumberUtils.parseInt(giftSum) == 0) {
            return context.getString(R.string.gift_rank_info_empty);
        }

        String label;
        int maxRank = GiftRankUtil.getMaxRank(RoomInfoManager.getInstance().getRoomInfo().getCid1(),
                RoomInfoManager.getInstance().getRoomInfo().getCid2());
        // 名次在范围内显示具体名次，否则显示最大名次
        if (NumberUtils.parseInt(rank) > 0 && NumberUtils.parseInt(rank) <= maxRank) {
            label = String.format(context.getString(R.string.gift_rank_info),
                    giftName, rank);
        } else {
            label = String.format(context.getString(R.string.gift_rank_info_more),
                    giftName, String.valueOf(maxRank));
        }

        // 礼物名之后的文字高亮
        int tipStart = 0;
        int tipEnd = 0;
        // The highlight starts giftName.length() + 3 characters in and runs to the end of the
        // label. With a four-character name, it covers index 7 onward.
        tipStart = tipStart + giftName.length() + 3;
        tipEnd = label.length();
        SpannableString tipSpan = new SpannableString(label);
        tipSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gift_rank_tip)),
                tipStart, tipEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tipSpan;
    }

    /**
     * 显示或隐藏礼物排行提示
     *
     * @param visible
     */
    public void setGiftRankVisible(final boolean visible) {
        // Showing does not start the countdown, so a tip shown here stays until it is hidden.
        // Hiding cancels any running countdown before hiding the view.
        if (visible) {
            giftRankView.setVisibility(VISIBLE);
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            giftRankView.setVisibility(GONE);
        }
    }

    /**
     * Initialized with the field, so it exists before the constructors call initViews. Each start
     * begins a 3000 ms run whose ticks every 1000 ms do nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_MAX, COUNT_DOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (giftRankView != null) {
                giftRankView.setVisibility(GONE);
            }
        }
    };

    public void setOnSkipListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Callbacks to the host: onGiftRankClick when the rank button is tapped, and onComboTipShown
     * just before a rank tip becomes visible.
     */
    public static interface OnSkipListener {
        public void onGiftRankClick();

        public void onComboTipShown();
    }

    /**
     * 请求连击礼物配置
     */
    public void getComboGiftConfig() {
        MasterLog.g("devtag-", "查询连击礼物配置");
        APIHelper.getInstance().requestComboGiftConfig(new JsonCallback<String>() {
            @Override
            public void onSuccess2(String response) {
                super.onSuccess2(response);
                try {
                    // A parse error is swallowed and leaves the previous config in place.
                    JSONObject json = JSONObject.parseObject(response);
                    comboGiftConfig = json.getJSONObject("data");
                    // Selections made while the config was null left the combo area unchanged, so
                    // the current one is applied as soon as the config arrives.
                    if (currentGiftData != null) {
                        updateComboGift(currentGiftData[9].toString(), currentGiftData[7].toString());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.g("devtag-", "error");
            }
        });
    }

    // 连击礼物区域当前是否显示
    private boolean comboVisible = false;

    /**
     * An empty id hides the area. With a config, the gift's entries filtered to this room decide:
     * none hides the area, otherwise the first entry's tip is set and the area is shown. With no
     * config, nothing changes.
     */
    private void updateComboGift(String gId, String gName) {
        if (TextUtils.isEmpty(gId)) {
            //没有选中礼物
            animateComboGift(false);
        } else if (comboGiftConfig != null) {
            //选中了礼物
            ArrayList<ComboGiftBean> comboGiftBeen = getComboGiftList(gId);
            if (comboGiftBeen != null && comboGiftBeen.size() != 0) {
                if (comboTips1 != null) {
                    comboTips1.setText(buildComboTip(comboGiftBeen.get(0), gName));
                }
                animateComboGift(true);
            } else {
                animateComboGift(false);
            }
        }
    }

    /** A gift went out: the combo area offers the same gift again. */
    public void startCombo() {
        // Re-applies the combo area for the current selection, and does nothing when there is
        // none.
        if (currentGiftData != null) {
            updateComboGift(currentGiftData[9].toString(), currentGiftData[7].toString());
        }
    }

    /** The balances of the gift panel are read again. */
    public void updateBalance() {
        giftWidget.refreshYuchi();
        giftWidget.refreshYuwan();
    }

    private void hideComboGift() {
        animateComboGift(false);
    }

    /**
     * Reads the config entry for the gift id as a list and drops entries whose isInRange rejects
     * the current room's two category ids. A null result counts as no combo. The config must be
     * non-null, which updateComboGift checks before calling.
     */
    public ArrayList<ComboGiftBean> getComboGiftList(String gId) {
        ArrayList<ComboGiftBean> comboGiftBeen = (ArrayList<ComboGiftBean>) JSONArray.parseArray(comboGiftConfig.getString(gId), ComboGiftBean.class);
        if (comboGiftBeen != null) {
            for (Iterator<ComboGiftBean> iterator = comboGiftBeen.iterator(); iterator.hasNext(); ) {
                ComboGiftBean next = iterator.next();
                if (!next.isInRange(RoomInfoManager.getInstance().getRoomInfo().getCid1(),
                        RoomInfoManager.getInstance().getRoomInfo().getCid2())) {
                    iterator.remove();
                }
            }
        }
        return comboGiftBeen;
    }

    /**
     * Animates both containers together over 300 ms, between translationY 0 (shown) and the combo
     * area's measured height (hidden). The combo animator starts from the combo area's current
     * offset, so a toggle that interrupts another continues from where it stopped.
     */
    private void animateComboGift(boolean show) {
        // A call for the state already set does nothing, so repeated selections do not restart the
        // slide.
        if (show == comboVisible) {
            return;
        }

        if (comboAnimatorSet == null) {
            comboAnimatorSet = new AnimatorSet();
        } else {
            // The previous set may still be running from the last toggle. It is cancelled and
            // replaced here before new animators are attached, so the two directions do not run on
            // top of each other.
            if (comboAnimatorSet.isRunning()) {
                comboAnimatorSet.cancel();
            }
            comboAnimatorSet = new AnimatorSet();
        }

        ObjectAnimator comboAnimator;
        ObjectAnimator rankAnimator;
        if (show) {
            comboAnimator = ObjectAnimator.ofFloat(comboContainer, "translationY",
                    comboContainer.getTranslationY(), 0.0F);
            rankAnimator = ObjectAnimator.ofFloat(giftRankContainer, "translationY",
                    comboContainer.getTranslationY(), 0.0F);
        } else {
            comboAnimator = ObjectAnimator.ofFloat(comboContainer, "translationY",
                    comboContainer.getTranslationY(), comboContainer.getMeasuredHeight());
            rankAnimator = ObjectAnimator.ofFloat(giftRankContainer, "translationY",
                    giftRankContainer.getTranslationY(), comboContainer.getMeasuredHeight());
        }
        comboAnimator.setDuration(300L);
        rankAnimator.setDuration(300L);

        comboAnimatorSet.playTogether(comboAnimator, rankAnimator);
        comboAnimatorSet.start();
        comboVisible = show;
    }

    private CharSequence buildComboTip(ComboGiftBean bean, String gName) {
        // The format takes the gift name, the combo count and the reward name, in that order. A
        // null bean or an empty name gives an empty tip.
        CharSequence res = "";
        if (bean == null || TextUtils.isEmpty(gName)) {
            return res;
        }
        String text = String.format(getResources().getString(R.string.combo_gift_tip), gName, bean.getComboNum(), bean.getName());

        // These are span bounds for the combo count and the reward name. The count span begins one
        // character before the number. Any match at index 0 gives a bound of 0, and the
        // comboStart > 0 and nameStart > 0 checks below then skip that span. The name span runs to
        // the end of the text.
        int comboStart = text.indexOf(bean.getComboNum()) == 0 ? 0 : text.indexOf(bean.getComboNum()) - 1;
        int comboEnd = text.indexOf(bean.getComboNum()) == 0 ? 0 : text.indexOf(bean.getComboNum()) + bean.getComboNum().length();
        int nameStart = text.indexOf(bean.getName()) == 0 ? 0 : text.indexOf(bean.getName());
        int nameEnd = text.indexOf(bean.getName()) == 0 ? 0 : text.length();
        SpannableString spannableString = new SpannableString(text);
        if (comboStart > 0) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), comboStart, comboEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (nameStart > 0) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        res = spannableString;

        return res;
    }

    public void reset() {
        resetOnRoomChange();
    }

    /**
     * Hides the area and drops the cached combo config. Until getComboGiftConfig runs again,
     * updateComboGift changes nothing.
     */
    public void resetOnRoomChange() {
        hideComboGift();
        comboGiftConfig = null;
        MasterLog.g("devtag-", "切换房间，清除缓存的连击礼物配置");
    }

    /**
     * Passes the current selection's name and id as the gName and gId extras. With no selection,
     * no activity starts.
     */
    private void openComboGiftDetail() {
        if (currentGiftData != null) {
            Intent intent = new Intent(getContext(), ComboGiftDetailActivity.class);
            intent.putExtra("gName", currentGiftData[7].toString());
            intent.putExtra("gId", currentGiftData[9].toString());
            getContext().startActivity(intent);
        }
    }

    /**
     * Measures anew with unspecified specs on every call. Returns 0 in landscape, where the area
     * does not exist.
     */
    public int getComboGiftContainerHeight() {
        if (comboContainer != null) {
            comboContainer.measure(0, 0);
            MasterLog.g("devtag-", comboContainer.getMeasuredHeight() + "");
            return comboContainer.getMeasuredHeight();
        }
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so the onEventMainThread handlers run only while the
        // view is in a window, and the unregister on detach releases the view from the bus.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a focusable popup anchored to the bottom of the prop panel. The background drawable
     * is set so that outside touches can dismiss it. The badge icon is drawn only when a fans gift
     * is stored, and the text joins the prop name and count with "*".
     */
    public void showFansTip(PropBean.PropInfoBean bean) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fans_gift_tips_popupwindow, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
        // focusable.
        this.fansTipPopup = new PopupWindow(v, -1, -2, true);
        this.fansTipPopup.setTouchable(true);
        this.fansTipPopup.setOutsideTouchable(true);
        this.fansTipPopup.setBackgroundDrawable(new BitmapDrawable());
        TextView fansTipConfirm = (TextView) v.findViewById(R.id.fans_tip_confirm_tv);
        ImageView fansTipIv = (ImageView) v.findViewById(R.id.iv_fans_badge_tips);
        TextView tvGiftName = (TextView) v.findViewById(R.id.fans_gift_name);
        if (this.fansGiftBean != null) {
            fansTipIv.setImageDrawable(FansMetalManager.getInstance().getFansMetal(this.context, this.fansGiftBean.getGbr(), this.fansGiftBean.getGbnn(), this.fansGiftBean.getGbl()));
        }
        fansTipConfirm.setOnClickListener(this);
        tvGiftName.setText(bean.getPropName() + "*" + bean.getCount());
        this.fansTipPopup.showAtLocation((View) findViewById(R.id.prop_widget), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置连麦pk模式
     *
     * @param linkpk 是否处于连麦pk
     */
    public void setLinkPkMode(boolean linkpk) {
        // All three views exist only in portrait, so in landscape this does nothing. In pk mode
        // the tip replaces both the rank and the combo containers; it uses the room's nickname, or
        // "" when there is no room info.
        if (linkMicPkTip != null && giftRankContainer != null && comboContainer != null) {
            if (linkpk) {
                String nickname = RoomInfoManager.getInstance().getRoomInfo() == null ? "" :
                        RoomInfoManager.getInstance().getRoomInfo().getNickname();
                String tipformat = context.getResources().getString(R.string.linkpk_gift_tip);
                linkMicPkTip.setText(String.format(tipformat, nickname));

                linkMicPkTip.setVisibility(VISIBLE);
                giftRankContainer.setVisibility(GONE);
                comboContainer.setVisibility(GONE);
            } else {
                linkMicPkTip.setVisibility(GONE);
                giftRankContainer.setVisibility(VISIBLE);
                comboContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns the gift panel's top position on screen, or 0 when the panel is null.
     */
    public int getLinkPkTipLocationY() {
        int[] pos = new int[2];
        if (giftWidget != null) {
            giftWidget.getLocationOnScreen(pos);
        }
        return pos[1];
    }
}
