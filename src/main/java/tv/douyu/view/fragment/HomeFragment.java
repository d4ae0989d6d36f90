/*
 * Hosts the home screen: a ViewPager of tab fragments under a sliding tab strip, plus a toolbar
 * with a rotating hot-search hint, a scanner button and a button that opens MoreActivity. When
 * lazily loaded, it builds the tabs in one of two ways, fixed per instance by
 * ManifestUtil.isInChannelListB(): from server home titles (loadHomeTitles, then setupViewPager)
 * or from a custom home item list (loadCustomHome, then setupCustomViewPager). EventBus events
 * delivered on the main thread resize the title tabs, swap toolbar icons or call refreshHome, so
 * registration in onCreate must stay paired with unregistration in onDestroy. Two Handlers drive
 * timed work: a self-rescheduling loop cycles hot-search words every five seconds, and a delayed
 * message replays a promotion shake after resume. SharedPreferences counters keyed by promotion id
 * decide how often a game promotion popup or shake appears.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.lzy.okserver.download.DownloadInfo;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ChannelHomeViewPagerAdapter;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.control.manager.GameDownloadManager;
import tv.douyu.control.manager.HotSearchManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.CustomHomeItem;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.VipDataItem;
import tv.douyu.view.activity.DownLoadManagerActivity;
import tv.douyu.view.activity.MoreActivity;
import tv.douyu.view.activity.ScannerActivity;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.VipChargeDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.DotEvent;
import tv.douyu.view.eventbus.HomeUpdateIconEvent;
import tv.douyu.view.eventbus.UpdateHomeTitle;
import tv.douyu.view.eventbus.UpdateJdSwitch;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * 首页Fragment
 *
 */
public class HomeFragment extends BaseLazyFragment {

    // 热搜更新的间隔时间
    private static final int HOT_SEARCH_INTERVAL = 5000;
    // 热搜更新消息
    private static final int HOT_SEARCH_MSG = 1;
    // 震动消息
    private static final int SHAKE_MSG = 2;
    // 震动间隔
    private static final int SHAKE_DELAY = 3000;

    // 标记是否在显示"首页"
    public static boolean isHomeVisible = false;
    /**
     * Index of the tab last chosen on the strip. It is static, so every instance shares it, and
     * setUserVisibleHint reads it to decide whether the recommendation tab is showing.
     */
    public static int currentTab = 0;
    // VIP 充值窗口提示
    private static String vipChargeFirstKey = "VIP_CHARGE_FIRST";
    /**
     * Pages backing the pager, replaced by whichever setup method ran last. In title mode, index 0
     * is the recommendation fragment and index i+1 holds the page for titleBeans.get(i).
     */
    private List<Fragment> fragments;

    /**
     * Server tab descriptors without the leading recommendation tab, so titleBeans.get(i) matches
     * tabTitles[i + 1]. It stays empty when titles could not be loaded, which leaves a single
     * recommendation page.
     */
    private List<HomeTitleBean> titleBeans = new ArrayList<HomeTitleBean>();
    /**
     * 首页Tab标题
     */
    String[] tabTitles = new String[]{"推荐"};

