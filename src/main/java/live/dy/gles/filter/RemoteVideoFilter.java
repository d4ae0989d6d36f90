/*
 * Draws a 2D texture unchanged into a viewport of viewWidth by viewHeight, with no framebuffer of
 * its own. drawWithBuffers takes vertex and texture coordinate buffers from the caller, while
 * drawTexture relies on the base class's own attribute setup. Both return the input texture id,
 * since the output goes to whatever target is currently bound. init must run before either draw to
 * resolve the attribute and sampler locations, which stay -1 until then.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.dy.gles.TextureFilter;
import live.dy.gles.utils.GlUtils;

import static android.opengl.GLES20.*;

public class RemoteVideoFilter extends TextureFilter {

    private static final String TAG = "DYGLRemoteVideoFilter";

    protected int inputTextureLoc = -1;

    protected int positionLoc = -1;
    protected int texCoordLoc = -1;


    public RemoteVideoFilter() {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform sampler2D inputTexture;\n" +
                        "varying vec2  textureCoordinate;\n" +
                        "void main() {\n" +
                        "  gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
                        "}\n"
        );
    }

    @Override
    public int getTextureTarget() {
        // Reports a plain 2D target to match the sampler2D declared in the fragment shader.
        return GLES20.GL_TEXTURE_2D;
    }

    public int drawWithBuffers(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer)
    {
        GlUtils.trace("DYGLScreenFilter-->onDrawFrame-->S");

        // Sets the viewport on every draw, so the quad covers viewWidth by viewHeight whatever
        // viewport was active before.
        glViewport(0, 0, viewWidth, viewHeight);

        useProgram();

        // The caller's buffers supply the quad corners and texture coordinates, so flips or crops
        // come from the caller.
        enableAttribs(positionLoc, cubeBuffer, texCoordLoc, textureBuffer);

        if(textureId != -1) {
            glActiveTexture(GLES20.GL_TEXTURE0);
            glBindTexture(textureTarget, textureId);
            glUniform1i(inputTextureLoc, 0);
        }

        drawQuad();

        glBindTexture(getTextureTarget(), 0);

        disableAttribs(positionLoc, texCoordLoc);

        GlUtils.trace("DYGLScreenFilter-->onDrawFrame-->E");

        // Nothing is rendered into a texture here, so the caller gets its own id back.
        return textureId;
    }

    @Override
    public int drawTexture(int textureId, float [] cubeBuffer) {
        GlUtils.trace("DYGLScreenFilter-->onDrawFrame-->S");

        glViewport(0, 0, viewWidth, viewHeight);

        useProgram();

        enableAttribs(positionLoc, texCoordLoc);

        if(textureId != -1) {
            glActiveTexture(GLES20.GL_TEXTURE0);
            glBindTexture(textureTarget, textureId);
            glUniform1i(inputTextureLoc, 0);
        }

        drawQuad();

        glBindTexture(getTextureTarget(), 0);

        disableAttribs(positionLoc, texCoordLoc);

        GlUtils.trace("DYGLScreenFilter-->onDrawFrame-->E");

        return textureId;
    }

    @Override
    public void init() {
        super.init();
        GlUtils.trace("DYGLRemoteVideoFilter-->surfaceCreate");
        positionLoc = glGetAttribLocation(programHandle, "position");
        texCoordLoc = glGetAttribLocation(programHandle, "inputTextureCoordinate");
        inputTextureLoc = glGetUniformLocation(programHandle, "inputTexture");
        GlUtils.trace("DYGLRemoteVideoFilter-->surfaceCreate");
    }

}
