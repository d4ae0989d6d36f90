/*
 * Runs once the base class has built the program. init looks up the shader's attribute and sampler
 * locations, and onOutputSizeChanged sizes the frame buffer. renderFilter then draws the input
 * texture into that buffer unchanged and returns the buffer's texture. Both init and a size change
 * must happen on the GL thread before the first renderFilter.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import live.dy.configuration.VideoConfiguration;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;
import live.recorder.data.FrameInfo;

/**
 * Last stage before the encoder: copies the processed frame into a frame buffer of the video
 * size, so the beauty processor and the overlay read one texture of the output size.
 */
public class ColorFilter extends BaseFilter {

    private static final String TAG = "DYGLColorFilter";
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}";

    /**
     * These locations stay -1 until init runs.
     */
    protected int positionLoc = -1;
    protected int texCoordLoc = -1;
    protected int inputTextureLoc = -1;

    public ColorFilter() {
        super(GlShaderSources.PASSTHROUGH_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void init() {
        super.init();
        GlUtils.checkGlError("DYGLColorFilter-->surfaceCreate-->S");
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");
        GlUtils.checkGlError("DYGLColorFilter-->surfaceCreate-->E");
    }

    /**
     * The frame buffer takes the video size when a configuration is given, else the preview size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo cameraInfo, VideoConfiguration configuration) {
        super.onOutputSizeChanged(width, height, cameraInfo, configuration);
        // Aligned sizes make the buffer match the encoder's frame: an aligned 720x1280
        // configuration gives a 720x1280 buffer whatever the preview size. When there is neither a
        // valid configuration nor camera info, no buffer is created here.
        if (configuration != null && configuration.getAlignedWidth() > 0 && configuration.getAlignedHeight() > 0) {
            createFrameBuffers(configuration.getAlignedWidth(), configuration.getAlignedHeight());
        } else if (cameraInfo != null) {
            createFrameBuffers(cameraInfo.getPreviewWidth(), cameraInfo.getPreviewHeight());
        }
    }

    @Override
    public int renderFilter(int textureId, float[] texMatrix) {
        GlUtils.checkGlError("DYGLColorFilter-->onDrawToTexture-->S");
        useProgram();
        bindFrameBuffer(frameBufferIds[0]);
        enableAttributes(positionLoc, texCoordLoc);
        // With -1, no input texture is bound before the draw.
        if (textureId != -1) {
            bindInputTexture(inputTextureLoc, GLES20.GL_TEXTURE0, textureId, 0);
        }
        drawQuad();
        // Texture, attributes and frame buffer are unbound after drawing, so the next stage starts
        // from the default GL bindings.
        unbindTexture();
        disableAttributes(positionLoc, texCoordLoc);
        unbindFrameBuffer();
        GlUtils.checkGlError("DYGLColorFilter-->onDrawToTexture-->E");
        // Returns the texture paired with frameBufferIds[0], the buffer just drawn into; the next
        // stage reads this id.
        return textureIds[0];
    }
}
