/*
 * Callback through which the camera manager reports failures as integer codes such as 1014.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

public interface CameraErrorListener {
    void onError(int code);
}
