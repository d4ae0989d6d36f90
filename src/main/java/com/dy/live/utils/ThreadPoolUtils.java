/*
 * Gives the app one shared thread pool with 4 core threads and a bounded queue of 10 tasks. When
 * the queue is full it adds threads up to 64, and threads above the core count stop after 10000
 * idle seconds. Threads are named with a counter that starts at 0.
 */
package com.dy.live.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {
    private static int CORE_POOL_SIZE = 4;
    private static int MAX_POOL_SIZE = 64;
    private static int KEEP_ALIVE_TIME = 10000;

    /**
     * Once the queue holds 10 waiting tasks, new tasks start extra threads; with 64 threads busy
     * and the queue full, execute throws RejectedExecutionException under the default policy.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.SECONDS, workQueue, threadFactory);

    private ThreadPoolUtils() {
    }

    /**
     * Hands the task to the shared executor, which may run it on any pool thread.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
