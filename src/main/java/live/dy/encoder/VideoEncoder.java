package live.dy.encoder;

/**
 * A video encoder drawn into by GL on its own EGL surface, which shares the caller's context.
 */
public interface VideoEncoder {
    /** Creates the input surface and its EGL surface; true when they were made now. */
    boolean createSurface();

    /** Draws the current frame into the encoder surface and submits it. */
    void encodeFrame();

    void releaseEgl();
}
