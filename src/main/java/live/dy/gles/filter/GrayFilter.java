/*
 * Renders each frame to grayscale in this filter's framebuffer, weighting red, green and blue by
 * 0.3, 0.59 and 0.11. Pure red becomes 0.3, white stays 1.0, and alpha is forced to 1. init must
 * run first to resolve the attribute and sampler locations, which default to -1. The filter
 * registers with FilterManager under the FACEEYE type and reports frame info there, but its update
 * ignores every notification.
 */
package live.dy.gles.filter;

import android.opengl.GLES20;

import java.util.Observable;
import java.util.Observer;

import live.dy.configuration.VideoConfiguration;
import live.recorder.data.FrameInfo;
import live.dy.detect.FilterManager;
import live.dy.gles.BaseFilter;
import live.dy.gles.utils.GlUtils;

import static android.opengl.GLES20.*;

public class GrayFilter extends BaseFilter implements Observer {

    private static final String TAG = "DYGLGrayFilter";
    protected int inputTextureLoc = -1;
    protected int positionLoc = -1;
    protected int texCoordLoc = -1;

    public GrayFilter() {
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
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "	vec4 tc = texture2D(inputTexture, textureCoordinate);\n" +
            "	float color = tc.r * 0.3 + tc.g * 0.59 + tc.b * 0.11;\n" +
            "	gl_FragColor = vec4(color, color, color, 1.0);\n" +
            "}"
        );
    }

    @Override
    public void init() {
        super.init();
        GlUtils.trace("DYGLGrayFilter-->surfaceCreate");
        positionLoc = glGetAttribLocation(programHandle, "position");
        texCoordLoc = glGetAttribLocation(programHandle, "inputTextureCoordinate");
        inputTextureLoc = glGetUniformLocation(programHandle, "inputTexture");
        GlUtils.trace("DYGLGrayFilter-->surfaceCreate");

        // destroy unregisters under this same type, so the two calls must stay matched.
        FilterManager.getInstance().register(this, FilterManager.FilterType.FACEEYE);
    }

    @Override
    public void onOutputSizeChanged(int width, int height, FrameInfo frame, VideoConfiguration config) {
        super.onOutputSizeChanged(width, height, frame, config);

        if (null != frame) {
            updateSize(frame.getWidth(), frame.getHeight());
        }

        FilterManager.getInstance().setFrameInfo(frame, FilterManager.FilterType.FACEEYE);
    }

    @Override
    public int renderFilter(int textureId, float[] cubeBuffer) {

        useProgram();
        bindFramebuffer(frameBufferIds[0]);

        enableAttribs(positionLoc, texCoordLoc);

        // A -1 input skips texture binding, so the draw samples whatever is already bound on unit
        // 0.
        if (textureId != -1) {
            glActiveTexture(GLES20.GL_TEXTURE0);
            glBindTexture(getTextureTarget(), textureId);
            glUniform1i(inputTextureLoc, 0);
        }

        drawQuad();

        glBindTexture(getTextureTarget(), 0);

        disableAttribs(positionLoc, texCoordLoc);

        unbindFramebuffer();

        // Returns the framebuffer's texture, so the next stage reads the grayscale image.
        return textureIds[0];
    }

    @Override
    public void destroy() {
        super.destroy();

        FilterManager.getInstance().unregister(this, FilterManager.FilterType.FACEEYE);
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
