package com.tm.sdk.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's jobs one after another on a background thread. addJob is the name some callers
 * use for execute.
 */
public final class AsyncTaskExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final void execute(BaseJob job) {
        executor.execute(job);
    }

    public final void addJob(BaseJob job) {
        execute(job);
    }
}
