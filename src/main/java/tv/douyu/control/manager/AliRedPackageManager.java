/*
 * Shows a timed red-package icon on the live-room screens and swaps it with the one-hour anchor
 * widget. The icon follows a server list of packages whose begin and end times are epoch seconds.
 * A fetched or cached list passes through filterPackages, which drops expired entries from its
 * head. updateState then decides from the first remaining entry whether to show the icon. Two
 * handler messages re-run that decision at the next begin time and hide the icon at the end time.
 * Click flags are stored in SharedPreferences as JSON and copied by id onto the entries of a later
 * fetch.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AliRedPackageBean;
import tv.douyu.model.bean.AliRedPackageInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 阿里红包的manager
 */

public class AliRedPackageManager implements Handler.Callback {
    public static final boolean debug = false;

    /**
     * MSG_START re-runs updateState when the next package begins; MSG_END hides the icon when the
     * current one ends.
     */
    private static final int MSG_START = 11;
    private static final int MSG_END = 12;

    /**
     * Server times are whole epoch seconds. One second is taken off every end time, so a package
     * ending at 130 counts as active up to second 128 and as expired from second 129.
     */
    private static final long MILLIS_PER_SECOND = 1 * 1000;
    private static final long SECOND_MARGIN = 1;

    private static final String PREFS_NAME = "dy_ali_redpkg";
    private static final String CACHE_KEY = "red_pkg_list_cache";

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the manager, so both
     * messages run on that thread.
     */
    private Handler handler = new Handler(this);

    /**
     * hidden is set by suspend and cleared by resume. fetched blocks repeat requests until reset
     * and is set only after a non-empty list arrives.
     */
    private boolean hidden = false;
    private boolean fetched = false;
    private Activity activity;
    private String link;
    /**
     * packages is the live list in server order; cachedPackages is the previous list, whose click
     * flags restoreClickState copies over.
     */
    private List<AliRedPackageInfo> packages;
    private SharedPreferences prefs; // 有关js内容在SharedPreferences里的存储数据
    private List<AliRedPackageInfo> cachedPackages;
    private AliRedPackageDelegate delegate;

    /**
     * Loads the last saved list so click flags survive a restart. A parse failure leaves
     * cachedPackages null, and expired leading entries are dropped before any fetch.
     */
    public AliRedPackageManager(Activity activity) {
        this.activity = activity;
        prefs = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        String cached = prefs.getString(CACHE_KEY, ""); // 有关js内容在SharedPreferences里查询
        if (!TextUtils.isEmpty(cached)) { // 如果有缓存的话:
            try {
                cachedPackages = JSON.parseArray(cached, AliRedPackageInfo.class);
                filterPackages(cachedPackages, false); // 若有缓存，过滤存储在Prefer里的有关js内容
            } catch (Exception e) {
            }
        }
    }

    public void setDelegate(AliRedPackageDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Does nothing unless the remote switch is on and no non-empty list has arrived since the last
     * reset.
     */
    public void requestPackages() {
        if (!fetched && isEnabled()) {
            APIHelper.getInstance().requestAliRedPackage(createRequestCallback()); // 网络请求
        }
    }

    /**
     * Hides both the icon and the one-hour widget. stopAll still queues MSG_START for the next
     * package, and when that fires for an active package, updateState keeps its icon hidden while
     * hidden is true.
     */
    public void suspend() {
        hidden = true;

        stopAll();
        setOneHourVisible(false);
    }

    /**
     * Recomputes the display from the current list, which may show the icon straight away.
     */
    public void resume() {
        hidden = false;

        updateState();
    }

    public void onRedPacketClick(View v) {
        onRedPackageClick(v);
    }

    public void onRedPackageClick(View v) {
        // 运营数据相关
        PointManager.getInstance().sendDot("click_redenvelop|page_studio_l", "", DotUtil.buildParams(
                new String[]{"type", DotUtil.getScreenType(activity)}));

        // Only a package inside its active window can be clicked. Marking it, calling stopAll and
        // saving the cache keep the icon off for that package, even after a restart, because
        // updateState skips clicked entries.
        AliRedPackageInfo target = findActive(packages);
        if (target != null) {
            target.setHasClick(true);
            stopAll(); // 停止以及计时
            saveCache(); // 用SharedPreferences封装js内容
            setOneHourVisible(true);
        }
    }

    /**
     * Allows the next requestPackages call to fetch again and cancels any pending show or hide;
     * the icon and the list are left as they are.
     */
    public void reset() {
        fetched = false;
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_END);
    }

