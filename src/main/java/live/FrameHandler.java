package live;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import live.gl.magic.MagicCameraRenderer;

/**
 * Brings the results of the detector threads back to the camera renderer: message 1 carries the
 * face landmarks (obj, may be null when no face is seen) with the yaw in arg1 and the pitch in
 * arg2; message 2 carries the blurred skin mask bytes. The renderer is held weakly.
 */
public class FrameHandler extends Handler {
    public static final int MSG_FACE = 1;
    public static final int MSG_BLUR = 2;

    private final WeakReference<MagicCameraRenderer> rendererRef;

    public FrameHandler(MagicCameraRenderer renderer) {
        super(Looper.getMainLooper());
        rendererRef = new WeakReference<>(renderer);
    }

    @Override
    public void handleMessage(Message msg) {
        MagicCameraRenderer renderer = rendererRef.get();
        if (renderer == null) {
            return;
        }
        switch (msg.what) {
            case MSG_FACE:
                renderer.setFacePoints((PointF[]) msg.obj, msg.arg1, msg.arg2);
                break;
            case MSG_BLUR:
                if (msg.obj instanceof byte[]) {
                    renderer.setFrameData((byte[]) msg.obj);
                }
                break;
        }
    }
}
