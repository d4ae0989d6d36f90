/*
 * Decides whether to show the first-recharge prompt to the logged-in user. Per-uid state lives in
 * a private SharedPreferences file: the server's first-pay flag, the last time the prompt was
 * shown, and the start of a 30-day no-notify window. checkFirstPay runs local checks in order and
 * asks the server only when no flag is cached, reporting through the single registered listener.
 * setListener must therefore be called first, or the check does nothing. The request callback
 * caches the server flag, and updateShowTime and updateNoNotifyTime move the timestamps that later
 * checks compare against.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.FirstRechargeBean;

/**
 * 首次充值标记管理类
 */
public class FirstRechargeManager {

    /** 首次充值标记 */
    public static final String PREFS_NAME = "dy_first_reqj";

    /** 不再提醒时间 */
    private static final String NO_NOTIFY_TIME_SUFFIX = "_no_notify_time";

    /** 后台返回的首充状态 */
    private static final String NET_IS_FRC_SUFFIX = "_net_is_frc";

    /**
     * Per-uid suffix for the time the prompt was last shown, written by updateShowTime and read by
     * checkFirstPay.
     */
    private static final String SHOW_TIME_FRC_SUFFIX = "_show_time_frc";

    /**
     * This key has no uid prefix, so one value is shared by every user on the device.
     */
    private static final String DEVICE_HAS_SHOW_FRC_KEY = "device_has_show_frc";

    /** 选择完成后的支付方式 */
    private static final String CHOOSED_PAY_TYPE_KEY = "choosed_pay_type";

    /**
     * Keys for per-user values are the uid followed by one of the suffixes above.
     */
    private SharedPreferences prefs;

    private FirstRechargeListener listener;

    private static FirstRechargeManager instance = null;

    public interface FirstRechargeListener {

        void onFirstPayStatus(boolean firstPay);

    }

    /**
     * Last reported status. It starts false and becomes true only from a cached or fetched "1"
     * flag.
     */
    private boolean firstPay = false;

