/*
 * Reports whether the device is supported and which camera id to use.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

public interface DeviceInspector {
    boolean isSupported();

    int getCameraId();
}
