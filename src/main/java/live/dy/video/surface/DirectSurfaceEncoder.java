/*
 * Adapts a ScreenSurfaceVideoEncoder to the surface VideoEncoder interface. prepare creates and
 * prepares the encoder. start hands it the stored listener, wrapped by EncoderListenerAdapter, and
 * starts encoding. stop detaches the listener, stops encoding and drops the encoder, so prepare
 * must run again before the next start. setListener must come before start, because the listener
 * is only passed on there.
 */
package live.dy.video.surface;

import android.view.Surface;

import live.dy.codec2.EncoderEventListener;
import live.dy.surface.encoder.ScreenSurfaceVideoEncoder;
import live.dy.configuration.VideoConfiguration;
import live.dy.video.ColorType;

public class DirectSurfaceEncoder implements VideoEncoder {

    private VideoConfiguration configuration;
    private ScreenSurfaceVideoEncoder encoder;
    private EncoderEventListener callback;
    private boolean running = false;

    public DirectSurfaceEncoder(VideoConfiguration config) {
        this.configuration = config;
    }

    @Override
    public void prepare() {
        encoder = new ScreenSurfaceVideoEncoder(configuration);
        if (encoder != null) {
            encoder.prepare();
        }
    }

    @Override
    public void start() {
        if (encoder != null) {
            // The listener is wrapped at this moment, so a setListener call after start reaches
            // the encoder only on the next start.
            encoder.setListener(EncoderListenerAdapter.wrap(callback));
            encoder.startEncoding();
            running = true;
        }
    }

    @Override
    public void stop() {
        if (encoder != null) {
            // The listener is detached before encoding stops, and the encoder reference is then
            // dropped, so getSurface returns null until the next prepare.
            encoder.setListener(null);
            encoder.stopEncoding();
            encoder = null;
        }
        running = false;
    }

    @Override
    public void pause() {
        if (encoder != null) {
            encoder.setPaused(true);
        }
    }

    @Override
    public void resume() {
        if (encoder != null) {
            encoder.setPaused(false);
        }
    }

    /**
     * Nothing to free here, because stop already drops the encoder.
     */
    @Override
    public void release() {
    }

    @Override
    public boolean isRecording() {
        return running;
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.callback = listener;
    }

    @Override
    public Surface getSurface() {
        if (encoder != null) {
            return encoder.getSurface();
        }
        return null;
    }

    @Override
    public int getColorFormat() {
        return ColorType.COLOR_TYPE_SURFACE.getValue();
    }
}
