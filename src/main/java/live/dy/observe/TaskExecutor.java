/*
 * Wraps a fixed thread pool and keeps the latest task from submitWithCancel, so a newer submission
 * cancels the older one if it has not finished. After shutdown the pool is gone, and execute and
 * submitWithCancel silently do nothing.
 */
package live.dy.observe;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import live.dy.media.Logger2;

public class TaskExecutor {
    private ExecutorService executor;
    private Future<String> pendingTask;

    public TaskExecutor(int threads){
        executor = Executors.newFixedThreadPool(threads);
    }

    public void shutdown(){
        if (pendingTask != null && !pendingTask.isDone()){
            pendingTask.cancel(true);
            pendingTask = null;
        }
        if (executor != null){
            executor.shutdownNow();
            executor = null;
        }

    }

    public void execute(Runnable task){
        if (executor != null){
            executor.execute(task);
        }
    }

    public void submitWithCancel(Callable<String> task){
        if (executor != null) {
            if (pendingTask != null && !pendingTask.isDone()) {
                Logger2.error("#######", "processWithCancel  not done!");
                // cancel(true) interrupts the task if it is running; on a one-thread pool, a task
                // still queued will never run.
                pendingTask.cancel(true);
            }
            pendingTask = executor.submit(task);
        }
    }
}
