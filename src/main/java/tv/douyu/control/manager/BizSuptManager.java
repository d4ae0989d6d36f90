/*
 * Fetches a per-room promotion config for the player screens, decides whether its icon may appear,
 * shows it for a limited time and counts how often it has been seen. requestBizSupt calls the API,
 * and the callback stores the bean and runs showIconIfEligible. That method hides every icon and
 * then checks, in order, the open flag, the stored show count against showRate, whether there is
 * an item to show, and any overlay that blocks it. showIcon picks the full, half or vertical view
 * from the activity type and orientation, and queues main-thread messages that later count the
 * show or hide the icon. Show counts per activity id are kept in SharedPreferences as a JSON list,
 * loaded on a background thread at construction and rewritten after each counted show or expiry
 * cleanup.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BizSuptLastShowCountBean;
import tv.douyu.model.bean.BizSuptV2Bean;
import tv.douyu.model.bean.BizSuptV2Info;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * Serves as its own Handler callback for the two delayed messages and as the click listener for
 * all three icon views.
 */
public class BizSuptManager implements Handler.Callback, View.OnClickListener {

    /**
     * Preference file and key holding the JSON array of BizSuptLastShowCountBean entries that
     * saveList writes and loadSavedList reads.
     */
    public static final String PREF_NAME = "dy_devices";
    public static final String KEY_ACTVS = "biz_supt_actvs";
    private static final String LOG_TAG = "bizSupt";
    private static final int MSG_MIN_SHOW_DONE = 11;
    private static final int MSG_HIDE_ICON = 12;
    /**
     * Floor, in seconds, for the minimum display time before a show is counted; smaller server
     * values are raised to this.
     */
    private static final int MIN_SHOW_SECONDS = 5;

    /**
     * Bound to the main looper, so delayed messages and the visibility changes they trigger run on
     * the UI thread.
     */
    private Handler handler;
    private AbsPlayerActivity activity;
    /**
     * At most one of these is set by the constructor's instanceof checks. playerActivity selects
     * the full or half icon and enables orientation handling; otherwise the vertical icon is used.
     */
    private PlayerActivity playerActivity;
    private MobilePlayerActivity mobileActivity;
    private CustomImageView fullIcon;
    private CustomImageView halfIcon;
    private CustomImageView verticalIcon;

    private BizSuptV2Bean bizSuptBean;
    /**
     * Entry chosen from the mini-game list by findShowableInfo, reset to null on every check. It
     * is read for the click URL and the image when the activity is a mini-game type.
     */
    private BizSuptV2Info mgInfo;

    private SharedPreferences prefs;
    /**
     * Assigned by the loader thread and null until it finishes, which getShowCount and
     * recordShowCount tolerate. The map is keyed by app id, which recordShowCount fills with the
     * activity id. It shares bean instances with the list, so a count changed through the map is
     * saved with the list.
     */
    private List<BizSuptLastShowCountBean> lastShowList;
    private Map<String, BizSuptLastShowCountBean> lastShowMap; // for query

