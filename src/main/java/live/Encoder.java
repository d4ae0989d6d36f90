/*
 * Contract for an encoder driven by start, stop and release, drained with readEncodedData and
 * reporting through an EncoderCallback.
 */
package live;

public interface Encoder {
    void setCallback(EncoderCallback callback);

    int readEncodedData(boolean drain);

    boolean start();

    boolean stop();

    void release();

    interface EncoderCallback {
        int writeFrame(byte[] var, int size, long pts, int flags);

        byte[] pollInputData();

        void deliverData(byte[] inputData);

        void onPrepared();
    }
}
