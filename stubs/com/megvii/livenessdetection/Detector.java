// Stand-in for Megvii's liveness Detector (com.megvii.livenessdetection): the face analysis and its licence
// check live in Megvii's native library, which is not present. So no licence request can be made
// (genAuthMsg throws), init reports NATIVE_INIT_FAILED, and no frame is ever analysed or passes.
package com.megvii.livenessdetection;

import android.content.Context;

import java.util.ArrayList;

public class Detector {

    public enum DetectionType {
        NONE,
        BLINK,
        MOUTH,
        POS_PITCH,
        POS_PITCH_UP,
        POS_PITCH_DOWN,
        POS_YAW,
        POS_YAW_LEFT,
        POS_YAW_RIGHT,
        DONE
    }

    public enum DetectionFailedType {
        TIMEOUT
    }

    public interface DetectionListener {
        void onDetectionFailed(DetectionFailedType type);

        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onFrameDetected(long time, DetectionFrame frame);
    }

    private final DetectionConfig config;
    private final ArrayList<DetectionFrame> validFrames = new ArrayList<>();
    private DetectionListener listener;
    private DetectionType detectionType = DetectionType.NONE;

    public Detector(DetectionConfig config) {
        this.config = config;
    }

    /** The licence request message is made by the native library, which is absent. */
    public static String genAuthMsg(Context context, String packageName, String uuid) {
        throw new UnsupportedOperationException("liveness native library not present");
    }

    public void init(Context context, byte[] model, String licenseDir, String license, DetectorInitListener listener) {
        if (listener != null) {
            listener.result(DetectorInitListener.InitResult.NATIVE_INIT_FAILED);
        }
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    public void changeDetectionType(DetectionType type) {
        detectionType = type;
    }

    public void reset() {
        validFrames.clear();
        detectionType = DetectionType.NONE;
    }

    /** Not initialised: nothing is analysed (false). */
    public boolean doDetection(byte[] data, int width, int height, int rotation) {
        return false;
    }

    public ArrayList<DetectionFrame> getValidFrame() {
        return validFrames;
    }
}
