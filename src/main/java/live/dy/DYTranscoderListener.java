/*
 * Receives transcoder events; DYMediaTranscoder delivers them on the main thread.
 */
package live.dy;

/** DYMedia消息回调 */
public interface DYTranscoderListener {
    void onStart(long startTime);
    void onProgress(double progress);
    void onError(Exception exception, int errorCode);
    void onFinish(long endTime);
    void onCancelled();
}
