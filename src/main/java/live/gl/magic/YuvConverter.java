package live.gl.magic;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Turns an I420 frame (Y plane, then U and V at half size, as remote video frames arrive) into an
 * RGBA texture: the three planes are uploaded as luminance textures and converted in the fragment
 * shader while drawing into this filter's framebuffer. The frame's rotation (quarter turns) is
 * applied through the texture coordinates.
 */
public class YuvConverter extends BaseMagicFilter {

    private static final String YUV_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    highp float y = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "    highp float u = texture2D(uTexture, textureCoordinate).r - 0.5;\n" +
            "    highp float v = texture2D(vTexture, textureCoordinate).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}";

    /** Y, U and V plane textures; -1 until the first upload. */
    private final int[] planeTextures = new int[]{-1, -1, -1};
    private int uLocation;
    private int vLocation;
    private int planeWidth;
    private int planeHeight;
    private int rotation = -1;
    private boolean frameReady;

    public YuvConverter() {
        super(DEFAULT_VERTEX_SHADER, YUV_FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        super.onInit();
        uLocation = GLES20.glGetUniformLocation(program, "uTexture");
        vLocation = GLES20.glGetUniformLocation(program, "vTexture");
    }

    /**
     * Size of the converted (rotated) image; the framebuffer follows it.
     */
    @Override
    public void setInputSize(int width, int height) {
        super.setInputSize(width, height);
        initFramebuffers(width, height);
    }

    public int getWidth() {
        return framebufferWidth;
    }

    public int getHeight() {
        return framebufferHeight;
    }

    /**
     * Uploads one I420 frame of width x height (the unrotated size); rotate is 0..3 quarter turns.
     * Must run on the GL thread.
     */
    public void uploadFrame(ByteBuffer data, int width, int height, int rotate) {
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        if (data.capacity() < width * height + 2 * chromaWidth * chromaHeight) {
            return;
        }
        if (planeTextures[0] == -1 || width != planeWidth || height != planeHeight) {
            deletePlanes();
            GLES20.glGenTextures(3, planeTextures, 0);
            for (int i = 0; i < 3; i++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[i]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            planeWidth = width;
            planeHeight = height;
        }
        if (rotate != rotation) {
            rotation = rotate;
            setTextureCoordinates(FlipTransform.getCoords(Rotation.fromIndex(rotate), false, false));
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        ByteBuffer source = data.duplicate();
        source.position(0);
        uploadPlane(planeTextures[0], source, 0, width, height);
        uploadPlane(planeTextures[1], source, width * height, chromaWidth, chromaHeight);
        uploadPlane(planeTextures[2], source, width * height + chromaWidth * chromaHeight, chromaWidth, chromaHeight);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        frameReady = true;
    }

    private void uploadPlane(int texture, ByteBuffer source, int offset, int width, int height) {
        source.position(offset);
        ByteBuffer plane = source.slice();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    /**
     * Converts the last uploaded frame; returns the RGBA texture, or -1 before a frame and a size.
     */
    public int drawToTexture() {
        if (!frameReady) {
            return -1;
        }
        return drawFrameToTexture(planeTextures[0]);
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[1]);
        GLES20.glUniform1i(uLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeTextures[2]);
        GLES20.glUniform1i(vLocation, 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onPostDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        super.onPostDraw();
    }

    private void deletePlanes() {
        if (planeTextures[0] != -1) {
            GLES20.glDeleteTextures(3, planeTextures, 0);
            planeTextures[0] = planeTextures[1] = planeTextures[2] = -1;
        }
        frameReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deletePlanes();
        rotation = -1;
    }
}
