/*
 * Keeps one shared android.hardware.Camera open for at most one user at a time. A released camera
 * can stay open for a short while, so that reopening the same id reconnects instead of opening the
 * device again. open and tryOpen hand out the device and count the user. release drops the count
 * and passes control to releaseCamera. keepCamera sets a deadline that makes releaseCamera post a
 * delayed message to a background handler thread instead of closing at once; that handler closes
 * the camera later if nobody reopened it. The holder's monitor guards this state. Static helpers
 * pick preview, picture and frame-rate values from the camera's supported lists and compute
 * display orientation.
 */
package live.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.View;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import live.DYLiveCore;
import live.RecordEngine;

@SuppressLint("NewApi")
public class CameraHolder {
    private static final String TAG = "ZC_JAVA_CameraHolder";
    private static boolean DEBUG = DYLiveCore.enabled;
    private static final int MSG_RELEASE_CAMERA = 1;
    /**
     * Created lazily by getInstance under the class lock; the constructor starts a handler thread
     * and queries camera info, so the first call does that work.
     */
    private static CameraHolder instance = null;
    /**
     * Handler bound to the holder's own thread; it carries the delayed MSG_RELEASE_CAMERA that
     * releaseCamera posts.
     */
    private final Handler handler;
    /**
     * Read on a fresh open and pushed back on reconnect, so settings survive a delayed release
     * followed by a reopen of the same id.
     */
    private Camera.Parameters parameters;
    /**
     * Wall-clock time in ms before which releaseCamera must not close the device; 0 means no hold.
     * keepCamera sets it and open clears it.
     */
    private long releaseTime = 0;
    /**
     * Number of current holders; open asserts it is 0 before counting, so it only ever reaches 0
     * or 1.
     */
    private int userCount = 0;
    /**
     * May remain non-null while userCount is 0, during the hold window set by keepCamera.
     */
    private Camera camera;
    private int numberOfCameras;
    private CameraInfo[] cameraInfos;
    /**
     * -1 means no device is open; otherwise it is the id the cached camera was opened with, which
     * open compares to choose reconnect or reopen.
     */
    private int cameraId = -1;

    @SuppressLint("NewApi")
    private CameraHolder() {
        HandlerThread handlerThread = new HandlerThread("CameraHolder");
        handlerThread.start();
        handler = new CameraHandler(handlerThread.getLooper());
        // Camera info is read once here; getCameraInfos returns this same array object to every
        // caller.
        numberOfCameras = Camera.getNumberOfCameras();
        cameraInfos = new CameraInfo[numberOfCameras];
        for (int i = 0; i < numberOfCameras; i++) {
            cameraInfos[i] = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfos[i]);
        }
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public int getNumberOfCameras() {
        return numberOfCameras;
    }

    public CameraInfo[] getCameraInfos() {
        return cameraInfos;
    }

