/*
 * Receives the raw bytes of a captured picture from the camera manager.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

public interface PictureDataListener {
    void onPictureData(byte[] data);
}
