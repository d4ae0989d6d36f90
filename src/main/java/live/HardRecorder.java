/*
 * Records to a file by pairing an AudioCapturer with a hardware video encoder, both writing into
 * one RecordEngine. configure stores every parameter, and prepare configures audio capture and
 * initializes the encoder. switchCamera starts the encoder; once the encoder calls onPrepared, the
 * engine is prepared with the stored parameters and, on success, audio capture and the engine
 * start. stop tears down in the order encoder, audio, engine.
 */
package live;

import android.view.Surface;

import live.codec.BaseVideoEncoder;
import live.config.DeviceUtils2;

/**
 * 硬编码录制器
 */
public class HardRecorder{

    private static final String TAG = "ZC_JAVA_DYMediaHardRecorder";
    /**
     * Read once when the class initializes; later changes to DYLiveCore.enabled are not seen here.
     */
    private static boolean DEBUG_ENABLED = DYLiveCore.enabled;

    private RecordEngine recordEngine;// 录制 引擎
    private BaseVideoEncoder encoder;
    private AudioCapturer audioRecorder;
    private DYMediaRecorderInterfaceOnInfoListener infoListener;
    /**
     * Optional source of encoder input and sink for delivered data; while it is unset, the encoder
     * callback returns null or does nothing.
     */
    private InputDataInterface inputData;
    private String outputPath;
    private String fileName;
    private int videoWidth;
    private int videoHeight;
    private int videoBitrate;
    private int videoFrameRate;
    private int audioBitrate;
    private int sampleRate;
    private int channelCount;
    private int bitsPerSample;
    private int profile;

    // ctor
    public HardRecorder() {
        this.recordEngine = new RecordEngine();
        this.audioRecorder = new AudioCapturer();
        // 设置Audio采集数据回调
        this.audioRecorder.setCallback(new AudioCapturer.AudioDataListener() {
            @Override
            public void onAudioData(byte[] data, int size) {
                // Captured audio goes straight to the engine, stamped with System.nanoTime
                // converted to milliseconds.
                recordEngine.writeAudio(data, size, System.nanoTime() / 1000000);
            }

            @Override
            public void onError(int error) {
                if (infoListener != null) {
                    // Any capture error is reported as code -106 with extra 0; nothing happens
                    // without a listener.
                    infoListener.onError(-106, 0);
                }
            }
        });

        // A VideoEncoder is the default; setEncoder can replace it, binding the callbacks to the
        // new one.
        this.setEncoder(new VideoEncoder());

    }

    public void setBeautyLevel(int level) {
        recordEngine.setLogLevel(level);
    }

    public void setEncoder(BaseVideoEncoder enc) {
        this.encoder = enc;
        bindEncoderCallbacks();
    }

    /**
     * Wires the encoder to this recorder: encoded frames go to writeEncodedVideo with its return
     * value passed back, input is pulled from inputData, and onPrepared runs the engine setup.
     */
    private void bindEncoderCallbacks() {
        if (encoder != null) {
            encoder.setCallback(new Encoder.EncoderCallback() {

                @Override
                public int writeFrame(byte[] var, int size, long pts, int flags) {
                    return recordEngine.writeEncodedVideo(var, size, pts, flags);
                }

                @Override
                public byte[] pollInputData() {
                    if (inputData != null) {
                        return inputData.take();
                    } else {
                        return null;
                    }
                }

                @Override
                public void deliverData(byte[] inputData) {
                    if (HardRecorder.this.inputData != null) {
                        HardRecorder.this.inputData.notifyCallback(inputData);
                    }
                }

                @Override
                public void onPrepared() {
                    if (DEBUG_ENABLED) RecordEngine.logInfo(TAG, "[onPrepared]");
                    int type = encoder.getColorFormatType();

                    int ret = recordEngine.prepare(outputPath, fileName,
                            videoWidth, videoHeight, videoBitrate, videoFrameRate,
                            audioBitrate, sampleRate, channelCount,
                            bitsPerSample, 1,
                            DeviceUtils2.hasAudioHardEncoder() ? 1 : 0, type);

                    // Capture and the engine start only when engine prepare returns 0; on failure
                    // nothing starts and no error is reported here.
                    if (ret == 0) {
                        startRecording();
                    }
                }
            });
        }

    }

    public void setInputData(InputDataInterface ld) {
        this.inputData = ld;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        this.infoListener = listener;
        recordEngine.setInfoListener(listener);
    }

    public void configure(final String outputPath, final String fileName, final int videoWidth, final int videoHeight,
                          final int videoBitrate, final int videoFrameRate,
                          final int audioBitrate, final int sampleRate, final int channelCount,
                          final int bitsPerSample, final int profile) {

        this.outputPath = outputPath;
        this.fileName = fileName;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.videoFrameRate = videoFrameRate;
        this.audioBitrate = audioBitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;
        this.profile = profile;
    }

    /**
     * Returns the negative capturer code if audio configuration fails, -1 if encoder
     * initialization fails, else 0. Both steps use the fields stored by configure; the engine
     * itself is not prepared here.
     */
    public int prepare() {

        if (DEBUG_ENABLED) RecordEngine.logInfo(TAG, "[prepare] ");

        int recCode = -1;

        {
            recCode = audioRecorder.configure(sampleRate, channelCount, bitsPerSample);
            if (recCode < 0) {
                RecordEngine.logError(TAG, "[prepare] "
                        + "initAudioRecorder failed .res = " + recCode);
                return recCode;
            }
        }

        {
            boolean res = encoder.initEncoder(videoWidth, videoHeight, videoBitrate, videoFrameRate, profile);
            if (!res) {
                RecordEngine.logError(TAG, "[prepare] "
                        + "initVideoEncoder failed .bo = " + res);
                return -1;
            }
        }

        return 0;
    }

    public Surface getInputSurface() {
        return encoder.getInputSurface();
    }


    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    // ////// info methods
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    public boolean isPaused() {
        // Each getter in this group returns one RecordEngine query: isPaused gives isIdle, isMuted
        // gives isPrepared, isFlashOn gives isRecording, isFrontCamera gives isPaused, isMirrored
        // gives isStopped, and getCameraState gives the engine state.
        return recordEngine.isIdle();
    }

    public boolean isMuted() {
        return recordEngine.isPrepared();
    }

    public boolean isFlashOn() {
        return recordEngine.isRecording();
    }

    public boolean isFrontCamera() {
        return recordEngine.isPaused();
    }

    public boolean isMirrored() {
        return recordEngine.isStopped();
    }

    public int getCameraState() {
        return recordEngine.getState();
    }


    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    // ////// control methods
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    public int switchCamera() {
        // Only starts the encoder and always returns 0; recording itself starts from onPrepared.
        encoder.start();
        return 0;
    }

    public boolean isSupported() {
        return true;
    }

    public int release() {
        // Stops with isApiCall false, then releases the encoder and returns the engine's release
        // result.
        this.stop(false);
        encoder.release();
        return recordEngine.release();
    }

    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    // ////// record methods
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////

    public double getDuration() {
        return recordEngine.getRecordingTime();
    }

    /**
     * Audio capture starts before the engine; onPrepared discards the returned engine code.
     */
    private int startRecording() {
        audioRecorder.startRecording();
        return recordEngine.start();
    }

    public int stop(boolean isApiCall) {

        if (DEBUG_ENABLED) RecordEngine.logInfo(TAG, "[stop]");
        // The encoder stops first, then audio capture, and the engine last with its first flag
        // true; the engine's result is returned.
        encoder.stop();
        audioRecorder.stopRecording();
        int ret = recordEngine.stop(true, isApiCall);
        return ret;
    }

}
