package live.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

/**
 * What GLRenderer tells its owner: preview and surface sizes, the start or resume of recording
 * (with the renderer's EGL context to share), and each camera frame with its texture.
 */
public interface RendererListener {

    void onPreviewSizeChanged(int width, int height, boolean flipX);

    boolean isRecording();

    void onSurfaceChanged(int width, int height);

    void onRecordingStarted(EGLContext sharedContext);

    void onRecordingResumed(EGLContext sharedContext);

    void setTextureId(int textureId);

    void onFrame(SurfaceTexture surfaceTexture);
}