    @InjectView(R.id.toolbar)
    RelativeLayout action_layout;
    @InjectView(R.id.home_vp)
    ViewPager home_vp;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpager_strip;
    @InjectView(R.id.logo_img)
    ImageView logo_img;
    @InjectView(R.id.scanner_img)
    ImageView ivScanner;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.iv_home_search)
    ImageView ivSearch;
    @InjectView(R.id.tv_home_search_word)
    TextView tvSearchWord;

    /**
     * Set only by setupViewPager. The UpdateHomeTitle handler does nothing while it is null, so
     * title updates that arrive before the first title load, or in custom home mode, are dropped.
     */
    private MainViewPagerAdapter pagerAdapter;

    // 首页推荐页
    private RecoFragment recoFragment;
    // 热搜关键词
    private List<String> hotSearchWords;
    /**
     * Position of the next hot-search word to show. The handler wraps it back to 0 after the last
     * word; for example, with three words it goes 0, 1, 2, 0.
     */
    private int hotSearchIndex = 0;
    /**
     * Created with the fragment and started in onCreate. It holds the fragment only weakly and
     * keeps rescheduling itself until onDestroy removes its pending message.
     */
    private HotSearchUpdateHandler hotSearchHandler = new HotSearchUpdateHandler(this);
    // 游戏推荐弹窗
    private PopupWindow promotePopup;
    // 是否已触发震动事件
    private boolean shakeTriggered = false;
    // 使用定制首页标志
    private boolean customHomeEnabled = ManifestUtil.isInChannelListB();

    /**
     * Set in onCreate; isUserLoggedIn relies on it being non-null by the time onVisible runs.
     */
    private UserInfoManger userInfoManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_home);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The popup is built here, once the view exists, because its inflater needs getActivity()
        // and showPromotePopup later assumes promotePopup is non-null.
        initPromotePopup();
    }

    /**
     * Warns that a number of games await installation, with linenum filled into the title string.
     * The button labelled cancel does nothing, the go-install button opens
     * DownLoadManagerActivity, and touches outside the dialog do not dismiss it.
     */
    private void showInstallGameDialog(int linenum) {
        AlertDialog downDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle
                (String.format(getActivity().getString(R.string.install_game_tips), linenum)).setMessage(getResources
                ().getString(R.string.install_game_tips_2)).setPositiveButton(getActivity().getString(com.evmeto.bridge.R.string
                .cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(getActivity().getString(R.string.go_install), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), DownLoadManagerActivity.class);
                getActivity().startActivity(intent);
            }
        }).create();
        downDialog.setCanceledOnTouchOutside(false);
        downDialog.show();
    }

    /**
     * Offers to resume unfinished game downloads, showing the list size in the title; choosing
     * continue restarts every entry through GameDownloadManager.
     */
    private void showResumeDownloadDialog(final List<DownloadInfo> downloadInfoList) {
        AlertDialog resumeDownloadAlertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle
                (String.format(getActivity().getString(R.string.resume_download_game_tips), downloadInfoList.size())).setMessage(getResources
                ().getString(R.string.resume_download_game_tips_2)).setPositiveButton(getActivity().getString(com.evmeto.bridge.R.string
                .cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(getActivity().getString(R.string.download_btn_continue), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadInfo downloadInfo;
                for (Iterator iterator = downloadInfoList.iterator(); iterator.hasNext(); ) {
                    downloadInfo = (DownloadInfo) iterator.next();
                    // Each DownloadInfo must carry a GameDownloadBean as its data, since the cast
                    // supplies the package name, title and icon URL passed to startDownload.
                    GameDownloadBean downloadBean = (GameDownloadBean) downloadInfo.getData();
                    GameDownloadManager.getInstance().startDownload(getActivity(), downloadInfo.getTaskKey(), downloadInfo.getUrl(), downloadBean.getApk_package(), downloadBean.getTitle(), downloadBean.getImageUrl(), true);
                }
            }
        }).create();
        resumeDownloadAlertDialog.setCanceledOnTouchOutside(false);
        resumeDownloadAlertDialog.show();
    }

    public void onEventMainThread(UpdateJdSwitch updateJdSwitch) {
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // customHomeEnabled is fixed when the instance is constructed, so one instance always uses
        // the same loader here and in the retry button wired by onPageEnd.
        if (customHomeEnabled)
            loadCustomHome();
        else
            loadHomeTitles();
        refreshHome();
        // The rotating hint only changes once this fetch stores a non-empty list.
        loadHotSearch();
    }

    /**
     * Runs each time the home becomes visible. It refreshes the hot-search list, tells the
     * recommendation page (created only in title mode) that home is visible, and asks for VIP data
     * while the user has a nickname and the first-charge flag is still true.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        loadHotSearch();

        if (recoFragment != null) {
            recoFragment.onHomeVisible();
        }
        if (isUserLoggedIn() && isVipChargeFirst()) {
            requestVipData();
        }
    }

    /**
     * Replaces hotSearchWords with the fetched list, or clears it to null on failure. A null or
     * empty list makes the rotation handler keep the current hint text while it still reschedules
     * itself.
     */
    private void loadHotSearch() {
        HotSearchManager.getInstance().fetch(new DefaultListCallback<String>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<String> result) {
                super.onSuccess(result);
                hotSearchWords = result;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hotSearchWords = null;
            }
        });
    }

    /**
     * The fourth constructor argument makes the popup focusable. The background drawable, together
     * with setOutsideTouchable, lets a touch outside the popup dismiss it.
     */
    private void initPromotePopup() {
        View promoteView = LayoutInflater.from(getActivity()).inflate(R.layout.home_game_promote_popupwindow, null);
        promotePopup = new PopupWindow(promoteView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT, true);
        promotePopup.setBackgroundDrawable(new BitmapDrawable());
        promotePopup.setOutsideTouchable(true);
    }

    private void clearPromote() {
    }

    /**
     * Fills the shared popup content view with one promotion and rebinds both click listeners, so
     * each call replaces the previous promotion's handlers. A show dot carrying the schedule id
     * and app id is sent at the end.
     */
    private void showPromotePopup(final GamePromoteBean promote) {
        final DisplayMetrics dm = new DisplayMetrics();
        final View contentView = promotePopup.getContentView();
        TextView tvIntroText = (TextView) contentView.findViewById(R.id.tv_intro_text);
        ImageView closeButton = (ImageView) contentView.findViewById(com.evmeto.yuba.R.id.iv_close);
        CustomImageView gameIcon = (CustomImageView) contentView.findViewById(R.id.iv_game_icon);
        TextView gameName = (TextView) contentView.findViewById(R.id.tv_game_name);
        TextView gameCat = (TextView) contentView.findViewById(R.id.tv_game_cat);
        TextView gameSize = (TextView) contentView.findViewById(R.id.tv_game_size);
        TextView gameDownload = (TextView) contentView.findViewById(R.id.tv_game_download);
        tvIntroText.setText(promote.getRecoLang());
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writing -1 stops loadPromotions from showing this promotion again, because a
                // repeated id is shown only while its stored count is above 0. A new promotion id
                // resets the counter.
                ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", -1);
                promotePopup.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("sch_id", promote.getId());
                map.put("game_id", promote.getAppId());
                PointManager.getInstance().sendDotWithRid("click_mgfloat_close|com_module", JSON.toJSONString(map));
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", -1);
                // Type "11" downloads the game directly through GameDownloadManager; any other
                // type opens the promotion in AdWebActivity. getType() must be non-null, or equals
                // would throw.
                if (promote.getType().equals("11")) {
                    GameDownloadManager.getInstance().startDownload(getActivity(), promote.getAppId(), promote.getUrl(), promote.getPkgName(), promote.getGameName(), promote.getIcon(),
                            true);
                } else {
                    AdWebActivity.start(getContext(), AdWebBean.newInstance(promote));
                }
                promotePopup.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("sch_id", promote.getId());
                map.put("game_id", promote.getAppId());
                PointManager.getInstance().sendDotWithRid("click_mgfloat_download|com_module", JSON.toJSONString(map));
            }
        });
        ImageLoader.getInstance().display(gameIcon, promote.getIcon());
        gameName.setText(promote.getGameName());
        gameDownload.setText(promote.getBtnText());
        // Without a category, the category label is hidden and the name is centred; otherwise the
        // name is aligned left and the category is shown.
        if (TextUtils.isEmpty(promote.getCateName())) {
            gameCat.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            gameName.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            gameName.setLayoutParams(params);
            gameCat.setVisibility(View.VISIBLE);
            gameCat.setText(promote.getCateName());
        }
        // A size of 0 hides the label; otherwise the size is shown in megabytes, so 45 becomes
        // "45MB".
        if (promote.getSize() == 0) {
            gameSize.setVisibility(View.GONE);
        } else {
            gameSize.setVisibility(View.VISIBLE);
            gameSize.setText(promote.getSize() + "MB");
        }

        Map<String, String> map = new HashMap<>();
        map.put("sch_id", promote.getId());
        map.put("game_id", promote.getAppId());
        PointManager.getInstance().sendDotWithRid("show_mgfloat|com_module", JSON.toJSONString(map));
    }

    /**
     * Sends the shake show dot for the schedule id and loads the shake animation resource.
     */
    private void showShakeAnimation(String schId) {
        Map<String, String> map = new HashMap<>();
        map.put("sch_id", schId);
        PointManager.getInstance().sendDotWithRid("show_navi_gamec_shake|com_module", JSON.toJSONString(map));
        AnimationUtils.loadAnimation(getActivity(), R.anim.anim_game_intro_shake);
    }

    private void refreshHome() {
    }

    /**
     * Fetches two promotion kinds: request "1" drives the popup and request "3" drives the shake.
     * Each is rationed by a preference counter stored alongside the promotion id it was written
     * for.
     */
    private void loadPromotions() {
        APIHelper.getInstance().getGamePromote("1", new DefaultCallback<GamePromoteBean>() {
            @Override
            public void onSuccess2(GamePromoteBean result) {
                super.onSuccess2(result);
                // Example: a new id with showCount 3 is shown at once and stores 2. Later loads of
                // the same id show it twice more, storing 1 and then 0, and stop once 0 (or the -1
                // written on close or click) is read. A missing stored count reads as -1, which
                // also shows nothing.
                if (result != null && !TextUtils.isEmpty(result.getId())) {
                    if (ShardPreUtils.getInstance().getString("home_promote_popup_app_id").equals(result.getId())) {
                        int count = ShardPreUtils.getInstance().getInt("home_promote_popup_show_count", -1);
                        if (count != -1 && count > 0) {
                            showPromotePopup(result);
                            count--;
                            ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", count);
                        }
                    } else {
                        showPromotePopup(result);
                        ShardPreUtils.getInstance().putString("home_promote_popup_app_id", result.getId());
                        ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", result.getShowCount() - 1);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
        APIHelper.getInstance().getGamePromote("3", new DefaultCallback<GamePromoteBean>() {
            @Override
            public void onSuccess2(GamePromoteBean result) {
                super.onSuccess2(result);
                if (result != null && !TextUtils.isEmpty(result.getId())) {
                    if (ShardPreUtils.getInstance().getString("home_promote_shake_app_id").equals(result.getId())) {
                        // Uses the same rationing as the popup, but a missing count defaults to 0,
                        // and a repeated show sets shakeTriggered. That flag lets onResume
                        // schedule the shake even after the count has just reached 0.
                        int count = ShardPreUtils.getInstance().getInt("home_promote_shake_show_count", 0);
                        if (count != -1 && count > 0) {
                            showShakeAnimation(result.getId());
                            count--;
                            ShardPreUtils.getInstance().putInt("home_promote_shake_show_count", count);
                            shakeTriggered = true;
                        }
                    } else {
                        showShakeAnimation(result.getId());
                        ShardPreUtils.getInstance().putString("home_promote_shake_app_id", result.getId());
                        ShardPreUtils.getInstance().putInt("home_promote_shake_show_count", result.getShowCount() - 1);
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * Registers for EventBus and starts the hot-search loop at once; both are undone in onDestroy,
     * not when the view is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        hotSearchHandler.sendEmptyMessage(HOT_SEARCH_MSG);
        userInfoManager = UserInfoManger.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hotSearchHandler.removeMessages(HOT_SEARCH_MSG);
    }

    /**
     * Resizes the title tabs to a new title array, where count is the difference in tab numbers.
     * Going from 3 tabs to 5 gives 2, and the loop appends OutdoorFragments for titleBeans.get(2)
     * and get(3), the beans of tabs 3 and 4, because titleBeans lacks the recommendation tab.
     * Going from 5 to 3 gives -2 and removes fragments 4 and then 3, working from the end so lower
     * indices stay valid.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateHomeTitle home) {
        if (pagerAdapter != null) {
            int tabCount = tabTitles.length;
            int count = home.titles.length - tabCount;
            // 更新数据
            tabTitles = home.titles;
            titleBeans = home.titleBeans;
            pagerAdapter.setTitles(tabTitles);
            // 添加或删除Tab
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    OutdoorFragment fragment = OutdoorFragment.newInstance(titleBeans.get(tabCount + i - 1));// titleBeans不包含首个推荐Tab
                    fragments.add(fragment);
                }
            } else if (count < 0) {
                for (int i = tabCount - 1; i >= tabTitles.length; i--) {
                    fragments.remove(i);
                }
            }
            // The adapter and the strip are both told of the change, and the strip stretches its
            // tabs across the width only when there are at most five.
            pagerAdapter.notifyDataSetChanged();
            viewpager_strip.setVisibility(View.VISIBLE);
            viewpager_strip.setShouldExpand(tabTitles.length <= 5);
            viewpager_strip.notifyDataSetChanged();
        }
    }

    /**
     * Icon type 17 replaces the logo and 34 replaces the toolbar background. Any other type
     * applies the first two drawables to the scanner and search buttons, but only when exactly
     * three are supplied.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HomeUpdateIconEvent event) {
        if (17 == event.iconType) {
            logo_img.setImageDrawable(event.icon);
        } else if (34 == event.iconType) {
            action_layout.setBackgroundDrawable(event.icon);
        } else if (event.icons.size() == 3) {
            ivScanner.setImageDrawable(event.icons.get(0));
            ivSearch.setImageDrawable(event.icons.get(1));
        }
    }

    /**
     * Only code 27 is handled, by calling refreshHome; other codes are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 27:
                refreshHome();
                break;
        }
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Builds the title-mode pager: the recommendation page first, then one page per title bean, a
     * RecoVideoFragment when is_video is "1" and an OutdoorFragment otherwise. Three off-screen
     * pages are kept alive. With no beans, as after a failed or empty title load, only the
     * recommendation page exists and the tab strip is hidden.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        recoFragment = RecoFragment.newInstance();
        fragments.add(recoFragment);
        // 添加其他分类Fragment
        for (int i = 0; i < titleBeans.size(); i++) {
            HomeTitleBean bean = titleBeans.get(i);
            if ("1".equals(bean.is_video)) {
                RecoVideoFragment fragment = RecoVideoFragment.newInstance(bean);
                fragments.add(fragment);
            } else {
                OutdoorFragment fragment = OutdoorFragment.newInstance(bean);
                fragments.add(fragment);
            }
        }
        pagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        pagerAdapter.setHomeTitles(titleBeans);
        home_vp.setAdapter(pagerAdapter);
        home_vp.setOffscreenPageLimit(3);

        if (fragments.size() == 1) {
            viewpager_strip.setVisibility(View.GONE);
        } else {
            viewpager_strip.setVisibility(View.VISIBLE);
            viewpager_strip.setShouldExpand(tabTitles.length <= 5);
            viewpager_strip.setViewPager(home_vp);
            viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {

                @Override
                public void onTabChanged(int index) {
                    // Records the tab in the static currentTab before sending the click dot.
                    currentTab = index;
                    trackTabSelected(index);
                }
            });
        }
    }

    /**
     * 加载推荐标题栏
     */
    private void loadHomeTitles() {
        // When offline, the method skips the request and shows the error layout, whose retry
        // button calls the loader again.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            hideLoading();
            onPageEnd();
            return;
        }
        showLoading("正在加载中");
        // The callback carries getRequestTag(), and onComplete hides the loading view whatever the
        // outcome.
        APIHelper.getInstance().getHomeTitles(getActivity(),
                new DefaultListCallback<HomeTitleBean>(getRequestTag()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MasterLog.g("tag", "msg:" + msg);
                        // 如果失败，设置标题栏为默认
                        setupViewPager();
                    }

                    @Override
                    public void onSuccess(List<HomeTitleBean> result) {
                        super.onSuccess(result);
                        // A null or empty result leaves the default single title and the empty
                        // bean list. Otherwise, for beans A and B for example, tabTitles becomes
                        // ["推荐", A, B], with A.index 0 and B.index 1, so each bean's index is its
                        // tab position minus one.
                        if (result == null || result.isEmpty()) {

                        } else {
                            tabTitles = new String[result.size() + 1];
                            tabTitles[0] = "推荐";
                            for (int i = 0; i < result.size(); i++) {
                                result.get(i).index = i;
                                tabTitles[i + 1] = result.get(i).title;
                            }
                            titleBeans = result;
                        }
                        // The pager is built on both branches, so a completed request ends with at
                        // least the recommendation page.
                        setupViewPager();
                    }
                });
    }

    /**
     * Hides the error layout first, then shows the loading view and starts its frame animation.
     * load_anim must be an AnimationDrawable, or the cast fails.
     */
    private void showLoading(String msgStr) {
        hideLoading();
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) imageViewLoading.getDrawable()).start();
        textViewMessage.setText(msgStr);
    }

    /**
     * Shows the error layout and wires its buttons: retry reruns the loader chosen by
     * customHomeEnabled, and the other button opens the DNS_HELPER web page.
     */
    protected void onPageEnd() {
        error_layout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customHomeEnabled)
                    loadCustomHome();
                else
                    loadHomeTitles();
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(getContext(),
                        WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * Hides both overlays, so showLoading and each loader's completion leave neither the loading
     * view nor the error view behind.
     */
    protected void hideLoading() {
        load_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }

    /**
     * Keeps the static isHomeVisible in step with the visibility hint. When home becomes visible
     * on tab 0, a DotEvent is posted, and the home page dot is sent on every visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isHomeVisible = true;

            if (currentTab == 0) {
                EventBus.getDefault().post(new DotEvent());
            }
            //发送页面展示的埋点数据
            PointManager.getInstance().sendDot("show_page_home|page_home");
        } else {
            isHomeVisible = false;
        }
    }

    /**
     * The search keyword is whatever hint text is showing, so it may be a hot-search word or the
     * layout's default text. It goes into both the dot and the SearchActivity extra.
     */
    @OnClick(R.id.iv_home_search)
    public void OnSearchClick() {
        String keyword = tvSearchWord.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("kv", keyword);
        PointManager.getInstance().sendDotWithRid("click_navi_search|com_module", JSON.toJSONString(map));
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("keyword", keyword);
        getActivity().startActivity(intent);
    }


    /**
     * The dot is sent before the permission check, and ScannerActivity opens only when
     * checkAndRequestPermission returns true.
     */
    @OnClick(R.id.scanner_img)
    public void gotoScanner() {
        PointManager.getInstance().sendDot("click_navi_qrcode|com_module");
        if (PermissionUtils.checkAndRequestPermission(getActivity(), 12)) {
            getActivity().startActivity(new Intent(getContext(), ScannerActivity.class));
        }
    }

    /**
     * 更多
     */
    @OnClick(R.id.more_img)
    public void gotoPersonCenter() {
        getActivity().startActivity(new Intent(getContext(), MoreActivity.class));
    }

    @Override
    protected String getDotPageId() {
        return "page_home";
    }

    /**
     * Index 0 sends the recommendation dot. Other indices send the class dot with the tab title,
     * and an index at or beyond the length of tabTitles sends nothing.
     */
    private void trackTabSelected(int index) {
        switch (index) {
            case 0:
                PointManager.getInstance().sendDot("click_recom|page_home");
                break;
            default:
                if (tabTitles.length <= index)
                    return;
                PointManager.getInstance().sendDotWithRid("click_class|page_home", DotUtil.buildKeyValueJson(
                        "class", tabTitles[index]));
                break;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Schedules the shake three seconds after resume when a shake promotion id is stored. If this
     * instance has not shown a repeated shake, the count must be above 0. After one, a count of 0
     * also qualifies: the last allowed show stores 0 and still replays on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        String shakeAppId = ShardPreUtils.getInstance().getString("home_promote_shake_app_id");
        int shakeCount = ShardPreUtils.getInstance().getInt("home_promote_shake_show_count", 0);
        if (shakeTriggered) {
            if (!TextUtils.isEmpty(shakeAppId) && shakeCount >= 0) {
                shakeHandler.sendEmptyMessageDelayed(SHAKE_MSG, SHAKE_DELAY);
            }
        } else {
            if (!TextUtils.isEmpty(shakeAppId) && shakeCount > 0) {
                shakeHandler.sendEmptyMessageDelayed(SHAKE_MSG, SHAKE_DELAY);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending shake so it cannot fire while paused.
        shakeHandler.removeMessages(SHAKE_MSG);
    }

    /**
     * Anonymous Handler that holds this fragment implicitly; a SHAKE_MSG loads the shake animation
     * resource.
     */
    Handler shakeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHAKE_MSG:
                    AnimationUtils.loadAnimation(getActivity(), R.anim.anim_game_intro_shake);
                    break;
            }
        }
    };

    /**
     * 加载自定义首页
     */
    private void loadCustomHome() {
        // Offline handling is the same as in loadHomeTitles.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            hideLoading();
            onPageEnd();
            return;
        }
        showLoading("正在加载中");
        final CustomHomeInfoManager manager = CustomHomeInfoManager.getInstance();
        // Sorted items already cached in the CustomHomeInfoManager singleton are reused without a
        // request; otherwise the JSON is fetched and parsed into CustomHomeItem objects.
        if (manager.getSortedHomeItems() == null) {
            APIHelper.getInstance().getCustomHomeInfo(new JsonCallback<String>() {
                @Override
                public void onSuccess2(String result) {
                    super.onSuccess2(result);
                    try {
                        // A parse error and a failed request both store an empty list, so
                        // setupCustomViewPager runs in every case.
                        List<CustomHomeItem> items = com.alibaba.fastjson.JSON.parseArray(result, CustomHomeItem.class);
                        manager.setHomeItems(items);
                    } catch (Exception e) {
                        manager.setHomeItems(new ArrayList());
                    }
                    setupCustomViewPager();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    manager.setHomeItems(new ArrayList());
                    setupCustomViewPager();
                }
            });
        } else {
            setupCustomViewPager();
        }
    }

    /**
     * Builds the custom-mode pager from the sorted items. An item with order 0 becomes the
     * recommendation page, and every other item becomes a sub-tab numbered by subTabIndex. For
     * example, orders [1, 0, 2] give a sub-tab with the CHANNEL_GAME ad positions, then the
     * recommendation page, then a sub-tab with the CHANNEL_ENTERTAINMENT positions, with recoIndex
     * 1. Only one off-screen page is kept here.
     */
    private void setupCustomViewPager() {
        hideLoading();
        final List<CustomHomeItem> homeItems = CustomHomeInfoManager.getInstance().getSortedHomeItems();
        fragments = new ArrayList<Fragment>();
        final List<String> titles = new ArrayList<String>();
        int subTabIndex = 0;
        int recoIndex = 0;
        for (int i = 0; i < homeItems.size(); i++) {
            CustomHomeItem homeItem = homeItems.get(i);
            // 推荐Tab
            if (homeItem.getOrder() == 0) {
                ChannelRecoFragment fragment = ChannelRecoFragment.newInstance();
                fragments.add(fragment);
                titles.add(getString(R.string.home_recom));
                recoIndex = i;
            } else {
                fragments.add(createChannelSubTab(subTabIndex, homeItem.getTitle()));
                subTabIndex++;
                titles.add(homeItem.getTitle());
            }
        }

        ChannelHomeViewPagerAdapter adapter = new ChannelHomeViewPagerAdapter(fragments, titles, getChildFragmentManager());
        home_vp.setAdapter(adapter);
        home_vp.setOffscreenPageLimit(1);
        // The strip is hidden for a single page. Otherwise the tabs share the width by equal
        // weight, and the pager moves to the recommendation tab so it is the one selected first.
        if (fragments.size() == 1) {
            viewpager_strip.setVisibility(View.GONE);
        } else {
            viewpager_strip.setVisibility(View.VISIBLE);
            viewpager_strip.setShouldExpand(titles.size() <= 5);
            // 设置tab均匀分布
            viewpager_strip.setExpandedTabLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .MATCH_PARENT, 1.0f));
            viewpager_strip.setViewPager(home_vp);
            // 默认选中“推荐”Tab
            home_vp.setCurrentItem(recoIndex);
            viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {

                @Override
                public void onTabChanged(int index) {
                    currentTab = index;
                    trackTabClick(titles, index);
                }
            });
        }
    }

    /**
     * 创建自定义首页的二级Tab
     *
     * @param index 第几个二级Tab
     * @param title Tab标题
     * @return 子Tab的Fragment
     */
    private ChannelHomeSubTabFragment createChannelSubTab(int index, String title) {
        // Only the first two sub-tabs receive ad positions, three each from
        // AdvertiseBean.Position; later sub-tabs get null.
        ArrayList<String> advPositions = null;
        // 前两个二级Tab使用固定广告位
        if (index == 0) {
            advPositions = new ArrayList<>(Arrays.asList(AdvertiseBean.Position.CHANNEL_GAME_1.getValue(),
                    AdvertiseBean.Position.CHANNEL_GAME_2.getValue(), AdvertiseBean.Position.CHANNEL_GAME_3.getValue()));
        } else if (index == 1) {
            advPositions = new ArrayList<>(Arrays.asList(AdvertiseBean.Position.CHANNEL_ENTERTAINMENT_1.getValue(),
                    AdvertiseBean.Position.CHANNEL_ENTERTAINMENT_2.getValue(), AdvertiseBean.Position.CHANNEL_ENTERTAINMENT_3.getValue()));
        }
        ChannelHomeSubTabFragment subTabFragment = ChannelHomeSubTabFragment.newInstance(title, advPositions);
        return subTabFragment;
    }

    /**
     * 统计自定义首页二级Tab的点击细节
     */
    private void trackTabClick(List<String> tabNames, int position) {
        // Picks the dot by comparing the tab title with the home_recom string, so any tab with
        // that title sends the recommendation dot.
        if (tabNames.size() >= position) {
            if (TextUtils.equals(tabNames.get(position), getString(R.string.home_recom))) {
                PointManager.getInstance().sendDot("click_recom|page_home");
            } else {
                PointManager.getInstance().sendDotWithRid("click_class|page_home", DotUtil.buildKeyValueJson("class", tabNames.get(position)));
            }
        }
    }

    /**
     * 判断用户是否已登录
     */
    private boolean isUserLoggedIn() {
        // Treats having a nickname as being logged in.
        return userInfoManager.hasNickname();
    }

    /**
     * Defaults to true, so the VIP dialog keeps being requested until requestVipData writes false.
     */
    private boolean isVipChargeFirst() {
        return ShardPreUtils.getInstance().getBoolean(vipChargeFirstKey, true);
    }

    /**
     * Shows the VIP charge dialog only when the response has a non-empty account, then clears the
     * first-charge flag. An empty account leaves the flag true, so the next onVisible asks again.
     */
    private void requestVipData() {
        APIHelper.getInstance().getVipData(new DefaultCallback<VipDataItem>() {
            @Override
            public void onSuccess2(VipDataItem vipDataItem) {
                super.onSuccess2(vipDataItem);
                if (!TextUtils.isEmpty(vipDataItem.getAccount())) {
                    vipQqs = vipDataItem.getQqs();
                    VipChargeDialog dialog = new VipChargeDialog(getActivity());
                    dialog.setQqNumbers(vipQqs);
                    dialog.show();
                    ShardPreUtils.getInstance().putBoolean(vipChargeFirstKey, false);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    /**
     * Values from getQqs() of the last VIP response, passed to the charge dialog.
     */
    private String[] vipQqs;

    /**
     * Static so it keeps no implicit reference to the fragment. The WeakReference lets the
     * fragment be collected, after which the loop stops, because it reschedules only while the
     * fragment is reachable.
     */
    static class HotSearchUpdateHandler extends Handler {

        WeakReference<HomeFragment> fragmentRef;

        public HotSearchUpdateHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(
                    fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOT_SEARCH_MSG:
                    HomeFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        // A word is shown only when the list is non-empty and the index lies
                        // inside it; with three words the index runs 0, 1, 2 and then wraps to 0.
                        if (fragment.hotSearchWords != null
                                && fragment.hotSearchWords.size() > 0
                                && fragment.hotSearchIndex < fragment.hotSearchWords.size()) {
                            fragment.tvSearchWord.setText(TextUtil.toPlainText(fragment.hotSearchWords.get(fragment.hotSearchIndex)));
                            if (fragment.hotSearchIndex == fragment.hotSearchWords.size() - 1) {
                                fragment.hotSearchIndex = 0;
                            } else {
                                fragment.hotSearchIndex++;
                            }
                        }
                        // Reschedules every five seconds whether or not a word was shown, so the
                        // loop continues until onDestroy removes the message or the fragment is
                        // gone.
                        fragment.hotSearchHandler.sendEmptyMessageDelayed(HOT_SEARCH_MSG, HOT_SEARCH_INTERVAL);
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
