/*
 * Schedules a single delayed task on its own background thread that finishes the given activity.
 * The constructor starts the first countdown, and each onActivity call cancels the pending task
 * before scheduling a new one. shutdown cancels the task and stops the thread.
 */
package zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finishes the scanner after five minutes without a scan, so an idle camera does not run down the
 * battery. onActivity restarts the countdown.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        // Scheduling on a shut-down executor throws RejectedExecutionException, so after shutdown
        // this call only cancels.
        if (!timer.isShutdown()) {
            inactivityFuture = timer.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        timer.shutdown();
    }
}
