// Stand-in for Megvii liveness's DetectionFrame (com.megvii.livenessdetection): one analysed camera frame.
package com.megvii.livenessdetection;

import com.megvii.livenessdetection.bean.FaceInfo;

public class DetectionFrame {

    private final FaceInfo faceInfo;
    private final byte[] croppedFaceImageData;

    DetectionFrame(FaceInfo faceInfo, byte[] croppedFaceImageData) {
        this.faceInfo = faceInfo;
        this.croppedFaceImageData = croppedFaceImageData;
    }

    public boolean hasFace() {
        return faceInfo != null;
    }

    /** null when no face was found. */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /** The face cut out of the frame as JPEG bytes, as the analysis made them; null when no face was found. */
    public byte[] getCroppedFaceImageData() {
        return croppedFaceImageData;
    }

    public float getFaceQuality() {
        return faceInfo == null ? 0f : faceInfo.faceQuality;
    }
}
