/*
 * Picks a DeviceInspector once, in the constructor, and forwards both calls to it: when
 * DeviceModelChecker.isLegacyModel is true the device gets OppoBackCameraInspector, and otherwise
 * it gets the plain CameraInspector.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.content.Context;

public class DeviceInspectorSelector implements DeviceInspector {
    DeviceInspector delegate;

    public DeviceInspectorSelector(final Context context) {
        if (DeviceModelChecker.getInstance().isLegacyModel()) {
            this.delegate = new OppoBackCameraInspector(context);
        } else {
            this.delegate = new CameraInspector(context);
        }
    }

    @Override
    public boolean isSupported() {
        return this.delegate.isSupported();
    }

    @Override
    public int getCameraId() {
        return this.delegate.getCameraId();
    }
}
