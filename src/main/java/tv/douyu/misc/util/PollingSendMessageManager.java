/*
 * Polls the notification API at an interval read from AppConfig's getAthenaFreq, in seconds, and
 * shows a notification when a response has both a jump type and a jump target. start sends the
 * first request at once, and the first callback, success or failure, creates a Timer that repeats
 * the request every interval. isRequesting keeps requests from overlapping. stop cancels the timer
 * and sets isStopped, so a callback that arrives later cannot start a new one.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.NotificationBean;

public class PollingSendMessageManager {
    private static PollingSendMessageManager instance;
    private static final String VALUE_ONE = "1";
    private static final String VALUE_TWO = "2";
    private static final String VALUE_THREE = "3";
    private static final String VALUE_ZERO = "0";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Polling interval in milliseconds; a frequency of "30" gives 30000.
     */
    private long time = 0;
    private boolean isRequesting = false;
    private volatile boolean isStopped = false;

    private PollingSendMessageManager() {
    }

    public static PollingSendMessageManager getInstance() {
        // Locks on Object.class, so only one instance is created when several threads call this at
        // once.
        synchronized (Object.class) {
            if (instance == null) {
                instance = new PollingSendMessageManager();
            }
            return instance;
        }
    }

    /**
     * 按配置的间隔（秒）开始轮询通知，间隔为"0"时不开启
     */
    public void start(Context context) {
        if (!TextUtils.isEmpty(AppConfig.getInstance().getAthenaFreq())) {
            String freq = AppConfig.getInstance().getAthenaFreq().trim();

            if (VALUE_ZERO.equals(freq)) return;

            try {
                // A value that is not a number makes parseLong throw; the exception is caught
                // below and nothing starts.
                time = Long.parseLong(freq) * 1000;
                isStopped = false;
                requestNotification(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void stop() {
        isStopped = true;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void requestNotification(final Context context) {
        if (isRequesting) return;
        isRequesting = true;

        APIHelper.getInstance().getNotification(String.valueOf(
                SoraApplication.getInstance().getServerTimeSeconds()
        ), new DefaultCallback<NotificationBean>() {
            @Override
            public void onSuccess2(NotificationBean data) {
                super.onSuccess2(data);
                isRequesting = false;
                if (data != null && !TextUtils.isEmpty(data.getJumpType()) && !TextUtils.isEmpty(data.getJumpTo())) {
                    NotificationUtils.showNotification(context, data);
                }
                // timer is null only on the first callback after start or after stop, so later
                // ticks keep reusing the same Timer instead of adding another.
                if (timer == null) {
                    scheduleTimer(context);
                }
            }

            @Override
            public void onFailure2(String code, String error) {
                super.onFailure2(code, error);
                isRequesting = false;
                if (timer == null) {
                    scheduleTimer(context);
                }
            }
        });
    }

    private synchronized void scheduleTimer(final Context context) {
        if (isStopped) return;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                requestNotification(context);
            }
        };
        // Fixed-delay schedule: the first tick comes one interval after this callback, and then
        // one comes every interval.
        timer.schedule(timerTask, time, time);
    }

}
