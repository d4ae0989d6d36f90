/*
 * Holds a view of size samples starting at offset within a short array, storing the array
 * reference as given.
 */
package live.dy.h.buffer;

public class ShortSegment {
    public short[] samples;
    public int offset;
    public int size;

    public ShortSegment(short[] samples, int offset, int size) {
        this.samples = samples;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public String toString() {
        return "offset = " + offset + " -- size = " + size;
    }
}
