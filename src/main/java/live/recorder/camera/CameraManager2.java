/*
 * A shared CameraController that forwards each call to a replaceable delegate, holding one lock
 * object around each call. This keeps threads from running camera operations through it at the
 * same time. Without a delegate, calls do nothing or return a fallback: -1 from open, false for
 * boolean queries, 0 for zoom values and null for info and state. The delegate must be set through
 * setDelegate before the camera is used.
 */
package live.recorder.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Observer;

import live.dy.configuration.CameraConfiguration;
import live.dy.exception.EncodeException;
import live.recorder.data.FrameInfo;

public class CameraManager2 implements CameraController {

    /**
     * setDelegate does not take this lock, and the delegate null check runs before entering it, so
     * only the delegated calls are serialized.
     */
    private Object lock;

    private CameraController delegate;

    /**
     * The constructor is public, so a separately built manager has its own lock and delegate.
     */
    private static CameraManager2 instance;

    public CameraManager2() {
        lock = new Object();
    }

    /**
     * Re-checks under the class lock, so two first callers racing each other end up with one
     * object.
     */
    public static CameraManager2 getInstance() {

        if (instance == null) {
            synchronized (CameraManager2.class) {
                if (instance == null) {
                    instance = new CameraManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Sets the delegate on this object but returns the static instance, which differs from this
     * for a manager built with new and is null before getInstance has run.
     */
    public CameraManager2 setDelegate(CameraController delegate) {
        this.delegate = delegate;

        return instance;
    }

    @Override
    public void setConfiguration(CameraConfiguration configuration) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.setConfiguration(configuration);
            }
        }
    }

    @Override
    public int open() throws EncodeException {
        // -1 is also what AndroidCamera.open returns when its camera is already open.
        if (delegate == null) {
            return -1;
        }

        synchronized (lock) {
            return delegate.open();
        }
    }

    @Override
    public void close() {
        if (delegate != null) {
            synchronized (lock) {
                delegate.close();
            }
        }
    }

    @Override
    public void startPreview() {
        if (delegate != null) {
            synchronized (lock) {
                delegate.startPreview();
            }
        }
    }

    @Override
    public void stopPreview() {
        if (delegate != null) {
            synchronized (lock) {
                delegate.stopPreview();
            }
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture previewTexture) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.setPreviewTexture(previewTexture);
            }
        }
    }

    @Override
    public boolean switchCamera() {
        if (delegate == null) {
            return false;
        }

        // The delegate's whole close, open and preview sequence runs under the one lock.
        synchronized (lock) {
            return delegate.switchCamera();
        }
    }

    @Override
    public boolean isZoomSupported() {
        if (delegate == null) {
            return false;
        }

        synchronized (lock) {
            return delegate.isZoomSupported();
        }
    }

    @Override
    public boolean isAutoFocusSupported() {
        if (delegate == null) {
            return false;
        }

        synchronized (lock) {
            return delegate.isAutoFocusSupported();
        }
    }

    @Override
    public int getMaxZoom() {
        if (delegate == null) {
            return 0;
        }

        synchronized (lock) {
            return delegate.getMaxZoom();
        }
    }

    @Override
    public int getZoom() {
        if (delegate == null) {
            return 0;
        }

        synchronized (lock) {
            return delegate.getZoom();
        }
    }

    @Override
    public void setZoom(int level) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.setZoom(level);
            }
        }
    }

    @Override
    public void setFocusAreas(ArrayList<Camera.Area> area) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.setFocusAreas(area);
            }
        }
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.autoFocus(callback);
            }
        }
    }

    @Override
    public boolean toggleFlash() {
        if (delegate == null) {
            return false;
        }

        synchronized (lock) {
            return delegate.toggleFlash();
        }
    }

    @Override
    public FrameInfo getCameraInfo() {
        if (delegate == null) {
            return null;
        }

        synchronized (lock) {
            return delegate.getCameraInfo();
        }
    }

    /**
     * Null without a delegate, so callers must handle that case.
     */
    @Override
    public CameraState getState() {
        if (delegate == null) {
            return null;
        }

        synchronized (lock) {
            return delegate.getState();
        }
    }

    @Override
    public void registerObserver(Observer observer) {
        // Observers go to the current delegate; replacing the delegate later does not move them.
        if (delegate != null) {
            synchronized (lock) {
                delegate.registerObserver(observer);
            }
        }
    }

    @Override
    public void unregisterObserver(Observer observer) {
        if (delegate != null) {
            synchronized (lock) {
                delegate.unregisterObserver(observer);
            }
        }
    }
}
