/*
 * Connects a CameraSurfaceVideoEncoder to a GLRenderer that draws into it. The constructor gives
 * the renderer the video configuration, and prepare creates and prepares the encoder. start wraps
 * the listener, starts encoding and then links the renderer; stop unlinks the renderer and then
 * stops encoding. Unlike DirectSurfaceEncoder, stop keeps the encoder, so start can run again
 * without prepare; release is what discards it. Call stop before release, because release nulls
 * the renderer first and a later stop can no longer unlink it.
 */
package live.dy.video.surface;

import android.view.Surface;

import live.dy.codec2.EncoderEventListener;
import live.dy.surface.encoder.CameraSurfaceVideoEncoder;
import live.dy.configuration.VideoConfiguration;
import live.dy.gles.GLRenderer;

public class VideoEncoderImpl implements VideoEncoder {

    private boolean running = false;
    private CameraSurfaceVideoEncoder encoder;
    private VideoConfiguration configuration;
    private EncoderEventListener callback;
    private GLRenderer eglEnvironment;

    public VideoEncoderImpl(GLRenderer eglEnv, VideoConfiguration config) {
        this.eglEnvironment = eglEnv;
        this.configuration = config;
        // The renderer gets the configuration at construction, before prepare, and a null renderer
        // fails right here.
        eglEnv.setVideoConfig(config);
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void prepare() {
        encoder = new CameraSurfaceVideoEncoder(configuration);
        if (encoder != null) {
            encoder.prepare();
        }
    }

    @Override
    public void start() {
        // Start needs both the renderer and a prepared encoder, so after release it does nothing.
        if (eglEnvironment != null && encoder != null) {
            encoder.setListener(EncoderListenerAdapter.wrap(callback));
            encoder.startEncoding();
            // The renderer is linked only after startEncoding, so the frames it draws reach an
            // encoder that is already encoding.
            eglEnvironment.setBeautyConfig(encoder);
            running = true;
        }
    }

    @Override
    public void stop() {
        if (eglEnvironment != null) {
            // The renderer is unlinked first, so it stops drawing into the encoder before
            // encoding stops.
            eglEnvironment.setBeautyConfig(null);
        }
        if (encoder != null) {
            encoder.setListener(null);
            encoder.stopEncoding();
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

    @Override
    public void release() {
        // Dropping the renderer here means later start and stop calls skip it.
        eglEnvironment = null;
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    @Override
    public boolean isRecording() {
        return running;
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
        return 1000;
    }
}
