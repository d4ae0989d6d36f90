/*
 * Runs background Callable tasks on three independent single-thread lanes, and each lane keeps
 * only its latest task: submitting to a lane interrupts and cancels that lane's previous
 * unfinished task. Executors are created on first submit and again after a shutdown. shutdownAll
 * stops only the first and second lanes; the third is stopped through shutdownThird.
 */
package live.config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private ExecutorService firstExecutor;
    private Future<Integer> firstFuture;
    private ExecutorService secondExecutor;
    private Future<Integer> secondFuture;
    private ExecutorService thirdExecutor;
    private Future<Integer> thirdFuture;

    /**
     * Private, so the only instance is the one InstanceHolder creates on the first getInstance
     * call.
     */
    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void shutdownAll() {
        // Any unfinished task is cancelled with interruption before shutdownNow. The fields are
        // then set to null, so the next submit builds a fresh executor.
        if (null != firstFuture && !firstFuture.isDone()) {
            firstFuture.cancel(true);
            firstFuture = null;
        }

        if (null != firstExecutor) {
            firstExecutor.shutdownNow();
            firstExecutor = null;
        }

        if (null != secondFuture && !secondFuture.isDone()) {
            secondFuture.cancel(true);
            secondFuture = null;
        }
        if (null != secondExecutor) {
            secondExecutor.shutdownNow();
            secondExecutor = null;
        }
    }

    public void shutdownThird() {
        if (null != thirdFuture && !thirdFuture.isDone()) {
            thirdFuture.cancel(true);
            thirdFuture = null;
        }
        if (null != thirdExecutor) {
            thirdExecutor.shutdownNow();
            thirdExecutor = null;
        }
    }

    public void submitSecond(final Callable<Integer> callable) {
        if (null == secondExecutor) {
            secondExecutor = Executors.newFixedThreadPool(1);
        }

        if (null != secondExecutor) {
            // A cancelled task that ignores interruption keeps the single thread busy, so the new
            // task waits behind it.
            if (null != secondFuture && !secondFuture.isDone()) {
                secondFuture.cancel(true);
                secondFuture = null;
            }
            secondFuture = secondExecutor.submit(callable);
        }
    }

    public void submitFirst(final Callable<Integer> callable) {
        if (null == firstExecutor) {
            firstExecutor = Executors.newFixedThreadPool(1);
        }

        if (null != firstExecutor) {
            if (null != firstFuture && !firstFuture.isDone()) {
                firstFuture.cancel(true);
                firstFuture = null;
            }
            firstFuture = firstExecutor.submit(callable);
        }
    }

    public void submitThird(final Callable<Integer> callable) {
        if (null == thirdExecutor) {
            thirdExecutor = Executors.newFixedThreadPool(1);
        }

        if (null != thirdExecutor) {
            if (null != thirdFuture && !thirdFuture.isDone()) {
                thirdFuture.cancel(true);
                thirdFuture = null;
            }
            thirdFuture = thirdExecutor.submit(callable);
        }
    }

    /**
     * The JVM initialises this holder class on first access, which gives lazy creation without
     * explicit locking.
     */
    private static class InstanceHolder {
        public static TaskExecutor INSTANCE = new TaskExecutor();
    }
}
