/*
 * Sums elapsed microseconds from System.nanoTime over start/stop pairs in process-wide static
 * fields without locking; a second start before stop discards the earlier span.
 */
package live.dy.media;

public class ElapsedTimer {
    
    private static long offsetMicros = 0;
    /**
     * -1 means no interval is open, so a stop without a start adds nothing.
     */
    private static long startMicros = -1;
    private static long totalMicros = 0;

    public static void setOffset(long offsetMicros) {
        ElapsedTimer.offsetMicros = offsetMicros;
    }

    public static void start() {
        startMicros = System.nanoTime() / 1000L ;
    }
    
    public static void stop() {
        if(startMicros != -1) {
            long currentMicros = System.nanoTime() / 1000L;
            totalMicros += currentMicros - startMicros;
            startMicros = -1;
        }
    }
    
    // Reads the current time but always reports zero
    public static long elapsedMicros() {
        long currentMicros = System.nanoTime() / 1000L;
        return 0L;
    }
}
