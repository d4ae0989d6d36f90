/*
 * Shows a gift panel for noble gifts in a live-room player and lets the user pick a gift, send it,
 * recharge or buy nobility. setGiftData keeps only the noble gifts, derives a second list without
 * face effects, hands the current list to the NobleGiftGridViewGallery and syncs the noble status.
 * A gallery selection goes through innerClickListener into selectGift, which stores the position
 * and info array that sendGift later checks, reports and passes on. Noble status, taken from a set
 * MemberInfoResBean or else from UserInfoManger, decides whether the buy-noble prompt or the
 * balances and send button show. Every view field is assigned in initView, so it must run before
 * the other methods.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.view.GridViewGallery;
import tv.douyu.view.view.NobleGiftGridViewGallery;

public class UINobleGiftWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Info array for the selected gift, as delivered by the gallery; sendGift reads it by fixed
     * index.
     */
    public Object[] giftInfo;
    public NobleGiftGridViewGallery giftGallery;
    public TextView buyNobleBtn;
    protected LinearLayout rechargeLayout;
    protected TextView yuwanText;
    protected TextView yuchiText;
    protected UIBaseGiftWidget.VerticalGiftListener verticalGiftListener;
    GridViewGallery.onGiftImageClickListener giftImageClickListener;
    private List<GiftBean> currentGifts;
    private List<GiftBean> nobleGifts;
    private List<GiftBean> normalGifts;
    private TextView sendGiftBtn;
    private MemberInfoResBean memberInfo;
    /**
     * Stays -1 until the gallery reports a selection; sendGift treats any negative value as
     * nothing selected.
     */
    protected int selectedPosition = -1;
    /**
     * Screen-type code attached to the buy-noble click report; initView sets it, and it stays
     * empty for screen types other than 1, 2 and 3.
     */
    private String sType = "";
    private Context context;
    private int screenType;
    private boolean connected = false;

    public UINobleGiftWidget(Context context) {
        // Unlike the other constructors, this one neither reads screenType nor calls initView, so
        // the view fields stay null until initView is called.
        super(context);
        this.context = context;
    }

    public UINobleGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray projects = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        // Attribute index 0 gives the screen type and defaults to 1, so a view without the
        // attribute uses the vertical layout.
        screenType = projects.getInt(0, 1);
        initView();
        projects.recycle();
    }

    public UINobleGiftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray projects = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = projects.getInt(0, 1);
        initView();
        projects.recycle();
    }

    /**
     * Screen type 2 inflates the horizontal layout and every other value the vertical one; the
     * vertical one then gets white containers, divider colors and black text.
     */
    public void initView() {
        if (screenType == 2) {
            LayoutInflater.from(context).inflate(R.layout.view_noble_gift_widget_horizontal, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_noble_gift_widget_vertical, this);
        }

        giftGallery = (NobleGiftGridViewGallery) findViewById(R.id.hgvg);
        sendGiftBtn = (TextView) findViewById(R.id.send_gift);
        buyNobleBtn = (TextView) findViewById(R.id.btn_buy_noble);
        yuwanText = (TextView) findViewById(R.id.yuwan_info_yuwan_txt);
        yuchiText = (TextView) findViewById(R.id.yuwan_info_yuchi_txt);
        rechargeLayout = (LinearLayout) findViewById(R.id.new_sendgift_recharge);
        rechargeLayout.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        buyNobleBtn.setOnClickListener(this);
        if (screenType != 2) {
            findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            findViewById(R.id.divider_1).setBackgroundColor(getResources().getColor(R.color.divider_color));
            findViewById(R.id.divider_2).setBackgroundColor(getResources().getColor(R.color.divider_color));
            TextView rechargeText = (TextView) findViewById(R.id.yuwan_info_recharge_label);
            TextView yuwanText = (TextView) findViewById(R.id.yuwan_info_yuwan_label);
            TextView yuchiText = (TextView) findViewById(R.id.yuwan_info_yuchi_label);
            rechargeText.setTextColor(getResources().getColor(R.color.text_color_black));
            yuwanText.setTextColor(getResources().getColor(R.color.text_color_black));
            yuchiText.setTextColor(getResources().getColor(R.color.text_color_black));
            buyNobleBtn.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        SpannableString ss = new SpannableString(getResources().getString(R.string.hint_gift_buy_nobility));
        // Colors only the first four characters of the hint orange, so the string resource must be
        // at least four characters long.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyNobleBtn.append(ss);
        // Starts in the non-noble state, with the recharge area hidden and the buy prompt shown,
        // until refreshNobleStatus runs.
        rechargeLayout.setVisibility(View.GONE);
        buyNobleBtn.setVisibility(View.VISIBLE);
        // Maps screen type to the reported code in reverse, so 1 becomes "3", 2 stays "2" and 3
        // becomes "1".
        switch (screenType) {
            case 1:
                sType = "3";
                break;
            case 2:
                sType = "2";
                break;
            case 3:
                sType = "1";
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: filterNobleGifts sets currentGifts, so filterNormalGifts receives the noble
     * list, not the full input. For example, 5 gifts of which 3 have gt "1" and one of those 3 has
     * a face effect give 3 noble and 2 normal gifts. giftDatas must not be null.
     */
    public void setGiftData(List<GiftBean> giftDatas) {
        filterNobleGifts(giftDatas);
        filterNormalGifts(currentGifts);
        setupGallery();
        refreshNobleStatus();
    }

    /**
     * Only stores the value; the layout and sType were fixed in initView, so this affects later
     * gallery setups and the event ids chosen in sendGift and onRechargeClick.
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    private void setupGallery() {
        // The listener is registered before initGifts so that selections made while the gallery is
        // being built still reach selectGift.
        giftGallery.setOnGiftImageClickListener(innerClickListener);
        giftGallery.initGifts(context, currentGifts, screenType);
        updateSendButton();
    }

    /**
     * Records the selection in this widget before forwarding it to the external listener set
     * through setmListener, if one is set.
     */
    GridViewGallery.onGiftImageClickListener innerClickListener = new GridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftSelected(int position, Object[] giftObjects) {
            UINobleGiftWidget.this.selectGift(position, giftObjects);
            if (giftImageClickListener != null) {
                giftImageClickListener.onGiftImageClick(position, giftObjects);
            }
        }
    };

    public void setmListener(GridViewGallery.onGiftImageClickListener listener) {
        this.giftImageClickListener = listener;
    }

    public void setGiftListener(UIBaseGiftWidget.VerticalGiftListener verticalGiftListener) {
        this.verticalGiftListener = verticalGiftListener;
    }

    /**
     * Refreshes the send button from the gallery's own selection state, then stores the position
     * and info array that sendGift reads.
     */
    public void selectGift(int position, Object[] giftInfo) {
        updateSendButton();
        this.selectedPosition = position;
        this.giftInfo = giftInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_sendgift_recharge:
                onRechargeClick();
                break;
            case R.id.send_gift:
                sendGift();
                break;
            case R.id.btn_buy_noble:
                NoblePurchaseActivity.start(context, DotUtil.getPageName(context));
                PointManager.getInstance().reportEvent("click_gift_noble_open|page_studio_l", DotUtil.buildParams("s_type", sType));
                break;
        }
    }

    /**
     * The vertical listener is told about the request whether or not the user is logged in; the
     * event id is passed only to the login dialog.
     */
    public void onRechargeClick() {
        if (verticalGiftListener != null) {
            verticalGiftListener.onRechargeRequested();
        }
        String configId = null;

        switch (screenType) {
            case 1:
                configId = "click_hgift_balance";
                break;
            case 2:
                configId = "click_fgift_balance";
                break;
            case 3:
                configId = "click_pgift_balance";
                break;
            default:
                configId = "click_hgift_balance";
                break;
        }

        if (UserInfoManger.getInstance().isLogin()) {
            getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
        } else {
            // Requires the context to be a FragmentActivity whenever the user is not logged in,
            // because of this cast.
            LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(), configId);
        }
    }

    public void sendSelectedGift() {
        sendGift();
    }

    /**
     * The event id is picked by screen type, and unknown types fall back to the type-1 id.
     */
    private void sendGift() {
        String configId = null;

        switch (screenType) {
            case 1:
                configId = "click_hgift_send|page_studio_l|1";
                break;
            case 2:
                configId = "click_fgift_send|page_studio_l|1";
                break;
            case 3:
                configId = "click_pgift_send|page_studio_p|1";
                break;
            default:
                configId = "click_hgift_send|page_studio_l|1";
                break;
        }

        // With nothing selected in either this widget or the gallery, the method returns silently.
        if (selectedPosition < 0 || giftInfo == null || !giftGallery.isGiftSelected()) {
            return;
        }
        // Elements 5 and 6 are passed to the prop-count check; when it passes, a bubble event is
        // posted with elements 4, 3 and 10 (the last cast to int[]), and otherwise only a toast
        // appears.
        if (UserInfoManger.getInstance().checkPropCount(giftInfo[5].toString(), giftInfo[6].toString())) {
            EventBus.getDefault().post(new PropBubbleShowEvent(giftInfo[4].toString(), giftInfo[3].toString(),
                    (int[]) giftInfo[10]));
        } else {
            ToastUtils.show("数量不足");
        }

        GiftBean giftData = null;
        // Whichever branch ran, the gift is looked up in currentGifts by matching element 9
        // against each id; a gift missing from the current list (for example after switchGiftList)
        // ends the method without reporting or notifying.
        for (GiftBean temp : currentGifts) {
            if (TextUtils.equals(giftInfo[9].toString(), temp.getId())) {
                giftData = temp;
                break;
            }
        }
        if (giftData == null) {
            return;
        }
        PointManager.getInstance().reportPageEvent(configId, DotUtil.getPageName(context), DotUtil
                .buildGiftParams(giftData, ""));
        // The listener is called without a null check, so setGiftListener must have been called
        // before a gift is sent.
        verticalGiftListener.onGiftSent(selectedPosition, giftInfo);
    }

    public Object[] getGiftInfo() {
        return giftInfo;
    }

    public boolean hasSelectedGift() {
        return giftGallery.isGiftSelected();
    }

    public void updateSendButton() {
        // The gallery's selection state, not selectedPosition, decides whether sending is enabled.
        if (giftGallery.isGiftSelected()) {
            sendGiftBtn.setEnabled(true);
            sendGiftBtn.setBackgroundResource(R.drawable.recharge_player_btn_bg);
        } else {
            sendGiftBtn.setEnabled(false);
            sendGiftBtn.setBackgroundResource(R.drawable.send_enable_bg);
        }
    }

    public void refreshBalances() {
        // The fish-bit balance is read under the key "yu_ci", both for the log and for the label.
        MasterLog.g("getUserInfo2", "getUserInfo2" + UserInfoManger.getInstance().getValue("yu_ci"));
        yuwanText.setText(UserInfoManger.getInstance().getYuwan());
        yuchiText.setText(UserInfoManger.getInstance().getValue("yu_ci"));
    }

    /** Same as refreshBalances. */
    public void refresh() {
        refreshBalances();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void refreshYuchi() {
        yuchiText.setText(UserInfoManger.getInstance().getValue("yu_ci"));
    }

    public void setYuChi(String value) {
        yuchiText.setText(value);
    }

    public void refreshYuwan() {
        yuwanText.setText(UserInfoManger.getInstance().getYuwan());
    }

    /**
     * A null argument is ignored, so the last MemberInfoResBean stays in effect.
     */
    public void setNobleStatus(MemberInfoResBean memberInfo) {
        if (memberInfo != null) {
            this.memberInfo = memberInfo;
            refreshNobleStatus();
        }
    }

    public void refreshNobleStatus() {
        // A stored MemberInfoResBean overrides the logged-in user's noble flag from
        // UserInfoManger.
        if (memberInfo != null) {
            updateNobleState(memberInfo.isNoble());
        } else {
            updateNobleState(UserInfoManger.getInstance().isNoble());
        }
    }

    public void updateNobleState(boolean isNoble) {
        // Only nobles see the balances and send button; the balances are reloaded each time this
        // state is entered.
        if (isNoble) {
            buyNobleBtn.setVisibility(View.GONE);
            rechargeLayout.setVisibility(View.VISIBLE);
            sendGiftBtn.setVisibility(View.VISIBLE);
            refreshBalances();
        } else {
            buyNobleBtn.setVisibility(View.VISIBLE);
            rechargeLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the send button's space in the layout for
            // non-nobles.
            sendGiftBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For the stored position the enabled state is the reverse of the gallery's selection; for
     * example, with selectedPosition 2 and the gallery reporting a selection, position 2 disables
     * the button while position 3 enables it.
     */
    protected void setSendBtnChecked(int position) {
        if (selectedPosition == position) {
            if (!giftGallery.isGiftSelected()) {
                sendGiftBtn.setEnabled(true);
                sendGiftBtn.setBackgroundResource(R.drawable.recharge_player_btn_bg);
            } else {
                sendGiftBtn.setEnabled(false);
                sendGiftBtn.setBackgroundResource(R.drawable.send_enable_bg);
            }
        } else {
            sendGiftBtn.setEnabled(true);
            sendGiftBtn.setBackgroundResource(R.drawable.recharge_player_btn_bg);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void setConnect(boolean conn) {
        this.connected = conn;
    }

    /**
     * 过滤贵族的礼物，贵族的礼物gt会配置为1，借用此值来区分贵族礼物和普通礼物
     */
    public void filterNobleGifts(List<GiftBean> giftDatas) {
        List<GiftBean> nobleList = new ArrayList<>();
        for (GiftBean item : giftDatas) {
            // Writing the check as "1".equals(...) means a gift with a null gt is just left out,
            // not an error.
            if ("1".equals(item.getGt())) {
                nobleList.add(item);
            }
        }
        nobleGifts = nobleList;
        // Both fields refer to the same new list, so the noble view is active after every filter
        // call.
        currentGifts = nobleList;
    }

    /**
     * 过滤掉带表情特效的礼物
     */
    public void filterNormalGifts(List<GiftBean> giftDatas) {
        List<GiftBean> normalList = new ArrayList<>();
        for (GiftBean item : giftDatas) {
            // Leaves currentGifts untouched; only switchGiftList makes this list the visible one.
            if (!item.isFaceEffect()) {
                normalList.add(item);
            }
        }
        normalGifts = normalList;
    }

    /**
     * 切换礼物列表
     */
    public void switchGiftList(boolean isNoble) {
        // Swaps the list the gallery shows and that sendGift searches, and rebuilds the gallery
        // with the current screen type.
        if (isNoble) {
            currentGifts = nobleGifts;
        } else {
            currentGifts = normalGifts;
        }
        giftGallery.initGifts(context, currentGifts, screenType);
    }

    public void refreshGallery() {
        giftGallery.refresh();
    }
}
