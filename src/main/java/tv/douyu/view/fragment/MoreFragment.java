/*
 * Builds the user-centre tab: a header that shows either login and register buttons or the
 * signed-in user's avatar, level, balances and noble badge, above a menu list of sixteen titled
 * rows made from parallel title and icon arrays. The lifecycle hooks onResume, onLazyLoad and
 * onVisible all funnel into refreshAll. refreshAll re-reads UserInfoManger, redraws the header and
 * starts network loads for user info, avatar audit, ads, game promotions and task counts, whose
 * callbacks write back into the injected views. EventBus events mark the cached user data dirty or
 * toggle the game-centre row, and a Handler carries header refreshes out of network callbacks.
 * Header controls and menu rows go through a login check that opens the target screen when signed
 * in or a login dialog tagged with a source string otherwise, and most taps also send an analytics
 * dot.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.FillUserInfoDialogManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.PersonalLetterCountModel;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.VipDataItem;
import tv.douyu.view.activity.AccountDetailActivity;
import tv.douyu.view.activity.AnchorRelationDetailActivity;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.activity.FreeFlowActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyFansBadgeActivity;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.activity.MyNobleActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.RemindActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.activity.UserInfoActivity;
import tv.douyu.view.activity.VideoCollectionActivity;
import tv.douyu.view.activity.YuMallWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.eventbus.UpdateAvatarEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.customview.CustomItemModel;
import tv.douyu.view.view.customview.CustomLinearLayout;
import tv.douyu.view.view.customview.CustomVipChargeLayout;

/**
 * 我播页
 */
public class MoreFragment extends BaseLazyFragment implements View.OnClickListener {
    private static final int typeSeven = 7;
    private static final int typeNineteen = 19;
    /**
     * Noble entry; a tap goes to onNobleClick, whose outcome depends on both login state and noble
     * status.
     */
    @InjectView(R.id.noble_layout)
    RelativeLayout rlNoble;
    // 返回键
    @InjectView(R.id.iv_user_center_close)
    ImageView iv_user_center_close;
    // 顶部背景
    @InjectView(R.id.user_bg_layout)
    RelativeLayout relUser;
    @InjectView(R.id.rel_menu)
    RelativeLayout relMenu;
    /**
     * Header background; onViewInflated sets its height in code, which replaces whatever height
     * the layout file gives it.
     */
    @InjectView(R.id.user_bg)
    ImageView ivUserBg;
    // 用户等级
    @InjectView(R.id.tv_user_level)
    TextView tvUserLevel;
    /**
     * Status text over the avatar. loadAvatarAudit sets its wording, size and colour, and shows it
     * only for audit statuses "0" and "2".
     */
    @InjectView(R.id.status_txt)
    TextView status_txt;
    // 设置按钮
    @InjectView(R.id.iv_user_center_setting)
    ImageView ivSetting;
    // 历史按钮
    @InjectView(R.id.history_img)
    ImageView ivHistory;
    // 用户未登录项
    // 用户登录
    @InjectView(R.id.tv_user_center_login)
    public TextView tvLogin;
    // 用户注册
    @InjectView(R.id.tv_user_center_register)
    public TextView tvRegister;
    /**
     * Holds the login and register buttons. refreshUserView shows it when no nickname is stored
     * and hides it otherwise, always the opposite of userInfo_layout.
     */
    @InjectView(R.id.login_layout)
    public LinearLayout login_layout;
    // 用户信息
    @InjectView(R.id.userInfo_layout)
    RelativeLayout userInfo_layout;
    /**
     * Avatar drawn through a Fresco controller in loadAvatar; resetUserAvatar puts the default
     * drawable back.
     */
    @InjectView(R.id.avatar_image)
    public CustomImageView avatar_image;
    /**
     * Overlay that is shown and hidden together with status_txt, so it is visible only while an
     * avatar audit is pending or rejected.
     */
    @InjectView(R.id.avatar_round_img)
    View avatar_round_img;
    /**
     * Verification badge; updateAnchorVerify shows it only while the stored ident_status is "2",
     * and the logged-out branch of refreshUserView hides it.
     */
    @InjectView(R.id.verify)
    ImageView anchorVerify;

    @InjectView(R.id.user_txt)
    public TextView user_txt;

    /**
     * Balance text from UserInfoManger's compact gold display; it is rewritten on every signed-in
     * pass of refreshUserView, unlike the level text.
     */
    @InjectView(R.id.yuwan_txt)
    public TextView yuwan_txt;
    @InjectView(R.id.yuci_txt)
    public TextView yuci_txt;
    // 贵族信息
    @InjectView(R.id.iv_usercenter_noble_cion)
    CustomImageView ivNobleIcon;
    /**
     * Fallback noble image used when no symbol picture URL is found. It is set INVISIBLE rather
     * than GONE while the URL image shows, so its layout space stays reserved.
     */
    @InjectView(R.id.iv_usercenter_noble_icon_label)
    ImageView ivNobleIconLabel;
    @InjectView(R.id.tv_noble_label)
    TextView tvNobleLabel;

    //充值
    @InjectView(R.id.red_dot_img_chongzhi)
    public ImageView red_dot_img_chongzhi;
    /**
     * Recharge entry; openRecharge records the current week before opening, which clears
     * red_dot_img_chongzhi through updateRechargeRedDot.
     */
    @InjectView(R.id.recharge_layout)
    public RelativeLayout recharge_layout;

    //任务
    @InjectView(R.id.red_dot_img_task)
    public ImageView red_dot_img_task;
    /**
     * Task entry; updateTaskVisibility hides it when the build channel is in the configured hidden
     * list, otherwise it is shown.
     */
    @InjectView(R.id.task_layout)
    public LinearLayout task_layout;
    @InjectView(R.id.temp_view_iv)
    public ImageView temp_view_iv;
    //直播助手引导
    @InjectView(R.id.live_helper_guide)
    public View mLiveHelperGuideView;

    //消息盒子
    @InjectView(R.id.message_layout)
    public LinearLayout message_layout;

    /**
     * Unread private-message badge. setUnreadMessageCount caps its text at "99+" and hides it for
     * a count of zero or less.
     */
    @InjectView(R.id.msg_unread_dot)
    TextView msg_unread_reddot;


    /**
     * Menu list fed by buildCustomItems. Rows are later found by their title string through
     * showItems, hideItems, setItemLabel and showRedDot, so each title doubles as its row's key.
     */
    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLayout;
    @InjectView(R.id.main_layout)
    public RelativeLayout main_layout;
    /**
     * Advertisement banner; loadAdvertise shows it only when the ad request returns at least one
     * item and hides it on empty or failed results.
     */
    @InjectView(R.id.advertise_img)
    CustomImageView advertise_img;

    /**
     * Game promotion text link filled by the second request in loadGamePromote; hidden when that
     * request fails or returns no id.
     */
    @InjectView(R.id.tv_game_promote_link)
    TextView tvGamePromoteLink;


    /**
     * VIP recharge entry; loadVipData shows it only when the response carries a non-empty account,
     * and onResume hides it for logged-out users.
     */
    @InjectView(R.id.vip_layout_enter)
    CustomVipChargeLayout vipChargeLayout;


