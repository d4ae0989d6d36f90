package com.android.moblie.zmxy.pelrilia.creditsdk.task.executor;

/**
 * Runs a task off the caller's thread; threadName is added to the worker's name while it runs.
 */
public interface TaskExecutor2 {
    void execute(Runnable task, String threadName);
}
