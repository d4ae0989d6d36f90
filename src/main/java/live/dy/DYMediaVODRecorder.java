/*
 * Records camera video and audio to a file by feeding both encoders' output into one muxer. The
 * order of calls is configure, prepareEncoders, start, optional pause and resume, stop, then
 * release. start registers this object as listener on both encoders; their callbacks add a track
 * to the muxer and start it for each format change, then write each encoded sample. Every public
 * control method is synchronized, and each failure is passed to the Listener's onError instead of
 * being thrown.
 */
package live.dy;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.dy.encoder.audio.AudioEncoder;
import live.dy.encoder.audio.AudioEncoderImpl;
import live.dy.encoder.video.VideoEncoder;
import live.dy.encoder.video.VideoEncoderImpl;
import live.dy.configuration.AudioConfiguration;
import live.dy.configuration.VideoConfiguration;
import live.dy.callback.EncoderEventListener;
import live.dy.exception.CodecException;
import live.dy.util.EncoderCallback;
import live.dy.util.Logger2;
import live.dy.muxer.MediaMuxerWrapper;

public class DYMediaVODRecorder implements EncoderEventListener {
    private static final String TAG = "DYMediaVODRecorder";
    private DYGLCameraView cameraView;
    private MediaMuxerWrapper muxer;
    private AudioEncoder audioEncoder;
    private VideoEncoder videoEncoder;
    private VideoConfiguration videoConfig;
    private AudioConfiguration audioConfig;
    private String outputPath;
    private enum RecorderState { START, PAUSE, STOP }
    private RecorderState state;
    private Listener listener;

    public DYMediaVODRecorder(DYGLCameraView cameraView) {
        this.cameraView = cameraView;
    }

    /**
     * Stores the output path and both configurations only when a camera view was given; with no
     * camera view nothing is stored.
     */
    public void configure(String outputPath,VideoConfiguration videoConfig,AudioConfiguration audioConfig) {
        if (cameraView == null) {
            new RuntimeException("DYMediaRecorder --> GLSurfaceView can't null");
        } else {
            this.outputPath = outputPath;
            this.videoConfig = videoConfig;
            this.audioConfig = audioConfig;
        }
    }
    /**
     * Creates encoders only when both configurations are set, which means configure must run
     * first; audio is prepared before video.
     */
    public void prepareEncoders() {
        if (videoConfig != null && audioConfig != null) {
            videoEncoder = new VideoEncoderImpl(cameraView.getRenderer(),videoConfig);
            audioEncoder = new AudioEncoderImpl(audioConfig);
            if(audioEncoder != null) audioEncoder.prepare();//音频编码器准备(预配置)
            if(videoEncoder != null) videoEncoder.prepare();//视频编码器准备(预配置)
        }
    }
    public void setListener(Listener listener) { this.listener = listener; }


    /**
     * If the muxer cannot be created, the error is reported, but the encoders still start and
     * onStart is still delivered; samples are dropped while the muxer field is null.
     */
    public synchronized void start() {
        try {
            muxer = new MediaMuxerWrapper(outputPath);//MediaMuxer初始化配置
        } catch (CodecException e) {
            if(listener != null) listener.onError(e);
        }
        if(audioEncoder != null) {
            audioEncoder.setListener(this);
            audioEncoder.start();//音频编码器启动
        }
        if(videoEncoder != null) {
            videoEncoder.setListener(this);
            videoEncoder.start();//视频编码器启动
        }
        if(listener != null) listener.onStart();//录制启动
        state = RecorderState.START;
    }

    /**
     * Stops only encoders that report running, then the muxer. State becomes STOP even when the
     * muxer stop fails.
     */
    public synchronized void stop() {
        if (audioEncoder != null && audioEncoder.isRunning()) audioEncoder.stop();
        if(videoEncoder != null && videoEncoder.isRunning()) videoEncoder.stop();
        if(muxer != null) {
            try {
                muxer.stop();
            } catch (CodecException e) {
                if(listener != null) listener.onError(e);
            }
        }
        if(listener != null) listener.onStop();
        state = RecorderState.STOP;
    }

    public synchronized void release() {
        // Any state other than STOP, including never started, runs stop first; stop skips the
        // parts that are null.
        if(state != RecorderState.STOP) { stop(); }
        this.audioEncoder = null;
        this.videoEncoder = null;
        this.muxer = null;
        if (listener != null) { listener.onRelease(); }
    }

    /**
     * Pauses the encoders and the muxer but leaves state unchanged, so release after a pause still
     * calls stop.
     */
    public synchronized void pause() {
        if (audioEncoder != null) audioEncoder.pause();
        if (videoEncoder != null) videoEncoder.pause();
        if (muxer != null) muxer.pause();
        if (listener != null) listener.onPause();
    }

    public synchronized void resume() {
        if(audioEncoder != null) audioEncoder.resume();
        if(videoEncoder != null) videoEncoder.resume();
        if (muxer != null) muxer.resume();
        if (listener != null) listener.onResume();
    }


    public void setMuted(boolean isMute){
        if(audioEncoder != null) audioEncoder.setMuted(isMute);
    }



    @Override
    public void onEncoderStart(EncoderCallback encoder) {

    }

    @Override
    public void onEncoderStop(EncoderCallback encoder) {

    }

    @Override
    public void onFormatChanged(EncoderCallback encoder, MediaFormat format) {
        if (muxer != null) {
            try {
                Logger2.debug(TAG,encoder + "  onEncodeOutputFormatChange : " + format);
                // Each format change adds a track and calls start, so whether recording waits for
                // both audio and video tracks depends on how the muxer handles repeated start
                // calls.
                muxer.addTrack(format);
                muxer.start();
            } catch (CodecException e) {
                if (listener != null) listener.onError(e);
            }
        }
    }

    @Override
    public void onSampleAvailable(EncoderCallback encoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (muxer != null) {
            try {
                // The encoder enum is mapped to the muxer's EncoderCallback by constant name, so
                // the two enums must keep matching names.
                muxer.writeSample(live.dy.common.EncoderCallback.valueOf(encoder.name()), buffer, bufferInfo);
            } catch (CodecException e) {
                if(listener != null)listener.onError(e);
            }
        }
    }

    @Override
    public void onEncoderError(EncoderCallback encoder, Exception exception) {
        if(listener != null) listener.onError(exception);
    }


    public interface Listener {
        void onError(Exception error);
        void onStart();
        void onStop();
        void onPause();
        void onResume();
        void onRelease();
    }
}
