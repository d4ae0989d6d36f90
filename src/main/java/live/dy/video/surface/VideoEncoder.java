/*
 * A recording encoder that takes frames through a Surface and reports its input color format.
 */
package live.dy.video.surface;

import android.view.Surface;

import live.dy.video.RecordingEncoder;

public interface VideoEncoder extends RecordingEncoder {

    Surface getSurface();

    int getColorFormat();
}
