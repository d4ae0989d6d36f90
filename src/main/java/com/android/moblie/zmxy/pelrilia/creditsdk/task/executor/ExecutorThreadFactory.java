/*
 * Thread factory for the SDK task pool: each new worker gets a numbered name and the lowest
 * priority.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's worker threads (CreditTask-1, -2, ...) and makes them background priority.
 */
class ExecutorThreadFactory implements ThreadFactory {

    private final TaskExecutor owner;
    /**
     * Starts at zero, and incrementAndGet is thread-safe, so names begin at CreditTask-1 and never
     * repeat within one factory.
     */
    private final AtomicInteger count = new AtomicInteger();

    ExecutorThreadFactory(TaskExecutor owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "CreditTask-" + count.incrementAndGet());
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
