/*
 * Gift picker panel for the player. It inflates one of two layouts by screen type, filters the
 * room's gift list into a full list and a list without face-effect gifts, and feeds the chosen
 * list to a GridViewGallery. Gallery taps go through itemClickListener into onGiftSelected, which
 * stores the selected position and info array. The send button then reads that array to check the
 * balance, post a bubble event, report a dot and call the VerticalGiftListener. Balance text,
 * recharge or login routing and room-level send checks make up the rest of the panel.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.view.GridViewGallery;

public class UIBaseGiftWidget extends FrameLayout implements View.OnClickListener {
    /**
     * Values compared against screenType. FULL picks the yuwan layout in initViews and every other
     * value picks the vertical layout; each value also picks its own dot strings when sending or
     * recharging.
     */
    public static final int SCREEN_TYPE_HORIZONTAL = 1;
    public static final int SCREEN_TYPE_FULL = 2;
    public static final int SCREEN_TYPE_PORTRAIT = 3;

    protected LinearLayout yuwanWidgetLayout;// yuwan style
    protected LinearLayout rechargeLayout;
    protected GridViewGallery gallery;
    protected TextView yuwanText;
    protected TextView yuchiText;
    protected TextView sendGiftButton;
    protected FrameLayout verticalGiftView;// vertical style
    protected VerticalGiftListener listener;
    protected LinearLayout firstTipLayout;
    /**
     * Read from the ScreenType styleable in the attribute constructor. The single-argument
     * constructor leaves it at 0, which initViews treats like any non-FULL type.
     */
    protected int screenType;
    /**
     * Set by setGiftShown and cleared by hideView; isGiftShown returns it.
     */
    protected boolean shown = false;
    /** The present panel whose combo area follows a sent gift (GiftManager's comboButton). */
    public UIPresentWidget comboButton;
    /**
     * The list currently shown. It points at either allGifts or nonFaceGifts, so changes made
     * through the list that getGiftList returns reach that list too.
     */
    private List<GiftBean> gifts;
    private List<GiftBean> allGifts;
    private List<GiftBean> nonFaceGifts;
    GridViewGallery.onGiftImageClickListener externalClickListener;
    protected Context context;
    /**
     * Set true by onGiftSelected and not cleared anywhere in this class; showGiftTip acts only
     * once it is true.
     */
    boolean hasSelectedGift = false;

    /**
     * -1 means nothing has been picked yet; sendSelectedGift requires 0 or more.
     */
    protected int selectedPosition = -1;
    /**
     * Info array handed over by the gallery on a tap. sendSelectedGift reads entries 1, 3, 4, 5, 6
     * and 9, so the array must hold at least ten entries.
     */
    protected Object[] selectedGiftInfo = null;

    public UIBaseGiftWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIBaseGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // screenType must be read before initViews, because initViews chooses the layout from it.
        // When the attribute is absent, index 0 falls back to SCREEN_TYPE_HORIZONTAL.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = array.getInt(0, SCREEN_TYPE_HORIZONTAL);
        initViews();
        // Recycled only after initViews, which does not use the TypedArray; the value has already
        // been copied into screenType.
        array.recycle();
    }

    public void initView() {
        initViews();
    }

    /**
     * Each call inflates into this FrameLayout and looks up every view field again. setScreenType
     * must run first for a type change to pick a different layout.
     */
    public void initViews() {
        if (screenType == SCREEN_TYPE_FULL) {
            LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_widget, this);
            yuwanWidgetLayout = (LinearLayout) findViewById(R.id.yuwan_widget_gift_layout);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_player_gift_vertical, this);
            verticalGiftView = (FrameLayout) findViewById(R.id.mainlayout_giftview);
            verticalGiftView.setOnClickListener(this);
            firstTipLayout = (LinearLayout) findViewById(R.id.first_tip);
        }

        // The vertical layout is recoloured here: white info containers, the divider colour and
        // black labels.
        if (screenType != SCREEN_TYPE_FULL) {
            findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            findViewById(R.id.divider_1).setBackgroundColor(getResources().getColor(R.color.divider_color));
            findViewById(R.id.divider_2).setBackgroundColor(getResources().getColor(R.color.divider_color));
            TextView yuwanInfoRechargeLabel = (TextView) findViewById(R.id.yuwan_info_recharge_label);
            TextView yuwanInfoYuwanLabel = (TextView) findViewById(R.id.yuwan_info_yuwan_label);
            TextView yuwanInfoYuchiLabel = (TextView) findViewById(R.id.yuwan_info_yuchi_label);
            yuwanInfoRechargeLabel.setTextColor(getResources().getColor(R.color.text_color_black));
            yuwanInfoYuwanLabel.setTextColor(getResources().getColor(R.color.text_color_black));
            yuwanInfoYuchiLabel.setTextColor(getResources().getColor(R.color.text_color_black));
        }

        // These ids are looked up in whichever layout was inflated, so both layouts must contain
        // them. If send_gift or new_sendgift_recharge is missing, the field stays null and the
        // following setOnClickListener throws.
        gallery = (GridViewGallery) findViewById(R.id.hgvg);
        yuwanText = (TextView) findViewById(R.id.yuwan_info_yuwan_txt);
        yuchiText = (TextView) findViewById(R.id.yuwan_info_yuchi_txt);

        sendGiftButton = (TextView) findViewById(R.id.send_gift);
        sendGiftButton.setOnClickListener(this);

        rechargeLayout = (LinearLayout) findViewById(R.id.new_sendgift_recharge);
        rechargeLayout.setOnClickListener(this);

    }

    // 获取屏幕方向
    public int getScreenType() {
        return SCREEN_TYPE_HORIZONTAL;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public boolean isGiftShown() {
        return shown;
    }

    public void applyGiftVisibility(boolean visible) {
        setGiftVisibility(visible);
    }

    /**
     * Order matters. filterNonFaceGifts reads this.gifts, which filterGifts has just replaced, so
     * the face-effect filter runs on the already filtered list. A null argument throws inside the
     * loop of filterGifts.
     */
    public void setGiftsData(List<GiftBean> gifts) {
        filterGifts(gifts);
        filterNonFaceGifts(this.gifts);
        bindGallery();
    }

    public void setGiftListener(VerticalGiftListener listener) {
        this.listener = listener;
    }

    /**
     * The internal click listener is registered before the list is handed over, so taps on the new
     * pages reach onGiftSelected.
     */
    private void bindGallery() {
        gallery.setOnGiftImageClickListener(itemClickListener);
        gallery.setGifts(context, gifts, screenType);
    }

    public void setmListener(GridViewGallery.onGiftImageClickListener listener) {
        externalClickListener = listener;
    }

    /**
     * Runs the widget's own selection bookkeeping first, then forwards the same position and array
     * to the listener given to setmListener, if one is set.
     */
    GridViewGallery.onGiftImageClickListener itemClickListener = new GridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftImageClick(int pos, Object[] objects) {
            // the widget's own onGiftSelected: the listener's same-named method would hide it here
            UIBaseGiftWidget.this.onGiftSelected(pos, objects);
            if (externalClickListener != null) {
                externalClickListener.onGiftImageClick(pos, objects);
            }
        }
    };

    /**
     * updateSendButton runs before the new position and array are stored. It depends only on the
     * gallery's own selection state, not on these fields.
     */
    public void onGiftSelected(int pos, Object[] item) {

        updateSendButton();

        this.selectedPosition = pos;
        this.selectedGiftInfo = item;
        hasSelectedGift = true;

    }

    public void setGiftVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space. The send button
        // state is then synced again with the gallery.
        int giftVisibility = visibility ? View.VISIBLE : View.GONE;
        if (screenType == SCREEN_TYPE_FULL) {
            yuwanWidgetLayout.setVisibility(giftVisibility);
        } else {
            verticalGiftView.setVisibility(giftVisibility);
        }
        updateSendButton();
    }

    /**
     * The balance text is refreshed before showing or hiding. When hiding, shown is already false
     * before hideView runs, so hideView's own reset only matters to its other callers.
     */
    public void setGiftShown(boolean shown) {
        refreshBalance();
        this.shown = shown;
        if (shown) {
            showView();
        } else {
            hideView();
        }
    }


    /**
     * Both values come from UserInfoManger: the gold display for the yuwan text and the "yu_ci"
     * config string for the yuchi text.
     */
    public void refreshBalance() {
        MasterLog.g("getUserInfo2","getUserInfo2" + UserInfoManger.getInstance().getConfigString("yu_ci") );
        yuwanText.setText(UserInfoManger.getInstance().getGoldDisplay());
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));

    }

    /** Same as refreshBalance. */
    public void refresh() {
        refreshBalance();
    }

    /** Same as setGiftVisibility. */
    public void setDanmuVisible(boolean visible) {
        setGiftVisibility(visible);
    }

    public void refreshYuchi() {
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
    }

    public void setYuChi(String text){
        yuchiText.setText(text);
    }

    public void refreshYuwan() {
        yuwanText.setText(UserInfoManger.getInstance().getGoldDisplay());
    }

    /**
     * Keeps every gift whose getGt() is not "1". A null gt is kept, since "1".equals(null) is
     * false. Example: gt values "0", "1" and null keep the first and third gifts. allGifts and
     * gifts end up as the same list object.
     */
    public void filterGifts(List<GiftBean> _gifts) {

        List<GiftBean> list = new ArrayList<GiftBean>();

        for (GiftBean gift : _gifts) {
            if (!"1".equals(gift.getGt())) {
                list.add(gift);
            }
        }
        allGifts = list;
        gifts = list;

    }

    /**
     * Fills nonFaceGifts with the entries whose isFaceEffect() is false, in their original order;
     * the input list is not modified.
     */
    public void filterNonFaceGifts(List<GiftBean> _gifts) {
        List<GiftBean> list = new ArrayList<GiftBean>();
        for (GiftBean gift : _gifts) {
            if (!gift.isFaceEffect()) {
                list.add(gift);
            }
        }
        nonFaceGifts = list;
    }

    /**
     * Only swaps which list the gallery shows. selectedPosition and selectedGiftInfo stay as they
     * were, so a later send looks up the stored id in the newly shown list.
     */
    public void switchGiftList(boolean bAll) {

        if (bAll) {
            gifts = allGifts;
        } else {
            gifts = nonFaceGifts;
        }
        gallery.setGifts(context, gifts, screenType);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.new_sendgift_recharge:
                openRecharge();
                break;
            case R.id.send_gift:
                sendSelectedGift();
                break;
        }
    }

    public void sendSelectedGift() {
        // The dot string is picked per screen type; an unknown type falls back to the horizontal
        // string, which is also the initial value.
        String dot = "click_hgift_send|page_studio_l|1";
        switch (screenType) {
            case SCREEN_TYPE_HORIZONTAL:
                dot = "click_hgift_send|page_studio_l|1";
                break;
            case SCREEN_TYPE_FULL:
                dot = "click_fgift_send|page_studio_l|1";
                break;
            case SCREEN_TYPE_PORTRAIT:
                dot = "click_pgift_send|page_studio_p|1";
                break;
            default:
                dot = "click_hgift_send|page_studio_l|1";
                break;
        }


        // Sends only when a position, an info array and a gallery selection all exist; otherwise
        // the tap does nothing.
        if (selectedPosition >= 0 && selectedGiftInfo != null && gallery.hasSelectedGift()) {
            // Entries 5 and 6 go to the balance check. On success, entries 4, 3 and 1 (the last
            // cast to ImageView) go into the bubble event posted on the default EventBus;
            // otherwise a short toast is shown.
            if (UserInfoManger.getInstance().hasEnoughCurrency(selectedGiftInfo[5].toString(),
                    selectedGiftInfo[6].toString())) {
                EventBus.getDefault().post(new BunbbleShowEvent(selectedGiftInfo[4].toString(), selectedGiftInfo[3].toString(), (ImageView) selectedGiftInfo[1]));
            } else {
                ToastUtils.showToast("数量不足");
            }

            // Finds the GiftBean in the currently shown list whose id equals entry 9. If none
            // matches, for example after switchGiftList dropped that gift, the method returns
            // without the dot or the listener call.
            GiftBean gio = null;
            for (GiftBean gift : gifts) {
                if (TextUtils.equals(selectedGiftInfo[9].toString(), gift.getId())) {
                    gio = gift;
                    break;
                }
            }
            if (gio == null) {
                return;
            }

            PointManager.getInstance().sendDotWithExt(dot, DotUtil.getPlayerPageName(context), DotUtil.buildGiftJson(gio, ""));

            // There is no null check here, so setGiftListener must have been called before a send
            // can reach this line.
            listener.onGiftSent(selectedPosition, selectedGiftInfo);

        }
    }

    /**
     * Resets the gallery page and notifies the listener first. It then reports the balance dot and
     * routes a user with a nickname to RechargeActivity; any other user goes to the login dialog,
     * tagged with logDot.
     */
    public void openRecharge() {
        resetGallery();
        if (listener != null) {
            listener.onRechargeRequested();
        }


        String dot;
        String logDot;
        switch (screenType) {
            case SCREEN_TYPE_HORIZONTAL:
                dot = "click_hgift_balance|page_studio_l";
                logDot = "click_hgift_balance";
                break;
            case SCREEN_TYPE_FULL:
                dot = "click_fgift_balance|page_studio_l";
                logDot = "click_fgift_balance";
                break;
            case SCREEN_TYPE_PORTRAIT:
                dot = "click_pgift_balance|page_studio_p";
                logDot = "click_pgift_balance";
                break;
            default:
                dot = "click_hgift_balance|page_studio_l";
                logDot = "click_hgift_balance";
        }

        PointManager.getInstance().sendDotWithExt(dot, DotUtil.getPlayerPageName(context), "");

        if (UserInfoManger.getInstance().hasNickname()) {
            getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
        } else {
            // The cast requires this widget to have been created with a FragmentActivity context;
            // any other Context throws ClassCastException.
            LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity) context, context.getClass().getName(), logDot);
        }
    }

    /**
     * Enabled with recharge_player_btn_bg while the gallery has a selection, and disabled with
     * send_enable_bg otherwise.
     */
    public void updateSendButton() {
        if (gallery.hasSelectedGift()) {
            sendGiftButton.setEnabled(true);
            sendGiftButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
        } else {
            sendGiftButton.setEnabled(false);
            sendGiftButton.setBackgroundResource(R.drawable.send_enable_bg);
        }
    }


    /**
     * Enables the button when the position differs from the stored one. For the same position it
     * sets the button from the gallery state, enabling it only when the gallery reports no
     * selection.
     */
    protected void setSendBtnChecked(int position) {
        if (selectedPosition == position) {
            if (!gallery.hasSelectedGift()) {
                sendGiftButton.setEnabled(true);
                sendGiftButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);
            } else {
                sendGiftButton.setEnabled(false);
                sendGiftButton.setBackgroundResource(R.drawable.send_enable_bg);

            }
        } else {
            sendGiftButton.setEnabled(true);
            sendGiftButton.setBackgroundResource(R.drawable.recharge_player_btn_bg);

        }
    }


    /**
     * Callback for the host. onGiftSent fires after the gift lookup in sendSelectedGift succeeds,
     * and onRechargeRequested fires at the start of openRecharge.
     */
    public static interface VerticalGiftListener {
        public void onGiftSent(int position, Object[] giftInfo);

        public void onRechargeRequested();
    }

    /**
     * Checks run in order and stop at the first failure: getCreditIllegal() equal to "1", own
     * room, missing nickname (opens the login dialog instead of a toast), empty local list, empty
     * room list. A null roomInfoBean passes the first two checks and fails only at the last one.
     */
    public boolean canSendGift(RoomInfoBean roomInfoBean) {
        if (roomInfoBean != null && "1".equals(roomInfoBean.getCreditIllegal())) {
            ToastUtils.showToast("主播房间违规 积分过低 礼物系统不可用!");
            return false;
        }

        if (isOwnRoom(roomInfoBean)) {
            ToastUtils.showToast("自己的房间不能送礼物!");
            return false;
        }

        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity) context, context.getClass().getName(), "click_pgift");
            return false;
        }

        if (gifts == null || gifts.size() <= 0) {
            ToastUtils.showToast(getResources().getString(R.string.msg_gift));
            return false;
        }

        if (roomInfoBean == null || roomInfoBean.getGifts() == null || roomInfoBean.getGifts().size() <= 0) {
            ToastUtils.showToast(getResources().getString(R.string.msg_gift));
            return false;
        }

        return true;

    }

    public boolean checkRoomState(RoomInfoBean roomInfoBean) {
        return canSendGift(roomInfoBean);
    }

    /**
     * Looks at the stored info array, not at the hasSelectedGift field or the gallery's state.
     */
    public boolean hasSelectedGift() {
        return getGiftInfo() != null;
    }

    /**
     * A null room counts as not the user's own. Otherwise the room compares itself against the
     * "uid" config string.
     */
    public boolean isOwnRoom(RoomInfoBean roomInfoBean) {
        if (roomInfoBean == null) {
            return false;
        }
        return roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    public Object[] getGiftInfo() {
        return selectedGiftInfo;
    }

    public void resetGallery() {
        gallery.resetPage();
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Clears the shown flag and hides the view, only while visible.
     */
    public void hideView() {
        MasterLog.c("ZC_", "hideView:" + getVisibility());
        // Only a visible view is reset; calling this while the view is GONE or INVISIBLE leaves
        // shown unchanged.
        if (getVisibility() == VISIBLE) {
            shown = false;
            setVisibility(GONE);
        }
    }

    public List<GiftBean> getGiftList() {
        return gifts;
    }

    public void pauseGallery() {
        gallery.notifyAdapters();
    }

    /**
     * Acts only after a gift has been selected. The first time for the "giftTip" key, the tip
     * shows for three seconds; later calls just hide it if it is still visible. It relies on
     * firstTipLayout, which only the non-FULL layout sets.
     */
    public void showGiftTip() {
        if (hasSelectedGift) {
            if (Util.isFirstShow(context, "giftTip")) {
                setTipVisible(true);
            } else {
                if (firstTipLayout.getVisibility() == VISIBLE) {
                    firstTipLayout.setVisibility(GONE);
                }
            }
        }
    }

    private void setTipVisible(boolean isVisible) {
        if (isVisible) {
            firstTipLayout.setVisibility(VISIBLE);
            // A main-looper handler, so the hide runs on the UI thread after 3000 ms. The posted
            // runnable is not tied to this view's lifecycle.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(GONE);
                }
            }, 3000);
        } else {
            firstTipLayout.setVisibility(GONE);
        }
    }

    public void setHasGiftRankAction(boolean hasGiftRankAction) {
        gallery.setHasGiftRankAction(hasGiftRankAction);
    }

    /**
     * Scans the currently shown list, not allGifts; a null list yields false.
     */
    public boolean hasRankGift(){
      if(gifts != null){
          for(GiftBean bean : gifts){
              if(bean.isRankGift()){
                  return true;
              }
          }
      }
      return false;
    }


   /**
    * Asks the gallery directly, independent of selectedPosition and selectedGiftInfo.
    */
   public boolean isGallerySendable(){
       return gallery.hasSelectedGift();
   }
}
