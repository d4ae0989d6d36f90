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
}
