package live;

/**
 * The audio encoder every DYMediaRecorder is built with: the microphone encoder (AudioEncoder)
 * under the recorder's encoder contract, its packets passed on to the recorder's callback.
 */
public class DefaultAudioEncoder extends AudioEncoder implements live.encoder.AudioEncoder {

    private boolean outputRunning = true;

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
                return outputRunning ? callback.onEncodedData(var, size, pts, flags) : 0;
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

    @Override
    public void reset() {
        outputRunning = true;
    }

    @Override
    public void setRunning(boolean running) {
        outputRunning = running;
    }
}
