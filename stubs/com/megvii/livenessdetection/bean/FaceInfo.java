// Stand-in for Megvii liveness's FaceInfo (com.megvii.livenessdetection.bean): what was measured of a face.
package com.megvii.livenessdetection.bean;

public class FaceInfo {
    public float faceQuality;
}
