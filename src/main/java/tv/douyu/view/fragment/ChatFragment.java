/*
 * Drives the chat side of the player screen: the danmu list, ad and box area, follow banner,
 * weekly rank, fans award images, event web page, one-hour anchor card and the user lottery flow.
 * Most updates arrive through the onEventMainThread overloads. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroyView. UpdateRoomInfoEvent replaces the
 * shared roomInfo, which the follow, rank, lottery and topic-page code all read. Several sub-views
 * sit behind ViewStubs and are inflated on first need, then kept in fields for reuse. The code
 * casts the host activity to PlayerActivity to reach its panels, input bar and gift-sending
 * helpers.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lotterylibrary.UserLotResultDialog;
import com.evmeto.lotterylibrary.UserStartLotDialog;
import com.evmeto.lotterylibrary.bean.ActivityInfo;
import com.evmeto.lotterylibrary.components.view.UserLotView;
import com.evmeto.lotterylibrary.model.DialogAttribute;
import com.evmeto.lotterylibrary.model.LotUserInfo;
import com.evmeto.lotterylibrary.model.UserLotResult;
import com.evmeto.lotterylibrary.model.UserStartLot;
import com.dy.live.widgets.EnergyViewTipWidget;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.OneHourAnchorManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FansAwardBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.RoomRtmpInfo;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AliRedPackageDialog;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.dialog.FirstRechargeDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FristRechargeDialogEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.RadioGiftEvent;
import tv.douyu.view.eventbus.UpdateAdStateEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.mediaplay.UIBroadcastWidget;
import tv.douyu.view.mediaplay.UIDanmuWidget;
import tv.douyu.view.mediaplay.UIHornBroadCastWidget;
import tv.douyu.view.view.ActPageWebView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GiftLiveLinearLayout;
import tv.douyu.view.view.ImageSwitchView;
import tv.douyu.view.view.MobileWeekRankView;
import tv.douyu.view.view.NewDanmuSystemMessageView;
import tv.douyu.view.view.NobleDanmuFloatView;

public class ChatFragment extends SoraFragment {

    // Week rank display states: always shown, hidden, shown within a time window
    private static final int RANK_TYPE_PERMANENT = 1;
    private static final int RANK_TYPE_HIDDEN = 2;
    private static final int RANK_TYPE_TIMED = 3;
    private static final String TAG = "ChatFragment";
    /**
     * Created on the first showFirstRechargeDialog call and reused afterwards, so its anchor and
     * screen mode are reset on each show.
     */
    FirstRechargeDialog firstRechargeDialog;
    @InjectView(R.id.layout_ad_parent)
    public RelativeLayout adParentLayout;
    /**
     * Created on the first red-package click and reused, so only the key changes between clicks;
     * onDestroy releases its package view.
     */
    AliRedPackageDialog redPackageDialog;
    @InjectView(R.id.danmu_widget)
    UIDanmuWidget danmu_widget;
    @InjectView(R.id.energyViewTipWidget)
    EnergyViewTipWidget energyViewTipWidget;
    private AnchorInfoDialog anchorInfoDialog;
    @InjectView(R.id.float_view_container)
    LinearLayout floatViewContainer;
    /**
     * Stays null until setFollowBannerVisible(true) first inflates the banner stub; every banner
     * text view below is assigned at that same moment.
     */
    private RelativeLayout followBannerLayout;
    private ImageView followButton;
    private FollowManager followManager;
    /**
     * Set only from FollowEvent; refreshFollowState hides the banner only when this is true and
     * the user is logged in.
     */
    private boolean isFollowed;
    /**
     * Current room, replaced by each UpdateRoomInfoEvent; the follow, rank category, lottery and
     * report code all read it.
     */
    private RoomInfoBean roomInfo;
    private MemberRankInfoBean rankInfo;
    @InjectView(R.id.layout_ad)
    public LinearLayout layout_ad;
    @InjectView(R.id.layout_box)
    public LinearLayout layout_box;
    /**
     * Repeating one-second timer used only while the week rank is in its timed window;
     * cancelRankTimer stops it and clears the field.
     */
    private Timer rankTimer;
    @InjectView(R.id.p_advertise_layout)
    public RelativeLayout mAdLayout;
    @InjectView(R.id.follow_layout)
    FrameLayout mFollowLayout;
    @InjectView(R.id.horn_widget)
    UIHornBroadCastWidget mHornBroadCastWidget;
    @InjectView(R.id.im_advertise)
    public CustomImageView mImgAd;
    @InjectView(R.id.imgb_biz_supt_half)
    public CustomImageView mImgbBizSuptGame;
    @InjectView(R.id.imgv_ali_redpkg)
    public ImageView mImgvRedPkg;
    @InjectView(R.id.img_one_hour_anchor)
    CustomImageView mOneHourAnchorIv;
    @InjectView(R.id.one_hour_layout)
    LinearLayout mOneHourAnchorLayout;
    @InjectView(R.id.switch_image_view_stub)
    ViewStub mSwitchImageVs;
    @InjectView(R.id.act_page_vs)
    ViewStub mTopicPageVs;
    @InjectView(R.id.broadcast_widget)
    public UIBroadcastWidget mUIBroadcastWidget;
    @InjectView(R.id.vs_mobile_game_subpackage)
    public ViewStub mVsMobileGameSubpackage;
    @InjectView(R.id.weekly_rank_layout)
    LinearLayout mWeeklyRankLayout;
    @InjectView(R.id.vs_weekly_rank)
    ViewStub mWeeklyRankVs;
    @InjectView(R.id.lauout_system_message)
    public NewDanmuSystemMessageView mlauoutSystemMessage;
    @InjectView(R.id.noble_danmu_float_view)
    NobleDanmuFloatView nobleDanmuFloatView;
    @InjectView(R.id.rl_userlotview)
    UserLotView rl_userlotview;
    private MobileWeekRankView weekRankView;
    /**
     * Rank data from the most recent UpdateMemberRankInfoEvent; initWeekRank will not inflate the
     * view until this is non-null.
     */
    private MemberRankInfoBean weekRankInfo;
    private ActPageWebView actPageWebView;
    @InjectView(R.id.view_chat_layout)
    public FrameLayout view_chat_layout;
    private ImageSwitchView fansAwardSwitchView;
    private LinearLayout actPageContainer;
    /**
     * Kept so a new height animation can cancel the one already running before it starts.
     */
    private ValueAnimator chatHeightAnimator;
    private UserStartLotDialog startLotDialog;//用户抽奖dialog
    /**
     * Set from FristRechargeDialogEvent: true when the player is not passed through and the
     * payment mode equals -1.
     */
    private boolean firstRechargeFlag = false;
    private boolean hasShownFirstRecharge = false;
    /**
     * Only ever moves from false to true, in onViewInflated or onResume once a nickname exists.
     */
    boolean wasLoggedIn = false;
    private Handler uiHandler = new Handler();//ui线程，用于设置图片
    /**
     * Handles the report and follow actions of the anchor info dialog; showAnchorInfoDialog
     * installs it when it creates that dialog.
     */
    private AnchorInfoDialog.AnchorFollowBackcall followCallback = new AnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReport() {
            // Nothing happens without a room, because the report screen needs its room id.
            if (roomInfo != null) {
                // Logged-out users are sent to login rather than to the report screen.
                if (UserInfoManger.getInstance().hasNickname()) {
                    Intent reportIntent = new Intent(getActivity(), ReportActivity.class);
                    reportIntent.putExtra("room_id", roomInfo.getRoomId());
                    reportIntent.putExtra("dot_type", 1);
                    getActivity().startActivity(reportIntent);
                } else {
                    LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_pavatar_report");
                }

            }
        }

        @Override
        public void onFollow() {
            // Following needs a logged-in user; without a followManager (set by MemberInfoEvent)
            // the click does nothing.
            if (UserInfoManger.getInstance().hasNickname()) {
                if (followManager != null) {
                    followManager.onFollowClick(getContext());
                    if (roomInfo != null) {
                        // The stat value is "0" when followManager reports followed at the moment
                        // the dot is sent, otherwise "1".
                        PointManager.getInstance().sendDotWithExt
                                ("click_pavatar_follow|page_studio_p",
                                        roomInfo.getRoomId(),
                                        DotUtil.buildKeyValueJson(new String[]{"stat", followManager
                                                .isFollowed() ? "0" : "1"}));
                    }
                }
            } else {
                // Logged-out users still get a dot, with an empty stat, before the login dialog
                // opens.
                if (roomInfo != null) {
                    PointManager.getInstance().sendDotWithExt(
                            "click_pavatar_follow|page_studio_p", roomInfo.getRoomId
                                    (), DotUtil.buildKeyValueJson(new String[]{"stat", ""}));
                }
                LoginDialogManager.getInstance().startLoginWithFac(getActivity(), "Following", "click_pavatar_follow");
            }
        }
    };
    private RoomExtraInfoBean roomExtraInfo = null;
    private CustomImageView avatarView = null;
    private CustomImageView levelView = null;
    private TextView nameView = null;
    private TextView onlineView = null;
    private TextView fansView = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view is built so that no event posted during inflation is missed;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
        return createView(inflater, container, null, R.layout.view_chat);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the ad manager to fill mImgAd and mAdLayout once the activity exists, since the
        // manager is created from getActivity().
        loadAdvertise();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        setupChatViews();
        // Records the login state at inflation so onResume can notice a login that happened while
        // the fragment was away.
        wasLoggedIn = UserInfoManger.getInstance().hasNickname();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!wasLoggedIn) {
            if (UserInfoManger.getInstance().hasNickname()) {
                wasLoggedIn = true;
            }
        }
    }

    /**
     * Shows the lottery entry and restarts its countdown with the given time on each call.
     */
    public void showUserLotView(int time) {
        rl_userlotview.setVisibility(View.VISIBLE);
        rl_userlotview.startCountdown(time);
        // The click listener is attached only once, so repeated calls just restart the countdown.
        if (rl_userlotview.getOnLotClickListener() == null) {
            rl_userlotview.setOnLotClickListener(new UserLotView.UserlotClickListener() {
                @Override
                public void onLotClick() {
                    // Fast double taps are ignored; a logged-in user gets the start dialog, and
                    // anyone else is sent to login first.
                    if (!CommonUtils.isFastDoubleClick()) {
                        if (UserInfoManger.getInstance().hasNickname()) {
                            showStartLotDialog();
                        } else {
                            LoginDialogManager.getInstance().startLogin(getActivity(), getActivity().getClass().getName());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true while the lottery entry is visible, and false when that view is missing or
     * hidden.
     */
    public boolean onChangeRequested() {
        if (rl_userlotview != null && rl_userlotview.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Builds and shows the result dialog for a finished lottery, closing the start dialog first if
     * it is still visible.
     */
    public void showLotteryResult(LotteryEndBean lotteryEndBean) {
        if (null != startLotDialog && startLotDialog.isVisible()) {
            startLotDialog.dismiss();
        }
        // The dialog is 280 by 360 dp, centred, with a centre-scale animation; the start dialog
        // uses the same size.
        DialogAttribute dialogAttribute = new DialogAttribute((int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 280.0F), (int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 360.0F), Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
        UserLotResult userlotresult = new UserLotResult();
        List<LotUserInfo> lotuserlist = new ArrayList<LotUserInfo>();
        boolean isLot = false;
        // Each winner is copied into a LotUserInfo, and isLot becomes true when any winner's uid
        // equals the current user's id. For example, if the current user's id appears among three
        // winners, isLot is true and all three are still listed.
        for (LotteryUserItemBean value : lotteryEndBean.getUserlist()) {
            if (value.getUid().equals(UserInfoManger.getInstance().getUserId())) {
                isLot = true;
            }
            LotUserInfo lotUserInfo = new LotUserInfo();
            lotUserInfo.setUsername(value.getNickname());
            lotUserInfo.setUserlv(NumberUtils.parseInt(value.getLevel()));
            lotUserInfo.setLvurl(RankInfoManager.getInstance(getContext()).getIconFullUrl(value.getLevel()));
            lotuserlist.add(lotUserInfo);
        }
        userlotresult.setLot(isLot);
        userlotresult.setPrizename(lotteryEndBean.getPrize_name());
        // An empty prize image marks an ordinary lottery; a non-empty one marks an official
        // lottery and is passed on as its image.
        if (TextUtils.isEmpty(lotteryEndBean.getPrize_img())) {
            userlotresult.setLottype(UserLotResult.LotteryType.NORMAL);
        } else {
            userlotresult.setLottype(UserLotResult.LotteryType.OFFICIAL);
            userlotresult.setOfficialimgurl(lotteryEndBean.getPrize_img());
        }
        userlotresult.setLotuserlist(lotuserlist);

        UserLotResultDialog userlotResultDialog = UserLotResultDialog.newInstance
                (dialogAttribute, userlotresult);
        userlotResultDialog.setServiceListener(new UserLotResultDialog.DialogServiceListener() {
            @Override
            public void onServiceClick() {
                H5WebActivity.startWithTitleUrl(getContext(), "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
            }
        });
        // The dialog is added through a raw transaction that tolerates state loss, and nothing is
        // added once the activity is finishing.
        if (!getActivity().isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().
                    beginTransaction();
            transaction.add(userlotResultDialog, "ulrDialog");
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Called when the page ends: the lottery entry releases its countdown and is hidden, so
     * onChangeRequested then returns false.
     */
    public void onPageEnd() {
        if (rl_userlotview != null) {
            rl_userlotview.release();
            rl_userlotview.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户抽奖状态信息
     */
    private void showStartLotDialog() {
        // Without a room there is no id to query, so nothing is requested or shown.
        if (null != roomInfo) {
            APIHelper.getInstance().requestUserLotteryInfo(roomInfo
                    .getRoomId(), new DefaultCallback<ActivityInfo>() {
                @Override
                public void onFailure2(String s, String s1) {
                    super.onFailure2(s, s1);
                }

                @Override
                public void onSuccess2(final ActivityInfo activityInfo) {
                    super.onSuccess2(activityInfo);
                    DialogAttribute dialogAttribute = new DialogAttribute((int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx
                            (getContext(), 280.0F), (int)
                            com.evmeto.lotterylibrary.util.CommonUtils.dpToPx(getContext(), 360.0F),
                            Gravity.CENTER, DialogAttribute.AnimationType.CenterScale);
                    // Moves the start dialog 51 dp off the centre, which sets it apart from the
                    // result dialog of the same size.
                    dialogAttribute.setyOffset((int) com.evmeto.lotterylibrary.util.CommonUtils.dpToPx
                            (getContext(), 51));
                    UserStartLot userStartLot = new UserStartLot();
                    userStartLot.setPrizename(activityInfo.getPrize_name());
                    //抽奖类型
                    if (NumberUtils.parseInt(activityInfo.getActivity_type()) == 1) {
                        userStartLot.setLottype(UserStartLot.LotteryType.NORMAL);
                    } else if (NumberUtils.parseInt(activityInfo.getActivity_type()) == 2) {
                        userStartLot.setLottype(UserStartLot.LotteryType.OFFICIAL);
                        userStartLot.setPrizeimgurl(activityInfo.getPrize_img());
                    }
                    //抽奖条件类型
                    if (NumberUtils.parseInt(activityInfo.getJoin_type()) == 1) {
                        userStartLot.setJointype(UserStartLot.JoinType.WORDS);
                        userStartLot.setWords(activityInfo.getJoin_condition().getCommand_content());
                    } else if (NumberUtils.parseInt(activityInfo.getJoin_type()) == 2) {
                        userStartLot.setJointype(UserStartLot.JoinType.GIFT);
                        userStartLot.setGiftname(activityInfo.getJoin_condition().getGift_name());
                        userStartLot.setGiftnum(NumberUtils.parseInt(activityInfo.getJoin_condition().getGift_num()));
                        userStartLot.setGiftid(activityInfo.getJoin_condition().getGift_id());
                    }

                    // Kept in a field so showLotteryResult can dismiss it and sendLotteryGift can
                    // read its prize image views.
                    startLotDialog = UserStartLotDialog.newInstance(dialogAttribute, userStartLot);
                    startLotDialog.setServiceListener(new UserStartLotDialog.DialogServiceListener() {
                        @Override
                        public void onApply(final UserStartLot userStartLot) {
                            // For a phrase lottery, the panels are collapsed and the phrase is
                            // placed in the input bar 500 ms later.
                            if (userStartLot.getJointype() == UserStartLot.JoinType.WORDS) {
                                if (getActivity() != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The activity is fetched again inside the delayed
                                            // task because the fragment may be detached by then;
                                            // it returns early in that case.
                                            PlayerActivity activity = (PlayerActivity) getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.hideGiftPanel();
                                            activity.hideEmotionPanel();
                                            activity.hideMorePanel();
                                            activity.inputBarWidget.setLotteryInput(userStartLot.getWords());
                                        }
                                    }, 500);
                                }
                            } else if (userStartLot.getJointype() == UserStartLot.JoinType.GIFT) {
                                // For a gift lottery, sendLotteryGift is called once per required
                                // gift (three calls when giftnum is 3), and only when the gift id
                                // is non-empty.
                                if (!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())) {
                                    int count = userStartLot.getGiftnum();
                                    for (int k = 0; k < count; k++) {
                                        sendLotteryGift(
                                                userStartLot.getLottype(),
                                                activityInfo.getJoin_condition().getGift_id(),
                                                userStartLot.getGiftnum(),
                                                activityInfo.getActivity_id());
                                    }

                                }
                            }
                        }

                        @Override
                        public void onServiceClick() {
                            //去往抽奖规范详情页面
                            H5WebActivity.startWithTitleUrl(getContext(), "抽奖互动规范", APIHelper.getInstance().getLotteryRuleUrl());
                        }
                    });
                    startLotDialog.show(getFragmentManager(), "usldialog");
                }

            });
        }
    }

    /**
     * 直播间抽奖送礼物
     */
    private void sendLotteryGift(UserStartLot.LotteryType userStartLot, String id, int count, String lotteryId) {
        // Builds the ten-slot payload that giftSendHelper.sendGift expects and sends it, but only
        // while the activity and the start dialog both exist.
        if (getActivity() != null && startLotDialog != null) {
            PlayerActivity playerActivity = (PlayerActivity) getActivity();
            Object[] objects = new Object[10];
            // Slots 0 and 1 hold the prize drawable and its image view; an official lottery takes
            // them from the official prize image instead.
            objects[0] = startLotDialog.getAcPrizeImage().getDrawable();
            objects[1] = startLotDialog.getAcPrizeImage();
            if (userStartLot == UserStartLot.LotteryType.OFFICIAL) {
                objects[0] = startLotDialog.getOfficialPrizeImage().getDrawable();
                objects[1] = startLotDialog.getOfficialPrizeImage();
            }
            // Last gift of the room whose id matches
            GiftBean real = null;
            for (GiftBean giftBean : RoomInfoManager.getInstance().getRoomInfo().getGifts()) {
                if (giftBean.getId().equals(id)) {
                    real = giftBean;
                }
            }

            // Without a room gift whose id matches, nothing is sent; slot 8 of the payload is
            // never filled.
            if (null != real) {
                objects[2] = real.getMimg();
                objects[3] = real.getEf();
                // Slot 4 uses the small mobile effect icon when the gift's ef flag is "1",
                // otherwise the gift's mimg.
                objects[4] = real.getEf().equals("1") ? real.getMobile_small_effect_icon() : real.getMimg();
                objects[5] = real.getPC();
                objects[6] = real.getType();
                objects[7] = real.getName();
                objects[9] = real.getId();
                playerActivity.giftSendHelper.sendGift(roomInfo.getRoomId(), 0, objects, 1, count, real.getName(), lotteryId);
            }
        }
    }

    /**
     * Empties the box area and shows the ad again, which reverses what showBoxView does.
     */
    public void getPageName() {
        if (layout_box != null) {
            layout_box.removeAllViews();
            layout_box.clearAnimation();
            layout_box.invalidate();
        }
        if (adParentLayout != null) {
            setAdVisible(true);
        }
    }

    public void loadAdvertise() {
        RoomAdvertiseManager.getInstance(getActivity()).requestAd(mImgAd, mAdLayout);
    }

    /**
     * Replaces whatever the box holds with the single given view, and hides the ad while the box
     * is used.
     */
    public void showBoxView(View view) {
        if (layout_box != null) {
            setAdVisible(false);
            layout_box.removeAllViews();
            layout_box.addView(view);
            layout_box.clearAnimation();
            layout_box.invalidate();
            view.invalidate();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the ad keeps its layout space; UpdateAdStateEvent uses
     * GONE instead.
     */
    public void setAdVisible(boolean visible) {
        adParentLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.one_hour_close)
    public void onCloseOneHourAnchor() {
        // Closing the one-hour anchor card only stops the manager, which owns that layout once
        // bind has been called.
        OneHourAnchorManager.getInstance().stop();
    }

    @OnClick(R.id.one_hour_layout)
    public void onClickOneHourAnchor() {
        // Posts a gift event aimed at the manager's current id with a fixed label, then stops the
        // one-hour card.
        RadioGiftEvent giftEvent = new RadioGiftEvent(OneHourAnchorManager.getInstance().getCprid());
        giftEvent.setGiftName("当前主播就是花魁哦");
        EventBus.getDefault().post(giftEvent);
        OneHourAnchorManager.getInstance().stop();
    }

    @OnClick(R.id.imgv_ali_redpkg)
    public void onClickRedPackage(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            if (null == redPackageDialog) {
                redPackageDialog = new AliRedPackageDialog(getActivity());
            }
            redPackageDialog.setRedPackageKey((String) view.getTag());
            // show is skipped while the dialog is already up, but the key is still updated.
            if (!redPackageDialog.isShowing()) {
                redPackageDialog.show();
            }

            // Any exception from the activity's red-package helper, including a failed cast, is
            // caught and ignored, so the dialog above still opens.
            try {
                ((PlayerActivity) getActivity()).redPackageHelper.onRedPackageClick(view);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the red-package view, then stops the rank timer so it cannot touch views after
        // destruction, then tears down the event web view.
        if (null != redPackageDialog) {
            redPackageDialog.releasePackageView();
        }
        cancelRankTimer();
        releaseWebView();
    }

    /**
     * Empties the event container first, then destroys the old web view; any failure is logged
     * instead of thrown, because it runs on teardown and before each reload.
     */
    private void releaseWebView() {
        try {
            if (actPageContainer != null) {
                actPageContainer.removeAllViews();
            }

            if (actPageWebView != null) {
                actPageWebView.destroy();
            }
        } catch (Exception exception) {
            MasterLog.f("actpage-", "chatfragment release webview error : " + exception.getMessage());
        }
    }

    /**
     * Reports whether showBoxView has left a child in the box area; returns false when the layout
     * is not bound.
     */
    public boolean isBoxNotEmpty() {
        if (layout_box != null && layout_box.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Moves the danmu list to its newest message.
     */
    public void resumeDanmu() {
        danmu_widget.scrollToBottom();
    }

    public void pauseDanmu() {
        danmu_widget.resumeAutoScroll();
    }

    protected void setupChatViews() {
        // Puts the activity's gift animation layout inside the chat area when the activity
        // provides one.
        GiftLiveLinearLayout giftLiveLayout = ((PlayerActivity) getActivity()).giftLiveLayout;
        if (giftLiveLayout != null) {
            view_chat_layout.addView(giftLiveLayout);
        }
        danmu_widget.setOnListTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the list hides the keyboard and the activity's panels; returning
                // false lets the list still handle the touch and scroll.
                DeviceUtils.hideKeyboardFromActivity(getActivity());
                resetPlayerLotState();
                return false;
            }
        });
        // Routes the danmu widget's noble messages to the float view.
        danmu_widget.setTargetView(nobleDanmuFloatView);
        if (mHornBroadCastWidget != null) {
            mHornBroadCastWidget.setChannel("2");
        }
        // Any exception while binding the activity's biz-support view is caught and ignored, so
        // the rest of chat setup is unaffected.
        try {
            ((PlayerActivity) getActivity()).bizSupportHelper.bindBizSupportView(mImgbBizSuptGame);
        } catch (Exception e) {

        }
    }
    /**
     * 收起播放页的面板
     */
    private void resetPlayerLotState() {
        // Collapses the gift, emotion and more panels; it does nothing when the fragment is
        // detached.
        if (getActivity() != null) {
            PlayerActivity activity = (PlayerActivity) getActivity();
            activity.hideGiftPanel();
            activity.hideEmotionPanel();
            activity.hideMorePanel();
        }
    }
    private void showFirstRechargeDialog(View anchor) {
        if (null == firstRechargeDialog) {
            firstRechargeDialog = new FirstRechargeDialog(getContext());
        }
        // The anchor is set on every call, but the tip and dots run only when the dialog was not
        // already showing.
        firstRechargeDialog.setAnchorView(anchor);
        if (!firstRechargeDialog.isShowing()) {
            firstRechargeDialog.show();
            showFirstRechargeTip();
        }
    }

    private void showFirstRechargeTip() {
        // Landscape uses screen mode 1 and sends one dot; any other orientation uses mode 0 and
        // sends two dots.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            firstRechargeDialog.setScreenMode(1);
            PointManager.getInstance().sendDot("show_ffirstpay_remind|page_studio_l");
        } else {
            firstRechargeDialog.setScreenMode(0);
            PointManager.getInstance().sendDot("click_hfirstpay_remind|page_studio_l");
            PointManager.getInstance().sendDot("show_hfirstpay_remind|page_studio_l");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(FristRechargeDialogEvent event) {
        RoomRtmpInfo rtmpInfo = event.getRtmpInfo();
        if (null != rtmpInfo) {
            // Only the flag is updated here; the check that follows has an empty body.
            firstRechargeFlag = !rtmpInfo.isPassPlayer() && -1 == rtmpInfo.getPaymentMode();
            if (!FirstRechargeManager.getInstance().hasShownOnDevice() &&
                    firstRechargeFlag && hasShownFirstRecharge) {
            }
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // For code 21, a toast tells the user a horn message is still waiting when the horn queue
        // is not empty.
        if (event.getCode() == 21) {
            if (!mHornBroadCastWidget.isQueueEmpty()) {

                ToastUtils.showToast(R.string.horn_is_waiting);
            }

        }
    }

    public void onEventMainThread(UpdateRoomInfoEvent event) {
        MasterLog.c(TAG, "onEventMainThread UpdateRoomInfoEvent");
        // The event's room replaces roomInfo even when it is null; updateTopicPage below handles a
        // null room.
        roomInfo = event.getRoomInfo();
        // Only logged-out users get the follow banner refreshed here; logged-in users are handled
        // through FollowEvent.
        if (!UserInfoManger.getInstance().hasNickname()) {
            refreshFollowState();
        }
        if (roomInfo != null) {
            updateFansAward(roomInfo.getFansAwardBean());
        }
        updateTopicPage(roomInfo);
    }

    /**
     * Shows the one-hour anchor card once the anchor's avatar has been downloaded; with an empty
     * avatar URL, only a log line is written.
     */
    public void onEventMainThread(final OneHourAnchorRankInfo rankInfo) {
        if (rankInfo != null) {
            MasterLog.g("one_hour", "get data from c++;");
            final String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(rankInfo.getCpic(), "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                MasterLog.g("one_hour", "download avatar");
                ImageLoader.getInstance().fetchBitmap(avatarUrl, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(final Bitmap bitmap) {
                        if (bitmap != null) {
                            // The bitmap callback may run off the main thread, so setting the
                            // image and binding the card are posted to uiHandler.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MasterLog.g("one_hour", "get avatar succ");
                                    // The view loads the avatar by URL itself; the downloaded
                                    // bitmap only confirms that the avatar exists before the card
                                    // is bound.
                                    mOneHourAnchorIv.setImageURI(avatarUrl);
                                    OneHourAnchorManager.getInstance().bind(rankInfo, mOneHourAnchorLayout);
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
            } else {
                MasterLog.g("one_hour", "头像地址为空...");
            }
        }
    }

    /**
     * For a logged-in user the button is marked selected before the follow request starts; a
     * logged-out user is sent to login. The dot is sent in both cases.
     */
    private void onBannerFollowClick() {
        if (UserInfoManger.getInstance().hasNickname()) {
            if (followManager != null) {
                followButton.setSelected(true);
                followManager.onFollowClick(getContext());
            }
        } else {
            LoginDialogManager.getInstance().startLoginWithFac(getActivity(),
                    "Following", "click_hchat_banner_follow");
        }
        PointManager.getInstance().sendDot("click_hchat_banner_follow|page_studio_l");
    }

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        // The latest rank data is stored first, so initWeekRank can use it when the view does not
        // exist yet.
        weekRankInfo = event.rankInfo;

        if (weekRankView == null) {
            initWeekRank();
            if (weekRankView == null) {
                return;
            }
        } else {
            // This branch only runs after the view already exists. Like initWeekRank, it reads
            // the room id from roomInfo only when a room is known.
            if (roomInfo != null) {
                weekRankView.setRoomId(roomInfo.getRoomId());
            }
            weekRankView.updateRankInfo(event.rankInfo);
        }

        // Permanent and timed categories both show the view, and only the timed one starts the
        // timer. For example, with a window from 100 to 200 seconds and a current time of 150, the
        // type is timed.
        int type = getRankCateType();
        // initWeekRank inflates only when weekRankInfo is non-null; an event without rank info
        // and no view yet returned above.
        if (type == RANK_TYPE_HIDDEN) {
            cancelRankTimer();
            weekRankView.stop();
            weekRankView.setVisibility(View.GONE);
        } else {
            if (type == RANK_TYPE_TIMED) {
                startRankTimer();
            }

            weekRankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the ad parent or removes it with GONE, so it takes no layout space when off.
     */
    public void onEventMainThread(UpdateAdStateEvent event) {
        if (event != null) {
            adParentLayout.setVisibility(event.getAdState() ? View.VISIBLE : View.GONE);
        }

    }

    public void setRoomExtraInfo(RoomExtraInfoBean roomExtraInfo) {
        this.roomExtraInfo = roomExtraInfo;
    }

    /**
     * Opens the anchor info dialog for the current room, creating it on first use with
     * followCallback attached. Nothing happens without a room.
     */
    public void showAnchorInfoDialog() {
        if (roomInfo != null) {
            if (anchorInfoDialog == null) {
                anchorInfoDialog = new AnchorInfoDialog(getContext());
                anchorInfoDialog.setCallback(followCallback);
            }

            anchorInfoDialog.setExtraInfo(roomExtraInfo);
            PlayerActivity context = (PlayerActivity) getContext();
            // Room info is passed only when the activity has roomUserInfo; the last flag is true
            // only when the role name equals the fixed string checked here.
            if (context.roomUserInfo != null && context.roomUserInfo.getRoleName().equals("超管")) {
                anchorInfoDialog.setRoomInfo(roomInfo, rankInfo, followManager, true);
            } else if (context.roomUserInfo != null) {
                anchorInfoDialog.setRoomInfo(roomInfo, rankInfo, followManager, false);
            }
            PointManager.getInstance().sendDotWithExt("show_pavatar|page_studio_p", roomInfo.getRoomId(), null);
            if (!anchorInfoDialog.isShowing()) {
                anchorInfoDialog.show();
            }
        }
    }

    /**
     * Hides everything tied to the anchor at once: the dialog, the follow banner without
     * animation, the week rank and its timer, and pending noble messages.
     */
    public void hideAnchorPanel() {
        if (anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.dismiss();
        }

        if (isFollowBannerShown()) {
            followBannerLayout.setVisibility(View.GONE);
        }
        hideWeekRank();
        nobleDanmuFloatView.clearPending();
    }

    private void refreshFollowState() {
        // The banner is never changed for the viewer's own room, or when the room's show status is
        // not "1".
        if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"))
                || !TextUtils.equals("1", roomInfo.getShowStatus())) {
            return;
        }

        // The banner is hidden only for a logged-in user who follows; every other case shows it.
        if (UserInfoManger.getInstance().hasNickname() && isFollowed) {
            setFollowBannerVisible(false);
        } else {
            setFollowBannerVisible(true);
        }
    }

    public void setFollowBannerVisible(boolean visible) {
        // When the banner already exists, its name, fans, online count and avatar are refreshed
        // from roomInfo before it is shown or hidden.
        if (followBannerLayout != null && roomInfo != null) {
            nameView.setText(roomInfo.getNickname());
            fansView.setText(Html.fromHtml(getString(R.string.follow_num2, NumberUtils.formatFansNum(roomInfo.getFans()))));
            onlineView.setText(Html.fromHtml(getString(R.string.popularity,
                    NumberUtils.formatNumber(NumberUtils.parseInt(roomInfo.getOnline())))));
            // Removes the size parameter from the avatar URL before loading it.
            ImageLoader.getInstance().display(avatarView, roomInfo.getOwnerAvatar().replace("&size=big", ""));
        }

        if (visible) {
            // First show: the stub is inflated, and every banner view and listener is bound once
            // here, because a ViewStub can only be inflated one time.
            if (followBannerLayout == null) {
                followBannerLayout = (RelativeLayout) ((ViewStub) ButterKnife.findById(getView(),
                        R.id.vs_follow_banner)).inflate();
                avatarView = ButterKnife.findById(followBannerLayout, R.id.iv_avatar);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAnchorInfoDialog();
                    }
                });
                levelView = (CustomImageView) ButterKnife.findById(followBannerLayout, R.id
                        .civ_anthor_level);
                // Extra room info is taken from the activity only when the host really is a
                // PlayerActivity.
                if (getActivity() != null && getActivity() instanceof PlayerActivity) {
                    setRoomExtraInfo(((PlayerActivity) getActivity()).getRoomExtraInfo());
                }
                nameView = ButterKnife.findById(followBannerLayout, R.id.tv_username);
                onlineView = ButterKnife.findById(followBannerLayout, R.id.tv_online_num);
                fansView = ButterKnife.findById(followBannerLayout, R.id.tv_follow_num);
                followButton = ButterKnife.findById(followBannerLayout, R.id.btn_follow);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerFollowClick();
                        PointManager.getInstance().sendDot("click_hchat_banner_follow_more|page_studio_l");
                    }
                });
                ImageView closeBtn = ButterKnife.findById(followBannerLayout, R.id.btn_close_banner);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFollowBannerVisible(false);
                    }
                });

                if (roomInfo != null) {
                    nameView.setText(roomInfo.getNickname());
                    fansView.setText(Html.fromHtml(getString(R.string.follow_num2, NumberUtils.formatFansNum(roomInfo.getFans()))));
                    onlineView.setText(Html.fromHtml(getString(R.string.popularity,
                            NumberUtils.formatNumber(NumberUtils.parseInt(roomInfo.getOnline())))));
                    ImageLoader.getInstance().display(avatarView, roomInfo.getOwnerAvatar().replace("&size=big", ""));
                }
            }

            followBannerLayout.setVisibility(View.VISIBLE);
            // Slides the banner down from one banner height above its place to its place over 400
            // ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(followBannerLayout, View.TRANSLATION_Y,
                    -followBannerLayout.getHeight(), 0);
            animator.setDuration(400);
            animator.start();
        } else if (isFollowBannerShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(followBannerLayout, View.TRANSLATION_Y,
                    0, -followBannerLayout.getHeight());
            animator.setDuration(400);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    followBannerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
            animator.start();
        }
    }

    /**
     * True only when the banner exists and both it and its parent follow layout are visible;
     * updateTopicPage hides that parent while an event page is shown.
     */
    public boolean isFollowBannerShown() {
        return followBannerLayout != null && followBannerLayout.getVisibility() == View.VISIBLE
                && mFollowLayout.getVisibility() == View.VISIBLE;
    }

    public void onEventMainThread(FollowEvent event) {
        // Applies the event when it has no source or when its source equals the current room id;
        // events for other rooms are ignored.
        if (TextUtils.isEmpty(event.getSource()) || TextUtils.equals(event.getSource(),
                roomInfo.getRoomId())) {
            if (followButton != null) {
                followButton.setSelected(event.isFollowStatus());
            }
            if (anchorInfoDialog != null && followManager != null) {
                anchorInfoDialog.updateFollowState(followManager);
            }
            // The fans count and follow flag are updated before refreshFollowState, so the banner
            // decision uses the new follow state.
            roomInfo.setFans(String.valueOf(event.getFollows()));
            isFollowed = event.isFollowStatus();
            refreshFollowState();
        }
    }

    public void onEventMainThread(MemberInfoEvent event) {
        // Builds the followManager that the banner and the anchor dialog use; until this event
        // arrives, follow clicks do nothing.
        followManager = FollowManager.getInstance(getContext(), event.memberInfo, roomInfo);

        if (roomInfo != null) {
            roomInfo.setFans(String.valueOf(event.memberInfo.getFans_count()));
        }

        // Banner text is refreshed only after the banner has been inflated, since fansView is
        // bound only at that point.
        if (followBannerLayout != null) {
            fansView.setText(Html.fromHtml(getString(R.string.follow_num2, NumberUtils.formatFansNum(roomInfo.getFans()))));
        }
    }

    /**
     * Keeps the room's online count in sync with each keep-live packet and shows the new value on
     * the banner when it exists.
     */
    public void onEventMainThread(KeepLiveBean bean) {
        if (roomInfo != null) {
            roomInfo.setOnline(String.valueOf(bean.getUc()));
        }

        if (followBannerLayout != null) {
            onlineView.setText(Html.fromHtml(getString(R.string.popularity, NumberUtils.formatNumber(bean.getUc()))));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what the view setup registered: the first-recharge listener, the EventBus
        // subscription and the one-hour anchor manager.
        FirstRechargeManager.getInstance().clearListener();
        EventBus.getDefault().unregister(this);
        OneHourAnchorManager.getInstance().release();
    }

    //等级
    private String getLevelName(String lev) {
        // Maps "1", "2" and "3" to three level names and anything else to an empty string; lev
        // must not be null, because switching on a null String throws NullPointerException.
        String levName = "";
        switch (lev) {
            case "1":
                levName = "初级";
                break;
            case "2":
                levName = "中级";
                break;
            case "3":
                levName = "高级";
                break;
            default:
                break;
        }
        return levName;
    }

    public AliRedPackageDialog getRedPackageDialog() {
        return redPackageDialog;
    }

    /**
     * Inflates the rank stub at most once, and only after rank data is known; the room id is
     * passed when a room is set.
     */
    public void initWeekRank() {
        if (weekRankInfo != null && weekRankView == null) {
            weekRankView = (MobileWeekRankView) mWeeklyRankVs.inflate();
            weekRankView.initRankInfo(weekRankInfo);
            if (roomInfo != null) {
                weekRankView.setRoomId(roomInfo.getRoomId());
            }
        }
    }

    /**
     * A null award, or one with no images, clears an existing view without inflating the stub;
     * otherwise the view is created on first use and given the images.
     */
    public void updateFansAward(FansAwardBean fansAward) {
        if (fansAward == null) {
            if (fansAwardSwitchView != null) {
                fansAwardSwitchView.clearImages();
            }
            return;
        }

        List<String> imgs = fansAward.getM3x();
        if (imgs == null || imgs.size() == 0) {
            if (fansAwardSwitchView != null) {
                fansAwardSwitchView.clearImages();
            }
            return;
        }

        if (fansAwardSwitchView == null) {
            fansAwardSwitchView = (ImageSwitchView) mSwitchImageVs.inflate();

        }
        fansAwardSwitchView.loadImages(imgs);
    }

    /**
     * Only stops the rank view's own updates; visibility is left to the caller.
     */
    public void refreshWeekRank() {
        if (weekRankView != null) {
            weekRankView.stop();
        }
    }

    /**
     * Cancels any earlier timer first, so only one runs at a time. The new one checks the category
     * at once and then every 1000 ms on the timer's thread.
     */
    private void startRankTimer() {
        cancelRankTimer();
        rankTimer = new Timer();
        rankTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the window closes, the view is hidden on the UI thread. The cancel() call
                // inside the Runnable refers to the enclosing TimerTask, so this task stops
                // repeating.
                if (getRankCateType() == RANK_TYPE_HIDDEN) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWeekRank();
                            cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void cancelRankTimer() {
        if (rankTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startRankTimer creates a fresh one.
            rankTimer.cancel();
            rankTimer = null;
        }
    }

    /**
     * Decides week rank display from the category switch entry for the room's first-level
     * category, using seconds since the epoch. It returns hidden when the manager, the room or the
     * entry is missing. An end time of 0 means permanent; otherwise times inside the inclusive
     * start-to-end range are timed, and all others are hidden.
     */
    private int getRankCateType() {
        int type = RANK_TYPE_HIDDEN;
        RankCateSwitchInfoManager manager = SoraApplication.getInstance().rankCateSwitchInfoManager;
        if (manager != null && roomInfo != null) {
            RankCateSwitchInfoBean info = manager.findCateSwitchInfo(roomInfo.getCid1());
            if (info != null) {
                long now = System.currentTimeMillis() / 1000;
                if (info.getEndTime() == 0) {
                    type = RANK_TYPE_PERMANENT;
                } else {
                    type = now <= info.getEndTime() && now >= info.getStartTime() ? RANK_TYPE_TIMED : RANK_TYPE_HIDDEN;
                }
            }
        }
        return type;
    }

    /**
     * Stops the view, hides it and stops the timer; each step is skipped or harmless when the view
     * or the timer is absent.
     */
    public void hideWeekRank() {
        refreshWeekRank();
        if (weekRankView != null) {
            weekRankView.setVisibility(View.GONE);
        }
        cancelRankTimer();
    }

    public void onEventMainThread(SynexpUpdateEvent updateEvent) {
        updateAnchorLevel(updateEvent.getSynexpUpdateBean());
    }

    private void updateAnchorLevel(SynexpUpdateBean synexpUpdateBean) {
        // The level icon lives in the follow banner, so updates arriving before the banner is
        // inflated are dropped.
        if (synexpUpdateBean != null && levelView != null) {
            String levelUrl = AnthorLevelManager.getInstance().getIconUrl(synexpUpdateBean.getLev());
            ImageLoader.getInstance().display(levelView,levelUrl);
        }
    }

    private void updateTopicPage(RoomInfoBean roomInfo) {
        // onEventMainThread(UpdateRoomInfoEvent) passes roomInfo along even when the event held
        // null, and a null room is treated as having no event URL.
        boolean enable = roomInfo != null && !TextUtils.isEmpty(roomInfo.getH5EventUrl());
        if (enable) {
            // The event page height is 0.288 of the screen width, for example 311 px on a 1080 px
            // wide screen.
            int actPageHeight = (int) (DisPlayUtil.getScreenWidth(getContext()) * 0.288d);
            if (actPageContainer == null) {
                // First use inflates the stub and takes its web view and container; later uses
                // destroy the old web view and add a freshly inflated one to the same container.
                View topicLayout = mTopicPageVs.inflate();
                actPageWebView = (ActPageWebView) topicLayout.findViewById(R.id.act_page_wv);
                actPageContainer = (LinearLayout) topicLayout.findViewById(R.id.act_page_wv_layout);
            } else {
                releaseWebView();
                actPageWebView = (ActPageWebView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_act_page_webview, actPageContainer, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actPageHeight);
                actPageWebView.setLayoutParams(layoutParams);
                actPageContainer.addView(actPageWebView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actPageHeight);
            actPageContainer.setLayoutParams(params);
            actPageWebView.loadUrl(roomInfo.getH5EventUrl());
            // While an event page shows, the week rank area, the follow area and the noble float
            // view are hidden; they are shown again when there is no event URL.
            mWeeklyRankLayout.setVisibility(View.GONE);
            mFollowLayout.setVisibility(View.GONE);
            nobleDanmuFloatView.setVisibility(View.GONE);
        } else {
            releaseWebView();
            mWeeklyRankLayout.setVisibility(View.VISIBLE);
            mFollowLayout.setVisibility(View.VISIBLE);
            nobleDanmuFloatView.setVisibility(View.VISIBLE);
        }

        ((PlayerActivity) getActivity()).onTopicPageUpdated(false);
    }

    /**
     * Animates the event page container between 0.288 of the screen height (for example 552 px on
     * a 1920 px tall screen) and the chat layout's measured height. With lot set, the panels are
     * collapsed first, the animation runs from the 0.288 height to the measured height, and the
     * system message is hidden.
     */
    public void animateChatLayout(boolean lot) {
        int finalHeight = (int) (DisPlayUtil.getScreenHeight(getContext()) * 0.288d);
        int initHeight = view_chat_layout.getMeasuredHeight();
        if (lot) {
            resetPlayerLotState();
            animateChatHeight(finalHeight, initHeight);
            mlauoutSystemMessage.hide();
        } else {
            animateChatHeight(initHeight, finalHeight);
        }
    }

    /**
     * Each frame sets the event container's height to the animated value, so this relies on
     * updateTopicPage having created actPageContainer and actPageWebView. Any earlier animation is
     * cancelled first so two animators never set the height together.
     */
    private void animateChatHeight(int initHeight, final int finalHeight) {
        if (chatHeightAnimator != null) {
            chatHeightAnimator.cancel();
            chatHeightAnimator.addUpdateListener(null);
        }

        chatHeightAnimator = ValueAnimator.ofFloat(initHeight, finalHeight);
        chatHeightAnimator.setTarget(this);
        chatHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        chatHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float height = (float) animation.getAnimatedValue();

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
                actPageContainer.setLayoutParams(layoutParams);
            }
        });
        chatHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MasterLog.g("actpage-", "onAnimationStart");

                // During the animation the web view wraps its content; at the end it gets the
                // fixed final height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                actPageWebView.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MasterLog.g("actpage-", "onAnimationEnd");

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                actPageWebView.setLayoutParams(layoutParams);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        chatHeightAnimator.setDuration(500).start();
    }

    /**
     * Only rebuilds the event page from the given room; the roomInfo field is not changed here.
     */
    public void updateRoomInfo(RoomInfoBean roomInfo) {
        updateTopicPage(roomInfo);
    }


    @OnClick(R.id.energyViewTipWidget)
    public void onClick() {
        // Clears the red dot, then posts BaseEvent codes 33 and 30 in that order, then sends the
        // click dot.
        energyViewTipWidget.setRedDot(false);
        EventBus.getDefault().post(new BaseEvent(33));
        EventBus.getDefault().post(new BaseEvent(30));
        PointManager.getInstance().sendDot("click_live_chargetask_icon|page_studio_p");
    }
}
