/*
 * Runs the config request on a single background thread, once right away and then every 10
 * minutes. start replaces any running executor and schedules a ConfigFetchTask that holds the
 * context and executor only through weak references, so a collected context ends the schedule from
 * inside the task. Each run builds a ConfigRequest for the config endpoint from the given
 * ClientInfo and hands it to NetContext's HttpService, so NetContext must be initialized before
 * the first run. stop shuts the executor down.
 */
package com.telnenor.tunion.core.scheduler;

import android.content.Context;

import com.telnenor.tunion.core.common.Constants2;
import com.telnenor.tunion.core.coreservice.net.NetContext;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.jump.ConfigRequest;
import com.telnenor.tunion.core.util.ClientInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * config接口定时拉取，10分钟
 *
 */
public class ConfigScheduler {
    private ScheduledExecutorService scheduler;

    private static class ConfigFetchTask implements Runnable {

        WeakReference<Context> contextRef;
        WeakReference<ScheduledExecutorService> schedulerRef;
        /**
         * Despite its name this is the ClientInfo that supplies the request parameters, not a
         * listener.
         */
        ClientInfo callback;

        public ConfigFetchTask(Context ctx, ClientInfo clientInfo, ScheduledExecutorService scheduledExecutorService) {
            contextRef = new WeakReference<>(ctx);
            schedulerRef = new WeakReference<>(scheduledExecutorService);
            callback = clientInfo;
        }

        @Override
        public void run() {

            Context context = contextRef.get();
            // context 已被回收时，停止定时任务
            if (context == null) {
                // Shutting the executor down from inside its own task lets this run return
                // normally and cancels all later periodic runs.
                if (schedulerRef.get() != null) {
                    schedulerRef.get().shutdown();
                    schedulerRef.clear();
                }
                return;
            }
            // The lock is the class object, so fetches from every scheduler instance run one at a
            // time.
            synchronized (ConfigFetchTask.class) {
                fetchConfig(contextRef.get(), callback);
            }

        }

        private void fetchConfig(Context ctx, ClientInfo clientInfo) {
            if (ctx == null) {
                return;
            }
            ConfigRequest request = new ConfigRequest(ctx, new AliMMEntity(), clientInfo,
                                                       Constants2.CONFIG_URL, ConfigRequest.buildParams(clientInfo));
            // getHttpService throws if NetContext is not initialized, and execute throws if its
            // queue is gone; an exception escaping run cancels all later runs of a fixed-rate
            // task.
            NetContext.getInstance().getHttpService().execute(request);
        }

    }

    public void start(Context context, ClientInfo callback) {
        // shutdown lets a fetch already in progress finish but cancels the pending periodic runs
        // of the old executor.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Zero initial delay fetches at once, then every 10 minutes measured from each start time.
        scheduler.scheduleAtFixedRate(new ConfigFetchTask(context, callback, scheduler), 0, 10, TimeUnit.MINUTES);
    }

    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void stop() {
        stopScheduler();
    }

}
