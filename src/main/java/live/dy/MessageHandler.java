/*
 * Routes messages posted to this Handler to a camera view or a GL renderer. It holds both only
 * weakly, so a queued message never keeps either one alive. Each message code triggers a single
 * call, and if the target has already been collected the message is dropped silently.
 */
package live.dy;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import live.dy.gles.GLRenderer;

public class MessageHandler extends Handler {

    public static final int MSG_SET_TEXTURE = 1;
    public static final int MSG_RESET_VIEW = 2;
    public static final int MSG_UPDATE_VIEW = 3;
    public static final int MSG_REFRESH_FILTERS = 4;

    /**
     * Once the view or renderer is garbage-collected, get() returns null and the matching cases do
     * nothing.
     */
    WeakReference<DYGLCameraView> viewRef;
    WeakReference<GLRenderer> rendererRef;

    public MessageHandler(DYGLCameraView view, GLRenderer renderer) {
        viewRef = new WeakReference<>(view);
        rendererRef = new WeakReference<>(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            // msg.obj must be a SurfaceTexture, or the cast throws ClassCastException on the
            // handler's thread.
            case MSG_SET_TEXTURE:
                DYGLCameraView view1 = viewRef.get();

                if (view1 != null) {
                    view1.onSurfaceTextureReady((SurfaceTexture) msg.obj);
                }
                break;

            case MSG_REFRESH_FILTERS:
                GLRenderer renderer = rendererRef.get();

                if (renderer != null) {
                    renderer.refreshFilters();
                }

                break;

            case MSG_RESET_VIEW:
                DYGLCameraView view2 = viewRef.get();

                if (view2 != null) {
                    view2.resetView();
                }

                break;

        }
    }
}
