package live;

import android.media.MediaCodec;

import live.vod.VodSource;

/**
 * The audio encoder every DYMediaRecorder is built with: the microphone encoder (AudioEncoder)
 * under the recorder's encoder contract, its packets passed on to the recorder's callback.
 */
public class DefaultAudioEncoder extends AudioEncoder implements live.encoder.AudioEncoder {

    private boolean outputRunning = true;
    private VodSource vodSource;
    private boolean vodFormatSet;

    public DefaultAudioEncoder(RecordEngine engine) {
        super(engine);
    }

    @Override
    public boolean initEncoder(int bitrate, int sampleRate, int channels, int format) {
        return initAudioEncoder(bitrate, sampleRate, channels, format);
    }

    @Override
    public void setCallback(final MediaEncoder.EncoderCallback callback) {
        setCallback(new Encoder.EncoderCallback() {
            @Override
            public int writeFrame(byte[] var, int size, long pts, int flags) {
                // While paused (setRunning(false)) packets are dropped.
                if (!outputRunning) {
                    return 0;
                }
                writeVod(var, size, pts, flags);
                return callback.onEncodedData(var, size, pts, flags);
            }

            @Override
            public byte[] pollInputData() {
                return callback.takeInput();
            }

            @Override
            public void deliverData(byte[] inputData) {
                callback.returnInput(inputData);
            }

            @Override
            public void onPrepared() {
                callback.onPrepared();
            }
        });
    }

    @Override
    public void setMuted(boolean muted) {
        setOutputEnabled(muted);
    }

    @Override
    public void setMuteValue(boolean mute) {
        setOutputEnabled2(mute);
    }

    @Override
    public boolean isMuted() {
        return isSilent();
    }

    /**
     * True while another source (a link-mic session) supplies the sound: the microphone pauses and
     * writeAudio feeds the encoder.
     */
    public void setAudioMuted(boolean muted) {
        setPaused(muted);
    }

    public void writeAudio(byte[] data, int size) {
        pushAudio(data, size);
    }

    /**
     * pts is in the engine's milliseconds; the codec's output format is known once its first
     * packet is out.
     */
    private void writeVod(byte[] data, int size, long pts, int flags) {
        VodSource source = vodSource;
        if (source == null) {
            return;
        }
        if (!vodFormatSet && mediaCodec != null) {
            source.setAudioFormat(mediaCodec.getOutputFormat());
            vodFormatSet = true;
        }
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            source.writeAudio(data, size, pts * 1000, flags);
        }
    }

    @Override
    public void setVodSource(VodSource source) {
        this.vodSource = source;
        vodFormatSet = false;
    }

    @Override
    public boolean stop() {
        boolean stopped = super.stop();
        if (vodSource != null) {
            vodSource.endTrack(false);
        }
        return stopped;
    }

    @Override
    public void reset() {
        outputRunning = true;
        vodSource = null;
    }

    @Override
    public void setRunning(boolean running) {
        outputRunning = running;
    }
}
