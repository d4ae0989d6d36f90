/*
 * Shows remote video in a GLSurfaceView that renders only on request, drawing either a ready
 * texture or a raw frame converted by YuvConverter. Producers call renderFrame or updateTexture,
 * which store the frame or texture id, rebuild the drawing quad when the picture size changes and
 * request a render. On the GL thread, onSurfaceChanged rebuilds the MagicFilter and YuvConverter
 * for the surface. onDrawFrame draws a pending texture id ahead of a pending frame, then clears
 * frameBusy. startRendering must be called before any input is accepted, and stopRendering drops
 * the pending frame.
 */
package live.multilive;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import live.RecordEngine;
import live.gl.magic.MagicFilter;
import live.gl.magic.YuvConverter;

public class RemoteVideoView extends GLSurfaceView implements TextureUpdateListener {
    public static final int  ROLE_PRIMARY = 0;
    public static final int ROLE_SECONDARY = 1;
    private static final String LOG_TAG = "QAVSDK";
    private int textureId;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private VideoRenderer renderer;
    private MagicFilter filter;
    private YuvConverter yuvConverter;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Written under this view's lock by renderFrame and cleared by onDrawFrame only if it is
     * unchanged, so a newer frame posted during a draw is kept for the next draw.
     */
    private volatile AVVideoCtrl.VideoFrameWithByteBuffer pendingFrame;
    /**
     * True from renderFrame until the next onDrawFrame, onSurfaceCreated or onSurfaceChanged
     * finishes, so a caller can poll isFrameBusy to skip frames while one waits to be drawn.
     */
    private boolean frameBusy;
    /**
     * Gate set by startRendering; while it is false, renderFrame and updateTexture ignore their
     * input.
     */
    private boolean surfaceReady;

    public void setRemoteRole(int role) {
        this.remoteRole = role;
    }

    private int remoteRole;

    public RemoteVideoView(Context context) {
        super(context);
        this.remoteRole = RemoteVideoView.ROLE_SECONDARY;
        init();
    }

    public RemoteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.remoteRole = RemoteVideoView.ROLE_SECONDARY;
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer();
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void startRendering() {
        surfaceReady = true;
    }

    public void stopRendering() {
        surfaceReady = false;
        pendingFrame = null;
    }

    public boolean isFrameBusy() {
        return frameBusy;
    }

    public void renderFrame(final AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        if (!surfaceReady) {
            return;
        }
        frameBusy = true;
        synchronized (this) {
            pendingFrame = frame;
        }
        int w, h;
        // rotations 1 and 3 swap the frame's width and height
        if (frame.rotate != 1 && frame.rotate != 3) {
            w = frame.width;
            h = frame.height;
        } else {
            w = frame.height;
            h = frame.width;
        }
        // videoWidth and videoHeight hold the rotated dimensions, so the quad is rebuilt only when
        // the displayed size changes.
        if (w != videoWidth || h != videoHeight) {
            updateVertexCoordinates(w, h, surfaceWidth, surfaceHeight);
        }
        requestRender();
    }

    @Override
    public void onTextureUpdate(int tex, int w, int h) {
        updateTexture(tex, w, h);
    }

    public void updateTexture(int tex, int w, int h) {
        if (surfaceReady) {
            // Unlike renderFrame, this recomputes the quad on every call; it then stores the id
            // for the next draw.
            updateVertexCoordinates(w, h, surfaceWidth, surfaceHeight);
            textureId = tex;
            requestRender();
        }

    }

