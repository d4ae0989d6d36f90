/*
 * Receives transcode progress as a fraction from 0.0 to 1.0.
 */
package live.dy.h.transcode;

public interface ProgressListener {

    void onProgress(double progress);

}
