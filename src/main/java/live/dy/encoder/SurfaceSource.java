package live.dy.encoder;

import android.view.Surface;

/**
 * An encoder fed through an input Surface.
 */
public interface SurfaceSource {
    Surface getSurface();

    void startEncoding();

    void stopEncoding();

    void setPaused(boolean paused);
}
