/*
 * Produces a downscaled blurred image from YUV420 video frames on a background executor and posts
 * it to a FrameHandler as an MSG_BLUR message. processFrame sizes working buffers to the frame.
 * When the data length is not width*height*3/2 it posts a buffer filled with -1 bytes; otherwise
 * it submits a task that runs the native blur into the output buffer and posts that buffer. A
 * volatile stopped flag, cleared by setFrameHandler and set by release, lets queued tasks drop
 * their work.
 */
package live;

import android.os.Message;

import java.util.Arrays;
import java.util.concurrent.Callable;

import live.blur.BlurJni;
import live.config.TaskExecutor;
import live.video.VideoFrame;

public class BlurFilter {
    private volatile boolean stopped = false;
    private FrameHandler frameHandler;
    private byte[] outputBuffer;
    private byte[] scratchBuffer;
    private int[] stackBuffer;
    private int width;
    private int height;
    private int halfWidth;
    private int halfHeight;
    private int frameSize = 0;

    /**
     * Holder idiom: the single instance is built when getInstance first loads this nested class.
     */
    private static class InstanceHolder {
        private static BlurFilter instance = new BlurFilter();

        private InstanceHolder() {
        }
    }

    public static BlurFilter getInstance() {
        return InstanceHolder.instance;
    }

    public void setFrameHandler(FrameHandler handler) {
        frameHandler = handler;
        stopped = false;
    }

    public void release() {
        stopped = true;
        outputBuffer = null;
        scratchBuffer = null;
        stackBuffer = null;
        TaskExecutor.getInstance().shutdownThird();
    }

    public void processFrame(final VideoFrame frame) {
        if (frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return;
        }

        // Buffers are reallocated on first use, after release has nulled them, or whenever the
        // frame dimensions change.
        if (outputBuffer == null || scratchBuffer == null || stackBuffer == null ||
                frame.width != width || frame.height != height) {
            outputBuffer = null;
            scratchBuffer = null;
            stackBuffer = null;
            allocate(frame.width, frame.height);
        }

        if (frame.data.length != frameSize) {
            if (frameHandler != null) {
                Arrays.fill(outputBuffer, (byte) -1);
                Message message = new Message();
                message.what = FrameHandler.MSG_BLUR;
                message.obj = outputBuffer;
                frameHandler.sendMessage(message);
            }
        } else {
            // The task reads the buffer fields when it runs, so a release between submission and
            // execution makes it return without blurring. Every posted message carries the same
            // output array, which later blurs overwrite.
            TaskExecutor.getInstance().submitThird(new Callable() {
                @Override
                public Object call() throws Exception {
                    return doBlur();
                }

                public Integer doBlur() throws Exception {
                    byte[] output = outputBuffer;
                    byte[] scratch = scratchBuffer;
                    int[] stack = stackBuffer;
                    if (stopped || output == null || scratch == null || stack == null) {
                        return 0;
                    }

                    // For a 640x480 frame the larger and smaller half dimensions passed here are
                    // 320 and 240.
                    BlurJni.applyBlur(frame.data, output, scratch, stack,
                            Math.max(halfWidth, halfHeight), Math.min(halfWidth, halfHeight), 25);
                    // stopped is checked again because release may have run during the native
                    // call.
                    if (stopped) {
                        return 0;
                    }

                    if (frameHandler != null) {
                        Message message1 = new Message();
                        message1.what = FrameHandler.MSG_BLUR;
                        message1.obj = output;
                        frameHandler.sendMessage(message1);
                    }

                    return 0;
                }
            });
        }
    }

    private void allocate(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        this.width = width;
        this.height = height;
        halfWidth = width / 2;
        halfHeight = height / 2;
        // Expected length of a YUV420 frame
        frameSize = width * height * 3 / 2;
        // For 640x480, frameSize is 460800 bytes. The output holds 19200 bytes, the size of a
        // quarter-width, quarter-height image. The scratch buffer is 370*290 bytes and the stack
        // buffer 210*170 ints.
        outputBuffer = new byte[width * height / 16];
        scratchBuffer = new byte[(halfWidth + 50) * (halfHeight + 50)];
        stackBuffer = new int[(width / 4 + 50) * (height / 4 + 50)];
    }
}