    /**
     * Hands out the camera for cameraId and counts one user, throwing AssertionError if someone
     * already holds it. A cached device with another id is closed at once. A cached device with
     * the same id, left open by the hold window, is reconnected and given its saved parameters.
     * Otherwise Camera.open runs, and its RuntimeException is rethrown as a checked Exception.
     */
    public synchronized Camera open(int cameraId) throws Exception {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[open] cameraIs" + cameraId);
        }
        checkCondition(userCount == 0, "mUser not equal to 0 mUsers:" + userCount);
        if (camera != null && this.cameraId != cameraId) {
            // The pending release is removed before closing, so a delayed release cannot fire
            // against a null camera if the open that follows fails.
            handler.removeMessages(MSG_RELEASE_CAMERA);
            camera.release();
            camera = null;
            this.cameraId = -1;
        }
        if (camera == null) {
            try {
                if (DEBUG) {
                    RecordEngine.logVerbose(TAG, "open camera " + cameraId);
                }
                camera = Camera.open(cameraId);
                this.cameraId = cameraId;
            } catch (RuntimeException e) {
                RecordEngine.logError(TAG, "fail to connect camera");
                throw new Exception(e);
            }
            // Parameters are captured only on a fresh open; the reconnect branch reuses them.
            parameters = camera.getParameters();
        } else {
            if (DEBUG) {
                RecordEngine.logInfo(TAG, "[reconnect] ");
            }
            try {
                // reconnect regains the device kept by the hold window; an IOException is wrapped
                // like a failed open.
                camera.reconnect();
            } catch (IOException e) {
                RecordEngine.logError(TAG, "r4econnect failed");
                throw new Exception(e);
            }
            camera.setParameters(parameters);
        }
        ++userCount;
        // Cancels any delayed release queued while the camera was lingering, so the handler cannot
        // close the device under the new user.
        handler.removeMessages(MSG_RELEASE_CAMERA);
        releaseTime = 0;
        return camera;
    }

    /**
     * Non-throwing variant that returns null when a user already holds the camera or when open
     * fails; the failure is only printed.
     */
    public synchronized Camera tryOpen(int cameraId) {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[tryOpen] cameraId：" + cameraId);
        }
        Camera ret = null;
        try {
            if (userCount == 0) {
                ret = open(cameraId);
            } else {
                ret = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public synchronized void release() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[release] ");
        }
        // Acts only when exactly one user holds the camera, so a second release does nothing.
        // Preview is stopped before releaseCamera decides between closing now and closing later.
        if (userCount == 1) {
            --userCount;
            camera.stopPreview();
            releaseCamera();
        }
    }

    /**
     * Asks that the next release keep the device open for 3000 ms, so a reopen of the same id can
     * reconnect; call it before release. Example: keepCamera at t=1000 and release at t=1500 post
     * the close 2500 ms later, at t=4000.
     */
    public synchronized void keepCamera() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[keep] ");
        }
        checkCondition(userCount == 1 || userCount == 0, "mUser not equal to 0 mUsers:" + userCount);
        releaseTime = System.currentTimeMillis() + 3000;
    }

    /**
     * Called with no users and a non-null camera, either from release or from the handler thread.
     * Before the deadline it reposts itself for the remaining time; after it, it closes the device
     * and clears the id. With releaseTime 0 it closes immediately.
     */
    private synchronized void releaseCamera() {
        if (DEBUG) {
            RecordEngine.logInfo(TAG, "[releaseCamera]");
        }
        checkCondition(userCount == 0, "mUser not equal to 0 mUsers:" + userCount);
        checkCondition(camera != null, "mCameraDevice is null");
        long now = System.currentTimeMillis();
        if (now < releaseTime) {
            handler.sendEmptyMessageDelayed(MSG_RELEASE_CAMERA,
                    releaseTime - now);
        } else {
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }

    /**
     * AssertionError is an Error, so catch (Exception) blocks such as the one in tryOpen do not
     * catch it.
     */
    private void checkCondition(boolean condition, String errorMsg) {
        if (!condition) {
            throw new AssertionError(errorMsg);
        }
    }

    /**
     * Returns the largest supported picture size by pixel area, keeping the earlier entry on ties.
     * Returns null when the camera is null or the list is empty.
     */
    public static Size getPictureMaxSize(Camera camera) {
        Size max = null;
        if (camera == null) {
            RecordEngine.logError(TAG, "[getCameraPictureMaxSize] camera is null");
        } else {
            List<Size> sizes = camera.getParameters().getSupportedPictureSizes();
            if (sizes.size() > 0) {
                max = sizes.get(0);
                int area = max.width * max.height;
                for (int i = 0; i < sizes.size(); i++) {
                    Size s = sizes.get(i);
                    int sa = s.width * s.height;
                    if (sa > area) {
                        area = sa;
                        max = s;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Returns the largest target size if the source list has exactly those dimensions, otherwise
     * the largest source size. Example: targets 1920x1080 and 1280x720, with sources lacking
     * 1920x1080, yield the largest source size, not 1280x720.
     */
    public static Size selectPreviewSize(List<Size> sourceSizes, List<Size> targetSizes) {
        Size ret = null;
        if (targetSizes != null && sourceSizes != null) {
            ret = findLargestSize(targetSizes);
            if (ret != null) {
                if (!containsSize(sourceSizes, ret.width, ret.height)) {
                    ret = null;
                }
            }
        }
        if (ret == null) {
            ret = findLargestSize(sourceSizes);
        }
        return ret;
    }

    /**
     * Linear scan by width*height; returns null for an empty list and the first of several equally
     * large sizes.
     */
    public static Size findLargestSize(List<Size> sizeList) {
        Size largest = null;
        if (sizeList.size() <= 0) {
            return largest;
        }
        largest = sizeList.get(0);
        int largestArea = largest.width * largest.height;
        for (int i = 0; i < sizeList.size(); ++i) {
            Size s = sizeList.get(i);
            int area = s.width * s.height;
            if (area > largestArea) {
                largest = s;
                largestArea = area;
            }
        }
        return largest;
    }


    public static boolean containsSize(List<Size> sizeList, int width, int height) {
        if (sizeList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < sizeList.size(); ++i) {
            Size s = sizeList.get(i);
            if (s.width == width && s.height == height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns s itself when the camera supports exactly those dimensions or when the camera is
     * null. Otherwise it returns the supported size with the smallest sum of width and height
     * differences. Example: s=1000x560 against 960x540 (40+20=60) and 1280x720 (280+160=440) picks
     * 960x540.
     */
    public static Size getPreviewMatchSize(Camera camera, Size s) {
        Size size = s;
        if (camera != null) {
            List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            boolean ret = false;
            for (int i = 0; i < sizes.size(); i++) {
                Size temp = sizes.get(i);
                if (temp.width == s.width && temp.height == s.height) {
                    ret = true;
                    break;
                }
            }
            if (!ret) {
                int deltaSize = 0;
                for (int i = 0; i < sizes.size(); i++) {
                    Size temp = sizes.get(i);
                    int temp2 = Math.abs(s.width - temp.width) + Math.abs(s.height - temp.height);
                    // deltaSize 0 marks that no candidate is stored yet; an exact match, the only
                    // way to get a zero difference, was already ruled out above.
                    if (deltaSize > temp2 || deltaSize == 0) {
                        deltaSize = temp2;
                        size = temp;

                    }
                }
            }
        } else {
            RecordEngine.logError(TAG, "[getCameraPreviewMatchSize] camera is null");
        }
        return size;
    }

    public static Size getPreviewSizeWithOverride(Camera camera, Size s) {
        Size size = null;
        // Unlike getPreviewMatchSize, this method needs a non-null camera.
        List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        // Use 960x540 on SM-G5308W when the camera supports it
        if (Build.MODEL.contains("SM-G5308W")) {
            size = camera.new Size(960, 540);
            if (containsSize(sizes, size)) {
                return size;
            }
        }
        // Reached on every other model and when the override size is not supported.
        size = getPreviewMatchSize(camera, s);
        return size;
    }

    public static boolean containsSize(List<Size> sizeList, Size size) {
        for (Size s : sizeList) {
            if (size.width == s.width && size.height == s.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Among supported sizes within 0.1 of the target aspect ratio and at least as large in both
     * dimensions, picks the one with the closest height; a null target gives null. Example: target
     * 1280x720 (ratio 1.78), with 1920x1080 and 1280x720 supported, picks 1280x720 (height
     * difference 0 versus 360).
     */
    public static Size findPreviewSizeNotSmaller(Camera camera, Size s) {
        Size optimalSize = null;
        if (s == null) {
            return optimalSize;
        }
        double targetRatio = (double) s.width / s.height;

        double minDiffHeight = Double.MAX_VALUE;
        int targetHeight = s.height;
        List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        for (Size size : sizes) {
            RecordEngine.logError("#########", size.width + "x" + size.height);
        }
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - targetRatio) > 0.1) {
                continue;
            }
            if ((size.height - s.height) >= 0 && (size.width - s.width) >= 0) {
                if (Math.abs(size.height - targetHeight) < minDiffHeight) {
                    optimalSize = size;
                    minDiffHeight = Math.abs(size.height - targetHeight);
                }
            }
        }
        // The fallback ignores aspect ratio and takes the first listed size that reaches the
        // target in at least one dimension; the result can still be null.
        if (optimalSize == null) {
            for (Size size : sizes) {
                if ((size.height - s.height) >= 0 || (size.width - s.width) >= 0) {
                    optimalSize = size;
                    break;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Returns frameRate unchanged if it is supported or the camera is null, otherwise the closest
     * supported rate. Example: 24, with 15 and 30 supported, gives 30 (distance 6 versus 9).
     */
    public static int getClosestFrameRate(Camera camera, int frameRate) {
        if (camera != null) {
            int deltaFrameRate = frameRate;
            List<Integer> frameRates = camera.getParameters().getSupportedPreviewFrameRates();
            boolean ret = false;
            for (int i = 0; i < frameRates.size(); i++) {
                Integer temp = frameRates.get(i);
                if (temp == frameRate) {
                    ret = true;
                    break;
                }
            }
            if (!ret) {
                int deltaSize = 0;
                for (int i = 0; i < frameRates.size(); i++) {
                    Integer temp = frameRates.get(i);
                    int temp2 = Math.abs(temp - frameRate);
                    if (deltaSize > temp2 || deltaSize == 0) {
                        deltaSize = temp2;
                        deltaFrameRate = temp;
                    }
                }
                return deltaFrameRate;
            } else {
                return deltaFrameRate;
            }
        } else {
            RecordEngine.logError(TAG, "[getCameraPreviewMatchSize] camera is null");
            return frameRate;
        }
    }

    /**
     * An exact match yields a new Size built from width and height. Otherwise the result is the
     * supported picture size whose area is closest to width*height. Example: 1000x1000 (1,000,000)
     * against 1280x720 (921,600, difference 78,400) and 1600x1200 (1,920,000, difference 920,000)
     * picks 1280x720. A null camera gives null.
     */
    public static Size getClosestPictureSize(Camera camera, int width, int height) {
        if (camera != null) {
            Size s = camera.new Size(width, height);
            List<Size> sizes = camera.getParameters().getSupportedPictureSizes();
            boolean ret = false;
            for (int i = 0; i < sizes.size(); i++) {
                Size temp = sizes.get(i);
                if (temp.width == s.width && temp.height == s.height) {
                    ret = true;
                    break;
                }
            }
            if (!ret) {
                int targetArea = s.width * s.height;
                int deltaSize = 0;
                for (int i = 0; i < sizes.size(); i++) {
                    Size temp = sizes.get(i);
                    int temp2 = Math.abs(targetArea - temp.width * temp.height);
                    if (deltaSize > temp2 || deltaSize == 0) {
                        deltaSize = temp2;
                        s = temp;
                    }
                }
                return s;
            } else {
                return s;
            }
        } else {
            RecordEngine.logError(TAG, "[getCameraPreviewMatchSize] camera is null");
            return null;
        }
    }

    /**
     * The target height is the smaller of the view's inner height and inner width, so the view's
     * orientation does not matter. Sizes within 0.05 of targetRatio compete on closest height; if
     * none qualifies, all sizes compete. Example: a 1080x1920 view without padding gives target
     * 1080, and 1920x1080 at ratio 1.78 wins with difference 0.
     */
    public static Size getOptimalPreviewSize(View view, List<Size> sizes, double targetRatio) {
        if (sizes == null) return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int paddingPortrait = view.getPaddingLeft() + view.getPaddingRight();
        int paddingLandscape = view.getPaddingTop() + view.getPaddingBottom();
        int targetHeight = Math.min(view.getHeight() - paddingLandscape, view.getWidth() - paddingPortrait);

        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - targetRatio) > 0.05) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            RecordEngine.logVerbose(TAG, "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Returns an exact dimension match first, otherwise the size whose width/height ratio is
     * closest, earliest on ties; a null or empty list gives null. Example: need 1000x600 (1.667)
     * picks 1280x720 (1.778, difference 0.111) over 800x600 (1.333, difference 0.333).
     */
    public static Size getBestSizeForRatio(List<Size> sizes, int needWidth, int needHeight) {
        if (sizes != null) {
            Size best = null;
            double minDiff = Double.MAX_VALUE;

            double ratio = ((double) needWidth) / ((double) needHeight);

            for (Size size : sizes) {
                if (size.width == needWidth && size.height == needHeight) {
                    //完全匹配
                    best = size;
                    return best;
                }
            }

            for (Size size : sizes) {
                double sizeRatio = ((double) size.width) / ((double) size.height);
                double sizeDiff = Math.abs(sizeRatio - ratio);
                if (sizeDiff < minDiff) {
                    best = size;
                    minDiff = sizeDiff;
                }
            }

            return best;
        }
        return null;
    }

    /**
     * Converts the window's Surface rotation constant to degrees; an unrecognised value stays 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    public static void applyDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        int degrees = getDisplayRotation(activity);
        setDisplayOrientation(cameraId, camera, degrees);
    }

    /**
     * Reads the camera's mounting orientation and facing, then combines them with the display
     * rotation. Front cameras add the two and then negate the sum to undo the mirror; back cameras
     * subtract, and the +360 keeps the result non-negative. Examples: a front sensor at 270 with
     * the display at 0 gives (360-270)%360=90, and a back sensor at 90 with the display at 90
     * gives 0.
     */
    public static void setDisplayOrientation(int cameraId, Camera camera, int degrees) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        RecordEngine.logInfo(TAG, "[setCameraDisplayOrientation] info.orientation" + info.orientation + ",info.facing:" + info.facing + ",degrees:" + degrees + ",result:" + result);
        try {
            camera.setDisplayOrientation(result);
        } catch (Exception e) {
            setDisplayOrientationReflect(camera, result);
        }
    }

    /**
     * Calls setDisplayOrientation through reflection; any exception is ignored.
     *
     * @param camera  camera to rotate
     * @param degrees display orientation in degrees
     */
    private static void setDisplayOrientationReflect(Camera camera, int degrees) {
        try {
            Method downPolymorphic;
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, new Object[]{degrees});
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Runs on the holder's thread and locks the holder like the public methods. It closes the
     * camera only if no user reopened it since the message was posted.
     */
    private class CameraHandler extends Handler {
        CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELEASE_CAMERA:
                    synchronized (CameraHolder.this) {
                        if (userCount == 0) {
                            releaseCamera();
                        }
                    }
                    break;
            }
        }
    }
}
