/*
 * Starts a runnable on a new thread; a null runnable starts nothing.
 */
package live.dy.media;

public class ThreadUtils {
    private ThreadUtils() {
    }
    
    public static void startThread(Runnable runnable) {
        if(runnable != null) {
            new Thread(runnable).start();
        }
    }
}
