/*
 * Hides the API-level split in MediaCodec buffer access. Below Lollipop (API 21), the input and
 * output arrays are fetched once in the constructor and indexed. From API 21 on, each lookup asks
 * the codec for the buffer at that index.
 */
package live.dy.codec;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

public class CodecBuffers {

    final MediaCodec codec;
    final ByteBuffer[] inputBuffers;
    final ByteBuffer[] outputBuffers;

    public CodecBuffers(MediaCodec codec) {
        this.codec = codec;
        // The cached arrays are final, so on older releases they show the codec as it was at
        // construction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            inputBuffers  = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        } else {
            inputBuffers  = outputBuffers = null;
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return inputBuffers[index];
    }

    public ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return outputBuffers[index];
    }
}
