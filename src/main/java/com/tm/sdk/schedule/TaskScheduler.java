/*
 * Wraps a two-thread scheduled executor that runs tasks at a fixed rate in milliseconds and hands
 * back a ScheduledTask handle. Both schedule methods reject a null task with
 * IllegalArgumentException. Both return null once shutdown has been called, so callers must check
 * the handle. The public method takes its delay and period from a PeriodicTask; the private one
 * starts at once with the given interval.
 */
package com.tm.sdk.schedule;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 用于管理后台任务的线程池
// 这个线程池维护一个最多可以容纳两个线程的线程池
// 不接受执行那些延迟时间到达时，调度器已经被取消的任务
// 不继续执行那些调度器已经被取消的周期性任务

public final class TaskScheduler {

    private ScheduledThreadPoolExecutor executor = null;

    public TaskScheduler() {
        executor = new ScheduledThreadPoolExecutor(2);
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
    }

    private ScheduledTask schedule(Runnable task, int interval) {

        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }

        if (executor.isShutdown()) {
            return null;
        }

        ScheduledFuture future = executor.scheduleAtFixedRate(task, 0, interval, TimeUnit.MILLISECONDS);

        return new ScheduledTask(future, task);
    }

    public final ScheduledTask schedule(PeriodicTask task) {

        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }

        if (executor.isShutdown()) {
            return null;
        }

        // getPeriod must be positive or scheduleAtFixedRate throws IllegalArgumentException. If
        // doWork throws, the executor suppresses every later run of this task.
        ScheduledFuture future = executor.scheduleAtFixedRate(task,
                task.getInitialDelay(),
                task.getPeriod(),
                TimeUnit.MILLISECONDS);

        return new ScheduledTask(future, task);
    }

    /**
     * Calling this again does nothing more, and any schedule call made afterwards returns null.
     */
    public final void shutdown() {
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

}
