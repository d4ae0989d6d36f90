/*
 * Checks whether the device can run face capture. isSupported runs three checks in order: the CPU
 * ABI, whether the default camera opens, and whether a front camera exists. It stops at the first
 * failure and records a status code that getCameraId later returns.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;

/**
 * 负责检查摄像头状态和获取摄像头Id
 */
public class CameraInspector implements DeviceInspector {
    private Context context; // 上下文
    /**
     * Written only by isSupported and read by getCameraId. It is 0 before any call and after all
     * checks pass, and otherwise 4, 1 or 2 for the first failing check.
     */
    private int cameraCode; // 摄像头状态

    public CameraInspector(Context context) {
        this.context = context;
    }

    /**
     * 检查摄像头是否可用
     * 
     * @return true：可用 false不可用
     */
    @SuppressWarnings("deprecation")
    private boolean isCameraOpenable() {
        Camera camera;
        try {
            // The camera is released as soon as it opens, so the check does not hold it and later
            // code can open it again. Both an exception and a null result count as unavailable.
            camera = Camera.open();
        } catch(Exception e) {
            Logger.get().i("EnvCheck", "camera state: false");
            return false;
        }
        if (camera == null) {
            Logger.get().i("EnvCheck", "camera state: false");
            return false;
        }
        camera.release();
        Logger.get().i("EnvCheck", "camera state: true");
        return true;
    }

    /**
     * 环境校验（CPU架构是否是armeabi-v7a或x86，Camera是否可用，摄像头是否有前置）
     */
    @Override
    public boolean isSupported() {
        cameraCode = 0; // 表示环境无问题
        Logger.get().i("EnvCheck", " check environment ");

        // Only these two exact ABI strings pass. An arm64-v8a device, for example, gets code 4 and
        // returns before the camera is touched.
        if (!("armeabi-v7a".equals(Build.CPU_ABI) || "x86".equals(Build.CPU_ABI))) {
            // 系统CPU不是armeabi-v7a或者x86
            cameraCode = 4;
            Logger.get().i("EnvCheck", " camera code : " + cameraCode);
            return false;
        } else if (!isCameraOpenable()) {
            // 手机Camera不可用
            cameraCode = 1;
            Logger.get().i("EnvCheck", " camera code : " + cameraCode);
            return false;
        } else if (findFrontCameraId() == -1) {
            // 手机没有前置摄像头
            cameraCode = 2;
            Logger.get().i("EnvCheck", " camera code : " + cameraCode);
            return false;
        }

        return true;
    }

    /**
     * 获取前置摄像头的ID
     * 
     * @return 前置摄像头ID，没有则返回-1
     */
    protected int findFrontCameraId() {
        int numberOfCameras = 0;
        try {
            // The camera count is only queried above FROYO. Below that, or if the call throws, the
            // count stays 0 and the method returns -1.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch(Exception e) {
            Logger.get().e("CommonInspector", e.getMessage());
        }
        // Returns the first index facing front. With a back camera at 0 and a front camera at 1,
        // the result is 1.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前摄像头的状态码
     * 
     * @return 摄像头状态码
     */
    @Override
    public int getCameraId() {
        return cameraCode;
    }
}
