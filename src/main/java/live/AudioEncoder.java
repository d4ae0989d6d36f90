/*
 * Captures PCM audio with an AudioCapturer and routes each buffer by device capability. With a
 * hardware audio encoder, buffers are fed to the base encoder and AudioReadThread drains the
 * encoded output; otherwise raw frames go straight to the RecordEngine with rebased millisecond
 * timestamps. initAudioEncoder must precede start, since it configures the capturer and resets the
 * timestamp base kept in DeviceUtils2.totalSpaceCache.
 */
package live;

import live.config.DeviceUtils2;

/**
 * 音频编码器
 */
public class AudioEncoder extends live.codec.BaseAudioEncoder {

    private static final String TAG17 = "ZC_EncoderAudio";

    private AudioCapturer audioCapture;// 音频采集器
    private boolean running = false;

    /**
     * Set through setPaused; while true, pushAudio feeds external buffers into the encoder.
     */
    private boolean enabled = false;

    AudioReadThread readThread;

    private RecordEngine recordEngine;

    public AudioEncoder(RecordEngine engine) {
        recordEngine = engine;
        audioCapture = new AudioCapturer();
        // 设置音频采集数据回调
        audioCapture.setCallback(new AudioCapturer.AudioDataListener() {

            @Override
            public void onAudioData(byte[] data, int size) {
                // Buffers are dropped unless isRunning() is true; exceptions from feeding or
                // writing are swallowed here.
                if (isRunning()) {
                    try {
                        if (DeviceUtils2.hasAudioHardEncoder())
                            feedInput(data, size);
                        else
                            writeAudioFrame(data, size, System.nanoTime() / 1000);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(int error) {
                // Every capture error reaches the listener as code -106 with extra 0, whatever
                // value the capturer reported.
                if (infoListener != null)
                    infoListener.onError(-106, 0);
            }
        });

    }

    /**
     * Turns a microsecond timestamp into milliseconds after a base, which the first frame
     * following initAudioEncoder sets 500 ms before itself. For example, pts 10,000,000 gives base
     * 9,500,000 and (10,000,000 - 9,500,000) / 1000 = 500. Later frames count from that base, and
     * negative results are clamped to 0.
     */
    private void writeAudioFrame(byte[] data, int size, long pts) {
        if (DeviceUtils2.totalSpaceCache < 0 ) {
            DeviceUtils2.totalSpaceCache = pts - 500 * 1000;
            // 0.5秒
        }
        pts = (pts - DeviceUtils2.totalSpaceCache )/1000;
        if (pts < 0) {
            pts = 0;
        }
        if (recordEngine != null)
            recordEngine.writeAudio(data, size, pts);
    }

    /**
     * 配置音频的所有参数
     *
     * @return true:配置成功; false:配置失败
     */
    @Override
    public boolean initAudioEncoder(int abitrate, int sampleRate, int channelCount, int bitsPerSample) {
        if (DEBUG2) {
            RecordEngine.logInfo(TAG17, "[initAudioEncoder]"
                                + " abitrate:" + abitrate
                                + ",sampleRate:" + sampleRate
                                + "," + channelCount
                                + "," + bitsPerSample);
        }
        // Reset so the next captured frame rebases timestamps in writeAudioFrame.
        DeviceUtils2.totalSpaceCache = -1;
        int res  = audioCapture.configure(sampleRate, channelCount, bitsPerSample);
        if (res < 0) {
            RecordEngine.logError(TAG17, "[prepare] " + "initAudioRecorder failed .res = " + res);
            return false;
        } else {
            // Without a hardware encoder only the capturer needs configuring, since frames bypass
            // the base encoder.
            if (DeviceUtils2.hasAudioHardEncoder()) {
                return super.initAudioEncoder(abitrate, sampleRate, channelCount, bitsPerSample);
            } else {
                return true;
            }
        }
    }

    /**
     * 开始音频编码
     */
    @Override
    public boolean start() {
        audioCapture.startRecording();
        // Capture starts in either mode; the read thread starts only in hardware mode and only if
        // the base encoder started.
        if (DeviceUtils2.hasAudioHardEncoder()) {
            synchronized (this) {
                boolean ret = super.start();
                if (ret) {
                    running = true;
                    readThread = new AudioReadThread();
                    readThread.start();
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 停止音频编码
     */
    @Override
    public boolean stop() {
        RecordEngine.logInfo(TAG17, "[stop]");
        // Cleared before taking the lock so the read loop can exit while stop waits in join.
        running = false;
        synchronized (this) {
            if (readThread != null) {
                try {
                    RecordEngine.logInfo(TAG17, "[stop] join start");
                    running = false;
                    readThread.join();
                    RecordEngine.logInfo(TAG17, "[stop] join end");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readThread = null;
            }
        }

        // Capture stops only after the read thread has exited; the base encoder stops last, and
        // only in hardware mode.
        audioCapture.stopRecording();

        boolean ret = true;
        if (DeviceUtils2.hasAudioHardEncoder()) {
            ret = super.stop();
        }

        RecordEngine.logInfo(TAG17, "[stop]  end");
        return ret;
    }

    @Override
    public void setOutputEnabled2(boolean enable) {
        if (audioCapture != null)
            audioCapture.setSilent(enable);
    }

    @Override
    public boolean isSilent() {
        return audioCapture != null ? audioCapture.isSilent() : false;
    }

    @Override
    public void setOutputEnabled(boolean enable) {
        if (audioCapture != null)
            audioCapture.setMuted(enable);
    }

    /**
     * A repeated value is ignored. True is always forwarded to setRecordingEnabled; false is
     * forwarded only while running is set.
     */
    public void setPaused(boolean paused) {
        if (paused != enabled) {
            this.enabled = paused;
            if (paused || running)
                audioCapture.setRecordingEnabled(paused);
        }
    }

    public void pushAudio(byte[] bytes, int size) {
        if (enabled) {
            feedInput(bytes, size);
        }
    }

    /**
     * A -1 result sleeps 10 ms before polling again, -2 or -3 ends the thread, and any other value
     * polls again at once until running is cleared.
     */
    class AudioReadThread extends Thread {

        @Override
        public void run() {
            int result = 0;
            while (running) {
                if (running)
                    result = readEncodedData(false);

                if (result == -1 && running) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        RecordEngine.logDebug(TAG17, "sleep error.");
                    }
                } else if (result == -2 || result == -3) {
                    RecordEngine.logError(TAG17, "ReadThread exit result:." + result);
                    return;
                }

            }
        }
    }
}