    private FirstRechargeManager() {
        // Opened from the application instance, so the singleton does not hold an Activity.
        prefs = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Activity.MODE_PRIVATE);
    }

    public void setListener(FirstRechargeListener listener) {
        this.listener = listener;
    }

    public boolean isFirstPay() {
        return firstPay;
    }

    public void clearListener() {
        listener = null;
    }

    public void notifyNotFirstPay() {
        if (listener != null) {
            // With no listener the call does nothing and firstPay keeps its old value.
            firstPay = false;
            listener.onFirstPayStatus(firstPay);
        }
    }

    /**
     * 检查用户状态
     * <p/>
     * 首次充值必须玩家有昵称<br>
     * 本地不在规定的时间范围不提示<br>
     * 后台未开启首次充值不提示<br>
     * 上次显示已超过24小时的不再提示<br>
     * 符合以上条件的，访问后台<br>
     */
    public boolean checkFirstPay() throws Exception {
        // With no listener every check is skipped and firstPay is left untouched.
        if (listener != null) {
            if (!UserInfoManger.getInstance().hasNickname()) {
                firstPay = false;
                listener.onFirstPayStatus(firstPay);
                // Every path returns false, even the one that reports true, so the real result
                // comes only through the listener or isFirstPay.
                return false;
            }
            String uid = UserInfoManger.getInstance().getUid();
            /** 1. 本地检查时间范围 */
            // 不再提示时间
            long noNotifyTime = prefs.getLong(uid + NO_NOTIFY_TIME_SUFFIX,
                    0L);
            // 当前时间
            long currentTime = System.currentTimeMillis();
            // This matches when the stored time is within 30 days of now in either direction. A
            // stored 0 never matches.
            if (isWithinNoNotifyPeriod(noNotifyTime, currentTime)) {
                firstPay = false;
                listener.onFirstPayStatus(firstPay);
                return false;
            }

            /** 2. 本地检查是否包含后台状态 */
            String netIsFrc = prefs.getString(uid + NET_IS_FRC_SUFFIX,
                    "");
            // A cached "0" ends the check without a request. An empty string means nothing is
            // cached.
            if ("0".equals(netIsFrc)) {
                firstPay = false;
                listener.onFirstPayStatus(firstPay);
                return false;
            }
            /** 3. 本地检查显示时间和24小时 */
            // 上次显示时间
            long lastTime = prefs.getLong(uid + SHOW_TIME_FRC_SUFFIX, 0L);
            // 距上次显示的时间差
            long differenceTime = currentTime - lastTime;
            // 不再提示时间是否已超过30天
            boolean isWithinNotifyPeriod = isNoNotifyExpired(noNotifyTime, currentTime);
            // 距上次显示超过24小时且未过30天期限，记录不再提示时间，不显示
            if (lastTime > 0 && differenceTime > 0 && differenceTime > 24 * 60 * 60 * 1000 && !isWithinNotifyPeriod) {
                // Starts a new 30-day window, so the next calls stop at the first time check.
                updateNoNotifyTime();
                firstPay = false;
                listener.onFirstPayStatus(firstPay);
                return false;
            }
            /** 同步本地与服务器端的状态 */
            if ("1".equals(netIsFrc)) {
                firstPay = true;
                listener.onFirstPayStatus(firstPay);
            } else {
                /** 4. 请求后台 */
                // 获取用户首充状态
                APIHelper.getInstance().getFirstRechargeInfo(createFirstRechargeCallback());
            }
        }
        return false;
    }

    /**
     * 获取设备是否能否显示首充
     * 看设备上有某个用户显示过了，则不在显示
     */
    public boolean hasShownOnDevice() {
        // Returns false when the key was never written.
        return prefs.getBoolean(DEVICE_HAS_SHOW_FRC_KEY, false);
    }

    /** 标记某个设备上显示过了 */
    public void markDeviceShown() {
        if (!hasShownOnDevice()) {
            prefs.edit()
                    .putBoolean(DEVICE_HAS_SHOW_FRC_KEY, true)
                    .apply();
        }
    }

    /** 操作显示首充的时间 */
    public void updateShowTime() {
        String uid = UserInfoManger.getInstance().getUid();
        long currentTime = System.currentTimeMillis();
        // 不再提示时间
        long noNotifyTime = prefs.getLong(uid + NO_NOTIFY_TIME_SUFFIX,
                0L);
        // 是否在不显示的30天范围内
        boolean isWithinNotifyPeriod =
                isWithinNoNotifyPeriod(noNotifyTime, currentTime);
        // 上次显示时间
        long lastTime = prefs.getLong(uid + SHOW_TIME_FRC_SUFFIX, 0L);
        // 距上次显示的时间差
        long differenceTime = currentTime - lastTime;
        // 如果允许操作显示时间
        if (!isWithinNotifyPeriod
                && differenceTime > 0 && differenceTime > 24 * 60 * 60 * 1000) {
            prefs.edit()
                    .putLong(uid + SHOW_TIME_FRC_SUFFIX, currentTime)
                    .apply();
        }
    }

    /** 更新不显示首充活动的时间 */
    public void updateNoNotifyTime() {
        String uid = UserInfoManger.getInstance().getUid();
        long currentTime = System.currentTimeMillis();
        // Overwrites any earlier window start with the current time for this uid.
        prefs.edit()
                .putLong(uid + NO_NOTIFY_TIME_SUFFIX, currentTime)
                .apply();
    }


    /**
     * 获取首充信息请求回调
     */
    private DefaultCallback<FirstRechargeBean> createFirstRechargeCallback() {
        return new DefaultCallback<FirstRechargeBean>() {

            @Override
            public void onSuccess2(FirstRechargeBean bean) {
                super.onSuccess2(bean);
                // A null body goes to onFailure2, which does nothing, so the listener is not
                // called.
                if (bean != null) {
                    // The flag is cached even with no listener, so the next checkFirstPay can
                    // answer without a request.
                    saveNetFirstPay(bean.getFirstPay());
                    if (listener != null) {
                        // Only "1" means first pay. Any other value, including null, reports
                        // false.
                        firstPay = "1".equals(bean.getFirstPay());
                        listener.onFirstPayStatus(firstPay);
                    }
                } else {
                    onFailure2("-12343", "获取数据异常");
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                /** 网络请求失败不作任何处理 */
            }
        };
    }

    /**
     * 保存网络首充标示
     */
    public void saveNetFirstPay(String firstPay) {
        if (firstPay == null) {
            // Null is stored as the empty string, which checkFirstPay treats as "ask the server".
            firstPay = "";
        }
        String uid = UserInfoManger.getInstance().getUid();
        prefs.edit()
                .putString(uid + NET_IS_FRC_SUFFIX, firstPay)
                .apply();
    }

    /**
     * 判断当前时间是否在规定的不提示活动中
     *
     * @return true, if the current time is within the no-notify period, false,
     * if not in no-notify period
     */
    private boolean isWithinNoNotifyPeriod(long noNotifyTime, long currentTime) {
        if (noNotifyTime != 0 && currentTime != 0) {
            // Math.abs makes a stored time in the future count as well. For example, a stamp 29
            // days ahead is still inside the window.
            long differenceTime = Math.abs(noNotifyTime - currentTime);
            // The L suffix keeps the arithmetic in long: 30 days is 2,592,000,000 ms, which is
            // larger than Integer.MAX_VALUE.
            return differenceTime < 30 * 24 * 60 * 60 * 1000L;
        }
        return false;
    }

    /**
     * 判断当前时间是否已过期
     *
     * @return true, 已过期, false，未过期
     */
    private boolean isNoNotifyExpired(long noNotifyTime, long currentTime) {
        if (noNotifyTime != 0 && currentTime != 0) {
            long differenceTime = Math.abs(noNotifyTime - currentTime);
            // For nonzero inputs this is the exact opposite of isWithinNoNotifyPeriod. Both
            // methods return false when either time is 0.
            return differenceTime >= 30 * 24 * 60 * 60 * 1000L;
        }
        return false;
    }

    /**
     * 获取所选的充值方式
     */
    public int getChoosedPayType() {
        // Returns 0 when no pay type was ever saved.
        return prefs.getInt(CHOOSED_PAY_TYPE_KEY, 0);
    }


    /**
     * 设置所选的充值方式
     *
     * @param pt 充值方式
     */
    public void setChoosedPayType(int pt) {
        prefs.edit().putInt(CHOOSED_PAY_TYPE_KEY, pt).apply();
    }

    /**
     * 退出
     */
    public void logout() {
        // Clears only the cached server flag for the uid current at call time. The timestamps
        // stay.
        saveNetFirstPay("");
    }

    /**
     * Return the singleton instance
     */
    public static FirstRechargeManager getInstance() {
        // Created on first use and reused afterwards.
        if (instance == null) {
            instance = new FirstRechargeManager();
        }
        return instance;
    }
}
