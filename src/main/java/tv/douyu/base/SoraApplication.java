package tv.douyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.dy.live.common.NetworkStatus;
import com.evmeto.lib.http.UrlClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.MasterLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FristCoverManager;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.RechargeDotManager;
import tv.douyu.control.manager.RemoveBoxManager;
import tv.douyu.control.manager.VideoFloatManager;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.Constants;
import tv.douyu.misc.util.CrashHandler;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.model.bean.NoblePayUserInfo;
import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.WelcomeEffectBean;
import tv.douyu.view.activity.SplashActivity;

/**
 * The application: process-wide state shared by the screens (server clock, cached lists, pay
 * order info, network state, the float player) and the start-up of the bridge SDKs and push.
 */
public class SoraApplication extends Application {

    private static final String TAG = "SoraApplication";

    private static SoraApplication instance;

    // Pay result screen state, written by PayManager / NoblePayManager before the pay SDK runs.
    public static boolean isFirstLaunch;
    public static String cachedUid;
    public static String cachedName;
    public static double lastLatitude;
    public static NoblePayUserInfo noblePayUserInfo;

    public static NetworkStatus networkStatus = NetworkStatus.NETWORK_TYPE_NONE;
    public static NetworkStatus networkType = NetworkStatus.NETWORK_TYPE_NONE;
    /** True once the server clock has been read, i.e. the API answered at least once. */
    public static boolean isNetworkReady;
    public static boolean loggedIn;
    public static boolean isForceSplash;
    public static boolean hasAdWebUrl;
    public static String adWebUrl;
    public static String currentRoomId;

    public RankUpdateTimeBean rankUpdateTime;
    public RankUpdateTimeBean rankUpdateBean;
    public VideoFloatManager videoFloatManager;
    public RemoveBoxManager removeBoxManager;
    public RankCateSwitchInfoManager rankCateSwitchInfoManager;
    public GameTypeManager gameTypeManager;
    public RechargeDotManager rechargeDotManager;
    public FristCoverManager fristCoverManager;

    public boolean isBackToHome;
    public boolean isRecordingEnabled;
    public boolean isOffline;
    public boolean isLiveRunning;
    public boolean isAnchorLive;
    public String orderNum;
    public String payTime;
    public String serverTag;
    public String deviceToken;

    /** Background-return splash ad: allowed or not, and the minimum seconds in background. */
    public boolean canShowSplash;
    public long splashIntervalSeconds;

    /** Class names of the player activities currently open. */
    public Set<String> registeredKeys = new HashSet<>();

    private String currentPlayerName;
    private boolean noticeEnabled = true;
    private boolean chatEnabled = true;
    private boolean showFlowTip = true;

    /** Server clock minus device clock, in seconds. */
    private long serverTimeOffset;
    private List<RewardBean> rewardList;
    private List<GiftBean> giftList;
    private List<WelcomeEffectBean> welcomeEffects;
    private boolean rankUpdateLoading;
    private boolean rewardListLoading;
    private boolean welcomeEffectLoading;

    private int startedActivities;
    private long backgroundSince;

    public static SoraApplication getInstance() {
        return instance;
    }

    /** Old short name of getInstance. */
    public static SoraApplication k() {
        return instance;
    }

