/*
 * Decides when to show a dialog asking the user to turn on live-stream reminders, and records how
 * often it was shown. remindIfNeeded requires a nickname and a remote remind switch of "0"; any
 * other switch value wipes the record. The record is a count plus a timestamp in the
 * "remind_config" preferences. The first check only stores the start time, the first dialog needs
 * a 10-day wait, later ones need 30 days, and at most three are recorded. The static reset and
 * clear methods act on the same file for callers reacting to the push setting.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.RemindActivity;
import tv.douyu.view.dialog.RemindDialog;

/**
 * 弹出弹窗,提醒用户打开直播提醒的管理器.
 * 判断是否创建弹窗的原则是: 1.开关值为0  2.上一次弹窗时间间隔的条件,见{@link #remindIfDue()}
 */
public class RemindManager {

    private static final String tag = "RemindManager";

    private static RemindManager instance;

    /**
     * Held weakly so the singleton does not keep a closed Activity alive. Each getInstance call
     * points it at the newest Activity.
     */
    private WeakReference<Activity> activityRef;

    private static final String prefsName = "remind_config";

    private static final String timesKey = "remind_times";

    private static final String closeTimeKey = "remind_close_time";

    private static final String valueOff = "0";

    private static final String valueOn = "1";

    /**
     * 86,400,000 ms. The product fits in int before it widens to long.
     */
    private static final long oneDayMillis = 24 * 3600 * 1000;


    private SharedPreferences prefs;

    private RemindManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        prefs = SoraApplication.getInstance().getSharedPreferences(prefsName, 0);
    }

    /**
     * The Activity from the latest call is kept only weakly.
     */
    public synchronized static RemindManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new RemindManager(activity);
        } else {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }


    public void remindIfNeeded() {
        if (UserInfoManger.getInstance().hasNickname()) {
            handleRemindConfig();
        }
    }

    private void handleRemindConfig() {
        String remind = Config.getInstance(SoraApplication.getInstance()).getRemindStatus();
        // 只有开关值为0的时候才弹出
        if (TextUtils.equals(valueOff, remind)) {
            remindIfDue();
        } else {
            // Clearing means that a later switch back to "0" starts again from the no-record
            // state.
            prefs.edit().clear().apply();
        }
    }

    /**
     * 按已提醒次数判断弹窗时间间隔
     */
    private void remindIfDue() {
        int remindTimes = prefs.getInt(timesKey, 0);
        // Once three reminders are recorded, nothing more happens until the record is reset or
        // cleared.
        if (remindTimes < 3) {
            long preTime = prefs.getLong(closeTimeKey, 0);
            if (preTime == 0) {
                // With no timestamp yet, only the start time is stored and no dialog is shown, so
                // the 10-day wait counts from here.
                prefs.edit().putLong(closeTimeKey, System.currentTimeMillis()).commit();
            } else {
                long interval = System.currentTimeMillis() - preTime;
                // With no reminders recorded the wait is 10 days; with one or two it is 30 days.
                // Example: a count of 1 with the last close 12 days ago shows nothing, while at 31
                // days the dialog comes.
                if ((remindTimes != 0 || interval >= 10 * oneDayMillis) &&
                        (remindTimes <= 0 || interval >= 30 * oneDayMillis)) {
                    remindUser(remindTimes);
                }
            }
        }
    }

    private void remindUser(final int remindTimes) {
        MasterLog.c(tag, "remindUser");
        String drawCount = UserInfoManger.getInstance().getConfigString("follow");
        // Users whose "follow" config value is below five never see the dialog. The attempt is
        // still recorded, so the count still moves toward the limit of three.
        if (NumberUtils.toInt(drawCount) >= 5) {
            showRemindDialog(remindTimes);
        } else {
            updateRemindRecord(remindTimes);
        }
    }

    private void updateRemindRecord(final int remindTimes) {
        prefs.edit().putLong(closeTimeKey, System.currentTimeMillis())
                .putInt(timesKey, remindTimes + 1).commit();
    }

    private void showRemindDialog(final int remindTimes) {

        MasterLog.c(tag, "remindUser showDialog");
        // If the Activity is gone or finishing, nothing is recorded, so the next check tries
        // again.
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            RemindDialog dialog = new RemindDialog(activity, R.style.FillInUserInfoDialog);
            dialog.setCancelable(false);
            dialog.setOnRemindClickListener(new RemindDialog.OnRemindDiaologClickListener() {
                @Override
                public void onOpenClick() {
                    // Choosing to open does not update the record. The count only rises on cancel
                    // or when the follow check fails.
                    Intent intent = new Intent(activity, RemindActivity.class);
                    intent.putExtra("openswitch", true);
                    activity.startActivity(intent);
                    PointManager.getInstance().sendDot("click_push_openlive_setting|com_module");
                }

                @Override
                public void onCancelClick() {
                    updateRemindRecord(remindTimes);
                    PointManager.getInstance().sendDot("click_push_openlive_nosetting|com_module");
                }
            });
            dialog.show();
        }

    }

    /**
     * 重新开始计时
     */
    public static void resetRemindRecord() {
        // A zero count with the current time restarts the 10-day first wait.
        SoraApplication.getInstance().getSharedPreferences(prefsName, 0).edit()
                .putInt(timesKey, 0).putLong(closeTimeKey, System.currentTimeMillis()).commit();
    }

    /** Push is off: the reminder schedule restarts from now. */
    public static void stop() {
        resetRemindRecord();
    }

    /** Push is on: nothing to remind about, the stored schedule is dropped. */
    public static void start() {
        clearRemindConfig();
    }

    public static void clearRemindConfig() {
        // The clear is applied asynchronously. The next check finds no timestamp and starts a new
        // wait.
        SoraApplication.getInstance().getSharedPreferences(prefsName, 0).edit().clear().apply();
    }
}
