/*
 * Control methods for starting, stopping and pausing surface-based encoding.
 */
package live.dy.codec2;

public interface SurfaceSource {
    void startEncoding();
    void stopEncoding();
    void setPaused(boolean paused);
}
