/*
 * Logs a ThreadPoolExecutor's pool size, active count and completed count on its own timer thread
 * until stop is called.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.executor;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Logs the pool's load (threads, active, done) once a minute until stop.
 */
class ExecutorMonitor {

    private static final long PERIOD = 60 * 1000;

    /**
     * A daemon thread, so a forgotten stop does not keep the process alive.
     */
    private final Timer timer = new Timer("CreditTaskMonitor", true);

    ExecutorMonitor(final ThreadPoolExecutor executor) {
        // The first log comes one minute after construction, then every minute after that (fixed
        // delay).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.get().d("ExecutorMonitor", "pool=" + executor.getPoolSize() + " active=" + executor.getActiveCount()
                        + " done=" + executor.getCompletedTaskCount());
            }
        }, PERIOD, PERIOD);
    }

    void stop() {
        timer.cancel();
    }
}
