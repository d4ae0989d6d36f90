/*
 * Callback receiving a frame's bytes with its width, height and rotation.
 */
package live.multilive;

public interface FrameListener {
    void onFrame(byte[] data, int width, int height, int rotate);
}
