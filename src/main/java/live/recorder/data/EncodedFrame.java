/*
 * One encoded frame: a byte array with offset and size, an int timestamp and a key-frame flag, all
 * public and stored as passed.
 */
package live.recorder.data;

import java.io.Serializable;

public class EncodedFrame implements Serializable {

    public int offset;
    public int size;
    public int timestamp;
    public byte[] data;

    public EncodedFrame(byte[] data, int offset, int size, int timestamp, boolean keyFrame) {
        this.data = data;
        this.offset = offset;
        this.size = size;
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
    }

    public boolean keyFrame;
}
