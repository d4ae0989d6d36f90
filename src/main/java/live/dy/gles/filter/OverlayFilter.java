/*
 * Shows each frame on the view. init finds the shader locations, setPaused turns drawing on and
 * off, and drawTexture renders the given 2D texture over the whole view. Returning the input id
 * lets later stages keep working on the same frame whether or not anything was drawn.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import live.dy.gles.TextureFilter;
import live.dy.gles.utils.GlShaderSources;
import live.dy.gles.utils.GlUtils;

/**
 * Shows the processed frame on the view: draws the texture into the default framebuffer with the
 * view's viewport. While paused nothing is drawn. The input texture id is returned unchanged.
 */
public class OverlayFilter extends TextureFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}";

    protected int positionLoc = -1;
    protected int texCoordLoc = -1;
    protected int inputTextureLoc = -1;
    private boolean paused;

    public OverlayFilter() {
        super(GlShaderSources.PASSTHROUGH_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    @Override
    public void init() {
        super.init();
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputTexture");
        GlUtils.checkGlError("DYGLOverlayFilter-->surfaceCreate");
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public int drawTexture(int textureId, float[] texMatrix) {
        // Drawing is also skipped when there is no input texture (-1).
        if (paused || textureId == -1) {
            return textureId;
        }
        // Frame buffer 0 is the window surface. Earlier passes leave their own frame buffer bound
        // and a viewport of the frame size, so both are reset here to the view.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        useProgram();
        enableAttributes(positionLoc, texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, where the input was just bound.
        GLES20.glUniform1i(inputTextureLoc, 0);
        drawQuad();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        disableAttributes(positionLoc, texCoordLoc);
        GlUtils.checkGlError("DYGLOverlayFilter-->onDrawFrame");
        return textureId;
    }
}
