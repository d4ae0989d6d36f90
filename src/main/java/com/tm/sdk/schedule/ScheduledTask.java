/*
 * Handle that TaskScheduler returns. It pairs the executor's future with the runnable it drives,
 * so callers can read the task back or cancel it.
 */
package com.tm.sdk.schedule;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledTask {
    private final ScheduledFuture<?> future;
    private final Runnable           task;

    public ScheduledTask (ScheduledFuture<?> future, Runnable task) {
        this.future = future;
        this.task = task;
    }

    private boolean isCancelled() {
        return future.isCancelled();
    }

    private boolean isDone() {
        return future.isDone();
    }

    public final Runnable getTask()  {
        return task;
    }

    /**
     * Passing true interrupts a run in progress. The call returns false when the task has already
     * finished or been cancelled.
     */
    public final boolean cancel() {
        return future.cancel(true);
    }
}
