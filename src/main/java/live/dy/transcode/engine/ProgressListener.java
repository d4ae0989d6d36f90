package live.dy.transcode.engine;

public interface ProgressListener {

    /**
     * progress is a fraction from 0.0 to 1.0, called on the thread running the transcode.
     */
    void onProgress(double progress);
}
