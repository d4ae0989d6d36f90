package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera parameters for face capture: sizes close to the preview's aspect ratio, and
 * settings that keep the picture steady (no flash, auto white balance).
 */
public class CameraParamHelper {

    private static final CameraParamHelper INSTANCE = new CameraParamHelper();

    private CameraParamHelper() {
    }

    public static CameraParamHelper getInstance() {
        return INSTANCE;
    }

    public void initParameters(Camera.Parameters parameters) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public void configureParameters(Camera.Parameters parameters) {
        List<String> whiteBalance = parameters.getSupportedWhiteBalance();
        if (whiteBalance != null && whiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
    }

    /**
     * Holds the exposure at the middle of its range.
     */
    public void adjustParameters(Camera.Parameters parameters) {
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        if (min != 0 || max != 0) {
            parameters.setExposureCompensation((min + max) / 2);
        }
    }

    public Camera.Size findPictureSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        return findSize(sizes, ratio, minWidth);
    }

    public Camera.Size findPreviewSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        return findSize(sizes, ratio, minWidth);
    }

    /**
     * Among the sizes at least minWidth wide, the one whose width/height is nearest to ratio (the
     * smaller one on a tie); if none is wide enough, the widest size.
     */
    private Camera.Size findSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        Camera.Size widest = null;
        for (Camera.Size size : sizes) {
            if (widest == null || size.width > widest.width) {
                widest = size;
            }
            if (size.width < minWidth || size.height == 0) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width < best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : widest;
    }
}
