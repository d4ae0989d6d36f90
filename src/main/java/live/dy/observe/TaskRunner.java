/*
 * Singleton that hands out lazily created workers: a shared four-thread pool for plain Runnables,
 * and one single-thread TaskExecutor each for camera, color and face-eye tasks. Each stop method
 * shuts its worker down and nulls it, so the next submit on that channel creates a new one.
 */
package live.dy.observe;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner{
    private ExecutorService poolExecutor;
    private TaskExecutor cameraExecutor;
    private TaskExecutor colorExecutor;
    private TaskExecutor faceEyeExecutor;

    private TaskRunner(){
    }

    private static class Holder {
        /**
         * Built when getInstance first loads Holder.
         */
        public static TaskRunner INSTANCE = new TaskRunner();
    }

    public static TaskRunner getInstance(){
        return Holder.INSTANCE;
    }

    public void execute(Runnable r){
        if (poolExecutor == null){
            poolExecutor = Executors.newFixedThreadPool(4);
        }
        // submit rather than execute, so an exception from r is held in the discarded Future
        // instead of reaching the thread.
        poolExecutor.submit(r);
    }

    public void shutdownPool(){
        if (poolExecutor != null) {
            poolExecutor.shutdownNow();
            poolExecutor = null;
        }
    }

    public void submitColor(Callable<String> task){
        if (colorExecutor == null) {
            colorExecutor = new TaskExecutor(1);
        }
        colorExecutor.submitWithCancel(task);
    }

    public void stopColor(){
        if (colorExecutor != null){
            colorExecutor.shutdown();
            colorExecutor = null;
        }
    }

    public void submitFaceEye(Callable<String> task){
        if (faceEyeExecutor == null) {
            faceEyeExecutor = new TaskExecutor(1);
        }
        faceEyeExecutor.submitWithCancel(task);
    }

    public void stopFaceEye(){
        if (faceEyeExecutor != null){
            faceEyeExecutor.shutdown();
            faceEyeExecutor = null;
        }
    }

    /**
     * Through submitWithCancel, a new task cancels the previous one on this channel if it has not
     * finished.
     */
    public void submitCamera(Callable<String> task){
        if (cameraExecutor == null) {
            cameraExecutor = new TaskExecutor(1);
        }
        cameraExecutor.submitWithCancel(task);
    }

    public void stopCamera(){
        if (cameraExecutor != null){
            cameraExecutor.shutdown();
            cameraExecutor = null;
        }
    }
}
