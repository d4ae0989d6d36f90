/*
 * SurfaceView whose holder lifecycle drives the shared CameraManager2: creating the surface opens
 * the camera and hooks up preview frames and errors, a size change starts the preview, and
 * destroying it releases the camera. After each step the optional SurfaceEventListener is
 * notified, and it also receives every preview frame and error code through the forwarder objects.
 * The preview ratio is read from the screen once, at construction, and passed to startPreview.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.ScreenUtil;

public class CameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    Context context;
    SurfaceHolder surfaceHolder;
    SurfaceEventListener surfaceListener = null;

    /**
     * Screen ratio from ScreenUtil, which startPreview uses to pick picture and preview sizes.
     */
    float previewRatio;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        previewRatio = ScreenUtil
                .getScreenRatio(this.context.getApplicationContext());

        surfaceHolder = getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Camera preview on old Android versions needs the push-buffer type; later versions ignore
        // this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

    }

    public CameraSurfaceView(Context context) {
        super(context);
        this.context = context;

        previewRatio = ScreenUtil
                .getScreenRatio(this.context.getApplicationContext());

        surfaceHolder = getHolder();

        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setSurfaceViewListener(SurfaceEventListener listener) {
        surfaceListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
                               int h) {
        // startPreview ignores repeated calls while previewing, so later size changes don't
        // reconfigure the camera.
        CameraManager2.getInstance().startPreview(surfaceHolder,
                previewRatio);
        if (null != surfaceListener) {
            surfaceListener.onSurfaceChanged();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // The error listener is set before opening so that a failed open reaches surfaceListener;
        // the preview callback is attached only once the camera exists.
        CameraManager2.getInstance().setErrorListener(
                new ErrorForwarder(this));
        CameraManager2.getInstance().openSelectedCamera();
        CameraManager2.getInstance().setPreviewCallback(
                new PreviewForwarder(this));

        if (null != surfaceListener) {
            surfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        CameraManager2.getInstance().release();
        if (null != surfaceListener) {
            surfaceListener.onSurfaceDestroyed();
        }
    }
}
