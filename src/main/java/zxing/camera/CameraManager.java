/*
 * Keeps one instance built from the application context, so no caller's activity is held. A caller
 * opens the driver with a surface, starts the preview, then asks for single frames and focus runs;
 * each request names a handler and a message code, and the matching callback sends one message and
 * forgets the handler. Closing stops the preview, releases the camera and drops the framing
 * rectangle. Frames come in landscape, so buildLuminanceSource rotates them to portrait before
 * cropping.
 */
package zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: one shared instance (init once, then get). Opens the back camera in
 * portrait, previews into the given surface, hands single preview frames and auto-focus results
 * to a handler as messages, and crops frames to the framing rectangle (the square the viewfinder
 * draws) for decoding.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (cameraResolution != null && handler != null) {
                // The frame is in the camera's (landscape) orientation.
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                // Clearing the handler makes each request yield at most one message, even if the
                // camera calls back again.
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                // The 1.5 s delay paces the focus loop: the receiving handler asks for focus again
                // when this message arrives.
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), 1500L);
                autoFocusHandler = null;
            }
        }
    };

    public static void init(Context context) {
        // Later calls are ignored, so the first context wins.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            configure();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        // previewing makes start and stop idempotent and gates the frame and focus requests.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callback and both handlers means no frame or focus message reaches a
            // handler after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** One preview frame goes to handler as message (arg1 width, arg2 height, obj the bytes). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // autoFocus throws RuntimeException on failure; the handler is dropped, so no
                // message follows and the focus loop that waits on it does not go on.
                autoFocusHandler = null;
            }
        }
    }

    /** The centered square (5/8 of the screen's short side) where codes are looked for. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // For a 1080x1920 screen: side = 1080*5/8 = 675, left = (1080-675)/2 = 202, top =
            // (1920-675)/2 = 622, so the rectangle is (202, 622, 877, 1297); it is cached after
            // the first call.
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The frame's part under the framing rectangle. The frame is landscape while the screen is
     * portrait, so data is rotated first and the rectangle scaled from screen to frame size.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the luminance plane 90° clockwise: frame pixel (x, y) lands in row x,
                // column height-1-y of a height-wide image; e.g. in a 1280x720 frame, (0, 0) goes
                // to index 719. Only width*height bytes are copied, so the rest of the array stays
                // zero.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Point screen = getScreenResolution();
        Rect rect = new Rect(getFramingRect());
        // Screen coordinates are scaled to the upright frame: with a 1080x1920 screen and a
        // 1280x720 frame (720x1280 upright), left 202*720/1080 = 134, right 877*720/1080 = 584,
        // top 622*1280/1920 = 414, bottom 1297*1280/1920 = 864, a 450x450 crop; integer division
        // rounds down.
        rect.left = rect.left * portraitWidth / screen.x;
        rect.right = rect.right * portraitWidth / screen.x;
        rect.top = rect.top * portraitHeight / screen.y;
        rect.bottom = rect.bottom * portraitHeight / screen.y;
        return new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenResolution = new Point();
            manager.getDefaultDisplay().getSize(screenResolution);
        }
        return screenResolution;
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        // Preview sizes are landscape; the screen is portrait.
        float wanted = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                float diff = Math.abs((float) size.width / size.height - wanted);
                // Keeps the size whose width/height is closest to the screen's ratio; on a tie the
                // wider one wins, so with 1280x720 and 1920x1080 both at 1.78, 1920x1080 is
                // chosen.
                if (best == null || diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            cameraResolution = new Point(best.width, best.height);
        } else {
            // With no list, the camera's current preview size is kept as the frame size.
            Camera.Size size = parameters.getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
        camera.setParameters(parameters);
        // Turns only the on-screen preview upright; the frames handed to the preview callback stay
        // landscape.
        camera.setDisplayOrientation(90);
    }
}
