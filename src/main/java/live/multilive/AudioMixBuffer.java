/*
 * Mixes a main stream of 16-bit native-order PCM with buffers queued from a second source, and
 * cuts the result into 2048-byte blocks for a callback. fillSlot copies a second-source buffer
 * into one of 15 preallocated slots and adds it to a first-in, first-out queue. Each feedInput
 * call takes one main buffer and mixes it with the oldest queued slot through
 * AudioMixer.mixWithLimiter, or passes it through unmixed when the queue is empty. It then appends
 * the bytes to the output buffer, whose leftover bytes carry into the next block.
 */
package live.multilive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class AudioMixBuffer {
    /**
     * Holds one queued buffer; a constructor size given in bytes becomes size/2 samples.
     */
    private class AudioSlot {
        private short[] samples;
        // true while the slot is free to receive new samples
        private boolean filled;
        
        public AudioSlot(int size) {
            this.samples = new short[size / 2];
            this.filled = true;
        }
    }
    private static final int MAX_SLOTS = 15;
    private static final int OUTPUT_BUFFER_SIZE = 2048;
    private ByteBuffer inputBuffer;
    private short[] inputShorts;
    private short[] scratchShorts;
    private ByteBuffer mixOutput;
    private AudioSlot[] slots;
    private ArrayList<AudioSlot> pendingSlots;
    private ByteBuffer outputBuffer;
    private OutputCallback callback;
    /**
     * Byte length of every input buffer; feedInput reads exactly this many bytes from its
     * argument.
     */
    private int frameSize;

    public AudioMixBuffer(int buffsize) {
        this.frameSize = buffsize;
        this.slots = new AudioSlot[MAX_SLOTS];
        for (int i = 0; i < MAX_SLOTS; i++) {
            this.slots[i] = new AudioSlot(buffsize);
        }
        this.pendingSlots = new ArrayList<>();
        this.inputShorts = new short[buffsize / 2];
        this.scratchShorts = new short[buffsize / 2];
        this.mixOutput = ByteBuffer.allocate(buffsize).order(ByteOrder.nativeOrder());
        this.mixOutput.position(0);
        this.inputBuffer = ByteBuffer.allocate(buffsize);
        this.inputBuffer.order(ByteOrder.nativeOrder());
        this.inputBuffer.position(0);
        this.outputBuffer = ByteBuffer.allocate(2048);
        this.outputBuffer.order(ByteOrder.nativeOrder());
    }
    
    public void setCallback(OutputCallback cb) {
        this.callback = cb;
    }

    public void feedInput(ByteBuffer data, int size) {
        AudioSlot slot;
        // Fills the whole frameSize-byte array whatever size says, so data must hold at least
        // frameSize bytes from its position; clear then resets the caller's buffer.
        data.get(this.inputBuffer.array());
        data.clear();
        byte[] out;
        // mix with the oldest queued slot, if any
        if (!this.pendingSlots.isEmpty()) {
            this.inputBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(this.inputShorts);
            this.inputBuffer.position(0);
            slot = this.pendingSlots.get(0);
            // The mixed result overwrites inputShorts, which is then copied into the backing array
            // of mixOutput.
            AudioMixer.mixWithLimiter(this.inputShorts, slot.samples, this.inputShorts.length);
            this.mixOutput.asShortBuffer().put(this.inputShorts);
            this.mixOutput.clear();
            this.pendingSlots.remove(0);
            slot.filled = true;
            out = this.mixOutput.array();
        } else {
            out = this.inputBuffer.array();
        }
        // emit fixed-size chunks, carrying the remainder over
        if (out.length >= this.outputBuffer.remaining()) {
            int extra = out.length - this.outputBuffer.remaining();
            this.outputBuffer.put(out, 0, this.outputBuffer.remaining());
            this.outputBuffer.rewind();
            if (this.callback != null) {
                this.callback.onOutput(this.outputBuffer.array(), OUTPUT_BUFFER_SIZE);
            }
            if (extra > 0) {
                this.outputBuffer.put(out, out.length - extra, extra);
                return;
            }
            return;
        }
        this.outputBuffer.put(out, 0, out.length);
    }
    
    public void fillSlot(ByteBuffer data, int size) {
        AudioSlot dst = null;
        // Takes the first slot whose flag is true; when all 15 are queued, the data is dropped and
        // left unread.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (this.slots[i].filled) {
                dst = this.slots[i];
                break;
            }
        }
        if (dst != null) {
            data.order(ByteOrder.nativeOrder()).asShortBuffer().get(dst.samples);
            data.clear();
            dst.filled = false;
            this.pendingSlots.add(dst);
        }
    }
    
    public interface OutputCallback {
        void onOutput(byte[] out, int size);
    }
}
