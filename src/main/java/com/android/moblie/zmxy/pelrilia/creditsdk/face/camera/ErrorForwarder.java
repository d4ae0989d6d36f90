/*
 * Passes camera error codes to the view's surface listener, read at each call, and drops them when
 * none is set.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

class ErrorForwarder implements CameraErrorListener {
    final CameraSurfaceView view;

    ErrorForwarder(CameraSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onError(int code) {
        if (null != this.view.surfaceListener)
            this.view.surfaceListener.onError(code);
    }
}
