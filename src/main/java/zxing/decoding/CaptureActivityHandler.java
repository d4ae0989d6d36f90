/*
 * Moves through three states: PREVIEW while frames are being decoded, SUCCESS after a code decodes
 * and DONE once quit. The constructor starts a DecodeThread, which owns its own looper and reader,
 * then starts the first round. Frames flow from the camera to the decode thread's handler as
 * DECODE messages, and the thread answers this handler with DECODE_SUCCEEDED or DECODE_FAILED; a
 * failure requests the next frame, while a success stops the loop until restartPreviewAndDecode is
 * called. Auto-focus repeats only while in PREVIEW.
 */
package zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import zxing.camera.CameraManager;
import zxing.view.ViewfinderView;

/**
 * Runs the scan loop on the UI thread: starts the preview, keeps auto-focus going, sends each
 * preview frame to a decode thread and, when a frame decodes, stops and reports the result to the
 * callback; a frame that does not decode asks for the next one. Formats default to QR codes.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared by this handler, the camera's callbacks and the decode thread's
     * handler.
     */
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    /** Told of each decoded code, with the cropped frame it came from. */
    public interface DecodeCallBack {
        void onDecoded(Result result, Bitmap bitmap);
    }

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final DecodeThread decodeThread;
    private final DecodeCallBack callBack;
    private final ViewfinderView viewfinderView;
    private State state;

    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                                  ViewfinderView viewfinderView, DecodeCallBack callBack) {
        this.callBack = callBack;
        this.viewfinderView = viewfinderView;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, viewfinderView);
        decodeThread.start();
        // SUCCESS is set first because restartPreviewAndDecode only acts from that state; it then
        // moves to PREVIEW and asks for the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Each focus result arrives delayed by the camera manager and asks for another
                // focus run, so focus keeps cycling until a decode succeeds or the handler quits.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // No new frame is requested here: scanning pauses until restartPreviewAndDecode.
                state = State.SUCCESS;
                // The decode thread sends the result and its bitmap as a two-element array.
                Object[] decoded = (Object[]) message.obj;
                if (callBack != null) {
                    callBack.onDecoded((Result) decoded[0], (Bitmap) decoded[1]);
                }
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                // The next single frame goes straight to the decode thread.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        // DONE stops the focus loop and keeps restartPreviewAndDecode from doing anything.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT makes the decode thread stop its looper; the join waits at most 500 ms for it to
        // end.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Results already queued by the decode thread are dropped, so the callback is not called
        // after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().startPreview();
            // getHandler blocks until the decode thread's looper is set up, so the first call here
            // may wait for the thread to start.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            if (viewfinderView != null) {
                viewfinderView.drawViewfinder();
            }
        }
    }

    /** The thread frames are decoded on; its handler exists once the thread has started. */
    private static final class DecodeThread extends Thread {

        private final CaptureActivityHandler owner;
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Counted down in run once the handler exists, releasing getHandler.
         */
        private final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);
        private Handler handler;

        DecodeThread(CaptureActivityHandler owner, Vector<BarcodeFormat> formats, String characterSet,
                     final ViewfinderView viewfinderView) {
            this.owner = owner;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // No formats, or an empty set, means QR codes only.
            if (formats == null || formats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            } else {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            if (viewfinderView != null) {
                // The viewfinder gets candidate points as they are found, called on the decode
                // thread.
                hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                    @Override
                    public void foundPossibleResultPoint(ResultPoint point) {
                        viewfinderView.addPossibleResultPoint(point);
                    }
                });
            }
            reader.setHints(hints);
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException ignored) {
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == DECODE) {
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == QUIT) {
                        // Ends Looper.loop below and so the thread.
                        Looper.myLooper().quit();
                    }
                }
            };
            // Only after the handler is assigned, so getHandler waits for it to be set.
            ready.countDown();
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
            } finally {
                // Clears the reader's state after every attempt, success or failure, before the
                // next frame.
                reader.reset();
            }
            if (result != null) {
                Bitmap bitmap = toBitmap(source);
                // Replies go to the owner handler, so the result is handled on its thread.
                Message.obtain(owner, DECODE_SUCCEEDED, new Object[]{result, bitmap}).sendToTarget();
            } else {
                Message.obtain(owner, DECODE_FAILED).sendToTarget();
            }
        }

        private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
            // The bitmap is the source's thumbnail, a reduced grey image of the cropped area.
            int[] pixels = source.renderThumbnail();
            int width = source.getThumbnailWidth();
            int height = source.getThumbnailHeight();
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
