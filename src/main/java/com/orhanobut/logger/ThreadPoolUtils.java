/*
 * Holds one static ThreadPoolExecutor shared by the whole process; DebugLog.save submits to it.
 * New tasks first go to up to four core threads, then wait in a queue of ten, then start extra
 * threads up to 64. Past that, execute throws RejectedExecutionException under the executor's
 * default policy.
 */
package com.orhanobut.logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

//自定义线程池
public class ThreadPoolUtils {

    /**
     * 核心线程数量
     */
    private static int corePoolSize = 4;
    /**
     * 最大线程数
     */
    private static int maximumPoolSize = 64;
    /**
     * 线程救活时间
     */
    private static int keepAliveSeconds = 10000;

    /**
     * 缓存队列
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);


    /**
     * 创建线程的工厂
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 0, so threads are numbered 0, 1, 2 in the order they are
            // created.
            return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
        }
    };


    /*创建一个线程池，对生的线程或线程池里的线程进行回收，初始时为空*/
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            corePoolSize,       //核心线程数量，一直存活
            maximumPoolSize,    //线程池能创建的最大的线程数
            keepAliveSeconds,   //非核心线程空闲时的存活时间
            TimeUnit.SECONDS,
            workQueue,            //缓存队列
            threadFactory);

    private ThreadPoolUtils() {
    }


    public static void execute(Runnable command) {
        // The keep-alive is read as seconds, so idle threads above the core four linger about 2.8
        // hours (10,000 s) before exiting.
        threadPool.execute(command);
    }
}