    public static UrlClient getUrlClient() {
        return UrlClient.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The debug host setting (DebugSp run_mode 5 + php_name) is applied in every process
        // before anything requests the API.
        AutoTestUtil.applyHostSetting(this);
        CrashHandler.getInstance().install(this);
        Fresco.initialize(this);
        // the location library's client, which the nearby lists' presenters take from getInstance()
        com.example.locationlibrary.LocationInfoManager.getInstance().initClient(this);
        updateNetworkStatus();

        removeBoxManager = new RemoveBoxManager();
        gameTypeManager = new GameTypeManager(this);
        rechargeDotManager = new RechargeDotManager(this);
        fristCoverManager = new FristCoverManager(this);
        videoFloatManager = new VideoFloatManager(this);
        // the live core's context, watermarks and shaders: the recorders' filters and face effects read through it
        com.dy.live.utils.LiveConfig.getInstance().initLiveCore();

        // Sets up the message and community modules (and their run mode from DebugSp).
        DYSDKBridgeUtil.init(this);
        DYPushManager.getInstance().startPush(this);
        registerActivityLifecycleCallbacks(new ActivityWatcher());
        requestServerTime();
        // the Taobao union SDK (the affiliate pages of TUnionWebActivity): it starts only with its keys
        TUnionSDK.asyncInit(this, Constants.TAOBAO_UNION_APP_KEY, Constants.TAOBAO_UNION_APP_ID, new TUnionSDKInitCallback() {
            @Override public void onSuccess() {
                MasterLog.g(TAG, "TUnion SDK started");
            }

            @Override public void onFailure(int code, String msg) {
                MasterLog.f(TAG, "TUnion SDK not started: " + code + " " + msg);
            }
        });
    }

