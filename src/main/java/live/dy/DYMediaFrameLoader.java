/*
 * Pulls a set number of evenly spaced frames from a media file on a new thread and passes each,
 * shrunk if over size limits, to a Listener. Call setSource, then setListener, then start4; stop
 * raises a flag the loop checks after each frame is fetched. Frames and errors arrive on the
 * loader thread, and the media holder is released at the end of each run that had one.
 */
package live.dy;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class DYMediaFrameLoader implements Runnable {
    private int frameCount;
    private DYMediaInfoHolder mediaInfoHolder;
    private boolean stopped = false;
    private Listener listener;

    /**
     * Each call builds a fresh holder and clears the stop flag; a bad path still leaves a non-null
     * holder, which isReady reports as not ready but run still goes on to use.
     */
    public void setSource(String filePath, int count) {
        mediaInfoHolder = new DYMediaInfoHolder();
        mediaInfoHolder.setDataSource(filePath);
        this.frameCount = count;
        stopped = false;
    }

    public boolean isReady() {
        return mediaInfoHolder == null ? false : mediaInfoHolder.isValid();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start4() {
        new Thread(this).start();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        // Only a run with no prior setSource reaches this error.
        if (mediaInfoHolder == null) {
            if (listener != null) {
                listener.onError("DYMediaFrameLoader init failure!");
            }
            return;
        }

        long duration = mediaInfoHolder.getDuration();

        // Duration is in milliseconds, so 10000 ms over 4 frames gives 10000/4*1000 = 2,500,000 µs
        // and frames at 0, 2.5, 5 and 7.5 s; integer division truncates first, so 1000 ms over 3
        // frames steps by 333,000 µs.
        if (frameCount > 0) {
            // interval in microseconds
            long intervalTime = duration / frameCount * 1000;
            for (int i = 0; i < frameCount; i++) {
                Bitmap bm = mediaInfoHolder.getFrameAtTime(i * intervalTime);
                bm = scaleToLimit(bm);
                // The stop check comes after the fetch and scale, so the frame just fetched is
                // dropped, and break still falls through to release the holder.
                if(stopped)break;
                if(listener!=null)
                    listener.onFrame(bm);
            }
            mediaInfoHolder.release();
        } else {
            // A count of zero or less frees the holder without fetching anything.
            mediaInfoHolder.release();
            if (listener != null) {
                listener.onError("you must specify size!");
            }
        }
    }

    private Bitmap scaleToLimit(Bitmap original) {
        if (original == null) return null;

        Bitmap bitmap = original;

        // Targets are exact sizes, so aspect ratio survives only when it already matches:
        // 1920x1080 becomes 1280x720, a 1000x1000 frame (taller than 720) becomes 720x720,
        // 720x1280 becomes 480x640, and a replaced original is recycled.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Landscape frames are capped at 1280x720, square frames at 720x720, portrait frames at 480x640.
        if (width > height) {
            if (width > MAX_WIDTH || height > MAX_HEIGHT) {
                bitmap = scaleBitmap(bitmap, MAX_WIDTH, MAX_HEIGHT, true);
            }
        } else if (width == height) {
            if (width > MAX_WIDTH || height > MAX_HEIGHT) {
                bitmap = scaleBitmap(bitmap, MAX_HEIGHT, MAX_HEIGHT, true);
            }
        } else {
            if (width > MAX_WIDTH_VERTICAL || height > MAX_HEIGHT_VERTICAL) {
                bitmap = scaleBitmap(bitmap, MAX_WIDTH_VERTICAL, MAX_HEIGHT_VERTICAL, true);
            }
        }

        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        // When both factors are 1 the same bitmap comes back untouched and is not recycled.
        if(scaleX != 1 || scaleY != 1){
            matrix.postScale(scaleX, scaleY); //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (recycle && !bitmap.isRecycled())
                bitmap.recycle();
            bitmap = resizeBmp;
        }
        return bitmap;
    }

    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 720;

    private static final int MAX_WIDTH_VERTICAL = 480;
    private static final int MAX_HEIGHT_VERTICAL = 640;

    public interface Listener {
        public void onFrame(Bitmap bitmap);

        public void onError(String msg);
    }
}
