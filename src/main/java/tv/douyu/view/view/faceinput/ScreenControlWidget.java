/*
 * Runs the portrait live-room overlay: the danmu list, the bottom buttons, the gift panel, the
 * chat input, the rank and advert areas, link-PK tips and the lottery dialogs. onFinishInflate
 * runs initViews, which looks up every child view and wires the click listeners, so no other
 * method can be used before inflation finishes. Clicks go through two listeners: the class itself
 * and clickListener, which adds a fast-click guard. State flows through a few shared fields: the
 * closeOpenButton tag, savedDanmuHeight, uiHandler messages and rankSwitchTimer. EventBus events
 * arrive only between onAttachedToWindow and onDetachedFromWindow, and the host context must be a
 * MobilePlayerActivity, because most paths cast to it.
 */
package tv.douyu.view.view.faceinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.localbridge.interfaces.OnNewMsgListener;
import com.evmeto.lotterylibrary.UserLotResultDialog;
import com.evmeto.lotterylibrary.UserStartLotDialog;
import com.evmeto.lotterylibrary.bean.ActivityInfo;
import com.evmeto.lotterylibrary.components.view.UserLotView;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.LotUserInfo;
import com.evmeto.lotterylibrary.model.UserLotResult;
import com.evmeto.lotterylibrary.model.UserStartLot;
import com.dy.live.utils.UIUtils;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import air.tv.douyu.king.R;
import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.OneHourAnchorManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindowNew;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FansAwardBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AliRedPackageDialog;
import tv.douyu.view.dialog.ComboGiftDialog;
import tv.douyu.view.dialog.GoodsListDialog;
import tv.douyu.view.dialog.ShareRoomWindowNew;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.eventbus.RadioGiftEvent;
import tv.douyu.view.eventbus.ShareWindowCloseEvent;
import tv.douyu.view.eventbus.TipDialogCloseEvent;
import tv.douyu.view.eventbus.TipDialogShowEvent;
import tv.douyu.view.eventbus.ToggleToGiftViewEvent;
import tv.douyu.view.eventbus.UpdateAdStateEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;
import tv.douyu.view.mediaplay.UIBroadcastWidget;
import tv.douyu.view.mediaplay.UIDanmuWidget;
import tv.douyu.view.mediaplay.UIPresentWidget;
import tv.douyu.view.mediaplay.UIPropWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.GiftLiveLinearLayout;
import tv.douyu.view.view.ImageSwitchView;
import tv.douyu.view.view.LiveFollowView;
import tv.douyu.view.view.LiveVipView;
import tv.douyu.view.view.MobileWeekRankNewView;
import tv.douyu.view.view.RankView;
import tv.douyu.view.view.ShowPriseControl;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.bubbleview.BubbbleLayout;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * 带控制按钮的屏幕区域(弹幕、礼物、连麦等按钮一起控制)
 */
public class ScreenControlWidget  extends BubbbleLayout implements View.OnClickListener, LinkPKBar.LinkPkStateCallback{
    /**
     * Set by every constructor and cast to MobilePlayerActivity, AbsPlayerActivity or
     * FragmentActivity on many paths, so hosting this widget in any other context throws
     * ClassCastException there.
     */
    private Context context;
    //主播关注窗口
    public LiveFollowView liveFollowView;
    /** The anchor card is shown by the follow view (the same object). */
    public LiveFollowView anchorCardController;
    private LiveVipView liveVipView;
    private LinearLayout liveLayout;
    private LinearLayout welcomeLiveLayout;
    private GiftLiveLinearLayout giftLiveLayout;

    private ImageView topImage;
    private ShowPriseControl showPriseControl;
    private LinearLayout rankAdLayout;
    private RelativeLayout bottomLiveLayout;

    private RelativeLayout giftControlLayout;

    private ViewGroup bottomControlContainer;

    public FaceEditVerticalWidget faceEditWidget;
    /** The danmu input (colour picker, connection state): the same widget as faceEditWidget. */
    public FaceEditVerticalWidget inputWidget, danmuControl;
    public UIPresentWidget presentWidget;

    /**
     * Its tag string holds the expanded or collapsed state: "收起" while the controls show and "展开"
     * after closeLiveControls. The toggle click and getShowOrHideTag compare against these
     * literals, so the strings must stay in step.
     */
    private ImageButton closeOpenButton;
    private FrameLayout broadcastContainer;
    public RelativeLayout advertiseLayout;
    public CustomImageView advertiseImage;
    public RelativeLayout advertisePreLayout;
    private UIDanmuWidget danmuWidgetView;
    private RelativeLayout planeRocketLayout;
    private ImageButton chatControlButton;
    private ImageButton shareControlButton;
    private ImageButton privateMsgButton;//私信按钮
    public ViewStub nobleSmallWindowStub;
    public ViewStub normalSmallWindowStub;
    private LinearLayout boxContainer;//弹出窗口的父容器
    private ImageView redPackageImage;
    private AliRedPackageDialog redPackageDialog;
    private ComboGiftDialog comboGiftDialog;

    private VivoAdFrameLayout vivoAdLayout;

    private MobileWeekRankNewView weekRankView;

    private TextView contributeRankTextView;
    private RankView rankView;
    private Dialog contributeRankDialog;
    private LinearLayout faceEffectToast;
    private ViewStub switchImageViewStub;
    private View shoppingControlLayout;
    private boolean hasShoppingEntry = false;//是否显示购物入口

    private GoodsListDialog goodsListDialog;
    private FakeWaterMarkView fakeWaterMarkView;
    private LinearLayout oneHourLayout;
    private CustomImageView oneHourAvatarView;
    private ShareRoomWindowNew shareRoomWindow;

    private TextView nobleTextView;
    /**
     * While false, each updateGiftRankPanel call moves faceEffectToast down by the rank button
     * height plus the combo container height, so the toast sits below them on the gift panel.
     */
    private boolean isTipShifted = false;
    private LinearLayout topLeftContainer;
    public LinearLayout linkPkTipContainer;
    private LinearLayout linkPkGuideContainer;
    private TextView linkPkGuideText;
    private TextView linkPkTipView;
    private TextView linkPkHomeField;
    private LinearLayout linkPkGuestField;
    private TextView linkPkChangeRoomView;
    private TextView linkPkInfoView;
    public LinkPKBar linkPkBar;
    private FrameLayout linkPkBarContainer;
    private LinearLayout linkPkLeaveContainer;
    private ImageView linkPkHomeLeaveIcon;
    private ImageView linkPkGuestLeaveIcon;
    /**
     * The danmu widget's layout height from before link-PK shrank it. 0 means nothing has been
     * recorded yet, so showLinkPkLayout records only the first height it sees and restoreTopLayout
     * writes that height back.
     */
    private int savedDanmuHeight = 0;
    /**
     * Runs the once-a-second week-rank check started by startRankCheckTimer. Null when nothing is
     * scheduled, and cancelRankCheckTimer resets it to null after cancelling.
     */
    private Timer rankSwitchTimer;
    private OnNewMsgListener newMsgListener;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_HALF = 2;
    private static final int MODE_FULL = 3;
    public ImageButton linkMicButton;

    private static final String GIFT_CONTINUOUS_GUIDE_KEY = "gift_continuous_guide";
    private static final int GUIDE_MAX_COUNT = 3;
    /**
     * uiHandler message codes: 11 hides the link-PK guide banner and 12 replaces the PK result
     * text with the end string.
     */
    private static final int MSG_HIDE_LINKPK_GUIDE = 11;
    private static final int MSG_LINKPK_END = 12;

    public ImageView getmImagevRedPackage(){
        return redPackageImage;
    }

    public LiveVipView getLiveVipView(){
        return liveVipView;
    }



