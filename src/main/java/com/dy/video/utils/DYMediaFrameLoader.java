/*
 * Pulls a fixed number of evenly spaced, downscaled frames out of a video on a background thread
 * and hands them to a Listener. Call prepare with the path and the frame count, set a listener,
 * then call start16, which runs run() on a new thread. run reports the size through onInfo,
 * samples and scales each frame, releases the media holder and delivers the list through onFrames,
 * or reports onError. All callbacks arrive on that worker thread. stop sets a flag the loop checks
 * and drops the listener, so no frames are delivered.
 */
package com.dy.video.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.LinkedList;
import java.util.List;

import live.dy.DYMediaInfoHolder;

public class DYMediaFrameLoader implements Runnable {

    /**
     * Every callback is made from the thread that start16 starts, not from the caller's thread.
     */
    public interface Listener {
        void onInfo(boolean isPortrait, int width, int height);

        void onFrames(List<Bitmap> frames);

        void onError(String message);
    }

    private DYMediaInfoHolder mediaInfo;
    private Listener listener;
    private int frameCount;
    private boolean stopped = false;
    private LinkedList<Bitmap> frames;

    /**
     * Each call builds a fresh holder and a fresh list and clears stopped, so the same loader can
     * be prepared again. The source is not checked here; isReady reports whether it opened.
     */
    public void prepare(String filePath, int frameCount) {
        mediaInfo = new DYMediaInfoHolder();
        mediaInfo.setDataSource(filePath);
        this.frameCount = frameCount;
        this.stopped = false;
        this.frames = new LinkedList<>();
    }

    public boolean isReady() {
        return mediaInfo != null && mediaInfo.isValid();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts another thread that runs over the same fields.
     */
    public void start16() {
        new Thread(this).start();
    }

    /**
     * The loop sees the flag after its current frame and breaks. Clearing the listener also keeps
     * the end-of-run callbacks from firing.
     */
    public void stop() {
        this.stopped = true;
        this.listener = null;
    }

    @Override
    public void run() {
        if (mediaInfo != null) {
            long duration = mediaInfo.getDuration();
            if (frameCount > 0) {
                if (listener != null) {
                    listener.onInfo(mediaInfo.isPortrait(),
                                    mediaInfo.getWidth(), mediaInfo.getHeight());
                }
                // timeStep的单位是微妙
                int timeStep = (int) (duration / frameCount) * 1000;

                // The millisecond duration is divided as a long, truncated to int and then
                // multiplied by 1000. For a duration of 10,500 and 4 frames this gives a step of
                // 2,625,000, so samples fall at 0, 2,625,000, 5,250,000 and 7,875,000.
                for (int i = 0; i < frameCount; i++) {
                    long currentTimeMs = (long) i * timeStep;
                    // The sample at time 0 is requested at 1,000,000 instead. The later samples
                    // keep their computed times.
                    Bitmap bitmap = mediaInfo.getFrameAt(currentTimeMs == 0 ? 1000 * 1000
                                                                            : currentTimeMs);
                    // A null frame stays null, so the list can hold null entries.
                    bitmap = scaleFrame(bitmap);
                    // The frame fetched on the pass that sees the stop is dropped without being
                    // added.
                    if (stopped) {
                        break;
                    }
                    if (frames != null) {
                        frames.addLast(bitmap);
                    }
                }
                // The holder is released whether the loop finished or broke early.
                mediaInfo.release();
                if (!stopped && listener != null) {
                    listener.onFrames(frames);
                }
            } else {
                // A frame count of zero or less extracts nothing, but the holder is still released
                // before the error is reported.
                mediaInfo.release();
                if (listener != null) {
                    listener.onError("you must specify size!");
                }
            }
        } else {
            // mediaInfo is only null when prepare was never called.
            if (listener != null) {
                listener.onError("DYMediaFrameLoader init failure!");
            }
        }
    }

    /**
     * Landscape and square frames are always forced to exactly 640x360 without keeping the aspect
     * ratio, so 1920x1080 shrinks evenly while 1000x1000 is squeezed. Portrait frames that already
     * fit in 360x640 are kept as they are. Larger portrait frames are forced to 360x640.
     */
    private Bitmap scaleFrame(Bitmap originalFrame) {
        if (originalFrame == null) {
            return null;
        }
        Bitmap target = null;
        int width = originalFrame.getWidth();
        int height = originalFrame.getHeight();
        if (width >= height) {
            // 640x360
            target = scaleBitmap(originalFrame, 640, 360, true);
        } else {
            if (width <= 360 && height <= 640) {
                target = originalFrame;
            } else {
                target = scaleBitmap(originalFrame, 360, 640, true);
            }
        }
        return target;
    }

    private Bitmap scaleBitmap(Bitmap originalFrame,
                               int dstWidth, int dstHeight,
                               boolean autoRecycle) {
        if (originalFrame == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleWidth = (float) dstWidth / (float) originalFrame.getWidth();
        float scaleHeight = (float) dstHeight / (float) originalFrame.getHeight();
        // If the frame already has the target size, the same Bitmap comes back and nothing is
        // recycled.
        if (scaleWidth != 1 || scaleHeight != 1) {
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newFrame = Bitmap.createBitmap(originalFrame,
                                                  0, 0, originalFrame.getWidth(),
                                                  originalFrame.getHeight(),
                                                  matrix, true);
            // The source is recycled only after the scaled copy exists, so the caller must use
            // only the returned Bitmap.
            if (autoRecycle && !originalFrame.isRecycled()) {
                originalFrame.recycle();
            }
            return newFrame;
        }
        return originalFrame;
    }
}
