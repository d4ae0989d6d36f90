package com.android.moblie.zmxy.pelrilia.creditsdk.task.executor;

/**
 * TaskExecutor2 on the SDK's shared thread pool (TaskExecutor).
 */
public class ThreadTaskExecutor implements TaskExecutor2 {
    @Override
    public void execute(Runnable task, String threadName) {
        TaskExecutor.getInstance().execute(task, threadName);
    }
}
