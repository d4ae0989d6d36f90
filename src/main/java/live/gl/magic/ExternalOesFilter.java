/*
 * Samples a camera image held in an external OES texture, mapping texture coordinates through the
 * SurfaceTexture transform matrix, on top of BaseMagicFilter's program and framebuffer handling.
 * It can build one of two shader programs: a plain copy, or a blur program whose vertex stage
 * works out twelve sample coordinates per vertex and whose fragment source comes from DYLiveCore.
 * setSizeWithBlur builds the chosen program and then passes the size on. The renderer calls it
 * from its size updates and afterwards draws each camera frame into this filter's framebuffer.
 */
package live.gl.magic;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import live.DYLiveCore;

public class ExternalOesFilter extends BaseMagicFilter {

    /**
     * Plain pass: texture coordinates go through textureTransform and positions are used as given.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n" +
            "}";

    /**
     * samplerExternalOES needs the GL_OES_EGL_image_external extension directive, because a plain
     * sampler2D cannot read an external texture.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * singleStepOffset scales the per-pixel size factors by radiusFactor. The taps sit at (±4,±4),
     * at (±2,±2) and on the axes at distance 4. For example, imageWidthFactor 1/720 with
     * radiusFactor 1 puts the corner taps 4/720 ≈ 0.0056 to the left and right of the centre.
     */
    private static final String BLUR_VERTEX_SHADER ="" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float radiusFactor;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 blurCoordinates0;\n" +
            "varying vec2 blurCoordinates1;\n" +
            "varying vec2 blurCoordinates2;\n" +
            "varying vec2 blurCoordinates3;\n" +
            "varying vec2 blurCoordinates4;\n" +
            "varying vec2 blurCoordinates5;\n" +
            "varying vec2 blurCoordinates6;\n" +
            "varying vec2 blurCoordinates7;\n" +
            "varying vec2 blurCoordinates8;\n" +
            "varying vec2 blurCoordinates9;\n" +
            "varying vec2 blurCoordinates10;\n" +
            "varying vec2 blurCoordinates11;\n" +

            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "\tgl_Position = position;\n"+
            "   vec2 singleStepOffset = vec2(imageWidthFactor,imageHeightFactor)*radiusFactor;\n"+
            "\tblurCoordinates0 = textureCoordinate.xy + singleStepOffset * vec2(-4.,-4.);\n"+
            "   blurCoordinates1 = textureCoordinate.xy + singleStepOffset * vec2(4.,-4.);\n"+
            "\tblurCoordinates2 = textureCoordinate.xy + singleStepOffset * vec2(-4.,4.);\n"+
            "   blurCoordinates3 = textureCoordinate.xy + singleStepOffset * vec2(4.,4.);\n"+

            "\tblurCoordinates4 = textureCoordinate.xy + singleStepOffset * vec2(-2.,-2.);\n"+
            "   blurCoordinates5 = textureCoordinate.xy + singleStepOffset * vec2(2.,-2.);\n"+
            "\tblurCoordinates6 = textureCoordinate.xy + singleStepOffset * vec2(2.,2.);\n"+
            "\tblurCoordinates7 = textureCoordinate.xy + singleStepOffset * vec2(-2.,2.);\n"+

            "   blurCoordinates8 = textureCoordinate.xy + singleStepOffset * vec2(0.,-4.);\n"+
            "\tblurCoordinates9 = textureCoordinate.xy + singleStepOffset * vec2(4.,0.);\n"+
            "   blurCoordinates10 = textureCoordinate.xy + singleStepOffset * vec2(-4.,0);\n"+
            "\tblurCoordinates11 = textureCoordinate.xy + singleStepOffset * vec2(0.,4.);\n"+
            "}";

    public ExternalOesFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // Marks the input as an external OES texture, which matches the samplerExternalOES in
        // FRAGMENT_SHADER.
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    }

    protected void initBlurProgram(){
       // A newly built program has new uniform locations, so the handle for textureTransform is
       // looked up again.
       super.initWithShaders(BLUR_VERTEX_SHADER,DYLiveCore.getInstance().getShaderSource(6));
        textureTransformHandle = GLES20.glGetUniformLocation(program, "textureTransform");

    }

    /**
     * Rebuilds a shader program on every call and only then hands dw and dh to onSizeChanged, so
     * it has to run on the GL thread.
     */
    public void setSizeWithBlur( int dw, int dh,boolean useBlurFilter){
        if(useBlurFilter){
          initBlurProgram();
        }
        else{
          onInit();
        }
        super.onSizeChanged(dw,dh);
    }

    /**
     * Short names the video encoder uses: the SurfaceTexture matrix, the camera frame size, and a
     * draw of the camera texture into this filter's framebuffer that returns the framebuffer
     * texture.
     */
    public void applyTransform(float[] matrix) {
        setTransformMatrix(matrix);
    }

    public void setFrameSize(int width, int height) {
        setInputSize(width, height);
    }

    public int draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return renderToFramebuffer(textureId, vertexBuffer, textureBuffer);
    }
}
