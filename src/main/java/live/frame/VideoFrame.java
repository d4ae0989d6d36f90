package live.frame;

/**
 * One NV21 camera preview frame handed to the face tracker.
 */
public class VideoFrame {
    public final byte[] data;
    public final int width;
    public final int height;
    /** Camera orientation in degrees (0, 90, 180, 270). */
    public final int rotation;
    /** True for the front (mirrored) camera, whose landmarks are turned the other way. */
    public final boolean keyFrame;

    public VideoFrame(byte[] data, int width, int height, int rotation, boolean keyFrame) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.keyFrame = keyFrame;
    }
}