    /**
     * Reads the icon's visibility directly, and any exception while reaching the view counts as
     * not visible. The mobile branch uses isShown, which also requires every ancestor to be
     * visible.
     */
    public boolean isRedPackageVisible() {
        if (activity instanceof PlayerActivity) {
            try {
                return ((PlayerActivity) activity).chatFragment.mImgvRedPkg.getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                return false;
            }
        } else if (activity instanceof MobilePlayerActivity) {
            try {
                return ((MobilePlayerActivity) activity).screenControlWidget.getmImagevRedPackage().isShown();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds two packages relative to now: the first runs from now+10 to now+40 seconds, the
     * second from now+50 to now+80, leaving a 10-second gap between them.
     */
    private AliRedPackageBean createTestBean() {
        long currentSecond = System.currentTimeMillis() / MILLIS_PER_SECOND;

        AliRedPackageBean bean = new AliRedPackageBean();
        List<AliRedPackageInfo> list = new ArrayList<>();

        AliRedPackageInfo info1 = new AliRedPackageInfo();
        info1.setId("11");
        info1.setBeginTime("" + (currentSecond + 10));
        info1.setEndTime("" + (currentSecond + 10 + 30));

        AliRedPackageInfo info2 = new AliRedPackageInfo();
        info2.setId("12");
        info2.setBeginTime("" + (currentSecond + 10 + 30 + 10));
        info2.setEndTime("" + (currentSecond + 10 + 30 + 10 + 30));

        list.add(info1);
        list.add(info2);
        bean.setList(list);

        return bean;
    }


    // 网络请求回调
    public DefaultCallback<AliRedPackageBean> createRequestCallback() {
        return new DefaultCallback<AliRedPackageBean>() {
            @Override
            public void onSuccess2(AliRedPackageBean o) {
                super.onSuccess2(o);

                if (o == null) { // 相关请求异常
                    // A null body is routed to onFailure2 so that it is logged like any other
                    // failure.
                    onFailure2("-12343", "获取数据异常");
                    return;
                }

                link = o.getLink(); // 获得阿里红包链接
                if (o.getList() == null || o.getList().size() == 0) { // 集合信息异常
                    return;
                }

                // fetched is set only here, so an empty list leaves the next requestPackages call
                // free to retry; the link is kept even in that case.
                fetched = true;
                // The list being replaced becomes the source of click flags. On the first fetch,
                // cachedPackages keeps what the constructor loaded.
                if (packages != null) {
                    cachedPackages = packages;
                }
                packages = o.getList();
                // Click flags must be copied before updateState, which saves the list and skips
                // clicked entries.
                restoreClickState();
                updateState(); // 更新状态
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);

                MasterLog.f("alexw, request AliRedPackage fail.." + msg + "errorCode = " + errorCode);
            }
        };
    }

    /**
     * Everything is decided from the first entry once expired ones are dropped, which relies on
     * the list being in time order because filterPackages stops at the first unexpired entry.
     * Example: [A ended, B active, C later] becomes [B, C], and B's icon is shown with a hide
     * queued at B's end.
     */
    private void updateState() {
        if (!isEnabled()) {
            setOneHourVisible(true);
            return;
        }

        filterPackages(packages, false);
        saveCache(); // 设置缓存并存入SharedPreferences里

        if (packages == null || packages.size() == 0) {
            setOneHourVisible(true);
            return;
        }

        AliRedPackageInfo info = packages.get(0); // 状态集合列表的第一项
        boolean active = isActive(info); // 判断是否存活

        if (!active || info.isHasClick()) { // 不在有效期内或已被点击
            // stopAll hides the icon and queues MSG_START for the first entry that has not begun,
            // so a not-yet-started head entry is checked again at its begin time.
            stopAll();
            setOneHourVisible(true);
            return;
        }

        // 由代理决定是否隐藏红包
        boolean suppress = hidden;
        if (delegate != null) {
            // The delegate's answer is asked every time and can only add to the value set by
            // suspend or resume.
            suppress = hidden || delegate.shouldSuppress();
        }

        if (!suppress) {
            showPackage(info); // 设置Visiblity并面向数据计时
        } else {
            // While suppressed, neither the icon nor the one-hour widget is shown.
            stopAll();
            setOneHourVisible(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                updateState();
            }
            break;
            case MSG_END: {
                // At the end time the icon is hidden and the start of the next package is queued.
                stopAll();
                setOneHourVisible(true);
            }
            break;
        }
        return false;
    }

    /**
     * showPackage is the only path that shows the icon, and it passes false here, so the icon and
     * the one-hour widget are never shown together.
     */
    protected void setOneHourVisible(boolean visible) {
        OneHourAnchorManager.getInstance().setLive(visible);
    }


    private void showPackage(AliRedPackageInfo target) { // 显示红包，并在结束时间时隐藏
        setIconVisible(true);
        scheduleHide(target);
        setOneHourVisible(false);

        PointManager.getInstance().sendDot("show_redenvelop|page_studio_l", "", DotUtil.buildParams(
                new String[]{"type", DotUtil.getScreenType(activity)}));

    }

    /**
     * Both timers are cleared before the next start is queued, so at most one MSG_START and no
     * MSG_END remain pending.
     */
    private void stopAll() {
        setIconVisible(false);
        handler.removeMessages(MSG_END);
        handler.removeMessages(MSG_START);

        scheduleShow();
    }

    /**
     * The current link is stored as the view's tag on every call, whether showing or hiding.
     * Exceptions from missing views are ignored.
     */
    private void setIconVisible(boolean visible) {
        if (activity instanceof PlayerActivity) {
            try {
                ((PlayerActivity) activity).chatFragment.mImgvRedPkg.setTag(link);
                ((PlayerActivity) activity).chatFragment.mImgvRedPkg.setVisibility(
                        visible ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        } else if (activity instanceof MobilePlayerActivity) {
            try {
                ((MobilePlayerActivity) activity).screenControlWidget.getmImagevRedPackage().setTag(link);
                ((MobilePlayerActivity) activity).screenControlWidget.getmImagevRedPackage().setVisibility(
                        visible ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The remote switch is on only for the exact string "1"; null or any other value disables the
     * feature.
     */
    private boolean isEnabled() {
        return "1".equals(AppConfig.getInstance().getAliRedbagSwitch());
    }

    // 移除已过期的红包，shouldClear为true时也移除已点击的红包
    private void filterPackages(List<AliRedPackageInfo> target, final boolean shouldClear) {
        // Entries are collected first and removed after the loop, so the list is not changed while
        // it is being iterated. With shouldClear false the scan stops at the first unexpired
        // entry, so only a leading run goes: [expired, active, expired] loses just its first
        // entry. Every call shown passes false.
        if (target == null || target.size() == 0) {
            return;
        }

        List<AliRedPackageInfo> result = new ArrayList<>();
        for (AliRedPackageInfo pkg : target) {
            if (isExpired(pkg)) {
                result.add(pkg);
            } else if (shouldClear) {
                if (pkg.isHasClick()) {
                    result.add(pkg);
                }
            } else {
                break;
            }
        }

        if (result.size() > 0) {
            target.removeAll(result);
        }
    }

    /**
     * Active means begin <= now < end - 1. Example: begin 100 and end 130 make the package active
     * for seconds 100 through 128. Times that fail to parse give false.
     */
    private boolean isActive(AliRedPackageInfo info) {
        if (info != null) {
            long currentSecond = System.currentTimeMillis() / MILLIS_PER_SECOND;
            try {
                long startSecond = Long.parseLong(info.getBeginTime());
                long endSecond = Long.parseLong(info.getEndTime());

                if (currentSecond >= startSecond && currentSecond < (endSecond - SECOND_MARGIN)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Expired means now >= end - 1, so with end 130 it starts at second 129, the same second
     * isActive stops. An end time that fails to parse counts as not expired.
     */
    private boolean isExpired(AliRedPackageInfo info) { // 用时间判断是否到达“过期”时间
        if (info != null) {
            long currentSecond = System.currentTimeMillis() / MILLIS_PER_SECOND;
            try {
                long endSecond = Long.parseLong(info.getEndTime());
                if ((endSecond - SECOND_MARGIN) <= currentSecond) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Queues MSG_START at the begin time of the first entry that has not begun. Nothing is queued
     * when no such entry exists or its begin time is not in the future.
     */
    private void scheduleShow() {
        AliRedPackageInfo target = findUpcoming(packages);
        if (target != null) {
            long currentSecond = System.currentTimeMillis() / MILLIS_PER_SECOND;

            handler.removeMessages(MSG_START);
            try {
                long remainSecond = Long.parseLong(target.getBeginTime()) - currentSecond;
                if (remainSecond > 0) {
                    handler.sendEmptyMessageDelayed(MSG_START, remainSecond * MILLIS_PER_SECOND);
                }
            } catch (Exception e) {
            }
        }
    }

    private AliRedPackageInfo findUpcoming(List<AliRedPackageInfo> target) { // 下一个尚未开始的红包
        if (target == null || target.size() == 0) {
            return null;
        }

        for (AliRedPackageInfo pkg : target) {
            // An entry whose times fail to parse is neither expired nor active, so it is returned
            // here; the parse in scheduleShow then fails and nothing is queued.
            if (isExpired(pkg) || isActive(pkg)) {
                continue;
            }
            return pkg;
        }
        return null;
    }

    /**
     * Returns the first entry inside its window, which need not be the head of the list.
     */
    private AliRedPackageInfo findActive(List<AliRedPackageInfo> target) {
        if (target == null || target.size() == 0) {
            return null;
        }

        for (AliRedPackageInfo pkg : target) {
            if (isActive(pkg)) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * MSG_END fires at end - 1, the second isExpired turns true. Example: end 130 and now 110 give
     * 19 seconds; an end already past fires at once.
     */
    private void scheduleHide(AliRedPackageInfo target) {
        if (target != null) {
            long currentSecond = System.currentTimeMillis() / MILLIS_PER_SECOND;

            handler.removeMessages(MSG_END);
            try {
                long remainSecond = Long.parseLong(target.getEndTime()) - currentSecond - SECOND_MARGIN;
                if (remainSecond < 0) {
                    remainSecond = 0;
                }
                handler.sendEmptyMessageDelayed(MSG_END, (remainSecond) * MILLIS_PER_SECOND);
            } catch (Exception e) {
            }
        }
    }

    private void saveCache() { // 关于js内容相关SharedPreferences存储
        // An empty list is saved as an empty string, which the constructor reads as no cache.
        String cache = "";
        if (packages != null && packages.size() > 0) {
            cache = JSON.toJSONString(packages);
        }
        prefs.edit().putString(CACHE_KEY, cache).apply();
    }

    /**
     * For every cached entry marked clicked and carrying a non-empty id, marks the first new entry
     * with the same id. Flags are only ever added here, never cleared.
     */
    private void restoreClickState() {
        if (cachedPackages == null || cachedPackages.size() == 0 || packages == null || packages.size() == 0) {
            return;
        }

        for (AliRedPackageInfo cached : cachedPackages) { // 还原点击数据状态
            if (!cached.isHasClick()) {
                continue;
            }

            String id = cached.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            for (AliRedPackageInfo pkg : packages) {
                if (id.equals(pkg.getId())) {
                    pkg.setHasClick(true);
                    break;
                }
            }
        }
    }

    /**
     * Returning true keeps both the icon and the one-hour widget hidden while a package is active.
     */
    public interface AliRedPackageDelegate { // 接口代理
        boolean shouldSuppress();
    }
}
