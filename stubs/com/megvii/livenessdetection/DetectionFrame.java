// Stand-in for Megvii liveness's DetectionFrame (com.megvii.livenessdetection): one analysed camera frame.
package com.megvii.livenessdetection;

import com.megvii.livenessdetection.bean.FaceInfo;

public class DetectionFrame {

    private final FaceInfo faceInfo;

    DetectionFrame(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public boolean hasFace() {
        return faceInfo != null;
    }

    /** null when no face was found. */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public float getFaceQuality() {
        return faceInfo == null ? 0f : faceInfo.faceQuality;
    }
}
