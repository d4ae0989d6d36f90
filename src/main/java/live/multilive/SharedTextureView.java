/*
 * Sets up a TextureView that registers itself as its own SurfaceTextureListener and creates a
 * Handler whose callback consumes every message without acting on it. setEglContext and the four
 * listener callbacks have empty bodies.
 */
package live.multilive;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

public class SharedTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int TIMEOUT_MS = 2000;
    private EGLContext eglContext;
    private Handler handler;
    private SurfaceTexture surfaceTexture;
    private HandlerThread handlerThread;
    private Handler workHandler;

    public void setEglContext(EGLContext eglContext) {

    }

    public SharedTextureView(Context context) {
        super(context);
        initHandlers();
    }

    public SharedTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlers();
    }

    private void initHandlers() {
        // The Handler constructor without a Looper binds to the Looper of the thread that
        // constructs the view.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture when it is
        // destroyed, which leaves its release to the app.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