    /**
     * Set once in onCreate; isLoggedIn and the header code read user state through it.
     */
    private UserInfoManger userInfoManager;
    /**
     * First ad of the latest successful load. The banner click handler passes it on as is, so
     * before any load has succeeded it is still null.
     */
    private AdvertiseBean advertiseBean;
    /**
     * Message code for uiHandler; a message with this what makes the handler call refreshUserView.
     */
    private static final int refreshMessageWhat = 0x1111;
    /**
     * Lets the getUserInfo callback and setUnreadMessageCount push view updates onto the thread
     * this handler was created on.
     */
    private Handler uiHandler;
    /**
     * Set by a user-info load, login success or BaseEvent code 12. refreshUserView rewrites the
     * level text only while it is true and then clears it, so the level label is not redrawn on
     * every refresh.
     */
    private boolean userInfoDirty;
    /**
     * Custom row view for the game-centre item, inflated in addGameCenterItem; bindGamePromote
     * looks up its promote card inside it.
     */
    private View gameCenterView;


    //设置菜单图标
    private int[] menuIconResIds = new int[]{R.drawable.icon_glory_user_level, R.drawable.icon_glory_my_fans_badge, R.drawable.icon_glory_anchor_relation,
            R.drawable.icon_glory_my_liveroom, R.drawable.icon_glory_audio_room, R.drawable.icon_glory_my_yuba, R.drawable.icon_glory_game_center, R.drawable.icon_glory_yumall, R.drawable.icon_glory_anchor_recruit,
            R.drawable.icon_glory_rank_morefrag, R.drawable.icon_glory_my_video, R.drawable.icon_glory_video_collection, R.drawable.icon_glory_my_account, R.drawable.icon_glory_free_flow, R.drawable.icon_glory_follow_manager, R.drawable.icon_glory_live_remind};

    /**
     * Null until onCreate fills it. buildCustomItems iterates it, so the menu cannot be built
     * before onCreate has run.
     */
    private List<String> menuTitles = null;
    /**
     * These label constants serve as compile-time case labels in buildCustomItems and
     * itemClickListener and as row keys for CustomLinearLayout. Changing one changes the displayed
     * title and every lookup made with it.
     */
    private final String menuLabel1 = "我的等级";
    private final String menuLabel2 = "我的粉丝徽章";
    private final String menuLabel3 = "主播相关";
    private final String menuLabel4 = "我的直播间";
    private final String menuLabel5 = "语音开黑";
    private final String menuLabel6 = "我的鱼吧";
    private final String menuLabel7 = "游戏中心";
    private final String menuLabel8 = "我的鱼购";
    private final String menuLabel9 = "主播招募";
    private final String menuLabel10 = "排行榜";
    private final String menuLabel11 = "我的视频";
    private final String menuLabel12 = "视频收藏";
    private final String menuLabel13 = "我的账户";
    private final String menuLabel14 = "免流量特权";
    private final String menuLabel15 = "关注管理";
    private final String menuLabel16 = "开播提醒";


    /**
     * Counts calls to initViews; getPageName stops touching the live-remind dot once it goes past
     * 2.
     */
    public int setupCount = 0;

    /**
     * Rebuilt from scratch on each buildCustomItems call and handed to customLayout through
     * setAdapterDate.
     */
    List<CustomItemModel> customItems;
    /**
     * Host activity cast in onAttach; updateRedDot calls it with no null check, so it must be set
     * before onViewInflated runs.
     */
    private OnRedDotListener redDotListener;

    /**
     * Created in onCreate with the attached activity and exposed only through
     * getFillUserInfoDialogManager.
     */
    private FillUserInfoDialogManager fillUserInfoDialogManager;

    /**
     * Callbacks the host activity must implement, enforced by the cast in onAttach. Within this
     * class only onRedDotUpdate is called, through updateRedDot.
     */
    public interface OnRedDotListener {
        void onRedDotUpdate(String count);

        void onRedDotRefresh();
    }

    public MoreFragment() {
        super();
    }

    /**
     * Plain factory with no arguments; newInstance delegates here, so both return a fresh fragment
     * without a Bundle.
     */
    public static MoreFragment onChangeRequested() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    public static MoreFragment newInstance() {
        return onChangeRequested();
    }

    /**
     * Keeps the host as redDotListener. A host that does not implement OnRedDotListener makes
     * attachment fail with a ClassCastException carrying the activity's toString.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            redDotListener = (OnRedDotListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnRedDotListener");

        }
    }

    /**
     * Delegates to BaseLazyFragment.createView with the fragment_more layout and passes null
     * instead of savedInstanceState.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.createView(inflater, container, null, R.layout.fragment_more);
    }

    /**
     * Refreshes user data only when the event's avatarUrl string equals the host activity's class
     * name; any other value is ignored.
     */
    public void onEventMainThread(UpdateAvatarEvent event) {
        if (getActivity().getClass().getName().equals(event.avatarUrl)) {
            refreshUserInfo();
        }
    }


    /**
     * Event code 12 marks the user data dirty and redraws the header. Code 27 re-evaluates the
     * game-centre row and its red dot. Other codes are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getCode() == 12) {
            userInfoDirty = true;
            refreshUserView();
        } else if (event.getCode() == 27) {
            updateGameCenterEntry();
        }
    }

    /**
     * Login success forces the level text to be redrawn with the new account by setting
     * userInfoDirty before refreshUserView.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        userInfoDirty = true;
        refreshUserView();
    }


    /**
     * onAttach has already run, so getActivity here returns the host used by
     * FillUserInfoDialogManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two calls the onEventMainThread
        // overloads receive posted events.
        EventBus.getDefault().register(this);
        MasterLog.c("cici", "moreFragment onCreate");

        // The order of adds sets both the row order and the icon each row gets from
        // menuIconResIds; the game centre and shop rows are then shown or hidden by their switches.
        menuTitles = new ArrayList<>();
        menuTitles.add(menuLabel1);//我的等级
        menuTitles.add(menuLabel2);//我的粉丝徽章
        menuTitles.add(menuLabel3);//主播相关
        menuTitles.add(menuLabel4);//我的直播间
        menuTitles.add(menuLabel5);//语音开黑
        menuTitles.add(menuLabel6);//我的鱼吧
        menuTitles.add(menuLabel7);//游戏中心
        menuTitles.add(menuLabel8);//我的鱼购
        menuTitles.add(menuLabel9);//主播招募
        menuTitles.add(menuLabel10);//排行榜
        menuTitles.add(menuLabel11);//我的视频
        menuTitles.add(menuLabel12);//视频收藏
        menuTitles.add(menuLabel13);//我的账户
        menuTitles.add(menuLabel14);//免流量特权
        menuTitles.add(menuLabel15);//关注管理
        menuTitles.add(menuLabel16);//开播提醒

        userInfoManager = UserInfoManger.getInstance();
        // Built with the no-argument constructor, so it binds to the looper of the thread that
        // runs onCreate; any message other than refreshMessageWhat is ignored.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case refreshMessageWhat:
                        refreshUserView();
                        break;
                }
            }
        };
        // 填写用户信息提示dialog
        fillUserInfoDialogManager = new FillUserInfoDialogManager(getActivity());
    }


    /**
     * initViews runs first, because the steps after it touch views it configures, such as
     * customLayout.
     */
    @Override
    protected void onViewInflated() {
        initViews();

        // One-time step guarded by a stored flag: on the first inflation after the flag is absent
        // it reports "0" to the host, then sets the flag so later inflations skip it.
        if (!ShardPreUtils.getInstance().getBoolean("usercenter_level_red_dot", false)) {
            updateRedDot("0");
            ShardPreUtils.getInstance().putBoolean("usercenter_level_red_dot", true);
        }

        // Header background height is 227dp on API 19 and above and 222dp below; the chosen value
        // is converted to pixels for the current screen.
        RelativeLayout.LayoutParams spe = (RelativeLayout.LayoutParams) ivUserBg.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            spe.height = DisPlayUtil.dip2px(getContext(), 227);
        } else {
            spe.height = DisPlayUtil.dip2px(getContext(), 222);
        }
        ivUserBg.setLayoutParams(spe);