    /**
     * Cold-start data for the home screens and rooms; called by the splash.
     */
    public void loadHomeData() {
        requestServerTime();
        rankCateSwitchInfoManager = new RankCateSwitchInfoManager(this);
        loadRankUpdateTime();
        requestRewardList();
        loadWelcomeEffects();
        // the noble ranks and their badges, which the My page, the noble centre and the rooms read
        NobleManager.getInstance().requestConfig();
        NobleManager.getInstance().requestSymbolList();
        // the hosts whose pages the web bridge serves (WebUtils.isDomainInWhiteList reads them)
        APIHelper.getInstance().getWhiteDomainList(new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ShardPreUtils.getInstance().putString(SHARE_PREF_KEYS.H5_DOMAIN_LIST, data);
            }
        });
    }

    /**
     * Work that needs the phone-state / storage permissions the splash asks for.
     */
    public void initAppNeedPermission() {
        updateNetworkStatus();
        DYPushManager.getInstance().startPush(this);
    }

    private void requestServerTime() {
        APIHelper.getInstance().getServerTime(this, new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    long server = Long.parseLong(data.trim());
                    serverTimeOffset = server - System.currentTimeMillis() / 1000;
                    isNetworkReady = true;
                } catch (Exception e) {
                    MasterLog.f(TAG, "server time not readable: " + data);
                }
            }
        });
    }

    /** Server time in seconds (device clock corrected by the last server reading). */
    public long getServerTimeSeconds() {
        return System.currentTimeMillis() / 1000 + serverTimeOffset;
    }

    public long getCurrentTime() {
        return getServerTimeSeconds();
    }

    public long getCurrentServerTime() {
        return getServerTimeSeconds();
    }

    public long getServerTime() {
        return getServerTimeSeconds();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Old short name of isNetworkConnected. */
    public boolean t() {
        return isNetworkConnected();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    private void updateNetworkStatus() {
        String type = getNetworkType();
        if ("WIFI".equals(type)) {
            networkStatus = NetworkStatus.NETWORK_TYPE_WIFI;
        } else if ("MOBILE".equals(type)) {
            networkStatus = NetworkStatus.NETWORK_TYPE_MOBILE;
        } else {
            networkStatus = NetworkStatus.NETWORK_TYPE_NONE;
        }
        networkType = networkStatus;
    }

    public int getAppVersionCode() {
        return ManifestUtil.getVersionCode(this, getPackageName());
    }

    public boolean isVivoChannel() {
        return "vivo".equalsIgnoreCase(ManifestUtil.getChannel());
    }

    /** Rank deadlines (day / week / month) for the rank pages; one request at a time. */
    public void loadRankUpdateTime() {
        if (rankUpdateLoading) {
            return;
        }
        rankUpdateLoading = true;
        APIHelper.getInstance().getRankUpdateTime(new DefaultCallback<RankUpdateTimeBean>() {
            @Override
            public void onSuccess(RankUpdateTimeBean bean) {
                super.onSuccess(bean);
                rankUpdateLoading = false;
                rankUpdateTime = bean;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                rankUpdateLoading = false;
            }
        });
    }

    /** Same deadlines for the room's face-score rank widget, cached in rankUpdateBean. */
    public void requestRankUpdate() {
        APIHelper.getInstance().getRankUpdateTime(new DefaultCallback<RankUpdateTimeBean>() {
            @Override
            public void onSuccess(RankUpdateTimeBean bean) {
                super.onSuccess(bean);
                rankUpdateBean = bean;
            }
        });
    }

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    public void requestRewardList() {
        if (rewardListLoading) {
            return;
        }
        rewardListLoading = true;
        APIHelper.getInstance().getRewardList(this, new DefaultListCallback<RewardBean>() {
            @Override
            public void onSuccess(List<RewardBean> list) {
                super.onSuccess(list);
                rewardListLoading = false;
                rewardList = list;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                rewardListLoading = false;
            }
        });
    }

    private void loadWelcomeEffects() {
        if (welcomeEffectLoading) {
            return;
        }
        welcomeEffectLoading = true;
        APIHelper.getInstance().getNobleAllWelcomeEffectList(this, new DefaultListCallback<WelcomeEffectBean>() {
            @Override
            public void onSuccess(List<WelcomeEffectBean> list) {
                super.onSuccess(list);
                welcomeEffectLoading = false;
                welcomeEffects = list;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                welcomeEffectLoading = false;
            }
        });
    }

    /**
     * The welcome effect of a noble level, or null while the list is not loaded (it is requested
     * then) or when no effect has that level.
     */
    public WelcomeEffectBean findWelcomeEffect(String nobleLevel) {
        if (welcomeEffects == null) {
            loadWelcomeEffects();
            return null;
        }
        for (WelcomeEffectBean bean : welcomeEffects) {
            if (TextUtils.equals(bean.getLevel(), nobleLevel)) {
                return bean;
            }
        }
        return null;
    }

    public WelcomeEffectBean getWelcomeEffect(String nobleLevel) {
        return findWelcomeEffect(nobleLevel);
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftBean> giftList) {
        this.giftList = giftList;
    }

    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setShowFlowTip(boolean showFlowTip) {
        this.showFlowTip = showFlowTip;
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    /** A player activity opened: remember it, so the float window knows a room is on screen. */
    public void setCurrentPlayerName(String name) {
        currentPlayerName = name;
        registeredKeys.add(name);
    }

    public void removeRegisteredKey(String name) {
        registeredKeys.remove(name);
        if (TextUtils.equals(currentPlayerName, name)) {
            currentPlayerName = null;
        }
    }

    /** A player got a new room: the float window of the old room goes away. */
    public void onPlayerNewIntent() {
        refreshVideoFloat();
    }

    /** Closes the float player window, if one is shown. */
    public void refreshVideoFloat() {
        if (videoFloatManager != null) {
            videoFloatManager.removeFloatView();
        }
    }

    /** The recorder needs camera and microphone alone: the float player is closed first. */
    public void prepareVideoRecord() {
        refreshVideoFloat();
    }

    /**
     * Leaves the app: closes the float player and every activity, then ends the process.
     */
    public void releaseResources() {
        refreshVideoFloat();
        tv.douyu.control.manager.DYActivityManager.getInstance().finishAllActivities();
        com.dy.live.common.DYActivityManager.getInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Applies the debug switches of a launch intent, and shows the splash ad again when the app
     * comes back after being in the background long enough.
     */
    private class ActivityWatcher implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof SplashActivity && activity.getIntent() != null) {
                AutoTestUtil.handleIntent(activity, activity.getIntent());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1 && backgroundSince > 0) {
                long seconds = (System.currentTimeMillis() - backgroundSince) / 1000;
                backgroundSince = 0;
                if (canShowSplash && seconds >= splashIntervalSeconds && !(activity instanceof SplashActivity)) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.putExtra("backFromHome", true);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities == 0) {
                backgroundSince = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