    public FaceEditVerticalWidget getFaceEditWidget() {
        return faceEditWidget;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the thread that builds
     * the view, normally the main thread. The delayed link-PK messages and the posted Runnables
     * below therefore touch views on that thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_HIDE_LINKPK_GUIDE:
                    if(linkPkGuideContainer != null) {
                        linkPkGuideContainer.setVisibility(GONE);
                    }
                    break;
                case MSG_LINKPK_END:
                    if(linkPkTipView != null){
                        linkPkTipView.setText(context.getString(R.string.linkpk_end));
                    }
                    break;
            }
        }
    };

    /**
     * A positive unread count switches the private-message button to the "new" drawable. Zero or
     * fewer restores the normal selector, so the icon always follows the latest event.
     */
    public void onEventMainThread(NewMsgEvent event) {
        if (privateMsgButton != null) {
            if (event.getCount() > 0) {
                privateMsgButton.setImageResource(R.drawable.ic_live_pri_msg_new);
            } else {
                privateMsgButton.setImageResource(R.drawable.selector_private_msg);
            }
        }
    }

    /**
     * All three constructors only keep the context; the child views are looked up later, in
     * onFinishInflate.
     */
    public ScreenControlWidget(Context context) {
        super(context);
        this.context = context;
    }

    public ScreenControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreenControlWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Reaches into presentWidget, so it returns null-safe results only after inflation.
     */
    public UIBaseGiftWidget getGiftWidget(){
        return presentWidget.giftWidget;
    }

    public void clearOverlay() {
    }

    /**
     * Hands the advert image and its container to RoomAdvertiseManager, which fills them;
     * initViews calls this once the views exist.
     */
    public void loadRoomAdvertise(){
        RoomAdvertiseManager.getInstance(context).requestAd(advertiseImage, advertiseLayout);
    }

    /**
     * Another dialog is appearing: the chat input is reset and hidden, the keyboard is dismissed
     * and every control layer collapses. TipDialogCloseEvent undoes this through
     * openControlWidget.
     */
    public void onEventMainThread(TipDialogShowEvent event){
            faceEditWidget.resetFaceSwitch();//重置按钮状态
            faceEditWidget.setVisibility(View.GONE);
        DeviceUtils.hideKeyboardFromActivity(context);
        closeLiveControls();
    }

    /**
     * A null event is ignored; otherwise the advert layout follows the event's state, VISIBLE or
     * GONE.
     */
    public void onEventMainThread(UpdateAdStateEvent event){
        if (event!=null){
            advertisePreLayout.setVisibility(event.getAdState() ?  View.VISIBLE : View.GONE);
        }
    }

    public void bindActivity(Activity activity){
        faceEditWidget.bindActivity(activity);
    }

    public void onEventMainThread(ShareWindowCloseEvent event){
    }

    /**
     * Reopens all controls once the tip dialog closes, pairing with the TipDialogShowEvent handler
     * above.
     */
    public void onEventMainThread(TipDialogCloseEvent event){
        openControlWidget();
    }

    @Override
    public void onClick(View view) {
        // Handles the views registered with this in initViews: chat, private message, gift,
        // shopping and the two link-PK views. Every other button goes through clickListener
        // instead, which has the fast-click guard.
        switch (view.getId()) {
            case R.id.chat_control_widget:
                // A viewer without a nickname gets the login dialog instead of the input, and
                // break skips the tracking dot.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().startLogin((Activity) getContext(), getContext().getClass().getName());
                    break;
                }
                PointManager.getInstance().sendDot("click_pmsg|page_studio_p", DotUtil.getRoomDotExt(context), null);
                showFaceEditInput();
                break;
            case R.id.btn_private_msg:
                // Does nothing until the activity has room info, because the private letter is
                // addressed to the room owner's uid. Login is checked after the dot is sent.
                if (((MobilePlayerActivity) context).roomInfo != null) {
                    PointManager.getInstance().sendSimpleDot("click_pprmsg|page_studio_p");
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithDot((FragmentActivity) context, context.getClass().getName(), "click_pprmsg");
                        break;
                    }
                    DYSDKBridgeUtil.openPrivateLetter(context, ((MobilePlayerActivity) context).roomInfo.getOwnerUid());
                }
                break;
            case R.id.gift_control_layout:
                // checkRoomState decides whether gifting is possible in this room. Only then is
                // the panel opened, the prop list requested asynchronously and the gift rank and
                // combo config loaded.
                if (presentWidget.giftWidget.checkRoomState(((MobilePlayerActivity) context).roomInfo)) {
                    PointManager.getInstance().sendDot("click_pgift|page_studio_p|1", DotUtil.getRoomDotExt(context), null);
                    PointManager.getInstance().sendDot("show_pgift|page_studio_p|1", DotUtil.getRoomDotExt(context), null);
                    switchPresentMode(true);
                    // The prop data arrives later through the callback, so the panel first opens
                    // with whatever props it already holds.
                    APIHelper.getInstance().requestPropList(((MobilePlayerActivity) context).roomInfo.getRoomId(), new DefaultCallback<PropBean>() {
                        @Override
                        public void onSuccess2(PropBean propBean) {
                            presentWidget.propWidget.setPropData(propBean);
                        }
                    });
                    presentWidget.getGiftRankData();
                    presentWidget.getComboGiftConfig();
                }
                break;
            case R.id.shopping_control_layout:
                // The dialog is created once and reused; a fast double tap is ignored so that show
                // is not called twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (goodsListDialog == null) {
                        goodsListDialog = new GoodsListDialog(context, R.style.setting_birthday_dialog);
                    }
                    PointManager.getInstance().sendDot("click_mdse_buy_tab|page_studio_l", "", DotUtil.buildExtJson(new String[]{"type", "1"}));
                    goodsListDialog.show();
                }
                break;
            case R.id.linkpk_changeroom:
                // The guest room id comes from linkPkController. While it is still empty the room
                // switch is refused with a "please wait" toast.
                if (!TextUtils.isEmpty(getGuestRoomId())) {
                    PointManager.getInstance().sendDotWithExt("click_pmicchat_reanchor_roomin|page_studio_p",
                            DotUtil.buildExtJson(new String[]{"receive_rid", getGuestRoomId()}));
                    ((MobilePlayerActivity) context).loadRoomRtmpInfo("1", getGuestRoomId(), "");
                    break;
                }
                ToastUtils.showToast("请稍后");
                break;
            case R.id.linkpk_guid_container:
                PointManager.getInstance().sendSimpleDot("click_pmicchat_pk_radio|page_studio_p");
                handleLinkPkGuideClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * 处理跨房连麦引导点击事件
     * @param v
     */
    private void handleLinkPkGuideClick(View v){
        // The room id was stored as a tag keyed by the container id in onLinkPkBroadcastStart.
        // With an empty tag the click does nothing and the banner stays.
        String rid = (String)v.getTag(R.id.linkpk_guid_container);
        if(!TextUtils.isEmpty(rid)){
            ((MobilePlayerActivity)context).loadRoomRtmpInfo("1", rid, "");
            linkPkGuideContainer.setVisibility(GONE);
        }
    }

    public LinearLayout getMainlayout_liveLayout(){
        return liveLayout;
    }

    public LinearLayout getMainlayout_welcome_Liveview(){
        return welcomeLiveLayout;
    }

    /**
     * Clears the welcome and live message rows. The animation loop sits in a try block, so any
     * exception, such as liveLayout being null, is swallowed before the null-checked removals run.
     */
    public void clearLiveViews(){
        try {
            for (int index = 0; index < liveLayout.getChildCount(); index++) {
                liveLayout.getChildAt(index).clearAnimation();
            }
        }catch (Exception e){}
        if (liveLayout != null) {
            liveLayout.removeAllViews();
        }
        if (welcomeLiveLayout != null) {
            welcomeLiveLayout.removeAllViews();
        }
        invalidate();
    }

    //收起所有控制浮层
    public void closeLiveControls(){
        // Collapses every control layer: it flips the button to the "展开" state, hides the follow,
        // VIP and prise views, closes the gift panel through switchPresentMode(false), hides the
        // danmu list and the activity's live layout, and animates the buttons out.
        closeOpenButton.setImageResource(R.drawable.live_open_selector);
        closeOpenButton.setTag("展开");

        liveFollowView.hide();
        liveVipView.hide(false);
        showPriseControl.hide();
        broadcastContainer.setVisibility(View.INVISIBLE);
        switchPresentMode(false);
        danmuWidgetView.setVisibility(View.INVISIBLE);
        planeRocketLayout.setVisibility(View.INVISIBLE);
        ((MobilePlayerActivity)context).liveLayout.setVisibility(View.INVISIBLE);
        hideButtonsAnimation();
    }

    /**
     * Hides only the bottom live bar and the prise control; the other layers keep their state.
     */
    public void hideBottomLiveBar(){
        showPriseControl.hide();
        bottomLiveLayout.setVisibility(View.INVISIBLE);
    }

    public void showBottomLiveBar(){
        showPriseControl.show();
        bottomLiveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True while the controls are expanded. It throws if the tag is unset, but initViews sets it
     * to "收起" first.
     */
    public boolean getShowOrHideTag(){
        return closeOpenButton.getTag().toString().equals("收起");
    }

    /**
     * Partial show, used when the chat input closes. Unlike openControlWidget it leaves the toggle
     * button, the danmu list and the gift panel as they are.
     */
    public void showLiveWidgets(){
        liveFollowView.show();
        liveVipView.show(true);
        broadcastContainer.setVisibility(View.VISIBLE);
        showButtonsAnimation();
    }

    public void hideLiveWidgets(){
        liveFollowView.hide();
        liveVipView.hide(true);
        broadcastContainer.setVisibility(View.INVISIBLE);
        hideButtonsAnimation();
    }

    //展开所有控制浮层
    public void openControlWidget(){
        // Restores the expanded state fully. It also removes any link-PK bar translation left by
        // the gift panel, hides the present widget with GONE and resets the chat input, which
        // itself shows the live widgets after a 200 ms delay.
        closeOpenButton.setImageResource(R.drawable.live_close_selector);
        closeOpenButton.setTag("收起");
        liveFollowView.show();
        liveVipView.show(false);
        showPriseControl.show();
        broadcastContainer.setVisibility(View.VISIBLE);
        danmuWidgetView.setVisibility(View.VISIBLE);
        planeRocketLayout.setVisibility(View.VISIBLE);
        presentWidget.setVisibility(GONE);
        linkPkBar.setTranslationY(0);
        bottomControlContainer.setVisibility(VISIBLE);
        resetFaceEdit();
        ((MobilePlayerActivity)context).liveLayout.setVisibility(View.VISIBLE);
        showButtonsAnimation();
    }

    @Override
    protected void onFinishInflate() {
        // All the lookups in initViews need the inflated children, which is why it runs here and
        // not in a constructor.
        super.onFinishInflate();
        initViews();
    }



    @Override
    protected void onDetachedFromWindow() {
        // Releases the helper views and the red-package dialog, unregisters from EventBus (pairing
        // with onAttachedToWindow), stops the rank timer, hides the fans question and releases the
        // one-hour anchor manager.
        super.onDetachedFromWindow();
        if (liveFollowView != null)
            liveFollowView.release();
        if (showPriseControl != null)
            showPriseControl.release();
        if (liveVipView != null)
            liveVipView.release();
        if (redPackageDialog != null){
            redPackageDialog.release();
        }
        EventBus.getDefault().unregister(this);
        cancelRankCheckTimer();
        if(fansQuestionEntraView != null) {
            fansQuestionEntraView.hide();
        }
        OneHourAnchorManager.getInstance().release();
    }

    public UIBroadcastWidget broadcastWidget;

    public UIDanmuWidget getDanmu_widget() {
        return danmuWidgetView;
    }

    private LinearLayout rightTipLayout;
    private ImageButton recordButton;

    /**
     * Looks up every child view and installs the listeners. LiveFollowView, LiveVipView and
     * ShowPriseControl are built around this widget, so they need the children to be found first.
     */
    private void initViews(){
        invalidate();
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);

        // Starts the shake animation on the gift button once, at inflation.
        Animation animation  = AnimationUtils.loadAnimation(context, R.anim.anim_gift_shake);
        findViewById(R.id.gift_control_widget).startAnimation(animation);

        rightTipLayout = (LinearLayout) findViewById(R.id.ll_right_tipview);
        boxContainer = (LinearLayout)findViewById(R.id.layout_box);
        redPackageImage = (ImageView) findViewById(R.id.imgv_ali_redpkg);
        redPackageImage.setOnClickListener(clickListener);
        liveLayout = (LinearLayout) findViewById(R.id.mainlayout_liveLayout);
        welcomeLiveLayout = (LinearLayout)findViewById(R.id.mainlayout_welcome_Liveview);
        nobleTextView = (TextView)findViewById(R.id.tv_noble);
        nobleTextView.setOnClickListener(clickListener);
        // anchorCardController and liveFollowView point to the same object, and the noble count
        // text is handed to it as its rank view.
        liveFollowView = new LiveFollowView(this);
        anchorCardController = liveFollowView;
        liveFollowView.setRankView(nobleTextView);
        liveVipView = new LiveVipView(this);
        showPriseControl =new ShowPriseControl(this);
        bottomLiveLayout = (RelativeLayout)findViewById(R.id.mainlayout_bottom_live);
        rankAdLayout = (LinearLayout) findViewById(R.id.mainlayout_rank_ad);
        broadcastContainer = (FrameLayout)findViewById(R.id.mainlayout_UIBroadcast);
        danmuWidgetView = (UIDanmuWidget)findViewById(R.id.verticallive_danmu_widget);
        planeRocketLayout = (RelativeLayout)findViewById(R.id.mainlayout_plane_rocket);
        closeOpenButton = (ImageButton)findViewById(R.id.close_open_control_widget);
        // Starts in the expanded state, matching the initial visibility of the layers.
        closeOpenButton.setTag("收起");
        closeOpenButton.setOnClickListener(clickListener);
        // The activity's bizSuptManager takes over this image view; the widget keeps no reference
        // to it.
        CustomImageView imgb_biz_supt_v = (CustomImageView) findViewById(R.id.imgb_biz_supt_v);
        ((MobilePlayerActivity)context).bizSuptManager.bindView(imgb_biz_supt_v);
        contributeRankTextView = (TextView)findViewById(R.id.tv_contribute_rank);
        contributeRankTextView.setOnClickListener(clickListener);

        bottomControlContainer = (ViewGroup)findViewById(R.id.view_bottom_control);
        // inputWidget and danmuControl are aliases of this one input widget, so a change made
        // through any of the three names affects the same view.
        faceEditWidget = (FaceEditVerticalWidget)findViewById(R.id.faceEditWidget);
        inputWidget = faceEditWidget;
        danmuControl = faceEditWidget;

        presentWidget = (UIPresentWidget)findViewById(R.id.present_bottom);
        // Using a prop closes the gift panel and opens the chat input with its face panel showing;
        // closing the prop view only closes the gift panel.
        presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onPropSend(PropBean propBean) {
                switchPresentMode(false);
                showFaceEditInput();
                faceEditWidget.showFacePanel();

            }

            @Override
            public void onPropClosed() {
                switchPresentMode(false);
            }
        });
        // Tapping the gift rank closes the gift panel. When the combo tip appears, the face-effect
        // toast is hidden so the two don't overlap.
        presentWidget.setOnSkipListener(new UIPresentWidget.OnSkipListener() {
            @Override
            public void onGiftRankClick() {
                switchPresentMode(false);
            }

            @Override
            public void onComboTipShown() {
                if(faceEffectToast != null && faceEffectToast.getVisibility() == VISIBLE){
                    faceEffectToast.setVisibility(GONE);
                }
            }
        });


        linkMicButton = (ImageButton) findViewById(R.id.imgb_link_mic);
        waveView = (WaveDiffuseAnimView)findViewById(R.id.waveview);
        nobleSmallWindowStub = (ViewStub) findViewById(R.id.vs_noble_small_window);
        normalSmallWindowStub = (ViewStub) findViewById(R.id.vs_normal_small_window);


        vivoAdLayout = (VivoAdFrameLayout) findViewById(R.id.fly_vivo);
        vivoAdLayout.setScreenControlWidget(this);

        weekRankView = (MobileWeekRankNewView)findViewById(R.id.weekly_rank_layout);
        switchImageViewStub = (ViewStub)findViewById(R.id.switch_image_view_stub);
        advertisePreLayout = (RelativeLayout)findViewById(R.id.advertise_prenselayout);
        advertiseLayout = (RelativeLayout)findViewById(R.id.p_advertise_layout);
        advertiseImage = (CustomImageView)findViewById(R.id.im_advertise);
        oneHourLayout = (LinearLayout)findViewById(R.id.one_hour_layout);
        oneHourLayout.setOnClickListener(clickListener);
        fansQuestionEntraView =  (FansQuestionEntraView)findViewById(R.id.fans_ques_entra_view);

        oneHourAvatarView = (CustomImageView)findViewById(R.id.img_one_hour_anchor);
        findViewById(R.id.mg_one_hour_close).setOnClickListener(clickListener);
        // Soft-input show and hide are only logged here.
        faceEditWidget.mainInput.setOnToggleListener(new SoftInputEditText.OnToggleListener() {
            @Override
            public void onHideSoftInput(EditText editText) {
                MasterLog.g("cici3", "onHideSoftInput");
            }

            @Override
            public void onShowSoftInput(EditText editText) {
                MasterLog.g("cici3", "onShowSoftInput");
            }
        });

        chatControlButton = (ImageButton)findViewById(R.id.chat_control_widget);//发送框
        chatControlButton.setOnClickListener(this);
        privateMsgButton = (ImageButton) findViewById(R.id.btn_private_msg);
        privateMsgButton.setOnClickListener(this);

        giftControlLayout = (RelativeLayout)findViewById(R.id.gift_control_layout);//礼物
        giftControlLayout.setOnClickListener(this);
        shareControlButton = (ImageButton)findViewById(R.id.share_control_widget);
        shareControlButton.setOnClickListener(clickListener);
        recordButton = (ImageButton) findViewById(R.id.btn_record);//短视频按钮
        recordButton.setOnClickListener(clickListener);
        shoppingControlLayout = findViewById(R.id.shopping_control_layout);
        shoppingControlLayout.setOnClickListener(this);
        loadRoomAdvertise();
        fakeWaterMarkView = (FakeWaterMarkView)findViewById(R.id.fake_water_mark);
        // Opening the input hides the welcome and live message rows. resetFaceEdit makes them
        // visible again 200 ms after the input closes.
        faceEditWidget.setmToggleInputListener(new FaceEditVerticalWidget.onToggleInputListener() {

            @Override
            public void onToggle(boolean onShowInput) {
                if(onShowInput){
                    if(welcomeLiveLayout != null){
                        welcomeLiveLayout.setVisibility(INVISIBLE);
                    }
                    if(liveLayout != null){
                        liveLayout.setVisibility(INVISIBLE);
                    }
                }
            }
        });
        faceEffectToast = (LinearLayout)findViewById(R.id.face_effect_toast);
        topLeftContainer = (LinearLayout)findViewById(R.id.top_left_container);
        linkPkTipContainer = (LinearLayout)findViewById(R.id.linkpk_tip_container);
        linkPkGuideContainer = (LinearLayout)findViewById(R.id.linkpk_guid_container);
        linkPkGuideText = (TextView)findViewById(R.id.link_pk_guid_tv);
        linkPkTipView = (TextView)findViewById(R.id.linkpk_tip_view);
        linkPkHomeField = (TextView)findViewById(R.id.linkpk_home_field);
        linkPkGuestField = (LinearLayout)findViewById(R.id.linkpk_guest_field);
        linkPkChangeRoomView = (TextView)findViewById(R.id.linkpk_changeroom);
        // These two link-PK views go to this class's onClick, not to clickListener.
        linkPkChangeRoomView.setOnClickListener(this);
        linkPkGuideContainer.setOnClickListener(this);
        linkPkBar = (LinkPKBar) findViewById(R.id.link_pk_bar);
        // Makes this widget the receiver of the bar's PK state callbacks: onPkProgress,
        // onReadyCountDown, onPkResult and the others below.
        linkPkBar.setmCallback(this);
        linkPkLeaveContainer = (LinearLayout)findViewById(R.id.linkpk_leave_container);
        linkPkHomeLeaveIcon = (ImageView)findViewById(R.id.linkpk_home_leave);
        linkPkGuestLeaveIcon = (ImageView)findViewById(R.id.linkpk_guest_leave);
        linkPkBarContainer = (FrameLayout) findViewById(R.id.linkpk_bar_container);
        userLotView = (UserLotView) findViewById(R.id.rl_userlotview);
    }
    /**
     * Registers for the onEventMainThread handlers; onDetachedFromWindow unregisters them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Opens the gift panel from an event. It loads the same data as a gift button click but skips
     * the room-state check and the tracking dots; roomInfo must be non-null or getRoomId throws.
     */
    public void onEventMainThread(ToggleToGiftViewEvent event){
        APIHelper.getInstance().requestPropList(((MobilePlayerActivity)context).roomInfo.getRoomId(), new DefaultCallback<PropBean>() {
            @Override
            public void onSuccess2(PropBean propBean) {
                presentWidget.propWidget.setPropData(propBean);
            }
        });
        presentWidget.getGiftRankData();
        presentWidget.getComboGiftConfig();
            switchPresentMode(true);
    }

    public void setAdVisible(boolean visible){
        advertisePreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A popup counts as shown whenever the box container has at least one child.
     */
    public boolean hasPopupView(){
        return boxContainer != null && boxContainer.getChildCount() > 0;
    }

    /**
     * Only one popup exists at a time: earlier children are removed, and the advert is hidden
     * while the popup shows. releaseWidgets reverses both.
     */
    public void addPopupView(View view){
        if (boxContainer != null){
            setAdVisible(false);
            boxContainer.removeAllViews();
            boxContainer.addView(view);
        }
    }

    public void clearGoodsCache(){
        GoodsManager.getInstance().clearGoods();
    }

    public void setRoomQQData(RoomExtraInfoBean data){
        liveFollowView.setExtraInfo(data);
    }

    public AliRedPackageDialog getRedPackageDialog(){
        return redPackageDialog;
    }

    public void setFakeWaterMarkRoomId(String roomId){
        fakeWaterMarkView.setRoomId(roomId);
    }

    public void setFakeWaterMarkViewDate(String date){
        fakeWaterMarkView.setDate(date);
    }

    private FansQuestionEntraView fansQuestionEntraView;
    /**
     * Runs on uiHandler's thread. setQuestion's result decides whether the entrance appears, and a
     * null bean or a missing view does nothing.
     */
    public void showFansQuestion(final ShowQuestionBean f){
        if (fansQuestionEntraView != null && f != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fansQuestionEntraView.setQuestion(f)) {
                        fansQuestionEntraView.showEntrance();
                    }
                }
            });
        }
    }

    public void clearFansQuestion(){
        if(fansQuestionEntraView != null){
            fansQuestionEntraView.hide();
        }
    }

    /**
     * The download is only a check: on a non-null bitmap the view is loaded from the same URL, and
     * the rank info is bound to the layout, so a failed fetch leaves the layout untouched. An
     * empty URL is only logged.
     */
    public void loadOneHourAvatar(final OneHourAnchorRankInfo rankInfo){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(rankInfo != null){
                    final String url = AvatarUrlManager.getInstance().buildAvatarUrl(rankInfo.getCpic(), "");
                    if(!TextUtils.isEmpty(url)){
                        MasterLog.g("one_hour", "download avatar");
                        ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                if(bitmap != null) {
                                    // fetchBitmap may call back off the main thread, so the view
                                    // update is posted back onto uiHandler.
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MasterLog.g("one_hour", "get avatar succ");
                                            oneHourAvatarView.setImageURI(url);
                                            OneHourAnchorManager.getInstance().bind(rankInfo, oneHourLayout);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDataSource(DataSource dataSource) {
                                MasterLog.g("one_hour", "get avatar fail");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }else {
                        MasterLog.g("one_hour", "头像地址为空...");
                    }

                }
            }
        });
    }

    /**
     * Counts of 100 and more are capped: "150" shows as "99+贵族" and "42" as "42贵族".
     */
    public void setNobleNum(String num){
        String nobleNum = NumberUtils.toInt(num) >= 100 ? "99+" : num;
        nobleTextView.setText(nobleNum + "贵族");
    }

    public void setNobleData(NobleListBean nobleListBean) {
        this.nobleListBean = nobleListBean;
    }

    public ShowPriseControl getShowPriseControl() {
        return showPriseControl;
    }

    /**
     * Dismisses the share window, the follow view's dialogs and the contribute-rank dialog, each
     * only if it was ever created.
     */
    public void releaseRankViews() {
        if (shareRoomWindow != null){
            shareRoomWindow.dismissWindow();
        }
        if (liveFollowView != null){
            liveFollowView.dismissDialogs();
        }
        if (contributeRankDialog != null){
            contributeRankDialog.dismiss();
        }
    }

    /**
     * Stores the rank info and the room id, then asks getRankCateState what to do. With state 2
     * the timer stops and the view is reset and hidden. With state 3 the check timer starts. In
     * states 1 and 3 the view shows only while topLeftContainer is visible, so during link-PK it
     * stays hidden.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        memberRankInfo = event.rankInfo;
        weekRankView.setRoomId(((MobilePlayerActivity)context).showFollowDialog());
        weekRankView.setRankInfo(event.rankInfo);
        int cateState = getRankCateState();
        if(cateState == 2){
            cancelRankCheckTimer();
            weekRankView.reset();
            weekRankView.setVisibility(GONE);
        }else {
            if(cateState == 3){
                startRankCheckTimer();
            }
            if(topLeftContainer.getVisibility() == VISIBLE){
                weekRankView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A null event or bean keeps the previous fans rank, so the contribute-rank dialog never
     * receives null from this path.
     */
    public void onEventMainThread(FansRankBeanEvent event){
        if(event != null && event.getRankBean() != null){
            fansRankBean = event.getRankBean();
        }
    }

    /**
     * A null award clears the switcher. A non-empty image list inflates the stub on first use only
     * and shows the images. An empty or null list clears an existing switcher without inflating.
     */
    public void showFansAward(FansAwardBean fansAwardBean) {
        if(fansAwardBean == null){
            if(imageSwitchView != null){
                imageSwitchView.clear();
            }
        }else{
            List<String> list = fansAwardBean.getM3x();
            if(list != null && list.size() != 0){
                if(imageSwitchView == null){
                    imageSwitchView = (ImageSwitchView)switchImageViewStub.inflate();
                }
                imageSwitchView.setImages(list);
            }else if(imageSwitchView != null){
                imageSwitchView.clear();
            }
        }
    }

    public void setFansRankBean(FansRankBean fansRankBean) {
        this.fansRankBean = fansRankBean;
    }

    private FansRankBean fansRankBean;
    private ImageSwitchView imageSwitchView;
    NobleListBean nobleListBean;
    private MemberRankInfoBean memberRankInfo;
    NobleListDialogFragment nobleListDialog;

    /**
     * Every click here passes through UIUtils.isFastClick first, so a rapid second tap on any of
     * these buttons is dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!UIUtils.isFastClick()){
                switch (v.getId()) {
                    // Tapping the one-hour banner posts a RadioGiftEvent for the manager's current
                    // room id, then stops the banner; the close icon only stops it.
                    case R.id.one_hour_layout:
                        RadioGiftEvent event = new RadioGiftEvent(OneHourAnchorManager.getInstance().getCprid());
                        event.setGiftName("当前主播就是花魁哦");
                        EventBus.getDefault().post(event);
                        OneHourAnchorManager.getInstance().stop();
                        break;
                    case R.id.mg_one_hour_close:
                        OneHourAnchorManager.getInstance().stop();
                        break;
                    case R.id.tv_noble:
                        // A new dialog fragment is built only when none is showing, with portrait
                        // type and the latest nobleListBean from setNobleData, which may still be
                        // null.
                        if (nobleListDialog == null || !nobleListDialog.isVisible()) {
                            nobleListDialog = new NobleListDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_PORTRAIT);
                            bundle.putSerializable(NobleListDialogFragment.DATA_KEY, nobleListBean);
                            nobleListDialog.setArguments(bundle);
                            nobleListDialog.show(((AbsPlayerActivity) context).getSupportFragmentManager(), "noble");
                            PointManager.getInstance().sendSimpleDot("click_pnoble|page_studio_p");
                        }
                        break;
                    case R.id.tv_contribute_rank:
                        if (!UIUtils.isFastClick()) {
                            // The Dialog object is reused, but a new RankView is built on every
                            // open with the current fansRankBean, so the latest data always shows.
                            if (contributeRankDialog == null) {
                                contributeRankDialog = new Dialog(context, R.style.MyDialogRankStyle);
                            }
                            PointManager.getInstance().sendDot("click_psendlist|page_studio_p", DotUtil.getRoomDotExt(context), null);
                            rankView = new RankView(context, contributeRankDialog, fansRankBean);
                            contributeRankDialog.setContentView(rankView);
                            contributeRankDialog.setCancelable(false);
                            // The dialog isn't cancelable, so Back is handled here on key-up:
                            // RankView may consume it, for instance to leave an inner page, and
                            // only otherwise is the dialog dismissed. Returning false lets the
                            // event continue.
                            contributeRankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                        if ((rankView == null || !rankView.consumeBackKey()) && contributeRankDialog != null
                                                && contributeRankDialog.isShowing()) {
                                            contributeRankDialog.dismiss();
                                        }
                                    }
                                    return false;
                                }
                            });
                            // UpdateRankListEvent asks its subscribers to refresh the rank list as
                            // the dialog opens.
                            EventBus.getDefault().post(new UpdateRankListEvent());
                            PointManager.getInstance().sendDot("show_psendlist|page_studio_p", DotUtil.getRoomDotExt(context), null);
                            contributeRankDialog.show();
                        }
                        break;
                    case R.id.imgv_ali_redpkg:
                        if (!CommonUtils.isFastDoubleClick()) {
                            // The red-package key travels as the clicked view's tag, and the
                            // dialog is created once, then reused. The activity manager call is
                            // wrapped so that its exceptions are swallowed.
                            if (redPackageDialog == null) {
                                redPackageDialog = new AliRedPackageDialog((Activity) context);
                            }
                            redPackageDialog.setRedPackageKey((String) v.getTag());
                            if (!redPackageDialog.isShowing()) {
                                redPackageDialog.show();
                            }
                            try{
                                ((MobilePlayerActivity)context).aliRedPackageManager.onRedPackageClick(v);
                            }catch (Exception e){

                            }

                        }
                        break;

                    case R.id.close_open_control_widget:
                        // The tag chooses the direction: "收起" (expanded) collapses, anything else
                        // expands.
                        if (closeOpenButton.getTag().toString().equals("收起")) {
                            closeLiveControls();
                        } else {
                            openControlWidget();
                        }
                        break;
                    case R.id.share_control_widget:
                        // Sharing needs room info from RoomInfoManager; without it the click does
                        // nothing. A new window is built each time and kept, so releaseRankViews
                        // can dismiss it.
                        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfo();
                        if(room != null){
                            PointManager.getInstance().sendDot(
                                    "click_pshare|page_studio_p",
                                    DotUtil.getRoomDotExt(context), null);
                            PointManager.getInstance().sendDot(
                                    "show_pshare|page_studio_p",
                                    DotUtil.getRoomDotExt(context), null);
                            shareRoomWindow = new ShareRoomWindowNew((Activity) context, ShareWindowNew.Mode.VERTICAL_FULL_NEW, room);
                            shareRoomWindow.showWindow();
                        }

                        break;
                    case R.id.btn_record://录制
                        PointManager.getInstance().sendSimpleDot("click_precord|page_studio_p");
                        ((MobilePlayerActivity)context).openVideoRecord();

                        break;
                    default:
                        break;
                }
            }
        }
    };

    private boolean directInputEnabled = false;
    private boolean singleEditMode = false;

    /**
     * Swaps the bottom buttons for the chat input and hides the live widgets. 400 ms later
     * inputNavigation is told the input is showing, which gives the layout change time to settle
     * first.
     */
    private void showFaceEditInput(){
        bottomControlContainer.setVisibility(GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.refreshInputState();
        hideLiveWidgets();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceEditWidget.inputNavigation.setInputShowing(true);
            }
        }, 400);
    }
    /**
     * 隐藏整个聊天输入框
     */
    public void resetFaceEdit(){
        // The reverse of showFaceEditInput: it closes the input and keyboard, shows the live
        // widgets and, after 200 ms, brings back the bottom buttons and the message rows hidden by
        // the toggle listener.
        faceEditWidget.resetFaceSwitch();//重置按钮状态
        faceEditWidget.setVisibility(View.GONE);
        faceEditWidget.inputNavigation.setInputShowing(false);
        DeviceUtils.hideKeyboardFromActivity(context);

        showLiveWidgets();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomControlContainer.setVisibility(View.VISIBLE);
                if(welcomeLiveLayout != null){
                    welcomeLiveLayout.setVisibility(VISIBLE);
                }
                if(liveLayout != null){
                    liveLayout.setVisibility(VISIBLE);
                }
            }
        }, 200);
    }

    public boolean isFaceEditVisible(){
        return faceEditWidget.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back during an active input method first goes to inputNavigation.onBackKey, so the input
        // panel can react before the IME consumes the key; the event is still passed on to super
        // afterwards.
        if(context != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                if (faceEditWidget.inputNavigation != null){
                    faceEditWidget.inputNavigation.onBackKey();
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * true opens the gift panel: it hides the danmu list and bottom buttons and refreshes the send
     * button and balances. false closes it and restores them.
     */
    public void switchPresentMode(boolean isPresent){
        int position[] = new int[2];
        linkPkBar.getLocationOnScreen(position);
        if (isPresent){
            // Moves the PK bar so that its bottom sits 74 dp above the panel's tip position.
            // Example: tip at y=1500, bar top at 400, bar height 100 and 74 dp=222 px at density 3
            // give a shift of 1500-400-100-222=778.
            linkPkBar.setTranslationY(presentWidget.getLinkPkTipLocationY() - position[1] - linkPkBar.getMeasuredHeight() - DisPlayUtil.dip2px(context, 74));
            danmuWidgetView.setVisibility(View.INVISIBLE);
            presentWidget.setVisibility(VISIBLE);
            presentWidget.giftWidget.updateSendButton();
            presentWidget.giftWidget.refreshBalance();
            presentWidget.nobleGiftWidget.refreshYuchi();
            bottomControlContainer.setVisibility(INVISIBLE);
        } else {
            linkPkBar.setTranslationY(0);
            // The danmu list comes back only when the panel wasn't already INVISIBLE. A close call
            // on a panel already hidden that way leaves the danmu visibility alone.
            if(presentWidget.getVisibility() != View.INVISIBLE) {
                danmuWidgetView.setVisibility(View.VISIBLE);
            }
            presentWidget.setVisibility(INVISIBLE);
            presentWidget.giftWidget.showGiftTip();
            bottomControlContainer.setVisibility(VISIBLE);
            presentWidget.setGiftRankVisible(false);
        }
    }

    public void setGiftData(List<GiftBean> data){
        presentWidget.setGiftsData(data);
    }

    /**
     * Refreshes the standard widget's yuchi and the noble widget's yuwan; the string argument is
     * not read.
     */
    public void setYuchi(String yuchi) {
        presentWidget.giftWidget.refreshYuchi();
        presentWidget.nobleGiftWidget.refreshYuwan();
    }

    public void resumeGiftWidgets(){
        presentWidget.giftWidget.refreshYuwan();
        presentWidget.nobleGiftWidget.refreshYuchi();
    }

    /**
     * Both gift widgets get the same logic. A send goes ahead only if checkLoginElsewhere passes
     * and the danmu connection info equals the activity's showFollowDialog() value; otherwise a
     * toast asks the user to reopen the room. A recharge request closes the panel.
     */
    public void setGiftListeners(final String connectionInfo, final GiftManager giftManager, final DanmuManager danmuManager){
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int sendNum, Object[] giftInfo) {
                if(giftManager.checkLoginElsewhere(giftInfo)){
                    if(danmuManager != null && context != null && (TextUtils.equals(danmuManager.getConnectionInfo(), ((MobilePlayerActivity) context).showFollowDialog()))) {
                        giftManager.sendGiftFromArgs(((MobilePlayerActivity) context).showFollowDialog(), sendNum, giftInfo, 1);
                    }else{
                        ToastUtils.showToast("赠送失败，请重新打开房间");
                    }
                }
            }

            @Override
            public void onRechargeRequested() {
                switchPresentMode(false);
            }
        });
        presentWidget.nobleGiftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int sendNum, Object[] giftInfo) {
                if(giftManager.checkLoginElsewhere(giftInfo)){
                    if(danmuManager != null && context != null && (TextUtils.equals(danmuManager.getConnectionInfo(), ((MobilePlayerActivity) context).showFollowDialog()))) {
                        giftManager.sendGiftFromArgs(((MobilePlayerActivity) context).showFollowDialog(), sendNum, giftInfo, 1);
                    }else{
                        ToastUtils.showToast("赠送失败，请重新打开房间");
                    }
                }
            }

            @Override
            public void onRechargeRequested() {
                switchPresentMode(false);
            }
        });
    }

    /**
     * Slides out the rank and advert strip and the bottom buttons, then sets each one INVISIBLE
     * only when its animation ends, so the buttons stay tappable while they fade.
     */
    private void hideButtonsAnimation() {
        //隐藏排行图标
        Animation anim_unreachabe = AnimationUtils.loadAnimation(context, R.anim.anim_rank_ad_left);
        rankAdLayout.startAnimation(anim_unreachabe);
        anim_unreachabe.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        //隐藏底部聊天、私信、礼物、分享、录制等按钮
        Animation anim_unreachabe1 = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_out);
        // One Animation instance is shared by all the buttons, so a single end listener hides them
        // all together.
        chatControlButton.startAnimation(anim_unreachabe1);
        privateMsgButton.startAnimation(anim_unreachabe1);
        giftControlLayout.startAnimation(anim_unreachabe1);
        shareControlButton.startAnimation(anim_unreachabe1);
        // The record and shopping buttons are animated only when they are enabled for this room,
        // matching showButtonsAnimation.
        if(AppConfig.getInstance().isMomentPrevAllowed(((MobilePlayerActivity) context).showFollowDialog()))
            recordButton.startAnimation(anim_unreachabe1);
        if(hasShoppingEntry){
            shoppingControlLayout.startAnimation(anim_unreachabe1);
        }
        if(linkMicButton.isShown()) {
            linkMicButton.startAnimation(anim_unreachabe1);
        }
        // The link-mic wave is stopped and hidden at once, without waiting for the animation.
        waveView.setVisibility(View.INVISIBLE);
        waveView.stop();
        anim_unreachabe1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chatControlButton.setVisibility(View.INVISIBLE);
                privateMsgButton.setVisibility(View.INVISIBLE);
                giftControlLayout.setVisibility(View.INVISIBLE);
                shareControlButton.setVisibility(View.INVISIBLE);
                if(AppConfig.getInstance().isMomentPrevAllowed(((MobilePlayerActivity) context).showFollowDialog()))
                    recordButton.setVisibility(View.INVISIBLE);
                if(hasShoppingEntry){
                    shoppingControlLayout.setVisibility(View.INVISIBLE);
                }
                if(linkMicButton.isShown()) {
                    linkMicButton.setVisibility(View.INVISIBLE);
                }
                rightTipLayout.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * The mirror of hideButtonsAnimation: the end listener makes each button VISIBLE. Record and
     * shopping are set visible before their animation starts, so they can animate in from
     * INVISIBLE.
     */
    private void showButtonsAnimation() {
        Animation anim_unreachabe = AnimationUtils.loadAnimation(context, R.anim.anim_enter_left);
        rankAdLayout.startAnimation(anim_unreachabe);
        anim_unreachabe.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(View.VISIBLE);
            }
        });


        Animation anim_reachabe1 = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_in);
        chatControlButton.startAnimation(anim_reachabe1);
        privateMsgButton.startAnimation(anim_reachabe1);
        giftControlLayout.startAnimation(anim_reachabe1);
        shareControlButton.startAnimation(anim_reachabe1);
        if(AppConfig.getInstance().isMomentPrevAllowed(((MobilePlayerActivity) context).showFollowDialog())){
            recordButton.setVisibility(View.VISIBLE);
            recordButton.startAnimation(anim_reachabe1);
        }
        if(hasShoppingEntry){
            shoppingControlLayout.setVisibility(View.VISIBLE);
            shoppingControlLayout.startAnimation(anim_reachabe1);
        }

        // A GONE link-mic button means link mic is off, so it is left out; an INVISIBLE one is
        // brought back.
        if (linkMicButton.getVisibility() != View.GONE) {
            linkMicButton.startAnimation(anim_reachabe1);
        }
        anim_reachabe1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                chatControlButton.setVisibility(View.VISIBLE);
                privateMsgButton.setVisibility(View.VISIBLE);
                giftControlLayout.setVisibility(View.VISIBLE);
                shareControlButton.setVisibility(View.VISIBLE);
                if(AppConfig.getInstance().isMomentPrevAllowed(((MobilePlayerActivity) context).showFollowDialog()))
                    recordButton.setVisibility(View.VISIBLE);

                if(hasShoppingEntry){
                    shoppingControlLayout.setVisibility(View.VISIBLE);
                }

                if (linkMicButton.getVisibility() != View.GONE) {
                    linkMicButton.setVisibility(View.VISIBLE);
                }
                // The wave restarts only if hideButtonsAnimation had hidden it, and it runs again
                // only while the link-mic button is selected.
                if (waveView.getVisibility() == View.INVISIBLE) {
                        waveView.setVisibility(View.VISIBLE);
                        if(linkMicButton.isSelected())
                            waveView.start();
                }
                rightTipLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Brings the advert back and removes any popup, reversing addPopupView.
     */
    public void releaseWidgets(){
        setAdVisible(true);
        boxContainer.removeAllViews();
    }

    public WaveDiffuseAnimView waveView;

    /**
     * Shows the lottery entry with its disable countdown; disabletime goes to
     * startDisableCountDown. The click listener is installed only on the first call, and later
     * calls keep it.
     */
    public void showUserLotView(int disabletime){
        userLotView.setVisibility(VISIBLE);
        userLotView.startDisableCountDown(disabletime);
        if(userLotView.getOnLotClickListener() == null){
            userLotView.setOnLotClickListener(new UserLotView.UserlotClickListener() {
                @Override
                public void onLotClick() {
                    // Without a nickname the login flow starts instead of the lottery dialog.
                    if(!CommonUtils.isFastDoubleClick()){
                        if(UserInfoManger.getInstance().hasNickname()){
                            showUserStartLotDialog();
                        }else {
                            LoginDialogManager.getInstance().startLoginWithFac((FragmentActivity) context, context.getClass().getName());
                        }
                    }
                }
            });
        }
    }

    private UserLotView userLotView;
    private UserStartLotDialog userStartLotDialog;
    public boolean isUserLotViewVisible(){
        return userLotView != null && userLotView.getVisibility() == VISIBLE;
    }

    /**
     * Resets the entry's countdown state before hiding it, so the next showUserLotView starts
     * fresh.
     */
    public void hideUserLotView(){
        userLotView.reset();
        userLotView.setVisibility(GONE);
    }

    /**
     * Builds the result dialog at 280×360 dp. A start dialog still showing is dismissed first, so
     * the two never stack.
     */
    public void showLotteryResult(LotteryEndBean lotteryEndBean){
        if(userStartLotDialog != null && userStartLotDialog.isVisible()){
            userStartLotDialog.dismiss();
        }
        DialogAttribute attribute = new DialogAttribute((int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 280), (int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 360), Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
        UserLotResult usr = new UserLotResult();
        List<LotUserInfo> lotUserInfoList = new ArrayList<>();
        boolean isLot = false;
        // The current user won if any listed uid equals theirs. Each winner becomes a LotUserInfo
        // with name, numeric level and level icon URL. An empty list gives a result with no
        // winners and isLot false.
        for(LotteryUserItemBean itemBean : lotteryEndBean.getUserlist()){
            if(itemBean.getUid().equals(UserInfoManger.getInstance().getUserId())){
                isLot = true;
            }
            LotUserInfo lotUserInfo = new LotUserInfo();
            lotUserInfo.setUsername(itemBean.getNickname());
            lotUserInfo.setUserlv(NumberUtils.toInt(itemBean.getLevel()));
            lotUserInfo.setLvurl(RankInfoManager.getInstance(getContext()).getIconFullUrl(itemBean.getLevel()));
            lotUserInfoList.add(lotUserInfo);
        }
        usr.setLot(isLot);
        usr.setPrizename(lotteryEndBean.getPrize_name());
        // An empty prize image marks a normal lottery, and any image marks an official one, whose
        // image is carried into the result.
        if(TextUtils.isEmpty(lotteryEndBean.getPrize_img())){
            usr.setLottype(UserLotResult.LotteryType.NORMAL);
        }else {
            usr.setLottype(UserLotResult.LotteryType.OFFICIAL);
            usr.setOfficialimgurl(lotteryEndBean.getPrize_img());
        }
        usr.setLotuserlist(lotUserInfoList);
        UserLotResultDialog dialog = UserLotResultDialog.newInstance(attribute, usr);
            dialog.setServiceListener(new UserLotResultDialog.DialogServiceListener() {
                @Override
                public void onServiceClick() {
                    H5WebActivity.startWithTitleUrl(getContext(), "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                }
            });
        dialog.show(((MobilePlayerActivity) context).getSupportFragmentManager(),"ulrDialog");
    }

    /**
     * Fetches the room's lottery activity and builds the join dialog from it, shifted 51 dp down.
     * activity_type 1 and 2 map to NORMAL and OFFICIAL, and join_type 1 and 2 map to a command
     * phrase or a gift condition; other values leave the field unset.
     */
    private void showUserStartLotDialog(){
        if(context != null){
            APIHelper.getInstance().requestLotteryActivity(((MobilePlayerActivity)context).roomInfo.getRoomId(), new DefaultCallback<ActivityInfo>(){
                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onSuccess2(final ActivityInfo activityInfo) {
                    super.onSuccess2(activityInfo);
                    DialogAttribute attribute = new DialogAttribute((int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 280), (int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 360), Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
                    attribute.setyOffset((int)com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 51));
                    final UserStartLot usl = new UserStartLot();
                    usl.setPrizename(activityInfo.getPrize_name());
                    if(NumberUtils.toInt(activityInfo.getActivity_type()) == 1){
                        usl.setLottype(UserStartLot.LotteryType.NORMAL);
                    }else if(NumberUtils.toInt(activityInfo.getActivity_type()) == 2){
                        usl.setLottype(UserStartLot.LotteryType.OFFICIAL);
                        usl.setPrizeimgurl(activityInfo.getPrize_img());
                    }
                    if(NumberUtils.toInt(activityInfo.getJoin_type()) == 1){
                        usl.setJointype(UserStartLot.JoinType.WORDS);
                        usl.setWords(activityInfo.getJoin_condition().getCommand_content());
                    }else if(NumberUtils.toInt(activityInfo.getJoin_type()) == 2){
                        usl.setJointype(UserStartLot.JoinType.GIFT);
                        usl.setGiftname(activityInfo.getJoin_condition().getGift_name());
                        usl.setGiftnum(NumberUtils.toInt(activityInfo.getJoin_condition().getGift_num()));
                        usl.setGiftid(activityInfo.getJoin_condition().getGift_id());
                    }
                    userStartLotDialog = UserStartLotDialog.newInstance(attribute, usl);
                    userStartLotDialog.setServiceListener(new UserStartLotDialog.DialogServiceListener() {
                        @Override
                        public void onApply(final UserStartLot userstartlot) {
                            // A words lottery opens the chat input 500 ms later, pre-filled with
                            // the command phrase for the user to send.
                            if(userstartlot.getJointype() == UserStartLot.JoinType.WORDS){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFaceEditInput();
                                        faceEditWidget.setLotteryInput(userstartlot.getWords());
                                    }
                                }, 500);
                            }else if(userstartlot.getJointype() == UserStartLot.JoinType.GIFT){
                                // With a gift id present, sendGiftForLottery is called once for
                                // each unit of gift_num, and each call passes gift_num as its
                                // total count.
                                if(!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())){
                                    int gift_num = userstartlot.getGiftnum();
                                    for(int i = 0 ;i < gift_num; i++){
                                        sendGiftForLottery(userstartlot.getLottype(), activityInfo.getJoin_condition().getGift_id(), gift_num, activityInfo.getActivity_id());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onServiceClick() {
                            H5WebActivity.startWithTitleUrl(getContext(), "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                        }
                    });
                    userStartLotDialog.show(((MobilePlayerActivity)context).getSupportFragmentManager(), "usldialog");
                }
            });
        }
    }

    /**
     * Needs the start dialog, because its prize image supplies the drawable and view in slots 0
     * and 1 of the gift array; official lotteries use the official prize image instead.
     */
    private void sendGiftForLottery(UserStartLot.LotteryType lotteryType, String giftId, int totalCount, String acId){
        if(context != null && userStartLotDialog != null){
            MobilePlayerActivity tmpContext = ((MobilePlayerActivity)context);
            // Ten slots are filled by position: 2 image, 3 effect flag, 4 icon, 5 price, 6 type, 7
            // name, 9 id; slot 8 stays null.
            Object[] giftArray = new Object[10];
            List<GiftBean> giftBeanList = RoomInfoManager.getInstance().getRoomInfo().getGifts();
            GiftBean tmpGiftBean = null;
            giftArray[0] = userStartLotDialog.getAcPrizeImage().getDrawable();
            giftArray[1] = userStartLotDialog.getAcPrizeImage();
            if(lotteryType == UserStartLot.LotteryType.OFFICIAL){
                giftArray[0] = userStartLotDialog.getOfficialPrizeImage().getDrawable();
                giftArray[1] = userStartLotDialog.getOfficialPrizeImage();
            }
            // Scans the room's gift list for the id. The last match wins, and with no match
            // nothing is sent.
            for(GiftBean gift : giftBeanList){
                if(gift.getId().equals(giftId)){
                    tmpGiftBean = gift;
                }
            }
            if(tmpGiftBean != null){
                giftArray[2] = tmpGiftBean.getMimg();
                giftArray[3] = tmpGiftBean.getEf();
                // Effect flag "1" picks the mobile small-effect icon for slot 4; any other flag
                // reuses the main image.
                giftArray[4] = tmpGiftBean.getEf().equals("1") ? tmpGiftBean.getMobile_small_effect_icon() : tmpGiftBean.getMimg();
                giftArray[5] = tmpGiftBean.getPC();
                giftArray[6] = tmpGiftBean.getType();
                giftArray[7] = tmpGiftBean.getName();
                giftArray[9] = tmpGiftBean.getId();
                // The activity's giftManager sends the combo with the lottery's total count, gift
                // name and activity id for this room.
                tmpContext.giftManager.sendComboGift(((MobilePlayerActivity) context).roomInfo.getRoomId(), 0, giftArray, 1, totalCount, tmpGiftBean.getName(), acId);
            }
        }
    }

    /** The balances (fish balls, fins) shown on the gift panels are read again. */
    public void refreshBalance() {
        presentWidget.giftWidget.refreshBalance();
        presentWidget.nobleGiftWidget.refreshYuchi();
    }

    public void refreshFaceEdit() {
        if (faceEditWidget != null) {
            faceEditWidget.refresh();
        }
    }

    /** Same as refreshFaceEdit. */
    public void refreshInput() {
        refreshFaceEdit();
    }

    /**
     * @return 2:返回隐藏；1:返回显示；3:定时器显示或隐藏
     */
    private int getRankCateState() {
        RankCateSwitchInfoManager rankCateSwitchInfoManager = SoraApplication.getInstance().rankCateSwitchInfoManager;
        if(rankCateSwitchInfoManager == null){
            return 2;
        }else if(context == null){
            return 2;
        }else {
            RankCateSwitchInfoBean bean = rankCateSwitchInfoManager.findCateSwitchInfo(((MobilePlayerActivity)context).roomInfo.getCid1());
            if(bean == null){
                return 2;
            }else{
                long currentTime = System.currentTimeMillis() / 1000;
                if(bean.getEndTime() == 0){
                    return 1;
                }else if(currentTime > bean.getEndTime() || currentTime < bean.getStartTime()){
                    return 2;
                }else{
                    return 3;
                }
            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one check runs. The task starts at once and
     * repeats every 1000 ms on the Timer thread, and it switches to the UI thread only to hide the
     * rank.
     */
    private void startRankCheckTimer(){
        cancelRankCheckTimer();
        rankSwitchTimer = new Timer();
        rankSwitchTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if(getRankCateState() == 2){
                    ((MobilePlayerActivity)context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideWeekRank();
                            // Runnable has no cancel method, so this resolves to the enclosing
                            // TimerTask's cancel. hideWeekRank has already cancelled the whole
                            // timer.
                            cancel();
                        }
                    });

                }
            }
        }, 0, 1000);
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and the next call does
     * nothing.
     */
    private void cancelRankCheckTimer(){
        if(rankSwitchTimer != null){
            rankSwitchTimer.cancel();
            rankSwitchTimer = null;
        }
    }

    /**
     * Resets the rank view, hides it and stops the window check, so an expired category window
     * leaves no timer behind.
     */
    public void hideWeekRank() {
        resetWeekRankView();
        weekRankView.setVisibility(View.GONE);
        cancelRankCheckTimer();
    }

    public void resetWeekRankView() {
        weekRankView.reset();
    }

    /** Same as showFaceEffectToast: a face-effect gift was sent. */
    public void playFaceEffect() {
        showFaceEffectToast();
    }

    /**
     * Only starts when the toast is hidden, so repeated calls don't stack timers. The 3000 ms
     * countdown hides it on finish, and the gift rank is hidden while the toast shows.
     */
    public void showFaceEffectToast(){
        if(faceEffectToast.getVisibility() != View.VISIBLE){
            faceEffectToast.setVisibility(View.VISIBLE);
            presentWidget.setGiftRankVisible(false);
            new CountDownTimer(3000, 1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(faceEffectToast != null) {
                        faceEffectToast.setVisibility(GONE);
                    }
                }
            }.start();
        }
    }

    /**
     * Loads the gift rank for the room and second category, then, while isTipShifted is false,
     * places the face toast below the rank button and combo container.
     */
    public void updateGiftRankPanel(String roomId, String cid2) {
        if(presentWidget != null){
            presentWidget.loadGiftRank(roomId, cid2);
            if(!isTipShifted){
                faceEffectToast.setTranslationY(presentWidget.getRankBtnHeight() + presentWidget.getComboGiftContainerHeight());
            }
        }
    }
    
    /**
     * Only a result whose gainGift() is true is shown. A dialog still open is updated in place;
     * otherwise a new dialog is created with 3 as its last argument.
     */
    public void showComboGift(String roomId, ComboGiftResBean comboGiftResBean){
        if(comboGiftResBean != null && comboGiftResBean.gainGift()) {
            if (comboGiftDialog != null && comboGiftDialog.isShowing()) {
                comboGiftDialog.updateComboGift(roomId, comboGiftResBean);
            } else {
                comboGiftDialog = new ComboGiftDialog(getContext(), roomId, comboGiftResBean, 3);
                comboGiftDialog.show();
            }
        }
    }

    /**
     * The record button exists only in rooms where AppConfig allows moment previews; otherwise it
     * is GONE, so the animations' isMomentPrevAllowed checks match it.
     */
    public void updateRecordButton(String roomId){
        if(AppConfig.getInstance().isMomentPrevAllowed(roomId)){
             recordButton.setVisibility(VISIBLE);
        }else{
             recordButton.setVisibility(GONE);
        }
    }

    public void setRecordEnabled(boolean enable) {
        if(recordButton != null){
            recordButton.setEnabled(enable);
        }
    }

    /**
     * Returns the watermark's bottom edge in screen pixels, or -1 when the view is missing.
     */
    public int getWaterMarkLocationY(){
        int y = -1;
        if(fakeWaterMarkView != null){
            int[] visiblePosition= new int[2];
            fakeWaterMarkView.getLocationOnScreen(visiblePosition);
            y = visiblePosition[1] + fakeWaterMarkView.getMeasuredHeight();
        }
        return y;
    }

    /**
     * Clears the top-left, rank and right tips for link-PK and shrinks the danmu list so it ends
     * 24 dp above the PK bar. Both leave icons are sized to the screen width divided by 1.15, so
     * 1080 px gives 939.
     */
    public void showLinkPkLayout(int barTop, String home, String guest){
        topLeftContainer.setVisibility(GONE);
        weekRankView.setVisibility(View.INVISIBLE);
        rightTipLayout.setVisibility(GONE);
        int[] location = new int[2];
        danmuWidgetView.getLocationOnScreen(location);
        int danmuHeight = danmuWidgetView.getLayoutParams().height;
        // Only the first height is kept, so repeated PK layouts don't overwrite the original with
        // an already-shrunk value.
        if(savedDanmuHeight == 0){
            savedDanmuHeight = danmuHeight;
        }
        // Example: height 600, danmu top 800, bar top 900 and 24 dp=72 px give 600-100-72=428.
        // With the bar above the list, say at 700, the result is 628 and is capped back to 600.
        int pkDanmuHeight = danmuHeight - (barTop - location[1]) - ResUtil.dpToPixel(context, 24f);
        if(danmuHeight != 0 && pkDanmuHeight > danmuHeight){
            pkDanmuHeight = danmuHeight;
        }
        danmuWidgetView.getLayoutParams().height = pkDanmuHeight;
        linkPkTipView.setText("");
        linkPkLeaveContainer.setVisibility(VISIBLE);
        int realWidth = (int)(DisPlayUtil.getScreenWidth(context)/1.15f);
        linkPkHomeLeaveIcon.getLayoutParams().height = realWidth;
        linkPkGuestLeaveIcon.getLayoutParams().height = realWidth;
    }

    /**
     * Undoes showLinkPkLayout: it shows the top views again, restores the saved danmu height (or
     * keeps the current height if none was saved), hides the PK fields and leave icons and resets
     * the bar.
     */
    public void restoreTopLayout(boolean isShortPk) {
        topLeftContainer.setVisibility(View.VISIBLE);
        weekRankView.setVisibility(View.VISIBLE);
        rightTipLayout.setVisibility(VISIBLE);
        int currentHeight = danmuWidgetView.getLayoutParams().height;
        if(savedDanmuHeight <= 0){
            savedDanmuHeight = currentHeight;
        }
        danmuWidgetView.getLayoutParams().height = savedDanmuHeight;
        linkPkTipContainer.setVisibility(GONE);
        linkPkHomeField.setVisibility(GONE);
        linkPkGuestField.setVisibility(GONE);
        linkPkBar.reset();
        linkPkLeaveContainer.setVisibility(GONE);
    }

    /**
     * When the viewer is in the PK's first room, home sits left and guest is aligned right;
     * otherwise the two swap, so the viewer's own anchor keeps a fixed side.
     */
    public void updateLinkPkLayout() {
        linkPkHomeField.setVisibility(VISIBLE);
        linkPkGuestField.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams homeLp = (RelativeLayout.LayoutParams) linkPkHomeField.getLayoutParams();
        RelativeLayout.LayoutParams guestLp = (RelativeLayout.LayoutParams) linkPkGuestField.getLayoutParams();
        if (TextUtils.equals(
                RoomInfoManager.getInstance().getRoomId(),
                ((MobilePlayerActivity) context).linkPkController.getFirstRoomId())) {
            homeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            guestLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else{
            homeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            guestLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * Returns whichever PK room id isn't the current room: the first id when the current room
     * isn't first, the second otherwise.
     */
    private String getGuestRoomId(){
        String guestRoomId = "";
        if (!TextUtils.equals(
                RoomInfoManager.getInstance().getRoomId(),
                ((MobilePlayerActivity) context).linkPkController.getFirstRoomId())) {
            guestRoomId = ((MobilePlayerActivity) context).linkPkController.getFirstRoomId();
        }else{
            guestRoomId = ((MobilePlayerActivity) context).linkPkController.getSecondRoomId();
        }
        return guestRoomId;
    }

    /**
     * PK running: the tip is shown with the start text, and the gift panel is switched into
     * link-PK mode.
     */
    @Override
    public void onPkProgress() {
        if(linkPkTipContainer.getVisibility() != VISIBLE){
            linkPkTipContainer.setVisibility(VISIBLE);
        }
        linkPkTipView.setText(context.getString(R.string.linkpk_start_home_tip));
        presentWidget.setLinkPkMode(true);
    }

    @Override
    public void onReadyCountDown() {
        if(linkPkTipContainer.getVisibility() != VISIBLE){
            linkPkTipContainer.setVisibility(VISIBLE);
        }
        linkPkTipView.setText(context.getString(R.string.linkpk_about_to_start));
    }

    @Override
    public void onPkAlmostOver() {
        linkPkTipView.setText(context.getString(R.string.linkpk_about_to_end));
    }

    /**
     * A draw shows the draw text. Otherwise the result string is built from won, ownerName and the
     * score, both names are coloured fc_09, and 3000 ms later MSG_LINKPK_END swaps in the end
     * text. Link-PK mode is always left.
     */
    @Override
    public void onPkResult(final String ownerName, String ownerScore, final String won, boolean isEqual) {
        linkPkTipContainer.setVisibility(VISIBLE);
        presentWidget.setLinkPkMode(false);
        if(isEqual){
            linkPkTipView.setText(context.getString(R.string.linkpk_end_result_draw));
        }else{
            // Integer division by 100: "12345" gives 123 and "99" gives 0.
            int score = NumberUtils.toInt(ownerScore) / 100;

            String tipText = String.format(context.getString(R.string.linkpk_end_result_tip), won, ownerName, score);
            SpannableString spannableString = new SpannableString(tipText);
            ForegroundColorSpan ownerSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09));
            // The first span covers won from index 1. The second starts 5 characters after it.
            // Example: a 3-character won colours 1–4, and a 4-character ownerName then colours
            // 9–13. This relies on the resource string's layout.
            spannableString.setSpan(ownerSpan, 1, won.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan guestSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09));
            spannableString.setSpan(guestSpan, won.length() + 1 + 5, won.length() + 1 + 5 + ownerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkPkTipView.setText(spannableString);
            linkPkTipView.setSelected(true);
            //延迟重置结束提示
            uiHandler.sendEmptyMessageDelayed(MSG_LINKPK_END, 3000);
        }
    }

    /**
     * The tip is hidden and the gift panel leaves link-PK mode.
     */
    @Override
    public void onPkReset() {
        linkPkTipContainer.setVisibility(GONE);
        presentWidget.setLinkPkMode(false);
    }

    @Override
    public void onPkTimeUp() {

    }

    /**
     * Shows the invitation banner for 6000 ms. Any pending hide message is removed first, so a new
     * broadcast restarts the countdown. A null bean does nothing.
     */
    public void onLinkPkBroadcastStart(LinkPkBroadcastBean linkPkBroadcastBean){
        if(linkPkBroadcastBean != null){
            uiHandler.removeMessages(MSG_HIDE_LINKPK_GUIDE);
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LINKPK_GUIDE, 6000);
            String text = String.format(getResources().getString(R.string.link_pk_lead_flow), linkPkBroadcastBean.getAi().getNn(), linkPkBroadcastBean.getBi().getNn());
            linkPkGuideText.setText(text);
            linkPkGuideText.setSelected(true);
            linkPkGuideContainer.setVisibility(VISIBLE);
            // The tap target is the side with the larger count: ac "120" and bc "80" give arid,
            // and a tie also gives arid.
            String rid = NumberUtils.toLong(linkPkBroadcastBean.getAc()) >= NumberUtils.toLong(linkPkBroadcastBean.getBc()) ? linkPkBroadcastBean.getArid() : linkPkBroadcastBean.getBrid();
            linkPkGuideContainer.setTag(R.id.linkpk_guid_container, rid);
        }
    }

    /**
     * When the broadcast's arid equals trid, the home leave icon changes; otherwise the guest one
     * does. It becomes INVISIBLE when closeLinkPk is true and VISIBLE otherwise.
     */
    public void showLinkPkGuide(LinkPkBroadcastBean linkPkBroadcastBean, boolean closeLinkPk){
        if(TextUtils.equals(linkPkBroadcastBean.getArid(), linkPkBroadcastBean.getTrid())){
            linkPkHomeLeaveIcon.setVisibility(closeLinkPk ? View.INVISIBLE : View.VISIBLE);
        }else{
            linkPkGuestLeaveIcon.setVisibility(closeLinkPk ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Same as onLinkPkBroadcastStart (the name the viewer's link-PK controller calls). */
    public void showLinkPkGuide(LinkPkBroadcastBean linkPkBroadcastBean) {
        onLinkPkBroadcastStart(linkPkBroadcastBean);
    }

    /** Same as showLinkPkGuide(bean, closeLinkPk): shows or hides the leaving anchor's icon. */
    public void setLinkPkLeaveVisible(LinkPkBroadcastBean linkPkBroadcastBean, boolean closeLinkPk) {
        showLinkPkGuide(linkPkBroadcastBean, closeLinkPk);
    }
    /**
     * GONE removes the bar container from layout entirely, not only from view.
     */
    public void setLinkPkBarVisible(boolean show){
        linkPkBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // The names the portrait player calls, beside the methods they stand for.

    /** Same as resetFaceEdit. */
    public void hideFaceEditPanel() {
        resetFaceEdit();
    }

    /** Same as closeLiveControls. */
    public void hideAllViews() {
        closeLiveControls();
    }

    /** Same as openControlWidget. */
    public void showAllViews() {
        openControlWidget();
    }

    /** Same as releaseWidgets: the box popup goes and the advert comes back. */
    public void clearPopupView() {
        releaseWidgets();
    }

    /** Same as clearLiveViews. */
    public void resetRoomViews() {
        clearLiveViews();
    }

    /** The room's categories are known: same as updateGiftRankPanel (the gift rank of the categories). */
    public void setCategory(String cid1, String cid2) {
        updateGiftRankPanel(RoomInfoManager.getInstance().getRoomId(), cid2);
    }

    /** This widget holds no loading view of its own (the player's status view shows loading); logged only. */
    public void showLoading(boolean show) {
        MasterLog.c("ScreenControlWidget", "showLoading " + show);
    }

    /** Same as showFansQuestion. */
    public void showQuestion(ShowQuestionBean bean) {
        showFansQuestion(bean);
    }

    /** Same as showLinkPkLayout. */
    public void setLinkPkPadding(int barTop, String home, String guest) {
        showLinkPkLayout(barTop, home, guest);
    }
}
