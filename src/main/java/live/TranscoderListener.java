package live;

/**
 * Callbacks for a transcoding job.
 */
public interface TranscoderListener {
    void onStart();

    void onProgress(double time);

    void onTime(long time);

    void onFinish(String output);

    void onError(Exception error);

    void onSize(long size);

    /**
     * The job has begun; time is SystemClock.uptimeMillis().
     */
    void onStart(long time);

    /**
     * The output file is complete; time is SystemClock.uptimeMillis().
     */
    void onComplete(long time);

    /**
     * The input was rejected; message tells why.
     */
    void onError(String message);

    /**
     * The job was cancelled; its output file is deleted.
     */
    void onCancel();
}