        // The shop row (menuLabel8) is shown only when the switch value is exactly "1" and the
        // shop info string is non-empty; any other combination hides it.
        if (TextUtils.equals(AppConfig.getInstance().getYuMallSwitch(), "1") && !TextUtils.isEmpty(AppConfig.getInstance().getYuMallInfo())) {
            customLayout.showItems(new String[]{menuLabel8});
        } else {
            customLayout.hideItems(new String[]{menuLabel8});
        }



    }

    private void refreshPlaceholder() {

    }

    /**
     * Requests ads for the user-centre position with the argument "0". The callback hides the
     * banner on failure or an empty list; otherwise it shows the first ad and reports the whole
     * list as shown.
     */
    private void loadAdvertise() {
        AdvertiseManager.getInstance((Context) this.getActivity()).loadAdvertise(this.getActivity(),
                new String[]{AdvertiseBean.Position.UserCenter.getValue()}, "0", new AdvertiseManager.AdUICallBack() {

                    @Override
                    public void updateSuccess(List<AdvertiseBean> lists) {
                        if (lists == null || lists.isEmpty()) {
                            advertise_img.setVisibility(View.GONE);
                        } else {
                            advertise_img.setVisibility(View.VISIBLE);
                            // Only the first ad is displayed and kept for the click handler, even
                            // when the list holds several.
                            advertiseBean = lists.get(0);
                            ImageLoader.getInstance().display(advertise_img, advertiseBean.url);
                            //上报展示数据
                            AdvertiseManager.getInstance((Context) MoreFragment.this.getActivity()).reportAdShow(MoreFragment.this.getActivity(), lists, "0");
                        }
                    }

                    @Override
                    public void updateFail(String errCode, String errMsg) {
                        advertise_img.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs only while the game centre is open, issuing two independent requests. Result "2" fills
     * the promote card inside the game-centre row, and result "4" fills the text link under the
     * header.
     */
    private void loadGamePromote() {
        if (GameCenterConfigUtil.getInstance().isGameCenterOpen()) {
            // Failure passes null to bindGamePromote, which treats it like a response without an
            // id and hides the card.
            APIHelper.getInstance().getGamePromote("2", new DefaultCallback<GamePromoteBean>() {
                @Override
                public void onSuccess2(GamePromoteBean gamePromoteBean) {
                    super.onSuccess2(gamePromoteBean);
                    bindGamePromote(gamePromoteBean);
                }

                @Override
                public void onFailure2(String s, String s1) {
                    super.onFailure2(s, s1);
                    bindGamePromote((GamePromoteBean) null);
                }
            });
            // The text link is hidden on failure, on a null bean and on a bean without an id;
            // otherwise a show dot with the promotion id is sent before it is displayed.
            APIHelper.getInstance().getGamePromote("4", new DefaultCallback<GamePromoteBean>() {
                @Override
                public void onSuccess2(final GamePromoteBean gamePromoteBean) {
                    super.onSuccess2(gamePromoteBean);
                    if (gamePromoteBean == null || gamePromoteBean.getId() == null) {
                        tvGamePromoteLink.setVisibility(View.GONE);
                    } else {
                        Map<String, String> param = new HashMap<>();
                        param.put("sch_id", gamePromoteBean.getId());
                        PointManager.getInstance().sendDotWithRid("show_textlink|page_my", JSON.toJSONString(param));

                        tvGamePromoteLink.setVisibility(View.VISIBLE);
                        tvGamePromoteLink.setText(gamePromoteBean.getText());
                        tvGamePromoteLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> param = new HashMap<>();
                                param.put("sch_id", gamePromoteBean.getId());
                                PointManager.getInstance().sendDotWithRid("click_textlink|page_my", JSON.toJSONString(param));
                                // Type "11" starts an in-app game download using the bean's app
                                // id, URL, package, name and icon; every other type opens the
                                // promotion as an ad web page.
                                if (gamePromoteBean.getType().equals("11")) {
                                    GameDownloadManager.getInstance().startDownload(MoreFragment.this.getActivity(),
                                            gamePromoteBean.getAppId(),
                                            gamePromoteBean.getUrl(),
                                            gamePromoteBean.getPkgName(),
                                            gamePromoteBean.getGameName(),
                                            gamePromoteBean.getIcon(),
                                            true);
                                } else {
                                    AdWebActivity.openAd(getContext(), AdWebBean.newInstance(gamePromoteBean));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure2(String s, String s1) {
                    super.onFailure2(s, s1);
                    tvGamePromoteLink.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stores the response string as the start-live level after converting it with
     * NumberUtils.toInt; a failure leaves the stored level unchanged.
     */
    private void loadStartLiveLevel() {
        APIHelper.getInstance().getStartLiveLevel(getContext(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                MasterLog.c("cici", "getStartLiveLv: " + s);
                AppConfig.getInstance().setStartLiveLevel(NumberUtils.toInt(s));
            }

            @Override
            public void onFailure2(String s, String s1) {

            }
        });

    }


    /**
     * Recomputed on every refreshAll, so a config change to the hidden channel list takes effect
     * the next time the tab refreshes.
     */
    private void updateTaskVisibility() {
        MasterLog.c("cici", "hideChannelTask");
        if (isChannelHidden()) {
            task_layout.setVisibility(View.GONE);
        } else {
            task_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the configured list on commas and matches the build channel exactly. For example, a
     * list of "a,b" with channel "b" returns true and channel "c" returns false. An empty or
     * missing list always returns false.
     */
    private boolean isChannelHidden() {
        String channel = ManifestUtil.getChannel();
        if (!TextUtils.isEmpty(AppConfig.getInstance().getTaskHiddenChannels())) {
            String channelStr[] = AppConfig.getInstance().getTaskHiddenChannels().split(",");
            if (null != channelStr && !TextUtils.isEmpty(channelStr.toString())) {
                for (int i = 0; i < channelStr.length; i++) {
                    if (TextUtils.equals(channel, channelStr[i])) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the recharge dot when the current week-of-year is greater than the last week stored by
     * openRecharge, and hides it otherwise. With no rechargeDotManager the dot is left as it is
     * and false is returned.
     */
    private boolean updateRechargeRedDot() {
        boolean needShowRedDot = false;
        if (SoraApplication.getInstance().rechargeDotManager != null) {
            int week = SoraApplication.getInstance().rechargeDotManager.getLastWeek();
            // Example: a stored week of 10 with a current week of 11 shows the dot; once
            // openRecharge stores 11 the same check hides it.
            if (Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) > week) {
                needShowRedDot = true;
                red_dot_img_chongzhi.setVisibility(View.VISIBLE);
            } else {
                red_dot_img_chongzhi.setVisibility(View.GONE);
            }
        }
        return needShowRedDot;
    }


    /**
     * Unregistering here balances the register call in onCreate, so a destroyed fragment no longer
     * receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the page-view dot each time the fragment becomes visible to the user; becoming hidden
     * sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PointManager.getInstance().sendDot("show_page_my|page_my");
        }
    }

    /**
     * Dispatches the header controls registered in bindClickListeners. The dot is sent before the
     * action for some ids and after it for others, but every branch sends at most one dot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_image:
                PointManager.getInstance().sendDot("click_avatar|page_my");
                onUserInfoClick("click_avatar");
                break;
            // The nickname text and the login button share one path, so a signed-in user tapping
            // the name opens the profile instead of the login dialog.
            case R.id.user_txt:
            case R.id.tv_user_center_login:
                PointManager.getInstance().sendDot("click_login|com_module|1");
                onUserInfoClick("click_login");
                break;
            case R.id.iv_user_center_setting:
                openSetup();
                PointManager.getInstance().sendDot("click_setting|page_my");
                break;
            case R.id.history_img:
                openLiveHistory();
                PointManager.getInstance().sendDot("click_history_my|page_my");
                break;
            case R.id.tv_user_center_register:
                PointManager.getInstance().sendDot("click_sign|com_module|1");
                onUserInfoClick("click_sign");
                break;
            case R.id.userInfo_layout:
                PointManager.getInstance().sendDot("click_men|page_my");
                onUserInfoClick("click_men");
                break;
            // A signed-in user goes to the message screen through the SDK bridge; otherwise the
            // login dialog opens tagged "click_prmsg".
            case R.id.message_layout:
                PointManager.getInstance().sendDot("click_prmsg|page_my");
                if (UserInfoManger.getInstance().hasNickname()) {
                    DYSDKBridgeUtil.syncBridgeState(getActivity());
                } else {
                    LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_prmsg");
                }
                break;
            case R.id.task_layout:
                openTask();
                break;
            case R.id.noble_layout:
                onNobleClick();
                break;
            case R.id.recharge_layout:
                openRecharge();
                break;
            case R.id.vip_layout_enter://鱼翅vip
                openVipPage();
                break;
            default:
                break;
        }
    }

    /**
     * Wires header views to onClick. The close button and the ad banner get their own listeners
     * because they do not go through the id switch.
     */
    private void bindClickListeners() {
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        userInfo_layout.setOnClickListener(this);
        rlNoble.setOnClickListener(this);
        message_layout.setOnClickListener(this);
        task_layout.setOnClickListener(this);
        recharge_layout.setOnClickListener(this);
        user_txt.setOnClickListener(this);
        avatar_image.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        vipChargeLayout.setOnClickListener(this);
        // Close finishes the host activity rather than popping the fragment.
        iv_user_center_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Hands the stored advertiseBean to AdvertiseManager, which receives whatever the last
        // load kept.
        advertise_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseManager.getInstance((Context) MoreFragment.this.getActivity())
                        .handleAdClick(MoreFragment.this.getActivity(), advertiseBean);

            }
        });
    }


    /**
     * Order matters: listeners are bound, the menu is built and given to customLayout, and only
     * then are row-level changes (game centre, live-remind dot) applied to it. The item click
     * listener is attached last.
     */
    private void initViews() {
        bindClickListeners();
        setupCount++;
        buildCustomItems();
        customLayout.setAdapterDate(customItems);
        updateGameCenterEntry();
        getPageName();
        updateRechargeRedDot();

        customLayout.setOnclickItemListener(itemClickListener);
    }

    /**
     * Opens the VIP charge page by URL without a login check of its own.
     */
    private void openVipPage() {
        H5WebActivity.openUrl(getActivity(), APIHelper.getInstance().getVipChargeUrl());
    }

    /**
     * Signed-in nobles open their noble page and non-nobles see a not-supported toast, each with
     * its own dot; logged-out users get the login dialog tagged "click_dynoble".
     */
    private void onNobleClick() {
        if (UserInfoManger.getInstance().hasNickname()) {
            if (UserInfoManger.getInstance().isNoble()) {
                MyNobleActivity.start(this, null);
                PointManager.getInstance().sendDot("click_mynoble|page_my");
            } else {
                NoblePurchaseActivity.showNotSupportedToast(getContext(), (String) null);
                PointManager.getInstance().sendDot("click_dynoble|page_my");
            }
        } else {
            LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_dynoble");
        }
    }

    /**
     * Like the other open methods below, it ignores rapid repeat taps and a detached fragment,
     * sends the dot whether or not the user is logged in, and shows the login dialog when logged
     * out.
     */
    private void openFansBadge() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_fansbadge|page_my");
            if (isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), MyFansBadgeActivity.class));
            } else {
                showLoginDialog("click_fansbadge");
            }
        }
    }

    /**
     * Opens the user's own room in the vertical player when the room is marked vertical and in the
     * standard player otherwise. No login check is made here because refreshUserView shows this
     * row only for signed-in users who have a room id.
     */
    private void openMyLiveRoom() {
        String myRid = userInfoManager.getLiveRoomId();
        boolean isVertical = userInfoManager.isLiveVertical();
        String myVerSrc = userInfoManager.getLiveVerticalSrc();
        if (isVertical) {
            MobilePlayerActivity.show(getActivity(), myRid, myVerSrc);
        } else {
            PlayerActivity.show(getActivity(), myRid);
        }
    }

    /**
     * Passes the current uid to the SDK bridge with no login check.
     */
    private void openMyUba() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_myuba|page_my");
            DYSDKBridgeUtil.dispatchBridgeEvent(getActivity(), UserInfoManger.getInstance().getUid());
        }
    }

    private void openAnchorRelation() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_pclive|page_my");
            if (isLoggedIn()) {
                getActivity().startActivity(new Intent(getContext(), AnchorRelationDetailActivity.class));
            } else {
                showLoginDialog("click_pclive");
            }
        }
    }

    private void openMyAccount() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_myaccount|page_my");
            if (isLoggedIn()) {
                getActivity().startActivity(new Intent(getContext(), AccountDetailActivity.class));
            } else {
                showLoginDialog("click_myaccount");
            }
        }
    }

    private void openVideoCollection() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_videocollect|page_my");
            if (isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), VideoCollectionActivity.class));
            } else {
                showLoginDialog("click_videocollect");
            }
        }
    }

    /**
     * Always opens the rank screen with the extra tab set to "2", with no login needed.
     */
    private void openRank() {
        if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
            PointManager.getInstance().sendDot("click_rank|page_my");
            Intent intent = new Intent(getActivity(), MainRankActivity.class);
            intent.putExtra("tab", "2");
            getActivity().startActivity(intent);
        }
    }

    /**
     * Shows the VIP entry only when the returned account string is non-empty and hides it on
     * failure.
     */
    private void loadVipData() {
        APIHelper.getInstance().getVipData(new DefaultCallback<VipDataItem>() {
            @Override
            public void onSuccess2(VipDataItem vipDataItem) {
                super.onSuccess2(vipDataItem);
                if (!TextUtils.isEmpty(vipDataItem.getAccount())) {
                    vipChargeLayout.setVisibility(View.VISIBLE);
                } else {
                    vipChargeLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure2(String error, String msg) {
                super.onFailure2(error, msg);
                vipChargeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The login check comes before the repeat-tap check here, so the login dialog itself is not
     * debounced.
     */
    private void openAnchorRecruit() {
        if (isLoggedIn()) {
            if (!CommonUtils.isFastDoubleClick() && getActivity() != null) {
                RecruitAnchorActivity.openPage(getActivity(), WebPageType.RECRUIT_ANCHOR);
            }
        } else {
            showLoginDialog("click_anchor_recruit");
        }
    }

    /**
     * Ignores repeat taps first; a logged-in user opens the video screen only while attached, and
     * a logged-out user gets the login dialog.
     */
    private void openMyVideo() {
        if (!CommonUtils.isFastDoubleClick()) {
            if (isLoggedIn()) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                    getActivity().startActivity(intent);
                }
            } else {
                showLoginDialog("click_video");
            }
        }
    }


    // 根据模块获取相应参数生成CustomItemModel集合
    private void buildCustomItems() {
        // Creates one model per title, with the icon at the same index, and adds extra content for
        // two special rows. Running it again replaces the list, and the game-centre row's custom
        // view is inflated again.
        customItems = new ArrayList<CustomItemModel>();
        for (int i = 0; i < menuTitles.size(); i++) {
            CustomItemModel item = new CustomItemModel();
            // menuIconResIds and menuTitles are matched by index, so both must keep the same order
            // and length; a title added without an icon throws ArrayIndexOutOfBoundsException
            // here. Sixteen icons pair with the sixteen titles added in onCreate.
            item.setIconRes(menuIconResIds[i]);
            String title = menuTitles.get(i);
            item.setTitle(title);
            // The game-centre row receives an inflated custom view through addGameCenterItem; the
            // audio row only receives a description string.
            if (menuLabel7.equals(title)) {
                addGameCenterItem(item);
            } else if (menuLabel5.equals(title)) {
                item.setDesc(getString(R.string.audio_room_desc));
            }

            // These six rows get a 10dp top margin to separate them from the row above; the rest
            // keep the default spacing.
            switch (title) {
                case menuLabel3:
                case menuLabel9:
                case menuLabel11:
                case menuLabel13:
                case menuLabel15:
                case menuLabel5:
                    item.setMarginTop(ResUtil.dp2px(getContext(), 10));
                    break;
            }

            customItems.add(item);
        }
    }

    /**
     * Refreshes everything on each resume; the token check and VIP load run only for logged-in
     * users, and the VIP entry is hidden otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
        loadPersonalLetterCount();
        if (isLoggedIn()) {
            refreshToken();
            loadVipData();
        } else {
            vipChargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the row's layout without a parent and stores it in gameCenterView for
     * bindGamePromote. The description is set on the model, while the title, content, icon and dot
     * are copied straight into the inflated views.
     */
    private void addGameCenterItem(CustomItemModel item) {
        gameCenterView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_gamecenter_layout, null);
        item.setCustomView(gameCenterView);
        item.setDesc("玩游戏领鱼丸");

        ImageView dot = (ImageView) gameCenterView.findViewById(R.id.red_dot_first_enter);
        TextView tvTitle = (TextView) gameCenterView.findViewById(com.evmeto.bridge.R.id.tv_title);
        TextView tvSubtitle = (TextView) gameCenterView.findViewById(R.id.tv_content);
        ImageView ivIcon = (ImageView) gameCenterView.findViewById(R.id.iv_icon);
        tvTitle.setText(TextUtils.isEmpty(item.getTitle()) ? "标题" + item.getItemId() : item.getTitle());
        tvSubtitle.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        tvSubtitle.setTextColor(Color.parseColor(item.getContentColor()));
        ivIcon.setImageResource(item.getIconRes());
        dot.setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);

        // Tapping the custom row opens the game centre through onPageEnd and sends the same dot as
        // the menu click case for menuLabel7.
        gameCenterView.findViewById(R.id.layout_game_center_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageEnd();
                PointManager.getInstance().sendDot("click_gamec|page_my");
            }
        });
    }

    /**
     * Requires gameCenterView to exist already; the promote views are looked up on every call
     * instead of being cached.
     */
    private void bindGamePromote(final GamePromoteBean gamePromoteBean) {
        // This works only after addGameCenterItem has inflated gameCenterView.
        RelativeLayout gamePromoteLayout = (RelativeLayout) gameCenterView.findViewById(R.id.rl_game_promote);
        CustomImageView ivGameIcon = (CustomImageView) gameCenterView.findViewById(R.id.iv_game_icon);
        TextView tvGameName = (TextView) gameCenterView.findViewById(R.id.tv_game_name);
        TextView tvGameCat = (TextView) gameCenterView.findViewById(R.id.tv_game_cat);
        TextView tvDesc = (TextView) gameCenterView.findViewById(R.id.tv_desc);
        TextView tvDownload = (TextView) gameCenterView.findViewById(R.id.tv_download);
        TextView tvGameSize = (TextView) gameCenterView.findViewById(R.id.tv_game_size);

        // A null bean or a missing id hides the whole promote card; otherwise a show dot with the
        // promotion and game ids is sent before the card is filled.
        if (gamePromoteBean == null || gamePromoteBean.getId() == null) {
            gamePromoteLayout.setVisibility(View.GONE);
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("sch_id", gamePromoteBean.getId());
            param.put("game_id", gamePromoteBean.getAppId());
            PointManager.getInstance().sendDotWithRid("show_gamec_mgdownload|page_my", JSON.toJSONString(param));

            gamePromoteLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(ivGameIcon, gamePromoteBean.getIcon());
            tvGameName.setText(gamePromoteBean.getGameName());
            tvDesc.setText(gamePromoteBean.getRecoLang());
            if (TextUtils.isEmpty(gamePromoteBean.getCateName())) {
                tvGameCat.setVisibility(View.GONE);
            } else {
                tvGameCat.setVisibility(View.VISIBLE);
                tvGameCat.setText(gamePromoteBean.getCateName());
            }
            // A size of 0 hides the size text; a size of 35 is shown as "35MB".
            if (gamePromoteBean.getSize() == 0) {
                tvGameSize.setVisibility(View.GONE);
            } else {
                tvGameSize.setVisibility(View.VISIBLE);
                tvGameSize.setText(gamePromoteBean.getSize() + "MB");
            }
            tvDownload.setText(gamePromoteBean.getBtnText());

            gamePromoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<>();
                    param.put("sch_id", gamePromoteBean.getId());
                    param.put("game_id", gamePromoteBean.getAppId());
                    PointManager.getInstance().sendDotWithRid("click_gamec_mgdownload|page_my", JSON.toJSONString(param));
                    if (gamePromoteBean.getType().equals("11")) {
                        GameDownloadManager.getInstance().startDownload(MoreFragment.this.getActivity(),
                                gamePromoteBean.getAppId(),
                                gamePromoteBean.getUrl(),
                                gamePromoteBean.getPkgName(),
                                gamePromoteBean.getGameName(),
                                gamePromoteBean.getIcon(),
                                true);
                    } else {
                        AdWebActivity.openAd(getContext(), AdWebBean.newInstance(gamePromoteBean));
                    }
                }
            });
        }
    }

    /**
     * First-visible hook: the full refresh plus the message count, but no token check.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        MasterLog.c("cici111", "onFirstUserVisible");
        refreshAll();
        loadPersonalLetterCount();
    }

    /**
     * Later visible hook: the full refresh plus a token check, but the message count is not
     * reloaded here.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.c("cici111", "onUserVisible");
        refreshAll();
        refreshToken();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Runs from onResume, onLazyLoad and onVisible, so one appearance can start the same network
     * loads more than once. The header is drawn from cached data first, and the loads then
     * overwrite it when their callbacks arrive.
     */
    private void refreshAll() {
        updateTaskVisibility();
        refreshUserView();
        refreshPlaceholder();
        refreshUserInfo();
        loadAdvertise();
        loadGamePromote();
        refreshExtra();
    }

    /**
     * Request code 20 matches the RECORD_AUDIO request made from the menuLabel5 row. The audio
     * room opens only if the first result is granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AudioRoomActivity.start(getActivity(), null);
            }
        }
    }

    private void refreshExtra() {
    }

    /**
     * Logged out: the unread badge is cleared and nothing is loaded. Logged in: the user info,
     * start-live level and avatar audit loads start in parallel.
     */
    private void refreshUserInfo() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            setUnreadMessageCount(0);
        } else {
            APIHelper.getInstance().getUserInfo(getActivity(), new LoginCallback() {
                @Override
                public void onSuccess(UserBean r) {
                    super.onSuccess(r);
                    userInfoDirty = true;
                    UserInfoManger.getInstance().saveUserInfo(r);
                    // The user info is saved before the message is sent, so the refreshUserView
                    // triggered by the handler reads the new values.
                    uiHandler.sendEmptyMessage(refreshMessageWhat);
                }

                @Override
                public void onFailure2(String errCode, String errMsg) {
                    super.onFailure2(errCode, errMsg);
                }
            });
            loadStartLiveLevel();
            loadAvatarAudit();
        }
    }


    /**
     * Looks up the noble symbol by the level as a string; a missing bean gives null, which
     * refreshUserView treats like an empty URL.
     */
    private String getNobleSymbolPic(int nobleLevel) {
        NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getSymbolBean(String.valueOf(nobleLevel));
        return nobleSymbolBean == null ? null : nobleSymbolBean.getSymbolPic3();
    }

    /**
     * Draws the header and toggles rows from cached user data only, without network calls.
     */
    private void refreshUserView() {
        MasterLog.c("cici", "showGameCenter: " + ShardPreUtils.getInstance().getString("showGameCenter"));
        MasterLog.c("cici", "ident_status: " + userInfoManager.getConfigString("ident_status"));

        updateAnchorVerify();

        if (userInfoManager.hasNickname()) {
            // The level text and the level row label are rewritten only when userInfoDirty is set,
            // and the flag is cleared afterwards.
            if (userInfoDirty) {
                tvUserLevel.setText(Util.getString(R.string.lv) + userInfoManager.getLeverText());
                customLayout.setItemLabel(menuLabel1, Util.getString(R.string.lv) + userInfoManager.getLeverText());
                userInfoDirty = false;
            }
            user_txt.setText(userInfoManager.getConfigString("nickname"));

            yuwan_txt.setText(userInfoManager.getGoldDisplayCompact());
            yuci_txt.setText(userInfoManager.getYuCiDisplay());
            login_layout.setVisibility(View.GONE);
            userInfo_layout.setVisibility(View.VISIBLE);

            // Users with a room always see menuLabel6 and menuLabel3, but menuLabel4 only when a
            // live room id is present; users without a room see none of the three.
            if (UserInfoManger.getInstance().hasRoom()) {
                if (UserInfoManger.getInstance().getLiveRoomId() != null) {
                    customLayout.showItems(new String[]{menuLabel4});
                } else {
                    customLayout.hideItems(new String[]{menuLabel4});
                }
                customLayout.showItems(new String[]{menuLabel6});
                customLayout.showItems(new String[]{menuLabel3});
            } else {
                customLayout.hideItems(new String[]{menuLabel4});
                customLayout.hideItems(new String[]{menuLabel6});
                customLayout.hideItems(new String[]{menuLabel3});
            }

            // Nobles whose symbol URL is empty fall back to the label image, the same view used
            // for non-nobles.
            if (UserInfoManger.getInstance().isNoble()) {
                tvNobleLabel.setText(getString(R.string.my_noble));
                String nobleSymbolUrl = getNobleSymbolPic(UserInfoManger.getInstance().getNobleLevel());
                if (TextUtils.isEmpty(nobleSymbolUrl)) {
                    ivNobleIconLabel.setVisibility(View.VISIBLE);
                    ivNobleIcon.setVisibility(View.GONE);
                } else {
                    ivNobleIconLabel.setVisibility(View.INVISIBLE);
                    ivNobleIcon.setVisibility(View.VISIBLE);
                    ivNobleIcon.setImageURI(nobleSymbolUrl);
                }
            } else {
                tvNobleLabel.setText(getString(R.string.douyu_noble));
                ivNobleIconLabel.setVisibility(View.VISIBLE);
                ivNobleIcon.setVisibility(View.GONE);
            }

        } else {
            // Logged-out branch: it resets the avatar, swaps in the login buttons, replaces the
            // level label with the not-logged-in string, hides the verify badge and task dot, and
            // hides the three room-related rows.
            resetUserAvatar();
            login_layout.setVisibility(View.VISIBLE);
            userInfo_layout.setVisibility(View.GONE);
            customLayout.setItemLabel(menuLabel1, getResources().getString(R.string.un_login));
            anchorVerify.setVisibility(View.GONE);
            red_dot_img_task.setVisibility(View.GONE);
            tvNobleLabel.setText(getString(R.string.douyu_noble));
            ivNobleIconLabel.setVisibility(View.VISIBLE);
            ivNobleIcon.setVisibility(View.GONE);
            customLayout.hideItems(new String[]{menuLabel4});
            customLayout.hideItems(new String[]{menuLabel6});
            customLayout.hideItems(new String[]{menuLabel3});

        }

    }

    /**
     * Restores the default avatar drawable and hides both audit-status views.
     */
    private void resetUserAvatar() {
        avatar_image.setImageResource(R.drawable.usercenter_default_avatar);
        avatar_round_img.setVisibility(View.GONE);
        status_txt.setVisibility(View.GONE);
    }

    /**
     * Passes 1, the server time in seconds as a decimal string, and null to
     * TokenManager.checkToken on a fresh manager.
     */
    private void refreshToken() {
        new TokenManager().checkToken(1, "" + SoraApplication.getInstance().getServerTimeSeconds(), null);
    }

    /**
     * Requests the count only for a signed-in user, using the stored uid and the application
     * context.
     */
    private void loadPersonalLetterCount() {

        if (userInfoManager.hasNickname()) {
            APIHelper.getInstance().getPersonalLetterCount(SoraApplication.getInstance(), userInfoManager.getConfigString("uid"), createPersonalLetterCallback());
        }
    }

    private void updateAnchorVerify() {
        if ("2".equals(userInfoManager.getConfigString("ident_status"))) {
            anchorVerify.setVisibility(View.VISIBLE);
        } else {
            anchorVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Login is judged only by whether a nickname is stored.
     */
    private boolean isLoggedIn() {
        return userInfoManager.hasNickname();
    }

    private void openMyLevel() {
        PointManager.getInstance().sendDot("click_mylevel|page_my");
        if (isLoggedIn()) {
            H5WebActivity.open(getContext(), WebPageType.MY_LEVEL);
        } else {
            showLoginDialog("click_mylevel");
        }

    }

    private void openLiveHistory() {
        getActivity().startActivity(new Intent(getContext(), LiveHistroyActivity.class));
    }

    /**
     * Opening the remind screen also clears the live-remind row's red dot.
     */
    private void openLiveRemind() {
        if (isLoggedIn()) {
            customLayout.hideRedDots(new String[]{menuLabel16});
            getActivity().startActivity(new Intent(getContext(), RemindActivity.class));
        } else {
            showLoginDialog("click_remind_live");
        }
    }

    private void openFollowSettings() {
        PointManager.getInstance().sendDot("click_follow_setting|page_follow");
        if (UserInfoManger.getInstance().hasNickname()) {
            getActivity().startActivity(new Intent(getContext(), MyFollowActivity.class));
        } else {
            showLoginDialog("click_follow_setting");
        }
    }

    private void openSetup() {
        getActivity().startActivity(new Intent(getContext(), SetupActivity.class));
    }

    /**
     * Every login prompt passes the host activity's class name and a source tag naming the control
     * that triggered it.
     */
    private void showLoginDialog(String fac) {
        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), fac);
    }

    /**
     * A signed-in user opens the profile screen through SwitchUtil; a logged-out user gets the
     * login dialog with the given tag.
     */
    private void onUserInfoClick(String fac) {
        if (isLoggedIn()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            SwitchUtil.openIntent(getActivity(), intent);
        } else {
            showLoginDialog(fac);
        }
    }

    private void openTask() {
        PointManager.getInstance().sendDot("click_task|page_my");

        if (isLoggedIn()) {
            getActivity().startActivity(new Intent(getActivity(), TaskActivity.class));
        } else {
            showLoginDialog("click_task");
        }
    }

    /**
     * The current week is recorded with Monday as the first day of the week, and
     * updateRechargeRedDot then hides the dot. This happens even when the user is logged out and
     * only sees the login dialog.
     */
    private void openRecharge() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        SoraApplication.getInstance().rechargeDotManager.setLastWeek(calendar.get(Calendar.WEEK_OF_YEAR));
        PointManager.getInstance().sendDot("click_yuchi_pay|page_my|1");
        updateRechargeRedDot();
        if (isLoggedIn()) {
            getActivity().startActivity(new Intent(getActivity(), RechargeActivity.class));
        } else {
            showLoginDialog("click_yuchi_pay");
        }

    }

    /**
     * Starts the native game-centre screen; both the menu row case and the custom row click call
     * it.
     */
    public void onPageEnd() {
        startActivity(new Intent(getContext(), GameCenterNativeActivity.class));
    }

    /**
     * Dispatches menu row clicks by title. menuLabel5, menuLabel8 and menuLabel16 check login
     * inline or in their helpers, and menuLabel7, menuLabel10 and menuLabel14 need no login.
     */
    private CustomLinearLayout.OnclickItemListener itemClickListener = new CustomLinearLayout.OnclickItemListener() {
        @Override
        public void onItemClick(CustomItemModel model) {
            switch (model.getTitle()) {
                case menuLabel1:
                    openMyLevel();
                    break;
                case menuLabel2:
                    openFansBadge();
                    break;
                case menuLabel4:
                    openMyLiveRoom();
                    break;
                // Needs login first and then RECORD_AUDIO. Without the permission it asks with
                // request code 20, and onRequestPermissionsResult opens the room after a grant.
                case menuLabel5:
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), "click_micgroup");
                        return;
                    }
                    PointManager.getInstance().sendDot("click_micgroup|page_my");

                    if (PermissionUtils.hasPermissions(getActivity(), new String[]{"android.permission.RECORD_AUDIO"})) {
                        AudioRoomActivity.start(getActivity(), null);
                    } else {
                        PermissionUtils.checkAndRequestFragmentPermission(MoreFragment.this, 20);
                    }
                    break;

                // The shop row opens the login dialog without a source tag, unlike the other rows.
                case menuLabel8:
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().startLogin(getActivity(), getActivity().getClass().getName());
                    } else {
                        YuMallWebActivity.start(getActivity(), APIHelper.getInstance().getYuMallUrl(SoraApplication.getInstance()), "我的鱼购");
                    }
                    break;
                case menuLabel6:
                    openMyUba();
                    break;
                case menuLabel3:
                    openAnchorRelation();
                    break;
                case menuLabel9:
                    PointManager.getInstance().sendDot("click_anchor_recruit|page_my");
                    openAnchorRecruit();
                    break;
                case menuLabel10:
                    openRank();
                    break;
                case menuLabel11:
                    PointManager.getInstance().sendDot("click_video|page_my");
                    openMyVideo();
                    break;
                case menuLabel12:
                    openVideoCollection();
                    break;
                case menuLabel13:
                    openMyAccount();
                    break;
                // The dot's stat is "1" when the proxy order status equals 1 and "0" for any other
                // value; the free-flow screen opens in both cases.
                case menuLabel14:
                    Map<String, String> param = new HashMap<String, String>();
                    if (Proxy.getWspxOrderStatus() == 1) {
                        param.put("stat", "1");
                    } else {
                        param.put("stat", "0");
                    }
                    PointManager.getInstance().sendDotWithRid("click_data_plan|page_my", JSON.toJSONString(param));
                    getActivity().startActivity(
                            new Intent(getContext(),
                                    FreeFlowActivity.class));
                    break;
                case menuLabel7:
                    onPageEnd();
                    PointManager.getInstance().sendDot("click_gamec|page_my");
                    break;
                case menuLabel15:
                    openFollowSettings();
                    break;
                case menuLabel16:
                    openLiveRemind();
                    PointManager.getInstance().sendDot("click_remind_live|page_my");
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Picks the avatar to show from the audit status. Status "0" and status "2" show the submitted
     * avatar with a status label, where "0" uses white text at size 12 and "2" uses red text at
     * size 14. Any other status, a null body or a failed request shows the stored avatar without a
     * label. Logged-out users get the default avatar in every case.
     */
    private void loadAvatarAudit() {
        APIHelper.getInstance().getAvatarAudit(getActivity(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure2(String codeStr, String msg) {
                super.onFailure2(codeStr, msg);
                if (isLoggedIn()) {
                    loadAvatar(userInfoManager.getConfigString("avatar"));
                    avatar_round_img.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                } else {
                    resetUserAvatar();
                }
            }

            @Override
            public void onSuccess2(AvatarAuditBean r) {
                super.onSuccess2(r);
                if (!isLoggedIn()) {
                    resetUserAvatar();
                } else {
                    if (r != null) {
                        if ("0".equals(r.getStatus())) {
                            loadAvatar(r.getAvatarUrl());
                            status_txt.setText("审核中");
                            status_txt.setTextSize(12);
                            status_txt.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                        } else if ("2".equals(r.getStatus())) {
                            loadAvatar(r.getAvatarUrl());
                            status_txt.setText("未通过");
                            status_txt.setTextSize(14);
                            status_txt.setTextColor(Color.parseColor("#ff3600"));
                            avatar_round_img.setVisibility(View.VISIBLE);
                            status_txt.setVisibility(View.VISIBLE);
                        } else {
                            loadAvatar(userInfoManager.getConfigString("avatar"));
                            avatar_round_img.setVisibility(View.GONE);
                            status_txt.setVisibility(View.GONE);
                        }
                    } else {
                        loadAvatar(userInfoManager.getConfigString("avatar"));
                        avatar_round_img.setVisibility(View.GONE);
                        status_txt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * An empty URI leaves the current image in place. Otherwise a new controller is built and set,
     * and its listener restores the default avatar when the load finishes or fails after the user
     * has logged out.
     */
    private void loadAvatar(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Uri u = Uri.parse(uri);
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                // Intermediate images are ignored; only the final image and failure check the
                // login state.
                public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (!isLoggedIn()) {
                        resetUserAvatar();
                    }
                }

                public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (!isLoggedIn()) {
                        resetUserAvatar();
                    }
                }
            };
            AbstractDraweeController mDropppeeController = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(u).build();
            avatar_image.setController(mDropppeeController);
        }
    }

    /**
     * Shows the game-centre row and its red dot according to GameCenterConfigUtil, and hides the
     * row when the game centre is closed; it runs from initViews and on BaseEvent code 27.
     */
    private void updateGameCenterEntry() {
        if (GameCenterConfigUtil.getInstance().isGameCenterOpen()) {
            customLayout.showItems(new String[]{menuLabel7});
            if (GameCenterConfigUtil.getInstance().isShowRedDot()) {
                customLayout.showRedDot(menuLabel7);
            } else {
                customLayout.hideRedDots(new String[]{menuLabel7});
            }
        } else {
            customLayout.hideItems(new String[]{menuLabel7});
        }
    }

    /**
     * Forwards the count string to the host activity through OnRedDotListener.
     */
    private void updateRedDot(String count) {
        redDotListener.onRedDotUpdate(count);
    }

    /**
     * Feeds the event count into the unread badge.
     */
    public void onEventMainThread(NewMsgEvent msg) {
        setUnreadMessageCount(msg.getCount());
    }

    /**
     * Does nothing before the badge view is injected. Otherwise the update is posted to uiHandler
     * so it runs on that handler's thread. Examples: 5 shows "5", 150 shows "99+", and 0 or a
     * negative count hides the badge.
     */
    public void setUnreadMessageCount(final int count) {
        if (msg_unread_reddot != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        String msgCount = String.valueOf(count);
                        if (count > 99) {
                            msgCount = "99+";
                        }

                        msg_unread_reddot.setVisibility(View.VISIBLE);
                        msg_unread_reddot.setText(msgCount);
                    } else {
                        msg_unread_reddot.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Sets the live-remind row's red dot from isFirstOpenLiveRemind for a signed-in user. Because
     * setupCount is incremented before this call, it acts only on the first two view inflations.
     */
    public void getPageName() {
        if (!userInfoManager.hasNickname() || setupCount > 2) {
            return;
        } else {
            if (isFirstOpenLiveRemind()) {
                customLayout.showRedDot(menuLabel16);
            } else {
                customLayout.hideRedDots(new String[]{menuLabel16});
            }
        }
    }


    /**
     * Returns true only on the first call ever for this preferences file. That call writes false
     * synchronously with commit, so every later call returns false and the dot is shown at most
     * once.
     */
    public boolean isFirstOpenLiveRemind() {
        SharedPreferences spf = getActivity().getSharedPreferences(
                "red_dot", 0);
        Boolean isFirst = spf.getBoolean("first", true);
        if (isFirst) {
            spf.edit().putBoolean("first", false).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Start and failure are ignored. On success the result count is stored under "YuWanTaskCount"
     * and the task dot is refreshed from it.
     */
    private DefaultCallback createPersonalLetterCallback() {
        return new DefaultCallback<PersonalLetterCountModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess2(PersonalLetterCountModel personalLetter) {
                userInfoManager.setConfigString("YuWanTaskCount", "" + personalLetter.result);
                updateTaskRedDot();
            }

            @Override
            public void onFailure2(String code, String msg) {

            }
        };
    }

    /**
     * The task dot is shown when the stored count is above zero and hidden for zero or less.
     */
    private void updateTaskRedDot() {
        if (userInfoManager.getYuWanTaskCount() > 0) {
            red_dot_img_task.setVisibility(View.VISIBLE);
        } else {
            red_dot_img_task.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a user type of 1 when logged in with ident_status "2", 2 for other logged-in users
     * and 3 when logged out.
     */
    private void reportLiveTypeDot() {
        int userType;
        if (UserInfoManger.getInstance().hasNickname()) {
            if ("2".equals(userInfoManager.getConfigString("ident_status"))) {
                userType = 1;
            } else {
                userType = 2;
            }
        } else {
            userType = 3;
        }
        PointManager.getInstance().sendDotWithRid("click_open_ctypelive_my|page_my", DotUtil.buildTypeIntJson(userType));
    }

    /**
     * Returns the dialog manager created in onCreate, so it is null before onCreate.
     */
    public FillUserInfoDialogManager getFillUserInfoDialogManager() {
        return fillUserInfoDialogManager;
    }

    /**
     * Page id used by the base class, matching the "page_my" suffix of the dots sent here.
     */
    @Override
    protected String getDotPageId() {
        return "page_my";
    }
}
