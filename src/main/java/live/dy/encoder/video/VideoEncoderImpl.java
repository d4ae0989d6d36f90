/*
 * Fits a surface-fed camera encoder to the recording's encoder interface. prepare builds and
 * prepares the codec, start hooks the codec into the GL renderer, and stop unhooks it before
 * releasing the codec. Output format, encoded samples and errors are forwarded with the type the
 * surface encoder reports. Start and stop events are raised here instead, because the surface
 * encoder's prepared and released events are dropped. The running flag turns a second start or
 * stop into a no-op.
 */
package live.dy.encoder.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.callback.EncoderEventListener;
import live.dy.configuration.VideoConfiguration;
import live.dy.gles.GLRenderer;
import live.dy.surface.encoder.CameraSurfaceVideoEncoder;
import live.dy.util.EncoderCallback;

/**
 * Records what the camera renderer draws: a CameraSurfaceVideoEncoder is handed to the renderer,
 * whose beauty processor draws each frame into the encoder's surface; its output goes to the
 * listener.
 */
public class VideoEncoderImpl implements VideoEncoder {

    private final GLRenderer renderer;
    private final VideoConfiguration configuration;
    private CameraSurfaceVideoEncoder encoder;
    private EncoderEventListener listener;
    private boolean running;

    public VideoEncoderImpl(GLRenderer renderer, VideoConfiguration configuration) {
        this.renderer = renderer;
        this.configuration = configuration;
    }

    @Override
    public void prepare() {
        encoder = new CameraSurfaceVideoEncoder(configuration);
        // Format, data and error callbacks read the listener field when they fire, so setListener
        // may be called before or after prepare.
        encoder.setListener(new live.dy.encoder.EncoderEventListener() {
            @Override
            public void onPrepared(EncoderCallback type) {
            }

            @Override
            public void onReleased(EncoderCallback type) {
            }

            @Override
            public void onOutputFormatChanged(EncoderCallback type, MediaFormat format) {
                if (listener != null) listener.onFormatChanged(type, format);
            }

            @Override
            public void onEncodedData(EncoderCallback type, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                if (listener != null) listener.onSampleAvailable(type, buffer, bufferInfo);
            }

            @Override
            public void onError(EncoderCallback type, Exception e) {
                if (listener != null) listener.onEncoderError(type, e);
            }
        });
        encoder.prepare();
    }

    @Override
    public void setListener(EncoderEventListener listener) {
        this.listener = listener;
    }

    /**
     * The renderer makes the encoder's surface on its GL thread with the next frame and starts
     * draining it.
     */
    @Override
    public void start() {
        if (encoder == null || running) {
            return;
        }
        encoder.startEncoding();
        if (renderer != null) {
            // The renderer gets the video configuration and then this encoder as its beauty
            // target. Both steps are skipped when no renderer was given, and then nothing draws
            // into the encoder.
            renderer.setVideoConfig(configuration);
            renderer.setBeautyConfig(encoder);
        }
        running = true;
        if (listener != null) listener.onEncoderStart(EncoderCallback.VIDEO);
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // The renderer is detached first, so it stops drawing into the encoder's surface before
        // that codec is stopped and released.
        if (renderer != null) {
            renderer.setBeautyConfig(null);
        }
        encoder.stopEncoding();
        encoder.release();
        if (listener != null) listener.onEncoderStop(EncoderCallback.VIDEO);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void pause() {
        // Pausing is delegated to the surface encoder and running stays true, so stop still tears
        // down a paused encoder.
        if (encoder != null) encoder.setPaused(true);
    }

    @Override
    public void resume() {
        if (encoder != null) encoder.setPaused(false);
    }
}