    private void updateVertexCoordinates(int vw, int vh, int sw, int sh) {
        // Surface sizes stay 0 until onSurfaceChanged, which GLSurfaceView calls after
        // onSurfaceCreated has allocated the buffers, so this check also keeps them from being
        // used while null. videoWidth is left unchanged here, so the next frame tries again.
        if (vw <= 0 || vh <= 0 || sw <= 0 || sh <= 0) {
            return;
        }
        RecordEngine.logInfo(LOG_TAG,
                "updateVertexCoordinate video:width=" + vw + " height=" + vh + "  surface:width=" + sw + " height=" + sh);
        texCoordBuffer.position(0);
        texCoordBuffer.put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
        texCoordBuffer.position(0);
        float[] v = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        vertexBuffer.position(0);
        // stretch the quad so the video keeps its aspect ratio and fills the surface
        if (surfaceHeight * vw != surfaceWidth * vh) {
            float radio = ((float) vw) / ((float) vh);
            float sfRadio = ((float) sw) / ((float) sh);
            int i;
            // Example: 1280x720 video (1.78) on a 720x1280 surface (0.56) scales x by about 3.16.
            // The quad then spans -3.16 to 3.16 across, fills the height and crops the sides; a
            // relatively taller video scales y instead.
            if (radio > sfRadio) {
                for (i = 0; i < v.length; i += 2) {
                    v[i] = v[i] * (radio / sfRadio);
                }
            } else {
                for (i = 0; i < v.length; i += 2) {
                    v[i + 1] = v[i + 1] * (sfRadio / radio);
                }
            }
        }
        vertexBuffer.put(v);
        vertexBuffer.position(0);
        RecordEngine.logInfo(this.LOG_TAG, "vertex buffer={\n" + v[0] + ", " + v[1] + "\n" + v[2] + ", " + v[3] + "\n" + v[4] + ", " + v[5] + "\n" + v[6] + ", " + v[7] + "\n}");
        this.videoWidth = vw;
        this.videoHeight = vh;
    }

    /**
     * Destroys and nulls the filter and the converter; only onSurfaceChanged creates them again.
     */
    public void release() {
        if (this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
        if (this.yuvConverter != null) {
            this.yuvConverter.destroy();
            this.yuvConverter = null;
        }
    }

    private class VideoRenderer implements Renderer {
        private void initBuffers() {
            if (texCoordBuffer == null) {
                // The 32 bytes hold eight floats, an x and a y for each of four corners.
                texCoordBuffer = ByteBuffer.allocateDirect(32).
                        order(ByteOrder.nativeOrder()).asFloatBuffer();
                texCoordBuffer.put(new float[]{0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f, 1.0f, 1.0f, 1.0f});
                texCoordBuffer.position(0);
            }

            if (vertexBuffer == null) {
                vertexBuffer = ByteBuffer.allocateDirect(32).
                        order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertexBuffer.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f,
                        -1.0f, 1.0f, 1.0f, 1.0f});
                vertexBuffer.position(0);
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            RecordEngine.logError(LOG_TAG, "remote view GLSurface created");
            initBuffers();

            frameBusy = false;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            RecordEngine.logError(LOG_TAG, "remote view GLSurface changed:" + surfaceWidth + " " + surfaceHeight);
            GLES20.glViewport(0, 0, width, height);
            // Applies a video size that is already known to the new surface proportions.
            if (videoWidth > 0 && videoHeight > 0) {
                updateVertexCoordinates(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
            }
            // Rebuilt on every size change, with the output size set to the new surface.
            if (filter != null) {
                filter.destroy();
                filter = null;
            }
            filter = new MagicFilter();
            filter.init();
            filter.setOutputSize(surfaceWidth, surfaceHeight);
            if (yuvConverter != null) {
                yuvConverter.destroy();
                yuvConverter = null;
            }
            yuvConverter = new YuvConverter();
            yuvConverter.init();

            frameBusy = false;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            AVVideoCtrl.VideoFrameWithByteBuffer frame;
            // A texture id from updateTexture takes priority over a pending frame and is zeroed
            // once drawn, so each id is drawn once.
            if (textureId > 0) {
                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                filter.draw(textureId, vertexBuffer, texCoordBuffer);
                textureId = 0;
            } else if ((frame = pendingFrame) != null) {
                int w, h;
                if (frame.rotate != 1 && frame.rotate != 3) {
                    w = frame.width;
                    h = frame.height;
                } else {
                    w = frame.height;
                    h = frame.width;
                }
                // The converter is sized to the rotated dimensions, while uploadFrame receives the
                // unrotated size plus rotate.
                if (w != yuvConverter.getWidth() || h != yuvConverter.getHeight()) {
                    yuvConverter.setInputSize(w, h);
                    yuvConverter.setOutputSize(w, h);
                }
                yuvConverter.uploadFrame(frame.data, frame.width, frame.height, frame.rotate);

                int tex = yuvConverter.drawToTexture();
                // A non-positive id from drawToTexture skips the draw, but the frame is still
                // cleared below.
                if (tex > 0) {
                    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                    filter.draw(tex, vertexBuffer, texCoordBuffer);
                }

                synchronized (RemoteVideoView.this) {
                    if (pendingFrame == frame) {
                        pendingFrame = null;
                    }
                }
            }
            frameBusy = false;
        }

    }

}
