package live.dy.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton owning the background executors of the face pipeline: a small pool for decoding work
 * and a single thread for model loading. shutdown discards both; the next call builds new ones.
 */
public class TaskRunner {
    private ExecutorService poolExecutor;
    private ExecutorService singleExecutor;

    private TaskRunner() {
    }

    private static class Holder {
        public static TaskRunner INSTANCE = new TaskRunner();
    }

    public static TaskRunner getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void execute(Runnable r) {
        if (poolExecutor == null) {
            poolExecutor = Executors.newFixedThreadPool(4);
        }
        poolExecutor.submit(r);
    }

    /**
     * Single thread, so submitted tasks run in order.
     */
    public synchronized void submit(Callable<String> task) {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(task);
    }

    public synchronized void shutdown() {
        if (poolExecutor != null) {
            poolExecutor.shutdownNow();
            poolExecutor = null;
        }
        if (singleExecutor != null) {
            singleExecutor.shutdownNow();
            singleExecutor = null;
        }
    }
}
