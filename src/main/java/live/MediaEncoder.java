package live;

/**
 * What DYMediaRecorder (and DYMediaVODRecord) drive on each of their encoders: the callback that
 * takes the encoded packets, the info listener for errors, and the encoder's life cycle.
 */
public interface MediaEncoder {

    void setCallback(EncoderCallback callback);

    void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener);

    void setMuted(boolean muted);

    boolean start();

    boolean stop();

    void release();

    /**
     * Clears the state of one recording after stop, so the encoder can be prepared again.
     */
    void reset();

    /**
     * False pauses the output: packets are not passed on until it is set true again.
     */
    void setRunning(boolean running);

    /**
     * The recorder's side of an encoder: encoded packets go out through onEncodedData (size in
     * info, timestamp in milliseconds, MediaCodec flags), raw input comes in through takeInput
     * and is handed back through returnInput, and onPrepared tells the recorder the encoder is
     * initialised.
     */
    interface EncoderCallback {
        int onEncodedData(byte[] buf, int info, long timestamp, int flag);

        byte[] takeInput();

        void returnInput(byte[] buf);

        void onPrepared();
    }
}
