/*
 * Runs one recording session: it builds an audio encoder and a video encoder, starts them together
 * with a RecordEngine, and writes the encoded buffers they report into that engine. The expected
 * order is setParameters, then setCameraView in LIVE mode, then prepare, start, an optional pause
 * and resume, stop and finally release. start and stop do their work on a separate thread through
 * ThreadUtils, so state changes only after those methods have returned. Status queries delegate to
 * the engine or the audio encoder and return a fixed fallback once it has been released.
 */
package live.dy;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

import live.DYMediaRecorderInterfaceOnInfoListener;
import live.RecordEngine;
import live.config.DeviceUtils2;
import live.dy.video.audio.AudioEncoder;
import live.dy.video.audio.AudioEncoderImpl;
import live.dy.codec2.EncoderEventListener;
import live.dy.configuration.AudioConfiguration;
import live.dy.configuration.VideoConfiguration;
import live.dy.media.EncoderCallback;
import live.dy.media.Logger2;
import live.dy.media.ThreadUtils;
import live.dy.video.surface.DirectSurfaceEncoder;
import live.dy.video.surface.VideoEncoder;
import live.dy.video.surface.VideoEncoderImpl;

public class StreamRecorder implements EncoderEventListener {

    /**
     * Only STOP is ever tested, by onBufferEncoded and by release. The field stays null until the
     * start thread finishes, so a release before then counts as not stopped and schedules
     * stop(true).
     */
    private enum RecorderState {
        START, PAUSE, STOP
    }

    /**
     * LIVE needs a camera view and encodes from its renderer; SCREEN builds a DirectSurfaceEncoder
     * from the video configuration alone.
     */
    public enum RecordMode {
        LIVE, SCREEN
    }

    private RecordMode mode;

    private RecorderState state;

    private String filePath;
    private String fileName;
    private VideoConfiguration videoConfig;
    private AudioConfiguration audioConfig;
    private int rotation;

    /**
     * Created in the constructor and nulled by release; every use is null-checked, so calls after
     * release return their fallbacks.
     */
    private RecordEngine engine;

    private AudioEncoder audioEncoder;
    private VideoEncoder outputStage;

    private DYGLCameraView cameraView;


    public StreamRecorder(RecordMode mode) {
        this.mode = mode;

        engine = new RecordEngine();
    }

