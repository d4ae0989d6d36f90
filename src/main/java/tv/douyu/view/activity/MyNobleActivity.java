/*
 * Shows the signed-in user's noble membership page: the header with avatar, nickname, level badge,
 * title and expiry date, plus privilege rows whose visibility follows the config for the user's
 * level. Each incoming intent renders the page once from the locally cached level, then requests
 * noble info from the server, renders again from it, fetches the room-hide status to set the
 * invisibility switch, and, when the intent carried paySuccess, may show a customer-service popup
 * once per user. Toggling the switch by hand sends an enable or disable request. The syncingToggle
 * flag keeps programmatic switch changes from sending requests. Scrolling fades in the toolbar
 * background and title.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.R;
import com.evmeto.dot.PointManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NobleCSShowBean;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.NobleInfoBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.PayNobleBean;
import tv.douyu.model.bean.RoomHideStatusBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.view.NobleMailPopupWindow;

/**
 * Describe:贵族中心
 */
public class MyNobleActivity extends BaseBackActivity implements View.OnClickListener {

    private static final String TAG = "MyNobleActivity";
    @InjectView(air.tv.douyu.king.R.id.txt_title)
    TextView mTitleTv;
    @InjectView(air.tv.douyu.king.R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(air.tv.douyu.king.R.id.scroll_view)
    NestedScrollView mScrollView;

    @InjectView(R.id.iv_avatar)
    SimpleDraweeView mAvatarIv;

    @InjectView(air.tv.douyu.king.R.id.iv_noble_symbol)
    SimpleDraweeView mNobleSymbolIv;

    @InjectView(air.tv.douyu.king.R.id.tv_username)
    TextView mUsernameTv; //用户昵称

    @InjectView(air.tv.douyu.king.R.id.expire_time)
    TextView mExpiredTimeTv; //贵族到期时间

    @InjectView(air.tv.douyu.king.R.id.tv_noble_named)
    TextView mNobleNamedTv; //贵族称号

    @InjectView(air.tv.douyu.king.R.id.item_noble_mic)
    TextView mNobleMicItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_gift)
    TextView mNobleGiftItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_card)
    TextView mNobleCardItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_speaker)
    TextView mNobleSpeakerItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_danmu)
    TextView mNobleDanmuItem;

    /**
     * Container for the settings rows; refreshNobleViews shows it only when the room or ranking
     * invisibility settings row is visible.
     */
    @InjectView(air.tv.douyu.king.R.id.layout_rights_settings)
    View mRightsSettingsView;

    @InjectView(air.tv.douyu.king.R.id.item_settings_room_invisibility)
    View mSettingsRoomInvisibilityItem;

    @InjectView(air.tv.douyu.king.R.id.switch_invisibility)
    ToggleButton mSwitchInvisibility;

    @InjectView(air.tv.douyu.king.R.id.item_noble_assistant)
    TextView mNobleAssistantItem;

    @InjectView(air.tv.douyu.king.R.id.item_intro_ranking_invisibility)
    TextView mIntroRankingInvisibilityItem;

    @InjectView(air.tv.douyu.king.R.id.item_settings_ranking_invisibility)
    TextView mSettingsRankingInvisibilityItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_prevent_silent)
    TextView mNoblePreventSilentItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_customization_rocket)
    TextView mNobleCustomizationRocketItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_recommend_anchor)
    TextView mNobleRecommendAnchorItem;

    @InjectView(air.tv.douyu.king.R.id.layout_rights_intro)
    View mRightsIntroView;

    @InjectView(air.tv.douyu.king.R.id.item_intro_room_invisibility)
    TextView mIntroRoomInvisibilityItem;

    @InjectView(air.tv.douyu.king.R.id.item_level_speed_up)
    TextView mLevelSpeedUpItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_notify)
    TextView mNobleNotifyItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_symbol)
    TextView mNobleSymbolItem;

    @InjectView(air.tv.douyu.king.R.id.item_noble_welcome)
    TextView mNobleWelcomeItem;

    /**
     * Shown while an invisibility toggle request is in flight; the success and failure callbacks
     * of that request hide it.
     */
    private LoadingDialog loadingDialog;

    /**
     * True only while requestRoomHideStatus sets the switch from server state, so the toggle
     * listener skips the dot and the API calls for those changes.
     */
    private boolean syncingToggle;

    /**
     * Read from the intent on every handleIntent call; when true, a successful noble info response
     * goes on to checkPaySuccessMessage.
     */
    private boolean paySuccess;

    /**
     * Null until the first successful getNobleInfo response; refreshNobleViews prefers it over the
     * cached level, and the pay popup reads its customer-service id from it.
     */
    private NobleInfoBean nobleInfo; //当前用户贵族信息

    /**
     * The toolbar is configured in initView and setupToolbarPadding instead.
     */
    @Override
    protected void setToolBarInfo() {
    }

    @Override
    public void addToolBar(int hight) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because initView and refreshNobleViews both work on
        // the injected views, and the toggle listener uses loadingDialog.
        setContentView(air.tv.douyu.king.R.layout.activity_my_noble);
        loadingDialog = new LoadingDialog(this);
        initView();
        // Page-view dot, sent once per creation and not on new intents.
        PointManager.getInstance().sendDot("init_page_mynoble|page_mynoble");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance that receives a new intent re-reads paySuccess and reloads the data
        // the same way onCreate does.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra counts as false, so no pay popup check happens.
        paySuccess = intent.getBooleanExtra("paySuccess", false);
        // On the first call nobleInfo is still null, so this render uses UserInfoManger's cached
        // level; on later intents it uses the previous server response.
        refreshNobleViews();//先用缓存数据刷新一遍，再用服务器拉过来的刷新一遍
        // 拉取最新等信息
        requestNobleInfo();
    }

    private void initView() {
        setupToolbarPadding();

        mTitleTv.setText(getString(air.tv.douyu.king.R.string.my_noble));
        mUsernameTv.setText(UserInfoManger.getInstance().getNickname());
        mAvatarIv.setImageURI(UserInfoManger.getInstance().getAvatar());
        // Placeholder until refreshNobleViews can format a real expiry date.
        mExpiredTimeTv.setText(getString(air.tv.douyu.king.R.string.expire_time, "---"));

        // 默认完全透明
        mToolbar.setBackgroundColor(Color.argb(0, 19, 19, 14));
        mTitleTv.setAlpha(0);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 总共滑动距离=原视图高度-原toolbar高度(midView全部可见的距离)
                int maxDistance = (DisPlayUtil.dip2px(getApplicationContext(), 262.0F) - mToolbar.getHeight());
                // Past maxDistance nothing is updated, so the toolbar keeps the last value set.
                if (scrollY <= maxDistance) {
                    // 滚动百分比
                    float movePercent = (scrollY * 1.0f) / maxDistance;
                    mToolbar.setBackgroundColor(Color.argb((int) (255 * movePercent), 19, 19, 14));
                    mTitleTv.setAlpha(movePercent);
                }
            }
        });

        mSwitchInvisibility.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only user-made changes reach here; requestRoomHideStatus raises syncingToggle
                // while it sets the switch.
                if (!syncingToggle) {
                    //埋点
                    Map<String, String> map = new HashMap<>();
                    // Dot parameter is "1" when switched on and "0" when switched off.
                    map.put("stat", on ? "1" : "0");
                    PointManager.getInstance().sendDotWithRid("click_mynoble_instealth_setting|page_mynoble",
                            DotUtil.mapToJson(map));
                    // Stays visible until the request's success or failure callback hides it.
                    loadingDialog.showLoadingMessage("请稍后...");
                    if (!on) { // off
                        // The enable, disable and status requests all pass the same argument 1.
                        APIHelper.getInstance().disableRoomHide(1, new DefaultStringCallback() {
                            boolean success = false;

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The result toast is shown when the request finishes, and the
                                // switch is not reverted when a call fails.
                            }

                            @Override
                            public void onSuccess3(String response) {
                                super.onSuccess3(response);
                                success = true;
                                loadingDialog.hide();
                                ToastUtils.showToast("操作成功");
                            }

                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                                success = false;
                                loadingDialog.hide();
                                ToastUtils.showToast("操作失败");
                            }
                        });
                    } else { // on
                        // Same flow as the disable branch: hide the loading dialog and toast the
                        // result.
                        APIHelper.getInstance().enableRoomHide(1, new DefaultStringCallback() {
                            boolean success = false;

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess3(String response) {
                                super.onSuccess3(response);
                                success = true;
                                loadingDialog.hide();
                                ToastUtils.showToast("操作成功");
                            }

                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                                success = false;
                                loadingDialog.hide();
                                ToastUtils.showToast("操作失败");
                            }
                        });
                    }
                }
            }
        });

        // Every privilege and intro row goes to onClick(View), which maps the view id to a
        // privilege page; the ranking settings row, back, FAQ and renew use @OnClick methods
        // instead.
        mLevelSpeedUpItem.setOnClickListener(this);
        mNobleNotifyItem.setOnClickListener(this);

        mNobleMicItem.setOnClickListener(this);
        mNobleGiftItem.setOnClickListener(this);
        mNobleCardItem.setOnClickListener(this);
        mNobleWelcomeItem.setOnClickListener(this);
        mNobleSymbolItem.setOnClickListener(this);
        mNobleSpeakerItem.setOnClickListener(this);
        mNobleDanmuItem.setOnClickListener(this);
        mNobleAssistantItem.setOnClickListener(this);
        mNoblePreventSilentItem.setOnClickListener(this);
        mNobleRecommendAnchorItem.setOnClickListener(this);
        mNobleCustomizationRocketItem.setOnClickListener(this);

        mIntroRoomInvisibilityItem.setOnClickListener(this);
        mIntroRankingInvisibilityItem.setOnClickListener(this);
    }

    private void requestNobleInfo() {
        // Success and failure arrive as separate callbacks, and the page is re-rendered from
        // whichever arrives.
        APIHelper.getInstance().getNobleInfo(new DefaultCallback<NobleInfoBean>() {
            @Override
            public void onSuccess2(NobleInfoBean bean) {
                super.onSuccess2(bean);
                // nobleInfo is stored before the refresh so the render uses server data; the
                // room-hide request and the pay check come after because they rely on it.
                nobleInfo = bean;
                refreshNobleViews();
                requestRoomHideStatus();
                if (paySuccess) {
                    checkPaySuccessMessage();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // The rights sections are hidden and the switch is disabled for any failure code
                // before the code is checked.
                showLoadFailedState();
                // Code "-12343" only toasts a load failure; any other code opens the dialog that
                // closes the page.
                if (TextUtils.equals(code, "-12343")) {
                    ToastUtils.showToast("加载失败");
                } else {
                    showNotOpenYetDialog();
                }
            }
        });
    }

    public void showNotOpenYetDialog() {
        // Only the negative button is labelled; its callback finishes the activity, and the
        // positive callback does nothing.
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setTitle("请稍后");
        // Html.fromHtml lets the string resource carry markup.
        dialog.setMessage(Html.fromHtml(getString(air.tv.douyu.king.R.string.noble_not_open_yet)));
        dialog.setNegativeButtonText("知道了");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                finish();
            }
        });
        dialog.show();
    }

    @OnClick(air.tv.douyu.king.R.id.expire_time_tip)
    public void clickFaq() {
        // Opens the FAQ page in NoblePrivilegeActivity with the URL from APIHelper.
        NoblePrivilegeActivity.launch(this, "FAQ", APIHelper.getInstance().getNobleFaqUrl());
    }

    /**
     * Renders the header and privilege rows for one level: server data first, then the cached
     * level; it drops to the failed state when there is no usable level or no config.
     */
    private void refreshNobleViews() {
        int level = 0;
        if (nobleInfo != null) { // 优先用接口的
            String dateStr = "";
            try {
                // The level and the expiry are both strings; a null or non-numeric value throws,
                // and the catch then shows "---" and resets the level to 0.
                level = Integer.valueOf(nobleInfo.getLevel());
                // The expiry is in seconds and is turned into milliseconds, e.g. "3600" becomes
                // 3600000.
                long timestamp = Long.valueOf(nobleInfo.getExpiredTime()) * 1000L;
                // SimpleDateFormat here uses the device's default time zone and locale, so the
                // shown date follows the device.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                dateStr = sdf.format(new Date(timestamp));
                mExpiredTimeTv.setText(getString(air.tv.douyu.king.R.string.expire_time, dateStr));
            } catch (Exception e) {
                e.printStackTrace();
                mExpiredTimeTv.setText(getString(air.tv.douyu.king.R.string.expire_time, "---"));
                // Even if the level parsed, a bad expiry sets it back to 0, and the config lookup
                // below then decides what shows.
                level = 0;
            }
        } else { // 其次用本地的
            level = UserInfoManger.getInstance().getNobleLevel();
            // With no server data, a cached level of 0 shows the failed state and returns before
            // the badge, title and config are touched.
            if (level == 0) {
                showLoadFailedState();
                return;
            }
            mExpiredTimeTv.setText(getString(air.tv.douyu.king.R.string.expire_time, "---"));
        }
        // Symbols are keyed by the level as a string; with no match the badge keeps its earlier
        // image.
        NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(String.valueOf(level));
        if (null != symbolBean) {
            mNobleSymbolIv.setImageURI(symbolBean.getSymbolPic4());
        }

        // Shown as "- name -"; any level outside 1 to 6, including 0, gets the level-1 title from
        // getNobleNamedText.
        mNobleNamedTv.setText(String.format("- %s -", getNobleNamedText(level)));

        NobleConfigBean nobleConfigBean = NobleManager.getInstance().getConfigByLevel(level);
        // No config for this level, level 0 included, hides both sections, disables the switch and
        // toasts a failure.
        if (nobleConfigBean == null) {
            showLoadFailedState();
            ToastUtils.showToast(getString(air.tv.douyu.king.R.string.get_msg_failure));
        } else {
            mNobleMicItem.setVisibility(nobleConfigBean.hasLinkMic() ? View.VISIBLE : View.GONE);
            mNobleSpeakerItem.setVisibility(nobleConfigBean.hasSpeakerNumber() ? View.VISIBLE : View.GONE);
            mNobleGiftItem.setVisibility(nobleConfigBean.hasNobleGift() ? View.VISIBLE : View.GONE);
            mNobleDanmuItem.setVisibility(nobleConfigBean.hasNobleBarrage() ? View.VISIBLE : View.GONE);

            if (nobleConfigBean.hasIntoRoomHide()) {
                mSettingsRoomInvisibilityItem.setVisibility(View.VISIBLE);
                mIntroRoomInvisibilityItem.setVisibility(View.VISIBLE);
            } else {
                mSettingsRoomInvisibilityItem.setVisibility(View.GONE);
                mIntroRoomInvisibilityItem.setVisibility(View.GONE);
            }

            mNobleAssistantItem.setVisibility(nobleConfigBean.hasSuperAdminHelper() ? View.VISIBLE : View.GONE);
            mNoblePreventSilentItem.setVisibility(nobleConfigBean.hasAvoidBanSpeaking() ? View.VISIBLE : View.GONE);

            if (nobleConfigBean.hasRankHide()) {
                mSettingsRankingInvisibilityItem.setVisibility(View.VISIBLE);
                mIntroRankingInvisibilityItem.setVisibility(View.VISIBLE);
            } else {
                mSettingsRankingInvisibilityItem.setVisibility(View.GONE);
                mIntroRankingInvisibilityItem.setVisibility(View.GONE);
            }

            mNobleCustomizationRocketItem.setVisibility(nobleConfigBean.hasCustomizeGift() ? View.VISIBLE : View.GONE);
            mNobleRecommendAnchorItem.setVisibility(nobleConfigBean.hasRecommendAnchor() ? View.VISIBLE : View.GONE);
            // Reads the visibilities set just above, so the settings container hides only when
            // both invisibility settings rows are gone.
            if (mSettingsRankingInvisibilityItem.getVisibility() == View.VISIBLE
                    || mSettingsRoomInvisibilityItem.getVisibility() == View.VISIBLE) {
                mRightsSettingsView.setVisibility(View.VISIBLE);
            } else {
                mRightsSettingsView.setVisibility(View.GONE);
            }
            mRightsIntroView.setVisibility(View.VISIBLE);

            // Enabled here whenever a config exists; requestRoomHideStatus may disable it again
            // for a non-noble user.
            mSwitchInvisibility.setEnabled(true);
        }
    }

    private void showLoadFailedState() {
        // Shared failed state: switch disabled, expiry "---", and both rights sections hidden.
        mSwitchInvisibility.setEnabled(false);
        mExpiredTimeTv.setText(getString(air.tv.douyu.king.R.string.expire_time, "---"));
        mRightsSettingsView.setVisibility(View.GONE);
        mRightsIntroView.setVisibility(View.GONE);
    }

    public void setupToolbarPadding() {
        // From KITKAT on, top padding equal to the status bar height keeps the toolbar content
        // below the status bar; earlier versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtil.getStatusBarHeight(getContext());
            mToolbar.setPadding(0, height, 0, 0);
        }
    }

    private String getNobleNamedText(int level) {
        // The level-1 string is the default, so any level not matched by a case below returns it.
        int id = air.tv.douyu.king.R.string.noble_named_level_1;
        switch (level) {
            case 1:
                id = air.tv.douyu.king.R.string.noble_named_level_1;
                break;
            case 2:
                id = air.tv.douyu.king.R.string.noble_named_level_2;
                break;
            case 3:
                id = air.tv.douyu.king.R.string.noble_named_level_3;
                break;
            case 4:
                id = air.tv.douyu.king.R.string.noble_named_level_4;
                break;
            case 5:
                id = air.tv.douyu.king.R.string.noble_named_level_5;
                break;
            case 6:
                id = air.tv.douyu.king.R.string.noble_named_level_6;
                break;
            default:
                break;
        }
        return getString(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(air.tv.douyu.king.R.id.back)
    public void clickBackBtn(View v) {
        finish();
    }

    @OnClick(air.tv.douyu.king.R.id.item_settings_ranking_invisibility)
    public void clickRankingInvisibility() {
        // Opens the ranking invisibility settings with no extras.
        RankingInvisibilityActivity.start(this, null);
    }

    @OnClick(air.tv.douyu.king.R.id.renew_noble)
    public void clickRenewNoble() {
        PointManager.getInstance().sendDot("click_mynoble_renewal|page_mynoble");
        // Renewal only sends a dot and shows NoblePurchaseActivity's not-supported toast; no
        // purchase screen opens from here.
        NoblePurchaseActivity.showNotSupportedToast((Context) this, (String) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动装置函数
     *
     * @param activity activity
     */
    public static void start(Activity activity, Bundle info) {
        // Any given Bundle, for example one with the boolean "paySuccess", is copied into the
        // intent's extras.
        Intent intent = new Intent(activity, MyNobleActivity.class);
        if (null != info) {
            intent.putExtras(info);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动装置函数
     *
     * @param fragment fragment
     */
    public static void start(Fragment fragment, Bundle info) {
        // Same as the Activity variant, but the intent is built from the fragment's host activity
        // and started through the fragment.
        Intent intent = new Intent(fragment.getActivity(), MyNobleActivity.class);
        if (null != info) {
            intent.putExtras(info);
        }
        fragment.startActivity(intent);
    }

    private void requestRoomHideStatus() {
        // Called only after a successful noble info response, so the switch is synced after
        // refreshNobleViews has enabled or disabled it.
        APIHelper.getInstance().getRoomHideStatus(1, new DefaultCallback<RoomHideStatusBean>() {
            @Override
            public void onSuccess2(RoomHideStatusBean bean) {
                super.onSuccess2(bean);
                if (bean != null) {
                    // The noble check comes from UserInfoManger rather than from nobleInfo; a
                    // non-noble user gets a disabled switch and no state sync.
                    if (UserInfoManger.getInstance().isNoble()) {
                        mSwitchInvisibility.setEnabled(true);
                        // 同步开关状态时不触发开关监听
                        syncingToggle = true;
                        if (TextUtils.equals(bean.getHs(), "0")) {
                            // hs=0表示关
                            mSwitchInvisibility.e();
                        } else if (TextUtils.equals(bean.getHs(), "1")) {
                            // hs=1表示开
                            mSwitchInvisibility.d();
                        }
                        syncingToggle = false;
                    } else {
                        mSwitchInvisibility.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                // Failures are ignored, so the switch keeps whatever state and enabled flag
                // refreshNobleViews left.
                super.onFailure2(code, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens NoblePrivilegeActivity with its own title and the privilege URL built
        // from the command code shown in its trailing comment; any other id does nothing.
        switch (v.getId()) {
            case air.tv.douyu.king.R.id.item_noble_notify:// cmd=13
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_notify), APIHelper.getInstance().getNoblePrivilegeUrl("13"));
                break;
            case air.tv.douyu.king.R.id.item_noble_symbol:// cmd=12
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_symbol), APIHelper.getInstance().getNoblePrivilegeUrl("12"));
                break;
            case air.tv.douyu.king.R.id.item_noble_welcome:// cmd=11
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_welcome), APIHelper.getInstance().getNoblePrivilegeUrl("11"));
                break;
            case air.tv.douyu.king.R.id.item_level_speed_up:// cmd=14
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_level_speed_up), APIHelper.getInstance().getNoblePrivilegeUrl("14"));
                break;
            case air.tv.douyu.king.R.id.item_noble_gift:// cmd=0
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_gift), APIHelper.getInstance().getNoblePrivilegeUrl("0"));
                break;
            case air.tv.douyu.king.R.id.item_noble_mic:// cmd=1
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_link_mic), APIHelper.getInstance().getNoblePrivilegeUrl("1"));
                break;
            case air.tv.douyu.king.R.id.item_noble_card:// cmd=7
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_card), APIHelper.getInstance().getNoblePrivilegeUrl("7"));
                break;
            case air.tv.douyu.king.R.id.item_noble_speaker:// cmd=2
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_speaker), APIHelper.getInstance().getNoblePrivilegeUrl("2"));
                break;
            case air.tv.douyu.king.R.id.item_noble_danmu:// cmd=8
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_danmu), APIHelper.getInstance().getNoblePrivilegeUrl("8"));
                break;
            case air.tv.douyu.king.R.id.item_intro_room_invisibility:// cmd=5
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_room_invisibility), APIHelper.getInstance().getNoblePrivilegeUrl("5"));
                break;
            case air.tv.douyu.king.R.id.item_noble_assistant:// cmd=10
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_assistant), APIHelper.getInstance().getNoblePrivilegeUrl("10"));
                break;
            case air.tv.douyu.king.R.id.item_intro_ranking_invisibility:// cmd=3
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_ranking_invisibility), APIHelper.getInstance().getNoblePrivilegeUrl("3"));
                break;
            case air.tv.douyu.king.R.id.item_noble_prevent_silent:// cmd=6
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_prevent_silent), APIHelper.getInstance().getNoblePrivilegeUrl("6"));
                break;
            case air.tv.douyu.king.R.id.item_noble_customization_rocket:// cmd=4
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_customization_rocket), APIHelper.getInstance().getNoblePrivilegeUrl("4"));
                break;
            case air.tv.douyu.king.R.id.item_noble_recommend_anchor:// cmd=9
                NoblePrivilegeActivity.launch(this, getString(air.tv.douyu.king.R.string.noble_recommend_anchor), APIHelper.getInstance().getNoblePrivilegeUrl("9"));
                break;
            default:
                break;
        }
    }

    /**
     * 开通成功后展示客服信息弹窗，并记录当前用户已展示过
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || nobleInfo == null) {
                return;
            }
            new NobleMailPopupWindow(MyNobleActivity.this, nobleInfo.getCsId()).showPopup();
            // 界面展示，保存记录
            ShardPreUtils.getInstance().putString("pay_noble_success_info", "");
            // Adds the current user id to the stored list so shouldShowServiceDialog returns false
            // for this user from then on.
            recordServiceShown();
        }
    };

    /**
     * Posts the popup only when this user has not been recorded yet, saved pay info exists and
     * parses, and it matches both the current user and the server level. Example: saved uid "100"
     * with level "3" against current user "100" and server level "3" posts the message; server
     * level "2" posts nothing.
     */
    private void checkPaySuccessMessage() {
        if (!shouldShowServiceDialog()) return;
        String successInfo = ShardPreUtils.getInstance().getString("pay_noble_success_info");
        if (!TextUtils.isEmpty(successInfo)) {
            PayNobleBean payNobleBean = JSON.parseObject(successInfo, PayNobleBean.class);
            if (null == payNobleBean || null == nobleInfo) {
                return;
            }
            if (TextUtils.equals(payNobleBean.getUid(), UserInfoManger.getInstance().getUserId())
                    && TextUtils.equals(payNobleBean.getLevel(), nobleInfo.getLevel())) {
                // Posted through the handler with a 10 ms delay rather than shown directly inside
                // the network callback.
                payHandler.sendEmptyMessageDelayed(0, 10L);
            }
        }
    }

    /**
     * An empty record shows the dialog; otherwise the saved JSON is parsed and checked for the
     * current user id.
     */
    private boolean shouldShowServiceDialog() {
        String showStr = ShardPreUtils.getInstance().getString("pay_noble_show_service_info");
        if (TextUtils.isEmpty(showStr)) {
            return true; // 第一次统一展示一下
        }
        NobleCSShowBean bean = JSON.parseObject(showStr, NobleCSShowBean.class);
        return !bean.hasShowed(UserInfoManger.getInstance().getUserId());
    }

    /**
     * Starts a new list holding the current user id when nothing is stored; otherwise parses the
     * stored record and appends the id to its list.
     */
    private void recordServiceShown() {
        String showStr = ShardPreUtils.getInstance().getString("pay_noble_show_service_info");
        NobleCSShowBean bean;
        if (TextUtils.isEmpty(showStr)) {
            List<String> uidList = new ArrayList<>();
            uidList.add(UserInfoManger.getInstance().getUserId());
            bean = new NobleCSShowBean(uidList);
        } else {
            bean = JSON.parseObject(showStr, NobleCSShowBean.class);
            bean.getUidList().add(UserInfoManger.getInstance().getUserId());
        }
        // The record is written back as JSON under the same key that shouldShowServiceDialog
        // reads.
        ShardPreUtils.getInstance().putString("pay_noble_show_service_info", JSONObject.toJSON(bean).toString());
    }
}
