/*
 * Shared executor that wraps each submitted Runnable in a pooled PipelineTask and runs it on a
 * cached thread pool watched by an ExecutorMonitor. getInstance creates it lazily; shutdown stops
 * the monitor and the pool and clears the singleton, so the next getInstance builds a fresh
 * executor.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.executor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline.PipelineTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {
    private static TaskExecutor instance;
    private ThreadPoolExecutor executor = ((ThreadPoolExecutor) Executors.newCachedThreadPool(new ExecutorThreadFactory(this)));
    private ExecutorMonitor monitor = new ExecutorMonitor(executor);

    private TaskExecutor() {
        // CallerRunsPolicy runs a rejected task on the submitting thread, or discards it once the
        // pool has been shut down.
        this.executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static synchronized TaskExecutor getInstance() {
        TaskExecutor taskExecutor;
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
            taskExecutor = instance;
        }
        return taskExecutor;
    }

    public void execute(@NonNull Runnable run, @Nullable String threadName) {
        this.executor.execute(PipelineTask.taskPool.obtain(run, threadName));
    }

    public void shutdown() {
        this.monitor.stop();
        this.executor.shutdown();
        instance = null;
    }
}
