package live.dy.transcode.pcm;

/**
 * Fixed-size FIFO of PCM bytes between a decoder thread (write) and the transcode thread (read).
 */
public class RingBuffer {

    private final byte[] data;
    private int readPos;
    private int size;

    public RingBuffer(int capacity) {
        data = new byte[capacity];
    }

    /**
     * Appends the first length bytes of buffer; what does not fit in the free space is dropped.
     * Returns the number of bytes stored.
     */
    public synchronized int write(byte[] buffer, int length) {
        int count = Math.min(length, data.length - size);
        int writePos = (readPos + size) % data.length;
        int first = Math.min(count, data.length - writePos);
        System.arraycopy(buffer, 0, data, writePos, first);
        System.arraycopy(buffer, first, data, 0, count - first);
        size += count;
        return count;
    }

    /**
     * Takes exactly length bytes, or nothing (null) while fewer are buffered.
     */
    public synchronized byte[] read(int length) {
        if (length <= 0 || size < length) {
            return null;
        }
        byte[] out = new byte[length];
        int first = Math.min(length, data.length - readPos);
        System.arraycopy(data, readPos, out, 0, first);
        System.arraycopy(data, 0, out, first, length - first);
        readPos = (readPos + length) % data.length;
        size -= length;
        return out;
    }

    public synchronized int available() {
        return size;
    }

    public synchronized void clear() {
        readPos = 0;
        size = 0;
    }
}
