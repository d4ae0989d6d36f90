/*
 * Crops a bitmap to the largest 360:204 area that fits and places it over the average midpoint of
 * the faces found, falling back to the bitmap's centre. crop sizes the window first, then asks
 * detectFaceCenter for a point, then clamps the window inside the bitmap before copying it out.
 * Null input gives null.
 */
package com.dy.video.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.orhanobut.logger.MasterLog;

/**
 * 面部识别裁剪: cuts a wide strip (360:204) out of a tall frame, centred on the faces found by
 * android.media.FaceDetector; with no face found the strip is centred on the frame.
 */
public class FaceCropper {
    private static final String TAG = "FaceCropper";
    private static final int MAX_FACES = 8;
    private static final float ASPECT = 360f / 204f;

    public Bitmap crop(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Example: a 720x1280 frame gives cropHeight min(1280, round(720 / 1.7647)) = 408 and then
        // cropWidth 720, so the full width is kept.
        int cropHeight = Math.min(height, Math.round(width / ASPECT));
        int cropWidth = Math.min(width, Math.round(cropHeight * ASPECT));

        float centerY = height / 2f;
        float centerX = width / 2f;
        PointF faceCenter = detectFaceCenter(source);
        if (faceCenter != null) {
            centerX = faceCenter.x;
            centerY = faceCenter.y;
        }
        // Clamping keeps the window inside the bitmap: in the 720x1280 example a face at y = 100
        // gives top = round(100 - 204) = -104, which becomes 0, while no face gives top = 640 -
        // 204 = 436.
        int left = clamp(Math.round(centerX - cropWidth / 2f), 0, width - cropWidth);
        int top = clamp(Math.round(centerY - cropHeight / 2f), 0, height - cropHeight);
        return Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
    }

    /**
     * The middle of all faces found, or null. FaceDetector needs an RGB_565 bitmap of even width.
     */
    private PointF detectFaceCenter(Bitmap source) {
        try {
            // An odd width loses its last column, e.g. 721 becomes 720; because the copy starts at
            // 0,0, face coordinates still match the source.
            int evenWidth = source.getWidth() - (source.getWidth() % 2);
            if (evenWidth <= 0) {
                return null;
            }
            Bitmap bmp = Bitmap.createBitmap(source, 0, 0, evenWidth, source.getHeight()).copy(Bitmap.Config.RGB_565, false);
            FaceDetector detector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), MAX_FACES);
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            int count = detector.findFaces(bmp, faces);
            MasterLog.g(TAG, "faces found: " + count);
            // No face means null, so crop centres the window on the bitmap.
            if (count <= 0) {
                return null;
            }
            float sumX = 0;
            float sumY = 0;
            PointF mid = new PointF();
            for (int i = 0; i < count; i++) {
                faces[i].getMidPoint(mid);
                sumX += mid.x;
                sumY += mid.y;
            }
            return new PointF(sumX / count, sumY / count);
        } catch (RuntimeException e) {
            MasterLog.f(TAG, "face detect failed: " + e);
            return null;
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
