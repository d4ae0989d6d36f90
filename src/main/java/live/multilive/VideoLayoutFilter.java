package live.multilive;

import android.opengl.GLES20;

import live.gl.magic.BaseMagicFilter;
import live.gl.magic.FlipTransform;
import live.gl.magic.Rotation;

/**
 * Composes the link-mic picture for the encoder: one picture (the local camera frame or the remote
 * one) fills the output, and the other is drawn into the crop rectangle (fractions 0..1 of the
 * output, from the top left). localMain says which of the two fills the output; the local picture
 * is mirrored for the front camera when mirroring is on, and flipped vertically on request.
 * Created and used on the GL thread.
 */
public class VideoLayoutFilter extends BaseMagicFilter {

    private final float cropX;
    private final float cropY;
    private final float cropWidth;
    private final float cropHeight;
    private final int width;
    private final int height;
    private final int remoteWidth;
    private final int remoteHeight;
    private boolean localMain;
    private final float[] localCoords = new float[8];
    private final float[] remoteCoords = FlipTransform.getCoords(Rotation.NORMAL, false, true);
    private final int[] viewport = new int[4];

    public VideoLayoutFilter(int videoWidth, int videoHeight, float cropX, float cropY, float cropWidth, float cropHeight,
                             int outputWidth, int outputHeight, int remoteWidth, int remoteHeight,
                             boolean localMain, boolean frontCamera, boolean flipVertical, boolean mirror) {
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.width = outputWidth > 0 ? outputWidth : videoWidth;
        this.height = outputHeight > 0 ? outputHeight : videoHeight;
        this.remoteWidth = remoteWidth;
        this.remoteHeight = remoteHeight;
        this.localMain = localMain;
        updateLayout(frontCamera, flipVertical, mirror);
        init();
        setOutputSize(width, height);
        initFramebuffers(width, height);
    }

    /**
     * New camera facing and flip state for the local picture.
     */
    public void updateLayout(boolean frontCamera, boolean flipVertical, boolean mirror) {
        float[] coords = FlipTransform.getCoords(Rotation.NORMAL, frontCamera && mirror, flipVertical);
        System.arraycopy(coords, 0, localCoords, 0, localCoords.length);
    }

    /**
     * Swaps which picture fills the output.
     */
    public void toggleSwap(boolean frontCamera, boolean flipVertical, boolean mirror) {
        localMain = !localMain;
        updateLayout(frontCamera, flipVertical, mirror);
    }

    /**
     * Puts the local picture back as the full one.
     */
    public void enableSwap(boolean frontCamera, boolean flipVertical, boolean mirror) {
        localMain = true;
        updateLayout(frontCamera, flipVertical, mirror);
    }

    /**
     * Draws both pictures into this filter's framebuffer and returns its texture; the local
     * texture is returned unchanged when the framebuffer is missing.
     */
    public int renderFrame(int localTexture, int remoteTexture) {
        if (framebuffers == null || !isInitialized()) {
            return localTexture;
        }
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, getCurrentFramebuffer());
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        int mainTexture = localMain ? localTexture : remoteTexture;
        int smallTexture = localMain ? remoteTexture : localTexture;
        GLES20.glViewport(0, 0, width, height);
        setTextureCoordinates(localMain ? localCoords : remoteCoords);
        drawWithBuffers(mainTexture, vertexBuffer, textureBuffer);

        if (smallTexture > 0 && cropWidth > 0 && cropHeight > 0 && (localMain ? remoteWidth > 0 && remoteHeight > 0 : true)) {
            int x = Math.round(cropX * width);
            int w = Math.round(cropWidth * width);
            int h = Math.round(cropHeight * height);
            // GL counts rows from the bottom; the crop rectangle counts from the top.
            int y = height - Math.round(cropY * height) - h;
            GLES20.glViewport(x, y, w, h);
            setTextureCoordinates(localMain ? remoteCoords : localCoords);
            drawWithBuffers(smallTexture, vertexBuffer, textureBuffer);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        return getCurrentTexture();
    }
}
