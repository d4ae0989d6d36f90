/*
 * Hardware video encoder whose start launches a VideoReadThread that polls the base encoder for
 * output. stop ends and joins that thread, drains remaining output with drain set, then stops the
 * base encoder.
 */
package live;

/*
 * 视频硬编码
 */
public class VideoEncoder extends live.codec.BaseVideoEncoder {

    private static final String TAG18 = "ZC_EncoderVideo";

    private boolean running = false;

    VideoReadThread readThread;

    /**
     * 开始编码
     */
    @Override
    public boolean start() {
        synchronized (this) {
            boolean ret = super.start();
            if (ret) {
                running = true;
                readThread = new VideoReadThread();
                readThread.start();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 停止编码
     */
    @Override
    public boolean stop() {
        RecordEngine.logInfo(TAG18, "[stop]");
        // Cleared before taking the lock so the read loop can exit while stop waits in join.
        running = false;
        synchronized (this) {
            if (readThread != null) {
                try {
                    RecordEngine.logInfo(TAG18, "[stop] join start");
                    running = false;
                    readThread.join();
                    RecordEngine.logInfo(TAG18, "[stop] join end");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readThread = null;
            }
        }

        readEncodedData(true);
        RecordEngine.logInfo(TAG18, "[stop]  end");

        return super.stop();
    }

    @Override
    public void release() {
        RecordEngine.logInfo(TAG18, "[release] ");
        // Stops first, so encoding and the read thread are finished before the base encoder is
        // released.
        stop();
        super.release();

        RecordEngine.logInfo(TAG18, "[release] end");

    }

    class VideoReadThread extends Thread {

        @Override
        public void run() {
            int result = 0;

            // Starting 100 ms in the past means the first empty poll skips its sleep whenever
            // limitms is below 100, which holds for frameRate above about 9.4.
            long lastReadTime = System.currentTimeMillis() - 100;
            float limitms = (1000.0f / frameRate - 6.0f);

            while (running) {
                if (running)
                    result = readEncodedData(false);

                // A -1 result sleeps off the rest of the interval, measured from the previous
                // loop's end. At frameRate 30, limitms is 1000/30 - 6 ≈ 27.3, so a poll taking 3
                // ms sleeps 24 ms. A result of -2 or -3 ends the thread.
                if (result == -1) {


                    try {
                        /* avoid 100% CPU */
                        float elapsedMs = (System.currentTimeMillis() - lastReadTime);
                        if (limitms > elapsedMs) {
                            long sleepMs = (long) (limitms - elapsedMs);
                            if (sleepMs > 0) {
                                Thread.sleep(sleepMs);
                            }
                        }

                    } catch (Exception e) {
                        RecordEngine.logDebug(TAG18, "sleep error.");
                    }
                } else if (result == -2 || result == -3) {
                    RecordEngine.logError(TAG18, "ReadThread exit result:." + result);
                    return;
                }

                lastReadTime = System.currentTimeMillis();

            }
        }
    }
}
