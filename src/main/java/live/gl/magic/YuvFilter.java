package live.gl.magic;

import java.nio.ByteBuffer;

/**
 * Keeps the latest remote I420 frame as an RGBA texture of width x height (the rotated size), for
 * the camera renderer to lay out beside the local picture.
 */
public class YuvFilter extends YuvConverter {

    public int width;
    public int height;
    private int texture = -1;

    /**
     * Sizes the converted image and its framebuffer. Needs a current GL context.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        setInputSize(width, height);
    }

    public boolean isAllocated() {
        return isFramebufferReady();
    }

    /**
     * Uploads and converts one frame (raw size and quarter-turn rotation).
     */
    public void setFrame(ByteBuffer data, int width, int height, int rotate) {
        uploadFrame(data, width, height, rotate);
        int converted = drawToTexture();
        if (converted > 0) {
            texture = converted;
        }
    }

    /**
     * The converted texture, or -1 before the first frame.
     */
    public int getTexture() {
        return texture;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        texture = -1;
    }
}
