/*
 * Maps numeric codes and string codes to Chinese user-facing messages, and computes the rotation a
 * camera preview needs for the current screen orientation. The getMessage and getCameraRotation
 * overloads only delegate to the matching methods above them.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.app.Activity;
import android.hardware.Camera;

public class MessageResolver {

    /**
     * Codes that are not listed, such as 3 or 1003, fall through to the default unknown-error
     * text.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return "没有摄像头权限，请修改系统设置";
            case 2:
                return "没有找到前置摄像头";
            case 4:
                return "设备不支持人脸";
            case 1001:
                return "光线再亮点";
            case 1002:
                return "请让我看到你的脸";
            case 1004:
                return "亲，手机别晃";
            case 1006:
                return "没有看到你的动作";
            case 1007:
                return "手机拿远点";
            case 1013:
                return "请正对手机";
            default:
                return "未知的错误";
        }
    }

    /**
     * The literal is compared first, so a null msgCode does not throw and falls through to the
     * final return. The upload and token codes give the same retry text as any unmatched code.
     */
    public static String getFaceErrorMessage(String msgCode) {
        if ("ZMCSP.device_not_support".equals(msgCode)) {
            return "设备不支持人脸";
        } else if ("ZMCSP.face_init_fail".equals(msgCode)) {
            return "初始化失败";
        } else if ("ZMCSP.face_no_auth_code".equals(msgCode)) {
            return "该商户无法使用人脸";
        } else if ("ZMCSP.face_timeout".equals(msgCode)) {
            return "超时";
        } else if ("ZMCSP.face_upload_fail".equals(msgCode)) {
            return "系统错误，请重试";
        } else if ("ZMCSP.face_token_error".equals(msgCode)) {
            return "系统错误，请重试";
        } else if ("ZMCSP.face_pic_error".equals(msgCode)) {
            return "人像信息采集失败，请重试";
        }
        return "系统错误，请重试";
    }

    public static int getCameraDisplayOrientation(Activity activity) {
        int i = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Camera id 1 is queried directly rather than searched for.
        Camera.getCameraInfo(1, cameraInfo);
        Logger.get().i("tester", "camera info = 1");
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Display rotation constants 0 to 3 become 0, 90, 180 and 270 degrees; any other value
        // leaves i at 0.
        switch (rotation) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 90;
                break;
            case 2:
                i = 180;
                break;
            case 3:
                i = 270;
                break;
        }
        // A front-facing camera (facing 1) is mirrored, so the sum is reversed. For example,
        // orientation 270 at a 90-degree display gives (360 - 0) % 360 = 0.
        if (cameraInfo.facing == 1) {
            return (360 - ((i + cameraInfo.orientation) % 360)) % 360;
        }
        // A back-facing camera subtracts the display rotation instead. Adding 360 keeps the result
        // non-negative, so orientation 90 at a 270-degree display gives (90 - 270 + 360) % 360 =
        // 180.
        return ((cameraInfo.orientation - i) + 360) % 360;
    }

    public static String getMessage(int code) {
        return getErrorMessage(code);
    }

    public static String getMessage(String msgCode) {
        return getFaceErrorMessage(msgCode);
    }

    public static int getCameraRotation(Activity activity) {
        return getCameraDisplayOrientation(activity);
    }
}
