/*
 * A minimal video encoder lifecycle: start, release and a released-state query.
 */
package live.dy.codec2;

public interface VideoEncoder {
    void start();

    void release();

    boolean isReleased();
}