    public void setOnInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        if (engine != null) {
            engine.setInfoListener(listener);
        }
    }

    /**
     * Only stores the values. They are read later by prepare and by the start thread, so they must
     * be set before either of those runs.
     */
    public void setParameters(String filePath,
                              String fileName,
                              int rotation,
                              VideoConfiguration videoConfig,
                              AudioConfiguration audioConfig) {
        if (mode == null) {
            throw new RuntimeException("DYMediaRecorder --> setParameters --> mType can't null!");
        }

        this.filePath = filePath;
        this.fileName = fileName;
        this.rotation = rotation;
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
    }

    public void setCameraView(DYGLCameraView cameraView) {
        this.cameraView = cameraView;
    }

    /**
     * Creates the audio encoder before the mode check, so in LIVE mode without a camera view the
     * audio encoder already exists when the exception is thrown. Audio is prepared before video.
     */
    public void prepare() {
        audioEncoder = new AudioEncoderImpl(audioConfig);

        if (mode == RecordMode.LIVE) {

            if (cameraView == null) {
                throw new RuntimeException("DYMediaRecorder --> setParameters --> mGLSurfaceView can't null!");
            }

            //摄像头预览直播
            outputStage = new VideoEncoderImpl(cameraView.getRenderer(), videoConfig);
        } else if (mode == RecordMode.SCREEN) {
            //录屏直播
            outputStage = new DirectSurfaceEncoder(videoConfig);
        }

        if (audioEncoder != null) {
            audioEncoder.prepare();
        }

        if (outputStage != null) {
            outputStage.prepare();
        }
    }

    /**
     * Null before prepare and after release.
     */
    public Surface getInputSurface() {
        return outputStage != null ? outputStage.getSurface() : null;
    }

    /**
     * Returns at once; state becomes START only when the new thread has finished all three starts.
     */
    public synchronized void start() {
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {

                if (engine != null) {
                    // The engine receives height before width, each passed through alignTo16, and
                    // both bitrates multiplied by 1024, so a configured 800 becomes 819200. The
                    // call reads outputStage directly, so prepare must already have run.
                    engine.prepare(filePath, fileName,
                            VideoConfiguration.alignTo16(videoConfig.getAlignedHeight()),
                            VideoConfiguration.alignTo16(videoConfig.getAlignedWidth()),
                            videoConfig.getBitrate() * 1024,
                            videoConfig.getFrameRate(),
                            rotation,
                            audioConfig.getBitrate() * 1024,
                            audioConfig.getChannelCount(),
                            audioConfig.getSampleRate(),
                            1,
                            1,
                            outputStage.getColorFormat());
                    engine.start();
                }

                // Listeners are attached only after engine.start, so the first encoded buffers
                // reach an engine that is already running.
                if (audioEncoder != null) {
                    audioEncoder.setListener(StreamRecorder.this);
                    audioEncoder.start();
                }

                if (outputStage != null) {
                    outputStage.setListener(StreamRecorder.this);
                    outputStage.start();
                }

                state = RecorderState.START;
            }
        });
    }

    /**
     * Also asynchronous. Each part is stopped only if it reports itself running, and drop is
     * passed straight to engine.stop.
     */
    public synchronized void stop(final boolean drop) {
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {
                if (engine != null && engine.isRecording()) {
                    engine.stop(drop, false);
                }

                if (audioEncoder != null && audioEncoder.isStarted()) {
                    audioEncoder.stop();
                }

                if (outputStage != null && outputStage.isRecording()) {
                    outputStage.stop();
                }

                state = RecorderState.STOP;
            }
        });
    }

    /**
     * Releases the engine, audio and video in that order and nulls each one. A recorder that never
     * reached STOP first gets stop(true).
     */
    public synchronized void release() {
        if (state != RecorderState.STOP) {
            stop(true);
        }

        if (engine != null) {
            engine.release();
            engine = null;
        }

        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }

        if (outputStage != null) {
            outputStage.release();
            outputStage = null;
        }
    }

    public synchronized void feedAudio(byte[] data, int length) {
        if (audioEncoder != null) {
            audioEncoder.feedData(data, length);
        }
    }

    public synchronized void setAudioMuted(boolean muteEnabled) {
        if (audioEncoder != null) {
            audioEncoder.setMuted(muteEnabled);
        }
    }

    public boolean isRecording() {
        return engine != null ? engine.isRecording() : false;
    }

    /**
     * Pause and resume reach only the encoders; the engine is not told.
     */
    public synchronized void pause() {
        state = RecorderState.PAUSE;

        if (audioEncoder != null) {
            audioEncoder.pause();
        }

        if (outputStage != null) {
            outputStage.pause();
        }

    }


    public synchronized void resume() {
        state = RecorderState.START;

        if (audioEncoder != null) {
            audioEncoder.resume();
        }

        if (outputStage != null) {
            outputStage.resume();
        }
    }

    public void setMicrophoneEnabled(boolean microphoneEnabled) {
        if (audioEncoder != null) {
            audioEncoder.setMicrophoneEnabled(microphoneEnabled);
        }
    }

    @Override
    public void onEncoderStarted(EncoderCallback type) {
    }

    @Override
    public void onEncoderStopped(EncoderCallback type) {
    }

    @Override
    public void onFormatChanged(EncoderCallback type, MediaFormat format) {
    }

    /**
     * Buffers are skipped after STOP or when either argument is null. Otherwise the bytes are
     * copied, tagged by computeFrameType and passed with their presentation time to the engine's
     * audio or video writer, chosen by type.
     */
    @Override
    public void onBufferEncoded(EncoderCallback type, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {

        if (state == RecorderState.STOP || encodedData == null || bufferInfo == null) {
            return;
        }

        // Takes the same monitor as the synchronized methods, so release, pause or feedAudio
        // cannot interleave with a write.
        synchronized (this) {
            final byte[] outData = new byte[bufferInfo.size - bufferInfo.offset];
            encodedData.get(outData, bufferInfo.offset, bufferInfo.size);

            int keyframe = computeFrameType(bufferInfo);

            if (engine != null && type == EncoderCallback.AUDIO) {
                engine.writeEncodedAudio(outData, bufferInfo.size - bufferInfo.offset, bufferInfo.presentationTimeUs, keyframe);
            }

            if (engine != null && type == EncoderCallback.VIDEO) {
                engine.writeEncodedVideo(outData, bufferInfo.size - bufferInfo.offset, bufferInfo.presentationTimeUs, keyframe);
            }
        }
    }

    @Override
    public void onError(EncoderCallback type, Exception exception) {
        // Only logs; no encoder is stopped and no listener is told.
        Logger2.error("#########", "onEncodeError : " + exception.toString());
    }

    /**
     * Returns 2 for codec config, 1 for a key frame and 0 otherwise. Config is tested first, so
     * flags with both bits set give 2. The key-frame test uses equality, so a key frame that
     * carries any other flag yields 0.
     */
    private int computeFrameType(MediaCodec.BufferInfo bufferInfo) {
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            //Codec config data (SPS/PPS), record the time locally.
            DeviceUtils2.totalSpaceCache = System.nanoTime() / 1000;
            return 2;
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            //A key frame is being encoded
            return 1;
        }

        return 0;
    }

    public int getPendingFrameCount(long[] counters) {
        return engine != null ? engine.getStatistics(counters) : 0;
    }

    /**
     * After release this reports true, while the other queries report false or -1.
     */
    public boolean isReady() {
        return engine != null ? engine.isIdle() : true;
    }

    public boolean isStreaming() {
        return engine != null ? engine.isPrepared() : false;
    }

    public boolean isEngineConnected() {
        return engine != null ? engine.isPaused() : false;
    }

    public boolean hasError() {
        return engine != null ? engine.isStopped() : false;
    }

    public int getErrorCode() {
        return engine != null ? engine.getState() : -1;
    }

    public boolean isAudioRunning() {
        return audioEncoder != null ? audioEncoder.isAudioRunning() : false;
    }

    public boolean isSupportedOnDevice() {
        return false;
    }

    public void setWatermark(Bitmap bitmap) {

    }

    /**
     * Forwards param to the engine's toggleWindow; -1 once released.
     */
    public int setEncoderOption(int param) {
        return engine != null ? engine.toggleWindow(param) : -1;
    }

    public void setPreviewMirror(boolean param) {

    }

    /**
     * Hands the crop rectangle to the engine; -1 once released.
     */
    public int setVideoCrop(boolean windowScreenEnabled, float x, float y, float width, float height) {
        return engine != null ? engine.setRemoteVideoCoordinate(windowScreenEnabled, x, y, width, height) : -1;
    }
}
