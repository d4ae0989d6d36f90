package live;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hand-over of raw camera frames from the preview callback to the video encoder. The camera puts
 * each filled buffer, the encoder takes it and gives it back through notifyCallback, which
 * returns it to the camera (Callback) for reuse.
 */
public class InputDataInterface {

    /**
     * Receives each buffer the encoder is done with.
     */
    public interface Callback {
        void onData(byte[] data);
    }

    private static final int CAPACITY = 4;
    private static final long TAKE_TIMEOUT_MS = 100;

    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(CAPACITY);
    private volatile Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Queues a frame; when the queue is full the frame is handed straight back, so the camera
     * keeps its buffers.
     */
    public void put(byte[] data) {
        if (data == null) {
            return;
        }
        if (!frames.offer(data)) {
            notifyCallback(data);
        }
    }

    /**
     * The next frame, or null when none arrives within a short wait.
     */
    public byte[] take() {
        try {
            return frames.poll(TAKE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void notifyCallback(byte[] data) {
        Callback cb = callback;
        if (cb != null && data != null) {
            cb.onData(data);
        }
    }

    /**
     * Drops the queued frames without handing them back.
     */
    public void clear() {
        frames.clear();
    }
}