    public BizSuptManager(AbsPlayerActivity activity) {
        this.activity = activity;
        if (activity instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) activity;
            MasterLog.c(LOG_TAG, "PlayerActivity");
        } else if (activity instanceof MobilePlayerActivity) {
            mobileActivity = (MobilePlayerActivity) activity;
            MasterLog.c(LOG_TAG, "MobilePlayerActivity");
        }
        handler = new Handler(Looper.getMainLooper(), this);
        // Uses the application's preferences so they are not tied to this activity.
        prefs = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        loadLocalData();
    }

    /**
     * Drops the activity references and all pending messages. After this, requestBizSupt and
     * showIconIfEligible return early because activity is null; the icon views and their listeners
     * stay set.
     */
    public void release() {
        activity = null;
        playerActivity = null;
        mobileActivity = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Same as requestBizSupt. */
    public void request() {
        requestBizSupt();
    }

    public void requestBizSupt() {
        if (activity == null) {
            return;
        }
        // Hides the icons before the room id check, so a previous room's promotion is never left
        // visible, even when the new id is empty.
        hideIcons();
        String roomId = activity.getRoomId2();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        MasterLog.c(LOG_TAG, "request bizsuptv2 roomid = " + roomId);
        APIHelper.getInstance().requestBizSuptV2(roomId, createRequestCallback());
    }

    public void onOrientationChanged(Configuration newConfig) {
        // Orientation values other than landscape or portrait are ignored. Only the player
        // activity reacts, and not while it reports the feature as blocked.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (playerActivity == null) {
            return;
        }
        if (playerActivity.isBizSuptBlocked()) {
            return;
        }
        MasterLog.c(LOG_TAG, "");
        showIconIfEligible();
    }

    /** Same as onVerticalVivoChanged. */
    public void setVivoAdShow(boolean vivShowing) {
        onVerticalVivoChanged(vivShowing);
    }

    /**
     * The icon is hidden while the vertical overlay shows and re-evaluated once it goes away.
     */
    public void onVerticalVivoChanged(boolean vivShowing) {
        MasterLog.c(LOG_TAG, "onVerticalVivoShow = " + vivShowing);
        if (vivShowing) {
            hideIcons();
        } else {
            showIconIfEligible();
        }
    }

    /**
     * Every guard returns with all icons already hidden, so this serves both to show and to
     * refresh. findShowableInfo must run before showIcon because it sets mgInfo, which showIcon
     * and onClick read.
     */
    public void showIconIfEligible() {
        if (activity == null) {
            return;
        }
        hideIcons();
        if (bizSuptBean == null) {
            return;
        }
        if (!bizSuptBean.isActvOpen()) {
            return;
        }
        // A true result means the limit is reached, for example showRate 3 with 3 stored shows.
        if (checkShowRate()) {
            return;
        }
        if (!findShowableInfo()) { // nothing to show
            return;
        }
        if (isSubpackageShowing()) {
            return;
        }
        if (!isVerticalVivoShowing()) {
            showIcon();
        }
    }

    /**
     * Cancels both messages first so a queued hide or count cannot act on a later show. A show
     * hidden before its minimum duration is therefore never counted.
     */
    public void hideIcons() {
        handler.removeMessages(MSG_MIN_SHOW_DONE);
        handler.removeMessages(MSG_HIDE_ICON);
        MasterLog.c(LOG_TAG, "");
        if (fullIcon != null) {
            fullIcon.setVisibility(View.GONE);
        }
        if (halfIcon != null) {
            halfIcon.setVisibility(View.GONE);
        }
        if (verticalIcon != null) {
            verticalIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setFullIcon.
     */
    public void bindView(CustomImageView fullIcon) {
        setFullIcon(fullIcon);
    }

    public void setFullIcon(CustomImageView fullIcon) {
        MasterLog.c(LOG_TAG, "");
        this.fullIcon = fullIcon;
        if (this.fullIcon != null) {
            this.fullIcon.setOnClickListener(this);
        }
    }

    public void setHalfIcon(CustomImageView halfIcon) {
        MasterLog.c(LOG_TAG, "");
        this.halfIcon = halfIcon;
        if (this.halfIcon != null) {
            this.halfIcon.setOnClickListener(this);
        }
    }

    public void setVerticalIcon(CustomImageView verticalIcon) {
        MasterLog.c(LOG_TAG, "");
        this.verticalIcon = verticalIcon;
        if (this.verticalIcon != null) {
            this.verticalIcon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any event is sent or page opened.
        if (CommonUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.imgb_biz_supt_half:
                PointManager.getInstance().sendDotWithRid("click_hbiz_icon|page_studio_l",
                        buildDotParams());
                String webUrl1 = "";
                try {
                    // Mini-game activities open the chosen item's URL and others the bean's own
                    // URL. Any exception, such as a null bean or mgInfo, leaves the URL empty, and
                    // AdWebActivity.open is still called with it.
                    webUrl1 = bizSuptBean.isMGameActv() ? mgInfo.getMgUrl() : bizSuptBean.getUrl();
                } catch (Exception e) {
                }
                AdWebActivity.open(activity, webUrl1);
                break;

            case R.id.imgb_biz_supt_v:
                PointManager.getInstance().sendDotWithRid("click_pbiz_icon|page_studio_p",
                        buildDotParams());
                String webUrl2 = "";
                try {
                    webUrl2 = bizSuptBean.isMGameActv() ? mgInfo.getMgUrl() : bizSuptBean.getUrl();
                } catch (Exception e) {
                }
                AdWebActivity.open(activity, webUrl2);
                break;

            case R.id.imgb_biz_supt_full:
                // Sends the same click event name as the half icon; buildDotParams tells them
                // apart with its type value.
                PointManager.getInstance().sendDotWithRid("click_hbiz_icon|page_studio_l",
                        buildDotParams());
                String webUrl3 = "";
                try {
                    webUrl3 = bizSuptBean.isMGameActv() ? mgInfo.getMgUrl() : bizSuptBean.getUrl();
                } catch (Exception e) {
                }
                AdWebActivity.open(activity, webUrl3);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MIN_SHOW_DONE:
                recordShowCount();
                break;

            case MSG_HIDE_ICON:
                hideIcons();
                break;

            default:
                break;
        }
        return false;
    }

    private DefaultCallback<BizSuptV2Bean> createRequestCallback() {
        return new DefaultCallback<BizSuptV2Bean>() {

            @Override
            public void onSuccess2(BizSuptV2Bean bizSuptBean) {
                super.onSuccess2(bizSuptBean);
                // A null body keeps the previous bean. The player activity is notified on both
                // success and failure.
                if (bizSuptBean != null) {
                    MasterLog.c(LOG_TAG, bizSuptBean.toString());
                    BizSuptManager.this.bizSuptBean = bizSuptBean;
                    showIconIfEligible();
                }
                if (playerActivity != null) {
                    playerActivity.onBizSuptLoaded();
                }
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.f(LOG_TAG, "request BizSupt fail.." + msg +
                        "errorCode = " + errorCode);
                // Clearing the bean makes showIconIfEligible and buildDotParams treat the room as
                // having no promotion.
                bizSuptBean = null;
                if (playerActivity != null) {
                    playerActivity.onBizSuptLoaded();
                }
            }

        };
    }

    /**
     * Returns true when showing must be skipped, and a null bean gives true. A showRate of zero or
     * below means no limit. Otherwise the icon is allowed while the stored count is below
     * showRate: rate 3 with count 2 gives false.
     */
    private boolean checkShowRate() {
        boolean condition = true;
        if (bizSuptBean == null) {
            MasterLog.c(LOG_TAG, "mBizSuptBean = null");
        } else {
            int showRate = NumberUtils.parseInt(bizSuptBean.getShowRate());
            MasterLog.c(LOG_TAG, "showRate = " + showRate);
            if (showRate <= 0) {
                // no rate control, free to show
                condition = false;
            } else {
                int hasShowCount = getShowCount();
                if (hasShowCount < showRate) {
                    // still below the rate, may show
                    condition = false;
                }
            }
        }
        return condition;
    }

    /**
     * Any null on the lookup falls into the catch and yields 0. That covers a map not yet loaded
     * and an activity id with no entry.
     */
    private int getShowCount() {
        int hasShowCount = 0;
        try {
            hasShowCount = NumberUtils.parseInt(lastShowMap.get(bizSuptBean.getActvId())
                    .getLastShowCount());
        } catch (Exception e) {
        }
        MasterLog.c(LOG_TAG, "hasShowCount = " + hasShowCount);
        return hasShowCount;
    }

    /**
     * For mini-game activities, picks the first list entry that has both a package name and a URL
     * and whose package is not installed on the device, and stores it in mgInfo. Other activities
     * need only a non-empty URL. Returns false when nothing qualifies.
     */
    private boolean findShowableInfo() {
        boolean needShow = false;
        mgInfo = null;
        if (bizSuptBean == null) {
            MasterLog.c(LOG_TAG, "mBizSuptBean = null");
        } else if (bizSuptBean.isMGameActv()) {
            if (bizSuptBean.getMglist() == null || bizSuptBean.getMglist().size() <= 0) {
                MasterLog.c(LOG_TAG, "mBizSuptBean.getMglist() is empty");
            } else {
                for (BizSuptV2Info info : bizSuptBean.getMglist()) {
                    String pkgName = info.getPkgName();
                    if (TextUtils.isEmpty(pkgName)) {
                        MasterLog.c(LOG_TAG, "BizSuptV2Info pkgName is empty");
                        continue;
                    }
                    if (TextUtils.isEmpty(info.getMgUrl())) {
                        MasterLog.c(LOG_TAG, "BizSuptV2Info mgurl is empty");
                        continue;
                    }
                    if (DeviceUtils.isAppInstalled(pkgName)) {
                        MasterLog.c(LOG_TAG, "BizSuptV2Info pkgName is Installed = "
                                + pkgName);
                        continue;
                    }
                    MasterLog.c(LOG_TAG, "BizSuptV2Info need Show = " + info.toString());
                    needShow = true;
                    mgInfo = info;
                    break;
                }
            }
        } else {
            // ad type: show only when url is set
            MasterLog.c(LOG_TAG, "mBizSuptBean is ad type & url isEmpty = "
                    + TextUtils.isEmpty(bizSuptBean.getUrl()));
            if (!TextUtils.isEmpty(bizSuptBean.getUrl())) {
                needShow = true;
            }
        }
        return needShow;
    }

    /**
     * If the chosen view has not been bound yet, nothing is shown, reported or scheduled.
     */
    private void showIcon() {
        if (bizSuptBean == null) {
            return;
        }

        CustomImageView showIcon;
        if (playerActivity != null) {
            if (DeviceUtils.isLandscape()) {
                showIcon = fullIcon;
                MasterLog.c(LOG_TAG, "show full icon");
            } else {
                showIcon = halfIcon;
                MasterLog.c(LOG_TAG, "show half icon");
            }
        } else {
            MasterLog.c(LOG_TAG, "show vertical icon " + verticalIcon);
            showIcon = verticalIcon;
        }
        if (showIcon != null) {
            showIcon.setVisibility(View.VISIBLE);

            if (playerActivity != null) {
                PointManager.getInstance().sendDotWithRid("show_hbiz_icon|page_studio_l",
                        buildDotParams());
            } else {
                PointManager.getInstance().sendDotWithRid("show_pbiz_icon|page_studio_p",
                        buildDotParams());
            }

            String imgUrl = "";
            try {
                imgUrl = bizSuptBean.isMGameActv() ? mgInfo.getMgImage() : bizSuptBean.getImage();
            } catch (Exception e) {
            }
            ImageLoader.getInstance().display(showIcon, imgUrl);

            // should record ad has been shown rate times?
            if (bizSuptBean.hasShowRate()) {
                int showRateShowTime = NumberUtils.parseInt(bizSuptBean.getMinShowDuration());
                if (showRateShowTime < MIN_SHOW_SECONDS) {
                    // prevent error data
                    showRateShowTime = MIN_SHOW_SECONDS;
                }
                MasterLog.c(LOG_TAG, "hasShowRate & min show time = "
                        + showRateShowTime);
                handler.sendEmptyMessageDelayed(MSG_MIN_SHOW_DONE, showRateShowTime * 1000);
            }

            // should hide ad-icon?
            int showTime = NumberUtils.parseInt(bizSuptBean.getShowDuration());
            MasterLog.c(LOG_TAG, "icon show time = " + showTime);
            if (showTime > 0) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_ICON, showTime * 1000);
            }
        }
    }

    /**
     * Only the player activity's mini-game subpackage view can block the icon here.
     */
    private boolean isSubpackageShowing() {
        boolean isSubpackageShowing = false;
        if (playerActivity != null && playerActivity.mobileGameSubpackage != null) {
            isSubpackageShowing = playerActivity.mobileGameSubpackage.isShowing();
            MasterLog.c(LOG_TAG, "isMobileGameSubpackageShow = "
                    + isSubpackageShowing);
        }
        return isSubpackageShowing;
    }

    /**
     * Only the mobile activity's vertical overlay is checked.
     */
    private boolean isVerticalVivoShowing() {
        boolean isVivoShowing = false;
        if (mobileActivity != null && mobileActivity.mFlyVivo != null) {
            isVivoShowing = mobileActivity.mFlyVivo.isShowing();
            MasterLog.c(LOG_TAG, "isVerticalVivoShow = " + isVivoShowing);
        }
        return isVivoShowing;
    }

    /**
     * should load bizSupt local show count & modify time
     * to check which BizSuptActv should to be show
     */
    private void loadLocalData() {
        MasterLog.c(LOG_TAG, "");
        // The preference read and JSON parse run off the main thread. The list is assigned first
        // and the map last.
        new Thread() {
            @Override
            public void run() {
                lastShowList = loadSavedList();
                removeExpired();
                lastShowMap = buildShowCountMap();
            }
        }.start();
    }

    /**
     * Drops entries whose end time, in server seconds, has passed; an end time of 0 never expires.
     * Entries that throw while being checked are kept. Preferences are rewritten only if something
     * was removed.
     */
    private void removeExpired() {
        if (lastShowList == null || lastShowList.size() == 0) {
            return;
        }

        boolean hasRemove = false;
        Iterator<BizSuptLastShowCountBean> it = lastShowList.iterator();
        while (it.hasNext()) {
            try {
                BizSuptLastShowCountBean bean = it.next();
                long endShowTime = NumberUtils.parseLong(bean.getEndTime());
                if (endShowTime != 0) {
                    long currentTime = SoraApplication.getInstance().getServerTimeSeconds();
                    if (currentTime > endShowTime) {
                        it.remove();
                        hasRemove = true;
                    }
                }
            } catch (Exception e) {
            }
        }

        MasterLog.c(LOG_TAG, "hasRemove = " + hasRemove);
        if (hasRemove) {
            saveList();
        }
    }

    private List<BizSuptLastShowCountBean> loadSavedList() {
        // A missing key, an empty string or a failed parse all give an empty mutable list, so
        // callers never get null.
        String jsonList = prefs.getString(KEY_ACTVS, "");
        MasterLog.c(LOG_TAG, "jsonList = " + jsonList);
        List<BizSuptLastShowCountBean> list = null;
        if (!TextUtils.isEmpty(jsonList)) {
            try {
                list = JSON.parseArray(jsonList, BizSuptLastShowCountBean.class);
            } catch (Exception e) {
            }
        }
        if (list == null) {
            list = new ArrayList<BizSuptLastShowCountBean>();
        }
        return list;
    }

    /**
     * Later entries with the same app id replace earlier ones in the map.
     */
    private Map<String, BizSuptLastShowCountBean> buildShowCountMap() {
        Map<String, BizSuptLastShowCountBean> map = new HashMap<String, BizSuptLastShowCountBean>();
        if (lastShowList != null && lastShowList.size() > 0) {
            for (BizSuptLastShowCountBean bean : lastShowList) {
                map.put(bean.getAppId(), bean);
            }
        }
        MasterLog.c(LOG_TAG, "map = " + map);
        return map;
    }

    /**
     * Runs when the minimum-show message fires, and does nothing until local data has loaded. A
     * new activity id gets an entry at count 0 appended to the list, then the count is
     * incremented: a stored "2" becomes "3". A newer non-empty end time from the server replaces
     * the saved one, so expiry follows the current config.
     */
    private void recordShowCount() {
        if (bizSuptBean != null && lastShowMap != null && lastShowList != null) {
            BizSuptLastShowCountBean bean = lastShowMap.get(bizSuptBean.getActvId());
            if (bean == null) {
                bean = new BizSuptLastShowCountBean();
                bean.setAppId(bizSuptBean.getActvId());
                bean.setEndTime(bizSuptBean.getEndShowTime());
                bean.setLastShowCount("0");
                lastShowList.add(bean);
            }
            int lastShowCount = NumberUtils.parseInt(bean.getLastShowCount()) + 1;
            bean.setLastShowCount(String.valueOf(lastShowCount));
            String newEndShowTime = bizSuptBean.getEndShowTime();
            if (!TextUtils.isEmpty(newEndShowTime) && !newEndShowTime.equals(bean.getEndTime())) {
                bean.setEndTime(newEndShowTime);
            }
            lastShowMap.put(bean.getAppId(), bean);

            MasterLog.c(LOG_TAG, "bean = " + bean.toString());
            saveList();
        }
    }

    private void saveList() {
        String json = "";
        // An empty list is saved as an empty string, which loadSavedList reads back as an empty
        // list.
        if (lastShowList != null && lastShowList.size() > 0) {
            try {
                json = JSON.toJSONString(lastShowList);
            } catch (Exception e) {
            }
        }
        MasterLog.c(LOG_TAG, "save json = " + json);
        // apply writes to disk asynchronously without blocking the caller.
        prefs.edit().putString(KEY_ACTVS, json).apply();
    }

    /**
     * Player activities add type "2" for landscape (full) and "1" for portrait (half). Other
     * activities send only the activity type and id. Returns an empty string when there is no
     * bean.
     */
    private String buildDotParams() {
        if (bizSuptBean == null) {
            return "";
        }
        String type = bizSuptBean.isMGameActv() ? "mgame" : "ad";
        if (playerActivity != null) {
            String orientation = DeviceUtils.isLandscape() ? "2" : "1"; //full & half
            return DotUtil.buildParams("act_type", type, "act_id", bizSuptBean.getActvId(), "type", orientation);
        } else {
            return DotUtil.buildParams("act_type", type, "act_id", bizSuptBean.getActvId());
        }
    }

}
