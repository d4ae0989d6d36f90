/*
 * Captures a single frame drawn into an ImageReader surface, turns it into a Bitmap, trims rows
 * from the top and bottom, optionally stamps a watermark near the top-right corner, and hands the
 * result to a Callback. The caller must call config first, which builds the reader, then give
 * getInputSurface to whatever renders the frame, then call start. start runs a thread with its own
 * Looper that receives the image-available event. After the first event the reader is closed and
 * the loop ends, so each config allows one capture. stop only suppresses the callback.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

@TargetApi(19)
public class Capturer {
    private static final String TAG = Capturer.class.getName();

    private ImageReader mImageReader;
    private Bitmap mWatermark;
    private int mScreenWidth;
    private int mScreenHeight;
    private Rect mCrop;
    private Rect mMargin;
    /**
     * Written by start and stop on the caller's thread and read on the capture thread just before
     * the callback.
     */
    private boolean stopFlag;
    private Callback mCallback;

    public Capturer() {
        Log.d(TAG, "new");
    }

    public int config(int screenWidth, int screenHeight, Rect crop, Bitmap watermark, Rect margin) {
        int rc = 0;
        Log.d(TAG, "config(): screenWidth=" + screenWidth + " screenHeight=" + screenHeight +
                " crop=" + crop + " margin=" + margin);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mCrop = crop;
        mWatermark = watermark;
        mMargin = margin;

        // RGBA_8888 gives four bytes per pixel, which is why the buffer can be copied straight
        // into an ARGB_8888 Bitmap later; up to two images may be held at once.
        mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        if (mImageReader == null) {
            Log.e(TAG, "mImageReader is null");
            rc = 1;
        }
        return rc;
    }

    public Surface getInputSurface() {
        Surface surface = null;
        Log.d(TAG, "getInputSurface()");
        if (mImageReader != null)
            surface = mImageReader.getSurface();
        return surface;
    }

    public int start(Callback cb) {
        Log.d(TAG, "start()");
        mCallback = cb;
        stopFlag = false;
        // Each start spawns a new thread that registers a listener on mImageReader, so config must
        // have succeeded first.
        new CaptureThread().start();
        return 0;
    }

    public int stop() {
        Log.d(TAG, "stop()");
        // Does not close the reader or end the loop; a frame that arrives later is still processed
        // and released, but its Bitmap is not delivered.
        stopFlag = true;
        return 0;
    }

    public interface Callback {
        void onFinished(Bitmap bitmap);
    }

    private class CaptureThread extends Thread {
        private Handler mHandler;

        public void run() {
            // The Looper must be prepared before the Handler is created, so that the Handler binds
            // to this thread and the listener runs here instead of on the caller's thread.
            Looper.prepare();
            mHandler = new Handler();
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            Looper.loop();
            // Reached only after the listener quits the Looper; this drops the references to the
            // watermark and callback.
            mWatermark = null;
            mCallback = null;
            Log.d(TAG, "loop finshed");
        }

        private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
            public void onImageAvailable(ImageReader reader) {
                Log.i(TAG, "onImageAvailable()");
                Image image = null;
                Bitmap bitmap = null;
                try {
                    image = mImageReader.acquireLatestImage();
                    if (image == null)
                        return;
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the image, for example width 1080, pixelStride 4 and
                    // rowStride 4352 give 4352 - 4320 = 32 bytes of padding.
                    int rowPadding = rowStride - pixelStride * mScreenWidth;
                    Log.d(TAG, "pixelStride=" + pixelStride + " rowStride=" + rowStride
                            + " rowPadding=" + rowPadding);
                    // The padding adds columns, here 32 / 4 = 8, making a 1088-pixel-wide Bitmap
                    // so that copyPixelsFromBuffer reads whole padded rows.
                    bitmap = Bitmap.createBitmap(mScreenWidth + rowPadding / pixelStride,
                            mScreenHeight, Bitmap.Config.ARGB_8888);
                    if (bitmap == null) {
                        return;
                    }
                    bitmap.copyPixelsFromBuffer(buffer);

                    // Taking only mScreenWidth columns drops the padding, and the height loses
                    // crop.top and crop.bottom rows, for example 1920 - 100 - 200 = 1620 rows
                    // starting at row 100.
                    bitmap = Bitmap.createBitmap(bitmap, 0,
                            mCrop.top, mScreenWidth, mScreenHeight - mCrop.top - mCrop.bottom);
                    Log.d(TAG, "croppedBitmap: width=" + bitmap.getWidth() +
                            " height=" + bitmap.getHeight());

                    if (mWatermark != null) {
                        Bitmap watermarkedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(watermarkedBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        // With a 1080-pixel width, margin.right 20 and a 200-pixel-wide watermark,
                        // x = 1080 - 20 - 200 = 860 and y = margin.top.
                        canvas.drawBitmap(mWatermark,
                                mScreenWidth - mMargin.right - mWatermark.getWidth(),
                                mMargin.top, null);
                        bitmap = watermarkedBitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null)
                        image.close();

                    // The finally block also runs after the early returns and after an exception,
                    // so the callback can receive null or a Bitmap from a step that did not
                    // finish.
                    if (mCallback != null && stopFlag != true) {
                        Log.d(TAG, "capture finished");
                        mCallback.onFinished(bitmap);
                    }
                    // Only a single frame is captured; release the reader and end the loop
                    mImageReader.close();
                    mImageReader = null;
                    // Quitting the Looper makes Looper.loop in run return, which ends the capture
                    // thread.
                    Looper.myLooper().quit();
                }
            }
        }
    }
}
