/*
 * Callback receiving a PCM byte array with its size and chn value.
 */
package live.multilive;

public interface PcmDataListener {
    void onPcmData(byte[] data, int size, int chn);
}
