/*
 * A reusable Runnable wrapper drawn from the shared taskPool: it runs the wrapped task with the
 * thread name temporarily suffixed, logs anything it throws, notifies the listener, then returns
 * itself to the pool. reset clears the instance fields so a pooled object keeps no reference to
 * its last task or listener.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

public class PipelineTask implements Recyclable, Runnable {
    public static ObjectPool taskPool = new ObjectPool(8, 16);
    TaskListener listener;
    private Runnable task;
    private String threadName;
    private int priority;

    public PipelineTask(@NonNull Runnable task, @Nullable String threadName, int priority) {
        this.task = task;
        this.threadName = threadName;
        this.priority = priority;
    }

    @Override
    public void reset() {
        this.task = null;
        this.threadName = null;
        this.listener = null;
        this.priority = 0;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTask(@NonNull Runnable task) {
        this.task = task;
    }

    public void setThreadName(@Nullable String threadName) {
        this.threadName = threadName;
    }

    @Override
    public void run() {
        String currThreadName = Thread.currentThread().getName();
        // An empty or null threadName leaves the name alone; otherwise a worker named W running
        // threadName "x" is renamed "W_x" until the task ends.
        if (!TextUtils.isEmpty(this.threadName)) {
            Thread.currentThread().setName(currThreadName + "_" + this.threadName);
        }
        try {
            this.task.run();
        } catch (Throwable t) {
            // Catching Throwable logs the failure instead of letting it propagate into the pool's
            // worker thread.
            Logger.get().e("CreditRunnable", t);
        } finally {
            if (!TextUtils.isEmpty(currThreadName)) {
                Thread.currentThread().setName(currThreadName);
            }
            if (this.listener != null) {
                this.listener.onTaskFinished();
            }
            // hand this task back to the pool for reuse
            taskPool.recycle(this);
        }
    }
}
